/*
 * Binds each moment post from the inherited items list into a recycled list row: author, time,
 * HTML text with a full-text/collapse toggle, one media block (vote, pictures or video), praise
 * avatars, a collapsible comment list, and action buttons that open reply, share, report,
 * home-page, video or vote-detail screens. The constructor reads module configuration once by
 * sign, and getView reads those fields for every row. Two position-keyed SparseArrays hold per-row
 * expand state. appendData seeds them, clearData empties them, and getView, myAsyncTask and the
 * click listeners read and flip them. A praise click goes through praiseAction, which sends a
 * request and on a valid reply posts an event carrying the row position.
 */
package com.zenbefen.android.factory.adpter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.Moments2CommentItemBean;
import com.zenbefen.android.factory.bean.Moments2PraiseItemBean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoBean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoOptionsBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoNextLineLinearlayout;
import com.zenbefen.android.factory.widgets.Moments2CommentListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * List adapter for moment posts. getView reads the inherited items list by position, and
 * appendData and clearData wrap the base versions so the expand-state maps stay in step with that
 * list.
 */
public class Moments2Adapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    /**
     * Configuration of the module identified by sign. It is read in the constructor and again
     * inside the report click listener for the forum title.
     */
    protected Map<String, String> module_data;
    /**
     * Parsed from the module's "api" entry and null when module_data is null. praiseAction hands
     * it to ConfigureUtils.getUrl to build the praise URL.
     */
    protected Map<String, String> api_data;
    /**
     * Module sign used only as the target for the report screen, so reports open in that module
     * rather than in this one.
     */
    private String moduleSignForCommunity;
    /**
     * Per-position text state: true means the content is clamped to three lines with a "全文" label,
     * and false means it is fully expanded with "收起".
     */
    private SparseArray<Boolean> spreadMap;
    /**
     * Per-position comment state: true means only the first three comments are shown, and false
     * means all of them are shown.
     */
    private SparseArray<Boolean> commentMap;
    private int voteColor;
    private int selectColor;
    /**
     * Fill colour for vote progress bars and the colour of the percentage labels, taken from the
     * app's main colour.
     */
    private int selected_color;
    /**
     * Full pixel width of one vote progress track. Each option's bar is sized to its vote share of
     * this width.
     */
    private int ll_w;
    /**
     * Corner radius for vote track and bar shapes. roundRadius below is the smaller radius for the
     * status badge.
     */
    private int radius = 25;
    private int roundRadius = 6;
    /**
     * Badge backgrounds for time_status "1", "2" and any other value, in that order, as chosen in
     * showVotingData.
     */
    private int status1_bg_color;
    private int status2_bg_color;
    private int status3_bg_color;

    /**
     * The flag is checked when the avatar is clicked, not when the row is bound, so rows already
     * on screen follow the new value at once.
     */
    public void setAvatarClickable(boolean avatarClickable) {
        isAvatarClickable = avatarClickable;
    }

    private boolean isAvatarClickable = true;

    /**
     * Picks between the two vote-detail page names opened by a row click on a vote post.
     */
    private boolean goNewEventVotingDetail;
    /**
     * Module that hosts vote detail pages. When it is empty, clicking a vote row does nothing.
     */
    private String voteModuleSign;


    /**
     * Reads every per-module setting once so that getView does no configuration lookups. The
     * SparseArrays start empty and are filled by appendData.
     */
    public Moments2Adapter(Context context, String sign) {
        mContext = context;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        moduleSignForCommunity = ConfigureUtils.getMultiValue(module_data, "attrs/modulSignForCommunity", "");
        spreadMap = new SparseArray<>();
        commentMap = new SparseArray<>();

        // The button colour falls back to the global colour scheme, and then to a fixed red if
        // neither value is configured.
        selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        voteColor = ColorUtil.getColor("#F8F8F8");
        selected_color = Variable.MAIN_COLOR;
        // Screen width minus 81dp of fixed margins, scaled to 58%. For example, with WIDTH 1080
        // and dip2px(81) returning 243, (1080 - 243) * 0.58 = 485.46, which truncates to 485 px.
        ll_w = (int) ((Variable.WIDTH - Util.dip2px(81)) * 0.58f);
        status1_bg_color = ColorUtil.getColor("#FFCF4C");
        status2_bg_color = ColorUtil.changeAlpha(Variable.MAIN_COLOR, 125);
        status3_bg_color = ColorUtil.getColor("#CCCCCC");
        // The default of "0" makes the first detail page the choice when the attribute is absent.
        goNewEventVotingDetail = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/goNewEventVotingDetail", "0"));
        voteModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/voteModuleSign", "");
    }

    /**
     * After the base class appends, every position without an entry gets true in both maps, so new
     * rows start collapsed and existing rows keep their state.
     */
    @SuppressWarnings("unchecked")
    public void appendData(ArrayList items) {
        super.appendData(items);
        int len = 0;
        if (this.items != null && (len = this.items.size()) > 0) {
            for (int i = 0; i < len; i++) {
                // Keys are always filled from 0 upward without gaps, so size() equals the count of
                // positions already seeded. For example, with 10 seeded entries and 15 items, only
                // i = 10 to 14 are put as true, and toggles made on rows 0 to 9 survive the
                // append.
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (i >= spreadMap.size()) {
                        spreadMap.put(i, true);
                    }
                } else {
                    spreadMap.put(i, true);
                }

                if (commentMap != null && commentMap.size() > 0) {
                    if (i >= commentMap.size()) {
                        commentMap.put(i, true);
                    }
                } else {
                    commentMap.put(i, true);
                }
            }
        }
    }

    /**
     * Clearing both maps together with the items means the next appendData seeds again from
     * position 0 instead of carrying state over to unrelated posts.
     */
    public void clearData() {
        super.clearData();
        spreadMap.clear();
        commentMap.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only on first inflation are the views looked up and the position-independent vote
        // styling applied: track background, track width and percentage colour. Reused rows get
        // these from the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.moments2_item_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.momment_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.momment_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.momment_item_item);
            holder.content = (TextView) convertView.findViewById(R.id.momment_item_content);
            holder.momment_item_favor_icon = (ImageView) convertView.findViewById(R.id.momment_item_favor_icon);
            holder.noScrollgridview = (NoScrollGridView) convertView.findViewById(R.id.noScrollgridview);
            holder.momment_item_video_layout = (RelativeLayout) convertView.findViewById(R.id.momment_item_video_layout);//视频所在layout
            holder.moment_item_pic_one = (ImageView) convertView.findViewById(R.id.moment_item_pic_one);
            holder.moment_item_base_layout = (LinearLayout) convertView.findViewById(R.id.moment_item_base_layout);
            holder.momment_item_video_pic = (ImageView) convertView.findViewById(R.id.momment_item_video_pic);
            holder.moment_item_praise_layout1 = (AutoNextLineLinearlayout) convertView.findViewById(R.id.moment_item_praise_layout1);
            holder.moment_item_reply_layout = (Moments2CommentListView) convertView.findViewById(R.id.moment_item_reply_layout);
            holder.momment_item_comment_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_comment_layout);
            holder.momment_item_like_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_like_layout);
            holder.momment_item_share_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_share_layout);
            holder.momment_item_report_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_report_layout);
            holder.momment_certification_icon = (ImageView) convertView.findViewById(R.id.momment_certification_icon);
            holder.moments_oper_tv = (TextView) convertView.findViewById(R.id.moments_oper_tv);
            holder.moment_reply_opr_tv = (TextView) convertView.findViewById(R.id.moment_reply_opr_tv);
            holder.momment_item_forum_name = (TextView) convertView.findViewById(R.id.momment_item_forum_name);

            holder.voting_main_layout = (LinearLayout) convertView.findViewById(R.id.voting_main_layout);
            holder.view_item_3_state = (TextView) convertView.findViewById(R.id.view_item_3_state);
            holder.view_item_3_bottom_lefttv = (TextView) convertView.findViewById(R.id.view_item_3_bottom_lefttv);
            holder.view_item_3_content_ll = (LinearLayout) convertView.findViewById(R.id.view_item_3_content_ll);

            holder.view_item_3_rl1 = (RelativeLayout) convertView.findViewById(R.id.view_item_3_rl1);
            holder.view_item_3_rl2 = (RelativeLayout) convertView.findViewById(R.id.view_item_3_rl2);
            holder.view_item_3_rl3 = (RelativeLayout) convertView.findViewById(R.id.view_item_3_rl3);
            holder.view_item_3_title1 = (TextView) convertView.findViewById(R.id.view_item_3_title1);
            holder.view_item_3_title2 = (TextView) convertView.findViewById(R.id.view_item_3_title2);
            holder.view_item_3_title3 = (TextView) convertView.findViewById(R.id.view_item_3_title3);

            holder.view_item_3_ll1 = (LinearLayout) convertView.findViewById(R.id.view_item_3_ll1);
            holder.view_item_3_ll2 = (LinearLayout) convertView.findViewById(R.id.view_item_3_ll2);
            holder.view_item_3_ll3 = (LinearLayout) convertView.findViewById(R.id.view_item_3_ll3);
            holder.view_item_3_ll1_tv = (TextView) convertView.findViewById(R.id.view_item_3_ll1_tv);
            holder.view_item_3_ll2_tv = (TextView) convertView.findViewById(R.id.view_item_3_ll2_tv);
            holder.view_item_3_ll3_tv = (TextView) convertView.findViewById(R.id.view_item_3_ll3_tv);

            holder.view_item_3_percent_tv1 = (TextView) convertView.findViewById(R.id.view_item_3_percent_tv1);
            holder.view_item_3_percent_tv2 = (TextView) convertView.findViewById(R.id.view_item_3_percent_tv2);
            holder.view_item_3_percent_tv3 = (TextView) convertView.findViewById(R.id.view_item_3_percent_tv3);
            holder.view_item_3_total_tv1 = (TextView) convertView.findViewById(R.id.view_item_3_total_tv1);
            holder.view_item_3_total_tv2 = (TextView) convertView.findViewById(R.id.view_item_3_total_tv2);
            holder.view_item_3_total_tv3 = (TextView) convertView.findViewById(R.id.view_item_3_total_tv3);

            holder.view_item_3_rl1_line = convertView.findViewById(R.id.view_item_3_rl1_line);
            holder.view_item_3_rl2_line = convertView.findViewById(R.id.view_item_3_rl2_line);
            holder.view_item_3_rl3_line = convertView.findViewById(R.id.view_item_3_rl3_line);
            holder.more_opotions_tv = (TextView) convertView.findViewById(R.id.more_opotions_tv);

            holder.view_item_3_bottom_rl1 = (RelativeLayout) convertView.findViewById(R.id.view_item_3_bottom_rl1);
            holder.view_item_3_bottom_rl2 = (RelativeLayout) convertView.findViewById(R.id.view_item_3_bottom_rl2);
            holder.view_item_3_bottom_rl3 = (RelativeLayout) convertView.findViewById(R.id.view_item_3_bottom_rl3);

            holder.view_item_3_left_iv1 = (ImageView) convertView.findViewById(R.id.view_item_3_left_iv1);
            holder.view_item_3_left_iv2 = (ImageView) convertView.findViewById(R.id.view_item_3_left_iv2);
            holder.view_item_3_left_iv3 = (ImageView) convertView.findViewById(R.id.view_item_3_left_iv3);

            holder.view_item_3_content_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(10, voteColor, 0, voteColor));
            // Fixes each progress track to ll_w, so the bar widths set later in showVotingData are
            // fractions of a known width.
            holder.view_item_3_ll1.getLayoutParams().width = ll_w;
            holder.view_item_3_ll2.getLayoutParams().width = ll_w;
            holder.view_item_3_ll3.getLayoutParams().width = ll_w;

            holder.view_item_3_ll1.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, Color.WHITE, 0, Color.WHITE));
            holder.view_item_3_ll2.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, Color.WHITE, 0, Color.WHITE));
            holder.view_item_3_ll3.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, Color.WHITE, 0, Color.WHITE));
            holder.view_item_3_percent_tv1.setTextColor(selected_color);
            holder.view_item_3_percent_tv2.setTextColor(selected_color);
            holder.view_item_3_percent_tv3.setTextColor(selected_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The items list must hold Moments2Bean objects, or this cast throws.
        final Moments2Bean bean = (Moments2Bean) items.get(position);

        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.avatar, R.drawable.moments2_avatar_default_icon, Util.toDip(40), Util.toDip(40));
        } else {
            ThemeUtil.setImageResource(holder.avatar, R.drawable.moments2_avatar_default_icon);
        }
        // The verification badge appears only when isVerify is the string "2".
        Util.setVisibility(holder.momment_certification_icon, TextUtils.equals("2", bean.getIsVerify()) ? View.VISIBLE : View.GONE);
        holder.name.setText(bean.getUser_name());
        holder.momment_item_forum_name.setTextColor(selectColor);
        holder.momment_item_forum_name.setBackground(ShapeUtil.getDrawable(Util.dip2px(2), ColorUtil.changeAlpha(Variable.MAIN_COLOR, 25)));
        // create_time must be a numeric string, because Long.parseLong throws
        // NumberFormatException on anything else, including null.
        holder.time.setText(Util.getTimeHasNowYear(Long.parseLong(bean.getCreate_time())));
        // Final copies so the anonymous listeners below can reach this row's content and comment
        // views.
        final TextView content = holder.content;
        final Moments2CommentListView commentLayout = holder.moment_item_reply_layout;
        holder.content.setText(Html.fromHtml(bean.getContent()));
        // Sets the line clamp and shows or hides the toggle once the task's post-execute step runs
        // on the main thread, after getView has returned and the HTML text has been set.
        new myAsyncTask(position, holder.moments_oper_tv, holder.content).execute();
        holder.momment_item_favor_icon.setImageResource(TextUtils.equals("1", bean.getIs_praised()) ? R.drawable.moments2_favored_icon : R.drawable.moments2_favor_icon);
        // Media priority is vote, then pictures, then video, then nothing. Each branch sets all
        // four media containers so only one shows on a recycled row.
        if (bean.getVote_info() != null) {
            Util.setVisibility(holder.noScrollgridview, View.GONE);
            Util.setVisibility(holder.momment_item_video_layout, View.GONE);
            Util.setVisibility(holder.moment_item_pic_one, View.GONE);
            Util.setVisibility(holder.voting_main_layout, View.VISIBLE);
            showVotingData(holder, bean);
        } else {
            // Pictures are used only when the flag is "1" and the list is non-empty. A flag of "1"
            // with an empty list falls through to the video check.
            if (TextUtils.equals("1", bean.getIs_have_indexpic()) && bean.getPics() != null && bean.getPics().size() > 0) {
                Util.setVisibility(holder.momment_item_video_layout, View.GONE);
                Util.setVisibility(holder.voting_main_layout, View.GONE);
                // A single picture is shown in a standalone ImageView, and two or more pictures go
                // into the grid with a new adapter on every bind.
                if (bean.getPics().size() == 1) {
                    Util.setVisibility(holder.noScrollgridview, View.GONE);
                    Util.setVisibility(holder.moment_item_pic_one, View.VISIBLE);
                    IndexPicBean ipb = (IndexPicBean) bean.getPics().get(0);
                    Moments2JsonParse.setImgView(sign, mContext, ipb, holder.moment_item_pic_one);
                } else {
                    Util.setVisibility(holder.noScrollgridview, View.VISIBLE);
                    Util.setVisibility(holder.moment_item_pic_one, View.GONE);
                    Moments2PicsAdapter adapter = new Moments2PicsAdapter(mContext, sign, bean.getPics());
                    holder.noScrollgridview.setAdapter(adapter);
                }
            } else if (TextUtils.equals("1", bean.getIs_have_video()) && bean.getVideos() != null) {
                Util.setVisibility(holder.noScrollgridview, View.GONE);
                Util.setVisibility(holder.moment_item_pic_one, View.GONE);
                Util.setVisibility(holder.voting_main_layout, View.GONE);
                Util.setVisibility(holder.momment_item_video_layout, View.VISIBLE);
                MomentsStyle2Util.loadImage(mContext, bean.getVideos().getImg(), holder.momment_item_video_pic, Util.dip2px(160), Util.toDip(86), 0);
            } else {
                Util.setVisibility(holder.noScrollgridview, View.GONE);
                Util.setVisibility(holder.momment_item_video_layout, View.GONE);
                Util.setVisibility(holder.moment_item_pic_one, View.GONE);
                Util.setVisibility(holder.voting_main_layout, View.GONE);
            }
        }
        // The shared praise and comment block is shown when at least one of the two lists has
        // entries, and each list then controls its own sub-view.
        if ((bean.getPraise_user() != null && bean.getPraise_user().size() > 0)
                || (bean.getComment() != null && bean.getComment().size() > 0)) {
            Util.setVisibility(holder.moment_item_base_layout, View.VISIBLE);

            if (bean.getPraise_user() != null && bean.getPraise_user().size() > 0) {
                Util.setVisibility(holder.moment_item_praise_layout1, View.VISIBLE);
                // Cleared before rebuilding because a recycled row still holds avatars from a
                // previous post. Without this, avatars would pile up on each bind.
                holder.moment_item_praise_layout1.removeAllViews();
                // An empty layout is always placed first, ahead of the praise avatars.
                View praise_view = LayoutInflater.from(mContext).inflate(R.layout.moments2_empty, null);
                holder.moment_item_praise_layout1.addView(praise_view);
                for (int i = 0, len = bean.getPraise_user().size(); i < len; i++) {
                    final Moments2PraiseItemBean itemBean = (Moments2PraiseItemBean) bean.getPraise_user().get(i);
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.moments2_praise_item, null);
                    RoundedImageView photo = (RoundedImageView) itemView.findViewById(R.id.moments_praise_photo);
                    ImageLoaderUtil.loadingImg(mContext, itemBean.getAvatar(), photo, R.drawable.moments2_avatar_default_icon, Util.dip2px(20), Util.dip2px(20));
                    holder.moment_item_praise_layout1.addView(itemView);
                    // Each avatar opens the home page of the user who praised the post, not the
                    // post's author.
                    itemView.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.user_id, itemBean.getUser_id());
                            MomentsStyle2Util.goToHomePage(mContext, sign, bundle);
                        }
                    });
                }
            } else {
                Util.setVisibility(holder.moment_item_praise_layout1, View.GONE);
            }

            if (bean.getComment() != null && bean.getComment().size() > 0) {
                // The toggle label appears only for more than three comments. For example, 5
                // comments in the collapsed state show the first 3 and the label "全部评论(5)".
                if (bean.getComment().size() > 3) {
                    holder.moment_reply_opr_tv.setVisibility(View.VISIBLE);
                    // A position with no map entry is treated as expanded and shows every comment
                    // with the collapse label.
                    if (commentMap.get(position) != null && commentMap.get(position)) {
                        holder.moment_item_reply_layout.setDatas(bean.getComment().subList(0, 3));
                        holder.moment_reply_opr_tv.setText("全部评论(" + bean.getComment().size() + ")");
                    } else {
                        holder.moment_item_reply_layout.setDatas(bean.getComment());
                        holder.moment_reply_opr_tv.setText("收起评论");
                    }
                } else {
                    holder.moment_reply_opr_tv.setVisibility(View.GONE);
                    holder.moment_item_reply_layout.setDatas(bean.getComment());
                }
                Util.setVisibility(holder.moment_item_reply_layout, View.VISIBLE);
                holder.moment_item_reply_layout.setSign(sign);
            } else {
                Util.setVisibility(holder.moment_item_reply_layout, View.GONE);
                holder.moment_reply_opr_tv.setVisibility(View.GONE);
            }


            // Tapping a comment opens the reply screen with reply_id and sendReply, so the reply
            // is aimed at that comment. The plain comment button below sends only post_id and
            // position.
            holder.moment_item_reply_layout.setOnItemClickListener(new Moments2CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int p, Moments2CommentItemBean bean1) {
                    if (bean == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("post_id", bean.getId());
                    bundle.putString("reply_id", bean1.getComment_id());
                    bundle.putBoolean("sendReply", true);
                    bundle.putInt("position", position);
                    LoginUtil.goLoginGo2(mContext, sign, "ModMoments2Reply", bundle);
                }
            });
        } else {
            Util.setVisibility(holder.moment_item_base_layout, View.GONE);
        }

        holder.avatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Read when the click happens, so setAvatarClickable takes effect without
                // rebinding.
                if (!isAvatarClickable) return;
                Bundle bundle = new Bundle();
                bundle.putString(Constants.user_id, bean.getUser_id());
                MomentsStyle2Util.goToHomePage(mContext, sign, bundle);
            }
        });
        /**
         * 评论
         */
        holder.momment_item_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("post_id", bean.getId());
                bundle.putInt("position", position);
                LoginUtil.goLoginGo2(mContext, sign, "ModMoments2Reply", bundle);
            }
        });
        /**
         * 点赞
         */
        holder.momment_item_like_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no user token, the login screen is opened one second later and the praise
                // is sent only after login succeeds. With a token, the praise is sent at once.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    // The Handler is created on the click thread, so handleMessage and goLogin run
                    // there after the 1000 ms delay.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    // Uses is_praised as captured at bind time, so after login the
                                    // request either adds or removes the praise based on the state
                                    // shown when the button was tapped.
                                    praiseAction(position, bean.getId(), bean.getIs_praised());
                                }
                            });
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    praiseAction(position, bean.getId(), bean.getIs_praised());
                }
            }
        });
        /**
         * 分享
         */
        holder.momment_item_share_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                share(bean);
            }
        });
        // Hides the forum label both for an empty name and for the literal text "null".
        if (!TextUtils.isEmpty(bean.getForum_name()) && !TextUtils.equals("null", bean.getForum_name())) {
            Util.setVisibility(holder.momment_item_forum_name, View.VISIBLE);
            holder.momment_item_forum_name.setText(bean.getForum_name());
        } else {
            Util.setVisibility(holder.momment_item_forum_name, View.GONE);
        }

        holder.momment_item_report_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
