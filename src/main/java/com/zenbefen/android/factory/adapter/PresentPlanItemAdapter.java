/*
 * Shows up to six recharge plans, each row giving the plan's value followed by a currency name and
 * its cost after a yuan sign. When no currency name is given, the string resource R.string.glod is
 * used instead. This is checked at every bind, so updateDatas can switch between the two.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class PresentPlanItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<PresentPlanBean> mPlanBeanList;
    private String mCoinName;

    public PresentPlanItemAdapter(Context context, List<PresentPlanBean> plans, String coinName) {
        mContext = context;
        mPlanBeanList = plans;
        mCoinName = coinName;
    }

    public void updateDatas(List<PresentPlanBean> datas, String coinName) {
        mPlanBeanList = datas;
        mCoinName = coinName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Nine plans show only the first six, while four plans show all four.
        return mPlanBeanList.size() <= 6 ? mPlanBeanList.size() : 6;  //最多显示6个
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the plan.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        // Row views are inflated once and their holder stored in the tag for reuse.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.present_item_recharge, null);
            mHolder = new ViewHolder();
            mHolder.mRl_coin = (RelativeLayout) view.findViewById(R.id.rl_coin);
            mHolder.mTv_coin = (TextView) view.findViewById(R.id.tv_coin);
            mHolder.mTv_money = (TextView) view.findViewById(R.id.tv_money);
            mHolder.mIv_choose_icon = (ImageView) view.findViewById(R.id.iv_choose_icon);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        //未传入币种名称时使用默认名称
        if (!Util.isEmpty(mCoinName)) {
            // For example, value 100 with coin name C shows 100C.
            mHolder.mTv_coin.setText(String.valueOf(mPlanBeanList.get(i).getValue()) + mCoinName);
        } else {
            mHolder.mTv_coin.setText(String.valueOf(mPlanBeanList.get(i).getValue()) + mContext.getResources().getString(R.string.glod));
        }
        // A cost of 6 shows as ￥6.
        mHolder.mTv_money.setText("￥" + String.valueOf(mPlanBeanList.get(i).getCost()));
        return view;
    }

    static class ViewHolder {
        RelativeLayout mRl_coin;
        TextView mTv_coin;
        TextView mTv_money;
        ImageView mIv_choose_icon;
    }
}
