/*
 * Tests the node view editor. A placement bound to a view item first shows a label, then takes a
 * new class and bounds from its frame. It is copied and pasted with Ctrl-C and Ctrl-V. A child
 * node using a parent's view shows the parent's placements without saving them into its own view.
 * The canvas takes the default size, and two main methods show their frames.
 */
package org.elvelia.pedagogica.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.elvelia.pedagogica.engine.ActivityScript;
import org.junit.Test;

public class NodeViewEditorTest
{
	/**
	 * Builds a Ctrl-modified key press with the given source.
	 */
	static KeyEvent key(Component source, int code)
	{
		return new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, code, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	public void placementsTakeComponentsAndAreCopiedAndPastedByKeys()
	{
		ActivityView view = ActivityViewTest.newView();
		ActivityNodeItem node = (ActivityNodeItem) view.createNodeItem(null, 50, 50);
		NodeViewEditor editor = view.getNodeViewEditor();
		editor.setNodeItem(node);
		NodeViewItem item = new NodeViewItem(editor);
		editor.addComponent(item);
		Placement placement = editor.newPlacement();
		placement.setNodeViewItem(item);
		// A freshly bound placement shows a JLabel until a class is set.
		assertTrue(placement.getItemComponent() instanceof JLabel);
		placement.showFrame(editor.listPanel);
		// After the class field and the width field (bounds index 2) are applied, the component
		// becomes a JButton 120 pixels wide.
		placement.classField.setText("javax.swing.JButton");
		placement.boundsFields[2].setText("120");
		placement.applyChanges();
		Component shown = placement.getItemComponent();
		assertTrue(shown instanceof JButton);
		assertEquals(120, shown.getWidth());
		placement.hideFrame();

		editor.setVisible(true);
		try {
			editor.editor.setSelected(shown);
			// The covering canvas is told it gained focus by calling its focus listeners directly,
			// so the clipboard keys act on the selection without real focus.
			Component canvas = editor.editor.getCoveringComponent();
			FocusListener[] listeners = canvas.getFocusListeners();
			for (int i = 0; i < listeners.length; i++)
				listeners[i].focusGained(new FocusEvent(canvas, FocusEvent.FOCUS_GAINED));
			editor.keyClipboardHandler14.dispatchKeyEvent(key(editor.getFrame(), KeyEvent.VK_C));
			editor.keyClipboardHandler14.dispatchKeyEvent(key(editor.getFrame(), KeyEvent.VK_V));
			// The paste press is followed by its release, as in a real key stroke; the copy and
			// paste leave two placements.
			editor.keyClipboardHandler14.dispatchKeyEvent(new KeyEvent(editor.getFrame(), KeyEvent.KEY_RELEASED, 0,
				KeyEvent.CTRL_MASK, KeyEvent.VK_V, KeyEvent.CHAR_UNDEFINED));
			assertEquals(2, editor.placements.size());
			editor.saveView();
			String viewText = ((ActivityScript) node.getNode()).getViewText();
			// Splitting on "<placement " counts two placements in the saved view text, and neither
			// records the JButton class.
			assertEquals(2, viewText.split("<placement ").length - 1);
			assertTrue(viewText.indexOf("class=\"javax.swing.JButton\"") < 0);
		} finally {
			editor.setVisible(false);
		}
	}

	@Test
	public void inheritedViewShowsTheParentsPlacementsWithoutSavingThem()
	{
		ActivityView view = ActivityViewTest.newView();
		ActivityNodeItem parent = (ActivityNodeItem) view.createNodeItem(null, 50, 50);
		ActivityNodeItem child = (ActivityNodeItem) view.createNodeItem(null, 200, 50);
		NodeViewEditor editor = view.getNodeViewEditor();
		editor.setNodeItem(parent);
		NodeViewItem item = new NodeViewItem(editor);
		editor.addComponent(item);
		editor.newPlacement().setNodeViewItem(item);
		editor.saveView();
		editor.setNodeItem(child);
		// Once parent is the child's view parent, reopening child shows the one inherited
		// placement, yet child's own saved view text holds no placement element.
		child.setViewParent(parent);
		editor.saveView();
		editor.setNodeItem(child);
		assertEquals(1, editor.placements.size());
		editor.saveView();
		assertTrue(((ActivityScript) child.getNode()).getViewText().indexOf("<placement") < 0);
	}

	@Test
	public void canvasTakesTheViewSizeAndTheMainsShowTheirCanvases()
	{
		NodeViewEditor editor = new NodeViewEditor();
		// A bare editor's canvas prefers the default width and height.
		assertEquals(NodeViewEditor.DEFAULT_WIDTH, editor.editor.getPreferredSize().width);
		assertEquals(NodeViewEditor.DEFAULT_HEIGHT, editor.editor.getPreferredSize().height);

		// Both mains show frames; the test counts the visible ones with the expected titles and
		// disposes them.
		ActivityViewEditor.main(new String[0]);
		NullLayoutEditor.main(new String[0]);
		int shown = 0;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			String title = frames[i].getTitle();
			if (frames[i].isVisible() && (title.equals("ActivityViewEditor") || title.equals("Testing Component Editor"))) {
				shown++;
				frames[i].dispose();
			}
		}
		assertEquals(2, shown);
	}
}
