/*
 * Arranges a container's children in a grid filled left to right, then top to bottom, where each
 * column is as wide as its widest child and each row as tall as its tallest. preferredLayoutSize
 * works out the row and column counts and fills the widths and heights arrays as a side effect;
 * layoutContainer calls it first, then setDimensions to hand out spare pixels when expand is set,
 * then places the whole grid by globalPlacement and each child within its cell by its constraint
 * string. addLayoutComponent and removeLayoutComponent keep the components and names vectors
 * parallel, so entry i of one belongs to entry i of the other.
 */
package org.peltara.gui11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

public class FlexGridLayout implements LayoutManager {

              /**
               * These strings serve both as the grid placement and as per-cell constraints. HFILL
               * names stretch a child to the cell width only, and VFILL names stretch it to the
               * cell height only. VFILLCENTER has no branch of its own and takes the final
               * default, which centers the child horizontally and fills the cell height.
               */
              public static final String FILL = "Fill";
              public static final String CENTER = "Center";
              public static final String NORTH = "North";
              public static final String SOUTH = "South";
              public static final String EAST = "East";
              public static final String WEST = "West";
              public static final String NORTHEAST = "Northeast";
              public static final String NORTHWEST = "Northwest";
              public static final String SOUTHEAST = "Southeast";
              public static final String SOUTHWEST = "Southwest";
              public static final String HFILLNORTH = "Hfillnorth";
              public static final String HFILLSOUTH = "Hfillsouth";
              public static final String HFILLCENTER = "Hfillcenter";
              public static final String VFILLEAST = "Vfilleast";
              public static final String VFILLWEST = "Vfillwest";
              public static final String VFILLCENTER = "Vfillcenter";

              /**
               * When true, a parent larger than the grid's natural size makes the grid fill it,
               * and setDimensions spreads the extra pixels over the columns and rows.
               */
              private boolean expand = false;

              //gap between cells, horizontal
              private int hgap;

              //gap between cells,vertical
              private int vgap;

              /**
               * Requested row count; 0 means the row count is derived from the number of children
               * and preferredCols.
               */
              private int preferredRows;

              private int preferredCols;

              //these values are determined in preferredLayoutSize()
              //then used in layoutContainer().
              private int rows;

              /**
               * Actual column count; like rows it is recomputed on every preferredLayoutSize call.
               */
              private int cols;

              /**
               * Must not be null, because layoutContainer calls equals on it; any value that is
               * not a compass name, including FILL, centers the grid.
               */
              private String globalPlacement;

              //widths of each column, width[0] is leftmost column
              private int[] widths;

              //heights of each row, heights[0] is top row
              private int[] heights;

              /**
               * Children registered through addLayoutComponent, in the order they were added.
               */
              private Vector components;

              /**
               * Constraint string for the child at the same index in components.
               */
              private Vector names;

              /**
               * Defaults are a 2-pixel gap each way, no expansion and a centered grid.
               */
              public FlexGridLayout(int rows, int cols) {
                            this(rows, cols, 2, 2, false, CENTER);
              }

              public FlexGridLayout(int rows, int cols, String placement) {
                            this(rows, cols, 2, 2, false, placement);
              }

              public FlexGridLayout(int rows, int cols, boolean expand) {
                            this(rows, cols, 2, 2, expand, CENTER);
              }

              public FlexGridLayout(int rows, int cols, boolean expand, String placement) {
                            this(rows, cols, 2, 2, expand, placement);
              }

              public FlexGridLayout(int rows, int cols, int hgap, int vgap) {
                            this(rows, cols, hgap, vgap, false, CENTER);
              }

              public FlexGridLayout(int rows, int cols, int hgap, int vgap, boolean expand,
                                                                                                                                                                          String placement) {
                            // A 0 by 0 request would leave both counts to be derived from each
                            // other, so it becomes one row; preferredLayoutSize then gives that
                            // row one column per child.
                            if (rows == 0 && cols == 0) { rows = 1; }
                            this.preferredRows = rows;
                            this.preferredCols = cols;
                            this.hgap = hgap;
                            this.vgap = vgap;
                            this.expand = expand;
                            this.globalPlacement = placement;
                            components = new Vector();
                            names = new Vector();
              }

