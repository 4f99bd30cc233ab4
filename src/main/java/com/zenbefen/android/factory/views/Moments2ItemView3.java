/*
 * Renders a list item for a vote post: it inflates moments2_view_item_3 and shows a status badge,
 * a summary line and at most the first three vote options, each with an optional image, vote
 * count, percentage and horizontal bar. setModuleData reads a configuration flag, setImageSize
 * computes the bar track width ll_w, and initView binds the holder's views and paints fixed
 * backgrounds. setData then fills them for each bean, and setListener wires taps to a vote detail
 * screen. Because initView and setData read ll_w and the colors from instance fields, setImageSize
 * and initView have to run before setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoBean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoOptionsBean;
import com.zenbefen.android.factory.constant.Moments2Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class Moments2ItemView3 extends Moments2BaseItemView{
	/**
	 * Fill color of every bar and the text color of every percentage label; set from
	 * Variable.MAIN_COLOR in initView.
	 */
	private int selected_color;//进度条渐变色--起始
	private int btColor;
	/**
	 * Stays 0 until setImageSize runs, so bars laid out before that get zero width.
	 */
	private int ll_w; // 进度条总长度
	/**
	 * Background of the whole vote block, fixed to #F8F8F8 in initView.
	 */
	private int voteColor;
	/**
	 * Corner radius shared by the white bar tracks and the colored fills, so a fill lines up with
	 * the rounded ends of its track.
	 */
	private int radius = 25; //进度条圆角程度;
	/**
	 * Selects which detail module every tap opens: true opens ModEventVotingStyle1Detail2 and
	 * false opens ModEventVotingStyle1Detail1.
	 */
	private boolean goNewEventVotingDetail;
	public Moments2ItemView3(Context context) {
		super(context);
		init();
	}


	private void init(){
		// The layout is inflated without a parent and then attached with addView, so its root
		// layout params come from this view rather than from the XML parent.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.moments2_view_item_3, null);
		addView(rootView);
	}

	@Override
	public void setModuleData(Map<String, String> map) {
		super.setModuleData(map);
		// When the key is absent, the default "0" is passed to ConvertUtils.toBoolean.
		String value = ConfigureUtils.getMultiValue(map,"attrs/goNewEventVotingDetail", "0");
		goNewEventVotingDetail = ConvertUtils.toBoolean(value);
	}
	@Override
	public void setImageSize(){
		// Reserves 81 dp of horizontal space, converted to pixels.
		int right_w = Util.dip2px(69 + 12); //除了评论内容左右边距的总宽度
		// Takes 58% of the remaining width: for example, if WIDTH is 1080 and 81 dp is 243 px,
		// then (1080 - 243) * 0.58 = 485.46, which truncates to 485 px.
		ll_w = (int) ((Variable.WIDTH - right_w) * 0.58f); // 留出margin
	}

	@Override
	public void initView(Moments2ItemViewHolder holder, View convertView) {
		super.initView(holder, convertView);
		// Read from module_data, so setModuleData must already have filled it.
		btColor = Moments2Constants.getMainColor(module_data);
		selected_color = Variable.MAIN_COLOR;
		voteColor = ColorUtil.getColor("#F8F8F8");

		holder.view_item_3_state = convertView.findViewById(R.id.view_item_3_state);
		holder.view_item_3_bottom_lefttv = convertView.findViewById(R.id.view_item_3_bottom_lefttv);

		holder.view_item_3_content_ll = convertView.findViewById(R.id.view_item_3_content_ll);//全部内容父布局
		holder.view_item_3_rl1 = convertView.findViewById(R.id.view_item_3_rl1);
		holder.view_item_3_rl2 = convertView.findViewById(R.id.view_item_3_rl2);
		holder.view_item_3_rl3 = convertView.findViewById(R.id.view_item_3_rl3);
		holder.view_item_3_title1 = convertView.findViewById(R.id.view_item_3_title1);
		holder.view_item_3_title2 = convertView.findViewById(R.id.view_item_3_title2);
		holder.view_item_3_title3 = convertView.findViewById(R.id.view_item_3_title3);

		holder.view_item_3_ll1 = convertView.findViewById(R.id.view_item_3_ll1);
		holder.view_item_3_ll2 = convertView.findViewById(R.id.view_item_3_ll2);
		holder.view_item_3_ll3 = convertView.findViewById(R.id.view_item_3_ll3);
		holder.view_item_3_ll1_tv = convertView.findViewById(R.id.view_item_3_ll1_tv);
		holder.view_item_3_ll2_tv = convertView.findViewById(R.id.view_item_3_ll2_tv);
		holder.view_item_3_ll3_tv = convertView.findViewById(R.id.view_item_3_ll3_tv);
		holder.view_item_3_percent_tv1 = convertView.findViewById(R.id.view_item_3_percent_tv1);
		holder.view_item_3_percent_tv2 = convertView.findViewById(R.id.view_item_3_percent_tv2);
		holder.view_item_3_percent_tv3 = convertView.findViewById(R.id.view_item_3_percent_tv3);
		holder.view_item_3_total_tv1 = convertView.findViewById(R.id.view_item_3_total_tv1);
		holder.view_item_3_total_tv2 = convertView.findViewById(R.id.view_item_3_total_tv2);
		holder.view_item_3_total_tv3 = convertView.findViewById(R.id.view_item_3_total_tv3);
		holder.view_item_3_rl1_line = convertView.findViewById(R.id.view_item_3_rl1_line);
		holder.view_item_3_rl2_line = convertView.findViewById(R.id.view_item_3_rl2_line);
		holder.view_item_3_rl3_line = convertView.findViewById(R.id.view_item_3_rl3_line);
		holder.more_opotions_tv = convertView.findViewById(R.id.more_opotions_tv);
		holder.view_item_3_bottom_rl1 = convertView.findViewById(R.id.view_item_3_bottom_rl1);
		holder.view_item_3_bottom_rl2 = convertView.findViewById(R.id.view_item_3_bottom_rl2);
		holder.view_item_3_bottom_rl3 = convertView.findViewById(R.id.view_item_3_bottom_rl3);
		holder.view_item_3_left_iv1 = convertView.findViewById(R.id.view_item_3_left_iv1);
		holder.view_item_3_left_iv2 = convertView.findViewById(R.id.view_item_3_left_iv2);
		holder.view_item_3_left_iv3 = convertView.findViewById(R.id.view_item_3_left_iv3);

		// The vote block gets a 10-radius rounded background with a fill and stroke of the same
		// color, so no visible border appears.
		holder.view_item_3_content_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(10,voteColor, 0, voteColor));
		// Each track gets the full ll_w. setData later sizes the inner _tv fill as a fraction of
		// the same ll_w.
		holder.view_item_3_ll1.getLayoutParams().width = ll_w;
		holder.view_item_3_ll2.getLayoutParams().width = ll_w;
		holder.view_item_3_ll3.getLayoutParams().width = ll_w;
		holder.view_item_3_ll1.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius,Color.WHITE, 0, Color.WHITE));
		holder.view_item_3_ll2.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius,Color.WHITE, 0, Color.WHITE));
		holder.view_item_3_ll3.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius,Color.WHITE, 0, Color.WHITE));
		holder.view_item_3_percent_tv1.setTextColor(selected_color);
		holder.view_item_3_percent_tv2.setTextColor(selected_color);
		holder.view_item_3_percent_tv3.setTextColor(selected_color);
	}

	@Override
	public void setData(Moments2ItemViewHolder holder, Moments2Bean bean) {
		super.setData(holder, bean);
		// May be null. Every use below is guarded by a null check or by the check on getVote_info.
		Moments2VoteInfoBean voteInfoBean = bean.getVote_info();
		String time_status = bean.getTime_status();
		String is_show_percent = "0";
		String is_show_pic = "0";
		//type 1:文字投票  2:含图投票  3:混合投票
		boolean isTypeOne = voteInfoBean != null && TextUtils.equals(voteInfoBean.getType(), "1");
		// Type "1" (text vote) leaves both flags at "0", so text votes never show bars or option
		// images. Types "2" and "3" turn images on, and use the server's show_progress value for
		// bars.
		if(!isTypeOne && voteInfoBean != null){
			is_show_percent = voteInfoBean.getShow_progress();
			is_show_pic = TextUtils.equals(voteInfoBean.getType(), "2") || TextUtils.equals(voteInfoBean.getType(), "3") ? "1":"0";
		}
		//时间状态显示
		holder.view_item_3_state.setText(TextUtils.isEmpty(bean.getTime_status_text())?"":bean.getTime_status_text());
		// "1" is pending and "2" is in progress. Any other value, including null, falls to the
		// ended color.
		if (TextUtils.equals("1", time_status)) {//待开始
			holder.view_item_3_state.setBackgroundDrawable(
					ViewBackGroundUtil.myCustomShape(roundRadius,status1_bg_color, 0, status1_bg_color));
		} else if (TextUtils.equals("2", time_status)) {//进行中
			holder.view_item_3_state.setBackgroundDrawable(
					ViewBackGroundUtil.myCustomShape(roundRadius,status2_bg_color, 0, status2_bg_color));
		} else {//结束
			holder.view_item_3_state.setBackgroundDrawable(
					ViewBackGroundUtil.myCustomShape(roundRadius,status3_bg_color, 0, status3_bg_color));
		}

		// When vote info exists, the fill color is already set, the flags above are set, and
		// voteInfoBean is the same object.
		if(bean.getVote_info() != null) {//有投票信息
			boolean isShowPercent = TextUtils.equals("1", is_show_percent);
			ArrayList<Moments2VoteInfoOptionsBean> options = voteInfoBean.getOptions();
			if (options != null && options.size() > 0) {
				Moments2VoteInfoOptionsBean option1 = options.get(0);
				// An unparsable or missing total counts as 0.
				int total_num = ConvertUtils.toInt(voteInfoBean.getTotal_num(), 0);
				// An empty option count is shown as "0" in the summary text.
				String options_number =TextUtils.isEmpty(voteInfoBean.getOption_num())? "0": voteInfoBean.getOption_num();
				// Every option row, divider and image is first reset to its default visibility.
				// The holder's views can still carry the state of an earlier bean, and the blocks
				// below only switch on what this bean needs.
				Util.setVisibility(holder.view_item_3_content_ll, View.VISIBLE);
				Util.setVisibility(holder.view_item_3_rl1, View.VISIBLE);//第一个选项(必存在)
				Util.setVisibility(holder.view_item_3_rl1_line, View.GONE);//第一个选项线(第一个选项后才显示)
				Util.setVisibility(holder.view_item_3_rl2, View.GONE);//第二个选项
				Util.setVisibility(holder.view_item_3_rl2_line, View.GONE);
				Util.setVisibility(holder.view_item_3_rl3, View.GONE);//第三个选项
				Util.setVisibility(holder.view_item_3_left_iv1, View.GONE);//0:不含图片显示  1:显示图片
				Util.setVisibility(holder.view_item_3_left_iv2, View.GONE);
				Util.setVisibility(holder.view_item_3_left_iv3, View.GONE);
				Util.setVisibility(holder.view_item_3_rl3_line, View.GONE);
				// Only the exact value "0" hides the image, so a null is_show_pic would show it.
				if (is_show_pic != null && is_show_pic.equals("0")){//非图片投票
					Util.setVisibility(holder.view_item_3_left_iv1, View.GONE);
				}else{
					Util.setVisibility(holder.view_item_3_left_iv1, View.VISIBLE);
				}

				holder.view_item_3_title1.setText("1. " + option1.getTitle());
				// A pending vote shows only the option count, and hides the first bar and image
				// even when images are enabled.
				if (TextUtils.equals("1", time_status)) {//待开始
					holder.view_item_3_bottom_lefttv.setText("共有" + options_number + "个投票选项");
					Util.setVisibility(holder.view_item_3_bottom_rl1, View.GONE);
					Util.setVisibility(holder.view_item_3_left_iv1, View.GONE);
				} else {//进行中--结束
					int voter_num = ConvertUtils.toInt(voteInfoBean.getVoter_num(), 0);
					// With no participants, the summary leaves out the participant clause.
					if (voter_num == 0){
						holder.view_item_3_bottom_lefttv.setText("共有" + options_number + "个投票选项");
					}else{
						holder.view_item_3_bottom_lefttv.setText("共有" + options_number + "个投票选项（已有" + voter_num + "人参与）");
					}
					if (isShowPercent) {//不隐藏投票百分比
						//计算显示宽度
						int total_num1 = ConvertUtils.toInt(option1.getNum(), 0);
						// The fill width is this option's share of total_num times ll_w: for
						// example, 50 of 200 votes gives 0.25, and with ll_w = 485 the fill is 121
						// px.
						float width_rate1 = total_num1 / (total_num * 1.0f);
						holder.view_item_3_total_tv1.setText(total_num1 + "票");
						// The percentage text comes from the server's vote_rate rather than from
						// width_rate1, so the label and the bar width can differ.
						holder.view_item_3_percent_tv1.setText(TextUtils.isEmpty(option1.getVote_rate())? "0%": option1.getVote_rate());
						holder.view_item_3_ll1_tv.getLayoutParams().width = (int) (width_rate1 * ll_w);
						holder.view_item_3_ll1_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));
						Util.setVisibility(holder.view_item_3_bottom_rl1, View.VISIBLE);
					}else{
						Util.setVisibility(holder.view_item_3_bottom_rl1, View.GONE);
					}
				}

				//第二个选项
				if (options.size() > 1) {
					// A second option also shows the divider under the first row.
					Moments2VoteInfoOptionsBean option2 = options.get(1);
					Util.setVisibility(holder.view_item_3_rl2, View.VISIBLE);
					Util.setVisibility(holder.view_item_3_rl1_line, View.VISIBLE);
					if (is_show_pic != null && is_show_pic.equals("0")){//非图片投票
						Util.setVisibility(holder.view_item_3_left_iv2, View.GONE);
					}else{
						Util.setVisibility(holder.view_item_3_left_iv2, View.VISIBLE);
					}
					holder.view_item_3_title2.setText("2. " + option2.getTitle());

					// Unlike the first option, this bar is gated on both conditions at once. A
					// pending vote therefore only hides the bar, and the summary text set for
					// option one stays.
					if (!TextUtils.equals("1", time_status) && isShowPercent) {//不为待开始，且is_show_percent=1不隐藏投票百分比
						Util.setVisibility(holder.view_item_3_rl2, View.VISIBLE);
						Util.setVisibility(holder.view_item_3_rl1_line, View.VISIBLE);
						int total_num1 = ConvertUtils.toInt(option2.getNum(), 0);
						float width_rate2 = total_num1 / (total_num * 1.0f);
						holder.view_item_3_total_tv2.setText(total_num1 + "票");
						holder.view_item_3_percent_tv2.setText(TextUtils.isEmpty(option2.getVote_rate()) ? "0%": option2.getVote_rate());
						holder.view_item_3_ll2_tv.getLayoutParams().width = (int) (width_rate2 * ll_w);
						holder.view_item_3_ll2_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));
						Util.setVisibility(holder.view_item_3_bottom_rl2, View.VISIBLE);
					}else{
						Util.setVisibility(holder.view_item_3_bottom_rl2, View.GONE);
					}
				}

				//第三个选项显示逻辑
				if (options.size() > 2) {
					// A third option shows the divider under the second row. The "more options"
					// label and the last divider appear only when there are more than three
					// options, since rows stop at three.
					Moments2VoteInfoOptionsBean option3 = options.get(2);
					Util.setVisibility(holder.view_item_3_rl3, View.VISIBLE);
					Util.setVisibility(holder.view_item_3_rl2_line, View.VISIBLE);
					Util.setVisibility(holder.more_opotions_tv, (options.size() > 3) ? View.VISIBLE : View.GONE);
					Util.setVisibility(holder.view_item_3_rl3_line, (options.size() > 3) ? View.VISIBLE : View.GONE);
					if (is_show_pic != null && is_show_pic.equals("0")){//非图片投票
						Util.setVisibility(holder.view_item_3_left_iv3, View.GONE);
					}else{
						Util.setVisibility(holder.view_item_3_left_iv3, View.VISIBLE);
					}
					holder.view_item_3_title3.setText("3. " + option3.getTitle());
					if (!TextUtils.equals("1", time_status) && isShowPercent) {//不为待开始，且不隐藏投票百分比
						int total_num1 = ConvertUtils.toInt(option3.getNum(), 0);
						float width_rate3 = total_num1 / (total_num * 1.0f);
						holder.view_item_3_total_tv3.setText(total_num1 + "票");
						holder.view_item_3_percent_tv3.setText(!TextUtils.isEmpty(option3.getVote_rate()) ? option3.getVote_rate(): "0%");
						holder.view_item_3_ll3_tv.getLayoutParams().width = (int) (width_rate3 * ll_w);
						holder.view_item_3_ll3_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));
						Util.setVisibility(holder.view_item_3_bottom_rl3, View.VISIBLE);
					}else{
						Util.setVisibility(holder.view_item_3_bottom_rl3, View.GONE);
					}
				}
			} else {//无选项
				// Clears the summary so a reused holder does not keep the previous bean's text.
				holder.view_item_3_bottom_lefttv.setText("");
				Util.setVisibility(holder.view_item_3_content_ll, View.GONE);
			}
		} else {//无投票信息
			// Same clearing as the no-options branch, for a bean without vote info.
			holder.view_item_3_bottom_lefttv.setText("");
			Util.setVisibility(holder.view_item_3_content_ll, View.GONE);
		}
	}

	@Override
	public void setListener(final Moments2ItemViewHolder holder, final Moments2Bean bean, final int position, final boolean isReport) {
		super.setListener(holder, bean, position, isReport);
		// Listeners are set again on every call, so each click handler captures the bean currently
		// bound to the holder.
		if (holder.view_item_3_content_ll != null){
			holder.view_item_3_content_ll.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					// The detail screen receives only the post id, under the key "id".
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					String module = goNewEventVotingDetail?"ModEventVotingStyle1Detail2":"ModEventVotingStyle1Detail1";
					// The target joins voteModuleSign with the module chosen by
					// goNewEventVotingDetail.
					Go2Util.goTo(mContext, Go2Util.join(voteModuleSign, module,null), "","" , bundle);
				}
			});
		}
		// Tapping the post text opens the same vote detail as tapping the vote block.
		if (holder.content != null){
			holder.content.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					String module = goNewEventVotingDetail?"ModEventVotingStyle1Detail2":"ModEventVotingStyle1Detail1";
					Go2Util.goTo(mContext, Go2Util.join(voteModuleSign, module,null), "","" , bundle);
				}
			});
		}
		// The "more options" label opens the same vote detail screen as the other two targets.
		holder.more_opotions_tv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("id", bean.getId());
				String module = goNewEventVotingDetail?"ModEventVotingStyle1Detail2":"ModEventVotingStyle1Detail1";
				Go2Util.goTo(mContext, Go2Util.join(voteModuleSign, module,null), "","" , bundle);
			}
		});
	}

}
