package org.peltara.math11;

import org.peltara.util11.StrLib;

/**
 * Class that works with fractions, taking the fraction
 * or decimal and converting it to fraction form to minimize floating
 * point type errors.
 *
 */

public class frac
{

  // 63/1 => 63
  // 63/11 => something less than 6
  // -6/-10 => 3/5 (after reduce)
  // 0/3 => 0

  private int numerator, denominator;
  private String fracString;
  private boolean isFraction;

  /**
   * With fudgeZeros false a zero numerator or denominator is stored as given, so x/0 can exist.
   */
  public frac(int num, int denom, boolean fudgeZeros)
  {
    setfraction(num, denom, fudgeZeros);
  }

  public frac(int num, int denom)
  {
    setfraction(num, denom, true);
  }

  public frac(int whole, int num, int denom)
  {
    setfraction(whole, num, denom);
  }

  public frac(String s) throws NumberFormatException
  {
    s = s.trim();
    fracString = s;
    setFracFromString(s);
  }

  public void setfraction(int num, int denom)
  {
    setfraction(num, denom, true);
  }

  public void setfraction(int num, int denom, boolean fudgeZeros)
  {
    // The sign is moved onto the numerator so the denominator is kept positive; -6/-10 becomes
    // 6/10.
    if(num < 0 && denom < 0)
    {
      num *= -1;
      denom *= -1;
    }
    else if(denom < 0)
    {
      num *= -1;
      denom *= -1;
    }
    // By default any zero part collapses to 0/1, including a zero denominator.
    if(num != 0 && denom != 0 || !fudgeZeros)
    {
      numerator = num;
      denominator = denom;
    }
    else
    {
      numerator = 0;
      denominator = 1;
    }
    isFraction = true;
  }

  public void setfraction(int whole, int num, int denom)
  {
    if(whole == 0)
    {
      setfraction(num, denom);
    }
    else if(whole < 0)
    {
      // Mixed number to improper fraction: -2 1/3 gives -(6 + 1)/3 = -7/3; the sign of the whole
      // part decides the sign.
      setfraction(-1 * (Math.abs(Math.abs(whole * denom) + Math.abs(num))), Math.abs(denom));
    }
    else
    {
      setfraction(Math.abs(Math.abs(whole * denom) + Math.abs(num)), Math.abs(denom));
    }
  }

  public void reset()
  {
    denominator = numerator = 1;
    isFraction = true;
  }

  /**
   * deletes all of the alphabetic and logical characters, leaving the numbers
   * only for isolationg the numerator and denominator from the fraction.
   *
   * @param s - a string representation of a fraction
   * @return - a string representation of a fraction
   */

  private String clean(String s)
  {
    String stemp = new String();
    for(int i = 0; i < s.length(); i++)
    {
      if(Character.isDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '/'
          || s.charAt(i) == '-' || Character.isWhitespace(s.charAt(i)))
        stemp += s.charAt(i);
    }
    return stemp;
  }

  /**
   * Method for reading a String fraction into the frac object
   *
   * @param s - a string representation of a fraction
   */

