/*
 * Arranges all children of a container in one horizontal strip, left to right, each at its
 * preferred width with hgap pixels between neighbors. preferredLayoutSize sums the widths and
 * takes the tallest height. layoutContainer recomputes that strip, positions it inside the parent
 * by globalPlacement, and then sets each child's vertical position and height from the constraint
 * string recorded by addLayoutComponent. The components and names vectors are kept parallel, so
 * index i in one matches index i in the other.
 */
package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

public class HStackLayout implements LayoutManager {
              /**
               * Per child, layoutContainer distinguishes only FILL, TOP and BOTTOM; every other
               * name, CENTER and the compass names included, centers the child vertically. The
               * compass names are also the values accepted for the strip's placement.
               */
              public static final String FILL = "Fill";
              public static final String CENTER = "Center";
              public static final String TOP = "Top";
              public static final String BOTTOM = "Bottom";
              public static final String NORTH = "North";
              public static final String SOUTH = "South";
              public static final String EAST = "East";
              public static final String WEST = "West";
              public static final String NORTHEAST = "Northeast";
              public static final String NORTHWEST = "Northwest";
              public static final String SOUTHEAST = "Southeast";
              public static final String SOUTHWEST = "Southwest";

              /**
               * Pixels between neighboring children; no gap is added before the first child or
               * after the last.
               */
              private int hgap;


              /**
               * Must not be null, since layoutContainer calls equals on it; any value other than
               * the eight compass names centers the strip.
               */
              private String globalPlacement;

              /**
               * Children registered through addLayoutComponent, each matched by index with its
               * constraint in names.
               */
              private Vector components;
              private Vector names;

              /**
               * Defaults are a 2-pixel gap and a centered strip.
               */
              public HStackLayout() {
                            this(2, CENTER);
              }

              public HStackLayout(int hgap) {
                            this(hgap, CENTER);
              }

              public HStackLayout(String placement) {
                            this(2, placement);
              }

              public HStackLayout(int hgap, String placement) {
                            this.hgap = hgap;
                            this.globalPlacement = placement;
                            components = new Vector();
                            names = new Vector();
              }

              public void addLayoutComponent(String name, Component comp) {
                            // A null constraint is stored as FILL, so the child is stretched to
                            // the full strip height.
                            if (name == null) name = new String(FILL);
                            components.addElement(comp);
                            names.addElement(name);
              }

              /**
               * The strip is as tall as the tallest child and as wide as all preferred widths plus
               * the gaps, with the parent's insets added on each side.
               */
              public Dimension preferredLayoutSize(Container parent) {
                            Insets insets = parent.getInsets();
                            int ncomponents = parent.getComponentCount();
                            //w, h for getting actual size
                            int w = 0, h = 0;
                            //getting actual size
                            for (int i = 0; i < ncomponents; i++) {
                                          Component comp = parent.getComponent(i);
                                          Dimension d = comp.getPreferredSize();
                                          if (h < d.height) h = d.height;
                                          w += d.width;
                                          // Children 30, 50 and 20 wide with hgap 2 give 30 + 2 +
                                          // 50 + 2 + 20 = 104.
                                          if (i != 0) w += hgap;
                            }

                            return new Dimension(insets.left + insets.right + w,
                                                                                                                                                                          insets.top + insets.bottom + h);
              }

