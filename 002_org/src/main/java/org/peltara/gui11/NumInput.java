/*
 * Holds a Swing text field for numbers in one of seven modes chosen by the type constants:
 * integer, positive integer or negative integer, decimal in the same three forms, or fraction. The
 * mode decides which characters okChars holds, and the main constructor and setType build that set
 * the same way. The getters strip spaces, write the result back into the field and then parse it,
 * throwing NumberFormatException with one of the public messages for blank text, a decimal point
 * where an integer is wanted, or a value that cannot become a fraction. The field listens to its
 * own focus events, selecting all text on gain and moving the caret to the end on loss.
 */
package org.peltara.gui11;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import org.peltara.math11.DecimalsException;
import org.peltara.math11.SMath;
import org.peltara.math11.frac;
import org.peltara.math11.longfrac;
import org.peltara.util11.StrLib;

public class NumInput extends JTextField implements KeyListener, FocusListener {
  private static int DELKEY = 0x7f;
  private static int BSKEY = 8;
  /**
   * Mode codes passed as t to the constructors and to setType; setType ignores any value outside 1
   * to 7.
   */
  public static int INTEGER = 1;
  public static int POSINTEGER = 2;
  public static int NEGINTEGER = 3;
  public static int DOUBLE = 4;
  public static int POSDOUBLE = 5;
  public static int NEGDOUBLE = 6;
  public static int FRACTION = 7;
  public static int INPUT_EVENT = -100;
  private NumInput next;
  private NumInput prev;
  private int type;
  /**
   * Characters the filter in checkInput keeps: the ten digits, plus '.' for the decimal modes, '+'
   * where non-negative values are allowed, '-' where negative ones are, and '/' for FRACTION only.
   * For example INTEGER gives "0123456789+-" and POSDOUBLE gives "0123456789.+".
   */
  private String okChars;
  /**
   * Text as last rebuilt by checkInput; starts empty.
   */
  private String lastText;

  /**
   * Messages carried by the NumberFormatException that getDouble, getInt and getFraction throw.
   */
  public static String NUMEMPTY = "You cannot have any blank values.";
  public static String NUMDECIMAL = "There cannot be decimal points for integer values.";
  public static String NUMFRAC = "Cannot convert decimal to a fraction";

  /**
   * Every other constructor chains here; t picks the mode and n the next field. The field
   * registers itself as its own focus and key listener.
   */
  public NumInput (String text, int columns, int t, NumInput n) {
    super (text, columns);
    this.addFocusListener (this);
    type = t;
    next = n;

    okChars = "0123456789";
    if (type == DOUBLE || type == POSDOUBLE || type == NEGDOUBLE) {
      okChars += ".";
    }
    // NEGINTEGER and NEGDOUBLE leave out '+', and FRACTION takes neither sign.
    if (type == INTEGER || type == POSINTEGER || type == DOUBLE ||
        type == POSDOUBLE)
      okChars += "+";
    if (type == INTEGER || type == NEGINTEGER || type == DOUBLE ||
        type == NEGDOUBLE)
      okChars += "-";
    if (type == FRACTION)
      okChars += "/";

    lastText = "";
    addKeyListener (this);
  }

  public NumInput (String text, int columns, int t) {
    this(text, columns, t, null);
    this.addFocusListener (this);
  }

  public NumInput (int columns, int t, NumInput n) {
    this("", columns, t, n);
    this.addFocusListener (this);
  }

  public NumInput (int columns, int t) {
    this("", columns, t, null);
    this.addFocusListener (this);
  }

  public NumInput (String text, int columns, NumInput n) {
    this(text, columns, DOUBLE, n);
    this.addFocusListener (this);
  }

  public NumInput (String text, int columns) {
    this(text, columns, DOUBLE, null);
    this.addFocusListener (this);
  }

  /**
   * The column count comes from the initial text's length, so text must not be null.
   */
  public NumInput (String text, NumInput n) {
    this(text, text.length(), DOUBLE, n);
    this.addFocusListener (this);
  }

  public NumInput (int columns, NumInput n) {
    this("", columns, DOUBLE, n);
    this.addFocusListener (this);
  }

  public NumInput (String text) {
    this(text, text.length(), DOUBLE, null);
    this.addFocusListener (this);
  }

  public NumInput (int columns) {
    this("", columns, DOUBLE, null);
    this.addFocusListener (this);
  }

  public void setNext (NumInput n) {
    next = n;
  }

  public void setPrev (NumInput p) {
    prev = p;
  }

  /**
   * Values other than the seven mode codes leave both the type and the character set as they were.
   * Text already in the field is not refiltered.
   */
  public void setType (int t) {
    if (t == INTEGER || t == POSINTEGER || t == NEGINTEGER || t == DOUBLE ||
        t == POSDOUBLE || t == NEGDOUBLE || t == FRACTION) {
      type = t;
      okChars = "0123456789";
      if (type == DOUBLE || type == POSDOUBLE || type == NEGDOUBLE) {
        okChars += ".";
      }
      if (type == INTEGER || type == POSINTEGER || type == DOUBLE ||
          type == POSDOUBLE)
        okChars += "+";
      if (type == INTEGER || type == NEGINTEGER || type == DOUBLE ||
          type == NEGDOUBLE)
        okChars += "-";
      if (type == FRACTION)
        okChars += "/";
    }
  }

  /**
   * The stripped text is written back before parsing, so the field shows the cleaned value even
   * when parsing fails. Empty text throws with NUMEMPTY; other bad text throws Double's own
   * NumberFormatException.
   */
  public double getDouble() throws NumberFormatException {
    this.setText (StrLib.stripSpaces (this.getText()));
    if (this.getText().length() == 0) {
      throw new NumberFormatException (NUMEMPTY);
    }
    else {
      return new Double (this.getText()).doubleValue();
    }
  }

