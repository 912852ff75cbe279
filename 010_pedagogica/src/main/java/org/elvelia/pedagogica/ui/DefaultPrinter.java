/*
 * Prints a single component, an array or a Vector of components on a background thread, one page
 * per component. Each print overload stores its source in fields and clears the other two, then
 * starts a thread whose run prints whichever source is set. The toolkit's print dialog picks the
 * printer.
 */
package org.elvelia.pedagogica.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.Properties;
import java.util.Vector;

public class DefaultPrinter implements Runnable
	{
	protected Frame frame;
	protected String title;
	protected Component component;
	protected Component[] components;
	protected Vector componentList;
	protected Properties printProperties = new Properties();

	/**
	 * Returns at once; printing runs on a new thread that reads the fields set here.
	 */
	public void print(Frame frame, Component component, String title)
		{
		this.component = component;
		components = null;
		componentList = null;
		this.frame = frame;
		this.title = title;
		Thread printThread = new Thread(this);
		printThread.start();
		}
		
	public void print(Frame frame, Component[] components, String title)
		{
		component = null;
		this.components = components;
		componentList = null;
		this.frame = frame;
		this.title = title;
		Thread printThread = new Thread(this);
		printThread.start();
		}
		
	public void print(Frame frame, Vector componentList, String title)
		{
		component = null;
		components = null;
		this.componentList = componentList;
		this.frame = frame;
		this.title = title;
		Thread printThread = new Thread(this);
		printThread.start();
		}
		
	public void run()
		{
		// Opens the toolkit print dialog from the print thread.
		PrintJob printJob = frame.getToolkit().getPrintJob(frame, title, printProperties);
		// The user cancelled the print dialog
		if (printJob == null) return;
		// Exactly one source is non-null after a print call, and this chain prints the first one
		// found.
		if (component instanceof Component)
			{
			Graphics g = printJob.getGraphics();	
			component.printAll(g);
			g.dispose();
			}
		else if (components != null)
			{
			for (int i = 0; i < components.length; i++)
				{
				// A new Graphics from the job starts a new page, so each array entry is printed on
				// its own page.
				Graphics g = printJob.getGraphics();	
				components[i].printAll(g);
				g.dispose();
				}
			}
		
		else if (componentList instanceof Vector)
			{
			for (int i = 0; i < componentList.size(); i++)
				{
				Graphics g = printJob.getGraphics();	
				// Reuses the component field as the loop variable and clears it afterwards, so a
				// later run does not mistake it for a single-component job.
				component = (Component)componentList.elementAt(i);
				component.printAll(g);
				g.dispose();
				}
			component = null;
			}
			
		// Ends the job so the pages are sent to the printer.
		printJob.end();
		}
	}
