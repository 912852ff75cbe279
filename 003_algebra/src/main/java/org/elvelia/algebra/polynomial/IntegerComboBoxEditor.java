/*
 * Replaces the combo box editor's text component with an IntegerTextField that has no border, so
 * typed combo entries go through that field.
 */
package org.elvelia.algebra.polynomial;

import javax.swing.plaf.basic.BasicComboBoxEditor;

import org.elvelia.algebra.systemsolver.ui.IntegerTextField;

public class IntegerComboBoxEditor extends BasicComboBoxEditor
{
	public IntegerComboBoxEditor()
   {
      this(true);
   }

	public IntegerComboBoxEditor(boolean negativeAllowed)
   {
      editor = new IntegerTextField();
      editor.setBorder(null);
   }
}
