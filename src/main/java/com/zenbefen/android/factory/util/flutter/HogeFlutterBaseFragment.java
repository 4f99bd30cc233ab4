/*
 * FlutterFragment base that keeps a MyViewPager handed in by setViewPager for subclasses to use;
 * the field stays null until that call.
 */
package com.zenbefen.android.factory.util.flutter;

import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;

import io.flutter.embedding.android.FlutterFragment;

public class HogeFlutterBaseFragment extends FlutterFragment {

    protected MyViewPager viewPager;

    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
