/*
 * Binds an advertisement picture whose frame height is nine sixteenths of its width. The frame is
 * sized in setImageSize, the picture is loaded at that size in setData, and a tap opens the item's
 * outlink.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

/**
 * 9:16比例的广告样式
 */
public class ModMixListStyle13UI24 extends ModMixListStyle13BaseUI {
	private RelativeLayout adPicLayout;

	public ModMixListStyle13UI24(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui24, parent, false));
	}

	@Override
	public void assignView() {
		super.assignView();
		adPicLayout = retrieveView(R.id.ad_pic_layout);
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		imgWidth = Variable.WIDTH - SizeUtils.dp2px(15) * 2;
		// Multiplying before dividing keeps precision: 990 px gives 8910 / 16 = 556 px, where 990
		// / 16 * 9 would give 549.
		imgHeight = imgWidth * 9 / 16;
		// Without layout params the frame is left at its layout size, while imgWidth and imgHeight
		// still drive the image load.
		if (adPicLayout.getLayoutParams() != null) {
			adPicLayout.getLayoutParams().width = imgWidth;
			adPicLayout.getLayoutParams().height = imgHeight;
		}
	}

	@Override
	public void setData(Mix13Bean itemBean, int position, Mix13Bean gridSizeBean) {
		super.setData(itemBean, position, gridSizeBean);
		//图片显示
		setImageView(R.id.iv_ad_pic, itemBean.getImgUrl(), imgWidth, imgHeight);
	}

	@Override
	public void setListener(OnItemRemoveListener itemRemoveListener) {
		super.setListener(itemRemoveListener);
		retrieveView(R.id.iv_ad_pic).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The tap reads the itemBean field at click time, not at listener setup.
				Go2Util.goTo(mContext, "", itemBean.getOutlink(), "", null);
			}
		});
	}
}
