package org.elvelia.graphfunction.ui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.elvelia.graphfunction.engine.MathUtil;

/**
 * A number field bound to one value of its source. Typing a number and pressing Enter, or the up
 * and down keys (one increment interval), set the value; reset() shows the current value rounded
 * to the number of decimals.
 */
public abstract class ValueBox extends JPanel
{
	protected Object source;
	protected Font font;
	protected JTextField valueField;
	private double incrementInterval = 0.1;
	private int numDecimals = 2;

	public ValueBox()
	{
		this(null);
	}

	public ValueBox(Object source)
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);
		valueField = new JTextField(4);
		valueField.setHorizontalAlignment(JTextField.CENTER);
		valueField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try {
					// Text that is not a number leaves the value as it was; reset then shows it
					// again.
					setValue(Double.parseDouble(valueField.getText().trim()));
				} catch (NumberFormatException ex) {
				}
				reset();
			}
		});
		valueField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				// Other keys return before reset, so typing is not overwritten.
				if(e.getKeyCode() == KeyEvent.VK_UP) setValue(getValue() + incrementInterval);
				else if(e.getKeyCode() == KeyEvent.VK_DOWN) setValue(getValue() - incrementInterval);
				else return;
				reset();
			}
		});
		add(valueField);
		this.source = source;
		// reset runs inside this constructor, so a subclass's getValue may rely only on source,
		// not on its own fields.
		if(source != null) reset();
	}

	public void setSource(Object source)
	{
		this.source = source;
		reset();
	}

	public abstract double getValue();

	protected abstract void setValue(double value);

	/**
	 * Shows the current value; an empty field with no source.
	 */
	public void reset()
	{
		if(source == null) {
			valueField.setText("");
			return;
		}
		// For two decimals, Math.pow(10, 2) = 100 is passed to the rounding.
		valueField.setText(Double.toString(MathUtil.roundTenth(getValue(), Math.pow(10, numDecimals))));
	}

	public void setIncrementInterval(double interval)
	{
		incrementInterval = interval;
	}

	public void setNumDecimalsValue(int numDecimals)
	{
		this.numDecimals = numDecimals;
		reset();
	}

	/**
	 * The JPanel constructor can call setFont before valueField exists, hence the null check.
	 */
	public void setFont(Font f)
	{
		super.setFont(f);
		font = f;
		if(valueField != null) valueField.setFont(f);
	}
}
