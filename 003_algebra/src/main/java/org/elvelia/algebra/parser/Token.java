package org.elvelia.algebra.parser;

import org.elvelia.algebra.engine.Expression;

/**
 * A token is an object that represents, strings, numbers and operations.
 *
 */
public class Token
{
    /**
     * Token type codes compared by getType().
     */
    public static final int VALUE = 0;
    public static final int OPERATOR = 1;
    public static final int PARAMETER = 2;
    public static final int FUNCTION = 3;

     // The type of this item
    private int type;
    // The string contents of this token, for some tokens this may be converted to a
    // an algebra element for others maybe functions, operators etc
    private String contents;
    // the parenthesis level of this expression, used to deterime precedence
    private int parenlevel;
    // converted token element
    private Expression parseObject;
    
    /**
     * This sets up the the token for processing by other parts of the parser
     */
    public Token(int type, String contents, int parenlevel)
    {
        this.type = type;
        this.contents = contents;
        this.parenlevel = parenlevel;
        // Every token built is echoed to standard output.
        System.out.println("Token: new (" + type + " , " + contents + " , "
              + parenlevel + ")");
    }

    /**
     * Gets the string contents of this token
     * @return the string contents of this token
     */
    public String getContents()
    {   
        return contents;
    }

    /**
     * Gets the parenthesis level of this token
     * @return the parenthesis level of this token
     */
    public int getParenlevel() {
        return parenlevel;
    }
    
    /**
     * Gets the type of this token
     * @return the type of this token (an int)
     */
    public int getType() {
        return type;
    }
    
    /**
     * This returns a number used to determine the relative precedence
     * or priority operators
     * @return the number used in comparing the precedence of different tokens
     */
    public int getPrecedenceNumber()
    {
        int precedence = 0;

        // A token with no parse object yet gets 0 from its operator part. Parser sets the parse
        // object before comparing.
        if(parseObject != null){
            precedence = parseObject.getPrecedence();
        }

        // Parenthesis depth dominates as long as operator precedences stay below 1000. For
        // example, an operator of precedence 2 at depth 1 scores 1002, above any depth-0 operator.
        return 1000*parenlevel + precedence;
    }

    /**
     * Gets the element this token was converted to
     * @return the converted element, or null if none was set
     */
    public Expression getParseObject()
    {
        return parseObject;
    }

    /**
     * This attachs the token with a parsedObject this object is a subclass of
     * a parsedObject and can be used in other places of the parser
     */
    public void setParseObject(Expression parseObject)
    {
        this.parseObject = parseObject;
    }
}
