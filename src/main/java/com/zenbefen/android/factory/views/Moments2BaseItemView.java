/*
 * Binds one moments post to a recycled list row. initView looks up the row's child views into a
 * Moments2ItemViewHolder, and setModuleData reads the module configuration into fields. setData
 * then fills the row from a Moments2Bean, and setListener wires its clicks for navigation, praise,
 * share, report, expand and collapse, and deletion. setModuleData has to run before setData,
 * because setData reads the static solidify label list and selectColor that it fills. Praise, post
 * delete and comment delete build URLs from the module's api map and, on a good reply, post an
 * EventUtil event keyed by sign. The expand flags live on this object, not on the bean, so all
 * rows bound through one instance share them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.Moments2CommentItemBean;
import com.zenbefen.android.factory.bean.Moments2PraiseItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widgets.Moments2CommentListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The shown methods only work on the holder and bean passed in; nothing is added to this
 * LinearLayout itself, and the Context is kept for inflation, image loading, toasts and
 * navigation.
 */
public class Moments2BaseItemView extends LinearLayout implements Moments2BaseItemI {
	protected Context mContext;
	/**
	 * module_data is the raw module configuration; api_data is parsed from its "api" entry and is
	 * null when module_data is null.
	 */
	protected Map<String, String> module_data, api_data;
	/**
	 * sign is the module's "uniqueid" value, used both as the navigation sign and as the key of
	 * every event this class posts.
	 */
	protected String sign, eventModuleSign, voteModuleSign, videoPlayStyle;
	/**
	 * true means collapsed (3 text lines, 3 comments); flipped by the toggles in setListener and
	 * read again by setData on the next bind of any row.
	 */
	protected boolean content_is_more = true, comment_is_more = true;
	/**
	 * type 2 makes setData show delete instead of report for every post, not only the user's own.
	 */
	protected int type, roundRadius = 6, indexPic_w, indexPic_h;
	/**
	 * Set in setModuleData: a fixed yellow, the main color with its alpha changed to 125, and a
	 * fixed gray.
	 */
	protected int status1_bg_color, status2_bg_color, status3_bg_color;
	/**
	 * Sign under which the report screen is opened, taken from attrs/modulSignForCommunity.
	 */
	private String moduleSignForCommunity;
	/**
	 * Text color of the forum tag, resolved in setModuleData.
	 */
	private int selectColor;
	/**
	 * Static, so it is shared by every instance and the last setModuleData call wins; holds labels
	 * such as "topHotTips" and "approveRejectes" that switch badges on in setData.
	 */
	protected static List<String> solidify;

