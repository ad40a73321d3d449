/*
 * Builds and drives the main menu screen as a FrameLayout that stacks a background unit, a stage
 * selector, three alert dialogs, ranking, name-input and help panels, and a full-screen fade
 * overlay on top, all sized from a 320 by 568 design area scaled by zoomRate. Entry and return go
 * through readyDoFadeIn, which chains delayed callbacks that reveal the menu in stages and then
 * check the player name and ranking. The short nowStatus is a small state machine that doLoop,
 * called from outside on each tick, advances: it fades the overlay out, fades it back in before
 * handing off to the game, or forwards ticks to help. Button handlers act only in the status that
 * allows them, and alert callbacks route by the tag set when each alert was popped. onDestroy
 * tears down the children and nulls appDelegate, which doLoop and the first fade callbacks check
 * before acting.
 */
package com.calrora.page0.mainmenu;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.calrora.custom.AlertLayoutType0;
import com.calrora.custom.AlertLayoutType0Interface;
import com.calrora.custom.FadeFrontView;
import com.calrora.custom.StageManualAlertLayout;
import com.calrora.custom.StageManualAlertLayoutInterface;
import com.calrora.mainranking.RankingViewUnit;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.MainViewController;
import com.calrora.tknattou.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements both alert delegate interfaces so the three alerts report button presses back here;
 * the tag each alert carries (0, 10 or 11) tells the handlers which dialog was pressed.
 */
public class MainMenuViewController extends FrameLayout implements AlertLayoutType0Interface, StageManualAlertLayoutInterface {
    /**
     * Screen size in pixels as passed in; each child unit receives these values unchanged.
     */
    private float finalWidth = 0;
    private float finalHeight = 0;
    /**
     * Multiplier from design units to pixels; every offset and size below is a design value times
     * this, so at zoomRate 2 the 320-unit width becomes 640 pixels.
     */
    private float zoomRate = 1;

    private AppDelegate appDelegate;
    private MainViewController mainViewController;

    private MainMenuBackViewUnit mainMenuBackViewUnit;
    /**
     * Public because its stageIndex and toolIndex are read here when starting the game or
     * answering the transfer alert.
     */
    public StageSelectViewUnit stageSelectViewUnit;

    private StageManualAlertLayout stageManualAlert;
    private AlertLayoutType0 stageToolGetAlert;
    private AlertLayoutType0 stageToolLockAlert;

    public RankingChangeViewUnit rankingChangeViewUnit;
    public RankingViewUnit rankingViewUnit;
    public PlayerNameInputViewUnit playerNameInputViewUnit;

    private HelpUnit helpUnit;

    /**
     * Added last so it draws over every other child; its alpha is the fade level that doLoop steps
     * up or down.
     */
    public FadeFrontView fadeFrontView;

    /**
     * Menu status: -1 while the overlay fades out after entry, 0 when the menu accepts input, 1
     * while fading to black before the game, 10 while help is shown, 100 once control has passed
     * to the game.
     */
    public short nowStatus = -1;