              public void addLayoutComponent(String name, Component comp) {
                            // A child registered with a null constraint is stored as FILL and
                            // stretches over its whole cell.
                            if (name == null) name = new String(FILL);
                            components.addElement(comp);
                            names.addElement(name);
              }

              /**
               * Besides returning the size, this sets rows, cols, widths and heights, which
               * layoutContainer and setDimensions rely on; the arrays are rebuilt on each call, so
               * expansion from an earlier layout never carries over.
               */
              public Dimension preferredLayoutSize(Container parent) {
                            Insets insets = parent.getInsets();
                            int nComponents = parent.getComponentCount();
                            int index = 0;
                            //w, h for getting actual size
                            int w = 0, h = 0;
                            //compute rows and cols
                            if (preferredRows == 0) {
                                          // With no fixed row count, rows are derived from the
                                          // children: 7 children in 3 columns need ceil(7/3) = 3
                                          // rows.
                                          rows = (int) Math.ceil(((double) nComponents) / preferredCols);
                                          cols = preferredCols;
                            } else if (preferredCols == 0) {
                                          cols = (int) Math.ceil(((double) nComponents) / preferredRows);
                                          rows = preferredRows;
                            } else if (preferredRows * preferredCols < nComponents) {
                                          // When both counts are fixed but too small, the row
                                          // count is kept and columns are added: 8 children in a 3
                                          // by 2 grid become 3 rows of ceil(8/3) = 3 columns.
                                          cols = (int) Math.ceil(((double) nComponents) / preferredRows);
                                          rows = preferredRows;
                            } else {
                                          cols = preferredCols;
                                          rows = preferredRows;
                            }

                            // Each column starts at width 0, so a column that has no child in any
                            // row adds nothing to the total.
                            widths = new int[cols];
                            for (int i = 0; i < cols; i++) widths[i] = 0;

                            heights = new int[rows];
                            for (int i = 0; i < rows; i++) heights[i] = 0;

                            //Loop through the layout components to set widths[], heights[]
                            //note that components are laid out left to right, top to bottom
                            for (int i = 0; i < rows; i++) {
                                          // index is the child's position in fill order, so child
                                          // 4 in a 3-column grid lands in row 1, column 1.
                                          for (int j = 0; j < cols; j++) {
                                                        index = i * cols + j;
                                                        if (index >= nComponents) {
                                                                      break;
                                                        }
                                                        Component comp = parent.getComponent(i * cols + j);
                                                        Dimension d = comp.getPreferredSize();
                                                        if (widths[j] < d.width) widths[j] = d.width;
                                                        if (heights[i] < d.height) heights[i] = d.height;
                                          }
                                          // Once children run out partway through a row, the outer
                                          // loop stops as well, and the remaining rows keep height
                                          // 0.
                                          if (index >= nComponents) {
                                                        break;
                                          }
                            }
                            //Compute total size of the grid
                            w = 0;
                            for (int i = 0; i < cols; i++) w += widths[i];
                            h = 0;
                            for (int i = 0; i < rows; i++) h += heights[i];

                            // Gaps appear only between cells: two columns 40 and 60 wide with hgap
                            // 2 and no insets need 40 + 60 + 2 = 102 pixels.
                            return new Dimension(insets.left + insets.right + w + (cols - 1) * hgap,
                                                                                                                                    insets.top + insets.bottom + h + (rows - 1) * vgap);
              }

