/*
 * Holds public references to the views of one feed item, so each view is looked up with
 * findViewById once and reused on later binds. Item views fill the fields in initView and read
 * them in setData and setListener. The fields are grouped by layout: shared user, toolbar and
 * content fields, then the view_item_1_, view_item_2_ and view_item_3_ sets. Moments2ItemView3
 * fills and reads the view_item_3_ set, more_opotions_tv and content.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.widgets.Moments2CommentListView;

/**
 * 与一个Item 对应的数据实体
 * 在这里和当前Item 有关的控件都一一对应
 */
public class Moments2ItemViewHolder {

	public LinearLayout moment_item_base_layout;//这个item基本layout
	public LinearLayout del_main_layout;//删除和修改按钮整体layout
	public LinearLayout report_main_layout;
	//动态的用户方面的item
	public TextView name;//用户名
	public ImageView avatar; //用户头像
	/**
	 * Moments2ItemView3 shows this only when a vote has more than three options, and a tap on it
	 * opens the vote detail.
	 */
	public TextView more_opotions_tv; //更多选项
	public ImageView moment2_essence_post, moment2_hot_post, momment_top_post;
	public ImageView momment_certification_icon;//认证图标
	public ImageView momment_all_staue;//是否是第一
	public TextView moment_reply_opr_tv;//回复，点评，复制
	public TextView time;//时间
	public TextView moments_oper_tv;//修改，删除
	public TextView momment_item_forum_name;

	//工具栏icon
	public LinearLayout momment_item_like_layout;//点赞布局
	public ImageView momment_item_favor_icon;//点赞icon
	public LinearLayout momment_item_comment_layout;//评论布局

	public LinearLayout momment_item_share_layout;//分享布局
	public LinearLayout momment_item_report_layout;//举报布局
	//动态数据展示方面的item
	public TextView content;//文字内容
	public ImageView moment_item_pic_one;//图片内容 普通类
	public NoScrollGridView noScrollgridview;
	public AutoNextLineLinearlayout moment_item_praise_layout1;//点赞圖像列表
	public Moments2CommentListView moment_item_reply_layout;//評論列表
	public RelativeLayout momment_item_video_layout;
	public ImageView momment_item_video_pic;


	public TextView view_item_1_price;//价格
	public TextView view_item_1_members;//报名人数
	public TextView view_item_1_state;//投票进行状态（ 1-未开始  2-进行中  3-已结束 ）
	public ImageView view_item_1_iv;//左侧图片
	public TextView view_item_1_tv1;
	public TextView view_item_1_tv2;

	//标题
	public TextView view_item_2_state;//状态
	public RelativeLayout view_item_2_rl1;
	public RelativeLayout view_item_2_rl2;
	public RelativeLayout view_item_2_rl3;

	//投票底部(1. xxx)
	public TextView view_item_2_bottom_lefttv;//底部展示左侧文字：共xxx个投票选项
	public ImageView view_item_2_iv1;//第1个选项图片
	public ImageView view_item_2_iv2;//第2个选项图片
	public ImageView view_item_2_iv3;//第3个选项图片
	public TextView view_item_2_option1_lefttv;//第1个选项内容
	public TextView view_item_2_option2_lefttv;//第2个选项内容
	public TextView view_item_2_option3_lefttv;//第3个选项内容
	public TextView view_item_2_option1_righttv;//第1个选项展示类型值
	public TextView view_item_2_option2_righttv;//第2个选项展示类型值
	public TextView view_item_2_option3_righttv;//第3个选项展示类型值
	public RelativeLayout view_item_2_bottom_rl1;//第1个选项整体布局
	public RelativeLayout view_item_2_bottom_rl2;//第2个选项整体布局
	public RelativeLayout view_item_2_bottom_rl3;//第3个选项整体布局
	public TextView view_item_2_option1_progressBar;//第1个选项进度条
	public TextView view_item_2_option2_progressBar;//第2个选项进度条
	public TextView view_item_2_option3_progressBar;//第3个选项进度条
	//图片投票选项图选需隐藏进度条
	public ImageView view_item_2_ranking1;
	public ImageView view_item_2_ranking2;
	public ImageView view_item_2_ranking3;
	public ImageView view_item_2_video_icon1;
	public ImageView view_item_2_video_icon2;
	public ImageView view_item_2_video_icon3;
	public LinearLayout view_item_2_pics_ll;

	//文字投票item
	public TextView view_item_3_state;//状态
	/**
	 * Moments2ItemView3 appends the participant count when it is nonzero, and clears the text when
	 * there are no options.
	 */
	public TextView view_item_3_bottom_lefttv;//底部展示左侧文字：共xxx个投票选项

	/**
	 * Hidden when the bean has no vote info or no options.
	 */
	public LinearLayout view_item_3_content_ll;//全部内容父布局
	/**
	 * Option rows. The first is visible whenever options exist; the second and third appear only
	 * when the list has that many entries.
	 */
	public RelativeLayout view_item_3_rl1;
	public RelativeLayout view_item_3_rl2;
	public RelativeLayout view_item_3_rl3;

	/**
	 * Show the option's vote count followed by "票", parsed with a default of 0.
	 */
	public TextView view_item_3_total_tv1;
	public TextView view_item_3_total_tv2;
	public TextView view_item_3_total_tv3;
	/**
	 * Hold the option titles prefixed with "1. ", "2. " or "3. ".
	 */
	public TextView view_item_3_title1;
	public TextView view_item_3_title2;
	public TextView view_item_3_title3;

	/**
	 * White rounded bar tracks, each given the full width ll_w in initView.
	 */
	public LinearLayout view_item_3_ll1;
	public LinearLayout view_item_3_ll2;
	public LinearLayout view_item_3_ll3;
	/**
	 * Colored fills inside the tracks, whose width is the option's share of the total votes times
	 * ll_w.
	 */
	public TextView view_item_3_ll1_tv;
	public TextView view_item_3_ll2_tv;
	public TextView view_item_3_ll3_tv;
	/**
	 * Hold the server's vote_rate, or "0%" when it is empty, in the main color.
	 */
	public TextView view_item_3_percent_tv1;
	public TextView view_item_3_percent_tv2;
	public TextView view_item_3_percent_tv3;
	/**
	 * Dividers: rl1_line shows when a second option exists, rl2_line when a third exists, and
	 * rl3_line only when there are more than three.
	 */
	public View view_item_3_rl1_line;
	public View view_item_3_rl2_line;
	public View view_item_3_rl3_line;
	//文字投票选项图需隐藏进度条
	public ImageView view_item_3_left_iv1;
	public ImageView view_item_3_left_iv2;
	public ImageView view_item_3_left_iv3;
	/**
	 * Hidden while the vote is pending or when percentages are not shown.
	 */
	public RelativeLayout view_item_3_bottom_rl1;//进度条布局（下半布局）
	public RelativeLayout view_item_3_bottom_rl2;
	public RelativeLayout view_item_3_bottom_rl3;

	public RelativeLayout view_item_content_rl;
}
