/*
 * Base FrameLayout for views that build themselves from a layout resource through ordered hooks.
 * The constructors only store the context and cast it to Activity; subclasses must call init()
 * themselves, which runs initFirst before inflation, initView on the inflated tree before it is
 * attached, then initData, initListener and initOther.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AnchorShowBaseView extends FrameLayout implements View.OnClickListener {

    protected View root_view;
    protected Context mContext;
    protected Activity mActivity;

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置布局文件
     */
    protected abstract int setContentView();

    /**
     * 初始化一些其它操作
     */
    protected abstract void initOther();

    /**
     * 在加载布局前执行的初始化
     */
    protected abstract void initFirst();


    public AnchorShowBaseView(Context context) {
        this(context, null);
    }

    public AnchorShowBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorShowBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Throws ClassCastException unless the context passed in is an Activity instance.
        this.mActivity = (Activity) context;
    }

    protected void init() {
        initFirst();
        // setContentView must return a layout resource id; initView may look up children here
        // because root_view is set, even though it is attached only on the next steps.
        root_view = LayoutInflater.from(mContext).inflate(setContentView(), null);
        initView();
        addView(root_view);
        initData();
        initListener();
        initOther();
    }


    /**
     * Empty default for the View.OnClickListener interface; subclasses can override it.
     */
    @Override
    public void onClick(View v) {
    }
}
