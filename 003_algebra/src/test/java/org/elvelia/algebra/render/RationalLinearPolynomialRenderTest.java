/*
 * Checks that the polynomial and equation renderers size and draw their output. More terms must
 * give a wider image, and an equation with an empty side must still render wider than one side
 * alone.
 */
package org.elvelia.algebra.render;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.polynomial.RationalLinearEquation;
import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.junit.Test;

public class RationalLinearPolynomialRenderTest {

	@Test
	public void drawsEveryTerm() {
		RationalLinearPolynomial one = new RationalLinearPolynomial();
		one.plus(new RationalLinearTerm(1, 2, new Parameter("x")));
		// three is built from a clone of one, with two more terms added below.
		RationalLinearPolynomial three = (RationalLinearPolynomial) one.clone();
		three.plus(new RationalLinearTerm(6, 2, new Parameter("y")));
		// A term given no parameter.
		three.plus(new RationalLinearTerm(5, 3, null));

		RationalLinearPolynomialRender small = new RationalLinearPolynomialRender(one);
		small.performRender();
		RationalLinearPolynomialRender big = new RationalLinearPolynomialRender(three);
		big.performRender();
		// Three terms must take more than twice the width of one.
		assertTrue(big.getSize().width > 2 * small.getSize().width);

		BufferedImage image = (BufferedImage) big.getImage();
		// Counts pixels with nonzero alpha, that is, pixels that were actually drawn on the image.
		int inked = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) >>> 24) != 0) inked++;
		// More than 50 inked pixels shows the terms were drawn and not only measured.
		assertTrue(inked > 50);
	}

	@Test
	public void anEquationWithAnEmptySideStillRenders() {
		RationalLinearPolynomial lhs = new RationalLinearPolynomial();
		lhs.plus(new RationalLinearTerm(1, 2, new Parameter("x")));
		RationalLinearEquationRender render = new RationalLinearEquationRender(
			new RationalLinearEquation(lhs, new RationalLinearPolynomial()));
		// The equation must be wider than its left side alone, so the rest of the equation still
		// takes room even when the right side is empty.
		assertTrue(render.getSize().width > new RationalLinearPolynomialRender(lhs).getSize().width);
	}
}
