package org.elvelia.shapescaler.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.elvelia.graph.engine.SelectableList;
import org.elvelia.swing.ButtonToggleGroup;
import org.elvelia.swing.SelectableToggleButton;

/**
 * This class represents the shape scaler's tool bar displayed in Shape Scaler space.
 */
public class ShapeScalerToolBar extends JToolBar{

	/** Space on which to apply the pressed button action. */
	protected DefaultSpace spaceToApply;
	
	/** List of objects to check for selection. */
	protected SelectableList mainList;

	/** List of objects on which to apply the pressed button action. */
	protected SelectableList objList;
	
	private ButtonToggleGroup bGroup;
	
	protected int actionType;
	
	/**
	 * Construct a tool bar with specified space & list to apply the buttons actions.
	 * @param spaceToApply space for actions to apply.
	 * @param mainList main list objects for checking selection.
	 * @param list lists of objects to apply the actions.
	 */
	public ShapeScalerToolBar(DefaultSpace spaceToApply, SelectableList mainList, SelectableList list){
		// Action type 2 is the default.
		this(spaceToApply, mainList, list, 2);
	}

	/**
	 * Construct a tool bar with specified space & list to apply the buttons actions.
	 * @param spaceToApply space for actions to apply.
	 * @param mainList main list objects for checking selection.
	 * @param list lists of objects to apply the actions.
	 * @param actionType kind of action.
	 */
	public ShapeScalerToolBar(DefaultSpace spaceToApply, SelectableList mainList, SelectableList list, int actionType){
		setFloatable(false);
		setSpaceToApply(spaceToApply);
		this.mainList = mainList;
		setSelectableList(list);
		// bGroup must exist before setActionType, because addButton uses it for type 1. The field
		// starts at 0, so passing 0 skips createButtons and leaves the bar empty.
		bGroup = new ButtonToggleGroup();
		setActionType(actionType);
	}

	/**
	 * Create the general buttons with their actions.
	 */
	protected void createButtons(){

		AbstractButton b;
		
		// Select button.
		b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_SELECT));
		addButton(b);

		// Width & Height.
		b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_METER_WIDTHHEIGHT));
		addButton(b);

		// Area.
		b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_METER_AREA));
		addButton(b);
		
		// Ratio (Width : Height).
		b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_METER_RATIO));
		addButton(b);
		
		// With type 2, compare, rename and duplicate are plain one-shot buttons; otherwise they
		// are toggles.
		if(actionType==2)
			b = new JButton(createShapeViewMeterAction(ShapeView.VIEW_COMPARE));
		else
			b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_COMPARE));
		addButton(b);

		addSeparator();

		// Resize.
		b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_RESIZE));
		addButton(b);
		
		if(actionType==2)
			b = new JButton(createShapeViewMeterAction(ShapeView.VIEW_RENAME));
		else
			b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_RENAME));
		addButton(b);

		if(actionType==2)
			b = new JButton(createShapeViewMeterAction(ShapeView.VIEW_DUPLICATE));
		else
			b = new SelectableToggleButton(createShapeViewMeterAction(ShapeView.VIEW_DUPLICATE));
		addButton(b);
	}
	
	protected void addButton(AbstractButton button){
		button.setMargin(new Insets(1,1,1,1));
		add(button);
		
		// Only type 1 puts buttons in the toggle group.
		if(actionType==1)
			bGroup.add(button);
	}
	
	/**
	 * Create a new ShapeViewAction with current spaceToApply & selectableList.
	 * @param type type of shape view action.
	 * @return new shape view meter action.
	 */
	public ShapeViewMeterAction createShapeViewMeterAction(int type){
		// Each action captures the list and space current at creation. Later setters do not reach
		// buttons already built until setActionType rebuilds them.
		ShapeViewMeterAction action = new ShapeViewMeterAction(mainList, type, actionType);
		action.setSelectableList(objList);
		action.setSpaceToApply(spaceToApply);
		
		return action;
	}

	/**
	 * Retrieve the selectable list associated with the actions.
	 * @return selectable list.
	 */
	public SelectableList getSelectableList(){
		return objList;
	}
	
	/**
	 * Sets the selectable list for the associated actions.
	 * @param objList selectable list.
	 */
	public void setSelectableList(SelectableList objList){
		this.objList = objList;
	}
	
	/**
	 * Retrieve the action type.
	 */
	public int getActionType(){
		return actionType;
	}
	
	/**
	 * Sets the action type and rebuilds the buttons when it changes.
	 */
	public void setActionType(int actionType){
		if(this.actionType != actionType){
			this.actionType = actionType;
			// removeAll also drops the separator; createButtons adds it back.
			removeAll();
			createButtons();
		}
		// Runs even when the type is unchanged, so the background is reset on every call with a
		// type other than 2.
		if(actionType != 2)
			setBackground(null);
	}
	
	/**
	 * Select/deselect all the buttons in this toolbar.
	 */
	public void selectAllButtons(boolean select){
		// The instanceof check skips separators.
		for(int i=0; i<getComponentCount(); i++){
			Component c = getComponentAtIndex(i);
			
			if(c instanceof AbstractButton){
				((AbstractButton)c).setSelected(select);
			}
		}
	}
	
	/**
	 * Get the first selected button on this toolbar.
	 * @return selected button; null if no button selected.
	 */
	public AbstractButton getFirstSelectedButton(){
		for(int i=0; i<getComponentCount(); i++){
			Component c = getComponentAtIndex(i);
			
			if(c instanceof AbstractButton){
				AbstractButton ab = (AbstractButton)c;
				if(ab.isSelected())
					return ab;
			}
		}
		return null;
	}

	/**
	 * Sets the space to which the actions should apply.
	 * @param spaceToApply space to apply.
	 */
	public void setSpaceToApply(DefaultSpace spaceToApply){
		this.spaceToApply = spaceToApply;
	}
	
	/**
	 * Show/hide all buttons in this toolbar.
	 * @param b visible/invisible buttons.
	 */
	public void setButtonsVisible(boolean b){
		for(int i=0; i<getComponentCount(); i++){
			Component c = getComponentAtIndex(i);
			
			if(c instanceof AbstractButton){
				c.setVisible(b);
			}
		}
	}
	
	/**
	 * Show/hide the button of the specified action type.
	 * @param meterType action type.
	 * @param b visible/invisible button.
	 */
	public void setButtonVisible(int meterType, boolean b){
		for(int i=0; i<getComponentCount(); i++){
			Component c = getComponentAtIndex(i);
			
			if(c instanceof AbstractButton){
				AbstractButton ab = (AbstractButton)c;
				
				Action ac = ab.getAction();
				// Matches only buttons driven by a ShapeViewMeterAction, and every button with
				// that meter type is affected.
				if(ac instanceof ShapeViewMeterAction){
					if(((ShapeViewMeterAction)ac).getMeterType() == meterType)
						ab.setVisible(b);
				}
			}
		}
	}
}
