/*
 * Binds one vote-type moment into a list item that shows up to three option thumbnails side by
 * side, each with an optional vote bar, plus a state badge and a summary line. setImageSize fixes
 * the thumbnail size, and initView sizes the picture row and looks up the holder's widgets.
 * setData fills those widgets from the bean and calls setProgressBarBg once per shown option to
 * size and colour its bar. setListener opens the vote detail page on a click. The row height,
 * image loading and bar widths all read indexPic_w and indexPic_h, and the bar colour comes from
 * selected_color, so both must hold values before setData runs.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoBean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoOptionsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/**
 * Only the first three entries of the vote options list are ever shown, in fixed slots 1 to 3; any
 * further options count only in the summary text.
 */
public class Moments2ItemView2 extends Moments2BaseItemView {
    /**
     * Bar fill colour, copied from Variable.MAIN_COLOR in initView and read by setProgressBarBg,
     * so bars drawn before initView would get 0, a fully transparent colour.
     */
    private int selected_color;

    public Moments2ItemView2(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with a null root drops the layout's own root layout params, so addView
        // attaches the content with this container's default params.
        View content_view = LayoutInflater.from(mContext).inflate(R.layout.moments2_view_item_2, null);
        addView(content_view);
    }

    @Override
    public void setImageSize() {
        // With Variable.WIDTH at 1080 the width is (int) 280.8 = 280 and the height is (int) 224.0
        // = 224, a 5:4 thumbnail.
        indexPic_w = (int) (Variable.WIDTH * 0.26f);
        indexPic_h = (int) (indexPic_w * 0.8f);
    }

    @Override
    public void initView(Moments2ItemViewHolder holder, View mContentView) {
        super.initView(holder, mContentView);
        // Captured once per view setup, so a later change to Variable.MAIN_COLOR only affects
        // items whose views are set up again.
        selected_color = Variable.MAIN_COLOR;
        holder.view_item_2_state = mContentView.findViewById(R.id.view_item_2_state);

        holder.view_item_2_pics_ll = mContentView.findViewById(R.id.view_item_2_pics_ll);
        // Forces the picture row to exactly one thumbnail height, matching the height used when
        // loading each image.
        holder.view_item_2_pics_ll.getLayoutParams().height = indexPic_h;

        holder.view_item_2_rl1 = mContentView.findViewById(R.id.view_item_2_rl1);
        holder.view_item_2_rl2 = mContentView.findViewById(R.id.view_item_2_rl2);
        holder.view_item_2_rl3 = mContentView.findViewById(R.id.view_item_2_rl3);

        holder.view_item_2_iv1 = mContentView.findViewById(R.id.view_item_2_iv1);
        holder.view_item_2_iv2 = mContentView.findViewById(R.id.view_item_2_iv2);
        holder.view_item_2_iv3 = mContentView.findViewById(R.id.view_item_2_iv3);

        holder.view_item_2_option1_progressBar = mContentView.findViewById(R.id.view_item_2_option1_progressBar);
        holder.view_item_2_option2_progressBar = mContentView.findViewById(R.id.view_item_2_option2_progressBar);
        holder.view_item_2_option3_progressBar = mContentView.findViewById(R.id.view_item_2_option3_progressBar);

        holder.view_item_2_option1_lefttv = mContentView.findViewById(R.id.view_item_2_option1_lefttv);
        holder.view_item_2_option2_lefttv = mContentView.findViewById(R.id.view_item_2_option2_lefttv);
        holder.view_item_2_option3_lefttv = mContentView.findViewById(R.id.view_item_2_option3_lefttv);

        holder.view_item_2_option1_righttv = mContentView.findViewById(R.id.view_item_2_option1_righttv);
        holder.view_item_2_option2_righttv = mContentView.findViewById(R.id.view_item_2_option2_righttv);
        holder.view_item_2_option3_righttv = mContentView.findViewById(R.id.view_item_2_option3_righttv);

        holder.view_item_2_bottom_lefttv = mContentView.findViewById(R.id.view_item_2_bottom_lefttv);


        holder.view_item_2_video_icon1 = mContentView.findViewById(R.id.view_item_2_video_icon1);
        holder.view_item_2_video_icon2 = mContentView.findViewById(R.id.view_item_2_video_icon2);
        holder.view_item_2_video_icon3 = mContentView.findViewById(R.id.view_item_2_video_icon3);

        holder.view_item_2_bottom_rl1 = mContentView.findViewById(R.id.view_item_2_bottom_rl1);
        holder.view_item_2_bottom_rl2 = mContentView.findViewById(R.id.view_item_2_bottom_rl2);
        holder.view_item_2_bottom_rl3 = mContentView.findViewById(R.id.view_item_2_bottom_rl3);

        holder.view_item_2_ranking1 = mContentView.findViewById(R.id.view_item_2_ranking1);
        holder.view_item_2_ranking2 = mContentView.findViewById(R.id.view_item_2_ranking2);
        holder.view_item_2_ranking3 = mContentView.findViewById(R.id.view_item_2_ranking3);
    }

