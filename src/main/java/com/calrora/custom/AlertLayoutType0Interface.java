/*
 * Callback reporting a layout type, button index and tag when a button is clicked.
 */
package com.calrora.custom;

public interface AlertLayoutType0Interface {
	public void clickedButtonAtIndex(short _layoutType, short _buttonIndex, short _tag);
}
