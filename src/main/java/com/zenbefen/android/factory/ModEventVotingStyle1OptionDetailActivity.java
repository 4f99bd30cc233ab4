/*
 * Shows the detail screen for one voting option. It reads the option id and zero-based position
 * from the launch bundle, fetches that option from the configured API, and fills a header, a brief
 * section, a picture list and one video thumbnail. onCreate binds the views in assignViews before
 * it calls getDetailData, because the success callback reaches setData, which writes straight into
 * those views. Each section's tip and body are shown or hidden together, depending on whether the
 * parsed bean has data for that section. The loading layout is hidden on every outcome of the
 * request.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModEventVotingVideoBean;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModEventVotingImgUtil;
import com.zenbefen.android.factory.util.ModEventVotingJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModEventVotingStyle1OptionDetailActivity extends BaseSimpleActivity {
    private RelativeLayout root;
    private LinearLayout optionDetailHeader;
    private ImageView optionDetailHeaderIndex;
    private TextView optionDetailHeaderTitle;
    private TextView optionDetailHeaderBrief;
    private TextView optionDetailHeaderFrom;
    private RelativeLayout optionDetailBriefTip;
    private TextView optionDetailBrief;
    private RelativeLayout optionDetailPictureTip;
    private LinearLayout optionDetailPictureLl;
    private RelativeLayout optionDetailVideoTip;
    private LinearLayout optionDetailVideoLl;
    private FrameLayout video_item_iv_fl;
    private ImageView video_item_iv;
    /**
     * Parsed option detail. It stays null until a valid response has been parsed.
     */
    private ModOptionPropertiesBean bean;
    private View tip1,tip2,tip3;
    private String id_2;
    /**
     * Holds the one-based index after onCreate, for use in the title.
     */
    private int position;
    /**
     * Rebuilt by setPictures as the URL of each entry in netPics, in the same order.
     */
    private ArrayList<String> drrContainer = new ArrayList<>();
    private ArrayList<ImageData> netPics = new ArrayList<>();
    /**
     * Only the first element is used. The click listener reads this field when the tap happens,
     * not when the listener is created.
     */
    private ArrayList<ModEventVotingVideoBean> netVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_option_detail_layout);
        id_2 = bundle.getString("id");
        position = bundle.getInt("position", 0);
        // The bundle value is zero-based, so position 0 gives a title of 选项1详情.
        position += 1;
        actionBar.setTitle("选项" + position + "详情");
        initBaseViews();
        assignViews();
        // Must run after assignViews, because the response handler fills the views bound there.
        getDetailData();
    }

    private void assignViews() {
        root = (RelativeLayout) findViewById(R.id.root);
        // The list background comes from the module data and falls back to #eeeeee.
        root.setBackgroundColor(ModuleData.getListBgColor(module_data, "#eeeeee"));
        optionDetailHeader = (LinearLayout) findViewById(R.id.option_detail_header);
        optionDetailHeaderIndex = (ImageView) findViewById(R.id.option_detail_header_index);
        optionDetailHeaderTitle = (TextView) findViewById(R.id.option_detail_header_title);
        optionDetailHeaderBrief = (TextView) findViewById(R.id.option_detail_header_brief);
        optionDetailHeaderFrom = (TextView) findViewById(R.id.option_detail_header_from);
        optionDetailBriefTip = (RelativeLayout) findViewById(R.id.option_detail_brief_tip);
        optionDetailBrief = (TextView) findViewById(R.id.option_detail_brief);
        optionDetailPictureTip = (RelativeLayout) findViewById(R.id.option_detail_picture_tip);
        optionDetailPictureLl = (LinearLayout) findViewById(R.id.option_detail_picture_ll);
        optionDetailVideoTip = (RelativeLayout) findViewById(R.id.option_detail_video_tip);
        optionDetailVideoLl = (LinearLayout) findViewById(R.id.option_detail_video_ll);
        video_item_iv_fl = (FrameLayout) findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) findViewById(R.id.video_item_iv);
        tip1 = findViewById(R.id.tip_1);
        tip2 = findViewById(R.id.tip_2);
        tip3 = findViewById(R.id.tip_3);
        // All three section tips get the same shape, built from a 6-dip value and the configured
        // colorScheme color, which defaults to #20b4f1.
        tip1.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(Util.toDip(6.0F),
                ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#20b4f1"), 0, 0));
        tip2.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(Util.toDip(6.0F),
                ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#20b4f1"), 0, 0));
        tip3.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(Util.toDip(6.0F),
                ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#20b4f1"), 0, 0));
    }

    private void getDetailData() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_advancedOptionDetail");
        // The id is appended with '&', so the configured URL is expected to carry a query string
        // already.
        url = url + "&id=" + id_2 ;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // If the response fails validation, only the loading layout is hidden. The
                    // failure layout stays hidden and the views stay empty.
                    if (!ValidateHelper.isHogeValidData(mContext, response))
                    {
                        mRequestLayout.setVisibility(View.GONE);
                        return;
                    }
                    bean = ModEventVotingJsonParse.getEditData(response);
                    setData();

                } catch (Exception e) {
                    mRequestLayout.setVisibility(View.GONE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                // Network errors show the failure layout. The toast appears only when the device
                // has no connection.
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }

    private void setPictures() {
        // A new list is made on each call, so URLs from an earlier call are discarded rather than
        // added to.
        drrContainer = new ArrayList<>();
        for (int i = 0; i < netPics.size(); i++) {
            ImageData data = netPics.get(i);
            drrContainer.add(data.getUrl());
        }
    }

    private void setData() {
        if (bean == null) {
            mRequestLayout.setVisibility(View.GONE);
            return;
        }
        ImageData indexImage = bean.getIndex_pic();
        // The index image is a third of the screen width at 4:3. For example, a WIDTH of 1080
        // gives 360 by 270.
        int width = Variable.WIDTH / 3;
        int height = (int) (width * 0.75);
        optionDetailHeaderIndex.getLayoutParams().width = width;
        optionDetailHeaderIndex.getLayoutParams().height = height;
        // A missing image, or one with an empty URL, falls back to the theme's default logo.
        if (indexImage == null || TextUtils.isEmpty(indexImage.getUrl())) {
            ThemeUtil.setImageResource(mContext, optionDetailHeaderIndex, R.drawable.default_logo_50);
        } else {
            ModEventVotingImgUtil.loadImage(mContext, indexImage, optionDetailHeaderIndex, width, height, 0);
        }

        optionDetailHeaderTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        // The header brief and source lines are cleared. The brief is shown only in its own
        // section below.
        optionDetailHeaderBrief.setText("");
        optionDetailHeaderFrom.setText("");

        if (!TextUtils.isEmpty(bean.getBrief())) {
            Util.setVisibility(optionDetailBriefTip, View.VISIBLE);
            Util.setVisibility(optionDetailBrief, View.VISIBLE);
            optionDetailBrief.setText(bean.getBrief());
        } else {
            Util.setVisibility(optionDetailBriefTip, View.GONE);
            Util.setVisibility(optionDetailBrief, View.GONE);
        }

        // Replaces netPics with the parsed list, which may be null. The null case hides the
        // picture section.
        netPics = bean.getPics();
        if (netPics != null && netPics.size() > 0) {
            // Images are laid out at the screen width minus 20 dip, the same width used for the
            // video frame.
            ModEventVotingImgUtil.setImgView(netPics,Variable.WIDTH - Util.dip2px(20.0F), mContext,sign,optionDetailPictureLl);
            Util.setVisibility(optionDetailPictureTip, View.VISIBLE);
            Util.setVisibility(optionDetailPictureLl, View.VISIBLE);
        } else {
            Util.setVisibility(optionDetailPictureTip, View.GONE);
            Util.setVisibility(optionDetailPictureLl, View.GONE);
        }

        netVideos = bean.getVideoList();
        // The video section appears only when the first video has a non-empty source. Any further
        // videos are ignored.
        if (netVideos != null && netVideos.size() > 0 && !TextUtils.isEmpty(netVideos.get(0).getSource())) {
            ImageData videoImg = netVideos.get(0).getVideoImg();
            int videWidth = Variable.WIDTH - Util.dip2px(20.0F);
            // The frame and the image share a 4:3 size. With a WIDTH of 1080 and 20 dip equal to
            // 60 px, this gives 1020 by 765.
            int videHeight = (int) (videWidth * 0.75);
            video_item_iv_fl.getLayoutParams().width = videWidth;
            video_item_iv_fl.getLayoutParams().height = videHeight;
            video_item_iv.getLayoutParams().width = videWidth;
            video_item_iv.getLayoutParams().height = videHeight;
            ModEventVotingImgUtil.loadImage(mContext, videoImg, video_item_iv, videWidth, videHeight, 0);

            Util.setVisibility(optionDetailVideoTip, View.VISIBLE);
            Util.setVisibility(optionDetailVideoLl, View.VISIBLE);
            video_item_iv_fl.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A new local bundle is built for the player, separate from the bundle this
                    // activity was launched with.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", netVideos.get(0).getSource());
                    ImageData videoImg = netVideos.get(0).getVideoImg();
                    // The ratio extras are added only when the first video has a cover image. They
                    // are passed as strings.
                    if (videoImg != null) {
                        bundle.putString("ratio_width", videoImg.getWidth() + "");
                        bundle.putString("ratio_height", videoImg.getHeight() + "");
                    }
                    // The player route is joined from this module's sign and VideoPlayer, with the
                    // source URL in the bundle.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                }
            });
        } else {
            Util.setVisibility(optionDetailVideoTip, View.GONE);
            Util.setVisibility(optionDetailVideoLl, View.GONE);
        }
        // The loading layout is hidden only after every section has been filled or hidden.
        mRequestLayout.setVisibility(View.GONE);
    }
}
