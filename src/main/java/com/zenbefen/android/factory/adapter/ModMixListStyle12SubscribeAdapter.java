/*
 * Lists subscribable sources as fixed-width cards with a subscribe button, with the last position
 * turned into a "more" tile. When a card is bound, the subscription state cached by
 * SubscribeActionUtil for its site id overrides the bean's own follow flag, and
 * changeSubscribeState styles the button to match. Tapping a card opens moreFuseLink with the site
 * id. Tapping the button hands a Bundle to SubscribeActionUtil.goSubscribe and restyles the button
 * from the result. Each tap also sends a news report labelled with the module name that
 * ConfigureUtils holds for the sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12SubscribeAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private List<Mix12SubscribeListBean> items = new ArrayList<>();
    private Context mContext;
    private String sign;
    private String className;
    private String moreFuseLink;
    private int width;

    public ModMixListStyle12SubscribeAdapter(Context context, String sign, String moreFuseLink, String className) {
        this.mContext = context;
        this.sign = sign;
        this.moreFuseLink = moreFuseLink;
        this.className = className;
        // Sized so that about 2.875 cards fill the screen width less 30dp; e.g. WIDTH 1080 at a
        // density where 30dp is 90 pixels gives 990 / 2.875, about 344 pixels.
        width = (int) ((Variable.WIDTH - SizeUtils.dp2px(30)) / 2.875f);
    }

    public void setData(List<Mix12SubscribeListBean> data) {
        // A null list is ignored and the current items stay on screen.
        if (data == null) return;
        this.items = data;
        notifyDataSetChanged();
    }

    public void setNecessaryData(int parPostion, boolean needRefresh) {
        this.parPostion = parPostion;
        this.needRefresh = needRefresh;
    }

    @Override
    public int getItemViewType(int position) {
        // The last index always becomes the "more" tile, so a one-item list shows only that tile
        // and the bean at that index is never shown.
        if (position == items.size() - 1) {
            return 11;
        } else {
            return 0;
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 11) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mix12_subscribe_more, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.mix12_subscribe_item, parent, false);
        }
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // The last row only gets the link to moreFuseLink and its report, then returns before any
        // card fields are filled.
        if (position == items.size() - 1) {
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, moreFuseLink, "", "", null);
                    // If the module has no data, name stays empty and the report label starts with
                    // "/".
                    Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                    String name = "";
                    if (moduleData != null) {
                        name = moduleData.get("name");
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, name + "/" + Util.getString(R.string.mix12_subscribe_recommend), Util.getString(R.string.mix12_subscribe_click_more)));
                }
            });
            return;
        }
        final Mix12SubscribeListBean bean = items.get(position);
        // Every card is forced to the width computed in the constructor.
        holder.itemView.getLayoutParams().width = width;
        holder.setTextView(R.id.subscribe_title, bean.getTitle());
        holder.setTextView(R.id.subscribe_content, bean.getBrief());
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.subscribe_icon), SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        holder.retrieveView(R.id.subscribe_action).setVisibility(View.VISIBLE);

        // The shared map holds states changed elsewhere in the app; null means no cached state for
        // this site, so the bean's own value is used.
        Boolean isSubscribed = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
        if (isSubscribed != null) {
            bean.setIs_follow(isSubscribed ? "1" : "0");
        }
        // The follow flag counts as subscribed only when it is exactly "1".
        changeSubscribeState(TextUtils.equals("1", bean.getIs_follow()), holder, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", bean.getSite_id());
                Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                String name = "";
                if (moduleData != null) {
                    name = moduleData.get("name");
                }
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, name + "/" + Util.getString(R.string.mix12_subscribe_recommend), bean.getTitle()));
                // The link is built by Go2Util.join from moreFuseLink and a map holding only the
                // site id.
                Go2Util.goTo(mContext, Go2Util.join(moreFuseLink, "", map), "", "", null);
            }
        });

        holder.retrieveView(R.id.subscribe_action).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", bean.getSite_id());
                bundle.putString("name", bean.getTitle());
                // The key spelling isSubsbried is kept as it stands, and the value is the bean's
                // current follow flag.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(bean.getIs_follow()));
                // Success and error are handled alike: the button is restyled from the state the
                // callback reports, and that state is written back to the bean.
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean flag) {

                    }

                    @Override
                    public void subscribeSuccess(boolean isSubscribed, String id) {
                        changeSubscribeState(isSubscribed, holder, bean);
                    }

                    @Override
                    public void subscribeError(boolean isSubscribed, String error) {
                        changeSubscribeState(isSubscribed, holder, bean);
                    }

                });
                Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                String name = "";
                if (moduleData != null) {
                    name = moduleData.get("name");
                }
                // Sent right after goSubscribe is called, with a fixed action label instead of the
                // card title.
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, name + "/" + Util.getString(R.string.mix12_subscribe_recommend), "订阅"));

            }
        });
    }

    /**
     * Subscribed: outlined button, main colour text and a 2dp stroke; not subscribed: solid
     * main-colour button with white text. Writing is_follow back to the bean keeps later binds and
     * the next Bundle in step with the button.
     */
    private void changeSubscribeState(boolean isSubscribed, RVBaseViewHolder holder, Mix12SubscribeListBean bean) {
        int strokeWidth = SizeUtils.dp2px(2);
        if (isSubscribed) {
            holder.setTextView(R.id.subscribe_action, Variable.subscribed_button_title, Variable.MAIN_COLOR);
            ThemeUtil.setStrokeBg(holder.retrieveView(R.id.subscribe_action), Variable.MAIN_COLOR, strokeWidth);
            bean.setIs_follow("1");
        } else {
            holder.setTextView(R.id.subscribe_action, Variable.subscribe_button_title, Color.WHITE);
            ThemeUtil.setSolideBg(holder.retrieveView(R.id.subscribe_action), Variable.MAIN_COLOR, strokeWidth);
            bean.setIs_follow("0");
        }
    }

    /**
     * Stored by setSubscribeCallBack.
     */
    private DoNextListener doNextListener;
    private int parPostion;
    private boolean needRefresh;

    public void setSubscribeCallBack(DoNextListener listener) {
        this.doNextListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
