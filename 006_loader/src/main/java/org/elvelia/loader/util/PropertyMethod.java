/*
 * Binds a bean-style property of a class to its set and get methods, found by reflection, and
 * calls them on a stored or given target object. The constructor resolves both methods once, and
 * later calls reuse them. Errors during invocation are printed and not thrown.
 */
package org.elvelia.loader.util;

import java.lang.reflect.Method;

public class PropertyMethod
{

	protected Method setter; 	/* public set<String> */
	protected Method getter; 	/* public get<String> */
	
	protected Object object;
	protected Class propertyClass;
	protected String propertyName;
	protected String suffix;
	protected Class[] valueClass = new Class[1];	/* represents only one... UGLY */
	/**
	 * Reused as the argument array for setter calls and as the holder of the last get result.
	 */
	protected Object[] value = new Object[1]; 	/* really only one */
	
	public PropertyMethod(Object object, Class valueClass, String propertyName)
	{
		this(object.getClass(), valueClass, propertyName);
		this.object = object;
	}
	
	public PropertyMethod(Class objectClass, Class valueClass, String propertyName)
	{
		if(objectClass == null || valueClass == null || propertyName == null)
			throw new IllegalArgumentException("At least one constructor argument is null");
		propertyClass = objectClass;
		this.valueClass[0] = valueClass;
		// Upper-cases the first character, so property color maps to setColor(valueClass) and
		// getColor(); an empty name makes charAt(0) throw before any lookup.
		suffix = new StringBuffer()
			.append(Character.toUpperCase(propertyName.charAt(0)))
			.append(propertyName.substring(1))
			.toString();
		
		try
		{
			// getMethod matches only public methods with exactly this parameter type; a failure is
			// rethrown as a RuntimeException carrying its text.
			setter = propertyClass.getMethod(
					new StringBuffer().append("set").append(suffix).toString(), 
					this.valueClass);
			getter = propertyClass.getMethod(
					new StringBuffer().append("get").append(suffix).toString(),
					null);
		}
		catch(Exception e)
		{
			throw new RuntimeException( 
					new StringBuffer()
						.append("PropertyMethod: ")
						.append(e).toString());
		}
	}

	public void setObject(Object o)
	{
		object = o;
	}
	
	public Object get()
	{
		return get(object);
	}

	public Object get(Object o)
	{
		try
		{
			// If the call fails, the error is printed and null is returned.
			value[0] = null;
			value[0] = getter.invoke(o, null);
		}
		catch(Exception e)
		{
			System.out.println(
					new StringBuffer()
					.append("PropertyMethod: ")
					.append(e).toString());
		}
		return value[0];
	}

	public void set(Object val)
	{
		set(object, val);
	}
	
	public void set(Object o, Object val)
	{
		value[0] = val;
		try
		{
			setter.invoke(o, value);
		}
		catch(Exception e)
		{
			System.out.println(
					new StringBuffer()
					.append("PropertyMethod: ")
					.append(e).toString());
		}
	}
}
