/*
 * Shows the users who praised an item as a single line of text: a leading icon followed by
 * comma-separated user names. Each name is a clickable span that reports its list index to
 * OnItemClickListener. setDatas stores the list and calls notifyDataSetChanged, which rebuilds the
 * whole text and installs a new movement method each time. Colors come from styled attributes in
 * the two- and three-argument constructors; the one-argument constructor leaves them at 0.
 */
package com.zenbefen.android.factory.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.Moments2PraiseItemBean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.spannable.Moments2CircleMovementMethod;
import com.zenbefen.android.factory.spannable.Moments2SpannableClickable;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class Moments2PraiseListView extends TextView {
	
	private int itemColor;
	private int itemSelectorColor;
	/**
	 * Read when a name is tapped, so it can be set after setDatas.
	 */
	private OnItemClickListener onItemClickListener;
	
	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public Moments2PraiseListView(Context context){
		super(context);
	}

	public Moments2PraiseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
	}

	public Moments2PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(attrs);
	}
	
	private void initAttrs(AttributeSet attrs){
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Moments2PraiseListView, 0, 0);
		try {
			// Both colors fall back to resource defaults when the attribute is absent.
			itemColor = a.getColor(R.styleable.Moments2PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
			itemSelectorColor = a.getColor(R.styleable.Moments2PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
		} finally {
			a.recycle();
		}
	}
	
	/**
	 * Stored as given; null or empty produces empty text.
	 */
	private List<Moments2PraiseItemBean> datas;

	public List<Moments2PraiseItemBean> getDatas() {
		return datas;
	}

	public void setDatas(List<Moments2PraiseItemBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(){
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// For an empty or null list neither the icon nor any name is appended, so setText clears
		// the view.
		if (datas != null && datas.size() > 0) {
			ssb.append(setImageSpan());
			// For names A, B and C the text becomes the icon gap followed by "A, B, C"; the
			// separator is skipped after the last index.
			for (int i = 0; i < datas.size(); i++) {
				Moments2PraiseItemBean itemBean = datas.get(i);
				if(itemBean != null){
					// The position passed is the list index i, so the listener can look the bean
					// up in datas directly.
					ssb.append(setClickableSpan(itemBean.getUser_name(), i));
					if (i != datas.size() - 1) {
						ssb.append(", ");
					}
				}
			}
		}
		setText(ssb);
		// Set after the text on every rebuild, with the selector color, so the new spans are
		// handled by this movement method.
		setMovementMethod(new Moments2CircleMovementMethod(itemSelectorColor));
	}
	
	private SpannableString setImageSpan(){
		// Two spaces, with the image covering only the first; the second stays as a gap before the
		// first name.
		SpannableString ss = new SpannableString("  ");
		ss.setSpan(getImageSpan(), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	private ImageSpan getImageSpan(){
		Drawable loveImg = BaseApplication.getInstance().getResources().getDrawable(R.drawable.moments2_praise_icon);
		// The icon is sized to 13 by 12 through Util.toDip and aligned to the text baseline.
		loveImg.setBounds(0, 0, Util.toDip(13), Util.toDip(12));
		ImageSpan imageSpan = new ImageSpan(loveImg, ImageSpan.ALIGN_BASELINE);
		return imageSpan;
	}

	@NonNull
	private SpannableString setClickableSpan(String text, final int position ) {
		SpannableString ss = new SpannableString(text);
		Moments2SpannableClickable clickableSpan = new Moments2SpannableClickable(itemColor){
			@Override
			public void onClick(View widget) {
				if(onItemClickListener != null){
					onItemClickListener.onClick(position);
				}
			}
		};
		ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	
	public interface OnItemClickListener {
		public void onClick(int position);
	}
	
}
