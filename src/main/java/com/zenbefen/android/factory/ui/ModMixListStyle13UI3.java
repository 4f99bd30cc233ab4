/*
 * Binds a three-picture item. Each of three image views is sized to a third of the usable width
 * with a 112:75 shape, rounded when isPicCorner is set, and loaded from the first three entries of
 * the item's child image list. Sizes are computed once in assignView and applied on every bind.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * 三图样式
 * 
 */
public class ModMixListStyle13UI3 extends ModMixListStyle13BaseUI {
	private RoundImageView index_pic1;
	private RoundImageView index_pic2;
	private RoundImageView index_pic3;
	private int width, height;

	public ModMixListStyle13UI3(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui3, parent, false));
	}

	@Override
	public void assignView() {
		super.assignView();
		index_pic1 = retrieveView(R.id.index_pic_1);
		index_pic2 = retrieveView(R.id.index_pic_2);
		index_pic3 = retrieveView(R.id.index_pic_3);
		// For example, if the screen is 1080 px and Util.toDip(40) returns 120, each picture is
		// 320 px wide and 320 * 75 / 112 = 214 px tall after truncation.
		width = (Variable.WIDTH - Util.toDip(40)) / 3;
		height = width * 75 / 112;
	}

	@Override
	public void setData(Mix13Bean itemBean, int position, Mix13Bean gridSizeBean) {
		super.setData(itemBean, position, gridSizeBean);
		// 图片+标题
		if (index_pic1.getLayoutParams() != null) {
			index_pic1.getLayoutParams().width = width;
			index_pic1.getLayoutParams().height = height;
			index_pic1.setCornerRadius(isPicCorner ? COMMON_CORNER : 0);
		}

		if (index_pic2.getLayoutParams() != null) {
			index_pic2.getLayoutParams().width = width;
			index_pic2.getLayoutParams().height = height;
			index_pic2.setCornerRadius(isPicCorner ? COMMON_CORNER : 0);
		}

		if (index_pic3.getLayoutParams() != null) {
			index_pic3.getLayoutParams().width = width;
			index_pic3.getLayoutParams().height = height;
			index_pic3.setCornerRadius(isPicCorner ? COMMON_CORNER : 0);
		}

		List<String> imgList = this.itemBean.getChild_datas();
		// With no images, all three views are removed from the layout and no image is loaded.
		if (imgList == null || imgList.size() == 0) {
			index_pic1.setVisibility(View.GONE);
			index_pic2.setVisibility(View.GONE);
			index_pic3.setVisibility(View.GONE);
			return;
		}

		String imgPath = imgList.get(0);
		index_pic1.setVisibility(View.VISIBLE);
		ImageLoaderUtil.loadingImg(mContext, imgPath, index_pic1, width, height);

		if (imgList.size() > 1) {
			imgPath = imgList.get(1);
			index_pic2.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadingImg(mContext, imgPath, index_pic2, width, height);
		} else {
			// INVISIBLE rather than GONE keeps the empty slot, so the pictures that are shown keep
			// their positions and width.
			index_pic2.setVisibility(View.INVISIBLE);
		}

		// Entries beyond the third are never shown.
		if (imgList.size() > 2) {
			imgPath = imgList.get(2);
			index_pic3.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadingImg(mContext, imgPath, index_pic3, width, height);
		} else {
			index_pic3.setVisibility(View.INVISIBLE);
		}
	}
}
