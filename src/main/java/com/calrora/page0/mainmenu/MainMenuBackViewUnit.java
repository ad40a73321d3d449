package com.calrora.page0.mainmenu;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as its own CustomButton00Interface, so each button is built with this and calls back into
 * clicked.
 */
public class MainMenuBackViewUnit extends FrameLayout implements CustomButton00Interface {

    public float finalWidth = 0.0f;
    public float finalHeight = 0.0f;
    /**
     * Java runs field initializers before the constructor body, when zoomRate is still 1.0f. Every
     * initializer below that multiplies by zoomRate therefore holds the bare number, so 2.0f *
     * zoomRate stores 2.0f.
     */
    public float zoomRate = 1.0f;

    // 背景
    private ImageView backGroundBackImageView;
    // 角色
    private ImageView characterView;
    // 标题
    public ImageView logoImageView;

    // 按钮通用参数
    public float buttonWidth = 125.0f;
    public float buttonHeight = 42.0f;
    public float buttonRadius = 15.0f;
    public float buttonShadowOpacity = 2.0f;
    public float buttonShadowOffsetX = 0.0f;
    public float buttonShadowOffsetY = 1.0f;
    public int buttonShadowColor = 0x99000000;

    // 排行按钮
    public float startButtonOffsetX = 105.0f;
    /**
     * These defaults only stand until the constructor, which overwrites size, offset, colors and
     * title. The title string stays empty until it is read from R.string.Ranking.
     */
    public float startButtonOffsetY = 304.0f;
    public float startButtonWidth = 125.0f;
    public float startButtonHeight = 42.0f;
    public int startButtonColor0 = 0xffffdf9c;
    public float startButtonStrokeWidth1 = 1.0f;
    public int startButtonColor1 = 0xffa58242;
    public float startButtonStrokeWidth2 = 2.0f;
    public int startButtonColor2 = 0xffffe739;
    public float startButtonStrokeWidth3 = 2.0f;
    public int startButtonColor3 = 0xffffffff;
    public float startButtonRadius = 15.0f;
    public String startButtonTitleLabelString = "";
    public float startButtonTitleLabelFontSize = 24.0f;
    public int startButtonTitleLabelColor0 = 0xffffffff;
    public float startButtonTitleLabelStroke1Width = 4.0f;
    public int startButtonTitleLabelColor1 = 0xff000000;
    public float startButtonTitleLabelStroke2Width = 0.0f;
    public int startButtonTitleLabelColor2 = 0x00000000;
    public float startButtonTitleLabelOffsetX = 0.0f;
    public float startButtonTitleLabelOffsetY = 0.0f;
    /**
     * These products are plain literals at field-init time, because zoomRate is still 1.0f here.
     * The constructor recomputes them after zoomRate is set.
     */
    public float startButtonShadowOpacity = 2.0f * zoomRate;
    public float startButtonShadowOffsetX = 0.0f * zoomRate;
    public float startButtonShadowOffsetY = 1.0f * zoomRate;
    public int startButtonShadowColor = 0x99000000;

    // 更多应用按钮
    public float moreAppButtonOffsetX = 105.0f;
    /**
     * Same default pattern as the start button. The constructor derives this button's final Y from
     * the start button's final Y.
     */
    public float moreAppButtonOffsetY = 304.0f;
    public float moreAppButtonWidth = 125.0f;
    public float moreAppButtonHeight = 42.0f;
    public int moreAppButtonColor0 = 0xffffdf9c;
    public float moreAppButtonStrokeWidth1 = 1.0f;
    public int moreAppButtonColor1 = 0xffa58242;
    public float moreAppButtonStrokeWidth2 = 2.0f;
    public int moreAppButtonColor2 = 0xffffe739;
    public float moreAppButtonStrokeWidth3 = 2.0f;
    public int moreAppButtonColor3 = 0xffffffff;
    public float moreAppButtonRadius = 15.0f;
    public String moreAppButtonTitleLabelString = "";
    public float moreAppButtonTitleLabelFontSize = 24.0f;
    public int moreAppButtonTitleLabelColor0 = 0xffffffff;
    public float moreAppButtonTitleLabelStroke1Width = 4.0f;
    public int moreAppButtonTitleLabelColor1 = 0xff000000;
    public float moreAppButtonTitleLabelStroke2Width = 0.0f;
    public int moreAppButtonTitleLabelColor2 = 0x00000000;
    public float moreAppButtonTitleLabelOffsetX = 0.0f;
    public float moreAppButtonTitleLabelOffsetY = 0.0f;
    public float moreAppButtonShadowOpacity = 2.0f * zoomRate;
    public float moreAppButtonShadowOffsetX = 0.0f * zoomRate;
    public float moreAppButtonShadowOffsetY = 1.0f * zoomRate;
    public int moreAppButtonShadowColor = 0x99000000;

