/*
 * List adapter for the replies under a voting post, filling fields inherited from
 * ModEventVotingNoteDetailBaseAdapter for the context, module sign, database and data list. The
 * constructor reads the module configuration for the sign. getView fills each row's avatar, user
 * name, time and body text from a ModEventVotingCommentBean. Both click handlers go through
 * LoginUtil.goLoginGo2. The report link sends the comment's forum, title and id. A tap on the row
 * opens a reply to that comment under the post id given to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModEventVotingCommentBean;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModEventVotingImgUtil;
import com.zenbefen.android.factory.util.ModEventVotingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

@SuppressLint({"ShowToast","InflateParams"})
public class ModEventVotingNoteDetail2Adapter extends ModEventVotingNoteDetailBaseAdapter{
	private String postId;
	
	// Sets the inherited fields directly; sign selects both the module configuration and the sign
	// passed to LoginUtil.goLoginGo2 by the click handlers.
	public ModEventVotingNoteDetail2Adapter(Context mContext,String sign,FinalDb fdb,Handler record_handler,String postId) {
		super();
		this.mContext = mContext;
		this.sign = sign;
		mInflater = LayoutInflater.from(mContext);
		// Module data is looked up by sign; without it the api map is set to null rather than left
		// as it was.
		module_data = ConfigureUtils.getModuleData(sign);
		communitySign = ModEventVotingUtil.getCommunitySign(module_data);
		if (module_data != null) {
			api_data = ConfigureUtils.toMap(module_data.get("api"));
		} else {
			api_data = null;
		}

		this.fdb = fdb;
		this.record_handler = record_handler;
		this.postId = postId;
	}
	
	@SuppressLint("UseSparseArrays") 
    public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
			    // Views are inflated once per recycled row and their lookups kept in the tag, so
			    // later calls only rebind.
			    if (convertView == null) {
			     holder = new ViewHolder();  
			           convertView = mInflater.inflate( R.layout.voting_detail_item2, null);
			           holder.detail_head_img = (CircleImageView) convertView .findViewById(R.id.detail_head_img);//头像 
			           holder.detail_tv_report = (TextView) convertView.findViewById(R.id.detail_tv_report); //举报
			           
			           holder.detail_tv_username = (TextView) convertView .findViewById(R.id.detail_tv_username);//用户名称
			           holder.detail_tv_time = (TextView) convertView.findViewById(R.id.detail_tv_time);//发帖时间
			           holder.detail_tv_main = (TextView) convertView .findViewById(R.id.detail_tv_main);//正文
			           
			           holder.post_content_liearlayout=(LinearLayout)convertView.findViewById(R.id.post_content_liearlayout);//图片显示
			           
			           
			           convertView.setTag(holder);
			     }else{ 
			         holder = (ViewHolder)convertView.getTag();//拿出Item中的缓存UI对象
			     }
			    
				final ModEventVotingCommentBean bean = list.get(position);
				
				// The avatar loads as a square 10% of the screen width, e.g. 108 px on a 1080 px
				// screen, with the default user image as placeholder.
				ModEventVotingImgUtil
				.loadImage(mContext, bean.getAvatar(), holder.detail_head_img,(int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1), R.drawable.voting_default_user_2x);
				
				//设置用户名称
				
				String username = bean.getUsername();
				holder.detail_tv_username.setText(username);
				// create_time is read as whole seconds and multiplied by 1000 for milliseconds,
				// e.g. 60 becomes 60000, so when present it must be a decimal number.
				if (!TextUtils.isEmpty(bean.getCreate_time())) {
					//设置发帖时间 
					holder.detail_tv_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000L, "yyyy-MM-dd"));
				}
				// Visibility is set in both branches, so a recycled row hides an old body when the
				// new comment has none.
				if (!TextUtils.isEmpty(bean.getContent())) {
					 Util.setVisibility(holder.detail_tv_main, View.VISIBLE);
					//设置正文
					holder.detail_tv_main.setText(bean.getContent());
				}else {
					Util.setVisibility(holder.detail_tv_main, View.GONE);
				}
				
				//点击举报
				holder.detail_tv_report.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			
						// Listeners are replaced on every bind and capture this position's bean,
						// so a recycled row reports and replies to the comment it now shows.
						Bundle bundle = new Bundle();
						bundle.putString("forum", bean.getForum_title());
						bundle.putString("content", bean.getTitle());
						bundle.putString("id", bean.getId());
						
						LoginUtil.goLoginGo2(mContext, sign, "CommunitySubmitReport", bundle);
					}
				});
				
				//回复帖子界面
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The reply carries the post id from the constructor plus this comment's
						// id and user name, with sendReply set to true.
						Bundle bundle = new Bundle();
						bundle.putString("post_id", postId);
						bundle.putString("reply_id", bean.getId());
						bundle.putString("username", bean.getUsername());
						bundle.putBoolean("sendReply", true);
						LoginUtil.goLoginGo2(mContext, sign, "ModEventVotingReply", bundle);
					}
				});
			   
				return convertView;
	}

	public class ViewHolder {  
			    CircleImageView detail_head_img;
			    TextView detail_tv_username;//用户名称
			    TextView detail_tv_time;//发帖时间
			    TextView detail_tv_main;//正文
			    TextView detail_tv_report;//举报
			    LinearLayout post_content_liearlayout;//图片显示
	 } 
}
