package org.elvelia.multimedia.sound;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * A sound file that is played once on each play(), in the background. A "ccjar:" URL names a
 * class-path resource under org/elvelia/ (ccjar:collisions/ui/sounds/x.au is
 * org/elvelia/collisions/ui/sounds/x.au). Without a sound line nothing is heard.
 */
public class CCAudioClip
{
	private URL url;

	public CCAudioClip(String urlString)
	{
		try{
			if(urlString.startsWith("ccjar:")){
				String path = urlString.substring("ccjar:".length());
				while(path.startsWith("/")) path = path.substring(1);
				url = CCAudioClip.class.getClassLoader().getResource("org/elvelia/" + path);
			}
			else url = new URL(urlString);
		}catch(Exception e){
		}
		// A bad URL or a missing resource is only logged; play() then does nothing.
		if(url == null) System.out.println("CCAudioClip: no sound at " + urlString);
	}

	public void play()
	{
		if(url == null) return;
		// Each play() gets its own thread and Clip, so overlapping plays sound together.
		new Thread(){
			public void run(){
				try{
					AudioInputStream in = AudioSystem.getAudioInputStream(url);
					final Clip clip = AudioSystem.getClip();
					clip.addLineListener(new LineListener(){
							public void update(LineEvent e){
								// Closing on STOP frees the line once the sound has played out.
								if(e.getType() == LineEvent.Type.STOP) clip.close();
							}
						});
					clip.open(in);
					clip.start();
				}catch(Exception e){
					// no line to play on: no sound
				}
			}
		}.start();
	}
}
