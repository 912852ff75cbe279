/*
 * Draws a still image through QuickTime inside a framework element. The static block opens one
 * QuickTime session and records the result in qtOK; without it, no image drawer is ever built.
 * initImage makes a data reference, either from bytes read over the jar, zip, ped or ccjar schemes
 * or straight from the URL. It wraps that reference in a GraphicsImporterDrawer set to transparent
 * mode and can make the element a square fitting the image. paintSpecific moves and rotates the
 * drawer to the element's place, composites it under the offscreen image, draws the result and
 * then restores the drawer's matrix. The simulation methods return zero or do nothing.
 */
package org.elvelia.collisions.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JComponent;

import org.elvelia.framework.simulation.SimulationListener;

import quicktime.QTSession;
import quicktime.app.anim.Compositor;
import quicktime.app.image.GraphicsImporterDrawer;
import quicktime.app.image.QTImageDrawer;
import quicktime.app.image.QTImageProducer;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;
import quicktime.qd.QDRect;
import quicktime.std.image.GraphicsMode;
import quicktime.std.image.Matrix;
import quicktime.std.movies.media.DataRef;
import quicktime.util.QTHandle;

public final class PassiveQTImage extends PassiveElement implements JWorldElementCover
{
	// Public statics and contants
	public static final int CENTER = 1;
	/**
	 * Alignment codes for setLocation; LEFT and any other value besides CENTER or RIGHT leave the
	 * point as the top-left corner.
	 */
	public static final int RIGHT = 2;
	public static final int LEFT = 0;
	/**
	 * Set once by the static block; while false, initImage stores the URL and offscreen image but
	 * leaves qtPlayer unset.
	 */
	static private boolean qtOK = false;

	///-------------------------------------
	/// Fields
	///
	private GraphicsImporterDrawer qtPlayer;
	private String imageURL;
	private boolean adjust;
	/**
	 * Held in degrees, as setRotateAngle converts to them; zero skips the rotation step in
	 * paintSpecific.
	 */
	private float rotateAngle;

	/**
	 * Fixes the size of each composite; when null, paintSpecific tries to fetch one from a
	 * GUIPanel component.
	 */
	protected Image offImage;

	// 36 is the QuickDraw transparent transfer mode
	private GraphicsMode gmTransparent =
			new GraphicsMode(36, QDColor.white);

	/// Construction/Initialization

	static {
		// Runs once when the class loads; a failure is swallowed and leaves qtOK false.
		try{
			QTSession.open();
			qtOK = true;
		}catch(Exception e){
		}
	}

	void loadFromInstance(PassiveElement instance)
	{
		load(instance);
	}

	public void load(PassiveElement originalInstnace)
	{
		super.load(originalInstnace);
	}

	protected PassiveQTImage(String _imageURL, int _iconWidth, int _iconHeight, Image offScreenImage){
		this.rotateAngle = 0;
		initImage(_imageURL, _iconWidth, _iconHeight, offScreenImage, false);
	}

	public Object getCoverOwner()
	{
		return null;
	}

	protected PassiveQTImage(String _imageURL, int _iconWidth, int _iconHeight, Image offScreenImage, boolean _adjust){
		this.rotateAngle = 0;
		initImage(_imageURL, _iconWidth, _iconHeight, offScreenImage, _adjust);
	}

	public void setIcon(String _imageURL){
		// Zero sizes with adjust true, so the element's square size comes from the image itself.
		setImageFromURL(_imageURL, 0, 0, true);
	}

