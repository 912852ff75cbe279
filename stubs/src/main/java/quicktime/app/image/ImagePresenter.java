package quicktime.app.image;

import quicktime.qd.Region;

/**
 * Stand-in for QuickTime for Java (not available): something that presents an image, clipped to
 * a region.
 */
public class ImagePresenter
{
	private Region clip;

	public void setClip(Region clip)
	{
		this.clip = clip;
	}

	public Region getClip()
	{
		return clip;
	}
}
