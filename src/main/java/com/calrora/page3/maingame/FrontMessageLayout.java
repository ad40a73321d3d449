/*
 * Builds a dimmed rectangular panel that carries one stroked text label, placed at a given offset
 * and size inside this frame. The constructor adds the translucent backdrop and a label inside it
 * whose font size, colours and alpha all start at zero with an empty string, so nothing readable
 * shows until setTitleLabel supplies the styling and text. setTitleLabel reconfigures that same
 * label in place, and onDestroy drops the held references.
 */
package com.calrora.page3.maingame;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calrora.custom.CustomButton00Interface;
import com.calrora.custom.CustomStrokeLabel;
import com.calrora.tknattou.AppDelegate;

public class FrontMessageLayout extends FrameLayout
{
    //float
    public float zoomRate=1.0f;
    /**
     * Panel position and size in pixels; they are truncated to int when they become layout margins
     * and dimensions.
     */
    public float offsetX=0.0f;
    public float offsetY=0.0f;
    public float width=0.0f;
    public float height=0.0f;
    //short
    public short tag=0;
    //CustomButton00Interface
    private CustomButton00Interface delegate=null;
    //title label
    public FrameLayout titleLabelBackLayout=null;
    /**
     * Created once in the constructor and reused; setTitleLabel casts its layout params to
     * FrameLayout.LayoutParams, which holds because its parent is titleLabelBackLayout.
     */
    public CustomStrokeLabel titleLabel=null;

    //AppDelegate
    private AppDelegate appDelegate;

    public FrontMessageLayout(Context context,float _zoomrate,float _offsetX,float _offsetY,float _width,float _height,AppDelegate _appDelegate)
    {
        super(context);
        //AppDelegate
        appDelegate=_appDelegate;
        zoomRate=_zoomrate;
        offsetX=_offsetX;
        offsetY=_offsetY;
        width=_width;
        height=_height;
        tag=0;
        //semi-transparent background behind the title
        titleLabelBackLayout=new FrameLayout(context);
        // The backdrop takes the full given size, and gravity LEFT|TOP makes the margins act as
        // plain x and y from this frame's top-left corner.
        FrameLayout.LayoutParams titleLabelBackLayoutParams=new FrameLayout.LayoutParams((int)width,(int)height);
        titleLabelBackLayoutParams.leftMargin=(int)offsetX;
        titleLabelBackLayoutParams.topMargin=(int)offsetY;
        titleLabelBackLayoutParams.gravity=(Gravity.LEFT|Gravity.TOP);
        // 0x00000000+76*0x01000000 is 0x4C000000: black with alpha 76 of 255, about 30% opacity.
        titleLabelBackLayout.setBackgroundColor(0x00000000+76*0x01000000);//0.3f
        titleLabelBackLayout.setVisibility(View.VISIBLE);
        addView(titleLabelBackLayout,titleLabelBackLayoutParams);
            // Zero margins keep the label at the backdrop's top-left, filling it, until
            // setTitleLabel moves it.
            FrameLayout.LayoutParams titleLabelLayoutParams=new FrameLayout.LayoutParams((int)width,(int)height);
            titleLabelLayoutParams.leftMargin=(int)(zoomRate*0.0f);
            titleLabelLayoutParams.topMargin=(int)(zoomRate*0.0f);
            titleLabelLayoutParams.gravity=(Gravity.LEFT|Gravity.TOP);
            titleLabel=new CustomStrokeLabel(context,zoomRate);
            titleLabel.setVisibility(View.VISIBLE);
            titleLabelBackLayout.addView(titleLabel,titleLabelLayoutParams);
            titleLabel.labelStringAlignment=0;
            titleLabel.typeface=appDelegate.typeface_FONTNAME_00;
            // Zero font size, stroke widths and alpha with an empty string leave the label
            // invisible until setTitleLabel is called.
            titleLabel.fontSize=zoomRate*0.0f;
            titleLabel.labelStringOffsetX=0.0f;
            titleLabel.labelStringOffsetY=0.0f;
            titleLabel.labelStringColor0=0x00000000;
            titleLabel.labelStringStroke1Width=zoomRate*0.0f;
            titleLabel.labelStringStroke1Color=0x00000000;
            titleLabel.labelStringStroke2Width=zoomRate*0.0f;
            titleLabel.labelStringStroke2Color=0x00000000;
            titleLabel.labelStringShadowOpacity=0.0f;
            titleLabel.labelStringShadowOffsetX=0.0f;
            titleLabel.labelStringShadowOffsetY=0.0f;
            titleLabel.labelStringShadowColor=0x00000000;
            titleLabel.changeAlpha(0.0f);
            titleLabel.setLabelString("");
    }

    public void setTitleLabel(float _offsetX,float _offsetY,float _width,float _height,Typeface _typeface,String _textString,float _fontSize,int _color0,float _strokeWidth1,int _color1,float _strokeWidth2,int _color2,float _shadowOpacity,float _shadowOffsetX,float _shadowOffsetY,int _shadowColor,short _alpha)
    {
            // Edits the params object set in the constructor; setLayoutParams below makes the
            // parent lay the label out again. Calling this after onDestroy throws
            // NullPointerException because titleLabel is then null.
            FrameLayout.LayoutParams titleLabelLayoutParams=(FrameLayout.LayoutParams)titleLabel.getLayoutParams();
            titleLabelLayoutParams.leftMargin=(int)_offsetX;
            titleLabelLayoutParams.topMargin=(int)_offsetY;
            titleLabelLayoutParams.width=(int)_width;
            titleLabelLayoutParams.height=(int)_height;
            titleLabelLayoutParams.gravity=(Gravity.LEFT|Gravity.TOP);
            titleLabel.setLayoutParams(titleLabelLayoutParams);
            titleLabel.typeface=_typeface;
            titleLabel.fontSize=_fontSize;
            // The same _offsetX and _offsetY serve both as the label's margins inside the backdrop
            // and as its text offsets.
            titleLabel.labelStringOffsetX=_offsetX;
            titleLabel.labelStringOffsetY=_offsetY;
            titleLabel.labelStringColor0=_color0;
            titleLabel.labelStringStroke1Width=_strokeWidth1;
            titleLabel.labelStringStroke1Color=_color1;
            titleLabel.labelStringStroke2Width=_strokeWidth2;
            titleLabel.labelStringStroke2Color=_color2;
            titleLabel.labelStringShadowOpacity=_shadowOpacity;
            titleLabel.labelStringShadowOffsetX=_shadowOffsetX;
            titleLabel.labelStringShadowOffsetY=_shadowOffsetY;
            titleLabel.labelStringShadowColor=_shadowColor;
            titleLabel.changeAlpha(_alpha);
            titleLabel.setLabelString(_textString);
    }

    public void onDestroy()
    {
        // Only the fields are cleared; no view is removed from this frame here.
        if(titleLabelBackLayout!=null)titleLabelBackLayout=null;
        if(titleLabel!=null)titleLabel=null;
        appDelegate=null;
    }

}
