/*
 * Decides whether a world element passes a filter by evaluating a numeric condition expression
 * against that element's properties. filter copies mass, velocity, acceleration, colour, world
 * gravity and, for atoms, the radius into one shared Evaluator, setting only the variables the
 * expression uses, and then evaluates it. setConditionExpression must succeed before filtering
 * does anything beyond passing every element, and clearConditionExpression returns the filter to
 * that pass-all state.
 */
package org.elvelia.collisions.engine;

import java.awt.Color;

import org.elvelia.math.evaluator.Evaluator;

/**
 * Filters world elements by evaluating a condition expression with the
 * element's properties as variables. An element passes when the expression
 * evaluates to a non-zero value, or when the evaluation fails.
 */
public class JEvaluationFilter extends JWorldElementFilter {
	private String conditionExpression;
	private Evaluator evaluator;
	
	JEvaluationFilter(JWorldElement elemSource, String conditionExpression) {
		super(elemSource);
		setConditionExpression(conditionExpression);
	}
	
	public boolean filter(JWorldElement elemTarget) {
		boolean retValue = true;
		
		// With no evaluator (never set, or cleared) or a null target, every element passes.
		if (evaluator == null || elemTarget == null) return retValue;
		
		try {
		if (evaluator.isVariableInExpression("m")) {
			evaluator.setVariableValue("m", elemTarget.getMass());
		}
		if (evaluator.isVariableInExpression("vx")) {
			evaluator.setVariableValue("vx", elemTarget.getVx());
		}
		if (evaluator.isVariableInExpression("vy")) {
			evaluator.setVariableValue("vy", elemTarget.getVy());
		}
		if (evaluator.isVariableInExpression("v")) {
			// Speed magnitude: vx 3 and vy 4 give v 5.
			evaluator.setVariableValue("v", Math.sqrt(elemTarget.getVx() * elemTarget.getVx() +
					elemTarget. getVy() * elemTarget.getVy()));
		}
		if (evaluator.isVariableInExpression("a")) {
			evaluator.setVariableValue("a", Math.sqrt(
				elemTarget.getXacceleration() * elemTarget.getXacceleration() + 
				elemTarget.getYacceleration() * elemTarget.getYacceleration()));
		}
		if (evaluator.isVariableInExpression("ax")) {
			evaluator.setVariableValue("ax", elemTarget.getXacceleration());
		}
		if (evaluator.isVariableInExpression("ay")) {
			evaluator.setVariableValue("ay", elemTarget.getYacceleration());
		}
		if (evaluator.isVariableInExpression("c")) {
			// remove the transparency information (i.e. bits 24-31)
			Color elcolor = elemTarget.getColor();
			// Opaque red 0xFFFF0000 becomes 0xFF0000, which is 16711680.
			int cvalue = elcolor.getRGB() & 0xFFFFFF; // 16777215
			evaluator.setVariableValue("c", cvalue);
		}
		// gravity of the world the element belongs to
		if (elemTarget.getWorldModel() != null) {
			JPartWorld wrld = elemTarget.getWorldModel();
			float gx = wrld.getGravityX();
			float gy = wrld.getGravityY();
			if (evaluator.isVariableInExpression("Gx")) {
				evaluator.setVariableValue("Gx", gx);
			}
			if (evaluator.isVariableInExpression("Gy")) {
				evaluator.setVariableValue("Gy", gy);
			}
			if (evaluator.isVariableInExpression("G")) {
				evaluator.setVariableValue("G", Math.sqrt(gx * gx + gy * gy));
			}
		}
		// atom-specific variable
		if (elemTarget instanceof JAtom) {
			JAtom atom = (JAtom)elemTarget;
			if (evaluator.isVariableInExpression("r")) {
				evaluator.setVariableValue("r", atom.getR());
			}
		}

		double val = evaluator.evaluate();
		// Values within 0.00001 of zero count as false, so 0.000005 rejects the element while -0.5
		// passes it.
		retValue = (Math.abs(val) > 0.00001);
		}
		catch (Exception e) { retValue = true; }
		
		return retValue;
	}

	public String getConditionExpression() { return conditionExpression; }
	
	public void setConditionExpression(String expression) {
		if (expression == null) return;
		// Cleared first, so a rejected expression leaves getConditionExpression returning null.
		conditionExpression = null;
		// The evaluator is created once and reused by later calls, which only replace its
		// expression.
		if (evaluator == null) {
			evaluator = new Evaluator(expression);
		}
		if (!evaluator.setExpression(expression)) {
			return;
		}
		conditionExpression = expression;
	}
	
	public void clearConditionExpression() {
		conditionExpression = null;
		if (evaluator != null) {
			// Dropping the evaluator makes filter pass every element until a new expression is
			// set.
			evaluator.removeAllVariables();
			evaluator = null;
		}
	}

}
