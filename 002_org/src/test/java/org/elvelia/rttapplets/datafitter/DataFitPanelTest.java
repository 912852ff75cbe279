/*
 * Drives a DataFitPanel through its Swing controls and checks the measure it shows against metric,
 * a direct mean squared error over the points that are switched on. Components are looked up with
 * find, which searches the component tree by type and text. All widget work runs inside
 * invokeAndWait, so it happens on the event thread before the assertions read the panel. tearDown
 * disposes every window, including those the demo mains open.
 */
package org.elvelia.rttapplets.datafitter;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.elvelia.graphfunction.ui.symbolicview.LinearSlopeInterceptInput;
import org.junit.After;
import org.junit.Test;

public class DataFitPanelTest {

    DataFitPanel panel;

    @After
    public void tearDown() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) windows[i].dispose();
    }

    /** The first component of the type whose text (or tool tip) is text, or any with text null. */
    static Component find(Container c, Class type, String text) {
        // Depth-first: each component is tested before its own children, and a match is returned
        // before any later sibling is searched; text null matches the first component of the type.
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i]) && (text == null
                    || cs[i] instanceof AbstractButton && (text.equals(((AbstractButton) cs[i]).getText())
                        || text.equals(((JComponent) cs[i]).getToolTipText()))
                    || cs[i] instanceof JLabel && text.equals(((JLabel) cs[i]).getText()))) return cs[i];
            if (cs[i] instanceof Container) {
                Component found = find((Container) cs[i], type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Mean squared vertical error of the points that are on, against y = m x + b. */
    double metric(double m, double b) {
        // When no point is on, sum and n both stay 0 and the result is NaN.
        double sum = 0;
        int n = 0;
        for (int i = 0; i < panel.data.getSize(); i++) {
            DataPoint p = panel.data.getPoint(i);
            if (!p.isOn) continue;
            sum += Math.pow(p.getY() - (m * p.getX() + b), 2);
            n++;
        }
        return sum / n;
    }

    void click(int x, int y) {
        // dispatchEvent delivers both events synchronously, so the active tool has acted by the
        // time click returns.
        panel.graph.dispatchEvent(new MouseEvent(panel.graph, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        panel.graph.dispatchEvent(new MouseEvent(panel.graph, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test(timeout = 60000)
    public void aTypedLineIsMeasuredAndTheBestFitFollowsThePointsThatAreOn() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            panel = new DataFitPanel();
            JFrame frame = new JFrame();
            frame.getContentPane().add(panel);
            frame.setSize(600, 600);
            frame.setVisible(true);

            // The slope-intercept input holds the slope field in child 1 and the intercept field
            // in child 3; postActionEvent commits each typed value as if Enter were pressed.
            Container si = (Container) find(panel, LinearSlopeInterceptInput.class, null);
            JTextField slope = (JTextField) find((Container) si.getComponent(1), JTextField.class, null);
            JTextField intercept = (JTextField) find((Container) si.getComponent(3), JTextField.class, null);
            slope.setText("-0.3");
            slope.postActionEvent();
            intercept.setText("24.6");
            intercept.postActionEvent();
        }});
        assertEquals(-0.3, panel.curve.getSlope(), 1e-9);
        assertEquals(metric(-0.3, 24.6), panel.fitValue.getValue(), 1e-9);
        // The measure is also shown as a label whose text is fitValue.getValue(3) in
        // Double.toString form.
        assertNotNull(find(panel, JLabel.class, Double.toString(panel.fitValue.getValue(3))));

        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            ((AbstractButton) find(panel, AbstractButton.class, "Show Best Fit")).doClick();
            ((AbstractButton) find(panel, AbstractButton.class, "Show Error Lines")).doClick();
            // switching the first point off changes the metric and the best fit
            panel.table.table.setValueAt(Boolean.FALSE, 0, 0);
        }});
        assertTrue(panel.bestfit.isVisible() && panel.errors.isVisible());
        // With the first point off, the measure for the typed line is the mean over the remaining
        // points only.
        assertEquals(metric(-0.3, 24.6), panel.fitValue.getValue(), 1e-9);
        double best = metric(panel.bestfit.getSlope(), panel.bestfit.getYIntercept());
        // Raising the slope or lowering the intercept by 0.01 must increase the error, a one-sided
        // check that the best fit sits at a minimum.
        assertTrue(best < metric(panel.bestfit.getSlope() + 0.01, panel.bestfit.getYIntercept()));
        assertTrue(best < metric(panel.bestfit.getSlope(), panel.bestfit.getYIntercept() - 0.01));

        // the add and delete tools act on clicks in the graph
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            ((AbstractButton) find(panel, AbstractButton.class, "Add Data Points")).doClick();
            // The panel starts with 9 points; the add click makes 10, and a delete click at the
            // same pixel brings it back to 9.
            click(300, 100);
            assertEquals(10, panel.data.getSize());
            ((AbstractButton) find(panel, AbstractButton.class, "Delete Data Points")).doClick();
            click(300, 100);
            assertEquals(9, panel.data.getSize());
        }});
        // the deleted point no longer counts in the measure
        assertEquals(metric(-0.3, 24.6), panel.fitValue.getValue(), 1e-9);
    }

    @Test(timeout = 60000)
    public void aFlatLineIsMeasuredByItsVerticalErrors() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            panel = new DataFitPanel();
            // Without any frame, setting the curve directly must still update fitValue.
            panel.curve.setSlope(0);
            panel.curve.setYIntercept(23);
        }});
        assertEquals(metric(0, 23), panel.fitValue.getValue(), 1e-9);
    }

    @Test(timeout = 30000)
    public void theDemoMainsShowTheirWidgetsAndPrintThePoints() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture what DataFromXML.main prints, and is
        // restored in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            DataFromXML.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Expects the line printed for the point at x=1.0.
        assertTrue(printed.toString().indexOf("Generating point x=1.0 y= 24.4") >= 0);

        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // Both demo mains open windows on the event thread; the scan below checks only the
            // windows that are showing.
            DataSetTable.main(new String[0]);
            Gauge.main(new String[0]);
        }});
        boolean table = false, gauge = false;
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (!windows[i].isShowing()) continue;
            DataSetTable t = (DataSetTable) find(windows[i], DataSetTable.class, null);
            // table is assigned, not accumulated, so the last showing window that holds a
            // DataSetTable decides it; that table must show 7 rows.
            if (t != null) table = t.table.getRowCount() == 7;
            if (find(windows[i], Gauge.class, null) != null) gauge = true;
        }
        assertTrue(table && gauge);
    }
}
