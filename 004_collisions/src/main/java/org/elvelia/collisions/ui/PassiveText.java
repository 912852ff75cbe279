/*
 * Draws a single line of text at an anchor point, placing it by one of five alignments measured
 * from the font metrics. The element's size is derived from the text and font rather than set by
 * hand: setText and setFont mark it stale, and the next paint measures the string with the
 * Graphics it receives. That Graphics has its font restored, and its clip restored whenever the
 * size was recomputed, so the caller's settings survive the paint.
 */
package org.elvelia.collisions.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Shape;

/**
 * PassiveText
 * A passive text element
 *
 **/

public final class PassiveText extends PassiveElement {

  private String text;
  private Font font; 
  /**
   * True until settingSize has measured the text with a real Graphics; setText and setFont set it
   * again so the size follows the new content.
   */
  private boolean needSetSize = true;
  
  void loadFromInstance(PassiveElement inst) {
    load(inst);
  }

  public void load(PassiveElement el) {
    super.load(el);

    if(el instanceof PassiveText) {
      setText(((PassiveText)el).getText());
      setFont(((PassiveText)el).getFont());
    }


  }

  protected PassiveText(String str)  {
    text = str;
    // Default font used until setFont or load replaces it: 10 point plain Serif.
    font = new Font("Serif",Font.PLAIN,10);
  }

  /**
   * Goes straight to paintSpecific for the whole drawing.
   */
  public void paint(Graphics g,Graphics pg) {
    paintSpecific(g,pg);
  }

  protected void paintSpecific(Graphics g,Graphics pg) {
    Shape oldClip = null;
    boolean clipChanged = false;

    // settingSize narrows the clip to the new bounds, so the caller's clip is saved here and put
    // back at the end.
    if(needSetSize) {
      oldClip = g.getClip();
      clipChanged = true;
      settingSize(g);
    }

    Font gFont = g.getFont();
    g.setFont(getFont());
    
    g.setColor(getForeColor());
    
    int fascent = g.getFontMetrics().getAscent();
    int fdescent = g.getFontMetrics().getDescent();

    FontMetrics fm = g.getFontMetrics();
    int wstring = fm.stringWidth(getText());
    int xcoord = getLocation().x;
    int ycoord = getLocation().y;

    // The location is an anchor rather than a top-left corner; for example top right with a 40
    // pixel wide string anchored at x 100 starts the text at 60, and center with ascent 10 and
    // descent 3 puts the baseline 3 pixels below the anchor.
    switch(alignment) {
      case 0: // top left
	ycoord += fascent;
	break;
      case 1: // top right
	xcoord -= wstring;
	ycoord += fascent;
	break;
      case 2: // bottom left
	ycoord -= fdescent;
	break;
      case 3: // bottom right
	ycoord -= fdescent;
	xcoord -= wstring;
	break;
      case 4: // center
	xcoord -= wstring / 2;
	ycoord += (fascent - fdescent) / 2;
	break;
    }

    g.drawString(getText(),xcoord,ycoord);

    g.setFont(gFont);
    if(clipChanged) {
      g.setClip(oldClip);
    } 
  }
  
  public void setText(String str) {
    text = str;
    needSetSize = true;
    repaint(); 
  } 

  public String getText() {
    return text;
  }

  public void setFont(Font f) {
    font = f;
    needSetSize = true;
    repaint();   
  }

  public Font getFont() {
    return font;
  }
  
  /**
   * Sets the size to string width by font height; with a null Graphics nothing is measured and
   * needSetSize stays true, so the next paint tries again.
   */
  private void settingSize(Graphics g) {
    if(g != null) {
      Font gFont = g.getFont();
      g.setFont(getFont());
      
      FontMetrics fm = g.getFontMetrics();
      int fh = fm.getHeight();
      int fw = fm.stringWidth(text);
      setSize(fw, fh);
      
      g.setFont(gFont);
      needSetSize = false;
    
      g.setClip(getLocation().x,getLocation().y, 
		getSize().width,getSize().height); 
      repaint();
    } 
  }

  // 0 top left, 1 top right, 2 bottom left, 3 bottom right, 4 center
  private int alignment = 0;

  public int getAlignment() {
    return alignment;
  }

  /**
   * Values outside 0 to 4 are clamped, so -1 becomes top left and 7 becomes center.
   */
  public void setAlignment(int i) {
    alignment = i;
    if(alignment < 0) {
      alignment = 0;
    }
    if(alignment > 4) {
      alignment = 4;
    }
  }

}
