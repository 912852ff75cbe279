package org.elvelia.pedagogica.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;

import org.elvelia.framework.text.TextContained;

/**
 * The script text of an activity item, kept in a document that the script text area shows, so
 * typing edits the script. Every change is told to the property change listeners.
 */
public class TextBuffer implements TextContained, DocumentListener
{
	protected ActivityItem owner;
	protected PlainDocument document = new PlainDocument();
	protected Caret caret;
	protected int[] highlight;
	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public TextBuffer(ActivityItem owner)
	{
		this.owner = owner;
		// The buffer listens to its own document, so typing in the text area and calls to setText
		// both reach the property change listeners.
		document.addDocumentListener(this);
	}

	public Document getDocument()
	{
		return document;
	}

	public String getText()
	{
		try {
			return document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			return "";
		}
	}

	public void setText(String text)
	{
		try {
			// Replacing the whole text can fire a removal and an insertion, so listeners may be
			// told of two text changes for one call.
			document.remove(0, document.getLength());
			document.insertString(0, text, null);
		} catch (BadLocationException e) {
		}
	}

	/**
	 * The caret of the text area showing this buffer, or null. A highlight asked for while no
	 * text area showed the buffer is made now.
	 */
	public void setCaret(Caret caret)
	{
		this.caret = caret;
		// A highlight kept while no caret was set is made as soon as one arrives; highlight()
		// clears it, so it is made only once.
		if (highlight != null) {
			highlight(highlight[0], highlight[1]);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changes.addPropertyChangeListener(listener);
	}

	public void search(String searchString, List results)
	{
		if (searchString == null || searchString.length() == 0) {
			return;
		}
		String text = getText();
		try {
			for (int i = text.indexOf(searchString); i >= 0; i = text.indexOf(searchString, i + searchString.length())) {
				// Results hold document Positions rather than plain offsets, so each one moves
				// with the text as earlier matches are replaced by longer or shorter strings.
				results.add(new ActivitySearchResult(searchString, owner, document.createPosition(i)));
			}
		} catch (BadLocationException e) {
		}
	}

	public void replaceString(String newString, Position start, int length)
	{
		// The offset is read from the Position now, not when the search ran, so replacements made
		// before this one are already counted in it.
		int offset = start.getOffset();
		try {
			document.remove(offset, length);
			document.insertString(offset, newString, null);
		} catch (BadLocationException e) {
		}
	}

	/**
	 * Selects the text from start to end through the caret of the showing text area, or of the next
	 * one that shows the buffer.
	 */
	public void highlight(int start, int end)
	{
		// Cleared first, so a stored request is dropped once made. While there is no caret, only
		// the latest request is kept.
		highlight = null;
		if (caret != null) {
			caret.setDot(start);
			caret.moveDot(end);
			caret.setSelectionVisible(true);
		} else {
			highlight = new int[] { start, end };
		}
	}

	public void insertUpdate(DocumentEvent event)
	{
		// Old and new values are both null, so PropertyChangeSupport fires on every edit instead
		// of dropping it as unchanged.
		changes.firePropertyChange("text", null, null);
	}

	public void removeUpdate(DocumentEvent event)
	{
		changes.firePropertyChange("text", null, null);
	}

	/**
	 * Attribute changes leave the text as it is, so nothing is fired.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}
}
