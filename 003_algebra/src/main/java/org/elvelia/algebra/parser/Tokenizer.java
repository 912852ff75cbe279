package org.elvelia.algebra.parser;

import java.util.Vector;

/**
 * A two-state machine. DEFAULT expects an operand, a sign or a parenthesis. POSTVALUE expects an
 * operator, a ')' or an implicit multiplication.
 */
public class Tokenizer
{
    private static final int DEFAULT = 0;
    private static final int OPERATOR = 1;
    private static final int POSTVALUE = 2;
    
    /**
     * The mode the parser is presently using determines what characters
     * can follow the last.
     *
     */
    private int mode = DEFAULT;
    
    private int index = 0;

    /**
     * Carries a leading '-' across spaces to the next number or parameter. Before a '(' it
     * becomes a "negate" operator for the whole group.
     */
    private boolean negative = false;
    
    private int parenLevel = 0;

    /**
     * This gives listing of all tokens in the parsed string
     */
    private Vector tokens = new Vector();
    
    /**
     * The string we are parsing.
     */
    private String input;
    
    /**
     * The Tokenizer, a simple parser for breaking a string into readable
     * elements.
     * @param input the String that will be converted into tokens
     */
    public Tokenizer(String input)
    {
        this.input = input;
    }
    
    /**
     * This is the command that maintaining the state machine in order to
     * determine the tokens.  We compare the characters in the string to 
     * the state that the machine is in, then react according remaining 
     * in the current state or going to a new state.
     * @return a Vector of the tokens discovered in the string
     */
    public synchronized Vector getTokens()
        throws Exception
    {
        // Restarts the scan position only.
        index = 0;
        
	// split the string into groups, groups of strings numbers or operations

        while(index < input.length()){
            
            char currentChar = input.charAt(index);
            
            if(mode == DEFAULT){
                // In DEFAULT a '-' is a sign rather than subtraction. In "3 - -2" the second '-'
                // makes the value -2.
                if(currentChar == '-'){
                    // remember the sign for the next value or parameter
                    negative = true;
                    index++;
                } else if(currentChar == ' '){
                    // skip spaces
                    index++;
                } else if(currentChar == '('){
                    // skip parens and track the level
                    if(negative){
                        generateNegateToken();
                        negative = false;
                    }
                    parenLevel++;
                    index++;
                } else if(currentChar == ')'){
                    // skip parens
                    parenLevel--;
                    // A ')' with no matching '(' stops tokenizing with an exception.
                    if(parenLevel < 0){
                        throw new Exception("Tokenizer: Mismatched Paren.");
                    }
                    index++;
                } else if(Character.isDigit(currentChar) || currentChar == '.'){
                    // generate a value token change to POSTVALUE
                    generateValueToken();
                    mode = POSTVALUE;
                } else if( currentChar == 'x' || currentChar == 'X'
                        || currentChar == 't' || currentChar == 'T'
                        || currentChar == 'y' || currentChar == 'Y'  ){
                    // parameter token
                    if(negative){
                        // Parameter text is one letter, so its sign becomes a separate "negate"
                        // operator token placed before it.
                        generateNegateToken();
                        negative = false;
                    }
                    generateParameterToken();
                    mode = POSTVALUE;
                } else {
                    // throw an error for unknown character, since we really
                    // have no other to go for.
                    throw new Exception("Tokenizer: Parse error. Unexpected Character "
                          + currentChar + " (DEFAULT mode)");
                }
            } else
                if(mode == POSTVALUE){
                    if(currentChar == ' '){
                        index++;
                    } else
                        if(currentChar == 'x' || currentChar == 'X'
                           || currentChar == 't' || currentChar == 'T'
                           || currentChar == 'y' || currentChar == 'Y'){
                            // add a multiplier to this function
                            generateImplicitMultiplyToken();
                            mode = DEFAULT;
                        } else
                            if(currentChar == '('){
                                // Emitted before the level rises, so the implied '*' sits outside
                                // the new parentheses.
                                generateImplicitMultiplyToken();
                                mode = DEFAULT;
                                parenLevel++;
                                index++;
			    } else
				if(currentChar == ')'){
				    // The mode stays POSTVALUE because a closed group acts as an operand.
				    parenLevel--;
				    if(parenLevel < 0){
					throw new Exception(
					    "Tokenizer: Mismatched Paren. (2)");
				    }
				    index++;
			        } else
				    if(currentChar == '+' || currentChar == '-'
				       || currentChar == '*'
				       || currentChar == '/'
				       || currentChar == '^') {
					// create an operator token
					generateOperatorToken();
					mode = DEFAULT;

				    } else {
                        throw new Exception("Tokenizer: Parse error. Unexpected Character "
                              + currentChar + " (DEFAULT mode)");
			    }
		}
	}

	return tokens;
    }
    
    /**
     * Adds a one-character parameter token and leaves the index
     * pointing at the next char to be parsed.
     */
    private void generateParameterToken()
        throws Exception
    {
        char cc = input.charAt(index);
        String parameter = Character.toString(cc);
        index++;

        tokens.add(new Token(Token.PARAMETER,parameter,parenLevel));
    }
    
    /**
     * Scans through the string until finding the a character that is not
     * part of the constant number being parsed.  That char is removed
     * left pointing at the next char to be parsed.
     */
    private void generateValueToken()
        throws Exception
    {
        
        // just keep adding till we get to something else that's not a digit
        char cc = input.charAt(index);
        
        StringBuffer valueString = new StringBuffer();
        
        // Takes any run of digits and dots. A run such as "1.2.3" or "." makes parseDouble throw
        // NumberFormatException out of getTokens.
        while(Character.isDigit(cc) || cc == '.'){
            valueString.append(cc);
            index++;
            if(index >= input.length()){
                break;
            }
            cc = input.charAt(index);
        }
        
        // Parsing here rejects a malformed number before its token is added.
        double value = Double.parseDouble(valueString.toString());
        
        if(negative){
            value = -value;
            // The sign goes into the text as well, because Parser reads the number from the
            // contents.
            valueString.insert(0, '-');
            negative = false;
        }
        
        tokens.add(new Token(Token.VALUE,valueString.toString(),parenLevel));
	}

	private void generateOperatorToken()
	{
		// Every operator is a single character.
		String opstr = input.substring(index, index+1);
                tokens.add(new Token(Token.OPERATOR, opstr, parenLevel));
		index++;
	}
    
    /**
     * This just adds a multiply token into the list of tokens
     */
    private void generateImplicitMultiplyToken()
    {
        tokens.add(new Token(Token.OPERATOR, "*", parenLevel));
    }
    
    private void generateNegateToken()
    {
        tokens.add(new Token(Token.OPERATOR, "negate", parenLevel));
    }
    
    /**
     * A main method for testing
     */
    public static void main(String args[]) 
    {
        Tokenizer foo = null;
        // Demo covering implicit multiplication, parentheses, adjacent parameters and signs after
        // operators.
        String test = " 3 + 4x * ( 2 +x) + 3xy + - 2 + -x";
        foo = new Tokenizer(test);
        
        try {
            foo.getTokens();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
