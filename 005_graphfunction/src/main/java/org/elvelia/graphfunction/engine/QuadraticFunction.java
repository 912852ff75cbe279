package org.elvelia.graphfunction.engine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

import javax.swing.JOptionPane;

import org.elvelia.graph.engine.CoordinateSystem;
import org.elvelia.graph.engine.Cursorable;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graphfunction.ui.ResourceLoader;

public class QuadraticFunction extends DefaultGraphFunction 
implements Cursorable
{
    public final static int FORM_POLYNOM	= 10;
    public final static int FORM_ROOT	            = 11;
    public final static int FORM_VERTEX	            = 12;
    

    // Direct form: y = a x^2 + b x + c
    private double coeffA	= 0.0;
    private double coeffB	= 0.0;
    private double coeffC	= 0.0;

     // Vertex form: y = a (x - h)^2 + k
    private double vertexX;

    // Root form: d(x-r1)(x-r2)
    private double root1;
    private double root2;
    private boolean rootsSwapped = false;

    private int coeffPrecision              = 100; // 2 decimal places
    private double coeffInterval            = 0.1;
    // Used internally for hit testing and updating
    // original values on mouse drag. This represents state
    // of this object right after a mousePressed operation. 
    protected QuadraticFunction savedQG;
    protected Shape curve;
    protected boolean needCurveUpdate = true;
    private Point2D.Double clickLocation;
    protected boolean showVertexPoint       = false;
    protected boolean showRootPoints        = false;
    private boolean processingError         = false;
    private boolean boxShown                = false;
    private int cursorWidth                 = 15;
    private int cursorHeight                = 8;
    
    public QuadraticFunction()
    {
	    this( 1.0, 0.0, 0.0 );
    }
    
    public QuadraticFunction(double a, double b, double c)
    {
        this(a,b,c,Color.black,FORM_POLYNOM);
    }
    
    public QuadraticFunction(double a, double b, double c,
        Color inColor, int inExpressionForm)
    {
        super(inColor,inExpressionForm);

        // setCoeffs works out the vertex before the roots, and both use the coefficients just set.
        // Every setter must keep that order.
        setCoeffs(a,b,c);   // order is important: a, then vertex, then rootForm

        dragMode = new DragMode( 1 );

        clickLocation = new Point2D.Double();

        
        // The cursor size query can throw on some platforms. The default sizes are kept then.
        try {
            // Use smaller drag cursors when the platform's best
            // cursor size is small.
            Dimension d = Toolkit.getDefaultToolkit().getBestCursorSize(30,30);
            if (d.height <= 16 || d.width <= 16) {
                this.cursorWidth = 8;
                this.cursorHeight = 8;
            }
        }
        catch (Exception e){
        }
              
    }
            
    public double getCoeffA() { 
        return coeffA; 
    }
    public double getCoeffB() { 
        return coeffB; 
    }
    public double getCoeffC() { 
        return coeffC; 
    }

    public void setCoeffs(double a, double b, double c)
    {
        coeffA = a;
        coeffB = b;
        coeffC = c;
        
        calculateVertex();
        calculateRoots();
        
        needCurveUpdate = true;
	    notifyChange();
    }
    
    public boolean isShowVertexPoint()
    {
        return showVertexPoint;
    }

    public void setShowVertexPoint(boolean showVertexPoint)
    {
        this.showVertexPoint = showVertexPoint;
    }
    
    /**
     * Modes 6 to 9 are the same drag values that mouseDragged handles (6 and 7 move, 8 and 9
     * stretch). Every other mode clears the cursor.
     */
    protected void changeCursor() {
        int mode = this.getDragMode().getValue();
                        
        if (mode == 0) {
            this.setCursor(null);
        }
        
        if (mode == 10
            || mode == 11)
        {
            this.setCursor(null);
        }
        else if (mode == 6) {
            this.setCursor(ResourceLoader.getCursorImage(
                "images/hmove.gif", "horizontal drag cursor", cursorWidth, cursorHeight));
        } else if (mode == 8) {
            this.setCursor(ResourceLoader.getCursorImage(
                "images/hstretch.gif", "horizontal drag cursor", cursorWidth, cursorHeight));
         } else if (mode == 7) {
            this.setCursor(ResourceLoader.getCursorImage(
                "images/vmove.gif", "vertical drag cursor", cursorWidth, cursorHeight));
        } else if (mode == 9) {
            this.setCursor(ResourceLoader.getCursorImage(
                "images/vstretch.gif", "vertical drag cursor", cursorWidth, cursorHeight));
         } else {
            this.setCursor(null);
        }
    }
    
    public void setCoeffA(double a) { 
        coeffA = a;
        
        calculateVertex();
        calculateRoots();
        
	    needCurveUpdate = true;
	    notifyChange();
    }
    
    public void setCoeffB(double b) { 
        coeffB = b;
        
        calculateVertex();
        calculateRoots();
        
	    needCurveUpdate = true;
	    notifyChange();
    }

    /**
     * c does not move the vertex x (-b/2a), so only the roots are recomputed.
     */
    public void setCoeffC(double c) { 
        coeffC = c;
        
        calculateRoots();
        
	    needCurveUpdate = true;
	    notifyChange();
    }
    
    /**
     * Negating all three coefficients gives -y, a reflection across the x axis.
     */
    public void reflectX()
    {
        setCoeffs( -coeffA, -coeffB, -coeffC );
    }
    
    /**
     * Replacing x with -x only flips the sign of b.
     */
    public void reflectY()
    {
        setCoeffB( -coeffB );
    }
    
    public void update( )
    {
	needCurveUpdate = true;
    }

    /**
     * The caller's colour and stroke are restored before returning, because this Graphics2D is
     * shared.
     */
    public void draw(Graphics2D g)
    {
        // Save state of caller's Graphics2D.
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();

        super.draw(g);
        
        if (curve == null) {
        	needCurveUpdate = true;
        }
        
        if (needCurveUpdate){
            updateCurve(g);
	    needCurveUpdate = false;
        } 

        if (isSelected()){
            g.setStroke(getSelectedLineStroke());
        } else {
            g.setStroke(getLineStroke());
        }

        g.setColor(getColor());
        if (curve != null) {
            g.draw(curve);
        }
        
        if (isSelected()) {            
            drawImportantPoints(g);
        }

        // Restore caller's Graphics2D state.
        g.setColor(oldColor);
        g.setStroke(oldStroke);
    }

    private void drawImportantPoints(Graphics2D g) 
    {
        if (!showVertexPoint && !showRootPoints) {
            // no points will be drawn
            return;
        }
        
        // Points are labelled only in the form that shows them, and vertex points take priority
        // over roots.
        if (showVertexPoint && this.getExpressionForm() == QuadraticFunction.FORM_VERTEX) {
            drawPointCoordinates(g,this.getVertexX(), this.getVertexY());
        }
        else if (showRootPoints && 
            this.getExpressionForm() == QuadraticFunction.FORM_ROOT
            && this.hasRoots()
            )
        {
            double r = getRoot1();
            drawPointCoordinates(g,r, yval(r));
            r = getRoot2();
            drawPointCoordinates(g,r, yval(r));
        }
    }

    /**
     * Hit test. The point counts as near unless the curve lies entirely above or entirely below a
     * band of about 3 pixels around the cursor at both x - 3px and x + 3px. A steep curve crossing
     * the band between those two x values still counts as a hit.
     */
    public boolean isPointInProximity(Point location) {
        // remember Graph Locations are in Display coordinates... they count pixels
        // but need to find the closest y value in problem coordinates
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();

        Point2D coordScale = cs.getScale();

        Point2D.Double locationWorld = new Point2D.Double();
        // need a range around yPos to take care of accuracy problems...
        double deltaXWorld = 3/coordScale.getX();
        double deltaYWorld = 3/coordScale.getY();

        cs.transformToWorld(location,locationWorld);

        double leftSideYvalWorld = yval(locationWorld.x-deltaXWorld);
        double rightSideYvalWorld = yval(locationWorld.x+deltaXWorld);
        
        boolean retval;
        if (leftSideYvalWorld < locationWorld.y-deltaYWorld
                && rightSideYvalWorld < locationWorld.y-deltaYWorld
                ||  leftSideYvalWorld > locationWorld.y+deltaYWorld
                && rightSideYvalWorld > locationWorld.y+deltaYWorld
        ) {
            retval = false;
        } else {
            retval = true;
        }
        
        return retval;
    }

    /**
     * clickLocation and savedQG are the fixed reference for the whole drag. Every drag step is
     * computed from this saved state, not the current one, so rounding does not pile up.
     */
    public boolean mousePressed(Point location)
    {
        super.mousePressed(location);
        
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();
        cs.transformToWorld(location,clickLocation);

        // Preserve this object's state so it can be restored as necessary during
        // the mouseDragged operation. When lines are redrawn
        // as the mouse pointer moves, this object's state needs to be
        // reverted to the way it was when the button was first pressed --
        // having an extra copy facilitates this.
        savedQG = (QuadraticFunction) getCopy();

        processingError = false;
        return true;
    }

    public boolean mouseDragged(Point location)
    {
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();
        boolean retval = true;
        double dragFactor = 0;
        Point2D.Double tLocation = new Point2D.Double();

        cs.transformToWorld(location,tLocation);

        // After the zero-function warning the rest of this drag is ignored until mouseReleased
        // clears the flag. Without it a dialog would pop up on every mouse move.
        if (this.processingError) {
            return retval;
        }
        
        // Horizontal translation
        if (super.dragMode.getValue() == 6) {
            dragFactor = tLocation.x - clickLocation.x;
            dragFactor = MathUtil.roundTenth(dragFactor, coeffPrecision);
            
            // If a=0 then we have a line moving horizontally, which can be affected
            // the same way as in direct equation.
            if (MathUtil.equalsDouble(coeffA,0.0)) {
                // A horizontal shift by dx for a line sets c' = c - b*dx.
                setCoeffC(savedQG.getCoeffC() - getCoeffB()*dragFactor);
            } else {
                // We have a true quadratic. Moving the vertex is meaningful
                setVertexX(savedQG.getVertexX() + dragFactor);
            }
        
        } else if (super.dragMode.getValue() == 7) {
            dragFactor = tLocation.y - clickLocation.y;
            dragFactor = MathUtil.roundTenth(dragFactor, coeffPrecision);
            
            if (MathUtil.equalsDouble(coeffA,0.0)) {
                // We have a line. Use direct equation technique
                setCoeffC(savedQG.getCoeffC() + dragFactor);
            } else {
                setVertexY(savedQG.getVertexY() + dragFactor);
            }
            
        }
        
        // Translation in both directions
        if (super.dragMode.getValue() == 1) {        
            
            // Translate Horizontally
            dragFactor = tLocation.x - clickLocation.x;
            // Round dragFactor to closest interval
            dragFactor = MathUtil.roundTenth(dragFactor, coeffPrecision);
            
            if (MathUtil.equalsDouble(coeffA,0.0)) {
                // We have a line. Use direct equation technique
                setCoeffC(savedQG.getCoeffC() - getCoeffB()*dragFactor);
            } else {
                // We have a true quadratic. Moving the vertex is meaningful
                setVertexX(savedQG.getVertexX() + dragFactor);
            }
            
             // Translate Vertically
            dragFactor = tLocation.y - clickLocation.y;
            // Round dragFactor to closest interval
            dragFactor = MathUtil.roundTenth(dragFactor, coeffPrecision);
            
            if (MathUtil.equalsDouble(coeffA,0.0)) {
                // c already holds the horizontal shift made just above
                setCoeffC(getCoeffC() + dragFactor);
            } else {
                setVertexY(savedQG.getVertexY() + dragFactor);
            }
        }
        
        else if (super.dragMode.getValue() ==  8) {
            
            if (MathUtil.equalsDouble(savedQG.getCoeffA(),0.0) &&
                MathUtil.equalsDouble(savedQG.getCoeffB(),0.0) && 
                MathUtil.equalsDouble(savedQG.getCoeffC(),0.0)) 
            {
                this.processingError = true;
                JOptionPane.showMessageDialog(null,
                    "This is the zero function.   y=0 for all x.\nDilation (multiplying function by a constant)\n" 
                    +"always yields zero for this function. \n\nYou must vertically translate or change the \n"
                    + "coefficient of x^2 to get another function.", "Zero Dilation", JOptionPane.WARNING_MESSAGE);
                return true;
            }
            
            // A horizontal stretch is a scale about x = 0. Example: clicking at x=2 and dragging
            // to x=1 gives factor 2, so a becomes 4a and b becomes 2b.
            Point2D origin = cs.getOriginOffsetDisplay();
        
            // Make sure origin is not near mouse drag point because...
            // Dragging towards the origin makes coeff a near zero.
            // Dragging past the origin inverts the function.
            if (Math.abs(origin.getX() - location.getX()) > 1) {
                dragFactor = clickLocation.x / tLocation.x;

                // Round dragFactor to closest interval. Notice we are rounding a ratio
                dragFactor = MathUtil.roundTenth(dragFactor, coeffPrecision);

                if (MathUtil.equalsDouble(savedQG.getCoeffA(),0.0)) {
                    setCoeffs(savedQG.getCoeffA() * dragFactor*dragFactor,
                          savedQG.getCoeffB() * dragFactor, 
                          getCoeffC());
                } else if (Math.abs(savedQG.getCoeffA() * dragFactor*dragFactor) < 0.006) {  // SMALL NUMBER COMPARISON
                    setCoeffs(0,0, savedQG.getCoeffC());
                } else {
                    setCoeffs(savedQG.getCoeffA() * dragFactor*dragFactor,
                          savedQG.getCoeffB() * dragFactor,
                          savedQG.getCoeffC());
                }
            }
            
        }
 
        else if (super.dragMode.getValue()==  9) {

            if (MathUtil.equalsDouble(savedQG.getCoeffA(),0.0) &&
                MathUtil.equalsDouble(savedQG.getCoeffB(),0.0) && 
                MathUtil.equalsDouble(savedQG.getCoeffC(),0.0)) 
            {
                this.processingError = true;
                JOptionPane.showMessageDialog(null,
                    "This is the zero function.   y=0 for all x.\nDilation (multiplying function by a constant)\n" 
                    +"always yields zero for this function. \n\nYou must vertically translate or change the \n"
                    + "coefficient of x^2 to get another function.", "Zero Dilation", JOptionPane.WARNING_MESSAGE);
                return true;
            }

            // Vertical stretch
            if (clickLocation.y == 0) {
                return retval;
            }
            dragFactor = tLocation.y / clickLocation.y;
            
            // A line collapses to y = 0 when the scaled slope drops below 0.006, so c is cleared
            // too.
            if (MathUtil.equalsDouble(savedQG.getCoeffA(),0.0)) {
                // We have a line. Use direct equation technique
                if (Math.abs(savedQG.getCoeffB() * dragFactor) < 0.006) {  // SMALL NUMBER COMPARISON
                    setCoeffs(0,0,0.0);
                } else {
                    setCoeffs(savedQG.getCoeffA() * dragFactor,
                          savedQG.getCoeffB() * dragFactor,
                          savedQG.getCoeffC() * dragFactor);
                } 
            } else {
                // We have a quadratic. Stretching is meaningful
                if (Math.abs(savedQG.getCoeffA() * dragFactor) < 0.006) {  // SMALL NUMBER COMPARISON
                    setCoeffs(0,0,0);
                } else {
                    setCoeffs(savedQG.getCoeffA() * dragFactor,
                          savedQG.getCoeffB() * dragFactor,
                          savedQG.getCoeffC() * dragFactor);    
                }
            }
        }
       
        return retval;
    }

    public boolean mouseReleased(Point location)
    {
        super.mouseReleased(location);
        processingError = false;
        return true;
    }
    
    /**
     * The curve is built in world coordinates over the clip's horizontal extent only. It has to be
     * rebuilt whenever the coefficients, the scale or the clip change, which is what
     * needCurveUpdate flags.
     */
    private void updateCurve(Graphics2D g)
    {
	CoordinateSystem cs = getGraphArea().getCoordinateSystem();
        double a = coeffA;
        double b = coeffB;
        double c = coeffC;

        Rectangle clip = g.getClipBounds();

        Point2D startPoint = new Point2D.Double(clip.getX(),0);
        Point2D endPoint = new Point2D.Double(clip.getX()+clip.getWidth(), 0);

        Point2D.Double pStart = new Point2D.Double();
        Point2D.Double pEnd = new Point2D.Double();

        cs.transformToWorld(startPoint,pStart);
        cs.transformToWorld(endPoint,pEnd);

        double x0 = pStart.getX();
        double x1 = pEnd.getX();
        
        if (!MathUtil.equalsDouble(a, 0.0) ){

            double y0 = yval(x0);
            double y1 = yval(x1);

            // This is the midpoint in which we will fit a control point
            // to make a quadradic curve.
            // This says the the slope of the midpoint on the
            // parabola is the same as the slope of the secant line.

            // Where does this come from?  Quadradic, substituting x0, x1, and the fact that
            // slope of secant is equal to slope of curve, and slope of curve is
            // 2a x + b.
            double x2 = (2*a*(x0*x0-x1*x1) + b*(x0-x1) - (y0-y1)) / (2*a * (x0-x1));
            double y2 = (a*x1*x0) + (b*x0)/2 + y1 - (a*x1*x1) -  (b*x1)/2;

            curve = createCurve(x0,y0,x1,y1,x2,y2);
        } else {  // coeffA = 0

            // This is linear - just get control points
            double y0 = b*x0 + c;
            double y1 = b*x1 + c;

            Point2D p0 = new Point2D.Double(x0, y0);
            Point2D p1 = new Point2D.Double(x1, y1);

            Point2D pp0 = new Point2D.Double();
            Point2D pp1 = new Point2D.Double();

            cs.transformToDisplay(p0,pp0);
            cs.transformToDisplay(p1,pp1);

            curve = new Line2D.Double(pp0, pp1);
	    }
    }

    /**
     * The control point (x2,y2) goes in the middle argument of QuadCurve2D. Returns null when any
     * display y is 1E6 or more, and draw() then skips the curve.
     */
    public Shape createCurve(double x0, double y0,
                             double x1, double y1,
                             double x2, double y2)
    {
        CoordinateSystem cs = getGraphArea().getCoordinateSystem();
	    Point2D p0 = new Point2D.Double(x0, y0);
	    Point2D p1 = new Point2D.Double(x1, y1);
	    Point2D p2 = new Point2D.Double(x2, y2);

        Point2D pp0 = new Point2D.Double();
        Point2D pp1 = new Point2D.Double();
        Point2D pp2 = new Point2D.Double();

        cs.transformToDisplay(p0,pp0);
        cs.transformToDisplay(p1,pp1);
        cs.transformToDisplay(p2,pp2);

        // Display coordinates can get very large at certain scales;
        // no curve is drawn then.
        if (pp0.getY() >= 1E6 || pp1.getY() >= 1E6 || pp2.getY() >= 1E6) {
            return null;
        }

	    // Coordinates are truncated to whole pixels.
	    QuadCurve2D.Double quadCurve =
            new QuadCurve2D.Double((int) pp0.getX(), (int) pp0.getY(),
                                   (int) pp2.getX(), (int) pp2.getY(),
                                   (int) pp1.getX(), (int) pp1.getY());
        return quadCurve;
    }

    /**
     * The copy shares its coefficients, colour, form, name and ordinal, but its rootsSwapped is
     * false, so its roots are always in ascending order.
     */
    public Graphable getCopy()
    {
	    QuadraticFunction q = new QuadraticFunction(coeffA,coeffB,coeffC, getColor(),
                                                         getExpressionForm());
        // Copy the name and ordinal, which identify the function.
        q.setFunctionName(getFunctionName());
        q.setFunctionOrdinal(getFunctionOrdinal());
        return q;
    }
    
    public double yval(double xval)
    {
        return coeffA*xval*xval + coeffB*xval + coeffC;
    }

    public void loadString(String instring){
    }
    
    public String getLoadString(){
        return "";
    }	

    /**
     * Numbers are rounded to getCoeffPrecision for display only. Formats that don't apply fall
     * back to a message, and an unknown form gives "".
     */
    public String getExpression(int form)
    {
        if (form == FORM_POLYNOM) {
            return "y = " + MathUtil.roundTenth(coeffA, getCoeffPrecision())
                    + " x^2 + " + MathUtil.roundTenth(coeffB, getCoeffPrecision())
                    + " x + " + MathUtil.roundTenth(coeffC, getCoeffPrecision());
        } else if (form == FORM_VERTEX) {
            if ( hasVertex() ) {
                return "y = " + MathUtil.roundTenth(coeffA, getCoeffPrecision())
                        + " (x - " + MathUtil.roundTenth(getVertexX(), getCoeffPrecision()) + " )^2 + "
                        + MathUtil.roundTenth(getVertexY(), getCoeffPrecision());
            } else {
                return "Vertex form not valid";
            }
        } else if (form == FORM_ROOT) {
            if ( hasRoots() ) {
                if (MathUtil.equalsDouble(coeffA,0.0)) {
                    return "y = " + MathUtil.roundTenth(coeffB, getCoeffPrecision())
                            + " ( x - " + MathUtil.roundTenth(getRoot1(), getCoeffPrecision()) +")";
                } else {
                    return "y = " + MathUtil.roundTenth(coeffA, getCoeffPrecision())
                            + " (x - " + MathUtil.roundTenth(getRoot1(), getCoeffPrecision())
                            + " )(x - " + MathUtil.roundTenth(getRoot2(), getCoeffPrecision()) + " )";
                }
            } else {
                return "Root form not valid";
            }
        }
        return "";
    }

    public void setDragMode( int dragmode )
    {
        super.setDragMode( dragmode );
        changeCursor();
    }

    /**
     * Unsupported forms are ignored, but listeners are still notified.
     */
    public void setExpressionForm(int mode)
    {
        if (getExpressionForm() == mode) {
            return;
        }

        if (isExpressionFormSupported(mode)) {
            super.setExpressionForm(mode);
        }

        notifyChange(false);
    }

    private boolean isExpressionFormSupported(int mode)
    {
        if (mode == FORM_POLYNOM || mode == FORM_ROOT || mode == FORM_VERTEX) {
            return true;
        }
        return false;
    }

    public double getCoeffInterval() {
        return coeffInterval;
    }

    /**
     * A negative interval is ignored. A value between 0 and 1 sets the precision to 10^|log10|,
     * for example 0.01 gives 100 (two decimals). Anything else, including 0, gives 1.
     */
    public void setCoeffInterval(double interval) {
    
        if (interval < 0){
            return;
        }
        
        this.coeffInterval  = interval;
        
        if (coeffInterval > 0 && coeffInterval < 1) {
            coeffPrecision = Math.abs(MathUtil.log10(coeffInterval));
            
            coeffPrecision = (int)Math.pow(10,coeffPrecision);
        }
        else {
            coeffPrecision = 1;
        }

    }
        
    public int getCoeffPrecision() {
        return coeffPrecision;
    }
    
    /**
     * Vertex form keeps the current a. When a and b are both zero, calculateVertex skips the
     * update and leaves vertexX as it was, so h has to be written here or it is lost.
     */
    public void setVertex(double h, double k) 
    {
        // A constant function has no computed vertex, so keep h directly
        if (MathUtil.equalsDouble(coeffA,0) && MathUtil.equalsDouble(coeffB,0) ) {
            vertexX = h;
        }
        
        adjustCoeffsVertexForm(coeffA, h, k);
    }

    public void setCoeffAVertex(double m) 
    {
        adjustCoeffsVertexForm(m, getVertexX(), getVertexY());
    }

    /**
     * Expands m(x-h)^2 + k. Example: m=1, h=2, k=3 gives b=-4, c=7.
     */
    private void adjustCoeffsVertexForm(double m, double h, double k) 
    {
        // b = -2ah
        // c = a*h^2 + k
        setCoeffs(m, -2 * m*h , m*h*h + k);
    }

    public void setVertexX(double h) 
    {
        setVertex(h, getVertexY());
    }

    public void setVertexY(double k) 
    {
        setVertex(getVertexX(), k);
    }
    
    /**
     * For a = 0 vertexX keeps its last value. This keeps the horizontal position through a
     * constant function, where setVertex stores h directly.
     */
    private void calculateVertex() 
    {
        if (MathUtil.equalsDouble(coeffA,0)) {
            return;
        }
        
        vertexX = -coeffB / (2*this.coeffA);
    }
    
    public double getVertexX() 
    {
        return vertexX;
    }
    
    public double getVertexY() 
    {
        return yval(vertexX);
    }
    
    public boolean hasVertex() 
    {
        // has vertex to display
        if (MathUtil.equalsDouble(coeffA,0)) {
            return false;
        }
        return true;

    }

    /**
     * rootsSwapped has to be set before the coefficients change, because setCoeffs calls
     * calculateRoots, which reads the flag to order the new roots.
     */
    public void setRoots(double r1, double r2)
    {
        if (r1 > r2) {
            this.rootsSwapped = true;
        } else {
            this.rootsSwapped = false;
        }
        
        // For a line, b is used as the leading coefficient
        if (MathUtil.equalsDouble(coeffA,0)) {
            adjustCoeffsRootForm(coeffB, r1, r2);
        } else {
            adjustCoeffsRootForm(coeffA, r1, r2);
        }
    }

    public void setCoeffARoot(double leadingCoeff)
    {
        adjustCoeffsRootForm(leadingCoeff, getRoot1(), getRoot2());
    }

    /**
     * Forces a line through root1 with slope b, that is y = b(x - root1).
     */
    public void setCoeffBRoot(double b)
    {
        setCoeffs(0, b,- b* getRoot1());
    }
    
    /**
     * Rebuilds coefficients from d(x-r1)(x-r2). Example: d=2, r1=1, r2=3 gives a=2, b=-8, c=6. A
     * NaN r2 means a line: y = d(x - r1), so b = d and c = -d*r1.
     */
    private void adjustCoeffsRootForm(double leadingCoeff, double r1, double r2) 
    {

        if (Double.isNaN(r2)) {
             // We have a linear function
            setCoeffs(0, leadingCoeff, - leadingCoeff * r1);
            return;
        } else {
            System.out.println("QuadraticFunction: d = " + leadingCoeff + " r1= "
                + r1 + "r2 = " + r2);
        }
            
        // a = d
        // b = -d*r1 - d*r2, i.e. -d*(r1+r2)
        // c = d*r1*r2
        setCoeffs(leadingCoeff,
            -leadingCoeff * (r1+r2),
            leadingCoeff * r1 * r2);
    }

    public void setRoot1(double r1) 
    {
        setRoots(r1, getRoot2());
    }

    public void setRoot2(double r2) 
    {
        setRoots(getRoot1(), r2);
    }
    
    /**
     * Recomputes root1 and root2 from the coefficients. When a and b are both zero the old roots
     * are kept, because every x or no x is a root. A line gets one root and root2 = NaN, which
     * adjustCoeffsRootForm reads as the linear case.
     */
    private void calculateRoots() 
    {
        if (MathUtil.equalsDouble(coeffA,0)) {
            if (MathUtil.equalsDouble(coeffB,0)) {
                // Must have a polynomial with coeffA and coeffB both 0
                return;
            }
            
            root1 = -coeffC / coeffB;
            root2 = Double.NaN;
            
        } else {
        
            // Near-zero results are snapped to 0 just below, so a double root gives r1 == r2 and
            // no tiny spread.
            double sqRoot = Math.sqrt( coeffB*coeffB - 4*coeffA*coeffC );

            if (MathUtil.equalsDouble(sqRoot,0)) {
                // treat a near-zero value as exactly zero
                sqRoot = 0;
            }

            // Math.sqrt of a negative discriminant returns NaN, which marks complex roots here.
            if (Double.isNaN(sqRoot)) {
                // Must have complex roots
                root1 = Double.NaN;
                root2 = Double.NaN;
                
                return;
            } 

            if (MathUtil.equalsDouble(sqRoot,coeffB)) {
                sqRoot = coeffB;
            }
            
            double t_root1;
            double t_root2;
            
            // Dividing by 2a reverses the order when a < 0, so the sign swap keeps t_root1 <=
            // t_root2. Example: a=-1, b=0, c=4 gives sqRoot=4, t_root1=-2 and t_root2=2.
            if (coeffA > 0) {              
                t_root1 = (-coeffB - sqRoot) / (2*coeffA);
                t_root2 = (-coeffB + sqRoot) / (2*coeffA);
            } else {
                t_root1 = (-coeffB + sqRoot) / (2*coeffA);
                t_root2 = (-coeffB - sqRoot) / (2*coeffA);
            }
            
            // Make sure the roots are in proper order
            if (this.rootsSwapped) {
                root1 = t_root2;
                root2 = t_root1;
            } else {
                root1 = t_root1;
                root2 = t_root2;
            }
        }
    }

    /**
     * Holds the root with the larger x unless setRoots was last given r1 > r2; NaN when the roots
     * are complex or the function is linear (root2 only). Stays unchanged when a and b are both
     * zero.
     */
    public double getRoot1() 
    {
        return root1;
    }

    public double getRoot2() 
    {
        return root2;
    }

    /**
     * Checks the sign of the discriminant directly, not NaN, so this agrees with calculateRoots
     * apart from the near-zero snapping. The zero function counts as having roots.
     */
    public boolean hasRoots() 
    {
        if (MathUtil.equalsDouble(coeffA,0) && MathUtil.equalsDouble(coeffB,0) && 
             MathUtil.equalsDouble(coeffC,0))  {
            // 0 equals 0 itself
            return true;
        }

        // Must have roots to display
        if (MathUtil.equalsDouble(coeffA,0) ) {
            if (MathUtil.equalsDouble(coeffB,0)) {
                
                // constant function that isn't 0: y = c
                return false;
            }
            
            return true;
        }

        // a negative discriminant means no real roots
        double sqRoot = (coeffB*coeffB - 4*coeffA*coeffC);        

        if (sqRoot < 0) {
            return false;
        }
        
        return true;
    }

}
