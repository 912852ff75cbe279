/*
 * Keeps two float values together in public, mutable fields.
 */
package org.elvelia.collisions.engine;

public class FloatPair
{
  public float val1, val2;

  public FloatPair(float _val1, float _val2)
  {
     val1 = _val1;
     val2 = _val2; 
  }
}
