/*
 * Paints rounded panels and outlined text onto a Canvas, creating a new Paint for each shape.
 * Every public rectangle method ends in drawBands. drawBands walks the three bands from the
 * outside in, adding each band's width to an inset. It then either fills nested rounded
 * rectangles, ending with the body, or strokes rings. The shadow variants first paint blurred
 * rounded rectangles behind the panel. The text methods draw the wider stroke, then the narrower
 * one, then the fill, all at one baseline. The alpha variants scale each color's own alpha instead
 * of replacing it.
 */
package com.calrora.custom;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Draws the panels, button frames, gauges and stroked labels. A rectangle is x, y, width and
 * height; color0 fills the body, strokeWidth1/color1 is the outermost band, band 2 lies inside
 * it and band 3 inside that. A band of width 0 is skipped, and each inner band takes the radius
 * less its inset. A shadow's "opacity" is its blur radius (0 draws none).
 */
public class MyDraw {

	public MyDraw() {
	}

	/**
	 * Scales the color's own alpha and drops the fraction: alpha 200 with _alpha 128 gives 200 *
	 * 128 / 255 = 100.
	 */
	private static int scaleAlpha(int _color, int _alpha) {
		return Color.argb(Color.alpha(_color) * _alpha / 255, Color.red(_color), Color.green(_color), Color.blue(_color));
	}

	private static void fillRoundRect(Canvas _canvas, float _x, float _y, float _width, float _height,
			float _inset, float _radius, int _color) {
		// The inset is taken from every side: width 100 with inset 10 leaves 80.
		float width = _width - _inset * 2;
		float height = _height - _inset * 2;
		// Rectangles with no area and fully transparent colors draw nothing.
		if (width <= 0 || height <= 0 || Color.alpha(_color) == 0) return;
		// The radius shrinks by the inset so inner corners follow the outer curve, and it is
		// capped at half the shorter side. For example, radius 10 with inset 4 gives 6, and a
		// width of 8 caps it at 4.
		float radius = Math.max(0, Math.min(_radius - _inset, Math.min(width, height) / 2));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(_color);
		_canvas.drawRoundRect(new RectF(_x + _inset, _y + _inset, _x + _inset + width, _y + _inset + height), radius, radius, paint);
	}

	private static void drawBands(Canvas _canvas, float _x, float _y, float _width, float _height,
			int _color0, float _strokeWidth1, int _color1, float _strokeWidth2, int _color2,
			float _strokeWidth3, int _color3, float _radius, boolean _fillBody, int _alpha) {
		float inset = 0;
		// A band of width 0 adds no inset, so when band 1 is 0, band 2 becomes the outermost drawn
		// edge.
		float[] widths = {_strokeWidth1, _strokeWidth2, _strokeWidth3};
		int[] colors = {_color1, _color2, _color3};
		for (int i = 0; i < 3; i++) {
			if (widths[i] <= 0) continue;
			// In fill mode each band is a whole rounded rectangle, and the next one covers all but
			// its outer strip. ManualBackView passes two bands of 2 units each, so fills go at
			// inset 0 and 2 and the body at 4, which leaves a 4-unit frame.
			if (_fillBody) {
				fillRoundRect(_canvas, _x, _y, _width, _height, inset, _radius, scaleAlpha(colors[i], _alpha));
			}
			else {
				drawRing(_canvas, _x, _y, _width, _height, inset, widths[i], _radius, scaleAlpha(colors[i], _alpha));
			}
			inset += widths[i];
		}
		// Because each layer covers the middle of the one before, a translucent inner color blends
		// with the colors under it.
		if (_fillBody) {
			fillRoundRect(_canvas, _x, _y, _width, _height, inset, _radius, scaleAlpha(_color0, _alpha));
		}
	}

	private static void drawRing(Canvas _canvas, float _x, float _y, float _width, float _height,
			float _inset, float _strokeWidth, float _radius, int _color) {
		// A stroke is centered on its path, so the path sits half a stroke inside the band's outer
		// edge. With inset 2 and stroke 4, the path lies at 4 and the ring covers 2 to 6.
		float half = _inset + _strokeWidth / 2;
		float width = _width - half * 2;
		float height = _height - half * 2;
		if (width <= 0 || height <= 0 || Color.alpha(_color) == 0) return;
		// Follows the same corner rule as fillRoundRect, measured to the stroke's center line.
		float radius = Math.max(0, Math.min(_radius - half, Math.min(width, height) / 2));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(_strokeWidth);
		paint.setColor(_color);
		_canvas.drawRoundRect(new RectF(_x + half, _y + half, _x + half + width, _y + half + height), radius, radius, paint);
	}

