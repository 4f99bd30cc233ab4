/*
 * Binds the block's title, and the sources it suggests, into a horizontal RecyclerView. The
 * adapter is built once in assignView and refilled on every setData. Each bind copies the bean's
 * sources and appends an empty bean for the more cell. The row itself takes no click, and none of
 * the base row's picture, info or header binding runs; a subscribe change redraws the whole strip.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12SubscribeAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * "Subscribe these sources" block of mix list 12 (a fuse bean): its title and the sources in a
 * horizontal strip that ends with a "more" cell opening the subscription module.
 */
public class ModMixListStyle12Subscribe extends ModMixListStyle12BaseUI {

    private RecyclerView recyclerView;
    private ModMixListStyle12SubscribeAdapter mAdapter;

    public ModMixListStyle12Subscribe(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_subscribe_layout, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        // This layout must contain the strip; its horizontal layout manager is set once per
        // holder.
        recyclerView = retrieveView(R.id.subscribe_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Route opened by the more cell; it is harvest unless the module configures moreFuseLink.
        String moreFuseLink = ConfigureUtils.getMultiValue(module_data, "attrs/moreFuseLink", "harvest");
        mAdapter = new ModMixListStyle12SubscribeAdapter(mContext, sign, moreFuseLink, mContext.getClass().getName());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // super.setData is not called, so only the title and the strip are bound.
        this.itemBean = itemBean;
        this.position = position;
        // An empty bean title falls back to the mix12_subscribe_recommend string.
        setTextView(R.id.title_tv, TextUtils.isEmpty(itemBean.getTitle())
                ? Util.getString(R.string.mix12_subscribe_recommend) : itemBean.getTitle());
        ArrayList<Mix12SubscribeListBean> sources = new ArrayList<>();
        // A null source list still leaves the strip with its more cell.
        if (itemBean.getSubscribeBeans() != null) {
            sources.addAll(itemBean.getSubscribeBeans());
        }
        // the adapter shows its last entry as the "more" cell
        sources.add(new Mix12SubscribeListBean());
        mAdapter.setData(sources);
    }

    @Override
    public void setSubscribeData(Mix12Bean itemBean) {
        // Ignores the bean argument and redraws every cell, so each button matches its source's
        // current state.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener(OnItemRemoveListener removeListener) {
        // Only keeps the listener; unlike the base row, no click handlers are set.
        this.onItemRemoveListener = removeListener;
    }
}