    // 其他按钮
    public float otherButtonWidth = 42.0f;
    public float otherButtonHeight = 42.0f;
    public float otherButtonRadius = 21.0f;
    public float otherButtonOffsetX = 105.0f;
    public float otherButtonOffsetY = 304.0f;
    public int otherButtonColor0 = 0xffffdf9c;
    public float otherButtonStrokeWidth1 = 1.0f;
    public int otherButtonColor1 = 0xffa58242;
    public float otherButtonStrokeWidth2 = 2.0f;
    public int otherButtonColor2 = 0xffffe739;
    public float otherButtonStrokeWidth3 = 2.0f;
    public int otherButtonColor3 = 0xffffffff;
    /**
     * The constructor replaces these so the image covers the whole button: the width and height
     * become the button width and the offsets become zero.
     */
    public float otherButtonBitmapWidth = 20.0f * zoomRate;
    public float otherButtonBitmapHeight = 20.0f * zoomRate;
    public float otherButtonBitmapOffsetX = 11.5f * zoomRate;
    public float otherButtonBitmapOffsetY = 11.5f * zoomRate;
    public float otherButtonShadowOpacity = 2.0f * zoomRate;
    public float otherButtonShadowOffsetX = 0.0f * zoomRate;
    public float otherButtonShadowOffsetY = 1.0f * zoomRate;
    public int otherButtonShadowColor = 0x99000000;

    // TK按钮
    public float tkButtonWidth = 48.0f;
    public float tkButtonHeight = 48.0f;
    public float tkButtonRadius = 8.0f;
    public float tkButtonOffsetX = 269.0f;
    public float tkButtonOffsetY = 379.0f;
    /**
     * Replaced in the constructor with the full button size and zero offsets, so the icon fills
     * the button.
     */
    public float tkButtonBitmapWidth = 20.0f * zoomRate;
    public float tkButtonBitmapHeight = 20.0f * zoomRate;
    public float tkButtonBitmapOffsetX = 11.5f * zoomRate;
    public float tkButtonBitmapOffsetY = 11.5f * zoomRate;
    public float tkButtonShadowOpacity = 2.0f;
    public float tkButtonShadowOffsetX = 0.0f;
    public float tkButtonShadowOffsetY = 1.0f;
    public int tkButtonShadowColor = 0x99000000;

    // 版权
    public String copyrightLabelString = "";
    // 版权字体
    private float copyrightLabelFontSize = 12.0f;
    // 版权颜色
    private int copyrightLabelColor0 = 0x00000000;
    /**
     * These private values are only read once, in the constructor, to configure a
     * CustomStrokeLabel. The label itself is not kept in a field.
     */
    private float copyrightLabelStroke1Width = 2.0f;
    private int copyrightLabelColor1 = 0xff000000;
    private float copyrightLabelStroke2Width = 0.0f;
    private int copyrightLabelColor2 = 0x00000000;
    private float copyrightLabelOffsetX = 0.0f;
    private float copyrightLabelOffsetY = 0.0f;
    // 版权阴影
    int copyrightLabelShadowColor = 0xff777777;
    float copyrightLabelShadowOpacity = 1.0f;
    float copyrightLabelShadowOffsetX = 0.0f;
    float copyrightLabelShadowOffsetY = 1.0f;

    // 背景
    private Drawable backGroundDrawable = null;
    // 角色
    private Drawable characterDrawable = null;
    // 标题
    private Drawable logoDrawable = null;
    // 按钮背景0
    public Drawable option_button_back_normal_Drawable = null;
    // 按钮背景1
    public Drawable option_button_back_clicked_Drawable = null;
    // TK按钮图片
    private Drawable tkButtonDrawable = null;

    /**
     * Receives the navigation calls from clicked. onDestroy nulls it, and clicked checks for null,
     * so taps after destruction do nothing.
     */
    private MainMenuViewController mainMenuViewController;
    /**
     * Supplies the asset manager, fonts, the shared button drawables, isRetina4 and offset44. It
     * must be non-null during construction because it is dereferenced without a check.
     */
    private AppDelegate appDelegate;

    /**
     * Public so callers can reach the buttons. Each one is told apart in clicked only by the tag
     * the constructor gives it: 0 for start, 2 for moreApp, 1 for other, 10 for tk.
     */
    public CustomButton00 startButton;
    public CustomButton00 moreAppButton;
    public CustomButton00 otherButton;

    public CustomButton00 tkButton;

    /**
     * Each typeface is filled from appDelegate.typeface_FONTNAME_00 in the constructor and handed
     * to the labels.
     */
    Typeface startButtonTitleLabelTypeface;
    Typeface moreAppButtonTitleLabelTypeface;
    Typeface copyrightLabelTypeface;

