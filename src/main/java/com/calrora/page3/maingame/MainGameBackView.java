/*
 * Builds and runs the in-game screen as a stack of child views in one FrameLayout: play field,
 * time bar, front message overlay, result panel, four buttons, share buttons, an unlock alert and
 * a full-screen fade layer, added in that order so later children draw over earlier ones. Every
 * size is a value on a 320x568 design grid multiplied by zoomRate, and appDelegate.isRetina4
 * chooses vertical offsets for the shorter layout. The controller calls the phase methods
 * (doReady, doStart, doGameStart, doTimeOut, doContinue, gameEnd, doDisplayResult,
 * backToMainMenu), and each one sets which children are visible. gameLoop counts down
 * gameViewUnit.usedTime from wall-clock deltas, and button taps come back through clicked and go
 * to the controller by tag.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.custom.AlertLayoutType0;
import com.calrora.custom.AlertLayoutType0Interface;
import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.FadeFrontView;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the listener for its own CustomButton00 children and for the unlock alert. It holds the
 * layout values and every child view, so the controller only has to call phase methods on it and
 * tick gameLoop and animeLoop.
 */
public class MainGameBackView extends FrameLayout implements CustomButton00Interface, AlertLayoutType0Interface{

    /**
     * Back-reference to the owning controller. gameLoop does nothing unless its nowStatus is 0,
     * and clicked forwards every button action to it. onDestroy sets it to null.
     */
    public MainGameViewController mainGameViewController;
    private AppDelegate appDelegate;

    /**
     * Pixel size of the screen area. finalWidth is used in changeTimeLabelString to right-align
     * the time text.
     */
    public float finalWidth = 0f;
    public float finalHeight = 0f;
    /**
     * Scale from design units to pixels: a 42-unit button at zoomRate 1.5 becomes 63 px wide.
     */
    public float zoomRate = 1f;

    /**
     * -1 until saveScore stores the value returned by saveStageLeaderboardWithScore.
     * doDisplayResult then passes it to the result panel.
     */
    public short newRank = -1;
    /**
     * One-shot flag. saveScore sets it when the score is at least 100 and the play-count update
     * returns true. displayStageTool0GetAlert clears it after showing the alert, so the alert
     * appears at most once per saved result.
     */
    public Boolean unlockStageTool0F = false;

    /**
     * Epoch milliseconds of the previous timer tick. gameLoop subtracts it from the current time
     * to get the elapsed time. doContinue and resetTime set it to "now" so time spent paused or on
     * the ready screen is not charged to the countdown.
     */
    private long preDateTimeLongInt = 0L;

    /**
     * Play field. Holds the stage index, score, usedTime, timeLimit, resultIndex and the game
     * buttons that the phase methods show and hide.
     */
    public GameViewUnit gameViewUnit;
    /**
     * Countdown bar. Hidden except while play is running, and refreshed from usedTime and
     * timeLimit on each tick.
     */
    public TimeDisplayViewUnit timeDisplayViewUnit;
    Typeface titleLabelTypeface;

    /**
     * gameLoop rewrites this with the integer score on each tick. The style values below are
     * replaced with zoom-scaled ones in the constructor.
     */
    String titleLabelString = "";
    private float titleLabelFontSize = 26f;
    private int titleLabelColor0 = Color.WHITE;
    private float titleLabelStroke1Width = 3.5f;
    private int titleLabelColor1 = 0xffbe6405;
    private float titleLabelStroke2Width = 0f;
    private int titleLabelColor2 = Color.TRANSPARENT;
    private float titleLabelOffsetX = 0f;
    private float titleLabelOffsetY = 0f;

    /**
     * changeTimeLabelString reassigns the typeface, size, colours and offset below on every call.
     * Only the string and the computed X offset change between calls.
     */
    Typeface timeLabelTypeface;

    /**
     * Holds the remaining time as two zero-padded fields separated by a space, for example "01
     * 15".
     */
    String timeLabelString = "";
    private float timeLabelFontSize = 26f;
    private int timeLabelColor0 = Color.WHITE;
    private float timeLabelStroke1Width = 3.5f;
    private int timeLabelColor1 = 0xffbe6405;
    private float timeLabelStroke2Width = 0f;
    private int timeLabelColor2 = Color.TRANSPARENT;
    private float timeLabelOffsetX = 0f;
    private float timeLabelOffsetY = 0f;
    private float timeLabelDotOffsetX = 0f;
    private float timeLabelDotOffsetY = 0f;

    /**
     * These defaults are replaced with zoom-scaled values in the constructor before the button is
     * built. Only the size, offset and title-label values below are passed to the CustomButton00.
     */
    public float timeOutButtonWidth = 36f;
    public float timeOutButtonHeight = 36f;
    public float timeOutButtonOffsetX = 5f;
    public float timeOutButtonOffsetY = 10f;
    public int timeOutButtonColor0 = 0xfffc8602;
    public float timeOutButtonStrokeWidth1 = 2f;
    public int timeOutButtonColor1 = 0xe5fffff0;
    public float timeOutButtonStrokeWidth2 = 2f;
    public int timeOutButtonColor2 = 0xff8c644a;
    public float timeOutButtonStrokeWidth3 = 0f;
    public int timeOutButtonColor3 = Color.TRANSPARENT;
    public float timeOutButtonRadius = 14f;
    public String timeOutButtonTitleLabelString = "";
    Typeface timeOutButtonTitleLabelTypeface;
    public float timeOutButtonTitleLabelFontSize = 14f;
    public int timeOutButtonTitleLabelColor0 = Color.WHITE;
    public float timeOutButtonTitleLabelStroke1Width = 1f;
    public int timeOutButtonTitleLabelColor1 = Color.WHITE;
    public float timeOutButtonTitleLabelStroke2Width = 5f;
    public int timeOutButtonTitleLabelColor2 = Color.LTGRAY;
    public float timeOutButtonTitleLabelOffsetX = 0f;
    public float timeOutButtonTitleLabelOffsetY = 0f;
    public float timeOutButtonShadowOpacity = 4f;
    public float timeOutButtonShadowOffsetX = 0f;
    public float timeOutButtonShadowOffsetY = 0f;
    public int timeOutButtonShadowColor = 0x99000000;

    /**
     * Defaults that the constructor replaces. The restart button uses an icon
     * (restart_logo_Drawable) instead of a text title, placed with the bitmap offsets below.
     */
    public float restartButtonWidth = 56f;
    public float restartButtonHeight = 56f;
    public float restartButtonOffsetX = 132f;
    public float restartButtonOffsetY = 0f;
    public int restartButtonColor0 = 0xfffc8602;
    public float restartButtonStrokeWidth1 = 2f;
    public int restartButtonColor1 = 0xe5fffff0;
    public float restartButtonStrokeWidth2 = 2f;
    public int restartButtonColor2 = 0xff8c644a;
    public float restartButtonStrokeWidth3 = 0f;
    public int restartButtonColor3 = Color.TRANSPARENT;
    public float restartButtonRadius = 28f;
    public float restartBitmapButtonWidth = 36f;
    public float restartBitmapButtonHeight = 36f;
    public float restartBitmapButtonOffsetX = 10f;
    public float restartBitmapButtonOffsetY = 10f;
    public float restartButtonShadowOpacity = 4f;
    public float restartButtonShadowOffsetX = 0f;
    public float restartButtonShadowOffsetY = 0f;
    public int restartButtonShadowColor = 0x99000000;

    /**
     * Defaults that the constructor replaces. The back button shows list_logo_Drawable as its
     * icon.
     */
    public float backButtonWidth = 56f;
    public float backButtonHeight = 56f;
    public float backButtonOffsetX = 30f;
    /**
     * Field initializers run in declaration order, so this copies restart's default of 0f. The
     * constructor later places the back button's row from the message strip instead.
     */
    public float backButtonOffsetY = restartButtonOffsetY;
    public int backButtonColor0 = 0xfffc8602;
    public float backButtonStrokeWidth1 = 2f;
    public int backButtonColor1 = 0xe5fffff0;
    public float backButtonStrokeWidth2 = 2f;
    public int backButtonColor2 = 0xff8c644a;
    public float backButtonStrokeWidth3 = 0f;
    public int backButtonColor3 = Color.TRANSPARENT;
    public float backButtonRadius = 28f;
    public float backBitmapButtonWidth = 36f;
    public float backBitmapButtonHeight = 36f;
    public float backBitmapButtonOffsetX = 10f;
    public float backBitmapButtonOffsetY = 10f;
    public float backButtonShadowOpacity = 4f;
    public float backButtonShadowOffsetX = 0f;
    public float backButtonShadowOffsetY = 0f;
    public int backButtonShadowColor = 0x99000000;

    /**
     * Defaults that the constructor replaces. The continue button shows a text title instead of an
     * icon.
     */
    public float continueButtonWidth = 56f;
    public float continueButtonHeight = 56f;
    public float continueButtonOffsetX = 234f;
    public float continueButtonOffsetY = restartButtonOffsetY;
    public int continueButtonColor0 = 0xfffc8602;
    public float continueButtonStrokeWidth1 = 2f;
    public int continueButtonColor1 = 0xe5fffff0;
    public float continueButtonStrokeWidth2 = 2f;
    public int continueButtonColor2 = 0xff8c644a;
    public float continueButtonStrokeWidth3 = 0f;
    public int continueButtonColor3 = Color.TRANSPARENT;
    public float continueButtonRadius = 28f;
    public String continueButtonTitleLabelString = "";
    public float continueButtonTitleLabelFontSize = 40f;
    public int continueButtonTitleLabelColor0 = Color.WHITE;
    Typeface continueButtonTitleLabelTypeface;
    public float continueButtonTitleLabelStroke1Width = 1f;
    public int continueButtonTitleLabelColor1 = Color.WHITE;
    public float continueButtonTitleLabelStroke2Width = 6f;
    public int continueButtonTitleLabelColor2 = Color.BLACK;
    public float continueButtonTitleLabelOffsetX = 0f;
    public float continueButtonTitleLabelOffsetY = 0f;
    public float continueButtonShadowOpacity = 4f;
    public float continueButtonShadowOffsetX = 0f;
    public float continueButtonShadowOffsetY = 0f;
    public int continueButtonShadowColor = 0x99000000;

