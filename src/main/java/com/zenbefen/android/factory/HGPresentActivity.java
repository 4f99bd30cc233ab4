/*
 * Shows a full-window gift picker that closes when tapped outside, and sends the chosen gift to a
 * reward API. onCreate reads the caller's "extra" bundle, binds views and requests the gift list;
 * when the list arrives, show builds the pager adapter, whose send callback leads to
 * onClickSendGift. That method checks the balance against count times gift value. sendGiftData
 * then posts the reward, broadcasts the gift details through EventUtil under the caller's sign,
 * lowers the local balance and redraws it. The activity stays registered with EventUtil from
 * onCreate to onDestroy, so a "present_pay_success" event carrying true refreshes the balance.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.IListener.OnSendGiftListener;
import com.zenbefen.android.factory.adapter.PresentPagerAdapter;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.bean.PresentGiftBackBean;
import com.zenbefen.android.factory.bean.PresentLiveListGiftBean;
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
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 礼物pager模块
 */
public class HGPresentActivity extends Activity {
    private Context mContext;
    private RelativeLayout rl_root;
    private ViewPager mViewPager;
    private ImageView gift_money_icon;
    private TextView tv_gold;
    private TextView tv_gold_balance;
    private Button btn_gift_recharge;
    private CirclePageIndicatorView mCirclePageIndicatorView;

    private PresentPagerAdapter mGiftPagerAdapter;
    private DataRequestUtil mDataRequestUtil;
    private List<PresentBean> giftListBeans;

    private Bundle bundle;
    /**
     * Channel key supplied by the caller. Outgoing gift events are posted under it and only
     * pay-success events carrying it are accepted.
     */
    private String sign;
    private String score_icon;
    /**
     * Must be read before initViews, which uses it to show or hide the recharge button.
     */
    private boolean isShowRecharge;
    private String type;
    private String origin_id;
    private String origin_title;
    private String origin_user_id;

