/*
 * Loads an animation resource and starts it on a view, attaching the listener if one is given. It
 * returns without doing anything when the context or view is null or resId is 0.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnchorShow1AnimationHelper {
	//开始动画
	public static void startAnimation(Context context, View view, int resId, Animation.AnimationListener listener){
		if(context == null || view == null || resId == 0){
			return;
		}
		// loadAnimation throws if resId is not an animation resource; the method does not catch
		// this.
		Animation animation = AnimationUtils.loadAnimation(context, resId);
		if(listener != null){
			animation.setAnimationListener(listener);
		}
		view.startAnimation(animation);
	}
}
