/*
 * Builds each row of a scrolling list from a list of ModEventVotingCommentBean entries, drawing
 * one card per entry with avatar, name, badges, time, text, pictures, audio clips or a video
 * cover, and nested replies. Tapping a row's operate area opens a small pop-up menu whose buttons
 * like, reply, configure, delete or report that entry. detelePostComment sends a delete request
 * built from the module's API map and, on a valid reply, tells the owning screen through the
 * Handler given to the constructor with message code 4. Shared state comes from the base adapter:
 * list, states, LlMap, manageList, isLike, and the fields the constructor fills, which must be set
 * before any row is drawn or any request is sent.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.bean.ModEventVotingAudioPlayBean;
import com.zenbefen.android.factory.bean.ModEventVotingCommentBean;
import com.zenbefen.android.factory.bean.ModEventVotingVideoBean;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.ModEventVotingImgUtil;
import com.zenbefen.android.factory.util.ModEventVotingUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

/**
 * List adapter for the detail screen; it suppresses the toast and inflate lint warnings because
 * rows and pop-ups are inflated with a null parent and toasts are shown through CustomToast.
 */
@SuppressLint({"ShowToast", "InflateParams"})
public class ModEventVotingNoteDetailAdapter extends ModEventVotingNoteDetailBaseAdapter {

    // Caches the child views of one inflated row so findViewById runs once per row, not on every
    // getView call; it is stored as the row's tag and read back when a row is recycled.
    public class ViewHolder {
        RelativeLayout detail_layout;
        CircleImageView detail_head_img;
        RelativeLayout detial_content_layout;
        RelativeLayout detial_content_top;
        LinearLayout detial_content_top_layout;
        TextView detail_tv_username;
        TextView detail_tv_where;
        ImageView detail_user_admini;
        TextView detail_user_type;
        TextView detail_tv_time;
        ImageView detail_right_menu;
        TextView detail_tv_main;
        View detial_content_divider;
        View detial_content_divider2;
        LinearLayout post_content_liearlayout;
        RelativeLayout operateLayout;
        LinearLayout mPicsLayout;
        LinearLayout mAudioLayout;
        LinearLayout mVideoLayout;
        ImageView video_item_iv;
        FrameLayout video_item_iv_fl;
    }

