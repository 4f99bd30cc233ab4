/*
 * Binds a compact advertisement row: a fixed 120 by 75 dp picture, a title, and a coloured tag
 * label, with a tap on the picture opening the item's outlink. assignView must run before
 * setImageSize and setData, since both use the views it looks up.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle13UI22 extends ModMixListStyle13BaseUI {
	private ImageView ivAdPic;
	private TextView tvAdTag;

	public ModMixListStyle13UI22(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui22, parent, false));
	}

	@Override
	public void assignView() {
		super.assignView();
		ivAdPic = retrieveView(R.id.iv_ad_pic);
		tvAdTag = retrieveView(R.id.tv_ad_tag);
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// The fixed size replaces whatever the base sizing has just set. The same values are later
		// passed to setImageView, so the image is loaded at the size of its view.
		imgWidth = SizeUtils.dp2px(120);
		imgHeight = SizeUtils.dp2px(75);
		// Layout params can be null; in that case the view keeps its layout size, while imgWidth
		// and imgHeight still drive the image load.
		if (ivAdPic.getLayoutParams() != null) {
			ivAdPic.getLayoutParams().width = imgWidth;
			ivAdPic.getLayoutParams().height = imgHeight;
		}
	}

	@Override
	public void setData(Mix13Bean itemBean, int position, Mix13Bean gridSizeBean) {
		super.setData(itemBean, position, gridSizeBean);
		//图片显示
		setImageView(R.id.iv_ad_pic, itemBean.getImgUrl(), imgWidth, imgHeight);
		setTextView(R.id.tv_ad_content, itemBean.getTitle());
		Util.setText(tvAdTag, itemBean.getCard_mark());
		tvAdTag.setTextColor(ColorUtil.getColor(itemBean.getCard_mark_color()));
	}

	@Override
	public void setListener(OnItemRemoveListener itemRemoveListener) {
		super.setListener(itemRemoveListener);
		retrieveView(R.id.iv_ad_pic).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// itemBean is the field read at tap time, so the link belongs to the last bound
				// item.
				Go2Util.goTo(mContext, "", itemBean.getOutlink(), "", null);
			}
		});
	}
}
