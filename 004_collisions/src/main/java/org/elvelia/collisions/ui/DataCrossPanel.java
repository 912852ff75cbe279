/*
 * A Swing panel that shows and edits a two-component velocity (vx, vy) as a cross of four bars
 * around a small center square. setOffsets turns the panel size into pixel geometry, and
 * paintComponent draws the bars and then the axis ticks into an offscreen image before copying it
 * to the screen. Mouse releases on an arm, clicks on the center, and arrow keys change vx or vy
 * through setVx/setVy, which fire "vx"/"vy" property changes. attachGUIElement links the panel
 * both ways with a JWorldElement, and incoming changes go through the internal setters so they are
 * not fired back.
 */
package org.elvelia.collisions.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.elvelia.collisions.engine.CCTimer;
import org.elvelia.collisions.engine.JPartWorld;
import org.elvelia.collisions.engine.JWorldElement;

public class DataCrossPanel extends JPanel implements ActionListener, PropertyChangeListener {

	private static DecimalFormat df = new DecimalFormat("#.#");

	/**
	 * Offscreen buffer sized to the panel; the resize listener discards it and it is rebuilt there
	 * or lazily in paintComponent.
	 */
	Image offImage = null;

	Color backColor = new Color(204, 204, 204);

	/**
	 * Bars shade from valueColorIni at the center toward valueColorFin outward; valueExColor fills
	 * a whole arm when its value exceeds maxVel.
	 */
	Color valueColorIni = new Color(255, 255, 0);
	Color valueColorFin = new Color(255, 0, 0);
	Color valueExColor = new Color(255, 0, 0);

	/**
	 * Reference size the geometry scales from; at 133 px the layout is margin 2 + arm 60 + center
	 * 9 + arm 60 + 2.
	 */
	static final int DEFAULT_SIZE_X = 133;
	static final int DEFAULT_SIZE_Y = 133;
	
	static final int DEFAULT_CENTER_SIZE = 9;
	static final int DEFAULT_AXIS_LENGTH = 60;
	/**
	 * Fixed margins that setOffsets does not scale.
	 */
	int offsetX = 2;
	int offsetY = 2;
	/**
	 * Derived by setOffsets from the current size and used by every hit test and drawing call.
	 */
	int offsetCenterSize;
	int offsetAxisXLength;
	int offsetAxisYLength;
	
	private boolean showMaxValues = false;

	/**
	 * paintComponent draws nothing while the height is below this.
	 */
	static final int INFO_PANEL_HEIGHT = 18;

	ImageIcon backImage = null;
	ImageIcon leftPImage = null;
	ImageIcon rightPImage = null;
	ImageIcon topPImage = null;
	ImageIcon bottomPImage = null;
	ImageIcon[] menuIcons = null;

	/**
	 * Clamp bounds for setMaxVel, which then reduces maxVel to 1 or an even integer up to 10.
	 */
	static final float MAX_VEL = 10;
	static final float MIN_VEL = 0.1f;
	private float maxVel = MAX_VEL;

	/**
	 * Step applied per arrow key press or timer tick; setMaxVel resets it to MIN_VEL.
	 */
	float deltaVel = 0.1f;
	public float vx = -3f;
	public float vy = 5f;

	/**
	 * Message IDs read from CCTimer.messageID in actionPerformed.
	 */
	static final int TIMER_XUP = 0;
	static final int TIMER_XDOWN = 1;
	static final int TIMER_YUP = 2;
	static final int TIMER_YDOWN = 3;
	CCTimer pressTimer;
	private static final int pressTimerInterval = 200;

	/**
	 * startEvent keeps the region hit on mouse press so that mouseReleased knows which component
	 * to set.
	 */
	private static final int EVENT_UNDEFINE = -1;
	private static final int EVENT_VXUP = 0;
	private static final int EVENT_VXDOWN = 1;
	private static final int EVENT_VYUP = 2;
	private static final int EVENT_VYDOWN = 3;
	private static final int EVENT_VXUP_JUMP = 4;
	private static final int EVENT_VXDOWN_JUMP = 5;
	private static final int EVENT_VYUP_JUMP = 6;
	private static final int EVENT_VYDOWN_JUMP = 7;
	private static final int EVENT_VELCLEAR = 10;
	
