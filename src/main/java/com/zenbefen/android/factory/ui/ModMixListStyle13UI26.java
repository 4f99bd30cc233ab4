/*
 * Binds an item that shows its child articles through a list component hosted in itemRoot. The
 * component is reused across binds and refreshed only when the item's JSON form changes.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.List;

/**
 * 添加文章列表的样式
 */
public class ModMixListStyle13UI26 extends ModMixListStyle13BaseUI {
	private RelativeLayout itemRoot;
	private String itemCacheKey;//缓存key值

	public ModMixListStyle13UI26(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui26, parent, false));
	}

	@Override
	public void assignView() {
		super.assignView();
		itemRoot = retrieveView(R.id.item_root);
	}

	@Override
	public void setData(Mix13Bean itemBean, int position, Mix13Bean gridSizeBean) {
		super.setData(itemBean, position, gridSizeBean);
		String cacheKey;
		try {
			cacheKey = JsonUtil.getJsonString(itemBean);
		} catch (Exception e) {
			e.printStackTrace();
			cacheKey = "";
		}
		//数据是否更改，没有更改不去刷新页面
		if (!TextUtils.equals(itemCacheKey, cacheKey)) {
			itemCacheKey = cacheKey;
			setListDataToView(itemBean.getChild_list_datas());
		}
	}

	/**
	 * 处理数据，填入列表组件
	 */
	private void setListDataToView(List<NewsBean> list) {
		if (list != null && list.size() > 0) {
			// The component added on an earlier bind is the first child of itemRoot and is reused
			// here.
			CompModuleBase compModule = (CompModuleBase) itemRoot.getChildAt(0);
			if (compModule == null) {
				compModule = CompUtil.getCompModule(mContext, module_data);
				// If no component can be built for module_data, the item stays empty and nothing
				// is added.
				if (compModule == null) {
					return;
				}
				compModule.setTag(itemBean.getCssid());
				itemRoot.addView(compModule);
			}

			if (compModule != null) {
				compModule.initData(itemBean.getColumn_id(), list, null);
			}
		} else {
			// Clearing the container means the next non-empty list builds a new component.
			itemRoot.removeAllViews();
		}
	}

}
