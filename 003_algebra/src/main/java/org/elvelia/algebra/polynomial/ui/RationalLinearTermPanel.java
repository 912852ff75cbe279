/*
 * JPanel subclass that adds no components or behaviour of its own.
 */
package org.elvelia.algebra.polynomial.ui;

import javax.swing.JPanel;

public class RationalLinearTermPanel  extends JPanel{

	public RationalLinearTermPanel (){
		super();
	}
}
