/*
 * Draws an image in the element's bounds: either a static ImageIcon scaled to the element's size,
 * or, when animated, frames painted by an ImageViewer started on first paint. setIcon resolves the
 * string first as a URL, then as a resource under images/ next to PassiveElement, and replaces the
 * current icon only if loading succeeds. setLocation shifts the placement by an alignment code,
 * and dispose flushes the static image.
 */
package org.elvelia.collisions.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.elvelia.multimedia.viewer.ImageViewer;

public final class PassiveIcon extends PassiveElement {
  /**
   * Loaded by setIcon even in animated mode, but painted only when not animated.
   */
  private ImageIcon swingIcon;
  private ImageViewer iviewer;
  private boolean animated = false;
  
  // Cached class used to resolve bundled image resources
  static Class passiveElementClass;
  
  void loadFromInstance (PassiveElement element) {
    load (element);
  }
  
  /**
   * Shares the other element's static icon; the viewer and animated flag are not copied.
   */
  public void load (PassiveElement element) {
    super.load (element);
    if (element instanceof PassiveIcon) {
      swingIcon = ((PassiveIcon)element).swingIcon;   
    }
  }
  
  /**
   * Load failures are printed, not thrown, so the element is still created, possibly without an
   * image.
   */
  protected PassiveIcon (String url) {
    try {
      setIcon(url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Zero while no icon is loaded.
   */
  protected int getIconWidth () {
    return (swingIcon == null) ? 0 : swingIcon.getIconWidth();
  }

  protected int getIconHeight () {
    return (swingIcon == null) ? 0 : swingIcon.getIconHeight(); 
  }
  
  /**
   * Animated mode returns after the viewer draws, so the static icon is never painted over it;
   * with no viewer nothing is drawn.
   */
  protected void paintSpecific (Graphics g, Graphics sg) {
    if (animated) {
      if (iviewer != null) {
        if (!iviewer.isRunning()) iviewer.start();
        iviewer.externalPaintComponent (g, super.owner, getLocation().x, getLocation().y,getSize().width,getSize().height);
      }
      return;
    }
    if (swingIcon != null) {
      g.drawImage (swingIcon.getImage(), getLocation().x, getLocation().y, getWidth(),getHeight(), this);
    }
  }
  
  /**
   * Same as the other paintSpecific, but image loading notifies the supplied observer instead of
   * this element.
   */
  protected void paintSpecific (Graphics g, Graphics sg, ImageObserver observer) {
    if (animated) {
      if (iviewer != null) {
        if (!iviewer.isRunning()) iviewer.start();
        iviewer.externalPaintComponent (g, super.owner, getLocation().x, getLocation().y,getSize().width,getSize().height);
      }
      return;
    }
    if (swingIcon != null) {
      g.drawImage (swingIcon.getImage(), getLocation().x, getLocation().y, getWidth(),getHeight(), observer);
    }
  }
  
  
  public void setIcon (String url) {
    setIcon (null, url);
  }
  
  public void setIcon (String url, boolean animated) {
    setIcon (null, url, animated);
  }
  
  public void setIcon (Component owner, String url) {
    setIcon (owner, url, false);
  }
  /**
   * The viewer gets the current bounds here, and paintSpecific passes the current bounds again on
   * every paint.
   */
  protected void createImageViewer (String url) {
    iviewer = new ImageViewer(url, false);
    iviewer.setLocation(getLocation());
    iviewer.setSize (getSize());
  }
  
  public void setIcon (Component owner, String url, boolean animated) {    
    
    this.animated = animated;
    if (this.animated) {
      // Fall back to a static image when java.nio is unavailable
      try {
        Class.forName("java.nio.ByteBuffer");
      } catch (Throwable t) {
        this.animated = false;
      }
    }
    if (this.animated) {
      createImageViewer(url);
    } else {
      // Clearing the viewer makes sure a former animation no longer runs in paint.
      iviewer = null;
    }
    ImageIcon swingIconNew = null;
    try {
      URL newUrl;
      try {
        // A plain name such as an image file name makes new URL throw, which sends the lookup to
        // the bundled resources.
        newUrl = new URL (url);
      } catch (Exception e) {
        // Not a URL: look it up among the bundled images
        newUrl = (passiveElementClass == null ? (passiveElementClass = loadClass("org.elvelia.collisions.ui.PassiveElement")) : passiveElementClass).getResource ("images/"+url);
      }
      swingIconNew = new ImageIcon (newUrl);
    } catch (Exception e) {
      e.printStackTrace();
      swingIconNew = null;
    }
    // On failure the previous icon is kept and no repaint is requested.
    if (swingIconNew != null) {      
      swingIcon = swingIconNew;      
      if (owner != null)
        owner.repaint();
    }    
  }
  
  /**
   * The alignment code says which point of the image (x, y) is. 1 means right edge, 2 bottom edge,
   * 3 bottom-right, 4 centre; other codes mean top-left. A 20x10 icon at (100, 50) with code 4
   * lands at (90, 45). posx and posy are updated too.
   */
  public void setLocation (int x, int y, int align) {
      int ox = x, oy = y;
      int iw = getWidth();
      int ih = getHeight();
      switch (align) {
        case 1: ox -= iw;        
          break;
        case 2: oy -= ih;
          break;
        case 3: ox -= iw; 
                oy -= ih;
          break;
        case 4: ox -= iw/2; 
                oy -= ih/2;
          break;               
      }
      super.setLocation (ox, oy);
      super.posx = ox;
      super.posy = oy;
  }   

  /**
   * Only the static image is flushed; an animation viewer is left as it is.
   */
  public void dispose() {
    if (swingIcon != null) {
      swingIcon.getImage().flush();
      swingIcon = null;
    }
  }
  
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError.
   */
  static Class loadClass (String className) {
    try {
      return Class.forName (className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