    /**
     * _appDelegate and _zoomrate drive the whole layout. Sizes are in design units, with the
     * screen 320 wide, and each unit is multiplied by zoomRate to get pixels.
     */
    public MainMenuBackViewUnit(Context context, float _finalwidth, float _finalheight,
            float _zoomrate, MainMenuViewController _mainMenuViewController, AppDelegate _appDelegate) {
        super(context);

        // Lets each child draw outside its own bounds instead of being clipped to them.
        setClipChildren(false);

        // These assignments must come before refreshBitmap, which reads appDelegate for assets and
        // locale and finalWidth for the sample size. Reordering them would break the image
        // loading.
        appDelegate = _appDelegate;
        mainMenuViewController = _mainMenuViewController;
        finalWidth = _finalwidth;
        finalHeight = _finalheight;
        zoomRate = _zoomrate;

        // 按钮通用参数
        buttonShadowOpacity = 2.0f * zoomRate;
        // Scaled with the zoom, so zoomRate 2 gives opacity 4 and a Y offset of 2.
        buttonShadowOffsetX = 0.0f * zoomRate;
        buttonShadowOffsetY = 1.0f * zoomRate;
        buttonShadowColor = 0x99000000;

        // 更新图片
        refreshBitmap();

        // 背景
        FrameLayout.LayoutParams backGroundImageViewLayoutParams
                = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));
        // The background is 320 by 568 units. When isRetina4 is false it is pulled up by 44 units,
        // so at zoomRate 2 the view is 640 by 1136 px with topMargin (int)(0 - 88) = -88.
        if (!appDelegate.isRetina4) {
            backGroundImageViewLayoutParams.leftMargin = (int) (0.0f * zoomRate);
            backGroundImageViewLayoutParams.topMargin = (int) (0.0f - 44.0f * zoomRate);
        } else {
            backGroundImageViewLayoutParams.leftMargin = (int) (0.0f * zoomRate);
            backGroundImageViewLayoutParams.topMargin = (int) (0.0f * zoomRate);
        }
        backGroundImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        backGroundBackImageView = new ImageView(context);
        backGroundBackImageView.setBackgroundColor(0);
        backGroundBackImageView.setVisibility(View.VISIBLE);
        addView(backGroundBackImageView, backGroundImageViewLayoutParams);
        // The drawable is null if its asset failed to load in refreshBitmap, and the view then
        // stays empty. Images are set only here, so a later refreshBitmap call replaces the fields
        // but not what these views show.
        if (backGroundDrawable != null) {
            backGroundBackImageView.setImageDrawable(backGroundDrawable);
        }

        // 角色
        FrameLayout.LayoutParams characterViewLayoutParams
                = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (160.0 * zoomRate));
        // The character strip is 320 by 160 units. Its top is 376 when isRetina4 is true and 288
        // when false, a difference of 88 units, the same as the start button's shift.
        if (!appDelegate.isRetina4) {
            characterViewLayoutParams.leftMargin = (int) (0.0f * zoomRate);
            characterViewLayoutParams.topMargin = (int) (288.0f * zoomRate);
        } else {
            characterViewLayoutParams.leftMargin = (int) (0.0f * zoomRate);
            characterViewLayoutParams.topMargin = (int) (376.0f * zoomRate);
        }
        characterViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        characterView = new ImageView(context);
        characterView.setBackgroundColor(0);
        characterView.setVisibility(View.VISIBLE);
        addView(characterView, characterViewLayoutParams);
        if (characterDrawable != null) {
            characterView.setImageDrawable(characterDrawable);
        }

        // 标题
        FrameLayout.LayoutParams logoImageViewLayoutParams
                = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));
        // The logo covers the full 320 by 568 area like the background. When isRetina4 is false it
        // is raised by 22 units, half the background's 44.
        if (!appDelegate.isRetina4) {
            logoImageViewLayoutParams.leftMargin = (int) (0.0f * zoomRate);
            logoImageViewLayoutParams.topMargin = (int) (0.0f - 22.0f * zoomRate);
        } else {
            logoImageViewLayoutParams.leftMargin = (int) (0.0f * zoomRate);
            logoImageViewLayoutParams.topMargin = (int) (0.0f * zoomRate);
        }
        logoImageViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        logoImageView = new ImageView(context);
        logoImageView.setBackgroundColor(0);
        logoImageView.setVisibility(View.VISIBLE);
        addView(logoImageView, logoImageViewLayoutParams);
        if (logoDrawable != null) {
            logoImageView.setImageDrawable(logoDrawable);
        }

        // 排行按钮
        startButtonWidth = 150 * zoomRate;
        // A 150-unit button at x 85 is centred in the 320-unit width, since 85 + 150 + 85 = 320.
        // At zoomRate 2 without isRetina4, the Y is 598 - 176 = 422 px.
        startButtonHeight = 45 * zoomRate;
        startButtonOffsetX = 85 * zoomRate;
        startButtonOffsetY = 299 * zoomRate;
        if (!appDelegate.isRetina4) {
            startButtonOffsetY -= 88 * zoomRate;
        }

        // 设置颜色和参数
        startButtonColor0 = 0xff9c7abc;
        startButtonStrokeWidth1 = 2.0f * zoomRate;
        startButtonColor1 = 0xff000000;
        startButtonStrokeWidth2 = 2.0f * zoomRate;
        startButtonColor2 = 0xffcccccc;
        startButtonStrokeWidth3 = 0.0f * zoomRate;
        startButtonColor3 = 0x00000000;
        startButtonRadius = 15.0f * zoomRate;

        // The title text comes from string resources and its font from the delegate. Size and
        // stroke are scaled by zoomRate.
        startButtonTitleLabelString = appDelegate.getResources().getString(R.string.Ranking);
        startButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
        startButtonTitleLabelFontSize = 20.0f * zoomRate;
        startButtonTitleLabelColor0 = 0xffffffff;
        startButtonTitleLabelStroke1Width = 3.5f * zoomRate;
        startButtonTitleLabelColor1 = 0xff000000;
        startButtonTitleLabelStroke2Width = 0.0f;
        startButtonTitleLabelColor2 = 0x00000000;
        startButtonTitleLabelOffsetX = 0.0f * zoomRate;
        startButtonTitleLabelOffsetY = 10.0f * zoomRate;
        startButtonShadowOpacity = 2.0f * zoomRate;
        startButtonShadowOffsetX = 0.0f * zoomRate;
        startButtonShadowOffsetY = 1.0f * zoomRate;
        startButtonShadowColor = 0x99000000;

        // The casts truncate: at zoomRate 1.5 the button is 225 by (int) 67.5 = 67 px.
        FrameLayout.LayoutParams startButtonLayoutParams
                = new FrameLayout.LayoutParams((int) startButtonWidth, (int) startButtonHeight);
        // Both branches build the button the same way. The isRetina4 difference is carried by
        // startButtonOffsetY, computed above.
        if (!appDelegate.isRetina4) {
            startButton = new CustomButton00(context, zoomRate, startButtonOffsetX, startButtonOffsetY,
                    startButtonWidth, startButtonHeight, this, appDelegate);
            startButtonLayoutParams.leftMargin = (int) (startButtonOffsetX);
            startButtonLayoutParams.topMargin = (int) (startButtonOffsetY);
        } else {
            startButton = new CustomButton00(context, zoomRate, startButtonOffsetX, startButtonOffsetY,
                    startButtonWidth, startButtonHeight, this, appDelegate);
            startButtonLayoutParams.leftMargin = (int) (startButtonOffsetX);
            startButtonLayoutParams.topMargin = (int) (startButtonOffsetY);
        }
        startButtonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The title is laid over the full button size, shifted by the title offsets. The trailing
        // constant arguments are the same ones passed for the moreApp title.
        startButton.setTitleLabel(
                startButtonTitleLabelOffsetX, startButtonTitleLabelOffsetY,
                startButtonWidth, startButtonHeight,
                startButtonTitleLabelTypeface, startButtonTitleLabelString, startButtonTitleLabelFontSize,
                startButtonTitleLabelColor0, startButtonTitleLabelStroke1Width, startButtonTitleLabelColor1,
                startButtonTitleLabelStroke2Width, startButtonTitleLabelColor2,
                0.0f,
                0.0f * zoomRate,
                0.0f * zoomRate,
                0x00000000,
                (short) 0xff
        );

        // 更新背景图片
        if (appDelegate.button_0_0_Drawable != null) {
            // The shared normal and clicked images from the delegate are each applied only when
            // non-null, sized to the full button at offset zero.
            startButton.setBackNormalImageView(
                    0.0f * zoomRate, 0.0f * zoomRate, startButtonWidth, startButtonHeight,
                    appDelegate.button_0_0_Drawable);
        }
        if (appDelegate.button_0_1_Drawable != null) {
            startButton.setBackClickedImageView(
                    0.0f * zoomRate, 0.0f * zoomRate, startButtonWidth, startButtonHeight,
                    appDelegate.button_0_1_Drawable);
        }
        startButton.setBackgroundColor(0);
        startButton.setVisibility(View.VISIBLE);
        // Tag 0 makes clicked call goToRanking.
        startButton.tag = 0;
        addView(startButton, startButtonLayoutParams);

        // 更多应用按钮
        moreAppButtonWidth = 150 * zoomRate;
        moreAppButtonHeight = 45 * zoomRate;
        moreAppButtonOffsetX = 85 * zoomRate;
        // Stacking 46 units below the start button's final Y carries over its isRetina4 shift.
        // With a 45-unit height this leaves a 1-unit gap, so at zoomRate 2 without isRetina4 the Y
        // is 422 + 92 = 514.
        moreAppButtonOffsetY = startButtonOffsetY + 46 * zoomRate;

        // 设置颜色和参数
        moreAppButtonColor0 = 0x00000000;
        moreAppButtonStrokeWidth1 = 0.0f * zoomRate;
        moreAppButtonColor1 = 0x00000000;
        moreAppButtonStrokeWidth2 = 0.0f * zoomRate;
        moreAppButtonColor2 = 0x00000000;
        moreAppButtonStrokeWidth3 = 0.0f * zoomRate;
        moreAppButtonColor3 = 0x00000000;
        moreAppButtonRadius = 1.0f * zoomRate;

        // This title is a literal string rather than a string resource, so it is not localized
        // through R.string.
        moreAppButtonTitleLabelString = "More App";
        moreAppButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
        moreAppButtonTitleLabelFontSize = 20.0f * zoomRate;
        moreAppButtonTitleLabelColor0 = 0xffffffff;
        moreAppButtonTitleLabelStroke1Width = 3.5f * zoomRate;
        moreAppButtonTitleLabelColor1 = 0xff000000;
        moreAppButtonTitleLabelStroke2Width = 0.0f;
        moreAppButtonTitleLabelColor2 = 0x00000000;
        moreAppButtonTitleLabelOffsetX = 0.0f * zoomRate;
        moreAppButtonTitleLabelOffsetY = 10.0f * zoomRate;
        moreAppButtonShadowOpacity = 10.0f * zoomRate;
        moreAppButtonShadowOffsetX = 0.0f * zoomRate;
        moreAppButtonShadowOffsetY = 1.0f * zoomRate;
        moreAppButtonShadowColor = 0xff000000;

        FrameLayout.LayoutParams moreAppButtonLayoutParams
                = new FrameLayout.LayoutParams((int) moreAppButtonWidth, (int) moreAppButtonHeight);
        if (!appDelegate.isRetina4) {
            moreAppButton = new CustomButton00(context, zoomRate, moreAppButtonOffsetX, moreAppButtonOffsetY,
                    moreAppButtonWidth, moreAppButtonHeight, this, appDelegate);
            moreAppButtonLayoutParams.leftMargin = (int) (moreAppButtonOffsetX);
            moreAppButtonLayoutParams.topMargin = (int) (moreAppButtonOffsetY);
        } else {
            moreAppButton = new CustomButton00(context, zoomRate, moreAppButtonOffsetX, moreAppButtonOffsetY,
                    moreAppButtonWidth, moreAppButtonHeight, this, appDelegate);
            moreAppButtonLayoutParams.leftMargin = (int) (moreAppButtonOffsetX);
            moreAppButtonLayoutParams.topMargin = (int) (moreAppButtonOffsetY);
        }
        moreAppButtonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        moreAppButton.setTitleLabel(
                moreAppButtonTitleLabelOffsetX, moreAppButtonTitleLabelOffsetY,
                moreAppButtonWidth, moreAppButtonHeight,
                moreAppButtonTitleLabelTypeface, moreAppButtonTitleLabelString, moreAppButtonTitleLabelFontSize,
                moreAppButtonTitleLabelColor0, moreAppButtonTitleLabelStroke1Width, moreAppButtonTitleLabelColor1,
                moreAppButtonTitleLabelStroke2Width, moreAppButtonTitleLabelColor2,
                0.0f,
                0.0f * zoomRate,
                0.0f * zoomRate,
                0x00000000,
                (short) 0xff
        );

        // 更新背景图片
        if (appDelegate.button_0_0_Drawable != null) {
            // The sizes come from the start button's fields. Both buttons are 150 by 45 units, so
            // the images still match this button.
            moreAppButton.setBackNormalImageView(
                    0.0f * zoomRate, 0.0f * zoomRate, startButtonWidth, startButtonHeight,
                    appDelegate.button_0_0_Drawable);
        }
        if (appDelegate.button_0_1_Drawable != null) {
            moreAppButton.setBackClickedImageView(
                    0.0f * zoomRate, 0.0f * zoomRate, startButtonWidth, startButtonHeight,
                    appDelegate.button_0_1_Drawable);
        }
        moreAppButton.setBackgroundColor(0);
        moreAppButton.setVisibility(View.VISIBLE);
        // Tag 2 makes clicked call goToMoreApp.
        moreAppButton.tag = 2;
        addView(moreAppButton, moreAppButtonLayoutParams);

        // 其他按钮
        otherButtonWidth = 55 * zoomRate;
        // A 55-unit square sits near the bottom-left corner at (0.5, 464.5). The margins are
        // truncated, so at zoomRate 1 with isRetina4 the top is 464 px.
        otherButtonHeight = 55 * zoomRate;
        otherButtonRadius = 21 * zoomRate;
        otherButtonOffsetX = 0.5f * zoomRate;
        otherButtonOffsetY = 464.5f * zoomRate;
        if (!appDelegate.isRetina4) {
            // offset44 from the delegate is subtracted twice and is not multiplied by zoomRate
            // here. The start button's shift, by contrast, is 88 * zoomRate.
            otherButtonOffsetY -= (appDelegate.offset44 * 2);
        }

        // 设置颜色和参数
        otherButtonColor0 = 0xff222222;
        otherButtonStrokeWidth1 = 2.0f * zoomRate;
        otherButtonColor1 = 0xffcccccc;
        otherButtonStrokeWidth2 = 3.0f * zoomRate;
        otherButtonColor2 = 0xff9c7abc;
        otherButtonStrokeWidth3 = 2.0f * zoomRate;
        otherButtonColor3 = 0xff000000;
        otherButtonRadius = 21 * zoomRate;
        // Both bitmap dimensions use the width, which is fine because the button is square.
        otherButtonBitmapWidth = otherButtonWidth;
        otherButtonBitmapHeight = otherButtonWidth;
        otherButtonBitmapOffsetX = 00.0f * zoomRate;
        otherButtonBitmapOffsetY = 00.0f * zoomRate;
        otherButtonShadowOpacity = 2.0f * zoomRate;
        otherButtonShadowOffsetX = 0.0f * zoomRate;
        otherButtonShadowOffsetY = 1.0f * zoomRate;
        otherButtonShadowColor = 0x99000000;

        FrameLayout.LayoutParams otherButtonLayoutParams
                = new FrameLayout.LayoutParams((int) otherButtonWidth, (int) otherButtonHeight);
        if (!appDelegate.isRetina4) {
            otherButton = new CustomButton00(context, zoomRate, otherButtonOffsetX, otherButtonOffsetY,
                    otherButtonWidth, otherButtonHeight, this, appDelegate);
            otherButtonLayoutParams.leftMargin = (int) (otherButtonOffsetX);
            otherButtonLayoutParams.topMargin = (int) (otherButtonOffsetY);
        } else {
            otherButton = new CustomButton00(context, zoomRate, otherButtonOffsetX, otherButtonOffsetY,
                    otherButtonWidth, otherButtonHeight, this, appDelegate);
            otherButtonLayoutParams.leftMargin = (int) (otherButtonOffsetX);
            otherButtonLayoutParams.topMargin = (int) (otherButtonOffsetY);
        }
        otherButtonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 更新背景图片
        if (option_button_back_normal_Drawable != null) {
            // This button uses the option_button drawables that refreshBitmap loads into this
            // view, not the delegate's shared button images.
            otherButton.setBackNormalImageView(
                    otherButtonBitmapOffsetX, otherButtonBitmapOffsetY,
                    otherButtonBitmapWidth, otherButtonBitmapHeight,
                    option_button_back_normal_Drawable);
        }
        if (option_button_back_clicked_Drawable != null) {
            otherButton.setBackClickedImageView(
                    otherButtonBitmapOffsetX, otherButtonBitmapOffsetY,
                    otherButtonBitmapWidth, otherButtonBitmapHeight,
                    option_button_back_clicked_Drawable);
        }
        otherButton.setBackgroundColor(0);
        otherButton.setVisibility(View.VISIBLE);
        // Tag 1 makes clicked call goToOther.
        otherButton.tag = 1;
        addView(otherButton, otherButtonLayoutParams);

        // TK按钮
        tkButtonWidth = 48 * zoomRate;
        // The button is 48 units square at x 269, so its right edge is at 317 of the 320 units.
        // Its Y is 467, raised by twice offset44 when isRetina4 is false, as with the other
        // button.
        tkButtonHeight = 48 * zoomRate;
        tkButtonOffsetX = 269 * zoomRate;
        tkButtonOffsetY = 467 * zoomRate;
        if (!appDelegate.isRetina4) {
            tkButtonOffsetY -= (appDelegate.offset44 * 2);
        }
        // The radius is 7 units, overriding the field default of 8.
        tkButtonRadius = 7 * zoomRate;
        tkButtonBitmapWidth = tkButtonWidth;
        tkButtonBitmapHeight = tkButtonHeight;
        tkButtonBitmapOffsetX = 00.0f * zoomRate;
        tkButtonBitmapOffsetY = 00.0f * zoomRate;
        tkButtonShadowOpacity = 2.0f * zoomRate;
        tkButtonShadowOffsetX = 0.0f * zoomRate;
        tkButtonShadowOffsetY = 1.0f * zoomRate;
        tkButtonShadowColor = 0x99000000;

        FrameLayout.LayoutParams tkButtonLayoutParams
                = new FrameLayout.LayoutParams((int) tkButtonWidth, (int) tkButtonHeight);
        if (!appDelegate.isRetina4) {
            tkButton = new CustomButton00(context, zoomRate, tkButtonOffsetX, tkButtonOffsetY,
                    tkButtonWidth, tkButtonHeight, this, appDelegate);
            tkButtonLayoutParams.leftMargin = (int) (tkButtonOffsetX);
            tkButtonLayoutParams.topMargin = (int) (tkButtonOffsetY);
        } else {
            tkButton = new CustomButton00(context, zoomRate, tkButtonOffsetX, tkButtonOffsetY,
                    tkButtonWidth, tkButtonHeight, this, appDelegate);
            tkButtonLayoutParams.leftMargin = (int) (tkButtonOffsetX);
            tkButtonLayoutParams.topMargin = (int) (tkButtonOffsetY);
        }
        tkButtonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 更新背景图片
        if (tkButtonDrawable != null) {
            // The icon goes in through setImageView0, not the normal/clicked backgrounds. It
            // covers the full 48-unit square.
            tkButton.setImageView0(
                    tkButtonBitmapOffsetX, tkButtonBitmapOffsetY,
                    tkButtonBitmapWidth, tkButtonBitmapHeight,
                    tkButtonDrawable);
        }
        // backStrokeView receives only the radius and the shadow values computed above, with every
        // color and stroke width zero. frontStrokeView below takes the same radius with no shadow.
        tkButton.backStrokeView.setBackViewWithRadius(
                0x00000000, 0.0f * zoomRate,
                0x00000000, 0.0f * zoomRate,
                0x00000000, 0.0f * zoomRate,
                0x00000000, tkButtonRadius,
                tkButtonShadowOpacity,
                tkButtonShadowOffsetX,
                tkButtonShadowOffsetY,
                tkButtonShadowColor);
        tkButton.frontStrokeView.setBackViewWithRadius(
                0x4d000000, 0.0f * zoomRate,
                0x00000000, 0.0f * zoomRate,
                0x00000000, 0.0f * zoomRate,
                0x00000000, tkButtonRadius,
                0.0f, 0.0f,
                0.0f, 0x00000000);
        tkButton.setBackgroundColor(0);
        tkButton.setVisibility(View.VISIBLE);
        // Tag 10 makes clicked call goToTK.
        tkButton.tag = 10;
        addView(tkButton, tkButtonLayoutParams);

        // 版权
        copyrightLabelString = "Version " + "1.0.2" + "   " + "©2014 Sample Games Co.";
        copyrightLabelTypeface = appDelegate.typeface_FONTNAME_00;
        copyrightLabelFontSize = 12.0f * zoomRate;
        copyrightLabelColor0 = 0xffffffff;
        copyrightLabelStroke1Width = 2.0f * zoomRate;
        copyrightLabelColor1 = 0xff333333;
        copyrightLabelStroke2Width = 0.0f * zoomRate;
        copyrightLabelColor2 = 0xff000000;
        copyrightLabelOffsetX = 0.0f * zoomRate;
        // The label is anchored to the bottom of the screen. With finalHeight 1136 at zoomRate 2,
        // the offset is 1136 - 24 - 36 = 1076.
        copyrightLabelOffsetY = finalHeight - copyrightLabelFontSize - 18.0f * zoomRate;
        copyrightLabelShadowColor = 0xff000000;
        copyrightLabelShadowOpacity = 2.0f * zoomRate;
        copyrightLabelShadowOffsetX = 0.0f * zoomRate;
        copyrightLabelShadowOffsetY = 2.0f * zoomRate;

        // The label box spans the full 320-unit width and is 40 units tall.
        FrameLayout.LayoutParams copyrightLabelLayoutParams
                = new FrameLayout.LayoutParams((int) (320.0f * zoomRate), (int) (40.0f * zoomRate));
        copyrightLabelLayoutParams.leftMargin = (int) (copyrightLabelOffsetX);
        copyrightLabelLayoutParams.topMargin = (int) (copyrightLabelOffsetY);
        copyrightLabelLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The label is not kept in a field. It is reached only through this layout's children, and
        // removeAllViews in onDestroy detaches it.
        CustomStrokeLabel copyrightLabel = new CustomStrokeLabel(context, zoomRate);
        copyrightLabel.setVisibility(View.VISIBLE);
        addView(copyrightLabel, copyrightLabelLayoutParams);
        copyrightLabel.labelStringAlignment = 0;
        copyrightLabel.typeface = copyrightLabelTypeface;
        copyrightLabel.fontSize = copyrightLabelFontSize;
        copyrightLabel.labelStringOffsetX = 0.0f * zoomRate;
        copyrightLabel.labelStringOffsetY = 0.0f * zoomRate;
        copyrightLabel.labelStringColor0 = copyrightLabelColor0;
        copyrightLabel.labelStringStroke1Width = copyrightLabelStroke1Width;
        copyrightLabel.labelStringStroke1Color = copyrightLabelColor1;
        copyrightLabel.labelStringStroke2Width = copyrightLabelStroke2Width;
        copyrightLabel.labelStringStroke2Color = copyrightLabelColor2;
        copyrightLabel.labelStringShadowOpacity = copyrightLabelShadowOpacity;
        copyrightLabel.labelStringShadowOffsetX = copyrightLabelShadowOffsetX;
        copyrightLabel.labelStringShadowOffsetY = copyrightLabelShadowOffsetY;
        copyrightLabel.labelStringShadowColor = copyrightLabelShadowColor;

        // Every style field is assigned before the text. setLabelString is called last, with alpha
        // set just before it.
        copyrightLabel.changeAlpha(255.0f);
        copyrightLabel.setLabelString(copyrightLabelString);

    }

    // 释放图片
    public void clearBitmap() {
        // Each drawable gets its callback detached and its reference dropped. Bitmaps are not
        // recycled, and image views or buttons that already show these drawables keep them. The
        // null checks make repeated calls harmless.
        if (backGroundDrawable != null) {
            backGroundDrawable.setCallback(null);
            backGroundDrawable = null;
        }
        if (characterDrawable != null) {
            characterDrawable.setCallback(null);
            characterDrawable = null;
        }
        if (logoDrawable != null) {
            logoDrawable.setCallback(null);
            logoDrawable = null;
        }

        // These are the other button's images. They are dropped the same way as the full-screen
        // ones above.
        if (option_button_back_normal_Drawable != null) {
            option_button_back_normal_Drawable.setCallback(null);
            option_button_back_normal_Drawable = null;
        }
        if (option_button_back_clicked_Drawable != null) {
            option_button_back_clicked_Drawable.setCallback(null);
            option_button_back_clicked_Drawable = null;
        }

        if (tkButtonDrawable != null) {
            tkButtonDrawable.setCallback(null);
            tkButtonDrawable = null;
        }

    }

    // 更新图片
    public void refreshBitmap() {
        // 释放原有的图片
        clearBitmap();
        // Decodes the background once bounds-only with opt to learn its width, derives one sample
        // size, then decodes every image with opt2.
        AssetManager asm = appDelegate.getAssets();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and returns
        // no pixels, which makes the size pass cheap.
        opt.inJustDecodeBounds = true;
        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        opt2.inJustDecodeBounds = false;
        // opt2 is shared by every decode below. The sample size chosen from the background's width
        // therefore applies to the character, logo, button and tk images too, so a scale of 2
        // halves the width and height of each.
        opt2.inPreferredConfig = Bitmap.Config.RGB_565;
        opt2.inPurgeable = true;
        opt2.inInputShareable = true;
        // If any asset fails to open, the IOException ends the whole block. Images loaded earlier
        // stay set and later ones stay null, and the constructor's null checks then skip the
        // missing ones.
        try {
            InputStream inputStream = asm.open("png/MainMenu/main_bg.jpg");
            BitmapFactory.decodeStream(new BufferedInputStream(inputStream), null, opt);
            int tmpScale = 1;
            if (appDelegate != null) {
                // tmpScale starts at 1, meaning full size. getBitmapScale compares the
                // background's natural width with finalWidth.
                tmpScale = appDelegate.getBitmapScale(opt.outWidth, finalWidth);
            }
            opt2.inSampleSize = tmpScale;
            // The size pass read the stream, so the file is opened again for the real decode.
            inputStream.close();
            inputStream = asm.open("png/MainMenu/main_bg.jpg");
            backGroundDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
            inputStream.close();
            // The character and each later image get no bounds pass of their own. They reuse the
            // background's sample size.
            inputStream = asm.open("png/MainMenu/main_character.png");
            characterDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
            inputStream.close();
            // equals is called on the result, so getLocaleLanguage must not return null. Locale
            // codes are compared in the "ja-JP" form.
            String languageString = appDelegate.getLocaleLanguage();
            // Every branch opens the same logo asset, so the logo does not vary by language.
            if (languageString.equals("ja-JP")) {
                inputStream = asm.open("png/MainMenu/main_logo_ja.png");
            } else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
                inputStream = asm.open("png/MainMenu/main_logo_ja.png");
            } else if (languageString.equals("zh-CN")) {
                inputStream = asm.open("png/MainMenu/main_logo_ja.png");
            } else {
                inputStream = asm.open("png/MainMenu/main_logo_ja.png");
            }
            logoDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
            inputStream.close();

            inputStream = asm.open("png/Button/option_button_0.png");
            option_button_back_normal_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
            inputStream.close();
            inputStream = asm.open("png/Button/option_button_1.png");
            option_button_back_clicked_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
            inputStream.close();

            // TK按钮图片
            if (languageString.equals("ja-JP")) {
                // Japanese and the three Chinese locales use the ja icon. Any other language falls
                // to the last branch and gets the en icon.
                inputStream = asm.open("png/Icon_tk_ja@2x.png");
            } else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {
                inputStream = asm.open("png/Icon_tk_ja@2x.png");
            } else if (languageString.equals("zh-CN")) {
                inputStream = asm.open("png/Icon_tk_ja@2x.png");
            } else {
                inputStream = asm.open("png/Icon_tk_en@2x.png");
            }
            // The icon is kept only as a field here. The constructor hands it to tkButton
            // afterwards.
            tkButtonDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
            inputStream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Every button added here reports to this method. Routing relies on each tag being unique
     * among the four buttons.
     */
    @Override
    public void clicked(CustomButton00 customButton) {
        // A null button or a tag outside 0, 1, 2 and 10 is ignored, and so is any tap once
        // onDestroy has cleared the controller.
        if (customButton != null) {
            if (customButton.tag == 0) {
                if (mainMenuViewController != null) {
                    mainMenuViewController.goToRanking();
                }
            } else if (customButton.tag == 1) {
                if (mainMenuViewController != null) {
                    mainMenuViewController.goToOther();
                }
            } else if (customButton.tag == 2) {
                if (mainMenuViewController != null) {
                    mainMenuViewController.goToMoreApp();
                }
            } else if (customButton.tag == 10) {
                if (mainMenuViewController != null) {
                    mainMenuViewController.goToTK();
                }
            }
        }
    }

    /**
     * Clears the background image and each button, drops the drawables, detaches the children,
     * then cuts the links to the controller and delegate. Each step is null-checked, so a second
     * call does nothing harmful.
     */
    public void onDestroy() {
        if (backGroundBackImageView != null) {
            backGroundBackImageView.setImageDrawable(null);
            backGroundBackImageView = null;
        }
        if (tkButton != null) {
            tkButton.onDestroy();
            tkButton = null;
        }
        if (otherButton != null) {
            otherButton.onDestroy();
            otherButton = null;
        }
        if (moreAppButton != null) {
            moreAppButton.onDestroy();
            moreAppButton = null;
        }
        if (startButton != null) {
            startButton.onDestroy();
            startButton = null;
        }
        // Runs after the buttons are destroyed, so any buttons that still referenced these
        // drawables have already been torn down.
        clearBitmap();
        removeAllViews();
        // Nulling the controller makes any later clicked call a no-op. refreshBitmap must not run
        // after this line because appDelegate is null.
        mainMenuViewController = null;
        appDelegate = null;
    }

}
