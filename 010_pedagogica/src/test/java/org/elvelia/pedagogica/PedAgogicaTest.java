/*
 * Tests the main editor window. A script typed into its text area lands in the selected node's
 * buffer. Ctrl-Z and Ctrl-Y undo and redo the typing. The line and column labels follow the caret.
 * A component added to the view editor stays with the node it was added for. A -start argument
 * opens a saved activity in a visible window.
 */
package org.elvelia.pedagogica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;

import org.elvelia.pedagogica.ui.ActivityNodeItem;
import org.elvelia.pedagogica.ui.ActivityView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PedAgogicaTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sends a Ctrl-modified key press straight to the editor's key handler, so shortcuts run
	 * without focus or a shown window.
	 */
	static void press(PedAgogica editor, int code)
	{
		editor.keyHandler.keyPressed(new KeyEvent(editor.textArea, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void scriptsAreTypedWithUndoAndCaretStatusAndViewsStayWithTheirNodes()
	{
		PedAgogica editor = new PedAgogica(false);
		try {
			ActivityView view = editor.activityView;
			ActivityNodeItem first = (ActivityNodeItem) view.createNodeItem(null, 50, 50);
			ActivityNodeItem second = (ActivityNodeItem) view.createNodeItem(null, 200, 50);
			editor.updateActivityItem(first);
			editor.textArea.setText("one\ntwo");
			assertEquals("one\ntwo", first.getBuffer().getText());
			editor.textArea.setCaretPosition(6);
			assertEquals("2", editor.lineStatus.getText());
			assertEquals("3", editor.columnStatus.getText());
			// One Ctrl-Z takes the buffer back to empty, and Ctrl-Y restores the whole typed text.
			press(editor, KeyEvent.VK_Z);
			assertEquals("", first.getBuffer().getText());
			press(editor, KeyEvent.VK_Y);
			assertEquals("one\ntwo", first.getBuffer().getText());

			JLabel label = new JLabel("on first");
			editor.viewEditor.addComponent(label);
			// Switching to the second node empties the view editor and moves the label into the
			// first node's own container; switching back puts it on the editor again.
			editor.updateActivityItem(second);
			assertEquals(0, editor.viewEditor.getComponentCount());
			assertSame(first.getContainer(), label.getParent());
			editor.updateActivityItem(first);
			assertSame(editor.viewEditor, label.getParent());
		} finally {
			editor.dispose();
		}
	}

	@Test
	public void startArgumentOpensTheActivityInAShownWindow() throws Throwable
	{
		ActivityView view = new ActivityView();
		view.newActivity();
		File file = new File(folder.getRoot(), "start.jar");
		view.save(file);
		// The test then scans every frame for a visible editor whose title ends with the archive
		// name.
		PedAgogica.main(new String[] { "-start", file.getPath() });
		Frame shown = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof PedAgogica && frames[i].isVisible()) {
				shown = frames[i];
			}
		}
		assertTrue(shown != null && shown.getTitle().endsWith("start.jar"));
		shown.dispose();
	}
}
