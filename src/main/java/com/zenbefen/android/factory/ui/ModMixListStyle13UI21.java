/*
 * Binds an advertisement item: a full-width picture, a tag label drawn over a translucent dark
 * background, and a tap on the picture that opens the item's outlink. assignView must run before
 * setData, since setData writes to tvAdTag.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class ModMixListStyle13UI21 extends ModMixListStyle13BaseUI {
	private TextView tvAdTag;

	public ModMixListStyle13UI21(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui21, parent, false));
	}

	@Override
	public void assignView() {
		super.assignView();
		tvAdTag = retrieveView(R.id.tv_ad_tag);
	}

	@Override
	public void setData(Mix13Bean itemBean, int position, Mix13Bean gridSizeBean) {
		super.setData(itemBean, position, gridSizeBean);
		//图片显示
		setImageView(R.id.iv_ad_pic, itemBean.getImgUrl(), Variable.WIDTH, 0);
		Util.setText(tvAdTag, itemBean.getCard_mark());
		tvAdTag.setTextColor(ColorUtil.getColor(itemBean.getCard_mark_color()));
		// A new background drawable is built on every bind, so it reflects the isPicCorner value
		// at that moment.
		tvAdTag.setBackground(getTagDrawable());
	}

	private GradientDrawable getTagDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(ConfigureUtils.parseColor("#66000000"));
		if (isPicCorner) {
			// The radii array holds x and y pairs for top-left, top-right, bottom-right and
			// bottom-left, so only the top-right corner is rounded, by COMMON_CORNER.
			drawable.setCornerRadii(new float[] { 0, 0, COMMON_CORNER, COMMON_CORNER, 0, 0, 0, 0 });
		}
		return drawable;
	}

	@Override
	public void setListener(OnItemRemoveListener itemRemoveListener) {
		super.setListener(itemRemoveListener);
		retrieveView(R.id.iv_ad_pic).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// itemBean is read from the field when the tap happens, so the link follows the
				// item bound most recently, not the one bound when the listener was set.
				Go2Util.goTo(mContext, "", itemBean.getOutlink(), "", null);
			}
		});
	}
}
