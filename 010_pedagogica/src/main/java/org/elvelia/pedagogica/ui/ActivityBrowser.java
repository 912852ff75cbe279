/*
 * Modal dialog for choosing an activity location under a codebase URL. An editable combo box lists
 * codebases; choosing a different one re-runs the chooser's initialize, which recomputes the base
 * folder name and either adds an HTTP tree source or points the file chooser at a local directory.
 * For HTTP codebases, HTMLParser fetches HTML index pages and follows relative links to collect
 * .jar paths below "Activity/". Approving stores the selected path, with the base prefix trimmed,
 * in activityPath and hides the dialog; cancelling sets it to null. main shows the dialog for a
 * URL from the command line and prints the result.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.elvelia.loader.factory.URIFactory;
import org.elvelia.loader.ui.EntryChooser;
import org.elvelia.loader.ui.EntryTree;

public class ActivityBrowser extends JDialog {
	/**
	 * The dialog's result: null after cancel or before any choice.
	 */
	protected String activityPath;
	protected JComboBox codeBaseURL = new JComboBox();
	protected JPanel urlPanel = new JPanel();
	protected JLabel urlLabel = new JLabel("Codebase URL: ");
	protected URL codeBase;
	/**
	 * Keyed by URL string, it keeps each codebase from being added to the combo box twice.
	 */
	protected Map codeBaseMap = new HashMap();
	protected HTMLParser parser = new HTMLParser(this);
    protected String base;
	protected ActivityChooser chooser;
	protected Container contentPane;

	public static class ActivityChooser extends EntryChooser {
		protected EntryTree.TreeSource treeSource;

		final ActivityBrowser browser;
		
		public ActivityChooser(final ActivityBrowser ab) {
			super();
			this.browser = ab;
			treeSource = new EntryTree.TreeSource() {

				public String getName() {
					return browser.base;
				}

				// Entries are gathered afresh on each call by crawling from "Activity/" under the
				// codebase.
				public List getEntries() {
					List entryList = new Vector();
					collectEntries("Activity/", entryList);
					return entryList;
				}

				public String toString() {
					return browser.codeBase.toString();
				}
			};
			initialize();
		}

		protected void initialize() {
			String file = browser.codeBase.getFile();
			// A path of "/" splits to an empty array, so base falls back to "/" alone.
			String [] parts = file.split("/");
            browser.base = (parts.length > 0 ? parts[parts.length - 1] : "") + '/';
			// Only the "http" protocol gets the crawled tree; any other protocol is treated as a
			// local directory path.
			if (browser.codeBase.getProtocol().equals("http")) {
				addTreeSource(treeSource);
			} else {
				File root = new File(browser.codeBase.getPath());
				setCurrentDirectory(root);
			}
		}

		public void cancelSelection() {
			browser.activityPath = null;
			browser.hide();
		}

		public void approveSelection() {
			File selectedDir = getSelectedFile();
			// Backslashes become "/" so the path can match the base, e.g. "lib/Activity/a.jar"
			// becomes "Activity/a.jar".
			String entry = selectedDir.getPath().replace('\\', '/');
			if (entry.startsWith(browser.base)) {
				entry = entry.substring(browser.base.length());
			}
			browser.activityPath = entry;
			browser.hide();
		}

		protected void collectEntries(String end, List entryList) {
			browser.parser.setCodebase(browser.codeBase);
			if (browser.codeBase.getProtocol().toLowerCase().equals("http")) {
				browser.parser.collectHTTPEntries(end, entryList);
			}
		}
	}

	public static class HTMLParser extends HTMLEditorKit {
		protected List entries;
		protected Parser parser;
		protected URL codebase;

		final private ActivityBrowser browser;
		
		static class Callback extends HTMLEditorKit.ParserCallback {

			Stack attributeStack;
			
			private HTMLParser htmlParser;

			public Callback(HTMLParser parser) {
				htmlParser = parser;
				attributeStack = new Stack();;
				// Each new callback replaces the shared entries list; collectHTTPEntries reads
				// that list before its loop recurses, so the inner reset does not disturb the
				// outer loop.
				htmlParser.entries = new Vector();
			}

			public void handleStartTag(HTML.Tag t, MutableAttributeSet a,
					int pos) {
				super.handleStartTag(t, a, pos);
				if (t == HTML.Tag.A) {
					String href = (String) a.getAttribute(HTML.Attribute.HREF);
					// anchors without an href are not links
					if (href != null) {
						htmlParser.entries.add(href);
					}
				}
			}

			public void handleEndTag(HTML.Tag t, int pos) {
			}

			public List getEntries() {
				return htmlParser.entries;
			}

		}

		public HTMLParser(ActivityBrowser browser) {
			super();
			this.browser = browser;
			parser = getParser();
		}

		public void setCodebase(URL url) {
			this.codebase = url;
		}

		public Reader getURLReader(String end) {
			Reader reader = null;
			try {
				URL url = new URL(codebase, end);
				reader = new InputStreamReader(url.openStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return reader;
		}

		public void collectHTTPEntries(String end, List entryList) {
			Callback callback = new Callback(this);
			try {
				Reader reader = getURLReader(end);
				if (reader == null) {
					return;
				}
				// The false flag asks the parser not to ignore a charset declared in the page.
				parser.parse(reader, callback, false);
				List entries = callback.getEntries();
				for (int i = 0; i < entries.size(); i++) {
					String entry = (String) entries.get(i);
					// Links starting with "/", "?" or "../", and absolute URIs, are skipped. Only
					// relative links below end are followed.
					if (entry.startsWith("/") || entry.startsWith("?") || entry.startsWith("../")) {
						continue;
					}
					URI uri = URIFactory.create(entry, true);
					if (uri.isAbsolute()) {
						continue;
					}
					// E.g. end "Activity/" with link "math/" recurses into "Activity/math/", and
					// link "a.jar" adds "Activity/a.jar"; other links are dropped.
					String path = end + entry;
					if (entry.endsWith("/")) {
						collectHTTPEntries(path, entryList);
					} else if (entry.endsWith(".jar")) {
						entryList.add(path);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected Action codeBaseAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			String url = codeBaseURL.getSelectedItem().toString();
			// A trailing "/" makes relative resolution treat the URL as a directory instead of
			// replacing its last segment.
			if (!url.endsWith("/")) {
				url += "/";
			}
			URI uri = URIFactory.create(url, true);
			URL urlObject = URIFactory.toURL(uri);
			// A text that yields no URL is ignored; a new URL is remembered and listed, and the
			// chooser is rebuilt only when the codebase actually changes.
			if (urlObject != null) {
				if (codeBaseMap.get(urlObject.toString()) == null) {
					codeBaseMap.put(urlObject.toString(), urlObject);
					codeBaseURL.addItem(urlObject.toString());
				}
				if (!codeBase.equals(urlObject)) {
					codeBase = urlObject;
					chooser.initialize();
				}
			}
		}
	};

	public ActivityBrowser(Frame owner, URL base) {
		super(owner, true);
		setSize(600, 400);
		codeBase = base;
		codeBaseMap.put(base.toString(), base);
		contentPane = getContentPane();
		codeBaseURL.setEditable(true);
		codeBaseURL.addActionListener(codeBaseAction);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Built after codeBase is set because the chooser's initialize reads browser.codeBase.
		chooser = new ActivityChooser(this);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(chooser, BorderLayout.CENTER);
		urlPanel.setLayout(new BorderLayout());
		urlPanel.add(urlLabel, BorderLayout.WEST);
		urlPanel.add(codeBaseURL,BorderLayout.CENTER);
		contentPane.add(urlPanel, BorderLayout.NORTH);
		codeBaseURL.addItem(base.toString());
        String urlFile = base.getFile();
		String[] parts = urlFile.split("/");
        this.base = (parts.length > 0 ? parts[parts.length - 1] : "") + '/';
	}

	public String getActivityPath() {
		return activityPath;
	}

	/**
	 * args[0] is the codebase URI; the modal show blocks until the dialog is hidden, then the
	 * chosen path, or null, is printed.
	 */
	public static void main(String[] args) {
		JFrame frame = null;
		URI uri = URIFactory.create(args[0]);
		URL url = URIFactory.toURL(uri);
		ActivityBrowser browser = new ActivityBrowser(frame, url);
		browser.show();
		System.out.println(browser.getActivityPath());
		System.exit(0);
	}
}
