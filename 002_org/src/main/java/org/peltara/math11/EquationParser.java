package org.peltara.math11;

import org.peltara.util11.StrLib;

public class EquationParser {

    /**
     * This stores the ecuation as a string.  It is useful in GUI's just for
     * displaying an ecuation.  However, it is not the internal reprsentation of
     * the equation; that is stored as a tree.
     */
    public String equation;

    /**
     * The root of a tree of TreeNodes that can be easily traversed and analyzed to
     * effectively parse an equation.
     */
    protected TreeNode equation_tree;

    /**
     * totconst counts how many constant terms have been evaluated.
     */
    public int totconst;

    //it defaults to include the exp
    boolean expincluded = true;

    /**
     * a temporary variable that I made global to make things easier in this
     * class.
     */
    public int temppos;

    private char indepVariable;

    /**
     * The input is lowercased and stripped of spaces, tabs and newlines before parsing. Function
     * names and "pi" therefore match in any case.
     */
    public EquationParser(String s) throws MEE {
        s = s.toLowerCase();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ' || s.charAt(i) == '\n' || s.charAt(i) == '\t') {
                String a = s.substring(0, i);
                a = a.concat(s.substring(i + 1, s.length()));
                s = a;
                i--;
            }
        }
        // Default to x as indep variable.
        indepVariable = 'x';

        equation = StrLib.formEquation(s);
        equation_tree = parse(equation, 0, equation.length(), false);
    }

    public EquationParser(String s, String indepVar) throws MEE {
        // Only the equation is lowercased, not indepVar. The variable has to be given in lower
        // case to match.
        if (indepVar == null || indepVar.length() != 1)
            throw new MEE("Your independent variable must be a single character.", "", -1, -1);
        indepVariable = indepVar.charAt(0);
        s = s.toLowerCase();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ' || s.charAt(i) == '\n' || s.charAt(i) == '\t') {
                String a = s.substring(0, i);
                a = a.concat(s.substring(i + 1, s.length()));
                s = a;
                i--;
            }
        }
        equation = StrLib.formEquation(s);
        equation_tree = parse(equation, 0, equation.length(), false);
    }

    /**
     * PUBLIC METHODS
     */
    public void expInc(boolean exp) {
        expincluded = exp;
    }


    //array evaluation function
    //accepts an array of doubles and returns another array with the answer
    //for each value in the array
    public double[] evaluate(double args[]) {
        // The output has the same length as args, so an empty input gives an empty result.
        double retval[] = new double[args.length];
        for (int i = 0; i < args.length; i++) {
            retval[i] = eval_helper(equation_tree, args[i]);
        }
        return retval;
    }

    public double valueAt(double d) {
        return eval_helper(equation_tree, d);
    }

    /**
     * Evaluates the tree at x. Unknown node types give NaN, and powers go through pow().
     */
    private double eval_helper(TreeNode tn, double x) {
        switch (tn.type) {
            case 0: //addition
                return eval_helper(tn.larg, x) + eval_helper(tn.rarg, x);
            case 1: //subtraction
                return eval_helper(tn.larg, x) - eval_helper(tn.rarg, x);
            case 2: //multiplication
                return eval_helper(tn.larg, x) * eval_helper(tn.rarg, x);
            case 3: //division
                return eval_helper(tn.larg, x) / eval_helper(tn.rarg, x);
            case 4:
                return pow(tn.larg, tn.rarg, x);
            case 5: //square root
                return Math.sqrt(eval_helper(tn.larg, x));
            case 6: //absolute value
                return Math.abs(eval_helper(tn.larg, x));
            case 7: // e ^ x
                return Math.exp(eval_helper(tn.larg, x));
            case 8: //sine
                return Math.sin(eval_helper(tn.larg, x));
            case 9: //cosine
                return Math.cos(eval_helper(tn.larg, x));
            case 10: //tangent
                return Math.tan(eval_helper(tn.larg, x));
            case 11: //arcsine
                return Math.asin(eval_helper(tn.larg, x));
            case 12: //arccosine
                return Math.acos(eval_helper(tn.larg, x));
            case 13: //arctangent
                return Math.atan(eval_helper(tn.larg, x));
            case 14: //hyperbolic sine
                return sinh(eval_helper(tn.larg, x));
            case 15: //hyperbolic cosine
                return cosh(eval_helper(tn.larg, x));
            case 16: //hyperbolic tangent
                return tanh(eval_helper(tn.larg, x));
            case 17: //natural log
                return Math.log(eval_helper(tn.larg, x));
            case 18: //base 10 log
                return log10(eval_helper(tn.larg, x));
            case 19: //unary minus
                return -1.0 * eval_helper(tn.larg, x);
            case 20: //plus or zero
                return SMath.ppo(eval_helper(tn.larg, x));
            case 21: //step function
                return SMath.stepf(eval_helper(tn.larg, x));
            case 22: //delta function
                return SMath.delta(eval_helper(tn.larg, x));
            case 26: //pi
                return Math.PI;
            case 30: //variable x
                return x;
            case 31: //free term
                //for changing constant terms
                totconst++;

                // totconst is never reset in this class, so it adds up over every evaluation.
                return tn.getVal();
            // A parenthesis node only passes its inner value through.
            case 32:
                return eval_helper(tn.larg, x);

            default:
                return Double.NaN;
        }
    }


    /**
     * pow() caches the last decimal exponent and its fraction. This start value is far from any
     * real exponent, so the first call never matches the 1e-5 test.
     */
    private double old_exp_dec = 9.98e10; //this is way out of range,
    //so it won't be used in
    //the first passthrough
    private longfrac old_exp_frac = new longfrac(56543, 7); //meaningless
    //numbers
    //just for
    //initialization

    private double pow(TreeNode left, TreeNode right, double x) {

        //we need to know if both right and left are fractions so that if they
        //are,
        //we can convert them to a fraction and evaluate the result
        double numerator = 0;
        double denominator = 0;
        boolean numInt = false, denInt = false;
        //test to see if denominator of exponent is even to see
        //if the funtion will be imaginary between -infinity and 0
        //(use old_exp_frac for this)
        double base = eval_helper(left, x);
        // The base counts as "x-based" when it is x, (x), or a parenthesized + - * / whose left
        // operand is x.
        boolean isxbase = (left.type == 30);
        if (!isxbase) {
            isxbase = (left.type == 32 && left.larg.type == 30);
            if (!isxbase) {
                isxbase = (left.type == 32 && left.larg.type >= 0
                        && left.larg.type <= 3
                        && left.larg.larg.type == 30);
            }
        }
        boolean fractionalExponent = false;
        // An exponent written as (a/b) is evaluated as numerator and denominator separately. If
        // both are integers within 1e-6, the fraction is built exactly: ^(2/3) gives 2/3 without
        // going through 0.666... .
        if (right.type == 32 && right.larg.type == 3) {
            //then we need to try and avoid overflows with huge numbers
            fractionalExponent = true;
            numerator = eval_helper(right.larg.larg, x);
            denominator = eval_helper(right.larg.rarg, x);
            //how to test for int
            if (Math.abs(Math.round(numerator) - numerator) < .000001) {
                numInt = true;
            }
            if (Math.abs(Math.round(denominator) - denominator) < .000001) {
                denInt = true;
            }
        }
        //default return value
        double retValue = 0.00;
        // An infinite exponent returns NaN here, before any rounding or fraction work.
        double exp_dec = eval_helper(right, x);


        //condition to check if too big
        if (exp_dec == Double.POSITIVE_INFINITY ||
                exp_dec == Double.NEGATIVE_INFINITY) {
            //return NaN, Infinity is no big deal though
            return Double.NaN;
        }

        //this is the conditional for trying to eliminate roundoff error
        //it is only done if it isn't a fractionalExponent that we know to
        //be a fraction
        if (!(fractionalExponent && numInt && denInt)) {
            // Exponents that were already given as an exact integer fraction are not rounded.
            exp_dec = eliminateRoundoff(exp_dec);
        }


        longfrac exp_frac = new longfrac(0, 1);

        //this is an attempt to avoid underflows and overflows
        if (fractionalExponent && numInt && denInt) {
            exp_frac =
                    new longfrac(Math.round(numerator), Math.round(denominator));
        } else {
            //this is to not recalculate exp_frac for similiar values of exp
            if (Math.abs(exp_dec - old_exp_dec) < 1e-5) {
                //note: do not share pointers
                exp_frac = new longfrac(old_exp_frac.returnNumerator(),
                        old_exp_frac.returnDenominator());
            } else {
                try {
                    exp_frac = SMath.convert_to_fraction(exp_dec, 0);
                } catch (DecimalsException de) {
                    // The message is printed at most once per parser, however many evaluations
                    // fail.
                    if (!errorReported) {
                        System.out.println("ERROR: Cannot convert " +
                                exp_dec + " to a fraction.");
                        System.out.println(de.getMessage());
                        de.printStackTrace();
                        errorReported = true;
                    }
                }
                // The cache is updated even when the conversion failed; exp_frac then stays 0/1,
                // and that 0/1 is reused for any exponent within 1e-5 of this one.
                old_exp_dec = exp_dec;
                old_exp_frac =
                        new longfrac(exp_frac.returnNumerator(), exp_frac
                                .returnDenominator());
            }
        }

        // reduce() changes exp_frac in place, which is why the cached fraction is always copied
        // rather than shared with exp_frac.
        exp_frac.reduce();

        if (!isxbase) {
            //then the function will be completely imaginary from -infinity to zero
            //-Math.Pow() ? Or NaN
            double absResult = Math.pow(Math.abs(base), exp_dec);
            if (base >= 0.0) {
                retValue = absResult;
            } else if (!isEven(exp_frac.returnDenominator())) {
                //an even numerator gives a positive result, an odd one a negative
                retValue = (isEven(exp_frac.returnNumerator()) ? 1.0 : -1.0) * absResult;
            } else {
                retValue = Double.NaN;
            }
        } else {
            //do the normal checking
            double absResult = Math.pow(Math.abs(base), exp_dec);
            // The sign of a negative x-based base depends on the reduced fraction p/q. Even p and
            // odd q gives a positive result: x=-8, 2/3 gives 4. Odd p and odd q gives a negative
            // one: x=-8, 1/3 gives -2. An even q gives NaN.
            if (base >= 0.0) {
                retValue = absResult;
            } else if (isEven(exp_frac.returnNumerator()) && !isEven(exp_frac.returnDenominator())) {
                //this abs() might not be needed but it shouldn't hurt either
                retValue = absResult;
            } else if (!(isEven(exp_frac.returnNumerator()) || isEven(exp_frac
                    .returnDenominator()))) {
                retValue = -1.0 * absResult;
            } else {
                retValue = Double.NaN;
            }
        }
        return retValue;
    }

    /**
     * Rounds d to more and more decimal places (decs 0, 1, 2, ...) until it lies within
     * 10^tolerance of d. The default tolerance -5 stops at the first rounding within 1e-5.
     */
    public static double eliminateRoundoff(double d, int tolerance) {
        //go through and try to round it off until the other guy is less than
        //or equal to the previous plus 10^tolerance
        double retValue;
        String s = "" + d;
        // This counts digits after the '.' in Java's text form. A value printed in exponent form
        // such as "1.0E-7" counts only the "0E-7" part and is returned unchanged.
        if (s.length() - s.indexOf('.') - 1 < 6) {
            //if the decimal has 5 less places than the normal Double
            //representation
            //return it immediately
            return d;
        }
        int decs = 0;
        retValue = 0;
        do {
            try {
                retValue = new Double(StrLib.round(d, decs));
            } catch (NumberFormatException nfe) {
                System.out.println("Cannot round " + d + " to " + decs +
                        " places.");
                // If rounding fails, the last successful rounding is returned, or 0 if the first
                // attempt already failed.
                return retValue;
            }
            decs++;
        } while (Math.abs(d - retValue) > Math.pow(10, tolerance));
        return retValue;
    }

    public static double eliminateRoundoff(double d) {
        return eliminateRoundoff(d, -5);
    }

    private boolean isEven(int i) {
        return (i % 2) == 0;
    }

    private boolean isEven(long i) {
        return (i % 2) == 0;
    }

    /**
     * Builds the equation text. Each counted constant is wrapped in '|' markers, which getParam
     * counts. Exponent constants get no markers while expincluded is false.
     */
    public String eval_helper2(TreeNode tn, String s) {
        switch (tn.type) {
            case 0: //addition
                return eval_helper2(tn.larg, s) + "+" +
                        eval_helper2(tn.rarg, s);
            case 1: //subtraction
                return eval_helper2(tn.larg, s) + "-" +
                        eval_helper2(tn.rarg, s);
            case 2: //multiplication
                String times = "*";
                // A multiplication marked private prints with no '*' between its operands.
                if (tn.isprivate) times = "";
                return eval_helper2(tn.larg, s) + times +
                        eval_helper2(tn.rarg, s);
            case 3: //division
                return eval_helper2(tn.larg, s) + "/" +
                        eval_helper2(tn.rarg, s);
            case 4:
                return eval_helper2(tn.larg, s) + "^" +
                        eval_helper2(tn.rarg, s) + "";
            case 5: //square root
                return "sqrt(" + eval_helper2(tn.larg, s) + ")";
            case 6: //absolute value
                return "abs(" + eval_helper2(tn.larg, s) + ")";
            case 7: // e ^ x
                return "exp(" + eval_helper2(tn.larg, s) + ")";
            case 8: //sine
                return "sin(" + eval_helper2(tn.larg, s) + ")";
            case 9: //cosine
                return "cos(" + eval_helper2(tn.larg, s) + ")";
            case 10: //tangent
                return "tan(" + eval_helper2(tn.larg, s) + ")";
            case 11: //arcsine
                return "asin(" + eval_helper2(tn.larg, s) + ")";
            case 12: //arccosine
                return "acos(" + eval_helper2(tn.larg, s) + ")";
            case 13: //arctangent
                return "atan(" + eval_helper2(tn.larg, s) + ")";
            case 14: //hyperbolic sine
                return "sinh(" + eval_helper2(tn.larg, s) + ")";
            case 15: //hyperbolic cosine
                return "cosh(" + eval_helper2(tn.larg, s) + ")";
            case 16: //hyperbolic tangent
                return "tanh(" + eval_helper2(tn.larg, s) + ")";
            case 17: //natural log
                return "ln(" + eval_helper2(tn.larg, s) + ")";
            case 18: //base 10 log
                return "log(" + eval_helper2(tn.larg, s) + ")";
            case 19: //unary minus
                // Unary minus prints as "-1" directly before its operand.
                return "-1" + eval_helper2(tn.larg, s);
            case 20: //plus or zero
                return "ppo(" + eval_helper2(tn.larg, s) + ")";
            case 21: //step function
                return "step(" + eval_helper2(tn.larg, s) + ")";
            case 22: //delta function
                return "delta(" + eval_helper2(tn.larg, s) + ")";
            case 26: //pi
                return "pi";
            case 30: //variable x
                return new Character(indepVariable).toString();
            case 31: //free term
                String retValue = "";
                // A private constant shows only "-", so its value never appears in the text.
                if (tn.isprivate) {
                    retValue = "-";
                    if (!tn.isexp() || expincluded) {
                        retValue = "|" + retValue + "|";
                    }
                    return retValue;
                }
                retValue = tn.getConstant().outString(Math.max(0, -1 * tn.getSciResolution()), Math.max(0, -1 * tn.resolution));
                // A negative resolution -r means r decimal places. An integer such as "2" with
                // resolution -3 becomes "2.000".
                if (StrLib.getEIndex(retValue) == -1 && tn.resolution
                        < 0 && retValue.indexOf('.') == -1) {
                    //if the resolution was negative and there was no 'e'
                    //and there was no '.'
                    retValue = retValue + ".";
                    for (int k = 0; k < -1 * tn.resolution; k++)
                        retValue = retValue + "0";
                }

                // Short decimals are padded the same way: "2.5" with resolution -3 becomes
                // "2.500". Text in exponent form is left alone.
                if (retValue.indexOf('.') != -1 && StrLib.getEIndex(retValue) == -1) {
                    //then pad the decimals out to the resolution
                    int mantissadecs = retValue.length() - retValue.indexOf('.') - 1;
                    if (mantissadecs < -1 * tn.resolution && tn.resolution < 0) {
                        for (int k = 0; k < -1 * tn.resolution - mantissadecs; k++) {
                            retValue = retValue + "0";
                        }
                    }
                }

                if (!tn.isexp() || expincluded) {
                    retValue = "|" + retValue + "|";
                }
                return retValue;
            case 32:
                return "(" + eval_helper2(tn.larg, s) + ")";
            default:
                return "";
        }
    }


    /**
     * pos is 0-based. changeval counts down from pos+1, so the first counted constant is position
     * 0.
     */
    public void setParam(int pos, double val) {
        //changeval counts constants from 1
        changeval(equation_tree, ++pos, val);
    }

    /**
     * Walks node, then left, then right, and decrements pos at each counted constant. Constants
     * are leaves, so this visits them in the same left-to-right order in which eval_helper2 marks
     * them. That keeps setParam(n) and getParam(n) on the same node.
     */
    int changeval(TreeNode tn, int constpos, double val) {
        if (tn == null) {
            //get out of here...
            return constpos;
        }
        int pos = constpos;
        if (tn.type == 31) {
            // Constants inside an exponent are skipped while expincluded is false, in step with
            // the markers in eval_helper2.
            if (!tn.isexp() || (tn.isexp() && expincluded)) {
                if (--pos == 0) {
                    try {
                        tn.setVal(val);
                        tn.getConstant().setConstant("" + val);
                    } catch (TooManyDigitsException tmde) {
                        System.out.println("Too Many Digits");
                        //but we want to continue changing it because this could
                        //have easily been a round of error from root finder
                    }
                    catch (NumberFormatException nfe) {
                        System.out.println("NFE");
                    }
                    // After a match, -1 is passed on. Later decrements never reach 0 again, so
                    // only one node is changed, even after a digit or format error.
                    return -1;
                }
            }
        }
        pos = changeval(tn.larg, pos, val);
        pos = changeval(tn.rarg, pos, val);
        return pos;
    }


    //OUTPUT FUNC///////////////////////////////////////////
    //-----------------------////---------------------////
    //writes a string containing the equation
    public String outstring(boolean showtoken) {
        return outstring(showtoken, false);
    }

    /**
     * displayOnly turns "-|-|x" and "-|-|(" into "-|x" and "-|(", so the display shows "-x"
     * instead of "--x". The result may no longer pair its markers for getParam.
     */
    public String outstring(boolean showtoken, boolean displayOnly) {
        String eq = eval_helper2(equation_tree, new String(""));

        if (displayOnly) {
            //test for all '-|-'s and take em out
            String badString = "-|-|x";
            int badIndex = eq.indexOf(badString);
            while (badIndex != -1) {
                eq = eq.substring(0, badIndex) + eq.substring(badIndex + 2, eq.length());
                badIndex = eq.indexOf(badString);
            }
            //test for all '-|-(' and take em out
            badString = "-|-|(";
            badIndex = eq.indexOf(badString);
            while (badIndex != -1) {
                eq = eq.substring(0, badIndex) + eq.substring(badIndex + 2, eq.length());
                badIndex = eq.indexOf(badString);
            }
        }

        if (showtoken)
            return eq;
        else
            return removeChar(eq, '|');
    }

    private String removeChar(String s, char c) {
        String r = "";
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != c) {
                r += s.charAt(i);
            }
        }
        return r;
    }

    public int getconstantcount() {
        return getconstant(equation_tree, 0, true);
    }


    /**
     * Unlike getconstantcount, this skips exponent constants whatever expincluded is set to. Both
     * counts include private constants.
     */
    public int getconstantexp() {
        return getconstant(equation_tree, 0, false);
    }

    private int getconstant(TreeNode tn, int count, boolean includeexp) {
        int num = count;
        if (tn == null) {
            //get out of here...
            return num;
        }
        if (tn.type == 31) {
            if (includeexp) {
                //include everything
                num++;
            } else {
                //then only put in if it isn't part of the exponent
                if (!includeexp && !tn.isexp()) num++;
            }
        }
        num = getconstant(tn.larg, num, includeexp);
        num = getconstant(tn.rarg, num, includeexp);
        return num;
    }


    /**
     * Reads the parameter back from the marked string. Constant n lies between the (2n+1)th and
     * (2n+2)th '|': in "|2|*x+|3|", n=1 gives "3". Returns the text as a double.
     */
    public double getParam(int parnum) throws PrivateNodeException {
        //use a string function
        String s = outstring(true);
        int start = 0;
        int end = 0;
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '|') {
                count++;
                if (count == (2 * parnum + 1)) {
                    start = i + 1;
                }
                if (count == (2 * parnum + 2)) {
                    end = i;
                    break;
                }
            }
        }

        // A parameter number with no such markers leaves start=end=0. It is then reported as
        // private, like a private constant shown as "-".
        if (s.substring(start, end).length() == 0 ||
                s.substring(start, end).equals("-")) {
            throw new PrivateNodeException("Node " + parnum + " is private.  See TreeNode documentation for details.", s, start, end);
        }
        return (new Double(s.substring(start, end))).doubleValue();
    }

    /**
     * temppos carries the 1-based countdown through the recursion. Once it passes 0 it goes
     * negative, so no later node matches.
     */
    public void setResolution(int pos, int res) {
        temppos = pos + 1;
        setres(equation_tree, res);
    }

    private void setres(TreeNode tn, int res) {
        if (tn == null) {
            return;
        }
        if (tn.type == 31) {
            if (!tn.isexp() || (tn.isexp() && expincluded)) {
                temppos--;

                if (temppos == 0) {
                    tn.resolution = res;
                    return;
                }
            }
        }
        setres(tn.larg, res);
        setres(tn.rarg, res);
    }


    /**
     * -63 is neither -61 nor -62, so this returns the normal resolution.
     */
    public int getResolution(int pos) {
        return getResolution(pos, -63);
    }

    //restype -61 gives the original input resolution, -62 the scientific
    //notation resolution, anything else the normal resolution
    public int getResolution(int pos, int restype) {
        temppos = pos + 1;
        return getres(equation_tree, -1, restype);
    }

    /**
     * Returns -1 when no constant has that position.
     */
    int getres(TreeNode tn, int res, int restype) {
        if (tn == null) {
            return res;
        }
        int res1 = res;
        if (tn.type == 31) {
            if (!tn.isexp() || (tn.isexp() && expincluded)) {
                temppos--;
                if (temppos == 0) {
                    if (restype == -61)
                        return tn.origResolution;
                    else if (restype == -62)
                        return tn.getSciResolution();
                    else
                        return tn.resolution;
                }
            }
        }

        res1 = getres(tn.larg, res1, restype);
        res1 = getres(tn.rarg, res1, restype);
        return res1;

    }

    /**
     * Splits at the operator of lowest precedence first: +, -, *, /, **, ^. Only operators outside
     * parentheses are used. Then it tries unary minus, parentheses, named functions, the variable,
     * pi and finally a number.
     */
    protected TreeNode parse(String equ, int start, int end, boolean isexp) throws MEE {
        int i;
        int parencnt = 0;
        int firstparen = 0;

        //look for addition
        for (i = start; i < end; i++) {
            if (equ.charAt(i) == '+') {
                if (parencnt == 0) {
                    if (i == end - 1)
                        throw new MEE("Can't understand equation", equ, end, end);

                    // A '+' at the start or right after * / - + is a unary plus. It is deleted
                    // from the string, and the range shrinks by one.
                    if (i != start && ("*/-+".indexOf(equ.charAt(i - 1))) == -1) {
                        //then it's not like 3*+4x or 13++4x or 6/+4
                        TreeNode retval = new TreeNode(0);
                        retval.larg = parse(equ, start, i, isexp);
                        retval.rarg = parse(equ, i + 1, end, isexp);
                        return retval;
                    } else {
                        //it has to do with stuff like -e+2 or *2+2+3
                        equ = equ.substring(0, i) + equ.substring(i + 1, equ.length());
                        end--;
                    }
                }
            } else if (equ.charAt(i) == '(') {
                parencnt++;
                firstparen = i;
            } else if (equ.charAt(i) == ')') {
                parencnt--;
                if (parencnt < 0)
                    throw new MEE("Parentheses do not balance", equ, firstparen, i);
            }
        }
        //look for subtraction, running backwards so that a-b-c == (a-b)-c

        for (i = end - 1; i >= start; i--) {
            // Subtraction is scanned right to left, so a-b-c splits as (a-b)-c. A '-' right after
            // 'e' belongs to a number like 1e-5 and is never split.
            if (equ.charAt(i) == '-' && (i - 1 >= 0)
                    && equ.charAt(i - 1) != 'e') {
                //now it could also be 3*-+4x or 3*+-4x or *e-2
                //let's clean up before going into recursion
                if (parencnt == 0) {
                    if (i == end - 1) {
                        throw new MEE("Can't understand equation", equ, end, end);
                    }
                    // A '-' after another operator, as in 3*-4, is not split here. It is left for
                    // the multiplication and unary-minus handling.
                    if (i != start && ("*/-+".indexOf(equ.charAt(i - 1))) == -1) {

                        TreeNode retval = new TreeNode(1);
                        retval.larg = parse(equ, start, i, isexp);
                        retval.rarg = parse(equ, i + 1, end, isexp);
                        return retval;
                    }
                }
                //if it gets there it either starts with a - or something beginning with -e
                //it should actually end up being handled below
            } else if (equ.charAt(i) == ')') {
                parencnt++;
                firstparen = i;
            } else if (equ.charAt(i) == '(') {
                parencnt--;
                if (parencnt < 0) {
                    throw new MEE("Parentheses do not balance", equ, firstparen, i);
                }
            }
        }
        //look for multiplication
        for (i = start; i < end; i++) {
            if (equ.charAt(i) == '*') {
                if (parencnt == 0) {
                    if (i != start && i != end - 1) {
                        // For "**", i steps over both stars so the exponent loop finds them later.
                        if (equ.charAt(i + 1) != '*') {    //not **
                            TreeNode retval = new TreeNode(2);
                            int rightskip = 0;
                            // A '#' right after '*' marks the product private and is not part of
                            // the right operand.
                            if (equ.charAt(i + 1) == '#') {
                                retval.isprivate = true;
                                rightskip = 1;
                            }
                            retval.larg = parse(equ, start, i, isexp);
                            retval.rarg = parse(equ, i + 1 + rightskip, end, isexp);
                            return retval;
                        } else
                            i++;
                    } else
                        throw new MEE("Can't understand equation", equ, i, i);
                }
            } else if (equ.charAt(i) == '(') {
                parencnt++;
                firstparen = i;
            } else if (equ.charAt(i) == ')') {
                parencnt--;
                if (parencnt < 0)
                    throw new MEE("Parentheses do not balance", equ, firstparen, i);
            }
        }
        //look for division
        for (i = end - 1; i >= start; i--) {
            // Division is also scanned right to left: a/b/c becomes (a/b)/c.
            if (equ.charAt(i) == '/') {
                if (parencnt == 0) {
                    if (i != start && i != end - 1) {
                        TreeNode retval = new TreeNode(3);
                        retval.larg = parse(equ, start, i, isexp);
                        retval.rarg = parse(equ, i + 1, end, isexp);
                        return retval;
                    } else
                        throw new MEE("Can't understand equation", equ, i, i);
                }
            } else if (equ.charAt(i) == ')') {
                parencnt++;
                firstparen = i;
            } else if (equ.charAt(i) == '(') {
                parencnt--;
                if (parencnt < 0)
                    throw new MEE("Parentheses do not balance", equ, firstparen, i);
            }
        }
        //look for ** i.e. exponents
        for (i = start; i < end; i++) {
            // Exponents split at the first operator, so 2^3^2 becomes 2^(3^2).
            if (equ.charAt(i) == '*' && equ.charAt(i + 1) == '*') {
                if (parencnt == 0) {
                    if (i != start && i + 1 != end - 1) {
                        TreeNode retval = new TreeNode(4);
                        retval.larg = parse(equ, start, i, isexp);
                        // Everything right of the exponent operator is parsed with isexp=true, so
                        // its constants are flagged as exponent constants.
                        retval.rarg = parse(equ, i + 2, end, true);
                        checkNegs(retval);
                        return retval;
                    } else
                        throw new MEE("Can't understand equation", equ, i, i);
                }
            } else if (equ.charAt(i) == '(') {
                parencnt++;
                firstparen = i;
            } else if (equ.charAt(i) == ')') {
                parencnt--;
                if (parencnt < 0)
                    throw new MEE("Parentheses do not balance", equ, firstparen, i);
            }
        }
        //look for ^ exponents as well
        for (i = start; i < end; i++) {
            if (equ.charAt(i) == '^') {
                if (parencnt == 0) {
                    if (i != start) {
                        TreeNode retval = new TreeNode(4);
                        retval.larg = parse(equ, start, i, isexp);
                        retval.rarg = parse(equ, i + 1, end, true);
                        checkNegs(retval);
                        return retval;
                    } else
                        throw new MEE("Can't understand equation", equ, i, i);
                }
            } else if (equ.charAt(i) == '(') {
                parencnt++;
                firstparen = i;
            } else if (equ.charAt(i) == ')') {
                parencnt--;
                if (parencnt < 0)
                    throw new MEE("Parentheses do not balance", equ, firstparen, i);
            }
        }
        //look if is the unary minus
        if (equ.charAt(start) == '-'
                && equ.charAt(start) != 'e') {
            //the e business is for when it gets things like e-34.23 because
            //at some point it splits up the string if it's 3*-4x into two
            //sections
            if (start + 1 < end) {
                //this check is just to make sure there's something after the -
                if (!isDigit(equ.charAt(start + 1))) {
                    //if it's a digit then it will be handled as a number
                    //further down
                    TreeNode retval = new TreeNode(19);
                    // Reached only when a non-digit follows. "-3" instead falls through to the
                    // number branch and becomes a single negative constant.
                    retval.larg = parse(equ, start + 1, end, isexp);
                    checkNegs(retval);
                    return retval;
                }
            } else {
                throw new MEE("Can't understand equation", equ, start, end);
            }
        }
        //look for (
        if (equ.charAt(start) == '(') {
            if (start + 1 >= end) {
                throw new MEE("Can't understand equation", equ, start, end);
            }
            if (equ.charAt(end - 1) != ')') {
                throw new MEE("Parentheses don't balance", equ, start, end);
            }
            TreeNode retval = new TreeNode(32);
            retval.larg = parse(equ, start + 1, end - 1, isexp);
            checkNegs(retval);
            return retval;

        }
        //look for functions [sin(), cos(), tan(), asin(), acos(), ppo(), step(), delta()]
        //might also find stuff like sixth(2) but that's ok, throw a "parentheses don't balance" error - since if we
        //find a variable at the beginning then cannot be a named function
        //must also check to make sure it's not just x multiplied by stuff

        //KLUGE: put in stuff so we don't treat ppo(x)+x as
        //x*p*p*o*(x)
        if (isAlpha(equ.charAt(start)) && equ.charAt(start) != indepVariable &&
                (equ.charAt(start) != 'p' || (start + 3 < equ.length()
                        && equ.substring(start, start + 3).equals("ppo")))) {
            //look for the right parenthesis
            if (equ.charAt(end - 1) != ')') {
                // A name is read up to the first '(', and the argument is everything up to the
                // final ')'. A function whose name starts with the independent variable's letter
                // is never tried here. A leading 'p' is tried only for "ppo", so "pi" passes
                // through.
                throw new MEE("Parentheses don't balance", equ, start, end);
            }

            //check if is not x*....
            String temp = "";
            for (i = start; i < end; i++) {
                if (equ.charAt(i) != '(') temp += equ.charAt(i);
                else break;
            }
            //note if it doesn't finish because the parentheses don't balance
            //then it will throw the "parentheses don't balance" exception - good
            //now that it's isolated
            TreeNode retval;
            if (temp.equals("sqrt")) {
                retval = new TreeNode(5);
            } else if (temp.equals("abs")) {
                retval = new TreeNode(6);
            } else if (temp.equals("exp")) {
                retval = new TreeNode(7);
            } else if (temp.equals("sin")) {
                retval = new TreeNode(8);
            } else if (temp.equals("cos")) {
                retval = new TreeNode(9);
            } else if (temp.equals("tan")) {
                retval = new TreeNode(10);
            } else if (temp.equals("asin")) {
                retval = new TreeNode(11);
            } else if (temp.equals("acos")) {
                retval = new TreeNode(12);
            } else if (temp.equals("atan")) {
                retval = new TreeNode(13);
            } else if (temp.equals("ln")) {
                retval = new TreeNode(17);
            } else if (temp.equals("ppo")) {
                retval = new TreeNode(20);
            } else if (temp.equals("step")) {
                retval = new TreeNode(21);
            } else if (temp.equals("delta")) {
                retval = new TreeNode(22);
            } else if (temp.equals("log")) {
                retval = new TreeNode(18);
            } else if (temp.equals("sinh")) {
                retval = new TreeNode(14);
            } else if (temp.equals("cosh")) {
                retval = new TreeNode(15);
            } else if (temp.equals("tanh")) {
                retval = new TreeNode(16);
            } else {
                throw new MEE("Bad function name", equ, start, i);
            }
            retval.larg = parse(equ, i + 1, end - 1, isexp);
            return retval;
        }

        //look if it's the variable
        String tempString = new Character(indepVariable).toString();
        // The variable must be the whole range: "xx" is not matched here.
        if (tempString.equals(equ.substring(start, end))) {
            TreeNode retval = new TreeNode(30);
            return retval;
        }

        //look if it's pi
        if ("pi".equals(equ.substring(start, end))) {
            TreeNode retval = new TreeNode(26);
            return retval;
        }

        //there's now only one option left, and that's a sequence of nums + '.' + nums
        //so we better make sure it is
        //have to make sure no alphabets in that string

        //make a number node then!
        boolean isprivate = false;
        try {
            String temp = "";
            //take off the last character if it is a token denoting whether it
            //is a private node or not
            if (equ.charAt(end - 1) == '#') {
                // A trailing '#' marks a private constant and is dropped before the number is
                // read.
                temp = equ.substring(start, end - 1);
                isprivate = true;
            } else {
                temp = equ.substring(start, end);
            }

            //new TreeNode will do a check for the size of the number
            TreeNode retval = new TreeNode(31, temp, isexp);
            retval.isprivate = isprivate;
            return retval;
        } catch (NumberFormatException e) {
            //turn number format problems into MEE errors
            if (e.getMessage().equals("")) {
                // A number error with an empty message gets a generic "Bad number format" text.
                throw new MEE("Bad number format", equ, start, end);
            } else {
                throw new MEE(e.getMessage(), equ, start, end);
            }
        } catch (TooManyDigitsException tmde) {
            throw new MEE(tmde.getMessage(), equ, start, end);
        }
    }   //end of parse method

    //placed into its own method because checking is done in about 3 different
    //places
    void checkNegs(TreeNode tn) {
        // Only changes power nodes. A negated base is lifted out, so -x^2, first parsed as (-x)^2,
        // becomes -(x^2).
        if (tn.larg != null) {
            // was there a "special case" going on?
            if (tn.larg.type == 19 && tn.type == 4) {
                tn.larg.type = tn.type;
                tn.larg.rarg = tn.rarg;
                tn.type = 19;
                tn.rarg = null;
            }
        }
    }

    double log10(double x) {
        return Math.log(x) / Math.log(10);
    }

    double sinh(double x) {
        return (Math.exp(x) - Math.exp(-x)) / 2.0;
    }

    double cosh(double x) {
        return (Math.exp(x) + Math.exp(-x)) / 2.0;
    }

    double tanh(double x) {
        // For |x| above about 710 both exp terms overflow, and the quotient becomes
        // Infinity/Infinity, which is NaN.
        return sinh(x) / cosh(x);
    }

    boolean isDigit(char c) {
        if (c >= '0' && c <= '9') {
            return true;
        } else {
            return false;
        }
    }

    boolean isAlpha(char c) {
        if (c >= 'a' && c <= 'z') {
            return true;
        } else {
            return false;
        }
    }

    public static String round(double num, int sig) {
        return org.peltara.util11.StrLib.round(num, sig);
    }

    private boolean errorReported = false;
}
