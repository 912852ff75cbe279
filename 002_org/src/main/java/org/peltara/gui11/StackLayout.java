/*
 * Lays out a container's children in one column, top to bottom, at their preferred heights and
 * vgap pixels apart. The column is as wide as the widest preferred width, and the whole block sits
 * inside the insets by the global placement: a compass point, or centred for any other string.
 * Each child is aligned in the column by the name it was added with: FILL stretches it to the
 * column width, LEFT and RIGHT push it to an edge, and any other name centres it. Children added
 * without a name, or not recorded here, are filled.
 */
package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

public class StackLayout implements LayoutManager {
  /**
   * These strings serve as child constraints (FILL, CENTER, LEFT, RIGHT) and as global placements
   * (CENTER and the compass points), compared with equals.
   */
  public static final String FILL = "Fill";
  public static final String CENTER = "Center";
  public static final String LEFT = "Left";
  public static final String RIGHT = "Right";
  public static final String NORTH = "North";
  public static final String SOUTH = "South";
  public static final String EAST = "East";
  public static final String WEST = "West";
  public static final String NORTHEAST = "Northeast";
  public static final String NORTHWEST = "Northwest";
  public static final String SOUTHEAST = "Southeast";
  public static final String SOUTHWEST = "Southwest";
  private int vgap;
  private String globalPlacement;
  /**
   * Parallel vectors: the name at each index belongs to the component at the same index, and the
   * two are added to and removed from together.
   */
  private Vector components;
  private Vector names;

  // Constructors
  public StackLayout() {
    // The default gap is 2 pixels, and by default the block is centred.
    this(2, CENTER);
  }

  public StackLayout(int vgap) {
    this(vgap, CENTER);
  }

  public StackLayout(String placement) {
    this(2, placement);
  }

  public StackLayout(int vgap, String placement) {
    this.vgap = vgap;
    this.globalPlacement = placement;
    components = new Vector();
    names = new Vector();
  }

  /**
   * A string constraint given to Container.add arrives here as name, and null becomes FILL. Adding
   * the same component twice stores two entries; lookups find the first.
   */
  public void addLayoutComponent(String name, Component comp) {
    if (name == null) {
      name = new String(FILL);
    }

    components.addElement(comp);
    names.addElement(name);
  }

  /**
   * Width is the largest preferred width, and height is the sum of preferred heights plus one gap
   * between each pair. For example, children of 40x20 and 60x30 with vgap 2 and no insets give
   * 60x52.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int ncomponents = parent.getComponentCount();
    int w = 0;
    int h = 0;
    for (int i = 0; i < ncomponents; i++) {
      Component comp = parent.getComponent(i);
      Dimension d = comp.getPreferredSize();
      if (w < d.width) w = d.width;
      h += d.height;
      if (i != 0) {
        h += vgap;
      }
    }
    return new Dimension(insets.left + insets.right + w,
                         insets.top + insets.bottom + h);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int x = 0;
    int y = 0;

    Dimension pSize = parent.getSize();
    int pW = pSize.width;
    int pH = pSize.height;

    // lW and lH are the block's size without insets, used both to place the block and to size the
    // children.
    Dimension lSize = preferredLayoutSize(parent);
    int lW = lSize.width - insets.left - insets.right;
    int lH = lSize.height - insets.top - insets.bottom;

    int ncomponents = parent.getComponentCount();

    // Each placement picks the block's top-left corner; centring splits the spare room in half
    // with integer division.
    if (globalPlacement.equals(NORTH)) {
      x = insets.left + (pW - insets.left - insets.right - lW)/2;
      y = insets.top;
    }
    else if (globalPlacement.equals(SOUTH)) {
      x = insets.left + (pW - insets.left - insets.right - lW)/2;
      y = pH - insets.bottom - lH;
    }
    else if (globalPlacement.equals(EAST)) {
      x = pW - insets.right - lW;
      y = insets.top + (pH - insets.top - insets.bottom - lH)/2;
    }
    else if (globalPlacement.equals(WEST)) {
      x = insets.left;
      y = insets.top + (pH - insets.top - insets.bottom - lH)/2;
    }
    else if (globalPlacement.equals(NORTHEAST)) {
      x = pW - insets.right - lW;
      y = insets.top;
    }
    else if (globalPlacement.equals(NORTHWEST)) {
      x = insets.left;
      y = insets.top;
    }
    else if (globalPlacement.equals(SOUTHEAST)) {
      x = pW - insets.right - lW;
      y = pH - insets.bottom - lH;
    }
    else if (globalPlacement.equals(SOUTHWEST)) {
      x = insets.left;
      y = pH - insets.bottom - lH;
    }
    else {
      x = insets.left + (pW - insets.left - insets.right - lW)/2;
      y = insets.top + (pH - insets.top - insets.bottom - lH)/2;
    }

    for (int i = 0; i < ncomponents; i++) {
      Component comp = parent.getComponent(i);
      Dimension d = comp.getPreferredSize();
      // Children that are not filled are never wider than the column.
      int compWidth = Math.min(d.width, lW);
      int compIdx = components.indexOf(comp);
      String name;
      if (compIdx != -1) {
	name = (String) names.elementAt(compIdx);
      }
      else {
	name = FILL;
      }
      if (name.equals(FILL)) {
        comp.setBounds(x, y, lW, d.height);
      }
      else if (name.equals(LEFT)) {
        comp.setBounds(x, y, compWidth, d.height);
      }
      else if (name.equals(RIGHT)) {
        comp.setBounds(x + lW - compWidth, y, compWidth, d.height);
      }
      else {  // center
        // The offset uses the preferred width; for example, a 40-pixel child in a 60-pixel column
        // starts 10 pixels in.
        comp.setBounds(x + (lW - d.width)/2, y, compWidth, d.height);
      }
      // The next child starts below this one's preferred height plus the gap.
      y += d.height + vgap;
    }
  }

  /**
   * The minimum size is the same as the preferred size.
   */
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  /**
   * Removes only the first matching entry, from both vectors.
   */
  public void removeLayoutComponent(Component comp) {
    int i = components.indexOf(comp);
    if (i != -1) {
      components.removeElementAt(i);
      names.removeElementAt(i);
    }
  }
}
