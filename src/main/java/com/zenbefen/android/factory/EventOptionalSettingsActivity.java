/*
 * Lets the user build the optional sign-up fields for an event and hands them back to the calling
 * screen as a result. getBundleData loads six kinds of custom items from the launching bundle:
 * single-line texts, multi-line texts, attachments, radio choices, multi-select choices and one
 * video brief. Each update method redraws one section from its list. A popup starts a detail
 * screen to add a new item, tapping a row reopens that item for editing, and onActivityResult
 * merges the returned value back using the remembered row index. In parallel, preset single-text
 * options are fetched over the network into a grid whose selection lives in default_state_map, and
 * complete packs everything into the result under the keys it was read from.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventAutoNextLineLinearlayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the editable item lists as mutable fields shared by the redraw methods, the row listeners
 * and onActivityResult. Every list change is followed by the matching update call, so the drawn
 * rows and the indexes their listeners captured stay in step with the lists.
 */
@SuppressLint("NewApi")
public class EventOptionalSettingsActivity extends BaseSimpleActivity {

    /**
     * Request codes passed to the detail screens and switched on in onActivityResult. Each code
     * picks which list a returned value is merged into, so the six must stay distinct.
     */
    private static final int SINGLE_LINE = 26;
    private static final int MULTITEXT = 27;
    private static final int RADIO = 28;
    private static final int ATTACHMENT = 29;
    private static final int MULTISELECT = 30;
    private static final int VIDEO = 31;

    private View mContentView;
    private RelativeLayout event_settings_layout;
    private TextView event_settings_btv;
    private PopupWindow pop;
    /**
     * Popup entries, wired in setPopViewListener in this order: single line, multi-line, radio,
     * multi-select, attachment, video.
     */
    private LinearLayout pop_ll_1, pop_ll_2, pop_ll_3, pop_ll_4, pop_ll_5, pop_ll_6;
    private TextView pop_cancel;
    private View pop_view;

    /**
     * Hint view shown whenever at least one custom item exists; checkTipState and onActivityResult
     * set it.
     */
    private TextView event_settings_custom;
    /**
     * Section wrappers shown or hidden as a whole. The fields on the next line are the inner
     * containers that receive one inflated row per entry.
     */
    private LinearLayout event_settings_single, event_settings_multitext, event_settings_radio, event_settings_multiselect, event_settings_attachment,event_settings_video;
    private LinearLayout event_multitext_ll, event_radio_ll, event_multiselect_ll, event_attachment_ll,event_video_ll;
    private EventAutoNextLineLinearlayout event_single_autoll;
    /**
     * Theme colour read in setParams and used as the text colour of selected and locked grid
     * options.
     */
    private int bt_color;
    /**
     * Menu id under which the confirm button is added to the action bar; onMenuClick compares
     * against it to call complete.
     */
    private final int CONFIRM = 8;

    private NoScrollGridView noScrollgridview;
    private GridViewAdapter gridViewAdapter;

    /**
     * Maps each preset option id to a state: -1 means the option's state is "1" and it is locked,
     * 1 means selected, 0 means unselected. It stays empty until a fetch succeeds, and complete
     * uses that emptiness to decide whether to rebuild the selection.
     */
    private Map<String, Integer> default_state_map = new HashMap<>();
    /**
     * Preset options in response order; a grid position indexes straight into this list.
     */
    private List<EventTextBean> default_bean;

    /**
     * Ids and titles of the selected presets. Both are replaced by the bundle values in
     * getBundleData and rebuilt by complete.
     */
    private ArrayList<String> selected_list = new ArrayList<>();
    private ArrayList<String> selected_text_list = new ArrayList<>();
    private ArrayList<String> list_single = new ArrayList<>();
    private ArrayList<String> list_muilText = new ArrayList<>();
    private ArrayList<String> list_attenchment = new ArrayList<>();
    private ArrayList<EventOptionBean> list_radio = new ArrayList<>();
    private ArrayList<EventOptionBean> list_multiSelect = new ArrayList<>();
    /**
     * Brief of the single video item. An empty value means there is none, which hides its section
     * and allows a video to be added from the popup.
     */
    private String select_video = "";

