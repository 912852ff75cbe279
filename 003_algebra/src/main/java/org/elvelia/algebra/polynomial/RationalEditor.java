/*
 * Builds a small fraction editor: two editable combo boxes stacked vertically, numerator above and
 * denominator below, with a line painted between them. Picking or typing in either box fires
 * actionPerformed here, which sends a new ActionEvent to this panel's own listeners with the panel
 * as source and its action command. getRational reads both boxes when called and turns unreadable
 * or zero input into safe defaults. The choice lists are static arrays that every constructor call
 * refills.
 */
package org.elvelia.algebra.polynomial;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.elvelia.algebra.number.Rational;

public class RationalEditor extends JPanel implements ActionListener
{
   /**
    * Index equals value + 9, so the 22 slots hold "-9" through "12". The arrays are static, so all
    * editors share them.
    */
   static String [] numStrings = new String[22];
   /**
    * Index equals value - 1, so the 12 slots hold "1" through "12"; zero and negatives are never
    * offered as denominators.
    */
   static String [] demStrings = new String[12];
	public static int panelWidth = 50;
	public static int valueHeight = 20;
	public static int centerHeight = 10;
	private int totalHeight;

   JComboBox numerator;
   JComboBox denominator;

   private Vector actionListeners = new Vector();
   private String actionCommand = "unknown";

   public RationalEditor()
   {
      setLayout(null);

		for(int i = -9; i <= 12; i++){
			numStrings[i+9] = Integer.toString(i);
			if (i > 0)
				demStrings[i-1] = Integer.toString(i);
		}
		
		// With the defaults this is 20 * 2 + 10 + 2 = 52 pixels: two value rows, the gap for the
		// fraction bar, and a one-pixel margin top and bottom.
		totalHeight = (valueHeight * 2) + centerHeight + 2;

		setPreferredSize(new Dimension(panelWidth,totalHeight));

      numerator = new JComboBox(numStrings);
      numerator.setEditor(new IntegerComboBoxEditor());
      numerator.setEditable(true);
      numerator.addActionListener(this);
      add(numerator);
		numerator.setBounds(1,1,panelWidth-2,valueHeight);

      denominator = new JComboBox(demStrings);
      denominator.setEditor(new IntegerComboBoxEditor());
      denominator.addActionListener(this);
      denominator.setEditable(true);
      add(denominator);
		// Bottom-aligned: with the defaults y = 52 - 20 - 1 = 31.
		denominator.setBounds(1,totalHeight - valueHeight - 1,panelWidth - 2,valueHeight);

      // Index 9 is "0", so a new editor starts at 0 over 1.
      numerator.setSelectedIndex(9);
   }

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The fraction bar is drawn at half the panel height, y = 26 with the defaults.
		g.drawLine(2,totalHeight/2,panelWidth-4,totalHeight/2);
	}

   public void setNumerator(int num)
   {
		System.out.println("RationalEditor: setNumerator = " + num);
		// Only values with a slot are selected; for example, 3 selects index 12. Out-of-range
		// values leave the current selection as it was.
		if ( (num >= -9) && (num <= 12)){
			numerator.setSelectedIndex(num+9);
		}
      repaint();
   }

   public Rational getRational()
   {
      int numeratorValue;
      int denominatorValue;

      // Typed text can be anything, so a failed parse falls back to 0 for the numerator and 1 for
      // the denominator.
      try{
         numeratorValue = Integer.valueOf((String) numerator.getSelectedItem()).intValue();
      }
      catch(Exception e){
         numeratorValue = 0;
      }

      try{
         denominatorValue = Integer.valueOf((String) denominator.getSelectedItem()).intValue();
      }
      catch(Exception e){
         denominatorValue = 1;
      }
      // An entered 0 would make a zero denominator, so it is replaced with 1.
      if (denominatorValue == 0){
         denominatorValue = 1;
      }

      return new Rational(numeratorValue,denominatorValue);
   }

   public void addActionListener(ActionListener l)
   {
      if (!actionListeners.contains(l)){
         actionListeners.add(l);
      }
   }

   public void removeActionListener(ActionListener l)
   {
      if (actionListeners.contains(l)){
         actionListeners.remove(l);
      }
   }

   public String getActionCommand()
   {
      return actionCommand;
   }

   public void setActionCommand(String actionCommand)
   {
      this.actionCommand = actionCommand;
   }

   /**
    * Events from either combo box are re-sourced to this panel, so listeners see a single
    * component and its action command rather than the inner boxes.
    */
   public void actionPerformed(ActionEvent e)
   {
      ActionEvent ae = new ActionEvent(this,e.getID(),actionCommand);
      Enumeration al = actionListeners.elements();
      ActionListener each;
      while(al.hasMoreElements()){
         each = (ActionListener) al.nextElement();
         each.actionPerformed(ae);
      }
   }

   public static void main(String[] args)
   {
      JFrame frame = new JFrame("Simple Term Editor");
      Container cp = frame.getContentPane();
      RationalEditor that = new RationalEditor();
      cp.setLayout(new GridLayout(1,1));
      cp.add(that);
      frame.pack();
      frame.show();
   }
}