    @Override
    public void setData(Moments2ItemViewHolder holder, final Moments2Bean bean) {
        super.setData(holder, bean);

        // The vote info may be absent; every later read of voteInfoBean sits behind a null check
        // on bean.getVote_info().
        Moments2VoteInfoBean voteInfoBean = bean.getVote_info();
        int total_votes = 0;
        if (voteInfoBean != null) {
            total_votes = ConvertUtils.toInt(voteInfoBean.getTotal_num(), 0);
        }

        // All three ranking views are hidden first, so a previous binding of this holder cannot
        // leave them visible; the branches below only turn them back on.
        Util.setVisibility(holder.view_item_2_ranking1, View.GONE);
        Util.setVisibility(holder.view_item_2_ranking2, View.GONE);
        Util.setVisibility(holder.view_item_2_ranking3, View.GONE);

        String time_status = bean.getTime_status();
        // A null or empty status text becomes "", so the badge is cleared rather than keeping old
        // text.
        String status_text = TextUtils.isEmpty(bean.getTime_status_text()) ? "" : bean.getTime_status_text();
        holder.view_item_2_state.setText(status_text);
        // The status "1" and "2" branches and the fallback branch each pick one of three badge
        // colours; any other value, including null, takes the fallback colour.
        if (TextUtils.equals("1", time_status)) {
            holder.view_item_2_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(roundRadius, status1_bg_color, 0, status1_bg_color));
        } else if (TextUtils.equals("2", time_status)) {
            // In status "2" the rankings appear only when the vote info sets show_progress to "1";
            // without it they stay hidden.
            if (bean.getVote_info() != null && TextUtils.equals("1", voteInfoBean.getShow_progress())) {
                Util.setVisibility(holder.view_item_2_ranking1, View.VISIBLE);
                Util.setVisibility(holder.view_item_2_ranking2, View.VISIBLE);
                Util.setVisibility(holder.view_item_2_ranking3, View.VISIBLE);
            }
            holder.view_item_2_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(roundRadius, status2_bg_color, 0, status2_bg_color));
        } else {
            // Only status "3" shows the rankings in this branch; any other unmatched status keeps
            // them hidden but still uses the status 3 colour.
            if (TextUtils.equals("3", time_status)) {//显示名次
                Util.setVisibility(holder.view_item_2_ranking1, View.VISIBLE);
                Util.setVisibility(holder.view_item_2_ranking2, View.VISIBLE);
                Util.setVisibility(holder.view_item_2_ranking3, View.VISIBLE);
            }
            holder.view_item_2_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(roundRadius, status3_bg_color, 0, status3_bg_color));
        }

        if (bean.getVote_info() != null) {
            //是否显示进度条
            boolean show_progress = TextUtils.equals("1", voteInfoBean.getShow_progress());
            ArrayList<Moments2VoteInfoOptionsBean> optionBeans = voteInfoBean.getOptions();
            // A vote type of "4" means the thumbnails come from each option's first video cover
            // instead of its index picture.
            boolean isVideo = TextUtils.equals("4", voteInfoBean.getType());

            if (optionBeans != null && optionBeans.size() > 0) {
                Moments2VoteInfoOptionsBean optionsBean = optionBeans.get(0);
                // This total is the divisor for every option's bar width in setProgressBarBg.
                int total = ConvertUtils.toInt(voteInfoBean.getTotal_num(), 0);

                // A missing option count is shown as "0", so the summary reads "共有0个投票选项" rather
                // than containing null.
                String option_num = TextUtils.isEmpty(voteInfoBean.getOption_num()) ? "0" : voteInfoBean.getOption_num();
                // In status "1" the participant count is never shown; in other statuses it is
                // appended only when it is above zero.
                if (TextUtils.equals("1", time_status)) {
                    holder.view_item_2_bottom_lefttv.setText("共有" + option_num + "个投票选项");
                } else {
                    int voter_num = ConvertUtils.toInt(voteInfoBean.getVoter_num(), 0);
                    // A missing or unparsable voter_num reaches here as the fallback 0 and so gets
                    // the short text.
                    if (voter_num == 0) {
                        holder.view_item_2_bottom_lefttv.setText("共有" + option_num + "个投票选项");
                    } else {
                        holder.view_item_2_bottom_lefttv.setText("共有" + option_num + "个投票选项（已有" + voter_num + "人参与）");
                    }
                }

                Util.setVisibility(holder.view_item_2_pics_ll, View.VISIBLE);

                // Stays null when a video option has no usable first video, and null is then
                // passed to loadImage for slot 1.
                IndexPicBean index_pic = null;
                if (isVideo) {
                    if (optionsBean.getVideoList() != null
                            && optionsBean.getVideoList().size() > 0
                            && optionsBean.getVideoList().get(0) != null) {
                        index_pic = optionsBean.getVideoList().get(0).getVideoImg();
                    }
                } else {
                    index_pic = optionsBean.getIndex_pic();
                }

                // Slots 2 and 3 are INVISIBLE rather than GONE, so with fewer options slot 1 keeps
                // the same width and position as in a full row.
                Util.setVisibility(holder.view_item_2_rl1, View.VISIBLE);
                Util.setVisibility(holder.view_item_2_rl2, View.INVISIBLE);
                Util.setVisibility(holder.view_item_2_rl3, View.INVISIBLE);

                MomentsStyle2Util.loadImage(mContext, index_pic, holder.view_item_2_iv1, indexPic_w, indexPic_h, 0);
                // Used for the right-hand label of every slot whose vote rate is empty.
                String defaultRate = "0%";
                // Each slot shows its vote count on the left and the server-given rate on the
                // right; the bar width itself is computed from votes over total.
                if (show_progress) {
                    Util.setVisibility(holder.view_item_2_bottom_rl1, View.VISIBLE);
                    int votes1 = ConvertUtils.toInt(optionsBean.getNum(), 0);
                    setProgressBarBg(total, votes1, holder.view_item_2_option1_progressBar);
                    holder.view_item_2_option1_lefttv.setText(votes1 + "票");
                    holder.view_item_2_option1_righttv.setText(TextUtils.isEmpty(optionsBean.getVote_rate()) ? defaultRate : optionsBean.getVote_rate());
                } else {
                    Util.setVisibility(holder.view_item_2_bottom_rl1, View.GONE);
                }

                // The second option fills slot 2 the same way as slot 1, and slot 3 is hidden
                // again until a third option proves it is needed.
                if (optionBeans.size() > 1) {
                    optionsBean = optionBeans.get(1);
                    Util.setVisibility(holder.view_item_2_rl2, View.VISIBLE);
                    Util.setVisibility(holder.view_item_2_rl3, View.INVISIBLE);

                    if (isVideo) {
                        if (optionsBean.getVideoList() != null
                                && optionsBean.getVideoList().size() > 0
                                && optionsBean.getVideoList().get(0) != null) {
                            index_pic = optionsBean.getVideoList().get(0).getVideoImg();
                        }
                    } else {
                        index_pic = optionsBean.getIndex_pic();
                    }

                    MomentsStyle2Util.loadImage(mContext, index_pic, holder.view_item_2_iv2, indexPic_w, indexPic_h, 0);
                    if (show_progress) {
                        Util.setVisibility(holder.view_item_2_bottom_rl2, View.VISIBLE);
                        int votes2 = ConvertUtils.toInt(optionsBean.getNum(), 0);
                        setProgressBarBg(total, votes2, holder.view_item_2_option2_progressBar);
                        holder.view_item_2_option2_lefttv.setText(votes2 + "票");
                        holder.view_item_2_option2_righttv.setText(TextUtils.isEmpty(optionsBean.getVote_rate()) ? defaultRate : optionsBean.getVote_rate());
                    } else {
                        Util.setVisibility(holder.view_item_2_bottom_rl2, View.GONE);
                    }
                }
                // Only runs with at least three options; options past index 2 never get a slot.
                if (optionBeans.size() > 2) {
                    optionsBean = optionBeans.get(2);
                    Util.setVisibility(holder.view_item_2_rl3, View.VISIBLE);

                    if (isVideo) {
                        if (optionsBean.getVideoList() != null
                                && optionsBean.getVideoList().size() > 0
                                && optionsBean.getVideoList().get(0) != null) {
                            index_pic = optionsBean.getVideoList().get(0).getVideoImg();
                        }
                    } else {
                        index_pic = optionsBean.getIndex_pic();
                    }

                    MomentsStyle2Util.loadImage(mContext, index_pic, holder.view_item_2_iv3, indexPic_w, indexPic_h, 0);
                    if (show_progress) {
                        Util.setVisibility(holder.view_item_2_bottom_rl3, View.VISIBLE);
                        int votes2 = ConvertUtils.toInt(optionsBean.getNum(), 0);
                        setProgressBarBg(total, votes2, holder.view_item_2_option3_progressBar);
                        holder.view_item_2_option3_lefttv.setText(votes2 + "票");
                        holder.view_item_2_option3_righttv.setText(TextUtils.isEmpty(optionsBean.getVote_rate()) ? defaultRate : optionsBean.getVote_rate());
                    } else {
                        Util.setVisibility(holder.view_item_2_bottom_rl3, View.GONE);
                    }

                }

                // The video markers are switched for all three slots together, whether or not
                // slots 2 and 3 are showing.
                if (isVideo) {
                    Util.setVisibility(holder.view_item_2_video_icon1, View.VISIBLE);
                    Util.setVisibility(holder.view_item_2_video_icon2, View.VISIBLE);
                    Util.setVisibility(holder.view_item_2_video_icon3, View.VISIBLE);
                } else {
                    Util.setVisibility(holder.view_item_2_video_icon1, View.GONE);
                    Util.setVisibility(holder.view_item_2_video_icon2, View.GONE);
                    Util.setVisibility(holder.view_item_2_video_icon3, View.GONE);
                }
            } else {
                Util.setVisibility(holder.view_item_2_pics_ll, View.GONE);
                holder.view_item_2_bottom_lefttv.setText("");
            }
        } else {
            Util.setVisibility(holder.view_item_2_pics_ll, View.GONE);
            holder.view_item_2_bottom_lefttv.setText("");
        }
    }

    /**
     * Builds a new drawable on every call, so each bar gets its own background and no state is
     * shared between slots or items.
     */
    private void setProgressBarBg(int total, int votes, TextView progressBar) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(selected_color);
        // GradientDrawable reads these as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the bar is square on the left and rounded by 25 px on the right.
        float[] radius = new float[8];
        radius[0] = 0;
        radius[1] = 0;
        radius[2] = 25;
        radius[3] = 25;
        radius[4] = 25;
        radius[5] = 25;
        radius[6] = 0;
        radius[7] = 0;
        gradientDrawable.setCornerRadii(radius);

        // The width is the option's share of all votes scaled to the thumbnail width: 50 of 200
        // votes with indexPic_w 280 gives 0.25 × 280 = 70 px; with total and votes both 0 the
        // float result is NaN and the cast gives 0.
        progressBar.getLayoutParams().width = (int) (((votes / (total * 1.0f)) * indexPic_w));
        progressBar.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void setListener(Moments2ItemViewHolder holder, final Moments2Bean bean, int position, boolean calledByItemView) {
        super.setListener(holder, bean, position, calledByItemView);
        // Guards against a holder whose picture row was never found, since findViewById returns
        // null for an absent id.
        if (holder.view_item_2_pics_ll != null) {
            // Clicks on the picture row pass the moment's id in a Bundle under "id" to the detail
            // page named "ModEventVotingStyle1Detail1", joined with voteModuleSign by
            // Go2Util.join.
            holder.view_item_2_pics_ll.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(voteModuleSign, "ModEventVotingStyle1Detail1", null), "", "", bundle);
                }
            });
        }

        // The content area is given the same target and id as the picture row, so both clicks
        // reach the same detail page; this listener replaces any click listener the parent class
        // set on the same view.
        if (holder.content != null) {
            holder.content.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(voteModuleSign, "ModEventVotingStyle1Detail1", null), "", "", bundle);
                }
            });
        }
    }
}
