/*
 * A Swing frame that shows an activity either in its own window or, once an external container is
 * set, passes content, colors, size, painting and child handling to that container while keeping
 * itself hidden. Closing is handled in code: the default close operation does nothing, and a
 * window listener registered during construction first asks the activity's node access to quit,
 * then either tears everything down and exits the VM or just hides the frame. A launcher shared by
 * all instances supplies the single-VM flag, which sets the exitOnClose default and decides
 * whether closeActivityFrame also hides the frame. The frame also serves as its own DomainView.
 */
package org.elvelia.pedagogica.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Reader;
import java.io.Writer;
import java.util.Vector;

import javax.swing.JFrame;

import org.elvelia.framework.closehelper.ApplCloseHandler;
import org.elvelia.framework.closehelper.ApplCloseHandlerFactory;
import org.elvelia.framework.closehelper.ApplCloseHandlerListener;
import org.elvelia.framework.domain.DomainView;
import org.elvelia.loader.ILauncher;
import org.elvelia.loader.factory.LauncherFactory;
import org.elvelia.pedagogica.engine.Activity;
import org.elvelia.pedagogica.engine.ActivityScript;
import org.elvelia.pedagogica.engine.NodeAccess;

public class ActivityFrame
    extends JFrame
    implements ApplCloseHandlerListener, DomainView
{

	/**
	 * Shared by every frame; its single-VM flag sets the exitOnClose default and is turned on by
	 * setExternalPane.
	 */
	static protected ILauncher launcher = new LauncherFactory().getDefaultLauncher();
	
	/**
	 * Set only through setDomainActivityOwner; while null, closing skips the quit check and
	 * closeEverything skips the activity.
	 */
	protected Activity activity;
	
	/**
	 * When non-null, the frame forwards content, colors, size, painting and child changes to this
	 * container instead of its own window.
	 */
	protected Container externalPane;
	/**
	 * When false, the overridden setVisible ignores every call.
	 */
	protected boolean visibleEnabled = true;

    	protected WindowListener windowListener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {

                // Without an activity there is nothing to confirm, so the close goes straight to
                // exit or hide.
                if(activity instanceof Activity) {
                	
                	NodeAccess nodeAccess = ((ActivityScript) activity).getNodeAccess();
                	if(nodeAccess instanceof NodeAccess) {
                		// if the user tries to quit, give it a try without
						// confirmation. If they really want to,they'll be
						// prompted to save changes. 
						// If it doesn't get a quit confirmation, they must
						// cancel at the previous dialog
                		if(nodeAccess.quit(false) != true) {
                			// Returning leaves the frame open, because the default close operation
                			// does nothing on its own.
                			return;
                		}
                	}
                }
                

            	// closeEverything removes this listener and disposes the frame before the VM
            	// exits.
            	if(exitOnClose) {
            		closeEverything();
                	System.exit(0);            		
                } else {
                	setVisible(false);
                }
            }


            public void windowOpened(WindowEvent e) {}
        };



        public ActivityFrame()
        {
		// Closing is left entirely to windowListener; otherwise Swing would hide the frame even
		// when quit is refused.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// The class object is cached in activityFrameClass on first use, and getResource resolves
		// images/FrameIcon.gif relative to this class's package.
		setIconImage(Toolkit.getDefaultToolkit().getImage((activityFrameClass == null ? (activityFrameClass = classForName("org.elvelia.pedagogica.ui.ActivityFrame")) : activityFrameClass).getResource("images/FrameIcon.gif")));
        }
        
        public ActivityFrame(String title)
        {
		super(title);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage((activityFrameClass == null ? (activityFrameClass = classForName("org.elvelia.pedagogica.ui.ActivityFrame")) : activityFrameClass).getResource("images/FrameIcon.gif")));
        } // end constructor()




        public void setExternalPane(Container externalPane) 
        {

		this.externalPane = externalPane;
		
		if(externalPane != null) {
			// Embedding forces the shared launcher into single-VM mode, but exitOnClose keeps the
			// value computed at construction unless setExitOnClose is called.
			launcher.setSingleVM(true);
		}
        } // end setExternalPane

        
	public void setVisibleEnabled(boolean v)
	{
        	visibleEnabled = v;

        	// Calls JFrame's setVisible directly, bypassing the externalPane check below, so
        	// enabling shows the window itself and disabling hides it.
        	super.setVisible(visibleEnabled);
        }
        
	public void setVisible(boolean enabled)
        { 
            if(visibleEnabled)
            {
                // An embedded frame stays hidden whatever is requested, since its content lives in
                // externalPane.
                if(externalPane == null)
                    super.setVisible(enabled);
                else
                    super.setVisible(false);
            }
        }


        public void addDefaultWindowListener()
        {
            addWindowListener(windowListener);
        } 


        public void removeDefaultWindowListener()
        {
            removeWindowListener(windowListener);
        } 

        // The default behavior is to exit the vm when 
        // the window is closed if the standard is not used
        // it is also overridden by setExitOnClose
        protected boolean defaultExitOnClose() {
        	// add our window listener and so default to exitOnClose
        	addDefaultWindowListener();
        	
        	// Read once, when exitOnClose is initialized, so a later change of single-VM mode does
        	// not alter the default.
        	return !launcher.isSingleVM();
        }
        
        /**
         * Instance initializers run in textual order, so windowListener is already built when this
         * registers it; placed above that field, a null listener would be passed, which AWT
         * ignores.
         */
        protected boolean exitOnClose = defaultExitOnClose();
        
        /**
         * 
         * @param e  true if calling System.exit on a close operation
         */
        public void setExitOnClose(boolean e)
        {
        	exitOnClose = e;
        }
        
        /**
         * @return true if application will exit after the WindowClosing listener
         */
        public boolean isExitOnClose() {
        	return exitOnClose;
        }
	
	public boolean isFocusTraversable()
	{
		return true;
	}        
	
	public void setBackground(Color background)
	{
		if(externalPane == null)
		{
			super.setBackground(background);
		}
		else
		{
			externalPane.setBackground(background);
		}
	}

	public void setForeground(Color foreground)
	{
		if(externalPane == null)
		{
			super.setForeground(foreground);
		}
		else
		{
			externalPane.setForeground(foreground);
		}
	}

	public Dimension getSize()
	{
		if(externalPane == null)
		{
			return super.getSize();
		}
		else
		{
			return externalPane.getSize();
		}
	}

	/**
	 * Callers that add to the content pane therefore fill externalPane directly when one is set.
	 */
	public Container getContentPane()
	{
		if(externalPane == null)
		{
			return super.getContentPane();
		}
		else
		{
			return externalPane;
		}
	}

	public void repaint()
	{
		if(externalPane == null)
		{
			super.repaint();
		}
		else
		{
			externalPane.repaint();
		}
	}

	public void remove(int i)
	{
		if(externalPane == null)
		{
			super.remove(i);
		}
		else
		{
			externalPane.remove(i);
		}
	}

	/**
	 * Every Container.add variant ends here, so components added to the frame itself go to
	 * externalPane while it is set.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		if(externalPane == null)
		{
			super.addImpl(comp, constraints, index);
		}
		else
		{
			externalPane.add(comp, constraints, index);
		}
	}

	public void addNotify()
	{
		super.addNotify();

                // Close-handler registration is skipped on Mac OS versions below 10.
                if(checkMacOSClassic())
                return;

		// May return null, in which case no handler is registered; otherwise this frame is passed
		// as the ApplCloseHandlerListener.
		ApplCloseHandler appH = ApplCloseHandlerFactory.getApplCloseHandler();

		if(appH != null) {
			appH.registerHandlers(this);
		}

	}
	
	public void closeEverything() {
		if(activity != null) {
			activity.closeEverything();
		}
		
		// Removing the listener before dispose means no later close event reruns the quit check.
		removeWindowListener(windowListener);
		
		dispose();
	}
	
    public void handleQuit()
    {
    	closeActivityFrame();
    }
    
    public void closeActivityFrame()
    {
    	closeEverything();
    	
        // The actual exit is left to the launcher; in single-VM mode the frame is then also
        // hidden.
        launcher.systemExit();

        if(launcher.isSingleVM()) {
        	// TODO Change this so it calls the plugin teardown for single vm
        	// This appears to only make sense is single vm situations
        	setVisible(false);
        }
    }
        
        
        private static boolean checkMacOSClassic() {
            boolean macOSClassic = false;

            // Non-Mac systems return false without reading os.version.
            if(!System.getProperty("os.name").startsWith("Mac"))
                return macOSClassic;

            String version = System.getProperty("os.version");
            // For "9.2.2" the major part is "9", giving true; "10.15" gives 10 and "14", with no
            // dot, gives 14, both false; a major part that is not an integer makes parseInt throw
            // NumberFormatException out of addNotify.
            int indexPoint = version.indexOf('.');
            if(indexPoint < 0) {
                indexPoint = version.length();
            }

            version = version.substring(0, indexPoint);
            int versInt = Integer.parseInt(version);

            macOSClassic = (versInt > 0) && (versInt < 10);
            return macOSClassic;
        }

        /* (non-Javadoc)
         * @see org.elvelia.framework.domain.DomainView#create(java.lang.String)
         */
        public DomainView create(String viewSpecification)
        {
            // The frame serves as its own view, so viewSpecification is ignored.
            return this;
        }

        /* (non-Javadoc)
         * @see org.elvelia.framework.domain.DomainView#release(org.elvelia.framework.domain.DomainView)
         */
        public void release(DomainView view)
        {
        }


        public Vector getViewMethods()
        {
            return null;
        }

        public Vector getViewEvents()
        {
            return null;
        }

        public Vector getViewActions()
        {
            return null;
        }

        public org.elvelia.framework.domain.DomainEngine getEngine()
        {
            return null;
        }

        /**
         * Filled lazily by the constructors' icon lookup.
         */
        static Class activityFrameClass;

        public void setDomainActivityOwner(Object activity) {
        	// Objects that are not Activity instances, null included, leave the current activity
        	// unchanged.
        	if(activity instanceof Activity) {
        		this.activity = (Activity)activity;
        	}	
        }
        
        public void save(Writer xmlWriter)
        {
        }

        public void restore(Reader xmlReader)
        {
        }

        public void save(java.io.OutputStream outStream)
        {
        }

        public void restore(java.io.InputStream inStream)
        {
        }

        public org.w3c.dom.Element serializeAsElement(org.w3c.dom.Document doc)
	{
            return null;
        }
        
        public Object restoreFromElement(org.w3c.dom.Element xmlElement)
        {
            return null;
        }

        static Class classForName(String className) {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                // Rethrown as an Error so the inline constructor expressions need no
                // checked-exception handling.
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

}
