/*
 * Holds two linear equations and recomputes their common solution whenever either one is replaced.
 * It stores the x result, the y found by evaluating an equation at that x, and a combined logical
 * type. Both setters call calculate, so the two-argument constructor computes once with the right
 * equation still missing and again once both are set.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.util.Hashtable;

import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class SystemOfEquations{
	private EvalResult solutionX;
	private EvalResult solutionY;
	private Hashtable properties = new Hashtable();

	private boolean perverse = false;

	SSEquation leftEq;
	SSEquation rightEq;
	
	int logicalType;
	
	public SystemOfEquations() {
	}

	public SystemOfEquations(SSEquation left, SSEquation right) {
		this();
		setLeftEq(left);
		setRightEq(right);
	}
	
	public void setProperty(String key, Object object) {
		// The first value stored for a key wins; later calls with the same key, and null keys or
		// values, are ignored.
		if(key == null || object == null || properties.containsKey(key)) return;
		
		properties.put(key, object);
	}
	
	public Object getProperty(String key) {
		return properties.get(key);
	}
	
	

	public boolean isPerverse() {
		return perverse;
	}

	public void setPerverse(boolean perverse) {
		this.perverse = perverse;
	}

	protected synchronized void calculate() {
		
		if(leftEq == null ||
		   leftEq == null ||
			rightEq == null ||
			rightEq == null){
			solutionX = new EvalResult(2);
			solutionY = new EvalResult(2);
			logicalType = 0;
			return;
		}

		SSEquation eq1 = leftEq;
		SSEquation eq2 = rightEq;
		
		// With a nonzero bottom, x = (b1*c2 - b2*c1) / (a2*b1 - a1*b2), built from the X and Y
		// totals and the constants. For totals X=1, Y=1, constant 3 and X=1, Y=-1, constant 1,
		// bottom = 1*1 - 1*(-1) = 2 and top = 1*1 - (-1)*3 = 4, so x = 2.
		Rational a2b1 = eq2.getTotalX().multiply(eq1.getTotalY());
		Rational a1b2 = eq1.getTotalX().multiply(eq2.getTotalY());
		Rational bottom = a2b1.minus(a1b2);
		
		if(!bottom.isZero()) {
			Rational b1c2 = eq1.getTotalY().multiply(eq2.getConstant());
			Rational b2c1 = eq2.getTotalY().multiply(eq1.getConstant());
			Rational top = b1c2.minus(b2c1);
			
			solutionX = new EvalResult(top.divide(bottom));
		} else {
			if(!eq1.getTotalX().isZero() &&
				!eq2.getTotalX().isZero()){
				if(eq1.getConstant().divide(eq1.getTotalX()).equals(
					eq2.getConstant().divide(eq2.getTotalX()))) {
						solutionX = new EvalResult(1);
				} else {
					solutionX = new EvalResult(2);
				}
			} else if (!eq1.getTotalY().isZero() &&
				!eq2.getTotalY().isZero()) {
				if(eq1.getConstant().divide(eq1.getTotalY()).equals(
					eq2.getConstant().divide(eq2.getTotalY()))) {
						solutionX = new EvalResult(1);
				} else {
					solutionX = new EvalResult(2);
				}
			} else if(eq1.getLogicalType() == 2 ||
					  eq2.getLogicalType() == 2) {
					  solutionX = new EvalResult(2);
			} else if(eq1.getLogicalType() == 1 ||
					  eq2.getLogicalType() == 1) {
					  solutionX = new EvalResult(1);
			} else {
				solutionX = new EvalResult(2);
			}
		}

		if(solutionX != null && !solutionX.isNaN()) {
			// y comes from the left equation, falling back to the right one when the left gives
			// NaN at that x.
			solutionY = leftEq.evaluate(solutionX);
			
			if(solutionY.isNaN()) {
				solutionY = rightEq.evaluate(solutionX);
			}
		}

		int tlogicalType = 0;
		int lType = leftEq.getLogicalType();
		int rType = rightEq.getLogicalType();
		// Two nonzero equation types give type 4 and set the perverse flag; a single nonzero type
		// is copied, and two zeros give 0.
		if(lType != 0 && rType != 0) {
			tlogicalType = 4;
			setPerverse(true);
		}else if(lType != 0) {
			tlogicalType = leftEq.getLogicalType();
		} else if (rType != 0) {
			tlogicalType = rightEq.getLogicalType();
		}
		logicalType = tlogicalType;

	}
	
	public int getLogicalType() {
		return logicalType;
	}
	
	public SSEquation getLeftEq() {
		return leftEq;
	}

	public void setLeftEq(SSEquation leftEq) {
		this.leftEq = leftEq;
		calculate();
	}

	public SSEquation getRightEq() {
		return rightEq;
	}

	public void setRightEq(SSEquation rightEq) {
		this.rightEq = rightEq;
		calculate();
	}
	
	public EvalResult getSolutionX() {
		return solutionX;
	}
	
	public EvalResult getSolutionY() {
		return solutionY;
	}
	
	/** 
	* Returns a new system built from clones of both equations.
	*/
	public Object clone() {
		return new SystemOfEquations((SSEquation)leftEq.clone(), 
									 (SSEquation)rightEq.clone());
	}
}
