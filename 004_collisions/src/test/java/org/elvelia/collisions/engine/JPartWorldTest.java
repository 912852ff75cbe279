/*
 * Builds small JPartWorld scenes, runs them for a set time on the Swing thread and checks what
 * comes out: velocities after collisions, heating walls, forces and daemons; conserved energy;
 * step and collision events; the simulation state; and reset. The static helpers runUntil, energy,
 * listen and hasEvent are shared by the tests, and BeansAndXmlTest also uses runUntil. Each test
 * makes its own world, so no state passes between tests.
 */
package org.elvelia.collisions.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.elvelia.collisions.event.CollisionsEvent;
import org.elvelia.collisions.event.CollisionsListener;
import org.elvelia.collisions.event.DaemonCollEvent;
import org.elvelia.collisions.event.DaemonCollListener;
import org.elvelia.collisions.event.DaemonEvent;
import org.elvelia.collisions.ui.PassiveElement;
import org.elvelia.collisions.ui.PassiveQTImage;
import org.elvelia.framework.simulation.Simulation;
import org.elvelia.framework.simulation.StepListener;
import org.junit.Test;

/**
 * The world as CollisionsMain sets it going: elements added to a JPartWorld that
 * is started, stepped by its timer's doOneStep and stopped.
 */
public class JPartWorldTest
{
	/** Runs the world on the Swing thread, as its timer does, until the time t (ms). */
	static void runUntil(final JPartWorld w, final float t) throws Exception
	{
		// invokeAndWait blocks until the whole run is over, so the test reads its results only
		// after stop. An exception thrown inside comes back wrapped in an
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The loop stops once the time is within 1e-3 of t, so a float sum that lands just
				// under t does not cost one extra step. The time is not reset here, so a second
				// call carries on from where the first one stopped.
				w.start();
				while(w.getCalculateTime() < t - 1e-3) w.doOneStep();
				w.stop();
			}
		});
	}

	/** The kinetic energy plus the potential energy in the gravity of the atoms. */
	static float energy(JPartWorld w)
	{
		float s = 0;
		Vector atoms = w.getAtoms();
		for(int i = 0; i < atoms.size(); i++) {
			JAtom a = (JAtom)atoms.elementAt(i);
			// getTemperature is summed as the kinetic part of each atom's energy.
			s += a.getTemperature() + a.getXPotentialEnergy() + a.getYPotentialEnergy();
		}
		return s;
	}

	static Vector listen(JPartWorld w)
	{
		// The Vector is final so that the anonymous listener can capture it. Events are collected
		// in the order the world fires them.
		final Vector events = new Vector();
		w.addCollisionsListener(new CollisionsListener() {
			public void collisionOccured(CollisionsEvent evt) { events.addElement(evt); }
		});
		return events;
	}

	static boolean hasEvent(Vector events, Object other, int id)
	{
		for(int i = 0; i < events.size(); i++) {
			CollisionsEvent e = (CollisionsEvent)events.elementAt(i);
			// A match needs the very same object (identity, not equals) as well as the event id.
			if(e.getCollidedObject() == other && e.getID() == id) return true;
		}
		return false;
	}

	@Test
	public void atomFallsBouncesInTheBoxAndResetRestoresIt() throws Exception
	{
		JPartWorld w = new JPartWorld();
		w.setGravity(0, -100);
		JRigidBox box = JRigidBox.createRigidBox(0, 0, 400, 300, 5);
		box.setMoveable(false);
		box.setFixed(true);
		w.addElement(box);
		JAtom a = JAtom.createAtom(100, 200, 5, 3, 0);
		w.addElement(a);
		Vector events = listen(w);
		final StringBuffer steps = new StringBuffer();
		// The listener is called every 500 ms. A run to 2000 ms must deliver exactly the four
		// indices 0 to 3.
		w.addStepListener(new StepListener() {
			public void stepOccured(Simulation source, int stepIndex) { steps.append(stepIndex); }
		}, 500);
		float e0 = energy(w);
		runUntil(w, 2000);
		assertEquals("0123", steps.toString());
		assertTrue(hasEvent(events, box, JPartWorld.ATOM_WALL_COLLISION));
		assertTrue(a.getY() > 0 && a.getY() < 300 && a.getX() > 0 && a.getX() < 400);
		// The total energy may drift by at most 3% of its start value over the bounces.
		assertEquals(e0, energy(w), 0.03f*e0);
		// The state is 2 after stop and 1 after reset. Reset also brings back the time 0 and the
		// atom's start values (100, 200, 3, 0).
		assertEquals(2, w.getSimulationState());

		w.reset();
		assertEquals(1, w.getSimulationState());
		assertEquals(0, w.getCalculateTime(), 0);
		assertEquals(100, a.getX(), 0);
		assertEquals(200, a.getY(), 0);
		assertEquals(3, a.getVx(), 0);
		assertEquals(0, a.getVy(), 0);
	}

	@Test
	public void atomsCollideElastically() throws Exception
	{
		JPartWorld w = new JPartWorld();
		// This is a worked elastic collision, with a's mass taken as 1 and b's as 3. a: ((1-3)*10
		// + 2*3*(-5))/4 = -12.5; b: ((3-1)*(-5) + 2*1*10)/4 = 2.5. Momentum stays -5 (10 - 15
		// before, -12.5 + 7.5 after).
		JAtom a = JAtom.createAtom(100, 100, 10, 10, 0);
		JAtom b = JAtom.createAtom(200, 100, 10, -5, 0);
		b.setMass(3);
		w.addElement(a);
		w.addElement(b);
		Vector events = listen(w);
		float e0 = energy(w);
		runUntil(w, 1000);
		assertTrue(hasEvent(events, b, JPartWorld.ATOM_ATOM_COLLISION));
		assertEquals(-12.5f, a.getVx(), 1e-3);
		assertEquals(2.5f, b.getVx(), 1e-3);
		assertEquals(e0, energy(w), 1e-3);
	}

	@Test
	public void wallsOfConstantTemperatureHeatTheAtoms() throws Exception
	{
		JPartWorld w = new JPartWorld();
		JWall wall = JWall.createWall(300, 0, 300, 200, 5);
		wall.setWallTemperatureMode(JWall.WALL_TEMP_CONST);
		wall.setWallTemperature(300);
		w.addElement(wall);
		JAtom a = JAtom.createAtom(200, 100, 5, 10, 0);
		w.addElement(a);
		runUntil(w, 1000);
		// 50 -> 50 * (1 + 0.5*250/350)
		assertEquals(-10*(float)Math.sqrt(1 + 0.5f*250/350), a.getVx(), 1e-3);
	}

	@Test
	public void forcesAccelerateTheAtomsTheyActOn() throws Exception
	{
		JPartWorld w = new JPartWorld();
		JAtom a = JAtom.createAtom(100, 100, 5, 0, 0);
		// Over one second with mass 2, the constant force (4,0) gives vx = 4/2 = 2 and the custom
		// force (0,6) gives vy = 6/2 = 3.
		a.setMass(2);
		a.applyForce(new CCConstantForce(4, 0));
		CCCustomForce custom = new CCCustomForce();
		custom.addCustomForceListener(new CCCustomForceListener() {
			public float getProjectionX(JWorldElement element) { return 0; }
			public float getProjectionY(JWorldElement element) { return 6; }
			public void paint(Graphics g, JWorldElement element) {}
			public void activate() {}
			public void deactivate() {}
		});
		a.applyForce(custom);
		w.addElement(a);
		JAtom q1 = JAtom.createAtom(300, 300, 5, 0, 0);
		JAtom q2 = JAtom.createAtom(340, 300, 5, 0, 0);
		q1.setCharge(1);
		q2.setCharge(1);
		q1.applyForce(new CCElectrostaticForce());
		q2.applyForce(new CCElectrostaticForce());
		w.addElement(q1);
		w.addElement(q2);
		runUntil(w, 1000);
		assertEquals(2, a.getVx(), 0.01);
		assertEquals(3, a.getVy(), 0.01);
		assertTrue(q1.getVx() < 0 && q2.getVx() > 0);
		// The two equal charges push each other apart with equal and opposite velocities, so their
		// sum must be within 2% of q2's vx.
		assertEquals(0, (q1.getVx() + q2.getVx())/q2.getVx(), 0.02);

		// springs: k times the stretch (px), once
		JPartWorld sw = new JPartWorld();
		JAtom s1 = JAtom.createAtom(100, 100, 5, 0, 0);
		sw.addElement(s1);
		sw.addElement(JAtom.createAtom(140, 100, 5, 0, 0));
		sw.setForceCalculator(new CCBedSpringForceCalculator(2));
		// The acceleration is read without any step, so setting the calculator must work it out at
		// once: 2 * 40 px = 80.
		assertEquals(2*40, s1.getXacceleration(), 1e-3);
	}

	@Test
	public void impulseDaemonGivesAnImpulseOfItsActTimeInSeconds() throws Exception
	{
		JPartWorld w = new JPartWorld();
		JImpulseDaemon d = JImpulseDaemon.createImpulseDaemon(200, 100, 30, 30, 10, 0, 0.2f);
		w.addElement(d);
		JAtom a = JAtom.createAtom(150, 100, 5, 20, 0);
		w.addElement(a);
		w.addElement(JImpulseDaemon.createConstantForceDaemon(200, 200, 30, 30, 0, 10));
		JAtom c = JAtom.createAtom(150, 200, 5, 20, 0);
		w.addElement(c);
		runUntil(w, 1000);
		// The impulse 10 acting for 0.2 s raises vx from 20 to 20 + 10*0.2 = 22. After that the
		// impulse force is gone from a, while c, held by the constant-force daemon, still has one
		// force.
		assertEquals(22, a.getVx(), 0.3);
		assertEquals(0, a.getNumbAppliedForces());
		assertEquals(1, c.getNumbAppliedForces());
		assertTrue(c.getVy() > 8);

		JImpulseDaemon m = JImpulseDaemon.createMultiImpulseDaemon(0, 0, 30, 30, 10, 0, 0.2f);
		m.setOnlyOneForceAllowed(true);
		// With only one force allowed, the multi-impulse daemon must hold exactly one applied
		// force.
		assertEquals(1, m.getNumbAppliedForces());
	}

	/**
	 * Each callback appends one letter, so the order of the daemon events can be checked as a
	 * single string.
	 */
	static class Recorder implements DaemonCollListener
	{
		StringBuffer log = new StringBuffer();
		public void daemonStarted(DaemonEvent e) { log.append("S"); }
		public void daemonActivated(DaemonEvent e) { log.append("A"); }
		public void daemonDeactivated(DaemonEvent e) { log.append("D"); }
		public void daemonFinished(DaemonEvent e) { log.append("F"); }
		public void daemonEndCollision(DaemonCollEvent e) { log.append("E"); }
	}

	@Test
	public void boosterWithStepAndNameFilterBoostsOnlyTheAtomNamed() throws Exception
	{
		JPartWorld w = new JPartWorld();
		JBooster d = JBooster.createBooster(200, 100, 20, 20, 0, 5);
		d.addActivationStep(200, 300);
		d.setElementNameFilter("a");
		Recorder r = new Recorder();
		d.addDaemonListener(r);
		w.addElement(d);
		JAtom a = JAtom.createAtom(100, 100, 2, 20, 0);
		a.setName("a");
		JAtom b = JAtom.createAtom(200, 40, 2, 0, 20);
		b.setName("b");
		w.addElement(a);
		w.addElement(b);
		JBooster loop = JBooster.createBooster(50, 250, 20, 20, 0, 0);
		loop.addActivationStep(100, 100);
		loop.setLooping(true);
		w.addElement(loop);
		runUntil(w, 600);
		// Only the looping booster is still alive after 600 ms; the one-step booster has ended.
		assertTrue(loop.isAlive() && !d.isAlive());
		assertEquals(5, a.getVy(), 1e-4);
		// b is named "b" and fails the name filter, so its vy stays 20. It also keeps collision
		// sensitivity and is never recorded as collided.
		assertEquals(20, b.getVy(), 1e-4);
		assertTrue(b.isCollisionSensitive());
		assertFalse(d.hasCollidedWith(b));
		// The log must read start, activated, end of collision, deactivated, finished, each
		// exactly once.
		assertEquals("SAEDF", r.log.toString());
	}

	@Test
	public void conditionWithTwoVariablesSelectsTheAtoms() throws Exception
	{
		JPartWorld w = new JPartWorld();
		JBooster d = JBooster.createBooster(200, 100, 20, 20, 0, 5);
		// Both terms must hold. heavy (m 2, vx 20) gets vy 5; light (m 0.5, vx 0) keeps 20.
		d.setConditionExpression("m>1 && vx>0");
		w.addElement(d);
		JAtom heavy = JAtom.createAtom(100, 100, 2, 20, 0);
		heavy.setMass(2);
		JAtom light = JAtom.createAtom(200, 40, 2, 0, 20);
		light.setMass(0.5f);
		w.addElement(heavy);
		w.addElement(light);
		runUntil(w, 400);
		assertEquals(5, heavy.getVy(), 1e-4);
		assertEquals(20, light.getVy(), 1e-4);
	}

	@Test
	public void displacementAndMaxwellDaemonsMoveTheAtoms() throws Exception
	{
		JPartWorld w = new JPartWorld();
		JDisplDaemon d = JDisplDaemon.createDisplDaemon(200, 100, 20, 20, 60, 0);
		w.addElement(d);
		JAtom a = JAtom.createAtom(150, 100, 2, 20, 0);
		w.addElement(a);
		JDisplDaemon p = JDisplDaemon.createDisplDaemon(200, 300, 20, 20, 60, -60);
		p.setSpeedMode(JDisplDaemon.SPEED_MODE_PROPORTIONAL);
		w.addElement(p);
		JAtom c = JAtom.createAtom(200, 340, 2, 0, -20);
		w.addElement(c);
		JMaxwellDaemon m = JMaxwellDaemon.createMaxwellDaemon(400, 50, 0, 100);
		w.addElement(m);
		JAtom in = JAtom.createAtom(350, 80, 2, 10, 0);
		JAtom out = JAtom.createAtom(450, 140, 2, -10, 0);
		w.addElement(in);
		w.addElement(out);
		runUntil(w, 200);
		assertEquals(0.7071f, c.getVx(), 1e-3);
		// The time is not reset between the two calls, so this run goes on from 200 ms to 2500 ms.
		runUntil(w, 2500);
		// The displacement daemon leaves a at x 260 with vx 0.
		assertEquals(260, a.getX(), 1e-3);
		assertEquals(0, a.getVx(), 0);
		assertEquals(-10, in.getVx(), 0);
		// The Maxwell daemon at x 400 turns "in" back (vx -10) and lets "out" through, so both end
		// left of it.
		assertTrue(in.getX() < 400 && out.getX() < 400);
	}

	@Test
	public void boxWallsAtomMassColorAndCopiedForceIconKeepTheirValues() throws Exception
	{
		JRigidBox box = JRigidBox.createRigidBox(0, 10, 100, 50, 5);
		box.up(20, 0, null);
		JWall[] walls = box.getWalls();
		// After up, all four walls must keep iy1 exactly 10 above y1.
		for(int i = 0; i < 4; i++) assertEquals(10, walls[i].iy1 - walls[i].y1, 1e-4);

		JAtom a = JAtom.createAtom(0, 0, 0, 0);
		a.setMassColor(Color.green);
		assertEquals(Color.green, a.getMassColor());

		CCConstantForce f = new CCConstantForce(1, 0);
		f.setWorldModel(new JPartWorld());
		String url = PassiveElement.class.getResource("images/datacross/m1.gif").toString();
		f.setQTIcon((PassiveQTImage)PassiveElement.createQTImage(url, 0, 0, null, 0));
		// A force made by the copy constructor must give back an icon equal to that of its source.
		assertEquals(f.getQTIcon(), new CCConstantForce(f).getQTIcon());
	}
}