//                举报
                Bundle bundle = new Bundle();
                // The report's forum title is the module's navBarTitle, or its name when that is
                // empty.
                bundle.putString("forum", ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), ConfigureUtils.getMultiValue(module_data, "name", "")));
                bundle.putString("content", bean.getContent());
                bundle.putString("id", bean.getId());
                LoginUtil.goLoginGo2(mContext, moduleSignForCommunity, "CommunitySubmitReport", bundle);
            }
        });
        /*
         *全文/收起
         */
        holder.moments_oper_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // spreadMap true means the text is clamped, so a click expands it and stores
                // false. A second click clamps to 3 lines and stores true again.
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (spreadMap.get(position)) {
                        content.setMaxLines(Integer.MAX_VALUE);
                        spreadMap.put(position, false);
                        ((TextView) v).setText("收起");
                    } else {
                        content.setMaxLines(3);
                        spreadMap.put(position, true);
                        ((TextView) v).setText("全文");
                    }
                }
            }
        });

        holder.moment_reply_opr_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // This label is visible only when there are more than three comments, so
                // subList(0, 3) below stays in range whenever the click is reachable.
                if (bean.getComment() == null || bean.getComment().size() == 0) {
                    return;
                }
                if (commentMap != null && commentMap.size() > 0) {
                    // true means collapsed: the click shows all comments, stores false and changes
                    // the label to "收起评论". The next click restores the first three and the count
                    // label.
                    if (commentMap.get(position)) {//需要打开，点评论
                        commentLayout.setDatas(bean.getComment());
                        commentMap.put(position, false);
                        ((TextView) v).setText("收起评论");
                    } else {
                        commentLayout.setDatas(bean.getComment().subList(0, 3));
                        commentMap.put(position, true);
                        ((TextView) v).setText("全部评论(" + bean.getComment().size() + ")");
                    }
                }
            }
        });
        holder.momment_item_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs an m3u8 URL. A video with only a cover image does not react to
                // taps.
                if (bean.getVideos() == null || TextUtils.isEmpty(bean.getVideos().getM3u8())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.getVideos().getM3u8());
                // The player always gets a fixed 4:3 ratio, and the post text is used as its
                // title.
                bundle.putString("ratio_width", "4");
                bundle.putString("ratio_height", "3");
                bundle.putString("title", bean.getContent());
                bundle.putString("pic_url", bean.getIndexpic());
                bundle.putString("content_url", bean.getContent_url());
                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);

            }
        });

        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A row click opens vote detail only for vote posts and only when voteModuleSign
                // is configured. Other posts ignore row clicks.
                if (bean.getVote_info() != null && !Util.isEmpty(voteModuleSign)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    // goNewEventVotingDetail picks Detail2, and otherwise Detail1, inside the vote
                    // module.
                    Go2Util.goTo(mContext, Go2Util.join(voteModuleSign, goNewEventVotingDetail ? "ModEventVotingStyle1Detail2" : "ModEventVotingStyle1Detail1", null), "", "", bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Opens the share screen for a post, and does nothing for null. The post text serves as both
     * title and content, and Variable.SHARE_URL_DEFAULT replaces an empty content_url.
     */
    public void share(Moments2Bean bh) {
        if (bh == null) return;
        Bundle bundle = new Bundle();
        String content_url = TextUtils.isEmpty(bh.getContent_url()) ? Variable.SHARE_URL_DEFAULT : bh.getContent_url();
        bundle.putString("content", bh.getContent());
        bundle.putString("module", "common");
        bundle.putString("pic_url", bh.getIndexpic());
        bundle.putString("title", bh.getContent());
        bundle.putString("content_url", content_url);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Toggles praise on the server. An is_praised value of "1" appends "&op=del" to remove the
     * praise, and any other value adds it. For example, id 42 with isPraise "1" yields the
     * momentsPraise URL followed by "&post_id=42&op=del".
     */
    private void praiseAction(final int position, final String id, final String isPraise) {
        String paramsStr = TextUtils.equals("1", isPraise) ? "&op=del" : "";
        String url = ConfigureUtils.getUrl(api_data, "momentsPraise") + "&post_id=" + id + paramsStr;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A toast and an event follow only when the reply passes isHogeValidData. The
                // toast wording follows isPraise, and the event is posted under this module's sign
                // with the row position.
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    String toast = TextUtils.equals("1", isPraise) ? "取消点赞成功" : "点赞成功";
                    CustomToast.showToast(mContext, toast, Toast.LENGTH_SHORT);
                    EventUtil.getInstance().post(sign, "success", position);
                }
            }
        }, null);
    }

    /**
     * Runs an empty background step so that onPostExecute measures the content's line count on the
     * main thread after the current bind has finished.
     */
    private class myAsyncTask extends AsyncTask<Void, Void, Void> {

        TextView mOpenCloseDetail, mContent;
        int position;

        myAsyncTask(int p, TextView mOpen, TextView mContent) {
            this.mOpenCloseDetail = mOpen;
            this.mContent = mContent;
            position = p;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only text longer than three lines gets the toggle, and spreadMap decides whether it
            // starts clamped with "全文" or expanded with "收起". A missing entry counts as expanded.
            if (mContent.getLineCount() > 3) {
                if (spreadMap.get(position) != null && spreadMap.get(position)) {
                    mContent.setMaxLines(3);
                    mOpenCloseDetail.setText("全文");
                } else {
                    mContent.setMaxLines(Integer.MAX_VALUE);
                    mOpenCloseDetail.setText("收起");
                }
                mOpenCloseDetail.setVisibility(View.VISIBLE);
            } else {
                // Short text still gets maxLines 3 so a recycled row does not keep an earlier
                // post's expanded setting, and the toggle is hidden.
                mContent.setMaxLines(3);
                mOpenCloseDetail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views of one inflated row so that reused rows skip findViewById. It is stored as
     * the row's tag in getView.
     */
    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView content;
        ImageView momment_item_favor_icon;
        RelativeLayout momment_item_video_layout;
        //comment
        LinearLayout moment_item_base_layout;
        ImageView moment_item_pic_one;//从第一张图片开始
        ImageView momment_item_video_pic;
        AutoNextLineLinearlayout moment_item_praise_layout1;
        Moments2CommentListView moment_item_reply_layout;
        NoScrollGridView noScrollgridview;
        TextView moments_oper_tv, moment_reply_opr_tv;
        TextView momment_item_forum_name;

        LinearLayout momment_item_comment_layout;
        LinearLayout momment_item_like_layout;
        LinearLayout momment_item_share_layout;
        LinearLayout momment_item_report_layout;
        ImageView momment_certification_icon;

        private LinearLayout voting_main_layout; // 投票主布局
        private TextView view_item_3_state; // 状态（投票中、即将开始、已结束）

        private LinearLayout view_item_3_content_ll; // 选项容器、底色为#f8f8f8
        private RelativeLayout view_item_3_rl1, view_item_3_rl2, view_item_3_rl3; // 选项1（渐变布局、可扩大）
        private TextView view_item_3_title1, view_item_3_title2, view_item_3_title3; // 标题

        private LinearLayout view_item_3_ll1, view_item_3_ll2, view_item_3_ll3; // 可改变大小，进度条
        private TextView view_item_3_ll1_tv, view_item_3_ll2_tv, view_item_3_ll3_tv;// 文字展示

        private TextView view_item_3_percent_tv1, view_item_3_percent_tv2, view_item_3_percent_tv3;// 百分比和人数
        private TextView view_item_3_total_tv1, view_item_3_total_tv2,view_item_3_total_tv3;// 百分比和人数

        private View view_item_3_rl1_line, view_item_3_rl2_line,view_item_3_rl3_line; // 横向详细布线
        private TextView more_opotions_tv;

        private TextView view_item_3_bottom_lefttv; // 左侧文字
        private RelativeLayout view_item_3_bottom_rl1, view_item_3_bottom_rl2, view_item_3_bottom_rl3; // 选项下方（进度布局和比例布局）

        private ImageView view_item_3_left_iv1, view_item_3_left_iv2, view_item_3_left_iv3; // 左侧icon展示
    }

    /**
     * Fills the vote block for the first three options only, with a "more options" label when
     * there are more. Vote type decides whether icons and progress bars may show, and time_status
     * picks the badge colour and whether the result rows appear.
     */
    private void showVotingData(ViewHolder holder, final Moments2Bean bean) {
        Moments2VoteInfoBean vote_info = bean.getVote_info();

        String time_status = bean.getTime_status();//1未开始，2进行中，3已结束
        String show_progress = "0";
        String isVoteType = "0";
        // Text votes, type "1", keep show_progress at "0", so they never show bars. Other types
        // use the server's show_progress, and types "2" and "3" also enable the left icons.
        if (TextUtils.equals(vote_info.getType(), "1")) {
            //文字
        } else {
            show_progress = vote_info.getShow_progress();
            if (TextUtils.equals(vote_info.getType(), "2") || TextUtils.equals(vote_info.getType(), "3")) {
                //图片
                isVoteType = "1";
            }
        }
        // A null or empty status text becomes an empty string instead of being passed to setText.
        holder.view_item_3_state.setText(TextUtils.isEmpty(bean.getTime_status_text()) ? "" : bean.getTime_status_text());
        // The badge colour follows time_status, and any value other than "1" or "2" gets the grey
        // background.
        if (TextUtils.equals("1", time_status)) {
            //未开始
            holder.view_item_3_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(roundRadius, status1_bg_color, 0, status1_bg_color));
        } else if (TextUtils.equals("2", time_status)) {
            //进行中
            holder.view_item_3_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(roundRadius, status2_bg_color, 0, status2_bg_color));
        } else {
            //结束
            holder.view_item_3_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(roundRadius, status3_bg_color, 0, status3_bg_color));
        }
        if (bean.getVote_info() != null) {
            boolean showTotal = TextUtils.equals("1", show_progress);
            ArrayList<Moments2VoteInfoOptionsBean> optionsBeans = vote_info.getOptions();
            if (optionsBeans != null && optionsBeans.size() > 0) {
                Moments2VoteInfoOptionsBean optionsBean1 = optionsBeans.get(0);
                // A missing or non-numeric total counts as 0. totalnum is the denominator for
                // every option's bar width.
                int totalnum = ConvertUtils.toInt(vote_info.getTotal_num(), 0);
                String option_num = "0";
                if (!TextUtils.isEmpty(vote_info.getOption_num())) {
                    option_num = vote_info.getOption_num();
                }
                // Resets the layout to show only option 1 with no separators or icons, so a
                // recycled row that showed three options does not keep them. Later steps re-show
                // rows according to the option count.
                Util.setVisibility(holder.view_item_3_content_ll, View.VISIBLE);
                Util.setVisibility(holder.view_item_3_rl1, View.VISIBLE);
                Util.setVisibility(holder.view_item_3_rl1_line, View.GONE);
                Util.setVisibility(holder.view_item_3_rl2, View.GONE);
                Util.setVisibility(holder.view_item_3_rl2_line, View.GONE);
                Util.setVisibility(holder.view_item_3_rl3, View.GONE);
                Util.setVisibility(holder.view_item_3_left_iv1, View.GONE);
                Util.setVisibility(holder.view_item_3_left_iv2, View.GONE);
                Util.setVisibility(holder.view_item_3_left_iv3, View.GONE);
                Util.setVisibility(holder.view_item_3_rl3_line, View.GONE);
                // isVoteType only ever holds the literal "0" or "1", so this reference comparison
                // is true exactly when it was set to "1".
                if (isVoteType != "0") {
                    Util.setVisibility(holder.view_item_3_left_iv1, View.VISIBLE);
                } else {
                    Util.setVisibility(holder.view_item_3_left_iv1, View.GONE);
                }

                holder.view_item_3_title1.setText("1. " + optionsBean1.getTitle());
                // A vote that has not started shows only the option count and hides option 1's bar
                // row. The later options check for the same status before showing their bars.
                if (TextUtils.equals("1", time_status)) {
                    //未开始
                    holder.view_item_3_bottom_lefttv.setText("共有" + option_num + "个投票选项");
                    Util.setVisibility(holder.view_item_3_bottom_rl1, View.GONE);
                    Util.setVisibility(holder.view_item_3_left_iv1, View.GONE);
                } else {
                    //进行中  已结束
                    int voter_num = ConvertUtils.toInt(vote_info.getVoter_num(), 0);
                    // The participant count is added to the summary only when voter_num is above
                    // zero. For example, 4 options and 12 voters give "共有4个投票选项（已有12人参与）".
                    if (voter_num == 0) {
                        holder.view_item_3_bottom_lefttv.setText("共有" + option_num + "个投票选项");
                    } else {
                        holder.view_item_3_bottom_lefttv.setText("共有" + option_num + "个投票选项（已有" + voter_num + "人参与）");
                    }
                    if (showTotal) {
                        int optionnum = ConvertUtils.toInt(optionsBean1.getNum(), 0);
                        // Share of all votes for this option. For example, 30 votes out of a total
                        // of 120 give 0.25, so with ll_w 485 the bar becomes (int)(0.25 * 485) =
                        // 121 px wide.
                        float percent = optionnum / (totalnum * 1.0f);
                        holder.view_item_3_total_tv1.setText(optionnum + "票");
                        // The percentage text comes from the server's vote_rate, with "0%" when it
                        // is empty. The bar width is computed locally from the counts.
                        holder.view_item_3_percent_tv1.setText(TextUtils.isEmpty(optionsBean1.getVote_rate()) ? "0%" : optionsBean1.getVote_rate());
                        holder.view_item_3_ll1_tv.getLayoutParams().width = (int) (percent * ll_w);
                        holder.view_item_3_ll1_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));
                        Util.setVisibility(holder.view_item_3_bottom_rl1, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_3_bottom_rl1, View.GONE);
                    }
                }
                //第二条
                if (optionsBeans.size() > 1) {
                    Moments2VoteInfoOptionsBean optionsBean2 = optionsBeans.get(1);
                    Util.setVisibility(holder.view_item_3_rl2, View.VISIBLE);
                    Util.setVisibility(holder.view_item_3_rl1_line, View.VISIBLE);
                    if (isVoteType != "0") {
                        Util.setVisibility(holder.view_item_3_left_iv2, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_3_left_iv2, View.GONE);
                    }

                    holder.view_item_3_title2.setText("2. " + optionsBean2.getTitle());
                    if (!TextUtils.equals("1", time_status) && showTotal) {
                        Util.setVisibility(holder.view_item_3_rl2, View.VISIBLE);
                        Util.setVisibility(holder.view_item_3_rl1_line, View.VISIBLE);
                        int optionnum = ConvertUtils.toInt(optionsBean2.getNum(), 0);
                        float percent = optionnum / (totalnum * 1.0f);
                        holder.view_item_3_total_tv2.setText(optionnum + "票");
                        holder.view_item_3_percent_tv2.setText(TextUtils.isEmpty(optionsBean2.getVote_rate()) ? "0%" : optionsBean2.getVote_rate());
                        holder.view_item_3_ll2_tv.getLayoutParams().width = (int) (percent * ll_w);
                        holder.view_item_3_ll2_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));
                        Util.setVisibility(holder.view_item_3_bottom_rl2, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_3_bottom_rl2, View.GONE);
                    }
                }
                //第三条
                if (optionsBeans.size() > 2) {
                    Moments2VoteInfoOptionsBean optionsBean3 = optionsBeans.get(2);
                    Util.setVisibility(holder.view_item_3_rl3, View.VISIBLE);
                    Util.setVisibility(holder.view_item_3_rl2_line, View.VISIBLE);
                    Util.setVisibility(holder.more_opotions_tv,optionsBeans.size()>3?View.VISIBLE:View.GONE);
                    Util.setVisibility(holder.view_item_3_rl3_line,optionsBeans.size()>3?View.VISIBLE:View.GONE);
                    if (isVoteType != "0") {
                        Util.setVisibility(holder.view_item_3_left_iv3, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_3_left_iv3, View.GONE);
                    }

                    holder.view_item_3_title3.setText("3. " + optionsBean3.getTitle());
                    if (!TextUtils.equals("1", time_status) && showTotal) {
                        int optionnum = ConvertUtils.toInt(optionsBean3.getNum(), 0);
                        float percent = optionnum / (totalnum * 1.0f);
                        holder.view_item_3_total_tv3.setText(optionnum + "票");
                        holder.view_item_3_percent_tv3.setText(TextUtils.isEmpty(optionsBean3.getVote_rate()) ? "0%" : optionsBean3.getVote_rate());
                        holder.view_item_3_ll3_tv.getLayoutParams().width = (int) (percent * ll_w);
                        holder.view_item_3_ll3_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));
                        Util.setVisibility(holder.view_item_3_bottom_rl3, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_3_bottom_rl3, View.GONE);
                    }
                }
            } else {
                holder.view_item_3_bottom_lefttv.setText("");
                Util.setVisibility(holder.view_item_3_content_ll, View.GONE);
            }
        } else {
            holder.view_item_3_bottom_lefttv.setText("");
            Util.setVisibility(holder.view_item_3_content_ll, View.GONE);
        }
    }
}