	public Moments2BaseItemView(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Resolves each child by id once, so setData and setListener work on cached references; an id
	 * missing from the inflated row leaves that holder field null, and later calls on it throw.
	 */
	@Override
	public void initView(final Moments2ItemViewHolder holder, View convertView) {
		holder.avatar = (ImageView) convertView.findViewById(R.id.momment_item_avatar);
		holder.name = (TextView) convertView.findViewById(R.id.momment_item_name);
		holder.time = (TextView) convertView.findViewById(R.id.momment_item_item);
		holder.content = (TextView) convertView.findViewById(R.id.momment_item_content);
		holder.momment_item_favor_icon = (ImageView) convertView.findViewById(R.id.momment_item_favor_icon);

		/**
		 * 多图 含gridview
		 */
		holder.noScrollgridview = (NoScrollGridView) convertView.findViewById(R.id.noScrollgridview);

		/**
		 * 视频
		 */
		holder.momment_item_video_layout = (RelativeLayout) convertView.findViewById(R.id.momment_item_video_layout);
		holder.moment_item_pic_one = (ImageView) convertView.findViewById(R.id.moment_item_pic_one);

		holder.moment_item_base_layout = (LinearLayout) convertView.findViewById(R.id.moment_item_base_layout);
		holder.momment_item_video_pic = (ImageView) convertView.findViewById(R.id.momment_item_video_pic);
		// Praise avatars are added here as child views and wrap onto new lines.
		holder.moment_item_praise_layout1 = (AutoNextLineLinearlayout) convertView.findViewById(R.id.moment_item_praise_layout1);
		holder.moment_item_reply_layout = (Moments2CommentListView) convertView.findViewById(R.id.moment_item_reply_layout);
		/**评论、点赞、分享、举报*/
		holder.momment_item_comment_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_comment_layout);
		holder.momment_item_like_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_like_layout);
		holder.momment_item_share_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_share_layout);
		holder.momment_item_report_layout = (LinearLayout) convertView.findViewById(R.id.momment_item_report_layout);
		holder.momment_certification_icon = (ImageView) convertView.findViewById(R.id.momment_certification_icon);
		holder.moments_oper_tv = (TextView) convertView.findViewById(R.id.moments_oper_tv);
		holder.moment_reply_opr_tv = (TextView) convertView.findViewById(R.id.moment_reply_opr_tv);
		holder.momment_item_forum_name = (TextView) convertView.findViewById(R.id.momment_item_forum_name);
		holder.momment_all_staue = (ImageView) convertView.findViewById(R.id.momment_all_staue);
		holder.momment_top_post = (ImageView) convertView.findViewById(R.id.momment_top_post);
		holder.moment2_hot_post = (ImageView) convertView.findViewById(R.id.moment2_hot_post);
		holder.moment2_essence_post = (ImageView) convertView.findViewById(R.id.moment2_essence_post);
		holder.report_main_layout = (LinearLayout) convertView.findViewById(R.id.report_main_layout);
		holder.del_main_layout = (LinearLayout) convertView.findViewById(R.id.del_main_layout);
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void setData(final Moments2ItemViewHolder holder, final Moments2Bean bean) {
		// A null bean returns early, leaving whatever a recycled row showed before.
		if (bean == null) return;
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			// Avatar is loaded at 40dp square with the default icon as placeholder; an empty URL
			// sets the default icon directly.
			ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.avatar, R.drawable.moments2_avatar_default_icon, Util.toDip(40), Util.toDip(40));
		} else {
			ThemeUtil.setImageResource(holder.avatar, R.drawable.moments2_avatar_default_icon);
		}
		// The verification badge shows only when isVerify is exactly "2".
		Util.setVisibility(holder.momment_certification_icon, TextUtils.equals("2", bean.getIsVerify()) ? View.VISIBLE : View.GONE);
		holder.name.setText(bean.getUser_name());
		holder.momment_item_forum_name.setTextColor(selectColor);
		// Forum tag background is a 2dp-rounded shape filled with the main color at alpha 25.
		holder.momment_item_forum_name.setBackground(ShapeUtil.getDrawable(Util.dip2px(2), ColorUtil.changeAlpha(Variable.MAIN_COLOR, 25)));
		// create_time must be a numeric string; Long.parseLong throws NumberFormatException on
		// null or non-digits.
		holder.time.setText(Util.getTimeHasNowYear(Long.parseLong(bean.getCreate_time())));
		holder.content.setText(bean.getContent());
		holder.content.post(new Runnable() {
			@Override
			public void run() {
				// 行数需在布局完成后才能取到
				if (holder.content.getLineCount() > 3) {
					// Example: text laid out to 5 lines while content_is_more is true is cut to 3
					// lines with the toggle reading 全文; once the toggle sets the flag false, the
					// next bind shows all lines with 收起.
					if (content_is_more) {
						holder.content.setMaxLines(3);
						holder.moments_oper_tv.setText("全文");
					} else {
						holder.content.setMaxLines(Integer.MAX_VALUE);
						holder.moments_oper_tv.setText("收起");
					}
					holder.moments_oper_tv.setVisibility(View.VISIBLE);
				} else {
					// Resetting to 3 keeps a recycled row from keeping the unlimited height of a
					// long post shown before.
					holder.content.setMaxLines(3);
					holder.moments_oper_tv.setVisibility(View.GONE);
				}
			}
		});
		//举报or删除
		if (type == 2 || TextUtils.equals(bean.getUser_id(), Variable.SETTING_USER_ID)) {
			Util.setVisibility(holder.report_main_layout, View.GONE);
			Util.setVisibility(holder.del_main_layout, View.VISIBLE);
			Util.setVisibility(holder.momment_all_staue, solidify.contains("approveRejectes") ? View.VISIBLE : View.GONE);
		} else {
			Util.setVisibility(holder.report_main_layout, View.VISIBLE);
			Util.setVisibility(holder.del_main_layout, View.GONE);
			Util.setVisibility(holder.momment_all_staue, View.GONE);
		}
		// Essence, hot and top badges need the "topHotTips" label and each shows only when its
		// field is "1".
		if (solidify.contains("topHotTips")) {
			if (!TextUtils.isEmpty(bean.getIs_essence()) && TextUtils.equals("1", bean.getIs_essence())) {
				Util.setVisibility(holder.moment2_essence_post, View.VISIBLE);
			} else {
				Util.setVisibility(holder.moment2_essence_post, View.GONE);
			}
			if (!TextUtils.isEmpty(bean.getIs_hot()) && TextUtils.equals("1", bean.getIs_hot())) {
				Util.setVisibility(holder.moment2_hot_post, View.VISIBLE);
			} else {
				Util.setVisibility(holder.moment2_hot_post, View.GONE);
			}
			if (!TextUtils.isEmpty(bean.getIs_top()) && TextUtils.equals("1", bean.getIs_top())) {
				Util.setVisibility(holder.momment_top_post, View.VISIBLE);
			} else {
				Util.setVisibility(holder.momment_top_post, View.GONE);
			}
		} else {
			Util.setVisibility(holder.momment_top_post, View.GONE);
			Util.setVisibility(holder.moment2_hot_post, View.GONE);
			Util.setVisibility(holder.moment2_essence_post, View.GONE);
		}
		//状态显示：审核中、已通过、未通过
		switch (bean.getStatus()) {
			case 0:
				ThemeUtil.setImageResource(holder.momment_all_staue, R.drawable.moment2_review);
				break;
			case 1:
				ThemeUtil.setImageResource(holder.momment_all_staue, R.drawable.moment2_by);
				break;
			case 2:
				ThemeUtil.setImageResource(holder.momment_all_staue, R.drawable.moment2_turn_down);
				break;
		}

		// is_praised "1" selects the filled heart.
		holder.momment_item_favor_icon.setImageResource(TextUtils.equals("1", bean.getIs_praised()) ? R.drawable.moments2_favored_icon : R.drawable.moments2_favor_icon);
		// The block under the post is hidden entirely when there are neither praises nor comments.
		if ((bean.getPraise_user() != null && bean.getPraise_user().size() > 0) || (bean.getComment() != null && bean.getComment().size() > 0)) {
			Util.setVisibility(holder.moment_item_base_layout, View.VISIBLE);
			if (bean.getPraise_user() != null && bean.getPraise_user().size() > 0) {
				Util.setVisibility(holder.moment_item_praise_layout1, View.VISIBLE);
				// Clearing first drops avatars from the previous bind; the empty view goes in as
				// the leading child before the avatars.
				holder.moment_item_praise_layout1.removeAllViews();
				View emptyView = LayoutInflater.from(mContext).inflate(R.layout.moments2_empty, null);
				holder.moment_item_praise_layout1.addView(emptyView);
				int num = bean.getPraise_user().size();
				// One 20dp avatar per praising user; tapping it opens that user's home page with
				// their user_id.
				for (int i = 0; i < num; i++) {
					final Moments2PraiseItemBean itemBean = bean.getPraise_user().get(i);
					View item = LayoutInflater.from(mContext).inflate(R.layout.moments2_praise_item, null);
					RoundedImageView photoView = (RoundedImageView) item.findViewById(R.id.moments_praise_photo);
					ImageLoaderUtil.loadingImg(mContext, itemBean.getAvatar(), photoView, R.drawable.moments2_avatar_default_icon, Util.dip2px(20), Util.dip2px(20));
					holder.moment_item_praise_layout1.addView(item);
					item.setOnClickListener(new OnClickEffectiveListener() {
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
				// Example: 7 comments with comment_is_more true shows the first 3 and the toggle
				// reads 全部评论(7); with the flag false all 7 show with 收起评论.
				if (bean.getComment().size() > 3) {
					holder.moment_reply_opr_tv.setVisibility(VISIBLE);
					if (comment_is_more) {
						holder.moment_item_reply_layout.setDatas(bean.getComment().subList(0, 3));
						holder.moment_reply_opr_tv.setText("全部评论(" + bean.getComment().size() + ")");
					} else {
						holder.moment_item_reply_layout.setDatas(bean.getComment());
						holder.moment_reply_opr_tv.setText("收起评论");
					}
				} else {
					// 3 or fewer comments are all shown and the toggle is hidden.
					holder.moment_reply_opr_tv.setVisibility(GONE);
					holder.moment_item_reply_layout.setDatas(bean.getComment());
				}
				Util.setVisibility(holder.moment_item_reply_layout, View.VISIBLE);
				holder.moment_item_reply_layout.setSign(sign);
			} else {
				Util.setVisibility(holder.moment_item_reply_layout, View.GONE);
				holder.moment_reply_opr_tv.setVisibility(GONE);
			}

		} else {
			Util.setVisibility(holder.moment_item_base_layout, View.GONE);
		}
	}

	/**
	 * Each value falls back to a default: sign to "", selectColor to attrs/button_backgroundcolor,
	 * else the global colorScheme, else "#ef4850", and videoPlayStyle to "0".
	 */
	@Override
	public void setModuleData(Map<String, String> _module_data) {
		module_data = _module_data;
		sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
		api_data = (_module_data != null) ? ConfigureUtils.toMap(_module_data.get("api")) : null;
		selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
		// Overwrites the static list for all instances.
		solidify = readModuleSolidify(module_data);
		moduleSignForCommunity = ConfigureUtils.getMultiValue(module_data, "attrs/modulSignForCommunity", "");
		voteModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/voteModuleSign", "");
		eventModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/eventModuleSign", "");
		videoPlayStyle = ConfigureUtils.getMultiValue(module_data, "attrs/videoPlayStyle", "0");
		status1_bg_color = ColorUtil.getColor("#FFCF4C");
		status2_bg_color = ColorUtil.changeAlpha(Variable.MAIN_COLOR, 125);
		status3_bg_color = ColorUtil.getColor("#CCCCCC");
	}

	@Override
	public void setImageSize() {

	}

	/**
	 * Called on each bind, so every call replaces the listeners a recycled row held for its
	 * previous bean and position. It also sets the forum tag text, so the tag is only correct
	 * after this has run.
	 */
	@Override
	public void setListener(final Moments2ItemViewHolder holder, final Moments2Bean bean, final int position, final boolean avatarClickable) {
		holder.avatar.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// With avatarClickable false the tap is swallowed.
				if (!avatarClickable) return;
				Bundle bundle = new Bundle();
				bundle.putString(Constants.user_id, bean.getUser_id());
				MomentsStyle2Util.goToHomePage(mContext, sign, bundle);
			}
		});
		holder.momment_item_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (bean == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("post_id", bean.getId());
				bundle.putInt("position", position);
				// Opens ModMoments2Reply through LoginUtil with the post id and list position.
				LoginUtil.goLoginGo2(mContext, sign, "ModMoments2Reply", bundle);
			}
		});
		//点赞
		holder.momment_item_like_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Without a token, a Handler waits 1000 ms before starting login; on success
				// praiseAction reads is_praised from the bean at that moment.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context context) {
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
		//分享
		holder.momment_item_share_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				share(bean);
			}
		});

		// The literal string "null" counts as no forum name.
		if (TextUtils.isEmpty(bean.getForum_name()) || TextUtils.equals("null", bean.getForum_name())) {
			Util.setVisibility(holder.momment_item_forum_name, View.GONE);
		} else {
			Util.setVisibility(holder.momment_item_forum_name, View.VISIBLE);
			holder.momment_item_forum_name.setText(bean.getForum_name());
		}
		//举报
		holder.momment_item_report_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				// Forum falls back from navBarTitle to the module name; the report opens under
				// moduleSignForCommunity rather than sign.
				bundle.putString("forum", ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), ConfigureUtils.getMultiValue(module_data, "name", "")));
				bundle.putString("content", bean.getContent());
				bundle.putString("id", bean.getId());
				LoginUtil.goLoginGo2(mContext, moduleSignForCommunity, "CommunitySubmitReport", bundle);
			}
		});
		//展开收起
		holder.moments_oper_tv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				// Flipping the shared flag also changes how setData lays out other rows bound
				// later.
				content_is_more = !content_is_more;
				if (content_is_more) {
					holder.content.setMaxLines(3);
					((TextView) view).setText("全文");
				} else {
					holder.content.setMaxLines(Integer.MAX_VALUE);
					((TextView) view).setText("收起");
				}
			}
		});
		//评论展开收起
		holder.moment_reply_opr_tv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				// The flag flips even with no comments; the collapsed branch needs at least 3
				// comments for subList(0, 3), which holds because setData only shows this toggle
				// for more than 3.
				comment_is_more = !comment_is_more;
				if (bean.getComment() != null && bean.getComment().size() != 0){
					if (comment_is_more) {
						holder.moment_item_reply_layout.setDatas(bean.getComment().subList(0, 3));
						((TextView) view).setText("全部评论(" + bean.getComment().size() + ")");
					} else {
						holder.moment_item_reply_layout.setDatas(bean.getComment());
						((TextView) view).setText("收起评论");
					}
				}
			}
		});
			//评论item点击
		holder.moment_item_reply_layout.setOnItemClickListener(new Moments2CommentListView.OnItemClickListener() {
			@Override
			public void onItemClick(int _position, Moments2CommentItemBean itemBean) {
				if (bean == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("post_id", bean.getId());
				bundle.putString("reply_id", itemBean.getComment_id());
				bundle.putBoolean("sendReply", true);
				bundle.putInt("position", position);
				LoginUtil.goLoginGo2(mContext, sign, "ModMoments2Reply", bundle);
			}
		});
		//评论item长点击
		holder.moment_item_reply_layout.setOnItemLongClickListener(new Moments2CommentListView.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(final Moments2CommentItemBean itemBean) {
				// Long press acts only on the current user's own comments; others are ignored.
				if (itemBean == null) {
					return;
				}
				if (!TextUtils.equals(Variable.SETTING_USER_ID, itemBean.getUserid())) {
					return;
				}

				// Only confirming deletes; the cancel and pre-click callbacks do nothing.
				MMAlert.showAlert(mContext, null, "是否删除?", "提示", "删除", "", new MMAlert.OnDialogClick() {

					@Override
					public void onOkListener(String info) {
						deleteCommentAction(position, itemBean.getComment_id());
					}

					@Override
					public void onCancelListener(EditText editText) {

					}

					@Override
					public void onClickPreListener(EditText editText) {

					}
				}, false);
			}
		});
		//删除
		holder.del_main_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The post is deleted only after the dialog is confirmed.
				MMAlert.showAlert(mContext, null, "是否删除?", "提示", "删除", "", new MMAlert.OnDialogClick() {
					@Override
					public void onOkListener(String info) {
						deletePostAction(bean.getId());
					}

					@Override
					public void onCancelListener(EditText editText) {

					}

					@Override
					public void onClickPreListener(EditText editText) {

					}
				}, false);
			}
		});
	}

	/**
	 * Splits attrs/momentsLabels on commas: "topHotTips,approveRejectes" gives two labels, and an
	 * empty value gives one empty string. Any exception returns null.
	 */
	public List<String> readModuleSolidify(Map<String, String> module_data) {
		try {
			String[] strs = ConfigureUtils.getMultiValue(module_data, "attrs/momentsLabels", "").split(",");
			List<String> labels = new ArrayList<>();
			for (String str : strs) {
				labels.add(str);
			}
			return labels;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * An empty content_url falls back to SHARE_URL_DEFAULT; the post text is sent as both title
	 * and content.
	 */
	public void share(Moments2Bean bean) {
		if (bean == null) {
			return;
		}
		Bundle b = new Bundle();
		String share_url = bean.getContent_url();
		if (TextUtils.isEmpty(share_url)) {
			share_url = Variable.SHARE_URL_DEFAULT;
		}
		b.putString("content", bean.getContent());
		b.putString("module", "common");
		b.putString("pic_url", bean.getIndexpic());
		b.putString("title", bean.getContent());
		b.putString("content_url", share_url);
		Go2Util.goShareActivity(mContext, sign, b, null);
	}

	//点赞操作
	private void praiseAction(final int position, String post_id, final String is_praised) {
		// The same endpoint undoes a praise when "&op=del" is added: is_praised "1" with post_id
		// 42 builds the momentsPraise URL plus "&post_id=42&op=del".
		String op = "";
		if (TextUtils.equals("1", is_praised)) {
			op = "&op=del";
		}
		String url = ConfigureUtils.getUrl(api_data, "momentsPraise") + "&post_id=" + post_id + op;
		DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				// Credit is granted only for a new praise; both outcomes post "success" with the
				// row position.
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					if (TextUtils.equals("1", is_praised)) {
						CustomToast.showToast(mContext, "取消点赞成功", 0);
					} else {
						CCMemberCreditUtil.creditOpration("praise", null);
						CustomToast.showToast(mContext, "点赞成功", 0);
					}
					EventUtil.getInstance().post(sign, "success", position);
				}
			}
		}, null);
	}

	//删除动态
	private void deletePostAction(String post_id) {
		// The post id is appended to the momentsDelete URL.
		String url = ConfigureUtils.getUrl(api_data, "momentsDelete") + "&post_id=" + post_id;
		DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
					// Success when either ErrorCode or error is "0"; unparseable JSON is reported
					// as a failure.
					if (TextUtils.equals("0", code) || TextUtils.equals("0", JsonUtil.parseJsonBykey(jsonObject, "error"))) {
						CustomToast.showToast(mContext, "删除成功", 0);
						// Posts "deleteMomentPost" with no payload, unlike the position-carrying
						// "success" event.
						EventUtil.getInstance().post(sign, "deleteMomentPost", null);
					} else {
						CustomToast.showToast(mContext, "删除失败", 0);
					}
				} catch (Exception e) {
					CustomToast.showToast(mContext, "删除失败", 0);
				}
			}
		}, null);
	}

	//删除评论
	private void deleteCommentAction(final int position, String comment_id) {
		// Only the "error" key is checked; success posts the same "success" event as praiseAction,
		// with the post's position.
		String url = ConfigureUtils.getUrl(api_data, "commentDelete") + "&id=" + comment_id;
		DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = JsonUtil.parseJsonBykey(jsonObject, "error");
					if (TextUtils.equals("0", code)) {
						CustomToast.showToast(mContext, "删除成功", 0);
						EventUtil.getInstance().post(sign, "success", position);
					} else {
						CustomToast.showToast(mContext, "删除失败", 0);
					}
				} catch (Exception e) {
					CustomToast.showToast(mContext, "删除失败", 0);
				}
			}
		}, null);
	}
}
