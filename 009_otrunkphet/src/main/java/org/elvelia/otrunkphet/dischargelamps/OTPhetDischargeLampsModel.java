package org.elvelia.otrunkphet.dischargelamps;

import org.elvelia.framework.otrunk.OTObjectInterface;

public interface OTPhetDischargeLampsModel extends OTObjectInterface {
    
    /**
     * Width and height used when nothing else is authored; the discharge lamps view hard-codes the
     * same 770 by 550 pair.
     */
    int DEFAULT_objectWidth = 770;
    int DEFAULT_objectHeight = 550;
    public String getAuthoredDataURL();
	/**
	 * call to set the default object width
	 */
	public void setObjectWidth();
	/**
	 * call to set the default object height
	 */
	public void setObjectHeight();
	/**
	 * @return the preferred width of the object
	 */
	public int getObjectWidth();
	/**
	 * @return the preferred height of the object
	 */
	public int getObjectHeight();	

}
