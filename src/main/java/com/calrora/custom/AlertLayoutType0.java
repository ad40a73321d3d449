/*
 * Builds a modal alert panel inside a FrameLayout. A back container holds a stroked background, an
 * optional background image, a title, five content text lines, an optional small image and up to
 * two buttons. The constructor creates every child at once with placeholder geometry and invisible
 * styling, and callers then shape them through the setters. setType places and styles the buttons
 * from the back container's current size, and then clears the small image. pop and close toggle
 * visibility, touches are swallowed while the alert is shown, and button presses arrive through
 * clicked, which plays a sound, notifies delegate and closes; onDestroy releases the children and
 * references.
 */
package com.calrora.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrora.tknattou.AppDelegate;

/**
 * Implements CustomButton00Interface so that both child buttons report presses to clicked on this
 * instance, which passes itself as the listener when it constructs them.
 */
public class AlertLayoutType0 extends FrameLayout implements CustomButton00Interface {
	public float finalWidth = 0;
	public float finalHeight = 0;
	/**
	 * Scale factor applied to every hard-coded design size in this class. For example, with
	 * zoomRate 2 the buttons become 230 by 90 pixels and the title label sits 32 pixels from the
	 * top.
	 */
	public float zoomRate = 1.0f;
	/**
	 * Position and size of the back container inside this layout, used as its margins and size and
	 * copied into the backView fields by the constructor.
	 */
	public float offsetX = 0;
	public float offsetY = 0;
	public float width = 0;
	public float height = 0;
	/**
	 * Copies of the offset and size taken at construction; the shown code reads them only while
	 * building the back container.
	 */
	public float backViewOffsetX = 0;
	public float backViewOffsetY = 0;
	public float backViewWidth = 0;
	public float backViewHeight = 0;

	/**
	 * Button mode set by setType: a value below 1 shows two buttons side by side, and 1 or more
	 * shows only button1, centred.
	 */
	private short type = 0;

	/**
	 * Identifiers chosen by the caller and passed back unchanged through
	 * delegate.clickedButtonAtIndex, so one delegate can tell several alerts apart; -9999 is the
	 * unset value.
	 */
	public short tag = -9999;
	public short subTag = -9999;
	/**
	 * Sound pool indexes played when the matching button is pressed; any negative value, including
	 * the default -1, means no sound.
	 */
	private int button0SeIndex = -1;
	private int button1SeIndex = -1;
	private boolean fadeOutAnimeF = false;

	public short nowStatus = -1;

	/**
	 * Design size of 115 by 45, replaced by the zoomed size in the constructor and again in
	 * setType.
	 */
	private float buttonWidth = 115;
	public float buttonHeight = 45;
	private float button0OffsetX = 0;
	private float button1OffsetX = 0;
	/**
	 * Top margin shared by both buttons, computed in setType. buttonOffsetMoveY is added to it
	 * there, so buttonOffsetMoveY must be set before setType runs to have any effect.
	 */
	public float buttonOffsetY = 0;
	public float buttonOffsetMoveY = 0;
	
	/**
	 * Button background styling captured by setType: a fill colour, three stroke widths with their
	 * colours, and a corner radius, all passed through to each button's backStrokeView.
	 */
	private int buttonColor0 = Color.BLACK;
	private float buttonStrokeWidth1 = 0;
	private int buttonColor1 = Color.BLACK;
	private float buttonStrokeWidth2 = 0;
	private int buttonColor2 = Color.BLACK;
	private float buttonStrokeWidth3 = 0;
	private int buttonColor3 = Color.BLACK;
	private float buttonRadius = 0;

	/**
	 * Button title strings and their label style, stored by setType and forwarded to each button's
	 * setTitleLabel. Both buttons share the same offsets, typeface, size and colours.
	 */
	public String button0TitleLabelString = "";
	public String button1TitleLabelString = "";
	Typeface buttonTitleLabelTypeface;
	private float buttonTitleLabelFontSize = 32;
	private int buttonTitleLabelColor0 = Color.BLACK;
	private float buttonTitleLabelStroke1Width = 6;
	private int buttonTitleLabelColor1 = Color.TRANSPARENT;
	private float buttonTitleLabelStroke2Width = 0;
	private int buttonTitleLabelColor2 = Color.TRANSPARENT;
	private float button0TitleLabelOffsetX = 0;
	private float button0TitleLabelOffsetY = 0;
	private float button1TitleLabelOffsetX = 0;
	private float button1TitleLabelOffsetY = 0;

	/**
	 * Receives the pressed button's index. It may stay null, in which case a press only plays the
	 * sound and closes the alert.
	 */
	public AlertLayoutType0Interface delegate = null;

	/**
	 * Container for every visible child; its layout width and height drive button placement in
	 * setType.
	 */
	public FrameLayout backViewLayout = null;
	public CustomStrokeShadowView backStrokeView = null;

	public ImageView backImageView = null;

	public ImageView smallImageView = null;

	public CustomStrokeLabel titleLabel = null;

	public CustomStrokeLabel contentLabel0 = null;
	public CustomStrokeLabel contentLabel1 = null;
	public CustomStrokeLabel contentLabel2 = null;
	public CustomStrokeLabel contentLabel3 = null;
	public CustomStrokeLabel contentLabel4 = null;