	private static void drawShadow(Canvas _canvas, float _x, float _y, float _width, float _height,
			float _radius, float _shadowOpacity, float _shadowOffsetX, float _shadowOffsetY, int _shadowColor) {
		// The blur radius goes straight to BlurMaskFilter; zero or negative values and empty
		// rectangles draw no shadow.
		if (_shadowOpacity <= 0 || _width <= 0 || _height <= 0) return;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(_shadowColor);
		paint.setMaskFilter(new BlurMaskFilter(_shadowOpacity, BlurMaskFilter.Blur.NORMAL));
		// The shadow uses the full, un-inset rectangle moved by the offsets, with its radius
		// capped at half the shorter side.
		float radius = Math.min(_radius, Math.min(_width, _height) / 2);
		_canvas.drawRoundRect(new RectF(_x + _shadowOffsetX, _y + _shadowOffsetY,
				_x + _shadowOffsetX + _width, _y + _shadowOffsetY + _height), radius, radius, paint);
	}

	public static void drawStrokeRect(Canvas canvas, float x, float y, float width, float height,
			int color0, float strokeWidth1, int color1, float strokeWidth2, int color2,
			float strokeWidth3, int color3, float radius) {
		drawBands(canvas, x, y, width, height, color0, strokeWidth1, color1, strokeWidth2, color2,
				strokeWidth3, color3, radius, true, 255);
	}

	public static void drawStrokeRectWithAlpha(Canvas canvas, float x, float y, float width, float height,
			int color0, float strokeWidth1, int color1, float strokeWidth2, int color2,
			float strokeWidth3, int color3, float radius, short alpha) {
		// The short alpha is clamped to 0-255, so 300 becomes 255 and -5 becomes 0.
		drawBands(canvas, x, y, width, height, color0, strokeWidth1, color1, strokeWidth2, color2,
				strokeWidth3, color3, radius, true, Math.max(0, Math.min(255, (int) alpha)));
	}

	/** The bands as rings around an untouched inside. */
	public static void drawOnlyStrokeRect(Canvas canvas, float x, float y, float width, float height,
			int color0, float strokeWidth1, int color1, float strokeWidth2, int color2,
			float strokeWidth3, int color3, float radius) {
		// Ring mode never paints color0.
		drawBands(canvas, x, y, width, height, color0, strokeWidth1, color1, strokeWidth2, color2,
				strokeWidth3, color3, radius, false, 255);
	}

	/** The bands as rings, the frame around a gauge drawn before it. */
	public static void drawOnly2StrokeRect(Canvas canvas, float x, float y, float width, float height,
			int color0, float strokeWidth1, int color1, float strokeWidth2, int color2,
			float strokeWidth3, int color3, float radius) {
		drawOnlyStrokeRect(canvas, x, y, width, height, color0, strokeWidth1, color1, strokeWidth2, color2,
				strokeWidth3, color3, radius);
	}

	public static void drawStrokeRectWithShadow(Canvas canvas, float x, float y, float width, float height,
			int color0, float strokeWidth1, int color1, float strokeWidth2, int color2,
			float strokeWidth3, int color3, float radius,
			float shadowOpacity, float shadowOffsetX, float shadowOffsetY, int shadowColor) {
		// The shadow goes first so the panel covers the part of it that lies directly underneath.
		drawShadow(canvas, x, y, width, height, radius, shadowOpacity, shadowOffsetX, shadowOffsetY, shadowColor);
		drawStrokeRect(canvas, x, y, width, height, color0, strokeWidth1, color1, strokeWidth2, color2,
				strokeWidth3, color3, radius);
	}

