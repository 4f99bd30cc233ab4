/*
 * Shows a paged list of people for one user, either the people that user follows or that user's
 * fans, depending on listType. onCreate reads the user id and list type from the launch bundle,
 * falls back to Variable.SETTING_USER_ID when the id is empty, sets the matching title and builds
 * a ListViewLayout backed by the inner FansAdapter. Each onResume posts a refresh, and onLoadMore
 * builds an offset/count query for one of two configured endpoints, parses the reply into
 * Moments2PeopleBean rows and either replaces or extends the adapter's rows. Each row shows a name
 * and avatar and opens that person's home page when tapped.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Moments2PeopleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModMomentsStyle2CareListActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Inflated once and reused; initView inserts the list layout into it as its first child.
     */
    private View mContentView;
    private ListViewLayout listViewLayout;
    private FansAdapter myAdapter;
    private String user_id = "";
    /**
     * Any value other than "0", including null from the bundle, is handled as the fans list, both
     * for the title and for the endpoint.
     */
    private String listType = "0";//0为关注人列表 1为粉丝列表
    private boolean self = false;
    /**
     * Page size, sent as count and also compared with each reply's size to decide whether more
     * pages may exist.
     */
    private int DEFAULT_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = bundle.getString(Constants.user_id);
        listType = bundle.getString("listType");
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout,
                    null);
        }
        // TextUtils.isEmpty covers both null and "", so a missing id from the bundle also takes
        // this fallback.
        if (TextUtils.isEmpty(user_id)) {
            user_id = Variable.SETTING_USER_ID;
        }
        if (TextUtils.equals(listType, "0")) {
            actionBar.setTitle("关注的人");
        } else {
            actionBar.setTitle("粉丝");
        }

        setContentView(mContentView);

        initBaseViews();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a tapped profile reloads the list from offset
        // 0 after a 200 ms delay; listViewLayout already exists because initView runs in onCreate.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 200);
    }

    @SuppressLint("NewApi")
    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        myAdapter = new FansAdapter(mContext);
        listViewLayout.setAdapter(myAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-up loading starts off and is switched on only after a reply that returns a full
        // page.
        listViewLayout.getListView().setPullLoadEnable(false);

        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh always asks from 0; loading more with 40 rows shown asks with offset=40,
        // giving a query like "&user_id=…&offset=40&count=20".
        int offset = isRefresh ? 0 : adapter.getCount();
        String query = "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        String url = "";
        // The same listType test as the title, so title and endpoint always agree.
        if (TextUtils.equals(listType, "0")) {
            url = ConfigureUtils.getUrl(api_data, "caresPeopleList") + query;
        } else {
            url = ConfigureUtils.getUrl(api_data, "momentsFansList") + query;
        }
         mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (ValidateHelper.isValidData(mActivity, response)) {
                                ArrayList<Moments2PeopleBean> dataBeans = Moments2JsonParse.getFansList(response);
                                if (dataBeans.size() == 0 || dataBeans == null) {
                                    // An empty page on load-more keeps existing rows and only
                                    // shows a toast; on refresh it empties the list so the empty
                                    // view appears.
                                    if (!isRefresh) {
                                        showToast(Util.getString(R.string.no_more_data), 0);
                                    } else {
                                        adapter.clearData();
                                    }
                                } else {
                                    // Clearing before appending makes a refresh replace the rows
                                    // instead of adding to them.
                                    if (isRefresh) {
                                        adapter.clearData();
                                        xListLayout.updateRefreshTime();
                                    }
                                    adapter.appendData(dataBeans);
                                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                                }
                                // For example, 20 rows back enables pulling up for the next page,
                                // while 7 rows back disables it.
                                xListLayout.setPullLoadEnable(dataBeans.size() >= DEFAULT_COUNT);
                            } else {
                                // Invalid data empties the list only on refresh; loaded rows
                                // survive a failed load-more.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // In finally, so the list is shown even when parsing throws.
                            listViewLayout.showData(true);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The network error path shows the failure view and leaves the adapter's
                        // rows as they were.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                }
        );

    }

    private void setListener() {
    }

    /**
     * Rows live in the inherited items list; appendData and clearData are the only ways onLoadMore
     * changes them, and both notify the list.
     */
    class FansAdapter extends DataListAdapter {
        private Context mContext;

        public FansAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public void appendData(ArrayList datas) {
            // New rows go after the existing ones, which is why load-more uses the current count
            // as its offset.
            items.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View item;
            // Row views are looked up once per inflated row and kept in a ViewHolder tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                item = mLayoutInflater.inflate(R.layout.moments2_fans_content_item, null);
                holder.nameTV = (TextView) item.findViewById(R.id.fans_item_name_tv);
                holder.headIV = (CircleImageView) item.findViewById(R.id.fans_item_top_img_iv);
                holder.addAttentioLL = (LinearLayout) item.findViewById(R.id.fans_item_right_ll);
                holder.addAttentionIV = (ImageView) item.findViewById(R.id.fans_item_added_attention_iv);
                holder.addedTV = (TextView) item.findViewById(R.id.fans_item_added_attention_tv);
                item.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                item = convertView;
            }

            // The bean is read from items on every bind, so a recycled row shows the data for its
            // new position.
            final Moments2PeopleBean bean = (Moments2PeopleBean) items.get(position);
            holder.nameTV.setText(bean.getUser_name());
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar().getUrl(), holder.headIV, R.drawable.moments2_avatar_default_icon);

            item.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            // The listener is set again on each bind so a recycled row opens the user of its
            // current bean, passed by user id in a new bundle along with sign.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.user_id, bean.getUser_id());
                    MomentsStyle2Util.goToHomePage(mContext, sign, bundle);
                }
            });
            return item;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids shift when the list is refreshed.
            return position;
        }

        class ViewHolder {
            TextView nameTV;
            CircleImageView headIV;
            LinearLayout addAttentioLL;
            ImageView addAttentionIV;
            TextView addedTV;
        }
    }

}