	private static final int EVENT_MENU = 11;

	int startEvent = EVENT_UNDEFINE;

	/**
	 * Tracked by mouseEntered/mouseExited; mouseMoved sets the tooltip only while this is true.
	 */
	boolean insideComponent;

	boolean maxVelMenuShow = true;

	private boolean editable = true;
	

	private JPopupMenu popupMenu;

	public DataCrossPanel() {this(MAX_VEL); }
	/**
	 * setSize is overridden here, so calling it computes the offsets before any event can use
	 * them; maxVel is set first and fires nothing because no listener is registered yet.
	 */
	public DataCrossPanel(float mv) {
		
		this.setBackground(this.backColor);
		
		this.setLayout(null);
		this.setMaxVel(mv);
		this.setSize(DEFAULT_SIZE_X, DEFAULT_SIZE_Y);

		// The buffer is dropped before the size check, so a too-small resize leaves offImage null
		// after the exception and paintComponent will try to recreate it. Offsets are not
		// recomputed here; only the setSize overloads and setScale do that.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (offImage != null) {
					offImage.flush();
					offImage = null;
				}
				int wp = getSize().width;
				int hp = getSize().height;
				
				Dimension minSize = getMinimumSize();
				
				// Sizes below getMinimumSize (30x30) are rejected with an IllegalArgumentException
				// naming each short dimension.
				if(wp < minSize.width || hp < minSize.height) {
					String msg = "";
					if(wp < minSize.width) msg += " width < " + minSize.width + "; ";
					if(hp < minSize.height) msg += " height < " + minSize.height + "; ";
					throw new IllegalArgumentException("Component has unappropriate size: " + msg);
				}
				
