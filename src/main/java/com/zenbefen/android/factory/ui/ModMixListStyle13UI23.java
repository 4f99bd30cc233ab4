/*
 * Binds a wide advertisement picture in a 4:1 frame that opens the item's outlink when tapped. The
 * frame is sized in setImageSize, and the picture is loaded at that same size in setData.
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

public class ModMixListStyle13UI23 extends ModMixListStyle13BaseUI {
	private RelativeLayout adPicLayout;

	public ModMixListStyle13UI23(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui23, parent, false));
	}

	@Override
	public void assignView() {
		super.assignView();
		adPicLayout = retrieveView(R.id.ad_pic_layout);
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// 15 dp is removed from each side. Integer division truncates, so a 990 px width gives a
		// 247 px height.
		imgWidth = Variable.WIDTH - SizeUtils.dp2px(15) * 2;
		imgHeight = imgWidth / 4;
		// Without layout params the frame keeps its layout size, but the image is still loaded at
		// the computed size.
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
				// itemBean is the field read at tap time, so the link belongs to the item bound
				// most recently.
				Go2Util.goTo(mContext, "", itemBean.getOutlink(), "", null);
			}
		});
	}
}
