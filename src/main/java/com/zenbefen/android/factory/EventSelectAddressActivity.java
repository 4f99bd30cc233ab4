/*
 * Lets the user choose an event venue and returns its longitude, latitude and address to the
 * caller through setResult. Four inputs lead into showSuccess: the first location fix, a typed
 * search, the end of a map drag, and the locate button. showSuccess rebuilds aroundPoiList as a
 * synthetic entry for the located point followed by the nearby POIs, and resets the selection to
 * that first entry. Tapping a row picks that POI's coordinates and moves the map there. onCreate
 * must run assignViews before initMap, which needs address_mapview, and initMap before
 * setListener, which needs mBaiduMapUtils. The map utility's lifecycle calls are forwarded from
 * onResume, onPause and onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zenbefen.android.factory.adapter.EventAroundPoiAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.widget.EventBaiduMapUtilByRacer;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.bean.LocationBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class EventSelectAddressActivity extends BaseSimpleActivity {

	private ImageView address_search_icon;
	private EditText address_edit;
	private MapView address_mapview;
	private ImageView address_map_loc;
	private ListView address_mapview_list;
	private RelativeLayout address_search_rl;
	private EventAroundPoiAdapter adapter;
	private BaiduMapUtils mBaiduMapUtils;
	private BaiduMap mBaiduMap;
	/**
	 * Coordinates are kept as strings and returned exactly as stored; they stay empty until a
	 * result or a selection sets them.
	 */
	protected String latitude = "";
	protected String longitude = "";
	private ArrayList<PoiInfo> aroundPoiList;
	private LocationBean mLocationBean;
	private String address = "";
	/**
	 * Index of the selected row in aroundPoiList. It is reset to 0 whenever the list is rebuilt,
	 * because row 0 is always the synthetic location entry.
	 */
	private int preCheckedPosition = 0;
	/**
	 * Set to false by a list tap, so the next touchMapFinish skips reverse geocoding and only
	 * re-arms the flag.
	 */
	private boolean isCanUpdateMap = true;

	/**
	 * Menu id of the right-hand text view added in initMyActionBar; onMenuClick compares against
	 * it.
	 */
	public final int RIGHT_COMPLETE = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_edit_select_address);
		assignViews();
		address_search_rl.setBackgroundDrawable(ViewBackGroundUtil
				.myCustomShape(10, Color.WHITE, 1.0, 0, Color.WHITE));
		initMap();
		initMyActionBar();
		setListener();
	}

	/**
	 * Empty override, so the base class behaviour for this hook does not run on this screen.
	 */
	@Override
	protected void left2Right() {

	}

	private void assignViews() {
		address_search_rl = (RelativeLayout) findViewById(R.id.address_search_rl);
		address_search_icon = (ImageView) findViewById(R.id.address_search_icon);
		address_edit = (EditText) findViewById(R.id.address_edit);
		address_mapview = (MapView) findViewById(R.id.address_mapview);
		address_map_loc = (ImageView) findViewById(R.id.address_map_loc);
		address_mapview_list = (ListView) findViewById(R.id.address_mapview_list);
	}

	private void initMyActionBar() {
		actionBar.setTitle("活动地点");
		TextView right = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(0, 0, Util.dip2px(15), 0);
		right.setText("完成");
		right.setTextSize(15);
		right.setLayoutParams(params1);
		right.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		TextView left = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(Util.dip2px(15), 0, 0, 0);
		left.setText("取消");
		left.setTextSize(15);
		left.setLayoutParams(params2);
		left.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		// The default left views are removed so that the custom left text view becomes the only
		// back control.
		actionBar.removeAllLeftView();
		actionBar.setBackView(left);
		actionBar.addMenu(RIGHT_COMPLETE, right, false);
	}

	@Override
	public void onMenuClick(int menuId, View anchor) {
		// Only the complete menu returns a result; the current longitude, latitude and address are
		// sent even when they are still empty.
		if (menuId == RIGHT_COMPLETE) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("longitude", longitude);
			bundle.putString("latitude", latitude);
			bundle.putString("address", address);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			goBackFI_SR();
		}
		// The base handler runs for every menu id, including after the complete menu has set its
		// result.
		super.onMenuClick(menuId, anchor);
	}

	private void setListener() {

		address_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Fires on the given action id or on an Enter key event. Returning true
						// consumes the event, and false lets default handling continue.
						if (actionId == 3
								|| (event != null && KeyEvent.KEYCODE_ENTER == event
										.getKeyCode())) {
							String address = v.getText().toString();
							// Empty text is not searched, and the event is left unconsumed.
							if (TextUtils.isEmpty(address))
								return false;
							Util.hideSoftInput(v);
							EventBaiduMapUtilByRacer
									.getPoisByGeoCode(
											address,
											new EventBaiduMapUtilByRacer.EventGeoCodePoiListener() {
												@Override
												public void onGetSucceed(
														LocationBean bean,
														List<PoiInfo> list) {
													// isLocation is true here, so showSuccess also
													// animates the map to the found location.
													showSuccess(bean, list, true);
												}

												@Override
												public void onGetFailed() {
													// The typed address is kept as the venue, without coordinates.
													EventSelectAddressActivity.this.address = address;
													longitude = "";
													latitude = "";
													showToast("未搜索到相关地址，将使用输入的地址",
															100);
												}
											});
							return true;
						}

						return false;
					}
				});

		mBaiduMapUtils
				.setMapTouchListener(new BaiduMapUtils.MapTouchListener() {

					@Override
					public void touchMapStart(MapStatus mapStatus) {

					}

					@Override
					public void touchMapFinish(final MapStatus mapStatus) {
						// After a drag, the new map centre is reverse geocoded and the list is
						// rebuilt around it.
						if (isCanUpdateMap) {
							LatLng centerLatLng = new LatLng(
									mapStatus.target.latitude,
									mapStatus.target.longitude);
							reverseGeoCode(centerLatLng);

						} else {
							isCanUpdateMap = true;
						}
					}

					@Override
					public void touchMaping(final MapStatus mapStatus) {
					}
				});

		address_mapview_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> adapterView,
							View view, final int position, long id2) {

						// Tapping the row that is already selected does nothing.
						if (preCheckedPosition != position) {
							isCanUpdateMap = false;
							preCheckedPosition = position;
							adapter.setSelectedItem(position);
							MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
									.newLatLngZoom(
											aroundPoiList.get(position).location,
											17f);
							mBaiduMap.animateMapStatus(mapStatusUpdate);
							longitude = ConvertUtils
									.toString(aroundPoiList.get(position).location.longitude);
							latitude = ConvertUtils
									.toString(aroundPoiList.get(position).location.latitude);
							// Row 0 is the synthetic entry whose name is a fixed label, so its
							// real address is used. Other rows use the POI name as the address.
							if (0 == position) {
								address = aroundPoiList.get(0).address;
							} else {
								address = aroundPoiList.get(position).name;
							}

						}
					}
				});

		address_map_loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-arms map updates so that drags after locating refresh the list.
				isCanUpdateMap = true;
				mBaiduMapUtils
						.getLocation(new BaiduMapUtils.LocationListener() {

							@Override
							public void getLocationSuccess(
									final BDLocation location) {
								LatLng nowLatLng = new LatLng(location
										.getLatitude(), location.getLongitude());
								reverseGeoCode(nowLatLng);
								MapStatusUpdate msu = MapStatusUpdateFactory
										.newLatLngZoom(nowLatLng, 17f);
								mBaiduMap.animateMapStatus(msu);
							}
						});
			}
		});
	}

	private void initMap() {
		// 获取地图相关工具类对象、地图对象
		mBaiduMapUtils = BaiduMapUtils.getInstance(address_mapview);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		mBaiduMapUtils.setOpenToastShow(true);
		MyLocationConfiguration configuration = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, false, null, 0,
				0);
		mBaiduMap.setMyLocationConfigeration(configuration);
		// The first fix only fills the list; the map is not animated here.
		mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener() {
			@Override
			public void getLocationSuccess(BDLocation location) {
				LatLng nowLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				reverseGeoCode(nowLatLng);

			}
		});
	}

	/**
	 * 发起反编码请求 1 根据坐标获取热点
	 * 
	 */
	private void reverseGeoCode(LatLng location) {

		// onGetFailed is empty, so a failed lookup leaves the current list and selection
		// unchanged.
		EventBaiduMapUtilByRacer.getPoisByGeoCode(
				location.latitude,
				location.longitude,
				new EventBaiduMapUtilByRacer.EventGeoCodePoiListener() {

					@Override
					public void onGetSucceed(LocationBean bean,
											 List<PoiInfo> list) {
						showSuccess(bean, list, false);
					}

					@Override
					public void onGetFailed() {
					}
				});
	}

	protected void showSuccess(LocationBean lb, List<PoiInfo> poiList,
			boolean isLocation) {
		mLocationBean = (LocationBean) lb.clone();

		if (aroundPoiList == null) {
			aroundPoiList = new ArrayList<PoiInfo>();
		}
		// The list is cleared so that each result replaces the previous rows instead of adding to
		// them.
		aroundPoiList.clear();
		LatLng nowLatLng = null;
		// When a location is present, it becomes row 0 and also sets longitude, latitude and
		// address, overriding any earlier selection.
		if (mLocationBean != null) {
			PoiInfo locationBean = new PoiInfo();
			locationBean.address = mLocationBean.getAddress();
			locationBean.name = "位置";
			nowLatLng = new LatLng(mLocationBean.getLatitude(),
					mLocationBean.getLongitude());
			locationBean.location = nowLatLng;
			aroundPoiList.add(locationBean);
			longitude = ConvertUtils
					.toString(mLocationBean.getLongitude());
			latitude = ConvertUtils
					.toString(mLocationBean.getLatitude());
			address = mLocationBean.getAddress();
			if (isLocation) {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
						nowLatLng, 17f);
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			}
		}
		// With a null POI list, a toast is shown and the list holds only the location entry, if
		// there is one.
		if (poiList != null) {
			aroundPoiList.addAll(poiList);
		} else {
			showToast("该周边没有热点");
		}
		preCheckedPosition = 0;
		updatePoiListAdapter(aroundPoiList, 0);

	}

	private void updatePoiListAdapter(List<PoiInfo> list, int currentIndex) {
		address_mapview_list.setVisibility(View.VISIBLE);
		// The adapter is created on the first result. Later results pass the new list and the
		// selected index to setNewList.
		if (adapter == null) {
			adapter = new EventAroundPoiAdapter(module_data, mContext, list);
			address_mapview_list.setAdapter(adapter);
		} else {
			adapter.setNewList(list, currentIndex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaiduMapUtils.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaiduMapUtils.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBaiduMapUtils.onDestroy();
	}

}
