package org.elvelia.multimedia.quicktime.util;

/**
 * Description of a QuickTime VR hotspot: its id and what it leads to, a link or a URL.
 */
public class VRHotSpotInfo
{
	/**
	 * isLink and isURL only test for null, so both, one or neither can be true.
	 */
	private int hotSpotID;
	private Object linkInfo;
	private String urlString;

	public VRHotSpotInfo(int hotSpotID, Object linkInfo, String urlString)
	{
		this.hotSpotID = hotSpotID;
		this.linkInfo = linkInfo;
		this.urlString = urlString;
	}

	public int getHotSpotID()
	{
		return hotSpotID;
	}

	public boolean isLink()
	{
		return linkInfo != null;
	}

	public Object getHotSpotLinkInfo()
	{
		return linkInfo;
	}

	public boolean isURL()
	{
		return urlString != null;
	}

	public String getURLString()
	{
		return urlString;
	}
}
