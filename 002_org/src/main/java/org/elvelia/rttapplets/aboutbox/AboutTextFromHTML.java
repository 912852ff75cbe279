package org.elvelia.rttapplets.aboutbox;

import java.io.StringReader;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
	Builds the tabbed "about" text of an interactive from the file
&lt;key&gt;.xml beside this class: an &lt;about&gt; element holding one
&lt;section title="..."&gt; per tab, whose text is HTML.
 */
class AboutTextFromHTML
{
    /**
     * Returns one tab per section, each an HTML view; throws when the file
     * is missing or does not parse.
     */
    static JTabbedPane getTabbedPane(String key) throws Exception
    {
        String text = AboutButton.readTextFromJar(key + ".xml");
        // An empty text counts as no about text.
        if(text.length() == 0)
            throw new Exception("No about text for " + key);

        // Titles and bodies are paired by index; each section adds one of each.
        final Vector titles = new Vector();
        final Vector bodies = new Vector();
        DefaultHandler handler = new ParseErrorHandler() {
                StringBuffer body;
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    // A section without a title attribute gets a null title.
                    if(qName.equals("section")) {
                        titles.addElement(atts.getValue("title"));
                        body = new StringBuffer();
                    }
                }
                // Only character data is kept, so section HTML must be escaped or in CDATA; tags
                // written as XML elements are dropped and only their text stays.
                public void characters(char[] ch, int start, int length) {
                    // Text outside any section is ignored, as body is null there.
                    if(body != null) body.append(ch, start, length);
                }
                public void endElement(String uri, String localName, String qName) {
                    if(qName.equals("section")) {
                        bodies.addElement(body.toString());
                        body = null;
                    }
                }
            };
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        parser.parse(new InputSource(new StringReader(text)), handler);

        JTabbedPane tabs = new JTabbedPane();
        for(int i = 0; i < titles.size(); i++) {
            JEditorPane pane = new JEditorPane("text/html", (String)bodies.elementAt(i));
            pane.setEditable(false);
            tabs.addTab((String)titles.elementAt(i), new JScrollPane(pane));
        }
        return tabs;
    }
}
