/*
 * Abstract ExpressionNode base for linear polynomials, where subclasses must supply clone, and the
 * default getString and Expression equality return null and false.
 */
package org.elvelia.algebra.polynomial;

import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.ExpressionNode;

public abstract class LinearPolynomial extends ExpressionNode
{
   public String getString()
   {
      return null;
   }
	public abstract Object clone();
	public boolean equals(Expression compare)
	{
		return false;
	}
	public static void main(String[] argv)
	{
		
	}

}
