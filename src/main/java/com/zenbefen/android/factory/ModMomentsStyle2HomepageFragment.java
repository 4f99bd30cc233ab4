/*
 * Shows one user's profile page: a header with avatar, name, follow, fan and post counts and
 * action buttons, above a paged list of that user's posts. getContentView builds the views, reads
 * the target user_id from the arguments, then requests the profile and the first page. onLoadMore
 * fetches each page and, on a first refresh, fills the list from a response cached under the same
 * request URL. The parsed profile is kept in moments2DataBean and shared by setUserInfo and the
 * follow, chat and note handlers, which update it in place after edits. Actions that need an
 * account go through LoginUtil first when no token is set, and a "success" event for this module
 * reloads the list.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adpter.Moments2Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.Moments2DataBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.UserNoteDialog;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Title: ModMomentsStyle2HomepageFragment
 * @Package com.zenbefen.android.factory
 * @Description: 用户主页
 */
public class ModMomentsStyle2HomepageFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Built in code by initView and added to rl_listview, not inflated from the layout, so
     * initView must run before setListLoadCall, setAdapter and setListener touch it.
     */
    private ListViewLayout listViewLayout;
    private RelativeLayout mRootLayout, rl_user_top;
    private ImageView img_header_bg, moments_back_up;
    private CircleImageView img_user_icon;
    private TextView txt_user_name, txt_user_subscribe, txt_fans_label, txt_care_label, txt_fans_num, txt_care_num,
            txt_trends_label, txt_trends_num, homepage_bottom_chat, moments_modify_notes;
    private LinearLayout moments2_edit_notes;

    /**
     * count is the page size sent with each list request; onLoadMore copies itempostion into it,
     * and every list response resets itempostion to 10, so pages are requested ten at a time.
     */
    private int count = 10, itempostion = 10;
    /**
     * The profile being shown; compared with Variable.SETTING_USER_ID to decide whether this is
     * the signed-in user's own page.
     */
    private String user_id;

    /**
     * Holds the last refreshed page only; load-more pages are appended to the adapter but not to
     * this list.
     */
    private ArrayList<Moments2Bean> momentList = new ArrayList<>();
    /**
     * Community module sign used to build the chat route; when empty, initView hides the chat
     * button.
     */
    private String moduleSignForCommunity;
    //头部布局
    private LinearLayout header_base_layout;
    /**
     * Parsed profile, null until the first valid profile response; follow and note edits change
     * its fields in place.
     */
    private Moments2DataBean moments2DataBean;


    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // Order matters here: getModuleData must run before initView because initView reads
        // moduleSignForCommunity, and setListener must come after initView has found every view it
        // wires up.
        mRootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.moments2_home_page_layout, null);
        // Registers for events handled in onEventMainThread; onDestroy unregisters.
        EventUtil.getInstance().register(this);
        getModuleData();
        initView();
        listViewLayout.setListLoadCall(this);
        Moments2Adapter moments2Adapter = new Moments2Adapter(mContext, sign);
        moments2Adapter.setAvatarClickable(false);
        listViewLayout.setAdapter(moments2Adapter);
        // Pull-to-load starts off; each list response turns it back on only when a full page
        // arrived.
        listViewLayout.setPullLoadEnable(false);
        getUserInfoData();
        // The first load is a refresh, so it uses offset 0 and may be filled from the cache first.
        onLoadMore(listViewLayout, true);
        setListener();

        return mRootLayout;
    }

    private void initView() {
        // Menu height from config, preferring attrs/menuActualHeight and falling back to
        // attrs/menuHeight, then 0; it stays 0 when isMoreModule(sign) is true.
        int height = 0;

        if (!ConfigureUtils.isMoreModule(sign)) {
            height = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        img_header_bg = (ImageView) mRootLayout.findViewById(R.id.img_header_bg);
        // Header image is half the screen width tall and the user block starts half that height
        // down, so with a width of 1080 px the image is 540 px and the block's top margin is 270
        // px, overlapping the image's lower half.
        int imgBgH = (int) (Variable.WIDTH * 0.5f);
        img_header_bg.getLayoutParams().height = imgBgH;

        rl_user_top = (RelativeLayout) mRootLayout.findViewById(R.id.rl_user_top);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rl_user_top.getLayoutParams();
        int topPadding = (int) (imgBgH * 0.5f);
        lp1.topMargin = topPadding;

        moments_back_up = (ImageView) mRootLayout.findViewById(R.id.moments_back_up);
        img_user_icon = (CircleImageView) mRootLayout.findViewById(R.id.img_user_icon);
        txt_user_name = (TextView) mRootLayout.findViewById(R.id.txt_user_name);
        txt_user_subscribe = (TextView) mRootLayout.findViewById(R.id.txt_user_subscribe);

        txt_care_num = (TextView) mRootLayout.findViewById(R.id.txt_subscribe_num);
        txt_care_label = (TextView) mRootLayout.findViewById(R.id.txt_subscribe_label);
        txt_fans_num = (TextView) mRootLayout.findViewById(R.id.txt_fans_num);
        txt_fans_label = (TextView) mRootLayout.findViewById(R.id.txt_fans_label);
        txt_trends_num = (TextView) mRootLayout.findViewById(R.id.txt_trends_num);
        txt_trends_label = (TextView) mRootLayout.findViewById(R.id.txt_trends_label);
        homepage_bottom_chat = (TextView) mRootLayout.findViewById(R.id.homepage_bottom_chat);
        moments2_edit_notes = (LinearLayout) mRootLayout.findViewById(R.id.moments2_edit_notes);
        moments_modify_notes = (TextView) mRootLayout.findViewById(R.id.moments_modify_notes);

        // Initial visibility only; setUserInfo sets it again from the own-page check once the
        // profile loads.
        homepage_bottom_chat.setVisibility(Util.isEmpty(moduleSignForCommunity) ? View.GONE : View.VISIBLE);

        RelativeLayout rl_listview = (RelativeLayout) mRootLayout.findViewById(R.id.rl_listview);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moments_back_up.getLayoutParams();
        // Lifts the back-to-top button clear of the menu: with a height of 50 the bottom margin is
        // dip2px(80).
        layoutParams.bottomMargin = Util.dip2px(height + 30);

        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(height), true, module_data);
        rl_listview.addView(listViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bar gets a transparent background (color 0), no divider and no title views, so the
        // header image shows through; isBelowActionBar returns false to match.
        actionBar.setBackView(com.zenbefen.android.factory.modmomentsstyle2.R.drawable.nav_back_2x);
        actionBar.setBackgroundColor(0);
        actionBar.hideDivider();
        actionBar.removeTitleViews();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Without arguments user_id stays null.
        if (getArguments() != null) {
            user_id = getArguments().getString(Constants.user_id);
        }
        moduleSignForCommunity = ConfigureUtils.getMultiValue(module_data, "attrs/modulSignForCommunity", "");
    }

    /**
     * @Title: ModMomentsStyle2HomepageFragment
     * @Description: 获取用户信息数据
     */
    private void getUserInfoData() {

        // The profile request passes user_id as a query parameter on the configured
        // momentsOtherInfo URL.
        String url1 = ConfigureUtils.getUrl(api_data, "momentsOtherInfo") + "&user_id=" + user_id;

        mDataRequestUtil.request(url1, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Only a response that passes isHogeValidData updates the header and hides the
                // loading layout.
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    ArrayList<Moments2DataBean> moments2DataBeanArrayList = Moments2JsonParse.getHomePageDataList(json);
                    // A non-empty list is accepted here, and only the first element is used.
                    if (moments2DataBeanArrayList != null && moments2DataBeanArrayList.size() > 0) {
                        moments2DataBean = moments2DataBeanArrayList.get(0);
                        if (null != moments2DataBean)
                            setUserInfo();
                    }
                    Util.setVisibility(mRequestLayout, View.GONE);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the loading layout is hidden and a toast is shown only when the
                // device is offline.
                Util.setVisibility(mRequestLayout, View.GONE);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private void setUserInfo() {
        // Fills the header from moments2DataBean; the callers here only reach it with a non-null
        // bean.
        ImageLoaderUtil.loadingImg(mContext, moments2DataBean.getAvatar().getUrl(), img_user_icon, com.zenbefen.android.factory.modmomentsstyle2.R.drawable.moments2_avatar_default_icon);
        Util.setText(txt_user_name, moments2DataBean.getUsername());
        // When is_have_note is "1" and a real nickname exists the label reads "昵称：" plus that
        // nickname; in every other case it keeps the default "修改备注" text.
        String noteName = "修改备注";
        if (TextUtils.equals("1", moments2DataBean.getIs_have_note())) {
            noteName = !TextUtils.isEmpty(moments2DataBean.getReal_nick_name()) ? "昵称：" + moments2DataBean.getReal_nick_name() : "修改备注";
            moments_modify_notes.setText(noteName);
        } else {
            moments_modify_notes.setText(noteName);
        }
        String careNum = moments2DataBean.getCares_num();
        // Counts above 10000 are shown in units of 万 rounded half-up to one decimal, e.g. 12345
        // becomes 1.2345 and shows as 1.2万; exactly 10000 is not above the limit and shows as
        // "10000".
        if (ConvertUtils.toInt(careNum) > 10000) {
            BigDecimal temp_button_x = new BigDecimal(ConvertUtils.toFloat(careNum) / 10000f);
            float tempXX1 = temp_button_x.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            Util.setText(txt_care_num, tempXX1 + "万");
        } else {
            Util.setText(txt_care_num, careNum);
        }
        String fansNum = moments2DataBean.getFans_num();
        if (ConvertUtils.toInt(fansNum) > 10000) {
            BigDecimal temp_button_x = new BigDecimal(ConvertUtils.toFloat(fansNum) / 10000f);
            float tempXX1 = temp_button_x.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            Util.setText(txt_fans_num, tempXX1 + "万");
        } else {
            Util.setText(txt_fans_num, fansNum);
        }
        String trendsNum = moments2DataBean.getPost_num();
        if (ConvertUtils.toInt(trendsNum) > 10000) {
            BigDecimal temp_button_x = new BigDecimal(ConvertUtils.toFloat(trendsNum) / 10000f);
            float tempXX1 = temp_button_x.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            Util.setText(txt_trends_num, tempXX1 + "万");
        } else {
            Util.setText(txt_trends_num, trendsNum);
        }
        // is_care is read through ConvertUtils.toBoolean; the same test drives careAttention's
        // choice of follow or unfollow.
        if (ConvertUtils.toBoolean(moments2DataBean.getIs_care())) {
            Util.setText(txt_user_subscribe, "已关注");
        } else {
            Util.setText(txt_user_subscribe, "+ 关注");
        }
        // Own page, known only when a signed-in user id exists: follow, chat and note controls are
        // hidden; for any other user all three are shown.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID) && TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
            Util.setVisibility(txt_user_subscribe, View.GONE);
            Util.setVisibility(homepage_bottom_chat, View.GONE);
            Util.setVisibility(moments2_edit_notes, View.GONE);
        } else {
            Util.setVisibility(txt_user_subscribe, View.VISIBLE);
            Util.setVisibility(homepage_bottom_chat, View.VISIBLE);
            Util.setVisibility(moments2_edit_notes, View.VISIBLE);
        }

    }

    private void setListener() {
        listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears as soon as the first visible row is anything but
                // row 0.
                if (firstVisibleItem == 0) {
                    moments_back_up.setVisibility(View.GONE);
                } else {
                    moments_back_up.setVisibility(View.VISIBLE);
                }
            }
        });

        homepage_bottom_chat.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Before the profile has loaded the nickname is not known; the chat then shows
                // its default title.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", user_id);
                            bundle.putString("nickname", null != moments2DataBean ? moments2DataBean.getUsername() : null);
                            Go2Util.goTo(context, Go2Util.join(moduleSignForCommunity, "CommunityChat", null), "", "", bundle);
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    bundle.putString("nickname", null != moments2DataBean ? moments2DataBean.getUsername() : null);
                    Go2Util.goTo(mContext, Go2Util.join(moduleSignForCommunity, "CommunityChat", null), "", "", bundle);
                }

            }
        });

        moments2_edit_notes.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Editing a note needs an account; after a successful login the note dialog opens
                // directly.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            setUserNote();
                        }
                    });
                } else {
                    setUserNote();
                }
            }
        });

        moments_back_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewLayout == null) {
                    return;
                }
                // smoothScrollToPosition needs API level 8; older devices jump with setSelection
                // instead.
                if (Build.VERSION.SDK_INT >= 8) {
                    listViewLayout.getListView().smoothScrollToPosition(0);
                } else {
                    listViewLayout.getListView().setSelection(0);
                }
            }
        });

        txt_user_subscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // After logging in from here, another user's profile is requested again so is_care
                // is read for the new account; on one's own page the follow button is hidden
                // instead.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (!TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
                                getUserInfoData();
                            } else {
                                Util.setVisibility(txt_user_subscribe, View.GONE);
                            }
                        }
                    });
                } else {
                    // The current follow state picks the request: true sends the unfollow URL,
                    // false the follow URL.
                    careAttention(user_id,
                            ConvertUtils.toBoolean(moments2DataBean.getIs_care()));
                }
            }
        });

        //关注，粉丝
        txt_care_num.setOnClickListener(careListener);
        // Count and label share one listener each; listType "0" opens the follow list and "1" the
        // fan list for user_id.
        txt_care_label.setOnClickListener(careListener);
        txt_fans_num.setOnClickListener(fansListener);
        txt_fans_label.setOnClickListener(fansListener);
    }

    /**
     * @Title: ModMomentsStyle2HomepageFragment
     * @Description: 顶部布局
     */
    private void initHeader(ListViewLayout listViewLayout) {
        // Inflates the news header, adds it to the list and hides it at once; a click hides it
        // again and opens the ModMomentsStyle2News page of this module.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View headerView = inflater.inflate(com.zenbefen.android.factory.modmomentsstyle2.R.layout.moments2_list_header_layout, null);
        LinearLayout header_layout = (LinearLayout) headerView.findViewById(com.zenbefen.android.factory.modmomentsstyle2.R.id.header_layout);
        header_base_layout = (LinearLayout) headerView.findViewById(R.id.header_base_layout);
        ThemeUtil.setSolideBg(header_layout, 0xB3293939, Util.toDip(3.0f));
        listViewLayout.setHeaderView(headerView);
        if (null != listViewLayout.getHeaderView()) {
            Util.setVisibility(header_base_layout, View.GONE);
            listViewLayout.getHeaderView().setVisibility(View.GONE);
        }
        header_base_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                hideHeaderLayout();
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModMomentsStyle2News", null), "", "", null);
            }
        });
    }

    private void hideHeaderLayout() {
        if (null != listViewLayout.getHeaderView()) {
            listViewLayout.getHeaderView().setVisibility(View.GONE);
            Util.setVisibility(header_base_layout, View.GONE);
        }
    }

    /**
     * Opens the list of users this profile follows.
     */
    OnClickEffectiveListener careListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.user_id, user_id);
            bundle.putString("listType", "0");
            MomentsStyle2Util.goToCareList(mContext, sign, bundle);
        }
    };

    /**
     * Opens the list of this profile's fans.
     */
    OnClickEffectiveListener fansListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.user_id, user_id);
            bundle.putString("listType", "1");
            MomentsStyle2Util.goToCareList(mContext, sign, bundle);
        }
    };

    /**
     * 设置备注
     */
    private void setUserNote() {
        // onOkListener rejects blank input before posting, and onClickPreListener fills the field
        // before the dialog is used.
        UserNoteDialog.showInputDialog(mContext, new UserNoteDialog.OnNoteDialogClick() {
            @Override
            public void onOkListener(String name, Dialog dialog) {
                // Blank is tested on the trimmed text, but the untrimmed name is what gets sent.
                if (TextUtils.isEmpty(name.trim())) {
                    showToast("备注不能为空");
                    return;
                }
                updateUserNote(name, dialog);
            }

            @Override
            public void onClickPreListener(EditText editText) {
                if (null != moments2DataBean) {
                    if (TextUtils.equals("1", moments2DataBean.getIs_have_note())) {
                        // Once a note exists, username holds the note (updateUserNote stores it
                        // there), so the field shows the current note; otherwise it shows the real
                        // nickname.
                        editText.setText(moments2DataBean.getUsername());
                        editText.setSelection(moments2DataBean.getUsername().length());
                    } else {
                        editText.setText(moments2DataBean.getReal_nick_name());
                        editText.setSelection(moments2DataBean.getReal_nick_name().length());
                    }

                } else {
                    editText.setHint("修改备注");
                }

            }

            @Override
            public void onCancelListener(EditText editText) {

            }
        });
        // The keyboard is toggled 100 ms later through the Handler below.
        showWindowSoft();
    }

    private void showWindowSoft() {
        // new Handler() binds to the calling thread's looper, here the main thread from a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    private void updateUserNote(final String name, final Dialog dialog) {
        // Posts user_id and name to the edit_usernote endpoint; a JSON response with ErrorCode "0"
        // counts as success.
        String finalUrl = ConfigureUtils.getUrl(api_data, "edit_usernote");
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("name", name);
        mDataRequestUtil.post(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject jObject = new JSONObject(json);
                    String errorCode = jObject.getString("ErrorCode");
                    String errorMsg = jObject.getString("ErrorText");
                    if (TextUtils.equals("0", errorCode)) {
                        // On success the name view and bean take the note, is_have_note becomes
                        // "1", and the label switches to the real nickname as in setUserInfo; the
                        // dialog closes only on this path.
                        txt_user_name.setText(name);
                        moments2DataBean.setUsername(name);
                        moments2DataBean.setIs_have_note("1");
                        String noteName = !TextUtils.isEmpty(moments2DataBean.getReal_nick_name()) ? "昵称：" + moments2DataBean.getReal_nick_name() : "修改备注";
                        moments_modify_notes.setText(noteName);
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        CustomToast.showToast(mContext, "备注成功");
                    } else {
                        // Any other code shows the server's ErrorText, or "备注失败" when that is
                        // empty; the dialog stays open.
                        CustomToast.showToast(mContext, TextUtils.isEmpty(errorMsg) ? "备注失败" : errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Request failures are reported through the hosting Activity, so mContext must be
                // an Activity here.
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        }, params);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Every page load, refresh or more, also requests the profile, so header counts refresh
        // with the list.
        getUserInfoData();
        xListLayout.showRefreshProgress(60);
        final DataListAdapter commomAdapter = xListLayout.getAdapter();
        // Offset is 0 on refresh, otherwise the number of rows already shown: with 20 rows loaded
        // the request asks for offset 20, count 10.
        int offset = isRefresh ? 0 : commomAdapter.getCount();
        count = itempostion;
        String show_my = "";
        // On one's own page the request adds show_my=1 and all_status=1.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID) && TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
            show_my = "&show_my=1&all_status=1";
        }
        final String finalUrl = ConfigureUtils.getUrl(api_data, "momentsNewList") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + count + show_my;

        // Only for a refresh into an empty list, the response saved under this exact URL is parsed
        // and shown before the network answers.
        if (commomAdapter.getCount() == 0 && isRefresh) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, finalUrl);

            if (null != dbListBean) {
                ArrayList<Moments2Bean> momentList = Moments2JsonParse.getMomentsList(dbListBean.getData());
                try {
                    if (null != momentList && momentList.size() > 0) {
                        commomAdapter.clearData();
                        commomAdapter.appendData(momentList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The list request uses the application-wide DataRequestUtil instance rather than
        // mDataRequestUtil.
        DataRequestUtil dataRequestUtil = DataRequestUtil.getInstance(BaseApplication.getInstance());
        dataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response clears the list on refresh; on load more it shows the
                    // no-more-data toast and turns pull-to-load off.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            commomAdapter.clearData();
                            momentList.clear();
                        }
                        if (isRefresh) {
                        } else {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            xListLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are saved, keyed by finalUrl, which is the same
                        // key the cache lookup above uses.
                        Util.save(fdb, DBListBean.class, response, finalUrl);
                    }
                    ArrayList<Moments2Bean> momentList1 = Moments2JsonParse.getMomentsList(response);
                    // An empty page on refresh clears the list and shows the empty view; on load
                    // more it only shows the no-more-data toast.
                    if (momentList1.size() == 0) {
                        if (isRefresh) {
                            commomAdapter.clearData();
                            if (xListLayout instanceof ListViewLayout) {
                                ((ListViewLayout) xListLayout).showEmpty();
                            }
                        }
                        if (isRefresh) {
                        } else {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            commomAdapter.clearData();
                            momentList.clear();
                            momentList.addAll(momentList1);
                        }
                        commomAdapter.appendData(momentList1);

                    }
                    // Pull-to-load stays on only for a full page: 10 items with count 10 keeps it
                    // on, 7 turns it off, and an empty page turns it off.
                    xListLayout.setPullLoadEnable(momentList1.size() >= count);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path of the success handler, including the early return, so
                    // the list always leaves the loading state and a refresh always posts
                    // hideTabPoint.
                    itempostion = 10;
                    if (isRefresh) {
                        EventUtil.getInstance().post(sign, "hideTabPoint", true);
                    }
                    xListLayout.showData(true);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure shows the list's failure state and reports the error on the
                // Activity.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * @Title: ModMomentsStyle2HomepageFragment
     * @Description: 关注
     */
    private void careAttention(final String uorfId, final boolean isCare) {
        // Both requests send care_type=2 and the target as uorf_id; isCare selects
        // momentsDeleteCare over momentsCare.
        String finalUrl = isCare ? ConfigureUtils.getUrl(api_data, "momentsDeleteCare") + "&uorf_id=" + uorfId + "&care_type=2" :
                ConfigureUtils.getUrl(api_data, "momentsCare") + "&uorf_id=" + uorfId + "&care_type=2";

        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // Only the toast depends on validation; the stored follow state and button text
                // are flipped once the request returns.
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    if (isCare) {
                        showToast("取消关注成功");
                    } else {
                        showToast("关注成功");
                    }
                }
                if (null != moments2DataBean)
                    moments2DataBean.setIs_care(isCare ? "0" : "1");
                if (ConvertUtils.toBoolean(moments2DataBean.getIs_care())) {
                    Util.setText(txt_user_subscribe, "已关注");
                } else {
                    Util.setText(txt_user_subscribe, "+ 关注");
                }
                // Tells other screens of this module to refresh their friend lists.
                EventUtil.getInstance().post(sign, "refreshFriends", "refresh");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(error, 100);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A "success" event for this module reloads the list from offset 0, which also requests
        // the profile again.
        if (EventUtil.isEvent(eventBean, sign, "success")) {
            onLoadMore(listViewLayout, true);
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }
}
