/*
 * Builds the tile bin panel: buttons that step a linear function's slope and y intercept by whole
 * or half units, plus an eraser toggle that switches the area model view's click behavior. A
 * function arrives either directly or through the selection of a function list. setGraphFunction
 * unwraps equations, rebuilds the buttons in initView, and subscribes to the function's changes.
 * Button enabling depends on both the function and the area model view: once the view reports no
 * room for more horizontal boxes, buttons that would move a coefficient away from zero are
 * disabled. Resize and change handlers route back into setupEnableButtons so this state stays
 * current.
 */
package org.elvelia.graphfunction.ui.modelview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.GraphableList;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.event.GraphableListener;
import org.elvelia.graph.event.SelectableListListener;
import org.elvelia.graphfunction.engine.FunctionEquation;
import org.elvelia.graphfunction.engine.GraphFunction;
import org.elvelia.graphfunction.engine.GraphFunctionList;
import org.elvelia.graphfunction.engine.LinearFunction;
import org.elvelia.graphfunction.event.GraphFunctionView;
import org.elvelia.graphfunction.ui.ResourceLoader;

public class AreaModelToolBox extends JPanel
	implements GraphFunctionView, ActionListener,
		SelectableListListener
{
	GraphFunction function;
	GraphFunctionList glist;
	AreaModelView areaModel;
	JPanel buttonsPanel;
	/**
	 * Maps each action command string to its button and is refilled by initView. Lookups compare
	 * keys by content, so a new String key finds the same entry as a literal.
	 */
	Hashtable buttons;

	public AreaModelToolBox()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		titleLabel = new JLabel("TILE BIN");
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(titleLabel);

		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(buttonsPanel);

		buttons = new Hashtable<Object,AbstractButton>();
	}

	public void setGraphFunction(GraphFunction g)
	{
		// Unsubscribe from the previous function first so its later changes no longer reach this
		// tool box.
		if(function != null){
			((Graphable)function).removeGraphableListener(graphableHandler);
		}

		// An equation is replaced by the function returned from getFunction, so the buttons act on
		// that function directly.
		if(g instanceof FunctionEquation){
			function = ((FunctionEquation)g).getFunction();
		}
		else {
			function = (GraphFunction) g;
		}

		// The buttons must exist before setupEnableButtons looks them up, so initView comes first.
		initView();

		setupEnableButtons();
		this.repaint();

		if(function != null){
			((Graphable)function).addGraphableListener(graphableHandler);
		}
	}

	public void setGraphFunctionList(GraphFunctionList gl)
	{
		if(glist != null){
			((GraphableList)glist).removeGraphableListListener(this);
		}
		glist = gl;
		if(glist != null){
			((GraphableList)glist).addGraphableListListener(this);

			// Adopt the list's current selection at once, so the tool box does not stay empty
			// until the next selection event.
			GraphFunction current =
				(GraphFunction) ((SelectableList)gl).getFirstSelectedObject();
			if(current != null){
				setGraphFunction(current);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so both handlers exist before any setter
	 * can register them.
	 */
	private GraphableListener graphableHandler = new GraphableChangeHandler(this);

	private ComponentListener areaModelResizeHandler =
		new AreaModelResizeHandler(this);

	public void setAreaModelView(AreaModelView areaModel)
	{
		// Detach the resize handler from the old view so only the current view drives button
		// enabling.
		if(this.areaModel != null){
			((Component)this.areaModel).removeComponentListener(areaModelResizeHandler);
		}

		this.areaModel = areaModel;

		if(this.areaModel != null){
			((Component)this.areaModel).addComponentListener(areaModelResizeHandler);
		}
	}

	public void initView()
	{
		// Without a function, the current buttons are left as they are.
		if(function == null) return;

		// Remember the eraser toggle's state so that rebuilding the buttons does not drop it.
		boolean eraserSelected = false;
		AbstractButton b = (AbstractButton)buttons.get(new String("-"));
		if(b != null) eraserSelected = b.isSelected();

		for(int i=0; i<buttonsPanel.getComponentCount(); i++){
			if(!(buttonsPanel.getComponent(i) instanceof AbstractButton))
				continue;
			((AbstractButton)buttonsPanel.getComponent(i)).removeActionListener(this);
		}
		buttonsPanel.removeAll();
		buttons.clear();

		Border baseBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

		// Only linear functions get coefficient buttons; any other function gets just the eraser.
		if(function instanceof LinearFunction){

			// Buttons for m and b

			JPanel nbutPanel = new JPanel();
			nbutPanel.setLayout(new BoxLayout(nbutPanel, BoxLayout.X_AXIS));

			AbstractButton button =
				addButton(new JButton(), "neghalfcoeff_m.gif",
						  "Add - 1/2 to the slope", "-m/2");
			buttons.put(new String("-m/2"), button);
			nbutPanel.add(button);

			button = addButton(new JButton(), "negcoeff_m.gif", "Add -1 to the slope", "-m");
			buttons.put(new String("-m"), button);
			nbutPanel.add(button);

			button = addButton(new JButton(), "negcoeff_b.gif", "Add -1 to the y intercapt", "-b");
			buttons.put(new String("-b"), button);
			nbutPanel.add(button);

			Border border = BorderFactory.createTitledBorder(baseBorder,
				" Negative ", TitledBorder.CENTER, TitledBorder.BOTTOM,
				new Font("Dialog", Font.PLAIN, 11));
			nbutPanel.setBorder(border);

			JPanel pbutPanel = new JPanel();
			pbutPanel.setLayout(new BoxLayout(pbutPanel, BoxLayout.X_AXIS));

			button = addButton(new JButton(), "halfcoeff_m.gif", "Add 1/2 to the slope", "m/2");
			buttons.put(new String("m/2"), button);
			pbutPanel.add(button);

			button = addButton(new JButton(), "coeff_m.gif", "Add 1 to the slope", "m");
			buttons.put(new String("m"), button);
			pbutPanel.add(button);

			button = addButton(new JButton(), "coeff_b.gif", "Add 1 to the y intercept", "b");
			buttons.put(new String("b"), button);
			pbutPanel.add(button);

			border = BorderFactory.createTitledBorder(baseBorder,
				" Positive ", TitledBorder.CENTER, TitledBorder.BOTTOM,
				new Font("Dialog", Font.PLAIN, 11));
			pbutPanel.setBorder(border);

			buttonsPanel.add(nbutPanel);
			buttonsPanel.add(Box.createRigidArea(new Dimension(5,0)));
			buttonsPanel.add(pbutPanel);
			buttonsPanel.add(Box.createRigidArea(new Dimension(5,0)));
		}

		// Buttons panel for the eraser

		JPanel eraserPanel = new JPanel();
		eraserPanel.setLayout(new BoxLayout(eraserPanel, BoxLayout.X_AXIS));

		// The eraser is a toggle with a separate selected icon, so its selected state can be seen.
		JToggleButton eraserB = (JToggleButton) addButton(
			new JToggleButton(), "eraserpencil.gif", "eraserpencilselected.gif",
			"eraser", "-");
		buttons.put(new String("-"), eraserB);
		eraserB.setBackground(new Color(220, 220, 206));
		eraserPanel.add(eraserB);

		Border border = BorderFactory.createTitledBorder(baseBorder,
			" ", TitledBorder.CENTER, TitledBorder.BOTTOM,
			new Font("Dialog", Font.PLAIN, 11));
		eraserPanel.setBorder(border);
		buttonsPanel.add(eraserPanel);

		// setSelected on a toggle fires no action event, so this restores only the button and does
		// not reapply the area model's click behavior.
		if(eraserSelected) eraserB.setSelected(true);
	}

	private AbstractButton addButton(AbstractButton button, String image, String imageDescription,
		String action) {
			return addButton(button, image, "", imageDescription, action);
	}

	private AbstractButton addButton(AbstractButton button, String image, String imageSelected,
		String imageDescription, String action)
	{
		button.setActionCommand(action);
		button.setFocusPainted(false);
		button.setIcon(ResourceLoader.getImageIcon(image, imageDescription));
		// An empty selected-image name means the button keeps only its normal icon.
		if (!imageSelected.equals("")) {
			button.setSelectedIcon(ResourceLoader.getImageIcon(imageSelected, imageDescription));
		}
		button.addActionListener(this);
		button.setMargin(new Insets(0,0,0,0));

		return button;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Each button sends the action command set in addButton, which decides what changes.
		String command = ((AbstractButton)e.getSource()).getActionCommand();

		// Each command steps one coefficient; for example, "-m/2" on slope 1.5 gives 1.0. Commands
		// other than these six leave the function alone.
		if(function instanceof LinearFunction){
			LinearFunction linearFunction = (LinearFunction) function;
			if(command.equals("m")){
				linearFunction.setSlope(linearFunction.getSlope() + 1);
			}
			else if(command.equals("m/2")){
				linearFunction.setSlope(linearFunction.getSlope() + 0.5);
			}
			else if(command.equals("b")){
				linearFunction.setYIntercept(linearFunction.getYIntercept() + 1);
			}
			else if(command.equals("-m")){
				linearFunction.setSlope(linearFunction.getSlope() - 1);
			}
			else if(command.equals("-m/2")){
				linearFunction.setSlope(linearFunction.getSlope() - 0.5);
			}
			else if(command.equals("-b")){
				linearFunction.setYIntercept(linearFunction.getYIntercept() - 1);
			}
		}

		if(command.equals("-")){
			if(areaModel == null) return;
			// A selected toggle sets click behavior 1, and an unselected one sets 0.
			if(((AbstractButton)e.getSource()).isSelected())
				areaModel.setClickBehavior(1);
			else
				areaModel.setClickBehavior(0);
		}

		// A coefficient change can reach or cross zero, so the enabled state is recomputed after
		// every click.
		setupEnableButtons();
	}

	final void setupEnableButtons()
	{
		// Without a view there is no box limit to compare against, so the buttons keep their last
		// state.
		if(areaModel == null) return;

		// At or past the view's horizontal limit, buttons that would move a coefficient away from
		// zero are disabled. For example, slope 2 disables m and m/2 but enables -m and -m/2, and
		// intercept 0 disables both b and -b.
		if(AreaModelView.getNumBoxesHorizontal(function) >=
			areaModel.getMaxBoxesHorizontal()){
			if(function instanceof LinearFunction){
				LinearFunction linearFunction = (LinearFunction) function;
				if(linearFunction.getSlope() >= 0){
					AbstractButton b = (AbstractButton)buttons.get(new String("m"));
					b.setEnabled(false);
					b = (AbstractButton)buttons.get(new String("m/2"));
					b.setEnabled(false);
				}
				else {
					AbstractButton b = (AbstractButton)buttons.get(new String("m"));
					b.setEnabled(true);
					b = (AbstractButton)buttons.get(new String("m/2"));
					b.setEnabled(true);
				}
				if(linearFunction.getSlope() <= 0){
					AbstractButton b = (AbstractButton)buttons.get(new String("-m"));
					b.setEnabled(false);
					b = (AbstractButton)buttons.get(new String("-m/2"));
					b.setEnabled(false);
				}
				else {
					AbstractButton b = (AbstractButton)buttons.get(new String("-m"));
					b.setEnabled(true);
					b = (AbstractButton)buttons.get(new String("-m/2"));
					b.setEnabled(true);
				}

				if(linearFunction.getYIntercept() >= 0){
					AbstractButton b = (AbstractButton)buttons.get(new String("b"));
					b.setEnabled(false);
				}
				else {
					AbstractButton b = (AbstractButton)buttons.get(new String("b"));
					b.setEnabled(true);
				}
				if(linearFunction.getYIntercept() <= 0){
					AbstractButton b = (AbstractButton)buttons.get(new String("-b"));
					b.setEnabled(false);
				}
				else {
					AbstractButton b = (AbstractButton)buttons.get(new String("-b"));
					b.setEnabled(true);
				}
			}
		}
		else {
			// Below the limit, every coefficient button is enabled again.
			if(function instanceof LinearFunction){
				AbstractButton b = (AbstractButton)buttons.get(new String("m"));
				b.setEnabled(true);
				b = (AbstractButton)buttons.get(new String("m/2"));
				b.setEnabled(true);
				b = (AbstractButton)buttons.get(new String("-m"));
				b.setEnabled(true);
				b = (AbstractButton)buttons.get(new String("-m/2"));
				b.setEnabled(true);
				b = (AbstractButton)buttons.get(new String("b"));
				b.setEnabled(true);
				b = (AbstractButton)buttons.get(new String("-b"));
				b.setEnabled(true);
			}
		}
	}

	public void listGraphableAdded(EventObject e)
	{
		this.repaint();
	}

	public void listGraphableChanged(EventObject e)
	{
		this.repaint();
	}

	public void listGraphableRemoved(EventObject e)
	{
		this.repaint();
	}

	public void listGraphableSelected(EventObject e)
	{
		// Treats the event source as the newly selected function and switches the tool box to it.
		setGraphFunction((GraphFunction)e.getSource());
		this.repaint();
	}

	/**
	 * Deselection keeps the last function shown.
	 */
	public void listGraphableDeselected(EventObject e) {
	}

	private JLabel titleLabel;
}
