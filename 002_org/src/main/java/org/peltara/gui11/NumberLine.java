/*
 * Draws an integer number line into an off-screen image and copies that image to the screen on
 * paint. setBounds makes a new image of the panel's size and redraws, so drawAll does nothing
 * until the panel has a nonzero size. log2phys maps a logical value to a pixel across the image's
 * width, or up its height, over the range widened by the padding at each end. Ticks and labels are
 * drawn for each integer in both the logical and the visible range, with horizontal labels thinned
 * so they do not overlap. Changes to the ranges, padding or font show at the next drawAll.
 */
package org.peltara.gui11;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class NumberLine extends JPanel {
  /**
   * Off-screen image and its graphics, rebuilt in setBounds; paint and drawAll act only when they
   * are set.
   */
  Image im;
  Graphics buf;
  private Color lineColor;
  private int lineLength;
  private int logicalmin;
  private int logicalmax;
  private int thickness;
  private int linespacing;
  private int align;
  private int visibleMin;
  private int visibleMax;
  private int vCutoff;
  /**
   * Pixels added to the widest label when choosing how many ticks lie between labels; 8 unless
   * setOverlapPadding changes it.
   */
  private int overlapPadding;
  private double logicalpadding = 0;
  /**
   * Orientation codes for the alignment argument; any value other than HORIZONTAL draws
   * vertically.
   */
  public static final int VERTICAL = -1;
  public static final int HORIZONTAL = -2;
  private Font numberFont = null;
  private Color bgColor = Color.white;
  private Color numberColor = Color.black;

  /**
   * The visible range starts equal to the logical range. padding is in logical units and is added
   * beyond each end of the range.
   */
  public NumberLine (Color c, int w, int h, double padding, int min, int max, 
                     int thickness, int alignment, int scalecutoff, 
                     Color nc) {
    lineColor = c;
    this.setSize (w, h);
    this.setPreferredSize( new Dimension (w, h) );
    logicalmin = min;
    logicalmax = max;
    visibleMin = min;
    visibleMax = max;
    logicalpadding = padding;
    align = alignment;
    vCutoff = scalecutoff;
    this.thickness = thickness;
    overlapPadding = 8;
    numberColor = nc;
  }

  /**
   * Each nonzero resize makes a fresh image, so the drawing matches the current size.
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);

    if (w != 0 && h != 0) {
      im = this.createImage(w, h);

      if (im != null)
        buf = im.getGraphics();

      if (buf != null) {
        this.drawAll();
        repaint();
      }
    }
  }

  public void update (Graphics g) {
    paint (g);
  }

  public void paint (Graphics g) {
    if (im != null)
      g.drawImage (im, 0, 0, this);
  }

  /**
   * Only the label font is stored; the panel's own font is left unchanged. A null font makes
   * drawAll use 12-point plain Dialog.
   */
  public void setFont(Font f) {
    numberFont = f;
  }

  public void drawAll() {
    if (buf == null)
      return;
    // Draw background

    buf.setColor (bgColor);

    buf.fillRect (0, 0, this.getSize().width, this.getSize().height);
    buf.setColor(lineColor);

    buf.setFont (numberFont==null?new Font("Dialog", Font.PLAIN, 12):numberFont);

    FontMetrics fm = buf.getFontMetrics();

 	int numberspacing = 1;
    int numberskip = 1;

    // Finds the widest drawn label, then the smallest skip at which skip times the pixel gap
    // between neighbouring integers reaches that width plus overlapPadding. For example, 30-pixel
    // labels plus 8 padding with ticks 10 pixels apart give numberskip 4.
    if (align == HORIZONTAL){
        int maxStringWidth=1;
        int i;
        for (i = logicalmin; i <= logicalmax; i++)
          if (i >= visibleMin && i <= visibleMax) {
            log2phys(i);
            if (fm.stringWidth(""+i)>maxStringWidth) maxStringWidth=fm.stringWidth(""+i);
          }
        maxStringWidth+=overlapPadding;
        // The gap is measured between the last two integers and kept at 1 or more, so the skip
        // loop ends.
        if (logicalmax > logicalmin)
          numberspacing = Math.max(1, log2phys(logicalmax)-log2phys(logicalmax-1));
        for (numberskip=1;numberspacing*numberskip<maxStringWidth;numberskip++);
    }
    // For all the stuff in range, and in the visible range, draw it
    for (int i = logicalmin; i <= logicalmax; i++) {
      if (i >= visibleMin && i <= visibleMax) {
        int pos = log2phys (i);


        if (align == NumberLine.HORIZONTAL) {  // Horizontal alignment
          buf.setColor (lineColor);
          buf.drawLine (pos, 0, pos, this.getSize().height/4);
          // A label is drawn where i+1 is a multiple of numberskip; with a skip of 4 counting up
          // from 0, that is 3, 7, 11 and so on.
          if ((i+1)%numberskip==0) {
            if (numberColor != null)
              buf.setColor (numberColor);

            buf.drawString ("" + i, pos - fm.stringWidth("" + i)/2, 
                            this.getSize().height/4+fm.getHeight());
          }
        }
        else {  // Vertical alignment
          buf.setColor (lineColor);
          // Vertical ticks fill the right quarter of the panel, and each label ends where its tick
          // starts, nudged down a quarter of the text height.
          buf.drawLine (3*this.getSize().width/4, pos, this.getSize().width, pos);
          if (numberColor != null)
            buf.setColor (numberColor);
          buf.drawString ("" + i, 3*this.getSize().width/4-fm.stringWidth("" + i), 
                          pos + fm.getHeight()/4);
        }
      }
    }

    repaint();
  }

  public void setVisibleRange (int vmin, int vmax) {
    visibleMin = vmin;
    visibleMax = vmax;
  }

  public void setOverlapPadding(int op) {
    overlapPadding = op;
  }

  public void setRange (int min, int max) {
    logicalmin = min;
    logicalmax = max;
  }

  public int[] getRange () {
    int[] retValue = new int[2];
    retValue[0] = logicalmin;
    retValue[1] = logicalmax;

    return retValue;
  }

  public int[] getVisibleRange () {
    int[] retValue = new int[2];
    retValue[0] = visibleMin;
    retValue[1] = visibleMax;

    return retValue;
  }

  public void setPadding (double p) {
    logicalpadding = p;
  }

  /**
   * Linear map over logicalmin minus padding to logicalmax plus padding. For example, with range 0
   * to 10, padding 0.5 and width 220, 0 maps to round(0.5/11*220) = 10 and 10 maps to 210.
   * Vertically the fraction is flipped so the minimum sits at the bottom.
   */
  private int log2phys (double logpt) {
    double min = logicalmin - logicalpadding;
    double max = logicalmax + logicalpadding;
    if (align == HORIZONTAL) {
      return (int) Math.round (((logpt - min)/(max - min))*im.getWidth(this));
    }
    else {
      return (int) Math.round ((1.0 - (logpt - min)/(max - min))*im.getHeight(this));
    }
  }
}
