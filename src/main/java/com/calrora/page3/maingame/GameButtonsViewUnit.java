/*
 * Shows a horizontal row of square image buttons, each usable once per round, and turns how many
 * are left into a score multiplier. The constructor lays out buttonTotalCnt hidden ImageViews in
 * equal slots; resetWithStageIndex loads the stage's shared bitmap when the stage changes, then
 * arms every button with hp 1 and shows it. activedWithIndex spends one button by zeroing its hp
 * and hiding it, and getBonusScoreRate counts the buttons whose hp is still above zero.
 * gameButtonsHpArray and gameButtonImageView0ArrayList are index-aligned, one entry per button.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrora.tknattou.AppDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GameButtonsViewUnit extends FrameLayout
{
    //float
    public float finalWidth=0.0f;
    public float finalHeight=0.0f;
    public float zoomRate=1.0f;
    public float offsetX=0.0f;
    public float offsetY=0.0f;
    public float width=0.0f;
    public float height=0.0f;
    //short
    public short stageIndex=-1;
    public int buttonTotalCnt=5;
    /**
     * One entry per button, parallel to gameButtonsHpArray; the constructor zeroes every entry.
     */
    public short[] gameButtonsClickCntArray;
    //int
    public int[] gameButtonsHpArray;
    public ArrayList<ImageView> gameButtonImageView0ArrayList=null;
    //Bitmap
    public Bitmap button_Bitmap_0=null;
    //GameViewUnit
    private GameViewUnit gameViewUnit;
    //AppDelegate
    private AppDelegate appDelegate;

    public GameButtonsViewUnit(Context context,float _finalwidth,float _finalheight,float _zoomrate,float _offsetX,float _offsetY,float _width,float _height,int _buttonTotalCnt,GameViewUnit _gameViewUnit,AppDelegate _appDelegate)
    {
        super(context);
        //AppDelegate
        appDelegate=_appDelegate;
        //GameViewUnit
        gameViewUnit=_gameViewUnit;
        finalWidth=_finalwidth;
        finalHeight=_finalheight;
        zoomRate=_zoomrate;
        offsetX=_offsetX;
        offsetY=_offsetY;
        width=_width;
        height=_height;
        stageIndex=-1;
        buttonTotalCnt=_buttonTotalCnt;

        gameButtonImageView0ArrayList=new ArrayList<ImageView>();
        //square buttons spread evenly across the width
        float buttonWidth0=_height;
        float buttonXSpace0=(_width/((float)buttonTotalCnt*2.0f));
        float currentX=buttonXSpace0-(buttonWidth0/2.0f);
        float currentY=(_height/2.0f)-(buttonWidth0/2.0f);
        gameButtonsHpArray=new int[buttonTotalCnt];
        gameButtonsClickCntArray=new short[buttonTotalCnt];
        FrameLayout.LayoutParams gameButtonImageView0LayoutParams;
        ImageView gameButtonImageView0;
        if(gameButtonsHpArray!=null)
        {
            for(int i=0;i<gameButtonsHpArray.length;i++)
            {
                gameButtonsClickCntArray[i]=0;
                gameButtonsHpArray[i]=0;
                gameButtonImageView0LayoutParams=new FrameLayout.LayoutParams((int)buttonWidth0,(int)buttonWidth0);
                gameButtonImageView0LayoutParams.leftMargin=(int)(currentX+((float)i*buttonXSpace0*2.0f));
                gameButtonImageView0LayoutParams.topMargin=(int)currentY;
                gameButtonImageView0LayoutParams.gravity=(Gravity.LEFT|Gravity.TOP);
                gameButtonImageView0=new ImageView(context);
                gameButtonImageView0.setBackgroundColor(0x00000000);//Color.TRANSPARENT
                // Views start hidden and without an image; resetWithStageIndex makes them visible.
                gameButtonImageView0.setVisibility(View.GONE);
                addView(gameButtonImageView0,gameButtonImageView0LayoutParams);
                gameButtonImageView0ArrayList.add(gameButtonImageView0);
            }
        }
    }

    public void resetWithStageIndex(short _stageIndex)
    {
        // The bitmap is reloaded only when the stage changes, so resetting the same stage keeps
        // the decoded image.
        if(stageIndex!=_stageIndex)
        {
            stageIndex=_stageIndex;
            setBitmapWithStageIndex(stageIndex);
        }
        // Runs after setBitmapWithStageIndex because that method hides every view; in the other
        // order all buttons would stay invisible.
        if(gameButtonsHpArray!=null)
        {
            for(int i=0;i<gameButtonsHpArray.length;i++)
            {
                gameButtonsHpArray[i]=1;
                if(gameButtonImageView0ArrayList!=null && i<gameButtonImageView0ArrayList.size())
                {
                    ImageView buttonImageView0=gameButtonImageView0ArrayList.get(i);
                    if(buttonImageView0!=null)
                    {
                        buttonImageView0.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void setBitmapWithStageIndex(short _stageIndex)
    {
        // Clearing first means a failed load, or a stage without an image, leaves the buttons with
        // no image rather than the previous stage's.
        clearBitmap();
        if(appDelegate!=null && _stageIndex>=0)
        {
            int imageMaxCnt=1;
            // Only stage 0 has an image here; any higher index ends with the bitmap cleared and
            // nothing loaded.
            if(_stageIndex<imageMaxCnt)
            {
                AssetManager asm=appDelegate.getAssets();
                InputStream is;
                int inSampleSize=1;
                BitmapFactory.Options opt2=new BitmapFactory.Options();
                opt2.inJustDecodeBounds = false;
                opt2.inSampleSize = inSampleSize;
                // RGB_565 stores two bytes per pixel and has no alpha channel, so transparency in
                // the PNG is not kept.
                opt2.inPreferredConfig = Bitmap.Config.RGB_565;
                opt2.inPurgeable=true;
                opt2.inInputShareable=true;
                try
                {
                    is = asm.open("png/Tool/tool_"+_stageIndex+"_0.png");
                    button_Bitmap_0=BitmapFactory.decodeStream(is, null, opt2);
                    is.close();
                }
                catch(IOException e)
                {}
                // If opening or decoding failed, button_Bitmap_0 is null and the views are left
                // untouched.
                if(gameButtonImageView0ArrayList!=null && button_Bitmap_0!=null)
                {
                    ImageView buttonImageView0;
                    for(int i=0;i<gameButtonImageView0ArrayList.size();i++)
                    {
                        buttonImageView0=gameButtonImageView0ArrayList.get(i);
                        if(buttonImageView0!=null)
                        {
                            buttonImageView0.setImageDrawable(null);
                            buttonImageView0.setImageBitmap(button_Bitmap_0);
                            // Each view gets the same bitmap and is hidden; it becomes visible
                            // only through resetWithStageIndex.
                            buttonImageView0.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void clearBitmap()
    {
        ImageView buttonImageView0;
        if(gameButtonImageView0ArrayList!=null)
        {
            for(int i=0;i<gameButtonImageView0ArrayList.size();i++)
            {
                buttonImageView0=gameButtonImageView0ArrayList.get(i);
                if(buttonImageView0!=null)
                {
                    buttonImageView0.setImageDrawable(null);
                }
            }
        }
        // The views drop the bitmap before it is recycled, since drawing a recycled bitmap throws.
        if(button_Bitmap_0!=null)
        {
            if(!button_Bitmap_0.isRecycled())button_Bitmap_0.recycle();
            button_Bitmap_0=null;
        }
    }

    public void gameLoop()
    {

    }

    //returns 0 if the button was still active, otherwise -1
    public short activedWithIndex(short _index)
    {
        short resultStatus=-1;
        // A negative _index passes this check and throws ArrayIndexOutOfBoundsException, so
        // callers must pass 0 to buttonTotalCnt-1.
        if(gameButtonsHpArray!=null && _index<gameButtonsHpArray.length)
        {
            // Zeroing hp and hiding the view makes a second call for the same index return -1
            // until the next reset.
            if(gameButtonsHpArray[_index]>0)
            {
                gameButtonsHpArray[_index]=0;
                if(gameButtonImageView0ArrayList!=null && _index<gameButtonImageView0ArrayList.size())
                {
                    ImageView buttonImageView0=gameButtonImageView0ArrayList.get(_index);
                    if(buttonImageView0!=null)buttonImageView0.setVisibility(View.GONE);
                }
                resultStatus=0;
            }
        }
        return resultStatus;
    }

    //bonus grows with the square of the remaining buttons
    public float getBonusScoreRate()
    {
        // Worked values: five buttons left give 1 + 25*0.01 = 1.25, three give 1.09, one gives
        // 1.01, and none returns the base 1.0.
        float bonusScoreRate=1.0f;
        float bonusScoreRateX=0.0f;
        short buttonCnt=0;
        if(gameButtonsHpArray!=null)
        {
            for(int i=0;i<gameButtonsHpArray.length;i++)
            {
                if(gameButtonsHpArray[i]>0)buttonCnt++;
            }
        }
        if(buttonCnt>0)
        {
            bonusScoreRateX=buttonCnt*buttonCnt;
            bonusScoreRateX=bonusScoreRateX*0.01f;
            bonusScoreRate=bonusScoreRate+bonusScoreRateX;
        }
        return bonusScoreRate;
    }

    public void onDestroy()
    {
        // Clears the images and recycles the shared bitmap before dropping the references.
        clearBitmap();
        gameViewUnit=null;
        appDelegate=null;
    }

}
