/*
 * Wraps a Baidu MapView that shows ModHarvestDataBean entries as clustered markers. A constructor
 * fixes the start target and zoom limits and turns off tilt and rotation; once the map reports it
 * has loaded, it animates to that target and tells the OnMapLoadedListener. addMarkers rebuilds
 * the cluster items and wires map status, marker click, cluster click and touch events to the
 * ClusterManager. The showState flag makes cluster clicks and map touches alternate, so the
 * MapMarkerClusterListener gets one onMapClickCallBack after each handled cluster click.
 * setDistrictSearch outlines a city's boundary and frames the map on it, while resume, pause and
 * destory pass lifecycle calls on to the MapView.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.district.DistrictResult;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;

import java.util.ArrayList;
import java.util.List;

public class HarvestMapMarkerClusterUtil {
	
	protected Context mContext;
	private BaiduMap mBaiduMap;
	 private MapStatus ms;
	 /**
	  * True from a handled cluster click until the next map touch.
	  */
	 private boolean showState;

	private MapMarkerClusterListener listener;
	
	private MapView mMapView;
	private BaiduSearchUtil mBaiduSearchUtil;
	private OnMapLoadedListener loadedListener;
	protected ClusterManager<MyItem> mClusterManager;
	
	/**
	 * The target has no zoom here, and the map moves to it only in the load callback; st_zoom and
	 * ed_zoom go straight to setMaxAndMinZoomLevel as maximum then minimum.
	 */
	public HarvestMapMarkerClusterUtil(Context context,MapView mapView,double lat,double lon,int st_zoom,int ed_zoom,OnMapLoadedListener loadedListener){
		this.mContext = context;
		this.mMapView = mapView;
		this.loadedListener = loadedListener;
		ms = new MapStatus.Builder()//构造地图状态
                 .target(new LatLng(lat,lon))
                 .build();
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		mBaiduMap.setMaxAndMinZoomLevel(st_zoom, ed_zoom);
		mClusterManager = new ClusterManager<MyItem>(context, mBaiduMap);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//禁止 3d 效果
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//旋转
		mBaiduMap.setMyLocationEnabled(true);
		mMapView.showZoomControls(false);
		mBaiduSearchUtil = BaiduSearchUtil.getInstance(context);
	}
	
	/**
	 * Starts at zoom 5 and animates both now and on load, with zoom limited to levels 5 through
	 * 19.
	 */
	public HarvestMapMarkerClusterUtil(Context context, MapView mapView,double lat,double lon) {
		this.mContext = context;
		this.mMapView = mapView;
		ms = new MapStatus.Builder()//构造地图状态
                 .target(new LatLng(lat,lon))
                 .zoom(5)
                 .build();
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
		mBaiduMap.setMaxAndMinZoomLevel(19, 5);
		mClusterManager = new ClusterManager<MyItem>(context, mBaiduMap);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//禁止 3d 效果
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//旋转
		mBaiduMap.setMyLocationEnabled(true);
		mMapView.showZoomControls(false);
		mBaiduSearchUtil = BaiduSearchUtil.getInstance(context);
	}
	BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
		@Override
		public void onMapLoaded() {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
			if (loadedListener != null) {
				loadedListener.mapLoaded();
			}
		}
	};

	public void addMarkers(ArrayList<ModHarvestDataBean> dataBeans) {
		// Clearing first means each call replaces all markers; an empty or null list leaves the
		// map with none.
		mClusterManager.clearItems();
		List<MyItem> mItems = new ArrayList<MyItem>();
		if(dataBeans != null && dataBeans.size()>0){
			for (ModHarvestDataBean dataBean : dataBeans) {
				mItems.add(new MyItem(dataBean));
			}
			//将点添加到上层图层
			mClusterManager.addItems(mItems);
			// A failure while clustering is swallowed, so the method goes on instead of throwing.
			try {
				mClusterManager.cluster();
			} catch (Exception e) {
				//聚合失败时忽略
			}
		}
		// Runs on every call, even for an empty list, registering the same ClusterManager again as
		// status and marker listener.
		setListeners();
	}
	
	protected void setListeners(){
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		mBaiduMap.setOnMarkerClickListener(mClusterManager);
		mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
			@Override
			public boolean onClusterClick(
					Cluster<MyItem> cluster) {
				// Ignored while showState is true; the flag is set before the size check, so even
				// an empty cluster blocks further clicks until the next touch.
				if(listener != null && !showState){
					showState = true;
					if(cluster != null && cluster.getSize()>0){
						ArrayList<ModHarvestDataBean> otherBeans = new ArrayList<>();
						ArrayList<ModHarvestDataBean> liveBeans = new ArrayList<>();
						for (MyItem item : cluster.getItems()) {
							// Items whose has_live equals "1" move to the front: for items A
							// (live), B, C (live), D, the callback receives A, C, B, D.
							if ("1".equals(item.getData().getHas_live())) {
								liveBeans.add(item.getData());
							} else {
								otherBeans.add(item.getData());
							}
						}
						if (liveBeans.size() > 0) {
							otherBeans.addAll(0, liveBeans);
						}

						listener.onClusterClickCallBack(otherBeans);
					}
				}
				return false;
			}
		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent arg0) {
				// The first touch after a cluster click clears the flag and reports one map click;
				// other touches pass without a callback.
				if(listener != null && showState){
					showState = false;
					listener.onMapClickCallBack();
				}
			}
		});
	}
	
	public void resume(){
		if(mMapView != null){
			mMapView.onResume();
		}
	}
	
	public void pause(){
		if(mMapView != null){
			mMapView.onPause();
		}
	}
	
	/**
	 * Besides destroying the view, releases the search helper and turns off the my-location layer.
	 */
	public void destory() {
		mMapView.onDestroy();
		if (mBaiduSearchUtil != null) {
			mBaiduSearchUtil.onDestory();
		}
		if (mBaiduMap!=null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
	}
	
	/** 定位到该范围城市地图
	 * @param cityName
	 * @param order_color
	 * @param tag_meter
	 */
	public void setDistrictSearch(String cityName,final int order_color,final float tag_meter){
		// The result listener is registered before the search starts, so it is in place when
		// results arrive.
		mBaiduSearchUtil.initDistrictSearchEngine(new BaiduSearchUtil.DistricSearchResultListener() {
			@Override
			public void getDistrictResult(DistrictResult mResult) {
				LatLng centerLatLng = mResult.getCenterPt();
				String cityName = mResult.getCityName();
				List<List<LatLng>> latLngList = mResult.getPolylines();
				// A result with no boundary lines draws nothing and leaves the camera alone.
				if (latLngList == null) {
					return;
				}

				if (mBaiduMap != null) {
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					// Each boundary ring becomes a translucent filled polygon with a 1-pixel
					// border in order_color, and each of its points widens the bounds.
					for (List<LatLng> polygons : latLngList) {
						PolygonOptions polygonOptions = new PolygonOptions()
								.points(polygons)
								.stroke(new Stroke(1, order_color))
								.fillColor(0x66BEF1D7);
						mBaiduMap.addOverlay(polygonOptions);
						for (LatLng ll : polygons) {
							builder.include(ll);
						}
					}
					LatLngBounds bounds = builder.build();
					// The map first fits the whole boundary, then zoomTo applies tag_meter as the
					// zoom level around the fitted centre.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.newLatLngBounds(bounds));

					mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(tag_meter));
				 
				}
			}

		});
		mBaiduSearchUtil.getDistrictSearchResult(cityName);
	}
	
	/**
	 * Adapts a data bean to a cluster item with a fixed position and icon.
	 */
	public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private ModHarvestDataBean mBean;
        public MyItem(ModHarvestDataBean bean){
        	this.mBean = bean;
        	// Empty coordinates become 0, placing the marker at latitude 0, longitude 0; a
        	// non-numeric string makes Double.parseDouble throw NumberFormatException out of
        	// addMarkers.
        	double tmpLat = Double.parseDouble(Util.isEmpty(mBean.getBaidu_latitude())?"0":mBean.getBaidu_latitude());
        	double tmpLng = Double.parseDouble(Util.isEmpty(mBean.getBaidu_longitude())?"0":mBean.getBaidu_longitude());
        	mPosition = new LatLng(tmpLat, tmpLng);
        }

		public ModHarvestDataBean getData() {
			return mBean;
		}

		@Override
        public LatLng getPosition() {
            return mPosition;
        }

		@Override
		public BitmapDescriptor getBitmapDescriptor() {
			return BitmapDescriptorFactory
                    .fromResource(R.drawable.harvest_menu_sub2);
		}
    }
	
	public interface MapMarkerClusterListener{
		public void onMapClickCallBack();
		public void onClusterClickCallBack(ArrayList<ModHarvestDataBean> dataBeans);
	}
	
	public interface OnMapLoadedListener {
		public void mapLoaded();
	}

	public void setMapMakerListener(MapMarkerClusterListener listener) {
		this.listener = listener;
	}
		
}