              public void layoutContainer(Container parent) {
                            Insets insets = parent.getInsets();
                            int x = 0, y = 0;
                            //pW,pH: parent's width, height
                            Dimension pSize = parent.getSize();
                            // pW and pH are the parent's full size including insets, so each
                            // placement branch below subtracts the insets itself.
                            int pW = pSize.width;
                            int pH = pSize.height;
                            //lW,lH: the layout's width, height
                            Dimension lSize = preferredLayoutSize(parent);

                            // lW and lH are the strip's own size with the insets taken back out of
                            // the preferred size.
                            int lW = lSize.width - insets.left - insets.right;
                            int lH = lSize.height - insets.top - insets.bottom;
                            //if lH > pH, may go out of parent's bound
                            int ncomponents = parent.getComponentCount();
                            //find starting point
                            if (globalPlacement.equals(NORTH)) {
                                          // Horizontal centering within the interior: pW 200, no
                                          // insets and lW 104 give x = 48; a strip wider than the
                                          // parent gets a negative offset and spills past both
                                          // edges.
                                          x = insets.left + (pW - insets.left - insets.right - lW) / 2;
                                          y = insets.top;
                            } else if (globalPlacement.equals(SOUTH)) {
                                          x = insets.left + (pW - insets.left - insets.right - lW) / 2;
                                          y = pH - insets.bottom - lH;
                            } else if (globalPlacement.equals(EAST)) {
                                          // East placements align the strip's right end with the
                                          // inner right edge, so an overwide strip spills past the
                                          // left edge.
                                          x = pW - insets.right - lW;
                                          y = insets.top + (pH - insets.top - insets.bottom - lH) / 2;
                            } else if (globalPlacement.equals(WEST)) {
                                          x = insets.left;
                                          y = insets.top + (pH - insets.top - insets.bottom - lH) / 2;
                            } else if (globalPlacement.equals(NORTHEAST)) {
                                          x = pW - insets.right - lW;
                                          y = insets.top;
                            } else if (globalPlacement.equals(NORTHWEST)) {
                                          x = insets.left;
                                          y = insets.top;
                            } else if (globalPlacement.equals(SOUTHEAST)) {
                                          x = pW - insets.right - lW;
                                          y = pH - insets.bottom - lH;
                            } else if (globalPlacement.equals(SOUTHWEST)) {
                                          x = insets.left;
                                          y = pH - insets.bottom - lH;
                            } else {
                                          //Default: CENTER
                                          x = insets.left + (pW - insets.left - insets.right - lW) / 2;
                                          y = insets.top + (pH - insets.top - insets.bottom - lH) / 2;
                            }
                            //layout components
                            for (int i = 0; i < ncomponents; i++) {

                                          Component comp = parent.getComponent(i);
                                          Dimension d = comp.getPreferredSize();
                                          // No child is made taller than the strip.
                                          int compHeight = Math.min(d.height, lH);
                                          // A child that was never passed to addLayoutComponent is
                                          // not in components and is treated as FILL.
                                          int compIdx = components.indexOf(comp);
                                          //layout comp starting at (x, y)
                                          String name;
                                          if (compIdx != -1) name = (String) names.elementAt(compIdx);
                                          else name = FILL; //Default
                                          // FILL keeps the preferred width but stretches the child
                                          // to the strip height lH.
                                          if (name.equals(FILL)) {
                                                        comp.setBounds(x, y, d.width, lH);
                                          } else if (name.equals(TOP)) {
                                                        // TOP aligns the child with the strip's top edge.
                                                        comp.setBounds(x, y, d.width, compHeight);
                                          } else if (name.equals(BOTTOM)) {
                                                        // BOTTOM aligns the child's lower edge with the
                                                        // strip's bottom: lH 30 and a child 20 tall give an
                                                        // offset of 10.
                                                        comp.setBounds(x, y + lH - compHeight, d.width, compHeight);
                                          } else { //Default
                                                        // Every other name centers the child vertically: lH
                                                        // 30 and a child 20 tall give an offset of 5.
                                                        comp.setBounds(x, y + (lH - d.height) / 2, d.width, compHeight);
                                          }
                                          // Advancing by preferred width plus gap matches the sum
                                          // in preferredLayoutSize, so the last child ends at the
                                          // starting x plus lW.
                                          x += d.width + hgap;
                            }

              }

              /**
               * The minimum equals the preferred size, so the strip never reports that it can
               * shrink.
               */
              public Dimension minimumLayoutSize(Container parent) {
                            return preferredLayoutSize(parent);
              }

              /**
               * Removing from both vectors at the same index keeps constraints aligned with their
               * children.
               */
              public void removeLayoutComponent(Component comp) {
                            int i = components.indexOf(comp);
                            if (i != -1) {
                                          components.removeElementAt(i);
                                          names.removeElementAt(i);
                            }
              }
}
