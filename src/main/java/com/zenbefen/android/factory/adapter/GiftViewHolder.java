/*
 * Shows one gift entry in a picker. The constructor inflates the item layout, sizes the icon and
 * wires the send button, and setData fills the icon, name and price from a PresentBean before
 * applying that bean's selection state. setSelected swaps the name for the send button, and a tap
 * on that button calls whatever OnSendGiftListener is set at that moment. The root view carries
 * the holder as its tag, so code that holds only the view can get the holder back.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.IListener.OnSendGiftListener;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.PresentApiUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class GiftViewHolder implements BaseItemHolder {
	private Context mContext;
	private View viewRoot;

	private RelativeLayout itemLayout;
	private ImageView ivItemPic;
	private TextView tvItemName;
	private TextView tvItemMoney;
	private TextView tvItemSend;

	private PresentBean dataBean;

	public GiftViewHolder(Context context){
		this.mContext = context;
		// Inflated without a parent, so the root has no layout params from a parent until it is
		// added to one.
		viewRoot = LayoutInflater.from(mContext).inflate(R.layout.present_item_gift,null);
		itemLayout = (RelativeLayout) viewRoot.findViewById(R.id.gift_item_layout);
		ivItemPic = (ImageView) viewRoot.findViewById(R.id.gift_item_pic);
		tvItemName = (TextView) viewRoot.findViewById(R.id.gift_item_name);
		tvItemMoney = (TextView) viewRoot.findViewById(R.id.gift_item_money);
		tvItemSend = (TextView) viewRoot.findViewById(R.id.gift_item_send);

		// Forces the icon to 36 dp square, creating the params when the layout supplied none.
		ViewGroup.LayoutParams layoutParams = ivItemPic.getLayoutParams();
		if(layoutParams == null){
			ivItemPic.setLayoutParams(new ViewGroup.LayoutParams(Util.dip2px(36),Util.dip2px(36)));
		}else{
			layoutParams.width = Util.dip2px(36);
			layoutParams.height = Util.dip2px(36);
			ivItemPic.setLayoutParams(layoutParams);
		}

		viewRoot.setTag(this);

		// The handler goes through OnClickEffectiveListener, whose onClickEffective runs the send
		// call.
		tvItemSend.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				// The listener field is read at click time, so setmOnSendGiftListener may be
				// called after construction; with no listener set the tap does nothing.
				if(mOnSendGiftListener != null){
					mOnSendGiftListener.sendGift();
				}
			}
		});
	}

	@Override
	public View getViewRoot() {
		return viewRoot;
	}

	@Override
	public void setData(Object object) {
		if(object == null){
			return;
		}

		if(object instanceof PresentBean){
			dataBean = (PresentBean) object;

			// Clears the previous picture first, so a reused holder shows no stale icon when the
			// new bean has no icon URL.
			ivItemPic.setImageBitmap(null);
			if(!Util.isEmpty(dataBean.getIcon())){
				ImageLoaderUtil.loadingImg(mContext,dataBean.getIcon(),ivItemPic,R.drawable.present_icon_gift_default,Util.dip2px(45),Util.dip2px(45));
			}
			tvItemName.setText(dataBean.getName());

			// Only a slug equal to the name of the credit1 constant gets the first unit label; an
			// empty slug or any other slug falls to the second label.
			if(!Util.isEmpty(dataBean.getSlug()) && PresentApiUtils.CURRENCY_TYPE.credit1.name().equals(dataBean.getSlug())){
				tvItemMoney.setText(dataBean.getValue() + "积分");
			} else{
				tvItemMoney.setText(dataBean.getValue() + "金币");
			}

			setSelected(dataBean.isSelected());

		}
	}

	public void setSelected(boolean isSelected){
		if(isSelected){
			itemLayout.setBackgroundResource(R.drawable.present_item_selected_bg);
			tvItemName.setVisibility(View.GONE);
			tvItemSend.setVisibility(View.VISIBLE);
		} else {
			// Color 0 is fully transparent, which removes the selected background.
			itemLayout.setBackground(new ColorDrawable(0));
			tvItemName.setVisibility(View.VISIBLE);
			tvItemSend.setVisibility(View.GONE);
		}
	}

	private OnSendGiftListener mOnSendGiftListener;

	public void setmOnSendGiftListener(OnSendGiftListener mOnSendGiftListener) {
		this.mOnSendGiftListener = mOnSendGiftListener;
	}
}
