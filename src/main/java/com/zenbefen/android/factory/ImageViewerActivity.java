/*
 * Reads the picture list from the inherited bundle and closes at once when there is none.
 * Otherwise it feeds the list to a ViewPager whose adapter creates one ImageView per page as pages
 * are needed. Both the page-change listener and the initial call go through showIndex, so the
 * counter always matches the page shown.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * The picture viewer: shows the pictures of bundle "urls" (or the one of "url") page by page,
 * opened at "position"; a tap on a picture goes back.
 */
public class ImageViewerActivity extends BaseActivity {

    private String[] urls;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        if (bundle != null) {
            urls = bundle.getStringArray("urls");
            // A single url is used only when urls is absent. An empty url leaves urls null, so the
            // screen closes.
            if (urls == null && !TextUtils.isEmpty(bundle.getString("url"))) {
                urls = new String[]{bundle.getString("url")};
            }
        }
        if (urls == null || urls.length == 0) {
            // Returns right after finish, so none of the views below are touched.
            finish();
            return;
        }
        // A missing key reads as 0, the first page. bundle cannot be null here, because urls could
        // only have been set from it.
        int position = bundle.getInt("position");
        indexView = (TextView) findViewById(R.id.image_viewer_index);
        ViewPager pager = (ViewPager) findViewById(R.id.image_viewer_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned from
                // instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // This position parameter hides the outer one; here it is the page being created.
                ImageLoaderUtil.loadingImg(mContext, urls[position], image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the pages the pager drops, so the container holds only the current page
                // and its neighbours.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumps without animation. When position is already 0 no page change happens, so the
        // counter is set directly below.
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        // The counter is one-based, e.g. position 2 of 5 shows "3/5".
        indexView.setText((position + 1) + "/" + urls.length);
    }
}
