/*
 * Single-method hook that sets a world element's position directly, as CCDefaultPositionChanger
 * does with prescribed motion.
 */
package org.elvelia.collisions.engine;

public interface CCElementPositionChanger {
  public void setPositions(JWorldElement element);
}