  private void setFracFromString(String s) throws NumberFormatException
  {
    // Input that is not fraction-shaped but still parses as a double is allowed through and kept
    // as a decimal string.
    if (!StrLib.isLegalFraction(s))
    {
      try { new Double(s); }
      catch (NumberFormatException nfe)
      {
        throw new NumberFormatException("The string " + s +
          " does not represent a fraction.");
      }
    }
    String nFrac = new String(), dFrac = new String(), whole = new String();
    int dpos = -1;
    // dpos and spos keep the last slash and last whitespace, so "1 2/3" splits into whole "1",
    // numerator " 2", denominator "3".
    int spos = 0;
    for(int i = 0; i < s.length(); i++)
    {
      if(s.charAt(i) == '/')
        dpos = i;
      if(Character.isWhitespace(s.charAt(i)))
        spos = i;
    }
    if(dpos != -1)
    {
      for(int i = 0; i < spos; i++)
        whole += s.charAt(i);
      for(int i = spos; i < dpos; i++)
        nFrac += s.charAt(i);
      for(int i = dpos + 1; i < s.length(); i++)
        dFrac += s.charAt(i);
      if (spos == 0)
        if ((nFrac.length() == 0) || (dFrac.length() == 0))
          throw new NumberFormatException();
        else
        {
          double n = Double.valueOf(nFrac).doubleValue();
          double d = Double.valueOf(dFrac).doubleValue();
          // Parts are parsed as doubles, then truncated to int, so "1.5/2" stores 1/2.
          setfraction((int) n, (int) d);
        }
      else
      if ((nFrac.length() == 0) || (dFrac.length() == 0) || (whole.length() == 0))
          throw new NumberFormatException();
      else
      {
        double w = Double.valueOf(whole).doubleValue(),
        n = Double.valueOf(nFrac).doubleValue(),
        d = Double.valueOf(dFrac).doubleValue();
        setfraction((int) w, (int)n, (int)d);
      }
    }
    else if(s.indexOf('.') == -1)
    {
      try
      {
        // Parses fracString, the trimmed input, since no slash or point means a plain integer.
        int num = Integer.parseInt(fracString);
        setfraction(num, 1);
      }
      catch(NumberFormatException e)
      {
        isFraction = false;
        throw e;
      }
    }
    else
    {
      if (fracString.length() == 0)
      {
        throw new NumberFormatException();
      }
      // Decimal text is kept as-is in fracString instead of being turned into a fraction.
      isFraction = false;
    }
  }

  /**
   * returns the decimal value of the fraction
   *
   * @return - returns a double value of the fraction or decimal
   */

  public double returnDecimal()
  {
    if(isFraction())
      return (double) numerator / denominator;
    if (fracString.length() == 0)
        throw new NumberFormatException();
    else
    return Double.valueOf(fracString).doubleValue();
  }

  /**
   * returns the string value of the decimal form with a specified
   * sigfig.
   *
   * @param SIGFIG - an integer describing the number of sigfigs wanted
   * @return - returns the decimal form as a string to a certain precision
   */

  public String returnStringDecimal(int SIGFIG)
  {
    if(isFraction)
      return SMath.round( (double) numerator / denominator, SIGFIG);
    if (fracString.length() == 0)
        throw new NumberFormatException();
    else
      return SMath.round(Double.valueOf(fracString).doubleValue(), SIGFIG);
  }

  /**
   * returns the fraction in string form
   *
   * @return - the fraction as a string
   */

  public String returnFraction()
  {
    return toString();
  }

  /**
   * returns a string form of the fraction.
   *
   * @return - the string of the fraction
   */

  public String toString()
  {
    if(isFraction)
      return (denominator == 1) ? ("" + numerator) :
          (numerator + "/" + denominator);
    return fracString;
  }

  /**
   * Returns whether the value is held as a fraction rather than
   * as a decimal string.
   *
   * @return - boolean indicating whether the value is a fraction
   */

  public boolean isFraction()
  {
    return isFraction;
  }

  public boolean isZero ()
  {
    // A zero denominator also counts as zero, which matters when fudgeZeros was false.
    if (numerator == 0 || denominator == 0) return true;
    else return false;
  }

  public int returnNumerator()
  {
    return numerator;
  }

  public int returnDenominator()
  {
    return denominator;
  }

  public void reduce()
  {
    // The gcd is computed before the isFraction check, so decimal forms are never divided.
    if( (!lowestTerms()) && (isFraction()))
    {
      int factor = SMath.gcd(Math.abs(numerator), Math.abs(denominator));
      numerator /= factor;
      denominator /= factor;
    }
  }

  public boolean lowestTerms()
  {
    int factor = SMath.gcd(Math.abs(numerator), Math.abs(denominator));
    if(isFraction())
       if(factor > 1)
         return false;
       else
         return true;
     return false;
  }

  public void addFraction(frac f)
  {
    if(isFraction() && f.isFraction())
    {
      // A zero left side copies the other fraction instead of cross-multiplying, avoiding an x/0
      // denominator spreading into the sum.
      if(isZero())
      {
        numerator = f.returnNumerator();
        denominator = f.returnDenominator();
      }
      else
      {
        // Result is not reduced; 1/2 + 1/3 gives 5/6, 1/2 + 1/2 gives 4/4. Products can overflow
        // int.
        numerator = (numerator * f.returnDenominator()) + (f.returnNumerator() * denominator);
        denominator = denominator * f.returnDenominator();
      }
    }
  }
}
