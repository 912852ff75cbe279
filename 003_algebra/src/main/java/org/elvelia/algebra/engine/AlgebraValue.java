package org.elvelia.algebra.engine;

/**
 * A number that may be changed; each change is told to the listeners with this value as source.
 */
public class AlgebraValue extends Expression
{
	/**
	 * Comparisons in equals use this value exactly, with no tolerance.
	 */
	private double value;

	public AlgebraValue(double value)
	{
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
		// Listeners are told even when the new value equals the old one.
		notifyChanged(true);
	}

	public Expression evaluate(ParameterList list)
	{
		// A new value, so changing the result leaves this one unchanged.
		return new AlgebraValue(value);
	}

	public String getString()
	{
		return Double.toString(value);
	}

	public Object clone()
	{
		return new AlgebraValue(value);
	}

	public boolean equals(Expression compare)
	{
		return (compare instanceof AlgebraValue) &&
			((AlgebraValue) compare).value == value;
	}
}
