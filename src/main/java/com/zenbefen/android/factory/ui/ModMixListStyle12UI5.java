/*
 * Binds an item as a horizontal strip of comments with an optional header, made of a title and an
 * 18 dp icon, and an optional "view all" button. setParams reads three module flags that decide
 * whether the header is hidden, whether the last comment becomes the view-all link, and whether
 * tapping the title opens the detail page. assignView builds the horizontal list and its spacing.
 * setData shows or hides the header, list and button and hands the remaining comments to the
 * adapter. assignView and setData do not call the superclass versions.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenbefen.android.factory.adapter.ModMixListStyle12CommentAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle12UI5 extends ModMixListStyle12BaseUI {

    private RecyclerView recyclerView;
    private ModMixListStyle12CommentAdapter mAdapter;
    private boolean titleSupportJumpDetail;   //标题是否支持跳转详情（true 支持，false 不支持）
    private boolean isShowMoreButton;   //是否显示“查看全部”按钮
    private boolean isHiddenHeader;   //评论列表是否隐藏头部

    public ModMixListStyle12UI5(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui5, parent, false));
    }

    @Override
    public void setParams(String params) {
        super.setParams(params);
        // All three flags are read after super.setParams and stored. setData and the title
        // listener read only these stored values.
        titleSupportJumpDetail = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/titleSupportJumpDetail", "0"));

        isShowMoreButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowMoreButton", "0"));
        isHiddenHeader = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHiddenHeader", "0"));
    }

    @Override
    public void assignView() {
        recyclerView = retrieveView(R.id.comment_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops a rebound comment card from cross-fading; only
        // SimpleItemAnimator offers this switch.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mAdapter = new ModMixListStyle12CommentAdapter(mContext, relation_vod_module_sign, ConfigureUtils.getModuleData(sign));
        // setHasStableIds must be called before an adapter gets observers, which is why it comes
        // ahead of setAdapter.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 15 dp on the left, the last gets 5 dp on the left and 15 dp
                // on the right, and the others get 5 dp on the left. A lone item matches index 0
                // first and gets only the 15 dp left margin.
                int index = parent.getChildAdapterPosition(view);
                if (index == 0)
                    outRect.left = SizeUtils.dp2px(15);
                else if (index == (parent.getAdapter().getItemCount() - 1)) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // The bean is stored directly rather than through super.setData, so listeners created
        // later read this item.
        this.itemBean = itemBean;
        if (isHiddenHeader) {
            setVisibiity(R.id.comment_header, false);
        } else {
            setVisibiity(R.id.comment_header, true);
            setTextView(R.id.comment_title, itemBean.getTitle());
            setImageView(R.id.comment_icon, itemBean.getImgUrl(), Util.toDip(18), Util.toDip(18), R.drawable.transparence);
        }
        ArrayList<Mix12Bean> comments = itemBean.getCommentList();
        // An empty or null list hides both the strip and the view-all button.
        if (ListUtils.isEmpty(comments)) {
            setVisibiity(R.id.comment_recycler, false);
            setVisibiity(R.id.comment_more, false);
        } else {
            setVisibiity(R.id.comment_recycler, true);
            if (isShowMoreButton) {
                setVisibiity(R.id.comment_more, true);
                // For example, with four comments the fourth becomes the button's target and the
                // strip shows three. With one comment the strip gets an empty list while the
                // button still shows.
                final Mix12Bean last = comments.get(comments.size() - 1);
                // The last comment serves as the "view all" link; it is taken out of a copy, so the
                // bean's own list keeps its items across binds.
                comments = new ArrayList<>(comments);
                comments.remove(comments.size() - 1);
                retrieveView(R.id.comment_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is the removed last comment's outlink, captured on each bind,
                        // so a rebind replaces the listener with the current item's link.
                        Go2Util.goTo(mContext, "", last.getOutlink(), "", null);
                    }
                });
            } else {
                setVisibiity(R.id.comment_more, false);
            }
            mAdapter.setData(comments);
        }
    }

    @Override
    public void setListener(OnItemRemoveListener removeListener) {
        setOnClickListener(R.id.comment_title, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The flag is checked at tap time, so the listener is always installed and does
                // nothing when the flag is off.
                if (titleSupportJumpDetail) {
                    goDetail(false);
                }
            }
        });
    }
}
