/*
 * A base list adapter for vote-detail comments: it holds comment beans in list, renders each
 * comment's replies as clickable styled text, and wires the popup actions for like, reply and
 * manage. Audio playback state lives in states and play_position, and playAudio, resetState and
 * the delete request report changes to the owner through record_handler using the message codes 0
 * to 4. Network actions build URLs from api_data, and navigation into the community module depends
 * on a non-empty community sign from module_data. Every state change ends with
 * notifyDataSetChanged so bound rows redraw from the shared fields.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModEventVotingAudioPlayBean;
import com.zenbefen.android.factory.bean.ModEventVotingCommentBean;
import com.zenbefen.android.factory.bean.ModEventVotingDataBean;
import com.zenbefen.android.factory.bean.ModEventVotingReplyBean;
import com.zenbefen.android.factory.bean.ModEventVotingVideoBean;
import com.zenbefen.android.factory.constants.ModEventVotingConstants;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.ModEventVotingImgUtil;
import com.zenbefen.android.factory.util.ModEventVotingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

@SuppressLint({"ShowToast", "InflateParams"})
public class ModEventVotingNoteDetailBaseAdapter extends DataListAdapter {
    // The context used for inflating, starting AudioService, toasts and navigation; the error
    // listeners cast it to Activity, so it must be one when a request fails.
    public Context mContext;
    public LayoutInflater mInflater;
    public String sign, communitySign;
    // Comment beans backing the list; it starts empty, and clearData and appendData change it in
    // place.
    public List<ModEventVotingCommentBean> list = new ArrayList<ModEventVotingCommentBean>();
    public FinalDb fdb;
    // One like flag shared by the whole adapter; clickLikeAction reads it to choose between liking
    // and unliking, and flips it.
    public boolean isLike = false;
    // Forum manager records passed to ModEventVotingUtil.isManager to decide whether reply text
    // offers the reply-or-delete menu.
    public ArrayList<ModEventVotingDataBean> manageList;
    // api_data supplies request base URLs by key, and module_data supplies the community sign that
    // gates navigation.
    public Map<String, String> api_data, module_data;
    // Receives playback and delete events: what=0 switch to a new item, 1 start, 2 stop current, 3
    // stop the item in arg1, 4 comment deleted.
    public Handler record_handler;

    //录音播放相关
    // 播放状态
    public ArrayList<ModEventVotingAudioPlayBean> states = new ArrayList<ModEventVotingAudioPlayBean>();
    // Index of the last row toggled by playAudio; -1 means no row has been played yet.
    public int play_position = -1;

    // Stops the first row found playing, since the loop breaks after the first match, and sends
    // what=3 with that row's index so the owner can stop it. The refresh runs whenever states is
    // non-empty, even if no row was playing.
    public void resetState() {
        if (states != null && states.size() > 0) {
            int size = states.size();
            for (int i = 0; i < size; i++) {
                if (states.get(i).isPlay_state()) {
                    states.get(i).setPlay_state(false);
                    Message message = new Message();
                    message.what =3;
                    message.arg1 = i;
                    record_handler.sendMessage(message);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    // Stores the manager list by reference; later changes to the passed list are seen by the reply
    // click handler.
    public void setManager(ArrayList<ModEventVotingDataBean> dataBeans) {
        this.manageList = dataBeans;
    }

    // Appends one idle playback entry per given comment after any existing entries, so indexes
    // line up with list only when states and list grow together.
    public void setStatue(ArrayList<ModEventVotingCommentBean> datas) {
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ModEventVotingAudioPlayBean bean = new ModEventVotingAudioPlayBean();
            bean.setPlay_state(false);
            states.add(bean);
        }
    }

    // Marks one row as not playing and redraws; the index must be within states or get throws.
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }

    // Returns 0 for a null list so the list view shows nothing instead of failing.
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an id only holds until the list changes.
        return position;
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return null;
    }

    // Row reply containers keyed by an integer id, filled by subclasses; getLinearlayoutById
    // returns null for an id that was never stored.
    public Map<Integer, LinearLayout> LlMap = new HashMap<>();

    public LinearLayout getLinearlayoutById(int id) {
        return LlMap.get(id);
    }



    @Override
    public void clearData() {
        list.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList datas) {
        // Adds the new page after existing comments, keeping earlier positions stable.
        list.addAll(datas);
        this.notifyDataSetChanged();
    }

    // Builds a looping three-frame animation, 500 ms per frame (one cycle is 1.5 s), and starts it
    // on the given view. A new drawable is made on each call, replacing whatever the view showed.
    public void startAnim(ImageView view) {
        AnimationDrawable drawable = new AnimationDrawable();
        int[] imgs = new int[]{R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};
        for (int i = 0; i < imgs.length; i++) {
            drawable.addFrame(ThemeUtil.getDrawable(imgs[i]), 500);
        }
        drawable.setOneShot(false);
        view.setImageDrawable(drawable);
        drawable.start();
    }

    // Toggles playback for a row. A playing row is cleared and what=2 is sent. Otherwise the row
    // is marked playing and AudioService is sent a pause request. If a different row played
    // before, that row is cleared and what=0 is sent; otherwise what=1 is sent. Both carry the
    // source and position. Example: play_position 2, tap row 5 sends what=0, arg1=5; tapping row 5
    // again sends what=2.
    public void playAudio(ModEventVotingVideoBean video, View v, int position) {
        ModEventVotingAudioPlayBean record = null;
        // A position with no state entry leaves record null, and the whole toggle, including the
        // play_position update, is skipped.
        if (states.size() > position) {
            record = states.get(position);
        }

        if (record != null) {
            if (record.isPlay_state()) {
                record.setPlay_state(false);
                record_handler.sendEmptyMessage(2);
            } else {
                record.setPlay_state(true);
                // The intent is sent before the handler message, so the service is asked to pause
                // before the owner starts the new clip.
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                if (play_position != position && play_position > -1) {
                    // 停止上一个音频播放
                    states.get(play_position).setPlay_state(false);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = video.getSource();
                    message.arg1 = position;
                    record_handler.sendMessage(message);


                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = video.getSource();
                    message.arg1 = position;
                    record_handler.sendMessage(message);

                }
            }
            // Set after either branch, so stopping a row still leaves it as the remembered
            // position.
            play_position = position;
            notifyDataSetChanged();
        }
    }

    // Adds one TextView per reply, laid out as userName, then an optional " 楼主 " marker when the
    // replier is the comment's owner, then "回复" plus the target name when the reply has a target,
    // then ": " and the content. Spans are placed by summed prefix lengths. Example: "Ann"(3)+" 楼主
    // "(4)+"回复"(2)+"Bo"(2) puts Ann at 0–3, the marker at 3–7, Bo at 9–11 and the rest from 11 to
    // the end.
    public void addAllReply(LinearLayout linearLayout, final ModEventVotingCommentBean bean) {
        ArrayList<ModEventVotingReplyBean> list = bean.getReplyList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView contentTV = Util.getNewTextView(mContext);
                LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contentLP.setMargins(0, 0, 0, Util.toDip(4));
                contentTV.setLayoutParams(contentLP);
                final String userName = list.get(i).getUsername();

                final String toName = list.get(i).getReply_uname();
                final String replyUserId = list.get(i).getReply_uid();
                final String userId = list.get(i).getUserid();
                final String replyId = list.get(i).getId();
                String isReply = "";
                if (!TextUtils.isEmpty(toName)) isReply = "回复";
                String isLouzhu = "";
                // The owner test compares the comment's Ouser_id with the reply's author id; the
                // comment bean's id must be non-null since equals is called on it.
                if (bean.getOuser_id().equals(userId)) {
                    isLouzhu = " 楼主 ";
                }
                String content = list.get(i).getContent();
                SpannableString spanText = new SpannableString(userName + isLouzhu + isReply + toName + ": " + content);
                // Tapping the replier's name opens that user's home page; underline is turned off
                // to keep the text look.
                spanText.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", userId);
                        ModEventVotingImgUtil.goToHomePage(mContext, communitySign, bundle);
                    }
                }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The marker icon is drawn at half its natural size, and the image span replaces
                // the " 楼主 " characters; when the marker is empty the span covers no characters.
                Drawable drawable = ThemeUtil.getDrawable(R.drawable.voting_reply_lz);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                spanText.setSpan(imageSpan, userName.length(), userName.length() + isLouzhu.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Tapping the target name opens the target user's page; when there is no target
                // this span has zero length and cannot be hit.
                spanText.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", replyUserId);
                        ModEventVotingImgUtil.goToHomePage(mContext, communitySign, bundle);
                    }
                }, userName.length() + isLouzhu.length() + isReply.length(), userName.length() + isLouzhu.length() + isReply.length() + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The span from the end of the target name to the end covers ": " and the content.
                // Tapping it asks logged-out users to log in first. Forum managers get a menu:
                // item 0 replies, item 1 deletes after a confirm dialog. The reply's own author
                // gets the same menu only when CAN_DELETE_MY_COMMENT is "1". Everyone else goes
                // straight to replying.
                spanText.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            CustomToast.showToast(mContext, "请先登录", 100);
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        } else {
                            if (ModEventVotingUtil.isManager(manageList, bean.getForum_title())) {
                                MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {

                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 0:
                                                goCommunityPostDetail(bean.getId(), userName, replyId, bean.getForum_title());
                                                break;

                                            case 1:
                                                MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {

                                                    @Override
                                                    public void onOkListener(String content) {
                                                        detelePostComment(mContext, bean.getId(), replyId);
                                                    }

                                                    @Override
                                                    public void onCancelListener(EditText editText) {

                                                    }

                                                    @Override
                                                    public void onClickPreListener(EditText editText) {

                                                    }
                                                }, true);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                            } else {
                                if (Variable.SETTING_USER_ID.equals(userId)) {
                                    if (TextUtils.equals("1", ModEventVotingConstants.CAN_DELETE_MY_COMMENT)) {
                                        MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {

                                            @Override
                                            public void onClick(int which) {
                                                switch (which) {
                                                    case 0:
                                                        goCommunityPostDetail(bean.getId(), userName, replyId, bean.getForum_title());
                                                        break;

                                                    case 1:
                                                        MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {

                                                            @Override
                                                            public void onOkListener(String content) {
                                                                detelePostComment(mContext, bean.getId(), replyId);
                                                            }

                                                            @Override
                                                            public void onCancelListener(EditText editText) {

                                                            }

                                                            @Override
                                                            public void onClickPreListener(EditText editText) {

                                                            }
                                                        }, true);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                    } else {
                                        goCommunityPostDetail(bean.getId(), userName, replyId, bean.getForum_title());
                                    }
                                } else {
                                    goCommunityPostDetail(bean.getId(), userName, replyId, bean.getForum_title());
                                }
                            }
                        }
                    }
                }, userName.length() + isLouzhu.length() + isReply.length() + toName.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Names get one highlight color and the rest gets dark gray; the marker and "回复"
                // keep the view's default color.
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")), userName.length() + isLouzhu.length() + isReply.length(), userName.length() + isLouzhu.length() + isReply.length() + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(0xff333333), userName.length() + isLouzhu.length() + isReply.length() + toName.length(), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A transparent highlight stops the tap background from flashing over the clicked
                // span.
                contentTV.setHighlightColor(0);
                contentTV.setText(spanText);
                // LinkMovementMethod is what routes taps to the ClickableSpans; without it none of
                // the span clicks fire.
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());
                linearLayout.addView(contentTV);

            }
            // The "view all" line is added only when the comment count parses above 3; an empty
            // count skips it.
            if (!TextUtils.isEmpty(bean.getComment_num()) && (Integer.parseInt(bean.getComment_num()) > 3)) {
                addMoreReplyLayout(linearLayout, bean.getComment_num());
            }
        }
    }
    /**
     * 删除评论
     */
    public void detelePostComment(final Context mContext, String post_id, String id) {
        // Appends the post id and reply id as query parameters to the configured delete endpoint.
        String bbs_post_delete_comment = "&post_id=" + post_id + "&id=" + id;
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_delete_comment") + bbs_post_delete_comment;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                boolean re;
                re = ValidateHelper.isHogeValidData(mContext, response);
                if (re) {
                    // Only responses that pass validation and contain "error" are parsed; others
                    // are ignored with no handler message.
                    if (!TextUtils.isEmpty(response) && response.contains("error")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String error = JsonUtil.parseJsonBykey(jsonObject, "error");

                            String message = JsonUtil.parseJsonBykey(jsonObject, "message");

                            // The server message is shown only when error is "0", but what=4 and
                            // the refresh are sent for any parsed response so the owner reloads.
                            if (error.equals("0")) {
                                CustomToast.showToast(mContext, message, 102);
                            }
                            Message m = new Message();
                            m.what =4;
                            record_handler.sendMessage(m);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                ValidateHelper.showFailureError((Activity) mContext, arg0);
            }
        });
    }


    // Opens the community note detail for a post, with isClickReply and reply_id so it opens aimed
    // at that reply. Nothing happens when module_data gives no community sign.
    public void goCommunityPostDetail(String post_id, String userName, String id, String title) {
        if (!TextUtils.isEmpty(ModEventVotingUtil.getCommunitySign(module_data))) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isshow", true);
            bundle.putString("id", post_id);
            bundle.putBoolean("isFromDetailClick", true);
            bundle.putBoolean("isClickReply", true);
            bundle.putString("username", userName);
            bundle.putString("Ftitle", title);
            bundle.putString("reply_id", id);
            Go2Util.goTo(mContext, Go2Util.join(ModEventVotingUtil.getCommunitySign(module_data), "ModCommunityStyle1NoteDetail2", null), "", "", bundle);
        }
    }


    // Appends a right-aligned 12-size line "查看全部N条回复" in blue, with N taken as given from the
    // count string.
    public void addMoreReplyLayout(LinearLayout linearLayout, String count) {
        TextView contentTV = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLP.setMargins(0, 0, 0, Util.toDip(6));
        contentTV.setLayoutParams(contentLP);
        contentTV.setGravity(Gravity.RIGHT);
        contentTV.setTextSize(12);
        contentTV.setText(Html.fromHtml("<font color=\"#0aa1df\">查看全部" + count + "条回复</font>"));
        linearLayout.addView(contentTV);
    }

    // Draws the popup background resource rotated 180 degrees about its center into a new bitmap
    // of the same size and config, giving an upside-down copy for the image view.
    public void handleImg(ImageView imageView) {
        Bitmap srcBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.voting_detail_item_pop_img);
        Bitmap desBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(desBitmap);
        Matrix matrix = new Matrix();
        matrix.setRotate(180, desBitmap.getWidth() / 2, desBitmap.getHeight() / 2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(srcBitmap, matrix, paint);
        imageView.setImageBitmap(desBitmap);
    }

    // Binds the manage action: it dismisses the popup if showing and opens CommunityManage through
    // LoginUtil.goLoginGo2 with the comment's id, author, forum, status and username, plus
    // isDeleteReplyPost=1. It does nothing without a community sign.
    public void clickSetAction(final ModEventVotingCommentBean bean, LinearLayout favLL, final PopupWindow itemOperatePop) {
        favLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ModEventVotingUtil.getCommunitySign(module_data))) {
                    if (itemOperatePop != null && itemOperatePop.isShowing()) {
                        itemOperatePop.dismiss();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("userId", bean.getUserid());
                    bundle.putString("forum_id", bean.getForum_id());
                    bundle.putString("status", bean.getStatus());
                    bundle.putInt("isDeleteReplyPost", 1);
                    bundle.putString("username", bean.getUsername());
                    LoginUtil.goLoginGo2(mContext, ModEventVotingUtil.getCommunitySign(module_data), "CommunityManage", bundle);
                }
            }

        });
    }

    // Binds the like toggle. The popup is dismissed first, then logged-out users are sent to
    // login. Otherwise the local like record is written or removed, the icon and isLike are
    // updated, and the matching server request is sent. An exception at any step shows a failure
    // toast, and steps after it are skipped.
    public void clickLikeAction(final ModEventVotingCommentBean bean, LinearLayout favLL, final ImageView favIV, final PopupWindow itemOperatePop) {
        favLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                } else {
                    // Unliking deletes the local record before the icon and flag change, so a
                    // failed delete leaves both unchanged.
                    if (isLike) {

                        //取消喜欢 删除数据
                        try {
                            LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID,
                                    bean.getId());
                            ThemeUtil.setImageResource(mContext, favIV, R.drawable.voting_detail_item_like);
                            isLike = false;
                            cancleLikeAction(bean.getId());
                        } catch (Exception e) {
                            CustomToast.showToast(mContext, "取消喜欢失败", 0);
                        }
                    } else {
                        try {
                            LikeDbUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                            ThemeUtil.setImageResource(mContext, favIV, R.drawable.voting_detail1_footer_like_on);
                            isLike = true;
                            //点赞
                            clickLikeFromNet(bean.getId());
                        } catch (Exception e) {
                            CustomToast.showToast(mContext, "点击喜欢失败", 0);
                        }

                    }
                }
            }

        });
    }

    /**
     * 取消喜欢
     */
    public void cancleLikeAction(String post_id) {
        // op=del asks the praise endpoint to remove the like; a non-empty response without
        // "ErrorCode" shows the cancel toast.
        String bbs_post_praise = "&post_id=" + post_id + "&op=del";
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + bbs_post_praise;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    if (response.contains("ErrorCode")) {
                        //操作失败
                    } else {
                        CustomToast.showToast(mContext, "取消点赞", 102);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                ValidateHelper.showFailureError((Activity) mContext, arg0);
            }
        });
    }

    /**
     * 喜欢
     */
    public void clickLikeFromNet(String post_id) {
        // Same praise endpoint as cancleLikeAction but without op, so it adds the like; success is
        // judged by the absence of "ErrorCode".
        String bbs_post_praise = "&post_id=" + post_id;
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + bbs_post_praise;

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    if (response.contains("ErrorCode")) {
                        //操作失败
                    } else {

                        CustomToast.showToast(mContext, "点赞成功", 102);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                ValidateHelper.showFailureError((Activity) mContext, arg0);
            }
        });
    }

    // Binds reply: it dismisses the popup and opens the community note detail for the comment with
    // the same flags as goCommunityPostDetail, but with no reply_id or username, so the reply
    // targets the comment itself.
    public void clickReplyAction(final ModEventVotingCommentBean bean, LinearLayout replyToLL, final PopupWindow itemOperatePop) {
        replyToLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ModEventVotingUtil.getCommunitySign(module_data))) {
                    if (itemOperatePop != null && itemOperatePop.isShowing()) {
                        itemOperatePop.dismiss();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("Ftitle", bean.getForum_title());
                    bundle.putBoolean("isshow", true);
                    bundle.putBoolean("isFromDetailClick", true);
                    LoginUtil.goLoginGo2(mContext, ModEventVotingUtil.getCommunitySign(module_data), "ModCommunityStyle1NoteDetail2", bundle);
                }
            }
        });
    }

}
