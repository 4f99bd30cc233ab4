/*
 * Binds a carousel of child items: each child becomes a page in a flipper that advances every two
 * seconds, and a row of dots tracks the shown page. setData rebuilds pages and dots only when the
 * item's JSON form changes, so rebinding the same data does not restart the carousel. Each page
 * carries its list index as a tag, which picks the child bean on click and the dot to highlight on
 * flip.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MyNotifiableFlipper;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持添加栏目的轮播图
 * 
 */
public class ModMixListStyle13UI25 extends ModMixListStyle13BaseUI {
	private MyNotifiableFlipper viewFlipper;
	private LinearLayout indicatorLayout;

	private ArrayList<ImageView> mPointViews = new ArrayList<>();
	/**
	 * Index 0 is the unselected dot drawable and index 1 the selected one.
	 */
	private Drawable[] page_indicatorId; //page_indicator样式

	private int indicatorSpace = SizeUtils.dp2px(8);//轮播图适配器间距
	private int indicatorDiameter = SizeUtils.dp2px(6);//轮播圈适配器直径

	private FrameLayout indicatorRoot;
	private String itemCacheKey;//缓存key值

	public ModMixListStyle13UI25(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui25, parent, false));

		//indicator样式
		int indicatorColor = ColorUtil.getColor("#66FFFFFF");
		int indicatorSelectColor = ColorUtil.getColor("#FFFFFFFF");
		page_indicatorId = new Drawable[] { ShapeUtil.getDrawable(indicatorDiameter, indicatorColor),//默认颜色
				ShapeUtil.getDrawable(indicatorDiameter, indicatorSelectColor)//选中的颜色
		};

	}

	@Override
	public void setImageSize() {
		imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
		// Height keeps a 351:128 ratio; for example, 990 px wide gives 126720 / 351 = 361 px.
		imgHeight = imgWidth * 128 / 351;
		// viewFlipper is null until assignView has run; before then only the size fields are
		// updated.
		if (viewFlipper != null) {
			viewFlipper.getLayoutParams().width = imgWidth;
			viewFlipper.getLayoutParams().height = imgHeight;
		}
	}

	@Override
	public void assignView() {
		super.assignView();
		viewFlipper = retrieveView(R.id.item_flipper);
		indicatorRoot = retrieveView(R.id.item_indicator_root);
		indicatorLayout = retrieveView(R.id.item_indicator_layout);
		viewFlipper.setFlipInterval(2 * 1000);
		viewFlipper.setOnFlipListener(new MyNotifiableFlipper.OnFlipListener() {
			@Override
			public void onShowPrevious(MyNotifiableFlipper viewFlipper) {
				changeIndicator();
			}

			@Override
			public void onShowNext(MyNotifiableFlipper viewFlipper) {
				changeIndicator();
			}
		});

		viewFlipper.setOnItemClickListener(new MyNotifiableFlipper.OnItemClickListener() {
			@Override
			public void onClick(View v) {
				// Pages are tagged with their index in setListDataToView, and a view without a tag
				// is ignored.
				if (v.getTag() != null) {
					int index = (int) v.getTag();
					// The index is looked up in the current item's child list. This list matches
					// the pages because the pages are rebuilt whenever the item's data changes.
					goSubDetail(mContext, (Mix13Bean) itemBean.getChild_list_datas().get(index));
				}
			}
		});
	}

	@Override
	public void setData(Mix13Bean itemBean, int position, Mix13Bean gridSizeBean) {
		super.setData(itemBean, position, gridSizeBean);
		String cacheKey;
		try {
			cacheKey = JsonUtil.getJsonString(itemBean);
		} catch (Exception e) {
			e.printStackTrace();
			// On a serialization failure the key is empty. A first failure still rebuilds, but a
			// second failure in a row compares equal and skips the rebuild.
			cacheKey = "";
		}
		//数据是否更改，没有更改不去刷新页面
		if (!TextUtils.equals(itemCacheKey, cacheKey)) {
			itemCacheKey = cacheKey;
			setListDataToView(itemBean.getChild_list_datas());
		}
	}

	/**
	 * 处理数据，填入轮播图
	 */
	private void setListDataToView(List<Mix13Bean> list) {
		// Flipping is stopped before the pages are replaced and restarted only when there are at
		// least two pages, so a single page stays still.
		viewFlipper.stopFlipping();
		if (list != null && list.size() > 0) {
			viewFlipper.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.mix13_ui25_sub, null);
				initSubItem(list.get(i), view);
				view.setTag(i);
				viewFlipper.addView(view);
			}
			if (list.size() > 1) {
				viewFlipper.startFlipping();
			}
			indicatorRoot.setVisibility(View.VISIBLE);
			viewFlipper.setVisibility(View.VISIBLE);
		} else {
			viewFlipper.removeAllViews();
			indicatorRoot.setVisibility(View.GONE);
			viewFlipper.setVisibility(View.GONE);
		}
		// Called for empty and null lists too, so dots left over from a previous item are cleared.
		initPageIndicator(list);
	}

	private void initSubItem(Mix13Bean subItem, View view) {
		LinearLayout item_flipper_layout = (LinearLayout) view.findViewById(R.id.flipper_item_layout);
		ImageView imgPic = (ImageView) view.findViewById(R.id.flipper_item_pic);
		item_flipper_layout.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, imgHeight));
		if (imgPic.getLayoutParams() != null) {
			imgPic.getLayoutParams().width = imgWidth;
			imgPic.getLayoutParams().height = imgHeight;
		}
		ImageLoaderUtil.loadingImg(mContext, subItem.getImgUrl(), imgPic, imgWidth, imgHeight);
	}

	/**
	 * 初始化page indicator
	 *
	 * @param list
	 */
	public void initPageIndicator(List<Mix13Bean> list) {
		if (indicatorLayout == null) {
			return;
		}
		indicatorLayout.removeAllViews();
		mPointViews.clear();
		if (list == null) {
			return;
		}

		// Half the spacing goes on each side of a dot, so adjacent dots are 8 dp apart and the row
		// has 4 dp at each end.
		int space = indicatorSpace / 2;
		ImageView imageView;
		LinearLayout.LayoutParams params;
		for (int i = 0; i < list.size(); i++) {
			imageView = new ImageView(mContext);
			params = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
			params.leftMargin = space;
			params.rightMargin = space;
			// Only the first dot, added while mPointViews is still empty, gets the selected
			// drawable.
			imageView.setBackground(mPointViews.isEmpty() ? page_indicatorId[1] : page_indicatorId[0]);
			mPointViews.add(imageView);
			indicatorLayout.addView(imageView, params);
		}
	}

	private void changeIndicator() {
		View currentView = viewFlipper.getCurrentView();
		// Pages added by setListDataToView carry their index; a view without a tag leaves the dots
		// unchanged.
		if (currentView.getTag() == null) {
			return;
		}
		int currentIndex = (int) currentView.getTag();
		// The shown page's dot gets the selected drawable and every other dot the unselected one,
		// and both branches reset the size to indicatorDiameter. The tag index stays within
		// mPointViews because dots and pages are built from the same list.
		for (int i = 0; i < mPointViews.size(); i++) {
			mPointViews.get(currentIndex).setBackground(page_indicatorId[1]);
			if (currentIndex != i) {
				mPointViews.get(i).setBackground(page_indicatorId[0]);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
				params.width = indicatorDiameter;
				params.height = indicatorDiameter;
				mPointViews.get(i).setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
				params.width = indicatorDiameter;
				params.height = indicatorDiameter;
				mPointViews.get(i).setLayoutParams(params);
			}
		}
	}
}
