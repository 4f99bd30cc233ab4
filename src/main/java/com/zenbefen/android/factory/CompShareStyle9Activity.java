/*
 * Builds a share sheet with a row of share platforms and a row of optional function entries,
 * controlled by boolean flags read from the launch bundle. initParams sets the flags,
 * initFuncPlats turns them into the function list, and initIconResMap and initIconSize fill the
 * inherited icon map and size fields. setViewListener recomputes the sizes, then hands the lists,
 * icons and sizes to the two views and wires the actions that close the screen.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.func.VoiceSetting;
import com.zenbefen.android.factory.utils.func.XMReport;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * 分享样式9
 */
public class CompShareStyle9Activity extends CompShareBaseActivity {
    /**
     * Each flag defaults to false and is switched on only by its bundle key in initParams;
     * initFuncPlats adds one function entry for each flag that is true.
     */
    private boolean showCopyLink = false;
    private boolean showCollection = false;
    private boolean showVoiceSetting = false;
    private boolean showReport = false;


    @Override
    protected int getResLayoutId() {
        return R.layout.share_style9_layout;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initParams() {
        super.initParams();
        // With no bundle, every flag declared here keeps its false default.
        if (bundle == null) {
            return;
        }
        showCopyLink = bundle.getBoolean("showCopyLink", false);
        showCollection = bundle.getBoolean("showCollection", false);
        // showFont is not declared in this class, so this sets the inherited field.
        showFont = bundle.getBoolean("showFont", false);
        showVoiceSetting = bundle.getBoolean("showVoiceSetting", false);
        // The report flag is read from the key showNewReport, not showReport.
        showReport = bundle.getBoolean("showNewReport", false);
    }

    @Override
    protected void initFuncPlats() {
        super.initFuncPlats();
        // The list is replaced rather than appended to, so anything the base call put in
        // mFuncPlats is dropped. Entries then appear in this order: copy link, collection, font,
        // voice setting, report.
        mFuncPlats = new ArrayList<>();
        if (showCopyLink) {
            CopyLink copyLink = new CopyLink(mActivity);
            copyLink.setPlatName("复制链接");
            mFuncPlats.add(copyLink);
        }

        if (showCollection) {
            ShareCollection sc = new ShareCollection(mActivity, id_2);
            // A collectState of "1" means the item is already collected, so the entry becomes an
            // uncollect action with the filled icon. Any other value, including null, gives the
            // plain collect label and icon. Both branches overwrite the SHARE_COLLECTION entry in
            // iconResMap.
            if("1".equals(collectState)){
                sc.setPlatName("取消收藏");
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collected);
            }else{
                sc.setPlatName("收藏");
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collection);
            }
            mFuncPlats.add(sc);
        }

        if (showFont) {
            Font font = new Font(mActivity);
            font.setPlatName("字体设置");
            mFuncPlats.add(font);
        }

        if (showVoiceSetting){
            VoiceSetting vs = new VoiceSetting(mActivity);
            vs.setPlatName("语音设置");
            mFuncPlats.add(vs);
        }

        if (showReport) {
            XMReport report = new XMReport(mActivity);
            report.setPlatName("举报");
            mFuncPlats.add(report);
        }
    }

    @Override
    protected void initIconResMap() {
        // Maps each platform constant to the drawable this style shows for it. The collection icon
        // set here can be replaced in initFuncPlats, depending on collectState.
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_POSTER, R.drawable.share_style9_pic);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_style_9_sina);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_style9_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_style9_weixin);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_style9_friend);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.share_style9_font);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collection);
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.share_8_night);
        iconResMap.put(SharePlatform.SHARE_COPYLINK, R.drawable.share_style9_link);
        iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.share_style9_report);
        iconResMap.put(SharePlatform.SHARE_BRIGHTNESS, R.drawable.share_bright);
        iconResMap.put(SharePlatform.SHARE_ID_CARD, R.drawable.share_id_card);
        iconResMap.put(SharePlatform.SHARE_VOICE, R.drawable.share_style9_voice);
    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        ArrayList<IShare> arrayList = new ArrayList<>();
        // The platform references are copied into a new ArrayList, so the caller can change the
        // returned list without touching the utility's result.
        ArrayList<IShare> sharePlats = ShareUtils.getSharePlats(mActivity);
        arrayList.addAll(sharePlats);
        return arrayList;
    }

    /**
     * 根据分享平台数量计算图标尺寸
     */
    @Override
    protected void initIconSize() {
        ArrayList<IShare> sharePlats = ShareUtils.getSharePlats(mActivity);
        int shareSize;
        // An empty platform list falls back to 4, so the divisions below never divide by zero.
        if (!ListUtils.isEmpty(sharePlats)) {
            shareSize = sharePlats.size();
        } else {
            //默认按四个平台计算
            shareSize = 4;
        }
        // Screen width is split evenly across the platforms. If both widths are 1080 and there are
        // 5 platforms, itemWidth is 216 and iconWidth is 216 minus 30dp converted to pixels.
        itemWidth = Variable.WIDTH / shareSize;
        itemPadding = ShareCommonUtil.toDip(15);
        iconWidth = (ShareVariable.WIDTH / shareSize) - ShareCommonUtil.toDip(30);
        itemTopPadding = ShareCommonUtil.toDip(20);
        fontSize = 12;
        fontTextColor = ColorUtil.getColor("#353847");
    }

    @Override
    protected void setViewListener() {
        // Sizes are recomputed first, so every setIconSize call below uses values that match the
        // current platform count.
        initIconSize();
        if (mShareView != null) {
            // With no platforms the share row is hidden and gets no data.
            if (getSharePlats() == null || getSharePlats().size() == 0) {
                ShareCommonUtil.setVisibility(mShareView, View.GONE);
            } else {
                ShareCommonUtil.setVisibility(mShareView, View.VISIBLE);
                // An isFullVideo value of "1" tells the share view it is in full-screen video
                // mode.
                boolean isFullSc = "1".equals(isFullVideo);
                mShareView.setData(this, iconResMap, getSharePlats(), bundle, isFullSc);
                mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
                // The callback stores the platform that the view reports in the shared iShare
                // field.
                mShareView.setiShareCallBack(new CompShareView.IShareCallBack() {
                    @Override
                    public void next(IShare iShare2) {
                        iShare = iShare2;
                    }
                });
            }
        }

        if (mShareFuncView != null) {
            // The function row is hidden when initFuncPlats produced no entries, for example when
            // every show flag is false.
            if (mFuncPlats == null || mFuncPlats.size() == 0) {
                ShareCommonUtil.setVisibility(mShareFuncView, View.GONE);
            } else {
                mShareFuncView.setData(iconResMap, bundle, mFuncPlats);
                mShareFuncView.setIconSize(iconWidth, fontSize, itemPadding);
                if(mFuncListener!=null){
                    mShareFuncView.setFuncListener(mFuncListener);
                }
            }
        }

        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮
                finish();
            }
        });
        // Any click that reaches the root layout finishes the activity, the same as the cancel
        // button.
        mShareRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击空白处关闭
                finish();
            }
        });
        // These run outside the branches above, so both views get the sizes again with the full
        // argument list.
        mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
        mShareFuncView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
        // Stretches the window to fill the screen, so the root layout covers the whole area that
        // catches dismiss taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
