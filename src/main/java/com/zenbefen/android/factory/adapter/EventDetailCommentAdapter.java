/*
 * Renders each comment of an event detail as a list row (avatar, name, date, text, pictures, audio
 * or video, nested replies) and wires the row's taps to other modules, to an action popup and to
 * server requests. Rows come from appendData. A parallel list of play flags, filled by setStatue
 * and read by position, drives the audio animation. playAudio and resetState report playback
 * changes to the caller's Handler as numbered messages. setManager supplies the moderator list
 * used for permission checks, and one shared like flag follows whichever popup was opened last.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.EventAudioPlayBean;
import com.zenbefen.android.factory.bean.EventBBSBean;
import com.zenbefen.android.factory.bean.EventCommentBean;
import com.zenbefen.android.factory.bean.EventReplyBean;
import com.zenbefen.android.factory.bean.EventVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMAlert.OnAlertSelectId;
import com.zenbefen.android.factory.widget.MMAlert.OnDialogClick;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes","unchecked"})
@SuppressLint({ "ShowToast", "InflateParams" })
public class EventDetailCommentAdapter extends DataListAdapter{

	private LayoutInflater mInflater;
	private String sign;
	private Context mContext;
	// Comment rows in display order; getView reads them by position, appendData adds to the end
	// and clearData empties the list.
	private List<EventCommentBean> list = new ArrayList<EventCommentBean>();
	private Map<String, String> module_data;
	private Map<String, String> api_data;
	// Like state of the comment in the most recently opened popup; initOperatePop sets it from the
	// local database and the popup's like button flips it.
	private boolean isLike = false;
	// One play flag per row, matched to list by index; only setStatue fills it, so getView and
	// playAudio check its size before reading a position.
	private ArrayList<EventAudioPlayBean> states = new ArrayList<EventAudioPlayBean>();
	// Row whose audio playAudio last toggled; -1 until the first tap.
	private int play_position = -1;
	private FinalDb fdb;
	// Sign of the community module taken from this module's config; when it is empty, every jump
	// into community screens is skipped.
	private String communitySign = "";
	// Moderator entries checked against a comment's forum title to decide manager rights; null
	// until setManager is called.
	private ArrayList<EventBBSBean> manageList;
	// Receives the numbered messages this adapter sends about audio playback and reply deletion.
	private Handler record_handler;

	// Reads the module config once; api_data stays null when the sign has no module data, and
	// every request URL below is built from api_data.
	public EventDetailCommentAdapter(Context context, String sign,FinalDb fdb,
			Handler record_handler) {
		mContext = context;
		this.sign = sign;
		mInflater = LayoutInflater.from(context);
		module_data = ConfigureUtils.getModuleData(sign);
		api_data = module_data != null ? ConfigureUtils.toMap(module_data
				.get("api")) : null;
		communitySign =  EventConstants.getCommunitySign(module_data);
		this.fdb = fdb;
		this.record_handler = record_handler;
	}

	// Stops the first row marked as playing: it clears the flag, sends code 3 with that row index
	// in arg1 and redraws so the row shows the idle icon. The loop breaks after the first match,
	// and with no flags nothing is sent or redrawn.
	public void resetState() {
		if (states != null && states.size() > 0) {
			int size = states.size();
			for (int j = 0; j < size; j++) {
				if (states.get(j).isPlay_state()) {
					states.get(j).setPlay_state(false);
					Message message = new Message();
					message.what = 3;
					message.arg1 = j;
					record_handler.sendMessage(message);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public void setManager(ArrayList<EventBBSBean> manageList) {
		this.manageList = manageList;
	}

	// Appends one not-playing flag per given item without clearing earlier flags. Calling it with
	// each batch passed to appendData, in the same order, keeps the flags aligned with rows. The
	// items themselves are only counted.
	public void setStatue(ArrayList<EventCommentBean> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			EventAudioPlayBean state_bean = new EventAudioPlayBean();
			state_bean.setPlay_state(false);
			states.add(state_bean);
		}
	}

	// Clears the play flag at position and redraws; position must lie within states, or get throws
	// IndexOutOfBoundsException.
	public void setPlayState(int position) {
		states.get(position).setPlay_state(false);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids change when rows are cleared or inserted.
		return position;
	}

	@Override
	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public void appendData(ArrayList list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	// Builds or recycles a row, then rebinds every part from the bean at position. Because views
	// are reused, every optional part is explicitly shown or hidden on each call.
	@SuppressLint("UseSparseArrays")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// The first use inflates the row and caches its children in a ViewHolder stored as the
		// tag; recycled rows read that holder instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.event_detail_comment_item_layout, null);
			holder.detail_layout = (RelativeLayout) view.findViewById(R.id.detail_comment_layout);
			holder.detail_head_img = (CircleImageView) view.findViewById(R.id.detail_comment_head_img);
			holder.detial_content_layout = (RelativeLayout) view.findViewById(R.id.detial_content_layout);
			holder.detial_content_top = (RelativeLayout) view.findViewById(R.id.detial_content_top);
			holder.detial_content_top_layout = (LinearLayout) view.findViewById(R.id.detial_content_top_layout);
			holder.detail_tv_username = (TextView) view.findViewById(R.id.detail_comment_tv_username);
			holder.detail_comment_user_admini = (ImageView) view.findViewById(R.id.detail_comment_user_admini);
			holder.detail_user_type = (TextView) view.findViewById(R.id.detail_comment_user_type);
			Util.setVisibility(holder.detail_user_type,View.GONE);
			holder.detail_tv_time = (TextView) view.findViewById(R.id.detail_comment_tv_time);
			holder.detail_right_menu = (ImageView)view.findViewById(R.id.detail_comment_right_menu);
			holder.detail_tv_main = (TextView) view.findViewById(R.id.detail_comment_tv_main);
			holder.detial_content_divider = view.findViewById(R.id.detial_content_divider);
			holder.detial_content_divider2 = view.findViewById(R.id.detial_content_divider2);
			holder.post_content_liearlayout = (LinearLayout) view.findViewById(R.id.post_content_liearlayout);
			holder.operateLayout = (RelativeLayout)view.findViewById(R.id.item_operate);
			holder.mPicsLayout = (LinearLayout) view.findViewById(R.id.detail_comment_pic_layout);
			holder.mVideoLayout = (LinearLayout) view.findViewById(R.id.detail_comment_video_layout);
			holder.mAudioLayout = (LinearLayout) view.findViewById(R.id.detail_comment_audio_layout);
			holder.video_item_iv = (ImageView) view.findViewById(R.id.event_video_item_iv);
			holder.video_item_iv_fl = (FrameLayout) view.findViewById(R.id.event_item_iv_fl);
			holder.detial_content_bottom_divider = view.findViewById(R.id.detial_content_bottom_divider);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Only the last row hides the between-rows divider, and only the last row shows the bottom
		// divider; the check below mirrors this one.
		if(getCount() != 0 && (position == getCount() - 1)){
			Util.setVisibility(holder.detial_content_divider2, View.GONE);
		}else{
			Util.setVisibility(holder.detial_content_divider2, View.VISIBLE);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if(getCount() !=0 && position == getCount()-1){
			Util.setVisibility(holder.detial_content_bottom_divider,View.VISIBLE);
		}else{
			Util.setVisibility(holder.detial_content_bottom_divider,View.GONE);
		}
		
		// The card colour comes from the config key attrs/card_color, with white as the default.
		holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
		final EventCommentBean bean = list.get(position);
		// The avatar is a square one tenth of the screen width, e.g. 108 px on a 1080 px wide
		// screen. The image is loaded at that same size, with a default user picture.
		RelativeLayout.LayoutParams headImgParam = new RelativeLayout.LayoutParams((int) (Variable.WIDTH*0.1), (int) (Variable.WIDTH*0.1));
		holder.detail_head_img.setLayoutParams(headImgParam);
		EventCommonUtil.loadImage(mContext, bean.getAvatar(),holder.detail_head_img, (int) (Variable.WIDTH*0.1),(int) (Variable.WIDTH*0.1), R.drawable.event_default_user_2x);
		String userName = bean.getUsername() + " ";
		// When the commenter is the original poster (ouser id equals user id), a badge drawable is
		// added to the name through SpannableStringUtil.addDrawable, at the name's length.
		if(bean.getOuser_id().equals(bean.getUserid())){
			Drawable drawable = ThemeUtil.getDrawable(R.drawable.event_reply_lz);
			// Bounds are half the intrinsic size, so a 60x30 drawable shows at 30x15.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth()/2,drawable.getIntrinsicHeight()/2);//这一步必须要做,否则不会显示.   
			SpannableString spannableString = SpannableStringUtil.addDrawable(mContext, userName, userName.length(), drawable);
			holder.detail_tv_username.setText(spannableString);
		}else{
			holder.detail_tv_username.setText(userName);
		}
		// An is_back of "1" shows the admin marker; any other value, null included, hides it,
		// since TextUtils.equals accepts null.
		if(TextUtils.equals("1", bean.getIs_back())){
			holder.detail_comment_user_admini.setVisibility(View.VISIBLE);
		}else{
			holder.detail_comment_user_admini.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getCreate_time())){
			// create_time is in seconds and is turned into milliseconds, e.g. 1500000000 becomes
			// 1500000000000, before it is formatted with the yyyy-MM-dd pattern.
			Long time = Long.parseLong(bean.getCreate_time()) * 1000;
			holder.detail_tv_time.setText(DataConvertUtil.getRefrshTime(time,"yyyy-MM-dd"));
		}
		if(!TextUtils.isEmpty(bean.getContent())){
			Util.setVisibility(holder.detail_tv_main,View.VISIBLE);
			holder.detail_tv_main.setText(bean.getContent());
		}else{
			Util.setVisibility(holder.detail_tv_main,View.GONE);
		}
		// This local list hides the field of the same name for the rest of the method, so later
		// uses of list here mean the picture list.
		ArrayList<ImageData> list = bean.getPicList();
		if(list!=null && list.size()>0){
			Util.setVisibility(holder.mPicsLayout,View.VISIBLE);
			// Thumbnails left from a recycled row are removed before EventCommonUtil.setImgView
			// fills the layout again.
			holder.mPicsLayout.removeAllViews();
			// Content width is the screen width minus the avatar width minus Util.dip2px(32). With
			// a width of 1080 and a dip2px result of 96, that gives 1080 - 108 - 96 = 876.
			int itemWidth = Variable.WIDTH - (int) (Variable.WIDTH*0.1)- Util.dip2px(32);
			EventCommonUtil.setImgView(list,itemWidth, mContext, sign,holder.mPicsLayout);
		}else{
			Util.setVisibility(holder.mPicsLayout,View.GONE);
		}
		// The play flag for this row, or null when setStatue has not covered this position; null
		// is drawn as not playing.
		EventAudioPlayBean state_bean = null;
		if(states.size() > position){
			state_bean =states.get(position);
		}
		ArrayList<EventVideoBean> videoList = bean.getVideoList();
		// Entries with is_audio "1" become audio chips in mAudioLayout, and all other entries use
		// the single video preview. Chips are removed first because a recycled row may still hold
		// those of another comment.
		if(videoList!=null && videoList.size()>0){//视频数据
			holder.mAudioLayout.removeAllViews();
			Util.setVisibility(holder.mVideoLayout,View.GONE);
			int size = videoList.size();
			for(int i=0;i<size;i++){
				final EventVideoBean vbean = videoList.get(i);
				if(!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())){
					Util.setVisibility(holder.mAudioLayout,View.VISIBLE);
					// An audio entry with no source gets no chip, although the audio layout has
					// already been made visible.
					if(!TextUtils.isEmpty(vbean.getSource())){
						final View audioView = LayoutInflater.from(mContext).inflate(R.layout.community_audio_layout, null);
						RelativeLayout audioLayout = (RelativeLayout)audioView.findViewById(R.id.community_audio_layout);
						ImageView audioBtn = (ImageView) audioView.findViewById(R.id.community_audio_btn);
						TextView audioTime = (TextView) audioView.findViewById(R.id.community_audio_time);
						//设置布局
						RelativeLayout.LayoutParams audiolp = new RelativeLayout.LayoutParams(Util.toDip(120), Util.toDip(30));
						audioLayout.setLayoutParams(audiolp);
						// The play flag chooses between the looping three-frame animation and the
						// static play icon, so the redraw after playAudio updates the chip.
						if (state_bean!=null && state_bean.isPlay_state()) {
							startAnim(audioBtn);
						} else {
							ThemeUtil
							.setImageResource(
									mContext,
									audioBtn,
									R.drawable.audio_player_icon);
						}
						// A tap passes the row position, not the entry index, so all audio chips
						// of one row share one play flag.
						audioView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								playAudio(vbean,audioView, position);
								
							}
						});
						// The time is parsed as a double and rounded, e.g. "12.6" gives 13, before
						// EventCommonUtil.getAudioTime formats it. A value that cannot be parsed
						// blanks the label instead of breaking the row.
						if (!TextUtils.isEmpty(vbean.getTime())) {
							try {
								audioTime.setText(EventCommonUtil.getAudioTime(Math.round
										(Double.parseDouble(vbean.getTime()))));
							} catch (Exception e) {
								e.printStackTrace();
								audioTime.setText("");
							}
							
						}
						holder.mAudioLayout.addView(audioView);
					}
				}else{//视频布局
					// Every non-audio entry writes to the same preview view, so with several
					// videos the size, image and tap target come from the last one.
					Util.setVisibility(holder.mAudioLayout,View.GONE);
					
					int itemWidth = Variable.WIDTH - (int) (Variable.WIDTH*0.1)- Util.dip2px(32);
					final int width;
					final int height;

					// The image is scaled to the content width at its own aspect ratio. A 640x360
					// image at width 876 gives 360*876/640 = 492 in integer division; a missing
					// size falls back to 16:9, so 876*9/16 = 492.
					int imgH = vbean.getVideoImg().getHeight();
					int imgW = vbean.getVideoImg().getWidth();
					if(imgH<=0||imgW<=0){
						imgW = itemWidth;
						imgH = imgW*9/16;
					}else{
						imgH = imgH * itemWidth / imgW;
					}
					width = itemWidth;
					height = imgH;

					holder.video_item_iv_fl.getLayoutParams().width = width;
					holder.video_item_iv_fl.getLayoutParams().height = height;
					EventCommonUtil.loadImage(mContext, vbean.getVideoImg(),
							holder.video_item_iv,
							width, height,0);
					Util.setVisibility(holder.mVideoLayout,View.VISIBLE);
					holder.video_item_iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {

							// A tap opens this module's VideoPlayer screen with the source URL,
							// plus the preview's width and height as strings when a preview image
							// exists.
							Bundle bundle = new Bundle();
							bundle.putString("url", vbean.getSource());
							ImageData imgBean = vbean.getVideoImg(); 
							if(imgBean != null){
								bundle.putString("ratio_width", imgBean.getWidth()+"");
								bundle.putString("ratio_height", imgBean.getHeight()+"");
							}
							Go2Util.goTo(mContext,Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);						

						}


					});					
				}
			}
		}else{
			Util.setVisibility(holder.mAudioLayout,View.GONE);
			Util.setVisibility(holder.mVideoLayout,View.GONE);
		}
		
		
		// Each bind replaces the listener, so the popup acts on this row's bean and not on the
		// bean the recycled view first showed.
		holder.operateLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initOperatePop(bean,v);
			}
		});
		// Replies are rebuilt from scratch on each bind, and the divider above them shows only
		// when replies exist.
		if (bean.getReplyList() != null && bean.getReplyList().size() > 0) {
			holder.post_content_liearlayout.removeAllViews();
			Util.setVisibility(holder.post_content_liearlayout,View.VISIBLE);
			Util.setVisibility(holder.detial_content_divider,View.VISIBLE);
			addAllReply(holder.post_content_liearlayout,bean);
		}else {
			Util.setVisibility(holder.post_content_liearlayout,View.GONE);
			Util.setVisibility(holder.detial_content_divider,View.GONE);
		}
		// Tapping the avatar opens the commenter's home page, keyed by user_id.
		holder.detail_head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id", bean.getUserid());
				EventCommonUtil.goToHomePage(mContext, sign,bundle);
			}
		});

		// Tapping anywhere else on the row opens the community note detail for this comment's id
		// and forum title, but only when a community sign is configured.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(communitySign)){
					Bundle bundle = new Bundle();
					bundle.putString("id",bean.getId());
					bundle.putBoolean("isshow", true);
					bundle.putString("Ftitle", bean.getForum_title());
					Go2Util.goTo(mContext,Go2Util.join(communitySign, "ModCommunityStyle1NoteDetail2", null), "","", bundle);
				}
			}
		});
		return view;
	}

	// Builds a new looping animation of three frames at 500 ms each, 1.5 s per cycle, and starts
	// it on the button; each call replaces the button's drawable with a fresh animation.
	public void startAnim(ImageView play_btn) {
		AnimationDrawable anim = new AnimationDrawable();
		int[] icons = { R.drawable.audio_player_one_icon,
				R.drawable.audio_player_two_icon,
				R.drawable.audio_player_three_icon };
		for (int i = 0; i < icons.length; i++) {
			Drawable drawable = ThemeUtil.getDrawable(icons[i]);
			anim.addFrame(drawable, 500);
		}
		anim.setOneShot(false);
		play_btn.setImageDrawable(anim);
		anim.start();
	}

	// Toggles playback for a row and tells the Handler. Stopping sends code 2. Starting sends
	// AudioService an intent with state "pause" and mode "live", then sends code 0 or 1 with the
	// source URL in obj and the row in arg1. A row without a play flag does nothing.
	private void playAudio(EventVideoBean bean, View view, int position) {
		EventAudioPlayBean state_bean = null;
		if(states.size() > position){
			state_bean = states.get(position);
		}

		if (state_bean!=null) {
			if (state_bean.isPlay_state()) {
				state_bean.setPlay_state(false);
				record_handler.sendEmptyMessage(2);
			} else {
				state_bean.setPlay_state(true);
				Intent msgIntent = new Intent(mContext, AudioService.class);
				msgIntent.putExtra("state", "pause");
				msgIntent.putExtra("mode", "live");
				mContext.startService(msgIntent);
				// For example, if row 2 was toggled before and row 5 is tapped, row 2's flag is
				// cleared and code 0 goes out with arg1 5. Restarting row 5 after stopping it
				// sends code 1, because play_position is then 5.
				if (play_position != position && play_position > -1) {
					states.get(play_position).setPlay_state(false);
					Message message = new Message();
					message.what = 0;
					message.obj = bean.getSource();
					message.arg1 = position;
					record_handler.sendMessage(message);
				}else {
					Message message = new Message();
					message.what = 1;
					message.obj = bean.getSource();
					message.arg1= position;
					record_handler.sendMessage(message);
				}
			}
			// Recorded on both stop and start; the redraw then shows the new animation state on
			// every row.
			play_position = position;
			notifyDataSetChanged();
		}
	}
	
	// Adds one TextView per reply. Its text runs in order: replier name, optional poster badge
	// label, optional reply marker with the target name, then ": " and the content. Every span
	// offset is a sum of these part lengths. A "view all" line follows when the comment counts
	// more than 3 replies.
	private void addAllReply(final LinearLayout linearLayout,final EventCommentBean bean) {
		final ArrayList<EventReplyBean> replyList = bean.getReplyList();
		if (replyList != null && replyList.size() > 0) {
			int length = replyList.size();
			for (int i = 0; i < length; i++) {
				TextView tv = Util.getNewTextView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
				params.setMargins(0, 0, 0,  Util.toDip(4));
				tv.setLayoutParams(params);
				final String replyName = replyList.get(i).getUsername();
				String replyN = "" ;
				final String replyUsername = replyList.get(i).getReply_uname();
				// The reply marker is used only when the reply names a target user; otherwise the
				// marker part is empty and adds no length.
				if(!TextUtils.isEmpty(replyUsername)){
					replyN = "回复";
				}else{
					replyN = "";
				}
				final String user_id = replyList.get(i).getUserid();
				final String reply_id = replyList.get(i).getReply_uid();
				final String replyId = replyList.get(i).getId();
				String loushu;
				// The space-padded badge label appears only for replies by the comment's original
				// poster; the image span below draws over it.
				if(bean.getOuser_id().equals(user_id)){
					loushu = " 楼主 ";
				}else{
					loushu = "";
				}
				String mess = replyList.get(i).getContent();
				// Example: name "Ann", a 4-character badge label, a 2-character marker, target
				// "Bob" and content "hi" give spans for the name at 0-3, badge 3-7, target 9-12
				// and content 12-16.
				SpannableString spannableString = new SpannableString(replyName + loushu + replyN + replyUsername + ": " + mess);
				
				// The name span opens the replier's home page. Every clickable span here turns off
				// underlining to keep the text plain.
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						Bundle bundle = new Bundle();
						bundle.putString("user_id", user_id);
						EventCommonUtil.goToHomePage(mContext, sign,bundle); 
					}
				}, 0, replyName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Drawable drawable = ThemeUtil.getDrawable(R.drawable.event_reply_lz);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth()/2,drawable.getIntrinsicHeight()/2);//这一步必须要做,否则不会显示.
				// The image span covers the badge label's characters, so the drawable is shown in
				// their place.
				ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(span,replyName.length(),replyName.length() + loushu.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// The target span opens the home page of the user being replied to, using
				// reply_uid.
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {
						Bundle bundle = new Bundle();
						bundle.putString("user_id", reply_id);
						EventCommonUtil.goToHomePage(mContext, sign,bundle);		
					}
				}, replyName.length() + loushu.length()+ replyN.length(), replyName.length() + loushu.length()+ replyN.length()+ replyUsername.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The content span handles replying. Without a login token it goes to login.
				// Moderators of this forum get a two-item menu. The reply's own author gets the
				// same menu only when CAN_DELETE_MY_COMMENT is "1", and everyone else goes
				// straight to replying.
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);

						ds.setUnderlineText(false);
					}
					@Override
					public void onClick(View widget) {
						if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {							
							EventCommonUtil.goLogin(mContext,sign);
						}else {
							if(EventRequestUtil.isManager(manageList,bean.getForum_title())){//圈主
								MMAlert.showAlert(mContext, null, mContext.getResources()
										.getStringArray(R.array.select_statu_item), null,
										new OnAlertSelectId() {
											@Override
											public void onClick(int whichButton) {
												// Item 0 opens the note detail in reply mode; item 1
												// asks for confirmation and then deletes the reply
												// through detelePostComment.
												switch (whichButton) {
												case 0:
													goCommunityPostDetail(bean.getId(),replyName, replyId,bean.getForum_title());										
													break;
												case 1:
													MMAlert.showAlert(mContext, null,
															"确定删除该评论?", "提示",
															null,
															null,
															new OnDialogClick() {

																@Override
																public void onOkListener(
																		String path) {
																	detelePostComment(mContext,bean.getId(),replyId);
																}

																@Override
																public void onClickPreListener(
																		EditText editText) {

																}

																@Override
																public void onCancelListener(
																		EditText editText) {

																}
															}, true);
													break;
												}
											}
										});
								}else{//普通成员 只有回复和删除自己评论的功能
									// The current user wrote this reply, so deleting it may be
									// offered.
									if(Variable.SETTING_USER_ID.equals(user_id)){//是自己的回复
										if(TextUtils.equals("1", EventConstants.CAN_DELETE_MY_COMMENT)){
											MMAlert.showAlert(mContext, null, mContext
													.getResources().getStringArray(
															R.array.select_statu_item), null,
													new OnAlertSelectId() {
														@Override
														public void onClick(int whichButton) {
															switch (whichButton) {
															case 0:
																goCommunityPostDetail(bean.getId(),replyName, replyId,bean.getForum_title());											
																break;
															case 1:
																MMAlert.showAlert(mContext, null,
																		"确定删除该评论?", "提示",
																		null,
																		null,
																		new OnDialogClick() {

																			@Override
																			public void onOkListener(
																					String path) {
																				detelePostComment(mContext,bean.getId(),replyId);
																			}

																			@Override
																			public void onClickPreListener(
																					EditText editText) {

																			}

																			@Override
																			public void onCancelListener(
																					EditText editText) {

																			}
																		}, true);
																break;
															}
														}
													});
											}else{
												goCommunityPostDetail(bean.getId(),replyName, replyId,bean.getForum_title());											
											}
									}else{//回复他人的
										goCommunityPostDetail(bean.getId(),replyName, replyId,bean.getForum_title());	
									}
									
								}
							}
						
					}
				}, replyName.length() + loushu.length()+ replyN.length()+ replyUsername.length(), spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Name and target are coloured #00abf0 and the content opaque #333333.
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")), 0, replyName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")),
						replyName.length() + loushu.length()+ replyN.length(),
										replyName.length() + loushu.length()+ replyN.length()+ replyUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(0xff333333),
										replyName.length() + loushu.length()+ replyN.length()+ replyUsername.length(),
										spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The transparent highlight hides the tap flash, and LinkMovementMethod is what
				// lets the ClickableSpans receive taps.
				tv.setHighlightColor(Color.TRANSPARENT);
				tv.setText(spannableString);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				linearLayout.addView(tv);
			}
			// comment_num is the comment's total reply count as a string; empty counts as 0, and a
			// count above 3 adds a "view all" line showing that total.
			int comment_num = 0;
			if(!TextUtils.isEmpty(bean.getComment_num())){
				comment_num = Integer.parseInt(bean.getComment_num());
			}
			if(comment_num > 3){
				addMoreReplyLayout(linearLayout,bean.getComment_num());
			}
		}
	}
	
	// Appends post_id and id to the configured delete URL and sends it. Only a response that
	// passes ValidateHelper and contains "error" is parsed. The message is toasted when error is
	// "0", and code 4 goes to the Handler and the list redraws whatever the error value. The
	// mContext parameter hides the field, and the error path casts it to Activity, so an Activity
	// must be passed.
	public void detelePostComment(Context mContext,String postId, String commentId) {
		String url = ConfigureUtils.getUrl(api_data,
				"bbs_post_delete_comment")+"&post_id="+postId+"&id="+commentId;
		DataRequestUtil.getInstance(mContext).request(url,
				new SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							if (!TextUtils.isEmpty(response)
									&& response.contains("error")) {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									String error = JsonUtil.parseJsonBykey(
											jsonObject, "error");
									String message = JsonUtil.parseJsonBykey(
											jsonObject, "message");
									if (error.equals("0")){
										CustomToast.showToast(mContext, message,102);
									}
									Message msg = new Message();
									msg.what = 4;
									record_handler.sendMessage(msg);
									notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}, new ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						ValidateHelper.showFailureError((Activity)mContext,error);
					}
				});
	}

	// Opens the community note detail in reply mode for the given post, naming the user and the
	// reply id being answered. Nothing happens when no community sign is configured.
	private void goCommunityPostDetail(String postId,String username,String replyId, String forum_title){
		if(!TextUtils.isEmpty(communitySign)){
			Bundle bundle = new Bundle();
			bundle.putBoolean("isshow", true);
			bundle.putString("id",postId);
			bundle.putBoolean("isFromDetailClick", true);
			bundle.putBoolean("isClickReply",true);
			bundle.putString("username", username);
			bundle.putString("Ftitle", forum_title);
			bundle.putString("reply_id",replyId);
			Go2Util.goTo(mContext,Go2Util.join(communitySign, "ModCommunityStyle1NoteDetail2", null), "","", bundle);
		}
	}
	
	/**
	 * 添加查看全部回复布局
	 * @param linearLayout
	 */
	private void addMoreReplyLayout(LinearLayout linearLayout,String totalNum) {
		
		// The line is right-aligned at 12 sp, and the total count sits inside #0aa1df coloured
		// HTML text.
		TextView tv = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, Util.toDip(6));
		tv.setLayoutParams(params);
		tv.setGravity(Gravity.RIGHT);
		tv.setTextSize(12);
		tv.setText(Html.fromHtml("<font color=\"#0aa1df\">查看全部"+totalNum+"条回复</font>"));
		linearLayout.addView(tv);
	}
	// Builds a new action popup for a comment beside the tapped view.
	// EventRequestUtil.showVisibility decides whether the manage and delete items show for this
	// user and forum. The like icon is set from the local database, and handlers are attached for
	// like, reply, manage, delete and report; each handler dismisses the popup first.
	@SuppressLint("NewApi")
	private void initOperatePop(final EventCommentBean bean,View view) {
		View pop = mInflater.inflate(R.layout.event_note_detail_item_operate, null);
		LinearLayout linearLayout = (LinearLayout)pop.findViewById(R.id.item_operate_layout);
		linearLayout.setAlpha(0.98f);
		LinearLayout item_report_layout = (LinearLayout) pop.findViewById(R.id.item_report_layout);
		LinearLayout item_faver_layout = (LinearLayout)pop.findViewById(R.id.item_faver_layout);
		LinearLayout item_ting_layout = (LinearLayout)pop.findViewById(R.id.item_reply_layout);
		LinearLayout item_set_layout = (LinearLayout) pop.findViewById(R.id.item_set_layout);
		LinearLayout item_del_layout = (LinearLayout)pop.findViewById(R.id.item_del_layout);
		View view1 =pop. findViewById(R.id.view1);
		View view2 =pop. findViewById(R.id.view2);
		ImageView image = (ImageView) pop.findViewById(R.id.event_detail_item_pop_img);
		ImageView image2 = (ImageView)pop.findViewById(R.id.event_detail_item_pop_img2);
		EventRequestUtil.showVisibility(manageList,bean.getForum_title(),bean.getUserid(), item_set_layout,item_del_layout,view1,view2);
		final ImageView item_faver = (ImageView)pop.findViewById(R.id.item_faver);
		// Width is 100 in toDip units. The transparent background, outside touch and focus let a
		// tap outside the popup close it.
		final PopupWindow itemOperatePop = new PopupWindow(pop,Util.toDip(100), ViewGroup.LayoutParams.WRAP_CONTENT);
		itemOperatePop.setContentView(pop);
		itemOperatePop.setOutsideTouchable(true);
		itemOperatePop.setBackgroundDrawable(new ColorDrawable(0));
		itemOperatePop.setFocusable(true);
		itemOperatePop.setAnimationStyle(R.style.popAnimationFade);

		// The lowest allowed popup bottom is the screen height less Util.dip2px(80).
		final int maxY = Variable.HEIGHT - Util.dip2px(80) ;
		

		if (itemOperatePop.isShowing()) {
			itemOperatePop.dismiss();
		} else {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// The estimated height is larger (170 against 130, through dip2px) when manage and
			// delete can show, that is for the author's own comment or for a moderator.
			int pop_height;
			if(Variable.SETTING_USER_ID.equals(bean.getUserid()) 
					|| EventRequestUtil.isManager(manageList,bean.getForum_title())){
				pop_height =Util.dip2px(170);
			}else{
				pop_height = Util.dip2px(130);
			}
			// For example, a view at y 1700 with a 510 px popup and maxY 1680 gives 2210, which
			// exceeds the limit. The popup then opens above at y 1190 with the flipped arrow;
			// otherwise it opens dip2px(20) below the view's top with the normal arrow. Either way
			// its left edge sits at the view's right edge.
			if(location[1] + pop_height > maxY){//下方位置不够，显示在上方
				Util.setVisibility(image, View.GONE);
				Util.setVisibility(image2, View.VISIBLE);
				handleImg(image2);
				itemOperatePop.showAtLocation(view, Gravity.TOP,
						location[0] + view.getWidth(),
						location[1]- pop_height);
			}else{
				itemOperatePop.showAtLocation(view, 0, location[0]
						+ view.getWidth(), location[1] + Util.dip2px(20));
				Util.setVisibility(image, View.VISIBLE);
				Util.setVisibility(image2, View.GONE);
			}
		}
		// The like icon and isLike come from the local like table for the current user and this
		// comment id, so a like saved earlier shows as active.
		ArrayList<LikeBean> faverList = LikeDbUtil.getFooterLikeDate(fdb,Variable.SETTING_USER_ID,bean.getId());
		if(faverList!=null && faverList.size()>0){
			ThemeUtil.setImageResource(mContext,item_faver,R.drawable.event_note_detail_like_active);
			isLike = true;
		}else{
			ThemeUtil.setImageResource(mContext,item_faver,R.drawable.event_detail_like_content_seletor);
			isLike = false;
		}
		clickLikeAction(bean,item_faver_layout,item_faver,itemOperatePop);
		clickReplyAction(bean,item_ting_layout,itemOperatePop);
		clickSetAction(bean,item_set_layout,itemOperatePop);
		item_del_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOperatePop != null && itemOperatePop.isShowing()) {
					itemOperatePop.dismiss();
				}
				// After confirmation, the post is deleted through
				// EventRequestUtil.detelePostAction, with 1 as the last argument.
				MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new OnDialogClick() {
					
					@Override
					public void onOkListener(String path) {
						EventRequestUtil.detelePostAction(mContext,api_data,bean.getId(),1);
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
		item_report_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOperatePop != null && itemOperatePop.isShowing()) {
					itemOperatePop.dismiss();
				}
				// Report opens CommunitySubmitReport with the forum title, the comment title and
				// the id, only when a community sign is set.
				if(!TextUtils.isEmpty(communitySign)){
					Bundle bundle = new Bundle();
					bundle.putString("forum",bean.getForum_title());
					bundle.putString("content", bean.getTitle());
					bundle.putString("id", bean.getId());
					EventCommonUtil.onSubmitAction(mContext,communitySign, "CommunitySubmitReport", bundle);
				}
			}
		});
	}
	
	/**
	 * 将弹窗箭头图片旋转180度
	 */
	private void handleImg(ImageView iv){
		// Decodes the arrow resource and draws it rotated 180 degrees about its centre onto a new
		// bitmap of the same size and config, so the arrow points the other way when the popup
		// sits above the view. Each call decodes a fresh bitmap.
		Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.event_note_item_pop_img);
		Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), image.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Matrix matrix = new Matrix();
		matrix.setRotate(180, bitmap.getWidth()/2, bitmap.getHeight()/2);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(image, matrix, paint);
		iv.setImageBitmap(bitmap);
	}
	private void clickSetAction(final EventCommentBean bean,LinearLayout item_set_layout,
			final PopupWindow itemOperatePop) {
		// The manage item opens CommunityManage with the comment's id, author, forum id, status
		// and username, with isDeleteReplyPost set to 1.
		item_set_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (itemOperatePop != null && itemOperatePop.isShowing()) {
					itemOperatePop.dismiss();
				}
				if(!TextUtils.isEmpty(communitySign)){
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					bundle.putString("userId", bean.getUserid());
					bundle.putString("forum_id", bean.getForum_id());
					bundle.putString("status", bean.getStatus());
					bundle.putInt("isDeleteReplyPost",1);
					bundle.putString("username", bean.getUsername());
					EventCommonUtil.onSubmitAction(mContext,communitySign,"CommunityManage",bundle);
				}
			}
		});
	}
	
	// Changes the local like table and the icon first, then sends the request. An exception in
	// that local step shows a failure toast and skips the request. It reads the shared isLike,
	// which initOperatePop set when this popup was built.
	private void clickLikeAction(final EventCommentBean bean,final LinearLayout item_faver_layout,
			final ImageView item_faver,final PopupWindow itemOperatePop) {
		item_faver_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOperatePop != null && itemOperatePop.isShowing()) {
					itemOperatePop.dismiss();
				}

				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					EventCommonUtil.goLogin(mContext, sign);
				} else {
					if (isLike) {
						try {
							LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID,bean.getId());
							ThemeUtil.setImageResource(mContext,item_faver,R.drawable.event_detail_like_content_seletor);
							isLike = false;
							cancleLikeAction(bean.getId());
						} catch (Exception e) {
							CustomToast.showToast(mContext, "取消喜欢失败", 0);
						}
					} else {
						try {
							LikeDbUtil.saveSupportDate(fdb,sign,bean.getId(),Variable.SETTING_USER_ID);
							ThemeUtil.setImageResource(mContext,item_faver,R.drawable.event_note_detail_like_active);
							isLike = true;
							clickLikeFromNet(bean.getId());
						} catch (Exception e) {
							CustomToast.showToast(mContext, "点击喜欢失败", 0);
						}
					}
				}
			}

		});
	}
	// Uses the same praise endpoint as clickLikeFromNet with op=del added. It toasts only for a
	// non-empty response without "ErrorCode".
	private void cancleLikeAction(String postId){
		String url = ConfigureUtils.getUrl(api_data,"bbs_post_praise");
		url += "&post_id="+postId+"&op=del";
		DataRequestUtil.getInstance(mContext).request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if(!TextUtils.isEmpty(response) && !response.contains("ErrorCode")){
					CustomToast.showToast(mContext, "取消点赞",102);
				}
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity)mContext,error);
			}
		});
	}
	// The praise request without op counts as a like; the success toast follows the same
	// non-empty, no-"ErrorCode" rule as cancelling.
	private void clickLikeFromNet(String postId){
		String url = ConfigureUtils.getUrl(api_data,"bbs_post_praise");
		url += "&post_id="+postId;
		DataRequestUtil.getInstance(mContext).request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if(!TextUtils.isEmpty(response) && !response.contains("ErrorCode")){
					CustomToast.showToast(mContext, "点赞成功",102);
				}
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity)mContext,error);
			}
		});
	}
	// The reply item opens ModCommunityStyle1NoteDetail2 through EventCommonUtil.onSubmitAction
	// with the id, forum title and detail-click flag. Unlike goCommunityPostDetail, it names no
	// user or reply id.
	private void clickReplyAction(final EventCommentBean bean, LinearLayout item_ting_layout,
								  final PopupWindow itemOperatePop) {
		item_ting_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemOperatePop != null && itemOperatePop.isShowing()) {
					itemOperatePop.dismiss();
				}

				if(!TextUtils.isEmpty(communitySign)){
					Bundle bundle = new Bundle();
					bundle.putString("id",bean.getId());
					bundle.putString("Ftitle", bean.getForum_title());
					bundle.putBoolean("isshow", true);
					bundle.putBoolean("isFromDetailClick", true);
					EventCommonUtil.onSubmitAction(mContext,communitySign,"ModCommunityStyle1NoteDetail2",bundle);
				}
			}
		});
	}
	
	// Holds the child views of one row, found once at inflation and reused each time that row view
	// is recycled.
	public class ViewHolder{

		RelativeLayout detail_layout;
		CircleImageView detail_head_img;
		RelativeLayout detial_content_layout;
		RelativeLayout detial_content_top;
		LinearLayout detial_content_top_layout;
		TextView detail_tv_username;
		//用户类型标签  作者  超级管理员
		ImageView detail_comment_user_admini;
		TextView detail_user_type;
		TextView detail_tv_time;
		TextView detail_tv_where;
		ImageView detail_right_menu;
		TextView detail_tv_main;
		View detial_content_divider;
		View detial_content_divider2;
		LinearLayout post_content_liearlayout;
		RelativeLayout operateLayout;
		LinearLayout mPicsLayout;
		LinearLayout mAudioLayout;
		ImageView video_item_iv;
		LinearLayout mVideoLayout;
		FrameLayout video_item_iv_fl;
		View detial_content_bottom_divider;


	}
	
	
	
}
