package org.elvelia.collisions.engine;

/**
 * <p>Title: CCScalingFactors</p>
 *
 * <p>Description: CCScalingFactors is designed
 * for support scaling ability of physics motion environment 
 *  (scaling values for real object data and 
 * simulated objects data)
 *   
 */
public class CCScalingFactors 
{

	/*
	 * Scaling factor for mass.
	 * Mass of a real object is scale times bigger then the
	 * simulated object.
	 */

    public double scaleM = 1.0d;
	
	
	  /* Scaling factor for length
	   * Length of a real object is scaleL times bigger then the
	   * simulated object.
	   */
	 
    public double scaleL = 1.0d;
	
	  /**
	   *  Scaling factor for time
	   *  Time in the real interaction is scaleT times longer
	   * then in the simulated one.
       */
    	 
    public double scaleT = 1.0d;

   /**
    * Constructor for CCScalingFactors
    * @param _scaleM scaling factor for mass (1kg simulated mass is
    * _scaleM kg real mass)
    * @param _scaleL scaling factor for length (1m simulated length is
    * _scaleL m real length)
    * @param _scaleT scaling factor for time (1sec simulated is
    * 1sec real time * _scaleT)
    */
    
	public CCScalingFactors(double _scaleM, double _scaleL, double _scaleT)
	{
        setScaleM(_scaleM);
        setScaleL(_scaleL);
        setScaleT(_scaleT);
	}
	
    public double getScaleM()
    {
    	return scaleM;
    }
    
    public double getScaleL()
    {
    	return scaleL;
    }
    
    public double getScaleT()
    {
    	return scaleT;
    }

    
    public void setScaleM(double _scaleM)
    {
        // Factors must be positive because the scaled-value methods divide by them.
        if(_scaleM <= 0)
        {
        	throw new IllegalArgumentException("CCScalingFactors: unsupported scaleM <= 0 "+_scaleM);
        }
        scaleM = _scaleM;
    }
    
    public void setScaleL(double _scaleL)
    {
        if(_scaleL <= 0)
        {
        	throw new IllegalArgumentException("CCScalingFactors: unsupported scaleL <= 0 "+_scaleL);
        }
        scaleL = _scaleL;
    }
    
    public void setScaleT(double _scaleT)
    {
        if(_scaleT <= 0)
        {
        	throw new IllegalArgumentException("CCScalingFactors: unsupported scaleT <= 0 "+_scaleT);
        }
        scaleT = _scaleT;
    }
   
    // these functions convert a real value to the simulated world
    
    public double getScaledMValue(double val)
    {
    	// A real value is divided by the factor to give the simulated one; e.g. with scaleL 1000,
    	// 5000 real becomes 5 simulated.
    	return val/scaleM;
    }
    
    public double getScaledLValue(double val)
    {
    	return val/scaleL;
    }
    
    public double getScaledTValue(double val)
    {
    	return val/scaleT;
    }
    
    // these functions convert a simulated value back to the real one
    
    public double getRealMValue(double val)
    {
    	return val*scaleM;
    }
    
    public double getRealLValue(double val)
    {
    	return val*scaleL;
    }
    
    public double getRealTValue(double val)
    {
    	return val*scaleT;
    }
    
    /**
     * Factory Data for solar system simulations
     */
    static CCScalingFactors solarSystemfactors = new CCScalingFactors(9.999999562023526E24d, 9.9999997952E10d, 1.0E6d);
  	public static CCScalingFactors createSolarSystemFactors()
	{
  		return solarSystemfactors;
	}
  	
}
