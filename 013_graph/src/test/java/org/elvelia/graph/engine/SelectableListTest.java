/*
 * Tests how a SelectableList reports its elements' lifecycle and selection to listeners, with the
 * events checked as text, and how selection works with one element, a disabled element and lists
 * nested in a list.
 */
package org.elvelia.graph.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.EventObject;
import java.util.Vector;

import org.elvelia.graph.event.GraphableAdapter;
import org.elvelia.graph.event.SelectableListListener;
import org.junit.Test;

public class SelectableListTest
{
	/** Records each list event as "kind name index-at-event-time". */
	static class Recorder implements SelectableListListener
	{
		Vector events = new Vector();
		SelectableList list;

		Recorder(SelectableList list)
		{
			this.list = list;
			list.addGraphableListListener(this);
		}

		/**
		 * When set, change events are dropped, so a test that selects sees only the selection
		 * events.
		 */
		boolean skipChanges;

		void record(String kind, EventObject e)
		{
			if(skipChanges && kind.equals("changed")) return;
			// The index is read while the listener runs, so it shows where the element stood at
			// the moment of the event.
			events.add(kind + " " + ((Named) e.getSource()).name + " " + list.indexOf(e.getSource()));
		}

		public void listGraphableAdded(EventObject e) { record("added", e); }
		public void listGraphableRemoved(EventObject e) { record("removed", e); }
		public void listGraphableChanged(EventObject e) { record("changed", e); }
		public void listGraphableSelected(EventObject e) { record("selected", e); }
		public void listGraphableDeselected(EventObject e) { record("deselected", e); }
	}

	static class Named extends DefaultSelectable
	{
		String name;

		Named(String name)
		{
			this.name = name;
		}
	}

	@Test
	public void listEventsCarryTheElementAndRemovalFiresWhileItIsStillThere()
	{
		SelectableList list = new SelectableList();
		Recorder r = new Recorder(list);
		final Vector listChanges = new Vector();
		list.addGraphableListener(new GraphableAdapter() {
			public void graphableChanged(EventObject e) { listChanges.add(e.getSource()); }
		});
		GraphArea area = new GraphArea();
		list.setGraphArea(area);
		Named a = new Named("a");
		Named b = new Named("b");
		Named c = new Named("c");
		list.add(a);
		list.add(b);
		list.add(c);
		assertSame(area, c.getGraphArea());

		// A change of an element is passed on to the list's own graphable listeners with the list,
		// not the element, as source.
		a.notifyChange();
		assertEquals(1, listChanges.size());
		assertSame(list, listChanges.get(0));

		// Removal is reported before the element leaves: b is still at 1, then a at 0, then c, by
		// then alone, at 0; c.remove() takes c out through the element itself.
		list.remove(b);
		list.remove(0);
		c.remove();
		assertEquals(0, list.size());
		assertEquals("[added a 0, added b 1, added c 2, changed a 0, removed b 1, removed a 0, removed c 0]",
			r.events.toString());

		// A removed element no longer reaches the list.
		a.notifyChange();
		assertEquals(1, listChanges.size());
	}

	@Test
	public void selectingOneElementDeselectsTheOthers()
	{
		SelectableList list = new SelectableList();
		Named a = new Named("a");
		Named b = new Named("b");
		Named off = new Named("off");
		list.add(a);
		list.add(b);
		list.add(off);
		// The recorder is attached after the adds, so no added events show up.
		Recorder r = new Recorder(list);
		r.skipChanges = true;
		assertEquals(-1, list.getFirstSelectedIndex());

		a.select();
		// Selecting b by index deselects a, and the deselection is reported before b's selection.
		list.select(1);
		assertFalse(a.isSelected());
		assertTrue(b.isSelected());
		assertSame(b, list.getFirstSelectedObject());
		assertEquals("[selected a 0, deselected a 0, selected b 1]", r.events.toString());

		// With selection turned off, select() leaves the element unselected, and b stays the last
		// selected.
		off.setSelectionEnabled(false);
		off.select();
		assertFalse(off.isSelected());
		assertSame(b, list.getLastSelectedObject());

		// Only b is selected, so removing the selected leaves a and off.
		list.removeAllSelected();
		assertEquals(2, list.size());
		assertEquals(-1, list.getFirstSelectedIndex());
	}

	@Test
	public void aListInPropagateModeIsSelectedWithItsElement()
	{
		SelectableList outer = new SelectableList();
		SelectableList first = new SelectableList();
		SelectableList second = new SelectableList();
		first.setSelectionMode(SelectableList.SINGLE_SELECTION_PROPAGATE);
		second.setSelectionMode(SelectableList.SINGLE_SELECTION_PROPAGATE);
		// Two empty lists are still two elements.
		outer.add(first);
		outer.add(second);
		assertEquals(1, outer.indexOf(second));

		Named a = new Named("a");
		Named b = new Named("b");
		first.add(a);
		second.add(b);
		// Selecting an element of a list in propagate mode selects that list in the outer list;
		// selecting b then moves this to second and clears both first and a.
		a.select();
		assertSame(first, outer.getFirstSelectedObject());

		b.select();
		assertSame(second, outer.getFirstSelectedObject());
		assertFalse(first.isSelected());
		assertFalse(a.isSelected());
	}
}
