/*
 * Draws a graph panel that shows sampled functions, point data sets, pictures, polygons, bars,
 * text labels, grid lines and axes within a logical x/y window, and can offer mouse-driven zoom
 * and pan. Drawing runs through a chain of seven off-screen images: grid/axes, data, functions,
 * pictures, polygons, bars and the final display. Each update step copies the previous image into
 * its own and draws its elements on top, and paint only copies the last image to the screen.
 * setBounds must create these images, at a positive size, before any update method runs.
 * translate_point and phys2log convert between the logical window and pixels of the display image.
 * Mouse events go first to any registered listeners and then through a zoom/pan mode held in the
 * action field.
 */
package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;

import org.peltara.data.BarLocationData;
import org.peltara.data.FunctionData;
import org.peltara.data.GraphLabelLocationData;
import org.peltara.data.ImageLocationData;
import org.peltara.data.LineGraphData;
import org.peltara.data.PolygonLocationData;
import org.peltara.math11.EquationParser;
import org.peltara.math11.Point2D;
import org.peltara.math11.SMath;
import org.peltara.util11.Drawing;
import org.peltara.util11.StrLib;

/** This class handles the calls to the GUI components that will draw the
 * screen background including grid lines and axes.
 */
public class PeltaraGraphPaper extends JPanel implements ImageLoader, MouseListener, MouseMotionListener {
    private static final boolean DEBUG = false;

    /**
     * Pixel height of each button band in the zoom control picture: presses at y 0..18 choose zoom
     * in, 19..36 zoom out, and 37..54 panning.
     */
    public static final int ZOOM_IMAGE_CELL_HEIGHT = 18;
    /**
     * The mode values also index zoomImage, so the control picture drawn always matches the
     * current mode, with index 0 for NONE.
     */
    public static final int PANNING = 3;
    public static final int ZOOMIN = 1;
    public static final int ZOOMOUT = 2;
    public static final int NONE = 0;
    /**
     * Current zoom/pan mode; drawAxes uses it as the index of the control picture to draw.
     */
    int action = NONE;
    /**
     * Pixel where the current pan drag or zoom box started; null when no drag or box is in
     * progress.
     */
    Point anchorPoint = null;
    /**
     * Pixel of the zoom box corner opposite anchorPoint, updated on each drag while zooming in.
     */
    Point zoomPoint = null;
    /**
     * Window corners captured when panning starts, so each drag step offsets from the starting
     * window rather than piling offsets onto the last one.
     */
    Point2D lowLeft = null;
    Point2D upRight = null;

    /**
     * Set only by addZoomControlPanel; zoom handling also waits until init2 has filled zoomImage.
     */
    boolean isZoomable = false;
    Image[] zoomImage = null;

    /**
     * Single listener told about window changes made by zoom and pan; each addGraphListener call
     * replaces it.
     */
    GraphListener graphListener;

    private final int DOT_DIAMETER = 7;

    // The maximum difference in pixels between two y-coordinates, for which
    // they will be treated as if they are the same.
    private static final int YTOLERANCE = 5;

    // The maximum difference in pixels between two x-coordinates, for which
    // grid lines and x-axis labels will not be drawn.
    private static final int XTOLERANCE = 5;

    /**
     * functionColor's darker shade is passed to drawFunction, where it is used only in trace mode;
     * fnColor is the default color for functions added without one.
     */
    private Color functionColor = Colors.blue;
    private Color dataColor     = Colors.blue.darker();
    private Color pointColor    = Colors.black;
    private Color fnColor       = Colors.blue.darker();
    private Color AsymptoteColor = Color.red;
    private Color squareColor   = new Color(0, 128, 0);
    /**
     * Shared fade color that saveFunction uses to repaint the current curves before later curves
     * are drawn over them.
     */
    private static final Color traceColor = new Color(180, 180, 215);

    //Background color
    private Color bgColor = new Color(245, 245, 245);

    //Grey colors
    private Color borderColor = new Color(180, 180, 180);
    /**
     * Both are set in setDefaultValues and can be replaced through setGridColor.
     */
    private Color axisLabelColor;
    private Color gridColor;

    private Font axisFont;

    /**
     * The full logical window, which drives every pixel mapping.
     */
    private double minx, miny, maxx, maxy;
    /**
     * Visible window inside the full window; it only clips ticks and labels when drawPartialAxes
     * is on.
     */
    private double vminx, vminy, vmaxx, vmaxy;
    /**
     * Thresholds checked by setVisibleWindow; they default to the window midpoint, e.g. 10 for an
     * x range of 0..20.
     */
    private double vCutoffX, vCutoffY;
    /**
     * Pixel shifts: xlabeloffset moves y-axis labels sideways and ylabeloffset moves x-axis labels
     * up. The "1" pair moves x-axis labels sideways and y-axis labels up.
     */
    private int xlabeloffset, ylabeloffset;
    private int xlabeloffset1, ylabeloffset1;

    //Precision of the axis labels
    private int xdecs, ydecs;

    //sigFig is for significant figures on the point
    private int sigFig;
    /**
     * x at which drawPoint marks the first function. Its default is half the initial x span, e.g.
     * 10 for a 0..20 window.
     */
    private double xVal;

    /**
     * One sampled curve per entry of graphFunctions, rebuilt on every drawFunction call.
     */
    private LineGraphData[] datapts;

    /**
     * Each Vector feeds its own layer in the update chain; graphLabels is drawn on the grid layer.
     */
    private Vector graphPolygons;
    private Vector graphBars;
    private Vector plottedData;
    private Vector graphLabels;
    private Vector graphFunctions;
    private Vector graphImages;

    /**
     * Extra listeners that receive every mouse event before the panel's own zoom/pan handling.
     */
    private Vector ml;
    private Vector mml;

    /**
     * showGrid turns grid lines on and darkens axis labels. gridOn is a one-shot flag that makes
     * the next updateFunction clear the function layer even in trace mode.
     */
    private boolean showGrid;
    private boolean gridOn = false;
    /**
     * In trace mode updateFunction leaves earlier curves on the function layer, and all curves
     * share one color.
     */
    private boolean showTrace;
    /**
     * Display flags read during drawing; set them before calling an update method for them to take
     * effect.
     */
    private boolean drawXYAxes   = true;
    private boolean drawSquares  = false;
    private boolean drawAsymptotes = false;
    private boolean drawThickGrid = false;
    private boolean draw_pt = false;
    private boolean forceYAxis = false;
    private boolean forceXAxis = false;
    private boolean drawPartialAxes = false;
    private boolean dragging = false;


    private double[] dataX;
    private double[] dataY;

    /**
     * Position arrays, one per requested picture, kept until init2 receives the pictures; null
     * tells init2 that the pictures are the zoom controls.
     */
    private Point2D[][] imageLocations;

    /**
     * Applet used to resolve image locations and to find a parent frame for error dialogs; it must
     * be set before images are requested.
     */
    private Applet app;

    private final int FONT_SIZE = 10;

    //FontMetrics
    FontMetrics fm;

    //The images for drawing
    Image gridImg;
    /**
     * Layer images in drawing order: each holds everything drawn by the layers before it plus its
     * own elements.
     */
    Image dataGridImg;
    Image funcDataGridImg;
    Image graphImagesImg;
    Image polygonsImg;
    Image barsImg;
    Image dispImg;

    //Buffers for drawing on the images
    Graphics gridBuf;
    /**
     * Graphics contexts drawing into the layer image with the matching name.
     */
    Graphics dataGridBuf;
    Graphics funcDataGridBuf;
    Graphics imgsBuf;
    Graphics polyBuf;
    Graphics barsBuf;
    Graphics dispBuf;

    /**
     * Pixel bounds, set to four panel heights above and below, outside which drawFunction skips a
     * segment.
     */
    int lowy, highy;

    /**
     * Number of intervals each function is sampled into across the window, giving at most 201
     * samples.
     */
    public final int LINES_PER_GRAPH = 200;

    /**
     * Spacing between labelled values in logical units. Ticks fall at half this step and labels at
     * every second tick; -1 means drawAxes uses a tenth of the range.
     */
    private double labelskipx, labelskipy;

    /**
     * Stores the window first because setDefaultValues derives xVal, the visible window and the
     * cutoffs from it.
     */
    public PeltaraGraphPaper(double minx, double miny, double maxx, double maxy) {
        this.minx  = minx;
        this.miny  = miny;
        this.maxx  = maxx;
        this.maxy  = maxy;

        setDefaultValues();
    }

    /**
     * The initial function is drawn in a darker shade of functionColor, which also becomes the
     * default for later addFunction and setFunction calls.
     */
    public PeltaraGraphPaper(double minx, double miny, double maxx, double maxy,
                            EquationParser parser) {

        this(minx, miny, maxx, maxy);

        //Set the function color to a darker shade.
        fnColor = functionColor.darker();
        //Add the initial function
        graphFunctions.addElement(new FunctionData(parser, fnColor));
    }

    /**
     * Uses the given color both for this function and as the default for functions added later.
     */
    public PeltaraGraphPaper(double minx, double miny, double maxx, double maxy,
                            EquationParser parser, Color color) {

        this(minx, miny, maxx, maxy);
        graphFunctions.addElement(new FunctionData(parser, color));
        fnColor = color;
    }

