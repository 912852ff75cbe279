/*
 * Panel of arrow buttons that reports presses to registered ArrowControlListener objects. Up and
 * down are shown and left and right stay hidden until setButtonVisible shows them. With no layout
 * manager, the resize handler positions the buttons on every size change. Pressing an enabled
 * button records its action command, notifies listeners once, and schedules a repeating multiTask
 * on a daemon Timer. Release, leaving the button or focus loss cancels that task.
 */
package org.elvelia.graphfunction.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.graphfunction.event.ArrowControlListener;

/**
 * A small class to implement an up and down
 * arrow button to increase/decrease values.
 * 
 */

public class ArrowControl extends JPanel implements MouseListener, FocusListener
{
	/**
	 * Default cell size of 27 pixels, kept only when the up-arrow icon does not load; otherwise
	 * each cell is the icon size plus 6 pixels of padding.
	 */
	int iconHeight = 27, iconWidth = 27;
	JButton upButton, downButton, rightButton, leftButton;

	String buttonPressed;
	/**
	 * The repeat task currently scheduled, replaced on each press after the old one is cancelled.
	 */
	TimerTask timerTask;
	Vector listeners;
	Timer buttonTimer;
	public ArrowControl()
	{
		addFocusListener(this);
		listeners = new Vector();
		
		// With no layout manager the buttons keep zero bounds until the resize handler below sets
		// them.
		setLayout(null);

		ImageIcon upArrow = ResourceLoader.getImageIcon("superlittleuparrow.gif", "Up Arrow");
		upButton = new JButton(upArrow);
		upButton.setFocusPainted(false);

		ImageIcon downArrow = ResourceLoader.getImageIcon("superlittledownarrow.gif", "Down Arrow");
		downButton = new JButton(downArrow);
		downButton.setFocusPainted(false);

		ImageIcon rightArrow = ResourceLoader.getImageIcon("littlerightarrow.gif", "Right Arrow");
		rightButton = new JButton(rightArrow);
		rightButton.setFocusPainted(false);

		ImageIcon leftArrow = ResourceLoader.getImageIcon("littleleftarrow.gif", "Left Arrow");
		leftButton = new JButton(leftArrow);
		leftButton.setFocusPainted(false);

		if(upArrow != null){
			// A 21 by 21 icon gives 27 by 27 cells and a preferred size of 56 by 56, which is two
			// cells plus two pixels each way.
			iconHeight = upArrow.getIconHeight() + 6;
			iconWidth  = upArrow.getIconWidth() + 6;
		}

		setPreferredSize(new Dimension(iconWidth *2 + 2, iconHeight *2 + 2));

		upButton.addMouseListener(this);
		downButton.addMouseListener(this);
		rightButton.addMouseListener(this);
		leftButton.addMouseListener(this);

		upButton.setActionCommand("up");
		downButton.setActionCommand("down");
		rightButton.setActionCommand("right");
		leftButton.setActionCommand("left");

		add(upButton);
		add(downButton);
		add(leftButton);
		add(rightButton);

		leftButton.setVisible(false);
		rightButton.setVisible(false);

		this.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e){
				int screenWidth = ((Component)e.getSource()).getWidth();
				int screenHeight = ((Component)e.getSource()).getHeight();
				// Up and down stack in the centre column, and left and right flank it across three
				// cell widths. For a 56 by 56 panel with 27-pixel cells, up sits at x 14, y 1 and
				// down at x 14, y 28.
				int centerX = (screenWidth - iconWidth)/2;
				int centerY = (screenHeight - iconHeight)/2;

				upButton.setBounds(centerX, (screenHeight - iconHeight*2)/2,iconWidth,iconHeight);
				downButton.setBounds(centerX, screenHeight - iconHeight - (screenHeight - iconHeight*2)/2,iconWidth,iconHeight);
				leftButton.setBounds((screenWidth - iconWidth*3)/2,centerY,iconWidth,iconHeight);
				rightButton.setBounds(screenWidth - iconWidth - (screenWidth - iconWidth*3)/2,centerY,iconWidth,iconHeight);
			}
		});
		// Daemon timer, so pending repeats do not keep the JVM alive; its tasks run on the timer
		// thread, not the Swing event thread.
		buttonTimer = new Timer(true);
	}

	/**
	 * Shows or hides the button whose action command equals buttonDirection; any other string
	 * changes no visibility.
	 */
	public void setButtonVisible(String buttonDirection, boolean visible)
	{
		if(upButton.getActionCommand().equals(buttonDirection)){
			upButton.setVisible(visible);
		} else if (downButton.getActionCommand().equals(buttonDirection)){
			downButton.setVisible(visible);
		} else if (leftButton.getActionCommand().equals(buttonDirection)){
			leftButton.setVisible(visible);
		} else if (rightButton.getActionCommand().equals(buttonDirection)){
			rightButton.setVisible(visible);
		}

		if(upButton.isVisible() | downButton.isVisible()){
			validate();
		}
	}

	public void addArrowControlListener(ArrowControlListener listener)
	{
		listeners.add(listener);
	}

	public void mousePressed(MouseEvent e)
	{
		// The enabled check keeps a disabled button from notifying or starting a repeat.
		if(!((JButton)e.getSource()).isEnabled()){
			return;
		}
		buttonPressed = ((JButton)e.getSource()).getActionCommand();
		notify(buttonPressed);
		if(timerTask != null){
			timerTask.cancel();
		}
		timerTask = new multiTask(this);
		// First repeat after 750 ms, then every 50 ms until release, exit or focus loss cancels
		// it.
		buttonTimer.schedule(timerTask, 750, 50);
	}

	public void mouseReleased(MouseEvent e)
	{
		if(timerTask != null){
			timerTask.cancel();
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
		if(timerTask != null){
			timerTask.cancel();
		}
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		if(timerTask != null){
			timerTask.cancel();
		}
	}


	/**
	 * Overloads Object.notify() without overriding it. Each listener gets its own new EventObject
	 * with this panel as source, and an unknown direction calls nothing.
	 */
	public void notify(String direction)
	{
		ArrowControlListener current;
		Enumeration items = listeners.elements();
		while(items.hasMoreElements()){
			current = (ArrowControlListener)items.nextElement();
			if(direction.equals("up")){
				current.upPressed(new EventObject(this));
			} else if(direction.equals("down")){
				current.downPressed(new EventObject(this));
			} else if(direction.equals("right")){
				current.rightPressed(new EventObject(this));
			} else if(direction.equals("left")){
				current.leftPressed(new EventObject(this));
			}
		}
	}

		/**
		 * Keeps the four buttons' enabled state in step with the panel, because mousePressed
		 * checks the button before notifying.
		 */
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			upButton.setEnabled(b);
			downButton.setEnabled(b);
			leftButton.setEnabled(b);
			rightButton.setEnabled(b);
		}

	public static void main(String[] args){
		JFrame frame = new JFrame();
        ArrowControl that = new ArrowControl();
		that.setVisible(true);
        frame.getContentPane().add(that);
		frame.setSize(300,500);
		frame.show();
	}
}
