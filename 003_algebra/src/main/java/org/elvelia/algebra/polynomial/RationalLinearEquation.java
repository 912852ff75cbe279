/*
 * Holds an equation between two RationalLinearPolynomial sides and applies each arithmetic or
 * substitution step to both sides, then fires a single event to its own ExpressionListeners. The
 * equation also listens to both sides. Changes made directly to a side are forwarded to its
 * listeners, while isChanging blocks that forwarding during its own two-sided operations so that
 * one step yields one event. getSubstitutionType and getLogicalType classify the equation, and
 * substitute(RationalLinearEquation) uses the first to decide which variable to replace in this
 * equation.
 */
package org.elvelia.algebra.polynomial;

import java.util.Enumeration;
import java.util.Vector;

import org.elvelia.algebra.engine.ExpressionEvent;
import org.elvelia.algebra.engine.ExpressionListener;
import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.number.Rational;

public class RationalLinearEquation implements ExpressionListener {

	/**
	 * Codes returned by getSubstitutionType. A side qualifies when it is a single term with
	 * coefficient 1 and a variable with a non-empty name, such as "y".
	 */
	final public static int NOT_SUBSTITABLE = 0;
	final public static int RIGHT_SIDE_SUBSTITUTABLE = 1;
	final public static int LEFT_SIDE_SUBSTITUTABLE = 2;
	final public static int BOTH_SIDES_SUBSTITUTABLE = 3;

	/**
	 * Codes returned by getLogicalType.
	 */
	final public static int NORMAL = 0;
	final public static int TRUTH = 1;
	final public static int FALSITY = 2;
	final public static int NO_SOLUTIONS = 3;
	final public static int PERVERSE = 4;

	/**
	 * True while this object is changing both sides itself, so expressionChanged ignores the echo
	 * events the sides send.
	 */
	private boolean isChanging = false;

	private RationalLinearPolynomial lhs;
	private RationalLinearPolynomial rhs;
	private Vector expressionListeners = new Vector();

	public RationalLinearEquation(RationalLinearPolynomial lhs, RationalLinearPolynomial rhs)
	{
		setLhs(lhs);
		setRhs(rhs);
	}

	public RationalLinearPolynomial getLhs() {
		return lhs;
	}

	/**
	 * Moves this equation's listener registration from the old side to the new one, so it only
	 * hears its current sides. A null side is stored without registration.
	 */
	public void setLhs(RationalLinearPolynomial lhs) {
		if (this.lhs != null){
		  this.lhs.removeExpressionListener(this);
		}
		if (lhs != null){
			lhs.addExpressionListener(this);
		}
		this.lhs = lhs;
	}

	public RationalLinearPolynomial getRhs(){
		return rhs;
	}

	public void setRhs(RationalLinearPolynomial rhs){
		if (this.rhs != null){
			this.rhs.removeExpressionListener(this);
		}
		if (rhs != null){
			rhs.addExpressionListener(this);
		}
		this.rhs = rhs;
	}

	public int getSubstitutionType(){
		int retval = NOT_SUBSTITABLE;

		// For example, "y = 2x + 1" gives LEFT_SIDE_SUBSTITUTABLE, and "x = y" gives
		// BOTH_SIDES_SUBSTITUTABLE.
		if (lhs.size() == 1){
			RationalLinearTerm lhsTerm = (RationalLinearTerm) lhs.getChild(0);
			if ( (lhsTerm.getCoefficient().equals(new Rational(1,1))) && (lhsTerm.getVariable() != null) && !(lhsTerm.getVariable().getParameterName().equals(""))){
				retval = LEFT_SIDE_SUBSTITUTABLE;
			}
		}

		if (rhs.size() == 1){
			RationalLinearTerm rhsTerm = (RationalLinearTerm) rhs.getChild(0);
			if ( (rhsTerm.getCoefficient().equals(new Rational(1,1))) && (rhsTerm.getVariable() != null) && !(rhsTerm.getVariable().getParameterName().equals(""))) {
				if (retval == LEFT_SIDE_SUBSTITUTABLE){
					retval = BOTH_SIDES_SUBSTITUTABLE;
				} else {
					retval = RIGHT_SIDE_SUBSTITUTABLE;
				}
			}
		}

		return retval;
	}

	public int getLogicalType()
	{
		int retval = NORMAL;

		// The difference lhs - rhs is worked out on a clone with notification off, so the
		// equation's own sides are not altered or announced.
		RationalLinearPolynomial scratch = (RationalLinearPolynomial) lhs.clone();
		scratch.minus(rhs,false);

		if (scratch.size() == 1){
			RationalLinearTerm theTerm = (RationalLinearTerm) scratch.getChild(0);

			// A lone constant difference means the variables cancelled. A zero constant is an
			// identity (TRUTH); a nonzero one cannot hold.
			if (theTerm.getVariable() == null){
				if ( theTerm.getCoefficient().isZero() ){
					retval = TRUTH;
				} else {
					// If rhs was already a lone constant, as in "2 = 5", the result is FALSITY.
					// Otherwise variables cancelled, as in "x + 2 = x + 5", where the difference
					// is -3, and the result is NO_SOLUTIONS.
					if ( (rhs.size() == 1) && (((RationalLinearTerm) rhs.getChild(0)).getVariable() == null )){
						retval = FALSITY;
					} else {
						retval = NO_SOLUTIONS;
					}
				}
			}
		}

		return retval;
	}

