/*
 * Shows a live chat list for one topic. The first page of comments comes from an HTTP request, and
 * pull-to-refresh fetches older pages; after the first load finishes, new messages arrive over a
 * websocket and are appended at the bottom. A static Handler runs three jobs. MSG_REFRESH runs
 * onLoadMore. GET_DANMU_DATA polls the barrage endpoint every ten seconds while the barrage switch
 * is on and time_status is 1 or 2. MSG_DANMU posts each fetched barrage item as an event under the
 * module sign, two seconds apart. onDestroy empties the handler queue and unregisters the socket.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailRewardChatAdapter;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.websocket.SpotIMCallback;
import com.zenbefen.android.factory.websocket.SpotShowWSManager;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ModSpotStyle14DetailReWardChatFragment extends
		ModSpotStyle14DetailChatBaseFragment implements
		RecyclerDataLoadListener {

	/**
	 * Id of the first item after the batch is sorted ascending by numeric id, that is the smallest
	 * id. It is sent as old_comment_id on the next comment request.
	 */
	private String firstNewId = null;
	/**
	 * Id of the last item in the latest barrage batch; sent as last_comment_id only when
	 * time_status is 1.
	 */
	private String lastNewId = null;
	private ArrayList<Spot4LiveMessageBean> spot6ChatMessageList;
	private RecyclerViewLayout mSpot11_detail_chat_rv;
	private ModSpotStyle14DetailRewardChatAdapter spot11ChatDetailAdapter;
	private LinearLayoutManager mLinearLayoutManager;
	private final String EMPTY_DATA_TIP = "期待你的留言哦";

	private String id;
	private requestHandler handler;
	private static final int MSG_REFRESH = 0;
	private static final int MSG_DANMU = 1;
	private static final int GET_DANMU_DATA = 2;
	/**
	 * Running count of barrage items received so far, sent as offset on each barrage request.
	 */
	private int offset;
	private int time_status;
	/**
	 * True once the first comment load has completed and the websocket was registered. From then
	 * on initIM is not called again and later loads skip the auto-scroll.
	 */
	private boolean isFirstLoad;

	/**
	 * The arguments stored here are read back in getModuleData under the same keys.
	 */
	public static final ModSpotStyle14DetailReWardChatFragment newInstance(
			String sign, String id, int time_status) {
		ModSpotStyle14DetailReWardChatFragment fragment = new ModSpotStyle14DetailReWardChatFragment();
		Bundle bundle = new Bundle();
		bundle.putString("sign", sign);
		bundle.putString("id", id);
		bundle.putInt("time_status", time_status);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void getModuleData() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			getActivity().finish();
		}
		sign = arguments.getString("sign");
		module_data = ConfigureUtils.getModuleData(sign);
		api_data = module_data != null ? ConfigureUtils.toMap(module_data
				.get("api")) : null;
		id = arguments.getString("id");
		time_status = arguments.getInt("time_status");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The list view is built in code rather than inflated from a layout.
		mSpot11_detail_chat_rv = new RecyclerViewLayout(mContext);
		spot11ChatDetailAdapter = new ModSpotStyle14DetailRewardChatAdapter(
				mContext, sign);
		mSpot11_detail_chat_rv.setAdapter(spot11ChatDetailAdapter);
		mSpot11_detail_chat_rv.setListLoadCall(this);
		mSpot11_detail_chat_rv.setItemAnimator(new DefaultItemAnimator());
		mLinearLayoutManager = new LinearLayoutManager(mContext);
		// Stacking from the end keeps the newest messages at the bottom, as in a chat.
		mLinearLayoutManager.setStackFromEnd(true);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mSpot11_detail_chat_rv.setLayoutManager(mLinearLayoutManager);
		mSpot11_detail_chat_rv.getRecyclerview().setHasFixedSize(true);
		mSpot11_detail_chat_rv.getRecyclerview().getItemAnimator()
				.setAddDuration(100);
		mSpot11_detail_chat_rv.setPullRefreshEnable(true);
		mSpot11_detail_chat_rv.setPullLoadEnable(false);
		mSpot11_detail_chat_rv
				.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
						"attrs/listBackground", "#F7F7F7"));
		mSpot11_detail_chat_rv.setEmpty_tip(EMPTY_DATA_TIP);
		if (handler != null) {
			// Only the old poll and refresh are dropped; barrage items already queued still show.
			handler.removeMessages(GET_DANMU_DATA);
			handler.removeMessages(MSG_REFRESH);
		}
		// The handler holds the fragment only weakly, so queued delayed messages do not keep it
		// alive.
		handler = new requestHandler(this);
		ViewGroup viewGroup = (ViewGroup) mSpot11_detail_chat_rv.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(mSpot11_detail_chat_rv);
		}
		// Barrage polling starts at once, and the first comment load is queued through the handler
		// rather than called directly.
		getDanmuData();
		handler.sendEmptyMessage(MSG_REFRESH);

		return mSpot11_detail_chat_rv;
	}

	/**
	 * Scrolls to the last adapter item so newly appended messages stay in view.
	 */
	private void scrollToPosition() {
		mLinearLayoutManager.scrollToPositionWithOffset(
				spot11ChatDetailAdapter.getItemCount() - 1, Integer.MIN_VALUE);
	}

	/**
	 * Neither parameter is used. Each call asks for 10 comments, older than firstNewId once one is
	 * known. Example: if the first load returns ids 9, 5 and 7, sorting gives 5, 7, 9, so
	 * firstNewId becomes "5" and the next URL ends with &old_comment_id=5.
	 */
	@Override
	public void onLoadMore(final RecyclerListener mRecyclerListener,
			final boolean isRefresh) {
		String uploadListDataUrl = ConfigureUtils.getUrl(api_data, "comment");
		uploadListDataUrl += "&topic_id=" + id;
		uploadListDataUrl += "&count=" + 10;
		if (!Util.isEmpty(firstNewId)) {
			uploadListDataUrl += "&old_comment_id=" + firstNewId;
		}
		mDataRequestUtil.request(uploadListDataUrl,
				new HGLNet.SuccessResponseListener() {

					@TargetApi(Build.VERSION_CODES.FROYO)
					@Override
					public void successResponse(String results) {
						try {
							mSpot11_detail_chat_rv.stopRefresh();
							if (!ValidateHelper.isValidData(mContext, results,
									false)) {
								mSpot11_detail_chat_rv.showData(false);
								return;
							}
							spot6ChatMessageList = SpotJsonUtil
									.getSpot4DetailList(results);
							if (spot6ChatMessageList.size() > 0) {
								// The comparator subtracts ids converted to int, so index 0 holds
								// the smallest id.
								Collections.sort(spot6ChatMessageList,
										new Comparator<Spot4LiveMessageBean>() {
											@Override
											public int compare(
													Spot4LiveMessageBean lhs,
													Spot4LiveMessageBean rhs) {
												return ConvertUtils.toInt(lhs
														.getId())
														- ConvertUtils
																.toInt(rhs
																		.getId
																		());
											}
										});
								firstNewId = spot6ChatMessageList.get(0).getId();
							}
							spot11ChatDetailAdapter
									.appendDateForRefresh(spot6ChatMessageList);
							// Scrolls only on the first load (isFirstLoad still false), and only
							// when item 0 is not already fully visible; later pulls leave the
							// user's position alone.
							if (mLinearLayoutManager
									.findFirstCompletelyVisibleItemPosition() != 0
									&& !isFirstLoad) {
								scrollToPosition();
							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							mSpot11_detail_chat_rv.showData(false);
							// This runs even when the response is invalid or parsing throws,
							// because the early return still passes through finally. The websocket
							// is therefore set up after the first response whatever its content.
							if (!isFirstLoad) {
								initIM();
							}
						}
					}
				}, null);
	}

	private void initIM() {
		isFirstLoad = true;
		SpotShowWSManager.get().init(mContext);
		SpotShowWSManager.get().setEventListener(imCallback);
		SpotShowWSManager.get().register(mContext, id);
	}

	private SpotIMCallback imCallback = new SpotIMCallback() {
		@Override
		public void onReceiveMessage(String text) {
			Util.logt("spotreward", "success-->" + text);
			// Messages are dropped once the activity is gone or finishing, and when the text is
			// empty.
			if (mActivity == null || mActivity.isFinishing() || text == null
					|| Util.isEmpty(text)) {
				return;
			}
			ArrayList<Spot4LiveMessageBean> dataList = SpotJsonUtil
					.getSpotWebSocketList(text);
			if (dataList != null && dataList.size() > 0) {
				spot11ChatDetailAdapter.appendData(dataList);
				scrollToPosition();
			}
		}

		@Override
		public void onOpen() {
			Util.logt("spotreward", "onOpen");
		}

		@Override
		public void onReconnect() {
			Util.logt("spotreward", "onReconnect");
		}

		@Override
		public void onClosing(int code, String reason) {
			Util.logt("spotreward", "onClosing");
		}

		@Override
		public void onClosed(int code, String reason) {
			Util.logt("spotreward", "onClosed");
		}

		@Override
		public void onFailure(String e) {
			Util.logt("spotreward", "onFailure");
		}
	};

	/**
	 * Example: time_status 1, lastNewId "42", offset 20 sends topic_id, last_comment_id=42,
	 * is_live=1 and offset=20. With time_status 2 it sends order_type=asc and offset instead.
	 */
	private void getDanmuData() {
		boolean isOpen = mSharedPreferenceService.get("danmuopen", false);
		if (Variable.HASDANMU == 1 && isOpen
				&& (time_status == 1 || time_status == 2)) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("topic_id", id);
			if (time_status == 1) {
				if (!TextUtils.isEmpty(lastNewId)) {
					param.put("last_comment_id", lastNewId + "");
				}
				param.put("is_live", "1");
			} else if (time_status == 2) {
				param.put("order_type", "asc");
			}
			param.put("offset", offset + "");
			String mCommonBarrageUrl = ConfigureUtils.getUrl(api_data,
					"spotCommonBarrage", param);
			mDataRequestUtil.request(mCommonBarrageUrl,
					new HGLNet.SuccessResponseListener() {

						@Override
						public void successResponse(String results) {
							// The next poll is rescheduled 10 seconds after every successful
							// response, even an invalid one, and any pending poll is removed first
							// so only one is queued. No error listener is passed, so a failed
							// request schedules no further poll.
							handler.removeMessages(GET_DANMU_DATA);
							handler.sendEmptyMessageDelayed(GET_DANMU_DATA,
									1000 * 10L);
							if (!ValidateHelper.isValidData(mContext, results,
									false)) {
								return;
							}
							ArrayList<Spot4LiveMessageBean> data = SpotJsonUtil
									.getSpot4DetailList(results);
							if (data == null || data.size() == 0) {
								return;
							}
							offset += data.size();
							lastNewId = data.get(data.size() - 1).getId();
							// Items are spaced two seconds apart. Example: a batch of 3 is posted
							// after 2, 4 and 6 seconds.
							for (int i = 0; i < data.size(); i++) {
								Message msg = new Message();
								msg.what = MSG_DANMU;
								Bundle bundle = new Bundle();
								bundle.putSerializable("danmu", data.get(i));
								msg.setData(bundle);
								handler.sendMessageDelayed(msg, 2000 * (1 + i));
							}

						}
					}, null);
		}
	}

	private static class requestHandler extends Handler {
		private final WeakReference<ModSpotStyle14DetailReWardChatFragment> activityWeakReference;

		public requestHandler(
				ModSpotStyle14DetailReWardChatFragment frg) {
			activityWeakReference = new WeakReference(frg);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the fragment has been collected, the message is ignored.
			if (activityWeakReference.get() == null) {
				return;
			}
			ModSpotStyle14DetailReWardChatFragment mSpot4detailChallenge = activityWeakReference
					.get();
			switch (msg.what) {
			case MSG_REFRESH:
				// The layout is passed as the listener, and onLoadMore ignores it.
				mSpot4detailChallenge.onLoadMore(
						mSpot4detailChallenge.mSpot11_detail_chat_rv, true);
				break;
			case MSG_DANMU:
				Spot4LiveMessageBean spot4LiveMessageBean = (Spot4LiveMessageBean) msg
						.getData().getSerializable("danmu");
				EventUtil.getInstance().post(mSpot4detailChallenge.sign,
						"DanMu_Content", spot4LiveMessageBean);
				break;
			case GET_DANMU_DATA:
				mSpot4detailChallenge.getDanmuData();
				break;
			}
		}
	}

	@Override
	public RecyclerViewLayout getSpot11_detail_chat_rv() {
		return mSpot11_detail_chat_rv;
	}

	/**
	 * Any pending refresh is replaced by one sent now, so repeated calls collapse into a single
	 * load.
	 */
	@Override
	public void getChatData() {
		super.getChatData();
		if (handler != null) {
			if (handler.hasMessages(MSG_REFRESH)) {
				handler.removeMessages(MSG_REFRESH);
			}
			handler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every queued poll, refresh and barrage item before the socket is released.
		handler.removeCallbacksAndMessages(null);
		SpotShowWSManager.get().unregister();
	}
}