    private String coinTypeUrl;
    private String giftListUrl;
    /**
     * Gift count multiplied into the cost check. It stays 1 unless setNum changes it.
     */
    private int num = 1;
    private String currencyType;
    /**
     * Empty until updateBalance finds a balance. It is passed to the recharge screen as the
     * currency label.
     */
    private String score_name = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper replaces the language-adjusted context when the font flag is
        // set; the two are never combined.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : AppLanguageUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.present_pager_layout);
        mContext = this;
        // The order matters. setFullScreen changes the window after setContentView, getIntentData
        // must run before initViews (isShowRecharge) and before initData (the URLs), and views
        // must be bound before show runs from the gift-list response.
        setFullScreen();
        getIntentData();
        initViews();
        initData();
        setListener();
        EventUtil.getInstance().register(this);
    }

    private void getIntentData() {
        bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            sign = bundle.getString("sign");
            isShowRecharge = bundle.getBoolean("isShowRecharge");
            type = bundle.getString("type");
            origin_id = bundle.getString("origin_id");
            origin_title = bundle.getString("origin_title");
            origin_user_id = bundle.getString("origin_user_id");
        }
        coinTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/coin_type");
        giftListUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/giftList");

    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void initData() {
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        giftListBeans = new ArrayList<>();
        PresentApiUtils.initCurrenyType(mContext, coinTypeUrl);//金币接口，用来获取余额；
        // giftListBeans was just set to an empty list, so this call always takes the network
        // branch.
        initGiftByOnlineParams(false);
    }

    protected void initViews() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        gift_money_icon = (ImageView) findViewById(R.id.gift_money_icon);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        tv_gold_balance = (TextView) findViewById(R.id.tv_gold_balance);
        btn_gift_recharge = (Button) findViewById(R.id.btn_gift_recharge);
        mCirclePageIndicatorView = (CirclePageIndicatorView) findViewById(R.id.pageindicator);
        if (isShowRecharge) {
            Util.setVisibility(btn_gift_recharge, View.VISIBLE);
        } else {
            Util.setVisibility(btn_gift_recharge, View.GONE);
        }
    }

    /**
     * 加载礼物列表，列表已有时不再请求。
     *
     * @param initData 为 false 时显示礼物列表
     */
    private void initGiftByOnlineParams(final boolean initData) {
        // When a list is already loaded, initData true does nothing and false redisplays it. Only
        // a null or empty list triggers a request.
        if (null != giftListBeans && giftListBeans.size() > 0) {
            if (!initData) {
                currencyType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
                show(giftListBeans);
            }
        } else {
            mDataRequestUtil.request(giftListUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // An invalid response, a null parse result or an empty result list leaves
                    // giftListBeans unchanged. In the last case show still runs but ignores the
                    // empty list.
                    if (ValidateHelper.isValidData(mContext, response, false)) {
                        PresentLiveListGiftBean listGiftBean = PresentApiUtils.getGiftLists(response);
                        if (listGiftBean != null) {
                            if (listGiftBean.getResult() != null && listGiftBean.getResult().size() > 0) {
                                giftListBeans = listGiftBean.getResult();
                            }
                            if (!initData) {
                                // Stored so onClickSendGift and sendGiftData can read currencyType
                                // directly.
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
        // The root fills the window, so a tap not consumed by a child view closes the picker.
        rl_root.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                finish();
            }
        });
        btn_gift_recharge.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                PresentUtil.go2Recharge(mContext, sign, score_name);
                finish();
            }
        });
    }

    /**
     * Nothing happens when no gift is selected, and a missing balance counts as 0. For example,
     * num 3 with value "10" costs 30, so a balance of 25 opens the no-money dialog, whose button
     * shows a not-yet-available toast and closes the picker.
     */
    public void onClickSendGift() {
        PresentBean bean = mGiftPagerAdapter.getSelectedItem();
        if (bean != null) {
            int balance = !Util.isEmpty(PresentApiUtils.getCurrenyByType(currencyType)) ? Integer.parseInt(PresentApiUtils.getCurrenyByType(currencyType)) : 0;
            // The gift value must be a decimal integer string, because parseInt throws
            // NumberFormatException otherwise.
            int sumcost = num * Integer.parseInt(bean.getValue());
            if (balance >= sumcost) {
                sendGiftData(bean, num, sumcost);
            } else {
                PresentUtil.showSpotSendGiftNoMoneyDialog(mContext, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        ToastUtil.showToast(mContext, "该功能暂未开放");
                        finish();
                    }
                });
            }
        }
    }

    /**
     * The request sends the goods id and the target fields taken from the intent bundle. Success
     * is judged by error_code 0 in the parsed reply, not by the HTTP callback alone.
     */
    private void sendGiftData(PresentBean bean, int num, int sumcost) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/reward");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("goods_id", bean.getId());
        map.put("origin_id", origin_id);
        map.put("origin_title", origin_title);
        map.put("origin_user_id", origin_user_id);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response, false))
                    return;
                PresentGiftBackBean PresentGiftBack = PresentApiUtils.PresentGiftBack(response);
                if (PresentGiftBack.getError_code() == 0) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_success_remind), 0);
                    // Every gift field is copied as a string, so listeners of "send_gift_msg"
                    // receive numeric ids and image sizes as text.
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_name", PresentGiftBack.getResult().getGoods_name());
                    bundle.putString("goods_id", "" + PresentGiftBack.getResult().getGoods_id());
                    bundle.putString("goods_icon_host", PresentGiftBack.getResult().getGoods_icon().getHost());
                    bundle.putString("goods_icon_dir", PresentGiftBack.getResult().getGoods_icon().getDir());
                    bundle.putString("goods_icon_filepath", PresentGiftBack.getResult().getGoods_icon().getFilepath());
                    bundle.putString("goods_icon_filename", PresentGiftBack.getResult().getGoods_icon().getFilename());
                    bundle.putString("goods_icon_imgwidth", "" + PresentGiftBack.getResult().getGoods_icon().getImgwidth());
                    bundle.putString("goods_icon_imgheight", "" + PresentGiftBack.getResult().getGoods_icon().getImgheight());
                    EventUtil.getInstance().post(sign, "send_gift_msg", bundle);
                    // Lowers the local balance by the goods value the server returned, then
                    // updateBalance reads and displays the new amount.
                    PresentApiUtils.updateCostByType(currencyType, Integer.parseInt(PresentGiftBack.getResult().getGoods_value()));
                    updateBalance();
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind), 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.sendgift_error_remind), 0);
            }
        }, map);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the exit transition for every finish call, including tap-outside
        // and recharge.
        overridePendingTransition(0, 0);
    }


    public void show(List<PresentBean> list) {
        // The list is replaced even when empty, but the adapter is built only for a non-empty
        // list.
        giftListBeans = list;
        if (null != giftListBeans && giftListBeans.size() > 0) {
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
            // The limit equals the page count, so every gift page stays created while swiping.
            mViewPager.setOffscreenPageLimit(mGiftPagerAdapter.getCount());

            // Loads score_icon into the coin icon at 20x16 dp, passing present_icon_gold to the
            // loader as well.
            ImageLoaderUtil.loadingImg(mContext, score_icon,
                    gift_money_icon, R.drawable.present_icon_gold,
                    Util.dip2px(20), Util.dip2px(16));
            updateBalance();
        }
    }

    void setNum(int num) {
        this.num = num;
    }

    /**
     * Nothing is shown without coinTypeUrl or a balance string. The type credit1 is labeled 积分 and
     * any other type 金币. A negative balance such as -5 is displayed as 0.
     */
    public void updateBalance() {
        if (TextUtils.isEmpty(coinTypeUrl)) {
            return;
        }
        String coinType = PresentApiUtils.getCurrenyType(mContext, coinTypeUrl);
        if (!Util.isEmpty(PresentApiUtils.getCurrenyByType(coinType))) {
            if (PresentApiUtils.CURRENCY_TYPE.credit1.name().equals(coinType)) {
                score_name = "积分";
            } else {
                score_name = "金币";
            }
            int balance = Integer.parseInt(PresentApiUtils.getCurrenyByType(coinType));
            if (balance < 0) {
                balance = 0;
            }
            tv_gold.setText(String.format(mContext.getString(R.string.sendgift_text_gold), score_name));
            tv_gold_balance.setText(String.valueOf(balance));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // event.object must be a Boolean; only true triggers a refresh.
        if (EventUtil.isEvent(event, sign, "present_pay_success")) {
            if ((boolean) event.object)
                updateBalance();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further event reaches this activity.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }


}
