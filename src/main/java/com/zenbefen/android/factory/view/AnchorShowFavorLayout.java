/*
 * Floating heart animation: addHeart adds an ImageView showing one of seven drawables at bottom
 * centre, scales and fades it in for 250 ms, then moves it for 3500 ms along a cubic Bezier path
 * whose two control points and end x are random, fading it to transparent before removing it.
 * Positions come from the size recorded in onMeasure and from getWidth, and each random range is
 * forced to a positive bound so the path can be built before the first layout.
 */
package com.zenbefen.android.factory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modanchorshowbase.R;

import java.util.Random;

public class AnchorShowFavorLayout extends RelativeLayout {
    /**
     * 时间插值器
     */
    private Interpolator line = new LinearInterpolator();//线性

    private Interpolator acc = new AccelerateInterpolator();//加速

    private Interpolator dce = new DecelerateInterpolator();//减速

    private Interpolator accdec = new AccelerateDecelerateInterpolator();//先加速后减速

    /**
     * One of these four is chosen at random for each heart's path.
     */
    private Interpolator[] interpolators;

    /**
     * A single params object shared by every added heart: heart-sized, centred horizontally,
     * aligned to the bottom.
     */
    private RelativeLayout.LayoutParams lp;

    private int dWidth, dHeight;

    private Random random = new Random();

    private Drawable[] drawables;

    public AnchorShowFavorLayout(Context context) {
        super(context);
        init();
    }