	/**
	 * button0 carries tag 0 and button1 tag 1. clicked dispatches on these tags, and setType shows
	 * button0 only in two-button mode.
	 */
	private CustomButton00 button0;
	private CustomButton00 button1;

	/**
	 * Supplies the default typeface, the shared preferences read for the sound switch, and sound
	 * playback.
	 */
	private AppDelegate appDelegate = null;

	/**
	 * Builds the whole child hierarchy with neutral settings, so the later setters only adjust
	 * layout params and styling. Offsets and sizes passed in are used as pixels directly, while
	 * the fixed design sizes inside are multiplied by _zoomrate.
	 */
	public AlertLayoutType0(Context context, float _finalwidth, float _finalheight, float _zoomrate, float _offsetX, float _offsetY, float _width, float _height, AppDelegate _appDelegate) {
		super(context);

		// Lets children such as the offset back container draw past this layout's bounds instead
		// of being clipped.
		this.setClipChildren(false);

		appDelegate = _appDelegate;

		this.finalWidth = _finalwidth;
		this.finalHeight = _finalheight;
		this.zoomRate = _zoomrate;
		this.offsetX = _offsetX;
		this.offsetY = _offsetY;
		this.width = _width;
		this.height = _height;
		backViewOffsetX = this.offsetX;
		backViewOffsetY = this.offsetY;
		backViewWidth = this.width;
		backViewHeight = this.height;

		// Sets the state fields explicitly to the same values as their declarations.
		type = 0;

		tag = -9999;
		subTag = -9999;
		button0SeIndex = -1;
		button1SeIndex = -1;
		fadeOutAnimeF = false;

		nowStatus = -1;

		// The back container is placed at the given offset with the given size, and every other
		// child is positioned relative to it.
		LayoutParams _backViewLayoutParams = new LayoutParams((int)width, (int)height);
		backViewLayout = new FrameLayout(context);
		_backViewLayoutParams.topMargin = (int)(backViewOffsetY);
		_backViewLayoutParams.leftMargin = (int)(backViewOffsetX);
		_backViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.addView(backViewLayout, _backViewLayoutParams);

		// The stroke view fills the back container and is added first, so it draws beneath all
		// other children.
		LayoutParams _backStrokeViewLayoutParams = new LayoutParams((int)width, (int)height);
		backStrokeView = new CustomStrokeShadowView(context, zoomRate, 0, 0, width, height, 0 * zoomRate);
		_backStrokeViewLayoutParams.topMargin = (int)(0);
		_backStrokeViewLayoutParams.leftMargin = (int)(0);
		_backStrokeViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		backViewLayout.addView(backStrokeView, _backStrokeViewLayoutParams);

		// Starts hidden at a 120-unit placeholder size until setBackImageView supplies a drawable
		// and real geometry.
		LayoutParams _backImageViewLayoutParams = new LayoutParams((int)(120 * zoomRate), (int)(120 * zoomRate));
		_backImageViewLayoutParams.leftMargin = (int)(0 * zoomRate);
		_backImageViewLayoutParams.topMargin = (int)(0 * zoomRate);
		_backImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		backImageView = new ImageView(context);
		backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		backImageView.setVisibility(View.GONE);
		backViewLayout.addView(backImageView, _backImageViewLayoutParams);

		// A zero font size, transparent colours and an empty string keep the title invisible until
		// setTitleLabel styles it.
		LayoutParams _TitleLabelLayoutParams = new LayoutParams((int)width, (int)(40 * zoomRate));
		_TitleLabelLayoutParams.leftMargin = (int)(0 * zoomRate);
		_TitleLabelLayoutParams.topMargin = (int)(16 * zoomRate);
		_TitleLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		titleLabel = new CustomStrokeLabel(context, zoomRate);
		titleLabel.setVisibility(View.VISIBLE);
		backViewLayout.addView(titleLabel, _TitleLabelLayoutParams);
		titleLabel.labelStringAlignment = 0;//0:中央
		titleLabel.typeface = appDelegate.typeface_FONTNAME_00;
		titleLabel.fontSize = 0 * zoomRate;
		titleLabel.labelStringColor0 = Color.TRANSPARENT;
		titleLabel.labelStringStroke1Width = 0 * zoomRate;
		titleLabel.labelStringStroke1Color = Color.TRANSPARENT;
		titleLabel.labelStringStroke2Width = 0 * zoomRate;
		titleLabel.labelStringStroke2Color = Color.TRANSPARENT;
		titleLabel.labelStringShadowOpacity = 0;
		titleLabel.labelStringShadowOffsetX = 0;
		titleLabel.labelStringShadowOffsetY = 0;
		titleLabel.labelStringShadowColor = Color.TRANSPARENT;
		titleLabel.changeAlpha(255);
		titleLabel.setLabelString("");

		// All five content labels start at the same spot with invisible styling.
		// setContentLabelPosition spreads them out, and setContentLabel together with
		// setContentLabelString makes them readable.
		LayoutParams _contentLabel0LayoutParams = new LayoutParams((int)width, (int)(80 * zoomRate));
		_contentLabel0LayoutParams.leftMargin = (int)(0 * zoomRate);
		_contentLabel0LayoutParams.topMargin = (int)(60 * zoomRate);
		_contentLabel0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel0 = new CustomStrokeLabel(context, zoomRate);
		contentLabel0.setVisibility(View.VISIBLE);
		backViewLayout.addView(contentLabel0, _contentLabel0LayoutParams);
		contentLabel0.labelStringAlignment = 0;//0:中央
		contentLabel0.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel0.fontSize = 0 * zoomRate;
		contentLabel0.labelStringColor0 = Color.TRANSPARENT;
		contentLabel0.labelStringStroke1Width = 0 * zoomRate;
		contentLabel0.labelStringStroke1Color = Color.TRANSPARENT;
		contentLabel0.labelStringStroke2Width = 0 * zoomRate;
		contentLabel0.labelStringStroke2Color = Color.TRANSPARENT;
		contentLabel0.labelStringShadowOpacity = 0;
		contentLabel0.labelStringShadowOffsetX = 0;
		contentLabel0.labelStringShadowOffsetY = 0;
		contentLabel0.labelStringShadowColor = Color.TRANSPARENT;
		contentLabel0.changeAlpha(255);
		contentLabel0.setLabelString("");

		LayoutParams _contentLabel1LayoutParams = new LayoutParams((int)width, (int)(80 * zoomRate));
		_contentLabel1LayoutParams.leftMargin = (int)(0 * zoomRate);
		_contentLabel1LayoutParams.topMargin = (int)(60 * zoomRate);
		_contentLabel1LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel1 = new CustomStrokeLabel(context, zoomRate);
		contentLabel1.setVisibility(View.VISIBLE);
		backViewLayout.addView(contentLabel1, _contentLabel1LayoutParams);
		contentLabel1.labelStringAlignment = 0;//0:中央
		contentLabel1.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel1.fontSize = 0 * zoomRate;
		contentLabel1.labelStringColor0 = Color.TRANSPARENT;
		contentLabel1.labelStringStroke1Width = 0 * zoomRate;
		contentLabel1.labelStringStroke1Color = Color.TRANSPARENT;
		contentLabel1.labelStringStroke2Width = 0 * zoomRate;
		contentLabel1.labelStringStroke2Color = Color.TRANSPARENT;
		contentLabel1.labelStringShadowOpacity = 0;
		contentLabel1.labelStringShadowOffsetX = 0;
		contentLabel1.labelStringShadowOffsetY = 0;
		contentLabel1.labelStringShadowColor = Color.TRANSPARENT;
		contentLabel1.changeAlpha(255);
		contentLabel1.setLabelString("");

		LayoutParams _contentLabel2LayoutParams = new LayoutParams((int)width, (int)(80 * zoomRate));
		_contentLabel2LayoutParams.leftMargin = (int)(0 * zoomRate);
		_contentLabel2LayoutParams.topMargin = (int)(60 * zoomRate);
		_contentLabel2LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel2 = new CustomStrokeLabel(context, zoomRate);
		contentLabel2.setVisibility(View.VISIBLE);
		backViewLayout.addView(contentLabel2, _contentLabel2LayoutParams);
		contentLabel2.labelStringAlignment = 0;//0:中央
		contentLabel2.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel2.fontSize = 0 * zoomRate;
		contentLabel2.labelStringColor0 = Color.TRANSPARENT;
		contentLabel2.labelStringStroke1Width = 0 * zoomRate;
		contentLabel2.labelStringStroke1Color = Color.TRANSPARENT;
		contentLabel2.labelStringStroke2Width = 0 * zoomRate;
		contentLabel2.labelStringStroke2Color = Color.TRANSPARENT;
		contentLabel2.labelStringShadowOpacity = 0;
		contentLabel2.labelStringShadowOffsetX = 0;
		contentLabel2.labelStringShadowOffsetY = 0;
		contentLabel2.labelStringShadowColor = Color.TRANSPARENT;
		contentLabel2.changeAlpha(255);
		contentLabel2.setLabelString("");

		LayoutParams _contentLabel3LayoutParams = new LayoutParams((int)width, (int)(80 * zoomRate));
		_contentLabel3LayoutParams.leftMargin = (int)(0 * zoomRate);
		_contentLabel3LayoutParams.topMargin = (int)(60 * zoomRate);
		_contentLabel3LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel3 = new CustomStrokeLabel(context, zoomRate);
		contentLabel3.setVisibility(View.VISIBLE);
		backViewLayout.addView(contentLabel3, _contentLabel3LayoutParams);
		contentLabel3.labelStringAlignment = 0;//0:中央
		contentLabel3.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel3.fontSize = 0 * zoomRate;
		contentLabel3.labelStringColor0 = Color.TRANSPARENT;
		contentLabel3.labelStringStroke1Width = 0 * zoomRate;
		contentLabel3.labelStringStroke1Color = Color.TRANSPARENT;
		contentLabel3.labelStringStroke2Width = 0 * zoomRate;
		contentLabel3.labelStringStroke2Color = Color.TRANSPARENT;
		contentLabel3.labelStringShadowOpacity = 0;
		contentLabel3.labelStringShadowOffsetX = 0;
		contentLabel3.labelStringShadowOffsetY = 0;
		contentLabel3.labelStringShadowColor = Color.TRANSPARENT;
		contentLabel3.changeAlpha(255);
		contentLabel3.setLabelString("");

		LayoutParams _contentLabel4LayoutParams = new LayoutParams((int)width, (int)(80 * zoomRate));
		_contentLabel4LayoutParams.leftMargin = (int)(0 * zoomRate);
		_contentLabel4LayoutParams.topMargin = (int)(60 * zoomRate);
		_contentLabel4LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel4 = new CustomStrokeLabel(context, zoomRate);
		contentLabel4.setVisibility(View.VISIBLE);
		backViewLayout.addView(contentLabel4, _contentLabel4LayoutParams);
		contentLabel4.labelStringAlignment = 0;//0:中央
		contentLabel4.typeface = appDelegate.typeface_FONTNAME_00;
		contentLabel4.fontSize = 0 * zoomRate;
		contentLabel4.labelStringColor0 = Color.TRANSPARENT;
		contentLabel4.labelStringStroke1Width = 0 * zoomRate;
		contentLabel4.labelStringStroke1Color = Color.TRANSPARENT;
		contentLabel4.labelStringStroke2Width = 0 * zoomRate;
		contentLabel4.labelStringStroke2Color = Color.TRANSPARENT;
		contentLabel4.labelStringShadowOpacity = 0;
		contentLabel4.labelStringShadowOffsetX = 0;
		contentLabel4.labelStringShadowOffsetY = 0;
		contentLabel4.labelStringShadowColor = Color.TRANSPARENT;
		contentLabel4.changeAlpha(255);
		contentLabel4.setLabelString("");

		// Added after the labels, so in this FrameLayout it draws on top of them; it stays hidden
		// until setSmallImageView provides a drawable.
		LayoutParams _smallImageViewLayoutParams = new LayoutParams((int)(120 * zoomRate), (int)(120 * zoomRate));
		_smallImageViewLayoutParams.leftMargin = (int)(0 * zoomRate);
		_smallImageViewLayoutParams.topMargin = (int)(0 * zoomRate);
		_smallImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		smallImageView = new ImageView(context);
		smallImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		smallImageView.setVisibility(View.GONE);
		backViewLayout.addView(smallImageView, _smallImageViewLayoutParams);

		// The buttons are added last and start GONE, so they draw above everything else and appear
		// only once setType has positioned them.
		buttonWidth = 115 * zoomRate;
		buttonHeight = 45 * zoomRate;
		button0 = new CustomButton00(context, zoomRate, 0 * zoomRate, 0 * zoomRate, buttonWidth, buttonHeight, this, appDelegate);
		LayoutParams _button0LayoutParams = new LayoutParams((int)buttonWidth, (int)buttonHeight);
		_button0LayoutParams.leftMargin = (int)(0 * zoomRate);
		_button0LayoutParams.topMargin = (int)(0 * zoomRate);
		_button0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		button0.setBackgroundColor(Color.TRANSPARENT);
		button0.setVisibility(View.GONE);
		// clicked uses this tag to tell the two buttons apart.
		button0.tag = 0;
		backViewLayout.addView(button0, _button0LayoutParams);

		button1 = new CustomButton00(context, zoomRate, 0 * zoomRate, 0 * zoomRate, buttonWidth, buttonHeight, this, appDelegate);
		LayoutParams _button1LayoutParams = new LayoutParams((int)buttonWidth, (int)buttonHeight);
		_button1LayoutParams.leftMargin = (int)(0 * zoomRate);
		_button1LayoutParams.topMargin = (int)(0 * zoomRate);
		_button1LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		button1.setBackgroundColor(Color.TRANSPARENT);
		button1.setVisibility(View.GONE);
		button1.tag = 1;
		backViewLayout.addView(button1, _button1LayoutParams);
	}

