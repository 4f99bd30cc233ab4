/*
 * Shows a paged list of notices for the current user, fetched from the bbs_notice_show API with a
 * notice type fixed at "12". onStart schedules the first refresh once, onLoadMore builds the paged
 * URL and feeds parsed EventDataBean pages into MSGDetailAdapter, and the shared dataIsInView flag
 * stops later starts from reloading. Each row shows the sender name and message as styled spans,
 * with a tap on the name opening that user's home page, plus the creation date. load opens the
 * detail screen for a notice's post.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventDataBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页
 */
@SuppressWarnings("rawtypes")
public class EventMSGListActivity extends BaseSimpleActivity implements DataLoadListener {
    private View mContentView;
    /**
     * Page size sent as the count parameter of every request.
     */
    private int DEFAULT_COUNT = 20;
    /**
     * Set after the first response is handled, so returning to the screen does not trigger another
     * automatic refresh.
     */
    private boolean dataIsInView = false;
    private ListViewLayout listViewLayout;
    private MSGDetailAdapter mAdapter;
    /**
     * Holds only the most recently fetched page, not the whole list.
     */
    private List<EventDataBean> dataList;
    private String notice_type;
    private String notice_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        // The screen title comes from the noticetitle extra passed by the caller.
        notice_title = this.bundle.getString("noticetitle");
        // Sent as the noticetype query parameter and also checked by the adapter, where "7"
        // changes how rows render.
        notice_type = "12";
        actionBar.setTitle(notice_title);
        setContentView(mContentView);

        initBaseViews();
        initViews();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // The base layouts for loading and failure are hidden because ListViewLayout shows its own
        // empty and failure states.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        listViewLayout.setListLoadCall(this);
        mAdapter = new MSGDetailAdapter();
        listViewLayout.setAdapter(mAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more starts off and is turned on only after a page with enough rows arrives.
        listViewLayout.getListView().setPullLoadEnable(false);

        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The first load is posted with a 100 ms delay rather than run directly inside
            // onStart.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh always starts at offset 0; loading more continues from the row count, so after
        // 20 rows the next request sends offset=20&count=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_notice_show") + "&noticetype=" + notice_type
                + "&ed_userid=" + Variable.SETTING_USER_ID
                + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response returns early, but the finally block still marks data as
                    // shown.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        return;
                    }
                    dataList = EventJsonParse.getMSGDetailData(response);

                    if (dataList != null && dataList.size() > 0) {
                        // On refresh the old rows are cleared only once a non-empty page has
                        // arrived, so a refresh that fails keeps the current rows.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData((ArrayList) dataList);
                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    } else {
                        if (!isRefresh) {// 加载下一页数据时
                            showToast(Util.getString(R.string.no_more_data),0);
                        } else {// 刷新数据的时候
                            // An empty refresh empties the list so the empty-state text and image
                            // can show.
                            adapter.clearData();
                        }
                    }
                    // 判断是否可以再次加载更多
                    xListLayout.setPullLoadEnable(dataList.size() >= 10);

                } catch (Exception e) {

                } finally {
                    // Runs after every successful response, including invalid or empty ones, so
                    // onStart will not auto-load again.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Errors leave dataIsInView false, so the next onStart tries again.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * A post that has a forum id other than empty or "0" opens the community note detail, and only
     * when a community sign is configured; any other post opens the event detail under this
     * module's sign.
     */
    private void load(EventDataBean data) {
        Bundle bundle = new Bundle();
        bundle.putString("id", data.getPost_id());

        if (!TextUtils.isEmpty(data.getForum_id()) && !TextUtils.equals(data.getForum_id(), "0")) {
            if (!TextUtils.isEmpty(EventConstants.getCommunitySign(module_data))) {
                Go2Util.goTo(mContext,
                        Go2Util.join(EventConstants.getCommunitySign(module_data),
                                "ModCommunityStyle1NoteDetail2", null), "", "", bundle);
            }

        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign,
                    "ModEventStyle1Detail1", null), "", "", bundle);
        }

    }

    /**
     * Stores rows in its own list, appending or clearing on request, and builds each row with
     * cached views.
     */
    class MSGDetailAdapter extends DataListAdapter {
        private List<EventDataBean> list = new ArrayList();
        private int horizontal_space;
        private int vertical_space;
        private LinearLayout.LayoutParams params_linear;

        public MSGDetailAdapter() {
            // Card spacing and colour come from module configuration in dp; 0 leaves the layout's
            // own margins.
            horizontal_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0);
            vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0);
        }

        @Override
        public int getCount() {
            // Guards against refreshData having been given a null list.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList addData) {
            list.addAll(addData);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference instead of copying rows into it.
         */
        public void refreshData(List<EventDataBean> data) {
            list = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MSGViewHolder holder;
            if (convertView == null) {
                holder = new MSGViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.event_msg_list_item, null);

                holder.mMainLayout = (LinearLayout) convertView.findViewById(R.id.msg_list_item_ll);
                // Margins are changed only when a spacing is positive, applying the horizontal
                // value to both sides and the vertical value to the top.
                if (horizontal_space > 0 || vertical_space > 0) {
                    params_linear = (LinearLayout.LayoutParams) holder.mMainLayout.getLayoutParams();
                    params_linear.leftMargin = Util.toDip(horizontal_space);
                    params_linear.rightMargin = Util.toDip(horizontal_space);
                    params_linear.topMargin = Util.toDip(vertical_space);
                    holder.mMainLayout.setLayoutParams(params_linear);
                }
                holder.mMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color",
                        "#ffffff"));
                holder.mTime = (TextView) convertView.findViewById(R.id.msg_list_item_time_tv);
                holder.mTitle = (TextView) convertView.findViewById(R.id.msg_list_item_title_tv);
                holder.mDivider = convertView.findViewById(R.id.divider);

                // For notice type "7", titles may run to 20 lines and are cut with an ellipsis at
                // the end.
                if (TextUtils.equals("7", notice_type)) {
                    holder.mTitle.setMaxLines(20);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                }

                convertView.setTag(holder);
            } else {
                holder = (MSGViewHolder) convertView.getTag();
            }
            final EventDataBean bean = list.get(position);
            // Type "7" rows drop the name prefix; otherwise the name is followed by one space, so
            // "Lee" plus "hi" gives "Lee hi" with the name span covering 0 to 4.
            String user_name = TextUtils.equals("7", notice_type) ? "" : bean.getUsername() + " ";
            SpannableString span = new SpannableString(user_name + bean.getContent());
            // A tap on the name span opens the home page for the row's user id.
            span.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", bean.getUser_info_user_id());
                    EventCommonUtil.goToHomePage(mContext, sign, bundle);
                }
            }, 0, user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The content span is clickable but does nothing on tap; like the name span it turns
            // off underlining.
            span.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                }
            }, user_name.length(), user_name.length() + bean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")), 0, user_name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), user_name.length(),
                    user_name.length() + bean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A highlight colour of 0 removes the tint the widget draws behind a pressed link.
            holder.mTitle.setHighlightColor(0);
            holder.mTitle.setText(span);
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            holder.mTitle.setMovementMethod(LinkMovementMethod.getInstance());

            // create_time is in seconds; appending "000" turns it into milliseconds, so
            // "1500000000" becomes 1500000000000.
            long creat_time = Long.parseLong(bean.getCreate_time() + "000");
            holder.mTime.setText(DataConvertUtil.getRefrshTime(creat_time, "yyyy-MM-dd"));

            return convertView;
        }

    }

    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    class MSGViewHolder {
        LinearLayout mMainLayout;
        TextView mTitle, mTime;
        View mDivider;
    }
}
