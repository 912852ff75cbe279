/*
 * Builds an Expression tree from a string by operator-precedence parsing over the Tokenizer's
 * tokens. Values and parameters go straight onto an expression stack. Each operator waits on an
 * operator stack until an operator of equal or lower precedence arrives; it is then popped and
 * given its operands from the expression stack. Parentheses never become tokens: nesting is folded
 * into each token's precedence as 1000 times the paren level plus the operator's own precedence.
 * Both stacks are shared fields, so a Parser handles one parse at a time.
 */
package org.elvelia.algebra.parser;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.elvelia.algebra.engine.AddOperator;
import org.elvelia.algebra.engine.AlgebraValue;
import org.elvelia.algebra.engine.BinaryOperator;
import org.elvelia.algebra.engine.DivideOperator;
import org.elvelia.algebra.engine.Expression;
import org.elvelia.algebra.engine.MultiplyOperator;
import org.elvelia.algebra.engine.NegateOperator;
import org.elvelia.algebra.engine.Operator;
import org.elvelia.algebra.engine.Parameter;
import org.elvelia.algebra.engine.PowOperator;
import org.elvelia.algebra.engine.SubtractOperator;
import org.elvelia.algebra.engine.UnaryOperator;

public class Parser
{
    Tokenizer tokenize;
    Vector    tokenlist;
    
    Enumeration eachToken = null;
    
    Stack opStack = new Stack();
    Stack expressionStack = new Stack();
    
    public Parser()
    {
    }
    
    public Expression parse(String instring)
    {
        tokenize = new Tokenizer(instring);
        
        try {
            tokenlist = tokenize.getTokens();
            
            eachToken = tokenlist.elements();
            
            while(eachToken.hasMoreElements()){
                Token token = (Token) eachToken.nextElement();
                if(token.getType() == Token.VALUE){
                    double value = Double.parseDouble(token.getContents());
                    expressionStack.push(new AlgebraValue(value));
                } else
                    if(token.getType() == Token.PARAMETER){
                        // Lower-casing makes "X" and "x" the same parameter.
                        String param = token.getContents().toLowerCase();
                        expressionStack.push(new Parameter(param));
		    } else
			if(token.getType() == Token.OPERATOR){
			    processOperator(token);
			}
	    }

	    // Applies the remaining operators from the top down, leaving the root on the expression
	    // stack.
	    while(!opStack.empty())
		processTopOp();
		
	} catch (Exception except) {
	    System.err.println("Parser: Parse Error " + except.getMessage());
	    // Clears both stacks so a failed parse leaves nothing behind for the next call.
	    opStack.clear();
	    expressionStack.clear();
	    throw new IllegalArgumentException("Parser: Parse Error " + except.getMessage());
	}
	 
	// Empty input leaves this stack empty, so pop throws EmptyStackException here, outside the
	// try.
	return (Expression) expressionStack.pop();
    }

    /**
     * The operator object is attached first because getPrecedenceNumber reads its precedence.
     * Unknown content leaves it null, and processTopOp later throws for it.
     */
    void processOperator(Token token) throws Exception {
	String content = token.getContents();

	if(content.equals("negate")) {
	    token.setParseObject(new NegateOperator());
	} else
	    if(content.equals("+")) {
		token.setParseObject(new AddOperator());
	    } else
		if(content.equals("-")) {
		    token.setParseObject(new SubtractOperator());
		} else
		    if(content.equals("*")) {
			token.setParseObject(new MultiplyOperator());
		    } else
			if(content.equals("/")) {
			    token.setParseObject(new DivideOperator());
			} else
			    if(content.equals("^")) {
				token.setParseObject(new PowOperator());
			    } else {
				System.err.println("Parser: Unimplemented Operator");
			    }

	// Popping on equal precedence makes chains associate left: x/2/4 reduces x/2 first. In
	// "(3+4)*x" the + has level 1, so it reduces before the level-0 *, as long as operator
	// precedences stay below 1000.
	while(!opStack.empty() &&
	      token.getPrecedenceNumber()
	      <=
	      ((Token) opStack.peek()).getPrecedenceNumber())
	    processTopOp();

	opStack.push(token);
    }

    /**
     * A binary operator pops its second operand first because that operand was pushed last. Too
     * few operands make pop throw, which parse turns into IllegalArgumentException.
     */
    public void processTopOp() throws Exception {
	if(!opStack.empty()){
	    Token optoken = (Token) opStack.pop();

	    Operator topOp = (Operator) optoken.getParseObject();

	    if(topOp instanceof BinaryOperator){
		Expression secondop = (Expression) expressionStack.pop();
		Expression firstop  = (Expression) expressionStack.pop();

		((BinaryOperator) topOp).setFirstOperand(firstop);
		((BinaryOperator) topOp).setSecondOperand(secondop);
		expressionStack.push(topOp);
	    } else
		if(topOp instanceof UnaryOperator){
		    Expression firstop  = (Expression) expressionStack.pop();
		    ((UnaryOperator) topOp).setOperand(firstop, true);
		    expressionStack.push(topOp);
		} else {
		    throw new Exception("Parse Error: Unknown Operator");
		}
	}
    }
	
    /**
     * Demo: parses a sample expression and prints the resulting tree's string.
     */
    public static void main(String args[]) 
    {
        String toparse = "(3 + 4) * x+2 ";
        Parser p = new Parser();
        
        Expression out = p.parse(toparse);
        
        System.out.println("Parser: main out string " + out.getString());
    }
}