              public void layoutContainer(Container parent) {
                            Insets insets = parent.getInsets();
                            int x = insets.left, y = insets.top;
                            int nComponents = parent.getComponentCount();
                            int index = 0;
                            int w, h;
                            //pDim: parent's size; pw, ph: the parent's width, height
                            Dimension pDim = parent.getSize();
                            int pw = pDim.width - insets.left - insets.right;
                            int ph = pDim.height - insets.top - insets.bottom;
                            //lDim: the layout size; lw, lh the layout's width, height
                            Dimension lDim = preferredLayoutSize(parent);
                            // pw and ph are the parent's interior; lw and lh are the grid's
                            // natural size without insets. setDimensions must run after
                            // preferredLayoutSize has rebuilt widths and heights, because it
                            // enlarges those arrays in place.
                            int lw = lDim.width - insets.left - insets.right;
                            int lh = lDim.height - insets.top - insets.bottom;
                            //set each row's height and column's width
                            setDimensions(parent, lDim);
                            //the imaginary rectangle in which grid resides
                            //determined by the global placement
                            //if the grid is too large, may go out of parent's bound
                            if (lw > pw) {
                                          w = lw;
                            }
                            else if (expand) w = pw;
                            else w = lw;
                            if (lh > ph) h = lh;
                            else if (expand) h = ph;
                            else h = lh;
                            int startX;
                            // The grid rectangle of size w by h is positioned inside the interior.
                            // With expand and a parent at least as big as the grid, w equals pw
                            // and h equals ph, so every placement starts at the top-left of the
                            // interior.
                            if (globalPlacement.equals(NORTH)) {
                                          startX = insets.left + (pw - w) / 2;
                                          y = insets.top;
                            } else if (globalPlacement.equals(SOUTH)) {
                                          startX = insets.left + (pw - w) / 2;
                                          y = insets.top + ph - h;
                            } else if (globalPlacement.equals(EAST)) {
                                          startX = insets.left + pw - w;
                                          y = insets.top + (ph - h) / 2;
                            } else if (globalPlacement.equals(WEST)) {
                                          startX = insets.left;
                                          y = insets.top + (ph - h) / 2;
                            } else if (globalPlacement.equals(NORTHEAST)) {
                                          startX = insets.left + pw - w;
                                          y = insets.top;
                            } else if (globalPlacement.equals(NORTHWEST)) {
                                          startX = insets.left;
                                          y = insets.top;
                            } else if (globalPlacement.equals(SOUTHEAST)) {
                                          startX = insets.left + pw - w;
                                          y = insets.top + ph - h;
                            } else if (globalPlacement.equals(SOUTHWEST)) {
                                          startX = insets.left;
                                          y = insets.top + ph - h;
                            } else {
                                          //Default: CENTER
                                          startX = insets.left + (pw - w) / 2;
                                          y = insets.top + (ph - h) / 2;
                            }
                            // Each row restarts at startX; y advances by the row height plus vgap,
                            // and x advances by the column width plus hgap.
                            for (int i = 0; i < rows; i++) {
                                          x = startX;
                                          // w and h are reused as the current cell's size, because
                                          // the grid's overall size is no longer needed once
                                          // startX and y are fixed.
                                          h = heights[i];
                                          for (int j = 0; j < cols; j++) {
                                                        w = widths[j];
                                                        index = i * cols + j;
                                                        if (index >= nComponents) {
                                                                      break;
                                                        }
                                                        Component comp = parent.getComponent(i * cols + j);
                                                        Dimension d = comp.getPreferredSize();
                                                        // A child that was never passed to
                                                        // addLayoutComponent is not in components and is
                                                        // laid out as FILL.
                                                        int compIdx = components.indexOf(comp);
                                                        //comp will be placed in the area (x, y; w, h)
                                                        String name;
                                                        if (compIdx != -1) name = (String) names.elementAt(compIdx);
                                                        else name = FILL; //Default
                                                        // Apart from FILL and the HFILL and VFILL names,
                                                        // each branch keeps the child's preferred size and
                                                        // pins it to one side or corner of its cell: a 60 by
                                                        // 20 child centered in a 100 by 40 cell is offset by
                                                        // (20, 10).
                                                        if (name.equals(FILL)) {
                                                                      comp.setBounds(x, y, w, h);
                                                        } else if (name.equals(CENTER)) {
                                                                      comp.setBounds(x + (w - d.width) / 2, y + (h - d.height) / 2, d.width, d.height);
                                                        } else if (name.equals(NORTH)) {
                                                                      comp.setBounds(x + (w - d.width) / 2, y, d.width, d.height);
                                                        } else if (name.equals(SOUTH)) {
                                                                      comp.setBounds(x + (w - d.width) / 2, y + h - d.height, d.width, d.height);
                                                        } else if (name.equals(EAST)) {
                                                                      comp.setBounds(x + w - d.width, y + (h - d.height) / 2, d.width, d.height);
                                                        } else if (name.equals(WEST)) {
                                                                      comp.setBounds(x, y + (h - d.height) / 2, d.width, d.height);
                                                        } else if (name.equals(NORTHEAST)) {
                                                                      comp.setBounds(x + w - d.width, y, d.width, d.height);
                                                        } else if (name.equals(NORTHWEST)) {
                                                                      comp.setBounds(x, y, d.width, d.height);
                                                        } else if (name.equals(SOUTHEAST)) {
                                                                      comp.setBounds(x + w - d.width, y + h - d.height, d.width, d.height);
                                                        } else if (name.equals(SOUTHWEST)) {
                                                                      comp.setBounds(x, y + h - d.height, d.width, d.height);
                                                        } else if (name.equals(HFILLNORTH)) {
                                                                      comp.setBounds(x, y, w, d.height);
                                                        } else if (name.equals(HFILLSOUTH)) {
                                                                      comp.setBounds(x, y + h - d.height, w, d.height);
                                                        } else if (name.equals(HFILLCENTER)) {
                                                                      comp.setBounds(x, y + (h - d.height) / 2, w, d.height);
                                                        } else if (name.equals(VFILLEAST)) {
                                                                      comp.setBounds(x + w - d.width, y, d.width, h);
                                                        } else if (name.equals(VFILLWEST)) {
                                                                      comp.setBounds(x, y, d.width, h);
                                                        } else { //Default
                                                                      // Unknown names, VFILLCENTER among them, center the
                                                                      // child horizontally and stretch it to the full cell
                                                                      // height.
                                                                      comp.setBounds(x + (w - d.width) / 2, y, d.width, h);
                                                        }
                                                        x += w + hgap;
                                          }
                                          y += h + vgap;
                                          // The row in which the children ran out is the last one
                                          // laid out.
                                          if (index >= nComponents) {
                                                        break;
                                          }
                            }
              }

