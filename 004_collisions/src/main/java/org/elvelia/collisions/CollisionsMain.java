/*
 * Builds a particle world with gravity, a fixed rigid box, a sloped wall, three coloured atoms and
 * a booster, shows its panel in a frame and starts the simulation.
 */
package org.elvelia.collisions;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

import org.elvelia.collisions.engine.JAtom;
import org.elvelia.collisions.engine.JBooster;
import org.elvelia.collisions.engine.JPartWorld;
import org.elvelia.collisions.engine.JRigidBox;
import org.elvelia.collisions.engine.JWall;
import org.elvelia.collisions.ui.GUIPanel;

/**
 * Starts a particle world in a frame: atoms under gravity in a rigid box, with a
 * sloped wall and a booster.
 */
public class CollisionsMain
{
	public static void main(String[] args)
	{
		JPartWorld world = new JPartWorld();
		// -50 cm/s^2 on y pulls down, since the world's y grows upward.
		world.setGravity(0, -50);
		GUIPanel panel = new GUIPanel(world);
		panel.setPreferredSize(new Dimension(500, 400));

		JRigidBox box = JRigidBox.createRigidBox(10, 10, 480, 380, 5);
		box.setMoveable(false);
		box.setFixed(true);
		world.addElement(box);
		world.addElement(JWall.createSlopedWall(280, 60, 150, 25, 5));

		JAtom falling = JAtom.createAtom(100, 330, 8, 0, 0);
		falling.setColor(Color.red);
		world.addElement(falling);
		JAtom a = JAtom.createAtom(200, 250, 10, 8, 3);
		a.setColor(Color.blue);
		a.setShowVelocity(true);
		world.addElement(a);
		JAtom b = JAtom.createAtom(350, 300, 12, -5, 0);
		b.setColor(new Color(0, 128, 0));
		world.addElement(b);
		world.addElement(JBooster.createBooster(100, 120, 30, 30, 6, 0));

		JFrame frame = new JFrame("Collisions");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		// Started after the frame is shown; the world leaves its initial state here, so any daemon
		// of automatic start would start too.
		world.start();
	}
}
