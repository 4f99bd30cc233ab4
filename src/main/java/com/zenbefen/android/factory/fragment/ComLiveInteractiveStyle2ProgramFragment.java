/*
 * Shows a channel's program schedule as one swipeable page per day, each with a list that loads
 * that day's programs on demand. Creating the view, or calling setliveProgramParams, builds a
 * pager, attaches the page listener and requests the channel detail. Its save_time sets how many
 * day pages exist, and setTagData or setTagData2 builds them keyed by a day offset called zone,
 * where 0 is today. Selecting a page queues getProgramData for its zone unless that zone already
 * has an adapter; responses are cached by URL and rendered by setProgramData. oldAdapter and
 * oldPosition track the highlighted program across all pages, and clicks on playable programs go
 * to the ComLiveInteractiveListener.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramType2Adapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ComLiveInteractiveStyle2ProgramFragment extends BaseFragment {
	private FrameLayout program_layout;
	private LinearLayout loading_failure_layout;
	private LinearLayout request_layout;
	private SimplePagerView mPagerView;
	private LiveInteractiveProgramType2Adapter oldAdapter;// 上一个选中项所在的adapter
	private int oldPosition;// 老的存储当前选中项的position
	private String channel_name = "";
	private String channel_id = "";
	private boolean isAudio = false;// 直播中的节目列表时，true，其他界面为false;
	/**
	 * Row of the playing program in audio mode; it is seeded from the parser on the first load and
	 * updated by clicks.
	 */
	private int nowPosition = 0;
	/**
	 * Zone of the day whose list holds the playing program; the saved highlight is restored only
	 * on that day's page.
	 */
	private int day = 0;
	private String save_time;
	/**
	 * The three maps are keyed by zone, the day offset from today, so keys can be negative.
	 */
	private SparseArray<XListView> mListMap = new SparseArray<>();
	private SparseArray<LiveInteractiveProgramType2Adapter> mAdapterMap = new SparseArray<>();
	private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday.
	 */
	private final static String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * Zone of the most recently selected page.
	 */
	private int index = 0;
	/**
	 * num is the number of day pages and begin is the weekday index of the first page.
	 */
	private int dayOfWeek, begin, num;
	private boolean isFirst, showChoseDateView;
	private boolean startToday = false;// 为true时列表以今天结束，不显示明天

	public ComLiveInteractiveStyle2ProgramFragment() {
	}

	/**
	 * Both flags are read only here, so the no-argument constructor leaves showChoseDateView and
	 * startToday false.
	 */
	public ComLiveInteractiveStyle2ProgramFragment(Map<String, String> module_data, String channel_name,
			String channel_id, int nowPosition, boolean isFirst, boolean isAudio, int day) {
		this.module_data = module_data;
		this.channel_name = channel_name;
		this.channel_id = channel_id;
		this.isAudio = isAudio;
		this.isFirst = isFirst;
		this.nowPosition = nowPosition;
		this.day = day;
		showChoseDateView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/showChoseDateView", ""));
		startToday = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/startToday", "0"));
	}

	public void setliveProgramParams(String channel_name, String channel_id, int nowPosition, boolean isFirst,
			boolean isAudio, int day) {
		this.channel_name = channel_name;
		this.channel_id = channel_id;
		this.isAudio = isAudio;
		this.isFirst = isFirst;
		this.nowPosition = nowPosition;
		this.day = day;
		// Before the view exists, only the fields change and onCreateView later builds the pager
		// with them. Otherwise all per-zone state is dropped, the pager is rebuilt from scratch
		// and the channel is requested again.
		if (mContentView != null && mDataRequestUtil != null) {
			mAdapterMap.clear();
			mListMap.clear();
			mRequestLayoutMap.clear();
			program_layout.removeAllViews();
			mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
			mPagerView.enableTabBar(true);
			mPagerView.setEnablePager(true);
			// The tab bar is switched off again when the column bar exists but the date chooser is
			// not configured.
			if(mPagerView.getCompColumnBarBase() != null){
				if(!showChoseDateView)
				mPagerView.enableTabBar(false);
			}
			program_layout.addView(mPagerView);
			setListeners();
			getChannelData();
		}
	}

	private ComLiveInteractiveListener mLiveInteractiveListener;

	public void setLiveInteractiveListener(ComLiveInteractiveListener mLiveInteractiveListener) {
		this.mLiveInteractiveListener = mLiveInteractiveListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept when the view is recreated, so the pager, event registration
		// and first request happen only once.
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.live_interactive_program2, null);
			initBaseViews();// 必须在inflate之后
			assignViews(mContentView);
			mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
			mPagerView.enableTabBar(true);
			mPagerView.setEnablePager(true);
			if(mPagerView.getCompColumnBarBase() != null){
				if(!showChoseDateView)
				mPagerView.enableTabBar(false);
			}
			program_layout.addView(mPagerView);
			EventUtil.getInstance().register(this);
			setListeners();
			getChannelData();
		}

		// A reused view may still be attached to its previous parent, and Android rejects adding a
		// view that already has one.
		ViewGroup group = (ViewGroup) mContentView.getParent();
		if (group != null) {
			group.removeView(mContentView);
		}
		return mContentView;
	}

	private void assignViews(View view) {
		program_layout = (FrameLayout) view.findViewById(R.id.program_layout);
		loading_failure_layout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
		request_layout = (LinearLayout) view.findViewById(R.id.request_layout);
	}

	private void setListeners() {
		mPagerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPagerView.getCompColumnBarBase().updatePosition(position, true);
				// Turns the page position into a zone. With startToday off and num = 5, position 3
				// gives 2 - 5 + 3 = 0, which is today. With startToday on, the last position num -
				// 1 gives 0.
				index = (startToday ? 1 : 2) - num + position;
				// A page without an adapter loads its data after 200 ms. A page that already has
				// one is only scrolled back to the highlighted row, and only if it owns the
				// current highlight.
				if (mAdapterMap.get(index) == null) {
					mLoadDataHandler.sendEmptyMessageDelayed(index, 200);
				} else {
					if (oldAdapter != null) {
						if (oldAdapter == mAdapterMap.get(index) && mListMap.get(index) != null) {
							mListMap.get(index).setSelection(oldPosition);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Keeps the column bar indicator moving in step with the swipe.
				mPagerView.getCompColumnBarBase().move(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mLoadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getProgramData(msg.what);
		}
	};

	/**
	 * 获取频道信息
	 */
	private void getChannelData() {
		// Without a connection, or without a channel id, no request is made and the pager stays
		// empty.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
			return;
		}
		if (TextUtils.isEmpty(channel_id)) {
			return;
		}

		String channel_url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channel_id;

		mDataRequestUtil.request(channel_url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				request_layout.setVisibility(View.GONE);
				if (Util.isEmpty(response)) {
					return;
				}
				try {
					// Only the first parsed channel is used; its save_time, in hours, decides the
					// number of day pages. An exception while parsing or building the tabs ends in
					// the catch below and leaves the pager without pages.
					ComLiveInteractiveChannelBean mData = LiveInteractiveJsonParse.getChannelData(response).get(0);
					save_time = mData.getSave_time();
					program_layout.setVisibility(View.VISIBLE);
					if (startToday){
						setTagData2(save_time);
					}else{
						setTagData(save_time);
					}

				} catch (Exception e) {
				}
			}

		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String arg0) {
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				loading_failure_layout.setVisibility(View.VISIBLE);
				// Tapping the failure view shows the loading state again and retries the channel
				// request.
				loading_failure_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						program_layout.setVisibility(View.GONE);
						loading_failure_layout.setVisibility(View.GONE);
						request_layout.setVisibility(View.VISIBLE);
						getChannelData();
					}
				});
			}
		});
	}

	/**
	 * Builds num day pages that end with yesterday, today and tomorrow.
	 */
	private void setTagData(String save_time) {
		if (TextUtils.isEmpty(save_time)) {
			num = 3;
		} else {
			// save_time counts hours of stored programs: 168 gives 7 days, while 48 gives 2, which
			// is raised to the minimum of 3.
			num = Integer.parseInt(save_time) / 24;
			if (num < 3) {
				num = 3;
			}
		}
		final Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		// Calendar numbers Sunday as 1, so subtracting one lines it up with the week array.
		dayOfWeek = ca.get(Calendar.DAY_OF_WEEK) - 1;
		// The first tab is num - 2 days before today, so that today and tomorrow close the strip.
		// Example: Wednesday (dayOfWeek = 3) with num = 5 gives begin = (3 + 7 - 5 + 2) % 7 = 0,
		// which is Sunday. A negative remainder is brought back into 0..6 by adding 7 and
		// taking the modulo again.
		begin = ((dayOfWeek - num + 2) % 7 + 7) % 7;
		List<View> pageViews = new ArrayList<>();
		ArrayList<TabData> tabs = new ArrayList<>();
		int columnHeight = Util.toDip(
				ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
		// i can run past 6 and is wrapped with % 7 for the weekday name. The last three tabs get
		// the yesterday, today and tomorrow labels.
		for (int i = begin; i < num + begin; i++) {
			if (i == num + begin - 3) {
				tabs.add(new TabData(ResourceUtils.getString(R.string.yesterday_str), week[i % 7]));
			} else if (i == num + begin - 2) {
				tabs.add(new TabData(ResourceUtils.getString(R.string.today_str), week[i % 7]));
			} else if (i == num + begin - 1) {
				tabs.add(new TabData(ResourceUtils.getString(R.string.tomorrow_str), week[i % 7]));
			} else {
				tabs.add(new TabData(week[i % 7], week[i % 7]));
			}

			View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
			XListView listView = (XListView) view.findViewById(R.id.list_view);
			listView.init(columnHeight, 0);
			LinearLayout mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
			ImageView loading = (ImageView) view.findViewById(R.id.request_loading_iv);
			startRequestLoadingAnimation(loading, mContext);
			pageViews.add(view);
			// Page p = i - begin gets zone p - num + 2, so with num = 5 the zones are -3, -2, -1,
			// 0, 1.
			mListMap.put(i - begin - num + 2, listView);
			mRequestLayoutMap.put(i - begin - num + 2, mRequestLayout);
		}
		mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
		mPagerView.setViews(pageViews);
		// Page num - 2 is never 0 because num is at least 3, so this is a real page change. It
		// fires onPageSelected, which loads today's programs.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				mPagerView.getViewPager().setCurrentItem(num - 2, true);// 默认显示当前这一天
			}
		}, 500);
	}

	/**
	 * Works like setTagData, but the strip ends with yesterday and today: begin is shifted by one
	 * day, today's page comes last, and those two tabs carry no weekday name.
	 */
	private void setTagData2(String save_time) {
		if (TextUtils.isEmpty(save_time)) {
			num = 3;
		} else {
			num = Integer.parseInt(save_time) / 24;
			if (num < 3) {
				num = 3;
			}
		}
		final Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		dayOfWeek = ca.get(Calendar.DAY_OF_WEEK) - 1;
		// Example: on Monday (dayOfWeek = 1) with num = 3, ((1 - 3 + 1) % 7 + 7) % 7 = 6, so the
		// tabs are Saturday, yesterday and today.
		begin = ((dayOfWeek - num + 1) % 7 + 7) % 7;
		List<View> pageViews = new ArrayList<>();
		ArrayList<TabData> tabs = new ArrayList<>();
		int columnHeight = Util.toDip(
				ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
		for (int i = begin; i < num + begin; i++) {
			if (i == num + begin - 2) {
				tabs.add(new TabData(getResources().getString(R.string.yesterday_str),
						getResources().getString(R.string.yesterday_str)));
			} else if (i == num + begin - 1) {
				tabs.add(new TabData(getResources().getString(R.string.today_str),
						getResources().getString(R.string.today_str)));
			}else{
				tabs.add(new TabData(week[i % 7], week[i % 7]));
			}

			View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
			XListView listView = (XListView) view.findViewById(R.id.list_view);
			listView.init(columnHeight, 0);
			LinearLayout mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
			ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
			pageViews.add(view);
			// Zones run from -(num - 1) up to 0.
			mListMap.put(i - begin - num + 1, listView);
			mRequestLayoutMap.put(i - begin - num + 1, mRequestLayout);
		}
		mPagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
		mPagerView.setViews(pageViews);
		// Page num - 1 is at least 2, so this selection change fires onPageSelected for today.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				mPagerView.getViewPager().setCurrentItem(num - 1, true);// 默认显示当前这一天
			}
		}, 100);
	}

	@SuppressLint("ResourceType")
	private void startRequestLoadingAnimation(ImageView loading, Context context) {
		loading.setImageDrawable(Util.getRequestLoading(context));
	}

	/**
	 * 从缓存中获取节目信息
	 * 
	 * @param zone
	 */
	private void getProgramDataFromDB(int zone) {
		// The full program URL is the cache key, the same key that getProgramData saves under.
		String program_url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone=" + zone;

		DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, program_url);
		LinearLayout mRequestLayout = mRequestLayoutMap.get(zone);

		if (dbBean != null) {
			mRequestLayout.setVisibility(View.GONE);
			setProgramData(program_url, dbBean.getData(), zone);
		}
		getProgramData(zone);
	}

	/**
	 * 获取节目信息
	 *
	 * @param zone
	 */
	private void getProgramData(final int zone) {
		final String program_url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channel_id + "&zone="
				+ zone;
		final LinearLayout mRequestLayout = mRequestLayoutMap.get(zone);
		mDataRequestUtil.request(program_url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (mRequestLayout != null) {
					mRequestLayout.setVisibility(View.GONE);
				}
				if (Util.isEmpty(response)) {
					return;
				}
				// The response is saved before it is rendered, so the error path and
				// getProgramDataFromDB can find it later.
				Util.save(fdb, DBListBean.class, response, program_url);
				setProgramData(program_url, response, zone);
			}

		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String arg0) {
				if (mRequestLayout != null) {
					mRequestLayout.setVisibility(View.GONE);
				}
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, program_url);
				if (dbBean != null) {
					setProgramData(program_url, dbBean.getData(), zone);
				}
			}
		});
	}

	/**
	 * 设置节目信息
	 * 
	 * @param program_url
	 * @param response
	 * @param zone
	 */
	private void setProgramData(final String program_url, final String response, final int zone) {
		XListView listView = mListMap.get(zone);
		// A response for a zone that has no page is dropped.
		if (listView == null) {
			return;
		}
		// An empty or unparsable list leaves the page as it is, with no adapter and no click
		// handling.
		ArrayList<PlayBean> mDatas = LiveInteractiveJsonParse.parseJsonData(response);
		if (mDatas != null && mDatas.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			LiveInteractiveProgramType2Adapter liveInterProgramAdapter = new LiveInteractiveProgramType2Adapter(mContext, module_data, mDatas);
			mAdapterMap.put(zone, liveInterProgramAdapter);
			listView.setAdapter(liveInterProgramAdapter);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			if (isAudio) {
				PlayBean liveVideo = null;
				// Only the first list loaded in audio mode takes the current position from the
				// parser, read from its static nowPosition right after parseJsonData, and stores
				// it under live_play_position.
				if (isFirst) {
					nowPosition = LiveInteractiveJsonParse.nowPosition;
					isFirst = false;
					mSharedPreferenceService.put("live_play_position", nowPosition);
					listView.setSelection(nowPosition);
				}
				// The playing program is highlighted only on the day it came from, and only for
				// the channel saved under live_play_id. Its theme is then reported to the listener
				// and saved.
				if (zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
					setAdapterPoition(mAdapterMap.get(zone), zone, LiveInteractiveJsonParse.nowPosition);
					listView.setSelection(nowPosition);
					if (nowPosition < mDatas.size()) {
						liveVideo = mDatas.get(nowPosition);
					}
					if (liveVideo != null) {
						mLiveInteractiveListener.setProgramText(channel_name, liveVideo.getTheme());
						mSharedPreferenceService.put("live_play_program", liveVideo.getTheme());
					}
				}
			} else {// 直播界面，获取非Audio节目列表
				// Outside audio mode, only today's list highlights the parser's current position
				// and posts its adapter in a refreshDrama event.
				if (zone == 0) {
					setAdapterPoition(mAdapterMap.get(zone), zone, LiveInteractiveJsonParse.nowPosition);
					listView.setSelection(LiveInteractiveJsonParse.nowPosition);
					EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
				}
			}

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter index is the row position minus two, so clicks on the first two
					// rows do nothing.
					position -= 2;
					if (position < 0) {
						return;
					}
					PlayBean liveVideo = (PlayBean) mAdapterMap.get(zone).getItem(position);
					String dateStr = liveVideo.getDates() + " " + liveVideo.getStart_time();
					String temp = DataConvertUtil.formatTime(dateStr, "yyyy-MM-dd HH:mm");
					String now = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");

					boolean isFuture = DataConvertUtil.compareTime(temp, now, "yyyy-MM-dd HH:mm");
					// Programs whose display is "0", or whose start time makes compareTime against
					// now return true, are not played.
					if ("0".equals(liveVideo.getDisplay()) || isFuture) {
						return;
					}
					mLiveInteractiveListener.setProgramText(channel_name, liveVideo.getTheme());
					if (isAudio) {// 传到主界面加载m3u8视频
						mLiveInteractiveListener.loadVideoHandler(liveVideo.getM3u8(), liveVideo.getZhi_play(),liveVideo.getChannel_stream());
					} else
						mLiveInteractiveListener.loadVideoHandler(liveVideo);

					// In audio mode the chosen day and row are kept in both the fields and the
					// preferences, so later loads of that zone restore the highlight.
					if (isAudio) {// 是直播列表中的节目列表
						day = zone;
						nowPosition = position;
						mSharedPreferenceService.put("live_play_program", liveVideo.getTheme());
						mSharedPreferenceService.put("live_play_position", nowPosition);
						mSharedPreferenceService.put("live_play_zone", day);
					}
					setAdapterPoition(mAdapterMap.get(zone), zone, position);
					if (!isAudio) {
						EventUtil.getInstance().post(new EventBean(sign, "refreshDrama", mAdapterMap.get(zone)));
					}
				}
			});
		}
	}

	/**
	 * Clears the highlight in the previously selected adapter before setting the new one, so only
	 * the latest adapter keeps a highlight. This pair is also what onPageSelected scrolls back to.
	 */
	private void setAdapterPoition(LiveInteractiveProgramType2Adapter adapter, int zone, int position) {
		if (oldAdapter != null) {
			oldAdapter.setSelected(-1);
		}
		adapter.setSelected(position);

		oldAdapter = adapter;
		oldPosition = position;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call made when the view was first inflated.
		EventUtil.getInstance().unregister(this);
	}
}
