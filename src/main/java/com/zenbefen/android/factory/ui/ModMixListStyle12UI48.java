/*
 * Binds a live-style item as a rounded picture with a title, the picture sized to the screen width
 * less 28 dp at 16:9. When the item has a video URL, a tap on the picture passes both the picture
 * and the play_live icon to the video click listener. The video bean is stored as play_live's tag.
 * super.setVideoListener runs first, so the picture listener set here takes the place of any the
 * base call put on the same view.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class ModMixListStyle12UI48 extends ModMixListStyle12BaseUI {

    private RoundedImageView indexpic;
    private ImageView play_live;

    public ModMixListStyle12UI48(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui48, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        indexpic = retrieveView(R.id.mix12_live_indexPic);
        play_live = retrieveView(R.id.play_live);
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        // imgWidth and imgHeight come from setImageSize, which also sets the picture's layout
        // height.
        loadIndexPic(indexpic, itemBean.getImgUrl(), imgWidth, imgHeight);
        setTextView(R.id.mix12_live_title, itemBean.getTitle());
    }

    @Override
    public void setImageSize() {
        super.imgWidth = Variable.WIDTH - SizeUtils.dp2px(28);
        // 16:9 ratio with integer division; for example, a width of 1052 gives 9*1052/16 = 591.
        super.imgHeight = 9 * imgWidth / 16;
        indexpic.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(final MixList12OnVideoClicker listener, int position) {
        super.setVideoListener(listener, position);
        if (!TextUtils.isEmpty(itemBean.getVideoUrl())) {
            ListVideoBean vb = getVideoBean(itemBean, position);
            // The bean is tagged on play_live, not on the picture, and reaches the listener as its
            // second argument.
            play_live.setTag(vb);
            indexpic.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The listener is checked at tap time, so a null listener makes taps do
                    // nothing.
                    if (listener != null) {
                        listener.onClickEffective(indexpic, play_live);
                    }
                }
            });
        }
    }

    /**
     * Builds a new video bean from the item's video URL, title, id, content URL and short-video
     * flag, plus the list position. It reads no view state.
     */
    public ListVideoBean getVideoBean(Mix12Bean itemBean, int position) {
        ListVideoBean lvb = new ListVideoBean();
        lvb.setUrl(itemBean.getVideoUrl());
        lvb.setPosition(position);
        lvb.setTitle(itemBean.getTitle());
        lvb.setId(itemBean.getId());
        lvb.setContent_url(itemBean.getContent_url());
        lvb.setIs_svideo(itemBean.getIs_svideo());
        return lvb;
    }
}
