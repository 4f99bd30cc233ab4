/*
 * Shows a titled card whose body is a horizontally scrolling strip of comment items taken from the
 * bound item's comment list. The adapter and layout manager are created once in assignView and
 * then reused across binds, and setData only swaps the adapter's data and refreshes the header
 * title and icon. Row clicks are not handled.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle13CommentAdapter;
import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle13UI5 extends ModMixListStyle13BaseUI {

    private RecyclerView recyclerView;
    private ModMixListStyle13CommentAdapter mAdapter;

    public ModMixListStyle13UI5(Context mContext, ViewGroup container) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix13_ui5, container, false));
    }

    @Override
    public void assignView() {
        recyclerView = (RecyclerView) retrieveView(R.id.comment_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Disables focus-in-touch mode on the strip and then requests focus.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        mAdapter = new ModMixListStyle13CommentAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        // Spacing is computed per adapter position: 15dp before the first card, 5dp between cards
        // and an extra 15dp after the last card. With a single item, only the position-0 branch
        // runs, so it gets the 15dp left inset but no right inset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A child that has no adapter position yields -1, which falls through to the
                // middle branch unless the adapter is empty.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {

    }

    @Override
    public void setData(Mix13Bean itemBean, int position, Mix13Bean dataBean) {
        ArrayList<Mix13Bean> commentList = itemBean.getCommentList();
        // An empty or null comment list clears the adapter's previous data.
        mAdapter.setData(commentList != null ? commentList : new ArrayList<Mix13Bean>());

        setTextView(R.id.comment_title, itemBean.getTitle());
        // The header icon is always requested at 18 by 18 via Util.toDip, with a transparent
        // placeholder.
        setImageView(R.id.comment_icon, itemBean.getImgUrl(), Util.toDip(18), Util.toDip(18), R.drawable.transparence);
    }

}