				if (offImage == null ) {
					offImage = createImage(wp, hp);
				}
			}
		});

		this.addMouseListener(new MouseAdapter() {
			boolean wasClick = false;
			
			void drawTriangle(ImageIcon ii, int ix, int iy) {
				if(ii == null) return;
				Graphics g = getGraphics();
				if(g == null) return;
				ii.paintIcon(DataCrossPanel.this, g, ix, iy);
				g.dispose();
				
			}
			// Hit-tests the press against the center square and the four arms. At default size the
			// center spans x and y 62..71, the right arm x 71..131, the left arm x 2..62, the top
			// arm y 2..62, and the bottom arm y 71..131. Bounds are inclusive, so a shared edge
			// goes to the earlier test; for example, (62, 65) counts as the center, not the left
			// arm.
			public void mousePressed(MouseEvent e) {
				if(!isEditable()) return;
				
				int px = e.getX();
				int py = e.getY();
				// Reset first so that a press outside every region makes the following release a
				// no-op.
				startEvent = EVENT_UNDEFINE;
				
				boolean wasEditActivate = false;
				// Any running repeat timer is detached and stopped before a new press is handled.
				if (pressTimer != null) {
					pressTimer.removeActionListener(DataCrossPanel.this);
					pressTimer.stop();
					pressTimer = null;
				}

				int timerEvent = EVENT_UNDEFINE;
				
				if(px >= offsetX+offsetAxisXLength && px <=offsetX+offsetAxisXLength+offsetCenterSize &&
						py >= offsetY+offsetAxisYLength && py <=offsetY+offsetAxisYLength+offsetCenterSize) {
					wasClick = true;
					startEvent = EVENT_VELCLEAR;
				} else if(px >= offsetX + offsetAxisXLength + offsetCenterSize && px <= offsetX+offsetAxisXLength+offsetCenterSize + offsetAxisXLength &&
						py >= offsetY+offsetAxisYLength && py <=offsetY+offsetAxisYLength+offsetCenterSize) {// ridge 1
					startEvent = EVENT_VXUP_JUMP;
					wasClick = true;
				} else if(px >= offsetX && px <= offsetX + offsetAxisXLength &&
						py >= offsetY+offsetAxisYLength && py <=offsetY+offsetAxisYLength+offsetCenterSize) {
					startEvent = EVENT_VXDOWN_JUMP;
					wasClick = true;
				} else if(px >= offsetX+offsetAxisXLength && px <=offsetX+offsetAxisXLength+offsetCenterSize &&
						py >= offsetY && py <=offsetY+offsetAxisYLength) {
					wasClick = true;
					startEvent = EVENT_VYUP_JUMP;
				} else if(px >= offsetX+offsetAxisXLength && px <=offsetX+offsetAxisXLength+offsetCenterSize &&
						py >= offsetY+offsetAxisYLength+offsetCenterSize && py <=offsetY+offsetAxisYLength+offsetCenterSize+offsetAxisYLength) {
					wasClick = true;
					startEvent = EVENT_VYDOWN_JUMP;
				}
				
				
				// Taking focus lets the arrow-key listener receive later key presses.
				if(!wasEditActivate) {
					requestFocus();
				}
				if (timerEvent != EVENT_UNDEFINE) {
					// start timer
					DataCrossPanel.this.pressTimer = new CCTimer(DataCrossPanel.pressTimerInterval,
							DataCrossPanel.this, timerEvent);
					if (DataCrossPanel.this.pressTimer != null) {
						DataCrossPanel.this.pressTimer.start();
					}
				}

			}

			// The new value comes from where the button is released, not where it was pressed. The
			// distance from the arm's inner edge is scaled by maxVel / arm length and rounded to
			// one decimal. For example, at default size with maxVel 10, a right-arm release at
			// px=101 gives 101-71=30, and 30*10/60 = 5.0. Releasing past the arm's outer end
			// yields a value above maxVel.
			public void mouseReleased(MouseEvent e) {
				if(!isEditable()) return;
				
				if (pressTimer != null) {
					pressTimer.removeActionListener(DataCrossPanel.this);
					pressTimer.stop();
					pressTimer = null;
				}
				wasClick = false;
				
				if(startEvent == EVENT_UNDEFINE) return;
				
				int px = e.getX();
				int py = e.getY();
				
				int deltaValue = 0;
				switch (startEvent) {
				case EVENT_VXUP_JUMP:
					deltaValue = px - (offsetX+offsetAxisXLength+offsetCenterSize);
					// A release on the wrong side of the inner edge leaves vx unchanged. For the
					// left arm, a release at px=32 gives 32-62 = -30, so vx becomes -5.0.
					if(deltaValue < 0) break;
					setVx(getNumberWith1DigAfterDot(
							deltaValue * getMaxVel() / offsetAxisXLength));
					break;
				case EVENT_VXDOWN_JUMP:
					deltaValue = px - (offsetX + offsetAxisXLength);
					if(deltaValue > 0) break;
					setVx(getNumberWith1DigAfterDot(
							deltaValue * getMaxVel() / offsetAxisXLength));
					break;
				case EVENT_VYUP_JUMP:
					// Screen y grows downward, so the distance is inverted to make up positive;
					// py=32 gives 62-32 = 30, so vy is 5.0. For the bottom arm, py=101 gives
					// 71-101 = -30, so vy is -5.0.
					deltaValue = offsetY+offsetAxisYLength-py;
					if(deltaValue < 0) break;
					setVy(getNumberWith1DigAfterDot(
							deltaValue * getMaxVel() / offsetAxisYLength));
					break;
				case EVENT_VYDOWN_JUMP:
					deltaValue = offsetY+offsetAxisYLength + offsetCenterSize - py;
					if(deltaValue > 0) break;
					setVy(getNumberWith1DigAfterDot(
							deltaValue * getMaxVel() / offsetAxisYLength));
					break;
				// A press on the center zeroes both components wherever the button is released.
				case EVENT_VELCLEAR:
					setVx(0f);
					setVy(0f);
					break;
				
				default:
					break;
				}
				repaint();
			}

			public void mouseEntered(MouseEvent e) {
				insideComponent = true;
			}

			public void mouseExited(MouseEvent e) {
				insideComponent = false;
			}
		});
		this.addMouseMotionListener(new MouseMotionAdapter() {
			
			String toolTip = "DataCrossPanel";
			String menuToolTip = "MaxVelocity Menu";
			int menuTip = -1;
			
			// The tooltip is set only while the pointer is inside the panel and maxVelMenuShow is
			// true.
			public void mouseMoved(MouseEvent e) {
				if(!insideComponent || !DataCrossPanel.this.maxVelMenuShow) return;
				setToolTipText(toolTip);
				menuTip = 0;
			}
		});
		// Arrow images are loaded relative to this class's package.
		leftPImage = new ImageIcon(getClass().
				getResource("images/datacross/leftP.gif"));
		rightPImage = new ImageIcon(getClass().
				getResource("images/datacross/rightP.gif"));
		topPImage = new ImageIcon(getClass().
				getResource("images/datacross/topP.gif"));
		bottomPImage = new ImageIcon(getClass().
				getResource("images/datacross/bottomP.gif"));
		menuIcons = new ImageIcon[6];
		for (int i = 0; i < menuIcons.length; i++) {
			// The icon files are numbered 1, 2, 4, 6, 8, 10 for i = 0..5, matching the values
			// setMaxVel can produce; getMaxVelIcon maps maxVel back to an index.
			int ni = (i == 0 ? 1 : 2 * i);
			menuIcons[i] = new ImageIcon(getClass().
					getResource("images/datacross/m" + ni + ".gif"));
		}

		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(!isEditable()) return;
				
				// Key steps are not clamped to maxVel, so repeated presses can push a value past
				// it, and it is then drawn in valueExColor.
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					setVx(getVx() - deltaVel);
					repaint();
				} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					setVx(getVx() + deltaVel);
					repaint();
				} else if (e.getKeyCode() == KeyEvent.VK_UP) {
					setVy(getVy() + deltaVel);
					repaint();
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					setVy(getVy() - deltaVel);
					repaint();
				}
			}
		});
	}
	
	/**
	 * Scales by 10, rounds with JPartWorld.round, and divides back; 5.0 becomes 50 and then 5.0.
	 */
	static float getNumberWith1DigAfterDot(float val) {
		return JPartWorld.round(val*10) / 10f;
	}

	/**
	 * Values from an attached element use the non-firing setters, so the change is not echoed back
	 * to that element, which also listens to this panel. Other property names are ignored, and any
	 * exception, such as a non-Number value, is swallowed.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		try {
			if (evt.getPropertyName().equals("vx")) {
				this.setVxInternal(((Number) evt.getNewValue()).floatValue());
				repaint();
			} else if (evt.getPropertyName().equals("vy")) {
				this.setVyInternal(((Number) evt.getNewValue()).floatValue());
				repaint();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Each tick from a CCTimer moves one component by deltaVel through the firing setters and then
	 * repaints.
	 */
	public synchronized void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof CCTimer) {
			switch (((CCTimer) e.getSource()).messageID) {
			case TIMER_XUP:
				setVx(getVx() + deltaVel);
				break;
			case TIMER_XDOWN:
				setVx(getVx() - deltaVel);
				break;
			case TIMER_YUP:
				setVy(getVy() + deltaVel);
				break;
			case TIMER_YDOWN:
				setVy(getVy() - deltaVel);
				break;
			}
			repaint();
		}

	}
	/**
	 * The bars are drawn before the axes so the tick marks stay visible on top of them. Because
	 * the background is filled over the whole buffer, everything is redrawn on each paint. If
	 * createImage returns null, nothing is painted.
	 */
	public void paintComponent(Graphics g) {

		if (g == null) return;
		int wp = getSize().width;
		int hp = getSize().height;

		if (wp <= 0 || hp < INFO_PANEL_HEIGHT) return;
		
		if (offImage == null) {
			offImage = createImage(wp, hp);
		}
	
		Graphics og = (offImage != null ? offImage.getGraphics() : null);
		if (og == null) return;

		if (backImage != null) {
			backImage.paintIcon(this, og, 0, 0);
		}
		
		og.setColor(this.getBackground());
		og.fillRect(0, 0, getSize().width, getSize().height);
		
		drawVelValues(og);
		
		drawAxis(og);
		
		g.drawImage(offImage, 0, 0, null);
		og.dispose();
		og = null;
		
		return;
	}
	
	/**
	 * The resize listener enforces this minimum; the preferred size is the same value.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(30, 30);
	}
	
	public Dimension getPreferredSize() {return getMinimumSize(); }
	
	/**
	 * The tick spacing is truncated to whole pixels. At default size with maxVel 10, the step is
	 * 60/10 = 6 and 11 ticks (0..10) are drawn on each arm; with an arm of 70 and maxVel 6, the
	 * step is 11 and the last tick falls at 66, short of the arm's end.
	 */
	void drawAxis(Graphics g) {
		g.setColor(Color.black);
		int step = (int) (offsetAxisXLength / getMaxVel());
		// X ridge 1
		
		g.drawLine(offsetX + offsetAxisXLength + offsetCenterSize, offsetY + offsetAxisYLength + offsetCenterSize / 2,
				   offsetX + offsetAxisXLength + offsetCenterSize + offsetAxisXLength, offsetY + offsetAxisYLength + offsetCenterSize / 2);
		int i;
		for(i = 0; i <= getMaxVel(); i++) {
			g.drawLine(offsetX + offsetAxisXLength + offsetCenterSize + i * step - 1, offsetY + offsetAxisYLength + offsetCenterSize/4, 
					   offsetX + offsetAxisXLength + offsetCenterSize + i * step - 1, offsetY + offsetAxisYLength + offsetCenterSize * 3/4);
		}

		// X ridge -1
		g.drawLine(offsetX, offsetY + offsetAxisYLength + offsetCenterSize / 2,
				   offsetX + offsetAxisXLength, offsetY +  offsetAxisYLength + offsetCenterSize / 2);
		for(i = 0; i <= getMaxVel(); i++) {
			g.drawLine(offsetX + offsetAxisXLength - i * step, offsetY + offsetAxisYLength + offsetCenterSize/4, 
					   offsetX + offsetAxisXLength - i * step, offsetY + offsetAxisYLength + offsetCenterSize * 3/4);
		}
		
		step = (int) (offsetAxisYLength / getMaxVel());
		// Y ridge 1
		g.drawLine(offsetX + offsetAxisXLength + offsetCenterSize / 2, offsetY,
				   offsetX + offsetAxisXLength + offsetCenterSize / 2, offsetY + offsetAxisYLength);
		for(i = 0; i <= getMaxVel(); i++) {
			g.drawLine(offsetX + offsetAxisXLength + offsetCenterSize / 4, offsetY + offsetAxisYLength - i * step, 
					   offsetX + offsetAxisXLength + offsetCenterSize * 3/4, offsetY + offsetAxisYLength - i * step);
		}

		// Y ridge - 1
		g.drawLine(offsetX + offsetAxisXLength + offsetCenterSize / 2, offsetY + offsetAxisYLength + offsetCenterSize,
				   offsetX + offsetAxisXLength + offsetCenterSize / 2, offsetY +  offsetAxisYLength + offsetCenterSize + offsetAxisYLength);
		for(i = 0; i <= getMaxVel(); i++) {
			g.drawLine(offsetX + offsetAxisXLength + offsetCenterSize / 4, offsetY + offsetAxisYLength + offsetCenterSize + i * step - 1, 
					   offsetX + offsetAxisXLength + offsetCenterSize * 3/4, offsetY + offsetAxisYLength + offsetCenterSize + i * step - 1);
		}
		// The max label is drawn near the outer end of the right arm and the top arm.
		if(showMaxValues) {
			g.drawString(String.valueOf((int)getMaxVel()), offsetX + offsetAxisXLength + offsetCenterSize + offsetAxisXLength - 5, offsetY + offsetAxisYLength + offsetCenterSize + 12);
			g.drawString(String.valueOf((int)getMaxVel()), offsetX + offsetAxisXLength + offsetCenterSize + 3, offsetY + 7);
		}
	}
	
	/**
	 * Clears the four arm areas, then draws each bar with a length of arm * |v| / maxVel. For
	 * example, vx=5 with maxVel 10 and arm 60 gives 30 px. A value past maxVel fills the whole arm
	 * in valueExColor instead.
	 */
	void drawVelValues(Graphics g) {

		if (g == null) {
			return;
		}
		Color oldColor = g.getColor();

		g.setColor(this.getBackground());
		//clear quarter of cross
		g.fillRect(offsetX + offsetAxisXLength + offsetCenterSize, offsetY + offsetAxisYLength, 
				   offsetAxisXLength, offsetCenterSize);
		g.fillRect(offsetX, offsetY + offsetAxisYLength, 
				   offsetAxisXLength, offsetCenterSize);
		g.fillRect(offsetX + offsetAxisXLength, offsetY, 
				   offsetCenterSize, offsetAxisYLength);
		g.fillRect(offsetX + offsetAxisXLength, offsetY + offsetAxisYLength + offsetCenterSize, 
				   offsetCenterSize, offsetAxisYLength);
		
		// With the default yellow-to-red range, only green changes, by -255.
		int deltaR = valueColorFin.getRed() - valueColorIni.getRed();
		int deltaG = valueColorFin.getGreen() - valueColorIni.getGreen();
		int deltaB = valueColorFin.getBlue() - valueColorIni.getBlue();
		
		int lValX = JPartWorld.round(offsetAxisXLength * Math.abs(vx) / getMaxVel());
		int lValY = JPartWorld.round(offsetAxisYLength * Math.abs(vy) / getMaxVel());
		
		// Integer division truncates toward zero. For an arm of 60, stepG is -255/60 = -4, so
		// green runs from 255 down to 19 on the last pixel and never reaches 0. While i stays
		// below the arm length, each channel stays between the two end colors, so new Color gets
		// valid components.
		int stepR = deltaR / offsetAxisXLength;
		int stepG = deltaG / offsetAxisXLength;
		int stepB = deltaB / offsetAxisXLength;
		if(vx > 0) {
			if(vx > getMaxVel()) {
			  g.setColor(valueExColor);	
			  lValX = offsetAxisXLength;
			  g.fillRect(offsetX + offsetAxisXLength + offsetCenterSize, offsetY + offsetAxisYLength, 
					     lValX, offsetCenterSize);
			} else {
				for (int i = 0; i < lValX; i++) {
					g.setColor(new Color(
							stepR * i + valueColorIni.getRed(),
							stepG * i + valueColorIni.getGreen(),
							stepB * i + valueColorIni.getBlue()));
					g.fillRect(offsetX + offsetAxisXLength + offsetCenterSize + i, offsetY + offsetAxisYLength, 
						       1, offsetCenterSize);
				}
			}	
		} else if(vx < 0) {
			if(-vx > getMaxVel()) {
			  g.setColor(valueExColor);	
				lValX = offsetAxisXLength;
				g.fillRect(offsetX + offsetAxisXLength - lValX, offsetY + offsetAxisYLength, 
					        lValX, offsetCenterSize);
			} else {
				// Negative bars grow leftward from the inner edge, so pixel i sits at axis - i -
				// 1.
				for (int i = 0; i < lValX; i++) {
					g.setColor(new Color(
							stepR * i + valueColorIni.getRed(),
							stepG * i + valueColorIni.getGreen(),
							stepB * i + valueColorIni.getBlue()));
					g.fillRect(offsetX + offsetAxisXLength - i - 1, offsetY + offsetAxisYLength, 
							    1, offsetCenterSize);
				}
			}	
		}
		
		// The vertical gradient uses its own per-pixel step based on the Y arm length.
		stepR = deltaR / offsetAxisYLength;
		stepG = deltaG / offsetAxisYLength;
		stepB = deltaB / offsetAxisYLength;
		
		if(vy > 0) {
			if(vy > getMaxVel()) {
				g.setColor(valueExColor);	
				lValY = offsetAxisYLength;
				g.fillRect(offsetX + offsetAxisXLength, offsetY + offsetAxisYLength - lValY,
					         offsetCenterSize, lValY);
			} else {
				// Positive vy grows upward from the top edge of the center square.
				for (int i = 0; i < lValY; i++) {
					g.setColor(new Color(
							stepR * i + valueColorIni.getRed(),
							stepG * i + valueColorIni.getGreen(),
							stepB * i + valueColorIni.getBlue()));
					g.fillRect(offsetX + offsetAxisXLength, offsetY + offsetAxisYLength - i - 1, 
							    offsetCenterSize, 1);
				}
			}
		} else if(vy < 0) {
			if(-vy > getMaxVel()) {
			  g.setColor(valueExColor);	
				lValY = offsetAxisYLength;
				g.fillRect(offsetX + offsetAxisXLength, offsetY + offsetAxisYLength + offsetCenterSize, 
						   offsetCenterSize, lValY);
			} else {
				for (int i = 0; i < lValY; i++) {
					g.setColor(new Color(
							stepR * i + valueColorIni.getRed(),
							stepG * i + valueColorIni.getGreen(),
							stepB * i + valueColorIni.getBlue()));
					g.fillRect(offsetX + offsetAxisXLength, offsetY + offsetAxisYLength + offsetCenterSize + i, 
					            offsetCenterSize, 1);
				}
			}
		}
		// The caller's color is restored because paintComponent draws the axes with the same
		// Graphics.
		g.setColor(oldColor);
	}
	
	/**
	 * Null is ignored. The element is registered as a listener first, its current velocity is
	 * copied silently so nothing is fired back at it, and only then does the panel start listening
	 * to the element.
	 */
	public void attachGUIElement(JWorldElement gel) {
		if (gel == null) return;
		addPropertyChangeListener(gel);
		this.setVxInternal(gel.getVx());
		this.setVyInternal(gel.getVy());

		repaint();
		gel.addPropertyChangeListener(this);
	}

	public float getVy() {return vy;}
	private void setVyInternal(float v) {
		vy = v;
	}
	/**
	 * Fires "vy" only when the stored float actually changes.
	 */
	public void setVy(float val) {
		float oldVal = vy;
		setVyInternal(val);
		if(oldVal != vy) {
			firePropertyChange("vy", new Float(oldVal), new Float(vy));	
		}
	}
	
	public float getVx() {return vx;}
	private void setVxInternal(float v) {
		vx = v;
	}
	
	/**
	 * Fires "vx" only when the stored float actually changes.
	 */
	public void setVx(float val) {
		float oldVal = vx;
		setVxInternal(val);
		if(oldVal != vx) {
			firePropertyChange("vx", new Float(oldVal), new Float(vx));	
		}
	}
	
	public float getMaxVel() {return maxVel;}
	/**
	 * Clamps to 0.1..10 and then floors to an even integer, with 0 replaced by 1. For example, 7.5
	 * gives floor(3.75)=3 and then 6; 1.9 gives 0 and then 1; 11 gives 10. "maxVel" fires only
	 * when the result differs from the old value.
	 */
	public void setMaxVel(float val) {
		float oldVal = maxVel;
		this.maxVel = val;
		if (maxVel > MAX_VEL) {
			maxVel = MAX_VEL;
		} else if (maxVel < MIN_VEL) {
			maxVel = MIN_VEL;
		}
		int val2 = 2 * (int) Math.floor(maxVel / 2);
		if(val2 == 0) val2 = 1;
		maxVel = val2;
		setVy(getVy());
		setVx(getVx());
		deltaVel = MIN_VEL;
		if(oldVal != maxVel) {
		    firePropertyChange("maxVel", new Float(oldVal), new Float(maxVel));
		}
	}
	
	/**
	 * maxVel 1 maps to index 0 (m1), 6 to index 3 (m6), and 10 to index 5 (m10).
	 */
	public ImageIcon getMaxVelIcon() {
		if(menuIcons == null) return null;
		int index = (int)Math.floor(getMaxVel() / 2);
		if(index < menuIcons.length) return menuIcons[index];
		return null;
	}
	
	public void drawMaxVelMenu(Graphics g) { }
	
	/**
	 * Repaints only when the flag changes; the flag is read by the tooltip logic in mouseMoved.
	 */
	public void showMaxVelMenu() {
		if(maxVelMenuShow) return;
		maxVelMenuShow = true;
		repaint();
	}
	public void hideMaxVelMenu() {
		if(!maxVelMenuShow) return;
		maxVelMenuShow = false;
		repaint();
	}
	
	/**
	 * Parses a checkbox item's text as an integer and passes it to setMaxVel, which rounds it; for
	 * example, "5" becomes 4. Non-numeric text is ignored because the exception is swallowed.
	 */
	class MaxVelMenuListener implements ActionListener {
		public synchronized void actionPerformed(ActionEvent e) {
			if(e.getSource() instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
				try {
				    setMaxVel(Integer.parseInt(item.getText()));
				} catch (Exception e2) { }
			}
		}
	}
	
	public void createPopupMenu(int index) { }
	
	/**
	 * Returning true lets the panel take keyboard focus for the arrow keys.
	 */
	public boolean isFocusTraversable() {
		return true;
	}
	
	/**
	 * When not editable, mouse and key input is ignored, but the setters and propertyChange still
	 * update the values.
	 */
	public boolean isEditable() {return editable;}
	public void setEditable(boolean editable) {this.editable = editable; }
	
	/**
	 * The exceed color follows the final color. Both colors must be non-null because drawVelValues
	 * reads their components.
	 */
	public void setColorRange(Color colorIni, Color colorFin) {
		this.valueColorIni = colorIni;
		this.valueColorFin = colorFin;
		this.valueExColor = colorFin;
	}

	public Color getMinColor() {
		return valueColorIni;
	}
	
	public Color getMaxColor() {
		return valueColorFin;
	}
	
	/**
	 * Both overloads recompute the offsets, so sizing through them keeps the geometry in step.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		setOffsets(width, height);
	}
	
	public void setSize(Dimension d) {
		super.setSize(d);
		setOffsets(d.width, d.height);
	} 
	
	/**
	 * A non-positive scale is ignored; 0.5 gives 66x66.
	 */
	public void setScale(double scale) {
		if(scale > 0) {
			setSize((int) (DEFAULT_SIZE_X * scale), (int) (DEFAULT_SIZE_Y * scale));
		}
	}
	
	public void setOffsets(int sizeX, int sizeY) {
		// At 66x66 the scale is about 0.496, so the center is round(4.47)=4, which is made odd as
		// 3, and each arm is round(29.8)=30; 2+30+3+30 = 65 fits within 66.
		float scaleX = (float) sizeX / DEFAULT_SIZE_X;
		float scaleY = (float) sizeY / DEFAULT_SIZE_Y;
		offsetCenterSize = Math.round(scaleY * DEFAULT_CENTER_SIZE);
		offsetAxisXLength = Math.round(scaleX * DEFAULT_AXIS_LENGTH);
		offsetAxisYLength = Math.round(scaleY * DEFAULT_AXIS_LENGTH);
		// keep the center square an odd size so the axes sit on its middle
		if(offsetCenterSize%2 == 0) offsetCenterSize--;
	}
	
	/**
	 * Read only by drawAxis; no repaint is triggered here.
	 */
	public void setShowMaxValues(boolean b) { this.showMaxValues = b; }
}
