/*
 * Custom ViewGroup that places its first child at the centre and spreads the other children around
 * it at equal angles, each at a random distance. onMeasure takes the given sizes and measures the
 * children. onLayout recomputes numPerCicle from the child count on every pass, so adding children
 * changes the spacing, and each relayout draws new random distances.
 */
package com.zenbefen.android.factory.views.randombubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.LogUtil;

/**
 * 将子View以第一个子View为中心，按圈以随机间距环绕摆放
 */

public class IntrestRecommendLayout extends ViewGroup {
    private static final String TAG = "InterestRecommendLayout";
    private Context mContext;

    public IntrestRecommendLayout(Context context) {
        this(context, null);
    }

    public IntrestRecommendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntrestRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Bounds of the random gap added beyond the touching distance between the centre child and
     * each outer child.
     */
    private int marginMin = Util.dip2px(40f); //相邻层间距最小值
    private int marginMax = Util.dip2px(90f); //相邻层间距最大值

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The requested sizes are used as given, whatever the measure mode.
        setMeasuredDimension(widthSize, heightSize);
    }

    private final int DEFAULT_CIRCLE = 1;  //默认圈数：1
    private final int NUM_PER_CIRCLE = 4; //每圈个数默认：4
    private int circle = DEFAULT_CIRCLE;
    private int numPerCicle = NUM_PER_CIRCLE;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (circle == 0 || numPerCicle == 0) {
            LogUtil.i(TAG, "圈数或每圈个数均未设置");
            return;
        }

        int childCount = getChildCount();
        if (childCount == 0) {
            LogUtil.i(TAG, "没有子节点");
            return;
        }

        //每圈根据总子元素个数除圈数均分，至少为1
        if (circle != 0) {
            // With circle at 1, every child after the first shares one ring. Example: 5 children
            // give numPerCicle = 4, and the integer division on the next line gives angle = 90, so
            // children 1 to 4 sit at 0, 90, 180 and 270 degrees.
            numPerCicle = Math.max(1, (childCount - 1) / circle);
        }

        //每个子元素间angle角
        int angle = 360 / numPerCicle;

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        //boundPrevious表示中心View的宽度
        int boundPrevious = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            //第0个View居中摆放，其余View按角度环绕中心，与中心的距离随机

            if (i == 0) {
                childView.layout(centerX - childWidth / 2, centerY - childHeight / 2,
                        centerX + childWidth / 2, centerY + childHeight / 2);
                boundPrevious = childWidth;
            } else {
                int j = (i - 1) % numPerCicle;  //j表示每一圈的某一位，根据i确定位置
                // Half the sum of the centre child's width and this child's width, the distance at
                // which their edges would just touch. The integer division drops any odd pixel.
                double marginHorizontal = (boundPrevious + childWidth) / 2;
                // Adds a random gap in [marginMin, marginMax) and truncates the total to whole
                // pixels.
                double newx = (int) (marginHorizontal + (marginMin + (marginMax - marginMin) * (Math.random())));

                marginHorizontal = newx * Math.cos(Math.toRadians(angle * j));
                // The sine is negated because screen y grows downward, so positive angles point up
                // from the centre.
                double marginVertical = -newx * Math.sin(Math.toRadians(angle * j));

                int left = (int) (centerX + marginHorizontal);
                int top = (int) (centerY + marginVertical);
                // The child is centred on the computed point.
                childView.layout(left - childWidth / 2, top - childHeight / 2, left + childWidth / 2, top + childHeight / 2);
            }
        }
    }
}
