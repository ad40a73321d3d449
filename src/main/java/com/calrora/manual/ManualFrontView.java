/*
 * Builds the manual's top layer: a full-width stroke label 40 units tall at y 10, and a 28-unit
 * close button at 10,20, both scaled by zoomRate. changManualIndex swaps the title between two
 * string resources. The button's clicked callback asks the owning ManualLayout to close, then
 * resets the button. onDestroy releases the button and drops the references to the layout and
 * AppDelegate.
 */
package com.calrora.manual;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

/**
 * Over the manual: the page's title and the close button. Other touches go through to the
 * scroll view below, since a FrameLayout does not take them.
 */
public class ManualFrontView extends FrameLayout implements CustomButton00Interface {
	private AppDelegate appDelegate;
	private ManualLayout manualLayout;
	private CustomButton00 closeButton;
	private CustomStrokeLabel titleLabel;

	public ManualFrontView(Context context, float _finalWidth, float _finalHeight, float _zoomRate, ManualLayout _manualLayout) {
		super(context);
		// The cast requires the app's Application class to be AppDelegate. The typeface and button
		// images read from it below are set in its readyDoInitSecond.
		appDelegate = (AppDelegate) context.getApplicationContext();
		manualLayout = _manualLayout;
		float zoomRate = _zoomRate;

		FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams((int) _finalWidth, (int)(40 * zoomRate));
		titleLayoutParams.topMargin = (int)(10 * zoomRate);
		titleLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		titleLabel = new CustomStrokeLabel(context, zoomRate);
		addView(titleLabel, titleLayoutParams);
		titleLabel.labelStringAlignment = 0;
		titleLabel.typeface = appDelegate.typeface_FONTNAME_00;
		titleLabel.fontSize = 24 * zoomRate;
		titleLabel.labelStringColor0 = 0xffffffff;
		titleLabel.labelStringStroke1Width = 3.5f * zoomRate;
		titleLabel.labelStringStroke1Color = 0xff333333;
		// The label's font, colors and stroke are all set before the first title is given, and
		// that title is page 0's.
		changManualIndex((short) 0);

		float buttonSize = 28 * zoomRate;
		closeButton = new CustomButton00(context, zoomRate, 10 * zoomRate, 20 * zoomRate, buttonSize, buttonSize, this, appDelegate);
		// A failed image load leaves the field null, and the button keeps its default look for
		// that state.
		if (appDelegate.batsu_0_0_Drawable != null) {
			closeButton.setBackNormalImageView(0, 0, buttonSize, buttonSize, appDelegate.batsu_0_0_Drawable);
		}
		if (appDelegate.batsu_0_1_Drawable != null) {
			closeButton.setBackClickedImageView(0, 0, buttonSize, buttonSize, appDelegate.batsu_0_1_Drawable);
		}
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams((int) buttonSize, (int) buttonSize);
		// The margins repeat the position given to the button's constructor, so the layout params
		// place it at 10,20 units from the top left.
		buttonLayoutParams.leftMargin = (int)(10 * zoomRate);
		buttonLayoutParams.topMargin = (int)(20 * zoomRate);
		buttonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		addView(closeButton, buttonLayoutParams);
	}

	/** Index 0 is the game rules, 1 the operations. */
	public void changManualIndex(short _manualIndex) {
		// Any index other than 1, including negative values, shows the rules title.
		titleLabel.setLabelString(getResources().getString(_manualIndex == 1 ? R.string.Operations : R.string.GameRules));
	}

	public void doLoop() {
	}

	@Override
	public void clicked(CustomButton00 _button) {
		// Both fields become null in onDestroy, so a click arriving after it does nothing.
		if (manualLayout != null) manualLayout.doClose();
		if (closeButton != null) closeButton.reset();
	}

	/**
	 * After this, clicked no longer reaches the layout or the button.
	 */
	public void onDestroy() {
		if (closeButton != null) {
			closeButton.onDestroy();
			closeButton = null;
		}
		manualLayout = null;
		appDelegate = null;
	}
}
