/*
 * Shows the signed-in user's fan levels as a variant of the income-rank screen. It reuses the
 * parent's layout, hides its header, bottom bar, gift tip and list title, and restyles the list
 * container. Data comes from the "getMyLevel" endpoint through onLoadMore, which the list widget
 * calls back because initRecyclerView registers this activity as its load listener. A refresh
 * replaces the adapter contents and any other load appends to them. An action-bar text menu opens
 * a level-introduction popup centred on the root view, and an item decoration paints a 15dp grey
 * gap under each row.
 */
package com.zenbefen.android.factory;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.AnchorShow1FansLevelAdapter;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1FansLevelIntroPop;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModAnchorShowStyle1FansLevelActivity extends ModAnchorShowStyle1MyIncomeRankActivity {

    private static final String TAG = "ModAnchorShowStyle1FansRewardRankActivity";

    /**
     * Passed to actionBar.addMenu and matched in onMenuClick. Keep it distinct from any id the
     * parent reacts to, because super.onMenuClick runs first for every click.
     */
    private static final int MENU_LEVEL_INTRODUCTION = 1002;//等级说明

    private AnchorShow1FansLevelAdapter mAdapter;

    private String mId;
    private String mTitle;

    private RelativeLayout root;

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Runs after the parent has read its own module data, so bundle is already available. The
        // title falls back to "我的粉丝等级" when the key is absent.
        mId = bundle.getString("id");
        mTitle = bundle.getString("title", "我的粉丝等级");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Set after super so this title and background replace whatever the parent applied.
        actionBar.setTitle(mTitle);
        actionBar.setBackgroundResource(R.drawable.anchorshow1_popularity_rank_actionbar_bg);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        if (id==MENU_LEVEL_INTRODUCTION){
            // The popup gets api_data so it can work from the same module configuration. A new
            // popup is built on each click.
            final AnchorShow1FansLevelIntroPop fansLevelIntroPop=new AnchorShow1FansLevelIntroPop(this,api_data);
            fansLevelIntroPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the window background alpha to 1.0 on dismiss, so any dimming done
                    // while the popup was open is undone.
                    fansLevelIntroPop.alphaBackground(ModAnchorShowStyle1FansLevelActivity.this,1.0f);
                }
            });
            // root is assigned in initView, so that must have run before a menu click reaches this
            // line.
            fansLevelIntroPop.showAtLocation(root, Gravity.CENTER,0,0);
            fansLevelIntroPop.show();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        root=findViewById(R.id.rl_anchorshow1_income_rank_root);
        Util.setVisibility(llRankHeader, View.GONE);
        Util.setVisibility(rlRankBottomView, View.GONE);
        Util.setVisibility(tvGiftTip, View.GONE);
        Util.setVisibility(llRvTitle, View.GONE);
        // The cast assumes the container's parent is a RelativeLayout; any other parent type
        // throws ClassCastException. The 50dp top margin and zero bottom margin replace the
        // parent's spacing.
        llIncomeRankContainer.setPadding(0,0,0,0);
        llIncomeRankContainer.setBackgroundResource(R.drawable.anchorshow1_income_rank_outer_frame_grey_bg);
        RelativeLayout.LayoutParams containerParams= (RelativeLayout.LayoutParams) llIncomeRankContainer.getLayoutParams();
        containerParams.topMargin=Util.dip2px(50);
        containerParams.bottomMargin=0;
        llIncomeRankContainer.setLayoutParams(containerParams);
    }

    @Override
    protected void initRecyclerView() {
        // Does not call super, so none of the parent's list setup applies. Pull-up loading is off,
        // leaving pull-to-refresh as the trigger set here.
        mAdapter=new AnchorShow1FansLevelAdapter(mContext);
        rvRank.setPullRefreshEnable(true);
        rvRank.setPullLoadEnable(false);
        rvRank.setSmartRecycleDataLoadListener(this);
        rvRank.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        rvRank.setEmptyLayoutBackgroundColor(Color.WHITE);
        rvRank.getRecyclerView().addItemDecoration(new FansLevelItemDecoration());
        rvRank.setEmptyImg(R.drawable.anchorshow1_fans_level_empty_pic);
        rvRank.setEmpty_tip("你暂时没有关注主播，没有粉丝等级哦～");
        rvRank.setAdapter(mAdapter);
    }

    @Override
    protected void initHeaderBg() {
        super.initHeaderBg();
        ivRankHeaderBg.setImageResource(R.drawable.anchorshow1_popularity_header_bg);
    }

    /**
     * Left empty so the parent's own-rank request is not made; the header that would show it is
     * hidden in initView.
     */
    @Override
    protected void getMyRankData() {}

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerAbsListener, final boolean isRefresh) {
        // A refresh restarts at 0. Otherwise paging continues after the rows already held: with 20
        // rows loaded, offset is 20.
        int offset=isRefresh?0:mAdapter.getAdapterItemCount();

        // Joined with "&", so the configured URL is expected to already carry a query string.
        String url = ConfigureUtils.getUrl(api_data, "getMyLevel")
                +"&"+"offset="+offset;

        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid bodies split two ways. Empty-looking bodies ("", "[]", "\"\"", "null",
                // "{}") show the empty view on refresh, and anything else shows the failure view.
                // When not refreshing, both only toast "no more data". Every branch calls
                // stopRefresh so the spinner ends.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null") || response.equals("{}")) {
                        if (isRefresh) {
                            rvRank.stopRefresh();
                            rvRank.showEmpty();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            rvRank.stopRefresh();
                        }
                    } else {
                        if (isRefresh) {
                            rvRank.stopRefresh();
                            rvRank.showFailure();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            rvRank.stopRefresh();
                        }
                    }
                    return;
                }
                // A body that parses to no rows is handled like an empty body.
                ArrayList<AnchorShowUserDetail> userList = AnchorShowJsonUtil.parseFansLevelList(response);
                if (ListUtils.isEmpty(userList)) {
                    if (isRefresh) {
                        rvRank.stopRefresh();
                        rvRank.showEmpty();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        rvRank.stopRefresh();
                    }
                    return;
                }
                // Clearing only on refresh lets later pages append below earlier ones.
                if (isRefresh) {
                    mAdapter.clearData();
                }
                mAdapter.appendData(userList);

                rvRank.stopRefresh();
                rvRank.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Only toasts and stops the spinner; rows already shown stay on screen.
                CustomToast.showToast(mContext, "请求失败，请稍后重试", 0);
                rvRank.stopRefresh();
            }
        });
    }

    @Override
    protected void addActionBarMenu() {
        // The menu is a plain 100x45 text view with 15 of right padding, registered under
        // MENU_LEVEL_INTRODUCTION.
        TextView textView=new TextView(mContext);
        textView.setPadding(0,0, Util.toDip(15),0);
        textView.setTextColor(Color.WHITE);
        textView.setText("等级说明");
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(Util.toDip(100),Util.toDip(45));
        textView.setLayoutParams(params);
        actionBar.addMenu(MENU_LEVEL_INTRODUCTION,textView);
    }

    class FansLevelItemDecoration extends RecyclerView.ItemDecoration{

        private Paint mPaint=null;

        public FansLevelItemDecoration(){
            mPaint=new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.parseColor("#F7F7F7"));
        }

        //每个条目的间隔
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves 15dp below every item, which onDraw then fills with colour.
            outRect.set(0,0,0,Util.dip2px(15));
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Iterates only the attached child views, so each gap is painted just while its row is
            // on screen. The rect matches the 15dp offset height.
            int count=parent.getChildCount();
            for (int i=0;i<count;i++){
                View view=parent.getChildAt(i);
                Rect dsr=new Rect(view.getLeft(),view.getBottom(),view.getRight(),view.getBottom() + Util.dip2px(15));
                c.drawRect(dsr,mPaint);
            }
        }
    }

}
