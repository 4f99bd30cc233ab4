/*
 * Shows a row of news titles beside an icon, either as text rolling right to left or, when the
 * configured style is "1", in a MarqueeView. setModule_data reads margins, fixed height and style
 * from module_data, and showRollNews uses that style to pick a mode, build the content and measure
 * it. In text mode a Timer task shifts the shared offset moveSum off the UI thread and MyHandler
 * applies it with layout(). Attach and detach restart and stop the timer.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Mix12TitleHScrollView extends LinearLayout {

	private int default_top_sideDiatance, default_bootom_sideDiatance;
	private int marqueeTitleColor;
	/**
	 * 滚动速度
	 */
	private final static int SPEED = 30;
	/**
	 * 当前的移动的偏移量，
	 */
	private int moveSpeed = 2;
	/**
	 * Offset of the rolling row in pixels, written on the timer thread and read by MyHandler;
	 * never positive.
	 */
	private int moveSum = 0;
	private MyHandler roolHandler;
	private int lineWidth = 0;
	private int lineHeight = 0;
	/**
	 * Minus half the row width, which is the width of one copy when the titles are doubled.
	 */
	private int moveEnd = 0;
	private Map<String, String> diatance = new HashMap<String, String>();
	private Timer timer;
	private MyTask task;
	private LinearLayout converLayout;
	private ImageView imageView;
	private View view;
	private Map<String, String> module_data;
	private boolean rollingNewsCancelBoldFont = false;
	private Context context;
	private String mRollingNewsStyle;
	private MarqueeView cycle_marqueeView;
	private boolean rollNewsAboveCards;
	private int rollFixViewHeight;

	/**
	 * Natural width of one copy of the titles; above titleWidth the row rolls.
	 */
	int measuredWidth = 0;

	/**
	 * Screen width less 95dp, the room left for titles.
	 */
	private int titleWidth;

	public Mix12TitleHScrollView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		titleWidth = Variable.WIDTH - Util.dip2px(95);
		initView(context);
	}

	public static Mix12TitleHScrollView getInstance(Context context) {
		return new Mix12TitleHScrollView(context);
	}

	private OnClickTitleListener listener;

	public void setOnClickTitleListener(OnClickTitleListener listener) {
		this.listener = listener;
	}

	public interface OnClickTitleListener {
		void onClickTitle(Mix12Bean bean);
	}

	public MarqueeView getViewFlipper() {
		return cycle_marqueeView;
	}

	public void setMarqueeTitleColor(int marqueeTitleColor) {
		this.marqueeTitleColor = marqueeTitleColor;
	}

	public void setRollingNewsCancelBoldFont(boolean rollingNewsCancelBoldFont) {
		this.rollingNewsCancelBoldFont = rollingNewsCancelBoldFont;
	}

	public Mix12TitleHScrollView setModule_data(Map<String, String> module_data) {
		this.module_data = module_data;
		String diatance_str = ConfigureUtils.getMultiValue(module_data,
				"attrs/rollNewsType", "");
		mRollingNewsStyle = ConfigureUtils.getMultiValue(module_data,
				"attrs/RollingNewsStyle", "");
		rollNewsAboveCards = ConvertUtils.toBoolean(ConfigureUtils
				.getMultiValue(module_data, "attrs/rollNewsAboveCards", "0"));
		rollFixViewHeight = ConfigureUtils.getMultiNum(module_data,
				"attrs/rollFixViewHeight", 0);
 		try {
			// Pairs are split on ';' then ':', so "topOutMargin:10;bottomOutMargin:5" gives 10dp
			// and 5dp margins. A pair without ':' throws and is caught, leaving earlier pairs
			// stored and the margins unchanged. The map is not cleared between calls.
			if (!TextUtils.isEmpty(diatance_str)) {
				String[] str = diatance_str.split(";");
				for (String string : str) {
					String str1[] = string.split(":");
					diatance.put(str1[0], str1[1]);
				}

				default_top_sideDiatance = ConvertUtils.toInt(diatance
						.get("topOutMargin"));
				default_bootom_sideDiatance = ConvertUtils.toInt(diatance
						.get("bottomOutMargin"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// A non-zero rollFixViewHeight fixes the height in dp and adds padding; 0 keeps
		// MATCH_PARENT.
		if (rollFixViewHeight != 0) {
			params.height = Util.dip2px(rollFixViewHeight);
			view.setPadding(Util.dip2px(10), 0, Util.dip2px(10), Util.dip2px(5));
		}

		params.setMargins(0, Util.dip2px(default_top_sideDiatance), 0,
				Util.dip2px(default_bootom_sideDiatance));
		view.setLayoutParams(params);
		return this;
	}

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(
				R.layout.mix_title_scroll_layout, null);
		imageView = (ImageView) view.findViewById(R.id.scroll_title_icon);
		converLayout = (LinearLayout) view.findViewById(R.id.conver);
		cycle_marqueeView = (MarqueeView) view
				.findViewById(R.id.cycle_marqueeView);
		// Consuming touches here blocks manual dragging, so only the timer moves the titles.
		HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollview);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		addView(view);
		view.setVisibility(View.GONE);
	}

	/**
	 * A null or empty list hides the strip; any style other than "1", including none, takes the
	 * rolling text path.
	 */
	public void showRollNews(List<Mix12Bean> list) {
		if (list != null && list.size() > 0) {
			// Created before setView so that runRoll, which schedules nothing without it, can
			// start; it binds to the calling thread's looper.
			if (roolHandler == null) {
				roolHandler = new MyHandler();
			}

			if ("1".equals(mRollingNewsStyle)) {
				setData(list);
			} else {
				setView(list);
			}

			converLayout.measure(converLayout.getMeasuredWidth(),
					converLayout.getMeasuredHeight());
			lineWidth = converLayout.getMeasuredWidth();
			lineHeight = converLayout.getMeasuredHeight();
			// Example: an 800px doubled row gives moveEnd -400.
			moveEnd = -lineWidth / 2;
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
			return;
		}

	}

	/**
	 * Adds one TextView per title, plus a second copy of all of them once the first copy's total
	 * width exceeds titleWidth, so wrapping at half the row width shows no jump.
	 */
	private void setView(final List<Mix12Bean> list) {
		cycle_marqueeView.setVisibility(GONE);
		converLayout.setVisibility(VISIBLE);
		converLayout.removeAllViews();
		int size = list.size();
		measuredWidth = 0;
		for (int i = 0; i < size * 2; i++) {
			TextView text = null;
			text = Util.getNewTextView(context);
			final int poi = i % size;
			if (poi >= size) {
				return;
			}

			// The fixed icon path casts the icon's params to RelativeLayout ones; otherwise the
			// first item's image is loaded.
			if (rollNewsAboveCards) {
				ThemeUtil.setImageResource(imageView,
						R.drawable.list_scroll_icon_toutiao);

				RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageView
						.getLayoutParams();
				imgParams.width = Util.dip2px(70);

				// 未配置固定高度时默认45
				if (rollFixViewHeight != 0) {
					imgParams.height = Util.dip2px(rollFixViewHeight);
				} else {
					imgParams.height = Util.dip2px(45);
				}

				imageView.setLayoutParams(imgParams);
				imageView.setPadding(Util.dip2px(5), Util.dip2px(12), Util.dip2px(5), Util.dip2px(12));
			} else {
				ImageLoaderUtil.loadingImg(context, list.get(0).getImgUrl(),
						imageView);
			}

			String title = list.get(poi).getTitle();

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			params.setMargins(80, 0, 0, 0);
			text.setId(i);
			text.setTextSize(14);
			int color = marqueeTitleColor;
			text.setTextColor(color);
			text.setText(title);

			if (!rollingNewsCancelBoldFont) {
				text.setTypeface(Typeface.DEFAULT_BOLD);
			}

			int w = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			text.measure(w, h);

			if (i < size) {
				measuredWidth += text.getMeasuredWidth();
			}
			// With titleWidth 800px, three 300px titles pass it at the third, so six views are
			// added and the row rolls; three 200px titles sum to 600 and only three are added.
			if (measuredWidth > titleWidth) {
				converLayout.addView(text, i, params);
			} else {
				if (i < size) {
					converLayout.addView(text, i, params);
				}
			}

			// A single title is stretched past titleWidth so it is always doubled and rolled.
			if (size == 1 && text.getLayoutParams() != null) {
				measuredWidth = titleWidth + 1;
				text.getLayoutParams().width = measuredWidth;
			}

			text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Needs setOnClickTitleListener to have been called first; poi maps either
					// copy back to its item.
					listener.onClickTitle(list.get(poi));
				}
			});
		}

		stopTimer();
		if (measuredWidth > titleWidth) {
			runRoll();
		}

		converLayout.invalidate();
		view.invalidate();

	}

	/**
	 * Opens the item at poi, passing its id and title with its module id and outlink.
	 */
	private void goToDetail(List<Mix12Bean> list, int poi) {
		Map<String, String> params = new HashMap<>();
		params.put("id", list.get(poi).getId());
		params.put("title", list.get(poi).getTitle());
		Go2Util.goTo(context,
				Go2Util.join(list.get(poi).getModule_id(), "", params),
				list.get(poi).getOutlink(), "", null);
	}

	/**
	 * A task is scheduled, immediately and then every 30ms, only when none exists, so repeated
	 * calls do not stack.
	 */
	public void runRoll() {
		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new MyTask();
			if (roolHandler != null) {
				timer.schedule(task, 0, SPEED);
			}
		}

	}

	/**
	 * A cancelled Timer cannot be reused, so both references are cleared for runRoll to rebuild.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (converLayout.getVisibility() == VISIBLE && measuredWidth > titleWidth) {
			runRoll();
		}
	}

	/**
	 * Also drops queued layout messages so nothing moves the row after detach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		if (roolHandler != null) {
			roolHandler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Marquee mode: item views cast each entry to NewsBean, and clicks open the clicked position
	 * through goToDetail.
	 */
	public void setData(final List<Mix12Bean> list) {
		converLayout.setVisibility(GONE);
		cycle_marqueeView.setVisibility(VISIBLE);
        if (list != null && list.size() > 0) {
			ImageLoaderUtil.loadingImg(context, list.get(0).getColumn_info_index_pic(), imageView,
	                Util.dip2px(63), Util.dip2px(20));
			cycle_marqueeView.setNewsList(list);
			cycle_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {

				@Override
				public View getItemView(int position, Object newsBean) {
					NewsBean bean = (NewsBean) newsBean;

					View itemView = LayoutInflater.from(context).inflate(
							R.layout.list_item_marquee_view_tv, null);

					TextView tvTitle = (TextView) itemView
							.findViewById(R.id.mix10_item_title);

					tvTitle.setText(bean.getTitle());
					return itemView;
				}

			});

			cycle_marqueeView
					.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
						@Override
						public void onItemClick(int position, View view) {
							goToDetail(list, position);
						}
					});
			cycle_marqueeView.start();
		}

	}



	/**
	 * 处理滚动事件
	 * 
	 * 
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Placing converLayout directly at x = moveSum shifts it left without a layout pass.
			converLayout.layout(moveSum, 0, moveSum + lineWidth,
					lineHeight);
		}
	}

	/**
	 * 计算偏移的坐标
	 * 
	 * 
	 */
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			// Each 30ms tick moves the row 2px. In the 800px example moveSum reaches -400 after
			// 200 ticks and is still posted; the next tick gives -402, below moveEnd, so it resets
			// to 0 without posting.
			moveSum -= moveSpeed;
			if (moveSum < moveEnd) {
				moveSum = 0;
			} else {
				roolHandler.sendEmptyMessage(1);
			}
		}
	}

}