    // Resolves everything per module from sign: the module configuration, the community sign used
    // for profile and detail navigation, and the api map used to build request URLs. fdb is read
    // for like state, and record_handler receives the message sent after a comment delete.
    public ModEventVotingNoteDetailAdapter(Context mContext, String sign,
                                           FinalDb fdb, Handler record_handler) {
        this.mContext = mContext;
        this.sign = sign;
        mInflater = LayoutInflater.from(this.mContext);
        this.module_data = ConfigureUtils.getModuleData(sign);

        this.communitySign = ModEventVotingUtil
                .getCommunitySign(this.module_data);

        // api_data stays null when no module configuration exists for sign, and later
        // ConfigureUtils.getUrl calls then receive null.
        this.api_data = this.module_data != null ? ConfigureUtils
                .toMap(this.module_data.get("api")) : null;
        this.fdb = fdb;
        this.record_handler = record_handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final View view;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder is
        // taken from the tag set below, so every view that rows share must be reset later in this
        // method.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.voting_detail_item, null);
            holder.detail_layout = (RelativeLayout) view
                    .findViewById(R.id.detail_layout);
            holder.detail_head_img = (CircleImageView) view
                    .findViewById(R.id.detail_head_img);
            holder.detial_content_layout = (RelativeLayout) view
                    .findViewById(R.id.detial_content_layout);
            holder.detial_content_top = (RelativeLayout) view
                    .findViewById(R.id.detial_content_top);
            holder.detial_content_top_layout = (LinearLayout) view
                    .findViewById(R.id.detial_content_top_layout);
            holder.detail_tv_username = (TextView) view
                    .findViewById(R.id.detail_tv_username);
            holder.detail_user_admini = (ImageView) view
                    .findViewById(R.id.detail_user_admini);

            holder.detail_user_type = (TextView) view
                    .findViewById(R.id.detail_user_type);
            // Hidden once at inflation only, and nothing later in getView shows it, so recycled
            // rows keep it hidden.
            Util.setVisibility(holder.detail_user_type, View.GONE);

            holder.detail_tv_time = (TextView) view
                    .findViewById(R.id.detail_tv_time);

            holder.detail_right_menu = (ImageView) view
                    .findViewById(R.id.detail_right_menu);

            holder.detail_tv_main = (TextView) view
                    .findViewById(R.id.detail_tv_main);

            holder.detial_content_divider = (View) view
                    .findViewById(R.id.detial_content_divider);
            holder.detial_content_divider2 = (View) view
                    .findViewById(R.id.detial_content_divider2);

            holder.post_content_liearlayout = (LinearLayout) view
                    .findViewById(R.id.post_content_liearlayout);

            holder.operateLayout = (RelativeLayout) view
                    .findViewById(R.id.item_operate);

            holder.mPicsLayout = (LinearLayout) view.findViewById(R.id.detail_pic_layout);
            holder.mVideoLayout = (LinearLayout) view.findViewById(R.id.detail_video_layout);
            holder.mAudioLayout = (LinearLayout) view.findViewById(R.id.detail_audio_layout);
            holder.video_item_iv = (ImageView) view.findViewById(R.id.video_item_iv);
            holder.video_item_iv_fl = (FrameLayout) view.findViewById(R.id.video_item_iv_fl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // The lower divider is hidden on the last row only, so no separator line is drawn under
        // the final card; getCount() != 0 keeps an empty list from matching position -1.
        if ((getCount() != 0) && (position == (getCount() - 1))) {
            Util.setVisibility(holder.detial_content_divider2, View.GONE);
        } else {
            Util.setVisibility(holder.detial_content_divider2, View.VISIBLE);
        }

        //设置卡片间隔距离
        int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));//卡片左右间隔距离
        int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));//卡片间隔的距离

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Margins are set only when some spacing is configured. With the "0" defaults the inflated
        // layout params stay as they are; otherwise each card gets scaled side margins and a top
        // gap of the vertical spacing.
        if (card_horizontal_space > 0 || card_vertical_space > 0) {
            layoutParams.setMargins(Util.parseSize320(card_horizontal_space),
                    Util.parseSize320(card_vertical_space),
                    Util.parseSize320(card_horizontal_space), 0);
            holder.detail_layout.setLayoutParams(layoutParams);
        }

        // On the first row the margins are replaced: the top gap drops to 0 so the list starts
        // flush, and the side margins use the raw configured value, not the parseSize320 result.
        if (position == 0 && card_vertical_space > 0) {
            layoutParams.setMargins(card_horizontal_space, 0,
                    card_horizontal_space, 0);
            holder.detail_layout.setLayoutParams(layoutParams);
        }

        holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color", "#ffffff"));

        //==========帖子View显示=========
        final ModEventVotingCommentBean bean = list.get(position);

        // The avatar is a square one tenth of the screen width; for example, a screen 1080 px wide
        // gives a 108 x 108 avatar, and the image is loaded at the same size.
        RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams(
                (int) (Variable.WIDTH * 0.1),
                (int) (Variable.WIDTH * 0.1));
        holder.detail_head_img.setLayoutParams(layoutParams_);
        //设置头像
        ModEventVotingImgUtil.loadImage(mContext, bean.getAvatar(),
                holder.detail_head_img,
                (int) (Variable.WIDTH * 0.1),
                (int) (Variable.WIDTH * 0.1), R.drawable.voting_default_user_2x);
        //用户名
        String username = bean.getUsername() + " ";

        // When the entry's getOuser_id equals its author id, a badge drawable is appended after
        // the trailing space at half its intrinsic size. getOuser_id must not be null here, since
        // equals is called on it.
        if (bean.getOuser_id().equals(bean.getUserid())) {
            Drawable mDrawable = ThemeUtil.getDrawable(R.drawable.voting_reply_lz);
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth()/2, mDrawable.getIntrinsicHeight()/2);
            SpannableString memberString = SpannableStringUtil.addDrawable(mContext, username, username.length(), mDrawable);
            holder.detail_tv_username.setText(memberString);
        } else {
            holder.detail_tv_username.setText(username);
        }

        // is_back equal to "1" shows the admin icon; any other value, including null, hides it.
        if (TextUtils.equals("1", bean.getIs_back())) {
            holder.detail_user_admini.setVisibility(View.VISIBLE);
        } else {
            holder.detail_user_admini.setVisibility(View.GONE);
        }

        //时间
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            // create_time is in seconds and is multiplied by 1000 to get milliseconds; a value
            // that is not a whole number makes Long.parseLong throw NumberFormatException.
            holder.detail_tv_time.setText(DataConvertUtil.getRefrshTime(
                    Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
        }

        if (!TextUtils.isEmpty(bean.getContent())) {
            Util.setVisibility(holder.detail_tv_main, View.VISIBLE);
            holder.detail_tv_main.setText(bean.getContent());
        } else {
            Util.setVisibility(holder.detail_tv_main, View.GONE);
        }

        //帖子图片
        ArrayList<ImageData> picList=bean.getPicList();
        // Old thumbnails are removed before adding new ones because a recycled row may still hold
        // pictures from another entry.
        if(picList!=null&&picList.size()>0){
            Util.setVisibility(holder.mPicsLayout, View.VISIBLE);
            holder.mPicsLayout.removeAllViews();
            // Width for the pictures is the screen width less the avatar column and 32 dp of
            // padding; for example, with 1080 px width and density 3 it is 1080 - 108 - 96 = 876
            // px.
            ModEventVotingImgUtil.setImgView(picList,(Variable.WIDTH-(int)(Variable.WIDTH * 0.1))- Util.dip2px(32),mContext,sign,holder.mPicsLayout);
        }else{
            Util.setVisibility(holder.mPicsLayout, View.GONE);
        }

        ModEventVotingAudioPlayBean state = null;
        // Play state is looked up by row position only when states is long enough; otherwise state
        // stays null and audio icons show the idle image.
        if (states.size() > position) {
            state = states.get(position);
        }
        //帖子音频视频处理
        ArrayList<ModEventVotingVideoBean> videoList=bean.getVideoList();
        if(videoList!=null&&videoList.size()>0){

            // The video layout starts hidden and the audio container is emptied, then the loop
            // fills them. Each audio entry sets the audio container visible and each video entry
            // sets it gone, so with mixed entries its final visibility follows the last entry
            // processed.
            holder.mAudioLayout.removeAllViews();
            Util.setVisibility(holder.mVideoLayout, View.GONE);
            for(int m=0;m<videoList.size();m++){
                final ModEventVotingVideoBean vbean=videoList.get(m);
                // An entry counts as audio only when is_audio is exactly "1"; every other value,
                // including empty, goes to the video branch.
                if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {// 音频
                    Util.setVisibility(holder.mAudioLayout, View.VISIBLE);
                    // Audio entries with an empty source are skipped and add no player view.
                    if(!TextUtils.isEmpty(vbean.getSource())){
                        View play = LayoutInflater.from(mContext).inflate(R.layout.community_audio_layout, null);
                        final RelativeLayout audioLayout = (RelativeLayout) play.findViewById(R.id.community_audio_layout);
                        final ImageView player = (ImageView) play.findViewById(R.id.community_audio_btn);
                        TextView time_text = (TextView) play.findViewById(R.id.community_audio_time);
                        RelativeLayout.LayoutParams layPar = new RelativeLayout.LayoutParams(Util.toDip(120), Util.toDip(30));
                        audioLayout.setLayoutParams(layPar);

                        // A row that is playing restarts the playing animation on redraw, so
                        // recycling the row does not freeze the icon.
                        if (state != null && state.isPlay_state() == true) {
                            startAnim(player);
                        } else {
                            ThemeUtil.setImageResource(mContext, player, R.drawable.audio_player_icon);
                        }

                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured so playAudio can tie the tap to this row's
                                // entry in states.
                                playAudio(vbean, v, position);
                            }
                        });

                        if (!TextUtils.isEmpty(vbean.getTime())) {
                            try {
                                // Duration may come as a decimal string and is rounded to whole
                                // units, for example "12.6" becomes 13; a parse failure blanks the
                                // label and does not break the row.
                                int time = (int) Math.round(Double.parseDouble(vbean.getTime()));
                                time_text.setText(DataConvertUtil.getAudioTime(time));
                            } catch (Exception e) {
                                e.printStackTrace();
                                time_text.setText("");
                            }
                        }

                        holder.mAudioLayout.addView(play);
                    }
                } else {// 视频
                    Util.setVisibility(holder.mAudioLayout, View.GONE);
                    // Cover width matches the picture width above. Height keeps the cover's aspect
                    // ratio, for example 876 * 480 / 640 = 657 px for a 640 x 480 image; with no
                    // size known, 16:9 is used, giving 876 * 9 / 16 = 492 px after integer
                    // division.
                    int weith = Variable.WIDTH -(int)( Variable.WIDTH * 0.1) - Util.dip2px(32);
                    int imgHeight = vbean.getVideoImg().getHeight();
                    int imgWidth = vbean.getVideoImg().getWidth();
                    int height = 0;
                    if(imgHeight > 0 && imgWidth > 0){
                        height = weith * imgHeight / imgWidth;
                    }else{
                        height = weith * 9 / 16;
                    }
                    // The cover frame's existing layout params are changed in place before the
                    // image is loaded at the same size.
                    holder.video_item_iv_fl.getLayoutParams().width = weith;
                    holder.video_item_iv_fl.getLayoutParams().height = height;
                    //设置图片
                    ModEventVotingImgUtil.loadImage(mContext, vbean.getVideoImg(), holder.video_item_iv,weith,height,0);
                    Util.setVisibility(holder.mVideoLayout,View.VISIBLE);
                    // The video container is stored in LlMap under position + 5, so anything
                    // reading LlMap must use that same offset to find a row's video view.
                    LlMap.put(position+5, holder.mVideoLayout);
                    holder.video_item_iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The player receives the source URL and, when a cover exists, its
                            // width and height as strings so it can size the video.
                            Bundle bundle = new Bundle();
                            bundle.putString("url", vbean.getSource());
                            ImageData videoImg = vbean.getVideoImg();
                            if (videoImg != null) {
                                bundle.putString("ratio_width", videoImg.getWidth() + "");
                                bundle.putString("ratio_height", videoImg.getHeight() + "");
                            }
                            Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                        }
                    });
                }
            }
        }else{
            Util.setVisibility(holder.mAudioLayout, View.GONE);
            Util.setVisibility(holder.mVideoLayout,View.GONE);
        }

        // The listener is replaced on each bind so the menu always acts on this row's current
        // entry.
        holder.operateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                initOperatePop(bean, v);
            }
        });

        // Reply views are cleared and rebuilt by addAllReply whenever replies exist, and the reply
        // divider is shown only with them.
        if (bean.getReplyList() != null
                && bean.getReplyList().size() > 0) {
            holder.post_content_liearlayout.removeAllViews();
            Util.setVisibility(holder.post_content_liearlayout, View.VISIBLE);

            Util.setVisibility(holder.detial_content_divider, View.VISIBLE);

            addAllReply(holder.post_content_liearlayout, bean);
        } else {
            Util.setVisibility(holder.post_content_liearlayout, View.GONE);

            Util.setVisibility(holder.detial_content_divider, View.GONE);
        }

        //进入个人中心
        holder.detail_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle mBundle = new Bundle();
                mBundle.putString("user_id", bean.getUserid());
                // Opens the author's profile under the community sign, keyed by the author id.
                ModEventVotingImgUtil.goToHomePage(mContext,communitySign, mBundle);
            }
        });

        // A tap on the card opens the full entry under the community module; when no community
        // sign is configured the tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(
                        ModEventVotingUtil.getCommunitySign(module_data))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putBoolean("isshow", true);
                    bundle.putString("Ftitle", bean.getForum_title());
                    Go2Util.goTo(mContext, Go2Util.join(ModEventVotingUtil
                            .getCommunitySign(module_data), "ModCommunityStyle1NoteDetail2", null), "", "", bundle);
                }
            }
        });
        return view;
    }

    // Deletes reply reply_id from post sposn. The mContext parameter hides the field, so the toast
    // and the failure dialog use the caller's context.
    @Override
    public void detelePostComment(final Context mContext, String sposn,
                                  String reply_id) {
        // The URL is the configured bbs_post_delete_comment endpoint with post_id and id appended
        // as query parameters, so the endpoint string must already contain a query part.
        String url = ConfigureUtils
                .getUrl(api_data, "bbs_post_delete_comment")
                + "&post_id=" + sposn + "&id=" + reply_id;

        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A reply is acted on only when it passes ValidateHelper, is non-empty and
                        // contains "error"; any other reply is ignored without a message to the
                        // screen.
                        if (ValidateHelper.isHogeValidData(mContext, response)
                                && !TextUtils.isEmpty(response)
                                && response.contains("error")) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String error = JsonUtil.parseJsonBykey(
                                        jsonObject, "error");
                                String msg = JsonUtil
                                        .parseJsonBykey(jsonObject, "message");
                                // A toast appears only when error is "0", but message code 4 and
                                // the list refresh follow for any parsed error value.
                                if (error.equals("0")) {
                                    CustomToast.showToast(mContext, msg, 102);
                                }

                                Message reMsg = new Message();
                                reMsg.what = 4;
                                record_handler.sendMessage(reMsg);
                                notifyDataSetChanged();

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The context is cast to Activity, so this method must be called with an
                        // Activity context or the failure path throws ClassCastException.
                        ValidateHelper.showFailureError((Activity) mContext,
                                error);
                    }
                });
    }

    // Builds a new pop-up on each call and anchors it beside view.
    // ModEventVotingUtil.showVisibility uses manageList, the forum title and the author id to
    // decide whether the set and delete rows and their dividers appear.
    private void initOperatePop(final ModEventVotingCommentBean bean, View view) {
        View popupview = mInflater.inflate(
                R.layout.voting_detail_item_operate, null);
        final LinearLayout itemLayout = (LinearLayout) popupview.findViewById(R.id.item_operate_layout);
        itemLayout.setAlpha(249.9f);
        final LinearLayout report_layout = (LinearLayout) popupview.findViewById(R.id.item_report_layout);
        final LinearLayout faver_layout = (LinearLayout) popupview.findViewById(R.id.item_faver_layout);
        final LinearLayout reply_layout = (LinearLayout) popupview.findViewById(R.id.item_reply_layout);
        final LinearLayout set_layout = (LinearLayout) popupview.findViewById(R.id.item_set_layout);
        final LinearLayout del_layout = (LinearLayout) popupview.findViewById(R.id.item_del_layout);
        final View view1 = (View) popupview.findViewById(R.id.view1);
        final View view2 = (View) popupview.findViewById(R.id.view2);
        final ImageView img = (ImageView) popupview.findViewById(R.id.communitynote_item_pop_img);
        final ImageView img2 = (ImageView) popupview.findViewById(R.id.communitynote_item_pop_img2);
        ModEventVotingUtil.showVisibility(manageList, bean.getForum_title(), bean.getUserid(), set_layout, del_layout, view1, view2);
        final ImageView like_img = (ImageView) popupview.findViewById(R.id.item_faver);

        // 100 dp wide with wrapped height; the transparent non-null background with outside-touch
        // and focus enabled lets a tap outside or the back key close it.
        final PopupWindow itemOperatePop = new PopupWindow(popupview, Util.toDip(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        itemOperatePop.setContentView(popupview);
        itemOperatePop.setOutsideTouchable(true);
        itemOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        itemOperatePop.setFocusable(true);
        itemOperatePop.setAnimationStyle(R.style.popAnimationFade);
        // Usable height is the screen height less 80 dp, and the pop-up height is estimated as 170
        // dp when the menu has extra rows for the author or a manager, 130 dp otherwise.
        int heigth_ = Variable.HEIGHT - Util.dip2px(80);
        // The pop-up was created just above, so this check sees a window that has not been shown
        // yet.
        if (itemOperatePop.isShowing()) {
            itemOperatePop.dismiss();
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int Hight;
            if (Variable.SETTING_USER_ID.equals(bean.getUserid()) || ModEventVotingUtil.isManager(manageList, bean.getForum_title())) {
                Hight = Util.dip2px(170);
            } else {
                Hight = Util.dip2px(130);
            }
            // If the menu would pass the usable height it opens above the anchor with the second
            // arrow image. For example, at density 3 with a 1920 px screen, usable height is 1680
            // px; an anchor at y = 1400 with a 390 px estimate reaches 1790, so the menu opens at
            // y = 1010.
            if (location[1] + Hight > heigth_) {
                Util.setVisibility(img, View.GONE);
                Util.setVisibility(img2, View.VISIBLE);
                handleImg(img2);
                itemOperatePop.showAtLocation(view, Gravity.TOP, location[0] + view.getWidth(), location[1] - Hight);
            } else {
                itemOperatePop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1] + Util.dip2px(20));
                Util.setVisibility(img, View.VISIBLE);
                Util.setVisibility(img2, View.GONE);
            }
        }

        // The like icon comes from the local like table for the current user and this entry;
        // isLike is a field, so it holds the state of whichever menu was opened most recently.
        ArrayList<LikeBean> like_notes = LikeDbUtil.getFooterLikeDate(fdb,
                Variable.SETTING_USER_ID, bean.getId());
        if (like_notes != null && like_notes.size() > 0) {
            ThemeUtil.setImageResource(mContext, like_img, R.drawable.voting_detail1_footer_like_on);

            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, like_img, R.drawable.voting_detail_item_like);
            isLike = false;
        }

        //点赞
        clickLikeAction(bean, faver_layout, like_img, itemOperatePop);
        //回复
        clickReplyAction(bean, reply_layout, itemOperatePop);
        //设置
        clickSetAction(bean, set_layout, itemOperatePop);
        // Delete closes the menu first, then asks for confirmation; only OK calls deletePost, and
        // the two other dialog callbacks do nothing.
        del_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示",
                        null, null, new MMAlert.OnDialogClick() {
                            @Override
                            public void onOkListener(String mPosition) {

                                ModEventVotingUtil.deletePost(sign, mContext, api_data, bean.getId(), 1);

                            }

                            @Override
                            public void onClickPreListener(EditText editText) {

                            }

                            @Override
                            public void onCancelListener(EditText editText) {

                            }
                        }, true);
            }
        });
        // Report closes the menu and passes forum title, entry title and entry id to the
        // CommunitySubmitReport target through LoginUtil.goLoginGo2.
        report_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("forum", bean.getForum_title());
                bundle.putString("content", bean.getTitle());
                bundle.putString("id", bean.getId());
                LoginUtil.goLoginGo2(mContext, sign, "CommunitySubmitReport", bundle);
            }
        });
    }
}
