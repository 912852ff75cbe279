package edu.colorado.phet.common.view;

import javax.swing.JTabbedPane;

/**
 * Stand-in for a PhET simulation class (the simulations are not available): the tabbed pane with
 * one tab per module, the content pane of a PhetFrame.
 */
public class JTabbedModulePane extends JTabbedPane
{
}
