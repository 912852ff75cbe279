package org.elvelia.math.evaluator;

import java.math.BigDecimal;
import java.util.List;

import com.udojava.evalex.Expression;

/**
 * Evaluates an arithmetic, relational and logical expression ("m>2 && vx<0")
 * with named variables. A relation or logical operation gives 1 for true and
 * 0 for false. The parsing is done by EvalEx.
 */
public class Evaluator
{
	private Expression expression;
	private List usedVariables;

	public Evaluator(String expr)
	{
		setExpression(expr);
	}

	/**
	 * Replaces the expression and forgets the variable values.
	 * @return false if the expression is not valid; the old one is then kept
	 */
	public boolean setExpression(String expr)
	{
		if(expr == null) return false;
		try {
			Expression e = new Expression(expr);
			// toRPN reports syntax errors, getUsedVariables does not
			e.toRPN();
			List vars = e.getUsedVariables();
			// Assigned only after both calls succeeded, so a bad expression keeps the previous
			// expression and its variable list together.
			expression = e;
			usedVariables = vars;
			return true;
		} catch(RuntimeException e) {
			return false;
		}
	}

	public boolean isVariableInExpression(String name)
	{
		return usedVariables != null && usedVariables.contains(name);
	}

	public void setVariableValue(String name, double value)
	{
		if(expression == null) return;
		// new BigDecimal(double) takes the exact binary value, so 0.1 becomes
		// 0.1000000000000000055...; NaN or an infinity throws NumberFormatException.
		expression.setVariable(name, new BigDecimal(value));
	}

	/**
	 * @exception RuntimeException if a variable has no value or the expression can't be evaluated
	 */
	public double evaluate()
	{
		if(expression == null) throw new IllegalStateException("no expression");
		return expression.eval().doubleValue();
	}

	public void removeAllVariables()
	{
		if(expression != null && usedVariables != null) {
			// Rebuilding from the original text is what drops the values given by
			// setVariableValue.
			setExpression(expression.getOriginalExpression());
		}
	}
}