	/** The glow (shadow 2) first, then the drop shadow, then the bands. */
	public static void drawStrokeRect3WithShadow2WithShadow(Canvas canvas, float x, float y, float width, float height,
			int color0, float strokeWidth1, int color1, float strokeWidth2, int color2,
			float strokeWidth3, int color3, float radius,
			float shadow2Opacity, float shadow2OffsetX, float shadow2OffsetY, int shadow2Color,
			float shadowOpacity, float shadowOffsetX, float shadowOffsetY, int shadowColor) {
		// Each later layer paints over the earlier ones, so the drop shadow and the panel lie on
		// top of the glow.
		drawShadow(canvas, x, y, width, height, radius, shadow2Opacity, shadow2OffsetX, shadow2OffsetY, shadow2Color);
		drawStrokeRectWithShadow(canvas, x, y, width, height, color0, strokeWidth1, color1, strokeWidth2, color2,
				strokeWidth3, color3, radius, shadowOpacity, shadowOffsetX, shadowOffsetY, shadowColor);
	}

	/**
	 * Left alignment makes x the start of the text. Round joins keep wide strokes from forming
	 * spikes at sharp glyph corners.
	 */
	private static Paint textPaint(Typeface _typeface, float _fontSize) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setTypeface(_typeface);
		paint.setTextSize(_fontSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStrokeJoin(Paint.Join.ROUND);
		return paint;
	}

	private static void drawTextLayers(Canvas _canvas, Paint _paint, float _x, float _y, String _text,
			int _color0, float _stroke1Width, int _color1, float _stroke2Width, int _color2, int _alpha) {
		// A stroke of width w reaches w/2 past the glyph outline, so the wider stroke 2 goes
		// first. With stroke 2 at 8 and stroke 1 at 4, a 2-unit rim of color2 shows outside
		// color1.
		_paint.setStyle(Paint.Style.STROKE);
		if (_stroke2Width > 0) {
			_paint.setStrokeWidth(_stroke2Width);
			_paint.setColor(scaleAlpha(_color2, _alpha));
			_canvas.drawText(_text, _x, _y, _paint);
		}
		if (_stroke1Width > 0) {
			_paint.setStrokeWidth(_stroke1Width);
			_paint.setColor(scaleAlpha(_color1, _alpha));
			_canvas.drawText(_text, _x, _y, _paint);
		}
		// The same Paint is switched back to fill, so the fill always lands on top of both
		// strokes.
		_paint.setStyle(Paint.Style.FILL);
		_paint.setColor(scaleAlpha(_color0, _alpha));
		_canvas.drawText(_text, _x, _y, _paint);
	}

	/** The text at (x, baseline y): the outer stroke 2, then stroke 1, then the fill. */
	public static void drawStrokeText(Canvas canvas, float x, float y, Typeface typeface,
			String text, float fontSize, int color0, float stroke1Width, int color1, float stroke2Width, int color2) {
		// Null text draws nothing. Zero stroke widths leave only the fill.
		if (text == null) return;
		drawTextLayers(canvas, textPaint(typeface, fontSize), x, y, text, color0, stroke1Width, color1, stroke2Width, color2, 255);
	}

	/** drawStrokeText over a blurred shadow, all of it at the 0-255 alpha. */
	public static void drawShadowStrokeTextWithAlpha(Canvas canvas, float x, float y, Typeface typeface,
			String text, float fontSize, int color0, float stroke1Width, int color1, float stroke2Width, int color2,
			float shadowOpacity, float shadowOffsetX, float shadowOffsetY, int shadowColor, short alpha) {
		if (text == null) return;
		int clampedAlpha = Math.max(0, Math.min(255, (int) alpha));
		if (shadowOpacity > 0) {
			Paint shadowPaint = textPaint(typeface, fontSize);
			// Fill plus the wider stroke makes the blurred shadow match the full outlined size of
			// the text.
			shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			shadowPaint.setStrokeWidth(Math.max(stroke1Width, stroke2Width));
			// The shadow color's own alpha is scaled by the same clamped alpha as the text layers.
			shadowPaint.setColor(scaleAlpha(shadowColor, clampedAlpha));
			shadowPaint.setMaskFilter(new BlurMaskFilter(shadowOpacity, BlurMaskFilter.Blur.NORMAL));
			canvas.drawText(text, x + shadowOffsetX, y + shadowOffsetY, shadowPaint);
		}
		drawTextLayers(canvas, textPaint(typeface, fontSize), x, y, text, color0, stroke1Width, color1, stroke2Width, color2, clampedAlpha);
	}
}
