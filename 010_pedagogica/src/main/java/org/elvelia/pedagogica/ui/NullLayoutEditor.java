/*
 * Lets the user select, move and resize components laid out by hand with absolute bounds. The
 * components sit on componentPanel. The transparent coveringComponent lies on top of them, takes
 * all mouse and key input, and draws a black box around every child and a red box around each
 * selected one. A press picks the component under the pointer and decides from how close the press
 * is to its edges whether a later drag resizes it or moves the selection. A drag then goes through
 * dragSelections, and the release snaps the selection to the grid; a release without a drag steps
 * through stacked components instead. A double-click on an Editable hides the overlay so that
 * component can be edited in place, and a release on the editor panel itself restores the overlay.
 */
package org.elvelia.pedagogica.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.loader.ILauncher;
import org.elvelia.loader.factory.LauncherFactory;
import org.elvelia.swing.editor.Editable;

/**
 * The editor registers itself as key, mouse and motion listener on coveringComponent, as container
 * listener on componentPanel, and as component listener on each child added to that panel.
 */
public class NullLayoutEditor extends JPanel implements KeyListener,
        MouseListener, MouseMotionListener, ContainerListener,
        ComponentListener {
    /**
     * Width in pixels of the edge band that triggers resizing. For a child at x=100 with width 50,
     * a press at x=105 gives 5 < 8 and grabs the left edge. A press at x=145 gives 45 > 42 and
     * grabs the right edge.
     */
    public static final int BORDERX = 8;
    public static final int BORDERY = 8;

    /**
     * Milliseconds after a press during which mouseDragged ignores motion. lastX and lastY are not
     * updated in that window, so the first accepted drag applies the whole offset since the press.
     */
    public static final int DRAG_DELAY = 200;

    /**
     * Used only by the demo window in main to exit the process.
     */
    protected static ILauncher launcher = new LauncherFactory()
            .getDefaultLauncher();

    /**
     * The primary selection. It is the only component that resizing and mouseMoved act on, and
     * dragSelections requires it to be non-null whenever selectedList is non-empty.
     */
    protected Component selected;

    /**
     * Cleared on each press and set once mouseDragged gets past the delay; mouseReleased reads it
     * to decide whether to reselect.
     */
    protected boolean dragged;

    /**
     * Every selected component, painted in red and moved together. It holds Components only and is
     * handed out live by getSelectedList.
     */
    protected Vector selectedList = new Vector();

    /**
     * Step used by the arrow keys and by snapToGrid. It must not be zero, because snapToGrid
     * divides by it.
     */
    protected int gridSize = 1;

    protected int lastX;

    protected int lastY;

    /**
     * Time of the last press in milliseconds, compared against DRAG_DELAY.
     */
    protected long pressTime;

    /**
     * The four edge flags are set by mousePressed and cleared by mouseReleased when dragging is
     * enabled; dragSelections combines them to pick which sides move.
     */
    protected boolean changeWidthAndX = false;

    protected boolean changeWidth = false;

    protected boolean changeHeightAndY = false;

    protected boolean changeHeight = false;

    protected JPanel componentPanel;

    protected JComponent coveringComponent;

    /**
     * When true, mouseMoved keeps the primary selection centred under the pointer even with no
     * button held.
     */
    protected boolean draggingMode = false;

    protected boolean showNames = false;

    /**
     * Receives selectionChanged and supplies the content size; it may be null.
     */
    NodeViewEditor nodeView;

    /**
     * Picks the popup convention in wasPopupEvent. When os.name is absent it defaults to "", which
     * gives false.
     */
    protected static final boolean macos;
    static {
        macos = System.getProperty("os.name", "").startsWith("Mac");
    }

    /**
     * Gates mouseDragged and mouseReleased only; presses, arrow keys and mouseMoved still work
     * when it is false.
     */
    boolean draggingEnabled = true;

    /**
     * Reused by getPreferredSize, so every caller receives the same instance.
     */
    private Dimension preferredSize = new Dimension();

    /**
     * Creates a new NullLayoutEditor.
     * 
     * @param nodeView the view notified of selection changes, may be null
     */
    public NullLayoutEditor(NodeViewEditor nodeView) {
        // With no layout manager, the overridden setBounds alone places the two layers.
        setLayout(null);
        this.nodeView = nodeView;

        // Each child is painted with a Graphics translated and clipped to its own bounds, in child
        // order, so later children draw over earlier ones. A child that throws is reported and the
        // rest are still painted.
        componentPanel = new JPanel() {
            protected void paintChildren(Graphics g) {
                Component[] children = getComponents();
                Rectangle b = new Rectangle();
                for (int i = 0; i < children.length; i++) {
                    b = children[i].getBounds(b);
                    try {
                        // only set the clip for the actual children area
                        children[i].paint(g.create(b.x, b.y, b.width, b.height));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        };

        // Children keep exactly the bounds the editor or its caller gives them.
        componentPanel.setLayout(null);
        // The remove inside setComponentPanel does nothing here, because the panel is not yet a
        // child of the editor.
        setComponentPanel(componentPanel);

        coveringComponent = new JComponent() {
            /**
             * Paints a box around the componentPanel's components so that they
             * can be more easily selected.
             */
            protected void paintComponent(Graphics g) {
                // All children get black boxes first, then the selected ones are redrawn in red so
                // selection shows on top.
                Rectangle bounds = new Rectangle();
                Component[] components = componentPanel.getComponents();

                g.setColor(Color.black);
                for (int i = 0; i < components.length; i++) {
                    Component comp = components[i];
                    comp.getBounds(bounds);
                    g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);

                    if (showNames) {
                        if (comp.getName() != null) {
                            FontMetrics fm = g.getFontMetrics();
                            // Names are clipped to the child's box so long names don't spill over
                            // neighbours, and the previous clip is restored for the next child.
                            Shape oldClip = g.getClip();
                            g.clipRect(bounds.x, bounds.y, bounds.width,
                                    bounds.height);
                            g.drawString(comp.getName(), bounds.x + 2, bounds.y
                                    + fm.getAscent() + 1);
                            g.setClip(oldClip);
                        }
                    }

                }

                g.setColor(Color.red);

                for (int i = 0; i < selectedList.size(); i++) {
                    Component comp = (Component) selectedList.elementAt(i);
                    comp.getBounds(bounds);
                    g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
                }
            }

            // Lets requestFocus in mousePressed give the overlay keyboard focus so arrow keys
            // reach keyPressed.
            public boolean isFocusTraversable() {
                return true;
            }
        };

        // the component needs to be transparent so it can be
        // painted on top of the components and display a box
        // around the selected ones
        coveringComponent.setOpaque(false);
        // Index 0 puts the overlay first in z-order, above componentPanel, so it gets the mouse
        // events and paints over the children.
        add(coveringComponent, 0);

        coveringComponent.addMouseListener(this);
        coveringComponent.addMouseMotionListener(this);
        coveringComponent.addKeyListener(this);

        // Double-click handling for in-place editing. Only an Editable under the pointer starts
        // it; any other double-click is ignored.
        coveringComponent.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                Component selComponent = findSelected(evt.getX(), evt.getY(),
                        false);
                if (selComponent == null) {
                    return;
                }

                if (selComponent != null) {
                    if (evt.getClickCount() == 2) {

                        // components that are edited should implement
                        // Editable
                        if (!(selComponent instanceof Editable)) {
                            return;
                        }

                        // first disable the nullLayoutEditor
                        coveringComponent.setEnabled(false);
                        coveringComponent.setVisible(false);

                        // disable the other sibling components
                        Component[] components = componentPanel.getComponents();

                        for (int i = 0; i < components.length; i++) {
                            Component comp = components[i];

                            if (!comp.equals(selComponent)) {
                                comp.setEnabled(false);
                            }
                        }

                        // call setEditState for the component
                        if (selComponent instanceof Editable) {
                            ((Editable) selComponent).setEditState(true);
                        }
                    }
                }
            }
        });

        // Registered on the editor panel, not the overlay. It leaves edit mode by restoring the
        // overlay, enabling every child and calling setEditState(false) on each Editable.
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                // leave edit mode: show and enable the covering component
                // again and re-enable all the components
                if (!coveringComponent.isVisible()) {
                    coveringComponent.setVisible(true);
                }

                if (!coveringComponent.isEnabled()) {
                    coveringComponent.setEnabled(true);
                }

                Component[] comps = componentPanel.getComponents();

                for (int i = 0; i < comps.length; i++) {
                    Component comp = comps[i];
                    comp.setEnabled(true);

                    if (comp instanceof Editable) {
                        ((Editable) comp).setEditState(false);
                    }
                }
            }
        });
    }

    /**
     * Callers add the components to be edited to this panel, as main does.
     */
    public JPanel getComponentPanel() {
        return componentPanel;
    }

    /**
     * The new panel is added after coveringComponent, so it stays beneath the overlay; the editor
     * then listens to it to track later children.
     */
    public void setComponentPanel(JPanel panel) {
        remove(componentPanel);
        componentPanel = panel;
        add(componentPanel);
        componentPanel.addContainerListener(this);
        repaint();
    }

    public void setShowNames(boolean value) {
        showNames = value;
    }

    /**
     * @see java.awt.event.ContainerListener#componentAdded(ContainerEvent)
     */
    public void componentAdded(ContainerEvent e) {
        // Lets the editor hear moves and resizes of every later child, so the overlay boxes follow
        // them.
        e.getChild().addComponentListener(this);
    }

    /**
     * @see java.awt.event.ContainerListener#componentRemoved(ContainerEvent)
     */
    public void componentRemoved(ContainerEvent e) {
        e.getChild().removeComponentListener(this);
        // A removed child leaves selectedList. If it was the primary selection, the last
        // remaining entry becomes the primary one.
        selectedList.removeElement(e.getChild());
        if (e.getChild() == selected) {
            selected = selectedList.isEmpty() ? null : (Component) selectedList.lastElement();
        }
        repaint();
    }

    /**
     * @see java.awt.event.ComponentListener#componentHidden(ComponentEvent)
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * @see java.awt.event.ComponentListener#componentShown(ComponentEvent)
     */
    public void componentShown(ComponentEvent e) {
    }

    /**
     * @see java.awt.event.ComponentListener#componentMoved(ComponentEvent)
     */
    public void componentMoved(ComponentEvent e) {
        coveringComponent.repaint();
    }

    /**
     * @see java.awt.event.ComponentListener#componentResized(ComponentEvent)
     */
    public void componentResized(ComponentEvent e) {
        coveringComponent.repaint();
    }

    public Component getCoveringComponent() {
        return coveringComponent;
    }

    /**
     * Both layers fill the editor from its origin. That makes overlay mouse coordinates equal to
     * child coordinates inside componentPanel, which findSelected and the press handling rely on.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        componentPanel.setBounds(0, 0, width, height);
        coveringComponent.setBounds(0, 0, width, height);
    }

    public Dimension getPreferredSize() {
        // The content width and height of the view. With a null nodeView, as in main, the
        // default preferred size is used.
        if (nodeView == null) {
            return super.getPreferredSize();
        }
        preferredSize.width = nodeView.getContentWidth();
        preferredSize.height = nodeView.getContentHeight();
        return preferredSize;
    }

    /**
     * Hits are gathered in child order. With rotateLayer and the current selection among them, the
     * next hit wins, wrapping around: for hits [A, B, C] and selection C, (2 + 1) % 3 = 0 gives A.
     * Without rotateLayer a selection under the point is kept. Otherwise the first hit is
     * returned, or null when nothing is hit.
     */
    public Component findSelected(int x, int y, boolean rotateLayer) {
        Component[] components = componentPanel.getComponents();

        // Collect all components under the point. When rotateLayer is
        // set and the current selection is among them, the next one
        // in the stack is returned, so repeated clicks cycle through
        // the stacked components.
        Vector result = new Vector();
        Rectangle bounds = new Rectangle();

        for (int i = 0; i < components.length; i++) {
            bounds = components[i].getBounds(bounds);

            // contains expects coordinates local to the child, hence the subtraction of its
            // origin.
            if (components[i].contains(x - bounds.x, y - bounds.y)) {
                result.addElement(components[i]);
            }
        }

        if (result.size() == 0) {
            return null;
        }

        // First check to see if we should switch to a different layer
        // then if we don't switch to a different layer
        // then check if we should go to the next selection level
        if (selected != null) {
            if (rotateLayer) {
                int resultSize = result.size();
                for (int j = 0; j < resultSize; j++) {
                    if (selected == (Component) result.elementAt(j)) {
                        return (Component) result
                                .elementAt((j + 1) % resultSize);
                    }
                }
            } else {
                int resultSize = result.size();
                for (int j = 0; j < resultSize; j++) {
                    if (selected == (Component) result.elementAt(j)) {
                        return selected;
                    }
                }
            }
        }

        return (Component) result.elementAt(0);
    }

    /**
     * A null argument or one not inside componentPanel clears the selection. Listeners hear only
     * about changes of the primary: with list [A, B] and primary B, setSelected(B) drops A
     * silently.
     */
    public void setSelected(Component c) {
        Component oldSelected = selected;

        selectedList.removeAllElements();

        if (!componentPanel.isAncestorOf(c)) {
            selected = null;
        } else {
            selected = c;
            selectedList.add(selected);
        }

        if (oldSelected != selected) {
            notifySelectionListeners();
        }
    }

    protected void notifySelectionListeners() {
        if (nodeView != null) {
            nodeView.selectionChanged();
        }
    }

    public Component getSelected() {
        return selected;
    }

    public Vector getSelectedList() {
        return selectedList;
    }

    public void setDraggingMode(boolean flag) {
        draggingMode = flag;
    }

    /**
     * True when shift is not held, meaning the press replaces the selection rather than extending
     * it.
     */
    protected boolean isSingleSelect(MouseEvent event) {
        return (event.getModifiers() & Event.SHIFT_MASK) == 0;
    }

    /**
     * Arrow keys move or resize by gridSize through dragSelections and obey the edge flags left by
     * the last press. Any other key calls it with zero offsets, which only repaints.
     */
    public void keyPressed(KeyEvent event) {
        int dx = 0;
        int dy = 0;
        switch (event.getKeyCode()) {
        case KeyEvent.VK_LEFT:
            dx = -gridSize;
            break;
        case KeyEvent.VK_UP:
            dy = -gridSize;
            break;
        case KeyEvent.VK_RIGHT:
            dx = gridSize;
            break;
        case KeyEvent.VK_DOWN:
            dy = gridSize;
            break;
        }
        dragSelections(dx, dy);
    }

    public void keyReleased(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    /**
     * Only the list is emptied; the primary selected field keeps its value.
     */
    protected void deselectAll() {
        selectedList.removeAllElements();
        coveringComponent.repaint();
        notifySelectionListeners();
    }

    /**
     * On other systems a set META_MASK counts as a popup trigger; AWT also sets that bit for
     * right-button presses. On Mac it takes ctrl together with button 1.
     */
    public static boolean wasPopupEvent(MouseEvent event) {
        // Mac uses ctrl-mousedown, windows uses button2 or button3
        if ((!macos && ((event.getModifiers() & Event.META_MASK) == Event.META_MASK))
                || (macos && (((event.getModifiers() & Event.CTRL_MASK) == Event.CTRL_MASK) && ((event
                        .getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK))))
            return true;

        return false;
    }

    public void mousePressed(MouseEvent event) {

        // Be sure this is not a popup event
        if (wasPopupEvent(event)) {
            return;
        }

        // Focus is taken so later arrow keys act on the new selection.
        coveringComponent.requestFocus();
        int x = event.getX();
        int y = event.getY();

        lastX = x;
        lastY = y;

        Component oldSelected = selected;

        dragged = false;
        // This local shadows the field; the field is changed only through setSelected or the
        // explicit this.selected assignments.
        Component selected = findSelected(x, y, false);
        pressTime = System.currentTimeMillis();

        // A plain press replaces the selection. A shift-press adds the hit component to the list
        // and makes it the primary selection without removing the others. A shift-press on empty
        // space keeps the current primary selection.
        if (isSingleSelect(event)) {
            setSelected(selected);
        } else {
            if (selected != null) {
                this.selected = selected;
            }
            if (selected != null && !selectedList.contains(selected)) {
                selectedList.addElement(selected);
                notifySelectionListeners();
            }
        }

        if (selected != null) {
            Rectangle bounds = selected.getBounds();
            // Flags come from the press offset within the hit's bounds. For bounds (100, 100, 50,
            // 30), a press at (103, 104) sets changeWidthAndX and changeHeightAndY, so a drag
            // resizes from the top-left corner. A press far from every edge sets none, and the
            // drag moves. On a miss the flags keep their old values.
            changeWidthAndX = x - bounds.x < BORDERX;
            changeWidth = x - bounds.x > bounds.width - BORDERX;
            changeHeightAndY = y - bounds.y < BORDERY;
            changeHeight = y - bounds.y > bounds.height - BORDERY;
        }
        repaint();
    }

    public void mouseReleased(MouseEvent event) {
        if (!isDraggingEnabled())
            return;

        changeWidthAndX = false;
        changeWidth = false;
        changeHeightAndY = false;
        changeHeight = false;

        // Every listed component is snapped. The primary alone is snapped when the list is empty,
        // as after deselectAll.
        if (selected != null) {
            if (selectedList.size() > 0) {
                for (int i = 0; i < selectedList.size(); i++) {
                    Component placement = (Component) selectedList.elementAt(i);
                    snapToGrid(placement);
                }
            } else {
                snapToGrid(selected);
            }

            // if the mouse was dragged then you wouldn't
            // expect the selection to change
            if (!dragged) {
                // The press already made the hit primary, so this rotating lookup moves one step
                // further. For stacked hits [A, B] with nothing selected, press picks A and
                // release picks B; the next click presses on B and releases on A.
                int x = event.getX();
                int y = event.getY();

                Component selected = findSelected(x, y, true);

                if (isSingleSelect(event)) {
                    setSelected(selected);
                } else {
                    if (selected != null) {
                        this.selected = selected;
                    }
                    if (selected != null && !selectedList.contains(selected)) {
                        selectedList.addElement(selected);
                        notifySelectionListeners();
                    }
                }
                repaint();
            }
        }
    }

    public void mouseClicked(MouseEvent event) {
        event.getX();
        event.getY();
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseDragged(MouseEvent event) {
        if (!isDraggingEnabled())
            return;

        int x = event.getX();
        int y = event.getY();

        int dx = x - lastX;
        int dy = y - lastY;

        // Motion within the delay is ignored, and lastX and lastY stay at the press point.
        if (System.currentTimeMillis() - pressTime < DRAG_DELAY) {
            return;
        }

        dragged = true;
        // Drags with META_MASK, such as right-button drags, don't move anything but still count as
        // a drag and advance lastX and lastY.
        if (((event.getModifiers() & Event.META_MASK) != Event.META_MASK)
                && (selected != null)) {
            dragSelections(dx, dy);
        }

        lastX = x;
        lastY = y;
    }

    public void mouseMoved(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        // Centres the primary under the pointer. For a 50 by 30 component and pointer (200, 120),
        // the location becomes (175, 105).
        if ((draggingMode) && (selected != null)) {
            Rectangle r = selected.getBounds();
            selected.setLocation(x - r.width / 2, y - r.height / 2);
            repaint();
        }
    }

    /**
     * Resizing changes only the primary. Edges grabbed on the left or top shift the origin and
     * shrink the size by the same amount, so the opposite edge stays put. Dragging the left edge
     * of (100, 100, 50, 30) by dx = -10 gives (90, 100, 60, 30). With no edge flag set, every
     * listed component moves by the offset; with an empty list nothing moves.
     */
    public void dragSelections(int dx, int dy) {
        boolean moving = false;

        if ((selected == null) && (selectedList.size() > 0)) {
            throw new RuntimeException(
                    "NullLayoutEditor.dragSelections: (selected == null)"
                            + " && (selectedList.size() > 0)");
        }

        // This test is false only when selected is null.
        if (selected instanceof Component) {
            Rectangle r = selected.getBounds();

            if (changeWidthAndX && changeHeightAndY) {
                r.x += dx;
                r.y += dy;
                r.width -= dx;
                r.height -= dy;
            } else if (changeWidthAndX && changeHeight) {
                r.x += dx;
                r.width -= dx;
                r.height += dy;
            } else if (changeHeightAndY && changeWidth) {
                r.y += dy;
                r.width += dx;
                r.height -= dy;
            } else if (changeHeight && changeWidth) {
                r.width += dx;
                r.height += dy;
            } else if (changeWidthAndX) {
                r.x += dx;
                r.width -= dx;
            } else if (changeWidth) {
                r.width += dx;
            } else if (changeHeightAndY) {
                r.y += dy;
                r.height -= dy;
            } else if (changeHeight) {
                r.height += dy;
            } else {
                moving = true;
            }

            if (moving) {
                for (int i = 0; i < selectedList.size(); i++) {
                    Component placement = (Component) selectedList
                            .elementAt(i);
                    r = placement.getBounds();
                    r.x += dx;
                    r.y += dy;
                    placement.setBounds(r);
                }
            } else {
                selected.setBounds(r);
            }
        }
        repaint();
    }

    public int getGridSize() {
        return gridSize;
    }

    public void setGridSize(int newSize) {
        gridSize = newSize;
    }

    /**
     * Rounds each bound to the nearest multiple of gridSize, with halves rounding up. With
     * gridSize 10: x = 104 gives 100, x = 105 gives 110, and width 47 gives 50. Integer division
     * truncates toward zero, so x = -7 gives 0, and gridSize 1 leaves every value unchanged.
     */
    public void snapToGrid(Component c) {
        Rectangle b = c.getBounds();
        b.x = (b.x + gridSize / 2) / gridSize * gridSize;
        b.y = (b.y + gridSize / 2) / gridSize * gridSize;
        b.width = (b.width + gridSize / 2) / gridSize * gridSize;
        b.height = (b.height + gridSize / 2) / gridSize * gridSize;
        c.setBounds(b);
    }

    /**
     * Left empty so the editor paints no background of its own; only its two layers draw.
     */
    public void paintComponent(Graphics g) {
    }

    /**
     * Demo with a null nodeView: a button placed at fixed bounds on the component panel, and a
     * window whose closing exits through the launcher.
     */
    public static void main(String[] arg) {
        JFrame frame = new JFrame("Testing Component Editor");
        NullLayoutEditor ce = new NullLayoutEditor(null);

        JButton b = new JButton("Test");
        b.setBounds(100, 100, 50, 30);

        JPanel componentPanel = ce.getComponentPanel();
        componentPanel.add(b);

        frame.getContentPane().add(ce, BorderLayout.CENTER);

        WindowAdapter closer = new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                launcher.systemExit();
            }
        };
        frame.addWindowListener(closer);
        frame.setBounds(100, 100, 500, 300);
        frame.setVisible(true);
    }

    public void setDraggingEnabled(boolean draggingEnabled) {
        this.draggingEnabled = draggingEnabled;
    }

    public boolean isDraggingEnabled() {
        return draggingEnabled;
    }
}
