/*
 * A composite view inflating a layout that holds an AnchorShowFavorLayout, with sendLike and
 * addHeart both handing a new heart to that inner layout. Each constructor calls init() after
 * super, and because the base constructors only chain to one another, init runs once per
 * construction.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modanchorshowbase.R;

public class AnchorShowFavorView extends AnchorShowBaseView {
    private RelativeLayout view_favor_widgets;
    private AnchorShowFavorLayout live_fl_live_favor;

    public AnchorShowFavorView(Context context) {
        super(context);
        init();
    }

    public AnchorShowFavorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnchorShowFavorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected int setContentView() {
        // This layout must contain both ids looked up in initView, otherwise live_fl_live_favor
        // stays null and addHeart throws NullPointerException.
        return R.layout.anchor_favor_view_layout;
    }

    @Override
    protected void initView() {
        view_favor_widgets = root_view.findViewById(R.id.view_favor_widgets);
        live_fl_live_favor = root_view.findViewById(R.id.live_fl_live_favor);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Same effect as addHeart; one heart per call.
     */
    public void sendLike(){
        addHeart();
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initFirst() {

    }

    public void addHeart() {
        live_fl_live_favor.addHeart();
    }
}
