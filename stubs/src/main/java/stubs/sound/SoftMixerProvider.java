package stubs.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound card (this machine has none): offers one software mixer, which is also
 * the default mixer. Its capture line delivers the sound file named by the system property
 * "stubs.sound.captureFile" over and over (silence without one); its playback lines take bytes
 * at the pace of their format's sample rate and let them go unheard.
 * Registered in META-INF/services/javax.sound.sampled.spi.MixerProvider.
 */
public class SoftMixerProvider extends MixerProvider
{
	static SoftMixer mixer = new SoftMixer();

	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] {SoftMixer.INFO};
	}

	public Mixer getMixer(Mixer.Info info)
	{
		if(info == null || info.equals(SoftMixer.INFO)) return mixer;
		throw new IllegalArgumentException("Mixer not supported: " + info);
	}
}
