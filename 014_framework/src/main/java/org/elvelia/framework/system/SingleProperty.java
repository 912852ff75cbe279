package org.elvelia.framework.system;

import java.util.prefs.Preferences;

/**
 * A named setting with a typed value (Integer, Float, Double or Boolean) that is kept in a
 * preferences node under a key.
 */
public class SingleProperty
{
	String name;
	Object value;

	public SingleProperty(String name, int value)
	{
		this(name, new Integer(value));
	}

	public SingleProperty(String name, double value)
	{
		this(name, new Double(value));
	}

	public SingleProperty(String name, float value)
	{
		this(name, new Float(value));
	}

	public SingleProperty(String name, boolean value)
	{
		this(name, new Boolean(value));
	}

	/**
	 * Takes any value; the public constructors box the four types the preferences code handles.
	 */
	SingleProperty(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The value keeps the type it was made with when the new one is of another type.
	 */
	public void setValue(Object value)
	{
		// null is ignored, and so is a value of another class: an Integer given to a Double
		// property keeps the Double.
		if(value != null && (this.value == null || value.getClass() == this.value.getClass())) {
			this.value = value;
		}
	}

	/**
	 * Writes the property's value under key.
	 */
	public static void updateSingleProperty(Preferences node, String key, SingleProperty property)
	{
		updateSingleProperty(node, key, property, false);
	}

	/**
	 * With onlyIfAbsent, a value already stored under key is kept and read into the property
	 * instead, so stored settings outlive the defaults a program starts with.
	 */
	public static void updateSingleProperty(Preferences node, String key, SingleProperty property, boolean onlyIfAbsent)
	{
		Object value = property.value;
		// A value already stored is read back, with the current value as the fallback if it does
		// not parse.
		if(onlyIfAbsent && node.get(key, null) != null) {
			if(value instanceof Integer) property.value = new Integer(node.getInt(key, ((Integer)value).intValue()));
			else if(value instanceof Float) property.value = new Float(node.getFloat(key, ((Float)value).floatValue()));
			else if(value instanceof Double) property.value = new Double(node.getDouble(key, ((Double)value).doubleValue()));
			else if(value instanceof Boolean) property.value = new Boolean(node.getBoolean(key, ((Boolean)value).booleanValue()));
			// Nothing is written when a value is already stored.
			return;
		}
		// A value of any other type writes nothing.
		if(value instanceof Integer) node.putInt(key, ((Integer)value).intValue());
		else if(value instanceof Float) node.putFloat(key, ((Float)value).floatValue());
		else if(value instanceof Double) node.putDouble(key, ((Double)value).doubleValue());
		else if(value instanceof Boolean) node.putBoolean(key, ((Boolean)value).booleanValue());
	}
}
