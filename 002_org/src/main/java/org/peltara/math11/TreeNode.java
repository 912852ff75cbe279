/*
 * Represents one expression-tree node: an operator or function code, a variable, a parenthesis, or
 * a numeric constant, with larg and rarg children. For constants, the constructors parse the
 * literal into a double and a TreeConstant and derive precision figures. resolution is the power
 * of ten of the last significant digit, and sciResolution is the same figure for the
 * scientific-notation mantissa. setVal and getSciResolution later adjust the scientific figure as
 * the value or the constant's exponent changes.
 */
package org.peltara.math11;

import org.peltara.util11.StrLib;

public class TreeNode
{
  public final static int ORIGINAL = -61, SCIENTIFIC = -62, NORMAL = -63;
  final static int PLUS = 0, SUB = 1, MULT = 2, DIV = 3, POW = 4, SQRT = 5;
  final static int ABS = 6, EXP = 7, SIN = 8, COS = 9, TAN = 10;
  final static int ASIN = 11, ACOS = 12, ATAN = 13;
  final static int SINH = 14, COSH = 15, TANH = 16, LN = 17, LOG = 18;
  final static int NEG = 19, PPO = 20, STEP = 21, DELTA = 22;
  final static int TOPOPERATOR = 25;
  final static int PI = 26;
  final static int VAR = 30, CONST = 31, PAREN = 32;
  public static final double CHOP_TOLERANCE_UPPER = .01;
  public static final double CHOP_TOLERANCE_LOWER = 1.0e-100;
 //**** IF YOU ADD THE NUMBER OF OPERATORS YOU MUST ADJUST TOPOPERATOR
  public int type;
  private double val;
  public TreeConstant treeconst;
  public TreeNode larg;
  public TreeNode rarg;
  /**
   * Power of ten of the last significant digit: 1200 gives 2, and 1.50 gives -2.
   */
  public int resolution;
  public int sciResolution;
  public int origResolution;
  public boolean isexp = false;
  /**
   * When true, sciResolution came from an explicit exponent or a large integer literal, so setVal
   * leaves it alone and getSciResolution shifts it by exponent changes instead.
   */
  public boolean fixScientificResolution = false;
  public boolean isprivate = false;

  public TreeNode(int new_type, String new_val, boolean isexponent)
    throws NumberFormatException, TooManyDigitsException
  {
    type = new_type;
    if(type == CONST)
    {
      resolution = getResolution(new_val);
      origResolution = resolution;
      sciResolution = resolution;
      val = new Double(new_val).doubleValue();
      try
      {
        treeconst = new TreeConstant(new_val);
        // With an exponent, only the mantissa decides the scientific resolution, so "1.50e3" is
        // measured on "1.50" and gives -2.
        int eindex = StrLib.getEIndex(new_val);
        if (eindex != -1)
        {
          sciResolution = getResolution(new_val.substring(0, eindex));
          fixScientificResolution = true;
        }
        else if(Math.abs(treeconst.getDouble()) > Math.pow(10,
            treeconst.display_sci_not + 1) - .9 &&
            new_val.indexOf('.') == -1)
        {
          // Walks back over trailing zeros to the index of the last nonzero digit; for "1200" it
          // stops at index 1, giving 1.
          int tmpsciRes = new_val.length() - 1;
          char notZero = new_val.charAt(tmpsciRes);
          while (notZero == '0')
          {
            tmpsciRes--;
            notZero = new_val.charAt(tmpsciRes);
            if (tmpsciRes < 0)
              notZero = '1';
          }
          sciResolution = tmpsciRes;
          fixScientificResolution = true;
        }
      }
      catch(TooManyDigitsException tmde)
      {
        throw tmde;
      }
      catch(NumberFormatException nfe)
      {
        throw nfe;
      }
      // When this holds, the scientific resolution is counted from the first nonzero digit:
      // "0.000125" skips five characters, giving -(8-5-1) = -2, the two decimals of 1.25.
      if (-1 * resolution > treeconst.display_sci_not &&
        sciResolution == resolution) //where there are a lot of 0' s after the decimal point
      {
        int counter = 0;
        for (; counter < new_val.length() &&
             (new_val.charAt(counter) == '0' || new_val.charAt(counter) == '.');
             counter++)
        {
        }
        sciResolution = -1 * (new_val.length() - counter - 1);
      }
    }
    if (isexponent)
    {
      isexp = true;
    }
    else
    {
      isexp = false;
    }
  }

  public TreeNode(int new_type, String new_val)
    throws NumberFormatException, TooManyDigitsException
  {
    this(new_type, new_val, false);
  }

  /**
   * Integer constants always get resolution -1 here, whatever the value; if TreeConstant rejects
   * the digits, the error is only printed and treeconst stays null.
   */
  public TreeNode(int new_type, int new_val)
  {
    type = new_type;
    if(type == CONST)
    {
      try
      {
        treeconst = new TreeConstant("" + new_val);
      }
      catch (TooManyDigitsException tmde)
      {
        System.out.println("Need to Report:  Too Many Digits " +
          tmde.getMessage());
      }
      resolution = -1;
      sciResolution = -1;
      origResolution = -1;
      val = (double) new_val;
    }
  }

  public TreeNode(int new_type)
  {
    type = new_type;
    val = 0.0;
  }

  /**
   * Counts trailing zeros for an integer string, or minus the digits after the point for a
   * decimal; an empty or all-zero integer gives 0, and "0.005" gives -3.
   */
  public static int getResolution(String str)
  {
    String rep = str;
    int retValue = -1;
    boolean isSciNotation = StrLib.getEIndex(str) != -1;
    if (isSciNotation && str.indexOf('.') == -1)
    {
      rep = StrLib.convertToNonSciNotation(str);
    }
    if (rep.length() == 0)
    {
      retValue = 0;
    }
    else if(rep.indexOf('.') == -1) //if the string is an integer
    {
      retValue = 0;
      for(int i = rep.length() -1; i >= 0; i--)
      {
        if(rep.charAt(i) != '0')
        {
          retValue = rep.length() - i - 1;
          return retValue;
        }
      }
    }
    else
    {
      if (isSciNotation)
        retValue = getResolution(StrLib.convertToNonSciNotation(str));
      else
        retValue = -1 * (rep.length() - rep.indexOf('.') - 1);
    }
    return retValue;
  }

  public TreeConstant getConstant()
  {
    return treeconst;
  }

  public boolean isexp()
  {
    return isexp;
  }

  /**
   * A non-fixed, non-negative scientific resolution drops by display_sci_not + 1 once the new
   * value reaches the same threshold the constructor tests.
   */
  public void setVal(double v)
  {
    val = v;
    if (!fixScientificResolution && sciResolution >= 0)
    {
      if (v >= Math.pow(10, getConstant().display_sci_not + 1) - .9)
      {
        sciResolution -= getConstant().display_sci_not + 1;
      }
    }
  }

  public double getVal()
  {
    return val;
  }

  /**
   * If the constant's exponent has grown past its original, the fixed resolution moves down by the
   * difference: -2 with the exponent raised from 3 to 5 gives -4.
   */
  public int getSciResolution()
  {
    int retVal = sciResolution;
    TreeConstant tc = getConstant();
    if (fixScientificResolution &&
      tc.getExponent( ) > tc.getOriginalExponent( ))
    {
      retVal = sciResolution - (tc.getExponent( ) -
        tc.getOriginalExponent( ));
    }
    return retVal;
  }
}
