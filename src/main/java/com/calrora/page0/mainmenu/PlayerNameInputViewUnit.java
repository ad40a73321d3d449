/*
 * Builds a popup panel for entering a player name, entirely in code, sizing and placing each child
 * in design units multiplied by zoomRate. The constructor puts one background frame inside this
 * view, at offsetX/offsetY. The frame holds a backdrop image, a title label, a single-line text
 * field and a done button, and the button reports clicks back through clicked. open fills the
 * field from the delegate's current player name and shows the panel. close saves a non-empty name
 * to shared preferences, tells the main menu controller, hides the keyboard and hides the panel.
 * onDestroy tears down the children and drops the delegate and controller references.
 */
package com.calrora.page0.mainmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;
import com.calrora.tknattou.R;

/**
 * Implements CustomButton00Interface so the done button, which gets this object as its listener,
 * calls back into clicked.
 */
public class PlayerNameInputViewUnit extends FrameLayout implements CustomButton00Interface {

    private AppDelegate appDelegate;
    private MainMenuViewController mainMenuViewController;

    public float finalWidth = 0.0f;
    public float finalHeight = 0.0f;
    /**
     * Scale factor applied to every design-unit size below; with zoomRate 2, the 40-unit title
     * height becomes 80 pixels.
     */
    public float zoomRate = 1.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float width = 0.0f;
    public float height = 0.0f;

    /**
     * These defaults are overwritten in the constructor; for example, the width of 130 is replaced
     * by 150 * zoomRate.
     */
    public float closeButtonOffsetX = 85.0f;
    public float closeButtonOffsetY = 125.0f;
    public float closeButtonWidth = 130.0f;
    public float closeButtonHeight = 36.0f;
    public float closeButtonRadius = 10.0f;
    public int closeButtonColor0 = 0xFF9C7ABC;
    public float closeButtonStrokeWidth1 = 2.0f;
    public int closeButtonColor1 = 0xFF000000;
    public float closeButtonStrokeWidth2 = 2.0f;
    public int closeButtonColor2 = 0xFFCCCCCC;
    public float closeButtonStrokeWidth3 = 0.0f;
    public int closeButtonColor3 = 0x00000000;
    public float closeButtonShadowOpacity = 7.0f;
    public float closeButtonShadowOffsetX = 0.0f, closeButtonShadowOffsetY = 0.0f;
    public int closeButtonShadowColor = 0xFFFFE739;

    public String closeButtonTitleLabelString = "";
    public float closeButtonTitleLabelFontSize = 22.0f;
    public int closeButtonTitleLabelColor0 = 0xFFFFFFFF;
    public float closeButtonTitleLabelStroke1Width = 5.0f;
    public int closeButtonTitleLabelColor1 = 0xFF000000;
    public float closeButtonTitleLabelStroke2Width = 0.0f;
    public int closeButtonTitleLabelColor2 = 0x00000000;
    Typeface closeButtonTitleLabelTypeface;
    public float closeButtonTitleLabelOffsetX = 0.0f;
    public float closeButtonTitleLabelOffsetY = 0.0f;

    private ImageView backImageView = null;
    private CustomButton00 closeButton;
    public CustomStrokeLabel titleLabel = null;
    public EditText playerNameEditField;