	/**
	 * Moves and restyles the title. The same _offsetX and _offsetY serve both as the label's
	 * margins and as its labelStringOffsetX and labelStringOffsetY, so changing one moves both.
	 */
	public void setTitleLabel(float _offsetX, float _offsetY, float _width, float _height, Typeface _typeface, String _textString, float _fontSize, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _shadowOpacity, float _shadowOffsetX, float _shadowOffsetY, int _shadowColor, int _alpha) {
		// The cast holds because the label was added to a FrameLayout, so these are the params the
		// constructor created, edited in place and reapplied.
		LayoutParams _params = (LayoutParams)titleLabel.getLayoutParams();
		_params.leftMargin = (int)(_offsetX);
		_params.topMargin = (int)(_offsetY);
		_params.width = (int)(_width);
		_params.height = (int)(_height);
		_params.gravity = Gravity.TOP | Gravity.LEFT;
		titleLabel.setLayoutParams(_params);
		titleLabel.typeface = _typeface;
		titleLabel.fontSize = _fontSize;
		titleLabel.labelStringOffsetX = _offsetX;
		titleLabel.labelStringOffsetY = _offsetY;
		titleLabel.labelStringColor0 = _color0;
		titleLabel.labelStringStroke1Width = _strokeWidth1;
		titleLabel.labelStringStroke1Color = _color1;
		titleLabel.labelStringStroke2Width = _strokeWidth2;
		titleLabel.labelStringStroke2Color = _color2;
		titleLabel.labelStringShadowOpacity = _shadowOpacity;
		titleLabel.labelStringShadowOffsetX = _shadowOffsetX;
		titleLabel.labelStringShadowOffsetY = _shadowOffsetY;
		titleLabel.labelStringShadowColor = _shadowColor;
		titleLabel.changeAlpha(_alpha);
		titleLabel.setLabelString(_textString);
	}

