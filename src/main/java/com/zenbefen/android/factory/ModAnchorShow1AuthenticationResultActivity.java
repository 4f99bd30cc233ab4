/*
 * Binds the views once in onCreate, then fetches the application record and fills the views in
 * showInfo; nothing is filled until the request answers. The status decides the wording and
 * whether the rejection reason and the reapply button appear. The name, ID number, authentication
 * text and the three ID photos are filled for every status. The reapply button opens the profile
 * form under the same sign and closes this page.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowAuthenticationInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.HGLNet;

/**
 * "我的申请": the state of the member's anchor application (0 under review, 1 passed, 2 rejected)
 * from "get_anchor_authentication_info". A rejected applicant can apply again.
 */
public class ModAnchorShow1AuthenticationResultActivity extends BaseSimpleActivity {

    private TextView tvStatus;
    private TextView tvReason;
    private TextView tvName;
    private TextView tvIdCard;
    private TextView tvAuthentication;
    private ImageView ivFront;
    private ImageView ivReverse;
    private ImageView ivHand;
    private View btnAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_authentication_result_layout);
        tvStatus = findViewById(R.id.tv_anchorshow1_auth_status);
        tvReason = findViewById(R.id.tv_anchorshow1_auth_reason);
        tvName = findViewById(R.id.tv_anchorshow1_auth_name);
        tvIdCard = findViewById(R.id.tv_anchorshow1_auth_id_card);
        tvAuthentication = findViewById(R.id.tv_anchorshow1_auth_authentication);
        ivFront = findViewById(R.id.iv_anchorshow1_auth_front);
        ivReverse = findViewById(R.id.iv_anchorshow1_auth_reverse);
        ivHand = findViewById(R.id.iv_anchorshow1_auth_hand);
        btnAgain = findViewById(R.id.btn_anchorshow1_auth_again);
        btnAgain.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The form opens under the same sign, and this page finishes, so Back from the
                // form does not return to this result.
                Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1AuthenticationProfile", null, null);
                finish();
            }
        });
        loadInfo();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的申请");
    }

    private void loadInfo() {
        // No query parameters are added to the configured URL for this key.
        String url = ConfigureUtils.getUrl(api_data, "get_anchor_authentication_info");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails the check leaves the status and all fields blank.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    showInfo(AnchorShowJsonUtil.parseAuthenticationInfo(response));
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error only shows the error text; the fields stay empty.
                showToast(error);
            }
        });
    }

    private void showInfo(AnchorShowAuthenticationInfo info) {
        String status = info.getStatus();
        // The constant is compared first, so a null or unknown status falls to the last branch and
        // shows as under review.
        if ("1".equals(status)) {
            Util.setText(tvStatus, "审核通过");
        } else if ("2".equals(status)) {
            Util.setText(tvStatus, "审核未通过");
            Util.setText(tvReason, "驳回原因：" + info.getRecallReason());
            Util.setVisibility(tvReason, View.VISIBLE);
            Util.setVisibility(btnAgain, View.VISIBLE);
        } else {
            Util.setText(tvStatus, "审核中");
        }
        // The labels are added in code, and these fields are filled for every status.
        Util.setText(tvName, "姓名：" + info.getUsername());
        Util.setText(tvIdCard, "身份证号：" + info.getIdCard());
        Util.setText(tvAuthentication, "认证信息：" + info.getAuthentication());
        // Each photo load is given the module's default image as its fallback drawable.
        ImageLoaderUtil.loadingImg(mContext, info.getFront(), ivFront, R.drawable.anchorshow_default_img);
        ImageLoaderUtil.loadingImg(mContext, info.getReverse(), ivReverse, R.drawable.anchorshow_default_img);
        ImageLoaderUtil.loadingImg(mContext, info.getHand(), ivHand, R.drawable.anchorshow_default_img);
    }
}
