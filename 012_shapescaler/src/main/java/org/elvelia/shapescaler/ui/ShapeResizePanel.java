/*
 * Builds a Swing form that shows a shape model's name, width and height, and lets the user enter
 * either a new width and height or one factor applied to either or both dimensions; the view type
 * given at construction picks the layout. showShapeModelProperties copies the inherited shapeModel
 * into the labels and fields, and setShapeModelProperties reads them back. It rejects unparsable
 * or non-positive input, checks the size against the inherited rectView, then writes the size to
 * the model and refreshes the form. One key listener, shared by all three text fields, filters
 * what the user types.
 */
package org.elvelia.shapescaler.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.elvelia.graph.engine.DefaultControllable;
import org.elvelia.shapescaler.engine.MathUtil;

/**
 * User interface panel showing the options to resize an object. 
 */
public class ShapeResizePanel extends ShapeCustomPanel {

	/**
	 * Type of panel, depending of how to resize the object.
	 */
	protected int type;
	
	/** Shows the object name. */
	protected JLabel nameLabel;
	
	/** Shows the object width. */
	protected JLabel widthLabel;
	/** Shows the object height. */
	protected JLabel heightLabel;
	
	/** Set object's width. */
	protected JTextField widthText;
	/** Set object's height. */
	protected JTextField heightText;
	
	/** Set object's resize factor. */
	protected JTextField factorText;
	/** Resize horizontal dimension. */
	protected JCheckBox factorWidthCheck;
	/** Resize vertical dimension. */
	protected JCheckBox factorHeightCheck;
	
