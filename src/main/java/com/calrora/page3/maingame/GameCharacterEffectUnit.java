/*
 * Holds the state of one animated effect sprite, advanced one frame per doLoop1 call, and exposes
 * what to draw through hidden, alpha, imageIndex, the imageViewDraw fields and getImageDrawable.
 * changeStstus runs a small state machine: status -1 is idle and hidden, 0 is set while a start
 * request is applied, and 1 is playing. A start from idle picks a type, sets a frame count and
 * alpha, and for type 0 a flight path, then moves to status 1 through goToStatus1. Each frame,
 * type 0 moves toward a target and calls gameViewUnit.doGetEffect on arrival, while the other
 * types step through images on a countdown; every type ends in reset, which parks the sprite.
 */
package com.calrora.page3.maingame;

import android.graphics.drawable.Drawable;

import com.calrora.tknattou.AppDelegate;

public class GameCharacterEffectUnit
{
    //float
    public float finalWidth=0.0f;
    public float finalHeight=0.0f;
    public float zoomRate=1.0f;
    public float offsetX=0.0f;
    public float offsetY=0.0f;
    public float width=0.0f;
    public float height=0.0f;
    //boolean
    public boolean hidden=true;
    //int
    public int alpha=255;//0:透明 255:不透明
    /**
     * The constructor overwrites these defaults with zoomRate-scaled values; TARGET_Y_MAX also
     * adds gameViewUnit.CHARACTERS_VIEW_OFFSET_Y.
     */
    public float TARGET_X_MAX=275.0f;
    public float TARGET_Y_MAX=-50.0f;
    //short
    short type=-1;
    /**
     * The constructor leaves this at 0, so a start request (status 0) on a new unit lands in the
     * reset branch and only a later request plays.
     */
    short status=0;
    short animeCount=-1;
    float targetX=TARGET_X_MAX;
    float targetY=TARGET_Y_MAX;
    float addSize=0.0f;
    float speedX=0.0f;
    float speedY=0.0f;
    float accY=0.0f;
    //image
    public int imageIndex=-1;
    public float imageViewAlpha=255.0f;
    public float imageViewOffsetX=0.0f;
    public float imageViewOffsetY=0.0f;
    public float imageViewWidth=0.0f;
    public float imageViewHeight=0.0f;
    public float imageViewDrawOffsetX=0.0f;
    public float imageViewDrawOffsetY=0.0f;
    public float imageViewDrawWidth=0.0f;
    public float imageViewDrawHeight=0.0f;
    public float imageViewDrawCenterX=0.0f;
    public float imageViewDrawCenterY=0.0f;

    //GameViewUnit
    public GameViewUnit gameViewUnit;
    //AppDelegate
    public AppDelegate appDelegate;

    public GameCharacterEffectUnit(float _finalwidth,float _finalheight,float _zoomrate,float _offsetX,float _offsetY,float _width,float _height,GameViewUnit _gameViewUnit,AppDelegate _appDelegate)
    {
        //AppDelegate
        appDelegate=_appDelegate;
        //GameViewUnit
        gameViewUnit=_gameViewUnit;

        finalWidth=_finalwidth;
        finalHeight=_finalheight;
        zoomRate=_zoomrate;
        // The given offset and size are stored already multiplied by zoomRate.
        offsetX=zoomRate*_offsetX;
        offsetY=zoomRate*_offsetY;
        width=zoomRate*_width;
        height=zoomRate*_height;
        hidden=true;
        alpha=255;
        TARGET_X_MAX=zoomRate*275.0f;
        // Reads gameViewUnit, so it must be non-null at construction.
        TARGET_Y_MAX=(zoomRate*-50.0f)+gameViewUnit.CHARACTERS_VIEW_OFFSET_Y;
        type=-1;
        status=0;
        animeCount=-1;
        targetX=TARGET_X_MAX;
        targetY=TARGET_Y_MAX;
        addSize=0.0f;
        speedX=0.0f;
        speedY=0.0f;
        accY=0.0f;
        imageIndex=-1;
        imageViewAlpha=255;
        imageViewOffsetX=0;
        imageViewOffsetY=0;
        imageViewWidth=0;
        imageViewHeight=0;
        imageViewDrawOffsetX=0;
        imageViewDrawOffsetY=0;
        imageViewDrawWidth=0;
        imageViewDrawHeight=0;
        imageViewDrawCenterX=0;
        imageViewDrawCenterY=0;
    }

