/*
 * Panel that draws marker images into an off-screen image and copies it to the screen in paint.
 * The constructor's id picks the background tint and which marker draws: id 0 shows img[0] at
 * p1Position, id 1 shows img[1] at p2Position, id 2 shows img[2] at each stored mode position.
 * setBounds rebuilds the buffer at every nonzero size and redraws, so drawArrows needs a prior
 * setBounds to have a buffer. Drawing also requires paintArrows plus the matching show flag.
 */
package org.peltara.plop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class StatCanvas extends JPanel implements Runnable
	{
	Graphics buf;
	Image im;
	int imWidth, imHeight;
	Thread runner;
	Image img[];
	final int naptime = 10;

	final int[] row = {25,47,70};
	public static final Color myGreen = new Color(0,128,0);
	final Color[] colors = {Color.red, myGreen, Color.blue};
	final Color[] backgrounds = {new Color(255,200,200), new Color(200,255,200), new Color(200,200,255)};

	boolean paintArrows = false;

	boolean showMean = true;
	boolean showMedian = true;
	boolean showMode = true;

	int mType;
	int width, height;

	//positions of the arrows
	int p1Position = 0;
	int p2Position = 0;
	int ID = -1;

	//positions of the Modes
	int[] p3;
	int modeNum = 0;
	int newpos1 = 0;
	int newpos2 = 0;

	public StatCanvas(int w, int h, Image[] i, int id)
		{
		width = w;
		height = h;
		img = i;
		ID = id;
		setPreferredSize(new Dimension(width, height));
		setBorder(new EmptyBorder(0,0,0,0));
		// id indexes three-entry arrays here and in drawing, so only 0, 1 or 2 works.
		setBackground(backgrounds[id]);
		p3 = new int[20];
		}


	public void setBounds(int x, int y, int w, int h)
		{
		super.setBounds(x, y, w, h);
		// A zero width or height keeps the previous buffer and skips the redraw.
		if (w == 0 || h == 0)
			return;

		im = createImage(w, h);
		imWidth = w;
		imHeight = h;
		if (im != null)
			buf = im.getGraphics();
		if (buf != null)
			{
			drawArrows();
			repaint();
			}
		}

	void setDrawMode(boolean draw_arrows)
		{
		paintArrows = draw_arrows;
		}

	public void setInitial(int p1, int p2)
		{
		p1Position = p1;
		p2Position = p2;
		}

	public void moveArrows(int p1, int p2, int[] p3)
		{
		newpos1 = p1;
		newpos2 = p2;
		// Null means no modes; the positions are copied into a new array sized to the count.
		if (p3 == null)
			modeNum = 0;
		else
			modeNum = p3.length;

		this.p3 = new int[modeNum];
		for (int i = 0; i < modeNum; ++i)
			this.p3[i] = p3[i];


		p1Position = newpos1;
		p2Position = newpos2;
		}

	public void run()
		{
		// Each pass moves each position one pixel toward its target and sleeps 10 ms; a gap of 5
		// pixels takes 5 passes.
		while (p1Position != newpos1 || p2Position != newpos2)
			{
			if (p1Position < newpos1)
				p1Position++;
			if (p1Position > newpos1)
				p1Position--;
			if (p2Position < newpos2)
				p2Position++;
			if (p2Position > newpos2)
				p2Position--;
			drawArrows();
			repaint();

			try
				{
				Thread.sleep(naptime);
				}
			catch(InterruptedException e)
				{
				System.err.println("interuppted exception");
				}
			}

		drawArrows();
		repaint();
		stopMoveArrows();
		}

	public void stopMoveArrows()
		{
		runner = null;
		}

	public void drawLabels()
		{
		buf.setColor(backgrounds[ID]);
		buf.fillRect(0, 0, width, height);
		buf.setColor(colors[0]);
		}


	public void drawArrows()
		{
		//clear the off-screen buffer
		buf.setColor(backgrounds[ID]);
		buf.fillRect(0, 0, imWidth, imHeight);
		buf.setColor(colors[0]);

		int imheight = img[0].getHeight(this);

		// The vertical offset centers the image: a 40-pixel-tall panel and 20-pixel image draw at
		// y 10.
		if (showMean && paintArrows && ID == 0)
			{
			buf.drawImage(img[0], p1Position - 5, (getSize().height - imheight)/2, img[0].getWidth(this) *  imheight/img[0].getHeight(this), imheight, this);
			}

		if (showMedian && paintArrows && ID == 1)
			{
			buf.drawImage(img[1], p2Position - 5, (getSize().height - imheight)/2, img[0].getWidth(this) * imheight/img[0].getHeight(this), imheight, this);
			}

		if (showMode && paintArrows && ID == 2)
			{
			for (int i=0; i < modeNum; i++)
				buf.drawImage(img[2], p3[i] - 5, (getSize().height - imheight)/2, img[0].getWidth(this) * imheight/img[0].getHeight(this), imheight, this);
			}

		}

	public void update(Graphics g)
		{
		super.update(g);
		paint(g);
		}

	public void paint(Graphics g)
		{
		super.paint(g);
		g.drawImage(im, 0, 0, this);
		}

	public void showHideArrows(boolean showMe, int type)
		{
		// Type 1 is the mean arrow, 2 the median, 3 the modes; other values change nothing.
		if (type == 1)
			showMean = showMe;
		if (type == 2)
			showMedian = showMe;
		if (type == 3)
			showMode = showMe;
		}

	}