	private void initImage(String _imageURL, int _iconWidth, int _iconHeight, Image offScreenImage, boolean _adjust){
		this.imageURL = _imageURL;
		this.adjust = _adjust;

		this.offImage = offScreenImage;
		// The URL and offscreen image are stored before this check, so getImageURL works even
		// without QuickTime.
		if(!qtOK) return;

		try{

			DataRef dr = null;
			if(isURLCCProtocols(_imageURL)){
				// Reads the imageURL field, which holds the same string just assigned.
				byte[] bytes = loadImageFromCCProtocols(imageURL);
				try{
					// Frees the native block of the previous byte-loaded image before a new one
					// takes its place in handle.
					if(handle != null) handle.disposeQTObject();
					
					int lastDotIndex = _imageURL.lastIndexOf('.');
					if (lastDotIndex < 0) {
						// no extension: the type is assumed to be gif
						final String gifSuffix = ".gif";
					}
					else {
						String type = _imageURL.substring(lastDotIndex);
					}
					
				   handle = new QTHandle(bytes);
					 dr = new DataRef(handle);
					}catch(java.lang.Exception e){
						// A failure here is printed and leaves dr null.
						e.printStackTrace();
					}
			}
			else{
				dr = new DataRef(imageURL);
			}


			qtPlayer = new GraphicsImporterDrawer(dr);
			// Transparent mode with white as the key colour; paintSpecific sets it again before
			// each paint.
			qtPlayer.setGraphicsMode(gmTransparent);
			if(_adjust){
				// The side is the larger image dimension: a 120x80 image makes the element
				// 120x120.
				QDRect id = qtPlayer.getDisplayBounds();
				int xi = id.getWidth(), yi = id.getHeight();
				int maxi = xi < yi ? yi:xi;
				this.setSize(maxi, maxi);
			}
		}catch(Exception e){
			// If building the drawer fails, the previous qtPlayer stays in place.
			System.out.println("initImage Exception " + e);
		}
	}

	public void setLocation(int _locX, int _locY){
		this.setLocation(_locX, _locY, CENTER);
	}
	public void setLocation(int _locX, int _locY, int alignment){
		int locX = _locX, locY = _locY;
		try{
			if(qtPlayer != null){
				switch (alignment) {
				case CENTER: {
					// The point becomes the image centre: a 64x40 image at (100,100) gets its
					// top-left corner at (68,80).
					locX -= (qtPlayer.getOriginalSize().getWidth()/2);
					locY -= (qtPlayer.getOriginalSize().getHeight() / 2);
					break;
				}
				case RIGHT: {
					// The point becomes the bottom-right corner: a 64x40 image at (100,100) starts
					// at (36,60).
					locX -= (qtPlayer.getOriginalSize().getWidth());
					locY -= (qtPlayer.getOriginalSize().getHeight());
					break;
				}
				}
			}
		}catch(Exception e){
		}
		// Without a drawer, or after an error, the point is used unshifted.
		super.setLocation(locX, locY);
	}

	public void setImageFromURL(String _imageURL, int _width, int _height, boolean _adjust){
		// Reuses the current offscreen image, so only the source and the adjust flag change.
		initImage(_imageURL, _width, _height, offImage, _adjust);
	}


	public void adjustToOriginalImageSize(){
		try{
			// With no drawer this throws, and the element keeps its size.
			QDRect id = qtPlayer.getDisplayBounds();
			this.setSize(id.getWidth(), id.getHeight());
		}catch(java.lang.Exception e){
		}
	}

	public void setOffImage(Image _oi){
		// Stored before the null check, so passing null clears the offscreen image and leaves the
		// drawer bounds alone.
		this.offImage = _oi;
		// a null image only clears the offscreen image
		if(_oi == null) return;
		try{
			qtPlayer.setDisplayBounds(new QDRect(0, 0, _oi.getWidth(null),
																					 _oi.getHeight(null)));
		}catch(Exception e){
		}
	}