    /**
     * If the picture and location arrays differ in length, an error dialog is shown and nothing is
     * loaded. Otherwise init2 later pairs each picture with the location array at the same index.
     */
    public PeltaraGraphPaper(double minx, double miny, double maxx, double maxy,
                            String[] picts, Point2D[][] pts, Applet applet) {

        this(minx, miny, maxx, maxy);
        app = applet;

        if (pts.length != picts.length) {
            String errormsg = "DEV ERROR:  The length of your picture array must match the length of your location array.";
            MsgWindow msg = new MsgWindow(MsgWindow.getFrame(app.getParent()),
               "DEV ERROR", errormsg);
            msg.setVisible(true);
            return;
        }

        imageLocations=pts;
        new ImageRetriever(picts, this);
    }

    /**
     * Clearing imageLocations makes init2 store the next delivered pictures as the zoom controls.
     * The order matches the mode constants NONE, ZOOMIN, ZOOMOUT and PANNING, and until init2 runs
     * mousePressed skips zoom handling.
     */
    public void addZoomControlPanel(Applet applet) {
        app = applet;
        imageLocations=(Point2D[][])null;

        String[] picts=new String[4];
        picts[0]="images/zoomcontrols.jpg";
        picts[1]="images/zoomcontrolsa.jpg";
        picts[2]="images/zoomcontrolsb.jpg";
        picts[3]="images/zoomcontrolsc.jpg";

        new ImageRetriever(picts, this);

        isZoomable = true;
    }

    /**
     * With locations pending, picture i is drawn at every point of imageLocations[i], so images
     * must not outnumber the location arrays. Otherwise the first four pictures become the zoom
     * controls.
     */
    public void init2(Image[] images) {
        if (imageLocations!=null) {
            for ( int i = 0; i < images.length; i++ ) {
                Point2D[] ptlocations = imageLocations[i];
                graphImages.addElement( new ImageLocationData( images[ i ],
                                                               ptlocations ) );
            }
        } else {
            //Set up the zoom controls image in the top right corner
            zoomImage = new Image[4];
            for ( int i = 0; i < zoomImage.length; i++) {
                zoomImage[i]=images[i];
            }
        }
    }

    /**
     * Both methods delegate to the applet, so app must have been set by a constructor or by
     * addImages, addImage or addZoomControlPanel.
     */
    public URL getDocumentBase() {
         return app.getDocumentBase();
    }

    public Image getImage(URL theurl, String name) {
        return app.getImage(theurl, name);
    }

    /**
     * The Vectors are created here so the other constructors can add a function right after
     * calling this(...).
     */
    private void setDefaultValues() {
        datapts = null;
        
        // Vectors for containing the various plottable elements
        graphImages   = new Vector();
        graphPolygons = new Vector();
        graphBars     = new Vector();
        plottedData   = new Vector();
        graphFunctions= new Vector();
        graphLabels   = new Vector();
        
            // Listener lists for forwarding, filled by addMouse and addMouseMotion.
            ml  = new Vector();
            mml = new Vector();

        //Catch all mouse events
        addMouseListener(this);
        addMouseMotionListener(this);

        // Decimal places used by drawPoint for its coordinate text.
        sigFig = 2;
        xVal = (maxx-minx)/2;
        showGrid = false;
        showTrace = false;
        drawSquares = false;
        forceYAxis = false;
        forceXAxis = false;
        drawPartialAxes = false;
        drawAsymptotes = false;
        drawThickGrid = false;

        labelskipx = -1.0;  //-1 means calculate automatically
        labelskipy = -1.0;  //-1 means calculate automatically

        xlabeloffset = 0;
        ylabeloffset = 0;

        xlabeloffset1 = 0;
        ylabeloffset1 = 0;

        // -1 makes drawAxes derive the number of label decimals from the range.
        xdecs = -1;
        ydecs = -1;
                 
        axisFont = new Font("Dialog", Font.PLAIN, FONT_SIZE);

        axisLabelColor = new Color(145, 145, 145);
        gridColor      = Colors.lightGray;
        draw_pt = false;

        // The visible window starts equal to the full window, so partial axes clip nothing until
        // setVisibleWindow is called.
        vminx = minx;
        vminy = miny;
        vmaxx = maxx;
        vmaxy = maxy;
        // Cutoffs start at the window midpoint.
        vCutoffX = (maxx + minx)/2;
        vCutoffY = (maxy + miny)/2;

        action = NONE;
        isZoomable = false;
        dragging = false;
    }

    /**
     * Registered listeners receive every press, click, release, enter and exit before the zoom
     * logic runs.
     */
    public void addMouse(MouseListener msl) {
        ml.addElement(msl);
    }

    public void addMouseMotion(MouseMotionListener msml) {
        mml.addElement(msml);
    }

    /**
     * Replaces any listener registered earlier.
     */
    public void addGraphListener(GraphListener gl) {
        graphListener = gl;
    }

    /**
     * Listeners are served first, even when the panel has no zoom controls.
     */
    public void mousePressed(MouseEvent me) {
        for (int i = 0; i < ml.size(); i++) {
            ((MouseListener)ml.elementAt(i)).mousePressed(me);
        }

        if (!isZoomable || zoomImage == null) {
            return;
        }

        //Pick the action from the zoom control image
        int oldAction = action;
        // The hit area is a strip along the right edge as wide as the current control picture.
        // With 18-pixel bands, y=10 selects zoom in, y=30 zoom out and y=40 panning, while y=60
        // inside the strip keeps the current mode.
        if (me.getX() >= (getSize().width - zoomImage[action].getWidth(this))) {
            if (me.getY() <= ZOOM_IMAGE_CELL_HEIGHT) {
                action = ZOOMIN;
            } else if (me.getY() <= 2 * ZOOM_IMAGE_CELL_HEIGHT) {
                action = ZOOMOUT;
            } else if (me.getY() <= 3 * ZOOM_IMAGE_CELL_HEIGHT) {
                action = PANNING;
            }
        }


        // Pan start records the press pixel and the current window so mouseDragged can offset from
        // them.
        if (action == PANNING) {
            anchorPoint = new Point(me.getX(), me.getY());
            lowLeft = new Point2D(minx, miny);
            upRight = new Point2D(maxx, maxy);
        }

        //Zoom region was selected.
        if (action == ZOOMIN && (me.getX() < (getSize().width - zoomImage[action].getWidth(this)) ||
                                 me.getY() > zoomImage[action].getHeight(this))) {
            // A zoom box starts only when the press lands outside the control picture, so the
            // press that picks zoom in does not also start a box.
            anchorPoint = new Point(me.getX(), me.getY());
        }

        // Zoom out acts on the press itself: each span doubles around the same center, e.g.
        // -10..10 becomes -20..20, and the label spacing becomes a tenth of the new span.
        if (action == ZOOMOUT)  {
            //User wants to zoom out; increase window size
            double halfGraphX = (maxx - minx) / 2.0;
            double halfGraphY = (maxy - miny) / 2.0;
            setWindow(minx - halfGraphX, miny - halfGraphY,
                      maxx + halfGraphX, maxy + halfGraphY);
            if (graphListener != null) {
                graphListener.windowChanged(minx - halfGraphX, miny - halfGraphY,
                                            maxx + halfGraphX, maxy + halfGraphY);
            }
            setAxisSpacing((maxx - minx) / 10.0, (maxy - miny) / 10.0);
        }


        // Redraws when the mode changed, so the control picture shows the new mode, and after
        // every zoom out.
        if (action != oldAction || action == ZOOMOUT) {
            updateAll();
            repaint();
        }
    }

    public void mouseClicked(MouseEvent me) {
        for (int i = 0; i < ml.size(); i++) {
            ((MouseListener)ml.elementAt(i)).mouseClicked(me);
        }
    }

