/*
 * Expression subclass whose every operation is empty: evaluate, getString and clone return null,
 * and equals always returns false.
 */
package org.elvelia.algebra.polynomial;

import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.ParameterList;

public class SimpleTerm extends Expression
{

	public SimpleTerm()
	{
	}
	
	public Expression evaluate(ParameterList parameterlist)
	{
		return null;
	}
	
	public String getString()
	{
		return null;
	}
	
	public Object clone()
	{
		return null;
	}
	
	public boolean equals(Expression compare)						   
	{
		return false;
	} 

		
}
