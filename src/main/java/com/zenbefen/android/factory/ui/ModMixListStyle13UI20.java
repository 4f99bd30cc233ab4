/*
 * Binds a mix-list item as a banner whose height is one fifth of the content width, and hides the
 * bottom text and both bottom layouts that the base class provides.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle13UI20 extends ModMixListStyle13BaseUI {
	public ModMixListStyle13UI20(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui20, parent, false));
	}

	@Override
	public void setImageSize() {
		// Width is the screen width less 30 dp of margin. For example, a 1080 px screen with 30 dp
		// as 90 px gives a 990 by 198 px banner.
		imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
		imgHeight = imgWidth / 5;
		index_layout.getLayoutParams().height = imgHeight;
	}

	@Override
	public void setData(Mix13Bean itemBean, int position, Mix13Bean gridSizeBean) {
		super.setData(itemBean, position, gridSizeBean);
		Util.setVisibility(bottomTv, View.GONE);
		Util.setVisibility(bottomLayout1, View.GONE);
		Util.setVisibility(bottomLayout2, View.GONE);
	}
}
