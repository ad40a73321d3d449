/*
 * Builds a full-screen overlay with a 300x250-unit ad box in its center and a 40-unit close
 * button, all scaled by zoomRate. Each initFluct* call puts a new FluctView in the box in place of
 * any earlier one. The initNad* calls only record a caption for the text view. startAdLoopWithCnt
 * shows the fluct view if one exists, else the captioned text view, resets the close button and
 * makes the layer visible. Tapping the button calls clicked, which hides the layer again.
 * onDestroy releases the fluct view and the button and drops the AppDelegate reference.
 */
package com.calrora.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.tknattou.AppDelegate;

import jp.co.voyagegroup.android.fluct.jar.FluctView;

/**
 * The full-screen ad layer over everything. It starts hidden; startAdLoopWithCnt shows the ad
 * with a close button that hides the layer again. No ad network is reached here: a fluct view
 * set by initFluct*, or else a plain placeholder that names the network, stands for the ad.
 */
public class MyFullAdLayout extends FrameLayout implements CustomButton00Interface {
	private AppDelegate appDelegate;
	private float zoomRate;
	private FrameLayout adLayout;
	private TextView placeholderView;
	private FluctView fluctView = null;
	private CustomButton00 closeButton;
	private String nendSpotString = "";

	public MyFullAdLayout(Context context, int _width, int _height, float _zoomRate) {
		super(context);
		// The cast requires the app's Application class to be AppDelegate; any other class throws
		// ClassCastException here.
		appDelegate = (AppDelegate) context.getApplicationContext();
		zoomRate = _zoomRate;
		setVisibility(View.GONE);

		adLayout = new FrameLayout(context);
		// The box keeps its 300x250 proportions at any zoom; zoomRate 2 gives 600x500 pixels.
		FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams((int)(300 * zoomRate), (int)(250 * zoomRate));
		adLayoutParams.gravity = Gravity.CENTER;
		addView(adLayout, adLayoutParams);

		placeholderView = new TextView(context);
		placeholderView.setTextColor(Color.WHITE);
		placeholderView.setBackgroundColor(0xFF6A1B9A);
		placeholderView.setGravity(Gravity.CENTER);
		placeholderView.setTextSize(18);
		adLayout.addView(placeholderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		float buttonSize = 40 * zoomRate;
		closeButton = new CustomButton00(context, zoomRate, 0, 0, buttonSize, buttonSize, this, appDelegate);
		// If the asset failed to load, the field is null and the button keeps its default look for
		// that state.
		if (appDelegate.batsu_0_0_Drawable != null) {
			closeButton.setBackNormalImageView(0, 0, buttonSize, buttonSize, appDelegate.batsu_0_0_Drawable);
		}
		if (appDelegate.batsu_0_1_Drawable != null) {
			closeButton.setBackClickedImageView(0, 0, buttonSize, buttonSize, appDelegate.batsu_0_1_Drawable);
		}
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams((int) buttonSize, (int) buttonSize);
		// Just above the ad's top right corner.
		closeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Assuming the layer spans _width by _height, take _width 640 and zoomRate 2: 320 + 300 -
		// 80 = 540, so the button's right edge at 620 meets the box's right edge. With _height
		// 1136, the top margin is 568 - 250 - 80 = 238, and the button's bottom at 318 meets the
		// box's top.
		closeLayoutParams.leftMargin = (int)(_width / 2 + 150 * zoomRate - buttonSize);
		closeLayoutParams.topMargin = (int)(_height / 2 - 125 * zoomRate - buttonSize);
		addView(closeButton, closeLayoutParams);
	}

	/** Shows the layer with the ad set up last. */
	public void startAdLoopWithCnt(short _cnt) {
		// Each showing hides the text view under the fluct view; the text view is used only while
		// no fluct view has been set.
		if (fluctView != null) {
			placeholderView.setVisibility(View.GONE);
			fluctView.setVisibility(View.VISIBLE);
		}
		else {
			// The caption names the spot from the last initNad* call, for example "full abc/3";
			// otherwise it shows a generic title.
			placeholderView.setText((nendSpotString.length() > 0 ? "nend " + nendSpotString : "Full-screen ad") + "\n(stand-in)");
			placeholderView.setVisibility(View.VISIBLE);
		}
		closeButton.reset();
		setVisibility(View.VISIBLE);
	}

	public void initNadIconView(String _nid, int _sid) {
		// Both initNad methods only overwrite the caption, so the later call wins.
		nendSpotString = "icon " + _nid + "/" + _sid;
	}

	public void initNadFullView0(String _nid, int _sid) {
		nendSpotString = "full " + _nid + "/" + _sid;
	}

	public void initFluctAdViewWithMid(String _mid) {
		setFluctView(_mid);
	}

	public void initFluctFullAdViewWithMid(String _mid) {
		setFluctView(_mid);
	}

	private void setFluctView(String _mid) {
		// A null or empty id leaves any existing fluct view in place.
		if (_mid == null || _mid.length() <= 0) return;
		// The old view is destroyed and removed so the box never holds two fluct views.
		if (fluctView != null) {
			fluctView.destroy();
			adLayout.removeView(fluctView);
		}
		fluctView = new FluctView(getContext(), _mid);
		// Kept hidden until startAdLoopWithCnt. Added after the text view, it sits on top of it.
		fluctView.setVisibility(View.GONE);
		adLayout.addView(fluctView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void clicked(CustomButton00 _button) {
		// Only the layer is hidden; the fluct view stays in the box and keeps its visibility for
		// the next showing.
		setVisibility(View.GONE);
	}

	/**
	 * Afterwards the layer has no children and closeButton is null, so startAdLoopWithCnt must not
	 * be called again.
	 */
	public void onDestroy() {
		if (fluctView != null) {
			fluctView.destroy();
			fluctView = null;
		}
		if (closeButton != null) {
			closeButton.onDestroy();
			closeButton = null;
		}
		removeAllViews();
		appDelegate = null;
	}
}