              /**
               * Does nothing unless expand is set and the parent's interior exceeds the grid's
               * natural size. The same gap total is subtracted from both the parent size and the
               * layout size, so lw becomes the sum of the column widths and pw the room available
               * for them.
               */
              private void setDimensions(Container parent, Dimension ld) {
                            Insets insets = parent.getInsets();
                            int pw = parent.getSize().width - insets.left - insets.right;
                            int ph = parent.getSize().height - insets.top - insets.bottom;
                            int lw = ld.width - insets.left - insets.right;
                            int lh = ld.height - insets.top - insets.bottom;
                            pw -= (cols - 1) * hgap;
                            ph -= (rows - 1) * vgap;
                            lw -= (cols - 1) * hgap;
                            lh -= (rows - 1) * vgap;
                            if (!expand) return;
                            // The cols > 0 test keeps the while loop from spinning forever when
                            // there is no column to take a pixel.
                            if (pw > lw && cols > 0) {
                                          // Spare pixels are handed out one per column from the
                                          // left, repeating until none remain, so the leftmost
                                          // columns take any remainder: 10 spare pixels over 3
                                          // columns add 4, 3 and 3.
                                          int extraspace = pw - lw;
                                          while (extraspace > 0) {
                                                        for (int i = 0; i < cols; i++) {
                                                                      widths[i]++;
                                                                      extraspace--;
                                                                      if (extraspace <= 0) break;
                                                        }
                                          }
                            }

                            // Rows are widened the same way from the top, one pixel at a time, so
                            // the upper rows take any remainder.
                            if (ph > lh && rows > 0) {
                                          int extraspace = ph - lh;
                                          while (extraspace > 0) {
                                                        for (int i = 0; i < rows; i++) {
                                                                      heights[i]++;
                                                                      extraspace--;
                                                                      if (extraspace <= 0) break;
                                                        }
                                          }
                            }
              }

              /**
               * The minimum equals the preferred size, so the layout never reports that it can
               * shrink below its natural size.
               */
              public Dimension minimumLayoutSize(Container parent) {
                            return preferredLayoutSize(parent);
              }

              /**
               * Removing the entry from both vectors at the same index keeps the names aligned
               * with their components.
               */
              public void removeLayoutComponent(Component comp) {
                            int i = components.indexOf(comp);
                            if (i != -1) {
                                          components.removeElementAt(i);
                                          names.removeElementAt(i);
                            }
              }
}
