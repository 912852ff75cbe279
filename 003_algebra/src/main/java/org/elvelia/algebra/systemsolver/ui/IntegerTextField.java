package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Text field that takes only whole numbers: an optional leading minus sign and digits. An edit
 * that would leave anything else is dropped.
 */
public class IntegerTextField extends JTextField {

    public IntegerTextField() {
	super();
	((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
		public void insertString(FilterBypass fb, int offset, String text,
					 AttributeSet attrs) throws BadLocationException {
		    // An insert is a replace of nothing, so both kinds of edit go through the same check.
		    replace(fb, offset, 0, text, attrs);
		}

		public void replace(FilterBypass fb, int offset, int length, String text,
				    AttributeSet attrs) throws BadLocationException {
		    Document doc = fb.getDocument();
		    // The whole text after the edit is checked, because a piece such as "-" is allowed
		    // only at the start.
		    StringBuffer result = new StringBuffer(doc.getText(0, doc.getLength()));
		    // A null text is a pure deletion.
		    result.replace(offset, offset + length, text == null ? "" : text);
		    // The empty text and a lone "-" both pass, so parsing the field as a number can still
		    // fail. An edit giving "1-2" is dropped.
		    if (result.toString().matches("-?[0-9]*")) {
			super.replace(fb, offset, length, text, attrs);
		    }
		}
	    });
    }
}
