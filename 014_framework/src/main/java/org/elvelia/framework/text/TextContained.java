package org.elvelia.framework.text;

/**
 * Holds a text.
 */
public interface TextContained
{
	/**
	 * Implementations keep the given text so that getText answers it afterwards.
	 */
	public void setText(String text);

	public String getText();
}
