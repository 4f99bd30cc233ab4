/*
 * Renders a list of comment beans as stacked rows, with one inflated TextView per comment.
 * setDatas stores the list and calls notifyDataSetChanged, which removes every child and rebuilds
 * one row per bean through getView. Each row reads as the commenter's name, an optional
 * reply-target name, then the content. Each name is a clickable span that opens a homepage for
 * that user id, built from the value given to setSign. Row taps and long presses go to the item
 * listeners only when the row's movement method reports isPassToTv(). Listeners and sign are read
 * when a tap happens, so they may be set before or after setDatas.
 */
package com.zenbefen.android.factory.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.bean.Moments2CommentItemBean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.spannable.Moments2CircleMovementMethod;
import com.zenbefen.android.factory.spannable.Moments2SpannableClickable;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

public class Moments2CommentListView extends LinearLayout {
    /**
     * Used for navigation when a name is tapped. The one-argument constructor sets it but skips
     * initAttrs, so both colors stay 0 for views built that way.
     */
    private Context context;
    /**
     * Passed to Go2Util.join when a name span is clicked, and read at click time; it is null until
     * setSign is called.
     */
    private String sign;

    private LayoutInflater layoutInflater;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Null until the first setDatas call and never null afterwards; getDatas hands back this same
     * reference.
     */
    private List<Moments2CommentItemBean> mDatas;

    public void setDatas(List<Moments2CommentItemBean> datas) {
        // A null list becomes an empty one, so notifyDataSetChanged clears all rows instead of
        // leaving stale ones.
        mDatas = datas == null ? new ArrayList<Moments2CommentItemBean>() : datas;
        notifyDataSetChanged();
    }


    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<Moments2CommentItemBean> getDatas() {
        return mDatas;
    }

    public Moments2CommentListView(Context context) {
        super(context);
        this.context = context;
    }

    public Moments2CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }


    public Moments2CommentListView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
    }

    private int itemColor;
    private int itemSelectorColor;

    protected void initAttrs(AttributeSet attrs) {
        // Reads the praise list's styleable attributes. itemColor ignores them and is fixed to a
        // gray, while the selector color falls back to a resource default; the TypedArray is
        // recycled in finally even if a read throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Moments2PraiseListView, 0, 0);
        try {
            itemColor = ColorUtil.getColor("#666666");
            itemSelectorColor = a.getColor(R.styleable.Moments2PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
    }


    public void notifyDataSetChanged() {
        // Every call discards all rows and inflates fresh ones, so the work grows with the list
        // size.
        removeAllViews();
        if (mDatas == null || mDatas.size() == 0)
            return;
        // One params object is shared by every row: full width, height wrapped to the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mDatas.size(); i++) {
            View view = getView(i);
            if (view == null)
                throw new NullPointerException("listview item layout is null, please check getView()...");
            // Adding at index i keeps the rows in list order.
            addView(view, i, layoutParams);
        }
    }

    private View getView(final int position) {

        // The inflater is created on first use and then reused for later rows and rebuilds.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
        // Inflated without a parent; the layout params are applied afterwards by addView.
        View view = layoutInflater.inflate(R.layout.moments2_item_comment, null, false);
        TextView tv = (TextView) view.findViewById(R.id.commentTv);
        // Each row gets its own movement method, so the isPassToTv() checks in the listeners below
        // reflect touches on that row only.
        final Moments2CircleMovementMethod moments2CircleMovementMethod = new Moments2CircleMovementMethod(itemSelectorColor, itemSelectorColor);
        final Moments2CommentItemBean bean = mDatas.get(position);
        String username = bean.getUsername();
        bean.getId();
        String reply_uname = bean.getReply_uname();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(setClickableSpan(username, bean.getUserid()));
        // With username "A", reply_uname "B" and content "hi" the text is A, the separator, B,
        // then ": hi"; with an empty reply_uname it is just "A: hi".
        if (!TextUtils.isEmpty(reply_uname)) {
            ssb.append(" 回复 ");
            ssb.append(setClickableSpan(reply_uname, bean.getReply_uid()));
        }
        ssb.append(": ");
        ssb.append(bean.getContent());

        tv.setText(ssb);
        tv.setMovementMethod(moments2CircleMovementMethod);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click reaches the listener only when isPassToTv() is true and a listener
                // is set.
                if (moments2CircleMovementMethod.isPassToTv() && onItemClickListener != null)
                    onItemClickListener.onItemClick(position, bean);
            }
        });
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true, consuming the long press, whenever isPassToTv() is true, even with
                // no listener. Otherwise it returns false, so the press is not consumed.
                if (moments2CircleMovementMethod.isPassToTv()) {
                    if (onItemLongClickListener != null)
                        onItemLongClickListener.onItemLongClick(bean);
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    @NonNull
    private SpannableString setClickableSpan(String text, final String id) {
        SpannableString ss = new SpannableString(text);
        Moments2SpannableClickable clickableSpan = new Moments2SpannableClickable(itemColor) {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", id);
                Go2Util.goTo(context, Go2Util.join(sign, "ModMomentsStyle2Homepage", null), "", "", bundle);
            }
        };
        ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * Receives the row index and its bean when a row, not a name, is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Moments2CommentItemBean itemBean);
    }

    /**
     * Receives the bean on a qualifying long press; no index is passed.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(Moments2CommentItemBean itemBean);
    }


}
