package org.elvelia.collisions.engine;

/**
 * A point of the world (px), e.g. the centre of mass.
 */
public class CCPoint
{
    private float x, y;

    /**
     * (0, 0), which getCMPoint returns for a world without mass.
     */
    public CCPoint() {
    }

    public CCPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public void setX(float x) { this.x = x; }

    public float getY() { return y; }

    public void setY(float y) { this.y = y; }
}
