/*
 * Builds a list screen whose header holds a featured video card, a short recommended list and a
 * section heading, followed by a grid of videos. getContentView creates the ListViewLayout, builds
 * and attaches the header through initLiveHeader, installs the grid adapter and registers this
 * fragment as the load listener before starting the first load. Each response to onLoadMore is one
 * JSON reply split into three parts. setFirstItem fills the featured card, setSecondItem refills
 * the recommended list, and the remaining videos are grouped in pairs and appended to the grid
 * adapter. Loading more by pulling up is switched off at setup and again after every valid
 * response.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListNewsVodAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.Mix3MediaJsonUtil;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle3MixListFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Root view returned by getContentView; it also owns the header, and its adapter is the one
     * handed back to onLoadMore.
     */
    private ListViewLayout listViewLayout;
    private LinearLayout mixmedia3_first_item_layout;
    private ImageView mixmedia3_first_item_img;
    private TextView mixmedia3_first_item_title;
    private TextView mixmedia3_first_item_time;
    private TextView mixmedia_list_header_mark2;
    private TextView mixmedia_list_header_name2;
    private LinearLayout mixmedia_list_header_mark2_layout;
    /**
     * Inflated once in initLiveHeader; the view fields above are its children and stay valid for
     * the fragment's lifetime.
     */
    private View header;

    private NoScrollListview mixmedia_list_news_recylcer;
    private ModMixMediaStyle3ListNewsVodAdapter newsVodAdapter;
    /**
     * Read once in getContentView and passed to Go2Util.goTo when the featured card is tapped.
     */
    private String vodListCustomOutlink;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // getInt returns 0 when the argument is absent. In that case the module-wide menu height
        // is used, except for "more" modules, which keep 0. The dp value is converted to px for
        // the list layout.
        int menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ModuleData.getMenuHeight();
        }

        String mTitle = getArguments().getString("title");
        if (!TextUtils.isEmpty(mTitle)) {
            actionBar.setTitle(mTitle);
        }
        // The featured card's click listener reads this field at tap time, so the value only has
        // to be set before the first tap.
        vodListCustomOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/vodListCustomOutlink", "");

        //直播列表
        listViewLayout = new ListViewLayout(mContext, null, 0, SizeUtils.dp2px(menuHeight));
        listViewLayout.setBackgroundColor(0xfff9f9f9);
        // Must run after listViewLayout is assigned, because initLiveHeader ends by calling
        // setHeaderView on it.
        initLiveHeader();
        // Stops child views inside rows from taking focus, so focusable row content cannot swallow
        // the list's own item focus and clicks.
        listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listViewLayout.setAdapter(new ModMixMediaStyle3VodAdapter(mContext, module_data));
        listViewLayout.setListLoadCall(this);
        listViewLayout.setPullLoadEnable(false);
        // Called only after the adapter and the load listener are in place.
        listViewLayout.firstLoad();
        return listViewLayout;
    }

    //初始化直播头部
    private void initLiveHeader() {
        // Inflated without a parent; the list supplies layout params when the view is added as a
        // header.
        header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_mixlist_detail_header, null);
        mixmedia3_first_item_img = (ImageView) header.findViewById(R.id.mixmedia3_first_item_img);
        mixmedia3_first_item_title = (TextView) header.findViewById(R.id.mixmedia3_first_item_title);
        mixmedia3_first_item_time = (TextView) header.findViewById(R.id.mixmedia3_first_item_time);
        mixmedia3_first_item_layout = (LinearLayout) header.findViewById(R.id.mixmedia3_first_item_layout);
        mixmedia_list_header_mark2 = (TextView) header.findViewById(R.id.mixmedia_list_header_mark2);
        mixmedia_list_header_name2 = (TextView) header.findViewById(R.id.mixmedia_list_header_name2);
        mixmedia_list_header_mark2_layout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_mark2_layout);
        mixmedia_list_news_recylcer = (NoScrollListview) header.findViewById(R.id.mixmedia_list_news_recylcer);
        // The recommended list sits inside the header in a NoScrollListview. Its adapter is
        // refilled on each load by setSecondItem.
        newsVodAdapter = new ModMixMediaStyle3ListNewsVodAdapter(mContext, sign);
        mixmedia_list_news_recylcer.setAdapter(newsVodAdapter);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Variable.MAIN_COLOR);
        int roundSize = Util.toDip(2.0F);
        // The array holds eight values, an x and a y radius for each of the four corners. Every
        // corner gets the same 2dp radius.
        gd.setCornerRadii(new float[]{roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize});
        mixmedia_list_header_mark2.setBackgroundDrawable(gd);
        // Uses the navBarTitle attribute when it is non-empty, otherwise the module's name. The
        // result becomes the fallback heading text below.
        String title = ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""),module_data != null ? module_data.get("name") : "");
        String column = "";
        try {
            String mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "");
            // mixmedia_column may be split on ";" into a map keyed by language. If the map has no
            // entry for the current app language, outFirstNotEmpty falls back to the whole raw
            // value.
            Map<String, String> mixmedia_column_map = Util.getSplitMap(mixmedia_column, ";");
            String lang = mixmedia_column_map != null ? mixmedia_column_map.get(Variable.APP_LANGUAGE) : "";
            column = ConvertUtils.outFirstNotEmpty(lang, mixmedia_column);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // column is a comma-separated list. With one entry, the heading is the title plus the
            // "boutique" string. With two or more entries, the second entry is shown:
            // "Latest,Videos" gives "Videos". An empty value, or any exception, also falls back to
            // title plus "boutique".
            if (!TextUtils.isEmpty(column)) {
                String[] column_list = column.split(",");
                if (column_list.length == 1) {
                    mixmedia_list_header_name2.setText(title + ResourceUtils.getString(mContext, R.string.boutique));
                } else if (column_list.length == 2) {//如果只有两个传人，则第一个为最新，第二个为mixMedia
                    mixmedia_list_header_name2.setText(column_list[1]);
                } else {
                    mixmedia_list_header_name2.setText(column_list[1]);
                }
            } else {
                mixmedia_list_header_name2.setText(title + ResourceUtils.getString(mContext, R.string.boutique));
            }
        } catch (Exception e) {
            mixmedia_list_header_name2.setText(title + ResourceUtils.getString(mContext, R.string.boutique));
        }
        listViewLayout.setHeaderView(header);
    }

    /**
     * Called on every valid response. A null bean hides the card, and any other bean replaces what
     * the card showed before.
     */
    private void setFirstItem(final VodBean vodBean) {
        if (vodBean != null) {
            Util.setVisibility(mixmedia3_first_item_layout, View.VISIBLE);
            int mWidth = Variable.WIDTH;
            // The image height is 0.524 of the screen width: a 1080px screen gives (int) 565.92 =
            // 565. The load call below requests the same size.
            int mHeight = (int) (Variable.WIDTH * 0.524);
            if (mixmedia3_first_item_img.getLayoutParams() != null) {
                mixmedia3_first_item_img.getLayoutParams().height = mHeight;
            }
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, vodBean.getIcon(), mixmedia3_first_item_img, mWidth, mHeight);
            Util.setText(mixmedia3_first_item_title, vodBean.getName());
            String dateFormat = "";
            try {
                // content_update_time is in seconds, so it is multiplied by 1000 to get
                // milliseconds before formatting as month and day. If conversion fails, the date
                // stays empty and the label shows only the "update to" prefix.
                long dateFormatInt = ConvertUtils.toLong(vodBean.getContent_update_time()) * 1000L;
                dateFormat = DataConvertUtil.timestampToString(dateFormatInt, "MM月dd日");
            } catch (Exception e) {
            }
            Util.setText(mixmedia3_first_item_time, mContext.getString(R.string.update_to)+"  "+dateFormat);

            // The listener captures this call's bean, so each load replaces the target of the tap.
            mixmedia3_first_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", vodBean.getId());
                    bundle.putString("name", vodBean.getName());
                    // Opens the ColumnDetail1 page of the same sign with the bean's id and name.
                    // The link URL and the custom outlink are passed along for Go2Util to choose
                    // the destination.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", null),
                            vodBean.getLinkurl(), vodListCustomOutlink, bundle);
                }
            });

        } else {
            Util.setVisibility(mixmedia3_first_item_layout, View.GONE);
        }

    }

    private void setSecondItem(ArrayList<VodBean> recomVodListBean) {
        // A null or empty list hides the recommended list. Otherwise the old rows are cleared
        // first, so each load replaces them rather than adding to them.
        if (recomVodListBean != null && recomVodListBean.size() > 0) {
            mixmedia_list_news_recylcer.setVisibility(View.VISIBLE);
            newsVodAdapter.clearData();
            newsVodAdapter.appendData(recomVodListBean);
        } else {
            mixmedia_list_news_recylcer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // The adapter installed in getContentView; it is cleared on refresh and receives the
        // paired rows.
        final DataListAdapter adapter = xListLayout.getAdapter();
        // Every call requests the same "column_newklb" URL; no page parameter is added, whether or
        // not it is a refresh.
        String url = ConfigureUtils.getUrl(api_data, "column_newklb");

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result)) {
                        // The section heading is shown whenever the data is valid; the empty-list
                        // refresh branch hides it again.
                        Util.setVisibility(mixmedia_list_header_mark2_layout, LinearLayout.VISIBLE);
                        //第一区
                        VodBean vodBean = Mix3MediaJsonUtil.getPicListBean(result);
                        setFirstItem(vodBean);
                        //第二区
                        ArrayList<VodBean> recomVodListBean = Mix3MediaJsonUtil.getNewsVideoList(result);
                        setSecondItem(recomVodListBean);
                        //第三区
                        ArrayList<VodBean> vodListBeen = Mix3MediaJsonUtil.getVideoList(result);
                        // No grid videos: a load-more call shows a "no more data" toast, while a
                        // refresh hides the section heading. The adapter is not touched in this
                        // branch.
                        if (vodListBeen.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            if (isRefresh) {
                                Util.setVisibility(mixmedia_list_header_mark2_layout, LinearLayout.GONE);
                            }
                        } else {
                            // On refresh, the old rows are cleared and the refresh time updated
                            // before appending. Otherwise the new rows are added after the
                            // existing ones.
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            // Util.splitList groups the videos by two, so the adapter receives a
                            // list of lists, one per grid row.
                            ArrayList<List> list = (ArrayList<List>) Util.splitList(vodListBeen, 2);
                            adapter.appendData(list);
                        }
                        // Load-more stays off after every valid response, whatever the list size.
                        xListLayout.setPullLoadEnable(false);
                    } else {
                        // Invalid data on refresh hides the heading and the featured card and
                        // empties the grid. On a load-more call nothing changes.
                        if (isRefresh) {
                            Util.setVisibility(mixmedia_list_header_mark2_layout, LinearLayout.GONE);
                            Util.setVisibility(mixmedia3_first_item_layout, LinearLayout.GONE);
                            adapter.clearData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the list leaves its loading state even when parsing throws.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {

                // On refresh, only the header parts are hidden; rows already in the grid are left
                // as they are.
                if (isRefresh) {
                    Util.setVisibility(mixmedia_list_header_mark2_layout, LinearLayout.GONE);
                    Util.setVisibility(mixmedia3_first_item_layout, LinearLayout.GONE);
                }
                // The toast is shown only when there is no network connection; other request
                // errors give no message.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                xListLayout.showData(true);

            }
        });
    }
}
