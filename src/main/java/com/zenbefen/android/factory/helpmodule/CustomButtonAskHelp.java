/*
 * Floating help button that slides a row of three actions (locate, call, reply) in and out beside
 * it. The layout is inflated into this FrameLayout and the action container starts hidden. Tapping
 * iv_want_help toggles the row with a 200 ms translationX animation; the expand and animating
 * flags change only in the animation listeners, and toggle taps are ignored while an animation
 * runs. An action tap forwards to the CB callback and then closes the row; when no CB is set,
 * action taps do nothing and the row stays open.
 */
package com.zenbefen.android.factory.helpmodule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.modcommunitystyle1.R;

public class CustomButtonAskHelp extends FrameLayout {

    /**
     * Callback receiving the three action taps.
     */
    public interface  CB{
        void locate();

        void call();

        void reply();
    }

    private CB mCB;

    public void setCB(CB mCB) {
        this.mCB = mCB;
    }

    private View actionContainer;

    private View mIvWantHelp;

    private View mIvLocate;

    private View mIvCall;

    /**
     * Becomes true only when the open animation ends and false only when the close animation ends.
     */
    private boolean expand = false;

    /**
     * True from the start to the end of either animation; only the toggle button checks it.
     */
    private boolean animating = false;

    public CustomButtonAskHelp(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomButtonAskHelp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void showLocate(boolean b) {
        if (mIvLocate != null) {
            // GONE rather than INVISIBLE, so a hidden action takes up no space in the row.
            mIvLocate.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public void showCall(boolean b) {
        if (mIvCall != null) {
            mIvCall.setVisibility(b ? VISIBLE : GONE);
        }
    }

    private void init() {
        View.inflate(getContext(), R.layout.community_custom_ask_button, this);
        actionContainer = findViewById(R.id.action_container);
        mIvLocate = findViewById(R.id.action_locate);
        mIvLocate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row closes only when a callback is set, so taps are not lost silently while
                // the row slides away.
                if (mCB != null) {
                    mCB.locate();
                    closeExpand();
                }
            }
        });
        mIvCall = findViewById(R.id.action_phone);
        mIvCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCB != null) {
                    mCB.call();
                    closeExpand();
                }
            }
        });
        findViewById(R.id.action_reply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCB != null) {
                    mCB.reply();
                    closeExpand();
                }
            }
        });

        mIvWantHelp = findViewById(R.id.iv_want_help);

        // Hidden until the first open animation starts.
        actionContainer.setVisibility(INVISIBLE);
        mIvWantHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animating) {
                    return;
                }
                if (expand) {
                    closeExpand();
                } else {
                    openExpand();
                }
            }
        });
    }

    private void openExpand() {
        // Slides from the toggle button's left offset back to 0; if getLeft() is 300 px, the
        // container starts shifted 300 px right and reaches its laid-out place after 200 ms.
        // getLeft is read at call time, so the views must already be laid out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionContainer, "translationX", mIvWantHelp.getLeft(), 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                animating = true;
                // Made visible at the start so the slide is seen.
                actionContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animating = false;
                expand = true;
            }
        });
        animator.start();
    }

    private void closeExpand() {
        // The reverse slide; the container stays visible during the motion and turns INVISIBLE
        // only in onAnimationEnd.
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionContainer, "translationX", 0, mIvWantHelp.getLeft());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                actionContainer.setVisibility(INVISIBLE);
                animating = false;
                expand = false;
            }
        });
        animator.start();
    }
}