	public void addExpressionListener(ExpressionListener fl)
	{
		if (!expressionListeners.contains(fl)){
			expressionListeners.add(fl);
		}
	}

	public void plus(RationalLinearTerm term)
	{
		// The flag is raised before both sides change so their events are not forwarded, then
		// lowered before the one combined notification.
		isChanging = true;
		lhs.plus(term);
		rhs.plus(term);
		isChanging = false;
		notifyChanged();
	}

	public void plus(RationalLinearPolynomial poly)
	{
		isChanging = true;
		lhs.plus(poly);
		rhs.plus(poly);
		isChanging = false;
		notifyChanged();
	}

	/**
	 * Adds side to side: the other equation's lhs to this lhs and its rhs to this rhs.
	 */
	public void plus(RationalLinearEquation equation)
	{
		isChanging = true;
		lhs.plus(equation.getLhs());
		rhs.plus(equation.getRhs());
		isChanging = false;
		notifyChanged();
	}

	public void minus(RationalLinearTerm term)
	{
		isChanging = true;
		lhs.minus(term,true);
		rhs.minus(term,true);
		isChanging = false;
		notifyChanged();
	}

	public void minus(RationalLinearPolynomial poly)
	{
		isChanging = true;
		lhs.minus(poly,true);
		rhs.minus(poly,true);
		isChanging = false;
		notifyChanged();
	}

	public void minus(RationalLinearEquation equation)
	{
		isChanging = true;
		lhs.minus(equation.getLhs(),true);
		rhs.minus(equation.getRhs(),true);
		isChanging = false;
		notifyChanged();
	}

	public void multiply(Rational value)
	{
		isChanging = true;
		lhs.multiply(value,true);
		rhs.multiply(value,true);
		isChanging = false;
		notifyChanged();
	}

	public void divide(Rational value)
	{
		isChanging = true;
		lhs.divide(value,true);
		rhs.divide(value,true);
		isChanging = false;
		notifyChanged();
	}

	/**
	 * For example, with "y = 2x + 1" (left-substitutable), every y on both sides here becomes 2x +
	 * 1. When both sides qualify, the left side's variable is the one replaced.
	 */
	public void substitute(RationalLinearEquation equation)
	{
		int substituteType = equation.getSubstitutionType();

		// An unsuitable equation only prints a message; this equation is left as it was and no
		// event fires.
		if (substituteType == NOT_SUBSTITABLE){
			System.err.println("RationalLinearEquation: Not a valid substitution");
			return;
		}

		Parameter param;
		RationalLinearPolynomial substitutee;

		if ( (substituteType == LEFT_SIDE_SUBSTITUTABLE) || (substituteType == BOTH_SIDES_SUBSTITUTABLE) ){
			param = ((RationalLinearTerm) equation.getLhs().getChild(0)).getVariable();
			substitutee = equation.getRhs();
		} else {
			param = ((RationalLinearTerm) equation.getRhs().getChild(0)).getVariable();
			substitutee = equation.getLhs();
		}

		substitute(substitutee,param);
	}

	public void substitute(RationalLinearPolynomial substitutee, Parameter param)
	{
		isChanging = true;
		lhs.substitute(substitutee,param,true);
		rhs.substitute(substitutee,param,true);
		isChanging = false;
		notifyChanged();
	}

	public void removeExpressionListener(ExpressionListener fl)
	{
		if (expressionListeners.contains(fl)){
		  expressionListeners.remove(fl);
		}
	}

	protected boolean isChanging()
	{
		return isChanging;
	}

	protected void setChanging(boolean isChanging)
	{
		this.isChanging = isChanging;
	}

	public void notifyChanged()
	{
		notifyChanged(new ExpressionEvent(this));
	}

	public void notifyChanged(ExpressionEvent e)
	{
		Enumeration listenerList = expressionListeners.elements();
		ExpressionListener one;
		while(listenerList.hasMoreElements()){
			one = (ExpressionListener) listenerList.nextElement();
			one.expressionChanged(e);
		}
	}

	/**
	 * Side changes made from outside are passed on with the original event. Echoes from this
	 * object's own operations are dropped.
	 */
	public void expressionChanged(ExpressionEvent e)
	{
		if (!isChanging){
			notifyChanged(e);
		}
	}

	/**
	 * Each side is cloned, and the new equation registers with the clones. This equation's
	 * listener list is not carried over.
	 */
	public Object clone(){

		RationalLinearPolynomial lhs2 = null;
		RationalLinearPolynomial rhs2 = null;

		if (lhs != null){
			lhs2 = (RationalLinearPolynomial) lhs.clone();
		}
		if (rhs != null){
			rhs2 = (RationalLinearPolynomial) rhs.clone();
		}

		return new RationalLinearEquation(lhs2,rhs2);
	}

	/**
	 * Renders "lhs = rhs", with "[missing]" standing in for a null side.
	 */
	public String getString(){
		String lhs2;
		String rhs2;

		if (lhs != null){
			lhs2 = lhs.getString();
		} else {
			lhs2 = "[missing]";
		}
		if (rhs != null){
			rhs2 = rhs.getString();
		} else {
			rhs2 = "[missing]";
		}

		return lhs2 + " = " + rhs2;
	}
}
