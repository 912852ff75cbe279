/*
 * Holds a linear combination of RationalLinearTerm children (coefficient times variable, or a
 * constant when the variable is null) and edits it in place. plus and minus merge an incoming term
 * into each child with the same variable, or with none for constants, and add a copy only when
 * nothing matches. They then drop zero terms, leaving a single zero constant if no term remains.
 * Each mutator takes a valueChanged flag for its final notifyChanged call, and inner steps pass
 * false so composite operations report once.
 */
package org.elvelia.algebra.polynomial;

import java.util.Enumeration;

import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.engine.ParameterList;
import org.elvelia.algebra.number.Rational;

public class RationalLinearPolynomial extends LinearPolynomial {

	public void plus(RationalLinearTerm newTerm)
	{
		plus(newTerm,true);
	}

	public void plus(RationalLinearTerm newTerm, boolean valueChanged)
	{
		if (newTerm != null){
			Enumeration termEnum = getChildren();
			RationalLinearTerm tterm;
			Rational addend = newTerm.getCoefficient();
			boolean found = false;
			Parameter tVar, nVar = newTerm.getVariable();

			while (termEnum.hasMoreElements()) {
				tterm = (RationalLinearTerm) termEnum.nextElement();
				tVar = tterm.getVariable();
				Rational original = tterm.getCoefficient();
				// Two terms match when both are constants or their variables are equal. For
				// example, adding 2x to 3/2 + 4x turns 4x into 6x.
				if ( ((nVar == null) && (tVar == null)) || ( (tVar != null) && (tVar.equals(nVar)))) {
					tterm.setCoefficient(original.plus(addend));
					found = true;
				}
			}
			if (!found){
				// A clone is stored, not newTerm itself.
				addChild((RationalLinearTerm) newTerm.clone(),false);
			}
			// Merging can cancel a term: adding -4x to 4x leaves a zero coefficient, which this
			// step removes.
			cleanZeroTerms(false);
			if (valueChanged){
				notifyChanged(true);
			}
		}
	}

	public void plus(RationalLinearPolynomial poly)
	{
		plus(poly,true);
	}

	/**
	 * Each term is merged with notification off, and one notifyChanged carries the caller's flag
	 * at the end.
	 */
	public void plus(RationalLinearPolynomial poly,boolean valueChanged)
	{
		Enumeration terms = poly.getChildren();
		RationalLinearTerm eachTerm;
		while (terms.hasMoreElements()){
			eachTerm = (RationalLinearTerm) terms.nextElement();
			plus(eachTerm,false);
		}
		notifyChanged(valueChanged);
	}

	/**
	 * Mirrors plus, subtracting coefficients from matching terms. With no match, a negated clone
	 * is appended; for example, 3/2 minus 2y gives 3/2 and -2y.
	 */
	public void minus(RationalLinearTerm newTerm, boolean valueChanged){

		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;
		Rational addend = newTerm.getCoefficient();
		boolean found = false;
		Parameter tVar, nVar = newTerm.getVariable();

		while (termEnum.hasMoreElements()) {
			tterm = (RationalLinearTerm) termEnum.nextElement();
			tVar = tterm.getVariable();
			Rational original = tterm.getCoefficient();
			if ( ((nVar == null) && (tVar == null)) || ( (tVar != null) && (tVar.equals(nVar)))) {
				tterm.setCoefficient(original.minus(addend),false);
				found = true;
			}
		}
		if (!found){
			RationalLinearTerm clonedTerm = (RationalLinearTerm) newTerm.clone();
			clonedTerm.makeNegative();
			addChild(clonedTerm,false);
		}
		cleanZeroTerms(false);
		notifyChanged(valueChanged);
	}

	public void minus(RationalLinearPolynomial poly, boolean valueChanged)
	{
		Enumeration terms = poly.getChildren();
		RationalLinearTerm eachTerm;
		while (terms.hasMoreElements()){
			eachTerm = (RationalLinearTerm) terms.nextElement();
			minus(eachTerm,false);
		}
		notifyChanged(valueChanged);
	}

	public void multiply(Rational multiplicand, boolean valueChanged)
	{
		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;

		// A zero multiplier replaces every term with a single zero constant instead of keeping
		// terms like 0x.
		if (multiplicand.isZero()){
			removeAllChildren(false);
			addChild(new RationalLinearTerm(0),false);
		} else {
			while (termEnum.hasMoreElements()) {
				tterm = (RationalLinearTerm) termEnum.nextElement();
				tterm.multiplyBy(multiplicand,false);
			}
		}
		notifyChanged(valueChanged);
	}