    public void changeStstus(short _status,short _type)
    {
        // A start is honoured only from idle; any other combination, including a start while
        // playing, falls to the final branch and cancels the effect.
        if(_status==0 && status==-1)
        {
            imageIndex=-1;
            animeCount=-1;
            targetX=0.0f;
            targetY=0.0f;
            accY=0.0f;
            speedX=0.0f;
            speedY=0.0f;
            addSize=0.0f;
            // Status must be 0 before goToStatus1 below, because that call re-enters this method
            // and only the 0-to-1 transition avoids the reset branch.
            status=_status;
            // Idle is only reached through the reset branch, which sets type -1, so this holds for
            // any requested type but -1. A type with no branch below keeps status 0 with hidden
            // false and never advances, since doLoop1 acts only on status 1.
            if(type!=_type)
            {
                type=_type;
                if(type==0)
                {
                    animeCount=19;
                    targetX=TARGET_X_MAX;
                    targetY=TARGET_Y_MAX;
                    // The climb starts from the position last passed to changeFrameSize, so the
                    // start frame must be set before this request.
                    accY=1.0f*zoomRate;
                    speedY=-9.0f*zoomRate;
                    //count the frames the accelerating climb needs to reach the target height
                    float length=targetY-imageViewOffsetY;
                    // Example with zoomRate 1 and a start 30 pixels below the target: speedY goes
                    // -10, -11, -12 while length goes -20, -9, 3, so the loop runs three times,
                    // animeCount reaches 22 and is cut to 21, and doLoop1 starts from speedY -12.
                    while(length<=0.0f)
                    {
                        speedY=speedY-accY;
                        length=length-speedY;
                        animeCount++;
                    }
                    animeCount--;
                    // Spreads the horizontal gap over animeCount frames; addSize shrinks the width
                    // by 20*zoomRate over the same count, about 0.95 pixels per frame when
                    // animeCount is 21.
                    speedX=(targetX-imageViewOffsetX)/(float)animeCount;
                    addSize=(-20.0f*zoomRate)/(float)animeCount;
                    alpha=145;//57%
                    goToStatus1();
                }
                else if(type==1)
                {
                    animeCount=250;
                    alpha=255;
                    goToStatus1();
                }
                else if(type==2)
                {
                    animeCount=250;
                    alpha=255;
                    goToStatus1();
                }
                else if(type==100)
                {
                    animeCount=30;
                    alpha=204;//80%
                    goToStatus1();
                }
                else if(type==101)
                {
                    animeCount=24;
                    alpha=180;//70%
                    goToStatus1();
                }
                else if(type==102)
                {
                    animeCount=4;
                    alpha=255;
                    goToStatus1();
                }
                imageIndex=0;
                hidden=false;
            }
        }
        else if(_status==1 && status==0)
        {
            status=_status;
            imageIndex=0;
            hidden=false;
        }
        else
        {
            status=-1;
            type=-1;
            // Moves the frame to -999*zoomRate on both axes with zero size.
            changeFrameSize(-999.0f*zoomRate,-999.0f*zoomRate,0.0f*zoomRate,0.0f*zoomRate);
            imageIndex=-1;
            hidden=true;
        }
    }

