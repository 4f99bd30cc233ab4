/*
 * Builds each row of a live interaction chat list and wires the row's taps. getView picks a left
 * or right layout from is_my and fills text, first image, video thumbnail, main audio and an
 * optional reply block, each shown only when its field is non-empty. A parallel list, states,
 * keeps per-row playback flags for the main and reply audio, index-aligned with items; appendData
 * prepends to both and shifts play_position. An audio tap records the played mark in the local
 * FinalDb, then playAudio flips the flags, starts AudioService and posts what 0, 1 or 2 to
 * record_handler. Like and reply taps call listeners with no null check, so both must be set
 * before rows are tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ComLiveInteractiveAudioBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.bean.CompLiveInteractionDbBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InteractionDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;

public class LiveInteractive2ChatAdapter extends DataListAdapter {
    private Context mContext;

    private String sign;
    private int imageWidth;
    private int imageHeight;

    private LinearLayout.LayoutParams imageLayout;

    private FinalDb fdb;

    /**
     * Playback flags per row, at the same index as the message in items; only appendData grows it,
     * so getView guards every read against its size.
     */
    private ArrayList<ComLiveInteractiveAudioBean> states = new ArrayList<>();
    /**
     * Index of the row whose audio was last tapped, or -1 before any tap; appendData shifts it so
     * it keeps pointing at the same message.
     */
    private int play_position = -1;
    /**
     * Whether the last audio tap was on the reply audio (true) or the main audio (false); it
     * starts false.
     */
    private boolean isReplyAudio;
    /**
     * Owner's handler; playAudio posts what 2 when a playing row is tapped, and what 0 or 1 when
     * one starts, with the URL in obj and the row in arg1.
     */
    private Handler record_handler;

    public LiveInteractive2ChatAdapter(Context mContext, Handler record_handler, String sign) {
        this.mContext = mContext;
        this.sign = sign;

        this.record_handler = record_handler;

        // Images take 48% of Variable.WIDTH at a 4:3 ratio. The width is divided by 4 before
        // multiplying, so a width of 1080 gives 518, then 518 / 4 = 129, times 3 = 387.
        imageWidth = (int) (Variable.WIDTH * 0.48);
        imageHeight = imageWidth / 4 * 3;
        imageLayout = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageLayout.setMargins(0, Util.toDip(5.0f), 0, 0);
        fdb = Util.getFinalDb();

        // The like tip slides up from one of its own heights below into place over 200 ms;
        // hideAnim moves it back down over the same time.
        showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnim.setDuration(200);
        hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        hideAnim.setDuration(200);
    }


    protected SetOnDianZanClickListener msetOnDianZanClickListener;

    public void setOnDianZanClickListener(SetOnDianZanClickListener msetOnDianZanClickListener) {
        this.msetOnDianZanClickListener = msetOnDianZanClickListener;
    }

    /**
     * doDianZan calls this with the message id and the type "add".
     */
    public interface SetOnDianZanClickListener {
        void onDianZanClickListener(String id, String type);
    }

    protected SetOnReplyClickListener msetOnReplyClickListener;

    public void setOnReplyClickListener(SetOnReplyClickListener msetOnReplyClickListener) {
        this.msetOnReplyClickListener = msetOnReplyClickListener;
    }

    /**
     * Receives the tapped message's id, sender name and session id.
     */
    public interface SetOnReplyClickListener {
        void onReplyClickLsitener(String id, String name, String session_id);
    }

    /**
     * Clears both flags for one row and redraws; position must be a valid index into states or get
     * throws.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        states.get(position).setReply_play_state(false);
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList list) {
        // Older items are prepended, so a remembered index moves down by the batch size: with
        // play_position 2 and 5 new items it becomes 7, while -1 stays -1.
        play_position = play_position > -1 ? play_position + list.size() : -1;
        items.addAll(0, list);

        ArrayList<ComLiveInteractiveAudioBean> stateList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ComLiveInteractiveAudioBean stateBean = new ComLiveInteractiveAudioBean();
            stateBean.setPlay_state(false);
            stateBean.setReply_play_state(false);
            stateList.add(stateBean);
        }
        // Prepends one idle flag pair per new item so states stays index-aligned with items.
        states.addAll(0, stateList);

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) items.get(position);
        // is_my "0" marks another user's message (type 0, left layout); any other value gives type
        // 1, the user's own message, on the right.
        return bean.getIs_my().equals("0") ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // getViewTypeCount returns 2, so a recycled convertView always comes from the same layout
        // type as the row being bound.
        boolean isLeft = getItemViewType(position) == 0;

        if (isLeft) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Both layouts are read through one ViewHolder, so each must carry every id looked
                // up in initViewHolder.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_message_list_item_left, null);
                initViewHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_message_list_item_right, null);
                initViewHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        final ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) items.get(position);

        if (getItemViewType(position) == 1) {
            // Own rows show the current user's avatar from Variable rather than the message's
            // send_uavatar; both are loaded at 110 by 110 with a fallback drawable.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, holder.item_header, R.drawable.live_chat_avatar, 110, 110);
        } else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getSend_uavatar(), holder.item_header, R.drawable.live_chat_avatar, 110, 110);
        }

        holder.item_left_audio_layout.setTag(bean);

        holder.item_left_name.setText(bean.getSend_uname());
        // send_time is in seconds and is scaled to milliseconds; a value of 0 yields 0, which
        // getTime shows as empty text.
        holder.item_left_time.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));

        if (!Util.isEmpty(bean.getMessage())) {
            holder.item_left_message.setText(bean.getMessage());
            Util.setVisibility(holder.item_left_message, View.VISIBLE);
        } else {
            Util.setVisibility(holder.item_left_message, View.GONE);
        }

        // The first locally stored played record for this message id, if any; the row's click
        // handlers below keep the record of their own row.
        List dbList = InteractionDbUtil.getDataById(fdb, bean.getId());
        final CompLiveInteractionDbBean dbBean = dbList != null && dbList.size() > 0 ? (CompLiveInteractionDbBean) dbList.get(0) : null;
        if (Util.isEmpty(bean.getAudio_url())) {
            Util.setVisibility(holder.item_left_audio_layout, View.GONE);
        } else {
            Util.setVisibility(holder.item_left_audio_layout, View.VISIBLE);

            if (!TextUtils.isEmpty(bean.getAudio_duration())) {
                try {
                    // Duration is in milliseconds and is rounded up to whole seconds, so "2300"
                    // becomes 2.3, then 3, shown as 3". Text that fails to parse is skipped and
                    // the label is left as it was.
                    holder.item_left_audio_time.setText((int) Math.ceil(Double.parseDouble(bean.getAudio_duration()) / 1000)
                            + "\"");
                } catch (Exception e) {
                }
            }

            // The unplayed dot is hidden once a played mark is stored; otherwise it is white on
            // own rows and red on others.
            if (dbBean != null && dbBean.isPlayed()) {
                Util.setVisibility(holder.item_left_audio_tip, View.GONE);
            } else {
                if (getItemViewType(position) == 1) {
                    ThemeUtil.setImageResource(holder.item_left_audio_tip, R.drawable.circle_white_tip);
                } else {
                    ThemeUtil.setImageResource(holder.item_left_audio_tip, R.drawable.circle_red_tip);
                }
                Util.setVisibility(holder.item_left_audio_tip, View.VISIBLE);
            }

            // 显示前播放的状态
            if (states != null && position < states.size()) {
                // A playing row shows an animated icon, in the own or the other style. Rows past
                // the end of states always show the still icon.
                if (states.get(position).isPlay_state()) {
                    if (getItemViewType(position) == 1) {
                        ThemeUtil.loadGif(mContext, holder.item_left_audio_icon, R.raw.live_interaction_icon_audio_playing_self);
                    } else {
                        ThemeUtil.loadGif(mContext, holder.item_left_audio_icon, R.raw.live_interaction_icon_audio_playing);
                    }
                } else {
                    if (getItemViewType(position) == 1) {
                        ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live_interaction_icon_audio_self);
                    } else {
                        ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live_interaction_icon_audio);
                    }
                }
            } else {
                if (getItemViewType(position) == 1) {
                    ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live_interaction_icon_audio_self);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live_interaction_icon_audio);
                }
            }

            holder.item_left_audio_layout.setTag(bean);
            // The dot is hidden at once. Only when no played mark exists is one stored, after
            // deleting any record for this id, so at most one record per message id is kept.
            holder.item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Util.setVisibility(holder.item_left_audio_tip, View.GONE);
                    if (dbBean == null || !dbBean.isPlayed()) {
                        CompLiveInteractionDbBean db = new CompLiveInteractionDbBean();
                        db.setContent_id(bean.getId());
                        db.setPlayed(true);
                        db.setReisPlayed(false);

                        InteractionDbUtil.deleteById(fdb, bean.getId());
                        fdb.save(db);
                    }

                    // v is the audio layout whose tag was set to bean just above; playAudio reads
                    // the message from that tag, and false selects the main audio URL.
                    playAudio(v, position, false);
                }
            });
        }

        // Only the first image is shown, at the computed image size; a tap opens all of them
        // through showImage.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            Util.setVisibility(holder.item_left_img, View.VISIBLE);

            ImageLoaderUtil.loadingImgWithOutAnim(mContext, (String) bean.getImgs().get(0), holder.item_left_img, imageWidth, imageHeight);

            holder.item_left_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showImage(bean);
                }
            });
        } else {
            Util.setVisibility(holder.item_left_img, View.GONE);
        }

        if (Util.isEmpty(bean.getVideo_url())) {
            Util.setVisibility(holder.item_left_video_layout, View.GONE);
        } else {
            Util.setVisibility(holder.item_left_video_layout, View.VISIBLE);

            // Only the video thumbnail is loaded here; the video URL is passed on when tapped.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_left_video_img, imageWidth, imageHeight);

            holder.item_left_video_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    goPlayVideo(holder.item_left_video_img, bean.getVideo_url(), bean.getVideo_pic_url());
                }
            });
        }

        // The reply block shows only when reply_uid is set; the replier's name gets a fixed "用户 |
        // " prefix.
        if (!Util.isEmpty(bean.getReply_uid())) {
            holder.reply_item_left_rl.setVisibility(View.VISIBLE);

            holder.reply_item_left_name.setText("用户 | " + bean.getReply_uname());
        } else {
            holder.reply_item_left_rl.setVisibility(View.GONE);
        }

        // The reply time is set even when the block is hidden; a reply_time of 0 gives empty text.
        holder.reply_item_left_time.setText(getTime(ConvertUtils.toLong(bean.getReply_time()) * 1000));

        if (!Util.isEmpty(bean.getReply_message())) {
            holder.reply_item_left_message.setVisibility(View.VISIBLE);
            holder.reply_item_left_message.setText(bean.getReply_message());
        } else {
            holder.reply_item_left_message.setVisibility(View.GONE);
        }

        // reply_imgs is a single URL string here, loaded with loadingImg rather than the
        // no-animation loader used elsewhere.
        if (!Util.isEmpty(bean.getReply_imgs())) {
            holder.reply_item_left_img.setVisibility(View.VISIBLE);

            ImageLoaderUtil.loadingImg(mContext, bean.getReply_imgs(), holder.reply_item_left_img);
        } else {
            holder.reply_item_left_img.setVisibility(View.GONE);
        }

        // playAudio reads the message from this tag when the reply audio is tapped.
        holder.reply_item_left_audio_layout.setTag(bean);

        if (!Util.isEmpty(bean.getReply_audios())) {
            holder.reply_item_left_audio_layout.setVisibility(View.VISIBLE);

            // The reply audio uses the reisPlayed mark of the same record, and its dot is always
            // red.
            if (dbBean != null && dbBean.isReisPlayed()) {
                Util.setVisibility(holder.reply_item_left_audio_tip, View.GONE);
            } else {
                ThemeUtil.setImageResource(holder.reply_item_left_audio_tip, R.drawable.circle_red_tip);
                Util.setVisibility(holder.reply_item_left_audio_tip, View.VISIBLE);
            }

            // 显示前播放的状态
            if (states != null && position < states.size()) {
                if (states.get(position).isReply_play_state()) {
                    ThemeUtil.loadGif(mContext, holder.reply_item_left_audio_icon, R.raw.live_interaction_icon_audio_playing);
                } else {
                    ThemeUtil.setImageResource(holder.reply_item_left_audio_icon, R.drawable.live_interaction_icon_audio);
                }
            } else {
                ThemeUtil.setImageResource(holder.reply_item_left_audio_icon, R.drawable.live_interaction_icon_audio);
            }

            // Mirrors the main audio handler with the marks swapped: the stored record has
            // reisPlayed true and played false, and playAudio gets true to select reply_audios.
            holder.reply_item_left_audio_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Util.setVisibility(holder.reply_item_left_audio_tip, View.GONE);

                    if (dbBean == null || !dbBean.isReisPlayed()) {
                        CompLiveInteractionDbBean db = new CompLiveInteractionDbBean();
                        db.setContent_id(bean.getId());
                        db.setReisPlayed(true);
                        db.setPlayed(false);

                        InteractionDbUtil.deleteById(fdb, bean.getId());
                        fdb.save(db);
                    }
                    playAudio(v, position, true);
                }
            });
        } else {
            holder.reply_item_left_audio_layout.setVisibility(View.GONE);
        }

        if (!Util.isEmpty(bean.getReply_videos())) {
            holder.reply_item_left_video_layout.setVisibility(View.VISIBLE);

            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getReply_video_img_url(), holder.reply_item_left_video_img, imageWidth, imageHeight);

            // The reply video opens the same full-screen page as the main video, starting from the
            // reply thumbnail.
            holder.reply_item_left_video_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goPlayVideo(holder.reply_item_left_video_img, bean.getReply_videos(), bean.getReply_video_img_url());
                }
            });
        } else {
            holder.reply_item_left_video_layout.setVisibility(View.GONE);
        }

        // The like icon depends on both the owner and isPraise: "0" is not yet liked. Four
        // drawables cover the two owners times the two states.
        if (bean != null && bean.getIs_my().equals("0")) {
            // 别人
            if (bean.getIsPraise().equals(String.valueOf(0))) {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like);
            } else {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like_press0);
            }
        } else if (bean != null && bean.getIs_my().equals("1")) {
            // 自己
            if (bean.getIsPraise().equals(String.valueOf(0))) {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like1);
            } else {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like_press);
            }
        }
        // The icon and the count share doDianZan, so a tap on either likes the message.
        holder.item_left_zan_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doDianZan(bean, holder);
            }
        });

        // praise_num is shown as given; doDianZan later reads this text back to raise it.
        holder.item_left_zan.setText(bean.getPraise_num());
        holder.item_left_zan.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doDianZan(bean, holder);
            }
        });

        holder.item_left_reply.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The reply listener is called with no null check, so setOnReplyClickListener must
                // be called first.
                msetOnReplyClickListener.onReplyClickLsitener(bean.getId(), bean.getSend_uname(), bean.getSession_id());
            }
        });

        return convertView;
    }

    /**
     * A like is counted only when isPraise is "0". The shown count is raised by one locally, the
     * message is marked liked and the listener is told "add". Otherwise the tip says it is already
     * liked. In both cases the tip is shown and then hidden after 1000 ms.
     */
    private void doDianZan(ComLiveInteractiveMessageBean bean, ViewHolder holder) {
        if (bean != null && bean.getIsPraise().equals(String.valueOf(0))) {
            holder.item_left_zan_tip.setText("赞 +1 ");
            // The count comes from the label text, not from the bean: "12" becomes 13, and text
            // that is not a number is taken as 0, giving 1.
            int count = ConvertUtils.toInt(holder.item_left_zan.getText().toString(), 0) + 1;
            holder.item_left_zan.setText(count + "");
            // The bean is marked liked at once, so a second tap takes the else branch and only
            // shows "已赞".
            bean.setIsPraise(String.valueOf(1));
            msetOnDianZanClickListener.onDianZanClickListener(bean.getId(), "add");
        } else {
            holder.item_left_zan_tip.setText("已赞");
        }
        holder.item_left_zan_tip.startAnimation(showAnim);
        Util.setVisibility(holder.item_left_zan_tip, View.VISIBLE);
        // Posts on the handler from Util.getHandler; after 1000 ms the slide-in is cancelled and
        // the tip slides out and is hidden.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            public void run() {
                holder.item_left_zan_tip.clearAnimation();
                holder.item_left_zan_tip.startAnimation(hideAnim);
                Util.setVisibility(holder.item_left_zan_tip, View.GONE);
            }
        }, 1000);
    }


    /**
     * One pair of animations is shared by all rows and set up in the constructor.
     */
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;


    /**
     * Holds the views of one row; the same fields serve both the left and the right layout,
     * whatever their names say.
     */
    static class ViewHolder {
        public CircleImageView item_header;
        public LinearLayout item_left_layout;
        public LinearLayout item_left_header_rl;
        public TextView item_left_name;
        public TextView item_left_time;
        public TextView item_left_message;

        public RelativeLayout item_left_audio_layout;
        public ImageView item_left_audio_icon;
        public ImageView item_left_audio_tip;
        public TextView item_left_audio_time;

        public ImageView item_left_img;

        public RelativeLayout item_left_video_layout;
        public ImageView item_left_video_img;

        public ImageView item_left_zan_icon;
        public TextView item_left_zan;
        public TextView item_left_zan_tip;
        public TextView item_left_reply;

        public LinearLayout reply_item_left_rl;
        public TextView reply_item_left_name;
        public TextView reply_item_left_time;
        public TextView reply_item_left_message;

        public RelativeLayout reply_item_left_audio_layout;
        public ImageView reply_item_left_audio_tip;
        public ImageView reply_item_left_audio_icon;

        public ImageView reply_item_left_img;

        public RelativeLayout reply_item_left_video_layout;
        public ImageView reply_item_left_video_img;
    }

    /**
     * Puts the thumbnail's on-screen x and y, its width and height, all as strings, together with
     * the video and cover URLs into a bundle. It then opens the page joined from sign and
     * "VideoFullPlay".
     */
    private void goPlayVideo(ImageView imageView, String video_url, String img_url) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);

        Bundle bundle = new Bundle();
        bundle.putString("left", location[0] + "");
        bundle.putString("top", location[1] + "");
        bundle.putString("width", imageView.getWidth() + "");
        bundle.putString("height", imageView.getHeight() + "");
        bundle.putString("isvideo", "true");
        bundle.putString("url", video_url);
        bundle.putString("pic_url", img_url);
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoFullPlay", null), "", "", bundle);
    }


    /**
     * Returns early when the message has no images; otherwise every URL is passed as a String
     * array under "urls" to the "ImageViewer" page.
     */
    private void showImage(ComLiveInteractiveMessageBean bean) {
        if (bean == null || bean.getImgs().size() == 0)
            return;
        String[] urls = bean.getImgs().toArray(new String[bean.getImgs().size()]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", urls);
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
    }

    /**
     * flag true selects the reply audio and false the main audio. For example, with row 3's main
     * audio playing, a tap on row 5's main audio sets row 5's flag, clears row 3's flag, posts
     * what 0 with row 5's URL and arg1 5, then stores 5.
     */
    private void playAudio(View v, int position, boolean flag) {
        final ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) v.getTag();

        ComLiveInteractiveAudioBean state = null;
        // A position past the end of states leaves state null, so nothing is sent, but
        // play_position and isReplyAudio are still updated below.
        if (states.size() > position) {
            state = states.get(position);
        }
        String audio_url = "";
        if (flag) {
            audio_url = bean.getReply_audios();
        } else {
            audio_url = bean.getAudio_url();
        }
        if (state != null) {
            // A row that is playing either audio is stopped, whichever of its two icons was
            // tapped: the flag that was set is cleared, AudioService gets state "playing" and the
            // handler gets what 2.
            if (state.isPlay_state() || state.isReply_play_state()) {
                if (state.isPlay_state()) {
                    state.setPlay_state(false);
                } else {
                    state.setReply_play_state(false);
                }

                Intent mintent = new Intent(mContext, AudioService.class);
                mintent.putExtra("state", "playing");
                mintent.putExtra("mode", "live");
                mContext.startService(mintent);
                record_handler.sendEmptyMessage(2);
            } else {
                // An idle row becomes playing for the tapped kind only; its other flag is cleared
                // so at most one icon per row animates.
                if (flag) {
                    state.setReply_play_state(true);
                    state.setPlay_state(false);
                } else {
                    state.setPlay_state(true);
                    state.setReply_play_state(false);
                }

                Intent mintent = new Intent(mContext, AudioService.class);
                mintent.putExtra("state", "pause");
                mintent.putExtra("mode", "live");
                mContext.startService(mintent);

                // A different row was tapped last: its flag of the same kind as this tap is
                // cleared, and what 0 carries the new URL and position.
                if (play_position != position && play_position > -1) {

                    if (flag) {
                        states.get(play_position).setReply_play_state(false);
                    } else {
                        states.get(play_position).setPlay_state(false);
                    }
                    Message message = new Message();
                    message.what = 0;
                    message.obj = audio_url;
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                } else {
                    // Reached for the same row, or before any tap. A switch between main and reply
                    // audio posts what 0. The same row and kind again, or a first tap on main
                    // audio (isReplyAudio starts false), posts what 1.
                    if (isReplyAudio != flag) {
                        // nothing has been played yet when play_position is -1
                        if (play_position > -1) {
                            if (flag) {
                                // Here play_position equals position, so this clears the other
                                // kind's flag on the same row.
                                states.get(play_position).setPlay_state(false);
                            } else {
                                states.get(play_position).setReply_play_state(false);
                            }
                        }
                        Message message = new Message();
                        message.what = 0;
                        message.obj = audio_url;
                        message.arg1 = position;
                        record_handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = audio_url;
                        message.arg1 = position;
                        record_handler.sendMessage(message);
                    }
                }
            }
        }
        // These are stored on every call, even the stop and out-of-range cases, and the redraw
        // shows the new flags.
        isReplyAudio = flag;
        play_position = position;
        notifyDataSetChanged();

    }

    /**
     * findViewById returns null for an id the inflated layout lacks, and that field's later use in
     * getView would then throw.
     */
    private void initViewHolder(ViewHolder holder, View convertView) {
        holder.item_left_layout = convertView.findViewById(R.id.item_left_layout);
        holder.item_header = convertView.findViewById(R.id.item_header);
        holder.item_left_header_rl = convertView.findViewById(R.id.item_left_header_rl);
        holder.item_left_name = convertView.findViewById(R.id.item_left_name);
        holder.item_left_time = convertView.findViewById(R.id.item_left_time);
        holder.item_left_message = convertView.findViewById(R.id.item_left_message);

        holder.item_left_audio_layout = convertView.findViewById(R.id.item_left_audio_layout);
        holder.item_left_audio_icon = convertView.findViewById(R.id.item_left_audio_icon);
        holder.item_left_audio_tip = convertView.findViewById(R.id.item_left_audio_tip);
        holder.item_left_audio_time = convertView.findViewById(R.id.item_left_audio_time);

        holder.item_left_img = convertView.findViewById(R.id.item_left_img);

        holder.item_left_video_layout = convertView.findViewById(R.id.item_left_video_layout);
        holder.item_left_video_img = convertView.findViewById(R.id.item_left_video_img);

        holder.item_left_zan_icon = convertView.findViewById(R.id.item_left_zan_icon);

        holder.item_left_zan = convertView.findViewById(R.id.item_left_zan);
        holder.item_left_zan_tip = convertView.findViewById(R.id.item_left_zan_tip);
        holder.item_left_reply = convertView.findViewById(R.id.item_left_reply);

        holder.reply_item_left_rl = convertView.findViewById(R.id.reply_item_left_rl);
        holder.reply_item_left_name = convertView.findViewById(R.id.reply_item_left_name);
        holder.reply_item_left_time = convertView.findViewById(R.id.reply_item_left_time);
        holder.reply_item_left_message = convertView.findViewById(R.id.reply_item_left_message);

        holder.reply_item_left_audio_layout = convertView.findViewById(R.id.reply_item_left_audio_layout);
        holder.reply_item_left_audio_tip = convertView.findViewById(R.id.reply_item_left_audio_tip);

        holder.reply_item_left_img = convertView.findViewById(R.id.reply_item_left_img);

        holder.reply_item_left_video_layout = convertView.findViewById(R.id.reply_item_left_video_layout);
        holder.reply_item_left_video_img = convertView.findViewById(R.id.reply_item_left_video_img);
        holder.reply_item_left_audio_icon = convertView.findViewById(R.id.reply_item_left_audio_icon);
    }

    /**
     * time is in milliseconds, and 0 gives empty text. When DataConvertUtil.getDaysBetween reports
     * "今天" only hours and minutes are shown; otherwise the full date and time appear, in the
     * device's default time zone.
     */
    private String getTime(long time) {
        if (time == 0) {
            return "";
        }

        Date date = new Date(time);
        String dayStr = DataConvertUtil.getDaysBetween(date);
        if ("今天".equals(dayStr)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
    }
}
