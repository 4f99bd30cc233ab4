package com.zenbefen.android.factory.constant;

/**
 * 为了解决在ScrollView里使用ListView的上下滑动时的滑动冲突
 */
public interface IStyle13OnTouchListener {

	/**
	 * MyRelativeLayout - 设置是否要拦截MotionEvent事件
	 */
	void setDisallowInterceptTouchEvent(boolean disallowIntercept);

}
