/*
 * Models a force with a fixed vector, stored as X and Y projections, and draws that vector next to
 * a world element. paint scales the projections and hands them to paintForce, which converts them
 * to pixels, maps them through the world's coordinate tuner and picks an arrow shape from
 * drawMode, optionally adding a magnitude label and an attached icon. isPointInside repeats the
 * same geometry to hit-test the arrow. Dragging runs startDrag, then doDrag (also called by
 * endDrag): startDrag saves the current vector in oldPrX/oldPrY, and doDrag either sets the vector
 * from the pointer or keeps the saved direction and changes only the length. Most icon setters
 * call clearIcon first, so that one kind of attachment replaces another.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.math.BigInteger;
import java.net.URL;

import javax.swing.ImageIcon;

import org.elvelia.collisions.ui.CCCoordinateTuner;
import org.elvelia.collisions.ui.GUIPanel;
import org.elvelia.collisions.ui.PassiveElement;
import org.elvelia.collisions.ui.PassiveQTImage;
import org.elvelia.collisions.ui.PassiveQTMovie;
import org.elvelia.swing.util.ArrowsDrawer;

public class CCConstantForce extends CCForce {

    /**
     * Force components, converted to pixels with JPartWorld.getPxFromCm when drawn; oldPrX/oldPrY
     * hold the direction that drag mode 7 keeps, set by startDrag or setDraggingConstantDirection.
     */
    float projectionX,
          projectionY,
          oldPrX,
          oldPrY;

    /**
     * Value 6 makes doDrag set the vector freely and value 7 makes it keep the saved direction;
     * getDragMode reports 4 instead whenever the force is not draggable.
     */
    int dragMode = 6;

    /**
     * Read only by drawMode 2, where it adds two edge lines to the arrowhead.
     */
    protected boolean pressedState = false;

    /**
     * Only swingIcon is painted, and only when qtIcon and qtMovie are both null and the element is
     * a JAtom.
     */
    protected ImageIcon swingIcon = null;
    protected PassiveQTImage qtIcon = null;
    protected PassiveQTMovie qtMovie = null;
    /**
     * Pixel size used to draw swingIcon centred on (x2, y2) in paintForce.
     */
    protected int iconWidth,
                  iconHeight;

    private boolean showForceNumber = true;

    /**
     * Property names listed for serialization; colour, drawMode and the icons are not among them.
     */
    public static String[] propertiesToSerialize =
    {
        "projectionX",
        "projectionY",
        "dragMode",
        "showForceNumber"
    };

    /**
     * Leaves both projections at zero, which paint skips and which setMagnitude cannot rescale.
     */
    public CCConstantForce()
    {
    }

    /**
     * New forces get a fixed purple colour.
     */
    public CCConstantForce(float projectionX, float projectionY)
    {
        this.projectionX = projectionX;
        this.projectionY = projectionY;
        setColor(new Color(150, 75, 200));
    }

    /**
     * Copies the vector, draw mode, colour, attachments and label flag, but not dragMode,
     * pressedState or the saved drag direction. Each attachment setter calls clearIcon, so if the
     * source held more than one kind, only the last one set here (the QT movie) survives.
     */
    public CCConstantForce(CCConstantForce ff)
    {
        this(ff.getProjectionX(), ff.getProjectionY());
        setDrawMode(ff.getDrawMode());
        setColor(ff.getColor());
        if(ff.getIcon() != null)
            setIcon(ff.getIcon(), ff.getIconWidth(), ff.getIconHeight());
        if(ff.getQTIcon() != null)
            setQTIcon(ff.getQTIcon());
        if(ff.getQTMovie() != null)
            setQTMovie(ff.getQTMovie());
        setShowForceNumber(ff.getShowForceNumber());
    }

    public float getProjectionX()
    {
        return projectionX;
    }

    public float getProjectionY()
    {
        return projectionY;
    }

    /**
     * These overloads ignore their argument and return the stored projection, so a subclass can
     * override them to vary the value by state or element.
     */
    public float getProjectionX(boolean checkState)
    {
        return getProjectionX();
    }

    public float getProjectionY(boolean checkState)
    {
        return getProjectionY();
    }

    public float getProjectionX(JWorldElement element)
    {
        return getProjectionX();
    }

    public float getProjectionY(JWorldElement element)
    {
        return getProjectionY();
    }

    public void setProjectionX(float projectionX)
    {
        this.projectionX = projectionX;
    }

    public void setProjectionY(float projectionY)
    {
        this.projectionY = projectionY;
    }

    /**
     * Euclidean length of the vector, e.g. 5 for projections (3, 4).
     */
    public float getMagnitude()
    {
        return (float) Math.sqrt(getProjectionX()*getProjectionX() + getProjectionY()*getProjectionY());
    }

    /**
     * Rescales both components by m divided by the current length, keeping the direction. For (3,
     * 4) and m = 10, w is 2, so the result is (6, 8). A negative m is ignored, and a zero vector
     * stays zero because it has no direction.
     */
    public void setMagnitude(float m)
    {
        if(m<0)
            return;
        float d = getMagnitude();
        if(d > 0)
        {
            float w = m/d;
            setProjectionX(w*getProjectionX());
            setProjectionY(w*getProjectionY());
        }
    }

    /**
     * Always true here; paintForce fills shapes when active and only outlines them otherwise.
     */
    public boolean isActive()
    {
        return true;
    }

    /**
     * Draws nothing when both components are under 1e-3, and scales the vector by
     * forceScaleForDraw before it reaches paintForce.
     */
    public void paint(Graphics g, JWorldElement element)
    {
        if(g == null)
            return;

        if(Math.abs(projectionX) < 1.0e-3 && Math.abs(projectionY) < 1.0e-3)
            return;

        paintForce(g, projectionX*forceScaleForDraw, projectionY*forceScaleForDraw, element);
    }

    /**
     * Works in world coordinates until each point is passed through the world-to-panel tuner. (x1,
     * y1) ends up as the arrow's far end and (x2, y2) as the end at the element; the icon is later
     * centred on (x2, y2).
     */
    private void paintForce(Graphics g, float prX, float prY, JWorldElement element)
    {
        if(g == null || world == null)
            return;

        int[] xpol = new int[4];
        int[] ypol = new int[4];

        // The colour is saved here and restored at the end; the font is restored only after a
        // label is drawn.
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setColor(getColor());
        float xf = element.getX();
        float yf = element.getY();

        // getDrawProjection is the identity here, so a subclass can change drawn lengths without
        // changing the stored vector.
        prX = getDrawProjection(prX);
        prY = getDrawProjection(prY);

        prX = JPartWorld.getPxFromCm(prX);
        prY = JPartWorld.getPxFromCm(prY);

        // Pixel length of the arrow, used below to turn fixed pixel sizes into multiples of the
        // components.
        float d = (float) Math.sqrt(prX*prX + prY*prY);

        int   x1, y1, x2, y2;

        // A vector shorter than half a pixel gets a fixed-size triangle marker instead of an
        // arrow. w scales the components to length l, e.g. d = 0.25 gives w = 24. When d is
        // exactly zero, the direction is replaced by (0, 1) so the marker still has a shape.
        if(Math.round(d) == 0)
        {
            xpol = new int[4];
            ypol = new int[4];

            float l = (float) 6;
            float w;

            if(d != 0)
                w = l/d;
            else
            {
                w = l;
                prX = 0;
                prY = 1;
            }

            // The three triangle vertices are 2*l away from the element: one along the vector and
            // two offset by the swapped components.
            x1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf + 2*prX*w));
            y1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf + 2*prY*w));
            x2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf - 2*prY*w));
            y2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf - 2*prX*w));
            float x3 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf + 2*prY*w));
            float y3 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf + 2*prX*w));
            xpol[0] = JPartWorld.round(x1);
            ypol[0] = JPartWorld.round(y1);
            xpol[1] = JPartWorld.round(x2);
            ypol[1] = JPartWorld.round(y2);
            xpol[2] = JPartWorld.round(x3);
            ypol[2] = JPartWorld.round(y3);

            if(isActive())
                g.fillPolygon(xpol, ypol, 3);
            else
                g.drawPolygon(xpol, ypol, 3);
        }
        else
        {
            // For a JAtom outside mode 3, moves the anchor back along the vector by getR(), so the
            // tip stops getR() from the centre on the side the force comes from.
            if(element instanceof JAtom && drawMode != 3)
            {
                float w = ((JAtom) element).getR()/d;
                xf -= prX*w;
                yf -= prY*w;
            }

            // Outside mode 3, the arrow runs from the anchor minus the vector to the anchor, so it
            // points into the element.
            x1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf - prX));
            y1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf - prY));
            x2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf));
            y2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf));

            // l is a six-pixel size for the arrowhead, and w = l/d turns it into a multiple of the
            // pixel components.
            float l = 6;
            float w = l/d;

            // Draws one triangle with its apex at (x2, y2) and its base across (x1, y1), offset by
            // l in each direction.
            if(drawMode == 0)
            {
                w = l/d;
                xpol[0] = x2;
                ypol[0] = y2;
                xpol[1] = JPartWorld.round(x1 + prY*w);
                ypol[1] = JPartWorld.round(y1 + prX*w);
                xpol[2] = JPartWorld.round(x1 - prY*w);
                ypol[2] = JPartWorld.round(y1 - prX*w);
                if(isActive())
                    g.fillPolygon(xpol, ypol, 3);
                else
                    g.drawPolygon(xpol, ypol, 3);
            }
            else if(drawMode == 1)
            {
                // When active, lines from the tip to offsets 0, 2, 4 and 6 on each side fan out to
                // shade a wedge; otherwise only the two edge lines are drawn.
                if(isActive())
                {
                    for(int i = 0; i <= l; i+=2)
                    {
                        w = i/d;
                        g.drawLine(x2, y2, JPartWorld.round(x1 + prY*w), JPartWorld.round(y1 + prX*w));
                    }

                    for(int i = 0; i <= l; i+=2)
                    {
                        w = i/d;
                        g.drawLine(x2, y2, JPartWorld.round(x1 - prY*w), JPartWorld.round(y1 - prX*w));
                    }
                }
                else
                {
                    w = l/d;
                    g.drawLine(x2, y2, JPartWorld.round(x1 - prY*w), JPartWorld.round(y1 - prX*w));
                    g.drawLine(x2, y2, JPartWorld.round(x1 + prY*w), JPartWorld.round(y1 + prX*w));
                }
            }
            else if(drawMode == 2)
            {
                // Fills a four-point head anchored at the tip in the force colour, then draws the
                // wedge lines over it in orange.
                w = l/d;
                xpol[0] = JPartWorld.round(x2 + prY*w/2);
                ypol[0] = JPartWorld.round(y2 + prX*w/2);
                xpol[1] = JPartWorld.round(x2 - prY*w/2);
                ypol[1] = JPartWorld.round(y2 - prX*w/2);
                xpol[2] = JPartWorld.round(x2 - prY*w - prX*w);
                ypol[2] = JPartWorld.round(y2 - prX*w + prY*w);
                xpol[3] = JPartWorld.round(x2 + prY*w - prX*w);
                ypol[3] = JPartWorld.round(y2 + prX*w + prY*w);

                g.fillPolygon(xpol, ypol, 4);
                g.setColor(new Color(255, 128, 0));

                if(isActive())
                {
                    for(int i = 0; i <= l; i+=2)
                    {
                        w = i/d;
                        g.drawLine(x2, y2, JPartWorld.round(x1 + prY*w), JPartWorld.round(y1 + prX*w));
                    }

                    for(int i = 0; i <= l; i+=2)
                    {
                        w = i/d;
                        g.drawLine(x2, y2, JPartWorld.round(x1 - prY*w), JPartWorld.round(y1 - prX*w));
                    }
                }
                else
                    w = l/d;

                if(isPressedState())
                {
                    g.drawLine(x2, y2, JPartWorld.round(x1 - prY*w), JPartWorld.round(y1 - prX*w));
                    g.drawLine(x2, y2, JPartWorld.round(x1 + prY*w), JPartWorld.round(y1 + prX*w));
                }
            }
            else if(drawMode == 3)
            {
                // Mode 3 draws outward from the anchor to the anchor plus the vector. (x11, y11)
                // and (x12, y12) end the X-only and Y-only components, and (x21, y21) and (x22,
                // y22) are both the anchor.
                x1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf + prX));
                y1 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf + prY));
                x2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf));
                y2 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf));

                int x11 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf + prX));
                int y11 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf));

                int x21 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf));
                int y21 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf));

                int x12 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf));
                int y12 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf + prY));

                int x22 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneX(xf));
                int y22 = JPartWorld.round(world.getWorldToPanelCoordinateTuner().tuneY(yf));

                // A push force is drawn from the mirror of the tip about the anchor (2*x2 - x1) to
                // the anchor, so its head touches the element instead of pointing away from it.
                if(isPushForce())
                {
                    if(isActive())
                        ArrowsDrawer.fillArrow(g, 2*x2-x1, 2*y2-y1, x2, y2, 2*l+1, 2*l, 4*l);
                    else
                        ArrowsDrawer.drawArrow(g, 2*x2-x1, 2*y2-y1, x2, y2, 2*l+1, 2*l, 4*l);
                }
                else
                {
                    if(isActive())
                        ArrowsDrawer.fillArrow(g, x2, y2, x1, y1, 2*l+1, 2*l, 4*l);
                    else
                        ArrowsDrawer.drawArrow(g, x2, y2, x1, y1, 2*l+1, 2*l, 4*l);

                    // components are drawn only when both of them have a non-zero length
                    if(world.getShowForceComponents() && getShowForceComponents() && getMagnitude() > 0.0F
                    && (x21 != x11 || y21 != y11) && (x22 != x12 || y22 != y12))
                    {
                        ArrowsDrawer.fillDashedArrow(g, x21, y21, x11, y11, 2, 2*l, 2);
                        ArrowsDrawer.fillDashedArrow(g, x22, y22, x12, y12, 2, 2*l, 2);
                    }
                }

                // The label needs both this force's flag and the world's flag, and it is skipped
                // for a zero magnitude.
                if(showForceNumber && world.getShowForceNumber())
                {
                    g.setFont(new Font("Serif", Font.PLAIN, 12));
                    // Offsets are measured with the 12-point Serif metrics, while the string
                    // itself is drawn later in 14-point bold sansserif.
                    FontMetrics tempFontM = g.getFontMetrics();
                    float mag = getMagnitude();
                    if(mag > 0)
                    {
                        int xText = x1;
                        int yText = y1;
                        String strTemp = GUIPanel.df.format(mag);
                        if(world.getShowUnitLabels())
                            strTemp += " "+world.getUnitLabel(8);

                        // For a push force the label sits at the mirrored tail. Along each axis it
                        // is centred when the component rounds to zero and otherwise moved away
                        // from the arrow. For example, prX > 0 right-aligns the text with a
                        // six-pixel gap.
                        if(isPushForce())
                        {
                            xText = 2*x2 - x1;
                            yText = 2*y2 - y1;

                            if(Math.round(prY) == 0)
                                yText += tempFontM.getHeight()/2;
                            else if(prY < 0)
                                yText -= 3;
                            else if(prY > 0)
                                yText += tempFontM.getHeight();

                            if(Math.round(prX) == 0)
                                xText -= tempFontM.stringWidth(strTemp)/2;
                            else if(prX<0)
                                xText += 3;
                            else if(prX>0)
                                xText = xText-tempFontM.stringWidth(strTemp)-6;
                        }
                        else
                        {
                            // For a pull force the label starts at the arrow end (x1, y1); it is
                            // shifted only for negative or near-zero components, so text for
                            // positive ones grows away from the tip.
                            if(Math.round(prY) == 0)
                                yText += (tempFontM.getHeight()-6)/2;
                            else if(prY < 0)
                                yText += tempFontM.getHeight()-6;

                            if(Math.round(prX) == 0)
                                xText -= tempFontM.stringWidth(strTemp)/2;
                            else if(prX<0)
                                xText = xText-tempFontM.stringWidth(strTemp)-3;
                        }
                        //font bold
                        g.setFont(new Font("sansserif", Font.BOLD, 14));
                        g.drawString(strTemp, xText, yText);
                        g.setFont(oldFont);
                    }
                }
            }
            else
            {
                // Any other draw mode gets a bare line from tail to tip.
                g.drawLine(x1, y1, x2, y2);
            }
        }

        // Of the three attachment kinds, only the swing icon is painted here, scaled to iconWidth
        // by iconHeight and centred on (x2, y2).
        if(swingIcon != null || qtIcon != null || qtMovie != null)
        {
            if(qtIcon == null && qtMovie == null)
            {
                if(element instanceof JAtom)
                    g.drawImage(swingIcon.getImage(),
                        Math.round(x2 - iconWidth/2), Math.round(y2 - iconHeight/2),
                        iconWidth,
                        iconHeight, null);
            }
            else if(qtMovie != null)
            {
            }
        }
        // Restores the colour saved on entry so later painting is unaffected.
        g.setColor(oldColor);
    }

    /**
     * Builds the arrow in world coordinates without the tuner, shifting the anchor and choosing
     * the mode 3 direction the same way paintForce does.
     */
    public boolean isPointInside(float px, float py, JWorldElement element)
    {
        float xf = element.getX();
        float yf = element.getY();

        float prX = getDrawProjection(projectionX);
        float prY = getDrawProjection(projectionY);

        prX = JPartWorld.getPxFromCm(prX);
        prY = JPartWorld.getPxFromCm(prY);

        // A vector under 0.05 pixels per component falls back to the JAtom's own hit test, and
        // never hits for other elements.
        if(JPartWorld.round(prX*10) == 0 && JPartWorld.round(prY*10) == 0)
        {
            if(element instanceof JAtom)
                return element.isPointInside(px, py);
            else
                return false;
        }

        // Pixel length used to scale the band's half-width of l; the early return above keeps it
        // nonzero.
        float d = (float) Math.sqrt(prX*prX + prY*prY);

        if(element instanceof JAtom && drawMode != 3)
        {
            float w = ((JAtom) element).getR()/d;
            xf -= prX*w;
            yf -= prY*w;
        }

        float x1 = xf - prX;
        float y1 = yf - prY;
        float x2 = xf;
        float y2 = yf;

        float l = 6;
        float w = l/d;

        if(drawMode == 3)
        {
            x1 = xf + prX;
            y1 = yf + prY;
            x2 = xf;
            y2 = yf;
        }

        // Corners of a band around the segment, offset by l on each side at both ends; a hit
        // requires both distance checks against its edges to report inside.
        float x00 = x2 + prY*w;
        float y00 = y2 - prX*w;
        float x01 = x2 - prY*w;
        float y01 = y2 + prX*w;
        float x10 = x1 + prY*w;
        float y10 = y1 - prX*w;
        float x11 = x1 - prY*w;
        float y11 = y1 + prX*w;

        JPartWorld.Distance2Line d1 = JPartWorld.caclulateDistanceToLine(px, py, x00, y00, x10, y10, true);
        JPartWorld.Distance2Line d2 = JPartWorld.caclulateDistanceToLine(px, py, x11, y11, x10, y10, true);
        if(d1.inside && d2.inside)
            return true;
        else
            return false;

    }

    /**
     * The vector is saved only when a component rounds to a nonzero hundredth, so a force dragged
     * to nothing keeps its last real direction. The coordinates are not used.
     */
    public void startDrag(int x, int y)
    {
        if(Math.round(projectionX*100) != 0 || Math.round(projectionY*100) != 0)
        {
            oldPrX = projectionX;
            oldPrY = projectionY;
        }
    }

    public void doDrag(CCCoordinateTuner tuner, int x, int y, JWorldElement element)
    {
        if(getDragMode() == 6){
            // Pointer coordinates go through the caller's tuner, if any, then through the world's
            // panel-to-world tuner.
            float velOriginX = tuner == null ? (float) x : (float) tuner.tuneX(x);
            float velOriginY = tuner == null ? (float) y : (float) tuner.tuneY(y);

            if(world != null)
            {
                velOriginX = (float) world.getPanelToWorldCoordinateTuner().tuneX(velOriginX);
                velOriginY = (float) world.getPanelToWorldCoordinateTuner().tuneY(velOriginY);
            }

            // Offset from the element to the pointer, converted from pixels to the stored units.
            float pX = JPartWorld.getCmFromPx(velOriginX - element.getX());
            float pY = JPartWorld.getCmFromPx(velOriginY - element.getY());

            // An impulse force converts the dragged length to its stored scale before the vector
            // is set.
            if(this instanceof CCImpulseForce)
            {
                pX = ((CCImpulseForce) this).getRealProjection(pX);
                pY = ((CCImpulseForce) this).getRealProjection(pY);
            }

            // Outside mode 3 the arrow points into the element, so the pointer marks the tail and
            // the offset is negated.
            if(getDrawMode() != 3)
            {
                pX = -pX;
                pY = -pY;
            }

            float pM = (float) Math.sqrt(pX*pX + pY*pY);

            // Clamps the length and keeps the direction; with maxMagnitude 5, a drag to (6, 8) is
            // stored as (3, 4).
            if(maxMagnitude > 0 && pM > maxMagnitude)
            {
                pX *= maxMagnitude/pM;
                pY *= maxMagnitude/pM;
            }
            setProjectionX(pX);
            setProjectionY(pY);
        }else if(getDragMode() == 7)
	{
            // In mode 7 the caller's tuner is not applied to the raw coordinates; it only chooses
            // between the two branches below.
            float velOriginX = (float) x;
            float velOriginY = (float) y;

            if(world != null)
            {
                velOriginX = (float) world.getPanelToWorldCoordinateTuner().tuneX(x);
                velOriginY = (float) world.getPanelToWorldCoordinateTuner().tuneY(y);
            }

            float pX = JPartWorld.getCmFromPx(velOriginX - element.getX());
            float pY = JPartWorld.getCmFromPx(velOriginY - element.getY());

            // Ignores a pointer that falls on the opposite side of the saved direction on either
            // axis, and ignores every drag when no direction was saved. With mode 0, oldPrX = 2
            // and pX = -3, the test gives 6, which is positive, so the drag is accepted.
            int drawSign = getDrawMode() != 3 ? -1 : 1;
            if(drawSign * pX * oldPrX < 0 || drawSign * pY * oldPrY < 0
            || (Math.round(oldPrX*100) == 0 && Math.round(oldPrY*100) == 0))
		return;

            // Without a tuner, only the length follows the pointer and the direction stays as it
            // is (or is restored below).
            if(tuner == null)
            {
                if(this instanceof CCImpulseForce)
                {
                    pX = ((CCImpulseForce) this).getRealProjection(pX);
                    pY = ((CCImpulseForce) this).getRealProjection(pY);
                }

                if(getDrawMode() != 3)
                {
                    pX = -pX;
                    pY = -pY;
                }

                float pM = (float) Math.sqrt(pX*pX + pY*pY);

                if(maxMagnitude > 0 && pM > maxMagnitude)
                {
                    pM = maxMagnitude;
                }

                // restore the remembered direction of a vanished force before scaling it
                if(Math.round(projectionX*100) == 0 && Math.round(projectionY*100) == 0)
                {
                    setProjectionX(oldPrX);
                    setProjectionY(oldPrY);
                }
                setMagnitude(pM);
            }
            else
            {
		// With a tuner, the length snaps to whole multiples of the smallest integer step along the
		// saved direction. For oldPr (0.6, 0.4), units are (6, 4), the gcd is 2 and the step is
		// (3, 2) with length √13 ≈ 3.61; a pointer length of 10 rounds to 3 steps, about 10.82.
		float tunerUnit = 1;
                int unitsX	= Math.round(10*oldPrX/tunerUnit);
                int unitsY	= Math.round(10*oldPrY/tunerUnit);
                BigInteger tempI = new BigInteger(Integer.toString(unitsX));
                BigInteger tempI2 = tempI.gcd(new BigInteger(Integer.toString(unitsY)));
                // The gcd is zero only when both unit counts are zero; using 1 then avoids
                // dividing by zero.
                if(tempI2.signum() == 0)
                    tempI2 = BigInteger.ONE;
                int minUnitsX	= unitsX/tempI2.intValue();
                int minUnitsY	= unitsY/tempI2.intValue();
                float tunerDiagUnit = (float) Math.sqrt(minUnitsX*minUnitsX + minUnitsY*minUnitsY);

                float pM = (float) Math.sqrt(pX*pX + pY*pY);
                if(maxMagnitude > 0 && pM > maxMagnitude)
                {
                    pM = maxMagnitude;
                }

                // A zero step length means no direction is known, so the length becomes zero.
                if(tunerDiagUnit != 0)
                    pM = Math.round(pM/tunerDiagUnit)*tunerDiagUnit;
                else
                    pM = 0;

                // If the current vector has vanished, it is rebuilt from the pointer offset,
                // rounded on each axis to multiples of the step components; otherwise the snapped
                // length is applied to the current direction.
                if(Math.round(projectionX*100) == 0 && Math.round(projectionY*100) == 0)
                {
                    pX = Math.round(drawSign*pX/minUnitsX)*minUnitsX;
                    pY = Math.round(drawSign*pY/minUnitsY)*minUnitsY;
                    setProjectionX(pX);
                    setProjectionY(pY);
                }
                else
                    setMagnitude(pM);
            }
        }
    }

    public void endDrag(CCCoordinateTuner tuner, int x, int y, JWorldElement element)
    {
        // The release point is applied exactly like a drag step, so the final vector matches the
        // last pointer position.
        doDrag(tuner, x, y, element);
    }

    public int getDragMode()
    {
        // A non-draggable force reports 4, which neither doDrag branch handles, so dragging leaves
        // it unchanged.
        if(draggable)
    	    return dragMode;

        return 4;
    }

    public void setDragMode(int dragMode)
    {
        this.dragMode = dragMode;
    }

    public void setPressedState(boolean pressedState)
    {
        this.pressedState = pressedState;
    }

    public boolean isPressedState()
    {
        return pressedState;
    }

    /**
     * Identity hooks: paint and isPointInside pass lengths through getDrawProjection, and doDrag
     * uses CCImpulseForce's getRealProjection for impulse forces.
     */
    public float getDrawProjection(float f)
    {
        return f;
    }

    public float getRealProjection(float f)
    {
        return f;
    }

    /**
     * setDraggingConstantDirection
     *
     * @param x float
     * @param y float
     */
    public void setDraggingConstantDirection(float x,
                                             float y)
    {
        // Sets the direction that drag mode 7 keeps, as startDrag does, but without the nonzero
        // check.
        oldPrX  = x;
        oldPrY  = y;
    }

    /**
     * setQTMovie
     *
     * @param qtMovie PassiveQTMovie
     */
    public void setQTMovie(PassiveQTMovie qtMovie)
    {
        // Drops every other attachment first, and binds the movie to the GUI panel when a world
        // model exists.
        clearIcon();
        this.qtMovie = qtMovie;
        if(qtMovie != null && getWorldModel() != null)
            qtMovie.setComponent(getWorldModel().getGUIPanel());
    }

    /**
     * setQTIcon
     *
     * @param qtIcon PassiveQTImage
     */
    public void setQTIcon(PassiveQTImage qtIcon)
    {
        clearIcon();
        this.qtIcon     = qtIcon;
        if(qtIcon != null)
        {
            // The image's rotation is taken from the projections at the time it is attached.
            qtIcon.setRotateAngle(getProjectionX(), getProjectionY());
            if(getWorldModel() != null)
                qtIcon.setComponent(getWorldModel().getGUIPanel());
        }
    }

    /**
     * setQTIcon
     *
     * @param url String
     */
    public void setQTIcon(String url)
    {
        // Tries the string as an absolute URL and falls back to a resource under images/ next to
        // PassiveElement. If neither resolves, it returns with every attachment already cleared.
        clearIcon();
        URL newUrl = null;
        ImageIcon swingIconNew = swingIcon;

        try
        {
            boolean isOrigURL = true;

            try
            {
                newUrl = new URL(url);
            }
            catch(Exception e)
            {
                isOrigURL = false;
                newUrl = PassiveElement.class.getResource("images/"+url);
            }
            if(newUrl == null)
                return;

            GUIPanel gui = getWorldModel().getGUIPanel();
	    Image gssi = gui == null ? null : gui.getGUIPanelStaticImage();

            // The image is created from the same path form that resolved, either the raw URL or
            // the images/ resource path.
            if(!isOrigURL)
                qtIcon = (PassiveQTImage) PassiveElement.createQTImage("images/"+url, 0, 0, gssi, 0);
            else
                qtIcon = (PassiveQTImage) PassiveElement.createQTImage(url, 0, 0, gssi, 0);
            if(qtIcon != null)
                qtIcon.setComponent(gui);

            swingIconNew = null;
        }
        catch(Exception e)
        {
            // Any failure is printed and swallowed, and the force is left with whatever was set
            // before the exception.
            e.printStackTrace();
        }
        swingIcon = swingIconNew;

    }

    /**
     * setIcon
     *
     * @param icon ImageIcon
     * @param width int
     * @param height int
     */
    public void setIcon(ImageIcon icon, int width, int height)
    {
        // Wraps the given icon's Image in a new ImageIcon after clearing other attachments, so a
        // copied force does not share the ImageIcon object.
        clearIcon();
        swingIcon = new ImageIcon(icon.getImage());
        setIconSize(width, height);
    }

    /**
     * setIcon
     *
     * @param url String
     */
    public void setIcon(String url, int width, int height)
    {
        // Clears only qtIcon; any QT movie stays. If loading fails, the previous swing icon is
        // kept, but the size is updated in both cases.
        qtIcon = null;
        ImageIcon swingIconNew = null;
        try
        {
            URL newUrl;
            try
            {
                newUrl = new URL(url);
            }
            catch(Exception e)
            {
                newUrl = PassiveElement.class.getResource("images/"+url);
            }

            swingIconNew = new ImageIcon(newUrl);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            swingIconNew = null;
        }

        if(swingIconNew != null)
	    swingIcon  = swingIconNew;
	setIconSize(width, height);
    }

    /**
     * setIconSize
     *
     * @param width int
     * @param height int
     */
    public void setIconSize(int width, int height)
    {
        // Pixel dimensions used when painting the swing icon; nothing here checks them against the
        // image's own size.
        iconWidth   = width;
        iconHeight  = height;
    }

    /**
     * getIconHeight
     *
     * @return int
     */
    public int getIconHeight()
    {
        return iconHeight;
    }

    /**
     * getIconWidth
     *
     * @return int
     */
    public int getIconWidth()
    {
        return iconWidth;
    }

    /**
     * clearIcon
     */
    public void clearIcon()
    {
        // Flushes the swing image's resources before dropping it, then drops both QT references,
        // leaving the force with no attachment.
        if(swingIcon != null)
        {
            swingIcon.getImage().flush();
            swingIcon   = null;
        }
        qtIcon      = null;
        qtMovie     = null;
    }


    /**
     * getIcon
     *
     * @return ImageIcon
     */
    public ImageIcon getIcon()
    {
        return swingIcon;
    }

    /**
     * getQTIcon
     *
     * @return PassiveQTImage
     */
    public PassiveQTImage getQTIcon()
    {
        return qtIcon;
    }

    /**
     * getQTMovie
     *
     * @return PassiveQTMovie
     */
    public PassiveQTMovie getQTMovie()
    {
        return qtMovie;
    }

    /**
     * setShowForceNumber
     *
     * @param b boolean
     */
    public void setShowForceNumber(boolean b)
    {
        // Works together with the world's own flag; paintForce draws the magnitude label only in
        // draw mode 3 and only when both are set.
        showForceNumber = b;
    }

    /**
     * getShowForceNumber
     *
     * @return boolean
     */
    public boolean getShowForceNumber()
    {
        return showForceNumber;
    }

}