	/**
	 * Sets only the text of the five lines; style and position come from setContentLabel and
	 * setContentLabelPosition. Pass an empty string for unused lines, as the constructor does.
	 */
	public void setContentLabelString(String _contentLabelString0, String _contentLabelString1, String _contentLabelString2, String _contentLabelString3, String _contentLabelString4) {
		contentLabel0.setLabelString(_contentLabelString0);
		contentLabel1.setLabelString(_contentLabelString1);
		contentLabel2.setLabelString(_contentLabelString2);
		contentLabel3.setLabelString(_contentLabelString3);
		contentLabel4.setLabelString(_contentLabelString4);
	}

	/**
	 * Gives both buttons the same normal and pressed drawables, sized to the current buttonWidth
	 * and buttonHeight. The null checks make this a no-op for a button released by onDestroy.
	 */
	public void setButtonImage(Drawable _drawable0, Drawable _drawable1) {
		if(button0 != null) {
			button0.setBackNormalImageView(0 * zoomRate, 0 * zoomRate, buttonWidth, buttonHeight, _drawable0);
			button0.setBackClickedImageView(0 * zoomRate, 0 * zoomRate, buttonWidth, buttonHeight, _drawable1);
		}
		if(button1 != null) {
			button1.setBackNormalImageView(0 * zoomRate, 0 * zoomRate, buttonWidth, buttonHeight, _drawable0);
			button1.setBackClickedImageView(0 * zoomRate, 0 * zoomRate, buttonWidth, buttonHeight, _drawable1);
		}
	}

