/*
 * Drives AreaModelToolBox by clicking its buttons, looked up by their labels in the buttons map,
 * and by clicking tiles of an AreaModelView. It checks how the slope and the intercept change and
 * which buttons are enabled. toolBox connects a view five tiles wide, the tool box and a list in
 * which f is selected.
 */
package org.elvelia.graphfunction.ui.modelview;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.LinearFunction;
import org.junit.Test;

public class AreaModelToolBoxTest
{
	@Test
	public void tileButtonsChangeTheLineAndTheEraserErasesTiles()
	{
		LinearFunction f = new LinearFunction(1, 2);
		AreaModelView view = new AreaModelView();
		AreaModelToolBox box = toolBox(f, view);

		((AbstractButton) box.buttons.get("m/2")).doClick();
		((AbstractButton) box.buttons.get("b")).doClick();
		// "m/2" adds 0.5 to the slope and "b" adds 1 to the intercept: 1 becomes 1.5 and 2 becomes
		// 3.
		assertEquals(1.5, f.getSlope(), 1e-9);
		assertEquals(3, f.getYIntercept(), 1e-9);
		assertEquals(5, AreaModelView.getNumBoxesHorizontal(f));  // 2 x tiles, 3 unit tiles
		// Once the five tiles fill the five-tile row, "m" is disabled while "-b" stays enabled.
		assertFalse(((AbstractButton) box.buttons.get("m")).isEnabled());
		assertTrue(((AbstractButton) box.buttons.get("-b")).isEnabled());
		((AbstractButton) box.buttons.get("-m")).doClick();
		// "-m" takes 1 from the slope, from 1.5 to 0.5, and "m" is enabled again.
		assertEquals(0.5, f.getSlope(), 1e-9);
		assertTrue(((AbstractButton) box.buttons.get("m")).isEnabled());

		AbstractButton eraser = (AbstractButton) box.buttons.get("-");
		eraser.doClick();
		assertTrue(eraser.isSelected());
		// A click lands 5 px into the tile with the given index.
		click(view, 0);                                  // the half x tile
		click(view, 1);                                  // a unit tile
		assertEquals(0, f.getSlope(), 1e-9);
		// Erasing the half x tile takes the slope from 0.5 to 0; erasing a unit tile takes the
		// intercept from 3 to 2.
		assertEquals(2, f.getYIntercept(), 1e-9);
		// A second click deselects the eraser.
		eraser.doClick();
		click(view, 1);                                  // normal clicks change nothing
		assertEquals(2, f.getYIntercept(), 1e-9);
	}

	@Test
	public void slopeButtonsComeBackWhenTheSlopeChangesSignAtTheLimit()
	{
		LinearFunction f = new LinearFunction(0.5, 4);   // 1 x tile and 4 unit tiles
		AreaModelToolBox box = toolBox(f, new AreaModelView());

		// A slope of 0.5 and an intercept of 4 already fill the five tiles, so "m" starts
		// disabled.
		assertFalse(((AbstractButton) box.buttons.get("m")).isEnabled());
		((AbstractButton) box.buttons.get("-m")).doClick();
		assertEquals(-0.5, f.getSlope(), 1e-9);
		assertTrue(((AbstractButton) box.buttons.get("m")).isEnabled());
		// After the slope turns negative (0.5 - 1 = -0.5), "m" and "m/2" are enabled again.
		assertTrue(((AbstractButton) box.buttons.get("m/2")).isEnabled());
	}

	/** A tool box on the view of f, with room for 5 tiles across, and f selected. */
	static AreaModelToolBox toolBox(LinearFunction f, AreaModelView view)
	{
		view.setGraphFunction(f);
		// The width holds exactly five tiles, which sets the limit the button checks reach.
		view.setSize(5 * AreaModelView.BOX_SIZE, 90);
		AreaModelToolBox box = new AreaModelToolBox();
		box.setAreaModelView(view);
		GraphFunctionList list = new GraphFunctionList();
		list.add(f);
		box.setGraphFunctionList(list);
		// f is selected only after the list is attached to the tool box.
		list.select(0);
		return box;
	}

	static void click(AreaModelView view, int box)
	{
		// The x is 5 px into tile number box; y 50 lies within the 90 px height.
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0,
			box * AreaModelView.BOX_SIZE + 5, 50, 1, false));
	}
}
