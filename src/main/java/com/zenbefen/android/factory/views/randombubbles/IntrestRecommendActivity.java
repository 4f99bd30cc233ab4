/*
 * Interest picker screen. It fetches topic labels from the publish/labelList endpoint, shows each
 * as a randomly sized bubble in IntrestRecommendLayout, and tracks the selected label ids in
 * selectedIds. Tapping start sends the ids to publish/memberAddLabel, and skip leaves at once.
 * Both paths end in finishActivity, as do both the success and the error of the submit request.
 * finishActivity records the app version name and opens the main activity. The back key is
 * consumed, so these buttons are the only exits shown.
 */
package com.zenbefen.android.factory.views.randombubbles;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.randombubbles.Bean.Label;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 让用户选择感兴趣的话题
 */
public class IntrestRecommendActivity extends BaseSimpleActivity {

    private IntrestRecommendLayout intrestLayout;
    private TextView tvIntrestStart, tvIntrestSkip;
    /**
     * Bubble diameters in pixels are drawn between these two bounds by getRandomSize.
     */
    private final int minSize = Util.dip2px(50f);
    private final int maxSize = Util.dip2px(80f);
    /**
     * Ids of the selected labels. ArrayList.remove drops one matching entry for each deselect.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intrest_recommend_layout);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setVisibility(View.GONE);
        actionBar.setHide_actionBar(true);
    }

    private void initView() {
        intrestLayout = findViewById(R.id.intrest_layout);
        tvIntrestStart = findViewById(R.id.tv_intrest_start);
        tvIntrestSkip = findViewById(R.id.tv_intrest_skip);
    }

    private void initData() {
        getLabelList();
    }

    private void initListener() {

        tvIntrestStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLabels();
            }
        });

        tvIntrestSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, consuming the event, for a back key press, so the back key cannot close
        // this screen. Other keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    private void getLabelList() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/labelList");
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        List<Label> labels = CoreJsonUtil.getJsonByTypeReference(response, new TypeReference<ArrayList<Label>>() {
                        });
                        // An empty label list adds no bubbles.
                        if (!ListUtils.isEmpty(labels)) {
                            insertData(labels);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String message) {

                        // The error is shown only when the device is offline; other failures are
                        // silent.
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                        }
                    }
                });
    }

    private void submitLabels() {
        // Nothing is sent until at least one label is chosen.
        if (ListUtils.isEmpty(selectedIds)) {
            showToast("请选择您感兴趣的话题");
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/memberAddLabel")
                + "&tag_id=" + selectedIds.toString().replace("[", "").replace("]", "").replace(" ", "");
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        finishActivity();
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String message) {
                        // A failed submit still leaves the screen, so a network error does not
                        // keep the user here.
                        finishActivity();
                    }
                });
    }

    private void insertData(List<Label> labelList) {

        for (int i = 0; i < labelList.size(); i++) {
            final Label label = labelList.get(i);
            final IntrestView intrestView = new IntrestView(mContext);
            int targetSize = getRandomSize();
            intrestView.setLayoutParams(new ViewGroup.LayoutParams(targetSize, targetSize));
            intrestView.setText(label.getName());

            // Labels the server marks with is_my == 1 start selected and have their ids cached, so
            // a submit without changes sends them again.
            if(1 == label.getIs_my()) {
                intrestView.select(true);
                cacheSelectedIntrestData(label.getId(), true);
            }

            intrestView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // The new state is computed from isSelected before
                                                   // select flips it, so the cached ids and the
                                                   // bubble's look stay in step.
                                                   cacheSelectedIntrestData(label.getId(), !intrestView.isSelected());
                                                   intrestView.select(!intrestView.isSelected());
                                               }
                                           }
            );
            intrestLayout.addView(intrestView);
        }

    }

    private int getRandomSize() {
        // Math.random lies in [0, 1), so the result falls in [minSize, maxSize). Example: bounds
        // of 100 and 160 with a draw of 0.5 give 130.
        return (int) (minSize + (Math.random() * (maxSize - minSize)));
    }

    private void cacheSelectedIntrestData(String id, boolean selected) {
        if (selected) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
    }

    protected void finishActivity() {
        // The current version name is stored under SP_VERSION_FOR_RECOMMEND before the screen
        // moves on.
        SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_RECOMMEND,
                Util.getVersionName(mContext));
        Class mainClass = ConfigureUtils.getMainActivity();
        Intent intent = new Intent(mContext, mainClass);
        startActivity(intent);
        // finish removes this screen, so the back key in the main activity does not return here.
        finish();
    }

}
