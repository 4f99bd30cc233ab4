/*
 * Fades the edges of its children: they are drawn into an offscreen layer, then gradient
 * rectangles are painted over them with DST_IN so the children's alpha is multiplied by the
 * gradient alpha near one or both edges. Orientation, which edges, and the fade depth in pixels
 * come from XML attributes; without attributes the defaults are horizontal, both edges and a depth
 * of 0, which draws empty rectangles and fades nothing.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modanchorshowbase.R;

/**
 * 蒙板效果
 */
public class AnchorShowAlphaMaskView extends FrameLayout {

    private Paint mPaint;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Only HORIZONTAL selects the left and right edges; dispatchDraw treats any other value as
     * vertical.
     */
    private int mOrientation = HORIZONTAL;

    public static final int STYLE_BOTH = 0;
    public static final int STYLE_START = 1;
    public static final int STYLE_END = 2;

    /**
     * A value other than the three STYLE constants matches no branch, so no edge is faded.
     */
    private int style = STYLE_BOTH;
    private float length = 0;

    public AnchorShowAlphaMaskView(Context context) {
        super(context);
        init(null);
    }

    public AnchorShowAlphaMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AnchorShowAlphaMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet set) {
        if (set != null) {
            TypedArray array = getContext().obtainStyledAttributes(set, R.styleable.AlphaMaskView);
            style = array.getInt(R.styleable.AlphaMaskView_maskStyle, STYLE_BOTH);
            mOrientation = array.getInt(R.styleable.AlphaMaskView_maskOrientation, HORIZONTAL);
            // getDimension converts the attribute to pixels as a float.
            length = array.getDimension(R.styleable.AlphaMaskView_maskLength, 0);
            array.recycle();
        }
        mPaint = new Paint();
        // DST_IN keeps the already drawn pixels scaled by the paint's alpha, so only the
        // gradient's alpha matters, not its white colour.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(mode);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The full-alpha layer isolates the children, so DST_IN cuts into them only and not into
        // what the parent drew behind this view; restoreToCount later composites the result back.
        int layer = canvas.saveLayerAlpha(0, 0, width, height,
                0xff, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (mOrientation != HORIZONTAL) {
            if (style == STYLE_BOTH || style == STYLE_START) {
                // Vertical top band: with length 40 the rectangle covers y 0 to 40 and the content
                // goes from invisible at y 0 to fully visible at y 40.
                mPaint.setShader(getShader(0, 0, 0, length, true));
                canvas.drawRect(0, 0, width, length, mPaint);
            }
            if (style == STYLE_BOTH || style == STYLE_END) {
                // Bottom band mirrors the top one: fully visible at height - length, invisible at
                // the bottom edge.
                mPaint.setShader(getShader(0, height - length, 0, height, false));
                canvas.drawRect(0, height - length, canvas.getWidth(), height, mPaint);
            }
        } else {//default 水平的
            if (style == STYLE_BOTH || style == STYLE_START) {
                // Horizontal bands use the same gradients along x, over the left and right length
                // pixels.
                mPaint.setShader(getShader(0, 0, length, 0, true));
                canvas.drawRect(0, 0, length, height, mPaint);
            }
            if (style == STYLE_BOTH || style == STYLE_END) {
                mPaint.setShader(getShader(width - length, 0, width, 0, false));
                canvas.drawRect(width - length, 0, width, height, mPaint);
            }
        }
        canvas.restoreToCount(layer);
    }

    /**
     * 渐变色
     *
     * @param isStart true 是透明到非透明，false 非透明到透明
     */
    public LinearGradient getShader(float left, float start, float right, float end, boolean isStart) {
        // CLAMP keeps the end colours outside the given span; isStart chooses whether alpha rises
        // or falls from the first point to the second.
        if (isStart) {
            return new LinearGradient(left, start, right, end, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);
        } else {
            return new LinearGradient(left, start, right, end, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        }
    }
}