    public AnchorShowFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnchorShowFavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AnchorShowFavorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化资源等
     */
    private void init() {
        // The seven Drawable instances are reused by all hearts rather than loaded per heart.
        drawables = new Drawable[7];
        Drawable drawable = getResources().getDrawable(R.mipmap.xx_live_praise_1);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.xx_live_praise_2);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.xx_live_praise_3);
        Drawable drawable3 = getResources().getDrawable(R.mipmap.xx_live_praise_4);
        Drawable drawable4 = getResources().getDrawable(R.mipmap.xx_live_praise_5);
        Drawable drawable5 = getResources().getDrawable(R.mipmap.xx_live_praise_6);
        Drawable drawable6 = getResources().getDrawable(R.mipmap.xx_live_praise_7);

        drawables[0] = drawable;
        drawables[1] = drawable1;
        drawables[2] = drawable2;
        drawables[3] = drawable3;
        drawables[4] = drawable4;
        drawables[5] = drawable5;
        drawables[6] = drawable6;

        // scale is already 1f here even though it is declared below, because field initializers
        // run before the constructor body calls init().
        dHeight = (int) (scale * drawable.getIntrinsicHeight());
        dWidth = (int) (scale * drawable.getIntrinsicWidth());

        lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dce;
        interpolators[3] = accdec;
    }

    private float scale = 1f;
    private int mWidth;
    private int mHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both stay 0 until the first measure pass; getPointF and getBezierValueAnimator turn a 0
        // bound into 1.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * 给View加上入场动画
     */
    private Animator getAnimator(View target) {
        // Entry phase: alpha 0.3 to 1 and scale 0.2 to 1 together over 250 ms, then
        // playSequentially starts the path.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.3f, 1f);

        ObjectAnimator scalex = ObjectAnimator.ofFloat(target, "scaleX", 0.2f, 1f);

        ObjectAnimator scaley = ObjectAnimator.ofFloat(target, "scaleY", 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(alpha, scalex, scaley);
        enter.setDuration(250);

        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(enter, bezierValueAnimator);
        finalSet.setTarget(target);
        return finalSet;
    }

    /**
     * 加入贝塞尔曲线算法
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        // 初始化一个BezierEvaluator(贝塞尔函数)
        BezierEvaluator bezierEvaluator = new BezierEvaluator(getPointF(2), getPointF(1));

        // Start point is the heart's top-left at bottom centre, e.g. mWidth 300, dWidth 60,
        // mHeight 800, dHeight 60 gives (120, 740); 0 becomes 1 and negatives are made positive.
        int df = (mWidth - dWidth) / 2;
        df = Math.abs(df == 0 ? 1 : df);

        int dh = mHeight - dHeight;
        dh = Math.abs(dh == 0 ? 1 : dh);

        // Random.nextInt needs a positive bound and getWidth is 0 before layout, so 0 is replaced
        // with 1; the end point is a random x in [0, width) at the top.
        int w = getWidth() == 0 ? 1 : getWidth();
        //设置起始值,结束值

        ValueAnimator valueAnimator = ValueAnimator.ofObject(bezierEvaluator, new PointF(df, dh), new PointF(random.nextInt(w), 0));
        valueAnimator.addUpdateListener(new BezierListenr(target));
        valueAnimator.setTarget(target);

        valueAnimator.setDuration(3500);
        valueAnimator.setInterpolator(interpolators[new Random().nextInt(4)]);
        return valueAnimator;
    }

    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removes the heart once both phases finish, so the children do not pile up.
            AnchorShowFavorLayout.this.removeView(target);
        }
    }

    //添加一个飞心
    public void addHeart() {
        // Every call adds a new child; many calls in a short time run many animations at once.
        ImageView img = new ImageView(getContext());
        img.setImageDrawable(drawables[random.nextInt(drawables.length)]);
        img.setLayoutParams(lp);
        addView(img);
        Animator anim = getAnimator(img);
        anim.addListener(new AnimEndListener(img));
        anim.start();
    }

    /*
     * 获取一个随机的贝塞尔控制点
     */
    private PointF getPointF(int scale) {
        // x and y are drawn from [0, |mWidth - 100|) with y divided by the parameter, which
        // shadows the scale field; e.g. mWidth 300 with getPointF(2) gives x in 0..199 and y in
        // 0..99.
        PointF pointF = new PointF();
        int w = mWidth - 100;
        w = w == 0 ? 1 : w;
        w = Math.abs(w);

        pointF.x = random.nextInt(w);
        pointF.y = random.nextInt(w) / scale;
        return pointF;
    }

    /**
     * The two fixed control points are chosen once per heart; the animator supplies the start and
     * end.
     */
    class BezierEvaluator implements TypeEvaluator<PointF> {
        private PointF pointF1;
        private PointF pointF2;

        public BezierEvaluator(PointF pointF1, PointF pointF2) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
        }

        @Override
        public PointF evaluate(float time, PointF startValue,
                               PointF endValue) {
            /*
             * 三阶贝塞尔曲线 即四个点
             */
            float timeLeft = 1.0f - time;
            PointF point = new PointF();
            PointF point0 = startValue;
            PointF point3 = endValue;

            // Cubic Bezier B(t) = (1-t)^3 P0 + 3(1-t)^2 t P1 + 3(1-t) t^2 P2 + t^3 P3, which
            // equals start at t 0 and end at t 1; at t 0.5 the weights are 0.125, 0.375, 0.375,
            // 0.125.
            point.x = timeLeft * timeLeft * timeLeft * (point0.x)
                    + 3 * timeLeft * timeLeft * time * (pointF1.x)
                    + 3 * timeLeft * time * time * (pointF2.x)
                    + time * time * time * (point3.x);

            point.y = timeLeft * timeLeft * timeLeft * (point0.y)
                    + 3 * timeLeft * timeLeft * time * (pointF1.y)
                    + 3 * timeLeft * time * time * (pointF2.y)
                    + time * time * time * (point3.y);
            return point;
        }
    }

    //透明度、进度监听
    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        /**
         * Places the heart's top-left at the curve point, overriding where the layout params put
         * it, and sets alpha to 1 minus the animated fraction, so it fades from fully visible to
         * transparent over the path.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //这里获取到贝塞尔曲线计算出来的的x y值 赋值给view 这样就能让爱心随着曲线走啦
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // 这里顺便做一个alpha动画
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }
}
