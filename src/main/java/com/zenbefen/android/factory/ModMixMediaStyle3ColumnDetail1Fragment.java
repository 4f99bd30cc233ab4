/*
 * Fragment form of the media detail page. It takes the item id from mxu_param when that is set, or
 * from the arguments otherwise, and requests the column list through the application-wide
 * DataRequestUtil. It picks the entry with that id and nests an audio or video detail fragment
 * into root_view as a child fragment. Load failures show the failure view with a retry that
 * repeats the request, and the HomeEvent swipe callbacks are passed to the nested fragment.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class ModMixMediaStyle3ColumnDetail1Fragment extends BaseFragment implements HomeEvent {

    /**
     * Id of the item to show; it stays null when the fragment has no arguments.
     */
    private String id_2;

    private RelativeLayout root_view;
    private VodBean bean;
    private BaseSimpleFragment mFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.mixmedia3_vod_detail_layout, null);
        root_view = (RelativeLayout) mContentView.findViewById(R.id.root_view);
        initBaseViews();
        // The request starts as soon as the view is built, so its response may arrive after the
        // fragment has been detached.
        loadVodData();
        return mContentView;
    }

    private void loadVodData() {
        if (getArguments() != null) {
            // A non-empty mxu_param takes priority: the id entry parsed from it is used and the
            // plain id argument is ignored.
            if (!Util.isEmpty(mxu_param)) {
                Map<String, String> params = Go2Util.parseParams(mxu_param);
                if (params != null) {
                    id_2 = params.get("id");
                }
            } else {
                id_2 = getArguments().getString("id");
            }

        }
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id_2;
        // Uses the singleton built on the application context rather than a request helper owned
        // by this fragment.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (!ValidateHelper.isValidData(mContext, t)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                try {
                    ArrayList<VodBean> vodBeans = MixMediaJsonParse.getVodList(t);
                    if (vodBeans != null && vodBeans.size() > 0) {
                        for (VodBean bean : vodBeans) {
                            // The first entry whose id equals id_2 is kept. If none matches, bean
                            // stays null and getDetailFragment shows the failure view.
                            if (TextUtils.equals(id_2, bean.getId())) {
                                ModMixMediaStyle3ColumnDetail1Fragment.this.bean = bean;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and getDetailFragment then reports failure
                    // when no entry was found.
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
                    mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retrying shows the progress view and reads the id again before
                            // repeating the request.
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
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModMixMediaStyle3VodDetailAudioFragment(sign, id_2, bean);
        } else {
            mFragment = new ModMixMediaStyle3VodDetailVideoFragment(sign, id_2, bean);
        }
        // The nested fragment receives this fragment's own arguments.
        mFragment.setArguments(getArguments());
        gotoChild(null);
    }

    @Override
    public void toHome() {

    }

    @Override
    public void gotoChild(Bundle bundle) {
        // A response can arrive after this fragment is detached, and getChildFragmentManager would
        // then throw, so the swap is skipped.
        if (!isAdded()) {
            return;
        }
        // The child manager keeps the detail fragment nested inside this fragment's root_view.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.root_view, mFragment);
        // Allowing state loss lets the commit run from a network callback that arrives after the
        // host has saved its state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
