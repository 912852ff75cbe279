/*
 * Drives a SimpleLPG panel in a frame through one scenario, doing all Swing work on the event
 * thread and checking the results on the test thread. The scenario adds a piece, moves the x
 * slider onto it, and edits a piece's slope in the input window opened from the symbolic view. It
 * then deletes a piece, stretches the x axis by dragging, and checks that overlapping pieces raise
 * a single "Not a function" warning. Helpers search the component tree by type and text and poll
 * for dialogs.
 */
package org.elvelia.rttapplets.piecewise;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.elvelia.graphfunction.engine.LinearSegment;
import org.elvelia.graphfunction.ui.TenthsValueSlider;
import org.elvelia.graphfunction.ui.symbolicview.SegmentInputPane;
import org.junit.After;
import org.junit.Test;

public class SimpleLPGTest {

    /**
     * Set on the event thread by the first step and read later from the test thread.
     */
    SimpleLPG lpg;
    JFrame frame;

    @After
    public void tearDown() {
        // Disposes every window, including dialogs and the input frame, so a later test does not
        // find windows left over from this one.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) windows[i].dispose();
    }

    /**
     * Depth-first search that returns the first component of the given type, in child order, or
     * null if none matches. A null text matches on type alone; otherwise a button's text must
     * equal it or a label's text must start with it.
     */
    static Component find(Container c, Class type, String text) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i]) && (text == null
                    || cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText())
                    || cs[i] instanceof JLabel && ((JLabel) cs[i]).getText().startsWith(text))) return cs[i];
            if (cs[i] instanceof Container) {
                Component found = find((Container) cs[i], type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each try first runs an empty task through invokeAndWait, so events already queued, such as
     * showing a dialog, are handled before looking. It then waits 100 ms; with 50 tries this gives
     * about 5 seconds before returning null.
     */
    static Dialog dialog(String title, int tries) throws Exception {
        for (; tries > 0; tries--) {
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof Dialog && windows[i].isShowing()
                        && title.equals(((Dialog) windows[i]).getTitle())) return (Dialog) windows[i];
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * An exception or failed assertion inside r comes back wrapped in InvocationTargetException,
     * which fails the test.
     */
    void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test(timeout = 60000)
    public void piecesAreEditedTracedAndCheckedAsAFunction() throws Exception {
        onEdt(new Runnable() { public void run() {
            lpg = new SimpleLPG();
            frame = new JFrame();
            frame.getContentPane().add(lpg);
            frame.setSize(800, 500);
            frame.setVisible(true);
        }});
        onEdt(new Runnable() { public void run() {
            // a new piece continues the selected function; the slider moves x onto it
            ((AbstractButton) find(lpg, AbstractButton.class, "New Piece")).doClick();
            assertEquals(2, lpg.pw1.getSegmentCount());
            ((TenthsValueSlider) find(lpg, TenthsValueSlider.class, null)).setValue(72);
        }});
        // A slider value of 72 stands for x = 7.2.
        assertEquals(7.2, lpg.getVariable().getValue(), 1e-9);
        assertSame(lpg.pw1.getSegment(1), lpg.pw1.getSelectedSegment());
        // The new piece continues the function, so at x = 7.2 it gives y = 5.
        assertEquals(5, lpg.pw1.yval(7.2), 1e-9);
        assertNotNull(lpg.modelWindow.getImage());

        // clicking the first piece in the symbolic view opens the input window on it
        final LinearSegment first = lpg.pw1.getSegment(0);
        onEdt(new Runnable() { public void run() {
            // The first piece is found by the start of its equation text, and its listeners are
            // called directly instead of through the event queue.
            JLabel piece = (JLabel) find(lpg, JLabel.class, "y = 1.0 x");
            MouseListener[] ls = piece.getMouseListeners();
            for (int i = 0; i < ls.length; i++) ls[i].mouseClicked(new MouseEvent(piece, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            // The click opens the "Edit Piece" frame; the first text field in its input pane is
            // the one used as the slope.
            SegmentInputPane pane = (SegmentInputPane) find(findInputFrame(), SegmentInputPane.class, null);
            JTextField slope = (JTextField) find(pane, JTextField.class, null);
            slope.setText("2");
            // This fires the field's action listeners as if Enter had been pressed.
            slope.postActionEvent();
        }});
        assertSame(first, lpg.pw1.getSelectedSegment());
        assertEquals(2, first.getSlope(), 1e-9);

        // Delete removes the selected piece
        onEdt(new Runnable() { public void run() {
            ((AbstractButton) find(lpg, AbstractButton.class, "Delete")).doClick();
        }});
        assertEquals(1, lpg.pw1.getSegmentCount());
        // The piece removed was the first one, selected by the edit, so the remaining piece starts
        // at x = 5.
        assertEquals(5, lpg.pw1.getSegment(0).getXMin(), 1e-9);

        // X Scale stretches the x axis only
        onEdt(new Runnable() { public void run() {
            lpg.scaleButtonX.doClick();
            mouse(MouseEvent.MOUSE_PRESSED, 100);
            mouse(MouseEvent.MOUSE_DRAGGED, 200);
            mouse(MouseEvent.MOUSE_RELEASED, 200);
            ((AbstractButton) find(lpg, AbstractButton.class, "Axis Labels")).doClick();
        }});
        double origin = lpg.getGraphArea().getCoordinateSystem().getOriginOffsetDisplay().getX();
        // Stretching keeps the origin pixel fixed, so the scale is multiplied by the ratio of the
        // distances from it. For example, with the origin at pixel 50 the scale is 7 * 150 / 50 =
        // 21.
        assertEquals(7 * (200 - origin) / (100 - origin), lpg.getGraphArea().getCoordinateSystem().getScale().getX(), 1e-6);
        assertEquals(7, lpg.getGraphArea().getCoordinateSystem().getScale().getY(), 1e-9);
        assertTrue(lpg.labelDialog.isVisible());

        // two pieces over one x: one warning for the run of failures
        LinearSegment over = new LinearSegment(6, 8);
        lpg.pw1.add(over);
        // Setting x from the test thread lands on the overlap; the warning is awaited for up to 50
        // tries.
        lpg.getVariable().setValue(7.0);
        Dialog warning = dialog("Not a function", 50);
        assertNotNull(warning);
        warning.dispose();
        lpg.getVariable().setValue(7.5);
        // x = 7.5 is still in the same run of failures, so no second warning may appear within
        // about 1 second.
        assertNull(dialog("Not a function", 10));
    }

    /**
     * Returns the first JFrame titled "Edit Piece", whether or not it is showing, or null.
     */
    Container findInputFrame() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JFrame && "Edit Piece".equals(((JFrame) windows[i]).getTitle())) return (JFrame) windows[i];
        }
        return null;
    }

    void mouse(int id, int x) {
        // All drags happen at height 100; only x changes.
        lpg.graph.dispatchEvent(new MouseEvent(lpg.graph, id, 0, 0, x, 100, 1, false, MouseEvent.BUTTON1));
    }
}
