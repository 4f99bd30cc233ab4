/*
 * A pop-up built entirely in code: a title row with a confirm button, then a wrapping row of
 * reason chips. Tapping a chip toggles it in the shared selected list and repaints it in the
 * accent colour. The button's label switches between two texts depending on whether anything is
 * picked. The button closes the pop-up and passes a copy of the picks to the listener.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * "Not interested" pop-up of a news row: the item's reasons as chips the user can pick, and a
 * button that hands the picked reasons to the listener (none picked hands an empty list).
 */
public class MixListDeleteLikePopupWindow extends PopupWindow {

    /**
     * Text colour of unpicked chips and the title. Picked chips use mainColor for both text and
     * border.
     */
    private static final int NORMAL_COLOR = 0xff333333;
    private static final int NORMAL_STROKE = 0xffdddddd;

    private final Context mContext;
    private final ArrayList<ReasonBean> feedbacks;
    /**
     * The picked reasons in tap order. Chips add and remove by ReasonBean equality.
     */
    private final ArrayList<ReasonBean> selected = new ArrayList<>();
    private final OnDeleteLikeListener listener;
    private final int mainColor;
    private TextView confirmTv;

    /**
     * feedbacks is a raw list. Only ReasonBean elements are kept, and anything else is dropped
     * silently. A null list leaves just the title row and the button.
     */
    public MixListDeleteLikePopupWindow(Context context, java.util.Map<String, String> module_data,
                                        ArrayList feedbacks, OnDeleteLikeListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.feedbacks = new ArrayList<>();
        if (feedbacks != null) {
            for (Object item : feedbacks) {
                if (item instanceof ReasonBean) {
                    this.feedbacks.add((ReasonBean) item);
                }
            }
        }
        // The button colour comes from attrs/buttonBgColor. The fallback is the global MAIN_COLOR
        // turned back into text, because the default is passed as a string.
        mainColor = ConfigureUtils.getMultiColor(module_data, "attrs/buttonBgColor", colorText(Variable.MAIN_COLOR));
        // Must come after mainColor and this.feedbacks are set, because createContent reads both.
        setContentView(createContent());
        // The width is the screen width minus 30 dp. For example, 1080 px at density 3 gives 990
        // px.
        setWidth(Variable.WIDTH - Util.toDip(30));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable together let a tap outside dismiss the
        // pop-up. The background is transparent so the rounded corners of the white root show.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static String colorText(int color) {
        // %x prints the int's bits unsigned and %08x pads to eight digits. So 0xffff0000 (negative
        // as an int) becomes "#ffff0000", and 0x0000ff00 keeps its leading zeros as "#0000ff00".
        return String.format("#%08x", color);
    }

    private View createContent() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.toDip(15);
        root.setPadding(padding, padding, padding, padding);
        root.setBackground(ShapeUtil.getDrawable(Util.toDip(6), Color.WHITE));

        LinearLayout titleRow = new LinearLayout(mContext);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleTv = new TextView(mContext);
        titleTv.setText("可选理由，精准屏蔽");
        titleTv.setTextSize(15);
        titleTv.setTextColor(NORMAL_COLOR);
        // Zero width with weight 1 lets the title take the leftover width and pushes the button to
        // the right end.
        titleRow.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirmTv = new TextView(mContext);
        confirmTv.setText("不感兴趣");
        confirmTv.setTextSize(14);
        confirmTv.setTextColor(Color.WHITE);
        confirmTv.setGravity(Gravity.CENTER);
        confirmTv.setPadding(Util.toDip(12), Util.toDip(5), Util.toDip(12), Util.toDip(5));
        confirmTv.setBackground(ShapeUtil.getDrawable(Util.toDip(4), mainColor));
        confirmTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The pop-up is dismissed before the listener runs. The listener gets a new list,
                // so later changes to selected cannot reach it, and it is empty when nothing was
                // picked.
                dismiss();
                if (listener != null) {
                    listener.setOnDeleteLikeListener(new ArrayList<>(selected));
                }
            }
        });
        titleRow.addView(confirmTv);
        root.addView(titleRow);

        FlexboxLayout reasonsLayout = new FlexboxLayout(mContext);
        // WRAP lets the chips flow onto new lines when the row is full.
        reasonsLayout.setFlexWrap(FlexWrap.WRAP);
        for (final ReasonBean reason : feedbacks) {
            final TextView chip = new TextView(mContext);
            chip.setText(reason.getReason());
            chip.setTextSize(13);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(Util.toDip(10), Util.toDip(6), Util.toDip(10), Util.toDip(6));
            showChipState(chip, false);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state comes from selected, not from the view. So two equal ReasonBeans
                    // would show as picked together only after repaint, while both map to one
                    // entry.
                    boolean picked = !selected.contains(reason);
                    if (picked) {
                        selected.add(reason);
                    } else {
                        selected.remove(reason);
                    }
                    showChipState(chip, picked);
                    // The label reads "确定" (confirm) while anything is picked and goes back to
                    // "不感兴趣" (not interested) once the last pick is removed.
                    confirmTv.setText(selected.isEmpty() ? "不感兴趣" : "确定");
                }
            });
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10 dp on the top and right separates chips both across a line and between lines.
            lp.setMargins(0, Util.toDip(10), Util.toDip(10), 0);
            reasonsLayout.addView(chip, lp);
        }
        root.addView(reasonsLayout);
        return root;
    }

    private void showChipState(TextView chip, boolean picked) {
        chip.setTextColor(picked ? mainColor : NORMAL_COLOR);
        chip.setBackground(ShapeUtil.getDrawable(Util.toDip(4), Color.WHITE, Util.toDip(1),
                picked ? mainColor : NORMAL_STROKE));
        // setSelected mirrors the pick, so state-list drawables or tests can see it as well.
        chip.setSelected(picked);
    }

    /**
     * Shows the pop-up below anchor (above it when there is no room below).
     */
    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