	/**
	 * Creates a resize panel.
	 * @param viewType Type of panel showing the options.
	 */
	public ShapeResizePanel(int viewType) {
		// The type is fixed here; only VIEW_RESIZE_VALUES and VIEW_RESIZE_BY_FACTOR get a form,
		// while any other value leaves the panel empty and makes getTitle return an empty string.
		type = viewType;

		// resizeValuesPanel is the panel added to this one; in factor mode the grid lives in
		// resizeValuesPanel2, which is stacked inside it above the two checkboxes.
		JPanel resizeValuesPanel = new JPanel();
		nameLabel = new JLabel();
		widthLabel = new JLabel();
		heightLabel = new JLabel();
		widthText = new JTextField(); widthText.setColumns(5);
		heightText = new JTextField(); heightText.setColumns(5);
		
		JPanel resizeValuesPanel2 = new JPanel();
		factorText = new JTextField(); factorText.setColumns(7);
		// Both checkboxes start selected, so by default a factor scales both dimensions and keeps
		// the width to height ratio.
		factorWidthCheck = new JCheckBox("Apply to Width", true);
		factorHeightCheck = new JCheckBox("Apply to Height", true);
		
		// Registers three preset values for the factor field, the square roots of 2, 3 and 5
		// (about 1.414, 1.732 and 2.236), each labelled by the number under the root.
		InputValuesAction valuesAction = new InputValuesAction(factorText);
		valuesAction.addValueOption(ResourceLoader.getImageIcon("sqrt.gif", ""), "2", Math.sqrt(2));
		valuesAction.addValueOption(ResourceLoader.getImageIcon("sqrt.gif", ""), "3", Math.sqrt(3));
		valuesAction.addValueOption(ResourceLoader.getImageIcon("sqrt.gif", ""), "5", Math.sqrt(5));
		JButton factorValuesButton = new JButton(valuesAction);
		factorValuesButton.setIcon(ResourceLoader.getImageIcon("sqrt.gif", "Insert a Square Root"));
		
		// Values mode uses a single grid, while factor mode stacks the grid panel, the checkboxes
		// and a spacer vertically.
		if(type==ShapeView.VIEW_RESIZE_VALUES)
			resizeValuesPanel.setLayout(new GridBagLayout());
		else{
			resizeValuesPanel.setLayout(new BoxLayout(resizeValuesPanel, BoxLayout.Y_AXIS));
			
			System.out.println("resizeValuesPanel2 alignment:"+resizeValuesPanel2.getAlignmentX());			
			resizeValuesPanel2.setLayout(new GridBagLayout());
		}

		if(type==ShapeView.VIEW_RESIZE_VALUES){
			GridBagConstraints gc = new GridBagConstraints();
			// One constraints object is reused for every cell, and only gridx and gridy change:
			// column 0 holds right-aligned captions and column 1 holds the values, all anchored to
			// the west.
			gc.gridx=0; gc.gridy=0; gc.gridwidth=1; gc.gridheight=1;
			gc.weightx=1;gc.weighty=1;
			gc.anchor = GridBagConstraints.WEST;
			gc.ipady = 4;
			
			resizeValuesPanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
			
			resizeValuesPanel.add(new JLabel("Name: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=0;
			resizeValuesPanel.add(nameLabel, gc);
			
			gc.gridx=0; gc.gridy=1;
			resizeValuesPanel.add(new JLabel("Width: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=1;
			resizeValuesPanel.add(widthLabel, gc);
			
			gc.gridx=0; gc.gridy=2;
			resizeValuesPanel.add(new JLabel("Height: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=2;
			resizeValuesPanel.add(heightLabel, gc);
			
			gc.gridx=0; gc.gridy=3;
			resizeValuesPanel.add(new JLabel("New Width: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=3;
			resizeValuesPanel.add(widthText, gc);
			
			gc.gridx=0; gc.gridy=4;
			resizeValuesPanel.add(new JLabel("New Height: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=4;
			resizeValuesPanel.add(heightText, gc);
		}
		else
		if(type==ShapeView.VIEW_RESIZE_BY_FACTOR){
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx=0; gc.gridy=0; gc.gridwidth=1; gc.gridheight=1;
			gc.weightx=1;gc.weighty=1;
			gc.anchor = GridBagConstraints.WEST;
			gc.ipady = 4;

			resizeValuesPanel2.setBorder(BorderFactory.createEmptyBorder(15,15,0,15));
			
			resizeValuesPanel2.add(new JLabel("Name: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=0;
			resizeValuesPanel2.add(nameLabel, gc);
			
			gc.gridx=0; gc.gridy=1;
			resizeValuesPanel2.add(new JLabel("Width: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=1;
			resizeValuesPanel2.add(widthLabel, gc);
			
			gc.gridx=0; gc.gridy=2;
			resizeValuesPanel2.add(new JLabel("Height: ", SwingConstants.TRAILING), gc);
			gc.gridx=1; gc.gridy=2;
			resizeValuesPanel2.add(heightLabel, gc);
			
			gc.gridx=0; gc.gridy=3;
			resizeValuesPanel2.add(new JLabel("Resize factor: ", SwingConstants.TRAILING), gc);
			JPanel factorPanel = new JPanel();
			factorPanel.setLayout(new BoxLayout(factorPanel, BoxLayout.X_AXIS));
			
			factorPanel.add(factorText);
			
			// Gives the button the text field's preferred height so the two line up in the factor
			// row.
			factorValuesButton.setPreferredSize(new Dimension(factorValuesButton.getPreferredSize().width, factorText.getPreferredSize().height));
			factorPanel.add(factorValuesButton);
			gc.gridx=1; gc.gridy=3;
			resizeValuesPanel2.add(factorPanel, gc);
			
			System.out.println("resizeValuesPanel2 alignment:"+resizeValuesPanel2.getAlignmentX());
			System.out.println("resizeValuesPanel2 alignment:"+resizeValuesPanel2.getAlignmentX());
			// A Y-axis BoxLayout stacks children in the order they are added, so the grid comes
			// first, then the checkboxes, then the spacer.
			resizeValuesPanel.add(resizeValuesPanel2);
			resizeValuesPanel.add(factorWidthCheck);
			resizeValuesPanel.add(factorHeightCheck);
			// Adds a 15 pixel gap at the bottom, because the grid's border at the top has no
			// bottom inset.
			resizeValuesPanel.add(Box.createRigidArea(new Dimension(0,15)));
		}

		// Add text fields validation.
		KeyValidator keyValidator = new KeyValidator(this);
		// A single validator instance serves all three fields; it holds only this panel, for the
		// beep.
		widthText.addKeyListener(keyValidator);
		heightText.addKeyListener(keyValidator);
		factorText.addKeyListener(keyValidator);

		setLayout(new BorderLayout());
		// With BorderLayout, a plain add goes to the center, so the form fills this panel.
		this.add(resizeValuesPanel);
	}

	/**
	 * With no model, the width and height labels and fields are blanked and the method stops;
	 * otherwise every field is refilled from the model.
	 */
	protected void showShapeModelProperties(){
		if(shapeModel==null)
		{
			widthLabel.setText("");
			heightLabel.setText("");
			widthText.setText("");
			heightText.setText("");
			return;
		}
		
		nameLabel.setText(shapeModel.getName());
		
		// The value is rounded to the model's length precision, and the same string goes into the
		// label and the editable field, so submitting an untouched field sets the current rounded
		// value again.
		String strLen = MathUtil.getStringRound(shapeModel.getWidth(), shapeModel.getLenghtPrecision());
		widthLabel.setText(strLen);
		widthText.setText(strLen);
		
		strLen = MathUtil.getStringRound(shapeModel.getHeight(), shapeModel.getLenghtPrecision());
		heightLabel.setText(strLen);
		heightText.setText(strLen);
		
		// The factor is cleared after each refresh, so each factor applies once, to the size shown
		// at that moment.
		factorText.setText("");
	}
	
	/**
     * Receives the text fields values and set them to this shape model.
     */
	protected void setShapeModelProperties(){
		if(shapeModel==null) return;
		
		// bChanged means at least one dimension got a valid positive value; bZero means some field
		// parsed to zero, which blocks the whole update even if the other field is valid.
		boolean bChanged = false;
		boolean bZero = false;
		
		// Starting from the current size means a dimension whose field is rejected keeps its old
		// value.
		double newWidth = shapeModel.getWidth();
		double newHeight = shapeModel.getHeight();
		double val;
		
		if(type==ShapeView.VIEW_RESIZE_VALUES){
			// Width.
			try{
				// A parse failure or a non-positive value both reach the catch, which empties the
				// field; only zero also raises bZero. For example, width "0" and height "5" show
				// the zero dialog and change nothing, while width "-3" is silently cleared and
				// height 5 is applied.
				val = Double.parseDouble(widthText.getText());
				if(val > 0.0)
				{
					newWidth = val;
					bChanged = true;
				}
				else{
					if(MathUtil.equalsDouble(val, 0.0))
						bZero = true;
					throw new Exception("");
				}
			}
			catch(Exception ex){
				widthText.setText("");
			}
			
			// Height.
			try{
				val = Double.parseDouble(heightText.getText());
				if(val > 0.0)
				{
					newHeight = val;
					bChanged = true;
				}
				else {
					if(MathUtil.equalsDouble(val, 0.0))
						bZero = true;
					throw new Exception("");
				}
			}
			catch(Exception ex){
				heightText.setText("");
			}
		}
		else
		if(type==ShapeView.VIEW_RESIZE_BY_FACTOR){
			try{
				// Each checked dimension is multiplied by the factor: width 4, height 2, factor
				// 1.5 with only width checked gives 6 by 2. With neither box checked, bChanged
				// stays false and nothing happens.
				val = Double.parseDouble(factorText.getText());
				if(val > 0.0)
				{
					if(factorWidthCheck.isSelected()){
						newWidth = shapeModel.getWidth() * val;
						bChanged = true;
					}
					if(factorHeightCheck.isSelected()){
						newHeight = shapeModel.getHeight() * val;
						bChanged = true;
					}
				}
				else {
					if(MathUtil.equalsDouble(val, 0.0))
						bZero = true;
					throw new Exception("");
				}
			}
			catch(Exception ex){
				factorText.setText("");
			}
		}
		
		// Validate new size.
		if(bZero){
			// The zero check runs before the bounds check, so a zero entry always gets this
			// message and the model is left untouched.
			showErrorDialog("Objects cannot be resized to one or more dimension of 0 measurement");
			return;
		}
		if(bChanged && !validateNewSize(newWidth, newHeight)){
			showErrorDialog("The new dimensions are too big.\nThe new object must fit within the visible area.");
			return;
		}
		
		if(bChanged){
			try{
				// Any Throwable from setSize is shown as its message; the form is refreshed only
				// after success, so the fields then show the stored size, rounded.
				shapeModel.setSize(newWidth, newHeight);
				showShapeModelProperties();
			}
			catch(Throwable t){
				showErrorDialog(t.getLocalizedMessage());
				return;
			}
		}
	}
	
	/**
	 * Return true if this new size is valid.
	 */
	private boolean validateNewSize(double newWidth, double newHeight){
		
		// Without a rectangle view there is nothing to check against, so any size passes.
		if(rectView==null) return true;
		
		// This cast assumes the rectangle view is also a DefaultControllable.
		double oldX = ((DefaultControllable)rectView).getLocation().getX();
		double oldY = ((DefaultControllable)rectView).getLocation().getY();
		double oldWidth = shapeModel.getWidth();
		double oldHeight = shapeModel.getHeight();
		
		// Hypothetical location.
		double hypotheticalX = oldX;
		double hypotheticalY = oldY; 
		// Only growth shifts the tested point: at x 100, widening from 50 to 80 tests x 130, while
		// shrinking leaves x at 100. That point goes to validateNewLocation as the check for the
		// larger size.
		if(newWidth > oldWidth){
			hypotheticalX = oldX + newWidth - oldWidth;
		}
		if(newHeight > oldHeight){
			hypotheticalY = oldY + newHeight - oldHeight;
		}

		return rectView.validateNewLocation(new Point2D.Double(hypotheticalX, hypotheticalY));
	}
	
	private void showErrorDialog(String message){
		// Shows a modal error box over this panel with a fixed "Resize object" title.
		JOptionPane.showMessageDialog(this, message, "Resize object", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Used to validate the key typed - only numeric can be included.
	 */
	static class KeyValidator extends KeyAdapter{
		private final ShapeResizePanel panel;
		
		KeyValidator(ShapeResizePanel panel){
			this.panel = panel;
		}
		
		/**
		 * Only digits, backspace, delete and the period get through; any other character,
		 * including a minus sign or an exponent letter, beeps and is consumed so it never reaches
		 * the field.
		 */
		public void keyTyped(KeyEvent e){
			char c = e.getKeyChar();
			if (!(Character.isDigit(c) ||
				 (c == KeyEvent.VK_BACK_SPACE) ||
				 (c == KeyEvent.VK_DELETE) ||
				 (c == KeyEvent.VK_PERIOD)
				 )) {
				panel.getToolkit().beep();
				e.consume();
			}
		}
	}

	/**
	 * The title follows the view type, with an empty string for any type this panel does not lay
	 * out.
	 */
	protected String getTitle(){
		if(type == ShapeView.VIEW_RESIZE_VALUES)
			return "Resize to specific value";
		if(type == ShapeView.VIEW_RESIZE_BY_FACTOR)
			return "Resize by factor";
		return "";
	}
}
