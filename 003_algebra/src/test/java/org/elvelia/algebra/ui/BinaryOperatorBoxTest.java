package org.elvelia.algebra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;

import org.elvelia.algebra.engine.AddOperator;
import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.DivideOperator;
import org.elvelia.algebra.engine.Parameter;
import org.junit.Test;

public class BinaryOperatorBoxTest {

	@Test
	public void boxesNestAndMoveOut() {
		AddOperator sum = new AddOperator();
		BinaryOperatorBox box = (BinaryOperatorBox) FunctionBox.createFunctionBox(sum);
		// A null layout, so the box keeps the size it sets itself.
		JPanel table = new JPanel(null);
		table.add(box);
		// The width with both slots empty; the box must come back to it once the slot is emptied.
		int emptyWidth = box.getWidth();

		// A drop on the first slot sets the operand, and the box rebuilds around it.
		box.child1.setOperand(new DivideOperator());
		assertEquals("((? / ?) + ?)", sum.getString());
		BinaryOperatorBox fraction = (BinaryOperatorBox) box.child1.contents;
		assertTrue(fraction instanceof DivideOperatorBox);
		int oneLevelWidth = box.getWidth();
		assertTrue(oneLevelWidth > emptyWidth);

		// A drop deeper down resizes the outer box too.
		fraction = (BinaryOperatorBox) box.child1.contents;
		fraction.child2.setOperand(new AddOperator(new Parameter("x"), new AlgebraValue(2)));
		// AlgebraValue(2) prints as 2.0.
		assertEquals("((? / (x + 2.0)) + ?)", sum.getString());
		assertTrue(box.getWidth() > oneLevelWidth);
		// A box in a slot shows its contents, here the x.
		assertTrue(((BinaryOperatorBox) fraction.child2.contents).child1.contents.getComponent(0).getWidth() > 0);

		// A box moved out of a slot leaves it empty; one moved off the table leaves the table.
		((BinaryOperatorBox) box.child1.contents).moved();
		assertNull(sum.getFirstOperand());
		assertEquals(emptyWidth, box.getWidth());
		box.moved();
		assertEquals(0, table.getComponentCount());
	}

	@Test
	public void paletteBoxesStay() {
		AlgebraPalette palette = new AlgebraPalette();
		int count = palette.getComponentCount();
		((FunctionBox) palette.getComponent(1)).moved();
		assertEquals(count, palette.getComponentCount());
	}
}
