package org.elvelia.collisions.engine;

public class VelDistFraction
{
    
    public float [] vel; 
    /**
     * Holds 2n-1 entries that mirror vel around the middle index n-1, one for each signed
     * velocity.
     */
    public int [] part_fract; // Approximate number of particles (fraction part) for each velocity   
    public int nPart; // # of remaining particles, that is number of all particles minus number of pinned particles 
    int n; 
        
    public VelDistFraction(int nPart, int n)
    {
        this.nPart = nPart;
        this.n = n;
        
        part_fract = new int[2*n-1];
        vel = new float[n];        
    }    
        
    public void calculate()
    {
        // vel[0] is the single zero-velocity bin, so it gets twice the weight of the others;
        // nPart=100 and vel[0]=0.1 gives 20.
        part_fract[n-1] = (int)( nPart*2.0f*vel[0] + 0.5f);
        for(int i=1; i<n; i++)
        {
            // Rounded to the nearest integer; for example nPart=100 and vel=0.123 gives 12.
            part_fract[n-1+i] = (int)( nPart*vel[i] + 0.5f );
            part_fract[n-1-i] = (int)( nPart*vel[i] + 0.5f );
        }
        
        verify();
    }
    
    private void verify() // makes the fractions sum up to nPart
    {
        int allPart = 0;
        for(int i=0; i<part_fract.length; i++)
        {
            allPart += part_fract[i];
        }
        
        if(allPart != nPart)
        {
            // Any rounding surplus or shortfall goes into the middle bin; a total of 98 when nPart
            // is 100 adds 2 there.
            part_fract[n-1] += nPart - allPart;
        }
    }

}
