/*
 * Builds the top bar of the anchor's live-push screen: a horizontal audience avatar list, an
 * audience count, and back and close buttons. Both buttons show the same close-confirmation
 * dialog, which is built on first click and then reused; its submit calls the activity's
 * stopPushAndFinish(true). setActivity must be called before that dialog is submitted, and setData
 * before updateAudience, because both the activity and the bean are used without null checks. The
 * count starts from the bean's watch_num unless a live count has been supplied, and it is
 * formatted in units of 万 above 10000.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModAnchorShowStyle1DetailActivity;
import com.zenbefen.android.factory.adapter.AnchorShow1DetailAudienceAdapter;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.dialog.AnchorShow1Dialog;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

public class AnchorShow1DetailAnchorLiveTopView extends FrameLayout {
    protected Context mContext;
    protected ModAnchorShowStyle1DetailActivity mActivity;
    protected View root_view;
    private RecyclerView detail_audience_rv;
    private AnchorShow1DetailAudienceAdapter audienceAdapter;
    private ImageView detail_push_back;
    private TextView audience_num;
    private ImageView push_close;
    /**
     * A value of -1 means no live count has been given yet, so the bean's watch_num is used
     * instead.
     */
    private int audienceNum=-1;
    private int iconWidth;
    private int iconHeight;
    private AnchorShowBean detailBean;
    /**
     * Created lazily by the first back or close click and then reused on later clicks.
     */
    public AnchorShow1Dialog closeDialog;

    public AnchorShow1DetailAnchorLiveTopView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorShow1DetailAnchorLiveTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorShow1DetailAnchorLiveTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Returns this so that it can be chained after construction.
     */
    public AnchorShow1DetailAnchorLiveTopView setActivity(ModAnchorShowStyle1DetailActivity activity) {
        mActivity = activity;
        return this;
    }

    protected void init() {
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_detail_push_topview_anchor, null);
        addView(root_view);

        // The icon sizes are read before initView, which sizes the compound drawable with them.
        iconWidth = (int) mContext.getResources().getDimension(R.dimen.anchorshow1_icon_hot_width);
        iconHeight = (int) mContext.getResources().getDimension(R.dimen.anchorshow1_icon_hot_height);
        initView();
        initListener();
    }

    private void initView() {
        detail_push_back = (ImageView) root_view.findViewById(R.id.anchorshow1_detail_push_back);
        detail_audience_rv = (RecyclerView) root_view.findViewById(R.id.anchorshow1_detail_audience_rv);
        audience_num = (TextView) root_view.findViewById(R.id.anchorshow1_audience_num);
        push_close = (ImageView) root_view.findViewById(R.id.anchorshow1_push_close);
        Util.setCompoundDrawables(audience_num, iconWidth, iconHeight, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // With stackFromEnd false, avatars fill from the left edge of the horizontal list.
        layoutManager.setStackFromEnd(false);
        detail_audience_rv.setLayoutManager(layoutManager);
        audienceAdapter = new AnchorShow1DetailAudienceAdapter(mContext);
        detail_audience_rv.setAdapter(audienceAdapter);
        detail_audience_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Each avatar gets a right gap of Util.toDip(6.0f).
                outRect.right = Util.toDip(6.0f);
            }
        });
    }

    private void initListener() {
        push_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(closeDialog == null) {
                    closeDialog = getPusherCloseDialog(mContext);
                }
                closeDialog.show();
            }
        });
        detail_push_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(closeDialog == null) {
                    closeDialog = getPusherCloseDialog(mContext);
                }
                closeDialog.show();
            }
        });
    }

    /**
     * Shows the bean's watch_num unless audienceNum is not -1. For example, watch_num "120" with
     * -1 shows 120, and with 5 shows 5. detailBean must be non-null.
     */
    public void setData(AnchorShowBean detailBean,int audienceNum) {
        this.detailBean=detailBean;
        this.audienceNum=audienceNum;
        int audience= ConvertUtils.toInt(this.detailBean.getWatch_num());
        if(this.audienceNum!=-1){
            audience=this.audienceNum;
        }
        setAudienceNum(audience_num,audience);
    }

    public AnchorShow1Dialog getPusherCloseDialog(Context mContext) {
        AnchorShow1Dialog mCloseDialog;
        mCloseDialog = new AnchorShow1Dialog(mContext);
        // The dialog's texts and buttons are bound in onShow, so initDialog runs again every time
        // the reused dialog is shown.
        mCloseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String title = ResourceUtils.getString(mContext,R.string.anchorshow1_push_close);
                String cancel = ResourceUtils.getString(mContext,R.string.anchorshow1_dialog_cancel);
                String submit = ResourceUtils.getString(mContext,R.string.anchorshow1_dialog_submit);
                mCloseDialog.initDialog(title,cancel,submit,new AnchorShow1Dialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        // Depends on setActivity having been called; without it mActivity is null
                        // here.
                        mActivity.stopPushAndFinish(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        return mCloseDialog;
    }

    /**
     * Above 10000, the count is divided by 10000, rounded to one decimal by ConvertUtils.round and
     * suffixed with 万, so 12345 passes 1.2345 to round. Exactly 10000 stays "10000", and a
     * negative count shows "0".
     */
    private void setAudienceNum(TextView view, int num) {
        String numStr = null;
        if (num > 10000) {
            numStr = ConvertUtils.round((float) (num*1.0/10000), 1) + "万";
        } else if (num >= 0) {
            numStr = num + "";
        } else {
            numStr = "0";
        }

        Util.setTextView(view, numStr);
    }

    /**
     * A join seeds the counter from watch_num if it is still negative, then adds one, so watch_num
     * "120" shows 121 on the first join. A leave does not change the count and only removes the
     * user from the list.
     */
    public void updateAudience(boolean isAdd, AnchorShowUserInfo userInfo){

        if(isAdd) {
            if(audienceNum<0) {
                audienceNum = ConvertUtils.toInt(detailBean.getWatch_num());
            }
            audienceNum++;
            setAudienceNum(audience_num, audienceNum);
        }


        // When userInfo is null, a join still bumps the count but the avatar list is left
        // unchanged.
        if(userInfo==null){
            return;
        }

        if(audienceAdapter==null){
            return;
        }
        if(isAdd) {
            audienceAdapter.appendNewData(userInfo);
        } else {
            audienceAdapter.deleteData(userInfo);
        }
    }

    /**
     * 聊天框显隐，从而顶部同时显隐
     *
     * @param show 是否显示
     */
    public void showOrHideChatView(boolean show) {
        // INVISIBLE keeps the hidden views' space in the layout. The back button is never hidden,
        // so the user can still leave while the chat is hidden.
        if (show) {
            Util.setVisibility(detail_audience_rv, VISIBLE);
            Util.setVisibility(audience_num, VISIBLE);
            Util.setVisibility(push_close, VISIBLE);
        } else {
            Util.setVisibility(detail_audience_rv, INVISIBLE);
            Util.setVisibility(audience_num, INVISIBLE);
            Util.setVisibility(push_close, INVISIBLE);
        }
    }
}
