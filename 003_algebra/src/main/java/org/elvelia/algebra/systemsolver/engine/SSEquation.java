/*
 * Linear equation in x and y that caches its sides reduced to the form totalX·x + totalY·y =
 * constant. The cache is computed in the constructor and again whenever expressionChanged fires,
 * and evaluate uses it to solve for y at a given x. Each equation also carries a name, the index
 * stamped by EquationList, and an SSEquationHistory.
 */
package org.elvelia.algebra.systemsolver.engine;

import java.util.Enumeration;

import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;
import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;
import org.elvelia.algebra.polynomial.RationalLinearEquation;
import org.elvelia.algebra.polynomial.RationalLinearPolynomial;
import org.elvelia.algebra.polynomial.RationalLinearTerm;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class SSEquation extends RationalLinearEquation
	implements ExpressionListener
{
	
	private String name= "";
	int listIndex = -1;
	private SSEquationHistory history;
	
	private Rational totalX;
	private Rational totalY;
	private Rational constant;
	
	public SSEquation(RationalLinearPolynomial lhs, RationalLinearPolynomial rhs) {
		super(lhs,rhs);
		calculateLinearForm();
	}
	
	/**
	 * Left-side x and y coefficients are added and left constants subtracted; the right side does
	 * the opposite. Example: 2x + 3 = y + 7 gives totalX 2, totalY -1, constant -3 + 7 = 4, that
	 * is 2x - y = 4. Terms in other variables are skipped.
	 */
	private void calculateLinearForm() {
		Rational ttotalY = new Rational(0,1);
		Rational ttotalX = new Rational(0,1);
		Rational tconstant =  new Rational(0,1);
		Enumeration lhsTerms = this.getLhs().getChildren();
		Enumeration rhsTerms = this.getRhs().getChildren();
		String parameterString;
		RationalLinearTerm aterm;
		while (lhsTerms.hasMoreElements()) {
			aterm = (RationalLinearTerm)lhsTerms.nextElement();
			Parameter	variable = aterm.getVariable();
			if(variable != null)
				parameterString = aterm.getVariable().getParameterName();
			else
				parameterString = "";
			// On the left a term with no variable, or with a null or empty name, counts as a
			// constant.
			if (parameterString == null || parameterString.equals("")) {
				tconstant = tconstant.minus(aterm.getCoefficient());
			} else if (parameterString.equals("x")) {
				ttotalX = ttotalX.plus(aterm.getCoefficient());
			} else if (parameterString.equals("y")) {
				ttotalY = ttotalY.plus(aterm.getCoefficient());
			}
		}
		while (rhsTerms.hasMoreElements()) {
			aterm = (RationalLinearTerm)rhsTerms.nextElement();
			if (aterm.getVariable() == null)
				tconstant = tconstant.plus(aterm.getCoefficient());
			else{
				parameterString = aterm.getVariable().getParameterName();
				if (parameterString.equals("x")) {
					ttotalX = ttotalX.minus(aterm.getCoefficient());
				} else if (parameterString.equals("y")) {
					ttotalY = ttotalY.minus(aterm.getCoefficient());
				}
			}
		}
	totalX = ttotalX;
	totalY = ttotalY;
	constant = tconstant;
	}

	public SSEquationHistory getHistory() {
		return history;
	}
	
	public void setHistory(SSEquationHistory history) {
		this.history = history;
	}
	
	/**
	 * Sets up the history message
	 */
	public void setHistory(int first, int second, int mode) {
		setHistory(new SSEquationHistory(first, second, mode));
	}
	
	public void setHistory(int first, RationalLinearTerm second, int mode) {
		setHistory(new SSEquationHistory(first, second, mode));
	}
	
	public void setHistory(int first, Rational second, int mode) {
		setHistory(new SSEquationHistory(first, second, mode));
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		notifyChanged();
	}
	
	public int getListIndex() {
		return listIndex;
	}

	public void setListIndex(int index) {
		listIndex = index;
	}

	public EvalResult evaluate(Rational xVal) {
//		 Error checking first
		if (xVal == null) {
			return null;
		}
		// Logical types 1 and 2 are passed through as results without using the cached form.
		if (this.getLogicalType() == 1) 
			return new EvalResult(1);
		if (this.getLogicalType() == 2) 
			return new EvalResult(2);
		
		// With no y term the equation fixes x alone, so the result is 1 when constant / totalX
		// equals xVal and 2 otherwise.
		if (totalY.isZero()) {
			if (constant.divide(totalX).equals(xVal)) {
				return new EvalResult(1);
			} else {
				return new EvalResult(2);
			}
		} else {
			// Solves for y: with 2x - y = 4 and x = 3, (4 - 6) / -1 gives 2.
			Rational aRat = (constant.minus(xVal.multiply(totalX))).divide(totalY);
			return new EvalResult(aRat);
		}
	}

	/**
	 * Both sides are cloned and a new equation is built from them, so the copy gets a fresh
	 * reduced form but the default name, list index -1 and no history.
	 */
	public Object clone() {
		RationalLinearPolynomial lhs2 = null;
		RationalLinearPolynomial rhs2 = null;

		if(getLhs() != null)
			lhs2 = (RationalLinearPolynomial)getLhs().clone();
		if(getRhs() != null)
			rhs2 = (RationalLinearPolynomial)getRhs().clone();

		SSEquation retval = new SSEquation(lhs2, rhs2);
		return retval;
	}
	/**
	 * @return Returns the totalX.
	 */
	public Rational getTotalX() {
		return totalX;
	}
	
	/**
	 * @return Returns the totalY.
	 */
	public Rational getTotalY() {
		return totalY;
	}
	
	/**
	 * @return Returns the constant.
	 */
	public Rational getConstant() {
		return constant;
	}
	
	public void expressionChanged(ExpressionEvent e) {
		// The parent's handling runs first, then the reduced form is recomputed from the updated
		// sides.
		super.expressionChanged(e);
		calculateLinearForm();
	}
}
