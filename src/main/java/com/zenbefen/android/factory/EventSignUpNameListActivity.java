/*
 * Shows the people who signed up for one post and, in the audit mode, lets a moderator approve or
 * reject each one. The bundle read during action-bar setup supplies post_id and picks the mode.
 * The detail mode lists approved entries only. The audit mode filters by the status chosen in the
 * title dropdown. Every load goes through onLoadMore, which fills NameListAdapter and stores the
 * parsed response in eventDataBean. Row buttons lead through showOperateMM and showDialog to
 * statusReview, which reloads the list. The share button fetches the post detail first if it is
 * not yet held, then opens sharing.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.EventPeopleBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventPopWindow;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名名单
 */
public class EventSignUpNameListActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listViewLayout;
    /**
     * Holds the most recent parsed list response. It supplies the mobiles for group SMS and the
     * isPoster flag read by every row, so it reflects the last page loaded, not all pages.
     */
    private EventMainBean eventDataBean;
    /**
     * Holds the post detail, fetched only when the share button is first tapped; after that, taps
     * share directly without refetching.
     */
    private EventMainBean detailBean;
    private NameListAdapter myAdapter;
    /**
     * Comes from the bundle; while it is empty, onLoadMore returns before sending any request.
     */
    private String post_id = "";
    /**
     * True only when the bundle's is_from_detail is "0". It switches both the list endpoint and
     * how each row's status label behaves.
     */
    private boolean is_from_detail = false;
    /**
     * Holds the audit filter sent to the server: "" for all, otherwise "0", "1" or "2", set by the
     * dropdown callback.
     */
    private String status = "";
    private int titleTextColor;
    private View mContentView;
    private EventPopWindow pop;
    /**
     * Button background colour from module config, shared by the share button, the review button
     * and the dialog buttons.
     */
    private int bt_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated view is kept in mContentView, so the check below only builds and colours it
        // when the field is still null.
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.event_signup_namelist_layout, null);
            mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        }
        titleTextColor = ModuleData.getNavBarTitleColor(module_data);
        setContentView(mContentView);
        // Must follow setContentView so injected views resolve against the content view just set.
        Injection.init(this, mContentView);
        bt_color = EventConstants.getButtonBg(module_data);
        initBaseViews();
        initView();
        resetActionBar();
    }

    @Override
    protected void initActionBar() {
        // Reading the bundle here puts post_id, is_from_detail and status in place during
        // action-bar setup, before any list load can use them.
        super.initActionBar();

        getBundeData();
    }

    private View shareLayout;
    private TextView shareTV;
    /**
     * Index last picked in the status dropdown; 0 means all, and each other index maps to status
     * index minus one.
     */
    private int position = 0;

    /**
     * Adds the group-SMS menu text and replaces the title with a dropdown whose four entries map
     * to the audit status filter.
     */
    private void resetActionBar() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        TextView tv = Util.getNewTextView(mContext);
        tv.setLayoutParams(linearParams);
        tv.setText("群发短信");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(0, 0, Util.toDip(10), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Util.parseColor("#ffffff"));

        // Registered under MORE_OPREATE so onMenuClick can recognise taps and the empty-list
        // branch of onLoadMore can remove it.
        actionBar.addMenu(MORE_OPREATE, tv, false);

        pop = new EventPopWindow(mContext, new EventPopWindow.CallBackInterface() {

            @Override
            public void callBack(int which) {
                // Choosing an entry always reloads from offset zero with the new filter; for
                // example, index 2 gives status "1", the approved entries.
                position = which;
                if (position == 0) {
                    status = "";
                } else {
                    status = position - 1 + "";
                }
                onLoadMore(listViewLayout, true);
            }
        });
        // The title colour comes from the module's nav-bar title colour, falling back to white.
        actionBar.setTitleView(pop.initTitleView(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff")));
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("未审核");
        list.add("已审核");
        list.add("未通过");
        pop.setList(list);
        pop.setCurrentTitle("报名名单");
        // Keeps the title text fixed at "报名名单" whichever filter entry is chosen.
        pop.setChangeTitle(false);
        pop.setList(list);
    }

    /**
     * The status is forced to "1" in detail mode, though the detail-mode URL in onLoadMore
     * hard-codes status=1 anyway.
     */
    private void getBundeData() {
        String is = bundle.getString("is_from_detail");
        if (!TextUtils.isEmpty(is) && TextUtils.equals("0", is)) {
            is_from_detail = true;
            status = "1";
        }
        post_id = bundle.getString("post_id");
    }

    /**
     * Menu id shared by resetActionBar, onMenuClick and onLoadMore.
     */
    public final int MORE_OPREATE = 11;

    /**
     * The group-SMS menu sends to the phone numbers from the last loaded response; nothing happens
     * until a load has produced eventDataBean.
     */
    @Override
    public void onMenuClick(int menuId, View v) {
        switch (menuId) {
            case MORE_OPREATE:
                String selectMobiles = "";
                if (eventDataBean != null) {
                    List<String> mobiles = eventDataBean.getMobiles();
                    if (mobiles != null && mobiles.size() > 0) {
                        Iterator<String> iterator = mobiles.iterator();
                        while (iterator.hasNext()) {//遍历
                            String l = iterator.next();
                            // Joins numbers with ";" and then drops the trailing one, so ["a","b"]
                            // builds "a;b;" and becomes "a;b".
                            selectMobiles = selectMobiles + l + ";";
                        }
                        selectMobiles = selectMobiles.substring(0, selectMobiles.length() - 1);
                    }
                    // Runs even when there are no numbers, in which case the recipient string
                    // passed is empty.
                    EventCommonUtil.sendGroupMsg(mContext, selectMobiles);
                }
                break;
            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from offset zero after 200 ms. This also makes the
        // first load, since onCreate starts none itself.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 200);
    }

    @SuppressLint("NewApi")
    private void initView() {
        // The base request and failure layouts are hidden because ListViewLayout shows its own
        // loading and failure states.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        // The list reports load requests back to this activity through setListLoadCall, so
        // onLoadMore is the single loading path.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        listViewLayout.setListLoadCall(this);
        myAdapter = new NameListAdapter(mContext);
        listViewLayout.setAdapter(myAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Loading more starts off and is switched on per response in onLoadMore once a full page
        // arrives.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
        shareLayout = findViewById(R.id.event_sign_up_namelist_share_layout);
        shareTV = (TextView) findViewById(R.id.event_signup_namelist_share_tv);
        shareTV.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, bt_color, 0, bt_color));
        shareTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the post detail, and getDataFromNet opens sharing itself
                // once the detail arrives.
                if (detailBean != null) {
                    goToShare();
                } else {
                    getDataFromNet();
                }
            }
        });
    }

    /**
     * Puts title, share text, content URL and picture URL in a bundle for the share screen, but
     * only when the post's review status allows it.
     */
    private void goToShare() {
        Bundle bundle = new Bundle();
        if (!isClickIn(detailBean.getStatus())) {
            return;
        }
        bundle.putString("title", detailBean.getTitle());
        bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
        bundle.putString("content_url", detailBean.getContent_url());
        if (!TextUtils.isEmpty(EventConstants.SHARE_NOTICE)) {
            bundle.putString("share_from", EventConstants.SHARE_NOTICE);
        }
        // Falls back to an empty pic_url when the post has no index picture or it has no URL.
        if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
            bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
        } else {
            bundle.putString("pic_url", "");
        }
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * The parameter hides the status field. It returns true for "1" or an empty status. It returns
     * false with a toast for "0" (in review) or "2" (rejected). It returns false silently for any
     * other value.
     */
    private boolean isClickIn(String status) {
        boolean is = false;
        if (TextUtils.equals("1", status) || Util.isEmpty(status)) {//通过
            is = true;
            return is;
        } else if (TextUtils.equals("0", status)) {//审核中
            CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
        } else if (TextUtils.equals("2", status)) {//未通过
            CustomToast.showToast(mContext, "该帖未通过审核", 0);
        }
        return is;
    }

    /**
     * Adapter over the EventPeopleBean list in the inherited items. Each row shows avatar and
     * name, plus a status control that depends on the mode.
     */
    class NameListAdapter extends DataListAdapter {
        private Context mContext;
        /**
         * The avatar side is 15% of the screen width; for example, a 1080-pixel width gives 162.
         */
        private int wid = (int) (Variable.WIDTH * 0.15);

        public NameListAdapter(Context context) {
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
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void appendData(@SuppressWarnings("rawtypes") ArrayList data) {
            // Appends to the existing rows; a refresh clears the list first in onLoadMore, so
            // pages accumulate only when loading more.
            items.addAll(data);
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    EventPeopleBean eventPeopleBean = (EventPeopleBean) data.get(i);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Standard holder reuse: child views are looked up and the avatar resized only when a
            // row is inflated, then cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.event_signup_name_list_item, null);
                holder.statusCK = (CheckBox) view.findViewById(R.id.event_signup_list_item_ck);
                holder.nameTV = (TextView) view.findViewById(R.id.event_signup_list_item_name_tv);
                holder.headIV = (CircleImageView) view.findViewById(R.id.event_signup_list_item_top_img_iv);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.headIV.getLayoutParams();
                layoutParams.width = wid;
                layoutParams.height = wid;
                holder.headIV.setLayoutParams(layoutParams);
                holder.statusTV = (TextView) view.findViewById(R.id.event_signup_list_item_added_attention_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The final copy is captured by the click listeners below, so each listener acts on
            // the row's own applicant.
            final EventPeopleBean bean = (EventPeopleBean) items.get(position);
            holder.nameTV.setText(bean.getUser_name());
            EventCommonUtil.loadImage(mContext, bean.getAvatar(), holder.headIV, wid, wid, R.drawable.event_default_user_2x);
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            // In detail mode the label becomes a link to the entry's signup details, shown only to
            // the poster and only when the entry has a link.
            if (is_from_detail) {
                if (eventDataBean.isPoster() && !TextUtils.isEmpty(bean.getLink())) {
                    holder.statusTV.setVisibility(View.VISIBLE);
                    holder.statusTV.setText("报名详情>");
                    holder.statusTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sign", sign);
                            Go2Util.goTo(mContext, bean.getLink(), "", "", bundle);
                        }
                    });
                } else {
                    holder.statusTV.setVisibility(View.GONE);
                }
            } else {
                // In audit mode the label is always visible, and its look depends on the entry's
                // status.
                holder.statusTV.setVisibility(View.VISIBLE);
                String status = bean.getStatus();
                if (!TextUtils.isEmpty(status)) {
                    // Pending entries get a filled, clickable "审核" button that opens the
                    // approve-or-reject menu.
                    if (TextUtils.equals("0", status)) {//待审核
                        holder.statusTV.setPadding(Util.toDip(8), Util.toDip(4), Util.toDip(8), Util.toDip(4));
                        holder.statusTV.setTextColor(Color.parseColor("#ffffff"));
                        holder.statusTV.setText("审核");
                        holder.statusTV.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, bt_color, 0, bt_color));
                        holder.statusTV.setEnabled(true);
                        holder.statusTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOperateMM(bean);
                            }
                        });
                    } else {
                        // Any non-empty status other than "0" or "1" is shown as not passed. The
                        // label is then restyled as plain grey text with no padding, no background
                        // and clicks disabled.
                        if (TextUtils.equals("1", status)) {
                            holder.statusTV.setText("已通过");
                        } else {
                            holder.statusTV.setText("未通过");
                        }
                        holder.statusTV.setPadding(Util.toDip(0), Util.toDip(0), Util.toDip(0), Util.toDip(0));
                        holder.statusTV.setTextColor(Color.parseColor("#999999"));
                        holder.statusTV.setBackgroundDrawable(null);
                        holder.statusTV.setEnabled(false);
                    }
                }
                // In audit mode tapping anywhere on the row opens the signup info page for that
                // entry's id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "EventSignUpInfo", null),
                                "", "", bundle);
                    }
                });
            }
            return view;
        }

        class ViewHolder {
            CheckBox statusCK;
            TextView statusTV;
            TextView nameTV;
            CircleImageView headIV;
        }
    }

    /**
     * Offers two actions from a string array. Choice 0 approves at once by sending status "1".
     * Choice 1 opens the rejection dialog, which needs a reason. Other choices do nothing.
     */
    private void showOperateMM(final EventPeopleBean bean) {
        MMAlert.showAlert(mContext, "", mContext.getResources().getStringArray(R.array.select_signup_operate_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int i) {
                        switch (i) {
                            case 0://通过
                                statusReview(bean.getId(), "1", "", false);
                                break;
                            case 1://打回
                                showDialog(bean);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * The rejection dialog and its view are created once and reused. dlgBean tracks which
     * applicant the open dialog refers to.
     */
    private Dialog dlg;
    private View view;
    private EventPeopleBean dlgBean;

    /**
     * The dialog is built once and reused. On reuse only the reason text is cleared; the OK
     * listener rejects the applicant of the latest call.
     */
    private void showDialog(final EventPeopleBean bean) {
        // Set before building or reshowing, because the OK listener reads dlgBean when clicked,
        // not the bean it was created with.
        dlgBean = bean;
        if (dlg == null) {
            // The dialog is 82% of the screen width, with height at width divided by 1.2. For
            // example, 1080 gives 885 by 737.
            int dlgW = (int) (Variable.WIDTH * 0.82);
            int dlgH = (int) (dlgW / 1.2);
            view = mLayoutInflater.inflate(R.layout.event_signup_namelist_repulse_dialog, null);
            final EditText reasonET = (EditText) view.findViewById(R.id.dlg_reason_et);
            TextView okTV = (TextView) view.findViewById(R.id.dlg_ok_btn);
            TextView cancelTV = (TextView) view.findViewById(R.id.dlg_cancel_btn);
            view.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.parseColor("#ffffff"), 0, Color.parseColor("#ffffff")));

            reasonET.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(Color.parseColor("#9e9e9e"), Color.parseColor("#f0f0f0"), 8, 8, 8, 8));
            reasonET.setWidth(dlgW - Util.toDip(20));
            reasonET.setHeight((dlgW - Util.toDip(30)) / 2);
            okTV.setPadding(Util.toDip(20), Util.toDip(10), Util.toDip(20), Util.toDip(10));
            okTV.setWidth((int) (Variable.WIDTH * 0.28));
            okTV.setHeight((int) (Variable.WIDTH * 0.28 * 2 / 9));
            cancelTV.setPadding(Util.toDip(20), Util.toDip(10), Util.toDip(20), Util.toDip(10));
            cancelTV.setWidth((int) (Variable.WIDTH * 0.25));
            cancelTV.setHeight((int) (Variable.WIDTH * 0.25 * 2 / 9));
            okTV.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.WHITE, 0d, Util.toDip(1), bt_color));
            cancelTV.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.WHITE, 0d, Util.toDip(1), bt_color));
            okTV.setTextColor(bt_color);
            cancelTV.setTextColor(bt_color);
            // Listeners are attached after showAlert returns, so the cancel listener can use the
            // returned dialog.
            dlg = MMAlert.showAlert(mContext, view, false, dlgW, dlgH);
            okTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty reason only shows a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(reasonET.getText())) {
                        showToast("打回理由不能为空", 100);
                    } else {
                        statusReview(dlgBean.getId(), "2", reasonET.getText() + "", false);
                    }
                }
            });
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        } else {
            ((EditText) view.findViewById(R.id.dlg_reason_et)).setText("");
            // Reuse path: the reason field was cleared just above, so each rejection starts with
            // empty text.
            dlg.show();
        }


    }

    /**
     * Sends one review decision: "1" approves, and "2" rejects with a reason. The reason is
     * URI-encoded and added only for status "2".
     */
    private void statusReview(String peopleId, String status, String reason, boolean isDismiss) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_update_enroll_status") + "&id=" + peopleId + "&status=" + status;
        if (TextUtils.equals("2", status)) {//打回
            url = url + "&repluse_reason=" + android.net.Uri.encode(reason);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, s)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block still runs after the early return, so the dialog closes
                    // and the list reloads even when the server reply fails validation.
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    onLoadMore(listViewLayout, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the dialog closes without reloading, so the list keeps its
                // old state.
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Fetches the post detail for the share button. An error body with ErrorCode and ErrorText
     * only shows ErrorText, and failures are silently ignored.
     */
    private void getDataFromNet() {
        String uri = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + post_id;
        mDataRequestUtil.request(uri, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, s)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(s)) {
                        if (s.contains("ErrorCode") && s.contains("ErrorText")) {
                            try {
                                JSONObject object = new JSONObject(s);
                                String message = JsonUtil.parseJsonBykey(object, "ErrorText");
                                showToast(message, 100);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // The status check below runs before the null check. A rejected post
                        // leaves the screen, and goToShare's own status check then blocks sharing.
                        detailBean = EventJsonParse.getEventDetailBean(s);
                        if (TextUtils.equals("2", detailBean.getStatus())) {
                            showToast("该活动未通过审核", 100);
                            goBackFI_SR();
                        }
                        if (detailBean != null) {
                            goToShare();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh requests from offset 0; loading more uses the current row count, so a list
        // with 20 rows asks for offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        if (TextUtils.isEmpty(post_id)) {
            return;
        }
        String uri;
        // Detail mode asks the public enroll list for approved entries only; audit mode asks the
        // audit list with the current filter.
        if (is_from_detail) {
            uri = ConfigureUtils.getUrl(api_data, "bbs_get_enroll_list") + "&post_id=" + post_id + "&status=1&offset=" + offset;
        } else {
            uri = ConfigureUtils.getUrl(api_data, "bbs_get_enroll_audit_list") + "&post_id=" + post_id + "&status=" + status + "&offset=" + offset;
        }
        mDataRequestUtil.request(uri, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, s)) {
                        return;
                    }
                    // A body carrying both error and message with error "1" shows the message and
                    // leaves the screen. Other error values fall through and are parsed as normal
                    // data.
                    if (s.contains("error") && s.contains("message")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            String error = JsonUtil.parseJsonBykey(jsonObject, "error");
                            String msg = JsonUtil.parseJsonBykey(jsonObject, "message");
                            if (TextUtils.equals("1", error)) {
                                showToast(msg, 100);
                                goBackFI_SR();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (isRefresh) {
                        // Only refreshes are cached, keyed by the request URL, so each filter and
                        // mode has its own cache row.
                        Util.save(fdb, DBListBean.class, s, uri);
                    }
                    eventDataBean = EventJsonParse.getEventSignUpNameList(s);
                    ArrayList<EventPeopleBean> peopleBeens = null;
                    if (eventDataBean != null && eventDataBean.getMembers() != null && eventDataBean.getMembers().size() > 0) {
                        peopleBeens = eventDataBean.getMembers();
                    }
                    // An empty page when loading more only shows a no-more-data toast. An empty
                    // refresh clears the list.
                    if (peopleBeens == null || peopleBeens.size() == 0) {
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else {
                            adapter.clearData();
                            // With filter "all" in audit mode, zero entries swap the dropdown
                            // title for a fixed "报名名单(0)" title, drop the SMS menu and show the
                            // share layout. Within this class only resetActionBar from onCreate
                            // sets the dropdown title again.
                            if (TextUtils.isEmpty(status) && !is_from_detail) {//全部，显示人数
                                actionBar.removeMenu(MORE_OPREATE);
                                actionBar.removeTitleViews();
                                TextView mTitle = Util.getNewTextView(mContext);
                                ThemeUtil.setTextFont(mContext, mTitle);
                                mTitle.setEllipsize(TextUtils.TruncateAt.END);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.END_OF);
                                mTitle.setLayoutParams(params);
                                mTitle.setSingleLine();
                                mTitle.setGravity(Gravity.CENTER);
                                mTitle.setTextSize(19);
                                mTitle.setTextColor(titleTextColor);
                                mTitle.setText("报名名单(0)");
                                actionBar.setTitleView(mTitle);
                                Util.setVisibility(shareLayout, View.VISIBLE);
                            }
                        }
                    } else {
                        // A refresh with data replaces the rows; loading more keeps them and
                        // appends.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(peopleBeens);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    }
                    // Loading more stays on only while a page comes back with at least
                    // DEFAULT_COUNT entries; a shorter page is taken as the last.
                    xListLayout.setPullLoadEnable(peopleBeens != null && peopleBeens.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in every success case, including early returns and parse errors, so the
                    // list leaves its loading state.
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // Only the error listener shows the list's failure state, so a success reply that
                // fails validation still shows data through the finally block.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, s);
            }
        });
    }

}