    public Drawable getImageDrawable()
    {
        Drawable imageDrawable=null;
        // Each type reads its own frame list on appDelegate; a negative index, missing list,
        // out-of-range index or any other type returns null. After reset the type is -1, so no
        // branch touches appDelegate even once onDestroy has cleared it.
        if(type==0)
        {
            if(imageIndex>=0 && appDelegate.character_0_1_0_effectArrayList!=null && imageIndex<appDelegate.character_0_1_0_effectArrayList.size())
            {
                imageDrawable=appDelegate.character_0_1_0_effectArrayList.get(imageIndex);
            }
        }
        else if(type==1)
        {
            if(imageIndex>=0 && appDelegate.character_0_1_1_effectArrayList!=null && imageIndex<appDelegate.character_0_1_1_effectArrayList.size())
            {
                imageDrawable=appDelegate.character_0_1_1_effectArrayList.get(imageIndex);
            }
        }
        else if(type==2)
        {
            if(imageIndex>=0 && appDelegate.character_0_1_2_effectArrayList!=null && imageIndex<appDelegate.character_0_1_2_effectArrayList.size())
            {
                imageDrawable=appDelegate.character_0_1_2_effectArrayList.get(imageIndex);
            }
        }
        else if(type==100)
        {
            if(imageIndex>=0 && appDelegate.character_0_1_100_effectArrayList!=null && imageIndex<appDelegate.character_0_1_100_effectArrayList.size())
            {
                imageDrawable=appDelegate.character_0_1_100_effectArrayList.get(imageIndex);
            }
        }
        else if(type==101)
        {
            if(imageIndex>=0 && appDelegate.character_0_1_101_effectArrayList!=null && imageIndex<appDelegate.character_0_1_101_effectArrayList.size())
            {
                imageDrawable=appDelegate.character_0_1_101_effectArrayList.get(imageIndex);
            }
        }
        else if(type==102)
        {
            if(imageIndex>=0 && appDelegate.character_0_1_102_effectArrayList!=null && imageIndex<appDelegate.character_0_1_102_effectArrayList.size())
            {
                imageDrawable=appDelegate.character_0_1_102_effectArrayList.get(imageIndex);
            }
        }
        return imageDrawable;
    }

    public void changeFrameSize(float _offsetX,float _offsetY,float _width,float _height)
    {
        imageViewOffsetX=_offsetX;
        imageViewOffsetY=_offsetY;
        imageViewWidth=_width;
        imageViewHeight=_height;
        imageViewDrawOffsetX=imageViewOffsetX;
        imageViewDrawOffsetY=imageViewOffsetY;
        // imageViewDrawWidth and imageViewDrawHeight receive the right and bottom edges: offset
        // (10,20) with size 30x30 gives draw values 10, 20, 40 and 50.
        imageViewDrawWidth=imageViewOffsetX+imageViewWidth;
        imageViewDrawHeight=imageViewOffsetY+imageViewHeight;
    }

    public void reset()
    {
        changeStstus((short) -1,(short) -1);
    }

    public void goToStatus1()
    {
        changeStstus((short) 1,(short) type);
    }

