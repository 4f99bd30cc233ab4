/*
 * Builds a single-page media list screen with three parts. A header holds a featured first item, a
 * short hot-news list and a section title, and below it the rows are fed with groups of video
 * beans. onCreate sizes the list layout from the menu height, builds the header and adapter, and
 * registers itself as the load callback before firstLoad. Each onLoadMore call fetches the
 * column_newklb URL and fills all three parts from that one response. isFromCache marks a reload
 * that first clears old rows and hides header parts when nothing valid came back. Pull-to-load is
 * kept off, so the list never pages further.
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
import com.zenbefen.android.factory.base.BaseSimpleActivity;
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

public class ModMixMediaStyle3MixListActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listViewLayout;

    //列表headerView相关
    private View header;
    private ImageView mixmedia3_first_item_img;
    private TextView mixmedia3_first_item_title;
    private TextView mixmedia3_first_item_time;
    private LinearLayout mixmedia3_first_item_layout;
    private TextView mixmedia_list_header_mark2;
    private TextView mixmedia_list_header_name2;
    private LinearLayout mixmedia_list_header_mark2_layout;
    private NoScrollListview mixmedia_list_news_recylcer;
    private ModMixMediaStyle3ListNewsVodAdapter newsVodAdapter;
    /**
     * Read once in onCreate and passed to Go2Util when the featured item is clicked.
     */
    private String vodListCustomOutlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no height was passed in; it then falls back to ModuleData.getMenuHeight unless
        // ConfigureUtils.isMoreModule is true for this sign, in which case it stays 0.
        int menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0) {
            if (!ConfigureUtils.isMoreModule(sign)) {
                menuHeight = ModuleData.getMenuHeight();
            }
        }
        String title = bundle.getString("title");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
        vodListCustomOutlink=ConfigureUtils.getMultiValue(module_data,"attrs/vodListCustomOutlink","");
        // The height is treated as dp and converted to pixels before ListViewLayout gets it.
        listViewLayout = new ListViewLayout(mContext, null, 0, SizeUtils.dp2px(menuHeight));
        setContentView(listViewLayout);
        listViewLayout.setBackgroundColor(0xfff9f9f9);
        listViewLayout.setPadding(0, Util.dip2px(10), 0, 0);
        initLiveHeader();
        // Blocking descendant focus keeps child views in a row from taking focus away from the row
        // itself.
        listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listViewLayout.setAdapter(new ModMixMediaStyle3VodAdapter(mContext, module_data));
        listViewLayout.setListLoadCall(this);
        // Pull-to-load starts off and is switched off again after each valid response, so only one
        // page is ever requested.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.firstLoad();
    }

    private void initLiveHeader() {
        header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_mixlist_detail_header, null);
        mixmedia3_first_item_img = header.findViewById(R.id.mixmedia3_first_item_img);
        mixmedia3_first_item_title = header.findViewById(R.id.mixmedia3_first_item_title);
        mixmedia3_first_item_time = header.findViewById(R.id.mixmedia3_first_item_time);
        mixmedia3_first_item_layout = header.findViewById(R.id.mixmedia3_first_item_layout);
        mixmedia_list_header_mark2 = header.findViewById(R.id.mixmedia_list_header_mark2);
        mixmedia_list_header_name2 = header.findViewById(R.id.mixmedia_list_header_name2);
        mixmedia_list_header_mark2_layout = header.findViewById(R.id.mixmedia_list_header_mark2_layout);
        mixmedia_list_news_recylcer = header.findViewById(R.id.mixmedia_list_news_recylcer);
        newsVodAdapter = new ModMixMediaStyle3ListNewsVodAdapter(this.mContext, sign);
        mixmedia_list_news_recylcer.setAdapter(newsVodAdapter);
        //头部的热点消息布局，UI
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Variable.MAIN_COLOR);
        int dp2 = Util.toDip(2);
        // Eight values give x and y radii for each of the four corners, all set to the same
        // Util.toDip(2) radius.
        gradientDrawable.setCornerRadii(new float[]{dp2, dp2, dp2, dp2, dp2, dp2, dp2, dp2});
        mixmedia_list_header_mark2.setBackgroundDrawable(gradientDrawable);
        // The prefix is navBarTitle when set, otherwise the module name, and "" when module_data
        // is null.
        String headerNamePre = ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""),
                module_data == null ? "" : module_data.get("name"));
        String mixmedia_list_header_name = "";
        try {
            String mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "");
            // mixmedia_column may hold per-language values split by ";"; the entry for
            // Variable.APP_LANGUAGE wins, else the raw string is used.
            Map<String, String> columnLanguageMap = Util.getSplitMap(mixmedia_column, ";");
            mixmedia_list_header_name = ConvertUtils.outFirstNotEmpty(columnLanguageMap != null ? columnLanguageMap.get(Variable.APP_LANGUAGE) : "",
                    mixmedia_column);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(mixmedia_list_header_name)) {
                // With one comma part, e.g. "A", the title is prefix plus the boutique string;
                // with two or more, e.g. "A,B" or "A,B,C", it is the second part "B". Any
                // exception falls back to prefix plus boutique.
                String[] mixmedia_list_header_name_array = mixmedia_list_header_name.split(",");
                if (mixmedia_list_header_name_array.length == 1) {
                    mixmedia_list_header_name2.setText(headerNamePre+ ResourceUtils.getString(mContext, R.string.boutique));
                } else if (mixmedia_list_header_name_array.length == 2) {
                    mixmedia_list_header_name2.setText(mixmedia_list_header_name_array[1]);
                } else {
                    mixmedia_list_header_name2.setText(mixmedia_list_header_name_array[1]);
                }
            } else {
                mixmedia_list_header_name2.setText(headerNamePre+ ResourceUtils.getString(mContext, R.string.boutique));
            }
        } catch (Exception e) {
            mixmedia_list_header_name2.setText(headerNamePre + ResourceUtils.getString(mContext, R.string.boutique));
        }
        // The header is attached only after all its views and the news adapter are set up.
        listViewLayout.setHeaderView(header);
    }

    private void setFirstItem(final VodBean vodBean) {
        if (vodBean != null) {
            Util.setVisibility(mixmedia3_first_item_layout, View.VISIBLE);
            int WIDTH = Variable.WIDTH;
            // Fixed aspect of 0.524 of the screen width, truncated; e.g. width 1080 gives 1080 ×
            // 0.524 = 565.92, stored as 565.
            int HEIGHT = (int) (Variable.WIDTH * 0.524);
            // Height is changed only when the view already has layout params; the image load still
            // uses the same size either way.
            if (mixmedia3_first_item_img.getLayoutParams() != null) {
                mixmedia3_first_item_img.getLayoutParams().height = HEIGHT;
            }
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, vodBean.getIcon(), mixmedia3_first_item_img, WIDTH, HEIGHT);
            Util.setText(mixmedia3_first_item_title, vodBean.getName());
            String contentUpdateTime = "";
            try {
                // content_update_time is taken as seconds and multiplied by 1000 for milliseconds;
                // if parsing fails the text shows just the "update to" label.
                contentUpdateTime = DataConvertUtil.timestampToString(ConvertUtils.toLong(vodBean.getContent_update_time()) * 1000, "MM月dd日");
            } catch (Exception e) {
            }
            Util.setText(mixmedia3_first_item_time, mContext.getString(R.string.update_to) + "  " + contentUpdateTime);
            mixmedia3_first_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", vodBean.getId());
                    bundle.putString("name", vodBean.getName());
                    // Opens the ModMixMediaStyle3ColumnDetail1 screen of the same sign with the
                    // bean's id and name; the link URL and custom outlink are handed to
                    // Go2Util.goTo alongside.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", null), vodBean.getLinkurl(),
                            vodListCustomOutlink,bundle);
                }
            });
        } else {
            Util.setVisibility(mixmedia3_first_item_layout, View.GONE);
        }
    }

    private void setSecondItem(ArrayList<VodBean> newsArrayList) {
        if (newsArrayList != null && newsArrayList.size() > 0) {
            mixmedia_list_news_recylcer.setVisibility(View.VISIBLE);
            // Clearing first means each load replaces the hot-news list instead of adding to it.
            newsVodAdapter.clearData();
            newsVodAdapter.appendData(newsArrayList);
        } else {
            mixmedia_list_news_recylcer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isFromCache) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        String url = ConfigureUtils.getUrl(api_data, "column_newklb");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        // Valid data shows the section title; the branches below hide it again
                        // when a reload finds no videos.
                        Util.setVisibility(mixmedia_list_header_mark2_layout, View.VISIBLE);
                        VodBean vodBean = Mix3MediaJsonUtil.getPicListBean(response);
                        /**
                         * 精选时特殊需求处理，第一条做区域1，热点列表做区域2，剩下的直接显示
                         */
                        setFirstItem(vodBean);
                        ArrayList<VodBean> newsArrayList = Mix3MediaJsonUtil.getNewsVideoList(response);
                        setSecondItem(newsArrayList);
                        ArrayList<VodBean> vodArrayList = Mix3MediaJsonUtil.getVideoList(response);
                        // An empty video list shows "no more data" only on a normal load; on a
                        // reload it hides the section title instead.
                        if (vodArrayList.size() == 0) {
                            if (!isFromCache) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            if (isFromCache) {
                                Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                            }
                        } else {
                            if (isFromCache) {
                                // A reload drops the old rows and stamps the refresh time before
                                // new rows are added.
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            // Videos are grouped by Util.splitList with size 2, and the adapter
                            // receives those groups rather than single beans.
                            ArrayList<List> vods = (ArrayList) Util.splitList(vodArrayList, 2);
                            adapter.appendData(vods);
                        }
                        xListLayout.setPullLoadEnable(false);
                    } else if (isFromCache) {
                        Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                        Util.setVisibility(mixmedia3_first_item_layout, View.GONE);
                        adapter.clearData();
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
            public void errorResponse(String message) {
                // A failed reload hides the section title and the featured item, leaving the
                // existing rows as they are.
                if (isFromCache) {
                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                    Util.setVisibility(mixmedia3_first_item_layout, View.GONE);
                }
                // The connection toast appears only when the device reports no connection.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                xListLayout.showData(true);
            }
        });
    }
}
