/*
 * Renders a two-option sort header, time and hot, and tracks which option is chosen. Tapping
 * either half calls changeChoice, which can also be called directly to set the state. changeChoice
 * recolours both labels, swaps both icons and tells the optional callback whether the tap repeated
 * the current choice.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.modspotstyle14.R;

public class ModSpotStyle14StarShowListHeaderView extends LinearLayout {
    public static final int CHOOSE_TIME = 0;
    public static final int CHOOSE_HOT = 1;
    private TextView tvTime;
    private ImageView ivTimeLogo;
    private TextView tvHot;
    private ImageView ivHotLogo;
    /**
     * Text colour for the selected side; normalColor is used for the other side.
     */
    private int selectedColor = 0xFFFF3B42;
    private int normalColor = 0xFF666666;
    /**
     * Starts at -1, which matches neither constant, so the first changeChoice call always reports
     * isSameChoice as false.
     */
    private int currentChoose = -1;
    private ChoiceChangedCallback mChoiceChangedCallback;

    public void setChoiceChangedCallback(ChoiceChangedCallback mChoiceChangedCallback) {
        this.mChoiceChangedCallback = mChoiceChangedCallback;
    }

    public ModSpotStyle14StarShowListHeaderView(@NonNull Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below must come after it.
        View.inflate(context, R.layout.spot14_start_show_list_header_view, this);
        tvTime = findViewById(R.id.tv_time);
        ivTimeLogo = findViewById(R.id.iv_time_logo);
        tvHot = findViewById(R.id.tv_hot);
        ivHotLogo = findViewById(R.id.iv_hot_logo);

        findViewById(R.id.time_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoice(CHOOSE_TIME);
            }
        });
        findViewById(R.id.hot_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoice(CHOOSE_HOT);
            }
        });
    }

    public void changeChoice(int position) {
        // Computed before currentChoose is overwritten. For example, tapping time twice makes the
        // second callback receive (0, true), because the callback fires even for repeated taps.
        boolean isSameChoice = currentChoose == position;
        currentChoose = position;
        tvTime.setTextColor(currentChoose == CHOOSE_TIME ? selectedColor : normalColor);
        ivTimeLogo.setImageResource(currentChoose == CHOOSE_TIME ? R.drawable.spot14_homesort_time_highlighted : R.drawable.spot14_homesort_time_normal);
        // The hot side is keyed on "not CHOOSE_TIME", so any other value highlights hot.
        // changeChoice(5) shows hot as selected but passes 5 to the callback.
        tvHot.setTextColor(currentChoose == CHOOSE_TIME ? normalColor : selectedColor);
        ivHotLogo.setImageResource(currentChoose == CHOOSE_TIME ? R.drawable.spot14_homesort_hot_normal : R.drawable.spot14_homesort_hot_highlighted);

        // The callback is optional; without one, only the visuals change.
        if (mChoiceChangedCallback != null) {
            mChoiceChangedCallback.onChoiceChanged(position, isSameChoice);
        }
    }

    public interface ChoiceChangedCallback {
        void onChoiceChanged(int choice, boolean isSameChoice);
    }
}
