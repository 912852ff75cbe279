/*
 * Top-level panel of the solver that switches, through a CardLayout, between an entry card and a
 * work card. The entry card holds an InitialSystemPane built on a fresh SystemList. When that pane
 * fires an action, the same list goes to a new MainPanel on the work card. When the MainPanel
 * fires an action, the list is emptied and the entry card is rebuilt. A global key dispatcher also
 * selects the text of an IntegerTextField that TAB is about to focus.
 */
package org.elvelia.algebra.systemsolver;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.ui.InitialSystemPane;
import org.elvelia.algebra.systemsolver.ui.IntegerTextField;
import org.elvelia.algebra.systemsolver.ui.MainPanel;

public class SSMain extends JPanel implements ActionListener {
	boolean isApplet = false;
	SystemList systemList;
	MainPanel operations;
	CardLayout cards;
	JPanel initialPane;
	JPanel mainPane;
	
	static Color background = new Color (128,168,126);
	
	InitialSystemPane initialSystem;
	
	/**
	 * Card names used both when the two panels are added and in every cards.show call; they must
	 * stay identical.
	 */
	static final String INITIAL_PANEL = "Initial Panel";
	static final String MAIN_PANEL = "Main Panel";
	
	public SSMain (boolean isApplet) {
		this();
		this.isApplet = isApplet;
	}
	
	public SSMain () {
	
		try { 
			   UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName()); 
			}
			catch (Exception e) {
				System.out.println("Error setting Java LAF: "+e);			 	
			}
		initialPane = new JPanel(new GridBagLayout());
		initialPane.setBackground(background);
		mainPane = new JPanel(new BorderLayout());
		
		cards = new CardLayout();
		
		this.setLayout(cards);
		this.add(initialPane, INITIAL_PANEL);
		this.add(mainPane, MAIN_PANEL);
		
		// Runs after both cards are added, since it ends by showing the entry card.
		setUpInitialFrame();
		
		/**
		 * Here we capture the tab event and check to see the next
		 * focusable object.  If it's a IntegerTextField, we do a selectAll
		 */
		System.out.println("SSMain: adding listener");
		try{
			// check that KeyEventDispatcher can be loaded
			Class.forName("java.awt.KeyEventDispatcher");
			// Registered with the global focus manager, so it sees key events from every window of
			// the application, not only this panel.
			tabSelectDispatcher = new KeyEventDispatcher() {
				public boolean dispatchKeyEvent(KeyEvent e) {
					if (e.getID()==KeyEvent.KEY_PRESSED && (e.getKeyCode()==KeyEvent.VK_TAB)) {
						KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
						Component focussed = kfm.getFocusOwner();
						System.out.println("SSMain: TAB detected");
						// The event arrives before focus moves, so the traversal policy is asked
						// which component will receive focus next.
						Component next = kfm.getDefaultFocusTraversalPolicy().
							getComponentAfter(kfm.getCurrentFocusCycleRoot(), focussed);
						if (next instanceof IntegerTextField){
							((IntegerTextField)next).selectAll();
						}
					}
					// Returning false leaves the TAB event to normal processing, so focus still
					// moves.
					return false;
				}
			};
			KeyboardFocusManager.getCurrentKeyboardFocusManager().
			addKeyEventDispatcher((KeyEventDispatcher)tabSelectDispatcher);
		}catch(Exception e){
			/**
			 * If the KeyEventDispatcher fails to load, nothing to worry about
			 */
		}
	}

	/**
	 * Dispatcher added to detect the tab key.
	 */
	private Object tabSelectDispatcher;
	
	/**
	 * Called at construction and after each reset; every call starts a new SystemList, so systems
	 * entered earlier are not carried over.
	 */
	private synchronized void setUpInitialFrame() {
		GridBagConstraints gc = new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,
				GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
		systemList = new SystemList();

		initialPane.removeAll();
		if (initialSystem != null) {
			// The old pane is detached first so that a late action from it cannot reach
			// actionPerformed after it has been replaced.
			initialSystem.removeActionListener(this);
		}
		initialSystem = new InitialSystemPane(systemList);
		initialSystem.setBackground(background);
		
		initialSystem.setPreferredSize(new Dimension(500,300));
		initialPane.add(initialSystem,gc);
		
		initialSystem.addActionListener(this);
		initialPane.validate();
		cards.show(this, INITIAL_PANEL);
	}
	
	public synchronized void setUpMainFrame(SystemList sysList) {
		// Drops any previous MainPanel before building one on the given list, so only one work
		// panel listens at a time.
		mainPane.removeAll();
		operations = new MainPanel(sysList);
		operations.addActionListener(this);
		mainPane.add(operations,"Center");
		cards.show(this, MAIN_PANEL);
		Runtime.getRuntime().gc();
	}
	
	public static void main(String[] args) {
	    JFrame that = new JFrame("Systems Solver");
		 that.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		 SSMain life = new SSMain();
		 that.getContentPane().add(life);
	    that.setSize(new Dimension(600,500));
	    that.show();
	}
	/**
	 * Dispatches by the type of the source: the entry pane moves to the work card with the current
	 * list, and a MainPanel returns to a fresh entry card.
	 */
	public void actionPerformed(ActionEvent e){
		Object source = e.getSource();
		if (source instanceof InitialSystemPane){
			setUpMainFrame(systemList);
		}else if (source instanceof MainPanel){
			// The current list is emptied before setUpInitialFrame replaces systemList with a new
			// instance.
			systemList.removeAllElements();
			setUpInitialFrame();
		}
	}
}