	protected void paintSpecific(Graphics g, Graphics sg)
	{
		// The offscreen image is found lazily on the first paint; with none available, nothing is
		// drawn.
		if(offImage == null){
			if(super.component instanceof GUIPanel)
				this.setOffImage(((GUIPanel)super.component).getGUIPanelOffscreen());
			if(offImage == null)return;
		}
		QDGraphics qdBuffer = null;
		QTImageDrawer imageDrawer = null;
		try{
			QDRect displayRect = new QDRect(0, 0, offImage.getWidth(null), offImage.getHeight(null));
			qdBuffer = new QDGraphics(displayRect);

			imageDrawer = new QTImageDrawer(offImage);
			imageDrawer.addedTo(super.component);

		  //-----------------------------------------------
			qtPlayer.setGraphicsMode(gmTransparent);
			// The drawer's own matrix is saved so it can be restored after drawing, and each paint
			// starts from identity rather than stacking moves.
			Matrix imageOriginalMatrix = qtPlayer.getMatrix();
			Matrix movedMatrix = imageOriginalMatrix.copy();
			movedMatrix.setIdentity();
			qtPlayer.getOriginalSize();

			int x = (int)this.getLocation().x;
			int y = (int)this.getLocation().y;

		  // Translating to the element's location places the image at that spot inside a composite
		  // the size of the whole offscreen image.
		  movedMatrix.setTx(x);
			movedMatrix.setTy(y);

			// Rotates around the image centre: location (10,20) with a 40x30 image pivots at
			// (30,35).
			if(this.rotateAngle != 0)
				movedMatrix.rotate(this.rotateAngle, (int)(x+qtPlayer.getOriginalSize().getWidth()/2),
					(int)(y+qtPlayer.getOriginalSize().getHeight()/2));
			qtPlayer.setMatrix(movedMatrix);
			//-----------------------------------------------

			Compositor comp = new Compositor(qdBuffer, QDColor.white, qdBuffer);
			comp.addMember(qtPlayer);
			// the offscreen image is layered on top
			comp.addMember(imageDrawer, 32767);

			QTImageProducer ip = new QTImageProducer(comp, new Dimension(offImage.getWidth(null), offImage.getHeight(null)));
			Image javaImage = Toolkit.getDefaultToolkit().createImage(ip);

			// Drawn at the origin because the element's offset is already applied through the
			// matrix.
			g.drawImage(javaImage, 0, 0, null);

			// Flushing releases the produced image's data once it has been drawn.
			javaImage.flush();
			javaImage = null;

			//-----------------------------------------------
		  qtPlayer.setMatrix(imageOriginalMatrix);
			//-----------------------------------------------

			comp.removeAllMembers();
		}catch(Exception e){
			System.out.println("PassiveQTImage paintSpecific " + e );
		}finally{
			// Detaches the drawer and frees the native buffer made for this one paint, also when
			// an exception was thrown.
			if(imageDrawer != null) imageDrawer.removedFrom(super.component);
			if(qdBuffer != null) qdBuffer.disposeQTObject();
		}
	}


	public double getRotateAngle() {
		// Returns the stored value, which is in degrees.
		return (double) this.rotateAngle;
	}

	public void setRotateAngle(double rotateAngle){
		if(this.isRotatingEnabled()){
			// The radians argument is stored as degrees, so pi/2 becomes 90; nothing changes while
			// rotating is disabled.
			this.rotateAngle = (float)rotateAngle;
			// stored in degrees
			this.rotateAngle = (float)(this.rotateAngle*(180/Math.PI));
		}
	}

	public void setRotateAngle(float vX, float vY){
		if(!this.isRotatingEnabled()){
			return;
		}
		// Negating vY makes an upward screen vector positive: (1,-1) gives atan2(1,1) = pi/4,
		// stored as 45 degrees.
		double theta = Math.atan2(-vY, vX);
		setRotateAngle(theta);
	}

	public String getImageURL(){
		return this.imageURL;
	}

	public int getDragMode(){
		return(0);
	}

	public void setDragMode(int dragMode){
	}

	 public void clearCover(){
		try{
			// Releases the byte-loaded image's native block; a second call finds it null and does
			// nothing.
			if(handle != null){
				handle.disposeQTObject();
				handle = null;
			}
		}catch(java.lang.Exception e){
		}
	}

	public void externalPaint(Graphics g, JComponent c)
	{
		// Delegates to the inherited paint; the component argument is not consulted.
		super.paint(g);
	}

	public void setIconWidth(int w)
	{
		Dimension d = getSize();
		d.width = w;
		setSize(d);
	}

	public void setIconHeight(int h)
	{
		Dimension d = getSize();
		d.height = h;
		setSize(d);
	}

	public void setIconScale(boolean s)
	{
	}

	public void setIconSize(int w, int h, boolean sc)
	{
		setSize(w, h);
	}

	public void setIcon(String imageURLStr, int width, int height,
			boolean adjust) {
		// Forces adjust to true, so the image's own size decides the element's size.
		setImageFromURL(imageURLStr, width, height, true);
	}

