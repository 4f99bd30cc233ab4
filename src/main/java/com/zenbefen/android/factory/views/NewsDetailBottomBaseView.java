/*
 * Builds the bar in code: a weighted comment box that fills the free width, followed by four
 * wrap-width buttons for comments, favourite, like and share. Every tap is forwarded to one
 * MixBottomLayoutListener set with setCallBackListener, and taps made before it is set are
 * dropped. changeStyle recolours the bar, the box and the buttons for day or night, and it runs
 * once in the constructor with day colours.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * Bottom bar of a detail page: a box to write a comment, the comments with their count, favourite,
 * like and share; in night mode it turns dark.
 */
public class NewsDetailBottomBaseView extends LinearLayout {

    private final TextView commentInput;
    private final TextView commentNum;
    /**
     * The four wrap-width buttons in bar order, so the constructor lays them out and changeStyle
     * colours them in one loop. The comment box is kept apart because its size and colours differ.
     */
    private final TextView[] buttons;
    private MixBottomLayoutListener listener;

    public NewsDetailBottomBaseView(Context context) {
        this(context, null);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(Util.toDip(12), 0, Util.toDip(6), 0);
        commentInput = newButton(R.string.news_detail_write_comment);
        commentInput.setGravity(Gravity.CENTER_VERTICAL);
        commentInput.setPadding(Util.toDip(10), 0, 0, 0);
        // Width 0 with weight 1 gives the box all the width the buttons leave. Its 32dp height is
        // fixed, while the buttons fill the bar's height.
        addView(commentInput, new LayoutParams(0, Util.toDip(32), 1));
        // commentNum doubles as the comments button, and setCommentNum rewrites its text.
        commentNum = newButton(R.string.news_detail_comments);
        TextView favor = newButton(R.string.news_detail_favor);
        TextView like = newButton(R.string.news_detail_like);
        TextView share = newButton(R.string.news_detail_share);
        buttons = new TextView[]{commentNum, favor, like, share};
        for (TextView button : buttons) {
            // Side padding widens each tap target around the centred label.
            button.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        commentInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        commentNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
        favor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaverAction();
                }
            }
        });
        like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSupportAction();
                }
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
        changeStyle(false);
    }

    /**
     * Shared setup for the box and the buttons: a label from a string resource, 14sp text,
     * centred.
     */
    private TextView newButton(int textRes) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * attrs/commentBoxText replaces the text of the comment box.
     */
    public void setModuleData(Map<String, String> module_data) {
        String hint = ConfigureUtils.getMultiValue(module_data, "attrs/commentBoxText", "");
        // An empty result keeps the default label set in the constructor.
        if (!TextUtils.isEmpty(hint)) {
            commentInput.setText(hint);
        }
    }

    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    public void changeStyle(boolean isNightStyle) {
        // Only colours change, so the style can be switched any number of times in either
        // direction.
        setBackgroundColor(isNightStyle ? 0xff333333 : 0xffffffff);
        commentInput.setBackgroundColor(isNightStyle ? 0xff444444 : 0xfff2f2f2);
        commentInput.setTextColor(isNightStyle ? 0xff999999 : 0xff999999);
        for (TextView button : buttons) {
            button.setTextColor(isNightStyle ? 0xffcccccc : 0xff333333);
        }
    }

    public void setCommentNum(String num) {
        // The label is the resource text, a space, then num; for example, num "12" gives the
        // comments label followed by " 12". Each call starts again from the resource, so repeated
        // calls replace the count rather than add another.
        commentNum.setText(getResources().getString(R.string.news_detail_comments) + " " + num);
    }
}
