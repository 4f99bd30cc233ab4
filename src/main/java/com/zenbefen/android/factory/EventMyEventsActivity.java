/*
 * Shows a "my events" screen with two tabs, one for events the user published and one for events
 * the user signed up for. Each tab is a ListViewLayout inside a ViewPager page, tagged "0" or "1",
 * and onLoadMore reads that tag to pick the request URL. The RadioGroup tabs and the ViewPager
 * drive each other. Checking a radio selects the page whose index equals the button id. Selecting
 * a page calls scrollLine, which stores currentPage and reloads that list, then checks the
 * matching radio and restyles the tabs. onResume and a broadcast receiver both use currentPage to
 * refresh the visible list.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.EventMyEventsAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Title: EventMyEventsActivity.java<br>
 * Description: EventMyEventsActivity<br>
 * 活动 我的活动 界面
 */
public class EventMyEventsActivity extends BaseSimpleActivity implements DataLoadListener {
	/**
	 * Intent action this screen listens for; the receiver is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	public static final String BRACTION = "Event_Updata";
	private EventMyEventsAdapter createAdapter;
	private EventMyEventsAdapter attendAdapter;

	private UpdateReceiver receiver;
	private ListViewLayout createListview;
	private ListViewLayout attendListView;

	/**
	 * Starts at 0, matching the first tab, and is updated by scrollLine after each switch.
	 */
	private int oldIndex;//上一个选中标签的下标
	private ImageView mCursorView;
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private ArrayList<View> views = new ArrayList<>();
	private ArrayList<RadioButton> childs = new ArrayList<>();
	private View createView,attendView;
	/**
	 * True only while page 0 is shown; left2Right reads it so the inherited swipe gesture acts
	 * only on the first page.
	 */
	private boolean isCanScrollToRight = true;
	private LinearLayout mTagLayout;
	private int titleColor;
	private View mContentView;
	
