package quicktime.std.movies;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import quicktime.QTException;
import quicktime.qd.QDRect;
import quicktime.std.movies.media.DataRef;

/**
 * Stand-in for QuickTime for Java (not available): a movie without a decoder. It reads the time
 * scale, the duration, the track size and the video frame duration from the movie's atoms
 * (QuickTime and MPEG-4 files) and keeps the movie clock: time, rate and volume. The clock runs
 * from the system clock, so taskAll has nothing to do.
 */
public class Movie
{
	private int timeScale;
	private int duration;
	private double frameDuration;
	private int width, height;

	private double baseTime;
	private long baseMillis;
	private float rate;
	private float volume = 1f;

	// parser state
	private static final String CONTAINERS = "moov/trak/mdia/minf/stbl";
	private static final String READ = "mvhd/mdhd/hdlr/tkhd/stts";
	private String handler;
	private int mediaScale;

	private Movie()
	{
	}

	public static Movie fromDataRef(DataRef dataRef) throws QTException
	{
		Movie m = new Movie();
		try{
			DataInputStream in = new DataInputStream(dataRef.openStream());
			try{
				m.readAtoms(in, Long.MAX_VALUE);
			}finally{
				in.close();
			}
		}catch(IOException e){
			if(m.timeScale == 0) throw new QTException("cannot read movie: " + e);
		}
		if(m.timeScale == 0) throw new QTException("not a movie");
		return m;
	}

	public static void taskAll(int maxMilliSecs) throws QTException
	{
	}

	private void readAtoms(DataInputStream in, long length) throws IOException
	{
		while(length >= 8){
			long size = in.readInt() & 0xffffffffL;
			byte[] t = new byte[4];
			in.readFully(t);
			String type = new String(t, "ISO-8859-1");
			long header = 8;
			if(size == 1){
				size = in.readLong();
				header = 16;
			}
			else if(size == 0) size = length;
			long body = size - header;
			if(body < 0 || body > 65536 && READ.indexOf(type) >= 0) throw new IOException("not a movie atom");
			if(CONTAINERS.indexOf(type) >= 0) readAtoms(in, body);
			else if(READ.indexOf(type) >= 0){
				byte[] b = new byte[(int)body];
				in.readFully(b);
				readAtom(type, new DataInputStream(new ByteArrayInputStream(b)));
			}
			else skip(in, body);
			length -= size;
		}
	}

	private void skip(InputStream in, long n) throws IOException
	{
		while(n > 0){
			long s = in.skip(n);
			if(s <= 0){
				if(in.read() < 0) throw new IOException("end of file in atom");
				s = 1;
			}
			n -= s;
		}
	}

	private void readAtom(String type, DataInputStream a) throws IOException
	{
		if(type.equals("mvhd") || type.equals("mdhd")){
			int version = a.readInt() >>> 24;
			a.skipBytes(version == 1 ? 16 : 8);
			int scale = a.readInt();
			long d = version == 1 ? a.readLong() : a.readInt() & 0xffffffffL;
			if(type.equals("mdhd")) mediaScale = scale;
			else{
				timeScale = scale;
				duration = (int)d;
			}
		}
		else if(type.equals("hdlr")){
			a.skipBytes(8);
			byte[] t = new byte[4];
			a.readFully(t);
			handler = new String(t, "ISO-8859-1");
		}
		else if(type.equals("tkhd")){
			int version = a.readInt() >>> 24;
			a.skipBytes((version == 1 ? 32 : 20) + 52);
			width = Math.max(width, a.readInt() >> 16);
			height = Math.max(height, a.readInt() >> 16);
		}
		else if(type.equals("stts") && "vide".equals(handler) && frameDuration == 0 && mediaScale > 0){
			a.skipBytes(4);
			if(a.readInt() > 0){
				a.readInt();
				frameDuration = (double)a.readInt() * timeScale / mediaScale;
			}
		}
	}

	public QDRect getBox()
	{
		return new QDRect(0, 0, width, height);
	}

	public int getTimeScale()
	{
		return timeScale;
	}

	/**
	 * @return the length of one video frame in time scale units, 0 when the movie has no video
	 */
	public double getFrameDuration()
	{
		return frameDuration;
	}

	/**
	 * Brings the clock up to now; it stops at either end of the movie.
	 */
	private synchronized void update()
	{
		long now = System.currentTimeMillis();
		baseTime += (now - baseMillis) * rate * timeScale / 1000.0;
		baseMillis = now;
		if(baseTime >= duration && rate > 0 || baseTime <= 0 && rate < 0) rate = 0;
		baseTime = Math.max(0, Math.min(duration, baseTime));
	}

	public synchronized int getTime()
	{
		update();
		return (int)Math.round(baseTime);
	}

	public synchronized void setTime(int time)
	{
		update();
		baseTime = Math.max(0, Math.min(duration, time));
	}

	public synchronized float getRate()
	{
		update();
		return rate;
	}

	public synchronized void setRate(float rate)
	{
		update();
		this.rate = rate;
	}

	public synchronized float getVolume()
	{
		return volume;
	}

	public synchronized void setVolume(float volume)
	{
		this.volume = volume;
	}
}
