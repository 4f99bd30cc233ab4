/*
 * Backs a recycler list of VR live spots, where each row shows a cover image, title, status badge,
 * viewer count, start time and a collapsible brief, with controls to share, collect or open the
 * spot. Collapse state lives in spreadMap, keyed by row position: appendData fills it for new rows
 * and clearData empties it along with the items. Favourites are rows in the local FinalDb keyed by
 * the logged-in user id and the spot id. isFavor reads them while binding, and onStoreAction adds
 * or removes them on tap. Sharing builds a Bundle from the bean, with a title, brief, link and
 * image, and hands it to Go2Util.goShareActivity.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ModSpotStyle14VRAdapter extends BaseSimpleSmartRecyclerAdapter<SpotBean, RVBaseViewHolder> {

    /**
     * Module key passed to the config lookup, the login screen, the detail screen and the share
     * screen.
     */
    private String sign;
    private FinalDb fdb;
    /**
     * Per-position brief state: true means the brief is collapsed (hidden), false means it is
     * expanded.
     */
    private SparseArray<Boolean> spreadMap;
    private boolean shareTitleIsShowStatus;

    public ModSpotStyle14VRAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        fdb = Util.getFinalDb();
        spreadMap = new SparseArray<>();
        // Reads "attrs/shareTitleIsShowStatus" from this module's config with a default of "1",
        // and uses true when conversion fails, so share titles carry the status label unless the
        // config turns it off.
        shareTitleIsShowStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/shareTitleIsShowStatus", "1"), true);
    }

    @Override
    public void clearData() {
        super.clearData();
        // Emptying the map with the items makes positions count from zero again for the next list.
        spreadMap.clear();
    }

    @Override
    public void appendData(ArrayList<SpotBean> datas) {
        super.appendData(datas);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Positions already in the map keep their toggled state and only positions past
                // its size are marked collapsed. For example, with 10 rows held and 5 appended,
                // positions 10 to 14 get true. This relies on the keys being 0..n-1 with no gaps,
                // so that the size equals the next free position.
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (i >= spreadMap.size()) {
                        spreadMap.put(i, true);
                    }
                } else {//第一次加载的数据
                    // On the first load the map is empty, so every row starts collapsed.
                    spreadMap.put(i, true);
                }
            }
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isService) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_vr_item_layout, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isService) {
        super.onBindViewHolder(holder, position, isService);
        final SpotBean bean = items.get(position);
        ImageView indexPicView = holder.retrieveView(R.id.spot14_indexpic);
        ImageView statusView = holder.retrieveView(R.id.spot14_vr_status);
        TextView spot14_vr_biref = holder.retrieveView(R.id.spot14_vr_biref);
        ImageView spot14_vr_brife_up = holder.retrieveView(R.id.spot14_vr_brife_up);

        //设置图片
        if (bean.getIndexPic() != null) {//有首页大图 显示大图
            // A cover from getIndexPic is loaded at full screen width and 375dp height.
            SpotUtil.loadImage(mContext, bean.getIndexPic(), indexPicView, Variable.WIDTH, Util.dip2px(375), ImageLoaderUtil.loading_400);
        } else {
            int imgwidth = bean.getImgwidth();
            int imgheight = bean.getImgheight();
            // Without an index pic, picurl is loaded at 31.25% by 25% of the screen width (for
            // example 337 by 270 on a 1080-pixel-wide screen), along with the bean's own image
            // size.
            ImageLoaderUtil.loadingImg(mContext, indexPicView,
                    ImageLoaderUtil.setImageLoadMap(bean.getPicurl(),
                            ImageLoaderUtil.loading_50,
                            (int) (Variable.WIDTH * 0.3125),
                            (int) (Variable.WIDTH * 0.25),
                            imgwidth, imgheight)
                    , null);
        }
        //设置标题
        holder.setTextView(R.id.spot14_title, bean.getTitle());

        //设置状态
        if (bean.getTime_status() == 0) {//0是预告  1是进行中 2是回顾
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.spot14_preview);
        } else if (bean.getTime_status() == 1) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.spot14_live);
        } else if (bean.getTime_status() == 2) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.spot14_review);
        } else {
            // Any status other than 0, 1 or 2 hides the badge entirely.
            Util.setVisibility(statusView, View.GONE);
        }

        //观看人数
        String clickExtr = "";
        int clickCount = ConvertUtils.toInt(bean.getClickCount());
        // Counts above 10000 are shown in units of 万 with one decimal: 12345 becomes 1.2345 and is
        // passed to ConvertUtils.round with 1. Exactly 10000 takes the plain branch. A negative
        // result from toInt shows "0".
        if (clickCount > 10000) {
            float numResult = (float) (clickCount * 1.0 / 10000);
            clickExtr = ConvertUtils.round(numResult, 1) + "万";
        } else if (clickCount >= 0) {
            clickExtr = clickCount + "";
        } else {
            clickExtr = "0";
        }
        //设置收藏
        holder.setImageResource(R.id.spot14_vr_collect, isFavor(bean.getId()) ? R.drawable.spot14_vr_collected : R.drawable.spot14_vr_collect);

        holder.setTextView(R.id.spot14_person_num, clickExtr + "人参与");
        holder.setTextView(R.id.spot14_time, MXUTimeFormatUtil.getChangeChengSpotTime(bean.getStart_time()));
        holder.setTextView(R.id.spot14_vr_biref, bean.getBrief());


        //设置简介状态
        if ((spreadMap != null && spreadMap.get(position)) || Util.isEmpty(bean.getBrief())) {
            //收起
            ThemeUtil.setImageResource(spot14_vr_brife_up, R.drawable.spot14_vr_brife_down);
            spot14_vr_biref.setVisibility(View.GONE);
        } else {
            //展开
            ThemeUtil.setImageResource(spot14_vr_brife_up, R.drawable.spot14_vr_brife_up);
            spot14_vr_biref.setVisibility(View.VISIBLE);
        }
        // The toggle control is shown only when the brief is non-empty.
        holder.setVisibiity(R.id.spot14_vr_brife_opr, !Util.isEmpty(bean.getBrief()));

        holder.setOnClickListener(R.id.spot14_vr_brife_opr, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Flips the state for this position and writes it back to spreadMap, so the choice
                // survives recycling and later binds. While the map is empty a tap does nothing.
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (spreadMap.get(position)) {//显示简介 设置全局变量
                        ResourceUtils.setVisibility(spot14_vr_biref, View.VISIBLE);
                        spreadMap.put(position, false);
                        ThemeUtil.setImageResource(spot14_vr_brife_up, R.drawable.spot14_vr_brife_up);
                    } else {
                        ResourceUtils.setVisibility(spot14_vr_biref, View.GONE);
                        spreadMap.put(position, true);
                        ThemeUtil.setImageResource(spot14_vr_brife_up, R.drawable.spot14_vr_brife_down);
                    }
                }
            }
        });
        holder.setOnClickListener(R.id.spot14_vr_share, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goShare(bean);
            }
        });
        holder.setOnClickListener(R.id.spot14_vr_collect, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no user token, the user is prompted and sent to login instead of
                // collecting.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录");
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    // The collect ImageView is fetched here so that onStoreAction can swap its
                    // icon straight away, without a rebind.
                    onStoreAction(bean, (ImageView) holder.retrieveView(R.id.spot14_vr_collect));
                }

            }
        });

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no outlink, the spot id goes in a Bundle to the ModSpotStyle14VRLiveDetail
                // screen. Otherwise the outlink itself is opened.
                if (TextUtils.isEmpty(bean.getOutlink())) {//跳转详情
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14VRLiveDetail", null, bundle);
                } else {//跳转外链
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                }
            }
        });

    }


    /**
     * Returns true when FinalDb holds at least one SpotBean row for the current user id and this
     * spot id. Any exception during the query is printed and counts as not favoured.
     */
    public boolean isFavor(String id) {
        try {
            List<SpotBean> list = fdb.findAllByWhere(SpotBean.class,
                    "login_user_id='" + escapeSql(Variable.SETTING_USER_ID) + "' and id='" + escapeSql(id) + "'"
            );
            if (list != null && list.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 收藏/取消收藏相关操作
     */
    private void onStoreAction(SpotBean bean, ImageView view) {
        if (!isFavor(bean.getId())) {
            // Any leftover row is deleted before saving, so the save leaves a single row for this
            // user and spot.
            fdb.deleteByWhere(SpotBean.class, "login_user_id='" + escapeSql(Variable.SETTING_USER_ID) + "' and id='" + escapeSql(bean.getId()) + "'");
            bean.setCollect(true);
            bean.setLogin_user_id(Variable.SETTING_USER_ID);
            // The index pic's URL and size are copied into picurl, imgwidth and imgheight, so that
            // a stored bean still has an image for lists that read those fields, as this adapter's
            // fallback branch does.
            if (bean.getIndexPic() != null && !Util.isEmpty(bean.getIndexPic().getUrl())) {
                bean.setPicurl(bean.getIndexPic().getUrl());
                bean.setImgheight(bean.getIndexPic().getHeight());
                bean.setImgwidth(bean.getIndexPic().getWidth());
            }
            fdb.save(bean);
            view.setImageResource(R.drawable.spot14_vr_collected);
            CustomToast.showToast(mContext, R.string.add_favor_success, 0);
        } else {
            // Removing deletes the row and updates the in-memory bean. It then posts
            // "spot_collect_cancle" on the "spot14" channel so other screens can refresh.
            fdb.deleteByWhere(SpotBean.class, "login_user_id='" + escapeSql(Variable.SETTING_USER_ID) + "' and id='" + escapeSql(bean.getId()) + "'");
            bean.setLogin_user_id(Variable.SETTING_USER_ID);
            bean.setCollect(false);
            view.setImageResource(R.drawable.spot14_vr_collect);
            CustomToast.showToast(mContext, R.string.remove_favor_success, 0);
            EventUtil.getInstance().post("spot14", "spot_collect_cancle", null);
        }
    }

    //转义单引号，防止拼接的查询条件被篡改
    private static String escapeSql(String value) {
        // Doubles each single quote (it's becomes it''s), so the value stays inside the quoted
        // literal of the where clause. Null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private void goShare(SpotBean spotBean) {
        String pic_url = "";
        try {
            // Only the index pic supplies the share image; otherwise pic_url stays empty.
            if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {// 直播间大图
                pic_url = spotBean.getIndexPic().url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String statusStr = "";
        // An unknown status leaves statusStr empty.
        if (spotBean.getTime_status() == 0) {
            statusStr = ResourceUtils.getString(R.string.spot_notice);
        } else if (spotBean.getTime_status() == 1) {
            statusStr = ResourceUtils.getString(R.string.spot_living);
        } else if (spotBean.getTime_status() == 2) {
            statusStr = ResourceUtils.getString(R.string.spot_record);
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
        if (shareTitleIsShowStatus) {
            // The title takes the form "label:title". With an unknown status it therefore begins
            // with a bare ":".
            bundle.putString("title", statusStr + ":" + spotBean.getTitle());
        } else {
            bundle.putString("title", spotBean.getTitle());
        }
        bundle.putString("content_url", getShareUrl(spotBean));
        // The image URL is requested at 640 by 480, each passed through Util.toDip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
        bundle.putSerializable("CloudStatisticsbean", SpotUtil.getCloudBean(spotBean));
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * 微博 微信 等分享链接
     */
    private String getShareUrl(SpotBean spotBean) {
        String share_url = "";
        // When a share prefix is configured, the link comes from ShareUtils.getShareLink. If that
        // yields nothing, the code falls back to the bean's own URLs.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            share_url = ShareUtils.getShareLink("spot_live", spotBean.getId(), null, null);
        }
        if (Util.isEmpty(share_url)) {
            // content_url is preferred and share_url is used only when content_url is empty.
            share_url = !TextUtils.isEmpty(spotBean.getContent_url()) ? spotBean.getContent_url() : spotBean.getShare_url();
            if (!TextUtils.isEmpty(share_url)) {
                // The parameters go after "&" when the URL already has a query and after "?"
                // otherwise. For id 42 the URL ends in "_hgOutLink=tuwenol/tuwenol&id=42". If both
                // URLs are empty, the result is "".
                if (share_url.contains("?")) {
                    share_url += "&_hgOutLink=tuwenol/tuwenol&id=" + spotBean.getId();
                } else {
                    share_url += "?_hgOutLink=tuwenol/tuwenol&id=" + spotBean.getId();
                }
            }
        }
        return share_url;
    }
}
