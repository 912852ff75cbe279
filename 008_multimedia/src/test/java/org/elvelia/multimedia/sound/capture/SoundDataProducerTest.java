package org.elvelia.multimedia.sound.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.elvelia.framework.data.stream.DataEvent;
import org.elvelia.framework.data.stream.DataListener;
import org.elvelia.framework.data.stream.DataStreamEvent;
import org.junit.Test;

public class SoundDataProducerTest
{
	/**
	 * With triggering, each window starts at the first sample at or over the level after one
	 * under it; a level never reached still gives a window after 50 ms (400 samples); each window
	 * carries the last 2^n samples.
	 */
	@Test
	public void windowsStartWhereTheSignalRisesThroughTheLevel()
	{
		SoundDataProducer producer = new SoundDataProducer();
		final Vector windows = new Vector();
		producer.addDataListener(new DataListener() {
			public void dataReceived(DataStreamEvent e) {
				windows.addElement(e);
			}
			public void dataStreamEvent(DataStreamEvent e) {
			}
		});
		producer.setDoTriggering(true);
		producer.setTriggerLevel(1000);
		// 1 ms at 8000 Hz gives 8 samples per window.
		producer.setDesirableDataWindow(1);
		// 2^4 = 16 samples for the FFT data.
		producer.setPowerOf2ForDataWindow(4);
		// A period of 16 samples, rising through 1000 once per period, gives 4 windows. Sample 1
		// (765) is under the level and sample 2 (1414) starts each window.
		for(int i = 0; i < 64; i++) producer.addSample((float)(2000 * Math.sin(2 * Math.PI * i / 16)), 8000F);
		assertEquals(4, windows.size());
		for(int w = 0; w < windows.size(); w++) {
			DataEvent window = (DataEvent)windows.elementAt(w);
			assertEquals(8, window.getData().length);
			assertEquals(2000 * Math.sin(2 * Math.PI * 2 / 16), window.getData()[0], 0.01);
			assertEquals(16, window.getFftData().length);
		}

		windows.clear();
		// 5000 is above the amplitude of 2000, so only the 400-sample timeout fires: twice in 1000
		// samples.
		producer.setTriggerLevel(5000);
		for(int i = 0; i < 1000; i++) producer.addSample((float)(2000 * Math.sin(2 * Math.PI * i / 16)), 8000F);
		assertEquals(2, windows.size());
	}
}
