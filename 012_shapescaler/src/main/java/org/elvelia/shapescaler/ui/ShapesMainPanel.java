/*
 * Builds the main window: the image library across the top, the work space's tool bar on the left,
 * and the work and paint spaces side by side below, each above its own button panel. The spaces
 * are linked: paint follows the work space's zoom, work listens to the library, and paint listens
 * to work. One drag-drop manager moves shapes from library to work and another from work to paint.
 * The Add button adds the work space's selected shape.
 */
package org.elvelia.shapescaler.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ShapesMainPanel extends JPanel
        implements ActionListener
{
    LibrarySpace library;
    WorkingSpace work = new WorkingSpace("Work Area");
    PaintingSpace paint;
    ShapeScalerToolBar toolbar;
    
    public ShapesMainPanel()
    {
        // Work holds up to 4 shapes and paint up to 2, and both have a 32x32 visible area. Zoom
        // sizes are added only to work; paint is registered for zoom synchronisation instead.
        work.setMaxNumberShapes(4);
        work.setMaximumVisibleArea(32,32);
        work.addZoomSize(16, 16);
        work.addZoomSize(32, 32);
        toolbar = work.getToolBar();
        paint = new PaintingSpace("Paint Area");
        paint.setMaxNumberShapes(2);
        
        paint.setMaximumVisibleArea(32,32);
        library = new LibrarySpace("Image\nGallery");
        work.addSpacesSyncronizeZoom(paint);
        work.addSpaceToListen(library);
        paint.addSpaceToListen(work);
        
        // Each manager links one source space to one target space.
        ShapeDragDropManager dragDropManagerLW = new ShapeDragDropManager();
        dragDropManagerLW.addSource(library);
        dragDropManagerLW.addTarget(work);
        
        ShapeDragDropManager dragDropManagerWP = new ShapeDragDropManager();
        dragDropManagerWP.addSource(work);
        dragDropManagerWP.addTarget(paint);
        
        JButton addButton = new JButton("Add");
        addButton.addActionListener(this);
        
        setLayout(new BorderLayout());
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayout(1, 2));
        
        JPanel workPanel = new JPanel();
        workPanel.setLayout(new BoxLayout(workPanel, BoxLayout.Y_AXIS));
        workPanel.add(work);
        workPanel.add(work.getButtonPanel());
        work.getButtonPanel().add(addButton);
        JPanel paintPanel = new JPanel();
        paintPanel.setLayout(new BoxLayout(paintPanel, BoxLayout.Y_AXIS));
        paintPanel.add(paint);
        paintPanel.add(paint.getButtonPanel());
        bottomPanel.add(workPanel);
        bottomPanel.add(paintPanel);
        
        // The work space takes the paint space's preferred size so the two halves match, which
        // means paint must already exist at this point.
        work.setPreferredSize(new Dimension(paint.getPreferredSize().width,paint.getPreferredSize().height));
        library.setPreferredSize(new Dimension (600,110));
        library.setMinimumSize(new Dimension(100, 150));
        
        add(library, BorderLayout.NORTH);
        add(toolbar, BorderLayout.WEST);
        add(bottomPanel, BorderLayout.CENTER);
    }
    
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        
        ShapesMainPanel p = new ShapesMainPanel();
        
        frame.getContentPane().add(p);
        frame.setSize(800,600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.show();
        // The library's test content is created after the frame is shown.
        p.createTest();
    }
    
    public void createTest()
    {
        library.createTest();
    }
    
    /**
     * Only the Add button has this panel as its listener.
     */
    public void actionPerformed(ActionEvent e)
    {
        work.addSelectedShape();
    }
}