    public float nextButtonWidth = 56f;
    public float nextButtonHeight = 56f;
    public float nextButtonOffsetX = 234f;
    public float nextButtonOffsetY = restartButtonOffsetY;
    public int nextButtonColor0 = 0xfffc8602;
    public float nextButtonStrokeWidth1 = 2f;
    public int nextButtonColor1 = 0xe5fffff0;
    public float nextButtonStrokeWidth2 = 2f;
    public int nextButtonColor2 = 0xff8c644a;
    public float nextButtonStrokeWidth3 = 0f;
    public int nextButtonColor3 = Color.TRANSPARENT;
    public float nextButtonRadius = 28f;
    public String nextButtonTitleLabelString = "";
    public float nextButtonTitleLabelFontSize = 40f;
    public int nextButtonTitleLabelColor0 = Color.WHITE;
    Typeface nextButtonTitleLabelTypeface;
    public float nextButtonTitleLabelStroke1Width = 1f;
    public int nextButtonTitleLabelColor1 = Color.WHITE;
    public float nextButtonTitleLabelStroke2Width = 6f;
    public int nextButtonTitleLabelColor2 = Color.BLACK;
    public float nextButtonTitleLabelOffsetX = 0f;
    public float nextButtonTitleLabelOffsetY = 0f;
    public float nextButtonShadowOpacity = 4f;
    public float nextButtonShadowOffsetX = 0f;
    public float nextButtonShadowOffsetY = 0f;
    public int nextButtonShadowColor = 0x99000000;

    /**
     * The constructor recomputes this geometry for the two layouts and hands it to
     * FrontMessageLayout. The label values that follow style the message text.
     */
    private float frontMessageBackViewWidth = 320f; //メッセージの背景の幅
    private float frontMessageBackViewHeight = 80;
    private float frontMessageBackViewOffsetX = 0f;
    private float frontMessageBackViewOffsetY = 224f;
    /**
     * Full-screen overlay that shows the centred message strip. changeFrontMessageLabelString sets
     * its text and makes it visible.
     */
    public FrontMessageLayout frontMessageLayout;
    String frontMessageLabelString = "";
    Typeface frontMessageLabelTypeface;
    private float frontMessageLabelFontSize = 48f;
    private int frontMessageLabelColor0 = Color.WHITE;
    private float frontMessageLabelStroke1Width = 5f;
    private int frontMessageLabelColor1 = Color.BLACK;
    private float frontMessageLabelStroke2Width = 10f;
    private int frontMessageLabelColor2 = Color.TRANSPARENT;
    private float frontMessageLabelOffsetX = 0f;
    private float frontMessageLabelOffsetY = 0f;

    /**
     * Result panel. doDisplayResult fills it, and its backView rectangle is the area cropped for
     * shared screenshots.
     */
    public GameResultViewUnit gameResultViewUnit;
    /**
     * Share buttons. shareButtonsViewUnit receives their selected index.
     */
    private ShareButtonsViewUnit shareButtonsViewUnit;

    /**
     * Alert shown when a stage item is unlocked. hiddenAllAlert resets it at the start of every
     * phase method.
     */
    private AlertLayoutType0 stageToolGetAlertLayout;

    /**
     * The four buttons are told apart only by their tag field (100 to 103), which clicked
     * dispatches on.
     */
    private CustomButton00 timeOutButton = null;
    private CustomButton00 backButton;
    private CustomButton00 restartButton;
    private CustomButton00 continueButton;

    /**
     * Item image for the unlock alert, decoded from assets per stage. It is released by
     * clearStageToolGetAlertDrawable before each reload and in onDestroy.
     */
    public Drawable stageToolGetAlertDrawable = null;

    /**
     * Icons for the back and restart buttons. refreshDrawable loads them before the buttons are
     * built, because the constructor attaches an icon only when it is non-null.
     */
    public Drawable list_logo_Drawable = null;
    public Drawable restart_logo_Drawable = null;

    /**
     * Black layer added last so it covers every other child. An alpha of 255 hides the screen and
     * 0 reveals it.
     */
    public FadeFrontView fadeFrontView;

