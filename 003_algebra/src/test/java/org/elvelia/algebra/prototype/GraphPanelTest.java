/*
 * Drives a GraphPanel through a function drop, a slider move and a paint. It then checks the value
 * label and the red pixels of the plot.
 */
package org.elvelia.algebra.prototype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JSlider;

import org.elvelia.algebra.parser.Parser;
import org.elvelia.algebra.ui.OperandBox;
import org.elvelia.algebra.ui.SingleXValues;
import org.junit.Test;

public class GraphPanelTest {

	/**
	 * Depth-first search that returns the first component of the given class, or null if none is
	 * found.
	 */
	static Component find(Container c, Class kind) {
		Component[] all = c.getComponents();
		for (int i = 0; i < all.length; i++) {
			if (kind.isInstance(all[i])) return all[i];
			if (all[i] instanceof Container) {
				Component found = find((Container) all[i], kind);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * True when any pixel in the 3 by 3 square around (x, y) is pure red; the square must lie
	 * inside the image.
	 */
	static boolean redNear(BufferedImage image, int x, int y) {
		for (int i = x - 1; i <= x + 1; i++)
			for (int j = y - 1; j <= y + 1; j++)
				if (image.getRGB(i, j) == Color.red.getRGB()) return true;
		return false;
	}

	@Test
	public void sliderSetsXAndTheValuePaneShowsFx() {
		GraphPanel panel = new GraphPanel();
		panel.fgraphwindow.setSize(300, 300);
		// Dispatching the resize by hand fires the listeners that reset the graphs and fit the
		// slider to the new width.
		panel.fgraphwindow.dispatchEvent(new ComponentEvent(panel.fgraphwindow,
			ComponentEvent.COMPONENT_RESIZED));

		// A function dropped into the f(x) slot.
		OperandBox slot = (OperandBox) find(panel, OperandBox.class);
		slot.setOperand(new Parser().parse("x*x - 1"));

		// Slider positions are the window's pixel columns: 30 px per unit from the centre.
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
		panel.fgraphwindow.paint(image.getGraphics());
		JSlider slider = (JSlider) find(panel, JSlider.class);
		// Column 210 is 60 px right of the centre column 150, and 60 / 30 gives x = 2.
		slider.setValue(150 + 60);
		JLabel values = (JLabel) ((SingleXValues) find(panel, SingleXValues.class)).getComponent(0);
		// f(2) = 2*2 - 1 = 3, formatted without decimals.
		assertEquals("x = 2     f(x) = 3", values.getText());
		// The slider keeps the set position after its model is refitted.
		assertEquals(210, slider.getValue());

		// The plot now runs from x = 0 to x = 2, ending in red at column 210, row 150 - 3 * 30.
		panel.fgraphwindow.paint(image.getGraphics());
		assertTrue(redNear(image, 210, 60));
		// x = 1 gives f = 0, so the curve meets the axis row at column 180.
		assertTrue(redNear(image, 180, 150));
		// x = -1 has not been swept.
		assertTrue(!redNear(image, 120, 150));
	}
}
