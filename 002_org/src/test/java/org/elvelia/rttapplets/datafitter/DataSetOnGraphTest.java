/*
 * Checks a DataSet shown in a GraphWindow: finding a point at a pixel, dragging it with mouse
 * events sent straight to the window, removing it by pixel, and keeping a DataSetTable's selected
 * row in step with which point is selected.
 */
package org.elvelia.rttapplets.datafitter;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.elvelia.graph.ui.GraphWindow;
import org.junit.Test;

public class DataSetOnGraphTest {

    GraphWindow window = new GraphWindow();
    DataSet data = new DataSet();

    /**
     * Sends a button-1 event with click count 1 at pixel (x, y) straight to the window, so no real
     * screen or input is needed.
     */
    void mouse(int id, int x, int y) {
        window.dispatchEvent(new MouseEvent(window, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void aPointIsFoundAtItsPixelAndDraggedToTheWorldPointUnderTheMouse() {
        window.setSize(200, 200);
        window.getDefaultGraphArea().getCoordinateSystem().setScale(new Point2D.Double(10, 10));
        // With 10 pixels per unit and the origin at pixel (20, 180), world (2, 3) maps to x = 20 +
        // 2*10 = 40 and y = 180 - 3*10 = 150.
        window.getDefaultGraphArea().getCoordinateSystem().setOriginOffsetDisplay(new Point2D.Double(20, 180));
        data.addPoint(1, 1);
        DataPoint p = data.addPoint(2, 3);
        window.add(data);

        // world (2,3) is pixel (40,150)
        assertSame(p, data.findPoint(new Point(43, 152)));
        // This pixel is 8 pixels right of the point and must count as a miss, while (43, 152) is
        // close enough to hit it.
        assertNull(data.findPoint(new Point(48, 150)));

        mouse(MouseEvent.MOUSE_PRESSED, 41, 151);
        assertEquals(1, data.getFirstSelectedIndex());
        mouse(MouseEvent.MOUSE_DRAGGED, 63, 131);
        mouse(MouseEvent.MOUSE_RELEASED, 63, 131);
        // The point follows the mouse itself, not the 1-pixel grab offset: x = (63 - 20) / 10 =
        // 4.3 and y = (180 - 131) / 10 = 4.9.
        assertEquals(4.3, p.getX(), 1e-9);
        assertEquals(4.9, p.getY(), 1e-9);

        // The point is removed at its new pixel, which leaves only (1, 1).
        data.removePoint(new Point(63, 131));
        assertEquals(1, data.getSize());
    }

    @Test
    public void theTableRowFollowsTheSelectedPointRowZeroIncluded() {
        data.addPoint(1, 1);
        data.addPoint(2, 2);
        DataSetTable table = new DataSetTable(data);
        data.getPoint(1).select();
        assertEquals(1, table.table.getSelectedRow());
        data.getPoint(0).select();
        assertEquals(0, table.table.getSelectedRow());
        data.addPoint(3, 3);
        // Adding a point must not move or clear the selected row.
        assertEquals(0, table.table.getSelectedRow());
        data.getPoint(0).deselect();
        assertEquals(-1, table.table.getSelectedRow());
    }
}