    /**
     * Builds every child once, in drawing order, with all of them hidden except the play field and
     * the transparent fade layer. Later visibility changes come only from the phase methods.
     */
    public MainGameBackView(Context _context, float _finalwidth, float _finalheight, float _zoomrate, MainGameViewController _mainGameViewController, AppDelegate _appDelegate) {
        super(_context);

        //自身
        this.setClipChildren(false);

        // These references must be set before refreshDrawable, which reads appDelegate to open the
        // assets.
        this.appDelegate = _appDelegate;
        this.mainGameViewController = _mainGameViewController;
        this.finalWidth = _finalwidth;
        this.finalHeight = _finalheight;
        this.zoomRate = _zoomrate;
        this.newRank = -1;
        this.unlockStageTool0F = false;
        this.preDateTimeLongInt = 0L;
        // Must run before the back and restart buttons are set up; otherwise their icons would
        // still be null and would be skipped.
        this.refreshDrawable();

        //ゲーム中の背景
        FrameLayout.LayoutParams gameViewUnitLayoutParams = new FrameLayout.LayoutParams((int)(320.0 * this.zoomRate), (int)(568.0 * this.zoomRate));
        // The shorter layout passes the play field a Y offset of -(112-24) = -88 design units
        // (-176 px at zoomRate 2). The layout margins are 0 in both branches, so the shift comes
        // only from the offset argument.
        if(this.appDelegate.isRetina4==false){
            this.gameViewUnit = new GameViewUnit(_context, this.finalWidth, this.finalHeight, this.zoomRate, 0f, (0f-(112f-24f)), 320f, 568f, this, this.appDelegate);
            gameViewUnitLayoutParams.leftMargin = (int)((0f) * this.zoomRate);
            gameViewUnitLayoutParams.topMargin = (int)((0f) * this.zoomRate);
        }else{
            this.gameViewUnit = new GameViewUnit(_context, finalWidth, finalHeight, zoomRate, 0f, 0f, 320f, 568f, this, appDelegate);
            gameViewUnitLayoutParams.leftMargin = (int)((0f) * zoomRate);
            gameViewUnitLayoutParams.topMargin = (int)((0f) * zoomRate);
        }
        // Added first, so every later child draws above the play field.
        this.gameViewUnit.setBackgroundColor(Color.TRANSPARENT);
        this.gameViewUnit.setVisibility(View.VISIBLE);
        gameViewUnitLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(this.gameViewUnit, gameViewUnitLayoutParams);

        //時間の表示
        FrameLayout.LayoutParams timeDisplayViewUnitLayoutParams = new FrameLayout.LayoutParams((int)(210.0 * this.zoomRate), (int)(10.0 * this.zoomRate));
        // Both branches pass the same values: a 210x10 design-unit bar at (55, 10).
        if(this.appDelegate.isRetina4==false){
            this.timeDisplayViewUnit = new TimeDisplayViewUnit(_context, this.finalWidth, this.finalHeight, this.zoomRate, this.zoomRate * 55f, this.zoomRate * 10f, this.zoomRate * 210f, this.zoomRate * 10f, this, this.appDelegate);
            timeDisplayViewUnitLayoutParams.leftMargin = (int)((55f) * this.zoomRate);
            timeDisplayViewUnitLayoutParams.topMargin = (int)((10f) * this.zoomRate);
        }else{
            this.timeDisplayViewUnit = new TimeDisplayViewUnit(_context, this.finalWidth, this.finalHeight, this.zoomRate, this.zoomRate * 55f, this.zoomRate * 10f, this.zoomRate * 210f, this.zoomRate * 10f, this, this.appDelegate);
            timeDisplayViewUnitLayoutParams.leftMargin = (int)((55f) * this.zoomRate);
            timeDisplayViewUnitLayoutParams.topMargin = (int)((10f) * this.zoomRate);
        }
        this.timeDisplayViewUnit.setBackgroundColor(Color.TRANSPARENT);
        // Stays hidden until doGameStart or doContinue shows it.
        this.timeDisplayViewUnit.setVisibility(View.GONE);
        timeDisplayViewUnitLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(this.timeDisplayViewUnit, timeDisplayViewUnitLayoutParams);

        //タイトル
        this.titleLabelString = "";
        // Title style. The Y offset raises the baseline by 18% of the font size so the text sits
        // at 36 units.
        this.titleLabelTypeface = this.appDelegate.typeface_FONTNAME_00;
        this.titleLabelFontSize = 26f * this.zoomRate;
        this.titleLabelColor0 = Color.WHITE;
        this.titleLabelStroke1Width = 3.5f * this.zoomRate;
        this.titleLabelColor1 = 0xffbe6405;
        this.titleLabelStroke2Width = 0f * this.zoomRate;
        this.titleLabelColor2 = Color.TRANSPARENT;
        this.titleLabelOffsetX = 0f;
        // At zoomRate 2: 36*2 - 52*0.18 = 72 - 9.36 = 62.64 px. The shorter layout then subtracts
        // 12 px, giving 50.64.
        this.titleLabelOffsetY = 36f * this.zoomRate - (this.titleLabelFontSize * 0.18f);
        if(this.appDelegate.isRetina4==false){
            this.titleLabelOffsetY -= (6f * this.zoomRate);
        }

        // The message strip starts 163 units down in the shorter layout and 229 in the taller one,
        // and is 320x70 units. The back-button row below is placed from its bottom edge.
        this.frontMessageBackViewOffsetX = 0f * this.zoomRate;
        if(this.appDelegate.isRetina4==false){
            this.frontMessageBackViewOffsetY = 163f * this.zoomRate;
        }else{
            this.frontMessageBackViewOffsetY = 229f * this.zoomRate;
        }
        this.frontMessageBackViewWidth = 320f * this.zoomRate;
        this.frontMessageBackViewHeight = 70f * this.zoomRate;
        this.frontMessageLabelOffsetX = 0f * this.zoomRate;
        this.frontMessageLabelOffsetY = 12f * this.zoomRate;
        this.frontMessageLabelString = "";
        frontMessageLabelTypeface = this.appDelegate.typeface_FONTNAME_00;
        frontMessageLabelFontSize = 38f * this.zoomRate;
        frontMessageLabelColor0 = 0xfffffa00;
        frontMessageLabelStroke1Width = 4f * this.zoomRate;
        frontMessageLabelColor1 = Color.BLACK;
        frontMessageLabelStroke2Width = 8f * this.zoomRate;
        frontMessageLabelColor2 = Color.LTGRAY;
        // The layout itself covers the whole 320x568 screen with a translucent background. The
        // strip is drawn inside it at the offsets passed here.
        this.frontMessageLayout = new FrontMessageLayout(_context, this.zoomRate, this.frontMessageBackViewOffsetX, this.frontMessageBackViewOffsetY, this.frontMessageBackViewWidth, this.frontMessageBackViewHeight, this.appDelegate);
        FrameLayout.LayoutParams frontMessageLayoutParams = new FrameLayout.LayoutParams((int)(320f * this.zoomRate), (int)(568f * this.zoomRate));
        frontMessageLayoutParams.leftMargin = (int)((0f) * this.zoomRate);
        frontMessageLayoutParams.topMargin = (int)((0f) * this.zoomRate);
        frontMessageLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.frontMessageLayout.setBackgroundColor(0x26000000);
        this.frontMessageLayout.setVisibility(View.GONE);
        // Tag 0 identifies this overlay. The phase methods show and hide it independently of the
        // alert.
        this.frontMessageLayout.tag = 0;
        this.addView(this.frontMessageLayout, frontMessageLayoutParams);

        // Starts with an empty label. changeFrontMessageLabelString later swaps in the localized
        // text.
        this.frontMessageLayout.setTitleLabel(this.frontMessageLabelOffsetX, this.frontMessageLabelOffsetY, this.frontMessageBackViewWidth, this.frontMessageBackViewHeight, this.frontMessageLabelTypeface, this.frontMessageLabelString, this.frontMessageLabelFontSize, this.frontMessageLabelColor0, this.frontMessageLabelStroke1Width, this.frontMessageLabelColor1, this.frontMessageLabelStroke2Width, this.frontMessageLabelColor2, 0f, 0f * this.zoomRate, 0f * this.zoomRate, 0, (short)255);

        //ゲーム終了時のリザルトの背景
        FrameLayout.LayoutParams gameResultViewUnitLayoutParams = new FrameLayout.LayoutParams((int)(320.0 * this.zoomRate), (int)(568.0 * this.zoomRate));
        // The result panel is 320x280 units, with its top at 24 units in the shorter layout and 90
        // in the taller one. The share crop rectangle is derived from this panel's backView
        // values.
        if(this.appDelegate.isRetina4==false){
            this.gameResultViewUnit = new GameResultViewUnit(_context, this.finalWidth, this.finalHeight, this.zoomRate, this.zoomRate * 0f, this.zoomRate * 24f, this.zoomRate * 320f, this.zoomRate * 280f, this, this.appDelegate);
            gameResultViewUnitLayoutParams.leftMargin = (int)((0f) * this.zoomRate);
            gameResultViewUnitLayoutParams.topMargin = (int)((0f) * this.zoomRate);
        }else{
            this.gameResultViewUnit = new GameResultViewUnit(_context, this.finalWidth, this.finalHeight, this.zoomRate, this.zoomRate * 0f, this.zoomRate * 90f, this.zoomRate * 320f, this.zoomRate * 280f, this, this.appDelegate);
            gameResultViewUnitLayoutParams.leftMargin = (int)((0f) * this.zoomRate);
            gameResultViewUnitLayoutParams.topMargin = (int)((0f) * this.zoomRate);
        }
        // Semi-transparent dark backing so the play field behind the results stays faintly
        // visible.
        this.gameResultViewUnit.setBackgroundColor(0x66000000);
        this.gameResultViewUnit.setVisibility(View.GONE);
        gameResultViewUnitLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(this.gameResultViewUnit, gameResultViewUnitLayoutParams);

        //タイムアウト(一時停止)ボタン
        this.timeOutButtonWidth = 42f * this.zoomRate;
        // 42-unit pause button at offset (-3, -3), so it sits slightly past the top-left corner.
        // setClipChildren(false) above lets children draw beyond their own bounds.
        this.timeOutButtonHeight = 42f * this.zoomRate;
        this.timeOutButtonOffsetX = (0f - 3f) * this.zoomRate;
        this.timeOutButtonOffsetY = (0f - 3f) * this.zoomRate;
        this.timeOutButtonColor0 = 0xff9c7abc;
        this.timeOutButtonStrokeWidth1 = 2f * this.zoomRate;
        this.timeOutButtonColor1 = 0xff000000;
        this.timeOutButtonStrokeWidth2 = 2f * this.zoomRate;
        this.timeOutButtonColor2 = 0xffcccccc;
        this.timeOutButtonStrokeWidth3 = 0f * this.zoomRate;
        this.timeOutButtonColor3 = Color.TRANSPARENT;
        this.timeOutButtonRadius = 18f * this.zoomRate;
        this.timeOutButtonTitleLabelString = "l l";
        this.timeOutButtonTitleLabelTypeface = this.appDelegate.typeface_FONTNAME_00;
        this.timeOutButtonTitleLabelFontSize = 12f * this.zoomRate;
        this.timeOutButtonTitleLabelColor0 = Color.WHITE;
        this.timeOutButtonTitleLabelStroke1Width = 1f * this.zoomRate;
        this.timeOutButtonTitleLabelColor1 = Color.WHITE;
        this.timeOutButtonTitleLabelStroke2Width = 5f * this.zoomRate;
        this.timeOutButtonTitleLabelColor2 = Color.BLACK;
        this.timeOutButtonTitleLabelOffsetX = 1.5f * this.zoomRate;
        this.timeOutButtonTitleLabelOffsetY = 13.5f * this.zoomRate;
        this.timeOutButtonShadowOpacity = 2f * this.zoomRate;
        this.timeOutButtonShadowOffsetX = 0f * this.zoomRate;
        this.timeOutButtonShadowOffsetY = 1f * this.zoomRate;
        this.timeOutButtonShadowColor = 0x99000000;

        // The float sizes and offsets are truncated to int. At zoomRate 1.5, 42*1.5 = 63 and
        // -3*1.5 = -4.5, which becomes -4.
        FrameLayout.LayoutParams timeOutButtonLayoutParams = new FrameLayout.LayoutParams((int)this.timeOutButtonWidth, (int)this.timeOutButtonHeight);
        if(this.appDelegate.isRetina4==false){
            this.timeOutButton = new CustomButton00(_context, this.zoomRate, this.timeOutButtonOffsetX, this.timeOutButtonOffsetY, this.timeOutButtonWidth, this.timeOutButtonHeight, this, this.appDelegate);
            timeOutButtonLayoutParams.leftMargin = (int)(this.timeOutButtonOffsetX);
            timeOutButtonLayoutParams.topMargin = (int)(this.timeOutButtonOffsetY);
        }else{
            this.timeOutButton = new CustomButton00(_context, this.zoomRate, this.timeOutButtonOffsetX, this.timeOutButtonOffsetY, this.timeOutButtonWidth, this.timeOutButtonHeight, this, this.appDelegate);
            timeOutButtonLayoutParams.leftMargin = (int)(this.timeOutButtonOffsetX);
            timeOutButtonLayoutParams.topMargin = (int)(this.timeOutButtonOffsetY);
        }
        timeOutButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The title text is drawn by CustomButton00 from these values. The trailing arguments pass
        // zero offsets and full alpha (255).
        this.timeOutButton.setTitleLabel(this.timeOutButtonTitleLabelOffsetX, this.timeOutButtonTitleLabelOffsetY, this.timeOutButtonWidth, this.timeOutButtonHeight, this.timeOutButtonTitleLabelTypeface, this.timeOutButtonTitleLabelString, this.timeOutButtonTitleLabelFontSize, this.timeOutButtonTitleLabelColor0, this.timeOutButtonTitleLabelStroke1Width, this.timeOutButtonTitleLabelColor1, this.timeOutButtonTitleLabelStroke2Width, this.timeOutButtonTitleLabelColor2, 0f, 0f * this.zoomRate, 0f * this.zoomRate, 0, (short)255);
        // Normal and pressed background images are attached only if appDelegate has them loaded.
        // Without them the button keeps its transparent background.
        if(this.appDelegate.maru_0_0_Drawable!=null){
            this.timeOutButton.setBackNormalImageView(0f * zoomRate, 0f * zoomRate, this.timeOutButtonWidth, this.timeOutButtonHeight, this.appDelegate.maru_0_0_Drawable);
        }
        if(this.appDelegate.maru_0_1_Drawable!=null){
            this.timeOutButton.setBackClickedImageView(0f * zoomRate, 0f * zoomRate, this.timeOutButtonWidth, this.timeOutButtonHeight, this.appDelegate.maru_0_1_Drawable);
        }
        this.timeOutButton.setBackgroundColor(Color.TRANSPARENT);
        this.timeOutButton.setVisibility(View.GONE);
        // clicked forwards tag 100 to the controller's doTimeOut. The tags 100 to 103 must stay
        // unique and match the branches in clicked.
        this.timeOutButton.tag = 100;
        this.addView(this.timeOutButton, timeOutButtonLayoutParams);

        //バック
        this.backButtonWidth = 72f * this.zoomRate;
        // 72-unit buttons sit in one row. The row's Y is the bottom of the message strip plus 64
        // units: 229+70+64 = 363 in the taller layout and 163+70+64 = 297 in the shorter one at
        // zoomRate 1.
        this.backButtonHeight = 72f * this.zoomRate;
        this.backButtonOffsetX = 42f * this.zoomRate;
        this.backButtonOffsetY = (this.frontMessageBackViewOffsetY + this.frontMessageBackViewHeight) + 64f * this.zoomRate;
        this.backButtonColor0 = 0xff9c7abc;
        this.backButtonStrokeWidth1 = 2f * this.zoomRate;
        this.backButtonColor1 = 0xff000000;
        this.backButtonStrokeWidth2 = 2f * this.zoomRate;
        this.backButtonColor2 = 0xffcccccc;
        this.backButtonStrokeWidth3 = 0f * this.zoomRate;
        this.backButtonColor3 = Color.TRANSPARENT;
        this.backButtonRadius = 28f * this.zoomRate;
        this.backBitmapButtonWidth = 36f * this.zoomRate;
        this.backBitmapButtonHeight = 36f * this.zoomRate;
        this.backBitmapButtonOffsetX = 19f * this.zoomRate;
        this.backBitmapButtonOffsetY = 18f * this.zoomRate;
        this.backButtonShadowOpacity = 2f * this.zoomRate;
        this.backButtonShadowOffsetX = 0f * this.zoomRate;
        this.backButtonShadowOffsetY = 1f * this.zoomRate;
        this.backButtonShadowColor = 0x99000000;

        FrameLayout.LayoutParams backButtonLayoutParams = new FrameLayout.LayoutParams((int)this.backButtonWidth, (int)this.backButtonHeight);
        if(this.appDelegate.isRetina4==false){
            this.backButton = new CustomButton00(_context, this.zoomRate, this.backButtonOffsetX, this.backButtonOffsetY, this.backButtonWidth, this.backButtonHeight, this, this.appDelegate);
            backButtonLayoutParams.leftMargin = (int)(this.backButtonOffsetX);
            backButtonLayoutParams.topMargin = (int)(this.backButtonOffsetY);
        }else{
            this.backButton = new CustomButton00(_context, this.zoomRate, this.backButtonOffsetX, this.backButtonOffsetY, this.backButtonWidth, this.backButtonHeight, this, this.appDelegate);
            backButtonLayoutParams.leftMargin = (int)(this.backButtonOffsetX);
            backButtonLayoutParams.topMargin = (int)(this.backButtonOffsetY);
        }
        backButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The icon is drawn at (19, 18) inside the 72-unit button. If list_logo.png failed to
        // load, the button shows only its background.
        if(this.list_logo_Drawable!=null){
            this.backButton.setImageView0(this.backBitmapButtonOffsetX, this.backBitmapButtonOffsetY, this.backBitmapButtonWidth, this.backBitmapButtonHeight, this.list_logo_Drawable);
        }
        if(this.appDelegate.maru_1_0_Drawable!=null){
            this.backButton.setBackNormalImageView(0f * zoomRate, 0f * zoomRate, this.backButtonWidth, this.backButtonHeight, this.appDelegate.maru_1_0_Drawable);
        }
        if(this.appDelegate.maru_1_1_Drawable!=null){
            this.backButton.setBackClickedImageView(0f * zoomRate, 0f * zoomRate, this.backButtonWidth, this.backButtonHeight, this.appDelegate.maru_1_1_Drawable);
        }
        this.backButton.setBackgroundColor(Color.TRANSPARENT);
        this.backButton.setVisibility(View.GONE);
        // Tag 101 makes clicked call backToMainMenuFromMainGame.
        this.backButton.tag = 101;
        this.addView(this.backButton, backButtonLayoutParams);

        //リスタートボタン
        this.restartButtonWidth = 72f * this.zoomRate;
        this.restartButtonHeight = 72f * this.zoomRate;
        // X positions 42, 124 and 206 with 72-unit widths leave a 10-unit gap between neighbours.
        // This row is placed at the same Y as the back button.
        this.restartButtonOffsetX = 124f * this.zoomRate;
        this.restartButtonOffsetY = this.backButtonOffsetY;
        this.restartButtonColor0 = 0xff9c7abc;
        this.restartButtonStrokeWidth1 = 2f * this.zoomRate;
        this.restartButtonColor1 = 0xff000000;
        this.restartButtonStrokeWidth2 = 2f * this.zoomRate;
        this.restartButtonColor2 = 0xffcccccc;
        this.restartButtonStrokeWidth3 = 0f * this.zoomRate;
        this.restartButtonColor3 = Color.TRANSPARENT;
        this.restartButtonRadius = 28f * this.zoomRate;
        this.restartBitmapButtonWidth = 36f * this.zoomRate;
        this.restartBitmapButtonHeight = 36f * this.zoomRate;
        this.restartBitmapButtonOffsetX = 19f * this.zoomRate;
        this.restartBitmapButtonOffsetY = 18f * this.zoomRate;
        this.restartButtonShadowOpacity = 2f * this.zoomRate;
        this.restartButtonShadowOffsetX = 0f * this.zoomRate;
        this.restartButtonShadowOffsetY = 1f * this.zoomRate;
        this.restartButtonShadowColor = 0x99000000;

        FrameLayout.LayoutParams restartButtonLayoutParams = new FrameLayout.LayoutParams((int)this.restartButtonWidth, (int)this.restartButtonHeight);
        if(this.appDelegate.isRetina4==false){
            this.restartButton = new CustomButton00(_context, this.zoomRate, this.restartButtonOffsetX, this.restartButtonOffsetY, this.restartButtonWidth, this.restartButtonHeight, this, this.appDelegate);
            restartButtonLayoutParams.leftMargin = (int)(this.restartButtonOffsetX);
            restartButtonLayoutParams.topMargin = (int)(this.restartButtonOffsetY);
        }else{
            this.restartButton = new CustomButton00(_context, this.zoomRate, this.restartButtonOffsetX, this.restartButtonOffsetY, this.restartButtonWidth, this.restartButtonHeight, this, this.appDelegate);
            restartButtonLayoutParams.leftMargin = (int)(this.restartButtonOffsetX);
            restartButtonLayoutParams.topMargin = (int)(this.restartButtonOffsetY);
        }
        restartButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if(this.restart_logo_Drawable!=null){
            this.restartButton.setImageView0(this.restartBitmapButtonOffsetX, this.restartBitmapButtonOffsetY, this.restartBitmapButtonWidth, this.restartBitmapButtonHeight, this.restart_logo_Drawable);
        }
        if(this.appDelegate.maru_1_0_Drawable!=null){
            this.restartButton.setBackNormalImageView(0f * zoomRate, 0f * zoomRate, this.restartButtonWidth, this.restartButtonHeight, this.appDelegate.maru_1_0_Drawable);
        }
        if(this.appDelegate.maru_1_1_Drawable!=null){
            this.restartButton.setBackClickedImageView(0f * zoomRate, 0f * zoomRate, this.restartButtonWidth, this.restartButtonHeight, this.appDelegate.maru_1_1_Drawable);
        }
        this.restartButton.setBackgroundColor(Color.TRANSPARENT);
        this.restartButton.setVisibility(View.GONE);
        // Tag 102 makes clicked call doRestart.
        this.restartButton.tag = 102;
        this.addView(this.restartButton, restartButtonLayoutParams);

        //コンティニューボタン
        this.continueButtonWidth = 72f * this.zoomRate;
        this.continueButtonHeight = 72f * this.zoomRate;
        // Third button in the row, 206 + 72 = 278 units, ending 42 units from the right edge so
        // the row is centred on 320.
        this.continueButtonOffsetX = 206f * this.zoomRate;
        this.continueButtonOffsetY = this.backButtonOffsetY;
        this.continueButtonColor0 = 0xff9c7abc;
        this.continueButtonStrokeWidth1 = 2f * this.zoomRate;
        this.continueButtonColor1 = 0xff000000;
        this.continueButtonStrokeWidth2 = 2f * this.zoomRate;
        this.continueButtonColor2 = 0xffcccccc;
        this.continueButtonStrokeWidth3 = 0f * this.zoomRate;
        this.continueButtonColor3 = Color.TRANSPARENT;
        this.continueButtonRadius = 28f * this.zoomRate;
        // The continue button uses this one-character text title instead of an image. The offsets
        // at 4.5 and 11 units position it inside the 72-unit face.
        this.continueButtonTitleLabelString = ">";
        this.continueButtonTitleLabelTypeface = this.appDelegate.typeface_FONTNAME_00;
        this.continueButtonTitleLabelFontSize = 40f * this.zoomRate;
        this.continueButtonTitleLabelColor0 = Color.WHITE;
        this.continueButtonTitleLabelStroke1Width = 1f * this.zoomRate;
        this.continueButtonTitleLabelColor1 = Color.WHITE;
        this.continueButtonTitleLabelStroke2Width = 6f * this.zoomRate;
        this.continueButtonTitleLabelColor2 = Color.BLACK;
        this.continueButtonTitleLabelOffsetX = 4.5f * this.zoomRate;
        this.continueButtonTitleLabelOffsetY = 11f * this.zoomRate;
        this.continueButtonShadowOpacity = 2f * this.zoomRate;
        this.continueButtonShadowOffsetX = 0f * this.zoomRate;
        this.continueButtonShadowOffsetY = 1f * this.zoomRate;
        this.continueButtonShadowColor = 0x99000000;

        FrameLayout.LayoutParams continueButtonLayoutParams = new FrameLayout.LayoutParams((int)this.continueButtonWidth, (int)this.continueButtonHeight);
        if(this.appDelegate.isRetina4==false){
            this.continueButton = new CustomButton00(_context, this.zoomRate, this.continueButtonOffsetX, this.continueButtonOffsetY, this.continueButtonWidth, this.continueButtonHeight, this, this.appDelegate);
            continueButtonLayoutParams.leftMargin = (int)(this.continueButtonOffsetX);
            continueButtonLayoutParams.topMargin = (int)(this.continueButtonOffsetY);
        }else{
            this.continueButton = new CustomButton00(_context, this.zoomRate, this.continueButtonOffsetX, this.continueButtonOffsetY, this.continueButtonWidth, this.continueButtonHeight, this, this.appDelegate);
            continueButtonLayoutParams.leftMargin = (int)(this.continueButtonOffsetX);
            continueButtonLayoutParams.topMargin = (int)(this.continueButtonOffsetY);
        }
        continueButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.continueButton.setTitleLabel(this.continueButtonTitleLabelOffsetX, this.continueButtonTitleLabelOffsetY, this.continueButtonWidth, this.continueButtonHeight, this.continueButtonTitleLabelTypeface, this.continueButtonTitleLabelString, this.continueButtonTitleLabelFontSize, this.continueButtonTitleLabelColor0, this.continueButtonTitleLabelStroke1Width, this.continueButtonTitleLabelColor1, this.continueButtonTitleLabelStroke2Width, this.continueButtonTitleLabelColor2, 0f, 0f * this.zoomRate, 0f * this.zoomRate, 0, (short)255);
        if(this.appDelegate.maru_1_0_Drawable!=null){
            this.continueButton.setBackNormalImageView(0f * zoomRate, 0f * zoomRate, this.continueButtonWidth, this.continueButtonHeight, this.appDelegate.maru_1_0_Drawable);
        }
        if(this.appDelegate.maru_1_1_Drawable!=null){
            this.continueButton.setBackClickedImageView(0f * zoomRate, 0f * zoomRate, this.continueButtonWidth, this.continueButtonHeight, this.appDelegate.maru_1_1_Drawable);
        }
        this.continueButton.setBackgroundColor(Color.TRANSPARENT);
        this.continueButton.setVisibility(View.GONE);
        // Tag 103 makes clicked call the controller's doContinue.
        this.continueButton.tag = 103;
        this.addView(this.continueButton, continueButtonLayoutParams);

        //シェアボタンズ
        FrameLayout.LayoutParams shareButtonsViewUnitLayoutParams = new FrameLayout.LayoutParams((int)(320f * this.zoomRate), (int)(50f * this.zoomRate));
        // The share strip is 320x50 units, with its top at 374 units in the shorter layout and 440
        // in the taller one. The child receives these offsets unscaled, while the layout margins
        // use the zoom-scaled values.
        if(this.appDelegate.isRetina4==false){
            this.shareButtonsViewUnit = new ShareButtonsViewUnit(_context, this.finalWidth, this.finalHeight, this.zoomRate, 0f, 374f, 320f, 50f, this, this.appDelegate);
            shareButtonsViewUnitLayoutParams.leftMargin = (int)((0f) * this.zoomRate);
            shareButtonsViewUnitLayoutParams.topMargin = (int)((374f) * this.zoomRate);
        }else{
            this.shareButtonsViewUnit = new ShareButtonsViewUnit(_context, this.finalWidth, this.finalHeight, this.zoomRate, 0f, 440f, 320f, 50f, this, this.appDelegate);
            shareButtonsViewUnitLayoutParams.leftMargin = (int)((0f) * this.zoomRate);
            shareButtonsViewUnitLayoutParams.topMargin = (int)((440f) * this.zoomRate);
        }
        shareButtonsViewUnitLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.shareButtonsViewUnit.setBackgroundColor(Color.TRANSPARENT);
        this.shareButtonsViewUnit.setVisibility(View.GONE);
        this.addView(this.shareButtonsViewUnit, shareButtonsViewUnitLayoutParams);

        //ステージアイテム取得アラート
        FrameLayout.LayoutParams stageToolGetAlertLayoutParams = new FrameLayout.LayoutParams((int)(320.0*this.zoomRate), (int)(568.0*this.zoomRate));
        // The alert panel is 320x220 units. Its top is 568-330-108 = 130 units in the shorter
        // layout and 174 in the taller one. The alert view itself is full-screen, so its dark
        // background covers everything underneath.
        if(this.appDelegate.isRetina4==false){
            this.stageToolGetAlertLayout = new AlertLayoutType0(_context, this.finalWidth, this.finalHeight, this.zoomRate, this.zoomRate * 0f, this.zoomRate * (568f-330f-108f), this.zoomRate * 320f, this.zoomRate * 220f, this.appDelegate);
            stageToolGetAlertLayoutParams.leftMargin = (int)((0f) * zoomRate);
            stageToolGetAlertLayoutParams.topMargin = (int)((0f) * zoomRate);
        }else{
            this.stageToolGetAlertLayout = new AlertLayoutType0(_context, this.finalWidth, this.finalHeight, this.zoomRate, this.zoomRate * 0f, this.zoomRate * 174f, this.zoomRate * 320f, this.zoomRate * 220f, this.appDelegate);
            stageToolGetAlertLayoutParams.leftMargin = (int)((0f) * zoomRate);
            stageToolGetAlertLayoutParams.topMargin = (int)((0f) * zoomRate);
        }
        // Semi-transparent dark backing behind the panel.
        this.stageToolGetAlertLayout.setBackgroundColor(0x88000000);
        this.stageToolGetAlertLayout.setVisibility(View.GONE);
        stageToolGetAlertLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(this.stageToolGetAlertLayout, stageToolGetAlertLayoutParams);
        // Alert button taps arrive at clickedButtonAtIndex with the tag and subTag set in
        // displayStageToolGetAlertWithStageIndex.
        this.stageToolGetAlertLayout.delegate = this;
        if(this.appDelegate.ranking_list_back_1_Drawable!=null){
            this.stageToolGetAlertLayout.setBackImageView(0f * zoomRate, 0f * zoomRate, 320f * zoomRate, 220f*zoomRate, this.appDelegate.ranking_list_back_1_Drawable);
        }
        // Button images are applied only when both the normal and the pressed drawable exist.
        if(this.appDelegate.alert_button_0_0_Drawable!=null && this.appDelegate.alert_button_0_1_Drawable!=null){
            this.stageToolGetAlertLayout.setButtonImage(this.appDelegate.alert_button_0_0_Drawable, this.appDelegate.alert_button_0_1_Drawable);
        }
        // Initial content-label placement. displayStageToolGetAlertWithStageIndex moves the labels
        // down and changes the line spacing each time it shows the alert.
        this.stageToolGetAlertLayout.setContentLabelPosition(0f * zoomRate, 47f * zoomRate, 320f * zoomRate, 20f * zoomRate, 20f * zoomRate);
        this.stageToolGetAlertLayout.setContentLabel(Typeface.DEFAULT_BOLD, 14f * zoomRate, Color.WHITE, 3f * zoomRate, Color.BLACK, 0f * zoomRate, Color.TRANSPARENT, 0f, 0f * zoomRate, 0f * zoomRate, 0, (short)255);

        //フェードインアウト
        this.fadeFrontView = new FadeFrontView(_context, 320f * zoomRate, 568f * zoomRate);
        // Added last so it lies above every other child, including the alert.
        FrameLayout.LayoutParams fadeFrontViewLayoutParams = new FrameLayout.LayoutParams((int)(320f * this.zoomRate), (int)(568f * this.zoomRate));
        fadeFrontViewLayoutParams.leftMargin = (int)((0f) * this.zoomRate);
        fadeFrontViewLayoutParams.topMargin = (int)((0f) * this.zoomRate);
        // Black fade colour with alpha 0, so the layer starts fully transparent.
        this.fadeFrontView.red = 0;
        this.fadeFrontView.green = 0;
        this.fadeFrontView.blue = 0;
        this.fadeFrontView.changeAlpha(0);
        fadeFrontViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(this.fadeFrontView, fadeFrontViewLayoutParams);
    }

