package org.elvelia.algebra.engine;

/**
 * A named variable. The name is kept as given; two parameters are equal when their names are.
 */
public class Parameter extends Expression
{
	private String name;

	public Parameter(String name)
	{
		this.name = name;
	}

	public String getParameterName()
	{
		return name;
	}

	/**
	 * Gives the bound value, or a copy of this parameter when the list does not bind it.
	 */
	public Expression evaluate(ParameterList list)
	{
		AlgebraValue value = null;
		if (list != null) {
			// The lookup ignores case, so Parameter("X") takes the value bound to x.
			value = list.getValue(name);
		}
		if (value != null) return value;
		// Returns a copy rather than this, so the result shares no node with the tree being
		// evaluated.
		return (Expression) clone();
	}

	public String getString()
	{
		return name;
	}

	public Object clone()
	{
		return new Parameter(name);
	}

	public boolean equals(Expression compare)
	{
		return equals((Object) compare);
	}

	public boolean equals(Object compare)
	{
		// Names are compared with case here, unlike in ParameterList. X and x are unequal
		// parameters but bind the same value.
		return (compare instanceof Parameter) &&
			name.equals(((Parameter) compare).name);
	}

	public int hashCode()
	{
		return name.hashCode();
	}
}
