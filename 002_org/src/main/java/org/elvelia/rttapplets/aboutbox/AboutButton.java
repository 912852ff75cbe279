/*
 * Adds a button that opens a separate "about" window for a named interactive. The constructor
 * builds the window once: a close button at the bottom and, in the centre, a tabbed pane from
 * AboutTextFromHTML, keyed by the interactive name with its spaces removed. Each click then shows
 * that same window. Labels come from the "about" resource bundle when it loads, and otherwise from
 * built-in English text. The static readTextFromJar reads a class-relative resource into one
 * string.
 */
package org.elvelia.rttapplets.aboutbox;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.elvelia.rttapplets.localization.LocaleUtil;

/**
        A JButton that brings up a tabbed pane of "about" text in a separate
window when clicked.
 */
public class AboutButton extends JButton 
    implements ActionListener
{
    /**
     * Looked up once for the whole class. Every label in this class checks it for null, so a
     * missing bundle gives English fallbacks rather than a failure.
     */
    static ResourceBundle resourcebundle = LocaleUtil.getResourceBundle("org.elvelia.rttapplets.about");
    /**
     * Created in setUpFrame during construction and reused for the button's lifetime.
     */
    JFrame frame;
    String interactiveName;
    String aboutFile;

    /**
        Constructor. Creates an about button that is set up to bring up a tabbed
        pane with an "about" file specific to the interactive indicated by 
        interactiveName.
     */
    public AboutButton(String interactiveName)
    {
        // Must be set before setUpFrame runs, because both the frame title fallback and the
        // tabbed-pane lookup read it.
        this.interactiveName = interactiveName;

        String toolTipString = null;
        if(resourcebundle == null)
            toolTipString = "About the " + interactiveName;
        else
            toolTipString = resourcebundle.getString("ABOUT_TOOLTIP_PREFIX");

        this.setText(resourcebundle == null ? "About" : resourcebundle.getString("ABOUT_TEXT"));
        this.setToolTipText(toolTipString);
        this.setContentAreaFilled(false);
        this.setPreferredSize(new Dimension(100, 24));
        // The about content is parsed here, at construction, not on the first click, so parse
        // errors show up as soon as the button is created.
        setUpFrame();
        this.addActionListener(this);    
    }

    private void setUpFrame()
    {
        JButton close;      
        JPanel buttonPanel = new JPanel();
        String frameTitle = null;
        if(resourcebundle == null)
            frameTitle =  "About " + interactiveName;
        else
            frameTitle = resourcebundle.getString("ABOUT_FRAME_TITLE_PREFIX");
            
        frame = new JFrame(frameTitle);
        frame.setSize(450, 400);
        // Hiding rather than disposing keeps the frame intact, so actionPerformed can show it
        // again.
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        // Make the frame
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
                
        // First the button at the bottom to close the frame
        close = new JButton(resourcebundle == null ? "Close" : 
            resourcebundle.getString("ABOUT_BUTTON_CLOSE"));
        close.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) { frame.hide(); }});
        buttonPanel.add(close);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Let's handle all the parsing here
        try {
            // The lookup key drops spaces, for example "Sample About Text" becomes
            // "SampleAboutText".
            JTabbedPane content = 
                AboutTextFromHTML.getTabbedPane(removeSpaces(interactiveName));
            content.setPreferredSize(new Dimension(100, 500));
            contentPane.add(content, BorderLayout.CENTER);

        } catch (Exception e) {       
            // If parsing fails, the frame is still shown on click but contains only the close
            // button.
            System.err.println("Exception caught parsing file");
            System.err.println(e.getMessage());
            e.printStackTrace();  
        }
    }

    public void actionPerformed(ActionEvent e) 
    {
        frame.show();
    }

    static Class aboutButtonClass;
    
    /**
     * Resolves s relative to this class's package unless it starts with "/". Lines are joined with
     * their line breaks removed. If the resource is missing (null stream) or a read fails, the
     * stack trace is printed and whatever text was read so far is returned.
     */
    public static String readTextFromJar(String s) {
        StringBuffer everything = new StringBuffer();
        try{
          // The Class object is looked up on first use and cached in aboutButtonClass.
          InputStream is = (aboutButtonClass != null ? aboutButtonClass : (aboutButtonClass = classForName("org.elvelia.rttapplets.aboutbox.AboutButton"))).getResourceAsStream(s);
          BufferedReader br = new BufferedReader(new InputStreamReader(is));
          String thisLine;
          while ((thisLine = br.readLine()) != null) {
              everything.append(thisLine);
          }
         }catch(Exception e){
           e.printStackTrace();                    //catch exception if any
         }
        return everything.toString();
    }

    public String removeSpaces(String s) {
        // Splits on the space character only, so tabs and newlines are kept. An empty or all-space
        // string yields "".
        StringTokenizer st = new StringTokenizer(s," ",false);
        String t = "";
        while (st.hasMoreElements()) t+= st.nextElement();
        return t;
    }

    /**
     * Standalone check: puts one button for "SampleAboutText" in a frame that exits the program
     * when closed.
     */
    public static void main(String[] args) 
    {
        JFrame that = new JFrame("About test");
        that.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        that.getContentPane().add(new AboutButton("SampleAboutText"));
        that.pack();
        that.show();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so callers in static
     * expressions need no try block.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
