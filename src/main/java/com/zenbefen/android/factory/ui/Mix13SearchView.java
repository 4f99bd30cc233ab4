/*
 * Builds its views in code: a rounded search box on top and a wrapping row of hot-word tags below
 * it, hidden until words arrive. setData fetches the words and hands them to keysAdapter. The
 * data-change listener registered in the constructor calls showHotKeys, which rebuilds every tag
 * view and shows the row only when there is at least one word. Tapping a tag opens the search
 * module from searchSign with the word as keyword. The optional touch listener lets tags be
 * pressed inside a scrolling parent.
 */
package com.zenbefen.android.factory.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.adapter.ModMixListStyle13SearchKeysAdapter;
import com.zenbefen.android.factory.constant.IStyle13OnTouchListener;
import com.zenbefen.android.factory.constant.Mix13Api;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.tagcloudlib.view.TagsAdapterStyle13;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixListStyle13JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Search header of the mix list 13 list: a search box that opens the search module
 * (attrs/searchSign) and the hot search words (API get_home_hot_words) as a cloud of tags; a tag
 * opens the search with its word.
 */
public class Mix13SearchView extends LinearLayout {

    private final Context mContext;
    private final String searchSign;
    private final FlexboxLayout hotKeysLayout;
    private final ModMixListStyle13SearchKeysAdapter keysAdapter;
    private IStyle13OnTouchListener touchListener;

    @SuppressLint("ClickableViewAccessibility")
    public Mix13SearchView(Context context, String location, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        // Defaults to "" when the module has no searchSign, and both the box and the tags navigate
        // with that value.
        this.searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(Variable.WIDTH, LayoutParams.WRAP_CONTENT));
        int padding = Util.toDip(15);
        setPadding(padding, Util.toDip(10), padding, Util.toDip(10));

        TextView searchBox = new TextView(context);
        String hint = ConfigureUtils.getMultiValue(module_data, "attrs/searchBoardText", "");
        // Uses the configured hint text, or a built-in default when attrs/searchBoardText is
        // empty.
        searchBox.setText(TextUtils.isEmpty(hint) ? "搜索" : hint);
        searchBox.setTextColor(0xff999999);
        searchBox.setTextSize(14);
        searchBox.setGravity(Gravity.CENTER_VERTICAL);
        searchBox.setPadding(padding, 0, padding, 0);
        searchBox.setBackground(ShapeUtil.getDrawable(Util.toDip(17), 0xfff2f2f2));
        searchBox.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, null, searchSign, null, null);
            }
        });
        addView(searchBox, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(34)));

        hotKeysLayout = new FlexboxLayout(context);
        hotKeysLayout.setFlexWrap(FlexWrap.WRAP);
        // Hidden until showHotKeys finds at least one word.
        hotKeysLayout.setVisibility(GONE);
        hotKeysLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    int action = event.getActionMasked();
                    // While a finger is down on the tags, this asks the parent not to intercept;
                    // up or cancel releases that. Returning false lets the tags still get the
                    // touch.
                    touchListener.setDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                            && action != MotionEvent.ACTION_CANCEL);
                }
                return false;
            }
        });
        LayoutParams keysParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        keysParams.topMargin = Util.toDip(8);
        addView(hotKeysLayout, keysParams);

        keysAdapter = new ModMixListStyle13SearchKeysAdapter(new ArrayList<String>());
        keysAdapter.setOnItemClickListener(new DoNextListener() {
            @Override
            public void doNext(Object object, View view) {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", String.valueOf(object));
                // The tapped word is joined to searchSign as the keyword parameter.
                Go2Util.goTo(mContext, Go2Util.join(searchSign, "", params), "", "", null);
            }
        });
        // Every data change rebuilds the tag row through showHotKeys.
        keysAdapter.setOnDataSetChangeListener(new TagsAdapterStyle13.OnDataSetChangeListener() {
            @Override
            public void onChange() {
                showHotKeys();
            }
        });
    }

    /**
     * Loads the hot words with the module's API map.
     */
    public void setData(Map<String, String> api_data) {
        String url = ConfigureUtils.getUrl(api_data, Mix13Api.get_home_hot_words);
        // Without a hot-words URL in the API map, nothing is requested and the row stays hidden.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response is ignored, leaving the current words on screen.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    return;
                }
                keysAdapter.setDataSet(ModMixListStyle13JsonUtil.getHotKeysList(response));
            }
        }, null);
    }

    public void setTouchListener(IStyle13OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Hides the hot words (a list already on screen refreshed).
     */
    public void hideHotKeys() {
        // A later data change from the adapter shows the row again.
        hotKeysLayout.setVisibility(GONE);
    }

    private void showHotKeys() {
        // Clears the old tags first, so repeated changes replace the row instead of appending to
        // it.
        hotKeysLayout.removeAllViews();
        int count = keysAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tag = keysAdapter.getView(mContext, i, hotKeysLayout);
            tag.setPadding(Util.toDip(8), Util.toDip(4), Util.toDip(8), Util.toDip(4));
            tag.setBackgroundColor(Color.TRANSPARENT);
            // alpha 1 gives every tag the front style, since the row has no depth.
            keysAdapter.onThemeColorChanged(tag, i, 1f);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 6 dp right and bottom margin spaces the tags both along a line and between wrapped
            // lines.
            lp.setMargins(0, 0, Util.toDip(6), Util.toDip(6));
            hotKeysLayout.addView(tag, lp);
        }
        // An empty word list hides the row instead of leaving a blank strip.
        hotKeysLayout.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
