/*
 * A RelativeLayout that shows text clipped to defaultLine lines, with a toggle label pinned to its
 * bottom-right corner that expands the text to its full line count and collapses it back.
 * initWithAttrs reads colour, size, spacing, line limit and initial text from the
 * ExpandableTextView styleable and builds both child TextViews in code. setText decides whether
 * the toggle is needed by laying the text out hidden and checking its line count after a
 * one-second delay. A click flips isExpand and applies the new line limit through a 350 ms
 * Animation on the content view.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbaseui.R;
import com.zenbefen.android.util.SizeUtils;

public class ExpandableTextViewStyle2 extends RelativeLayout {

    private int expandTextBgColor = 0;
    //展开的收起view
    private TextView expandView;
    //内容view
    private TextView contentView;
    protected float lineSpace = 1f;
    private int textColor;
    private float textSize;
    private int defaultTextColor = Color.BLACK;
    /**
     * This is passed as the pixel fallback to getDimensionPixelSize, so 12 means 12 px.
     */
    private int defaultTextSize = 12;
    /**
     * The collapsed line limit. In setText, values below 1 turn collapsing off entirely.
     */
    private int defaultLine = 4;
    private String textStr = "";
    private String expandTextStr = "";


    public ExpandableTextViewStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        // The four-argument RelativeLayout constructor needs API 21 or later.
        super(context, attrs, defStyleAttr, 0);
        initWithAttrs(context, attrs);
    }


    public ExpandableTextViewStyle2(Context context) {
        this(context, null);
    }

    public ExpandableTextViewStyle2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initWithAttrs(final Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        expandTextBgColor = array.getColor(R.styleable.ExpandableTextView_tagBackgroundColor, expandTextBgColor);
        textColor = array.getColor(R.styleable.ExpandableTextView_textcolor, defaultTextColor);
        textSize = array.getDimensionPixelSize(R.styleable.ExpandableTextView_textsize, defaultTextSize);
        lineSpace = array.getFloat(R.styleable.ExpandableTextView_lineSpacingMultiplier, lineSpace);
        defaultLine = array.getInt(R.styleable.ExpandableTextView_minLines, defaultLine);
        textStr = array.getString(R.styleable.ExpandableTextView_expandtext);
        array.recycle();

        // getString returns null when the attribute is absent; this turns it into an empty string
        // before any padding or display.
        textStr = TextUtils.isEmpty(textStr) ? "" : textStr;
        // Holds the text plus trailing tabs, which is what gets displayed once the toggle label is
        // shown; setText rebuilds it with six tabs.
        expandTextStr = textStr + "\t\t";
        contentView = new TextView(getContext());
        contentView.setTextColor(textColor);
        contentView.setText(textStr);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setLineSpacing(0, lineSpace);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        expandView = new TextView(getContext());
        // 16 dp of left padding and 4 dp of top padding around the label; its background is
        // expandTextBgColor.
        expandView.setPadding(SizeUtils.dp2px(16),SizeUtils.dp2px(4),0,0);
        expandView.setTextColor(textColor);
        expandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        expandView.setLineSpacing(0, lineSpace);
        expandView.setBackgroundColor(expandTextBgColor);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligning to the bottom and end overlays the label on the last visible line of
        // contentView.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_END);
        addView(expandView, params);
        expandView.setText("展开");
        expandView.setVisibility(View.GONE);
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpand is flipped before the animation starts, and applyTransformation reads
                // it on every frame.
                isExpand = !isExpand;

                contentView.clearAnimation();
                int durationMillis = 350;
                Animation animation = new Animation() {
                    // This runs on each frame for 350 ms and sets the same max-lines and label
                    // each time, so the height change itself is not interpolated.
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (isExpand) {
                            // The count comes from the full text layout, the same value setText
                            // compares with defaultLine, so expanding shows every line.
                            int lineCount = contentView.getLineCount();
                            contentView.setMaxLines(lineCount);
                            expandView.setText("收起");

                        } else {
                            contentView.setMaxLines(defaultLine);
                            expandView.setText("展开");

                        }
                    }
                };
                animation.setDuration(durationMillis);
                contentView.startAnimation(animation);

            }
        });

    }

    /**
     * This only affects later setText calls and collapses; the text already shown is not measured
     * again.
     */
    public void setExpandLines(int lines) {
        defaultLine = lines;
    }

    public void setExpandViewTextColor(int color) {
        expandView.setTextColor(color);
    }

    public void setText(String content) {
        this.textStr = content;
        expandTextStr = textStr + "\t\t\t\t\t\t";
        // For example, after setExpandLines(0), setText shows the whole text at once with no
        // toggle.
        if (defaultLine < 1) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setText(this.textStr);
            expandView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        contentView.setMaxLines(defaultLine);
        contentView.setText(this.textStr);
        // INVISIBLE, unlike GONE, still measures and lays the view out, so the delayed check below
        // sees a real line count.
        contentView.setVisibility(View.INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // This check runs on the UI thread 1000 ms later. For example, 6 lines with
                // defaultLine 4 clips the text to 4 lines and shows the label, while 3 lines
                // removes the limit.
                if (contentView.getLineCount() > defaultLine) {
                    contentView.setMaxLines(defaultLine);
                    expandView.setVisibility(View.VISIBLE);
                    contentView.setText(expandTextStr);
                } else {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    expandView.setVisibility(View.GONE);
                }
                contentView.setVisibility(View.VISIBLE);
            }
        }, 1000);

    }


    /**
     * Starts false (collapsed), so the first tap expands the text.
     */
    private boolean isExpand;
}