	private int navBarBackground;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContentView = mLayoutInflater.inflate(R.layout.event_mine_layout, null);
		setContentView(mContentView);
		actionBar.setTitle("我的活动");
		// Both colors must be set before setTags and setTagTextColor, which build the tab
		// backgrounds from them.
		navBarBackground = EventConstants.getButtonBg(module_data);
		titleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#000000");
		// Order matters: initViews finds the pager and radio group, initViewPager fills the pager,
		// setTags creates buttons whose ids setListener relies on, and the receiver comes last.
		initViews();
		initViewPager();
		initActionBarProgressBar();
		setTags();
		setListener();
		registerBroadCast();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On first launch this request and the delayed scrollLine(0) posted by setTags both load
		// page 0.
		if(currentPage == 0){
			onLoadMore(createListview, true);
		}else{
			onLoadMore(attendListView, true);
		}	
	}
	
	
	/**
	 * 广播注册
	 */
	private void registerBroadCast(){
		// The null check keeps a second call from registering a duplicate receiver.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(BRACTION);
			receiver = new UpdateReceiver();
			registerReceiver(receiver, filter);
		}
	}
	
	public class UpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getExtras().getString("result");
			// An empty result is ignored. Otherwise any result containing the substring "success"
			// reloads the tab that is currently shown.
			if (TextUtils.isEmpty(result)) {
				return;
			}
			if(result.contains("success")){
				if(currentPage == 0){
					onLoadMore(createListview, true);
				}else{
					onLoadMore(attendListView, true);
				}
			}
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering stops a repeated onDestroy from unregistering
		// twice.
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	private void initViews(){
		mTagLayout = (LinearLayout) findViewById(R.id.event_mine_layout);
		mRadioGroup = (RadioGroup) findViewById(R.id.event_mine_group);
		mCursorView = (ImageView) findViewById(R.id.event_mine_cursor);
		mViewPager = (ViewPager) findViewById(R.id.event_mine_slidViewPager);

	}
	
	private void initViewPager() {
		// Cleared so views holds exactly two pages. Page index 0 is the published list and 1 is
		// the signed-up list, which matches the tags "0"/"1" and currentPage.
		views.clear();
		//初始化了第一个列表
		createView = new RelativeLayout(mContext);
		// The two adapters differ only in the sixth argument, true here and false for
		// attendAdapter.
		createAdapter = new EventMyEventsAdapter(module_data, api_data, sign, mContext, mActivity, true,
											mLayoutInflater);
		initListView1();
		views.add(createView);
		//初始化了第二个列表
		attendView = new RelativeLayout(mContext);
		attendAdapter = new EventMyEventsAdapter(module_data, api_data, sign, mContext, mActivity, false,
				mLayoutInflater);
		initListView2();
		views.add(attendView);
		mViewPager.setAdapter(new MyPagerAdapter(views));
	}

	
	//我创建的活动列表
	@SuppressLint("NewApi")
	private void initListView1(){
		createListview = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0),true, this.module_data);
		createListview.setBackgroundColor(ModuleData.getListBgColor(this.module_data,"#eeeeee"));
		createListview.setListLoadCall(this);
		createListview.setAdapter(createAdapter);
		createListview.setEmptyText(Util.getString(R.string.no_data));
		createListview.setEmptyTextColor("#999999");			
		createListview.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		createListview.getListView().setPullLoadEnable(false);
		// Pull-up loading is turned off on both the wrapper and the inner list; only refreshes
		// fill it.
		createListview.setPullLoadEnable(false);
		((ViewGroup)createView).addView(createListview, 0);
		// onLoadMore reads this tag to choose the bbs_show_my URL, so it must stay "0".
		createListview.setTag("0");
	}
	
	//我参与的活动列表
	@SuppressLint("NewApi")
	private void initListView2(){
		attendListView = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0),true, this.module_data);
		attendListView.setBackgroundColor(ModuleData.getListBgColor(this.module_data,"#eeeeee"));
		attendListView.setListLoadCall(this);
		attendListView.setAdapter(attendAdapter);
		attendListView.setEmptyText(Util.getString(R.string.no_data));
		attendListView.setEmptyTextColor("#999999");			
		attendListView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		attendListView.getListView().setPullLoadEnable(false);
		attendListView.setPullLoadEnable(false);
		((ViewGroup)attendView).addView(attendListView, 0);
		attendListView.setTag("1");
	}
	
	private void setListener(){
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used directly as the page index; this works because setTags gives
				// each button its list index as id.
				mViewPager.setCurrentItem(checkedId);
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				scrollLine(position);
				// Checking the radio fires the group listener, which sets the pager to the page it
				// already shows.
				childs.get(position).setChecked(true);

				if (position == 0) {
					isCanScrollToRight = true;
				} else {
					isCanScrollToRight = false;
				}
				setTagTextColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}
	
	
	/**
	 * The number of entries sets the number of tab buttons and must match the two pager pages.
	 */
	private ArrayList<String> tagList = new ArrayList<String>(){
		private static final long serialVersionUID = 1L;
		{
			this.add("我发布的");
			this.add("我报名的");
		}
	};
	
	/**
	 * 创建标签
	 */
	private void setTags(){
		// Old buttons and the old childs list are discarded, so a repeated call does not duplicate
		// tabs.
		mRadioGroup.removeAllViews();
		this.childs = new ArrayList<>();
		int len = tagList.size();
		for(int i = 0; i < len; i++){
			RadioButton radioButton = (RadioButton) mLayoutInflater.inflate(R.layout.event_mine_tag_item, null);
			radioButton.setTextColor(ConfigureUtils.getTabTextColor(this.module_data));
			// Weight 1 on each button makes the tabs share the row width equally.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.MATCH_PARENT, 1);
			params.gravity = Gravity.CENTER;
			radioButton.setLayoutParams(params);
			mRadioGroup.addView(radioButton);
			childs.add(radioButton);
			radioButton.setId(i);
			radioButton.setText(tagList.get(i));
			// Corner arguments are 8,8,0,0 for the first tab and 0,0,8,8 for the last; middle tabs
			// get none. With two tags, index 1 is the last.
			if (i==0) {
				radioButton.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(navBarBackground, navBarBackground, 8, 8, 0, 0));
			}else if (i==tagList.size()-1) {
				radioButton.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(titleColor, navBarBackground, 0, 0, 8, 8));				
			}else{
				radioButton.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(titleColor, navBarBackground, 0, 0, 0, 0));				
			}
		}
		
		// After 100 ms the first tab is selected: scrollLine(0) loads the published list, and the
		// tabs are restyled.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollLine(0);
				childs.get(0).setChecked(true);
				setTagTextColor(0);
			}
		}, 100);
		
	}
	
	private int currentPage = 0;
	
	
	private void scrollLine(int position) {
		// currentPage is stored before loading so that onResume and the receiver refresh this same
		// tab.
		currentPage = position;
		if(currentPage == 0){
			onLoadMore(createListview, true);
		}else{
			onLoadMore(attendListView, true);
		}		
		RadioButton currentButton = (RadioButton) childs.get(position);
		RadioButton oldButton = (RadioButton) childs.get(oldIndex);
		// The start and end x values are the two buttons' left edges. For example, moving from a
		// tab at 0 to one at 540 px gives TranslateAnimation(0, 540, 0, 0).
		Animation animation = new TranslateAnimation(oldButton.getLeft(), currentButton.getLeft(), 0, 0);
		oldIndex = position;
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setDuration(500);
	}
	
	/**
	 * 切换标签时，设置对应的标题字体颜色和背景
	 */
	private void setTagTextColor(int index){
		// First resets every tab to the unselected style.
		for(RadioButton rb :childs){
			// Every tab is first reset to the unselected style, with text in navBarBackground and
			// titleColor as the second color.
			int i = childs.indexOf(rb);
			rb.setTextColor(navBarBackground);
			if (i==0) {
				rb.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(navBarBackground, titleColor, 8, 8, 0, 0));				
			}else if (i==tagList.size()-1) {
				rb.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(navBarBackground, titleColor, 0, 0, 8, 8));				
			}else{
				rb.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(navBarBackground, titleColor, 0, 0, 0, 0));				
			}
		}
		if(childs.get(index) != null){
			// The selected tab then gets white text and navBarBackground for both colors, using
			// the same corner rule as setTags.
			childs.get(index).setTextColor(Color.parseColor("#FFFFFF"));
			if (index==0) {
				childs.get(index).setBackgroundDrawable(ViewBackGroundUtil.getDrawable(navBarBackground, navBarBackground, 8, 8, 0, 0));				
			}else if (index==tagList.size()-1) {
				childs.get(index).setBackgroundDrawable(ViewBackGroundUtil.getDrawable(navBarBackground, navBarBackground, 0, 0, 8, 8));				
			}else{
				childs.get(index).setBackgroundDrawable(ViewBackGroundUtil.getDrawable(navBarBackground, navBarBackground, 0, 0, 0, 0));				
			}
		}
	}
	
	@Override
	protected void left2Right(){
		// The inherited swipe gesture only runs from the first page.
		if(isCanScrollToRight)
			super.left2Right();
	}
	
	
	
	
	/**
	 * Page size threshold: pull-up loading is enabled only when a response holds at least 20
	 * items, so a response of 15 turns it off.
	 */
	private int DEFAULT_COUNT=20;
	
	
	/**
	 * 请求数据
	 */
	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		// The tag set in initListView1/2 decides which endpoint is queried; the cast requires a
		// ListViewLayout.
		final String tag = (String) ((ListViewLayout)xListLayout).getTag();
		final DataListAdapter adapter = xListLayout.getAdapter();
		
		int offset = 0;
		// A refresh requests from offset 0; loading more uses the current row count, so 20 loaded
		// rows gives offset=20.
		if (!isRefresh) {
			offset = adapter.getCount();
		}
		final String url;
		if(TextUtils.equals("0", tag)){
			url = ConfigureUtils.getUrl(api_data, "bbs_show_my") + "&show_my=1&is_activity=1&post_fid=0"+ "&offset=" + offset;

		}else{
			url = ConfigureUtils.getUrl(api_data, "show_my_enroll") + "&offset=" + offset;

		} 
		

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String json) {
				try {
					if (ValidateHelper.isValidData(mActivity, json, false)) {
						if (isRefresh) {
							// Only refresh responses are cached in fdb, keyed by the request URL.
							Util.save(fdb, DBListBean.class, json, url);
						}
						ArrayList<EventMainBean> list = EventJsonParse.getEventPostBeanList(json);
					
						if (list.size() == 0 || list == null) {
							if (!isRefresh) {
								showToast(Util.getString(R.string.no_more_data), 0);
							} else {
								adapter.clearData();
							}
						} else {	
							// A refresh replaces the list contents; loading more appends to them.
							if (isRefresh) {
								adapter.clearData();
								xListLayout.updateRefreshTime();
							}
							adapter.appendData(list);
							xListLayout.setRefreshTime(System.currentTimeMillis() + "");
						}
						xListLayout.setPullLoadEnable(list.size() >= DEFAULT_COUNT);
					}else{
						// A response that fails validation but contains "[]" is treated as an
						// empty result and clears the list.
						if(json.contains("[]")){
							adapter.clearData();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// In the finally block, so the list is shown even when parsing throws.
					xListLayout.showData(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
			}
		});

	}




}
