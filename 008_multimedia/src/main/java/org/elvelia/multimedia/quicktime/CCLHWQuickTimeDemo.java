/*
 * Builds a Swing window that hosts a CCHWQuickTime component and drives it from buttons, text
 * fields and mouse clicks. Load, Start, Stop and Reset forward straight to the component. The two
 * Go buttons seek by time or by frame, then refresh the labels and the other edit field from the
 * component's own getters. The window registers itself as the component's movie listener, so
 * movieNotice keeps the labels current during playback and prints hotspot and URL events. Closing
 * the window ends the QuickTime session and then exits the JVM.
 */
package org.elvelia.multimedia.quicktime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.elvelia.multimedia.quicktime.event.MovieEvent;
import org.elvelia.multimedia.quicktime.event.MovieListener;
import org.elvelia.multimedia.quicktime.ui.CCHWQuickTime;
import org.elvelia.multimedia.quicktime.ui.QT14Helper;
import org.elvelia.multimedia.quicktime.util.VRHotSpotInfo;

import quicktime.Errors;
import quicktime.QTSession;

public class CCLHWQuickTimeDemo extends JFrame
	implements Errors, MovieListener {

	/**
	 * Shared by every listener below. The mouse listener is added before this is assigned, but it
	 * only reads the field on a later click, by which time the constructor has set it.
	 */
	CCHWQuickTime hwQT;
	JLabel movieTime;
	JLabel movieFrame;
	JTextField movieTimeEdit;
	JTextField movieFrameEdit;

	public static void main(String[] args) {
		QT14Helper qt14 = QT14Helper.getInstance();
		CCLHWQuickTimeDemo qtStandalone =
			new CCLHWQuickTimeDemo("QT in Java");
	}
	
	public CCLHWQuickTimeDemo(String title) {
		
		super(title);
		// With a null layout no size is computed for any child, so each component below needs its
		// own setSize and setLocation or it stays zero-sized.
		getContentPane().setLayout(null);
		
		setSize(500, 500);
		
		addMouseListener(new MouseAdapter(){
				public void mouseReleased(MouseEvent evt){
					// Only a double click (click count of 2 or more) on the frame opens the
					// chooser. invokeLater runs it after the current mouse event has finished
					// dispatching.
					if (evt.getClickCount() > 1){
						SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									hwQT.chooseMovie();
								}
							});
					}
				}
			});
		
		hwQT = new CCHWQuickTime();
		hwQT.setSize(300, 300);
		hwQT.setLocation(50, 100);
		getContentPane().add(hwQT);
		// Without this registration movieNotice is never called, and the time and frame labels
		// stay empty during playback.
		hwQT.addMovieListener(CCLHWQuickTimeDemo.this);

		JButton loadButton = new JButton("Load");
		loadButton.setSize(100, 20);
		loadButton.setLocation(10, 5);
		getContentPane().add(loadButton);
		loadButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					hwQT.chooseMovie();
				}
			});

		JButton startButton = new JButton("Start");
		startButton.setSize(100, 20);
		startButton.setLocation(120, 5);
		getContentPane().add(startButton);
		startButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					hwQT.start();
				}
			});

		JButton stopButton = new JButton("Stop");
		stopButton.setSize(100, 20);
		stopButton.setLocation(230, 5);
		getContentPane().add(stopButton);
		stopButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					hwQT.stop();
				}
			});

		JButton resetButton = new JButton("Reset");
		resetButton.setSize(100, 20);
		resetButton.setLocation(340, 5);
		getContentPane().add(resetButton);
		resetButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					hwQT.reset();
				}
			});
		
		JLabel movieTimeLabel = new JLabel("Movie Time");
		movieTimeLabel.setSize(100, 20);
		movieTimeLabel.setLocation(5, 40);
		getContentPane().add(movieTimeLabel);		
		
		movieTime = new JLabel();
		movieTime.setSize(100, 20);
		movieTime.setLocation(110, 40);
		getContentPane().add(movieTime);		

		JLabel movieFrameLabel = new JLabel("Movie Frame");
		movieFrameLabel.setSize(100, 20);
		movieFrameLabel.setLocation(5, 70);
		getContentPane().add(movieFrameLabel);		
		
		movieFrame = new JLabel();
		movieFrame.setSize(100, 20);
		movieFrame.setLocation(110, 70);
		getContentPane().add(movieFrame);		

		movieTimeEdit = new JTextField(10);
		movieTimeEdit.setSize(100, 20);
		movieTimeEdit.setLocation(215, 40);
		getContentPane().add(movieTimeEdit);

		JButton timeGo = new JButton("Go");
		timeGo.setSize(50, 20);
		timeGo.setLocation(320, 40);
		getContentPane().add(timeGo);
		timeGo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){								      
					try {
						// Text that does not parse as a float throws and lands in the catch below,
						// so the component and all labels are left as they were.
						float val = Float.parseFloat(movieTimeEdit.getText());
						hwQT.setCurrentTime(val);
						// The labels are read back from the component rather than copied from the
						// typed text, so they show whatever time and frame it actually settled on.
						movieTime.setText("" + hwQT.getCurrentTime());
						movieFrame.setText("" + hwQT.getCurrentFrame());
						movieFrameEdit.setText("" + hwQT.getCurrentFrame());						
					}
					catch(Exception e){
					}
				}
			});


		movieFrameEdit = new JTextField(10);
		movieFrameEdit.setSize(100, 20);
		movieFrameEdit.setLocation(215, 70);
		getContentPane().add(movieFrameEdit);

		JButton frameGo = new JButton("Go");
		frameGo.setSize(50, 20);
		frameGo.setLocation(320, 70);
		getContentPane().add(frameGo);
		frameGo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					try {
						// Parsed as an int, so "12.5" or an empty field throws and nothing is
						// changed.
						int val = Integer.parseInt(movieFrameEdit.getText());
						hwQT.setCurrentFrame(val);
						movieTime.setText("" + hwQT.getCurrentTime());
						movieTimeEdit.setText("" + hwQT.getCurrentTime());
						movieFrame.setText("" + hwQT.getCurrentFrame());						
					}
					catch(Exception e){
					}
				}
			});
		
		show();
		toFront();
		addWindowListener(new WindowAdapter(){
				// Both events route to goAway. Because goAway ends with System.exit, the first one
				// to arrive ends the process.
				public void windowClosing(WindowEvent e){goAway();}
				public void windowClosed(WindowEvent e){goAway();}
			});
	}

	public void createNewMovieFromURL(String theURL){
	}
	
	/**
	 * qtclose routine
	 * Terminates the QuickTime session if it has been initialized.
	 */
	public static void qtclose(){
		try {
			// Holding the termination lock keeps the isInitialized check and terminate together.
			// The check means terminate runs only when a session is open, so a second call does
			// nothing.
			synchronized(QTSession.terminationLock()) { //closing QT
				if(QTSession.isInitialized())
					QTSession.terminate();
			}
		}
		catch(Exception e){
			System.out.println("QTClose Exception " + e);
		}
	}

	public void goAway(){
		// The QuickTime session is ended before the window is torn down. Any Throwable from the
		// teardown is swallowed so that System.exit is still reached.
		qtclose();
		try {
			setVisible(false);
			removeAll();
			dispose();
		}
		catch(Throwable t){
		}
		System.exit(0);
	}

	public void movieNotice(MovieEvent evt){
		// Dispatch is on the event ID, and each case casts getInfo to a different type. ID 1
		// refreshes the labels, 3 carries a VRHotSpotInfo, 4 to 6 carry an Integer hotspot ID, and
		// 7 carries a String. Any other ID is ignored.
		switch(evt.getID()){
		case 1: // movie time changed
			// Time-change events are acted on only while the movie is running.
			if (hwQT.isRunning()){
				movieTime.setText("" + hwQT.getCurrentTime());
				movieFrame.setText("" + hwQT.getCurrentFrame());
			}
			break;
		case 3: // click in hotspot
			// If getInfo is not a VRHotSpotInfo, this cast throws ClassCastException out of
			// movieNotice.
			VRHotSpotInfo hsInfo = (VRHotSpotInfo)evt.getInfo();
			System.out.println("Click HotSpot ID " + hsInfo.getHotSpotID());
			// A hotspot that reports both a link and a URL is printed as a link only, because
			// isLink is checked first.
			if (hsInfo.isLink()){
				System.out.println("HOTSPOT LINK " + hsInfo.getHotSpotLinkInfo());
			}
			else if (hsInfo.isURL()){
				System.out.println("HOTSPOT URL " + hsInfo.getURLString());
			}				
			break;
		case 4:{ // enter hotspot
			int hsID = ((Integer)evt.getInfo()).intValue();
			System.out.println("Enter HotSpot ID " + hsID);
		}
			break;
		case 5:{ // within hotspot
			int hsID = ((Integer)evt.getInfo()).intValue();
			System.out.println("Within HotSpot ID " + hsID);
		}
			break;
		case 6:{ // exit hotspot
			int hsID = ((Integer)evt.getInfo()).intValue();
			System.out.println("Exit HotSpot ID " + hsID);
		}
			break;
		case 7: // go to URL
			System.out.println("Go to URL " + (String)evt.getInfo());
			break;
		case 8: // get external movie
			System.out.println("Get External Movie " + evt.getInfo());
			break;
		}
	}

}
