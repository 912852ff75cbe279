package org.elvelia.framework.data.stream;

/**
 * An event that carries a block of samples: the data window, and the last fftData.length
 * samples of the stream for a spectrum. Both are in the stream's units, taken every
 * 1/sampleRate seconds.
 */
public class DataEvent extends DataStreamEvent
{
	float[] data;
	float[] fftData;
	float sampleRate;

	public DataEvent(Object source, int type, float[] data, float[] fftData, float sampleRate)
	{
		super(source, type);
		// The arrays are kept as given; later writes to them show through the event.
		this.data = data;
		this.fftData = fftData;
		this.sampleRate = sampleRate;
	}

	public float[] getData()
	{
		return data;
	}

	public float[] getFftData()
	{
		return fftData;
	}

	public float getSampleRate()
	{
		return sampleRate;
	}
}
