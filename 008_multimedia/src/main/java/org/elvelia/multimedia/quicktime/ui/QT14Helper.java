package org.elvelia.multimedia.quicktime.ui;

import quicktime.QTSession;

/**
 * Opens the QuickTime session once, before any QuickTime component is built.
 */
public class QT14Helper
{
	private static QT14Helper instance;

	private QT14Helper()
	{
		try{
			QTSession.open();
		}catch(Exception e){
			System.out.println("QT14Helper: QuickTime session not opened " + e);
		}
	}

	/**
	 * Synchronized so concurrent first calls open the session once; a failed open is not tried
	 * again.
	 */
	public static synchronized QT14Helper getInstance()
	{
		if(instance == null) instance = new QT14Helper();
		return instance;
	}
}