	/**
	 * Each term in substituteVariable is removed, and the coefficient times the replacement
	 * polynomial is merged in. For example, 3/2 + 4x with x replaced by y + 1 removes 4x, adds 4y
	 * + 4, and yields 11/2 + 4y.
	 */
	public void substitute(RationalLinearPolynomial aPolynomial, Parameter substituteVariable, boolean valueChanged)
	{
		boolean isChanged = false;
		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;
		Parameter tvar;
		// Works on a clone so the multiply below does not scale the caller's polynomial.
		RationalLinearPolynomial contents = (RationalLinearPolynomial) aPolynomial.clone();
		Rational coefficient;

		while (termEnum.hasMoreElements()) {
			tterm = (RationalLinearTerm) termEnum.nextElement();
			tvar = tterm.getVariable();
			if (tvar != null){
				if (tvar.equals(substituteVariable)){
					coefficient = tterm.getCoefficient();
					removeChild(tterm,false);
					contents.multiply(coefficient,false);
					plus(contents,false);
					isChanged = true;
				}
			}
		}

		// Listeners hear nothing when the variable does not occur.
		if (isChanged){
			notifyChanged(valueChanged);
		}
	}

	/**
	 * Builds a new polynomial and adds each term's evaluated form through plus, so terms that
	 * evaluate to constants merge into one constant term.
	 */
	public Expression evaluate(ParameterList list)
	{
		RationalLinearPolynomial retval = new RationalLinearPolynomial();
		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;

		while (termEnum.hasMoreElements()) {
			tterm = (RationalLinearTerm) termEnum.nextElement();
			retval.plus((RationalLinearTerm) tterm.evaluate(list));
		}

		return retval;
	}
	
	public void divide(Rational dividend, boolean valueChanged)
	{
		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;
		while (termEnum.hasMoreElements()) {
			tterm = (RationalLinearTerm) termEnum.nextElement();
			tterm.divideBy(dividend,false);
		}
		notifyChanged(valueChanged);
	}


	/**
	 * Removes every zero-coefficient term, then adds a zero constant if none remain, so a cleaned
	 * polynomial keeps at least one child.
	 */
	public void cleanZeroTerms(boolean valueChanged)
	{
		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;
		while (termEnum.hasMoreElements()) {
			tterm = (RationalLinearTerm) termEnum.nextElement();
			if (tterm.getCoefficient().isZero()){
				removeChild(tterm,false);
			}
		}
	
		if (size() == 0){
			addChild(new RationalLinearTerm(0),false);
		}

		notifyChanged(valueChanged);
	}

	/**
	 * Terms are joined with " + " in child order, and a polynomial with no children prints as "0".
	 */
	public String getString()
	{
		StringBuffer outbuffer = new StringBuffer();
		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;
	
		if (termEnum.hasMoreElements()){
			outbuffer.append	(((RationalLinearTerm) termEnum.nextElement()).getString());
		} else {
			outbuffer.append("0");
		}
		
		while (termEnum.hasMoreElements()) {
			outbuffer.append(" + ");
			tterm = (RationalLinearTerm) termEnum.nextElement();
			outbuffer.append(tterm.getString());
		}
		
		return outbuffer.toString();
	}

	/**
	 * Sends the Expression overload to the Object version so both give the same answer.
	 */
	public boolean equals(Expression compare)
	{
		return equals((Object) compare);
	}

	public boolean equals(Object compare)
	{
		boolean retval;

		if (compare instanceof RationalLinearPolynomial) {
			Enumeration myterms = getChildren();
			Enumeration histerms = ((RationalLinearPolynomial) compare).getChildren();
			Object one, two;
			retval = true;
			// Compares terms in order, so the same terms in a different order are unequal. Extra
			// terms in either polynomial make the result false.
			while (myterms.hasMoreElements() && retval) {
				if (histerms.hasMoreElements()) {
					one = histerms.nextElement();
					two = myterms.nextElement();
					if (!one.equals(two))
						retval = false;
				} else {
					retval = false;
				}
			}
			if (histerms.hasMoreElements())
				retval = false;
		} else {
			retval = false;
		}

		return retval;
	}

	/**
	 * Each term is cloned, so edits to the copy do not reach this polynomial's terms.
	 */
	public Object clone() {
		RationalLinearPolynomial retval = new RationalLinearPolynomial();
		Enumeration termEnum = getChildren();
		RationalLinearTerm tterm;

		while (termEnum.hasMoreElements()) {
			tterm = (RationalLinearTerm) termEnum.nextElement();
			retval.addChild((Expression) tterm.clone(),true);
		}

		return retval;
	}
}
