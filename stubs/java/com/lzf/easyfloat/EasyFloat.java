// Replacement for the EasyFloat library (not served): one app-wide floating window over Android's
// WindowManager (needs the permission to draw over other apps), draggable, shown while the app is
// in the foreground, settling at the nearer side edge after a drag.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class EasyFloat {

    // The app float shown with the default tag; null when none is shown.
    private static Builder appFloat;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Removes the app float.
     */
    public static void dismissAppFloat() {
        Builder shown = appFloat;
        if (shown != null) {
            shown.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.FOREGROUND;
        private SidePattern sidePattern;
        private int x;
        private int y;
        private OnFloatCallbacks callbacks;

        private WindowManager windowManager;
        private WindowManager.LayoutParams params;
        private FloatLayout floatLayout;
        private View contentView;
        private Application.ActivityLifecycleCallbacks foregroundWatcher;
        private int startedActivities;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            // While one float is shown, any second show() fails here, whatever it holds. The
            // library keys floats by tag and refuses only a repeated tag.
            if (appFloat != null) {
                created(false, "Tag exists", null);
                return;
            }
            // Without the overlay permission, the show just fails through createdResult; the
            // library asks the user for the permission instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                created(false, "No permission for system floating window", null);
                return;
            }
            Context app = activity.getApplicationContext();
            windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = x;
            params.y = y;

            floatLayout = new FloatLayout(activity, this);
            contentView = LayoutInflater.from(activity).inflate(layoutId, floatLayout, false);
            floatLayout.addView(contentView);
            if (invokeView != null) {
                invokeView.invoke(contentView);
            }
            windowManager.addView(floatLayout, params);
            appFloat = this;
            if (showPattern == ShowPattern.FOREGROUND) {
                watchForeground(activity.getApplication());
            }
            created(true, null, contentView);
        }

        private void created(boolean isCreated, String msg, View view) {
            if (callbacks != null) {
                callbacks.createdResult(isCreated, msg, view);
            }
        }

        /**
         * Hides the float while no screen of the app is started, shows it again when one is.
         */
        private void watchForeground(Application application) {
            startedActivities = 1;
            foregroundWatcher = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity a) {
                    startedActivities++;
                    if (startedActivities == 1) {
                        setVisible(true);
                    }
                }

                @Override
                public void onActivityStopped(Activity a) {
                    startedActivities--;
                    if (startedActivities <= 0) {
                        startedActivities = 0;
                        setVisible(false);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                }
            };
            application.registerActivityLifecycleCallbacks(foregroundWatcher);
        }

        private void setVisible(boolean visible) {
            if (floatLayout == null) {
                return;
            }
            floatLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (callbacks != null) {
                if (visible) {
                    callbacks.show(contentView);
                } else {
                    callbacks.hide(contentView);
                }
            }
        }

        void dismiss() {
            if (appFloat == this) {
                appFloat = null;
            }
            if (foregroundWatcher != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(foregroundWatcher);
                foregroundWatcher = null;
            }
            if (floatLayout != null) {
                windowManager.removeView(floatLayout);
                floatLayout = null;
            }
            if (callbacks != null) {
                callbacks.dismiss();
            }
        }

        void moveBy(int dx, int dy) {
            params.x += dx;
            params.y += dy;
            windowManager.updateViewLayout(floatLayout, params);
        }

        /**
         * After a drag: with RESULT_HORIZONTAL the window moves to the nearer side edge.
         */
        void settle() {
            if (sidePattern == SidePattern.RESULT_HORIZONTAL) {
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                int center = params.x + floatLayout.getWidth() / 2;
                // The window jumps to the edge at once; the library slides it there with an
                // animation.
                params.x = center < screenWidth / 2 ? 0 : Math.max(0, screenWidth - floatLayout.getWidth());
                windowManager.updateViewLayout(floatLayout, params);
            }
        }

        OnFloatCallbacks getCallbacks() {
            return callbacks;
        }

        View getContentView() {
            return contentView;
        }
    }

    /**
     * The float's root: taps reach the views inside; a move beyond the touch slop drags the window.
     */
    static class FloatLayout extends FrameLayout {
        private final Builder owner;
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragging;

        FloatLayout(Context context, Builder owner) {
            super(context);
            this.owner = owner;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (owner.getCallbacks() != null) {
                owner.getCallbacks().touchEvent(owner.getContentView(), event);
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        owner.moveBy((int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        if (owner.getCallbacks() != null) {
                            owner.getCallbacks().drag(owner.getContentView(), event);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        owner.settle();
                        if (owner.getCallbacks() != null) {
                            owner.getCallbacks().dragEnd(owner.getContentView());
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
