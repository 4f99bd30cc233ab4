/*
 * Shows a full-screen dialog of gifts in a paged grid, sends the chosen gift against the user's
 * currency balance, and keeps the shown balance current. Arguments read in onCreate supply the
 * sign key and origin fields used by the reward post and by event routing. onCreateView binds
 * views, fetches the gift list once and wires listeners; show() then builds the pager adapter,
 * whose send callback runs onClickSendGift. The balance is redrawn after a send, on resume, and on
 * a matching payment-success event, with the event bus registered from onCreate until onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.IListener.OnSendGiftListener;
import com.zenbefen.android.factory.adapter.PresentPagerAdapter;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.bean.PresentGiftBackBean;
import com.zenbefen.android.factory.bean.PresentLiveListGiftBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PresentApiUtils;
import com.zenbefen.android.factory.util.PresentUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewpagerindicator.CirclePageIndicatorView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HGPresentFragment extends DialogFragment {

    /**
     * Arguments captured by getIntentData; null when the fragment was created without a bundle.
     */
    private Bundle bundle;
    private static final String TAG = "HGPresentFragment";
    private String giftListUrl;
    private String coinTypeUrl;
    private List<PresentBean> giftListBeans;
    private DataRequestUtil mDataRequestUtil;
    /**
     * Assigned only when the gift list is displayed, so it stays null until show() runs; the send
     * path reads it.
     */
    private String currencyType;
    /**
     * Quantity multiplier for the cost check; starts at 1 and changes only through setNum.
     */
    private int num = 1;
    private ViewPager mViewPager;
    private PresentPagerAdapter mGiftPagerAdapter;
    private CirclePageIndicatorView mCirclePageIndicatorView;;
    /**
     * Module key that filters incoming events, tags the outgoing send event, and selects the
     * config used for recharge and experience.
     */
    private String sign;
    private Context mContext;
    private boolean isShowRecharge;
    private Button btn_gift_recharge;
    private RelativeLayout rl_root;
    private ImageView gift_money_icon;
    private String score_icon;
    private TextView tv_gold;
    private TextView tv_gold_balance;
    private String type;
    private String origin_id;
    private String origin_title;
    private String origin_user_id;
    /**
     * Currency label, empty until updateBalance succeeds once; the recharge button passes it on as
     * is.
     */
    private String score_name = "";

    /**
     * With a null bundle no arguments are set, so getIntentData leaves sign, type and origin
     * fields null and isShowRecharge false.
     */
    public static HGPresentFragment newInstance(Bundle bundle) {
        HGPresentFragment fragment = new HGPresentFragment();
        if (bundle != null){
            fragment.setArguments(bundle);
        }
        LogUtil.i(TAG, "newInstance() run");
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Uses the font-wrapping context when Variable.HAS_NEW_FONT is set, otherwise the
        // language-adjusted base context.
        super.onAttach(Variable.HAS_NEW_FONT?CalligraphyContextWrapper.wrap(context):AppLanguageUtils.attachBaseContext(context));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for every view, request and callback in this
        // class.
        mContext = getActivity();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PresentBottomFragmentDialog);
        // Must run before onCreateView, because initViews reads isShowRecharge and initData reads
        // both URLs.
        getIntentData();
        // Paired with the unregister in onDestroy so the subscriber below receives events only
        // while the fragment exists.
        EventUtil.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must precede setting the dialog's content, which happens only after
        // onCreateView returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.present_pager_layout, container, false);
        initViews(v);
        // initViews runs first because show(), reachable from initData when the list is cached,
        // writes into the bound views.
        initData();
        setListener();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is shown by onStart, so resizing it here makes rl_root cover the
        // screen and catch every outside tap.
        setFullScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads user info on every resume so the balance reflects changes made on other screens,
        // such as after recharging.
        forceRefreshingUserInfo();
    }

    private void getIntentData() {

        bundle = getArguments();
        if (bundle!=null) {
            sign = bundle.getString("sign");
            isShowRecharge = bundle.getBoolean("isShowRecharge");
            type = bundle.getString("type");
            origin_id = bundle.getString("origin_id");
            origin_title = bundle.getString("origin_title");
            origin_user_id = bundle.getString("origin_user_id");
        }

        // updateBalance does nothing when this lookup yields an empty URL.
        coinTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/coin_type");
        giftListUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/giftList");
    }

    /**全屏*/
    private void setFullScreen() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initData() {
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        giftListBeans = new ArrayList<>();
        // Primes the currency type for coinTypeUrl; later getCurrenyType calls with the same URL
        // read it back.
        PresentApiUtils.initCurrenyType(mContext, coinTypeUrl);
        // false asks for the list to be displayed once available, not only cached.
        initGiftByOnlineParams(false);
    }

    protected void initViews(View rootView) {
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        gift_money_icon = (ImageView) rootView.findViewById(R.id.gift_money_icon);
        tv_gold=(TextView)rootView.findViewById(R.id.tv_gold);
        tv_gold_balance=(TextView) rootView.findViewById(R.id.tv_gold_balance);
        btn_gift_recharge = (Button) rootView.findViewById(R.id.btn_gift_recharge);
        mCirclePageIndicatorView = (CirclePageIndicatorView) rootView.findViewById(R.id.pageindicator);

        if (isShowRecharge) {
            Util.setVisibility(btn_gift_recharge, View.VISIBLE);
        } else {
            Util.setVisibility(btn_gift_recharge, View.GONE);
        }
    }

    /**
     * initData true only caches the list; false also resolves the currency type and displays it. A
     * non-empty cached list skips the request entirely.
     */
    private void initGiftByOnlineParams(final boolean initData) {
        if (giftListBeans != null && giftListBeans.size() > 0) {
            if (!initData) {
                currencyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
                show(giftListBeans);
            }
            return;
        } else {
            // Appends a first page of up to 50 gifts to the configured list URL before requesting.
            giftListUrl += ("&count=50&offset=0");
            mDataRequestUtil.request(giftListUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (ValidateHelper.isValidData(mContext, response, false)) {
                        PresentLiveListGiftBean presentLiveListGiftBean = PresentApiUtils.getGiftLists(response);
                        if (presentLiveListGiftBean != null) {
                            // An empty or missing result keeps the current list, so show()
                            // receives an empty list and leaves the pager unset.
                            if (presentLiveListGiftBean.getResult() != null && presentLiveListGiftBean.getResult().size() > 0) {
                                giftListBeans = presentLiveListGiftBean.getResult();
                            }
                            if (!initData) {
                                currencyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
                                show(giftListBeans);
                            }
                        }
                    }
                }
            }, null);
        }
    }

    protected void setListener() {
        // rl_root fills the window after setFullScreen, so a tap on it outside the inner content
        // closes the dialog.
        rl_root.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });

        btn_gift_recharge.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Hands over the current sign and currency label, then closes this dialog.
                PresentUtil.go2Recharge(mContext, sign,score_name);
                dismiss();
            }
        });
    }

    /**
     * Called from the adapter's send callback; compares the cached balance with gift value times
     * num before posting anything.
     */
    public void onClickSendGift() {
        PresentBean selectedGift = mGiftPagerAdapter.getSelectedItem();
        if (selectedGift != null) {
            int userCost = 0;
            // An empty balance string counts as zero. Example: value "30" with num 2 gives 60; a
            // balance of "50" opens the no-money dialog and nothing is sent.
            if (!Util.isEmpty(PresentApiUtils.getCurrenyByType(currencyType))) {
                userCost = Integer.parseInt(PresentApiUtils.getCurrenyByType(currencyType));
            }
            // Expects the gift value to be an integer string.
            int giftCost = Integer.parseInt(selectedGift.getValue());
            int totalCost = giftCost * num;
            if (userCost < totalCost) {
                // Confirming this dialog only shows a notice toast and closes the fragment.
                PresentUtil.showSpotSendGiftNoMoneyDialog(mContext, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        ToastUtil.showToast(mContext, "该功能暂未开放");
                        dismiss();
                    }
                });
                return;
            }
            // The experience call follows right after the post is queued, without waiting for the
            // reward response.
            sendGiftData(selectedGift, num, totalCost);
            addExperienceWithGift();
        }

    }

    /**
     * The reward request carries the configured type, the gift id and the three origin fields from
     * the arguments.
     */
    private void sendGiftData(PresentBean selectedGift, int num, int totalCost) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/reward");
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("goods_id", selectedGift.getId());
        params.put("origin_id", origin_id);
        params.put("origin_title", origin_title);
        params.put("origin_user_id", origin_user_id);
        mDataRequestUtil.post(url,new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    PresentGiftBackBean presentGiftBackBean = PresentApiUtils.PresentGiftBack(response);
                    // error_code 0 means the reward succeeded; any other code shows the failure
                    // toast.
                    if(presentGiftBackBean.getError_code()==0){
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_success_remind),0);
                        // Flattens the returned goods name, id, icon and image fields into
                        // strings; numeric fields become strings by concatenation.
                        Bundle bund = new Bundle();
                        bund.putString("goods_name", presentGiftBackBean.getResult().getGoods_name());
                        bund.putString("goods_id", presentGiftBackBean.getResult().getGoods_id()+"");
                        bund.putString("goods_icon_host", presentGiftBackBean.getResult().getGoods_icon().getHost());
                        bund.putString("goods_icon_dir", presentGiftBackBean.getResult().getGoods_icon().getDir());
                        bund.putString("goods_icon_filepath", presentGiftBackBean.getResult().getGoods_icon().getFilepath());
                        bund.putString("goods_icon_filename", presentGiftBackBean.getResult().getGoods_icon().getFilename());
                        bund.putString("goods_icon_imgwidth", presentGiftBackBean.getResult().getGoods_icon().getImgwidth()+"");
                        bund.putString("goods_icon_imgheight", presentGiftBackBean.getResult().getGoods_icon().getImgheight()+"");

                        bund.putString("goods_image_host", presentGiftBackBean.getResult().getGoods_img().getHost());
                        bund.putString("goods_image_dir", presentGiftBackBean.getResult().getGoods_img().getDir());
                        bund.putString("goods_image_filepath", presentGiftBackBean.getResult().getGoods_img().getFilepath());
                        bund.putString("goods_image_filename", presentGiftBackBean.getResult().getGoods_img().getFilename());
                        bund.putString("goods_image_imgwidth", presentGiftBackBean.getResult().getGoods_img().getImgwidth()+"");
                        bund.putString("goods_image_imgheight", presentGiftBackBean.getResult().getGoods_img().getImgheight()+"");
                        bund.putString("goods_img_type", presentGiftBackBean.getResult().getGoods_img().getMtype());
                        // Posted under this fragment's sign so only handlers for the same module
                        // react to the sent gift.
                        EventUtil.getInstance().post(sign, "send_gift_msg", bund);
                        // Passes the server-reported goods value to the cached currency for this
                        // type, then redraws the balance from that cache.
                        PresentApiUtils.updateCostByType(currencyType, Integer.parseInt(presentGiftBackBean.getResult().getGoods_value()));
                        updateBalance();

                    }else{
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind),0);
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // A network failure shows the same message as a rejected reward.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind),0);
            }
        }, params);
    }

    /**
     * Replaces the list; a null or empty list leaves the pager and adapter as they were.
     */
    public void show(List<PresentBean> giftListBeans) {
        this.giftListBeans = giftListBeans;
        if (this.giftListBeans != null && this.giftListBeans.size() > 0) {
            mGiftPagerAdapter = new PresentPagerAdapter(mContext, giftListBeans);
            mGiftPagerAdapter.setOnSendGiftListener(new OnSendGiftListener() {
                @Override
                public void onSendGift(PresentBean giftBean, int num) {
                }
                @Override
                public void sendGift() {
                    onClickSendGift();
                }
            });
            mViewPager.setAdapter(mGiftPagerAdapter);
            mCirclePageIndicatorView.setViewPager(mViewPager);
            // Keeps every page alive instead of the default single neighbour on each side.
            mViewPager.setOffscreenPageLimit(mGiftPagerAdapter.getCount());
            // Loads the currency icon at 20x16 dp, with the gold drawable as the resource passed
            // alongside the URL.
            ImageLoaderUtil.loadingImg(mContext, score_icon, gift_money_icon, com.zenbefen.android.factory.present.R.drawable.present_icon_gold, Util.dip2px(20), Util.dip2px(16));
            updateBalance();

        }
    }

    /**
     * Package-private setter for the quantity used in the next cost check.
     */
    void setNum(int num) {
        this.num = num;
    }

    /**
     * Re-resolves the currency type on each call rather than using the currencyType field, so it
     * works before the list is shown.
     */
    public void updateBalance() {
        if (TextUtils.isEmpty(coinTypeUrl)) {
            return;
        }
        String currenyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
        if (Util.isEmpty(PresentApiUtils.getCurrenyByType(currenyType))) {
            return;
        }

        // credit1 gets one label; any other type gets the other.
        if (PresentApiUtils.CURRENCY_TYPE.credit1.name().equals(currenyType)) {
            score_name = "积分";
        } else {
            score_name = "金币";
        }
        int balance = Integer.parseInt(PresentApiUtils.getCurrenyByType(currenyType));
        // Negative balances display as zero, e.g. -5 shows 0.
        if (balance < 0)
            balance = 0;
        tv_gold.setText(String.format(mContext.getString(R.string.sendgift_text_gold), score_name));
        tv_gold_balance.setText(String.valueOf(balance));
    }

    /**
     * Looks up the api map for this sign and invokes a static addExperience method by reflection
     * with the context, URL, "gift" and the receiving user id.
     */
    public void addExperienceWithGift() {
        Map<String, String> maps = ConfigureUtils.getModuleData(sign);
        // With no module config the map is null, and getUrl receives null for the addExperience
        // lookup.
        Map<String, String> api_content_map = maps!=null?ConfigureUtils.toMap(maps.get("api")):null;
        ReflectUtil.invokeByStaticMethod(Variable.GENERAL_PACKAGE_NAME + "util.AnchorShow1LevelUtil",
                "addExperience", new Class[]{
                        Context.class, String.class, String.class, String.class},
                new Object[]{mContext, ConfigureUtils.getUrl(api_content_map, "addExperience"),
                        "gift", origin_user_id});
    }

    private void forceRefreshingUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean userBean) {
                updateBalance();
            }
            @Override
            public void error() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eb) {
        // Reacts only to present_pay_success for this sign; the payload must be a Boolean, and
        // only true redraws the balance.
        if(EventUtil.isEvent(eb, sign,"present_pay_success")){
            if((boolean)eb.object){
                updateBalance();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event arrives while the fragment is
        // being destroyed.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Delegates to DialogFragment.show(FragmentManager, String), which is unrelated to show(List)
     * above.
     */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager,tag);
    }
}