	/**
	 * Stacks the five lines at a fixed spacing: line n gets the top margin _offsetY + n * _spaceY,
	 * truncated to int after the addition. For example, _offsetY 60 and _spaceY 40 give tops of
	 * 60, 100, 140, 180 and 220, all sharing one left margin, width and height.
	 */
	public void setContentLabelPosition(float _offsetX, float _offsetY, float _width, float _height, float _spaceY) {
		LayoutParams _contentLabel0Params = (LayoutParams)contentLabel0.getLayoutParams();
		_contentLabel0Params.leftMargin = (int)(_offsetX);
		_contentLabel0Params.topMargin = (int)(_offsetY + 0 * _spaceY);
		_contentLabel0Params.width = (int)(_width);
		_contentLabel0Params.height = (int)(_height);
		_contentLabel0Params.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel0.setLayoutParams(_contentLabel0Params);

		LayoutParams _contentLabel1Params = (LayoutParams)contentLabel1.getLayoutParams();
		_contentLabel1Params.leftMargin = (int)(_offsetX);
		_contentLabel1Params.topMargin = (int)(_offsetY + 1 * _spaceY);
		_contentLabel1Params.width = (int)(_width);
		_contentLabel1Params.height = (int)(_height);
		_contentLabel1Params.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel1.setLayoutParams(_contentLabel1Params);

		LayoutParams _contentLabel2Params = (LayoutParams)contentLabel2.getLayoutParams();
		_contentLabel2Params.leftMargin = (int)(_offsetX);
		_contentLabel2Params.topMargin = (int)(_offsetY + 2 * _spaceY);
		_contentLabel2Params.width = (int)(_width);
		_contentLabel2Params.height = (int)(_height);
		_contentLabel2Params.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel2.setLayoutParams(_contentLabel2Params);

		LayoutParams _contentLabel3Params = (LayoutParams)contentLabel3.getLayoutParams();
		_contentLabel3Params.leftMargin = (int)(_offsetX);
		_contentLabel3Params.topMargin = (int)(_offsetY + 3 * _spaceY);
		_contentLabel3Params.width = (int)(_width);
		_contentLabel3Params.height = (int)(_height);
		_contentLabel3Params.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel3.setLayoutParams(_contentLabel3Params);

		LayoutParams _contentLabel4Params = (LayoutParams)contentLabel4.getLayoutParams();
		_contentLabel4Params.leftMargin = (int)(_offsetX);
		_contentLabel4Params.topMargin = (int)(_offsetY + 4 * _spaceY);
		_contentLabel4Params.width = (int)(_width);
		_contentLabel4Params.height = (int)(_height);
		_contentLabel4Params.gravity = Gravity.TOP | Gravity.LEFT;
		contentLabel4.setLayoutParams(_contentLabel4Params);
	}

