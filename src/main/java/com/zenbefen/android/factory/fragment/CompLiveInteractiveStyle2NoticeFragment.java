/*
 * Loads a notice for one channel and shows it in a WebView. onCreateView builds the view once and
 * then calls setAbout. setAbout requests the "live_interactive_new_notice" URL with the channel id
 * appended as topic_id, takes the first parsed item as a UserBean and loads its about text into
 * the WebView. setNoticeParams swaps the channel id and asks again only once the view and the
 * inherited request helper exist.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

public class CompLiveInteractiveStyle2NoticeFragment extends BaseFragment {


    private WebView mWebView;
    /**
     * Starts empty, so a request made before any id is set ends with "&topic_id=" and no value.
     */
    private String channel_id = "";

    public CompLiveInteractiveStyle2NoticeFragment() {
    }

    public CompLiveInteractiveStyle2NoticeFragment(Map<String, String> module_data, String channel_id) {
        this.module_data = module_data;
        this.channel_id = channel_id;
    }

    /**
     * Before the view exists the new id is only stored, and the setAbout call in onCreateView
     * picks it up.
     */
    public void setNoticeParams(String channel_id) {
        this.channel_id = channel_id;
        // 视图已创建时立即按新的channel_id重新请求
        if (mDataRequestUtil != null && mContentView != null) {
            setAbout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and WebView are set up only the first time, so content loaded earlier stays on
        // the reused WebView.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_notice_web, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

            mWebView = (WebView) mContentView.findViewById(R.id.web_view);
            mWebView.getSettings().setSavePassword(false);
        }

        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        setAbout();

        return mContentView;
    }

    private void setAbout() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_notice") + "&topic_id=" + channel_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonData) {
                UserBean about = null;
                try {
                    // Any exception is caught here, including the one get(0) throws on an empty
                    // list, and leaves about null.
                    about = (UserBean) JsonUtil.getSettingList(jsonData).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the about text is missing or empty, the WebView keeps whatever it showed
                // before.
                if (about != null && !TextUtils.isEmpty(about.getAbout())) {
                    Util.setWebViewData(mWebView, about.getAbout());
                }

            }
        }, null);
    }

}
