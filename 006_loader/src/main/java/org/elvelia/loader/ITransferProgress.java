package org.elvelia.loader;

import java.net.URL;

import org.elvelia.loader.util.Transfer;

/**
 *	ITransferProgress.java
 *
 *	A display of the progress of the transfers from a code base.
 */
public interface ITransferProgress
	{
	/**
	 * codeBase is where the shown transfers come from.
	 */
	public void setTransfer(Transfer transfer, URL codeBase);
	}
