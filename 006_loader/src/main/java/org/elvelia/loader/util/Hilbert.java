/*
 * Stores values in a tree keyed by sequences of objects, where each node holds an optional value
 * and a map from one key to a child node. set and get walk a key array from the root, one element
 * per level, so set(v, {a, b}) puts v in the node reached by a then b and creates missing nodes,
 * while get returns null when any step is missing. Array lookups copy the keys into a per-instance
 * list under a lock, and the recursive walk consumes that list from the front.
 */
package org.elvelia.loader.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Hilbert
{

	/**
	 * Children keyed by one path element; each value is expected to be a Hilbert node.
	 */
	private HashMap map = new HashMap();
	private Object value = null;
	private Vector indexList = new Vector();

	public Hilbert()
	{
	}
	
	public boolean isEmpty()
	{
		return map.isEmpty();
	}
	
	public boolean containsKey(Object key)
	{
		return map.containsKey(key);
	}
	
	public boolean containsValue(Object value)
	{
		return map.containsValue(value);
	}
	
	/**
	 * An empty array resolves to this node, so set(v, new Object[0]) stores v here.
	 */
	public void set(Object value, Object[] indexArray)
	{
		Hilbert h = getHilbert(indexArray, true);
		h.value = value;
	}

	public Object get(Object[] indexArray)
	{
		Hilbert h = getHilbert(indexArray, false);
		return h == null ? null : h.value;
	}
	
	public Set keySet(Object[] indexArray)
	{
		Hilbert h = getHilbert(indexArray, false);
		return h == null ? null : h.map.keySet();
	}

	public Set keySet()
	{
		return map.keySet();
	}

	public void putAll(Map m)
	{
		map.putAll(m);
	}
	
	public Collection getValues(Object[] indexArray)
	{
		Hilbert h = getHilbert(indexArray, false);
		return h == null ? null : h.getValues();
	}

	/**
	 * Collects only the non-null values of direct children; grandchildren are not visited.
	 */
	public Collection getValues()
	{
		Iterator it = map.values().iterator();
		Vector values = new Vector();
		Hilbert h;
		Object v;
		while(it.hasNext())
			if((v = (h = (Hilbert)it.next()).value) != null)
				values.add(v);
		return values;
	}

	public Hilbert getHilbert(Object index)
	{
		return getHilbert(index, false, 
				hilbertClassCache == null ? 
						(hilbertClassCache = classForName("org.elvelia.loader.util.Hilbert")) 
						: hilbertClassCache);
	}

	public Hilbert getHilbert(Object index, Hilbert referenceHilbert)
	{
		return getHilbert(index, true, referenceHilbert.getClass());
	}
	
	public Hilbert getHilbert(Object index, boolean create)
	{
		return getHilbert(index, create, 
				hilbertClassCache == null ? 
						(hilbertClassCache = classForName("org.elvelia.loader.util.Hilbert")) 
						: hilbertClassCache);
	}

	/**
	 * Creates the missing child through the given class's no-argument constructor; if either
	 * caught exception occurs, nothing is stored and null is returned.
	 */
	protected Hilbert getHilbert(Object index, boolean create, Class hilbertClass)
	{
		Hilbert h = (Hilbert)map.get(index);
		if(create && h == null)
			try
			{
				map.put(index, h = (Hilbert)hilbertClass.newInstance());
			}
			catch(InstantiationException ie)
			{
			}
			catch(IllegalAccessException iae)
			{
			}
		return h;
	}
	
	public Hilbert getHilbert(Object[] indexArray)
	{
		return getHilbert(indexArray, false);
	}

	public Hilbert getHilbert(Object[] indexArray, boolean create)
	{
		Hilbert h;
		synchronized(indexList)
		{
			indexList.clear();
			indexList.addAll(Arrays.asList(indexArray));
			h = getHilbert(indexList, create);
		}
		
		return h;
	}
	
	/**
	 * Removes the head of the list before descending, so each level sees only the remaining keys;
	 * nodes created on this path are always plain Hilbert instances.
	 */
	protected Hilbert getHilbert(Vector indexList, boolean create)
	{
		if(indexList.size() > 0)
		{
			Object index = indexList.get(0);
			indexList.removeElementAt(0);
			Hilbert h = (Hilbert)map.get(index);
			if(h == null)
			{
				if(!create)
					return null;
				map.put(index, h = new Hilbert());
			}
			return h.getHilbert(indexList, create);
		}
		return this;
	}
	
	static Class hilbertClassCache; 

	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