    /**
     * Index of the row last tapped in each section. It is set just before the detail screen opens,
     * so onActivityResult knows which entry an update replaces. Video has no index because there
     * is at most one video.
     */
    private int click_single_id, click_muil_id, click_radio_id, click_multiSelect_id, click_attenchment_id;

    /**
     * Chooses in setDefaultState whether earlier selections may also be matched by title instead
     * of only by id.
     */
    private boolean from_edit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are looked up before setParams sizes the button and before
        // getBundleData draws sections into them. initPop must run before setListener, because the
        // button listener shows pop.
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(
                R.layout.event_settings_layout, null);
        setContentView(mContentView);

        assignViews();
        initMyActionBar();
        setParams();
        getBundleData();
        initPop();
        setListener();
    }

    @Override
    protected void left2Right() {
    }

    private void assignViews() {
        event_settings_layout = (RelativeLayout) mContentView.findViewById(R.id.event_settings_layout);
        noScrollgridview = (NoScrollGridView) mContentView.findViewById(R.id.noScrollgridview);

        event_settings_custom = (TextView) mContentView.findViewById(R.id.event_settings_custom);

        event_settings_single = (LinearLayout) mContentView.findViewById(R.id.event_settings_single);
        event_single_autoll = (EventAutoNextLineLinearlayout) mContentView.findViewById(R.id.event_single_autoll);

        event_settings_multitext = (LinearLayout) mContentView.findViewById(R.id.event_settings_multitext);
        event_multitext_ll = (LinearLayout) mContentView.findViewById(R.id.event_multitext_ll);

        event_settings_radio = (LinearLayout) mContentView.findViewById(R.id.event_settings_radio);
        event_radio_ll = (LinearLayout) mContentView.findViewById(R.id.event_radio_ll);

        event_settings_multiselect = (LinearLayout) mContentView.findViewById(R.id.event_settings_multiselect);
        event_multiselect_ll = (LinearLayout) mContentView.findViewById(R.id.event_multiselect_ll);

        event_settings_attachment = (LinearLayout) mContentView.findViewById(R.id.event_settings_attachment);
        event_attachment_ll = (LinearLayout) mContentView.findViewById(R.id.event_attachment_ll);

        event_settings_btv = (TextView) mContentView.findViewById(R.id.event_settings_btv);

        // Looked up through the activity rather than mContentView; the result is the same, because
        // mContentView was just set as the content view.
        event_settings_video = (LinearLayout)findViewById(R.id.event_settings_video);
        event_video_ll = (LinearLayout)findViewById(R.id.event_video_ll);
    }

    private void getBundleData() {
        // Each field is replaced by the bundle value. A missing key leaves a list null, which the
        // update methods treat as an empty section.
        from_edit = bundle.getBoolean("from_edit", false);
        selected_list = bundle.getStringArrayList(EventConstants.LIST_SELECTED_IDS);
        selected_text_list = bundle.getStringArrayList(EventConstants.LIST_SELECTED_TEXT);
        list_single = bundle.getStringArrayList(EventConstants.LIST_SINGLE);
        list_muilText = bundle.getStringArrayList(EventConstants.LIST_MULTITEXT);
        list_attenchment = bundle.getStringArrayList(EventConstants.LIST_ATTENCHMENT);
        list_radio = bundle.getParcelableArrayList(EventConstants.LIST_RADIO);
        list_multiSelect = bundle.getParcelableArrayList(EventConstants.LIST_MULTISELECT);
        select_video = bundle.getString(EventConstants.VIDEO_BRIEF);

        // Draws every section from the loaded data, then starts the preset fetch. The grid only
        // appears later, once a valid response arrives.
        updateSingle();
        updateMultiText();
        updateAttachment();
        updateRadio();
        updateMultiSelect();
        updateVideo();
        getDefaultOptionData();
    }

    /**
     * Makes the hint visible if any of the six sources holds content, and GONE otherwise. Only the
     * empty branches of the update methods call it, because adding an item shows the hint
     * directly.
     */
    private void checkTipState() {
        if (list_single != null && list_single.size() > 0) {
            Util.setVisibility(event_settings_custom, View.VISIBLE);
            return;
        }
        if (list_muilText != null && list_muilText.size() > 0) {
            Util.setVisibility(event_settings_custom, View.VISIBLE);
            return;
        }
        if (list_attenchment != null && list_attenchment.size() > 0) {
            Util.setVisibility(event_settings_custom, View.VISIBLE);
            return;
        }
        if (list_radio != null && list_radio.size() > 0) {
            Util.setVisibility(event_settings_custom, View.VISIBLE);
            return;
        }
        if (list_multiSelect != null && list_multiSelect.size() > 0) {
            Util.setVisibility(event_settings_custom, View.VISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(select_video)) {
            Util.setVisibility(event_settings_custom, View.VISIBLE);
            return;
        }
        Util.setVisibility(event_settings_custom, View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without extras leaves every list untouched.
        if (Activity.RESULT_OK != resultCode
                || null == data) {
            return;
        }
        Bundle b = data.getExtras();
        if (null == b) {
            return;
        }
        String brief = b.getString(EventConstants.BRIEF);
        // UPDATE true means an existing entry was edited; false means a new entry was created.
        boolean isUpdate = b.getBoolean(EventConstants.UPDATE);
        switch (requestCode) {
            case SINGLE_LINE:

                // Replaces in place: remove the entry at the remembered index, then insert at that
                // index if it is still in range, otherwise append. With [a, b, c], index 1 and
                // result x, the removal gives [a, c]; 1 < 2, so x is inserted and the list becomes
                // [a, x, c]. With index 2, removing c leaves size 2, so x is appended, with the
                // same end result.
                if (isUpdate) {
                    if (list_single != null && list_single.size() > click_single_id) {
                        list_single.remove(click_single_id);
                    }
                    if (click_single_id < list_single.size()) {
                        list_single.add(click_single_id, brief);
                    } else {
                        list_single.add(brief);
                    }
                } else {
                    // A new text equal to an existing entry is dropped, so additions never create
                    // duplicate strings.
                    if (!list_single.contains(brief))
                        list_single.add(brief);
                }
                Util.setVisibility(event_settings_custom, View.VISIBLE);
                updateSingle();
                break;
            case MULTITEXT:
                if (isUpdate) {
                    if (list_muilText != null && list_muilText.size() > click_muil_id) {
                        list_muilText.remove(click_muil_id);
                    }
                    if (click_muil_id < list_muilText.size()) {
                        list_muilText.add(click_muil_id, brief);
                    } else {
                        list_muilText.add(brief);
                    }
                } else {
                    if (!list_muilText.contains(brief))
                        list_muilText.add(brief);
                }
                Util.setVisibility(event_settings_custom, View.VISIBLE);
                updateMultiText();
                break;
            case RADIO:
                // Choice results carry a parcelable bean instead of a brief.
                EventOptionBean optionBean = b.getParcelable(EventConstants.CHOICE_BEAN);
                if (isUpdate) {
                    if (list_radio != null && list_radio.size() > click_radio_id) {
                        list_radio.remove(click_radio_id);
                    }
                    if (click_radio_id < list_radio.size()) {
                        list_radio.add(click_radio_id, optionBean);
                    } else {
                        list_radio.add(optionBean);
                    }
                } else {
                    // Unlike the text lists, new choice beans are appended without a duplicate
                    // check.
                    list_radio.add(optionBean);
                }
                Util.setVisibility(event_settings_custom, View.VISIBLE);
                updateRadio();
                break;
            case MULTISELECT:
                EventOptionBean multiBean = b.getParcelable(EventConstants.CHOICE_BEAN);
                if (isUpdate) {
                    if (list_multiSelect != null && list_multiSelect.size() > click_multiSelect_id) {
                        list_multiSelect.remove(click_multiSelect_id);
                    }
                    if (click_multiSelect_id < list_multiSelect.size()) {
                        list_multiSelect.add(click_multiSelect_id, multiBean);
                    } else {
                        list_multiSelect.add(multiBean);
                    }
                } else {
                    list_multiSelect.add(multiBean);
                }
                Util.setVisibility(event_settings_custom, View.VISIBLE);
                updateMultiSelect();
                break;
            case ATTACHMENT:

                if (isUpdate) {
                    if (list_attenchment != null && list_attenchment.size() > click_attenchment_id) {
                        list_attenchment.remove(click_attenchment_id);
                    }
                    if (click_attenchment_id < list_attenchment.size()) {
                        list_attenchment.add(click_attenchment_id, brief);
                    } else {
                        list_attenchment.add(brief);
                    }
                } else {
                    if (!list_attenchment.contains(brief))
                        list_attenchment.add(brief);
                }
                Util.setVisibility(event_settings_custom, View.VISIBLE);
                updateAttachment();
                break;
            case VIDEO:
                // The video brief is simply overwritten, since at most one video exists.
                select_video = brief;
                Util.setVisibility(event_settings_custom, View.VISIBLE);
                updateVideo();
                break;
        }
    }

    /**
     * Rebuilds the single-line section from scratch: old rows are removed and one row is inflated
     * per entry. An empty or null list hides the section instead.
     */
    private void updateSingle() {
        if (list_single == null || list_single.size() == 0) {
            checkTipState();
            Util.setVisibility(event_settings_single, View.GONE);
            return;
        }
        if (event_single_autoll.getChildCount() > 0) {
            event_single_autoll.removeAllViews();
        }
        for (int i = 0, len = list_single.size(); i < len; i++) {
            View singleView = mLayoutInflater.inflate(R.layout.event_settings_single_layout, null);
            ImageView single_iv = (ImageView) singleView.findViewById(R.id.single_iv);
            TextView single_tv = (TextView) singleView.findViewById(R.id.single_tv);
            // Captured per row. Deleting redraws the whole section, so the remaining rows get
            // fresh indexes rather than stale ones.
            final int click_i = i;
            single_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If this was the last entry, the redraw takes the empty branch, which hides
                    // the section and rechecks the hint.
                    list_single.remove(click_i);
                    updateSingle();
                }
            });
            singleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_single_id = click_i;
                    // Type 1 opens the description screen for a single-line item with its current
                    // text, under SINGLE_LINE so the result updates this list.
                    goDescribeInfo(1, list_single.get(click_i), SINGLE_LINE);
                }
            });
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) single_tv.getLayoutParams();
            // Fits four tiles per line after subtracting 90 dp. For example, with Variable.WIDTH
            // 1080 and dip2px(90) returning 270, each tile is (1080 - 270) / 4 = 202 px wide.
            par.width = (Variable.WIDTH - Util.dip2px(90)) / 4;
            single_tv.setText(list_single.get(i));
            single_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, Color.WHITE, 1, 0xffd3d3d3));
            event_single_autoll.addView(singleView);
        }
        Util.setVisibility(event_single_autoll, View.VISIBLE);
        Util.setVisibility(event_settings_single, View.VISIBLE);
    }

    /**
     * Same rebuild pattern as updateSingle, with one stacked row per multi-line text; type 2
     * identifies this kind to the description screen.
     */
    private void updateMultiText() {
        if (list_muilText == null || list_muilText.size() == 0) {
            checkTipState();
            Util.setVisibility(event_settings_multitext, View.GONE);
            return;
        }
        if (event_multitext_ll.getChildCount() > 0) {
            event_multitext_ll.removeAllViews();
        }
        for (int i = 0, len = list_muilText.size(); i < len; i++) {
            View multiTextView = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
            ImageView multiTextView_iv = (ImageView) multiTextView.findViewById(R.id.text_delete);
            TextView multiTextView_tv = (TextView) multiTextView.findViewById(R.id.text_brief);
            multiTextView_tv.setText(list_muilText.get(i));
            final int click_i = i;
            multiTextView_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_muilText.remove(click_i);
                    updateMultiText();
                }
            });
            multiTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_muil_id = click_i;
                    goDescribeInfo(2, list_muilText.get(click_i), MULTITEXT);
                }
            });
            event_multitext_ll.addView(multiTextView);
        }
        Util.setVisibility(event_settings_multitext, View.VISIBLE);
    }

    /**
     * Same rebuild pattern for attachment texts, using type 3 and click_attenchment_id.
     */
    private void updateAttachment() {
        if (list_attenchment == null || list_attenchment.size() == 0) {
            checkTipState();
            Util.setVisibility(event_settings_attachment, View.GONE);
            return;
        }
        if (event_attachment_ll.getChildCount() > 0) {
            event_attachment_ll.removeAllViews();
        }
        for (int i = 0, len = list_attenchment.size(); i < len; i++) {
            View multiTextView = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
            ImageView multiTextView_iv = (ImageView) multiTextView.findViewById(R.id.text_delete);
            TextView multiTextView_tv = (TextView) multiTextView.findViewById(R.id.text_brief);
            multiTextView_tv.setText(list_attenchment.get(i));
            final int click_i = i;
            multiTextView_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_attenchment.remove(click_i);
                    updateAttachment();
                }
            });
            multiTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_attenchment_id = click_i;
                    goDescribeInfo(3, list_attenchment.get(click_i), ATTACHMENT);
                }
            });
            event_attachment_ll.addView(multiTextView);
        }

        Util.setVisibility(event_settings_attachment, View.VISIBLE);
    }

    /**
     * Shows at most one row, for the video brief. Deleting sets the brief to empty, which hides
     * the section and unlocks the popup's video entry again.
     */
    private void updateVideo() {
        if (TextUtils.isEmpty(select_video)) {
            checkTipState();
            Util.setVisibility(event_settings_video, View.GONE);
            return;
        }

        if (event_video_ll.getChildCount() > 0) {
            event_video_ll.removeAllViews();
        }
        View videoView = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
        ImageView videoView_iv = (ImageView) videoView.findViewById(R.id.text_delete);
        TextView videoView_tv = (TextView) videoView.findViewById(R.id.text_brief);
        videoView_tv.setText(select_video);
        videoView_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select_video = "";
                updateVideo();
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goDescribeInfo(4, select_video, VIDEO);
            }
        });
        event_video_ll.addView(videoView);
        Util.setVisibility(event_settings_video, View.VISIBLE);
    }

    /**
     * Radio rows show each bean's title. A tap passes the bean itself to the choice screen with
     * style 0, so its options can be edited.
     */
    private void updateRadio() {
        if (list_radio == null || list_radio.size() == 0) {
            checkTipState();
            Util.setVisibility(event_settings_radio, View.GONE);
            return;
        }
        if (event_radio_ll.getChildCount() > 0) {
            event_radio_ll.removeAllViews();
        }
        for (int i = 0, len = list_radio.size(); i < len; i++) {
            View radioView = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
            ImageView radioView_iv = (ImageView) radioView.findViewById(R.id.text_delete);
            TextView radioView_tv = (TextView) radioView.findViewById(R.id.text_brief);
            radioView_tv.setText(list_radio.get(i).getTitle());
            final int click_i = i;
            radioView_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_radio.remove(click_i);
                    updateRadio();
                }
            });
            radioView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_radio_id = click_i;
                    goChoice(0, list_radio.get(click_i), RADIO);
                }
            });
            event_radio_ll.addView(radioView);
        }
        Util.setVisibility(event_settings_radio, View.VISIBLE);
    }

    /**
     * Multi-select follows the same layout and flow as radio, but uses style 1 and its own list
     * and index.
     */
    private void updateMultiSelect() {
        if (list_multiSelect == null || list_multiSelect.size() == 0) {
            checkTipState();
            Util.setVisibility(event_settings_multiselect, View.GONE);
            return;
        }
        if (event_multiselect_ll.getChildCount() > 0) {
            event_multiselect_ll.removeAllViews();
        }
        for (int i = 0, len = list_multiSelect.size(); i < len; i++) {
            View radioView = mLayoutInflater.inflate(R.layout.event_settings_text_layout, null);
            ImageView radioView_iv = (ImageView) radioView.findViewById(R.id.text_delete);
            TextView radioView_tv = (TextView) radioView.findViewById(R.id.text_brief);
            radioView_tv.setText(list_multiSelect.get(i).getTitle());
            final int click_i = i;
            radioView_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_multiSelect.remove(click_i);
                    updateMultiSelect();
                }
            });
            radioView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_multiSelect_id = click_i;
                    goChoice(1, list_multiSelect.get(click_i), MULTISELECT);
                }
            });
            event_multiselect_ll.addView(radioView);
        }
        Util.setVisibility(event_settings_multiselect, View.VISIBLE);
    }

    /**
     * Builds the popup once and reuses it. The window fills the screen with a fully transparent
     * background, and the dim colour is set on pop_view later when it is shown.
     */
    private void initPop() {
        pop_view = mLayoutInflater.inflate(R.layout.event_settings_pop, null);
        pop_ll_1 = (LinearLayout) pop_view
                .findViewById(R.id.pop_ll_1);
        pop_ll_2 = (LinearLayout) pop_view
                .findViewById(R.id.pop_ll_2);
        pop_ll_3 = (LinearLayout) pop_view
                .findViewById(R.id.pop_ll_3);
        pop_ll_4 = (LinearLayout) pop_view
                .findViewById(R.id.pop_ll_4);
        pop_ll_5 = (LinearLayout) pop_view
                .findViewById(R.id.pop_ll_5);
        pop_ll_6 = (LinearLayout) pop_view.findViewById(R.id.pop_ll_6);

        pop_cancel = (TextView) pop_view.findViewById(R.id.pop_cancel);
        pop = new PopupWindow(mContext);
        pop.setContentView(pop_view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);

        setPopViewListener();
    }

    /**
     * Clears the dim at once and lets the handler dismiss the window 100 ms later, the reverse of
     * the delayed dim applied on show.
     */
    private void dismissPop() {
        pop_view.setBackgroundColor(0x00000000);
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                pop.dismiss();
            }
        }, 100);
    }

    private void setListener() {
        // The button toggles the popup: a tap while it is showing closes it instead of reopening
        // it.
        event_settings_btv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != pop && pop.isShowing()) {
                    dismissPop();
                    return;
                }
                // Anchored under the action bar. The dim colour, with alpha 0xb0, is applied 300
                // ms after showing.
                pop.showAsDropDown(actionBar);
                Util.getHandler(mContext).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pop_view.setBackgroundColor(0xb0000000);
                    }
                }, 300);
            }
        });
    }

    private void setPopViewListener() {
        // Touches that the child rows do not consume reach this listener and close the popup.
        // Returning false leaves the event unconsumed.
        pop_view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop();
                return false;
            }
        });
        pop_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });

        // New items pass empty content or a null bean, so no BRIEF or CHOICE_BEAN is put and the
        // detail screen gets no existing value.
        pop_ll_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goDescribeInfo(1, "", SINGLE_LINE);
            }
        });
        pop_ll_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goDescribeInfo(2, "", MULTITEXT);
            }
        });
        pop_ll_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goChoice(0, null, RADIO);
            }
        });
        pop_ll_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goChoice(1, null, MULTISELECT);
            }
        });
        pop_ll_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one attachment item is allowed: once the list has an entry, a toast is
                // shown and no screen opens.
                if (list_attenchment != null && list_attenchment.size() > 0) {
                    showToast("图片报名填写项只可以设置一次", 0);
                    return;
                }
                goDescribeInfo(3, "", ATTACHMENT);
            }
        });

        pop_ll_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-item limit for the video, keyed on a non-empty brief.
                if (!TextUtils.isEmpty(select_video)) {
                    showToast("视频报名填写项只可以设置一次", 0);
                    return;
                }
                goDescribeInfo(4, "", VIDEO);
            }
        });

    }


    /**
     * Opens the description screen for text-like items. type tells it the kind (1 single line, 2
     * multi-line, 3 attachment, 4 video), and requestCode routes the result back into the right
     * list.
     */
    private void goDescribeInfo(int type, String content, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(EventConstants.TYPE, type);
        if (!TextUtils.isEmpty(content)) {
            bundle.putString(EventConstants.BRIEF, content);
        }
        Go2Util.startDetailActivityForResult(mContext, sign, "EventDescribeInfo", null, bundle, requestCode);

        // Dismisses only when the popup is open, because this is also called from row taps while
        // the popup is hidden.
        if (null != pop && pop.isShowing()) {
            dismissPop();
        }
    }

    /**
     * Opens the choice screen, with style 0 for radio and 1 for multi-select; a non-null bean is
     * passed for editing.
     */
    private void goChoice(int style, EventOptionBean bean, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(EventConstants.TYPE, style);
        if (null != bean) {
            bundle.putParcelable(EventConstants.CHOICE_BEAN, bean);
        }
        Go2Util.startDetailActivityForResult(mContext, sign, "EventChoice", null, bundle, requestCode);
        // Also reached from row taps with the popup hidden; dismissPop still clears the background
        // and posts a dismiss.
        dismissPop();
    }


    /**
     * Adds a right-hand text button under CONFIRM and replaces the back control with a text
     * button. Both use the configured nav bar title colour, which defaults to white.
     */
    private void initMyActionBar() {
        TextView btn_right = Util.getNewTextView(mContext);
        btn_right.setText("完成");
        btn_right.setGravity(Gravity.CENTER_VERTICAL);
        btn_right.setPadding(0, 0, Util.toDip(15), 0);
        btn_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btn_right.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.addMenu(CONFIRM, btn_right, false);

        TextView btn_left = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.toDip(15), 0, 0, 0);
        btn_left.setText("取消");
        btn_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btn_left.setLayoutParams(params);
        btn_left.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.removeAllLeftView();
        actionBar.setBackView(btn_left);
        actionBar.setTitle("选项设置");
    }

    @Override
    public void onMenuClick(int resId, View view) {
        super.onMenuClick(resId, view);
        // Only the confirm button finishes with a result; other menu ids are left to the base
        // class.
        if (resId == CONFIRM) {
            complete();
        }
    }

    /**
     * Returns every list with RESULT_OK, under the same keys getBundleData reads, so the returned
     * bundle can be passed back in to resume editing.
     */
    private void complete() {
        if (default_state_map != null && default_state_map.size() > 0) {
            // If the fetch never succeeded, the map is empty and the selection that came in is
            // returned as it was.
            selected_list = new ArrayList<>();
            selected_text_list = new ArrayList<>();
            // Rebuilt in default_bean order, and any nonzero state counts, so both selected (1)
            // and locked (-1) options are included. For example, states {a: -1, b: 0, c: 1} give
            // the ids [a, c] and their titles.
            for (EventTextBean bean : default_bean) {
                if (default_state_map.get(bean.getId()) != null && default_state_map.get(bean.getId()) != 0) {
                    selected_list.add(bean.getId());
                    selected_text_list.add(bean.getTitle());
                }
            }
        }

        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EventConstants.LIST_SELECTED_IDS, selected_list);
        bundle.putStringArrayList(EventConstants.LIST_SELECTED_TEXT, selected_text_list);
        bundle.putStringArrayList(EventConstants.LIST_SINGLE, list_single);
        bundle.putStringArrayList(EventConstants.LIST_MULTITEXT, list_muilText);
        bundle.putStringArrayList(EventConstants.LIST_ATTENCHMENT, list_attenchment);
        bundle.putParcelableArrayList(EventConstants.LIST_RADIO, list_radio);
        bundle.putParcelableArrayList(EventConstants.LIST_MULTISELECT, list_multiSelect);
        bundle.putString(EventConstants.VIDEO_BRIEF, select_video);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);

        goBackFI_SR();
    }

    private void getDefaultOptionData() {
        default_bean = new ArrayList<>();
        // default_bean is reset before the request, so the grid's data is empty until a response
        // replaces it.
        String url = ConfigureUtils.getUrl(api_data, "bbs_type_list");
        url = url + "&category=3";// category等于3是单选文字类型
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a valid response replaces the beans and builds the states; an invalid one
                // leaves the map empty and the grid unset.
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    default_bean = EventJsonParse.getSingleTextType(response);
                    setDefaultState();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A failure shows a toast only when the device is offline; otherwise it passes
                // silently and the preset grid stays empty.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Derives each preset's state from the incoming selection and from_edit, then attaches the
     * grid.
     */
    private void setDefaultState() {
        if (from_edit) {
            // While editing, with ids present and counts matching the titles, matching is by id. A
            // selected option becomes 1, or -1 if its state is "1", and every other option becomes
            // 0.
            if (selected_list != null && selected_list.size() > 0 && selected_list.size() == selected_text_list.size()) {
                for (EventTextBean bean : default_bean) {
                    if (selected_list.contains(bean.getId())) {
                        default_state_map.put(bean.getId(), TextUtils.equals("1", bean.getState()) ? -1 : 1);
                    } else {// 没有包含在selected_list中的，则全部设为0
                        default_state_map.put(bean.getId(), 0);
                    }
                }
            } else {
                // Otherwise, while editing, options whose state is "1" are locked at -1. Each
                // other option becomes 1 when any incoming title equals its title. For example,
                // titles [x] with options x and y, neither in state "1", give x: 1 and y: 0.
                for (EventTextBean bean : default_bean) {
                    if (TextUtils.equals("1", bean.getState())) {
                        default_state_map.put(bean.getId(), -1);
                    } else {
                        default_state_map.put(bean.getId(), 0);
                        if (selected_text_list != null && selected_text_list.size() > 0) {
                            for (int i = 0; i < selected_text_list.size(); i++) {
                                if (TextUtils.equals(selected_text_list.get(i), bean.getTitle())) {
                                    default_state_map.put(bean.getId(), 1);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // On a fresh screen that received ids, the same id matching is used as in the edit
            // case.
            if (selected_list != null && selected_list.size() > 0) {
                for (EventTextBean bean : default_bean) {
                    if (selected_list.contains(bean.getId())) {
                        default_state_map.put(bean.getId(), TextUtils.equals("1", bean.getState()) ? -1 : 1);
                    } else {// 没有包含在selected_list中的，则全部设为0
                        default_state_map.put(bean.getId(), 0);
                    }
                }
            } else {
                // With no incoming ids, only options whose state is "1" start out chosen, and they
                // are locked at -1.
                for (EventTextBean bean : default_bean) {
                    default_state_map.put(bean.getId(), TextUtils.equals("1", bean.getState()) ? -1 : 0);
                }
            }
        }
        setDefaultOptionData();
    }

    private void setDefaultOptionData() {
        // A transparent selector removes the tap highlight; selection is shown only by text
        // colour.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridViewAdapter = new GridViewAdapter();
        noScrollgridview.setAdapter(gridViewAdapter);
        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String beanId = default_bean.get(position).getId();
                // Locked options ignore taps.
                if (-1 == default_state_map.get(beanId)) {
                    return;
                }
                // Toggles between 1 and 0 and redraws: an unselected option becomes selected, and
                // a selected one becomes unselected.
                default_state_map.put(beanId, 1 == default_state_map.get(beanId) ? 0 : 1);
                gridViewAdapter.update();
            }
        });
    }

    /**
     * Draws the preset grid from default_bean by position. The count comes from default_state_map,
     * which setDefaultState fills with an entry for each bean id before the adapter is attached.
     */
    private class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return default_state_map.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Size is set only when a row is inflated; recycled views keep it. Width is 20% of
            // Variable.WIDTH and height is that width / 1.9, so a width of 1080 gives 216 by 113
            // px.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.event_edit_select_plate_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.name = (TextView) convertView.findViewById(R.id.choose_plate_item_name);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.name.getLayoutParams();
                params.width = (int) (Variable.WIDTH * 0.2);
                params.height = (int) (Variable.WIDTH * 0.2 / 1.9);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            EventTextBean bean = default_bean.get(position);

            mViewHolder.name.setText(bean.getTitle());
            // Selected and locked options share the theme colour; unselected ones are grey.
            if (1 == default_state_map.get(bean.getId()) || -1 == default_state_map.get(bean.getId())) {
                mViewHolder.name.setTextColor(bt_color);
            } else {
                mViewHolder.name.setTextColor(0xffaaaaaa);
            }

            // Titles of four or more characters get the smaller size. setTextSize with a plain
            // float uses sp units.
            if (bean.getTitle().length() >= 4) {
                mViewHolder.name.setTextSize(12);
            } else {
                mViewHolder.name.setTextSize(14);
            }

            mViewHolder.name.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, Color.WHITE, 1, 0xffd3d3d3));
            return convertView;
        }

        private class ViewHolder {
            public TextView name;
        }

        /**
         * Called by the grid's click listener after a state change so the text colours are
         * redrawn.
         */
        public void update() {
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the theme colour and sizes the add button. With Variable.WIDTH 1080 the button is 999
     * px wide and 999 / 6.7, about 149 px, high.
     */
    private void setParams() {
        bt_color = EventConstants.getButtonBg(module_data);

        event_settings_btv.getLayoutParams().width = (int) (Variable.WIDTH * 0.925);
        event_settings_btv.getLayoutParams().height = (int) (Variable.WIDTH * 0.925 / 6.7);

        event_settings_btv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xff20b4f1, 1.0, 0, 0xff20b4f1));
    }
}
