/*
 * Moves an atom along prescribed uniformly accelerated motion, computing position and velocity on
 * each axis from the time elapsed since t0. An axis with zero initial velocity and zero
 * acceleration keeps its current position. If at least one axis moves, the atom's geometry and
 * both velocity components are set.
 */
package org.elvelia.collisions.engine;

public class CCDefaultPositionChanger implements CCElementPositionChanger {
  float t0;
  float x0, AX, VX0;
  float y0, AY, VY0;
  boolean doX, doY;
  public CCDefaultPositionChanger(float t0, float x0, float VX0, float AX,
                                  float y0, float VY0, float AY){
    this.t0 = t0;
    this.x0 = x0;
    this.AX = AX;
    this.VX0 = VX0;
    this.y0 = y0;
    this.AY = AY;
    this.VY0 = VY0;
    // An axis moves only if its acceleration or initial velocity is non-zero.
    doX = Math.abs(AX) > 0.0f || Math.abs(VX0) > 0.0f;
    doY = Math.abs(AY) > 0.0f || Math.abs(VY0) > 0.0f;
  }
  public void setPositions(JWorldElement element){
    JPartWorld world = element.getWorldModel();
    JAtom atom = (JAtom)element;
    // The world's calculation time is divided by 1000, taking milliseconds to seconds.
    float time = world.getCalculateTime()/1000.0f;
    float dt = time - t0;
    float cx = atom.getX();
    float cy = atom.getY();
    boolean wasChanges = false;
    float vx = 0.0f;
    float vy = 0.0f;
    if(doX) {
      // Standard kinematics; e.g. x0 = 0, VX0 = 2, AX = 4 and dt = 1.5 give cx = 0 + 3 + 4.5 = 7.5
      // and vx = 8.
      cx = x0 + VX0*dt + AX*dt*dt/2.0f;
      vx = VX0 + AX*dt;
      wasChanges = true;
    }
    if(doY) {
      cy = y0 + VY0*dt + AY*dt*dt/2.0f;
      vy = VY0 + AY*dt;
      wasChanges = true;
    }
    // When only one axis moves, the other axis still has its velocity set to zero, while its
    // position is kept.
    if(wasChanges) {
      try {
        atom.setGeometry(cx, cy, atom.getR());
        atom.setVx(vx);
        atom.setVy(vy);
      } catch (Exception e){}
    }
  }
}