    /**
     * Prepares for a new round of the given stage. It turns the full-screen ad flag off,
     * decrements the ad counter only while it is above 1, hides the alert, and resets the play
     * field to the stage.
     */
    public void refresh(short _stageIndex){
        if(this.appDelegate!=null){
            this.appDelegate.changefullAdViewDisplayF(false);
            // Passes -1 only while the counter exceeds 1, so a count of 1 or less is left
            // unchanged here.
            if(this.appDelegate.fullAdViewDisplayCount>1){
                this.appDelegate.changeFullAdViewDisplayCount((short)-1);
            }
        }
        this.hiddenAllAlert();
        if(this.gameViewUnit!=null){
            this.gameViewUnit.resetWithStageIndex(_stageIndex);
        }
    }

    /**
     * Resumes play after a pause. It removes the fade, re-arms the tick timestamp, shows the pause
     * button, time bar and game buttons, hides the result, share and message views, and resumes
     * BGM.
     */
    public void doContinue(){
        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(0);
        Date nowDate = new Date();
        // Without this, the first gameLoop after resuming would charge the whole pause time, which
        // gameLoop caps at 1000 ms.
        this.preDateTimeLongInt = nowDate.getTime();

        this.timeOutButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
        this.restartButton.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        this.shareButtonsViewUnit.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.VISIBLE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.VISIBLE);
        this.gameResultViewUnit.setVisibility(View.GONE);
        this.shareButtonsViewUnit.setVisibility(View.GONE);
        this.frontMessageLayout.setVisibility(View.GONE);