    public PlayerNameInputViewUnit(Context context,
                                    float newFinalWidth,
                                    float newFinalHeight,
                                    float newZoomRate,
                                    float newOffsetX,
                                    float newOffsetY,
                                    float newWidth,
                                    float newHeight,
                                    MainMenuViewController newMainMenuViewController,
                                    AppDelegate newAppDelegate) {
        super(context);
        // Turned off so the background frame can draw past this view's own edges when
        // offsetX/offsetY push it there.
        this.setClipChildren(false);

        appDelegate = newAppDelegate;
        mainMenuViewController = newMainMenuViewController;
        finalWidth = newFinalWidth;
        finalHeight = newFinalHeight;
        zoomRate = newZoomRate;
        offsetX = newOffsetX;
        offsetY = newOffsetY;
        width = newWidth;
        height = newHeight;

        // The background frame is width by height at the given offset, and every other child is
        // placed relative to its top-left, so changing offsetX or offsetY moves the whole panel.
        FrameLayout.LayoutParams backViewLayoutParams = new FrameLayout.LayoutParams((int)width,(int)height);
        FrameLayout backViewLayout = new FrameLayout(context);
        backViewLayoutParams.leftMargin = (int)offsetX;
        backViewLayoutParams.topMargin = (int)offsetY;
        backViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.addView(backViewLayout,backViewLayoutParams);

        FrameLayout.LayoutParams backImageViewLayoutParams = new FrameLayout.LayoutParams((int)width,(int)height);
        backImageViewLayoutParams.leftMargin = (int)(0.0f * zoomRate);
        backImageViewLayoutParams.topMargin = (int)(0.0f * zoomRate);
        backImageViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        backImageView = new ImageView(context);
        backImageView.setBackgroundColor(0x00000000);
        backImageView.setVisibility(View.VISIBLE);
        backViewLayout.addView(backImageView, backImageViewLayoutParams);
        // When the delegate has no backdrop drawable loaded, the image view stays transparent.
        if (appDelegate.alert_back_Drawable != null) {
            backImageView.setImageDrawable(appDelegate.alert_back_Drawable);
        }

        // The title spans the full width, 40 units tall and 20 units down; with zoomRate 1.5 that
        // is 60 pixels tall at a top margin of 30.
        FrameLayout.LayoutParams titleLabelLayoutParams = new FrameLayout.LayoutParams((int)(width),(int)(40.0f * zoomRate));
        titleLabelLayoutParams.leftMargin = (int)(0.0f * zoomRate);
        titleLabelLayoutParams.topMargin = (int)(20.0f * zoomRate);
        titleLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        titleLabel =  new CustomStrokeLabel(context, zoomRate);
        titleLabel.setVisibility(View.VISIBLE);
        backViewLayout.addView(titleLabel, titleLabelLayoutParams);
        titleLabel.labelStringAlignment = 0;
        titleLabel.typeface = appDelegate.typeface_FONTNAME_00;
        titleLabel.fontSize = 26.0f * zoomRate;
        titleLabel.labelStringColor0 = 0xFFFFFFFF;
        titleLabel.labelStringStroke1Width = 3.5f * zoomRate;
        titleLabel.labelStringStroke1Color = 0xFF000000;
        titleLabel.labelStringStroke2Width = 0.0f * zoomRate;
        titleLabel.labelStringStroke2Color = 0xFFCCCCCC;
        titleLabel.changeAlpha(0xFF);
        titleLabel.setLabelString(appDelegate.getResources().getString(R.string.InputPlayerName));

        // Scales the done button's styling; with zoomRate 2 the button is 300 by 90 pixels with
        // its top-left at 150, 240 inside the frame.
        closeButtonShadowOpacity = 0.0f * zoomRate;
        closeButtonShadowOffsetX = 0.0f * zoomRate;
        closeButtonShadowOffsetY = 0.0f * zoomRate;
        closeButtonShadowColor = 0x00000000;
        closeButtonWidth = 150.0f * zoomRate;
        closeButtonHeight = 45.0f * zoomRate;
        closeButtonOffsetX = 75.0f * zoomRate;
        closeButtonOffsetY = 120.0f * zoomRate;
        closeButtonColor0 = 0xFF9C7ABC;
        closeButtonStrokeWidth1 = 2.0f * zoomRate;
        closeButtonColor1 = 0xFF000000;
        closeButtonStrokeWidth2 = 2.0f * zoomRate;
        closeButtonColor2 = 0xFFCCCCCC;
        closeButtonStrokeWidth3 = 0.0f * zoomRate;
        closeButtonColor3 = 0xFF000000;
        closeButtonRadius = 10.0f * zoomRate;
        closeButtonTitleLabelString = appDelegate.getResources().getString(R.string.Done_);
        closeButtonTitleLabelTypeface = appDelegate.typeface_FONTNAME_00;
        closeButtonTitleLabelFontSize = 20.0f * zoomRate;
        closeButtonTitleLabelColor0 = 0xFFFFFFFF;
        closeButtonTitleLabelStroke1Width = 3.5f * zoomRate;
        closeButtonTitleLabelColor1 = 0xFF000000;
        closeButtonTitleLabelStroke2Width = 0.0f * zoomRate;
        closeButtonTitleLabelColor2 = 0x00000000;
        closeButtonTitleLabelOffsetX = 0.0f * zoomRate;
        closeButtonTitleLabelOffsetY = 10.0f * zoomRate;
        closeButtonShadowOpacity = 0.0f * zoomRate;
        closeButtonShadowOffsetX = 0.0f * zoomRate;
        closeButtonShadowOffsetY = 0.0f * zoomRate;
        closeButtonShadowColor = 0x00000000;

        // The same offsets and size go both to the layout params and to the CustomButton00
        // constructor, so the two must be kept in step.
        FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams((int)closeButtonWidth,(int)closeButtonHeight);
        closeButtonLayoutParams.leftMargin = (int)closeButtonOffsetX;
        closeButtonLayoutParams.topMargin = (int)closeButtonOffsetY;
        closeButtonLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        closeButton = new CustomButton00(context, zoomRate, closeButtonOffsetX, closeButtonOffsetY, closeButtonWidth, closeButtonHeight, this, appDelegate);
        closeButton.setTitleLabel(closeButtonTitleLabelOffsetX, closeButtonTitleLabelOffsetY, closeButtonWidth, closeButtonHeight, closeButtonTitleLabelTypeface, closeButtonTitleLabelString, closeButtonTitleLabelFontSize,
                closeButtonTitleLabelColor0, closeButtonTitleLabelStroke1Width, closeButtonTitleLabelColor1, closeButtonTitleLabelStroke2Width, closeButtonTitleLabelColor2, 0.0f, 0.0f * zoomRate, 0.0f * zoomRate, 0x00000000, (short)0xFF);
        // Normal and pressed images are set only when the delegate has loaded those drawables.
        if (appDelegate.button_0_0_Drawable != null) {
            closeButton.setBackNormalImageView(0.0f * zoomRate, 0.0f * zoomRate,closeButtonWidth, closeButtonHeight, appDelegate.button_0_0_Drawable);
        }
        if (appDelegate.button_0_1_Drawable != null) {
            closeButton.setBackClickedImageView(0.0f * zoomRate, 0.0f * zoomRate, closeButtonWidth, closeButtonHeight, appDelegate.button_0_1_Drawable);
        }
        closeButton.setBackgroundColor(0x00000000);
        closeButton.setVisibility(View.VISIBLE);
        // Tag 0 is the value clicked checks to route this button to close.
        closeButton.tag = 0;
        backViewLayout.addView(closeButton, closeButtonLayoutParams);

        // The field is 260 by 40 units at 20, 65, which places it between the title (rows 20 to
        // 60) and the button (starting at row 120).
        FrameLayout.LayoutParams playerNameTextLayoutParams = new FrameLayout.LayoutParams((int)(260.0f * zoomRate)
                , (int)(40.0f * zoomRate));
        playerNameTextLayoutParams.leftMargin = (int)(20.0f * zoomRate);
        playerNameTextLayoutParams.topMargin = (int)(65.0f* zoomRate);
        playerNameTextLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        playerNameEditField = new EditText(appDelegate);
        playerNameEditField.setBackgroundColor(0xFFFFFFFF);
        playerNameEditField.getBackground().setAlpha(0xFF);
        playerNameEditField.setHint(appDelegate.getResources().getString(R.string.inputplayername));
        playerNameEditField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        playerNameEditField.setTextColor(0xFF000000);
        playerNameEditField.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        playerNameEditField.setVisibility(View.VISIBLE);
        // LengthFilter cuts any typed or pasted text beyond 15 characters.
        playerNameEditField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(15)
        });
        playerNameEditField.setSingleLine(true);
        backViewLayout.addView(playerNameEditField, playerNameTextLayoutParams);

        // Shows a Done action on the keyboard; the listener below only hides the keyboard and does
        // not save the name, since saving happens in close.
        playerNameEditField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        playerNameEditField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Action id 0 is EditorInfo.IME_NULL, which is sent for an Enter key, so Enter and
                // Done are treated alike.
                if ((actionId == 0) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    hiddenSoftInput(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Hides the keyboard attached to v's window; a null v does nothing.
     */
    public void hiddenSoftInput(TextView v) {
        if (v !=null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showSoftInput(TextView v) {
        // Requests the keyboard only while this panel is visible, so a hidden panel never brings
        // it up.
        if ((v != null) && (this.getVisibility() == View.VISIBLE)) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }

    public void open() {
        if (appDelegate != null) {
            // Preloads the field with the delegate's current name so the player edits it rather
            // than retyping.
            playerNameEditField.setText("" + appDelegate.getPlayerName());
            // Sound 4 plays only when the panel goes from hidden to shown, so calling open again
            // while it is already visible stays silent.
            if (this.getVisibility() != View.VISIBLE) {
                appDelegate.doSoundPoolPlay(4);
            }
            this.setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        // Any non-empty text is accepted; an empty field keeps the panel open and has the delegate
        // show an alert instead.
        if (playerNameEditField.getText().toString().length() > 0) {
            if (appDelegate != null) {
                // Creates the "default" preferences on the delegate if it has not done so yet, so
                // the save below has somewhere to write.
                if (appDelegate.defaultSharedPreferences == null) {
                    appDelegate.defaultSharedPreferences = appDelegate.getSharedPreferences("default", Context.MODE_PRIVATE);
                }
                if (appDelegate.defaultSharedPreferences != null) {
                    SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
                    editor.putString("player_name", "" + playerNameEditField.getText().toString());
                    // commit writes synchronously, so the name is stored before the controller is
                    // told that a name was entered.
                    editor.commit();
                }
            }
            if (mainMenuViewController != null) {
                mainMenuViewController.inputedPlayerName();
            }
            // The keyboard is hidden before the panel is set to GONE, while the field still has a
            // window token.
            hiddenSoftInput(playerNameEditField);
            this.setVisibility(View.GONE);
        }
        else {
            appDelegate.showPleaseInputPlayerNameAlertDialog();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The action value is read but not used; returning true consumes every touch so taps on
        // the panel do not reach the menu beneath it.
        motionEvent.getAction();
        return true;
    }

    @Override
    public void clicked(CustomButton00 button) {
        if (button != null) {
            // Only tag 0, the done button, does anything here: it plays sound 1 and then tries to
            // close, which may instead show the empty-name alert.
            switch (button.tag) {
                case 0:
                    appDelegate.doSoundPoolPlay(1);
                    close();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tears down the button and clears the backdrop drawable before removing all views, then drops
     * the controller and delegate references; afterwards, open does nothing because its delegate
     * check fails.
     */
    public void onDestroy() {
        if (closeButton != null) {
            closeButton.onDestroy();
            closeButton = null;
        }
        if (backImageView != null) {
            backImageView.setImageDrawable(null);
            backImageView = null;
        }
        this.removeAllViews();
        mainMenuViewController = null;
        appDelegate = null;
    }
}
