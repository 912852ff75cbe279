/*
 * Pairs a StepListener with its own step interval and tracks how many steps it has received. The
 * expected time of the next step is always (stepIndex + 1) * intervalMillisec, and only the
 * constructor, clearStepIndex and incrementStepIndex recompute it.
 */
package org.elvelia.collisions.engine;

import org.elvelia.framework.simulation.StepListener;

class StepListenerWrapper
{
    StepListener listener;
    float intervalMillisec;
    float expectedNextStepTime;
    int stepIndex;
    
    StepListenerWrapper( StepListener listener, float intervalMillisec )
    {
        this.listener = listener;
        this.intervalMillisec = intervalMillisec;
        stepIndex = 0;        
        expectedNextStepTime = (stepIndex + 1) * this.intervalMillisec;
    }

    float getIntervalMillisec()
    {
        return intervalMillisec;
    }

    /**
     * This does not recompute expectedNextStepTime, so the new interval takes effect only after
     * the next clear or increment.
     */
    void setIntervalMillisec( float intervalMillisec )
    {
        this.intervalMillisec = intervalMillisec;
    }

    public float getExpectedNextStepTime()
    {
        // Reports a time that is earlier by one thousandth of the interval. For example, with an
        // interval of 20 and stepIndex 1, the stored time is 40 and the method returns 39.98.
        return expectedNextStepTime - 0.001f*intervalMillisec;
    }

    /**
     * Unlike the increment and clear methods, this leaves expectedNextStepTime unchanged.
     */
    public void setStepIndex( int stepIndex )
    {
        this.stepIndex = stepIndex;
    }

    public int getStepIndex()
    {
        return stepIndex;
    }

    public void clearStepIndex()
    {
        this.stepIndex = 0;
        expectedNextStepTime = (stepIndex + 1) * intervalMillisec;
    }

    public void incrementStepIndex()
    {
        this.stepIndex++;
        expectedNextStepTime = (stepIndex + 1) * intervalMillisec;
    }
    

    /**
     * Two wrappers are equal when they hold the identical listener object and exactly the same
     * float interval. stepIndex and the expected time are ignored.
     */
    public boolean equals( Object obj )
    {
        if( !( obj instanceof StepListenerWrapper ) )
        {
            return false;
        }

        if( ( (StepListenerWrapper) obj ).listener != this.listener )
        {
            return false;            
        }

        if( ( (StepListenerWrapper) obj ).intervalMillisec != this.intervalMillisec )
        {
            return false;      
        }

        return true;
    }

    public StepListener getListener()
    {
        return listener;
    }    
}
