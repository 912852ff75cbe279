/*
 * Non-modal dialog that shows a message as word-wrapped labels above a Close button. The
 * constructor turns newlines into spaces, stores the text and packs the dialog, which creates the
 * native peer. The labels and button are built only on the first setVisible(true), because
 * wrapping measures text with font metrics from getGraphics, which needs that peer. The Close
 * button, the window's close box and window-closed events all hide the dialog rather than dispose
 * it, so it can be shown again.
 */
package org.peltara.gui11;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  a simple message window which has a Close button and displays a Message
 *  it is also non-modal-and-non-blocking --so the Constructor does no layout!
 */

public class MsgWindow extends Dialog
              implements ActionListener, WindowListener {

              /**
               * Set once myDoLayout has run, so showing the dialog again does not add a second set
               * of labels and another button.
               */
              protected boolean layedOut = false;
              protected Button bClose;
              /**
               * The message with every newline turned into a space; myDoLayout wraps it.
               */
              String message;

              /**
               * The false argument makes the dialog non-modal, so showing it does not block the
               * caller.
               */
              public MsgWindow(Frame parent, String title, String msg) {
                            super(parent, title, false);
                            setBackground(Color.white);
                            int i;
                            // Each newline becomes a space, so "a\nb" is stored as "a b" and line
                            // breaks come only from the wrapping in myDoLayout.
                            while ((i = msg.indexOf('\n')) != -1) {
                                          msg = msg.substring(0, i) + " " + msg.substring(i + 1, msg.length());
                            }
                            message = msg;

                            // The dialog listens to its own window events so that its close box
                            // hides it.
                            addWindowListener(this);
                            // pack creates the native peer, which myDoLayout needs for getGraphics
                            // to return a usable Graphics.
                            pack();
                            validate();
              }

              /**   Show or hide this dialog. */
              public void setVisible(boolean b) {

                            if (!b) {
                                          super.setVisible(false);
                            } else {

                                          // Layout happens on the first show only; bClose is
                                          // created there, so the requestFocus below depends on
                                          // this step.
                                          if (!layedOut) {
                                                        myDoLayout();
                                          }

                                          // Packing again sizes the dialog to the labels just
                                          // added.
                                          pack();
                                          bClose.requestFocus();
                                          super.setVisible(true);
                            }
              }

              /**
               * Shows or hides directly without building the layout, so calling it with true
               * before setVisible(true) has ever run displays a dialog with no labels or button.
               */
              public void showWindow(boolean b) {
                            super.setVisible(b);
              }

              private void myDoLayout() {
                            // Wrap width in pixels.
                            int breakon = 200;

                            Panel p = new Panel();

                            bClose = new Button("Close");
                            bClose.addActionListener(this);

                            p.add(bClose);

                            // Measures text with the dialog's current font.
                            FontMetrics fm = this.getGraphics().getFontMetrics();
                            //Break up message
                            Vector lines = new Vector();
                            String curLine = new String("");
                            // The tokenizer skips empty tokens, so runs of spaces collapse to one.
                            StringTokenizer st = new StringTokenizer(message, " ", false);
                            while (st.hasMoreTokens()) {
                                          String s = st.nextToken();
                                          curLine += s + " ";
                                          // A line is closed only once it reaches the wrap width,
                                          // so the word that crosses it stays on that line: if
                                          // adding a word takes the line from 190 to 230 pixels,
                                          // the line is kept at 230 and the next one starts empty.
                                          if (fm.stringWidth(curLine) >= breakon) {
                                                        lines.addElement(new String(curLine));
                                                        curLine = new String("");
                                          }
                            }
                            // Any words left after the last full line become a final, shorter
                            // line.
                            if (!curLine.equals(""))
                                          lines.addElement(curLine);

                            int numlines = lines.size();
                            setLayout(new GridBagLayout());
                            int i;
                            for (i = 0; i < numlines; i++) {

                                          Addc.addComponent(this, new Label((String) lines.elementAt(i), Label.LEFT),
                                                                                                                                                                                0, i, 10, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 10, 1, 10);
                            }
                            // After the loop i equals numlines, one past the last label's index,
                            // and the button gets that value.
                            Addc.addComponent(this, bClose, 0, i, 10, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 1, 10, 1, 10);
                            // The flag is set only after every label and the button have been
                            // added.
                            layedOut = true;
              }

              public void windowActivated(WindowEvent we) {
              }

              public void windowClosed(WindowEvent we) {
                            // Hiding on both closing and closed keeps the dialog reusable.
                            this.setVisible(false);
              }

              public void windowClosing(WindowEvent we) {
                            // The close box only hides the dialog; it is not disposed, so its peer
                            // and layout stay in place.
                            this.setVisible(false);
              }

              public void windowDeactivated(WindowEvent we) {
              }

              public void windowDeiconified(WindowEvent we) {
              }

              public void windowIconified(WindowEvent we) {
              }

              public void windowOpened(WindowEvent we) {
              }

              public void actionPerformed(ActionEvent evt) {
                            // The only action source registered is the Close button, so any action
                            // event simply hides the dialog.
                            this.setVisible(false);
              }

              //Gets the frame on which a given component resides
              public static Frame getFrame(Object component) {
                            // Walks up the parent chain until it reaches a Frame. The argument
                            // must be a Component inside a Frame: otherwise the walk ends in a
                            // ClassCastException, or a NullPointerException when the chain runs
                            // out of parents.
                            Object anchorpoint = component;
                            while (!(anchorpoint instanceof Frame)) {
                                          anchorpoint = ((Component) anchorpoint).getParent();
                            }
                            return (Frame) anchorpoint;
              }
}
