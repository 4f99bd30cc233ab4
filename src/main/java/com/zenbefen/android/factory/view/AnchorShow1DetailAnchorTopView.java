/*
 * Builds the top bar of an anchor-show detail screen: a back button, a "more" popup menu, audience
 * or start-time info, and a reservation button. The constructor inflates the layout and attaches
 * listeners. Callers then chain setModuleData and setActivity, and call setData before
 * updateAudience or showOrHideChatView, because those read the stored bean. Popup choices lead to
 * push, preview or delete, and each of these calls back into the activity. The isPreview flag
 * passes state from preview to push, and the reservation button sends a POST that flips the bean's
 * remind flag.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.ModAnchorShowStyle1DetailActivity;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1VideoMorePop;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorShow1DetailAnchorTopView extends FrameLayout {

    protected View root_view;
    protected Context mContext;

    private TextView detail_audience_time_num;
    private TextView detail_audience_time_data;

    private LinearLayout detail_audience_time_view;
    private ImageView detail_back;
    private AnchorShow1VideoMorePop morePop;
    private ImageView video_more;
    private TextView audience_num;

    private AnchorShowBean detailBean;
    protected ModAnchorShowStyle1DetailActivity mActivity;
    private static final String TAG = "AnchorShow1DetailAnchorTopView";

    /**
     * Set to true once preview permission is granted; startPush reads it to choose
     * startPushDirectly over startPush, then resets it to false.
     */
    private boolean isPreview = false;
    /**
     * Read only by showOrder(boolean) for the "attrs/openRemind" switch, so it must be set before
     * setData runs.
     */
    private Map<String, String> module_data;
    /**
     * Supplies the request URLs for both "deleteActivity" and KEY_REMIND.
     */
    private Map<String, String> api_data;
    private String sign;

    private TextView tvOrder;
    /**
     * Key looked up in api_data to find the reserve/cancel endpoint.
     */
    private static final String KEY_REMIND="anchorShowRemind";
    public AnchorShow1DetailAnchorTopView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorShow1DetailAnchorTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorShow1DetailAnchorTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Returns this so it can be chained with setActivity; the stored maps are read later, not
     * copied here.
     */
    public AnchorShow1DetailAnchorTopView setModuleData(String sign, Map<String,String> module_data, Map<String,String> api_data){
        this.sign=sign;
        this.module_data=module_data;
        this.api_data=api_data;
        return this;
    }

    /**
     * mActivity is used without a null check by the back click, both permission requests and the
     * delete callback, so it must be set before the user can tap anything.
     */
    public AnchorShow1DetailAnchorTopView setActivity(ModAnchorShowStyle1DetailActivity activity) {
        mActivity = activity;
        return this;
    }

    protected void init() {

        // Inflating with a null parent means the inflater does not apply the root's layout_*
        // attributes from XML; addView then gives the root default FrameLayout params.
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_detail_push_topview, null);
        addView(root_view);
        // Views must be found before initListener attaches click handlers to them.
        initView();
        initListener();
    }

    private void initView() {
        detail_back = root_view.findViewById(R.id.anchorshow1_detail_back);
        detail_audience_time_view = root_view.findViewById(R.id.anchorshow1_audience_time_view);
        detail_audience_time_num = root_view.findViewById(R.id.anchorshow1_audience_time_num);
        detail_audience_time_data = root_view.findViewById(R.id.anchorshow1_audience_time_data);
        audience_num = root_view.findViewById(R.id.anchorshow1_audience_num);
        video_more = root_view.findViewById(R.id.anchorshow1_video_more);
        tvOrder=root_view.findViewById(R.id.tv_order);

        Util.setCompoundDrawables(detail_audience_time_num, Util.toDip(12), Util.toDip(10), 0);
        Util.setCompoundDrawables(audience_num, Util.toDip(12), Util.toDip(10), 0);
        // One popup is built and reused; its callback type 0 leads to startPush, 1 to startPreview
        // and 2 to delete, and any other value does nothing.
        morePop = new AnchorShow1VideoMorePop(mContext);
        morePop.setOnAnchorShow1MoreListener(new AnchorShow1VideoMorePop.OnAnchorShow1MoreListener() {
            @Override
            public void OnFunction(View view, int type) {
                switch (type) {
                    case 0:
                        startPush();
                        break;
                    case 1:
                        startPreview();
                        break;
                    case 2:
                        delete();
                        break;
                }
            }
        });
    }

    private void initListener() {
        detail_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mActivity.goBack();
            }
        });

        video_more.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                morePop.show(video_more);
            }
        });

        tvOrder.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes the bean stored by setData; orderAnchorShow reads its id and remind flag,
                // so setData must have run before this button is clickable.
                orderAnchorShow(detailBean);

                // 预约操作
            }
        });
    }

    public void setData(AnchorShowBean detailBean) {
        this.detailBean = detailBean;
        // Only time_status values 0, 1 and 2 change the views; any other value only stores the
        // bean.
        switch (this.detailBean.getTime_status()) {
            case 0:
                Util.setVisibility(detail_audience_time_view, VISIBLE);
                Util.setVisibility(audience_num, GONE);
                setAudienceNum(detail_audience_time_num);
                // start_time is converted to a long and multiplied by 1000 to get milliseconds,
                // e.g. 60 becomes 60000, then formatted as "yyyy-MM-dd HH:mm" into the start-time
                // string resource.
                Util.setTextView(detail_audience_time_data, String.format(ResourceUtils.getString(R.string.anchorshow1_start_time), DataConvertUtil.timestampToString(ConvertUtils.toLong(this.detailBean.getStart_time()) * 1000, "yyyy-MM-dd HH:mm")));
                // Push and preview entries appear in the popup only when status is 2.
                if (this.detailBean.getStatus() == 2) {
                    morePop.setStartPushVisibility(VISIBLE);
                    morePop.setStartPreviewVisibility(VISIBLE);
                } else {
                    morePop.setStartPushVisibility(GONE);
                    morePop.setStartPreviewVisibility(GONE);
                }

                // showOrder(true) decides whether the button shows at all, based on openRemind;
                // the label below is then picked from the bean's remind flag.
                showOrder(true);
                if(detailBean.isRemind()){
                    showCancleOrder();
                }else{
                    showOrder();
                }

                break;
            case 1:
                // Case 1 only hides the reservation button and leaves the audience views and popup
                // entries as they were.
                showOrder(false);
                break;
            case 2:
                Util.setVisibility(detail_audience_time_view, GONE);
                Util.setVisibility(audience_num, VISIBLE);
                setAudienceNum(audience_num);
                morePop.setStartPushVisibility(GONE);
                morePop.setStartPreviewVisibility(GONE);
                showOrder(false);
                break;
        }
    }

    /**
     * Values above 10000 are divided by 10000 and passed to ConvertUtils.round with 1, then get
     * the "万" suffix, e.g. 12345 gives 1.2345 before rounding. Exactly 10000 is not above the
     * limit and shows as "10000", and negative counts show "0".
     */
    private void setAudienceNum(TextView audienceNum) {
        int detail_audience_num = ConvertUtils.toInt(detailBean.getWatch_num());
        String numStr = detail_audience_num > 10000 ? (ConvertUtils.round((float) (detail_audience_num * 1.0 / 10000.0), 1) + "万") : detail_audience_num >= 0 ? "" + detail_audience_num : "0";
        Util.setTextView(audienceNum, numStr);
    }

    private void startPush() {
        // Asks for camera and audio permissions through the activity; only the grant callback
        // starts pushing.
        mActivity.requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (isPreview) {
                    mActivity.startPushDirectly();
                } else {
                    mActivity.startPush();
                }
                // Reset so that a later push without a new preview goes through
                // mActivity.startPush again.
                isPreview = false;
            }

            @Override
            public void permissionsDenied() {
                CustomToast.showToast(mActivity, R.string.anchorshow1_push_error_permission_remind, 0);
            }
        });
    }

    private void startPreview() {
        mActivity.requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                mActivity.startPreview();
                // Hides the preview entry once preview is running, so the popup cannot start it a
                // second time.
                morePop.setStartPreviewVisibility(GONE);
                isPreview = true;

            }

            @Override
            public void permissionsDenied() {
                CustomToast.showToast(mActivity, R.string.anchorshow1_push_error_permission_remind_preview, 0);
            }
        });
    }

    private void delete() {
        // Posts activity_id to the "deleteActivity" URL. An ErrorCode of "0" shows a success toast
        // and leaves the screen through goBack; any other code shows ErrorText, or the failure
        // string when ErrorText is empty.
        String url = ConfigureUtils.getUrl(api_data, "deleteActivity");
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", detailBean.getId());
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseStr) {
                try {
                    JSONObject json = new JSONObject(responseStr);
                    String errorCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    if (TextUtils.equals(errorCode, "0")) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_delete_success), 0, 0);
                        mActivity.goBack();
                    } else {
                        String msg = JsonUtil.parseJsonBykey(json, "ErrorText");
                        if (!Util.isEmpty(msg))
                            CustomToast.showToast(mContext, msg, 0, 0);
                        else
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_delete_failure), 0, 0);
                    }

                } catch (Exception e) {
                    // A parse failure is only printed, so the user sees no toast in that case.
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // Network errors always show the generic failure string and ignore the message
                // they receive.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_delete_failure), 0, 0);
            }
        }, map);
    }

    /**
     * Only entries change the count; exits are ignored. The new count is written back into the
     * bean as a string so later setAudienceNum calls read it. For status 1 the count rises but
     * nothing is redrawn.
     */
    public void updateAudience(boolean entry, AnchorShowUserInfo user) {
        if (entry) {
            int audience = ConvertUtils.toInt(detailBean.getWatch_num());
            detailBean.setWatch_num((audience + 1) + "");
            switch (detailBean.getTime_status()) {
                case 0:
                    setAudienceNum(detail_audience_time_num);
                    break;
                case 1:
                    break;
                case 2:
                    setAudienceNum(audience_num);
                    break;
            }
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the bar keeps its layout space. An open popup is
     * dismissed first so it is not left floating without its anchor.
     */
    public void showOrHideChatView(boolean show) {
        if (!show && morePop.isShowing()) {
            morePop.dismiss();
        }
        if (show) {
            Util.setVisibility(video_more, VISIBLE);
        } else {
            Util.setVisibility(video_more, INVISIBLE);
        }
        // Reads detailBean, so this must not run before setData.
        switch (detailBean.getTime_status()) {
            case 0:
                if (show) {
                    Util.setVisibility(detail_audience_time_view, VISIBLE);
                } else {
                    Util.setVisibility(detail_audience_time_view, INVISIBLE);
                }
                break;
            case 1:
                break;
            case 2:
                if (show) {
                    Util.setVisibility(audience_num, VISIBLE);
                } else {
                    Util.setVisibility(audience_num, INVISIBLE);
                }
                break;
        }
    }

    public ImageView getBackView() {
        return detail_back;
    }

    public ImageView getMoreMenu() {
        return video_more;
    }

    /**
     * 预约或取消预约
     */
    private void orderAnchorShow(AnchorShowBean anchorShowBean) {
        // The same bean id is sent as both "id" and "activity_id"; "op" is "close" when the bean
        // is already reminded and "open" otherwise.
        String url = ConfigureUtils.getUrl(api_data, KEY_REMIND);
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("id", anchorShowBean.getId());
        map.put("activity_id", anchorShowBean.getId());
        if (anchorShowBean.isRemind()) {
            map.put("op", "close");
        } else {
            map.put("op", "open");
        }
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseStr) {
                try {
                    JSONObject json = new JSONObject(responseStr);
                    String errorCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    String msg = JsonUtil.parseJsonBykey(json, "ErrorText");
                    // On ErrorCode "0" the remind flag is flipped and the button label follows it,
                    // e.g. a reminded bean becomes unreminded and shows showOrder's label. The
                    // fallback toast text is the same for both ops.
                    if (TextUtils.equals(errorCode, "0")) {
                        if (!Util.isEmpty(msg))
                            CustomToast.showToast(mContext, msg, 102);
                        else
                            CustomToast.showToast(mContext, "预约成功", 102);
                        if(anchorShowBean.isRemind()){
                            anchorShowBean.setRemind(false);
                            showOrder();
                        }else{
                            anchorShowBean.setRemind(true);
                            showCancleOrder();
                        }
                        LogUtil.i(TAG, "order vr success");
                    } else {
                        if (!Util.isEmpty(msg))
                            CustomToast.showToast(mContext, msg, 101);
                        else
                            CustomToast.showToast(mContext, "预约失败，请重试", 101);
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows the failure toast and leaves the remind flag and button
                    // unchanged.
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "预约失败，请重试", 101);
                }


            }
        }, new HGLNet.ErrorResponseListener() {
            // Network errors are ignored here: no toast, and the button keeps its current state.
            @Override
            public void errorResponse(String msg) {

            }
        }, map);
    }

    /**
     * Sets only the text and background; visibility is handled by showOrder(boolean).
     */
    private void showOrder(){
        tvOrder.setText("预约");
        tvOrder.setBackgroundResource(R.drawable.anchorshow1_order_item_bg);
    }

    /**
     * Label and background for an active reservation, set after a successful open or when setData
     * sees isRemind true.
     */
    private void showCancleOrder(){
        tvOrder.setText("取消");
        tvOrder.setBackgroundResource(R.drawable.anchorshow1_cancle_order_item_bg);
    }

    /**
     * The null check guards calls made before initView has found the button.
     */
    private void showOrder(boolean show){
        if(tvOrder==null){
            return;
        }
            // openRemind defaults to "0" and then to false in toBoolean, so unless module data
            // turns it on, the button stays GONE whatever show says.
            String openRemind= ConfigureUtils.getMultiValue(module_data,"attrs/openRemind","0");
        if(!ConvertUtils.toBoolean(openRemind,false)){
            Util.setVisibility(tvOrder,GONE);
            return;
        }
        if(show){
            Util.setVisibility(tvOrder,VISIBLE);
        }else{
            Util.setVisibility(tvOrder,GONE);
        }

    }
}
