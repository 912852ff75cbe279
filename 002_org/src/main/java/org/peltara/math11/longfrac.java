package org.peltara.math11;

import org.peltara.util11.StrLib;

/**
 * Class that works with large fractions, taking the fraction
 * or decimal and converting it to fraction form to minimize floating
 * point type errors. Serves the same purpose as frac class.
 *
 */

public class longfrac
{

  // 63/1 => 63
  // 63/11 => something less than 6
  // -6/-10 => 3/5 (after reduce)
  // 0/3 => 0

  private long numerator, denominator;
  private String fracString;
  private boolean isFraction;

  public longfrac (long num, long denom)
  {
    setfraction(num, denom);
  }

  public longfrac (long whole, long num, long denom)
  {
    setfraction(whole, num, denom);
  }

  public void setfraction(long num, long denom)
  {
    if(num != 0 && denom != 0)
    {
      numerator = num;
      denominator = denom;
    }
    else
    {
      numerator = 0;
      denominator = 1;
    }
    // The sign goes onto the numerator, read from the signs of the two parts; for 3/-4 they
    // differ, so -3/4 is stored.
    numerator = ((numerator < 0) != (denominator < 0)) ? -1 * Math.abs(numerator) :
        Math.abs(numerator);
    denominator = Math.abs(denominator);
    isFraction = true;
  }

  public void setfraction(long whole, long num, long denom)
  {
    if(whole == 0)
    {
      setfraction(num, denom);
    }
    else if(whole < 0)
    {
      // Mixed number to improper fraction using long arithmetic; -2 1/3 gives -7/3.
      setfraction(-1 * (Math.abs(Math.abs(whole * denom) + Math.abs(num))), Math.abs(denom));
    }
    else
    {
      setfraction(Math.abs(Math.abs(whole * denom) + Math.abs(num)), Math.abs(denom));
    }
  }

  public longfrac(String s) throws NumberFormatException
  {
    s = s.trim();
    fracString = s;
    setFracFromString(s);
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
   * Method for reading a String fraction into the longfrac object
   *
   * @param s - a string representation of a fraction
   */

  private void setFracFromString(String s) throws NumberFormatException
  {
    // Unlike frac, anything not fraction-shaped is rejected here even when it parses as a double.
    if (!StrLib.isLegalFraction(s))
    {
      throw new NumberFormatException("The string " + s +
        " does not represent a fraction.");
    }
    String nFrac = new String(), dFrac = new String(), whole = new String();
    int dpos = -1;
    // Last slash and last whitespace split the string into whole, numerator and denominator.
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
          // Double-parsed parts are truncated to long, so fractional digits in either part are
          // dropped.
          setfraction((long) n, (long) d);
        }
      else
      if ((nFrac.length() == 0) || (dFrac.length() == 0) || (whole.length() == 0))
          throw new NumberFormatException();
      else
      {
        double w = Double.valueOf(whole).doubleValue(),
        n = Double.valueOf(nFrac).doubleValue(),
        d = Double.valueOf(dFrac).doubleValue();
        setfraction((long) w, (long)n, (long)d);
      }
    }
    else if(s.indexOf('.') == -1)
    {
      try
      {
        // A slash-free, point-free string is read as a whole number over 1.
        long num = Long.parseLong(fracString);
        setfraction(num, (long) 1);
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
      // Decimal text is kept as the string and reported through fracString.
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
    if (numerator == 0 || denominator == 0) return true;
    else return false;
  }

  public long returnNumerator()
  {
    return numerator;
  }

  public long returnDenominator()
  {
    return denominator;
  }

  public void reduce()
  {
    // Dividing by the gcd keeps the sign on the numerator because the denominator stays positive.
    if( (!lowestTerms()) && (isFraction()))
    {
      long factor = SMath.gcdLong(Math.abs(numerator), Math.abs(denominator));
      numerator /= factor;
      denominator /= factor;
    }
  }

  public boolean lowestTerms()
  {
    long factor = SMath.gcdLong(Math.abs(numerator), Math.abs(denominator));
    if(isFraction())
       if(factor > 1)
         return false;
       else
         return true;
     return false;
  }

  /**
   * Adds an int-based frac; the sum is left unreduced.
   */
  public void addFraction(frac f)
  {
    if(isFraction() && f.isFraction())
    {
      // Copying avoids multiplying by a zero denominator; the copied frac may hold a negative or
      // zero denominator if built with fudgeZeros false.
      if(isZero())
      {
        numerator = f.returnNumerator();
        denominator = f.returnDenominator();
      }
      else
      {
        // The int parts of f widen to long before multiplying, so this holds larger values than
        // frac would.
        numerator = (numerator * f.returnDenominator()) + (f.returnNumerator() * denominator);
        denominator = denominator * (long)f.returnDenominator();
      }
    }
  }
}
