/*
 * Shows an advertising image as a 300-wide popup centered in the anchor's window. Tapping the
 * image opens the ad link through Go2Util, and the close icon dismisses the popup. The constructor
 * builds the view and the close listener. setDataToView then binds an AnchorShowAdBean, and show
 * displays the popup with an alpha animation built by AnchorShowUtil.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.bean.AnchorShowAdBean;
import com.zenbefen.android.factory.interfaces.AnchorAdView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class AnchorShow1AdStyle1Pop extends PopupWindow implements AnchorAdView {

    private Context mContext;

    private View rootView;
    private ImageView ivAd;
    private ImageView ivClose;

    public AnchorShow1AdStyle1Pop(Context context) {
        super(context);
        this.mContext = context;
        createView();
        initListener();
    }

    private void initListener() {
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void createView() {
        //设置背景为Null
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        this.setWidth(Util.toDip(300));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //响应触摸事件
        this.setTouchable(true);
        // Being focusable and outside-touchable, the popup takes input and can be closed by
        // touching outside it, as well as by the close icon.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //解决输入框覆盖问题
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rootView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_ad_popup_layout, null);
        this.setContentView(rootView);

        ivAd = (ImageView) rootView.findViewById(R.id.iv_anchorshow1_ad_popup);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_anchorshow1_ad_popup_close);
    }

    @Override
    public void setDataToView(AnchorShowAdBean adBean) {
        // The image is requested at 300x195 dp. The click listener is replaced on every call, and
        // the bean is read at click time.
        ImageLoaderUtil.loadingImg(mContext, adBean.getImgUrl(), ivAd, Util.dip2px(300), Util.dip2px(195));
        ivAd.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
            }
        });
    }

    @Override
    public void show(View anchor) {
        // A null anchor or an already visible popup makes show a no-op, so repeated calls don't
        // stack windows.
        if (anchor == null) {
            return;
        }
        if (isShowing()) {
            return;
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);

        Animation animAlpha = AnchorShowUtil.getShowAlphaAnimation(100);
        // The animation is attached after showAtLocation, so it plays on the content that was just
        // displayed.
        rootView.setAnimation(animAlpha);
    }
}
