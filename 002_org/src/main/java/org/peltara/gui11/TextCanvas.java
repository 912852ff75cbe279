/*
 * Shows one or more lines of text on an AWT canvas, drawn into an off-screen image that paint
 * copies to the screen. setBounds makes the image when the canvas gets a positive size and draws
 * into it; until then drawAll returns at once. The lines are drawn one below another in a single
 * alignment: left, right or centred. Without a fixed font from setHardFont, the font shrinks one
 * point at a time until every line fits the width less 2 pixels.
 */
package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class TextCanvas extends Canvas
{
       Image im;
       Graphics buf;

	/**
	 * Lines to draw; setString replaces one entry but the number of lines stays fixed.
	 */
	String strs[];
	Font textFont;
	/**
	 * Fixed font from setHardFont; while one is set, the text is never shrunk to fit.
	 */
	Font hardFont=null;
	private int align = 0;
	private Color textColor;
	private Color bgColor = Color.white;

	public static final int LHEIGHT=30;
	/**
	 * Alignment codes; any value other than LEFT and CENTER right-aligns.
	 */
	public static final int LEFT=0;
	public static final int RIGHT=1;
	public static final int CENTER=2;

	/**
	 * Keeps the caller's array and aligns it left.
	 */
	public TextCanvas(String s[], int w, int h)
	{
		strs=s;
		this.setSize (w, h);
		align = LEFT;
		textColor = Color.black;
		bgColor = Color.white;
	}

	/**
	 * Wraps the string in a one-line array; a sets the alignment.
	 */
	public TextCanvas(String s, int w, int h, int a)
	{
		strs=new String[1];
		strs[0]=s;
		this.setSize (w, h);
		align = a;
		textColor = Color.black;
		bgColor = Color.white;
	}

	public TextCanvas (String s, int w, int h, int a, 
                           Color backgroundColor) {
          this (s, w, h, a);
          bgColor = backgroundColor;
        }

        /**
         * A new image is made on each positive resize, so the drawing matches the current size.
         */
        public void setBounds(int x, int y, int w, int h) {
          super.setBounds(x, y, w, h);

          if (w > 0 && h > 0) {
            im = this.createImage(w, h);

            if (im != null)
              buf = im.getGraphics();

            if (buf != null) {
              drawAll();
              this.repaint();
            }
          }
        }

        public void update (Graphics g) {
  	  paint (g);
        }

	/**
	 * idx must lie within the line array.
	 */
	public void setString(int idx, String s)
	{
		setString(idx, s, true);
	}

	public void setText(String s)
	{
		setString(0, s, true);
	}
        
	public void setTextColor(Color c)
	{
		textColor = c;
	}

	public void setHardFont(Font f)
	{
		hardFont = f;
	}

	/**
	 * With redraw false, several lines can change before a single drawAll.
	 */
	public void setString(int idx, String s, boolean redraw)
	{
		strs[idx]=s;
		if (redraw) drawAll();
	}

	public void paint (Graphics g)
	{
          if (im != null)
            g.drawImage (im, 0, 0, this);
	}
	
	public void drawAll()
	{
			if (buf == null)
				return;

			// Draw background
			buf.setColor (bgColor);
			buf.fillRect (0, 0, this.getSize().width, this.getSize().height);

			
			// Draw text
                        FontMetrics fm = setTextFont();
			buf.setColor (textColor);
			// The first baseline sits one line height plus 2 pixels down, and each following line
			// one line height lower. A 60-pixel line in a 100-pixel canvas starts at 40 when
			// right-aligned, or at 20 when centred.
			int y=fm.getHeight()+2, x;
			for (int i = 0; i < strs.length; i++) {
                                if (align == TextCanvas.LEFT) {
                                  x = 1;
                                }
                                else {
                                  int tmp = this.getSize().width-fm.stringWidth(strs[i]);
                                  if (align == TextCanvas.CENTER) {
                                    x = tmp/2;
                                  }
                                  else {
                                    x = tmp;
                                  }
                                }
                                
				buf.drawString(strs[i], x, y);
				y += fm.getHeight() + 0;
			}
			
                        this.repaint();
			
	}

	/**
	 * Starts from the hard font or the component font on each call, so shrinking does not carry
	 * over between draws. Each line in turn lowers the size by one point until it fits; later
	 * lines are measured with the font already shrunk for earlier ones. Returns the metrics of the
	 * final font.
	 */
	private FontMetrics setTextFont() {
		if (textFont == null)
			textFont = this.getFont();
		if (hardFont!=null) textFont=hardFont;
		buf.setFont (hardFont != null ? hardFont : this.getFont());
		FontMetrics fm = buf.getFontMetrics();

                if (hardFont == null) {
                  for (int i = 0; i < strs.length; i++) {
                    while (fm.stringWidth ("" + strs[i]) > this.getSize().width-2) {
			Font result = buf.getFont();
                        Font nextFont = new Font (result.getName(), result.getStyle(),
                                                  result.getSize() - 1);
			buf.setFont(nextFont);
			fm = buf.getFontMetrics();
			textFont = nextFont;
                    }
		  }
                }
		return fm;
	}

}
