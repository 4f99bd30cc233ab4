/*
 * Loads, caches and reads the currency gifts are paid in and the member's balances, and supplies
 * the gift and recharge URLs and reply parsers. initCurrenyType fetches the coin_type reply, and
 * parseCurrency sets the static currencyType and writes the balances into Variable. The raw reply
 * is saved under its url only when it parses. getCurrenyType falls back to that saved reply while
 * currencyType is still empty, and getCurrenyByType and updateCostByType read and write the same
 * two Variable fields, choosing between them with isGold.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.PresentGiftBackBean;
import com.zenbefen.android.factory.bean.PresentLiveListGiftBean;
import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * The gift and recharge APIs of the global api map. present/coin_type answers the currency gifts
 * are paid in and the member's balances: {"currency_type": "gold", "gold": "100", "credit1": "20"};
 * the balances are kept in Variable.MEMBER_GOLD (gold) and Variable.GOLD_OR_JIFEN (credit1).
 */
public class PresentApiUtils {

    /**
     * The constant names are the JSON keys of the balances and the gold value of currency_type,
     * read through name().
     */
    public enum CURRENCY_TYPE {
        credit1, gold
    }

    /**
     * Display name that isGold accepts as the gold type too.
     */
    private static final String GOLD_NAME = "金币";

    /**
     * Process-wide copy of the last parsed currency_type; stays empty until parseCurrency succeeds
     * once.
     */
    private static String currencyType = "";

    /**
     * Loads the currency type and the balances, keeping the reply under the url.
     */
    public static void initCurrenyType(Context context, final String url) {
        // An empty url sends no request and changes nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply that fails to parse or lacks currency_type is not saved, so it never
                // replaces a cached good reply.
                if (parseCurrency(response)) {
                    Util.save(null, DBDetailBean.class, response, url);
                }
            }
        }, null);
    }

    /**
     * The currency type of the last coin_type reply ("" when none was ever loaded).
     */
    public static String getCurrenyType(Context context, String url) {
        // The cache is read only while nothing is in memory; once currencyType is set, it is
        // returned whatever url is passed.
        if (TextUtils.isEmpty(currencyType) && !TextUtils.isEmpty(url)) {
            DBDetailBean cache = Util.find(null, DBDetailBean.class, url);
            if (cache != null) {
                // parseCurrency also sets Variable.MEMBER_GOLD and GOLD_OR_JIFEN from the cached
                // reply, so this call overwrites the balances held in memory.
                parseCurrency(cache.getData());
            }
        }
        return currencyType;
    }

    /**
     * The member's balance in the currency of that type or that name (金币 is gold).
     */
    public static String getCurrenyByType(String type) {
        // Any type other than gold or its display name, including null, reads the credit1 balance.
        return isGold(type) ? Variable.MEMBER_GOLD : Variable.GOLD_OR_JIFEN;
    }

    /**
     * Lowers the balance in that currency by cost.
     */
    public static void updateCostByType(String type, int cost) {
        // Example: balance "100" and cost 30 store "70"; the result is not clamped, so cost 150
        // stores "-50".
        int balance = ConvertUtils.toInt(getCurrenyByType(type)) - cost;
        if (isGold(type)) {
            Variable.MEMBER_GOLD = String.valueOf(balance);
        } else {
            Variable.GOLD_OR_JIFEN = String.valueOf(balance);
        }
    }

    private static boolean isGold(String type) {
        // Matches the enum name or the display name, case-sensitively.
        return CURRENCY_TYPE.gold.name().equals(type) || GOLD_NAME.equals(type);
    }

    private static boolean parseCurrency(String json) {
        try {
            JSONObject obj = JSON.parseObject(json);
            // Without currency_type the reply is not taken as a coin_type reply, and nothing is
            // changed.
            if (obj == null || !obj.containsKey("currency_type")) {
                return false;
            }
            currencyType = obj.getString("currency_type");
            // Each balance is updated only when its key is present, so a reply carrying only gold
            // leaves credit1 as it was.
            if (obj.containsKey(CURRENCY_TYPE.gold.name())) {
                Variable.MEMBER_GOLD = obj.getString(CURRENCY_TYPE.gold.name());
            }
            if (obj.containsKey(CURRENCY_TYPE.credit1.name())) {
                Variable.GOLD_OR_JIFEN = obj.getString(CURRENCY_TYPE.credit1.name());
            }
            return true;
        } catch (Exception e) {
            // Malformed JSON gives false instead of throwing.
            return false;
        }
    }

    public static PresentLiveListGiftBean getGiftLists(String json) {
        try {
            // Returns null on malformed JSON instead of throwing.
            return JSON.parseObject(json, PresentLiveListGiftBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static PresentGiftBackBean PresentGiftBack(String json) {
        try {
            // Returns null on malformed JSON instead of throwing.
            return JSON.parseObject(json, PresentGiftBackBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChargePlanUrl() {
        // Endpoint of the recharge package list; its reply is read by getChargePlans.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/recharge_package");
    }

    public static ArrayList<PresentPlanBean> getChargePlans(String json) {
        return JsonUtil.getJsonList(json, PresentPlanBean.class);
    }

    public static String getCreateOrderUrl() {
        // Endpoint that goAllinPay posts to when creating an order.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/create_order");
    }
}