    public void doLoop1()
    {
        if(status>=0)
        {
            if(status==1)
            {
                if(type==0)
                {
                    //fade in while flying towards the target
                    if(alpha<255)
                    {
                        // From the start value 145, 22 steps of +5 reach exactly 255.
                        alpha=alpha+5;
                        if(alpha>255)
                        {
                            alpha=255;
                        }
                    }
                    // These locals shadow the fields of the same names; the move uses the current
                    // speed, and acceleration is added afterwards, so it takes effect next frame.
                    float offsetX=imageViewOffsetX+speedX;
                    float offsetY=imageViewOffsetY+speedY;
                    float imageViewWidth=this.imageViewWidth+addSize;
                    // Only x is clamped to the target; y keeps following its arc, and the width is
                    // reused as the height so the frame stays square.
                    if(offsetX>=targetX)
                    {
                        offsetX=targetX;
                    }
                    speedY=speedY+accY;
                    changeFrameSize(offsetX,offsetY,imageViewWidth,imageViewWidth);
                    // Reads the values just stored by changeFrameSize; doGetEffect is called
                    // before reset wipes the type and position.
                    if(imageViewOffsetX>=targetX && imageViewOffsetY>=targetY)
                    {
                        if(gameViewUnit!=null)
                        {
                            gameViewUnit.doGetEffect(this);
                        }
                        reset();
                    }
                }
                else if(type==1)
                {
                    animeCount--;
                    if(animeCount>0)
                    {
                        //switch image every 25 frames
                        short leftCnt=(short)(animeCount/25);
                        // From 250, counts 249 to 225 give leftCnt 9 and image 1, 224 to 200 give
                        // 8 and image 0, alternating down to counts 24 to 1, which show image 0.
                        short imageIndex=(short) (leftCnt%2);
                        if(imageIndex==1)
                        {
                            this.imageIndex=1;
                        }
                        else
                        {
                            this.imageIndex=0;
                        }
                        hidden=false;
                    }
                    else
                    {
                        reset();
                    }
                }
                else if(type==2)
                {
                    animeCount--;
                    if(animeCount>0)
                    {
                        //switch image every 13 frames
                        short leftCnt=(short)(animeCount/13);
                        // Counts 249 to 247 give leftCnt 19 and image 1, then 246 to 234 give 18
                        // and image 0, alternating every 13 frames.
                        short imageIndex=(short) (leftCnt%2);
                        if(imageIndex==1)
                        {
                            this.imageIndex=1;
                        }
                        else
                        {
                            this.imageIndex=0;
                        }
                        hidden=false;
                    }
                    else
                    {
                        reset();
                    }
                }
                else if(type==100)
                {
                    animeCount--;
                    // From 30 the first call leaves 29, so image 0 shows for counts 29 to 21,
                    // image 1 for 20 to 11 and image 2 for 10 to 1, fading from about 80% to 40%;
                    // count 0 resets.
                    if(animeCount>20)
                    {
                        imageIndex=0;
                        hidden=false;
                        alpha=204;//80%
                    }
                    else if(animeCount>10)
                    {
                        imageIndex=1;
                        hidden=false;
                        alpha=153;//60%
                    }
                    else if(animeCount>0)
                    {
                        imageIndex=2;
                        hidden=false;
                        alpha=102;//40%
                    }
                    else
                    {
                        reset();
                    }
                }
                else if(type==101)
                {
                    animeCount--;
                    // From 24: image 0 for counts 23 to 17, image 1 for 16 to 9 and image 2 for 8
                    // to 1, all at alpha 180.
                    if(animeCount>16)
                    {
                        imageIndex=0;
                        hidden=false;
                        alpha=180;//70%
                    }
                    else if(animeCount>8)
                    {
                        imageIndex=1;
                        hidden=false;
                        alpha=180;//70%
                    }
                    else if(animeCount>0)
                    {
                        imageIndex=2;
                        hidden=false;
                        alpha=180;//70%
                    }
                    else
                    {
                        reset();
                    }
                }
                else if(type==102)
                {
                    animeCount--;
                    // From 4, each image gets one frame: count 3 shows image 0, 2 shows image 1, 1
                    // shows image 2, and 0 resets.
                    if(animeCount>2)
                    {
                        imageIndex=0;
                        hidden=false;
                        alpha=255;//100%
                    }
                    else if(animeCount>1)
                    {
                        imageIndex=1;
                        hidden=false;
                        alpha=255;//100%
                    }
                    else if(animeCount>0)
                    {
                        imageIndex=2;
                        hidden=false;
                        alpha=255;//100%
                    }
                    else
                    {
                        reset();
                    }
                }
            }
        }
    }

    public void onDestroy()
    {
        // reset leaves status and type at -1, so later doLoop1 calls do nothing and
        // getImageDrawable returns null without touching the cleared appDelegate.
        reset();
        gameViewUnit=null;
        appDelegate=null;
    }
}
