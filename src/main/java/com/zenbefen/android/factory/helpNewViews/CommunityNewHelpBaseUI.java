/*
 * Base view holder shared by the help-list rows: it holds the context, the module sign, the module
 * config, a FinalDb handle and the bound post. Subclasses override the empty assignView and
 * setData hooks to look up and fill their views. By default setListener makes a tap on the whole
 * row open the post's outlink or its detail page.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityNewHelpBaseUI extends RVBaseViewHolder {
    protected int picWidth;
    protected int picHeight;
    protected Context mContext;
    protected String sign;
    protected Map<String, String> module_data;
    protected FinalDb fdb;
    protected CommunityDataBean bean;

    public CommunityNewHelpBaseUI(Context ctx, View contentView) {
        super(contentView);
        this.mContext = ctx;
    }

    /**
     * Supplies the sign, the module config and the database that listeners and favourite lookups
     * in subclasses read. Until this runs, all three are null.
     */
    public void setModuleData(String sign, Map<String, String> module_data, FinalDb fdb) {
        this.sign = sign;
        this.module_data = module_data;
        this.fdb = fdb;
    }

    /**
     * Empty hook. Subclasses look up their child views here, and their setData writes into those
     * views, so this must run first.
     */
    public void assignView() {
    }

    public void setImageSize() {
    }

    /**
     * Only stores the bean. Subclasses call this before filling their views so that later lookups
     * can read it.
     */
    public void setData(CommunityDataBean bean, int position) {
        this.bean = bean;
    }

    /**
     * The handler captures the bean parameter, not the field, so it keeps the post it was given
     * even if setData later replaces the field.
     */
    public void setListener(CommunityDataBean bean) {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String outLink = bean.getOutlink();
                if (!Util.isEmpty(outLink)) {
                    Go2Util.goTo(mContext, outLink, outLink, "", null);
                } else {
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
                }
            }
        });
    }

    /**
     * Formats the raw time through DataConvertUtil, passing the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    protected String getFormatTime(String dateInt) {
        return DataConvertUtil.standard_MixList(dateInt, "yyyy-MM-dd HH:mm:ss");
    }


}
