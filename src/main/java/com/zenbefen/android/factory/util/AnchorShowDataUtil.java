/*
 * Static helpers for the anchor-show screens: checks on anchor id strings, network loads for user
 * details and follow actions that report through OnDataResponse, and builders that turn local
 * values into the beans the gift banner animation uses. Network results arrive through listeners
 * passed to DataRequestUtil. Each handler calls at most one OnDataResponse method and skips the
 * call when the callback is null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowGiftContentBean;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据处理工具类
 */

public class AnchorShowDataUtil {

    /**
     * id是否有效
     *
     * @param idStr
     * @return
     */
    public static boolean isAnchorIdValid(String idStr) {
        // Rejects null or empty input, the literal "0", and "null" in any letter case, so "NULL"
        // gives false while "12" gives true. Any other text passes, including " 0" with a space.
        if (TextUtils.isEmpty(idStr)) {
            return false;
        }
        if (TextUtils.equals(idStr, "0")) {
            return false;
        }
        if (idStr.equalsIgnoreCase("null")) {
            return false;
        }
        return true;
    }

    /**
     * 是否是主播自己
     *
     * @param anchor_id
     * @return
     */
    public static boolean isAnchorIdSelf(String anchor_id) {
        // TextUtils.equals returns true when both values are null, so a null anchor id counts as
        // self if the stored user id is null too.
        return TextUtils.equals(anchor_id, Variable.SETTING_USER_ID);
    }

    /**
     * 取用户信息
     *
     * @param context         上下文
     * @param url             用户url
     * @param dataResponse    返回接口
     */
    public static void loadUserDetail(Context context, String url, final OnDataResponse dataResponse) {
        // Ends in onEmpty when ErrorCode is not the string "0" or when the "data" part yields no
        // user detail. Otherwise it ends in onResponse with the parsed AnchorShowUserDetail. It
        // ends in onFail with code -1 when the body is not valid JSON or the request fails.
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                    if (!TextUtils.equals(errorCode, "0")) {
                        if (dataResponse != null) {
                            dataResponse.onEmpty();
                        }
                        return;
                    }

                    AnchorShowUserDetail userDetail = AnchorShowJsonUtil.getUserDetailData(JsonUtil.parseJsonBykey(jsonObject, "data"));
                    if (userDetail == null) {
                        if (dataResponse != null) {
                            dataResponse.onEmpty();
                        }
                    } else {
                        if (dataResponse != null) {
                            dataResponse.onResponse(userDetail);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dataResponse != null) {
                        dataResponse.onFail(-1, e.getMessage());
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dataResponse != null) {
                    dataResponse.onFail(-1, error);
                }
            }
        });
    }


    /**
     * Builds the detail from an already loaded AnchorShowBean without a request; a null bean gives
     * an empty detail rather than null.
     */
    public static AnchorShowUserDetail loadUserDetail(AnchorShowBean bean) {
        AnchorShowUserDetail userDetail = new AnchorShowUserDetail();
        if (bean != null) {
            userDetail.setAmiId(bean.getUser_id());
            userDetail.setAnchor_id(bean.getAnchorId());
            userDetail.setUser_name(bean.getAnchorName());
            userDetail.setAvatar(bean.getAnchorAvatar());
            userDetail.setAuthentication(bean.getAnchorAuthentication());
            userDetail.setStatus(bean.getAnchorStatus());
            userDetail.setIs_anchor(bean.getIs_anchor());
        }
        return userDetail;
    }

    /**
     * 关注主播
     *
     * @param context          上下文
     * @param url              用户url
     * @param dataResponse     返回接口
     */
    public static void userFollowAction(Context context, String url, final OnDataResponse dataResponse) {
        // Passes the raw response body through unparsed; an empty body is reported through onFail
        // with -1 and a fixed message.
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                if (dataResponse != null) {
                    if (TextUtils.isEmpty(info)) {
                        dataResponse.onFail(-1, "数据有误");
                    } else {
                        dataResponse.onResponse(info);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dataResponse != null) {
                    dataResponse.onFail(-1, error);
                }
            }
        });
    }

    /**
     * 获取本地礼物动画数据model
     *
     * @param userIcon
     * @param giftName
     * @param giftImg
     * @return
     */
    public static AnchorShowGiftContentBean getAnchorShowGiftContentBean(String userIcon, String giftName, String giftImg) {
        // The sender name comes from Variable.SETTING_USER_NAME. Goods id and sender id are left
        // unset, and those are the two fields AnchorShow1SendGiftAnim.addGift compares when
        // merging repeats.
        AnchorShowGiftContentBean dBean = new AnchorShowGiftContentBean();
        dBean.setGoods_title(giftName);
        dBean.setSend_user_name(Variable.SETTING_USER_NAME);
        // The avatar URL is wrapped even when empty; AnchorShow1SendGiftAnim.startAnim checks the
        // URL and falls back to a default avatar.
        ImageData imgBean = new ImageData();
        imgBean.setUrl(userIcon);
        dBean.setSend_user_img(imgBean);
        dBean.setGoods_img(giftImg);

        return dBean;
    }

    /**
     * 获取本地礼物动画数据model
     *
     * @param userIcon
     * @param giftName
     * @param giftImg
     * @return
     */
    public static AnchorShowGiftContentBean getAnchorShowGiftContentBean(String userIcon, String giftName, String giftImg, String goodsId, String sendUserId, String sendUserName) {
        // Also sets goods id and sender id, so gifts built here take part in addGift's queue-head
        // merge with real values.
        AnchorShowGiftContentBean dBean = new AnchorShowGiftContentBean();
        dBean.setGoods_title(giftName);
        dBean.setSend_user_name(sendUserName);
        ImageData imgBean = new ImageData();
        imgBean.setUrl(userIcon);
        dBean.setSend_user_img(imgBean);
        dBean.setGoods_img(giftImg);
        dBean.setGoods_id(goodsId);
        dBean.setSend_user_id(sendUserId);
        return dBean;
    }

    /**
     * Result callback for the network helpers: onEmpty for an answer that is readable but empty or
     * rejected, onFail with a code and message, and onResponse with the parsed object or the raw
     * string.
     */
    public interface OnDataResponse {
        void onEmpty();

        void onFail(int responseCode, String error);

        void onResponse(Object response);
    }


}
