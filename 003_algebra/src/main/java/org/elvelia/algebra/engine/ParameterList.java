package org.elvelia.algebra.engine;

import java.util.Hashtable;

/**
 * Binds parameter names to numbers for evaluation. Names are matched without regard to case, so X
 * and x are the same parameter.
 */
public class ParameterList
{
	private Hashtable values = new Hashtable();

	public void setValue(String name, double value)
	{
		// Stored lower-cased, and getValue lower-cases too. Setting a name again replaces the
		// earlier value.
		values.put(name.toLowerCase(), Double.valueOf(value));
	}

	/**
	 * Returns null for a name that is not bound.
	 */
	public AlgebraValue getValue(String name)
	{
		Double value = (Double) values.get(name.toLowerCase());
		if (value == null) return null;
		// Returns a new AlgebraValue on each call, so changing it leaves the binding as it was.
		return new AlgebraValue(value.doubleValue());
	}
}