    /**
     * Listeners are served first; release then finishes a pan or a zoom box.
     */
    public void mouseReleased(MouseEvent me) {
        for (int i = 0; i < ml.size(); i++) {
            ((MouseListener)ml.elementAt(i)).mouseReleased(me);
        }

        if (! isZoomable) {
            return;
        }

        // A press and release with no drag keeps panning mode active; only a finished drag returns
        // to NONE.
        if (action == PANNING) {
            anchorPoint = null;
            if (dragging) {
                dragging = false;
                action = NONE;
                updateAll();
                repaint();
            }
        }
        // Both box corners are converted to logical points and ordered with min/max, so a box
        // dragged in any direction gives a valid window. For example, pixels (100,50) and (20,150)
        // on 400x400 with window -10..10 give x from -9 to -5 and y from -2.5 to 7.5.
        if (action == ZOOMIN && anchorPoint != null && zoomPoint != null) {
            Point2D pt1 = phys2log(anchorPoint.x, anchorPoint.y);
            Point2D pt2 = phys2log(zoomPoint.x, zoomPoint.y);
            setWindow(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y),
                      Math.max(pt1.x, pt2.x), Math.max(pt1.y, pt2.y));

            if (graphListener != null) {
                graphListener.windowChanged(Math.min(pt1.x, pt2.x), Math.min(pt1.y, pt2.y),
                                            Math.max(pt1.x, pt2.x), Math.max(pt1.y, pt2.y));
            }

            setAxisSpacing((maxx - minx) / 10.0, (maxy - miny) / 10.0);
            anchorPoint = null;
            zoomPoint = null;
            action = NONE;
            updateAll();
            repaint();
        }
        // Zoom out returns to NONE on release, so each press zooms out once.
        if (action == ZOOMOUT) {
            action = NONE;
            updateAll();
            repaint();
        }
    }

    public void mouseEntered(MouseEvent me) {
        for (int i = 0; i < ml.size(); i++) {
            ((MouseListener)ml.elementAt(i)).mouseEntered(me);
        }
    }

    public void mouseExited(MouseEvent me) {
        for (int i = 0; i < ml.size(); i++) {
            ((MouseListener)ml.elementAt(i)).mouseExited(me);
        }
    }

    /**
     * Motion listeners are served first, then the pan or zoom box is updated.
     */
    public void mouseDragged(MouseEvent me) {
        for (int i = 0; i < mml.size(); i++) {
            ((MouseMotionListener)mml.elementAt(i)).mouseDragged(me);
        }

        if (! isZoomable) {
            return;
        }
        // dx and dy are logical distances from the anchor; the span stays fixed while panning, so
        // minx cancels out. The starting window shifts opposite to them so the content follows the
        // pointer: on a 0..10 window 500 pixels wide, a drag 50 pixels right gives dx=1 and window
        // -1..9.
        if (action == PANNING && anchorPoint != null && lowLeft != null && upRight != null) {
            double dx = phys2log(me.getX(), 0).x - phys2log(anchorPoint.x, 0).x;
            double dy = phys2log(0, me.getY()).y - phys2log(0, anchorPoint.y).y;
            setWindow(lowLeft.x - dx, lowLeft.y - dy, upRight.x - dx, upRight.y - dy);
            if (graphListener != null) {
                graphListener.windowChanged(lowLeft.x-dx, lowLeft.y -dy, upRight.x - dx, upRight.y - dy);
            }

            dragging = true;
            updateAll();
            repaint();
        }
        // Only the box corner moves; drawAxes draws the box into the grid layer on the redraw.
        if (action == ZOOMIN && anchorPoint != null) {
              zoomPoint = new Point(me.getX(), me.getY());
              updateAll();
              repaint();
        }
    }

    public void mouseMoved(MouseEvent me) {
        for (int i = 0; i < mml.size(); i++) {
            ((MouseMotionListener)mml.elementAt(i)).mouseMoved(me);
        }
    }

    /**
     * A span under 0.0001 is widened by 1 on the max side, e.g. 3..3 becomes 3..4, so the pixel
     * mapping never divides by zero. The visible window is reset to the full window.
     */
    public void setWindow(double minx, double miny, double maxx, double maxy) {
        this.minx  = minx;
        this.miny  = miny;
        this.maxx  = maxx;
        this.maxy  = maxy;

        if (Math.abs(this.maxx - this.minx) < .0001) {
            this.maxx+= 1;
        }
        if (Math.abs(this.maxy - this.miny) < .0001) {
            this.maxy+= 1;
        }
        vminx = this.minx;
        vmaxx = this.maxx;
        vminy = this.miny;
        vmaxy = this.maxy;
    }

    /**
     * If the new max x lies between the cutoff and the current max x, it becomes the real right
     * edge, keeping the current label spacing and max y, and only vmaxy takes the requested y. The
     * same holds for y. Otherwise the values are stored as the visible window and the full window
     * only grows to contain them. For example, with window 0..20 and cutoff 10, maxx 15 makes the
     * window 0..15, while maxx 8 only sets the visible edge.
     */
    public void setVisibleWindow(double minx, double miny, double maxx,
                                 double maxy) {
        //If the max x or max y is in the range where they should not be
        // displayed, then treat this as if it is the new window max.
        // A true visible window is not possible to show this situation.
        if (maxx < this.maxx && maxx > vCutoffX) {
            setWindow(minx, miny, maxx, this.maxy, getScale()[0], getScale()[1]);
            vmaxy = maxy;
        } else if (maxy < this.maxy && maxy > vCutoffY) {
            setWindow(minx, miny, this.maxx, maxy, getScale()[0], getScale()[1]);
            vmaxx = maxx;
        } else {
            vminx = minx;
            vminy = miny;
            vmaxx = maxx;
            vmaxy = maxy;
            if (vminx < this.minx) {
                this.minx = vminx;
            }
            if (vmaxx > this.maxx) {
                this.maxx = vmaxx;
            }
            if (vminy < this.miny) {
                this.miny = vminy;
            }
            if (vmaxy > this.maxy) {
                this.maxy = vmaxy;
            }
        }
    }

    /**
     * Like the four-argument setWindow, but also sets the label spacing and resets the visible
     * window.
     */
    public void setWindow(double minx, double miny, double maxx, double maxy,
                          double xscale, double yscale) {
        this.minx  = minx;
        this.miny  = miny;
        this.maxx  = maxx;
        this.maxy  = maxy;

        if (Math.abs(this.maxx - this.minx) < .0001) {
            maxx+= 1;
        }
        if (Math.abs(this.maxy - this.miny) < .0001) {
            maxy+= 1;
        }

        labelskipx = xscale;
        labelskipy = yscale;

        vminx = minx;
        vmaxx = maxx;
        vminy = miny;
        vmaxy = maxy;
    }

    /**
     * Order is minx, maxx, miny, maxy, which differs from the argument order of setWindow.
     */
    public double[] getWindow() {
        double[] retValue = new double[4];

        retValue[0] = minx;
        retValue[1] = maxx;
        retValue[2] = miny;
        retValue[3] = maxy;

        return retValue;
    }

    /**
     * Same order as getWindow: vminx, vmaxx, vminy, vmaxy.
     */
    public double[] getVisibleWindow() {
        double[] retValue = new double[4];

        retValue[0] = vminx;
        retValue[1] = vmaxx;
        retValue[2] = vminy;
        retValue[3] = vmaxy;

        return retValue;
    }

    /**
     * Returns label spacing, which is still -1 if automatic spacing has not yet been computed by a
     * drawAxes pass.
     */
    public double[] getScale() {
        double[] retValue = new double[2];

        retValue[0] = labelskipx;
        retValue[1] = labelskipy;

        return retValue;
    }

    /**
     * Changes only the x range and keeps the y range.
     */
    public void setRange(double minxval, double maxxval) {
        this.setWindow(minxval, miny, maxxval, maxy);
    }

    public void setSigFig(int sigFig) {
        this.sigFig = sigFig;
    }

    public void setXVal(double xVal) {
        this.xVal = xVal;
    }

    /**
     * imgIndex is a position in graphImages, i.e. the order in which init2 added the pictures;
     * every point is split into separate x and y arrays.
     */
    public void setImageLocations(int imgIndex, Point2D[] newPts) {
        double[] X = new double[newPts.length];
        double[] Y = new double[newPts.length];

        for (int i = 0; i < X.length; i++) {
            X[i] = newPts[i].x;
            Y[i] = newPts[i].y;
        }

        ((ImageLocationData)graphImages.elementAt(imgIndex)).setXLocations(X);
        ((ImageLocationData)graphImages.elementAt(imgIndex)).setYLocations(Y);

    }

    /**
     * fnColor is null only if a constructor was given a null color; dataColor is used then.
     */
    public void setFunction(EquationParser function) {
        if (fnColor != null) {
            setFunction(function, fnColor);
        } else {
            setFunction(function, dataColor);
        }
    }

    /**
     * Replaces every existing function with this single one.
     */
    public void setFunction(EquationParser function, Color fnColor) {
        //Remove any preexisting functions
        graphFunctions.removeAllElements();

        graphFunctions.addElement(new FunctionData(function, fnColor));
    }
    
    /**
     * Besides storing the flag, forces the next updateFunction to clear the function layer even in
     * trace mode.
     */
    public void gridOn(boolean showGrid) {
        this.showGrid = showGrid;
        gridOn = true;
    }

    public void traceOn(boolean showTrace) {
        this.showTrace = showTrace;
    }

    /**
     * Default style: dots of DOT_DIAMETER, unsorted and unconnected, line width -1.
     */
    public void setData(double[] dataX, double[] dataY) {
        setData(dataX, dataY, dataColor, DOT_DIAMETER, false, false, -1);
    }

    public void setData(double dataX, double dataY) {
        double[] dx = new double[1];
        double[] dy = new double[1];

        dx[0] = dataX;
        dy[0] = dataY;

        setData(dx, dy);
    }

    /**
     * Clears every earlier data set first; null arrays therefore leave no data plotted.
     */
    public void setData(double[] dataX, double[] dataY, Color color, int dotSize,
                        boolean sortData, boolean connect, int lineWidth) {
        //dotSize != 0 means that points are drawn
        //connect means that lines will be drawn connecting them (after sorting)
        plottedData.removeAllElements();
        if (dataX == null || dataY == null) {
            return;
        }

        addDataSet(dataX, dataY, color, dotSize, sortData, connect, lineWidth);
    }

    /**
     * The point count is taken from dataX, so dataY must be at least as long. With sortData the
     * pairs are reordered by x before they are stored.
     */
    public void addDataSet(double[] dataX, double[] dataY, Color color,
                           int dotSize, boolean sortData, boolean connect, int lineWidth) {
        //dotSize != 0 means that points are drawn
        //connect means that lines will be drawn connecting them (after sorting)
        LineGraphData lgd = new LineGraphData(dataX.length, dataX, dataY,
                            color, dotSize, connect, lineWidth);

        if (sortData) {
            sort(lgd);
        }

        plottedData.addElement(lgd);
    }

    public void addDataSet(double x, double y, Color color, int dotSize, boolean sortData,
                           boolean connect, int lineWidth) {
        double[] dataX = new double[1];
        double[] dataY = new double[1];

        dataX[0] = x;
        dataY[0] = y;

        addDataSet(dataX, dataY, color, dotSize, sortData, connect, lineWidth);
    }

    /**
     * Removal by equals, so only the first matching set is removed.
     */
    public void removeDataSet(LineGraphData lgd) {
        plottedData.removeElement(lgd);
    }

    public void removeDataSet(int idx) {
        plottedData.removeElementAt(idx);
    }

    public void removeAllData() {
        plottedData.removeAllElements();
    }

    /**
     * Applies the flag to every stored data set by index.
     */
    public void setDataConnect(boolean connect) {
        for (int i = 0; i < plottedData.size(); i++) {
            setDataConnect(i, connect);
        }
    }

    public void setDataConnect(int idx, boolean connect) {
        ((LineGraphData)plottedData.elementAt(idx)).setConnected(connect);
    }

    public void setDataColor(Color color) {
        for (int i = 0; i < plottedData.size(); i++) {
            setDataColor(i, color);
        }
    }

    public void setDataColor(int idx, Color color) {
        ((LineGraphData)plottedData.elementAt(idx)).setColor(color);
    }

    /**
     * Same color choice as setFunction, but keeps existing functions.
     */
    public void addFunction(EquationParser ep) {
        if (fnColor != null) {
            addFunction(ep, fnColor);
        } else {
            addFunction(ep, dataColor);
        }
    }

    public void addFunction(EquationParser ep, Color color) {
        graphFunctions.addElement(new FunctionData(ep,color));
    }

    public void removeFunction(FunctionData ep) {
        graphFunctions.removeElement(ep);
    }

    public void removeFunction(int idx) {
        graphFunctions.removeElementAt(idx);
    }

    /**
     * bg fills the grid layer and fg draws its border on the next grid redraw.
     */
    public void setGraphColors(Color bg, Color fg) {
        bgColor = bg;
        borderColor = fg;
    }

    public void setDrawAxes(boolean drawa) {
        drawXYAxes = drawa;
    }

    /**
     * Rebuilds all seven layer images at the new size. createImage can return null, e.g. before
     * the panel is displayable, and the method then stops, leaving that image and all later ones
     * as they were. Until all seven exist, the update methods fail with a NullPointerException.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if (width <= 0 || height <= 0) {
            return;
        }
        gridImg = createImage(width, height);
        if (gridImg == null) {
            return;
        }
        gridBuf = gridImg.getGraphics();

        dataGridImg = createImage(width,height);
        if (dataGridImg == null) {
            return;
        }

        dataGridBuf = dataGridImg.getGraphics();

        funcDataGridImg = createImage(width,height);
        if (funcDataGridImg == null) {
            return;
        }

        funcDataGridBuf = funcDataGridImg.getGraphics();

        graphImagesImg = createImage(width, height);
        if (graphImagesImg == null) {
            return;
        }

        imgsBuf = graphImagesImg.getGraphics();

        polygonsImg = createImage(width, height);
        if (polygonsImg == null) {
            return;
        }

        polyBuf = polygonsImg.getGraphics();

        barsImg = createImage(width, height);
        if (barsImg == null) {
            return;
        }

        barsBuf = barsImg.getGraphics();
        // Bar labels use their own font, kept on this context across redraws.
        barsBuf.setFont(new Font("SansSerif", Font.PLAIN, FONT_SIZE));

        dispImg = createImage(width, height);
        if (dispImg == null) {
            return;
        }

        dispBuf = dispImg.getGraphics();

        //With the change in window size, re-draw everything!
        boolean st = showTrace;
        showTrace = false;
        updateAll();
        showTrace = st;

    }

    /**
     * Redraws the whole chain from the grid layer down and schedules a repaint.
     */
    public void updateAll() {
        updateGrid();
        
        repaint();
    }
    
    /**
     * Each update step redraws its own layer and every layer after it, so calling a later step,
     * e.g. updatePolygons, leaves the layers before it untouched.
     */
    public void updateGrid() {
        drawGrid();
        updateData();
    }

    /**
     * Starts the data layer from a copy of the grid layer.
     */
    public void updateData() {
        dataGridBuf.drawImage(gridImg, 0, 0, this);
        drawData();
        updateFunction();
    }

    /**
     * In trace mode, with no gridOn request, the function layer is not reset, so new curves pile
     * up over earlier ones; gridOn is used once and then cleared.
     */
    public void updateFunction() {
        if (!showTrace || gridOn) {
            gridOn = false;
            funcDataGridBuf.drawImage(dataGridImg, 0, 0, this);
        }

        if (graphFunctions.size() > 0) {
            drawFunction(functionColor.darker());
        }

        updateGraphImages();
    }

    /**
     * Starts the picture layer from a copy of the function layer.
     */
    public void updateGraphImages() {        
        imgsBuf.drawImage(funcDataGridImg, 0, 0, this);
        
        if ((graphImages.size()) > 0) {
            drawGraphImages();
        }

        updatePolygons();
    }

    /**
     * Starts the polygon layer from a copy of the picture layer.
     */
    public void updatePolygons() {
        polyBuf.drawImage(graphImagesImg, 0, 0, this);
        
        if (graphPolygons.size() > 0) {
            drawGraphPolygons();
        }
        
        updateBarGraph();
    }

    /**
     * Starts the bar layer from a copy of the polygon layer.
     */
    public void updateBarGraph() {
        barsBuf.drawImage(polygonsImg, 0, 0, this);
        
        if (graphBars.size() > 0) {
            drawGraphBars();        
        }
        
        updatePoint();
        
    }

    /**
     * Last step: the display layer is a copy of the bar layer plus the optional point marker;
     * paint shows this image.
     */
    public void updatePoint() {
        dispBuf.drawImage(barsImg, 0, 0, this);

        if (graphFunctions.size() > 0) {
            drawPoint();
        }
    }

    /**
     * Repaints the current curves in traceColor on the function layer only; later updates in trace
     * mode then draw over this faded copy, and it appears on screen after the layers below are
     * updated.
     */
    public void saveFunction() {
        if (showTrace) {
            drawFunction(traceColor);
        }
    }

    /**
     * The grid layer holds the background, border, axes, labels, zoom controls and zoom box; every
     * other layer starts from it.
     */
    private void drawGrid() {
        //Erase our background
        gridBuf.setColor(bgColor);
        gridBuf.fillRect(0, 0, gridImg.getWidth(this), gridImg.getHeight(this));

        //Draw the border
        gridBuf.setColor(borderColor);
        gridBuf.draw3DRect(0, 0, gridImg.getWidth(this)-1, gridImg.getHeight(this)-1, false);
        gridBuf.drawRect(0,0,gridImg.getWidth(this)-1, gridImg.getHeight(this)-1);

        if (drawXYAxes)
            drawAxes();
    }

    /**
     * Draws grid lines, ticks, axis lines, axis labels, graph labels, the zoom picture and the
     * zoom box into the grid layer, in that order.
     */
    private void drawAxes() {
        double location;
        int linepos, yaxisloc, xaxisloc;
        Point pt;

        // widen a degenerate range so the axes can still be drawn
        if(Math.abs(maxx - minx) < .0001) {
            maxx+= .1;
            minx-= .1;
            labelskipx = (maxx - minx)/(double)10;
        }
        if(Math.abs(maxy - miny) < .0001) {
            maxy+= .1;
            miny-= .1;
            labelskipy = (maxy - miny)/(double)10;
        }

       location = translate_point(minx, miny).y;        //y location

        // Labels are darkened twice when grid lines are shown, so they stay readable against them.
        Color axLabelColor = showGrid?axisLabelColor.darker().darker():axisLabelColor;

        gridBuf.setFont(axisFont);
        fm = gridBuf.getFontMetrics();

        //Find the location to draw the "y" axis line.
        //  (Also known as the x=0 line.)
        linepos = translate_point(0, 0).x;      //Second input is a dummy value!
        yaxisloc = linepos;
        if (forceYAxis && (linepos < 0 || linepos > getSize().width)) {
            yaxisloc = translate_point(Math.ceil(minx + 1), 0).x;            
        }
        
        //Use some default values to draw the axes.
        if(labelskipy<0.0) {
            labelskipy=(double)(maxy-miny)/(double)10;
        }
        if(labelskipx<0.0) {
            labelskipx=(double)(maxx-minx)/(double)10;
        }

        // With zero decimals the start is rounded to an integer, e.g. -9.6 becomes -10, so ticks
        // land on whole numbers.
        double currx = (xdecs==0?Math.round(minx):minx);
        double curry = (ydecs==0?Math.round(miny):miny);

        int q=0; //fuzzy logic: draw ticks only if far enough from other ticks or axes
        // Steps in half-label increments. The small margin, 0.1% of |maxy|, lets the last tick
        // survive rounding error.
        for(; curry<=maxy+0.001*Math.abs(maxy); curry+=labelskipy/2.0) {   //add a small relative margin to account for rounding errors
            pt=translate_point(0.0, curry);

            // Ticks within YTOLERANCE pixels of the y=0 row or of the bottom edge are skipped so
            // they do not crowd the x axis or the border.
            boolean okToDraw=Math.abs((translate_point(0.0, curry)).y - (translate_point(0.0, 0.0)).y) > YTOLERANCE &&
                        Math.abs((translate_point(0.0, curry)).y - (translate_point(0.0,miny)).y) > YTOLERANCE;

            if(okToDraw) {
              if(showGrid) {
                gridBuf.setColor(drawThickGrid?Color.black:gridColor);
                //draw the horizontal grid line
                gridBuf.drawLine(0, pt.y, gridImg.getWidth(this), pt.y);
              }
              gridBuf.setColor(Color.black);
              // With partial axes, only ticks inside the visible window, within 0.001, are drawn.
              if(!drawPartialAxes || (curry>vminy-0.001 && curry<vmaxy+0.001))
                gridBuf.drawLine(yaxisloc-2, pt.y, yaxisloc+2, pt.y);
            }
        }
        // The y axis spans the full height; thick mode adds a line on each side.
        gridBuf.setColor(Color.black);
        gridBuf.drawLine(yaxisloc, 0, yaxisloc, gridImg.getHeight(this));
        if (drawThickGrid) {
            gridBuf.drawLine(yaxisloc-1, 0, yaxisloc-1, gridImg.getHeight(this));
            gridBuf.drawLine(yaxisloc+1, 0, yaxisloc+1, gridImg.getHeight(this));
        }

        // Compute the location of the x-axis.  Only y-value needed.
       location=(translate_point(minx, miny)).x;        //x location
       // Pixel row of y=0, computed directly: for window -5..5 on 400 pixels it is 400 - 0.5*400 =
       // 200.
       linepos=((int)((gridImg.getHeight(this))-(int)((-1.0*miny)/((double)(maxy-miny))*(double)gridImg.getHeight(this))));
       q=0;
       int lastxpt=-100;
       xaxisloc = linepos;
       // A forced x axis that would fall off the panel goes to y = ceil(miny + 1), or to
       // floor(maxy - 1) when y=0 lies above the panel. For example, window 2..12 puts it at y=3
       // and window -12..-2 at y=-3.
       if (forceXAxis && (linepos < 0 || linepos > getSize().height)) {
           xaxisloc = translate_point(0, Math.ceil(miny + 1)).y;
           if (linepos < getSize().height /2) {
               xaxisloc = translate_point(0, Math.floor(maxy - 1)).y;
           }
       }

        // Same half-step walk, tolerance test and partial-axes clipping as for the y ticks.
        for(; currx<=maxx+0.001*Math.abs(maxx); currx+=labelskipx/2.0) {
            pt=translate_point(currx,0.0);

            boolean okToDraw = Math.abs((translate_point(currx, 0.0)).x - (translate_point(0.0, 0.0)).x) > XTOLERANCE &&
                        Math.abs((translate_point(currx, 0.0)).x - (translate_point(minx, 0.0)).x) > XTOLERANCE;

            if(okToDraw) {
              if(showGrid) {
                gridBuf.setColor(drawThickGrid?Color.black:gridColor);
                //draw grid lines
                gridBuf.drawLine(pt.x, 0, pt.x, gridImg.getHeight(this));

                if(drawThickGrid) {
                }
              }
              gridBuf.setColor(Color.black);
              //draw ticks
              if(!drawPartialAxes || (currx>vminx-0.001 && currx<vmaxx+0.001))
                gridBuf.drawLine(pt.x, xaxisloc-2, pt.x, xaxisloc+2);
            }
                q++;
        }

        //write y axis labels
        linepos=(int)Math.round(-minx/(double)(maxx-minx)*gridImg.getWidth(this));
        yaxisloc = linepos;
        if (forceYAxis && (linepos < 0 || linepos > getSize().width)) {
            yaxisloc = translate_point(Math.ceil(minx + 1), 0).x;
        }

        // With automatic decimals, power starts at 10 and is divided by 10 while half the range is
        // at most power. Range 100 gives 0 decimals, 20 gives 1 and 2 gives 2.
        int numdecs = 0;
        double range = (maxy-miny);
        double power = 10;
        if(ydecs==-1) {
            while(range/2 <= power)  {
                  power /= 10;
                  ++numdecs;
             }
        } else {
            numdecs = ydecs;
        }
        // The y walk restarts with the same start rule as the tick pass.
        curry = (ydecs==0?Math.round(miny):miny);
        q=0;
        int imW=dispImg.getWidth(this);
        for(; curry<=maxy+0.001*Math.abs(maxy); curry+=labelskipy/2.0) {
            pt=translate_point(0.0, curry);

            String num;
            if (numdecs == 0) {
                num =  new String("" +Math.round(curry));
            } else {
                String printNo = StrLib.round(curry,numdecs);
                num = printNo;
            }

            boolean okToDraw=Math.abs((translate_point(0.0, curry)).y - (translate_point(0.0, 0.0)).y) > YTOLERANCE &&
                        Math.abs((translate_point(0.0, curry)).y - (translate_point(0.0,miny)).y) > YTOLERANCE;

            // Only even steps (q) get labels, i.e. one per full label spacing, and only where a
            // tick was allowed.
            if(q%2==0 && okToDraw) {
                gridBuf.setColor(axLabelColor);

                // If the zero column lies within 8 pixels of the right edge or beyond, labels sit
                // 12 pixels left of the axis; otherwise they sit 6 pixels right of it.
                int xoffset = linepos + 8 > imW ? -2 : 1;
                int yaxislabpos = yaxisloc + xoffset*6 + xlabeloffset;
                
                if (forceYAxis && yaxislabpos < 1) {
                    yaxislabpos = 1;
                }

                // Keeps each label at least 1 pixel from the left edge and wholly inside the right
                // edge.
                if(yaxislabpos<1) {
                    yaxislabpos = 1;
                }

                if(yaxislabpos>imW-fm.stringWidth(num)) {
                  yaxislabpos = imW-fm.stringWidth(num)-1;
                }

                // Half the ascent is added so the text is centered vertically on its tick.
                if(!drawPartialAxes || (curry>vminy-0.001 && curry<vmaxy+0.001))
                  gridBuf.drawString(num, yaxislabpos, pt.y + fm.getAscent()/2 - 1 -ylabeloffset1);
                
                gridBuf.setColor(Color.black);
            }
            q++;
        }
        //write x axis labels
        linepos = ((gridImg.getHeight(this))-(int)((-1.0*miny)/((double)(maxy-miny))*(double)gridImg.getHeight(this)));
        currx = (xdecs==0?Math.round(minx):minx);
        q = 0;
        numdecs = 0;
        range = (maxx-minx);
        power = 10;
        if(xdecs==-1) {
            while(range/2 <= power)  {
                  power /= 10;
                  ++numdecs;
             }
        } else {
            numdecs = xdecs;
        }
        q=0;
        int imH=dispImg.getHeight(this);
        for(; currx<=maxx+0.001*Math.abs(maxx); currx+=labelskipx/2.0) {
            pt=translate_point(currx, 0.0);

            String num;
            if (numdecs == 0) {
                num =  new String("" +Math.round(currx));
            } else {
                String printNo = StrLib.round(currx,numdecs);
                num = printNo;
            }


            boolean okToDraw = Math.abs((translate_point(currx, 0.0)).x - (translate_point(0.0, 0.0)).x) > XTOLERANCE &&
                        Math.abs((translate_point(currx, 0.0)).x - (translate_point(minx, 0.0)).x) > XTOLERANCE;

            if(q%2==0 && okToDraw) {
                gridBuf.setColor(axLabelColor);

                // If the zero row is less than 4 pixels from the top or above it, labels go 16
                // pixels below the axis; otherwise their baseline sits 4 pixels above it.
                int yoffset = linepos - 4 < 0 ? -4 : 1;
                //don't cramp axes
                if(pt.x-fm.stringWidth(num)/2>lastxpt) {
                    int xaxislabpos = xaxisloc - yoffset*4 - ylabeloffset;

                    // Keeps the baseline at least one font height from the top and bottom edges.
                    if (xaxislabpos < fm.getHeight()) {
                        xaxislabpos = fm.getHeight();
                    }
                    
                    if (xaxislabpos > imH - fm.getHeight()) {
                        xaxislabpos = imH - fm.getHeight();
                    }
                    if(!drawPartialAxes || (currx>vminx-0.001 && currx<vmaxx+0.001))
                      gridBuf.drawString(num, pt.x-fm.stringWidth(num)/2+xlabeloffset1, xaxislabpos);
                    lastxpt=pt.x+fm.stringWidth(num)/2;
                }
                gridBuf.setColor(Color.black);
            }
            q++;
        }

        // The x axis is drawn after its labels so the line lies over them.
        gridBuf.setColor(Color.black);
        gridBuf.drawLine(0, xaxisloc, gridImg.getWidth(this), xaxisloc);
        if (drawThickGrid) {
            gridBuf.drawLine(0, xaxisloc-1, gridImg.getWidth(this), xaxisloc-1);
            gridBuf.drawLine(0, xaxisloc+1, gridImg.getWidth(this), xaxisloc+1);

        }

        //If any labels are to be drawn, do that now.  Draw them
        //  over everything except for the zoom picture.
        for (int i = 0; i < graphLabels.size(); i++) {
            GraphLabelLocationData gld = (GraphLabelLocationData) graphLabels.elementAt(i);

            gridBuf.setFont(gld.getFont());
            gridBuf.setColor(gld.getColor());

            FontMetrics fm = gridBuf.getFontMetrics();

            pt = translate_point(gld.getXLocation(), gld.getYLocation());

            int stringWidth = fm.stringWidth(gld.getText());
            int stringHeight = fm.getHeight();

            int xpos = pt.x - stringWidth;
            int ypos = pt.y + stringHeight;

            //1 if the label fits to the left of the point,
            //  -1 if it would run off the left edge of the graph.
            int xoffset = xpos > 0 ? 1 : -1;
            int xoffset1 = xoffset > 0 ? 5 : -1 * (xoffset * stringWidth) - 5;
            int yoffset = ypos + 4 < dispImg.getHeight(this) ? 1 : -1;

            int ylabellocation = pt.y + yoffset*stringHeight;
            if (ylabellocation < stringHeight)
                ylabellocation = stringHeight;
            if (ylabellocation > this.getSize().height - stringHeight)
                ylabellocation = this.getSize().height - stringHeight;

            int xlabellocation = pt.x - xoffset*stringWidth - xoffset1;

            if (xlabellocation < 1) {
                xlabellocation = 1;
            }
            if (xlabellocation > this.getSize().width - stringWidth) {
                xlabellocation = this.getSize().width - stringWidth;
            }

            gridBuf.drawString(gld.getText(), xlabellocation, ylabellocation);

        }

        // The axis font is restored because graph labels changed it; the control picture for the
        // current mode goes in the top-right corner.
        gridBuf.setFont(axisFont);
        if (isZoomable && zoomImage != null && action >= 0 && zoomImage[action] != null) {
            gridBuf.drawImage(zoomImage[action], getSize().width - zoomImage[action].getWidth(this), 0, this);
        }

        // The zoom box outline goes on the grid layer, so data and curves drawn by later layers
        // cover it.
        if (anchorPoint != null && zoomPoint != null) {
            //Draw the zoom box
            gridBuf.setColor(Color.black);
            gridBuf.drawLine(anchorPoint.x, anchorPoint.y, zoomPoint.x, anchorPoint.y);
            gridBuf.drawLine(anchorPoint.x, anchorPoint.y, anchorPoint.x, zoomPoint.y);
            gridBuf.drawLine(zoomPoint.x, zoomPoint.y, zoomPoint.x, anchorPoint.y);
            gridBuf.drawLine(zoomPoint.x, zoomPoint.y, anchorPoint.x, zoomPoint.y);
        }

    }

    /**
     * Values are logical distances between labels; ticks fall at half of each.
     */
    public void setAxisSpacing(double labxspace, double labyspace) {
        labelskipx = labxspace;
        labelskipy = labyspace;
    }

    /**
     * Sets only the first offset pair; the "1" pair keeps its value.
     */
    public void setAxisOffsets(int ox, int oy) {
        xlabeloffset = ox;
        ylabeloffset = oy;
    }
    public void setAxisOffsets(int ox, int oy, int ox1, int oy1) {
        xlabeloffset = ox;
        ylabeloffset = oy;
        xlabeloffset1 = ox1;
        ylabeloffset1 = oy1;
    }

    /**
     * When both precisions are zero, each spacing is rounded up to an even integer so half-step
     * ticks fall on whole numbers: 2.3 becomes 3, then 4. A spacing of -1 is left as is.
     */
    public void setAxisPrecisions(int px, int py) {
        ydecs = py;
        xdecs = px;

        if (ydecs == 0 && xdecs == 0) {
            labelskipx = Math.ceil(labelskipx);
            labelskipy = Math.ceil(labelskipy);

            if (labelskipx > 0 && (int) labelskipx % 2 != 0) {
                labelskipx += 1;
            }
            if (labelskipy > 0 && (int) labelskipy % 2 != 0) {
                labelskipy += 1;
            }
        }
    }

    /**
     * Also replaces the axis label font; shown on the next grid redraw.
     */
    public void setGridColor(Font axisFont, Color labelColor, Color gridColor) {
        this.axisFont = axisFont;
        this.axisLabelColor = labelColor;
        this.gridColor = gridColor;
    }

    public boolean getDrawSquares() {
        return drawSquares;
    }

    public void setDrawSquares(boolean ds) {
        this.drawSquares = ds;
    }

    public boolean getForceXAxis() {
        return forceXAxis;
    }

    public void setForceXAxis(boolean fxa) {
        this.forceXAxis = fxa;
    }

    public boolean getForceYAxis() {
        return forceYAxis;
    }

    public void setForceYAxis(boolean fya) {
        this.forceYAxis = fya;
    }

    public boolean getDrawPartialAxes() {
        return drawPartialAxes;
    }

    /**
     * The cutoffs also control how setVisibleWindow treats a new max x or y.
     */
    public void setDrawPartialAxes(boolean dpa, double xCutoff, double yCutoff) {
        drawPartialAxes = dpa;

        vCutoffX = xCutoff;
        vCutoffY = yCutoff;
    }

    public boolean getDrawThickGrid() {
        return drawThickGrid;
    }

    public void setDrawThickGrid(boolean dtg) {
        drawThickGrid = dtg;
    }

    public boolean getDrawAsymptotes() {
        return drawAsymptotes;
    }

    public void setDrawAsymptotes(boolean da) {
        drawAsymptotes = da;
    }

    /**
     * For each set, dots are centered on their points, and connected sets draw a segment to the
     * next point, reusing its translated pixel as the next dot. Widths up to 2 use a one-pixel
     * line and wider ones Drawing.drawLine.
     */
    public void drawData(){
        if (plottedData.size() < 1) {
            return;
        }

        Point nextdot = null;

        dispImg.getWidth(this);
        dispImg.getHeight(this);

        for (int i = 0; i < plottedData.size(); i++) {
            nextdot = null;
            LineGraphData lgd = (LineGraphData) plottedData.elementAt(i);

            double[] iv = lgd.getIndVariable();
            double[] dv = lgd.getDepVariable();
            int lw      = lgd.getLineWidth();
            int ds      = lgd.getDotSize();

            for (int j = 0; j < lgd.getNData(); j++) {
                Point dot = (nextdot != null ? nextdot : translate_point(iv[j], dv[j]));

                dataGridBuf.setColor(lgd.getColor());

                if (ds > 0) {
                    dataGridBuf.fillOval(dot.x - ds/2, dot.y - ds/2, ds, ds);
                }

                if (lgd.isConnected() && j < lgd.getNData() - 1) {
                    nextdot = translate_point(iv[j+1], dv[j+1]);

                    if (lw <= 2) {
                        dataGridBuf.drawLine(dot.x, dot.y, nextdot.x, nextdot.y);
                    } else {
                        Drawing.drawLine(dataGridBuf, dot.x, dot.y, nextdot.x, nextdot.y, lw);
                    }
                }

                // Squares mode draws, for each point, a square whose side is the pixel distance to
                // the first function at the same x. It extends right when the point is below the
                // curve and left otherwise: a point at y=200 under a curve at y=170 gets a
                // 30-pixel square to its right.
                if (drawSquares && graphFunctions.size() > 0) {
                    EquationParser fit =
                        ((FunctionData) graphFunctions.elementAt(0)).getFunction();
                    Polygon theSquare = new Polygon();
                    int fnvalue = (translate_point(iv[j], fit.valueAt(iv[j]))).y;
                    int squareWidth = Math.abs(fnvalue - dot.y);
                    theSquare.addPoint(dot.x, dot.y);
                    theSquare.addPoint(dot.x, fnvalue);
                    if (dot.y > fnvalue) {
                        theSquare.addPoint(dot.x + squareWidth, fnvalue);
                        theSquare.addPoint(dot.x + squareWidth, dot.y);
                    } else {
                        theSquare.addPoint(dot.x - squareWidth, fnvalue);
                        theSquare.addPoint(dot.x - squareWidth, dot.y);
                    }
                    theSquare.addPoint(dot.x,dot.y);
                    dataGridBuf.setColor(squareColor);

                    dataGridBuf.drawPolygon(theSquare);
                }
            }
        }
    }

    /**
     * Compares only red, green and blue with traceColor, ignoring alpha; null is never a trace
     * color.
     */
    private boolean isTrace(Color c) {
        if (c == null) return false;

        return  (c.getRed()   == traceColor.getRed()   &&
                 c.getGreen() == traceColor.getGreen() &&
                 c.getBlue()  == traceColor.getBlue());
    }

    public boolean isGraphZoomable() {
        return isZoomable;
    }

    /** Draws the graph functions to the physical graph given the computed range
     * from minx to maxx.
     */
    private void drawFunction(Color fColor) {
        double incre;

        lowy = -4 * getSize().height;
        highy = 4 * getSize().height;

        double currx = minx;
        int i = 1;

        if(graphFunctions.size()>0) {      //draw function
            //Go through and calculate all of the function y-values
            //  before anything else.
            datapts = new LineGraphData[graphFunctions.size()];
            for (int z = 0; z < datapts.length; z++) {
                FunctionData fd = (FunctionData) graphFunctions.elementAt(z);
                datapts[z] = (convertFunctionToData(fd.getFunction(), fd.getColor()));
            }
        }

        //Now draw the lines
        funcDataGridBuf.setColor(fColor);
        double slope = 0.0;
        double oldslope = 0.0;
        int testheight = getSize().height/3;
        boolean  repeatingAsymptote = false;
        boolean hasAsymptotes = false;

        if (datapts != null) {
            for (int z = 0; z < datapts.length; z++) {

                LineGraphData lgd = datapts[z];

                // Outside trace mode each curve uses its own color; in trace mode all use fColor.
                if (! showTrace) funcDataGridBuf.setColor(lgd.getColor());

                double[] iv = lgd.getIndVariable();
                double[] dv = lgd.getDepVariable();
                int lw      = lgd.getLineWidth();

                for(int j=0;j<lgd.getNData()-1;j++) {
                    incre = iv[j+1] - iv[j];

                    Point Pt1 = translate_point(iv[j], dv[j]);
                    Point Pt2 = translate_point(iv[j+1], dv[j+1]);

                    //Go through the y-values and if the slope changes sign
                    //  then draw a vertical asymptote line if there are a continuous
                    //  number of y-values that may not be connected from a truly
                    //  vertical asymptote.
                    oldslope = slope;
                    slope = (dv[j+1] - dv[j])/incre;

                    //A sign change with a slope difference above 10 and a large
                    // jump in pixels is treated as an asymptote.
                    if (Math.abs(slope - oldslope) > 10 && (slope*oldslope<0) &&
                        Math.abs(Pt1.y - Pt2.y) > testheight) {
                        // Only the first jump of a run draws a red vertical line at the midpoint
                        // column; the next normally drawn segment ends the run.
                        if (drawAsymptotes && ! repeatingAsymptote) {

                            Color oldColor = funcDataGridBuf.getColor();
                            funcDataGridBuf.setColor(AsymptoteColor);
                            //Draw the vertical asymptote.
                            int xavg = (Pt1.x + Pt2.x)/2;
                            funcDataGridBuf.drawLine(xavg, 0, xavg, this.getSize().height);
                            funcDataGridBuf.setColor(oldColor);
                            repeatingAsymptote = true;
                            hasAsymptotes = true;
                        }
                    } else {

                        //Numerical error on the y-value, so don't draw the vector at
                        // this point.
                        //Are the y-values within a reasonable range?
                        if (!(Double.isNaN(Pt1.y)) && !(Double.isNaN(Pt2.y)) &&
                            !(Double.isNaN(dv[j])) && !(Double.isNaN(dv[j+1])) &&
                            Pt1.y > lowy && Pt1.y < highy && Pt2.y > lowy && Pt2.y < highy) {
                            // Segments with an endpoint beyond four panel heights are skipped, so
                            // curves break near poles instead of drawing huge lines.
                            repeatingAsymptote = false;
                            Drawing.drawLine(funcDataGridBuf, Pt1.x, Pt1.y, Pt2.x, Pt2.y, lw);
                        }
                    }
                }
            }
        }

        // With asymptote mode on and none detected, a two-line notice is drawn in the bottom-right
        // corner.
        if (!(hasAsymptotes) && drawAsymptotes) {
            Font oldFont = funcDataGridBuf.getFont();
            Color oldColor = funcDataGridBuf.getColor();
            funcDataGridBuf.setFont(new Font("Dialog", Font.BOLD, 12));
            FontMetrics fm = funcDataGridBuf.getFontMetrics();
            funcDataGridBuf.setColor(Color.black);

            String noAsyms = "No Vertical";
            funcDataGridBuf.drawString(noAsyms, this.getSize().width -
                                   fm.stringWidth(noAsyms) - 3,
                                   this.getSize().height - 2*fm.getHeight() - 2);

            noAsyms = "Asymptotes Found";
            funcDataGridBuf.drawString(noAsyms, this.getSize().width -
                                   fm.stringWidth(noAsyms) - 3,
                                   this.getSize().height - fm.getHeight());
            funcDataGridBuf.setColor(oldColor);
            funcDataGridBuf.setFont(oldFont);
        }
    }

    /**
     * Each picture is centered on every one of its logical locations; getWidth and getHeight
     * return -1 while a picture's size is not yet known.
     */
    private void drawGraphImages() {
        for (int i = 0; i < graphImages.size(); i++) {
            ImageLocationData ild = (ImageLocationData) graphImages.elementAt(i);
            double[] xlocs = ild.getXLocations();
            double[] ylocs = ild.getYLocations();

            int imw = ild.getImage().getWidth(this);
            int imh = ild.getImage().getHeight(this);

            Image graphic = ild.getImage();

            for (int j = 0; j < ild.getNumberOfLocations(); j++) {
                Point p = translate_point(xlocs[j], ylocs[j]);

                imgsBuf.drawImage(graphic, (p.x - imw/2),
                               p.y - imh/2, this);
            }
        }
    }


    /**
     * Polygon points are logical and translated on each redraw, so they follow zoom and pan.
     */
    private void drawGraphPolygons() {
        for (int i = 0; i < graphPolygons.size(); i++) {
            PolygonLocationData pld = (PolygonLocationData) graphPolygons.elementAt(i);
            Polygon pg = translate_polygon(pld);
            polyBuf.setColor(pld.getColor());
            if (pld.getIsFilled()) {
                polyBuf.fillPolygon(pg);
            } else {
                polyBuf.drawPolygon(pg);
            }
        }
    }

    /**
     * Bar rectangles, labels and ticks are pixel coordinates drawn as given and do not follow the
     * window. A null rectangle draws no bar, and a tick is drawn only when its first coordinate is
     * above -1.
     */
    private void drawGraphBars() {
        for (int i = 0; i < graphBars.size(); i++) {
            BarLocationData bld = (BarLocationData) graphBars.elementAt(i);

            Rectangle r = bld.getRectangle();
            if (r != null) {
                barsBuf.setColor(bld.getColor());
                barsBuf.fill3DRect(r.x, r.y, r.width, r.height, bld.getIsRaised());
            }

            barsBuf.setColor(Color.black);
            if (bld.containsLabel()) {
                Point p = bld.getLabelPosition();
                barsBuf.drawString(bld.getLabel(), p.x, p.y);
            }

            int[] tl = bld.getTickPosition();
            if (tl[0] > -1) {
                barsBuf.setColor(bld.getColor());
                barsBuf.drawLine(tl[0], tl[1], tl[2], tl[3]);
            }
        }
    }

    /**
     * Only sets the flag; the marker appears on the next updatePoint.
     */
    public void drawPoint(boolean drawPt){
        draw_pt = drawPt;
    }

    /**
     * Marks the first function at xVal with a dot and its rounded coordinates, keeping the text
     * inside the display image. The dot is drawn even when the value is infinite or NaN, but the
     * text is then left out.
     */
    private void drawPoint(){
        if(!draw_pt){
            return;
        }

        EquationParser ep = ((FunctionData) graphFunctions.elementAt(0)).getFunction();
        Point dot = translate_point(xVal, ep.valueAt(xVal));
        dispBuf.setColor(pointColor);
        dispBuf.fillOval( dot.x-3, dot.y-3, DOT_DIAMETER, DOT_DIAMETER);
        dispBuf.setFont(new Font("Dialog",Font.BOLD,14));
        FontMetrics fm = dispBuf.getFontMetrics();
        Double ydot_val = new Double(ep.valueAt(xVal));

        if(!ydot_val.isInfinite() && !ydot_val.isNaN()) {

            String coord = new String("(" + StrLib.round2(xVal, sigFig) + ", " +
                                      StrLib.round2(ydot_val.doubleValue(),sigFig) + ")" );

            int string_width = fm.stringWidth(coord);
            int string_x = dot.x + 3;
            int string_y = dot.y + 3 + (fm.getAscent()/2);
            if((string_x+string_width)>dispImg.getWidth(this)) {
                string_x=dispImg.getWidth(this)-string_width;
            } else if(string_x<0) {
                string_x=0;
            }
            if(string_y>dispImg.getHeight(this)) {
                string_y=dispImg.getHeight(this);
            } else if(string_y<fm.getAscent()) {
                string_y=fm.getAscent();
            }
            dispBuf.drawString(coord, string_x, string_y);
        }

    }
    
    /**
     * Labels are drawn on the grid layer, so they appear only after the grid is redrawn, e.g. by
     * updateAll.
     */
    public void addGraphLabel(String text, double xloc, double yloc) {
        graphLabels.addElement(new GraphLabelLocationData(text, xloc, yloc));
    }

    public void addGraphLabel(String text, double xloc, double yloc, Color c, Font f) {
        graphLabels.addElement(new GraphLabelLocationData(text, xloc, yloc, c, f));
    }

    public void addGraphLabel(GraphLabelLocationData gld) {
        graphLabels.addElement(gld);
    }

    /**
     * Points are logical coordinates.
     */
    public void addPolygon(Point2D[] pts, boolean filled, Color c) {
        graphPolygons.addElement(new PolygonLocationData(pts, filled, c));
    }

    /**
     * ypts must be at least as long as xpts.
     */
    public void addPolygon(double[] xpts, double[] ypts, boolean filled, Color c) {

         Point2D[] pts = new Point2D[xpts.length];
         for (int i=0; i<pts.length;i++){
             pts[i] = new Point2D(xpts[i],ypts[i]);
         }
         graphPolygons.addElement(new PolygonLocationData(pts, filled, c));
     }

    /**
     * Default style: unfilled red outline.
     */
    public void addPolygon(Point2D[] pts) {
        graphPolygons.addElement(new PolygonLocationData(pts, false, Color.red));
    }

    public void addPolygon(PolygonLocationData pld) {
        graphPolygons.addElement(pld);
    }

    public void removeAllPolygons() {
        graphPolygons.removeAllElements();
    }

    public void removeAllFunctions() {
        graphFunctions.removeAllElements();
    }

    public void removeAllImages() {
        graphImages.removeAllElements();
    }

    public void removeAllGraphLabels() {
        graphLabels.removeAllElements();
    }

    /**
     * Clears polygons, functions, pictures, bars and data but keeps graph labels. Because it
     * overrides Container.removeAll, it clears plot content instead of removing child components.
     */
    public void removeAll() {
        removeAllPolygons();
        removeAllFunctions();
        removeAllImages();
        removeAllBars();
        removeAllData();
    }

    public void removePolygon(int idx) {
        graphPolygons.removeElementAt(idx);
    }

    public void removePolygon(PolygonLocationData pld) {
        graphPolygons.removeElement(pld);
    }

    public void removeGraphLabel(int idx) {
        graphLabels.removeElementAt(idx);
    }

    public void removeGraphLabel(GraphLabelLocationData gld) {
        graphLabels.removeElement(gld);
    }

    /**
     * Bar coordinates are pixels, not logical values.
     */
    public void addBar(int x, int y, int w, int h) {
        graphBars.addElement(new BarLocationData(x, y, w, h));
    }

    public void addBar(int x, int y, int w, int h, Color c) {
        graphBars.addElement(new BarLocationData(x, y, w, h, c));
    }

    public void addBar(int x, int y, int w, int h, boolean raised,
                       Color barColor, String barLabel,
                       int xlabelpos, int ylabelpos) {
        graphBars.addElement(new BarLocationData(x, y, w, h, raised,
                                                 barColor, barLabel,
                                                 xlabelpos, ylabelpos));
    }

    public void addBar(int linex1, int liney1, int linex2, int liney2,
                       String tickLabel, int xlab, int ylab, Color c) {
        graphBars.addElement(new BarLocationData(linex1, liney1,
                                                 linex2, liney2,
                                                 tickLabel, xlab, ylab, c));
    }

    /**
     * Stored as a tick entry with an empty label at position -1, -1.
     */
    public void addLine(int linex1, int liney1, int linex2, int liney2,
                        Color c) {
        graphBars.addElement(new BarLocationData(linex1, liney1,
                                                 linex2, liney2,
                                                 "",
                                                 -1, -1, c));
    }

    public void addLine(int linex1, int liney1, int linex2, int liney2) {
        addLine(linex1, liney1, linex2, liney2, Color.black);
    }

    public void addBar(BarLocationData bld) {
        graphBars.addElement(bld);
    }

    public void removeAllBars() {
        graphBars.removeAllElements();
    }

    public void removeBar(int idx) {
        graphBars.removeElementAt(idx);
    }

    public void removeBar(BarLocationData bld) {
        graphBars.removeElement(bld);
    }

    /**
     * Same check and loading as the picture constructor, for a panel that already exists.
     */
    public void addImages(String[] picts, Point2D[][] pts, Applet applet) {
        app = applet;

        if (pts.length != picts.length) {
            String errormsg = "DEV ERROR:  The length of your picture array must match the length of your location array.";
            MsgWindow msg = new MsgWindow(MsgWindow.getFrame(app.getParent()),
               "DEV ERROR", errormsg);
            msg.setVisible(true);
            return;
        }

        imageLocations=pts;
        new ImageRetriever(picts, this);
    }

    /**
     * Wraps one picture and its locations into the arrays addImages expects.
     */
    public void addImage(String pict, Point2D[] pts, Applet applet) {
        String[] picts = new String[1];
        picts[0] = pict;

        Point2D[][] points = new Point2D[1][pts.length];
        for (int i = 0; i < pts.length; i++) {
            points[0][i] = pts[i];
        }

        addImages(picts, points, applet);
    }

    /**
     * Calls paint directly without clearing first, since the display image covers the panel.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Nothing is drawn until setBounds has created the display image.
     */
    public void paint(Graphics g) {
        
        if (dispImg != null) {            
            
            g.drawImage(dispImg, 0, 0, this);
            
        }
    }

    /**
     * The polygon is closed by repeating the first translated point at the end.
     */
    private Polygon translate_polygon(PolygonLocationData pld) {

        int numPts = pld.getNumberOfPoints()+1;
        int xpts[] = new int[numPts];
        int ypts[] = new int[numPts];
        Point2D[] logicalPoints = pld.getPoints();

        for(int i = 0; i < numPts-1; i++ ){
            xpts[i] = translate_point(logicalPoints[i].x,logicalPoints[i].y).x;
            ypts[i] = translate_point(logicalPoints[i].x,logicalPoints[i].y).y;
        }

        xpts[numPts-1]=xpts[0];
        ypts[numPts-1]=ypts[0];
        return new Polygon(xpts, ypts, numPts);

    }

    /**
     * Maps x linearly to 0..width and y inverted to height..0: on a 400x400 image with window
     * -10..10, (0,5) becomes (200,100). Values beyond the int range are clamped just inside it,
     * and NaN fails both tests and rounds to 0.
     */
    public Point translate_point(double x,double y) {
        double newx=((x-minx)/(maxx-minx))*(double)dispImg.getWidth(this);	// map to ( 0 ,  width)
        double newy=(1.0-((y-miny)/(maxy-miny)))*(double)dispImg.getHeight(this);    // map to ( height,   0 )
        int   newxint=0,newyint=0;
        if (newx>=Integer.MAX_VALUE) {
             newxint=Integer.MAX_VALUE-3;
        } else if (newx<=Integer.MIN_VALUE) {
             newxint=Integer.MIN_VALUE+3;
        } else {
             newxint=(int)Math.round(newx);
        }
        if (newy>=Integer.MAX_VALUE) {
             newyint=Integer.MAX_VALUE-3;
        } else if (newy<=Integer.MIN_VALUE) {
            newyint=Integer.MIN_VALUE+3;
        } else {
            newyint=(int)Math.round(newy);
        }
        return new Point(newxint,newyint);               // return as int point
    }

    /**
     * Inverse of translate_point without rounding: on a 400-pixel width with window -10..10, pixel
     * 100 gives x=-5.
     */
    public Point2D phys2log(int px, int py) {
        return new Point2D(minx + (double)px * (maxx - minx) /
                                  (double)dispImg.getWidth(this),
                           miny + (double)(maxy-miny) * (1 - (double)py /
                                                         (double)dispImg.getHeight(this)));
    }

    /**
     * No color means the default green chosen below.
     */
    private LineGraphData convertFunctionToData(EquationParser ep) {
        return convertFunctionToData(ep, null);
    }

    /**
     * Each x is computed from its index instead of by repeated adding, so error does not build up;
     * points whose y is NaN are dropped. For window 0..10 the step is 0.05, giving up to 201
     * samples, though rounding can drop the last one.
     */
    private LineGraphData convertFunctionToData(EquationParser ep, Color graphColor) {
        Vector xpts  = new Vector();
        Vector ypts  = new Vector();
        double incre = (maxx-minx) / (double) LINES_PER_GRAPH;

        //Compute the increments along the x-axis
        double currx=minx;
        //Index of the current sample
        int i=0;
        //Evaluate the function on the left point.
        double y1 = ep.valueAt(currx);

        while (currx <= maxx) {
            if (!(Double.isNaN(currx)) && !(Double.isNaN(y1))) {
                //Record the data point.
                xpts.addElement(new Double(currx));
                ypts.addElement(new Double(y1));
            }

            currx = minx + (i+1)*incre;
            i++;
            y1 = ep.valueAt(currx);
        }

        int nData    = xpts.size();
        double[] xdata = new double[nData];
        double[] ydata = new double[nData];

        for (int q=0;q< nData;q++) {
            xdata[q] = ((Double)xpts.elementAt(q)).doubleValue();
            ydata[q] = ((Double)ypts.elementAt(q)).doubleValue();
        }

        Color c = (graphColor != null ? graphColor : new Color(0, 128, 0));
        return (new LineGraphData(nData, xdata, ydata, c, 3));

    }

    /**
     * Returns evenly spaced round tick values covering min..max. For min 0, max 97 and 5 ticks:
     * the range rounds to 100 and the step to 20, giving 0, 20, 40, 60 and 80, since 100 is past
     * max.
     */
    public double[] getTicks(int nTicks, double min, double max) {
        Vector vTicks = new Vector();

        double range = niceNum(max - min, false);
        double d  = niceNum(range / (nTicks - 1), true);
        double graphMin = Math.floor(min/d)*d;
        double graphMax = Math.ceil(max/d)*d;
        int nFrac = (int) Math.max(-Math.floor(SMath.log10(d)), 0);

        for (int i = 0; (graphMin + i*d) <= max; i++) {
            vTicks.addElement(new Double(graphMin + i*d));
        }

        double[] ticks = new double[vTicks.size()];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = ((Double) vTicks.elementAt(i)).doubleValue();
        }

        return ticks;
    }

    /**
     * Splits x into f times a power of ten, with f in [1,10), and snaps f to 1, 2, 5 or 10:
     * rounding to the nearest when round is true, otherwise up. For example, 0.034 with rounding
     * gives 0.05. x must be positive for the logarithm.
     */
    public double niceNum(double x, boolean round) {
        double nf;  //Nice, rounded fraction

        int exp = (int) Math.floor(SMath.log10(x));    //exponent of x
        double f = x/Math.pow(10, exp);                //fractional part of x

        if (round) {
            if (f < 1.5) {
                nf = 1;
            } else if (f < 3) {
                nf = 2;
            } else if (f < 7) {
                nf = 5;
            } else {
                nf = 10;
            }
        } else {
            if (f <= 1) {
                nf = 1;
            } else if (f <= 2) {
                nf = 2;
            } else if (f <= 5) {
                nf = 5;
            } else {
                nf = 10;
            }
        }

        return nf * Math.pow(10, exp);
    }

    /**
     * Drawing through this context lands on the bar layer and is overwritten by the next
     * updateBarGraph.
     */
    public Graphics getBarGraphBuffer() {
        return barsBuf;
    }

    /**
     * Insertion sort by ascending x that moves each y with its x; equal x values keep their order.
     * The sorted arrays are written back through setData.
     */
    public void sort(LineGraphData lgd) {
        double[] iv = lgd.getIndVariable();
        double[] dv = lgd.getDepVariable();

        double Xtemp, Ytemp;
        for(int i=0; i<lgd.getNData()-1;i++) {  //sorts X's from least to greatest
            if(iv[i+1]<iv[i]) {
                for(int j=i; j>=0 && iv[j+1]<iv[j]; j--) {
                    Xtemp=iv[j+1];
                    Ytemp=dv[j+1];
                    iv[j+1]=iv[j];
                    dv[j+1]=dv[j];
                    iv[j]=Xtemp;
                    dv[j]=Ytemp;
                }
            }

            lgd.setData(iv, dv);
        }
    }
}