	/**
	 * Applies one shared style to all five lines without touching their text or layout, so lines
	 * can be restyled without being rewritten.
	 */
	public void setContentLabel(Typeface _typeface, float _fontSize, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _shadowOpacity, float _shadowOffsetX, float _shadowOffsetY, int _shadowColor, short _alpha) {
		contentLabel0.typeface = _typeface;
		contentLabel0.fontSize = _fontSize;
		contentLabel0.labelStringColor0 = _color0;
		contentLabel0.labelStringStroke1Width = _strokeWidth1;
		contentLabel0.labelStringStroke1Color = _color1;
		contentLabel0.labelStringStroke2Width = _strokeWidth2;
		contentLabel0.labelStringStroke2Color = _color2;
		contentLabel0.labelStringShadowOpacity = _shadowOpacity;
		contentLabel0.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel0.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel0.labelStringShadowColor = _shadowColor;
		contentLabel0.changeAlpha(_alpha);

		contentLabel1.typeface = _typeface;
		contentLabel1.fontSize = _fontSize;
		contentLabel1.labelStringColor0 = _color0;
		contentLabel1.labelStringStroke1Width = _strokeWidth1;
		contentLabel1.labelStringStroke1Color = _color1;
		contentLabel1.labelStringStroke2Width = _strokeWidth2;
		contentLabel1.labelStringStroke2Color = _color2;
		contentLabel1.labelStringShadowOpacity = _shadowOpacity;
		contentLabel1.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel1.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel1.labelStringShadowColor = _shadowColor;
		contentLabel1.changeAlpha(_alpha);

		contentLabel2.typeface = _typeface;
		contentLabel2.fontSize = _fontSize;
		contentLabel2.labelStringColor0 = _color0;
		contentLabel2.labelStringStroke1Width = _strokeWidth1;
		contentLabel2.labelStringStroke1Color = _color1;
		contentLabel2.labelStringStroke2Width = _strokeWidth2;
		contentLabel2.labelStringStroke2Color = _color2;
		contentLabel2.labelStringShadowOpacity = _shadowOpacity;
		contentLabel2.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel2.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel2.labelStringShadowColor = _shadowColor;
		contentLabel2.changeAlpha(_alpha);

		contentLabel3.typeface = _typeface;
		contentLabel3.fontSize = _fontSize;
		contentLabel3.labelStringColor0 = _color0;
		contentLabel3.labelStringStroke1Width = _strokeWidth1;
		contentLabel3.labelStringStroke1Color = _color1;
		contentLabel3.labelStringStroke2Width = _strokeWidth2;
		contentLabel3.labelStringStroke2Color = _color2;
		contentLabel3.labelStringShadowOpacity = _shadowOpacity;
		contentLabel3.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel3.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel3.labelStringShadowColor = _shadowColor;
		contentLabel3.changeAlpha(_alpha);

		contentLabel4.typeface = _typeface;
		contentLabel4.fontSize = _fontSize;
		contentLabel4.labelStringColor0 = _color0;
		contentLabel4.labelStringStroke1Width = _strokeWidth1;
		contentLabel4.labelStringStroke1Color = _color1;
		contentLabel4.labelStringStroke2Width = _strokeWidth2;
		contentLabel4.labelStringStroke2Color = _color2;
		contentLabel4.labelStringShadowOpacity = _shadowOpacity;
		contentLabel4.labelStringShadowOffsetX = _shadowOffsetX;
		contentLabel4.labelStringShadowOffsetY = _shadowOffsetY;
		contentLabel4.labelStringShadowColor = _shadowColor;
		contentLabel4.changeAlpha(_alpha);
	}

