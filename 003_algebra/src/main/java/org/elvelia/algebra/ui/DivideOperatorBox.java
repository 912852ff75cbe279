/*
 * Displays a division as a fraction. The operator label is removed, the first operand is centred
 * above the second, and paintComponent draws a 3 pixel bar between them. fixSize replaces the row
 * layout of BinaryOperatorBox with this stacked one.
 */
package org.elvelia.algebra.ui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import org.elvelia.algebra.engine.BinaryOperator;
import org.elvelia.algebra.engine.DivideOperator;

public class DivideOperatorBox extends BinaryOperatorBox {
    private Stroke lineStroke = new BasicStroke(3.0f);

    public DivideOperatorBox() {
        this(new DivideOperator());
    }

    public DivideOperatorBox(BinaryOperator function) {
	super(function);
	System.out.println("DivideOperatorBox here");
	remove(operatorString);
    }

    public void
    fixSize() {
	child1.fixSize();
	child2.fixSize();
	Dimension size1 = child1.getSize();
	Dimension size2 = child2.getSize();

	int stringWidth = 30;
	// operands are stacked with a 10 pixel gap for the fraction bar
	int height  = size1.height + size2.height + 10 + MARGINX * 2;
	// With children of 40 by 20 and 60 by 30, the box is 70 by 70, the numerator sits at (15, 5)
	// and the denominator at (5, 35).
	int width = size1.width > size2.width ? size1.width : size2.width;
	width += MARGINY * 2;

	Dimension boxSize = new Dimension(width, height);

	setSize(boxSize);
	setPreferredSize(boxSize);

	child1.setLocation  ((width -  size1.width)/ 2, MARGINY);
	child2.setLocation  ((width -  size2.width)/ 2, MARGINY + size1.height + 10);
    }

    public void
    paintComponent(Graphics g) {
	super.paintComponent(g);

	Graphics2D g2 = (Graphics2D) g;
	Stroke savedStroke =  g2.getStroke();

	g2.setStroke(lineStroke);
	// The bar sits 4 pixels below the numerator, at y 29 in the example above. The saved stroke is
	// put back afterwards so later painting with this Graphics keeps its normal stroke.
	int ypos = MARGINY + (int)child1.getSize().getHeight() + 4;
	g2.draw(new Line2D.Double(MARGINX, ypos, getWidth() - MARGINX, ypos));

	g2.setStroke(savedStroke);
    }
}