    /**
     * Builds every child in back-to-front order, leaves only the background and the clear overlay
     * visible, then starts the entry fade. appDelegate must be non-null here, since its isRetina4
     * flag and drawables are read directly.
     */
    public MainMenuViewController(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainViewController _mainViewController, AppDelegate _appDelegate) {
        super(context);

        // Lets children draw outside their own bounds instead of being cut at the edges of their
        // layout box.
        this.setClipChildren(false);

        appDelegate = _appDelegate;

        mainViewController = _mainViewController;

        finalWidth = _finalwidth;
        finalHeight = _finalheight;

        zoomRate = _zoomrate;

        // FrameLayout draws later children on top, so this opaque black background, added first,
        // stays at the bottom of the stack.
        mainMenuBackViewUnit = new MainMenuBackViewUnit(context, finalWidth, finalHeight, zoomRate, this, appDelegate);
        mainMenuBackViewUnit.setBackgroundColor(Color.argb((short) 255, (short) 0, (short) 0, (short) 0));
        mainMenuBackViewUnit.setVisibility(VISIBLE);
        addView(mainMenuBackViewUnit, (int) finalWidth, (int) finalHeight);


        FrameLayout.LayoutParams stageSelectViewLayoutParams;

        float stageSelectViewUnitOffsetX = 0 * zoomRate;
        float stageSelectViewUnitOffsetY = 0 * zoomRate;
        float stageSelectViewUnitWidth = 320 * zoomRate;
        float stageSelectViewUnitHeight = 300 * zoomRate;

        // When isRetina4 is false the selector is 88 units shorter, so 300 becomes 212 units; at
        // zoomRate 2 that is 424 pixels instead of 600.
        if (!appDelegate.isRetina4) {
            stageSelectViewUnitHeight -= (88 * zoomRate);
        }

        stageSelectViewLayoutParams = new FrameLayout.LayoutParams((int) stageSelectViewUnitWidth, (int) stageSelectViewUnitHeight);
        stageSelectViewLayoutParams.leftMargin = (int) stageSelectViewUnitOffsetX;
        stageSelectViewLayoutParams.topMargin = (int) stageSelectViewUnitOffsetY;
        stageSelectViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The selector receives its own frame values as well as the layout params, and stays GONE
        // until doFadeInAnime0 shows it.
        stageSelectViewUnit = new StageSelectViewUnit(context, finalWidth, finalHeight, zoomRate, stageSelectViewUnitOffsetX, stageSelectViewUnitOffsetY, stageSelectViewUnitWidth, stageSelectViewUnitHeight, this, appDelegate);
        stageSelectViewUnit.setVisibility(GONE);
        addView(stageSelectViewUnit, stageSelectViewLayoutParams);


        FrameLayout.LayoutParams stageManualAlertLayoutParams;

        // Each alert is a full 320 by 568 layer; the dialog body's position goes to the alert's
        // constructor instead, so the layout margins stay zero in both branches.
        stageManualAlertLayoutParams = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));

        // The dialog body sits at y 18 units when isRetina4 is false and at y 84 otherwise, 66
        // units apart.
        if (!appDelegate.isRetina4) {
            stageManualAlert = new StageManualAlertLayout(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 18 * zoomRate, 320 * zoomRate, 400 * zoomRate, appDelegate);
            stageManualAlertLayoutParams.leftMargin = (int) (0 * zoomRate);
            stageManualAlertLayoutParams.topMargin = (int) (0 * zoomRate);
        } else {
            stageManualAlert = new StageManualAlertLayout(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 84 * zoomRate, 320 * zoomRate, 400 * zoomRate, appDelegate);
            stageManualAlertLayoutParams.leftMargin = (int) (0 * zoomRate);
            stageManualAlertLayoutParams.topMargin = (int) (0 * zoomRate);
        }
        // Alpha 153 of 255 over black, a 60 percent dim behind the dialog body.
        stageManualAlert.setBackgroundColor(Color.argb((short) 153, (short) 0, (short) 0, (short) 0));
        stageManualAlert.setVisibility(GONE);
        stageManualAlertLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(stageManualAlert, stageManualAlertLayoutParams);

        // Routes this alert's button presses to stageManualAlertLayoutClickedButtonAtIndex, which
        // acts on tag 0.
        stageManualAlert.delegate = this;

        // Skins are applied only when appDelegate has the drawables loaded; a null drawable skips
        // the call.
        if (appDelegate.ranking_list_back_0_Drawable != null) {
            stageManualAlert.setBackImageView(0 * zoomRate, 0 * zoomRate, 320 * zoomRate, 400 * zoomRate, appDelegate.ranking_list_back_0_Drawable);
        }
        if (appDelegate.alert_button_0_0_Drawable != null && appDelegate.alert_button_0_1_Drawable != null) {
            stageManualAlert.setButtonImage(appDelegate.alert_button_0_0_Drawable, appDelegate.alert_button_0_1_Drawable);
        }
        stageManualAlert.setContentLabel(Typeface.DEFAULT_BOLD, 14 * zoomRate, Color.argb(255, 255, 255, 255), 3 * zoomRate, Color.argb(255, 0, 0, 0), 0 * zoomRate, 0, 0f, 0 * zoomRate, 0 * zoomRate, 0, (short) 255);


        FrameLayout.LayoutParams stageToolGetAlertLayoutParams;

        stageToolGetAlertLayoutParams = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));

        // The get and lock alerts have bodies 220 and 250 units tall, and each sits 44 units
        // higher when isRetina4 is false (130 against 174, 115 against 159).
        if (!appDelegate.isRetina4) {
            stageToolGetAlert = new AlertLayoutType0(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 130 * zoomRate, 320 * zoomRate, 220 * zoomRate, appDelegate);
            stageToolGetAlertLayoutParams.leftMargin = (int) (0 * zoomRate);
            stageToolGetAlertLayoutParams.topMargin = (int) (0 * zoomRate);
        } else {
            stageToolGetAlert = new AlertLayoutType0(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 174 * zoomRate, 320 * zoomRate, 220 * zoomRate, appDelegate);
            stageToolGetAlertLayoutParams.leftMargin = (int) (0 * zoomRate);
            stageToolGetAlertLayoutParams.topMargin = (int) (0 * zoomRate);
        }
        // Alpha 102 of 255, a 40 percent dim, lighter than the manual alert's.
        stageToolGetAlert.setBackgroundColor(Color.argb((short) 102, (short) 0, (short) 0, (short) 0));
        stageToolGetAlert.setVisibility(GONE);
        stageToolGetAlertLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(stageToolGetAlert, stageToolGetAlertLayoutParams);

        // Both tool alerts report through clickedButtonAtIndex; the tag set at display time, 10 or
        // 11, tells them apart.
        stageToolGetAlert.delegate = this;

        if (appDelegate.ranking_list_back_1_Drawable != null) {
            stageToolGetAlert.setBackImageView(0 * zoomRate, 0 * zoomRate, 320 * zoomRate, 220 * zoomRate, appDelegate.ranking_list_back_1_Drawable);
        }
        if (appDelegate.alert_button_0_0_Drawable != null && appDelegate.alert_button_0_1_Drawable != null) {
            stageToolGetAlert.setButtonImage(appDelegate.alert_button_0_0_Drawable, appDelegate.alert_button_0_1_Drawable);
        }
        // Starting content position; each display method sets it again per language before
        // popping.
        stageToolGetAlert.setContentLabelPosition(0 * zoomRate, 47 * zoomRate, 320 * zoomRate, 20 * zoomRate, 20 * zoomRate);
        stageToolGetAlert.setContentLabel(Typeface.DEFAULT_BOLD, 14 * zoomRate, Color.argb(255, 255, 255, 255), 3 * zoomRate, Color.argb(255, 0, 0, 0), 0 * zoomRate, 0, 0f, 0 * zoomRate, 0 * zoomRate, 0, (short) 255);


        FrameLayout.LayoutParams stageToolLockAlertLayoutParams;

        stageToolLockAlertLayoutParams = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));

        if (!appDelegate.isRetina4) {
            stageToolLockAlert = new AlertLayoutType0(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 115 * zoomRate, 320 * zoomRate, 250 * zoomRate, appDelegate);
            stageToolLockAlertLayoutParams.leftMargin = (int) (0 * zoomRate);
            stageToolLockAlertLayoutParams.topMargin = (int) (0 * zoomRate);
        } else {
            stageToolLockAlert = new AlertLayoutType0(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 159 * zoomRate, 320 * zoomRate, 250 * zoomRate, appDelegate);
            stageToolLockAlertLayoutParams.leftMargin = (int) (0 * zoomRate);
            stageToolLockAlertLayoutParams.topMargin = (int) (0 * zoomRate);
        }
        stageToolLockAlert.setBackgroundColor(Color.argb((short) 102, (short) 0, (short) 0, (short) 0));
        stageToolLockAlert.setVisibility(GONE);
        stageToolLockAlertLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(stageToolLockAlert, stageToolLockAlertLayoutParams);

        stageToolLockAlert.delegate = this;

        if (appDelegate.ranking_list_back_1_Drawable != null) {
            stageToolLockAlert.setBackImageView(0 * zoomRate, 0 * zoomRate, 320 * zoomRate, 250 * zoomRate, appDelegate.ranking_list_back_1_Drawable);
        }
        if (appDelegate.alert_button_0_0_Drawable != null && appDelegate.alert_button_0_1_Drawable != null) {
            stageToolLockAlert.setButtonImage(appDelegate.alert_button_0_0_Drawable, appDelegate.alert_button_0_1_Drawable);
        }
        stageToolLockAlert.setContentLabelPosition(0 * zoomRate, 47 * zoomRate, 320 * zoomRate, 20 * zoomRate, 20 * zoomRate);
        stageToolLockAlert.setContentLabel(Typeface.DEFAULT_BOLD, 14 * zoomRate, Color.argb(255, 255, 255, 255), 3 * zoomRate, Color.argb(255, 0, 0, 0), 0 * zoomRate, 0, 0f, 0 * zoomRate, 0 * zoomRate, 0, (short) 255);


        FrameLayout.LayoutParams rankingChangeViewUnitLayoutParams;

        rankingChangeViewUnitLayoutParams = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));
        rankingChangeViewUnitLayoutParams.leftMargin = (int) (0 * zoomRate);
        rankingChangeViewUnitLayoutParams.topMargin = (int) (0 * zoomRate);

        // As with the alerts, only the body's y depends on isRetina4: 96 or 140 units.
        if (!appDelegate.isRetina4) {
            rankingChangeViewUnit = new RankingChangeViewUnit(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 96 * zoomRate, 320 * zoomRate, 200 * zoomRate, this, appDelegate);
        } else {
            rankingChangeViewUnit = new RankingChangeViewUnit(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 140 * zoomRate, 320 * zoomRate, 200 * zoomRate, this, appDelegate);
        }
        rankingChangeViewUnit.setBackgroundColor(Color.argb((short) 221, (short) 0, (short) 0, (short) 0));
        rankingChangeViewUnit.setVisibility(GONE);
        rankingChangeViewUnitLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(rankingChangeViewUnit, rankingChangeViewUnitLayoutParams);

        // Checked once here during construction and again by checkNameAndRank at the end of every
        // fade-in chain.
        rankingChangeViewUnit.checkAndOopen();


        FrameLayout.LayoutParams rankingViewUnitLayoutParams;

        rankingViewUnitLayoutParams = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));
        rankingViewUnitLayoutParams.leftMargin = (int) (0 * zoomRate);
        rankingViewUnitLayoutParams.topMargin = (int) (0 * zoomRate);
        // Ranking panel spans the whole 320 by 568 area behind a 204 of 255 black dim and stays
        // hidden until goToRanking opens it.
        rankingViewUnit = new RankingViewUnit(context, finalWidth, finalHeight, zoomRate, 0 * zoomRate, 0 * zoomRate, 320 * zoomRate, 568 * zoomRate, this, appDelegate);
        rankingViewUnit.setBackgroundColor(Color.argb((short) 204, (short) 0, (short) 0, (short) 0));
        rankingViewUnit.setVisibility(GONE);
        rankingViewUnitLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(rankingViewUnit, rankingViewUnitLayoutParams);


        FrameLayout.LayoutParams playerNameInputViewUnitLayoutParams;

        playerNameInputViewUnitLayoutParams = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));
        playerNameInputViewUnitLayoutParams.leftMargin = (int) (0 * zoomRate);
        playerNameInputViewUnitLayoutParams.topMargin = (int) (0 * zoomRate);

        // Name entry body is 300 units wide at x 10, which leaves 10 units on each side of the 320
        // width; its y is 52 or 140 units, 88 apart.
        if (!appDelegate.isRetina4) {
            playerNameInputViewUnit = new PlayerNameInputViewUnit(context, finalWidth, finalHeight, zoomRate, 10 * zoomRate, 52 * zoomRate, 300 * zoomRate, 180 * zoomRate, this, appDelegate);
        } else {
            playerNameInputViewUnit = new PlayerNameInputViewUnit(context, finalWidth, finalHeight, zoomRate, 10 * zoomRate, 140 * zoomRate, 300 * zoomRate, 180 * zoomRate, this, appDelegate);
        }
        playerNameInputViewUnit.setBackgroundColor(Color.argb((short) 136, (short) 0, (short) 0, (short) 0));
        playerNameInputViewUnit.setVisibility(GONE);
        playerNameInputViewUnitLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(playerNameInputViewUnit, playerNameInputViewUnitLayoutParams);


        FrameLayout.LayoutParams helpUnitLayoutParams;

        helpUnitLayoutParams = new FrameLayout.LayoutParams((int) (320.0 * zoomRate), (int) (568.0 * zoomRate));
        helpUnitLayoutParams.leftMargin = (int) (0 * zoomRate);
        helpUnitLayoutParams.topMargin = (int) (0 * zoomRate);
        // Help is opaque black and fills the area; goToOther shows it, and doLoop drives it while
        // nowStatus is 10.
        helpUnit = new HelpUnit(context, finalWidth, finalHeight, zoomRate, this, appDelegate);
        helpUnit.setBackgroundColor(Color.argb((short) 255, (short) 0, (short) 0, (short) 0));
        helpUnit.setVisibility(GONE);
        helpUnitLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(helpUnit, helpUnitLayoutParams);


        // Black overlay that starts fully transparent; doFadeIn raises it to 255 before doLoop
        // lowers it again.
        fadeFrontView = new FadeFrontView(context, 320 * zoomRate, 568 * zoomRate);

        FrameLayout.LayoutParams fadeFrontViewLayoutParams = new FrameLayout.LayoutParams((int) (320 * zoomRate), (int) (568 * zoomRate));
        fadeFrontViewLayoutParams.leftMargin = (int) (0 * zoomRate);
        fadeFrontViewLayoutParams.topMargin = (int) (0 * zoomRate);

        fadeFrontView.red = 0;
        fadeFrontView.green = 0;
        fadeFrontView.blue = 0;
        fadeFrontView.changeAlpha(0);

        fadeFrontViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(fadeFrontView, fadeFrontViewLayoutParams);


        // Status stays -1 until doLoop finishes the first fade, so the handlers gated on status 0
        // ignore presses until then.
        nowStatus = -1;

        // Starts the timed reveal; its first step runs 10 ms later through a Handler on the
        // current thread's Looper.
        readyDoFadeIn();

    }


    /**
     * Shows the stage manual dialog after hiddenAlert resets all alerts. Tag 0 lets button index 1
     * start the game through readyGoToMainGame; sound 4 plays with every alert shown here.
     */
    public void displayStageManualAlert() {
        if (stageManualAlert != null) {
            hiddenAlert();
            stageManualAlert.tag = 0;
            stageManualAlert.subTag = -1;
            stageManualAlert.pop();

            appDelegate.doSoundPoolPlay(4);
        }
    }

    /**
     * Fills and pops the transfer dialog for a stage tool with a localized title, question and
     * expiry line plus the stage icon from assets. Text is prepared only for stage 0; for any
     * other stage the title and lines stay empty. _toolIndex is used only to look up the expiry
     * time.
     */
    public void displayStageToolGetAlertWithStageIndex(short _stageIndex, short _toolIndex) {
        if (stageToolGetAlert != null) {
            hiddenAlert();

            // Compared exactly against ja-JP, zh-TW, zh-HK and zh-CN; any other value falls
            // through to the English branches.
            String languageString = appDelegate.getLocaleLanguage();

            String contentLabelString0 = "";
            String contentLabelString1 = "";
            String contentLabelString2 = "";
            String contentLabelString3 = "";
            String contentLabelString4 = "";

            String playerSkinTitleLabelString = "";
            String toolNameString = "";
            // Only stage 0 gets a tool name from resources; for other stages the name stays empty.
            if (_stageIndex == 0) {
                toolNameString = appDelegate.getResources().getString(R.string.Yakiniku);
            }

            String stageToolDateString = "";
            // Expected in the yyyy/MM/dd HH:mm:ss pattern parsed below; an empty string skips
            // formatting and leaves the date blank in the text.
            String stageToolOriginDateString = appDelegate.getStageToolDateWithStageIndex(_stageIndex, _toolIndex);
            if (stageToolOriginDateString.length() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                Date stageToolOriginDate = null;
                // A parse failure is swallowed and leaves stageToolOriginDate null, so the date
                // part shows blank rather than the raw text.
                try {
                    stageToolOriginDate = sdf.parse(stageToolOriginDateString);
                } catch (ParseException e) {
                }
                if (stageToolOriginDate != null) {
                    // Japanese and traditional Chinese share one pattern, simplified Chinese uses
                    // its own hour character, and all other languages get a numeric pattern; every
                    // branch drops the seconds.
                    if (languageString.equals("ja-JP")) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    } else if (languageString.equals("zh-TW") == true || languageString.equals("zh-HK") == true) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    } else if (languageString.equals("zh-CN")) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    } else {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        stageToolDateString += sdf1.format(stageToolOriginDate);
                    }
                }
            }

            float contentLabelLanguageOffsetY = 55 * zoomRate;
            if (_stageIndex == 0) {
                if (languageString.equals("ja-JP")) {
                    playerSkinTitleLabelString = "餌伝送";
                    contentLabelString0 = "『" + toolNameString + "』を【つちのこ大発見】に";
                    contentLabelString1 = "伝送しますか？";
                    contentLabelString2 = "（" + stageToolDateString + " まで）";
                    contentLabelString3 = "";
                    contentLabelString4 = "";
                } else if (languageString.equals("zh-TW") == true || languageString.equals("zh-HK") == true) {
                    playerSkinTitleLabelString = "傳送誘餌";
                    contentLabelString0 = "";
                    contentLabelString1 = "要傳送『" + toolNameString + "』到【土龍大發現】嗎？";
                    contentLabelString2 = "（期限至 " + stageToolDateString + "）";
                    contentLabelString3 = "";
                    contentLabelString4 = "";
                    contentLabelLanguageOffsetY = 45 * zoomRate;
                } else if (languageString.equals("zh-CN")) {
                    playerSkinTitleLabelString = "伝送誘餌";
                    contentLabelString0 = "";
                    contentLabelString1 = "要传送『" + toolNameString + "』到【土龙大发现】吗？";
                    contentLabelString2 = "（期限至 " + stageToolDateString + "）";
                    contentLabelString3 = "";
                    contentLabelString4 = "";
                    contentLabelLanguageOffsetY = 45 * zoomRate;
                } else {
                    playerSkinTitleLabelString = "Transfer";
                    contentLabelString0 = "Do you want to transfer \"" + toolNameString + "\"";
                    contentLabelString1 = "to【Tsuchinoko】?";
                    contentLabelString2 = "（Until " + stageToolDateString + "）";
                    contentLabelString3 = "";
                    contentLabelString4 = "";
                }
            }

            // Title, content position and text are all set before setType and pop, so the dialog
            // opens with the text built in this call.
            stageToolGetAlert.setTitleLabel(0 * zoomRate, 13 * zoomRate, 320 * zoomRate, 40 * zoomRate, appDelegate.typeface_FONTNAME_00, playerSkinTitleLabelString, 26 * zoomRate, Color.argb(255, 255, 255, 255), 3.5f * zoomRate, Color.argb(255, 0, 0, 0), 0 * zoomRate, 0, 0 * zoomRate, 0 * zoomRate, 0 * zoomRate, 0, 255);
            stageToolGetAlert.setContentLabelPosition(0 * zoomRate, contentLabelLanguageOffsetY + 47 * zoomRate, 320 * zoomRate, 20 * zoomRate, 20 * zoomRate);
            stageToolGetAlert.setContentLabelString(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4);


            // Passes the No label before the Yes label; clickedButtonAtIndex acts only on button
            // index 1 with tag 10.
            stageToolGetAlert.setType((short) 0, 0 * zoomRate, 11 * zoomRate, appDelegate.getResources().getString(R.string.No1), appDelegate.getResources().getString(R.string.Yes1), appDelegate.typeface_FONTNAME_00, 18 * zoomRate, Color.argb(255, 255, 255, 255), 3.5f * zoomRate, Color.argb(255, 0, 0, 0), 0 * zoomRate, 0, 0, 0 * zoomRate, 0, 0 * zoomRate, 0, 0 * zoomRate, 0, 0 * zoomRate, 2, 1, true);

            // Releases the icon from the previous display before loading a new one; if the load
            // below fails, the field stays null and the alert gets a null image.
            if (stageToolGetAlertDrawable != null) {
                stageToolGetAlertDrawable.setCallback(null);
                stageToolGetAlertDrawable = null;
            }

            AssetManager asm = appDelegate.getAssets();
            int scale = 1;
            Options opt2 = new Options();
            opt2.inJustDecodeBounds = false;
            opt2.inSampleSize = scale;
            // RGB_565 stores 16 bits per pixel with no alpha channel, half the memory of
            // ARGB_8888; sample size 1 decodes at full resolution.
            opt2.inPreferredConfig = Bitmap.Config.RGB_565;
            opt2.inPurgeable = true;
            opt2.inInputShareable = true;
            try {
                // The path depends only on the stage index, so stage 0 loads stage_tool_0_0_0.png
                // for every tool index.
                InputStream inputStream = asm.open("png/StageTool/stage_tool_" + (short) _stageIndex + "_0_0.png");
                stageToolGetAlertDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
                inputStream.close();
            } catch (IOException e) {
            }

            stageToolGetAlert.setSmallImageView(135 * zoomRate, 50 * zoomRate, 50 * zoomRate, 50 * zoomRate, stageToolGetAlertDrawable);

            // Tag 10 selects the transfer branch in clickedButtonAtIndex.
            stageToolGetAlert.tag = 10;
            stageToolGetAlert.subTag = -1;
            stageToolGetAlert.pop();

            appDelegate.doSoundPoolPlay(4);
        }
    }

    /**
     * Fills and pops the unlock-condition dialog: the required number of 100-point plays, the
     * unlock period and the player's current count, with the same stage icon as the transfer
     * dialog. Only stage 0 gets text; other stages show empty lines.
     */
    public void displayStageToolLockAlertWithStageIndex(short _stageIndex, short _toolIndex) {
        if (stageToolLockAlert != null) {
            hiddenAlert();

            String languageString = appDelegate.getLocaleLanguage();

            String contentLabelString0 = "";
            String contentLabelString1 = "";
            String contentLabelString2 = "";
            String contentLabelString3 = "";
            String contentLabelString4 = "";

            String playerSkinTitleLabelString = "";

            appDelegate.getStageTitleWithStageIndex(_stageIndex, (short) 1);

            // The defaults of 1 play and 0 hours are never shown, because only stage 0 builds text
            // and stage 0 overrides both to 10 and 2.
            short stagePlayTimesLimit = 1;
            if (_stageIndex == 0) {
                stagePlayTimesLimit = 10;
            }

            // The player's recorded count for this stage, printed on the last content line.
            short stagePlayTimes = appDelegate.getStagePlayTimesWithStageIndex(_stageIndex);

            short unlockHours = 0;
            if (_stageIndex == 0) {
                unlockHours = 2;
            }

            // Content starts at 45 plus 47, 92 units, in every language.
            float contentLabelLanguageOffsetY = 45 * zoomRate;
            if (_stageIndex == 0) {
                if (languageString.equals("ja-JP")) {
                    playerSkinTitleLabelString = "ロック解除条件";
                    contentLabelString0 = "";
                    // For stage 0 with 3 recorded plays, the English branch yields "Achieve 100
                    // points 10 times.", "Unlocking Period： 2 hours" and "Times Achieved： 3".
                    contentLabelString1 = "100点以上を" + (int) stagePlayTimesLimit + "回達成する。";
                    contentLabelString2 = "";
                    contentLabelString3 = "ロック解除期間： " + (int) unlockHours + "時間";
                    contentLabelString4 = "達成回数： " + (int) stagePlayTimes + "回";
                } else if (languageString.equals("zh-TW") == true || languageString.equals("zh-HK") == true) {
                    playerSkinTitleLabelString = "開放條件";
                    contentLabelString0 = "";
                    contentLabelString1 = "達到100分以上" + (int) stagePlayTimesLimit + "次。";
                    contentLabelString2 = "";
                    contentLabelString3 = "開啓期間： " + (int) unlockHours + "小時";
                    contentLabelString4 = "已達到： " + (int) stagePlayTimes + "次";
                } else if (languageString.equals("zh-CN")) {
                    playerSkinTitleLabelString = "開放條件";
                    contentLabelString0 = "";
                    contentLabelString1 = "达到100分以上" + (int) stagePlayTimesLimit + "次。";
                    contentLabelString2 = "";
                    contentLabelString3 = "开啓期间： " + (int) unlockHours + "小时";
                    contentLabelString4 = "已达到： " + (int) stagePlayTimes + "次";
                } else {
                    playerSkinTitleLabelString = "Unlock Condition";
                    contentLabelString0 = "";
                    contentLabelString1 = "Achieve 100 points " + (int) stagePlayTimesLimit + " times.";
                    contentLabelString2 = "";
                    contentLabelString3 = "Unlocking Period： " + (int) unlockHours + " hours";
                    contentLabelString4 = "Times Achieved： " + (int) stagePlayTimes;
                }
            }

            stageToolLockAlert.setTitleLabel(0 * zoomRate, 13 * zoomRate, 320 * zoomRate, 40 * zoomRate, appDelegate.typeface_FONTNAME_00, playerSkinTitleLabelString, 26 * zoomRate, Color.argb(255, 255, 255, 255), 4f * zoomRate, Color.argb(255, 0, 0, 0), 0 * zoomRate, 0, 0 * zoomRate, 0 * zoomRate, 0 * zoomRate, 0, 255);
            stageToolLockAlert.setContentLabelPosition(0 * zoomRate, contentLabelLanguageOffsetY + 47 * zoomRate, 320 * zoomRate, 20 * zoomRate, 17 * zoomRate);
            stageToolLockAlert.setContentLabelString(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4);

            // Type 1 with an empty first label and an OK label; tag 11 has no branch in
            // clickedButtonAtIndex, so pressing OK starts nothing here.
            stageToolLockAlert.setType((short) 1, 0 * zoomRate, 11 * zoomRate, "", appDelegate.getResources().getString(R.string.OK_), appDelegate.typeface_FONTNAME_00, 20 * zoomRate, Color.argb(255, 255, 255, 255), 3.5f * zoomRate, Color.argb(255, 0, 0, 0), 0 * zoomRate, 0, 0, 0 * zoomRate, 0, 0 * zoomRate, 0, 0 * zoomRate, 0, 0 * zoomRate, 2, 2, true);

            if (stageToolLockAlertDrawable != null) {
                stageToolLockAlertDrawable.setCallback(null);
                stageToolLockAlertDrawable = null;
            }

            AssetManager asm = appDelegate.getAssets();
            int scale = 1;
            Options opt2 = new Options();
            opt2.inJustDecodeBounds = false;
            opt2.inSampleSize = scale;
            opt2.inPreferredConfig = Bitmap.Config.RGB_565;
            opt2.inPurgeable = true;
            opt2.inInputShareable = true;
            try {
                // Same icon path as the transfer dialog: only the stage index picks the file.
                InputStream inputStream = asm.open("png/StageTool/stage_tool_" + (short) _stageIndex + "_0_0.png");
                stageToolLockAlertDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, opt2));
                inputStream.close();
            } catch (IOException e) {
            }

            stageToolLockAlert.setSmallImageView(135 * zoomRate, 50 * zoomRate, 50 * zoomRate, 50 * zoomRate, stageToolLockAlertDrawable);

            stageToolLockAlert.tag = 11;
            stageToolLockAlert.subTag = -1;
            stageToolLockAlert.pop();

            appDelegate.doSoundPoolPlay(4);
        }
    }


    /**
     * Calls reset on each of the three alerts that still exists; each display method calls this
     * first, before popping its own alert.
     */
    public void hiddenAlert() {
        if (stageManualAlert != null)
            stageManualAlert.reset();
        if (stageToolGetAlert != null)
            stageToolGetAlert.reset();
        if (stageToolLockAlert != null)
            stageToolLockAlert.reset();
    }


    /**
     * First step of the entry sequence, run at construction and on return from a game. It calls
     * changefullAdViewDisplayF(true), hides the logo, selector and four menu buttons, and
     * schedules doFadeIn 10 ms later. The first three timed steps check appDelegate, so once
     * onDestroy has nulled it they stop.
     */
    public void readyDoFadeIn() {
        if (appDelegate != null)
            appDelegate.changefullAdViewDisplayF(true);

        mainMenuBackViewUnit.logoImageView.setVisibility(GONE);
        stageSelectViewUnit.setVisibility(GONE);
        mainMenuBackViewUnit.startButton.setVisibility(GONE);
        mainMenuBackViewUnit.moreAppButton.setVisibility(GONE);
        mainMenuBackViewUnit.otherButton.setVisibility(GONE);
        mainMenuBackViewUnit.tkButton.setVisibility(GONE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (appDelegate != null) doFadeIn();
            }
        }, 10);
    }

    /**
     * Starts BGM 0, covers the screen with the opaque overlay and sets status -1, so doLoop begins
     * lowering the overlay while the menu parts stay hidden; doFadeInAnime0 shows them 500 ms
     * later.
     */
    public void doFadeIn() {
        appDelegate.doBGMPlay(0);
        fadeFrontView.changeAlpha(255);
        nowStatus = -1;

        mainMenuBackViewUnit.logoImageView.setVisibility(GONE);
        stageSelectViewUnit.setVisibility(GONE);
        mainMenuBackViewUnit.startButton.setVisibility(GONE);
        mainMenuBackViewUnit.moreAppButton.setVisibility(GONE);
        mainMenuBackViewUnit.otherButton.setVisibility(GONE);
        mainMenuBackViewUnit.tkButton.setVisibility(GONE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (appDelegate != null) doFadeInAnime0();
            }
        }, 500);
    }

    /**
     * Refreshes the selector for its current stage index and shows it with the four buttons; the
     * logo stays hidden for another 500 ms.
     */
    public void doFadeInAnime0() {
        mainMenuBackViewUnit.logoImageView.setVisibility(GONE);
        stageSelectViewUnit.changeStageWithStageIndex(stageSelectViewUnit.stageIndex);
        stageSelectViewUnit.setVisibility(VISIBLE);
        mainMenuBackViewUnit.startButton.setVisibility(VISIBLE);
        mainMenuBackViewUnit.moreAppButton.setVisibility(VISIBLE);
        mainMenuBackViewUnit.otherButton.setVisibility(VISIBLE);
        mainMenuBackViewUnit.tkButton.setVisibility(VISIBLE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (appDelegate != null) doFadeInAnime1();
            }
        }, 500);
    }

    /**
     * Final reveal, about 1010 ms after readyDoFadeIn (10 + 500 + 500); one second later the
     * ranking and name checks run, and that last callback has no appDelegate check of its own.
     */
    public void doFadeInAnime1() {
        mainMenuBackViewUnit.logoImageView.setVisibility(VISIBLE);
        stageSelectViewUnit.setVisibility(VISIBLE);
        mainMenuBackViewUnit.startButton.setVisibility(VISIBLE);
        mainMenuBackViewUnit.moreAppButton.setVisibility(VISIBLE);
        mainMenuBackViewUnit.otherButton.setVisibility(VISIBLE);
        mainMenuBackViewUnit.tkButton.setVisibility(VISIBLE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkNameAndRank();
            }
        }, 1000);
    }

    /**
     * Runs the ranking change check first, then asks for a player name if none is stored.
     */
    public void checkNameAndRank() {
        if (rankingChangeViewUnit != null) {
            rankingChangeViewUnit.checkAndOopen();
        }
        checkPlayerName();
    }

    /**
     * Returns false and opens the name panel when the stored name is empty, true otherwise. With
     * appDelegate null the name stays empty, so this returns false, and after onDestroy the null
     * panel field makes the open call do nothing.
     */
    public Boolean checkPlayerName() {
        Boolean okF = true;
        String playerName = "";
        if (appDelegate != null) {
            playerName = appDelegate.getPlayerName();
        }
        if (playerName.length() <= 0) {
            openPlayerNameInputViewUnit();
            okF = false;
        }

        return okF;
    }

    public void openPlayerNameInputViewUnit() {
        if (playerNameInputViewUnit != null) {
            playerNameInputViewUnit.open();
        }
    }

    /**
     * Passes a finished name entry on to the ranking panel, but only while that panel is visible.
     */
    public void inputedPlayerName() {
        if (rankingViewUnit != null && rankingViewUnit.getVisibility() == VISIBLE) {
            rankingViewUnit.checkPlayerName();
        }
    }


    /**
     * Returning from either game screen replays the whole staged entry from readyDoFadeIn.
     */
    public void backToMainMenuFromGame0() {
        readyDoFadeIn();
    }

    public void backToMainMenuFromMainGame() {
        readyDoFadeIn();
    }

    /**
     * Returning from the large stage view skips the staged reveal: it only covers the screen and
     * sets status -1, so doLoop fades the overlay out over the menu as it already stands.
     */
    public void backToMainMenuFromStageSelectBig() {
        fadeFrontView.changeAlpha(255);
        nowStatus = -1;
    }

    /**
     * Acts only while help is showing. The overlay was left at or below zero when status last
     * reached 0, so with status -1 the next doLoop tick moves straight back to 0.
     */
    public void backToMainMenuFromHelp() {
        if (nowStatus == 10) {
            nowStatus = -1;
            if (helpUnit != null) {
                helpUnit.backToMainMenuFromHelp();
            }
        }
    }


    /**
     * Per-tick driver. In status -1 each tick lowers alpha by 25; if alpha follows the value
     * passed, 255 becomes 5 after 10 ticks and goes to -20 on the 11th, which sets status 0. In
     * status 0 any value left below zero is reset to 0. The second block is a separate check, so
     * reaching 0 does not also run it.
     */
    public void doLoop() {
        if (appDelegate != null && mainMenuBackViewUnit != null) {

            if (nowStatus == -1) {
                if (fadeFrontView.alpha > 0) {
                    fadeFrontView.changeAlpha(fadeFrontView.alpha - 25);
                }
                if (fadeFrontView.alpha <= 0) {
                    nowStatus = 0;
                }
            } else if (nowStatus == 0) {
                if (fadeFrontView.alpha != 0) {
                    fadeFrontView.changeAlpha(0);
                }
            }

            // Fade to black before the game: from 0 the alpha climbs 25 per tick, 250 after 10
            // ticks and 275 on the 11th, when goToMainGame hands over. In status 10 help gets the
            // tick instead; status 100 matches neither block, so nothing runs.
            if (nowStatus == 1) {
                if (fadeFrontView.alpha < 255) {
                    fadeFrontView.changeAlpha(fadeFrontView.alpha + 25);
                }
                if (fadeFrontView.alpha >= 255) {
                    goToMainGame();
                }
            } else if (nowStatus == 10) {
                if (helpUnit != null) {
                    helpUnit.doLoop();
                }
            }
        }
    }


    /**
     * Like the other menu buttons, acts only in status 0, so presses during a fade, in help or
     * after the game has started are ignored.
     */
    public void goToRanking() {
        if (nowStatus == 0) {
            appDelegate.doSoundPoolPlay(1);
            if (rankingViewUnit != null) {
                rankingViewUnit.open();
            }
        }
    }

    /**
     * Starts the fade to black from a clear overlay; doLoop calls goToMainGame once alpha reaches
     * 255.
     */
    public void readyGoToMainGame() {
        if (nowStatus == 0) {
            appDelegate.doSoundPoolPlay(1);
            fadeFrontView.changeAlpha(0);
            nowStatus = 1;
        }
    }

    /**
     * Requires status 1, which only readyGoToMainGame sets; moving to 100 afterwards keeps doLoop
     * from fading or calling this again. The selector's current stage index is passed to the game.
     */
    public void goToMainGame() {
        if (mainViewController != null && nowStatus == 1) {
            fadeFrontView.changeAlpha(255);

            if (mainViewController != null) {
                mainViewController.goToMainGame(stageSelectViewUnit.stageIndex);
            }
            nowStatus = 100;
        }
    }

    /**
     * Shows help and switches to status 10, after which doLoop forwards every tick to helpUnit
     * until a back method resets the status.
     */
    public void goToOther() {
        if (nowStatus == 0) {
            appDelegate.doSoundPoolPlay(1);
            if (helpUnit != null) {
                helpUnit.doDisplay();
            }
            nowStatus = 10;
        }
    }

    public void goToMoreApp() {
        if (nowStatus == 0) {
            appDelegate.doSoundPoolPlay(1);
            if (appDelegate != null) {
                appDelegate.goToMoreApp();
            }
        }
    }

    public void goToTK() {
        if (nowStatus == 0) {
            appDelegate.doSoundPoolPlay(1);
            if (appDelegate != null) {
                appDelegate.goToTK();
            }
        }
    }

    /**
     * The two help-screen links act only in status 10, while help is showing.
     */
    public void goToSlosPage() {
        if (nowStatus == 10) {
            appDelegate.doSoundPoolPlay(1);
            if (appDelegate != null) {
                appDelegate.goToSlosPage();
            }
        }
    }

    public void goToMusicPage() {
        if (nowStatus == 10) {
            appDelegate.doSoundPoolPlay(1);
            if (appDelegate != null) {
                appDelegate.goToMusicPage();
            }
        }
    }


    /**
     * Forwards leaderboard results to the ranking panel only while it is visible; results that
     * arrive while it is hidden are not passed on from here.
     */
    public void getLeaderboardTopReceived() {
        if (rankingViewUnit != null && rankingViewUnit.getVisibility() == VISIBLE) {
            rankingViewUnit.getLeaderboardTopReceived();
        }
    }


    /**
     * Passes the manual index straight through to mainViewController.
     */
    public void doManualLayoutDisplay(short _index) {
        if (mainViewController != null) {
            mainViewController.doManualLayoutDisplay(_index);
        }
    }

    /**
     * Maps a stage and tool pair to the short code that appDelegate sends on; only stage 0 with
     * tool 0 has one (34), and every other pair stays at -1 and sends nothing.
     */
    public void callComCalroraCkWithStageIndex(short _stageIndex, short _toolIndex) {
        if (appDelegate != null) {
            short getStageToolShort = -1;
            if (_stageIndex == 0) {
                if (_toolIndex == 0) {
                    getStageToolShort = 34;
                }
            }
            if (getStageToolShort >= 0) {
                appDelegate.callComCalroraCkWithGetStageToolShort(getStageToolShort);
            }
        }
    }


    /**
     * Manual alert callback: with tag 0, button index 1 calls readyGoToMainGame, which itself
     * needs status 0; index 0 and any other tag do nothing.
     */
    @Override
    public void stageManualAlertLayoutClickedButtonAtIndex(short _tag, short _subtag, short _buttonIndex) {
        if (_tag == 0) {
            if (_buttonIndex != 0) {
                if (_buttonIndex == 1) {
                    readyGoToMainGame();
                }
            }
        }
    }


    //    アラート：ツチノコ伝送通信取得
    @Override
    public void clickedButtonAtIndex(short tag, short subTag, short buttonIndex) {
        // Only tag 10 with button index 1 acts. The stage and tool are read from the selector at
        // the time of the press, not kept from the call that displayed the alert.
        if (tag == 10) {
            if (buttonIndex != 0) {
                if (buttonIndex == 1) {
                    callComCalroraCkWithStageIndex(stageSelectViewUnit.stageIndex, stageSelectViewUnit.toolIndex);
                }
            }
        }
    }






    /**
     * Each holds the icon last decoded for one tool alert, so the next display or onDestroy can
     * clear its callback and drop it.
     */
    Drawable stageToolGetAlertDrawable = null;
    Drawable stageToolLockAlertDrawable = null;



    /**
     * Releases both icons, runs onDestroy on each child unit and nulls its field, then detaches
     * all views and drops the controller and delegate references. With appDelegate null, doLoop
     * does nothing from then on.
     */
    public void onDestroy() {
        if (stageToolLockAlertDrawable != null) {
            stageToolLockAlertDrawable.setCallback(null);
            stageToolLockAlertDrawable = null;
        }
        if (stageToolGetAlertDrawable != null) {
            stageToolGetAlertDrawable.setCallback(null);
            stageToolGetAlertDrawable = null;
        }


        if (helpUnit != null) {
            helpUnit.onDestroy();
            helpUnit = null;
        }

        if (stageToolLockAlert != null) {
            stageToolLockAlert.onDestroy();
            stageToolLockAlert = null;
        }

        if (stageToolGetAlert != null) {
            stageToolGetAlert.onDestroy();
            stageToolGetAlert = null;
        }

        if (stageManualAlert != null) {
            stageManualAlert.onDestroy();
            stageManualAlert = null;
        }

        if (stageSelectViewUnit != null) {
            stageSelectViewUnit.onDestroy();
            stageSelectViewUnit = null;
        }

        if (rankingViewUnit != null) {
            rankingViewUnit.onDestroy();
            rankingViewUnit = null;
        }

        if (playerNameInputViewUnit != null) {
            playerNameInputViewUnit.onDestroy();
            playerNameInputViewUnit = null;
        }

        if (rankingChangeViewUnit != null) {
            rankingChangeViewUnit.onDestroy();
            rankingChangeViewUnit = null;
        }

        if (mainMenuBackViewUnit != null) {
            mainMenuBackViewUnit.onDestroy();
            mainMenuBackViewUnit = null;
        }

        // Children are detached only after each unit has run its own onDestroy above.
        removeAllViews();

        mainViewController = null;
        appDelegate = null;
    }


}