	/**
	 * Moves and resizes the background image, then shows it only when _drawable is non-null;
	 * passing null hides the view and leaves it empty.
	 */
	public void setBackImageView(float _offsetX, float _offsetY, float _width, float _height, Drawable _drawable) {
		LayoutParams _staffViewParams0 = (LayoutParams)backImageView.getLayoutParams();
		_staffViewParams0.leftMargin = (int)(_offsetX);
		_staffViewParams0.topMargin = (int)(_offsetY);
		_staffViewParams0.width = (int)(_width);
		_staffViewParams0.height = (int)(_height);
		_staffViewParams0.gravity = Gravity.TOP | Gravity.LEFT;
		backImageView.setLayoutParams(_staffViewParams0);
		backImageView.setImageDrawable(null);

		backImageView.setImageDrawable(_drawable);
		if(_drawable != null) {
			backImageView.setVisibility(View.VISIBLE);
		} else {
			backImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same contract as setBackImageView, but for the small image. Call it after setType, because
	 * setType ends by clearing this image.
	 */
	public void setSmallImageView(float _offsetX, float _offsetY, float _width, float _height, Drawable _drawable) {
		LayoutParams _staffViewParams0 = (LayoutParams)smallImageView.getLayoutParams();
		_staffViewParams0.leftMargin = (int)(_offsetX);
		_staffViewParams0.topMargin = (int)(_offsetY);
		_staffViewParams0.width = (int)(_width);
		_staffViewParams0.height = (int)(_height);
		_staffViewParams0.gravity = Gravity.TOP | Gravity.LEFT;
		smallImageView.setLayoutParams(_staffViewParams0);
		smallImageView.setImageDrawable(null);

		smallImageView.setImageDrawable(_drawable);
		if(_drawable != null) {
			smallImageView.setVisibility(View.VISIBLE);
		} else {
			smallImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Lays out and styles the buttons for the chosen mode and stores the sound and fade settings.
	 * Positions come from the back container's current layout size. For example, with zoomRate 1,
	 * width 300 and height 200, buttonOffsetY is 200 - 45 - 10 = 145.
	 */
	public void setType(short _type, float _buttonTitleLabelOffsetX, float _buttonTitleLabelOffsetY, String _button0TitleLabelString, String _button1TitleLabelString, Typeface _buttonTitleLabelTypeface, float _buttonTitleLabelFontSize, int _buttonTitleLabelColor0, float _buttonTitleLabelStroke1Width, int _buttonTitleLabelColor1, float _buttonTitleLabelStroke2Width, int _buttonTitleLabelColor2, int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2, float _strokeWidth3, int _color3, float _radius, Integer _button0SeIndex, Integer _button1SeIndex, Boolean _fadeOutAnimeF) {
		LayoutParams _backViewLayoutParams = (LayoutParams)backViewLayout.getLayoutParams();

		type = _type;

		buttonWidth = 115 * zoomRate;
		buttonHeight = 45 * zoomRate;
		// Puts the buttons 10 scaled units above the bottom edge of the back container, shifted by
		// buttonOffsetMoveY.
		buttonOffsetY = _backViewLayoutParams.height - buttonHeight - 10 * zoomRate + buttonOffsetMoveY;
		// button0 is centred in the left half and nudged 10 units to the right. For width 300 this
		// is 150 - (150 + 115) / 2 + 10 = 27.5, stored as a left margin of 27.
		button0OffsetX = (float)(_backViewLayoutParams.width / 2.0f - (_backViewLayoutParams.width / 2.0f + buttonWidth) / 2.0f + 10.0 * zoomRate);
		// In one-button mode button1 is centred: (300 - 115) / 2 = 92.5, giving a margin of 92. In
		// two-button mode it goes in the right half, nudged 10 units left: 150 + (150 - 115) / 2 -
		// 10 = 157.5, giving 157 and mirroring button0.
		if(type >= 1) {
			button1OffsetX = (_backViewLayoutParams.width - buttonWidth) / 2.0f;
		} else {
			button1OffsetX = (float)(_backViewLayoutParams.width / 2.0f + (_backViewLayoutParams.width / 2.0f - buttonWidth) / 2.0f - 10.0 * zoomRate);
		}

		buttonColor0 = _color0;
		buttonStrokeWidth1 = _strokeWidth1;
		buttonColor1 = _color1;
		buttonStrokeWidth2 = _strokeWidth2;
		buttonColor2 = _color2;
		buttonStrokeWidth3 = _strokeWidth3;
		buttonColor3 = _color3;
		buttonRadius = _radius;

		button0TitleLabelString = _button0TitleLabelString;
		button1TitleLabelString = _button1TitleLabelString;
		buttonTitleLabelTypeface = _buttonTitleLabelTypeface;
		buttonTitleLabelFontSize = _buttonTitleLabelFontSize;
		buttonTitleLabelColor0 = _buttonTitleLabelColor0;
		buttonTitleLabelStroke1Width = _buttonTitleLabelStroke1Width;
		buttonTitleLabelColor1 = _buttonTitleLabelColor1;
		buttonTitleLabelStroke2Width = _buttonTitleLabelStroke2Width;
		buttonTitleLabelColor2 = _buttonTitleLabelColor2;
		button0TitleLabelOffsetX = _buttonTitleLabelOffsetX;
		button0TitleLabelOffsetY = _buttonTitleLabelOffsetY;
		button1TitleLabelOffsetX = _buttonTitleLabelOffsetX;
		button1TitleLabelOffsetY = _buttonTitleLabelOffsetY;

		// button1 is configured in both modes, so it is the lone button when type is 1 or more.
		LayoutParams _button1LayoutParams = (LayoutParams)button1.getLayoutParams();
		_button1LayoutParams.leftMargin = (int)(button1OffsetX);
		_button1LayoutParams.topMargin = (int)(buttonOffsetY);
		_button1LayoutParams.width = (int)(buttonWidth);
		_button1LayoutParams.height = (int)(buttonHeight);
		_button1LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		button1.setLayoutParams(_button1LayoutParams);
		// The button title shadow is turned off with zero opacity and a transparent colour, and
		// alpha 255 draws the title fully opaque.
		button1.setTitleLabel(button1TitleLabelOffsetX, button1TitleLabelOffsetY, buttonWidth, buttonHeight, buttonTitleLabelTypeface, button1TitleLabelString, buttonTitleLabelFontSize, buttonTitleLabelColor0, buttonTitleLabelStroke1Width, buttonTitleLabelColor1, buttonTitleLabelStroke2Width, buttonTitleLabelColor2, 0, 0 * zoomRate, 0 * zoomRate, Color.TRANSPARENT, (short)255);
		button1.backStrokeView.setBackViewWithRadius((int)buttonColor0, 1 * buttonStrokeWidth1, (int)buttonColor1, 1 * buttonStrokeWidth2, (int)buttonColor2, 1 * buttonStrokeWidth3, (int)buttonColor3, 1 * buttonRadius, 0, 0 * zoomRate, 0 * zoomRate, Color.TRANSPARENT);
		// The front stroke view gets a fixed fill colour, no strokes and the same corner radius as
		// the back, so the overlay follows the button's shape.
		button1.frontStrokeView.setBackViewWithRadius((int)0x4D000000, 0 * zoomRate, Color.TRANSPARENT, 0 * zoomRate, Color.TRANSPARENT, 0 * zoomRate, Color.TRANSPARENT, 1 * buttonRadius, 0, 0, 0, Color.TRANSPARENT);
		button1.setVisibility(View.VISIBLE);

		// button0 is hidden first and shown again only in two-button mode, so switching an alert
		// from two buttons to one also hides the left button left over from before.
		button0.setVisibility(View.GONE);
		if(type < 1) {
			LayoutParams _button0LayoutParams = (LayoutParams)button0.getLayoutParams();
			_button0LayoutParams.leftMargin = (int)(button0OffsetX);
			_button0LayoutParams.topMargin = (int)(buttonOffsetY);
			_button0LayoutParams.width = (int)(buttonWidth);
			_button0LayoutParams.height = (int)(buttonHeight);
			_button0LayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			button0.setLayoutParams(_button0LayoutParams);
			button0.setTitleLabel(button0TitleLabelOffsetX, button0TitleLabelOffsetY, buttonWidth, buttonHeight, buttonTitleLabelTypeface, button0TitleLabelString, buttonTitleLabelFontSize, buttonTitleLabelColor0, buttonTitleLabelStroke1Width, buttonTitleLabelColor1, buttonTitleLabelStroke2Width, buttonTitleLabelColor2, 0, 0 * zoomRate, 0 * zoomRate, Color.TRANSPARENT, (short)255);
			button0.backStrokeView.setBackViewWithRadius((int)buttonColor0, 1 * buttonStrokeWidth1, (int)buttonColor1, 1 * buttonStrokeWidth2, (int)buttonColor2, 1 * buttonStrokeWidth3, (int)buttonColor3, 1 * buttonRadius, 0, 0 * zoomRate, 0 * zoomRate, Color.TRANSPARENT);
			button0.frontStrokeView.setBackViewWithRadius((int)0x4D000000, 0 * zoomRate, Color.TRANSPARENT, 0 * zoomRate, Color.TRANSPARENT, 0 * zoomRate, Color.TRANSPARENT, 1 * buttonRadius, 0, 0, 0, Color.TRANSPARENT);
			button0.setVisibility(View.VISIBLE);
		}

		// Unboxing happens here, so a null Integer or Boolean argument throws a
		// NullPointerException at this point, after the buttons have already been laid out.
		button0SeIndex = _button0SeIndex;
		button1SeIndex = _button1SeIndex;
		fadeOutAnimeF = _fadeOutAnimeF;

		// Every setType call drops any small image, so setSmallImageView must be called afterwards
		// to show one.
		clearSmallImageView();
	}

	/**
	 * Removes the drawable and hides the view; the null check makes this a no-op after onDestroy
	 * has released the view.
	 */
	public void clearSmallImageView() {
		if(smallImageView != null) {
			smallImageView.setImageDrawable(null);
			smallImageView.setVisibility(View.GONE);
		}
	}

	public void clearBackImageView() {
		if(backImageView != null) {
			backImageView.setImageDrawable(null);
			backImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the whole alert. It stays attached with its configuration intact, so pop can show it
	 * again without running the setters again.
	 */
	public void reset() {
		this.setVisibility(View.GONE);
	}

	public void pop() {
		// Shows the alert with whatever the setters last applied; it does not run setType again,
		// so the buttons keep their last layout.
		this.setVisibility(View.VISIBLE);
	}

	public void close() {
		reset();
	}

	public void changeNowStatus(int _newStatus) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consume every touch so views below the alert don't receive it
		event.getAction();
		return true;
	}

	/**
	 * Handles a press from either child button: plays that button's sound, then reports tag,
	 * subTag and the button's own tag to delegate, then closes. Because close runs after the
	 * delegate call, a delegate that calls pop inside clickedButtonAtIndex sees the alert hidden
	 * again at once. Presses from buttons with any tag other than 0 or 1 are ignored.
	 */
	@Override
	public void clicked(CustomButton00 _customButton00) {
		if(_customButton00 != null) {
			if(_customButton00.tag == 0) {
				// The preference is read on every press, with a missing key counting as false, so
				// toggling the sound switch takes effect on the next press; a negative index skips
				// playback even when sound is on.
				if(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false) == true && button0SeIndex >= 0) {
					appDelegate.doSoundPoolPlay(button0SeIndex);
				}
				if (delegate != null) {
					delegate.clickedButtonAtIndex(tag, subTag, _customButton00.tag);
				}

				close();
			} else if(_customButton00.tag == 1) {
				if(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false) == true && button1SeIndex >= 0) {
					appDelegate.doSoundPoolPlay(button1SeIndex);
				}
				if (delegate != null) {
					delegate.clickedButtonAtIndex(tag, subTag, _customButton00.tag);
				}

				close();
			}
		}
	}

	/**
	 * Releases the buttons, images and stroke view, detaches all children, and drops delegate and
	 * appDelegate. Treat the alert as finished afterwards: setType dereferences button1 and
	 * clicked dereferences appDelegate, and both are now null.
	 */
	public void onDestroy() {
		if(button0 != null) {
			button0.onDestroy();
			button0 = null;
		}
		if(button1 != null) {
			button1.onDestroy();
			button1 = null;
		}
		if(smallImageView != null) {
			smallImageView.setImageDrawable(null);
			smallImageView = null;
		}
		if(backImageView != null) {
			backImageView.setImageDrawable(null);
			backImageView = null;
		}
		if(titleLabel != null) {
			titleLabel = null;
		}
		if(backStrokeView != null) {
			backStrokeView.onDestroy();
			backStrokeView = null;
		}
		// Detaches backViewLayout, and with it every child, from this layout.
		this.removeAllViews();
		delegate = null;
		appDelegate = null;
	}
}
