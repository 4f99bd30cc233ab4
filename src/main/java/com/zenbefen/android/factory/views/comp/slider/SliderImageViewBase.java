/*
 * Holds the looping and auto-play mechanics that all slider styles share. Subclasses create the
 * pager and pages in initModuleData and initBaseView, and draw text and dots in initTitleLayout,
 * initPageIndicator and changPinctureText. Auto-play is a main-looper Handler posting nextPage
 * every slideInterval. Each start first removes pending posts, so at most one chain is queued.
 * When the pager settles on a loop copy, skipLoopCopy jumps without animation to the real page it
 * copies, which hides the seam. The lifecycle methods only stop or restart the chain.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endless picture slider. With more than one slide the pager holds two extra pages, a copy of the
 * last slide in front and a copy of the first one behind, and jumps over them when it settles, so
 * the slides run in a loop. Lists handed over for the pages (setHeadItems, setTitles,
 * setSliderData) get the same two copies, so page index i of the pager is index i of those lists,
 * and getRealPosition() gives the index of the slide itself.
 * <p>
 * Use: setAttr, then setTitles / setSliderData / setHeadItems, setImages, show.
 */
public abstract class SliderImageViewBase extends RelativeLayout {
    protected Context context;
    protected Map<String, String> module_data;
    protected int width;
    protected int height;
    protected SlideViewPager viewPager;
    /** the pages, including the two loop copies */
    protected ArrayList<SliderImageViewItem> views;
    /** number of pages, including the two loop copies when there is more than one slide */
    protected int mCount;
    protected ArrayList<String> titles;
    protected List<SliderDataBean> sliderDatas;
    protected boolean showTitle = true;
    /** the slide shown first */
    protected int startPosition;
    /** time each slide stays before the next one comes, in milliseconds */
    protected long slideInterval = 4000;
    /**
     * Bound to the main looper, so nextPage moves the pager on the UI thread.
     */
    private final Handler playHandler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Ends the chain when there is no pager or only one page; the task is not reposted
            // then.
            if (viewPager == null || mCount <= 1) {
                return;
            }
            // From the last real page this animates onto the trailing copy; once it settles,
            // skipLoopCopy moves the pager to page 1.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            // The task reposts itself, so the chain runs until removeCallbacks is called.
            playHandler.postDelayed(this, slideInterval);
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets the module settings and the slider size in pixels, and (re)builds the slider's views.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.context = context;
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        // slideTime is in seconds, with 1 as the minimum: 0 gives 1000 ms, 3 gives 3000 ms, and no
        // setting gives 4000 ms.
        slideInterval = Math.max(1, ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slideTime", 4)) * 1000L;
        // Stops any running chain before the old views and pager are thrown away.
        setPageStop();
        removeAllViews();
        // Cleared so that if initBaseView creates no pager, show and the timers do nothing.
        viewPager = null;
        initModuleData();
        initBaseView();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    changPinctureText();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The jump waits for idle rather than onPageSelected, so an animated move
                    // first finishes on the copy.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        skipLoopCopy();
                    }
                }
            });
        }
    }

    public abstract void initModuleData();

    public abstract void initBaseView();

    public abstract void initTitleLayout();

    public abstract void initPageIndicator();

    public abstract void changPinctureText();

    /**
     * The slide (real index) to show first.
     */
    public void setPageIndicator(int position) {
        // A negative value becomes 0; show caps the upper end at the last slide.
        startPosition = Math.max(0, position);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitles(List<String> titles) {
        // withLoopCopies builds a new list, so the caller's list is left unchanged; [A,B,C] is
        // stored as [C,A,B,C,A].
        this.titles = titles == null ? null : withLoopCopies(titles);
    }

    /**
     * Adds the two loop copies to items itself, so that the caller's list is indexed by page.
     */
    public void setHeadItems(List items) {
        // Unlike setTitles, this changes the caller's list in place, so the list must be mutable.
        // [A,B,C] becomes [C,A,B,C,A], and lists of zero or one item are left as they are.
        if (items != null && items.size() > 1) {
            Object first = items.get(0);
            items.add(0, items.get(items.size() - 1));
            items.add(first);
        }
    }

    /**
     * Slide data (titles, ad marks, live states) indexed by page; videoList, when given, holds the
     * video of each slide.
     */
    public void setSliderData(List<SliderDataBean> data, List<String> videoList) {
        sliderDatas = data == null ? null : withLoopCopies(data);
        if (videoList != null) {
            setVideoList(videoList);
        }
    }

    public List<SliderDataBean> getSliderData() {
        return sliderDatas;
    }

    public SlideViewPager getPager() {
        return viewPager;
    }

    /**
     * Builds the pages for mCount slides (the loop copies are added here) and has callback fill
     * each one.
     */
    public void setImages(int mCount, LoadImageCallback callback) {
        // Three slides give five pages; a single slide stays one page with no copies.
        if (mCount != 1) {
            mCount += 2;
        }
        this.mCount = mCount;
        views = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            // Each item reads its optional parts from module_data here, so setAttr must come
            // first.
            SliderImageViewItem item = new SliderImageViewItem(getContext(), module_data);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // callback gets page indices, not slide indices. With three slides, page 0 must show
            // slide 2, which the lists from setHeadItems, setTitles and setSliderData already
            // match.
            callback.loadImage(i, item);
            views.add(item);
        }
    }

    /**
     * Puts the pages into the pager, draws titles and dots and starts the slide show.
     */
    public void show(Context context) {
        // Does nothing until setAttr has built a pager and setImages has built the pages.
        if (viewPager == null || views == null) {
            return;
        }
        initPageIndicator();
        viewPager.setAdapter(new MyPagerAdapter(views));
        // Gives page min(startPosition, last slide) + 1. Worked example: 3 slides (mCount 5) and
        // startPosition 7 give min(7,2)+1 = 3, the last real slide. A single page gives 0.
        int first = mCount > 1 ? Math.min(startPosition, mCount - 3) + 1 : 0;
        viewPager.setCurrentItem(first, false);
        initTitleLayout();
        changPinctureText();
        // Auto-play runs only when there are loop copies to wrap through.
        if (mCount > 1) {
            setPageStart(context);
        } else {
            setPageStop();
        }
    }

    /**
     * Index of the current slide among the real slides (loop copies map to the slide they copy).
     */
    public int getRealPosition() {
        if (viewPager == null || mCount <= 1) {
            return 0;
        }
        // Worked example: with mCount 5, pages 0..4 map to slides 2,0,1,2,0.
        int realCount = mCount - 2;
        int position = viewPager.getCurrentItem() - 1;
        if (position < 0) {
            position = realCount - 1;
        } else if (position >= realCount) {
            position = 0;
        }
        return position;
    }

    /**
     * Index of the current slide, as getRealPosition().
     */
    public int getCurrentPos() {
        return getRealPosition();
    }

    /**
     * Number of real slides.
     */
    public int getTotalNum() {
        // With loop copies the two extra pages are left out of the count; a single slide counts as
        // 1.
        return mCount > 1 ? mCount - 2 : mCount;
    }

    public void setPageStart(Context context) {
        // Removing first keeps repeated starts, such as onResume after show, from queuing two
        // chains and doubling the speed.
        playHandler.removeCallbacks(nextPage);
        if (mCount > 1 && viewPager != null) {
            // The first move comes one full interval after a start or resume.
            playHandler.postDelayed(nextPage, slideInterval);
        }
    }

    public void setPageStop() {
        playHandler.removeCallbacks(nextPage);
    }

    /**
     * Stops the slide show.
     */
    public void stopPlay() {
        setPageStop();
    }

    /**
     * The video of each slide, for styles that play them; picture-only styles have no use for it.
     */
    public void setVideoList(List<String> videoUrlList) {
    }

    public void onPause() {
        setPageStop();
    }

    public void onResume() {
        setPageStart(context);
    }

    public void onStop() {
        setPageStop();
    }

    public void onDestroy() {
        setPageStop();
    }

    private void skipLoopCopy() {
        if (viewPager == null || mCount <= 1) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Page 0 copies the last slide, so it jumps to mCount-2. The last page copies the first
        // slide, so it jumps to page 1.
        if (current == 0) {
            viewPager.setCurrentItem(mCount - 2, false);
        } else if (current == mCount - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private static <T> ArrayList<T> withLoopCopies(List<T> list) {
        // Always a new list; lists of zero or one item get no copies.
        ArrayList<T> result = new ArrayList<>(list);
        if (list.size() > 1) {
            result.add(0, list.get(list.size() - 1));
            result.add(list.get(0));
        }
        return result;
    }

    /**
     * Where the page dots sit along the bottom edge.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, CENTER_HORIZONTAL, ALIGN_PARENT_RIGHT
    }
}
