/*
 * Lets the user pick a city from two sources: cities chosen before, which are stored in the local
 * database, and the full city list fetched from the server. A header offers the currently located
 * city and a search box. onCreate builds the views, loads the stored rows through readCity, then
 * starts the network load handled by onLoadMore, which appends server rows after the stored ones.
 * Typing filters the server rows only, by name or by CharacterParser spelling, and sorts them with
 * PinyinComparator. Every pick goes through checkCity, which records the city as history, closes
 * the screen, updates shared Variable fields and posts refresh events.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle13LocationAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMixListStyle13JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.SimpleDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ModMixListStyle13LocationActivity extends BaseSimpleActivity implements RecyclerDataLoadListener{

	private EditText searchEdit;
	private LinearLayout mLocationLayout;
	private TextView mLocationTv;
	private View mHeaderView;
	private RecyclerViewLayout mRecyclerView;
	private ModMixListStyle13LocationAdapter mAdapter;
	/**
	 * Stored history rows followed by server rows. Entry i matches adapter position i + 1 because
	 * the header takes position 0, and the group decoration relies on that.
	 */
	private ArrayList<LocationCityBean > cityList;
	/**
	 * Server rows only. This is the sole source searched by filterData, so stored rows appear in
	 * search results only if the server also returns them.
	 */
	private ArrayList<LocationCityBean> netCityList;
	private String tagUrl;
	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mix13_location_layout);
		cityList = new ArrayList<>();
		netCityList = new ArrayList<>();
		characterParser = CharacterParser.getInstance();

		initView();
		// Must run after initView, since it appends to the mAdapter created there.
		readCity();
		// Starts the list load. This activity was registered as the load callback in initView, so
		// the server request in onLoadMore supplies the city list.
		mRecyclerView.onRefresh(true);
	}

	private void initView() {
		tagUrl = bundle.getString("column_id");
		mRecyclerView = (RecyclerViewLayout)findViewById(R.id.recycler_layout);
		mHeaderView = mLayoutInflater.inflate(R.layout.mix13_location_header, null);
		mLocationTv = (TextView)mHeaderView.findViewById(R.id.location_tv);
		mLocationLayout = (LinearLayout)mHeaderView.findViewById(R.id.location_layout);
		// The header spans the full screen width held in Variable.WIDTH.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
		mHeaderView.setLayoutParams(params);

		if(!TextUtils.isEmpty(Variable.LOCATION_CITY_NAME)){

			// Drops one trailing 市 from the located name and writes the shorter name back to the
			// shared field. Later reads, including the bean built in the header click, use the
			// shortened name.
			if (Variable.LOCATION_CITY_NAME.endsWith("市")){
				Variable.LOCATION_CITY_NAME = Variable.LOCATION_CITY_NAME.substring(0,Variable.LOCATION_CITY_NAME.length()-1);
			}
			mLocationTv.setText(Variable.LOCATION_CITY_NAME);
			// The header, which also holds the search box, is attached to the list only when a
			// located city name exists.
			mRecyclerView.setHeaderView(mHeaderView);

			mHeaderView.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View view) {
					LocationCityBean bean = new LocationCityBean();
					bean.setCity(Variable.LOCATION_CITY_NAME);
					bean.setLatitude(Variable.LAT);
					bean.setLongitude(Variable.LNG);
					checkCity(bean);
				}
			});
		}
		mRecyclerView.setListLoadCall(this);
		mAdapter = new ModMixListStyle13LocationAdapter(mContext, new OnItemClickListener() {
			@Override
			public void setOnItemClickListener(Object object) {
				LocationCityBean bean = (LocationCityBean)object;
				checkCity(bean);
			}
		});
		mRecyclerView.setAdapter(mAdapter);

		// The list is filled only by the initial onRefresh call, so the user can neither pull to
		// refresh nor pull to load more.
		mRecyclerView.setPullLoadEnable(false);
		mRecyclerView.setPullRefreshEnable(false);

		// Builds a sticky group label 27 dp high on a light grey background, with its text
		// supplied by the listener below.
		SimpleDecoration decoration = SimpleDecoration.Builder.init(new PowerGroupListener() {
			@Override
			public String getGroupName(int position) {
				// Position 0 is the header, which gets no group label.
				if(position == 0){
					return null;
				}
				// While a search is active, the adapter holds filtered rows whose positions do not
				// line up with cityList, so no labels are drawn.
				if(!TextUtils.isEmpty(searchEdit.getText().toString())){
					return null;
				}
				LocationCityBean bean = cityList.get(position - 1);
				if(bean != null){
					// A row whose isHistory is 1, as set by saveCity, is labelled as history; any
					// other value is labelled as all cities. For example, with two stored rows,
					// positions 1 and 2 get the history label and position 3 onward gets the
					// all-cities label.
					return bean.getIsHistory() == 1 ? ResourceUtils.getString(R.string.mix13_history_city) : ResourceUtils.getString(R.string.mix13_all_city);
				}
				return null;
			}

			@Override
			public View getGroupView(int position) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH, LinearLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				TextView textView = new TextView(mContext);
				textView.setText(getGroupName(position));
				textView.setTextSize(13);
				textView.setPadding(Util.toDip(15f), Util.toDip(5f), 0, 0);
				textView.setTextColor(0xff999999);
				return textView;
			}
		}).setGroupHeight(Util.toDip(27)).setGroupBackground(0xfff6f6f6).build();

		mRecyclerView.getRecyclerview().addItemDecoration(decoration);

		searchEdit = (EditText) mHeaderView.findViewById(R.id.search_et);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs the filter on every change, including deleting back to an empty box, which
				// restores the full list.
				filterData(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void filterData(String filterStr) {
		// An empty query shows the location row again and restores the combined list, history rows
		// included.
		if(TextUtils.isEmpty(filterStr)){
			Util.setVisibility(mLocationLayout, View.VISIBLE);
			mAdapter.updateData(cityList);
			return;
		}
		ArrayList<LocationCityBean> filterDateList = new ArrayList<>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = netCityList;
		} else {
			filterDateList.clear();
			for (LocationCityBean sortModel : netCityList) {
				String name = sortModel.getCity();
				// A row matches when its name contains the query anywhere, ignoring case, or when
				// the CharacterParser spelling of the name starts with the query, ignoring case.
				if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 ||
						characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, new PinyinComparator());
		Util.setVisibility(mLocationLayout, View.GONE);
		mAdapter.updateData(filterDateList);
	}

	public void checkCity(LocationCityBean bean){
		// finish only schedules the close, so the shared fields below are still set and both
		// events are still posted from this call.
		saveCity(bean);
		finish();
		Variable.LOCAL_COLUMN_NAME = bean.getCity();
		Variable.MIX8_CITY_NAME = bean.getCity();
		Variable.MIX8_CITY_LATITUDE = bean.getLatitude();
		Variable.MIX8_CITY_LONGITUDE = bean.getLongitude();
		// Notifies listeners under this module's sign with the chosen city name, then notifies
		// column-name listeners under a fixed sign.
		EventUtil.getInstance().post(sign, "fresh_cityName", bean.getCity());
		EventUtil.getInstance().post("fresh_column_name_sign","fresh_column_name", Variable.MIX8_CITY_NAME);
	}

	public void saveCity(LocationCityBean bean){
		// Marking the row as history places it under the history label the next time readCity
		// loads it.
		bean.setIsHistory(1);
		String id = bean.getId();
		if (id == null) {
			// The located city has no id, so a row of the same name is looked up instead.
			for (LocationCityBean saved : fdb.findAllByWhere(LocationCityBean.class, "id is null")) {
				if (TextUtils.equals(saved.getCity(), bean.getCity())) {
					// A stored id-less row with the same name already exists, so nothing is
					// written and no duplicate is added.
					return;
				}
			}
		}
		// quotes are doubled so the id cannot break out of the SQL literal
		fdb.deleteByWhere(LocationCityBean.class, "id='" + (id == null ? null : id.replace("'", "''")) + "'");
		// Deleting before saving means choosing the same city id twice leaves one stored row.
		fdb.save(bean);
	}

	@SuppressWarnings("unchecked")
	public void readCity(){
		ArrayList<LocationCityBean> tempList = (ArrayList<LocationCityBean>) fdb.findAllByWhere(LocationCityBean.class, null);
		// With no stored rows, cityList stays the empty list from onCreate and the adapter is left
		// untouched.
		if (tempList != null && tempList.size() != 0) {
			mAdapter.appendData(tempList);
			// cityList now refers to the stored list, so server rows added in onLoadMore come
			// after the history rows.
			this.cityList = tempList;
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(ResourceUtils.getString(R.string.mix13_choose_city));
		actionBar.setTitleColor(Color.WHITE);
	}

	@Override
	public void onLoadMore(RecyclerListener listener, boolean isLoadMore) {
		String url = ConfigureUtils.getUrl(api_data, "news_location_lbs");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				if (!ValidateHelper.isValidData(mContext, t)) {
					// When the response is not valid data, the empty view is shown if nothing is
					// listed yet; history rows already listed stay shown.
					if(mAdapter.getAdapterItemCount() == 0){
						mRecyclerView.showEmpty();
					} else {
						mRecyclerView.showData(false);
					}
					return;
				}
				ArrayList<LocationCityBean> cityDatas = ModMixListStyle13JsonUtil.getCityDatas(t);
				if(cityDatas != null && cityDatas.size() > 0){
					// Server rows go into both lists: cityList keeps group labels aligned with
					// adapter positions, and netCityList feeds the search.
					cityList.addAll(cityDatas);
					netCityList.addAll(cityDatas);
					mAdapter.appendData(cityDatas);
					// The request is not paged and returns the whole list, so load-more stays
					// off.
					mRecyclerView.setPullLoadEnable(false);
				} else {
					mRecyclerView.setPullLoadEnable(false);
				}
				mRecyclerView.showData(false);
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String requestUrl) {
				// A failed request shows the failure view only when nothing, not even a history
				// row, is listed; otherwise the stored rows stay on screen.
				if(mAdapter.getAdapterItemCount() == 0){
					mRecyclerView.showFailure();
				}
			}
		});
	}

	/**
	 * Orders search results by getLetter. A letter of @ sorts first, # sorts last, and other
	 * letters compare as strings, so A comes before B.
	 */
	class PinyinComparator implements Comparator<LocationCityBean> {

		@Override
		public int compare(LocationCityBean o1, LocationCityBean o2) {
			try {
				if (o1.getLetter().equals("@")
						|| o2.getLetter().equals("#")) {
					return -1;
				} else if (o1.getLetter().equals("#")
						|| o2.getLetter().equals("@")) {
					return 1;
				} else {
					return o1.getLetter().compareTo(o2.getLetter());
				}
			} catch (Exception e) {
				// Any exception, such as one from a null letter, places o1 after o2.
				return 1;
			}
		}
	}
}
