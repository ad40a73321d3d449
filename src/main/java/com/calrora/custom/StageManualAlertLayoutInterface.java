/*
 * Receives a button press identified by stage, layout and button index.
 */
package com.calrora.custom;

public interface StageManualAlertLayoutInterface {
	public void stageManualAlertLayoutClickedButtonAtIndex(short stageIndex, short layoutIndex, short buttonIndex);
	
}
