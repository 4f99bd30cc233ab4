/*
 * Binds a list of the user's events into recyclable rows, in one of two modes fixed at
 * construction: events the user published, or events the user signed up for. getView pulls an
 * EventMainBean from the inherited items list and fills a RecordHolder cached in the row's tag. It
 * then rewires the row and button click listeners according to the bean's status codes. Some
 * actions open other screens through Go2Util routes prefixed with sign. Others call cancelSignUp,
 * which sends a delete request and broadcasts the result, or showDialog, which reuses one lazily
 * built dialog for rejection reasons.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class EventMyEventsAdapter extends DataListAdapter{
		/**
		 * Chooses the row mode for every item: true shows the edit or sign-up-list buttons for
		 * published events, false shows the cancel, re-sign-up and reason buttons for joined
		 * events.
		 */
		private boolean is_create_activity=true;
		private Context mContext;
		private Activity mActivity;
		/**
		 * Both colors come from the module configuration. bntColor tints the status text and the
		 * rejection dialog's OK button.
		 */
		private int bntColor,tv_color;
		
		/**
		 * Module sign that every Go2Util.join call prefixes to the target screen name when
		 * building a navigation route.
		 */
		private String sign;
		/**
		 * Avatar edge length in pixels, 10% of the screen width: for a width of 1080 this is 108.
		 */
		private int user_photo_size;
		/**
		 * Cover image edge length in pixels, 30% of the screen width: for a width of 1080 this is
		 * 324.
		 */
		private int index_pic_size;
		
		/**
		 * Used only by showDialog to inflate the rejection dialog; rows are inflated from mContext
		 * instead.
		 */
		private LayoutInflater inflate;
		
		private Map<String, String> module_data;
		/**
		 * Source of the base URL for the cancel-sign-up request in cancelSignUp.
		 */
		private Map<String, String> api_data;
		
		public EventMyEventsAdapter(Map<String, String> module_data,Map<String, String> api_data, String sign, Context mContext,Activity mActivity,boolean is_create_activity,LayoutInflater inflate) {
			super();
			this.mContext = mContext;
			this.mActivity=mActivity;
			this.inflate=inflate;
			this.is_create_activity=is_create_activity;
			this.module_data=module_data;
			this.bntColor = EventConstants.getButtonBg(module_data);
			this.tv_color = EventConstants.getTitleColor(module_data);
			this.sign = sign;
			this.api_data=api_data;
			
			// The sizes are computed once here, so every row uses the screen width as it was when
			// the adapter was built.
			user_photo_size=(int)(0.10*Variable.WIDTH);
			index_pic_size=(int)((0.30)*Variable.WIDTH);
		}
		
		
		@Override
		public void appendData(ArrayList appenddata) {
			super.appendData(appenddata);
		}
		
		@Override
		public void clearData() {
			super.clearData();
		}
		
		/**
		 * The row position doubles as its id, so ids follow list order rather than event identity.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RecordHolder holder = null;
			// Inflation and all findViewById lookups happen only when the list has no recycled row
			// to offer. Recycled rows reuse the holder stored in their tag.
			if(convertView == null){
				holder = new RecordHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.event_mine_list_item_layout, null);

				holder.event_mine_main_content_layout=(LinearLayout)convertView.findViewById(R.id.event_mine_main_content_layout);
				//头布局区域
				holder.event_mine_item_head_content_layout=(RelativeLayout)convertView.findViewById(R.id.event_mine_item_head_content_layout);
				holder.event_mine_item_head_img=(CircleImageView)convertView.findViewById(R.id.event_mine_item_head_img);
				holder.event_mine_item_name_tv=(TextView)convertView.findViewById(R.id.event_mine_item_name_tv);
				holder.event_mine_item_time_tv=(TextView)convertView.findViewById(R.id.event_mine_item_time_tv);
				holder.event_mine_item_status_tv=(TextView)convertView.findViewById(R.id.event_mine_item_status_tv);
				//中间内容区域
				holder.event_mine_item_content_layout=(LinearLayout)convertView.findViewById(R.id.event_mine_item_content_layout);
				holder.event_mine_item_title_tv=(TextView)convertView.findViewById(R.id.event_mine_item_title_tv);

				holder.event_mine_item_content_rl=(RelativeLayout)convertView.findViewById(R.id.event_mine_item_content_rl);
				holder.event_mine_item_content_iv=(ImageView)convertView.findViewById(R.id.event_mine_item_content_iv);
				holder.event_mine_item_content_play_iv=(ImageView)convertView.findViewById(R.id.event_mine_item_content_play_iv);
				holder.event_mine_item_signup_content_rl=(RelativeLayout)convertView.findViewById(R.id.event_mine_item_signup_content_rl);
				
				holder.event_mine_item_signup_time_tv=(TextView)convertView.findViewById(R.id.event_mine_item_signup_time_tv);
				holder.event_mine_item_signup_location_tv=(TextView)convertView.findViewById(R.id.event_mine_item_signup_location_tv);
				holder.event_mine_item_signup_people_tv=(TextView)convertView.findViewById(R.id.event_mine_item_signup_people_tv);
				holder.event_mine_item_shenhe_people_tv=(TextView)convertView.findViewById(R.id.event_mine_item_shenhe_people_tv);
				
				//中间编辑，已报名
				holder.event_mine_item_opre_layout1=(RelativeLayout)convertView.findViewById(R.id.event_mine_item_opre_layout1);
				holder.event_mine_item_edit_tv=(TextView)convertView.findViewById(R.id.event_mine_item_edit_tv);
				holder.event_mine_item_bottom_divder=(View)convertView.findViewById(R.id.event_mine_item_bottom_divder);
				//中间编辑，已报名2
				holder.event_mine_item_opre_layout2=(RelativeLayout)convertView.findViewById(R.id.event_mine_item_opre_layout2);
				holder.event_mine_item_lookreason_tv=(TextView)convertView.findViewById(R.id.event_mine_item_lookreason_tv);
				holder.event_mine_item_signup_looknamelist_tv=(TextView)convertView.findViewById(R.id.event_mine_item_signup_looknamelist_tv);
				
				convertView.setTag(holder);
			}else{
				holder = (RecordHolder)convertView.getTag();
			}
			
			// Every item is assumed to be an EventMainBean; any other type fails this cast.
			final EventMainBean bean=(EventMainBean)items.get(position);

			// Card spacing comes from module attributes with a default of "0". When both values
			// are zero, the margins from the layout file are left untouched.
			int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
			int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
			LinearLayout.LayoutParams lp_parent = (LinearLayout.LayoutParams)holder.event_mine_main_content_layout.getLayoutParams();
			if (card_horizontal_space > 0 || card_vertical_space > 0) {
				lp_parent.setMargins(Util.parseSize320(card_horizontal_space),Util.parseSize320(card_vertical_space),  Util.parseSize320(card_horizontal_space), 0);
				holder.event_mine_main_content_layout.setLayoutParams(lp_parent);
			}

			LinearLayout.LayoutParams event_mine_item_bottom_divder_lp = (LinearLayout.LayoutParams)holder.event_mine_item_bottom_divder.getLayoutParams();
			if (card_vertical_space > 0){
				event_mine_item_bottom_divder_lp.height = Util.parseSize320(card_vertical_space);
				holder.event_mine_main_content_layout.setLayoutParams(lp_parent);
			}

			// The first row gets a top margin of 0, so no gap appears above the list even when
			// vertical spacing is configured.
			if (position == 0 && card_vertical_space > 0) {
				lp_parent.setMargins(card_horizontal_space,0, card_horizontal_space, 0);
				holder.event_mine_main_content_layout.setLayoutParams(lp_parent);
			}

			// Visibility is set in both branches because a recycled row may have been the last row
			// before, or may not have been.
			if(position==getCount()-1){
				holder.event_mine_item_bottom_divder.setVisibility(View.GONE);
			}else {
				holder.event_mine_item_bottom_divder.setVisibility(View.VISIBLE);
			}

			//头布局设置
			RelativeLayout.LayoutParams event_mine_item_head_img_lp=(RelativeLayout.LayoutParams)holder.event_mine_item_head_img.getLayoutParams();
			// The avatar view is resized on every bind so that recycled rows match the precomputed
			// user_photo_size.
			event_mine_item_head_img_lp.width=user_photo_size;
			event_mine_item_head_img_lp.height=user_photo_size;
			holder.event_mine_item_head_img.setLayoutParams(event_mine_item_head_img_lp);
			
			EventCommonUtil.loadImage(mContext, bean.getAvatar(), holder.event_mine_item_head_img, user_photo_size, user_photo_size, R.drawable.event_default_user_2x);
			holder.event_mine_item_name_tv.setText(""+bean.getUsername());
			if(!TextUtils.isEmpty(bean.getCreate_time())) {
				try {
					// Create_time holds seconds, and appending "000" turns it into milliseconds:
					// "12" becomes 12000. A non-numeric value is caught, and the previous text of
					// a recycled row stays in place.
					holder.event_mine_item_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()+"000"), "yyyy-MM-dd"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// By default the date pattern and the time pattern are joined with no space. Only when
			// end_time is empty is the text rebuilt with a space between the date and the time.
			if(!TextUtils.isEmpty(bean.getStart_time())) {
				String start_end_time = "";
				try {
					start_end_time+=DataConvertUtil.timestampToString( Long.parseLong(bean.getStart_time()+"000"), "MM月dd日");
					start_end_time+=DataConvertUtil.timestampToString( Long.parseLong(bean.getStart_time()+"000"), "HH:mm");
					if(TextUtils.isEmpty(bean.getEnd_time())) {
						start_end_time=DataConvertUtil.timestampToString( Long.parseLong(bean.getStart_time()+"000"), "MM月dd日")
								+" "+ DataConvertUtil.timestampToString( Long.parseLong(bean.getStart_time()+"000"), "HH:mm");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				holder.event_mine_item_signup_time_tv.setText(start_end_time);
			}
			holder.event_mine_item_signup_location_tv.setText(bean.getAct_address());

			// An empty enroll count shows as "0人已报名", not a blank.
			holder.event_mine_item_signup_people_tv.setText(TextUtils.isEmpty(bean.getEnroll_num())?"0人已报名":bean.getEnroll_num()+"人已报名");
			if(!TextUtils.isEmpty(bean.getEnroll_not_audit_num())) {
				String str1 =  bean.getEnroll_not_audit_num()+"人待审核";
				// Only the leading digits are colored. For "3人待审核" the span covers index 0 up to
				// the count's length, which is 1. When the count is empty the text is not reset,
				// so a recycled row keeps its earlier value.
				holder.event_mine_item_shenhe_people_tv.setText(SpannableStringUtil.addColor(mContext, str1,0, bean.getEnroll_not_audit_num().length(),Color.parseColor("#fab482")));
			}


			bean.getPicList();
			RelativeLayout.LayoutParams event_mine_item_content_iv_lp=(RelativeLayout.LayoutParams)holder.event_mine_item_content_iv.getLayoutParams();
			event_mine_item_content_iv_lp.width=index_pic_size;
			event_mine_item_content_iv_lp.height=index_pic_size;
			holder.event_mine_item_content_rl.getLayoutParams().height=index_pic_size;
			// The cover is loaded only when the bean has an index picture. Otherwise a recycled
			// row keeps whatever image it showed before.
			if (bean.getIndexpic() != null) {
				ImageLoaderUtil.loadingImg(mContext,bean.getIndexpic().getUrl(),holder.event_mine_item_content_iv);
			}
			// A non-empty act_title is used as the prefix in front of the title. Otherwise the
			// fixed "【活动】" tag is used.
			if(!TextUtils.isEmpty(bean.getAct_title())){
				holder.event_mine_item_title_tv.setText(bean.getAct_title()+bean.getTitle());
			}else{
				holder.event_mine_item_title_tv.setText("【活动】"+bean.getTitle());
			}
			holder.event_mine_item_status_tv.setTextColor(bntColor);


			// All three action buttons get the same light gray background with a corner radius of
			// 5.
			holder.event_mine_item_edit_tv.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(Color.parseColor("#f0f0f0"), Color.parseColor("#f0f0f0"),5,5,5,5));
			holder.event_mine_item_lookreason_tv.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(Color.parseColor("#f0f0f0"), Color.parseColor("#f0f0f0"),5,5,5,5));
			holder.event_mine_item_signup_looknamelist_tv.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(Color.parseColor("#f0f0f0"), Color.parseColor("#f0f0f0"),5,5,5,5));
			String status=bean.getStatus();
			//已发布的活动和 已报名的活动 区分
			if (is_create_activity){
				// Published-event mode: the first operation bar is shown and the second hidden.
				// Both are set explicitly because recycled rows may have been bound in the other
				// mode.
				holder.event_mine_item_opre_layout1.setVisibility(View.VISIBLE);
				holder.event_mine_item_opre_layout2.setVisibility(View.GONE);
				if(!Util.isEmpty(bean.getAct_status_text())) {
					holder.event_mine_item_status_tv.setText(bean.getAct_status_text());
				}
				//已发布活动
				if (TextUtils.equals("1",bean.getStatus())){
					// Status "1" marks an approved event. Its button opens the sign-up name list
					// with the event id passed as post_id. Every other status gets an edit button
					// instead, which passes the same id as edit_id.
					holder.event_mine_item_edit_tv.setText("查看报名");
					holder.event_mine_item_edit_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//查看报名
							Bundle bundle = new Bundle();
							bundle.putString("post_id", bean.getId());
							Go2Util.goTo(mContext, Go2Util.join(sign, "EventSignUpNameList", null), "", "", bundle);
						}
					});
				}else{
					holder.event_mine_item_edit_tv.setText("编辑");
					holder.event_mine_item_edit_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("edit_id", bean.getId());
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventStyle1Edit", null), "", "", bundle);
						}
					});
				}
				// The whole-row click is rebound on each bind. Status "1" opens the detail screen,
				// "2" shows a rejection toast, and any other value, empty included, shows the
				// under-review toast.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(TextUtils.equals("1",bean.getStatus())) {
							//活动成功
							Bundle bundle = new Bundle();
							bundle.putString("id", bean.getId());
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventStyle1Detail1", null), "", "", bundle);
						}else if (TextUtils.equals("2",bean.getStatus())){
							//活动失败
							((BaseSimpleActivity)mActivity).showToast("抱歉，活动审核未通过，您可以选择其他活动参与报名",0);
						}else{
							//活动审核中
							((BaseSimpleActivity)mActivity).showToast("该活动正在审核中，请耐心等候",0);
						}
					}
				});
			}else {
				// Joined-event mode uses the second operation bar. Here the bean's own id is not
				// used; post_id identifies the event.
				holder.event_mine_item_opre_layout1.setVisibility(View.GONE);
				holder.event_mine_item_opre_layout2.setVisibility(View.VISIBLE);

				if(!Util.isEmpty(bean.getEnroll_status_text())) {
					holder.event_mine_item_status_tv.setText(bean.getEnroll_status_text());
				}
				// In this mode status describes the user's enrollment. "1" (signed up) and "0"
				// (under review) both offer cancellation. "2" (rejected) offers the reason and a
				// re-sign-up. An empty or other value leaves the buttons as the recycled row had
				// them.
				if (!TextUtils.isEmpty(status)) {
					if (TextUtils.equals("1", status)) {//已报名
						holder.event_mine_item_lookreason_tv.setVisibility(View.GONE);
						holder.event_mine_item_signup_looknamelist_tv.setText("取消报名");
						holder.event_mine_item_signup_looknamelist_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancellation only happens after the user confirms in the alert.
								// Only the OK callback acts; the cancel and pre-click callbacks do
								// nothing.
								MMAlert.showAlert(mContext, null, "确认取消吗?", "提示", "确定", "取消", new MMAlert.OnDialogClick() {
									@Override
									public void onOkListener(String code) {
										cancelSignUp(bean.getPost_id());
									}

									@Override
									public void onCancelListener(EditText es) {

									}

									@Override
									public void onClickPreListener(EditText es) {

									}
								}, true);
							}
						});

					} else if (TextUtils.equals("2", status)) {//被拒绝

						// The reason button is made visible only for rejected enrollments. The
						// other branches hide it, so a recycled row does not keep a stale reason
						// button.
						holder.event_mine_item_lookreason_tv.setText("查看理由");
						holder.event_mine_item_lookreason_tv.setVisibility(View.VISIBLE);
						holder.event_mine_item_lookreason_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showDialog(bean);
							}
						});

						holder.event_mine_item_signup_looknamelist_tv.setText("重新报名");
						holder.event_mine_item_signup_looknamelist_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("id", bean.getPost_id());
								// Re-sign-up opens the EventSignUp screen with the event's post_id
								// under the key "id".
								Go2Util.goTo(mContext, Go2Util.join(sign, "EventSignUp", null), "", "", bundle);
							}
						});

					} else if (TextUtils.equals("0", status)) {//审核中状态
						holder.event_mine_item_lookreason_tv.setVisibility(View.GONE);
						holder.event_mine_item_signup_looknamelist_tv.setText("取消报名");
						holder.event_mine_item_signup_looknamelist_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MMAlert.showAlert(mContext, null, "确认取消吗?", "提示", "确定", "取消", new MMAlert.OnDialogClick() {
									@Override
									public void onOkListener(String code) {
										cancelSignUp(bean.getPost_id());
									}

									@Override
									public void onCancelListener(EditText es) {

									}

									@Override
									public void onClickPreListener(EditText es) {

									}
								}, true);
							}
						});
					}
				}
				// The row click here checks post_status, the event's own review state, not the
				// enrollment status that drives the buttons.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(TextUtils.equals("1",bean.getPost_status())) {
							//活动成功
							Bundle bundle = new Bundle();
							bundle.putString("id", bean.getPost_id());
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventStyle1Detail1", null), "", "", bundle);
						}else if (TextUtils.equals("2",bean.getPost_status())){
							//活动失败
							((BaseSimpleActivity)mActivity).showToast("抱歉，活动审核未通过，您可以选择其他活动参与报名",0);
						}else{
							//活动审核中
							((BaseSimpleActivity)mActivity).showToast("该活动正在审核中，请耐心等候",0);
						}
					}
				});
			}
			return convertView;
		}
			
		/**
		 * Holds the view references found once per inflated row, so rebinding a recycled row skips
		 * the findViewById calls.
		 */
		public class RecordHolder{

				private LinearLayout event_mine_main_content_layout,event_mine_item_content_layout;
				private RelativeLayout event_mine_item_head_content_layout;
				private CircleImageView event_mine_item_head_img;
				private TextView event_mine_item_name_tv,event_mine_item_time_tv,event_mine_item_status_tv;
				private TextView event_mine_item_title_tv;
				private RelativeLayout event_mine_item_content_rl,event_mine_item_signup_content_rl;
				private ImageView event_mine_item_content_iv,event_mine_item_content_play_iv;
				private TextView event_mine_item_signup_time_tv,event_mine_item_signup_location_tv,event_mine_item_signup_people_tv,event_mine_item_shenhe_people_tv;
				private RelativeLayout event_mine_item_opre_layout1,event_mine_item_opre_layout2;
				private TextView event_mine_item_edit_tv,event_mine_item_signup_looknamelist_tv,event_mine_item_lookreason_tv;
				private View	event_mine_item_bottom_divder;
		}


	/**
	 * Single dialog shared by every row. It is built on the first showDialog call and reused after
	 * that.
	 */
	private  Dialog dlg;
	/**
	 * Content view of dlg, kept so later calls can reach the message TextView without inflating
	 * again.
	 */
	private  View view ;
	/**
	 * The first call inflates the layout, sets the title, message and OK color, and creates the
	 * dialog through MMAlert, 65% of the screen width wide. Later calls only replace the message
	 * with the new bean's rejection reason and call show again.
	 */
	private void showDialog( EventMainBean bean) {
		if (dlg == null) {
			int width = (int) (Variable.WIDTH*0.65);
			view = inflate.inflate(R.layout.event_myevent_repulse_dialog, null);
			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			TextView dialog_msg = (TextView) view.findViewById(R.id.dialog_msg);
			TextView dialog_ok_btn=(TextView)view.findViewById(R.id.dialog_ok_btn);

			// The message view is disabled, so the reason is display-only.
			dialog_msg.setEnabled(false);
			dialog_msg.setText(bean.getRepluse_reason());
			dialog_title.setText("被拒原因");
			dialog_ok_btn.setTextColor(bntColor);
			dlg=MMAlert.showAlert(mContext, view,false,width, 0);
			// The OK listener dismisses the shared dlg rather than destroying it, which is what
			// lets the else branch show it again.
			dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		} else {
			TextView dialog_msg = (TextView) view.findViewById(R.id.dialog_msg);
			dialog_msg.setText(bean.getRepluse_reason());
			dlg.show();
		}
	}

	/**
	 * Sends a delete request for the user's enrollment in the given event. Other screens learn of
	 * the outcome through a broadcast, not through a direct list update.
	 */
	private void cancelSignUp(String post_id) {
		// The URL is the configured bbs_enroll_create endpoint with post_id and op=del appended as
		// query parameters. The base URL is assumed to already hold a query string, since the
		// suffix starts with '&'.
		String url = ConfigureUtils.getUrl(api_data, "bbs_enroll_create") + "&post_id="+post_id+"&op=del";
		DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						// The broadcast goes out only when ValidateHelper accepts the response. A
						// response it rejects produces no broadcast and no toast here.
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							try {
								// The "Event_Updata" action carries the raw response under
								// "result", so receivers can refresh their lists.
								Intent intent=new Intent();
								intent.setAction("Event_Updata");
								intent.putExtra("result",response);
								mContext.sendBroadcast(intent);
							} catch (Exception e) {
								e.printStackTrace();
								CustomToast.showToast(mContext, "取消报名失败" , 101);
							}
						}
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String messsage) {
						// A network or request failure shows the same failure toast as an
						// exception thrown while broadcasting.
						CustomToast.showToast(mContext, "取消报名失败", 101);
					}
				});
	}


	}