	public void setIcon(String imageURLStr, int width, int height) {
		setIcon(imageURLStr, width, height, true);
	}

	public int getIconWidth() {
		return getSize().width;
	}

	public int getIconHeight() {
		return getSize().height;
	}

	public boolean isIconScale() {
		return false;
	}

	public void setRotatingEnabled(boolean rotatingEnabled) {
		this.rotatingEnabled = rotatingEnabled;
	}
	public boolean isRotatingEnabled() {
		return rotatingEnabled;
	}
	/**
	 * Rotation is allowed unless turned off.
	 */
	protected boolean rotatingEnabled = true;


	/**************************************************
	**************************************************
	***              CCProtocols Management        ***
	**************************************************
	**************************************************/
	protected static final String[] ccprotocols = {"jar", "zip", "ped", "ccjar"};
	/**
	 * Native copy of the bytes for images loaded over the cc schemes, replaced on each such load.
	 */
	private QTHandle handle;

	protected boolean isURLCCProtocols(String url)
	{
		if(url == null) return false;
		for(int i=0;i<ccprotocols.length;i++){
			if(url.startsWith(ccprotocols[i] + "://")) return true;
		}
		return false;
	}

	/**
	 * Returns the whole stream as a byte array, or null on any failure. The buffer starts at the
	 * size available() reports, at least 100000 bytes, as available() may count only the bytes
	 * buffered so far. It grows by that step whenever it is full and is trimmed at the end.
	 */
	protected byte[] loadImageFromCCProtocols(String urlString){
		byte[] buffer = null;
		try{
			int initBufferSize = 100000;
			URL u = new URL(urlString);
			InputStream is = u.openStream();
			int availableBytes = is.available();

			if(availableBytes > initBufferSize){
				initBufferSize = availableBytes;
			}
			buffer = new byte[initBufferSize];

			boolean finish = false;
			int index = 0;
			int bytesRead = 0;
			while(!finish){
				bytesRead = 0;
				try{
					// Each read fills only the space left after index.
					bytesRead = is.read(buffer, index, buffer.length - index);
				}catch(java.lang.Exception e){
					// A read error is treated the same as the end of the stream.
					bytesRead = 0;
				}
				if (bytesRead > 0){
					index += bytesRead;
					// A full buffer grows, so the next read can take what remains.
					if(index >= buffer.length){
						index = buffer.length;
						// Growth uses the initial size as its step: a full 100000-byte buffer
						// becomes 200000.
						byte[] dataCopy = new byte[index + initBufferSize];
						System.arraycopy(buffer, 0, dataCopy, 0, index);
						buffer = dataCopy;
					}
				}
				else finish = true;
			}
			// Trims to the bytes read; when nothing was read, index is 0 and the whole untrimmed
			// buffer is returned.
			if(index > 0 && index != buffer.length){
					byte[] dataCopy = new byte[index];
					System.arraycopy(buffer, 0, dataCopy, 0, index);
					buffer = dataCopy;
			}
			is.close();
		}catch(java.lang.Exception e){
			// Any failure opening or reading the URL makes the method return null.
			buffer = null;
			e.printStackTrace();
		}
		return buffer;
	}

	/***************************************************
	 **************************************************
	 ***            Inherited Simulation Interfaces ***
	 **************************************************
	 **************************************************/

	public int getAvailableSteps() {
		// The simulation interface methods here report zero steps and an idle state, and do
		// nothing.
		return 0;
	}


	public int getCurrentStepNumber() {
		return 0;
	}

	public void goToStep(int currentStepNumber) {

	}

	public void gotoPreviousStep() {

	}

	public void stop() {
	}

	public void reset() {

	}

	public boolean isRunning() {
		return false;
	}

	public void nextStep() {

	}


	public void continueSteps() {

	}


	public void start() {

	}


	public void doOneStep() {

	}


	public void addSimulationListener(SimulationListener listener) {
		// The listener is only reported, never stored.
		System.err.println("Simulation Listeners are not supported yet in " +
				getClass().getName());

	}

	public void removeSimulationListener(SimulationListener listener) {
		System.err.println("Simulation Listeners are not supported yet in " +
				getClass().getName());

	}

	public int getSimulationState() {
		return 0;
	}
}
