/*
 * Draws a one-pixel rectangle around an AWT panel, with the top edge optionally broken by a text
 * caption, and reserves matching space through getInsets so the panel's layout manager keeps
 * children inside the frame. getInsets and paint both test hastext, so the extra top margin and
 * the drawn caption are switched on and off together. setTitle turns the caption on after
 * construction and requests a repaint.
 */
package org.peltara.gui11;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * This class creates a panel with a small border around it.
 *
 */

public class BorderPanel extends Panel {
              /**
               * Width in pixels reserved on each side: the requested size plus the line thickness.
               */
              int border;
              String title;
              boolean hastext;
              /**
               * Set by paint to the font ascent when a caption is drawn and to 0 otherwise;
               * nothing else shown here reads it.
               */
              int textroom;
              private final int LINE_THICKNESS = 1;

              public BorderPanel(int size) {
                            this(null, size, false);
              }

              public BorderPanel(String caption, int size) {
                            this(caption, size, true);
              }

              public BorderPanel(String caption, int size, boolean hastitle) {
                            hastext = hastitle;
                            // A requested size of 5 gives a border of 6, so the one-pixel line
                            // never overlaps the reserved padding.
                            this.border = size + LINE_THICKNESS;
                            this.title = caption;
              }

              public void setTitle(String caption) {
                            // A panel built without a caption shows one from the next repaint on,
                            // and its top inset grows on the next layout.
                            hastext = true;
                            this.title = caption;
                            repaint();
              }

              public Insets getInsets() {
                            int top;
                            if (hastext) {
                                          // With a caption the top inset adds one full text line,
                                          // so children sit below the title: border 6, ascent 12
                                          // and descent 3 give a top inset of 21.
                                          top = border + getFontMetrics(getFont()).getAscent() +
                                                  getFontMetrics(getFont()).getDescent();
                            } else {
                                          top = border;
                            }
                            return new Insets(top, border, border, border);
              }

              public void paint(Graphics g) {
                            if (hastext) {
                                          g.setFont(getFont());
                                          FontMetrics fm = g.getFontMetrics();
                                          textroom = fm.getAscent();
                                          // The top line runs two thirds of the way down the
                                          // ascent, so the caption appears to sit on the border:
                                          // ascent 12 puts the line at y = 8.
                                          int top = (int) Math.round(2 * textroom / 3.0);
                                          int left = 0;
                                          int right = getSize().width - 1;
                                          int bottom = getSize().height - 1;

                                          // The top edge is drawn as two pieces, leaving a gap
                                          // from x = border to border + caption width + 4 for the
                                          // text.
                                          g.drawLine(left, top, border, top);
                                          g.drawLine(border + fm.stringWidth(title) + 4, top, right, top);
                                          g.drawLine(right, top, right, bottom);
                                          g.drawLine(right, bottom, left, bottom);
                                          g.drawLine(left, bottom, left, top);
                                          // The caption starts 2 pixels into the gap, and its
                                          // baseline is a third of the ascent below the line: with
                                          // ascent 12 that is 8 + 4 = 12, so the tallest glyphs
                                          // reach y = 0.
                                          g.drawString(title, border + 2, top + (int) Math.round(textroom / 3.0));
                            } else {
                                          // Without a caption the frame is a plain rectangle on
                                          // the panel's outermost pixels, inside the border
                                          // reserved by getInsets.
                                          textroom = 0;
                                          g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
                            }
              }
}
