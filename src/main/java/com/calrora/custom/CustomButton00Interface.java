/*
 * Callback that CustomButton00 calls with itself once a delayed press completes.
 */
package com.calrora.custom;

public interface CustomButton00Interface {
	public void clicked(CustomButton00 _button);
}
