/*
 * Shows a full-screen recharge dialog that lists charge plans in a paged grid and starts payment
 * for the plan the user picks. Plans are drawn first from the copy cached in FinalDb under the
 * plan URL, then refreshed from the network; a fresh reply is saved, and it is redrawn only when
 * its text differs from the cached copy. The recharge button hands the selected plan to
 * PresentUtil.goAllinPay when the isOpenAllin config flag is set. createOrder and goToPayment form
 * a second route that posts an order and hands the result to PresentUtil.goAlipay or goWeiXinPay
 * with payCallBack. On success payCallBack updates the cached balance and posts a success event
 * under sign.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.BaseItemHolder;
import com.zenbefen.android.factory.adapter.PagerGridItemAdapter;
import com.zenbefen.android.factory.adapter.RechargePagerAdapter;
import com.zenbefen.android.factory.adapter.RechargeViewHolder;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.bean.PresentRechargeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PresentApiUtils;
import com.zenbefen.android.factory.util.PresentUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.viewpagerindicator.CirclePageIndicatorView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDialogActivity extends Activity{
    private Context mContext;

    private ViewPager mViewPager;
    private CirclePageIndicatorView mCirclePageIndicatorView;

    private FinalDb fdb;

    /**
     * Event key taken from the intent's "sign" extra; payment success is posted to EventUtil under
     * it.
     */
    private String sign;
    /**
     * Replaced by the "currency_type" extra in initData. It picks the label text, the balance
     * shown, the style of each plan holder and which cached balance payCallBack updates.
     */
    private String currencyType="";
    private RelativeLayout rl_root;
    private TextView tv_gold;
    private Button btnRecharge;
    private TextView mTv_account_balance;
    /**
     * Plan JSON read from the cache at startup; the network reply is compared to it as a string to
     * skip redrawing identical data. It stays empty when nothing is cached.
     */
    private String mChargePlanJson = "";
    private ArrayList<PresentPlanBean> mPlanBeanList = new ArrayList<>();

    private RechargePagerAdapter pagerAdapter;
    /**
     * Plan chosen through the recharge button; createOrder and payCallBack read it, so it must be
     * set before either runs.
     */
    private PresentPlanBean planBean;
    private PresentRechargeBean mRechargeBean;
    private String is_bc,pay_way;
    private OrderPayBean payMethodBean;
    /**
     * Config flag "attrs/isOpenAllin", read in initData with a default of "0"; when false the
     * recharge button only shows a toast.
     */
    private boolean isOpenAllin=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_dialog_layout);
        setFullScreen();
        mContext = this;
        fdb = Util.getFinalDb();
        // initViews must run first, because initListener and initData dereference the views it
        // looks up, and initData may fill the pager before the network answers.
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mCirclePageIndicatorView = (CirclePageIndicatorView) findViewById(R.id.pageindicator);
        mTv_account_balance= (TextView) findViewById(R.id.tv_account_balance);
        tv_gold= (TextView) findViewById(R.id.tv_gold);
        btnRecharge= (Button) findViewById(R.id.btn_recharge);
    }

    private void initData() {
        sign = getIntent().getStringExtra("sign");
        currencyType = getIntent().getStringExtra("currency_type");
        tv_gold.setText(String.format(mContext.getString(R.string.sendgift_text_gold), currencyType));
        mTv_account_balance.setText(PresentApiUtils.getCurrenyByType(currencyType));
        isOpenAllin=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOpenAllin", "0"));

        // Cache-first: a plan list stored by an earlier initChargePlans is shown at once, looked
        // up by the same plan URL.
        DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, PresentApiUtils.getChargePlanUrl());
        mChargePlanJson = dbDetailBean!=null?dbDetailBean.getData():"";
        if (!Util.isEmpty(mChargePlanJson)) {
            mPlanBeanList = PresentApiUtils.getChargePlans(mChargePlanJson);
            showChargePlans(mPlanBeanList);
        }

        // Runs even on a cache hit, so a changed plan list replaces the cached one.
        initChargePlans();
    }

    private void initChargePlans() {
        final String url = PresentApiUtils.getChargePlanUrl();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                // Empty replies are neither cached nor shown.
                if (!Util.isEmpty(jsonStr)) {
                    Util.save(fdb,DBDetailBean.class, jsonStr,url);
                    // Example: with no cached copy mChargePlanJson is "", so any non-empty reply
                    // differs and is drawn, while a reply identical to the cache leaves the pager
                    // untouched. mChargePlanJson itself is not updated here.
                    if (!mChargePlanJson.equals(jsonStr)) {
                        mPlanBeanList = PresentApiUtils.getChargePlans(jsonStr);
                        showChargePlans(mPlanBeanList);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // A network failure leaves whatever the cache produced on screen.
            @Override
            public void errorResponse(String error) {

            }
        });

    }

    /**
     * Null or empty lists are ignored, so they never clear plans already shown. The adapter is
     * created once, around a grid adapter whose holders are RechargeViewHolder instances built
     * with the current currencyType; later calls swap the data through resetDatas.
     */
    private void showChargePlans(ArrayList<PresentPlanBean> planBeanList) {
        if(planBeanList != null && planBeanList.size()> 0){
            if(pagerAdapter==null){
                pagerAdapter = new RechargePagerAdapter(mContext,planBeanList,new PagerGridItemAdapter(mContext){
                    @Override
                    public BaseItemHolder getViewHolder(Context context) {
                        return new RechargeViewHolder(context,currencyType);
                    }
                });
                mViewPager.setAdapter(pagerAdapter);
            }else {
                pagerAdapter.resetDatas(planBeanList);
            }
            mCirclePageIndicatorView.setViewPager(mViewPager);
            // The limit equals the page count, so every page stays attached instead of being
            // destroyed and recreated while swiping.
            mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        }
    }

    private void initListener() {
        // Clicks that reach the root layout close the dialog.
        rl_root.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });

        btnRecharge.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // getSelectedItem returns null when no plan is selected, and that case only shows
                // a toast asking for a plan.
                planBean=pagerAdapter.getSelectedItem();
                if (planBean==null){
                    ToastUtil.showToast(mContext,"请选择充值套餐");
                }else {
                    if (isOpenAllin){
                        // The dialog closes only when goAllinPay returns true; otherwise it stays
                        // open.
                        if(PresentUtil.goAllinPay(mContext, planBean)){
                            finish();
                        }
                    }else {
                        ToastUtil.showToast(mContext,"请开启通联支付");
                    }
                }
            }
        });
    }

    /**
     * Guard for createOrder, which dereferences both planBean and payMethodBean.
     */
    private void normalPayAction() {
        if (planBean == null || payMethodBean == null) {
            return;
        }
        createOrder();
    }
    /**
     * 提交订单
     */
    private void createOrder() {
        // The order request carries the plan id and the payment platform's unique id.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("recharge_package_id", planBean.getId());
        params.put("pay_platform", payMethodBean.getUniqueid());
        DataRequestUtil.getInstance(mContext).post(PresentApiUtils.getCreateOrderUrl(),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        // Replies that fail ValidateHelper.isValidData are dropped here, and no
                        // payment starts.
                        if (!ValidateHelper.isValidData(mContext, s, false)) {
                            return;
                        }
                        try {
                            mRechargeBean = new PresentRechargeBean();
                            JSONObject object = new JSONObject(s);
                            // Each field is copied only when present and non-empty, so missing
                            // keys leave the bean's defaults.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "name"))) {
                                mRechargeBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                            }
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "money"))) {
                                mRechargeBean.setPrice(Double.parseDouble(JsonUtil.parseJsonBykey(object, "money")));
                            }
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "order_number"))) {
                                mRechargeBean.setOrderNumber(JsonUtil.parseJsonBykey(object, "order_number"));
                            }
                            // A non-negative price selects the payment route by pay_way: "alipay"
                            // maps to code 1, "weixin" maps to code 2, and any other value starts
                            // nothing.
                            if (mRechargeBean.getPrice() >= 0.0 ){
								if ("alipay".equals(pay_way)) {
                                    goToPayment(1);
                                } else if ("weixin".equals(pay_way)) {
                                    goToPayment(2);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed order JSON and a network error, handled below, both end in
                            // the same failure toast.
                            CustomToast.showToast(mContext, "提交订单失败", 0, 0);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        CustomToast.showToast(mContext, "提交订单失败", 0, 0);
                    }
                }, params);
    }

    /**
     * Code 1 routes to goAlipay and code 2 to goWeiXinPay. Both pass payCallBack, and the dialog
     * finishes only on a true return; any other code does nothing.
     */
    protected void goToPayment(int goTo) {
        switch (goTo) {
            case 1://支付宝
                if(PresentUtil.goAlipay(mContext, pay_way, mRechargeBean, payCallBack)){
                    finish();
                }
                break;
            case 2://微信
                if(PresentUtil.goWeiXinPay(mContext, pay_way, mRechargeBean, payCallBack)){
                    finish();
                }
                break;
        }
    }

    /**
     * Receives the result from the payment helpers. On success it updates the process-wide cached
     * balance, shows a toast, posts "present_pay_success" under sign and closes; the fail and
     * cancel handlers change nothing.
     */
    private OrderPayCallBack payCallBack = new OrderPayCallBack() {
        @Override
        public void paySuccessListener() {
            // Currency "gold" updates MEMBER_GOLD and any other type updates GOLD_OR_JIFEN. The
            // cached value must be an integer string or parseInt throws; it is combined with the
            // plan's value and written back as text.
            if (currencyType.equals(PresentApiUtils.CURRENCY_TYPE.gold.name())) {
                Variable.MEMBER_GOLD = String.valueOf(Integer.parseInt(Variable.MEMBER_GOLD) + planBean.getValue());
                mTv_account_balance.setText(Variable.MEMBER_GOLD);
            }else {
                Variable.GOLD_OR_JIFEN = String.valueOf(Integer.parseInt(Variable.GOLD_OR_JIFEN) + planBean.getValue());
                mTv_account_balance.setText(Variable.GOLD_OR_JIFEN);
            }
            CustomToast.showToast(mContext, "充值成功", 0, 0);
            EventUtil.getInstance().post(sign, "present_pay_success", true);
            finish();
        }

        @Override
        public void payFailListener() {

        }

        @Override
        public void payCancleListener() {

        }
    };

    /**
     * Stretches the window to match its parent in both dimensions, so the root layout and its
     * close-on-click area span the screen.
     */
    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
