/*
 * Accepts a target world element when a named no-argument method on it returns a value equal to
 * another named method's result on a fixed source element. Both methods are looked up by name with
 * reflection on each filter call. Any failure is printed and counts as no match.
 */
package org.elvelia.collisions.engine;

import java.lang.reflect.Method;

public class JPropertyFilter extends JWorldElementFilter{
	
	private String methodSource;
	private String methodTarget;
	private Method getPropertySource;
	
	/**
	 * Names of the fields that hold the two method names.
	 */
	public static String [] propertiesToSerialize = 
		{"methodSource", "methodTarget"}; 
	
	/**
	 * Leaves the method names null, so a later setElemSource fails the lookup and
	 * getPropertySource stays null.
	 */
	public JPropertyFilter(){ }
	public JPropertyFilter(
			JWorldElement elemSource, String methodSource, String methodTarget){
		super(elemSource);
		this.methodSource = methodSource;
		this.methodTarget = methodTarget;
		updatePropertySourceMethod();		
	}
	public void setElemSource(JWorldElement elemSource){
		super.setElemSource(elemSource);
		updatePropertySourceMethod();
	}
	private void updatePropertySourceMethod(){
	 	// elemSource must be non-null here, since this call sits outside the try block.
	 	Class sourceClass = elemSource.getClass();
	 		
	 	try {
	 		getPropertySource = sourceClass.getMethod(methodSource, null);	 			
	 	} catch (Exception e){
	 		getPropertySource=null;
	 		System.out.println("JPropertyFilter <init> Exception " + e);
	 	}
	}
	public boolean filter(JWorldElement elemTarget){
		try {
			Class targetClass = elemTarget.getClass();
	 		Method getPropertyTarget = targetClass.getMethod(methodTarget, null);
	 		Object propertyValueTarget = getPropertyTarget.invoke(elemTarget,null);
	 		
		 	Class sourceClass = elemSource.getClass();
	 		Method getPropertySource = sourceClass.getMethod(methodSource, null);
	 		Object propertyValueSource = getPropertySource.invoke(elemSource, null);	
	 		System.out.println("filter:" + propertyValueSource + " = " + propertyValueTarget);
	 		// The source value's equals decides the match: Integer 3 against Integer 3 matches,
	 		// while Integer 3 against Long 3 does not; a null source value throws and ends as
	 		// false.
	 		if (propertyValueSource.equals(propertyValueTarget)){
	 			return true;
	 		} else {
	 			return false;
	 		}
		} catch (Exception e){e.printStackTrace();}
		return false;		
	}
	
}
