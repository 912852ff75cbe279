/*
 * Shows a small empty window, then runs CCLHWQuickTimeDemo as a separate JVM using this JVM's
 * classpath. Two threads copy the child's standard output and error to this console while the
 * constructor blocks until the child exits, then prints its exit code.
 */
package org.elvelia.multimedia.quicktime;

import java.io.InputStream;

import javax.swing.JFrame;

public class CCLHWQuickTimeDemo2 extends JFrame {
    
	/**
	 * Set by exec before either reader thread starts, so both threads see the child process.
	 */
	Process process;

	public static void main(String[] args) {
		CCLHWQuickTimeDemo2 qtStandalone =
			new CCLHWQuickTimeDemo2("QT in Java 2");
	}
	
	public CCLHWQuickTimeDemo2(String title) {
		
		super(title);
		getContentPane().setLayout(null);
		
		setSize(200, 200);
		setVisible(true);

		// The child gets this JVM's java.class.path, so it resolves the demo class the same way.
		// "java" must be found on the PATH.
		String[] param = {
			"java",
			"-classpath",
			System.getProperty("java.class.path"),
			"org.elvelia.multimedia.quicktime.CCLHWQuickTimeDemo"};

		try {
			process = Runtime.getRuntime().exec(param);
				
			// Both of the child's streams are drained on their own threads so that a full pipe
			// buffer cannot stall the child while waitFor is blocked.
			Thread outputProcess = new Thread(){
					public void run(){
						if(process instanceof Process){
							InputStream processOutput = process.getInputStream();
							byte[] buffer = new byte[1024];
							int n = 0;
							// The loop ends at end of stream or on a read error.
							while(process instanceof Process && n >= 0){
								try {
									// Reads until read returns 0 or -1. A -1 at end of stream also
									// ends the outer while loop, and a 0 just starts another
									// round.
									for(n=processOutput.read(buffer);n>0;n=processOutput.read(buffer)){
										String strDebug = new String(buffer, 0, n);
										// Only when os.name is exactly "Mac OS" are carriage
										// returns turned into newlines before printing.
										if(System.getProperty("os.name").equals("Mac OS"))
											strDebug = strDebug.replace('\r', '\n');
										System.out.println(strDebug);
									}
								}
								catch(Exception e){
									System.out.println("Exception Debug " + e);
									n = -1;
								}
							}
						}
					}
				};
			Thread errorProcess = new Thread(){
					public void run(){
						if(process instanceof Process){
							InputStream errorOutput = process.getErrorStream();
							byte[] buffer = new byte[1024];
							int n = 0;
							while(process instanceof Process && n >= 0){
								try {
									for(n=errorOutput.read(buffer);n>0;n=errorOutput.read(buffer)){
										String strError = new String(buffer, 0, n);
										if(System.getProperty("os.name").equals("Mac OS"))
											strError = strError.replace('\r', '\n');
										System.out.println(strError);
									}
								}
								catch(Exception e){
									System.out.println("Exception Error " + e);
									n = -1;
								}
							}
						}
					}
				};

			outputProcess.start();
			errorProcess.start();
			
			// This blocks the constructor, and so main, until the child exits. Any failure to
			// start or wait is printed rather than thrown.
			int code = process.waitFor();
			System.out.println("process exit with code " + code);
		}
		catch(Throwable t){
			System.out.println("CCLHWQuickTimeDemo2 Throwable " + t);
		}
	}
}