        if(this.appDelegate!=null){
            this.appDelegate.doBGMContinue();
        }
    }

    /**
     * Restarts the countdown for the current stage. Stages 0 to 3 get 60, 30, 40 and 45 seconds,
     * and any other index gets 10 seconds. usedTime holds the time left and counts down from
     * timeLimit; for stage 2 it starts at 40000 and the label reads "00 40".
     */
    public void resetTime(){
        Date nowDate = new Date();
        this.preDateTimeLongInt = nowDate.getTime();
        this.gameViewUnit.timeLimit = 10000L;
        if(this.gameViewUnit.stageIndex==0){
            this.gameViewUnit.timeLimit = 60000L;
        }else if(this.gameViewUnit.stageIndex==1){
            this.gameViewUnit.timeLimit = 30000L;
        }else if(this.gameViewUnit.stageIndex==2){
            this.gameViewUnit.timeLimit = 40000L;
        }else if(this.gameViewUnit.stageIndex==3){
            this.gameViewUnit.timeLimit = 45000L;
        }
        this.gameViewUnit.usedTime = this.gameViewUnit.timeLimit;
        // The bar is refreshed while hidden, so it already shows a full bar when doGameStart makes
        // it visible.
        this.timeDisplayViewUnit.setVisibility(View.GONE);
        if(this.timeDisplayViewUnit!=null){
            this.timeDisplayViewUnit.setTimeWithUsedTime(this.gameViewUnit.usedTime, this.gameViewUnit.timeLimit);
        }
        // Rebuilds the text and its right-aligned X offset from the fresh usedTime.
        this.changeTimeLabelString();
    }

    /**
     * Ready phase: covers the screen with the fade layer at alpha 255, resets the timer, hides
     * every control, and restarts BGM with track 1. Unlike doStart, it leaves the front message as
     * it was.
     */
    public void doReady(){
        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(255);
        this.resetTime();
        this.timeOutButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.restartButton.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.GONE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.GONE);
        this.gameResultViewUnit.setVisibility(View.GONE);
        this.shareButtonsViewUnit.setVisibility(View.GONE);

        // The music is stopped first so the ready track starts from the beginning.
        if(this.appDelegate!=null){
            this.appDelegate.doBGMStop();
            this.appDelegate.doBGMPlay(1);
        }
    }

    /**
     * Clears the fade and hides every control and overlay, including the front message, leaving
     * only the bare play field.
     */
    public void doStart(){
        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(0);
        this.timeOutButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.restartButton.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.GONE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.GONE);
        this.gameResultViewUnit.setVisibility(View.GONE);
        this.shareButtonsViewUnit.setVisibility(View.GONE);
        this.frontMessageLayout.setVisibility(View.GONE);
    }

    /**
     * Same as doStart except that the front message keeps its current visibility.
     */
    public void doFadeInToGame(){
        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(0);
        this.timeOutButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.restartButton.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.GONE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.GONE);
        this.gameResultViewUnit.setVisibility(View.GONE);
        this.shareButtonsViewUnit.setVisibility(View.GONE);
    }

    /**
     * Starts play: resets the timer and timestamp, shows the pause button and time bar, starts the
     * play field, then shows its game buttons.
     */
    public void doGameStart(){
        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(0);
        // resetTime comes before gameStart so the first tick measures from this moment against a
        // full timeLimit.
        this.resetTime();
        this.timeOutButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
        this.restartButton.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.VISIBLE);
        if(this.gameViewUnit!=null) {
            this.gameViewUnit.gameStart();
        }
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.VISIBLE);
        this.gameResultViewUnit.setVisibility(View.GONE);
        this.shareButtonsViewUnit.setVisibility(View.GONE);
    }

    /**
     * Plays sound 5 and asks the play field to open its door, but only while the play field
     * exists.
     */
    public void openDoor(){
        if(this.gameViewUnit!=null) {
            this.appDelegate.doSoundPoolPlay(5);
            this.gameViewUnit.openDoor();
        }
    }

    /**
     * Pause phase: shows the back, restart and continue buttons and the localized TimeOut message,
     * hides the play controls, and pauses BGM. It then calls gameLoop once, which only does
     * anything if the controller's nowStatus is still 0.
     */
    public void doTimeOut(){
        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(0);
        this.timeOutButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.restartButton.setVisibility(View.VISIBLE);
        this.continueButton.setVisibility(View.VISIBLE);

        this.timeDisplayViewUnit.setVisibility(View.GONE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.GONE);

        this.gameResultViewUnit.setVisibility(View.GONE);
        this.shareButtonsViewUnit.setVisibility(View.GONE);
        // Sets the message text and makes the overlay visible in one step.
        this.changeFrontMessageLabelString(this.appDelegate.getResources().getString(R.string.TimeOut));
        if(this.appDelegate!=null){
            this.appDelegate.doBGMPause();
        }
        this.gameLoop();
    }

    /**
     * Persists the round's results through appDelegate. If the preferences handle is missing, it
     * is created with the name "default" in private mode. It saves high score, leaderboard entry,
     * best combo, hit count and level for the current stage, then decides whether to unlock the
     * stage item.
     */
    public void saveScore(){
        if(appDelegate != null){
            // Created lazily so the save calls below always find a preferences handle.
            if(appDelegate.defaultSharedPreferences==null){
                appDelegate.defaultSharedPreferences = appDelegate.getSharedPreferences("default", Context.MODE_PRIVATE);
            }
            if(appDelegate.defaultSharedPreferences!=null) {
                this.appDelegate.saveStageHighScoreWithScore(this.gameViewUnit.score, this.gameViewUnit.stageIndex);
                // Keeps the returned value for doDisplayResult. The score is truncated to int for
                // the leaderboard, while the high-score call receives the float.
                this.newRank = this.appDelegate.saveStageLeaderboardWithScore((int)this.gameViewUnit.score, this.gameViewUnit.stageIndex);
                this.appDelegate.saveStageHighComboWithCombo(this.gameViewUnit.comboViewUnit.high_combo, this.gameViewUnit.stageIndex);
                this.appDelegate.saveStageHighHitCountWithHitCount(this.gameViewUnit.hit_count, this.gameViewUnit.stageIndex);
                this.appDelegate.saveStageHakaLevelWithHakaLevel(this.gameViewUnit.comboViewUnit.haka_level, this.gameViewUnit.stageIndex);

                //ステージアイテムのアンロック
                this.unlockStageTool0F = false;
                // Rounds below 100 points never count as plays and never unlock the item. For
                // example, a score of 99.9 skips addStagePlayTimesWithStageIndex entirely.
                if(this.gameViewUnit.score>=100f) {
                    boolean countUpF = this.appDelegate.addStagePlayTimesWithStageIndex(this.gameViewUnit.stageIndex);
                    if(countUpF){
                        this.unlockStageTool0F = true;
                    }
                }
            }
        }
    }

    /**
     * Finishes a round: applies score multipliers, saves, hides the play controls, ends the play
     * field, shows the result message with a sound, stops BGM, and arms the full-screen ad
     * counter.
     */
    public void gameEnd(){
        if(this.gameViewUnit!=null){
            if(this.gameViewUnit.gameButtonsViewUnit!=null){
                // A bonus rate below 1 is ignored, so it can only raise the score. For example,
                // 200 points with a rate of 1.2 become 240.
                float bonusScoreRate = this.gameViewUnit.gameButtonsViewUnit.getBonusScoreRate();
                if(bonusScoreRate>=1f){
                    this.gameViewUnit.score = this.gameViewUnit.score * bonusScoreRate;
                }
            }
            // Every outcome other than resultIndex 1 multiplies the score by 1.5, so the 240 above
            // becomes 360.
            if(this.gameViewUnit.resultIndex!=1){
                this.gameViewUnit.score = this.gameViewUnit.score * 1.5f;
            }
        }

        // Saving happens after both multipliers, so stored stats, the result panel and share texts
        // all use the boosted score.
        this.saveScore();

        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(0);
        this.timeOutButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.restartButton.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.GONE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.GONE);
        if(this.gameViewUnit!=null){
            this.gameViewUnit.gameEnd();
        }
        this.gameResultViewUnit.setVisibility(View.GONE);
        this.shareButtonsViewUnit.setVisibility(View.GONE);
        // resultIndex 1 shows the Escape_ message with sound 6. Any other result shows TimesUp_
        // with sound 5.
        if(this.gameViewUnit.resultIndex==1){
            this.changeFrontMessageLabelString(this.appDelegate.getResources().getString(R.string.Escape_));
            this.appDelegate.doSoundPoolPlay(6);
        }else{
            this.changeFrontMessageLabelString(this.appDelegate.getResources().getString(R.string.TimesUp_));
            this.appDelegate.doSoundPoolPlay(5);
        }
        if(this.appDelegate!=null){
            this.appDelegate.doBGMStop();
        }

        // Turns the full-screen ad flag on and passes -2 to the ad counter. refresh later passes
        // -1 while the counter is above 1.
        if(this.appDelegate!=null){
            this.appDelegate.changefullAdViewDisplayF(true);
            this.appDelegate.changeFullAdViewDisplayCount((short) -2);
        }


    }

    /**
     * Result phase: shows the back and restart buttons, fills and shows the result panel, opens
     * the share buttons, and hides the message. If saveScore armed the unlock flag, it schedules
     * the unlock alert one second later.
     */
    public void doDisplayResult(){
        this.hiddenAllAlert();
        this.fadeFrontView.changeAlpha(0);
        this.timeOutButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.restartButton.setVisibility(View.VISIBLE);
        this.continueButton.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.GONE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.GONE);

        // The score is truncated to int for display. newRank comes from the preceding saveScore
        // call, or is -1 if that call did not save.
        this.gameResultViewUnit.setWithStageIndex(this.gameViewUnit.stageIndex, (int)this.gameViewUnit.score, this.gameViewUnit.comboViewUnit.high_combo, newRank, this.gameViewUnit.hit_count);
        this.gameResultViewUnit.setVisibility(View.VISIBLE);
        // open() is used instead of setVisibility, so any appearance handling is left to the share
        // unit.
        this.shareButtonsViewUnit.open();
        this.frontMessageLayout.setVisibility(View.GONE);

        // The no-argument Handler posts to the calling thread's Looper, so the alert is shown on
        // the same (UI) thread after 1000 ms.
        if(this.unlockStageTool0F==true){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy may have set gameViewUnit to null during the delay, so the
                    // runnable checks it before showing the alert.
                    if(gameViewUnit!=null){
                        displayStageTool0GetAlert(gameViewUnit.stageIndex, (short)0);
                    }
                }

            }, 1000);
        }
    }

    /**
     * Covers the screen with the fade layer and hides every control before the controller leaves
     * the game. The result panel is left as it was.
     */
    public void backToMainMenu() {
        this.hiddenAllAlert();
        // Alpha 255 makes the black layer opaque, hiding the game while the screen changes.
        this.fadeFrontView.changeAlpha(255);
        this.timeOutButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.restartButton.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.GONE);

        this.shareButtonsViewUnit.setVisibility(View.GONE);

        this.timeDisplayViewUnit.setVisibility(View.GONE);
        this.gameViewUnit.gameButtonsViewUnit.setVisibility(View.GONE);
    }

    /**
     * Converts milliseconds to seconds, clamping negatives to zero: 12345 gives 12.345 and -50
     * gives 0.
     */
    public float getUsedTimeFloat(long _usedTimeLongInt){
        float usedTimeFloat = ((float)_usedTimeLongInt) / 1000f;
        if(usedTimeFloat<0f){
            usedTimeFloat = 0f;
        }
        return usedTimeFloat;
    }

    /**
     * Formats the remaining time as minutes and seconds, each padded to two digits, with a space
     * between them. It then measures the text with the time font to right-align it 5 units from
     * the screen edge.
     */
    public void changeTimeLabelString(){
        this.timeLabelString = "";
        float usedTimeFloat = this.getUsedTimeFloat(this.gameViewUnit.usedTime);
        // Seconds are truncated before splitting: 75500 ms becomes 75 s, which is 1 minute ("01 ")
        // and 15 seconds, giving "01 15". A count of 100 or more minutes gets three digits.
        int usedTimeMinInt = ((int)usedTimeFloat) / 60;
        if(usedTimeMinInt<10){
            this.timeLabelString += "0";
        }
        this.timeLabelString += (usedTimeMinInt + " ");
        int usedTimeSecInt = ((int)usedTimeFloat) % 60;
        if(usedTimeSecInt<10){
            this.timeLabelString += "0";
        }
        this.timeLabelString += usedTimeSecInt;

        // The style is reapplied on every call, so measureText below always uses the current font
        // and zoom.
        this.timeLabelTypeface = this.appDelegate.typeface_FONTNAME_00;
        this.timeLabelFontSize = 26f * this.zoomRate;
        this.timeLabelColor0 = Color.WHITE;
        this.timeLabelStroke1Width = 3.5f * this.zoomRate;
        this.timeLabelColor1 = Color.BLACK;
        this.timeLabelStroke2Width = 0f * this.zoomRate;
        this.timeLabelColor2 = Color.TRANSPARENT;
        float timeLabelWidth = 0f;
        Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        newPaint.setTypeface(this.timeLabelTypeface);
        newPaint.setTextSize(this.timeLabelFontSize);
        timeLabelWidth = newPaint.measureText(this.timeLabelString);
        // For example, with finalWidth 640, text width 60 and zoomRate 2, the offset is 640 - 60 -
        // 10 = 570 px.
        this.timeLabelOffsetX = (this.finalWidth - timeLabelWidth) - 5f * this.zoomRate;
    }

    /**
     * Replaces the overlay's text and shows it. Callers hide it again through the phase methods.
     */
    public void changeFrontMessageLabelString(String _frontMessageLabelString){
        this.frontMessageLayout.titleLabel.setLabelString(_frontMessageLabelString);
        this.frontMessageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards the animation tick to the play field, but only while the delegate, controller and
     * play field all exist. This includes paused states, unlike gameLoop.
     */
    public void animeLoop(){
        if(this.appDelegate!=null && this.mainGameViewController!=null && this.gameViewUnit!=null){
            this.gameViewUnit.animeLoop();
        }
    }

    /**
     * One timer tick, run only while the controller's nowStatus is 0. It subtracts the clamped
     * elapsed time from usedTime, refreshes the label, advances the play field, ends the game when
     * time runs out, and updates the score title and time bar.
     */
    public void gameLoop(){
        if(this.appDelegate!=null && this.mainGameViewController!=null && this.mainGameViewController.nowStatus==0) {
            Date nowDate = new Date();
            long nowDateTimeLongInt = nowDate.getTime();
            // If the clock goes backwards the delta becomes 10 ms, and gaps over one second are
            // capped at 1000 ms. For example, ticks at 5000 and 5016 subtract 16 ms, while a
            // 3-second stall subtracts only 1000.
            long subDateTimeLongInt = nowDateTimeLongInt - this.preDateTimeLongInt;
            if (subDateTimeLongInt < 0L) {
                subDateTimeLongInt = 10L;
            } else if (subDateTimeLongInt > 1000L) {
                subDateTimeLongInt = 1000L;
            }
            // Stored before any early work so the next tick measures from this one.
            this.preDateTimeLongInt = nowDateTimeLongInt;
            // usedTime may drop below zero here. The check further down clamps it to 0.
            this.gameViewUnit.usedTime -= subDateTimeLongInt;
            this.changeTimeLabelString();

            if (this.gameViewUnit != null) {
                this.gameViewUnit.gameLoop(subDateTimeLongInt);
            }
            // Checked after the play field's tick so the final slice of time is still processed.
            // The game-end call happens inside this tick, and the title and bar are still
            // refreshed afterward.
            if (this.gameViewUnit.usedTime <= 0L) {
                this.gameViewUnit.usedTime = 0L;
                this.mainGameViewController.gameEnd();
            }

            // The title shows the score truncated to an integer.
            this.titleLabelString = "" + ((int) this.gameViewUnit.score);

            if (this.timeDisplayViewUnit != null) {
                this.timeDisplayViewUnit.setTimeWithUsedTime(this.gameViewUnit.usedTime, this.gameViewUnit.timeLimit);
            }
        }
    }

    /**
     * Detaches the drawable's callback before dropping it, so it no longer refers back to the view
     * that drew it.
     */
    public void clearStageToolGetAlertDrawable(){
        if(this.stageToolGetAlertDrawable!=null){
            this.stageToolGetAlertDrawable.setCallback(null);
            this.stageToolGetAlertDrawable = null;
        }
    }

    /**
     * Loads the item image for a stage from assets/png/StageTool, for example
     * "stage_tool_0_0_0.png" for stage 0. Any IOException is swallowed, which leaves the drawable
     * null.
     */
    public void changeStageToolGetAlertDrawable(short _stageIndex){
        this.clearStageToolGetAlertDrawable();
        AssetManager asm = this.appDelegate.getAssets();
        int scale = 1;
        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        opt2.inJustDecodeBounds = false;
        opt2.inSampleSize = scale;
        // RGB_565 has no alpha channel, and an inSampleSize of 1 decodes at full resolution.
        opt2.inPreferredConfig = Bitmap.Config.RGB_565;
        opt2.inPurgeable = true;  // 参照されないメモリは破棄する
        opt2.inInputShareable = true; // 参照されていないものでもファイル読んでいる可能性を残す
        try {
            // The stream is closed only on success. An open or read failure jumps straight to the
            // empty catch.
            InputStream inputStream = asm.open("png/StageTool/" + "stage_tool_" + _stageIndex + "_0_0.png");
            this.stageToolGetAlertDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
            inputStream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Releases both button icons the same way clearStageToolGetAlertDrawable releases the alert
     * image.
     */
    public void clearDrawable(){
        if(this.list_logo_Drawable!=null){
            this.list_logo_Drawable.setCallback(null);
            this.list_logo_Drawable = null;
        }
        if(this.restart_logo_Drawable!=null){
            this.restart_logo_Drawable.setCallback(null);
            this.restart_logo_Drawable = null;
        }
    }

    /**
     * Reloads the back and restart icons from assets/png/Button with the same decode options as
     * the alert image. Nothing is loaded if appDelegate is null.
     */
    public void refreshDrawable(){
        this.clearDrawable();
        if(this.appDelegate!=null) {
            AssetManager asm = this.appDelegate.getAssets();
            int scale = 1;
            BitmapFactory.Options opt2 = new BitmapFactory.Options();
            opt2.inJustDecodeBounds = false;
            opt2.inSampleSize = scale;
            opt2.inPreferredConfig = Bitmap.Config.RGB_565;
            opt2.inPurgeable = true;  // 参照されないメモリは破棄する
            opt2.inInputShareable = true; // 参照されていないものでもファイル読んでいる可能性を残す

            // Each file has its own try block, so a missing list_logo.png still lets
            // restart_logo.png load.
            try {
                InputStream inputStream = asm.open("png/Button/" + "list_logo.png");
                this.list_logo_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
                inputStream.close();
            } catch (IOException e) {
            }

            try {
                InputStream inputStream = asm.open("png/Button/" + "restart_logo.png");
                this.restart_logo_Drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public void gameButtonsViewClicked(short _buttonIndex){
    }

    /**
     * Shows the unlock alert only while the flag set by saveScore is on, then clears the flag so a
     * second call does nothing.
     */
    public void displayStageTool0GetAlert(short _stageIndex, short _toolIndex){
        if(this.unlockStageTool0F==true) {
            this.displayStageToolGetAlertWithStageIndex(_stageIndex, _toolIndex);
            this.unlockStageTool0F = false;
        }
    }

    public void displayStageToolGetAlertWithStageIndex(short _stageIndex, short _toolIndex) {
        if (this.stageToolGetAlertLayout != null) {
            this.stageToolGetAlertLayout.reset();
            String titleLabelString = "";
            String contentLabelString0 = "";
            String contentLabelString1 = "";
            String contentLabelString2 = "";
            String contentLabelString3 = "";
            String contentLabelString4 = "";
            String languageString = this.appDelegate.getLocaleLanguage();
            // Extra drop for the content lines. Together with the base offset it puts them at
            // (47+43) = 90 units, or 180 px at zoomRate 2.
            float contentLabelLanguageOffsetY = (10f + 33f) * this.zoomRate;
            String toolNameString = "";
            // Stages other than 0 leave the name empty, so the message shows empty quotes.
            if(_stageIndex==0){
                toolNameString = this.appDelegate.getResources().getString(R.string.Yakiniku);
            }
            String stageToolDateString = "";
            // The stored date must be in "yyyy/MM/dd HH:mm:ss" format. An empty or unparsable
            // value leaves stageToolDateString empty, while the rest of the alert still shows.
            String stageToolOriginDateString = this.appDelegate.getStageToolDateWithStageIndex(_stageIndex, _toolIndex);
            if(stageToolOriginDateString.length()>0){
                Date stageToolOriginDate = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try {
                    stageToolOriginDate = sdf.parse(stageToolOriginDateString);
                } catch (ParseException e) {
                }
                // Japanese and Traditional Chinese share one pattern, Simplified Chinese uses its
                // own hour character, and every other language falls back to "yyyy/MM/dd HH:mm".
                // All of these drop the seconds.
                if(stageToolOriginDate!=null){
                    if(languageString.equals("ja-JP")){
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    }else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){//台灣 香港
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    }else if(languageString.equals("zh-CN")){ //中国(簡体字)
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    }else{
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    }
                }
            }
            // The language tag must match exactly, for example "ja-JP"; any other value, including
            // other Chinese regions, uses the English text.
            if (languageString.equals("ja-JP")) {
                titleLabelString = "ロック解除";
                contentLabelString0 = "";
                contentLabelString1 = ("『" + toolNameString + "』のロックを解除します!");
                contentLabelString2 = "";
                contentLabelString3 = ("（" + stageToolDateString + " まで）");
                contentLabelString4 = "";
            } else if (languageString.equals("zh-TW") || languageString.equals("zh-HK")) {//台灣 香港
                titleLabelString = "開放誘餌";
                contentLabelString0 = "";
                contentLabelString1 = ("開啓了『" + toolNameString + "』!");
                contentLabelString2 = "";
                contentLabelString3 = ("（期限至 " + stageToolDateString + "）");
                contentLabelString4 = "";
            } else if (languageString.equals("zh-CN")) {//中国(簡体字)
                titleLabelString = "開放誘餌";
                contentLabelString0 = "";
                contentLabelString1 = ("开啓了『" + toolNameString + "』!");
                contentLabelString2 = "";
                contentLabelString3 = ("（期限至 " + stageToolDateString + "）");
                contentLabelString4 = "";
            } else {
                titleLabelString = "Unlockd";
                contentLabelString0 = "";
                contentLabelString1 = ("\"" + toolNameString + "\" is unlocked.");
                contentLabelString2 = "";
                contentLabelString3 = ("（Until " + stageToolDateString + "）");
                contentLabelString4 = "";
            }

            this.stageToolGetAlertLayout.setTitleLabel(0f * this.zoomRate, (10f + 2f) * this.zoomRate, 320f * this.zoomRate, 40f * this.zoomRate, this.appDelegate.typeface_FONTNAME_00, titleLabelString, 26f * this.zoomRate, Color.WHITE, 4f * this.zoomRate, Color.BLACK, 0f * this.zoomRate, Color.TRANSPARENT, 0f * this.zoomRate, 0f * this.zoomRate, 0f * this.zoomRate, 0, 255);
            this.stageToolGetAlertLayout.setContentLabelPosition(0f * this.zoomRate, 47f * this.zoomRate + contentLabelLanguageOffsetY, 320f * this.zoomRate, 20f * this.zoomRate, 18f * this.zoomRate);
            this.stageToolGetAlertLayout.setContentLabelString(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4);
            // Configures the alert with type 1 and a single button labelled from the OK_ resource.
            // The remaining arguments style that button's text.
            this.stageToolGetAlertLayout.setType((short) 1, 0f * this.zoomRate, 11f * this.zoomRate, "", this.appDelegate.getResources().getString(R.string.OK_), this.appDelegate.typeface_FONTNAME_00, 20f * this.zoomRate, Color.WHITE, 3.5f * this.zoomRate, Color.BLACK, 0f * this.zoomRate, 0, 0, 0f * this.zoomRate, 0, 0f * this.zoomRate, 0, 0f * this.zoomRate, 0, 0f * this.zoomRate, 2, 2, true);

            // Reloaded on every show because the image depends on the stage. It must come before
            // setSmallImageView, which receives the field's current value.
            this.changeStageToolGetAlertDrawable(_stageIndex);
            this.stageToolGetAlertLayout.setSmallImageView(135f * this.zoomRate, 55f * this.zoomRate, 50f * this.zoomRate, 50f * this.zoomRate, stageToolGetAlertDrawable);

            // Tag 10 and subTag -1 are what clickedButtonAtIndex receives when the alert's button
            // is pressed.
            this.stageToolGetAlertLayout.tag = 10;
            this.stageToolGetAlertLayout.subTag = -1;
            // pop() presents the configured alert. reset() in hiddenAllAlert is what dismisses it.
            this.stageToolGetAlertLayout.pop();
            this.appDelegate.doSoundPoolPlay(4);
        }
    }

    /**
     * Every phase method calls this first, so a phase change always dismisses the unlock alert.
     */
    public void hiddenAllAlert(){
        this.stageToolGetAlertLayout.reset();
    }

    @Override
    public void clickedButtonAtIndex(short _tag, short _subtag, short _buttonIndex){
    }

    /**
     * Routes a share-strip tap by index: 0 shares an image with text, 1 shares text only, 2 sends
     * mail with a screenshot. Each plays sound 1 first, and any other index is ignored.
     */
    public void shareButtonsViewUnit(short _selectedButtonIndex){
        if(appDelegate!=null) {
            if (_selectedButtonIndex == (short) 0) {
                this.appDelegate.doSoundPoolPlay(1);
                this.shareToFacebook();
            } else if (_selectedButtonIndex == (short) 1) {
                this.appDelegate.doSoundPoolPlay(1);
                this.shareToLine();
            } else if (_selectedButtonIndex == (short) 2) {
                this.appDelegate.doSoundPoolPlay(1);
                this.shareToMail();
            }
        }
    }

    /**
     * With an internet connection, it builds the share text and a crop rectangle inset 10 units
     * horizontally and 5 vertically from the result panel, then hands both to readyDoShareImage
     * with type 1. Without a connection it shows the no-internet dialog.
     */
    public void shareToFacebook(){
        if(appDelegate!=null) {
            if (this.appDelegate.checkInterNet() == true) {
                String shareString = this.getShareString();
                if (this.appDelegate.isRetina4 == false) {
                    // For a panel at (0, 24) sized 320x280 at zoomRate 1, the crop is (10, 29)
                    // sized 300x270.
                    float getScreenShotOffsetX = this.gameResultViewUnit.backViewOffsetX + 10f * this.zoomRate;
                    float getScreenShotOffsetY = this.gameResultViewUnit.backViewOffsetY + 5f * this.zoomRate;
                    float getScreenShotWidth = this.gameResultViewUnit.backViewWidth - 20f * this.zoomRate;
                    float getScreenShotHeight = this.gameResultViewUnit.backViewHeight - 10f * this.zoomRate;
                    this.appDelegate.readyDoShareImage((short) 1, shareString, getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
                } else {
                    float getScreenShotOffsetX = this.gameResultViewUnit.backViewOffsetX + 10f * this.zoomRate;
                    float getScreenShotOffsetY = this.gameResultViewUnit.backViewOffsetY + 5f * this.zoomRate;
                    float getScreenShotWidth = this.gameResultViewUnit.backViewWidth - 20f * this.zoomRate;
                    float getScreenShotHeight = this.gameResultViewUnit.backViewHeight - 10f * this.zoomRate;
                    this.appDelegate.readyDoShareImage((short) 1, shareString, getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
                }
            } else {
                this.appDelegate.showNoInternetAlertDialog();
            }
        }
    }

    /**
     * Sends only the share text, with no screenshot and no connectivity check here.
     */
    public void shareToLine(){
        if(appDelegate!=null) {
            String sendText = this.getShareString();
            this.appDelegate.shareToLineWithText(sendText);
        }
    }

    /**
     * Mail is sent only if the screenshot was captured and written to disk first, because
     * sendPhotoMail attaches that file.
     */
    public void shareToMail(){
        Boolean successF = this.getScreenShot();
        if(successF==true){
            this.sendPhotoMail();
        }
    }

    /**
     * Attaches the PNG written by getScreenShot, so the directory and file name must stay
     * identical in both methods. The subject comes from getEmailTitleString and the body from
     * getShareString.
     */
    public void sendPhotoMail(){
        String intentTitle = this.appDelegate.getResources().getString(R.string.TsuchinokoNattou);
        String emailTitleString = this.getEmailTitleString();
        String emailBodyString = this.getShareString();
        // Builds the app's private files directory from the package name rather than asking the
        // Context for it.
        String filePath = "/data/data/" + this.appDelegate.getPackageName() + "/files";
        String fileName = "character_pic.png";
        File file = new File(filePath + File.separator + fileName);
        this.appDelegate.shareMailWithUriImage(intentTitle, emailTitleString, emailBodyString, Uri.fromFile(file));
    }

    /**
     * Builds the localized mail subject: app title, then in parentheses the player name and the
     * score truncated to int. In the fallback language, player X with 360.7 points gives "(X's
     * Score: 360pt)".
     */
    public String getEmailTitleString(){
        String emailTitleString = "";
        String languageString = this.appDelegate.getLocaleLanguage();
        if(languageString.equals("ja-JP")){
            emailTitleString += (this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + "(" + this.appDelegate.getPlayerName() + "の得点：" + ((int)this.gameViewUnit.score) + "点" + ")");
        }else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){//台灣 香港
            emailTitleString += (this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + "(" + this.appDelegate.getPlayerName() + "的得分：" + ((int)this.gameViewUnit.score) + "分" + ")");
        }else if(languageString.equals("zh-CN")){//中国(簡体字)
            emailTitleString += (this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + "(" + this.appDelegate.getPlayerName() + "的得分：" + ((int)this.gameViewUnit.score) + "分" + ")");
        }else{
            emailTitleString += (this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + "(" + this.appDelegate.getPlayerName() + "'s Score: " + ((int)this.gameViewUnit.score) + "pt" + ")");
        }
        return emailTitleString;
    }

    /**
     * Builds the localized share body: a name line, a score line with the score truncated to int,
     * then a fixed block with the app title and download text. The three Chinese and Japanese
     * variants differ only in the labels.
     */
    public String getShareString(){
        String shareString = "";
        String languageString = this.appDelegate.getLocaleLanguage();
        if(languageString.equals("ja-JP")){
            shareString += ("名前：　　　" + this.appDelegate.getPlayerName());
            shareString += ("\n得点：　　　" + ((int)this.gameViewUnit.score) + "点");
            shareString += ("\n\n" + this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.game-site.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-site.example/apps/tsuchinoko_nt_gp0.html\n");
        }else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){//台灣 香港
            shareString += ("玩家：　" + this.appDelegate.getPlayerName());
            shareString += ("\n得分：　" + ((int)this.gameViewUnit.score) + "分");
            shareString += ("\n\n" + this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.game-site.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-site.example/apps/tsuchinoko_nt_gp0.html\n");
        }else if(languageString.equals("zh-CN")){//中国(簡体字)
            shareString += ("玩家：　" + this.appDelegate.getPlayerName());
            shareString += ("\n得分：　" + ((int)this.gameViewUnit.score) + "分");
            shareString += ("\n\n" + this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.game-site.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-site.example/apps/tsuchinoko_nt_gp0.html\n");
        }else{
            shareString += ("Name:　　" + this.appDelegate.getPlayerName());
            shareString += ("\nScore:　　" + ((int)this.gameViewUnit.score) + "pt");
            shareString += ("\n\n" + this.appDelegate.getResources().getString(R.string.TsuchinokoNattou) + " (Free App)\niOS:\nhttp://www.game-site.example/apps/tsuchinoko_nt_ap0.html\n\nAndroid:\nhttp://www.game-site.example/apps/tsuchinoko_nt_gp0.html\n");
        }
        return shareString;
    }

    /**
     * Captures the same inset rectangle of the result panel that the image share uses, and saves
     * it as character_pic.png in the app's files directory. It returns false if the capture
     * returned null or savePic reported failure.
     */
    public boolean getScreenShot(){
        boolean successF = false;
        Bitmap shareBitmap = null;
        if(this.appDelegate.isRetina4==false){
            float getScreenShotOffsetX = this.gameResultViewUnit.backViewOffsetX + 10f * this.zoomRate;
            float getScreenShotOffsetY = this.gameResultViewUnit.backViewOffsetY + 5f * this.zoomRate;
            float getScreenShotWidth = this.gameResultViewUnit.backViewWidth - 20f * this.zoomRate;
            float getScreenShotHeight = this.gameResultViewUnit.backViewHeight - 10f * this.zoomRate;
            shareBitmap = this.appDelegate.takeScreenShot(getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
        }else{
            float getScreenShotOffsetX = this.gameResultViewUnit.backViewOffsetX + 10f * this.zoomRate;
            float getScreenShotOffsetY = this.gameResultViewUnit.backViewOffsetY + 5f * this.zoomRate;
            float getScreenShotWidth = this.gameResultViewUnit.backViewWidth - 20f * this.zoomRate;
            float getScreenShotHeight = this.gameResultViewUnit.backViewHeight - 10f * this.zoomRate;
            shareBitmap = this.appDelegate.takeScreenShot(getScreenShotOffsetX, getScreenShotOffsetY, getScreenShotWidth, getScreenShotHeight);
        }
        // A null capture skips saving, so the method returns false and shareToMail sends nothing.
        if(shareBitmap!=null){
            String filePath = "/data/data/" +  this.appDelegate.getPackageName() + "/files";
            String fileName = "character_pic.png";
            successF = this.appDelegate.savePic(shareBitmap, filePath, fileName);
        }
        return successF;

    }

    /**
     * Maps button tags to controller calls: 100 pause, 101 back to menu, 102 restart, 103
     * continue. Tag 104 and unknown tags do nothing, and so does a null controller.
     */
    public void clicked(CustomButton00 _customButton00){
        if(_customButton00!=null) {
            if (_customButton00.tag == 100) {
                if(this.mainGameViewController!=null){
                    this.mainGameViewController.doTimeOut();
                }
            } else if (_customButton00.tag == 101) {
                if(this.mainGameViewController!=null){
                    this.mainGameViewController.backToMainMenuFromMainGame();
                }
            } else if (_customButton00.tag == 102) {
                if(this.mainGameViewController!=null){
                    this.mainGameViewController.doRestart();
                }
            } else if (_customButton00.tag == 103) {
                if(this.mainGameViewController!=null){
                    this.mainGameViewController.doContinue();
                }
            }else if (_customButton00.tag == 104) {
            }
        }
    }

    /**
     * Calls onDestroy on each owned child and then sets it to null, removes them from the view
     * tree, releases the three decoded drawables, and drops the controller and delegate
     * references.
     */
    public void onDestroy(){
        if(this.shareButtonsViewUnit!=null){
            this.shareButtonsViewUnit.onDestroy();
            this.shareButtonsViewUnit = null;
        }
        if(this.stageToolGetAlertLayout!=null){
            this.stageToolGetAlertLayout.onDestroy();
            this.stageToolGetAlertLayout = null;
        }

        if(this.continueButton!=null){
            this.continueButton.onDestroy();
            this.continueButton = null;
        }
        if(this.restartButton!=null){
            this.restartButton.onDestroy();
            this.restartButton = null;
        }
        if(this.backButton!=null){
            this.backButton.onDestroy();
            this.backButton = null;
        }
        if(this.timeOutButton!=null){
            this.timeOutButton.onDestroy();
            this.timeOutButton = null;
        }
        if(this.gameResultViewUnit!=null){
            this.gameResultViewUnit.onDestroy();
            this.gameResultViewUnit = null;
        }
        if(this.gameViewUnit!=null){
            this.gameViewUnit.onDestroy();
            this.gameViewUnit = null;
        }
        if(this.timeDisplayViewUnit!=null){
            this.timeDisplayViewUnit.onDestroy();
            this.timeDisplayViewUnit = null;
        }
        // Runs after the children's own teardown, so each child is cleaned up before it is
        // detached.
        this.removeAllViews();
        this.clearDrawable();
        this.clearStageToolGetAlertDrawable();
        // Once these are null, animeLoop and gameLoop stop doing anything because of their null
        // checks.
        this.mainGameViewController = null;
        this.appDelegate = null;
    }
}
