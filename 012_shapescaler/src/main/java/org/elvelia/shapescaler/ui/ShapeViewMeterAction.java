/*
 * A toggle action that attaches, removes or applies one kind of shape view (a meter, resize,
 * duplicate, rename, compare, select or restore-size) on a ShapeRectangleView. It runs in one of
 * two modes. In drop-tool mode, selecting it puts a DropToolGraphable into mainList, and each
 * graphableChosen callback from that tool calls doAction. In immediate mode, actionPerformed calls
 * doAction on the first selected object of objList, and the action listens to that list so its
 * enabled and selected state follows the chosen rectangle. doAction first turns a view or a
 * ShapeGraphable into its rectangle view and then branches on meterType.
 */
package org.elvelia.shapescaler.ui;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.elvelia.graph.engine.DefaultControllable;
import org.elvelia.graph.engine.DefaultSelectable;
import org.elvelia.graph.engine.GraphableList;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.event.SelectableListListener;
import org.elvelia.shapescaler.event.DropToolGraphableEvent;
import org.elvelia.shapescaler.event.DropToolGraphableListener;
import org.elvelia.swing.SelectableAction;

public class ShapeViewMeterAction extends 
                    SelectableAction implements DropToolGraphableListener,
                                    SelectableListListener
{
    /**
     * Space that receives duplicates and owns the rename, compare and resize dialogs and the
     * resize popup; its shape limit also gates duplicate enabling, so it must be set before
     * selection events reach a duplicate action.
     */
    protected DefaultSpace  spaceToApply;
    /**
     * Drawable list where new shape views and the drop tool are added and from which they are
     * removed.
     */
    protected SelectableList mainList;
    /**
     * List whose first selected object is the target; while it is null, actionPerformed does
     * nothing.
     */
    protected SelectableList objList;
    /**
     * ShapeView type constant that picks both the icon and the branch taken in doAction.
     */
    protected int meterType;
    /**
     * Built lazily by setActionType on the first switch to ACTION_DROP_TOOL and reused on later
     * switches.
     */
    protected DropToolGraphable dropTool = null;
    public static final int ACTION_DROP_TOOL = 1;
    public static final int ACTION_SET_INMEDIATE = 2;
    /**
     * Starts at -1 so the constructor's setActionType call always counts as a change and performs
     * its setup.
     */
    protected int actionType = -1;
    
    /**
     * objList stays null until setSelectableList is called, so the action has no effect before
     * then.
     */
    public ShapeViewMeterAction(SelectableList mainList, int type, int actionType)
    {
        this.mainList = mainList;
        setMeterType(type);
        setActionType(actionType);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The superclass handles the event first; the branches below then read isSelected().
        super.actionPerformed(e);
        if(objList == null)
            return;
        if(actionType == ACTION_DROP_TOOL){
            if(isSelected()){
                // When selected, the tool gets a cursor made from the same image file as the
                // button, is bound to both lists, and is added to mainList; when deselected, it is
                // deactivated and removed.
                dropTool.setActive(true);
                dropTool.setCursor(ResourceLoader.getCursorImage(getCursorImage(), "", 0, 0));
                // The drop tool obj list should be the same as Action one.
                dropTool.setSelectableList(objList);
                dropTool.setMainList(mainList);
                mainList.add(dropTool);
            }
            else if(dropTool != null){
                dropTool.setActive(false);
                dropTool.remove();
            }            
        }
        else if(actionType == ACTION_SET_INMEDIATE){
                // p stays null unless a button fired the event; the resize branch of doAction then
                // falls back to the rectangle's display location.
                Point p = null;
                if(e.getSource() instanceof AbstractButton)
                {
                    p = ((AbstractButton)e.getSource()).getLocation();
                }
                // The selected state becomes the add flag: selecting adds this view type and
                // deselecting removes it.
                doAction(objList.getFirstSelectedObject(), isSelected(), p);
        }
    }

    public int getMeterType()
    {
        return meterType;
    }

    public void setMeterType(int meterType)
    {
        this.meterType = meterType;
        // The icon is refreshed whenever the type changes.
        setIcon(getDefaultSmallIconURL());
        if (meterType == ShapeView.VIEW_RESIZE)
        {
            // The popup listener is created only for VIEW_RESIZE, and it is kept if the type is
            // later changed.
            popUpListener = new CustomPopupMenuListener();
        }
    }
    
    /**
     * Maps the meter type to an icon file name; VIEW_RESIZE_ARROWS and any unlisted type give
     * null.
     */
    protected String getDefaultSmallIconURL()
    {
        if(meterType == ShapeView.VIEW_METER_WIDTH)
            return "lenghtmeter_widthbutton.gif";
        else if(meterType == ShapeView.VIEW_METER_HEIGHT)
            return "lenghtmeter_heightbutton.gif";    
        else if(meterType == ShapeView.VIEW_METER_AREA)
        	return "areameter_button.gif";
        else if(meterType == ShapeView.VIEW_METER_SIMILARITY)
            return "similaritymeter_button.gif";
        else if(meterType == ShapeView.VIEW_METER_RATIO)
            return "ratiometer_button.gif";
        else if(meterType == ShapeView.VIEW_RESIZE_ARROWS)
            return null;
        else if(meterType == ShapeView.VIEW_RESTORESIZE)
            return "restoresize_button.gif";
        else if (meterType == ShapeView.VIEW_METER_WIDTHHEIGHT)
        	return "measuremeter_button.gif";
        else if (meterType == ShapeView.VIEW_DUPLICATE)
        	return "duplicate_button.gif";
        else if (meterType == ShapeView.VIEW_RENAME)
        	return "rename_button.gif";
        else if (meterType == ShapeView.VIEW_COMPARE)
        	return "compare_button.gif";
        else if (meterType == ShapeView.VIEW_RESIZE)
        	return "resize_button.gif";
        else if (meterType == ShapeView.VIEW_SELECT)
            return "arrow_button.gif";
        return null;
    }

    private Image getCursorImage()
    {
        // Returns null when the loader finds no icon for the name.
        ImageIcon icon = ResourceLoader.getImageIcon(getDefaultSmallIconURL(), "");
        if(icon != null){
            return icon.getImage();
        }
        return null;
    }
    
    public void setIcon(String strURL)
    {
        setIcon(ResourceLoader.getImageIcon(strURL, ""));
    }    
    
    public void setIcon(Icon icon)
    {
        putValue(AbstractAction.SMALL_ICON, icon);
    }
    
    public void setName(String name)
    {
        putValue(NAME, name);
    }
    
    public SelectableList getSelectableList()
    {
        return objList;
    }

    /**
     * The listener is removed from the old list before the assignment, and then the new list is
     * registered under the current action type.
     */
    public void setSelectableList(SelectableList objList)
    {
        if(this.objList != null)
            this.objList.removeGraphableListListener(this);
        this.objList = objList;
        updateListSelectionListener();
        if(objList != null)
            updateActionEnable(objList.getFirstSelectedObject());
    }

    /**
     * Only ShapeRectangleView sources are handled. The add flag is true when that rectangle does
     * not yet show this view type, so each drop toggles the view on or off.
     */
    public void graphableChosen(DropToolGraphableEvent e)
    {
        Object obj = e.getSource();
        if(!(obj instanceof ShapeRectangleView))
            return;
        ShapeRectangleView vRect = (ShapeRectangleView)obj;
        doAction(obj, vRect.getShapeView(meterType) == null, 
                vRect.getDisplayLocation());
    }
        
    /**
     * When the resize popup is cancelled, notifies the shape model of the current first selected
     * object, which lets listeners such as listGraphableChanged refresh their state. It then
     * detaches itself from the menu, because doAction attaches it to every new menu. Only
     * cancellation detaches it.
     */
    class CustomPopupMenuListener implements PopupMenuListener
    {
        public void popupMenuCanceled(PopupMenuEvent e)
        {
            Object obj =  objList.getFirstSelectedObject();
            ShapeRectangleView vRect;
            if(obj instanceof ShapeRectangleView)
            {
                vRect = (ShapeRectangleView)obj;
            }
            else
            {
                if(!(obj instanceof ShapeGraphable))
                    return;
                vRect = ((ShapeGraphable)obj).getRectangleView();
            }
            if(vRect == null)
                return;
            vRect.getShapeModel().notifyShapeChanged();
            
            ((JPopupMenu)e.getSource()).removePopupMenuListener(this);
        }
            
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
        }
                
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
        }
    }
    private CustomPopupMenuListener popUpListener;
        
    /**
     * A null rectangle view, or an object that is neither a view nor a ShapeGraphable, is ignored.
     * The add flag matters only in the final generic branch; the special types before it ignore
     * the flag.
     */
    protected void doAction(Object obj, boolean add, Point2D p)
    {
        ShapeRectangleView vRect;
        if(obj instanceof ShapeRectangleView)
        {
            vRect = (ShapeRectangleView)obj;
        }
        else
        {
            if(!(obj instanceof ShapeGraphable))
                return;
            vRect = ((ShapeGraphable)obj).getRectangleView();
        }
        if(vRect == null)
            return;
        if(meterType == ShapeView.VIEW_RESTORESIZE)
            ///////////////////////////////////////////////////////////////////////
            // Restore original
        {
            vRect.getShapeModel().restoreOriginalSize();
        }
        else if (meterType == ShapeView.VIEW_DUPLICATE)
        	///////////////////////////////////////////////////////////////////////
            // DUPLICATE a Shape
        {
        	if (spaceToApply != null) {
        		// Duplication is skipped when no space has been set.
        		spaceToApply.addShape(vRect.getShapeModel());
        	}
        }
        else if (meterType == ShapeView.VIEW_RENAME)
        	///////////////////////////////////////////////////////////////////////
            // Rename a Shape
        {
        	ShapeRenamePanel propertiesWindow = new ShapeRenamePanel();
        	propertiesWindow.setShapeRectangleView(vRect);
        	propertiesWindow.showAsDialog(spaceToApply);
        }
        else if (meterType == ShapeView.VIEW_COMPARE)
        	///////////////////////////////////////////////////////////////////////
            // Compare two shapes
        {
        	// The compare panel gets objList so it can offer the other shapes.
        	ShapeComparePanel propertiesWindow = new ShapeComparePanel(objList);
        	propertiesWindow.setShapeRectangleView(vRect);
        	propertiesWindow.showAsDialog(spaceToApply);
        }
        
        else if(meterType == ShapeView.VIEW_RESIZE)
            ///////////////////////////////////////////////////////////////////////
            // Resize
        {
            // A VIEW_RESIZE_ARROWS view already shown is removed instead of opening the menu
            if(vRect.getShapeView(ShapeView.VIEW_RESIZE_ARROWS) != null)
            {
                // The removed view is also taken out of mainList so that it is no longer drawn.
                ShapeView v = vRect.removeShapeView(ShapeView.VIEW_RESIZE_ARROWS);
                if(v != null)
                    ((GraphableList)mainList).remove(v);                
            }
            else{
                ShapeResizeMenu menu = new ShapeResizeMenu(spaceToApply, mainList, objList);
                // The listener exists only when setMeterType was given VIEW_RESIZE, which is the
                // only type that reaches this branch.
                menu.getPopupMenu().addPopupMenuListener(popUpListener);
                if(p == null)
                    p = vRect.getDisplayLocation();
                // The menu is offset from p; for example, p=(100,50) shows it at (135,80) in
                // spaceToApply coordinates.
                menu.getPopupMenu().show(spaceToApply, (int)p.getX()+35, (int)p.getY()+30);
            }
        }
        else
            if(meterType == ShapeView.VIEW_RESIZE_VALUES ||
               meterType == ShapeView.VIEW_RESIZE_BY_FACTOR)
                ///////////////////////////////////////////////////////////////////////
                // Resize
            {
                ShapeResizePanel shapeResizePanel = new ShapeResizePanel(meterType);
                shapeResizePanel.setShapeRectangleView(vRect);
                shapeResizePanel.showAsDialog(spaceToApply);
            }
            else if(meterType == ShapeView.VIEW_SELECT)
            {
                // Select mode clears every view shown on the rectangle.
                vRect.removeAllShapeViews();
                vRect.getShapeModel().notifyShapeChanged();
            }
            else if(add){
                // addShapeView may return null; then nothing is added, and the AreaMeter test
                // below is also false.
                ShapeView v = vRect.addShapeView(meterType);
                if(v != null){
                    mainList.add(v);
                    vRect.getShapeModel().notifyShapeChanged();
                }
                // If the action was an area filling then perform it
                if(v instanceof AreaMeter){
                    ((AreaMeter)v).doAnimationAreaFill();
                }
            }
            else{
                ShapeView v = vRect.removeShapeView(meterType);
                if(v != null){
                    ((GraphableList)mainList).remove(v);
                    vRect.getShapeModel().notifyShapeChanged();
                }
            }
    }
        
    public int getActionType()
    {
        return actionType;
    }

    public void setActionType(int actionType)
    {
        // Does nothing when the type is unchanged; otherwise it creates the drop tool on first
        // entry into drop mode and re-registers the list listener.
        if(this.actionType != actionType){
            this.actionType = actionType;
            if(actionType == ACTION_DROP_TOOL && dropTool == null){
                dropTool = new DropToolGraphable();
                dropTool.addDropToolGraphableListener(this);
            }
            updateListSelectionListener();
        }
    }

    /**
     * Only immediate mode tracks state. No object means disabled and deselected; otherwise the
     * selected state mirrors whether the rectangle already shows this view type.
     */
    private void updateActionEnable(Object obj)
    {
        if(actionType != ACTION_SET_INMEDIATE)
            return;
        if(obj == null){
            setEnabled(false);
            setSelected(false);
            return;
        }
        ShapeRectangleView vRect;
        if(obj instanceof ShapeRectangleView)
        {
            vRect = (ShapeRectangleView)obj;
        }
        else
        {
            if(!(obj instanceof ShapeGraphable))
                return;
            vRect = ((ShapeGraphable)obj).getRectangleView();
        }
        if(vRect == null || !((DefaultSelectable)vRect).isSelected()){
            setEnabled(false);
            setSelected(false);
        }
        else {
            // If the arrow selection and it has more than 0 arrows then deselect it
            if(meterType == ShapeView.VIEW_SELECT){
                setEnabled(true);
                // For example, a rectangle showing 2 views leaves Select deselected; with 0 views
                // it is selected.
                if(vRect.getShapeViewCount() > 0){
                    setSelected(false);
                }
                else {
                    setSelected(true);
                }
            }
            else {
                if(meterType == ShapeView.VIEW_DUPLICATE){
                	// We can't do a duplicate if the work area is already full
                	if (((Vector)objList).size() >= spaceToApply.getMaxNumberShapes()) {
                		setEnabled(false);
                		return;
                	}
                }
            	setEnabled(true);
				if (vRect.getShapeView(meterType) != null) {
					setSelected(true);
				} else if (meterType == ShapeView.VIEW_RESIZE
						&& vRect
								.getShapeView(ShapeView.VIEW_RESIZE_ARROWS) != null) {
					setSelected(true);
				} else {
					setSelected(false);
				}
            }
        }
    }
    
    /**
     * The listener is present only in immediate mode. setSelectableList detaches the old list
     * before calling this.
     */
    private void updateListSelectionListener()
    {
        if(objList == null)
            return;
        if(actionType == ACTION_SET_INMEDIATE){
            objList.addGraphableListListener(this);
        }
        else {
            objList.removeGraphableListListener(this);
        }
    }
    
    // Interface SelectableListListener
    public void listGraphableSelected(EventObject e)
    {
        if(actionType == ACTION_SET_INMEDIATE){
           updateActionEnable(e.getSource());
        }
    }

    public void listGraphableDeselected(EventObject e)
    {
        if(actionType == ACTION_SET_INMEDIATE){
           updateActionEnable(null);
        }
    }

    public void listGraphableAdded(EventObject e)
    {
    }

    public void listGraphableRemoved(EventObject e)
    {
    }
    
    /**
     * Only the types listed here react to model changes, and only when the changed rectangle is
     * selected; the duplicate, rename, compare and restore types ignore changes.
     */
    public void listGraphableChanged(EventObject e)
    {
        if(actionType == ACTION_SET_INMEDIATE){
            if(meterType == ShapeView.VIEW_RESIZE ||
               meterType == ShapeView.VIEW_METER_AREA   ||
               meterType == ShapeView.VIEW_METER_RATIO  ||
               meterType == ShapeView.VIEW_METER_WIDTHHEIGHT  ||
               meterType == ShapeView.VIEW_METER_HEIGHT ||
               meterType == ShapeView.VIEW_METER_WIDTH ||
               meterType == ShapeView.VIEW_METER_SIMILARITY ||
               meterType == ShapeView.VIEW_SELECT){
                    Object obj = e.getSource();
                    ShapeRectangleView vRect;
                    if(obj instanceof ShapeRectangleView)
                    {
                        vRect = (ShapeRectangleView)obj;
                    }
                    else
                    {
                        if(!(obj instanceof ShapeGraphable))
                            return;
                        vRect = ((ShapeGraphable)obj).getRectangleView();
                    }
                    if(vRect.isSelected())
                        updateActionEnable(e.getSource());
                }
        }
    }

    public void setSpaceToApply(DefaultSpace spaceToApply) {
        this.spaceToApply = spaceToApply;
    }
}
