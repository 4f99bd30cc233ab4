/*
 * Builds one recharge-plan cell from the present_item_recharge layout and fills it from a
 * PresentPlanBean. The cell shows the plan's value with a currency name and its cost with a yuan
 * sign, plus a check icon and a distinct background when the plan is selected.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.Util;

public class RechargeViewHolder implements BaseItemHolder {

    private Context mContext;
    private View viewRoot;
    private RelativeLayout mRl_coin;
    private TextView mTv_coin;
    private TextView mTv_money;
    private ImageView mIv_choose_icon;
    private String mCurrencyType;

    public RechargeViewHolder(Context context, String currencyType) {
        this.mContext = context;
        this.mCurrencyType = currencyType;
        viewRoot = LayoutInflater.from(mContext).inflate(R.layout.present_item_recharge, null);
        mRl_coin = (RelativeLayout) viewRoot.findViewById(R.id.rl_coin);
        mTv_coin = (TextView) viewRoot.findViewById(R.id.tv_coin);
        mTv_money = (TextView) viewRoot.findViewById(R.id.tv_money);
        mIv_choose_icon = (ImageView) viewRoot.findViewById(R.id.iv_choose_icon);
        // Tags the root with this holder, so code that holds only the view can get back to it.
        viewRoot.setTag(this);
    }

    @Override
    public View getViewRoot() {
        return viewRoot;
    }

    @Override
    public void setData(Object object) {
        // Objects of any other type leave the cell as it was.
        if (object instanceof PresentPlanBean){
            PresentPlanBean bean = (PresentPlanBean) object;
            if (Util.isEmpty(mCurrencyType)){
                // An empty currency name is replaced by the R.string.glod text, which is kept in
                // the field for later binds.
                mCurrencyType = mContext.getResources().getString(R.string.glod);
            }
            mTv_coin.setText(bean.getValue()+mCurrencyType);
            mTv_money.setText("￥"+bean.getCost());
            // Both branches set the icon and the background, so a reused cell never keeps the
            // previous plan's look.
            if(bean.isSelected()){
                mIv_choose_icon.setVisibility(View.VISIBLE);
                mRl_coin.setBackgroundResource(R.drawable.present_recharge_selected_bg);
            }else{
                mIv_choose_icon.setVisibility(View.GONE);
                mRl_coin.setBackgroundResource(R.drawable.present_recharge_unselect_bg);
            }
        }

    }
}