  /**
   * Text containing '.' is rejected with NUMDECIMAL before parsing. Empty text reaches Integer's
   * parser and fails there rather than with NUMEMPTY.
   */
  public int getInt() throws NumberFormatException {
    this.setText (StrLib.stripSpaces (this.getText()));
    String s = new String (StrLib.stripSpaces (this.getText()));
    s.trim();

    // A leading '+' is dropped from the copy that is checked for a decimal point.
    if (s.length() > 0) {
      if (s.charAt(0) == '+') {
        s = s.substring (1);
      }
    }

    int dot = s.indexOf ('.');
    if (dot != -1) {
      throw new NumberFormatException (NUMDECIMAL);
    }
    else {
      return new Integer (this.getText()).intValue();
    }
  }

  // For use when we don't want to filter/clean up the string first
  public int getIntNoFilter() throws NumberFormatException {
    // Unlike getInt, this writes the copy without its leading '+' back into the field and parses
    // it, with no decimal-point check. So "+12" becomes "12" and returns 12, while "1.5" fails
    // inside Integer's parser.
    this.setText (StrLib.stripSpaces (this.getText()));
    String s = new String (StrLib.stripSpaces (this.getText()));
    s.trim();

    if (s.length() > 0) {
      if (s.charAt(0) == '+') {
        s = s.substring (1);
      }
    }
    this.setText(s);

    return new Integer(this.getText()).intValue();
  }

  /**
   * Text with a slash goes straight to frac's string constructor. Text without one is parsed as a
   * double and converted by SMath.convert_to_fraction, and the long numerator and denominator are
   * cast to int.
   */
  public frac getFraction() throws NumberFormatException {
    this.setText (StrLib.stripSpaces (this.getText()));
    String s = new String (StrLib.stripSpaces (this.getText()));
    s.trim();

    int slash = s.indexOf ('/');
    if (slash == -1) {  // Check if double
      double dvalue = 0;
      try {
        dvalue = (new Double(s)).doubleValue();
      }
      catch (NumberFormatException nfe) {
        throw nfe;
      }
      // This value is always replaced by the conversion result, unless the method throws first.
      longfrac lf = new longfrac (0, 0);
      try {
        lf = SMath.convert_to_fraction (dvalue, 0);
      }
      catch (DecimalsException de) {
        // A failed conversion reaches callers as NumberFormatException with NUMFRAC, so callers
        // catch only one exception type.
        throw new NumberFormatException (NUMFRAC);
      }

      return new frac ((int) lf.returnNumerator(),
                       (int) lf.returnDenominator());
    }
    else {
      return new frac (s);
    }
  }

  /**
   * Any exception from setCaretPosition is ignored.
   */
  public void focusLost (FocusEvent evt) {
    try {
      this.setCaretPosition (this.getText().length());
    }
    catch (Exception e) { }
  }

  /**
   * Selecting everything lets typing replace the whole value.
   */
  public void focusGained (FocusEvent evt) {
    this.selectAll();
  }

  /**
   * Key events are received, but these handlers do nothing with them.
   */
  public void keyPressed (KeyEvent evt) {
  }

  public void keyReleased (KeyEvent evt) {
  }

  public void keyTyped (KeyEvent evt) {
  }

  /**
   * Rebuilds the text from allowed characters and moves the caret back by the number of removed
   * characters that sat before it, acting only when nothing is selected. For example, with
   * INTEGER, "12a3" and the caret at 4, the 'a' at index 2 is dropped, so the text becomes "123"
   * with the caret at 3.
   */
  private void checkInput() {
    if (lastText != this.getText()) {

      if (this.getSelectionStart() == this.getSelectionEnd()) {
        boolean sawDecimal = false;
        boolean sawSlash = false;
        int cp = this.getCaretPosition();
        String string = this.getText();
        String newString = "";

        int removedChars = 0;

        // truncate to fit in max size of int if necessary
        if (type == INTEGER || type == POSINTEGER || type == NEGINTEGER) {

          // Integer modes cap the text at the ten digits of Integer.MAX_VALUE, or eleven
          // characters when a sign is present. The cap limits the number of characters, not the
          // value.
          String longestInt = new String("2147483647");

          if (string.indexOf('+') != -1 || string.indexOf('-') != -1) {
            longestInt = "+" + longestInt;
          }

          // Each extra character is removed just before the caret, which moves back one, or from
          // the end when the caret is at 0. For example, "12345678901" with the caret at 11 loses
          // the final '1' and the caret moves to 10.
          while (string.length() > longestInt.length()) {
            if (cp > 0) {
              string = string.substring(0, cp - 1) + string.substring(cp);
              cp -= 1;
            }
            else {
              string = string.substring(0, string.length() - 1);
            }
          }

        }

        for (int i = 0; i < string.length(); i++) {
          boolean charOk = true;
          char c = string.charAt(i);

          if (okChars.indexOf(c) == -1) {
            charOk = false;
          }
          else if (c == '+' && i != 0) {
            charOk = false;
          }
          else if (c == '-' && i != 0) {
            charOk = false;
          }
          else if (c == '.') {
            if (sawDecimal) {
              charOk = false;
            }
            else {
              sawDecimal = true;
            }
          }
          else if (c == '/') {
            if (sawSlash) {
              charOk = false;
            }
            else {
              sawSlash = true;
            }
          }

          if (charOk) {
            newString += c;
          }
          else if (i < cp) {
            removedChars += 1;
          }
        }

        lastText = newString;
        this.setText (newString);

        try {
          // Math.max keeps the caret at 0 or above; exceptions from setCaretPosition are ignored.
          this.setCaretPosition(Math.max(0, cp - removedChars));
        }
        catch (Exception e) { }
      }
    }
  }
}
