/*
 * Shows one forum's announcement. onCreate reads forum_id from the launch bundle, sizes the views
 * and calls getAnnouncement. getAnnouncement shows the progress state, requests the announcement
 * URL with that forum_id appended, and then switches content_layout to either the failure state or
 * the filled-in content.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MomentsAnnounceBean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

/**
 * 公告
 */
public class ModMomentsStyle2NoticeActivity extends BaseSimpleActivity {
    private TextView notice_title, notice_content, notice_time;
    private ImageView notice_indexpic;
    private LinearLayout content_layout;
    private int picHeight;
    private String forum_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moments2_notice_detail_layout);
        initBaseViews();
        notice_title = (TextView) findViewById(R.id.notice_title);
        notice_content = (TextView) findViewById(R.id.notice_content);
        notice_time = (TextView) findViewById(R.id.notice_time);
        notice_indexpic = (ImageView) findViewById(R.id.notice_indexpic);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);

        // bundle comes from the base activity; if the key is missing, forum_id is null and string
        // concatenation then sends "forum_id=null".
        forum_id = bundle.getString("forum_id");

        // The picture height is half of Variable.WIDTH, 540 for a width of 1080, and the same
        // height is passed to the image loader.
        picHeight = Variable.WIDTH / 2;
        notice_indexpic.getLayoutParams().height = picHeight;
        // The loading and failure layouts take the full Variable.HEIGHT.
        mRequestLayout.getLayoutParams().height = Variable.HEIGHT;
        mLoadingFailureLayout.getLayoutParams().height = Variable.HEIGHT;
        getAnnouncement();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("公告");
    }

    private void getAnnouncement() {
        showProgressView(false, content_layout);
        String url = ConfigureUtils.getUrl(api_data, "announcement");
        url += "&forum_id=" + forum_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // An invalid payload shows the same failure state as a network error.
                if (!ValidateHelper.isHogeValidData(mContext, s, false)) {
                    showLoadingFailureContainer(false, content_layout);
                } else {
                    showContentView(false, content_layout);
                    // Content is made visible before parsing, so a null bean leaves the views
                    // shown but empty.
                    MomentsAnnounceBean bean = Moments2JsonParse.getAnnouncement(s);
                    setNoticeView(bean);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                showLoadingFailureContainer(false, content_layout);
            }
        });

    }

    private void setNoticeView(MomentsAnnounceBean bean) {
        if (bean != null) {
            notice_title.setText(bean.getTitle());
            notice_content.setText(bean.getConten());
            // The creation time is formatted as year年month月day日.
            notice_time.setText(MXUTimeFormatUtil.formatTime(bean.getCreate_time(), "yyyy年MM月dd日"));
            // The picture loads only when the announcement has one; otherwise the view keeps its
            // reserved half-width height.
            if (bean.getIndexpic() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(), notice_indexpic, Variable.WIDTH, picHeight);
            }
        }
    }
}
