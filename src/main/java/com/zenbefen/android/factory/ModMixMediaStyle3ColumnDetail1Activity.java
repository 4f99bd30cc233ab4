/*
 * Shows the detail page for one media item. It requests the column list for the id in the launch
 * bundle and picks the entry with that id. It then places an audio or video detail fragment into
 * root_view, chosen by the entry's is_audio flag. A new intent clears the current entry and
 * repeats the load after a short delay. A back press in landscape first returns the screen to
 * portrait, and the HomeEvent swipe callbacks are passed to the current detail fragment.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModMixMediaStyle3ColumnDetail1Activity extends BaseActivity implements HomeEvent {

    /**
     * Id of the item to show. It goes into the request, selects the matching entry and is handed
     * to the detail fragment.
     */
    private String id_2;

    private RelativeLayout root_view;
    private VodBean bean;
    private BaseSimpleFragment mFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia3_vod_detail_layout);
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        initBaseViews();
        loadVodData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();
        // Cleared so that a response with no matching entry shows the failure view rather than the
        // previous item.
        bean = null;
        // The reload runs 100 ms later on the handler returned by Util.getHandler.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {

                loadVodData();
            }
        }, 100);
    }

    private void loadVodData() {
        id_2 = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext, t)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                try {
                    ArrayList<VodBean> vodBeans = MixMediaJsonParse.getVodList(t);
                    if (vodBeans != null && vodBeans.size() > 0) {
                        // The first entry whose id equals id_2 is kept. If none matches, bean
                        // stays null and getDetailFragment shows the failure view.
                        for (VodBean bean : vodBeans) {
                            if (TextUtils.equals(id_2, bean.getId())) {
                                ModMixMediaStyle3ColumnDetail1Activity.this.bean = bean;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged. Control still reaches getDetailFragment,
                    // which reports failure when no entry was found.
                    e.printStackTrace();
                }

                getDetailFragment();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String requestUrl) {
                // The connection toast appears only while a network is available; the failure view
                // is shown either way.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }

                showLoadingFailureContainer(false, root_view);
                if (mFailureRetryText != null) {
                    // The retry handler shows the progress view again and repeats the same
                    // request.
                    mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgressView(false, root_view);
                            loadVodData();
                        }
                    });
                }
            }
        });
    }

    private void getDetailFragment() {
        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
            return;
        }
        showContentView(false, root_view);
        // is_audio is converted with ConvertUtils.toBoolean; a true value gets the audio fragment,
        // and anything else gets the video fragment.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModMixMediaStyle3VodDetailAudioFragment(sign, id_2, bean);
        } else {
            mFragment = new ModMixMediaStyle3VodDetailVideoFragment(sign, id_2, bean);
        }
        // The detail fragment receives the activity's own bundle as its arguments.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    public void toHome() {
        goBack();
    }


    public void gotoChild(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.root_view, mFragment);
        // Allowing state loss lets this commit run from a network callback that may arrive after
        // the activity has saved its state.
        ft.commitAllowingStateLoss();
    }

    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    public void rightClick() {

    }

    @Override
    public void goBack() {
        // In landscape, back only rotates the screen to portrait. A first press in landscape
        // rotates, and a second press in portrait leaves.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is routed through goBack and reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
