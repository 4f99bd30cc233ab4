/*
 * Fills one help-list row: the author, the time, the title, the forum, counters, a status label, a
 * user-tag icon, a favourite icon and a nested picture grid. assignView creates the grid's adapter
 * and spacing. setData fills the views, picks the grid's column count and hands the images to the
 * adapter, so assignView must come first. Favourites are rows of CommunityDataBean in FinalDb
 * keyed by the signed-in user id and the post id. isFavor reads those rows to choose the icon, and
 * onStoreAction adds or removes a row when the icon is tapped. Saved rows keep the images as JSON
 * so setData can rebuild the grid from them.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的帮助列表
 */
public class CommunityNewHelpItemUI1 extends CommunityNewHelpBaseUI {

    private RecyclerView pics_grid;
    private Community1PicRecyclerAdapter picGridAdapter;

    public CommunityNewHelpItemUI1(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.community_new_help_view1, parent, false));
    }

    @Override
    public void assignView() {
        // A new adapter is created and set on the nine_pics grid each time this runs. setData uses
        // both fields.
        super.assignView();
        pics_grid = (RecyclerView) retrieveView(R.id.nine_pics);
        picGridAdapter = new Community1PicRecyclerAdapter(mContext);
        pics_grid.setAdapter(picGridAdapter);

        // Returns early when a decoration already exists, so running assignView again on the same
        // holder does not stack the spacing.
        if (pics_grid.getItemDecorationCount() > 0) return;
        pics_grid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Example with 3 columns and 7 pictures: 7%3=1, so endPoint is 1 and only index 6
                // gets no bottom gap. With 6 pictures, endPoint is 3, and indices 3 to 5 form the
                // last row with no bottom gap. Across a row, the first column gets only a right
                // half-gap, the last column only a left half-gap, and middle columns get both.
                // Neighbouring cells are therefore separated by dp2px(10).
                int columnCount = getSpanCount(parent);//一行多少列
                int childCount = parent.getAdapter().getItemCount();//有多少个元素
                int childIndex = parent.getChildAdapterPosition(view);//当前条目的位置

                int remainSpanCount = childCount % columnCount;
                int endPoint = remainSpanCount == 0 ? columnCount : remainSpanCount;
                if (childIndex >= childCount - endPoint) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = Util.dip2px(10);
                }
                outRect.top = 0;
                // With a single picture no side offsets are set, so the one full-width image keeps
                // both edges.
                if (childCount > 1) {
                    int position = childIndex % columnCount;//条目的位置，从左到右数
                    if (position == 0) {//如果位于第一个位置
                        outRect.left = 0;
                        outRect.right = SizeUtils.dp2px(10) / 2;
                    } else {
                        if (columnCount - 1 == position) {//如果位于最后一个位置
                            outRect.right = 0;
                            outRect.left = SizeUtils.dp2px(10) / 2;
                        } else {
                            outRect.right = SizeUtils.dp2px(10) / 2;
                            outRect.left = SizeUtils.dp2px(10) / 2;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns -1 unless the grid uses a GridLayoutManager. setData installs one on every bind
     * before data reaches the adapter.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void setData(CommunityDataBean bean, int position) {
        // super.setData must run first, because isFavor below builds its query from the stored
        // bean.
        super.setData(bean, position);

        // avatar_url is also the field onStoreAction fills from the avatar, so saved posts without
        // an avatar object still show one.
        if (bean.getAvatar() == null) {//为空的时候，使用内层的avatar_url
            setImageView(R.id.user_avatar, bean.getAvatar_url(), SizeUtils.dp2px(33), SizeUtils.dp2px(33), R.drawable.community_default_user_2x);
        } else {
            setImageView(R.id.user_avatar, bean.getAvatar().getUrl(), SizeUtils.dp2px(33), SizeUtils.dp2px(33), R.drawable.community_default_user_2x);
        }
        setTextView(R.id.user_name, bean.getUsername());
        setVisibiity(R.id.v_blue, TextUtils.equals(bean.getUser_verify(), "1"));
        setTextView(R.id.item_time, getFormatTime(bean.getCreate_time()));
        setTextView(R.id.item_content, bean.getTitle());
        setTextView(R.id.item_forum, bean.getForum_title());
        // Empty counters are shown as "0".
        setTextView(R.id.item_click_tv, TextUtils.isEmpty(bean.getClick_num()) ? "0" : bean.getClick_num());
        setTextView(R.id.item_comment_tv, TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());
        setImageResource(R.id.item_collect_img, isFavor(bean.getId()) ? R.drawable.community_help_collected : R.drawable.community_help_collect);
        ImageView statusView = (ImageView) retrieveView(R.id.item_status);
        // A solved post shows the fixed label, which takes precedence over any right_top_bt_text.
        // With neither, the label is hidden.
        if (TextUtils.equals("1", bean.getIs_solve())) {
            setVisibiity(R.id.iv_want_help, true);
            setTextView(R.id.iv_want_help, "已解决");
        } else if (!Util.isEmpty(bean.getRight_top_bt_text())) {
            setVisibiity(R.id.iv_want_help, true);
            setTextView(R.id.iv_want_help, bean.getRight_top_bt_text());
        } else {
            setVisibiity(R.id.iv_want_help, false);
        }
        // Five known tag values each select an icon. Any other non-empty tag, or an empty tag,
        // hides the status view.
        if (!Util.isEmpty(bean.getUser_tag())) {
            setVisibiity(R.id.item_status, true);
            String userTag = bean.getUser_tag();
            switch (userTag) {
                case "官方":
                    statusView.setImageResource(R.drawable.community1_help_official);
                    break;
                case "专家":
                    statusView.setImageResource(R.drawable.community1_help_expert);
                    break;
                case "团体":
                    statusView.setImageResource(R.drawable.community1_help_group);
                    break;
                case "群众":
                    statusView.setImageResource(R.drawable.community1_help_masses);
                    break;
                case "能手":
                    statusView.setImageResource(R.drawable.community1_help_nengshou);
                    break;
                default:
                    setVisibiity(R.id.item_status, false);
                    break;
            }
        } else {
            setVisibiity(R.id.item_status, false);
        }
        ArrayList<ImageData> pics;
        // When the image list is null or empty, the images are parsed from collect_images. That is
        // the JSON string onStoreAction writes when saving a favourite, so posts read back from
        // the database still show their pictures.
        if (bean.getImages() == null || bean.getImages().size() == 0) {
            pics = JsonUtil.getJsonList(bean.getCollect_images(), ImageData.class);
            setVisibiity(R.id.nine_pics, pics != null && pics.size() > 0);
        } else {
            pics = bean.getImages();
            setVisibiity(R.id.nine_pics, pics != null && pics.size() > 0);
        }
        picGridAdapter.setSign(sign, bean);

        // The column choice matches resetPicSize in Community1PicRecyclerAdapter: one image gives
        // one column, two or four give two, and any other count gives three. This keeps the spans
        // and the cell widths in agreement. A new layout manager is set on every bind because the
        // count changes between posts.
        int size = pics.size();
        switch (size) {
            case 1://一张图
                pics_grid.setLayoutManager(new GridLayoutManager(mContext, 1));
                break;
            case 2:
            case 4:
                pics_grid.setLayoutManager(new GridLayoutManager(mContext, 2));
                break;
            default:
                pics_grid.setLayoutManager(new GridLayoutManager(mContext, 3));
                break;
        }

        // appendData clears the previous post's images before adding these, which matters when
        // this holder is recycled.
        picGridAdapter.appendData(pics);

    }

    /**
     * 判断是否已经收藏
     *
     * @return true,收藏、false未收藏
     */
    public boolean isFavor(String id) {
        // A post counts as favourited when at least one stored row matches
        // Variable.SETTING_USER_ID and bean.getId(). Any database exception is printed and
        // reported as not favourited.
        boolean isExist = false;
        try {
            List<CommunityDataBean> ad = fdb.findAllByWhere(CommunityDataBean.class, "user_id='" + escapeSql(Variable.SETTING_USER_ID) + "' and id='" + escapeSql(bean.getId()) + "'");
            if (ad != null && ad.size() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Example: an id of a'b becomes a''b, which stays inside the quoted SQL literal. null is
        // returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void setListener(CommunityDataBean bean) {
        super.setListener(bean);
        setOnClickListener(R.id.item_forum, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getForum_id());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
            }
        });

        setOnClickListener(R.id.user_avatar, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_info_user_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });

        setOnClickListener(R.id.item_collect_img, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Without a user token the tap only shows a toast and opens login. The login
                // callback does nothing, so the favourite is not toggled after signing in.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录");
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context cont) {

                        }
                    });
                } else {
                    // The tapped view is passed on so its icon can be swapped without a rebind.
                    onStoreAction(bean, (ImageView) v);
                }
            }
        });
    }

    /**
     * 收藏或取消收藏
     */
    private void onStoreAction(CommunityDataBean bean, ImageView imageView) {
        // Not yet favourited, so any matching rows are deleted before the save. The bean is then
        // stamped with the user id, the avatar URL, the save time in milliseconds and its images
        // as JSON, which setData later reads back through collect_images.
        if (!isFavor(bean.getId())) {
            fdb.deleteByWhere(CommunityDataBean.class, "user_id='" + escapeSql(Variable.SETTING_USER_ID) + "' and id='" + escapeSql(bean.getId()) + "'");
            bean.setCollect(true);
            bean.setUser_id(Variable.SETTING_USER_ID);
            if (bean.getAvatar() != null && !Util.isEmpty(bean.getAvatar().getUrl()))
                bean.setAvatar_url(bean.getAvatar().getUrl());
            bean.setSavetime(System.currentTimeMillis() + "");
            bean.setCollect_images(JsonUtil.getJsonString(bean.getImages()));
            fdb.save(bean);
            imageView.setImageResource(R.drawable.community_help_collected);
            CustomToast.showToast(mContext, R.string.add_favor_success, 0);
        } else {
            // Already favourited, so the matching rows are removed and the icon is reset. A
            // community_collect_cancle event is then posted to EventUtil under the "community"
            // key.
            fdb.deleteByWhere(CommunityDataBean.class, "user_id='" + escapeSql(Variable.SETTING_USER_ID) + "' and id='" + escapeSql(bean.getId()) + "'");
            bean.setCollect(false);
            bean.setUser_id(Variable.SETTING_USER_ID);
            imageView.setImageResource(R.drawable.community_help_collect);
            CustomToast.showToast(mContext, R.string.remove_favor_success, 0);
            EventUtil.getInstance().post("community", "community_collect_cancle", null);

        }
    }
}
