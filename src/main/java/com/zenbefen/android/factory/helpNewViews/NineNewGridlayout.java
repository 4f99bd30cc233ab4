/*
 * Shows up to nine images in a grid inside a RelativeLayout and positions each child itself with
 * layout(), since onLayout does nothing. setImagesData compares the new image count with the
 * previous one, then either takes views from a recycle pool or returns extra views to it. It then
 * picks the cell size and marks in RELAYOUT_POSITION which children must be placed again. Finally
 * it sizes the container from the rows and columns and loads each URL through ImageLoaderUtil. One
 * image uses the wide size set by setImageParams, two or four images use half-width cells, and
 * other counts use third-width cells.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NineNewGridlayout extends RelativeLayout {

    private int rows;//行数

    private int columns;//列

    /**
     * Size of the last list passed in, before the cap of nine is applied.
     */
    private int newViewCount;

    private static final int COUNT_TV_WIDTH = 40;
    private static final int COUNT_TV_HEIGHT = 18;

    /**
     * List from the previous setImagesData call; it is compared item by item with the new list
     * when the displayed count does not change.
     */
    private List<ImageData> oldListData;
    private List<ImageData> listData;
    /**
     * Pool of detached image views. removeExtraImageView puts views here with their bitmap
     * cleared, and obtainImageView takes the last one before creating a new view.
     */
    private LinkedList<ItemImage> mImageViewRepo = new LinkedList<>();
    /**
     * Number of image cells shown after the previous call; its difference from mDisplayedCount
     * decides how many views are added or removed.
     */
    private int oldChildCount;
    private int mDisplayedCount;

    private TextView mCountTv;

    private static final String TAG = "NineGridlayout";

    private int gap = Util.dip2px(5);
    private int mPicWidthSize;
    private int mPicHeightSize;
    private int mOnePicImageWidth;
    private int mOnePicImageHeight;
    /**
     * One flag per cell, where 1 means layoutChildrenView must place that child again. The array
     * is static and so shared by every instance, which is why each setImagesData call clears it
     * first.
     */
    private static final int[] RELAYOUT_POSITION = new int[9];

    /**
     * Passes the index stored on the clicked ItemImage to picBrowser.
     */
    private View.OnClickListener mImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ItemImage image = (ItemImage) view;
            picBrowser(image.position);
        }
    };

    public NineNewGridlayout(Context context) {
        super(context);
        initCountTv(getContext());
    }

    public NineNewGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCountTv(getContext());
    }


    /**
     * Until this runs, mOnePicImageWidth and mOnePicImageHeight stay 0, so a single image would
     * get no size. The single image is Variable.WIDTH less 27dp on each side, and its height is
     * 0.46 of that width.
     */
    public void setImageParams(int gap) {
        this.gap = gap;
        mOnePicImageWidth = Variable.WIDTH - Util.dip2px(27) * 2;
        mOnePicImageHeight = (int) (mOnePicImageWidth * 0.46);
    }


    /**
     * 初始化"+N"view
     */
    private void initCountTv(Context context) {
        mCountTv = Util.getNewTextView(context);
        mCountTv.setPadding(5, 5, 5, 5);
        mCountTv.setTextSize(10);
        mCountTv.setTextColor(Color.parseColor("#ffffff"));
        mCountTv.setGravity(Gravity.CENTER);
        mCountTv.setIncludeFontPadding(false);
        mCountTv.setBackgroundColor(Color.parseColor("#000000"));
        mCountTv.getBackground().setAlpha(204);
    }

    public void setImagesData(List<ImageData> lists) {
        // Null or empty input removes the previously shown image views and shrinks the container
        // to 0 by 0; oldListData is left as it was.
        if (lists == null || lists.isEmpty()) {
            removeExtraImageView(oldChildCount);
            oldChildCount = 0;
            updateContainerSize(0, 0);
            return;
        }
        //在列表里复用,所以初始化的时候一定要清除残留数据
        //默认都不用重新布局,只要改变图片
        Arrays.fill(RELAYOUT_POSITION, 0, 9, 0);
        boolean needFreshLayout = false;
        boolean needUpdateImageView = false;
        listData = lists;

        newViewCount = lists.size();
        mDisplayedCount = newViewCount;

        //最多显示9个图片
        if (mDisplayedCount > 9) {
            mDisplayedCount = 9;
        }

        int oldPicWidthSize = mPicWidthSize;
        int oldPicHeightSize = mPicHeightSize;
        // The default cell is the width left after two gaps and 27dp on each side, split in three.
        // Two or four images use a single gap and halves instead. One image keeps the third width
        // but takes 0.46 of it as its height.
        mPicHeightSize = (Variable.WIDTH - gap * 2 - Util.dip2px(27) * 2) / 3;
        mPicWidthSize = (Variable.WIDTH - gap * 2 - Util.dip2px(27) * 2) / 3;
        if (mDisplayedCount == 2 || mDisplayedCount == 4) {
            mPicHeightSize = (Variable.WIDTH - gap - Util.dip2px(27) * 2) / 2;
            mPicWidthSize = (Variable.WIDTH - gap - Util.dip2px(27) * 2) / 2;
        }
        if (mDisplayedCount == 1) {
            mPicHeightSize = (int) (mPicWidthSize * 0.46);
        }
        // gapNum is how many views to add or remove. For example, going from 3 to 5 images adds 2
        // views and marks positions 3 and 4 for layout.
        int gapNum = Math.abs(mDisplayedCount - oldChildCount);
        if (mDisplayedCount > oldChildCount) {//新增view
            // A lone image was sized with the single-image dimensions, so it must shrink to a grid
            // cell before other images join it.
            if (oldChildCount == 1) {
                resizeFirstImage(false);
                //第一张图片需要重新布局
                RELAYOUT_POSITION[0] = 1;
            }
            addStubImageView(gapNum, mDisplayedCount);
            // Only the newly added children, from oldChildCount up to mDisplayedCount, need
            // positioning; the existing ones keep their place unless the cell size changes.
            Arrays.fill(RELAYOUT_POSITION, oldChildCount, mDisplayedCount, 1);
            needFreshLayout = true;
            needUpdateImageView = true;
        } else if (mDisplayedCount < oldChildCount) {
            // Shrinking to one image gives the remaining first view the single-image size.
            if (mDisplayedCount == 1) {
                resizeFirstImage(true);
                //第一张图片需要重新布局
                RELAYOUT_POSITION[0] = 1;
            }
            removeExtraImageView(gapNum);
            needFreshLayout = true;
            needUpdateImageView = true;
        } else {
            // With the same count, views and layout stay as they are, and images are reloaded only
            // if some item differs by equals.
            needUpdateImageView = checkIfImageDataChanged(lists, oldListData);
        }

        // Four images form a 2 by 2 grid, where cells 2 and 3 sit elsewhere than in three-wide
        // rows, so moving to or from four moves them.
        if (oldChildCount == 4 || mDisplayedCount == 4) {//2->4,4->9
            RELAYOUT_POSITION[2] = 1;
            RELAYOUT_POSITION[3] = 1;
        }

        // When the cell size changes, every existing cell is resized and laid out again.
        if (oldChildCount > 1 && mDisplayedCount > 1
                && (oldPicWidthSize != mPicWidthSize || oldPicHeightSize != mPicHeightSize)) {
            // For example, going from 2 to 3 images changes cells from half to third width, so all
            // three cells are resized. The step is skipped when either count is 1, because the
            // single image is sized by resizeFirstImage.
            for (int i = 0; i < mDisplayedCount; i++) {
                ViewGroup.LayoutParams childParams = getChildAt(i).getLayoutParams();
                childParams.width = mPicWidthSize;
                childParams.height = mPicHeightSize;
                getChildAt(i).setLayoutParams(childParams);
            }
            Arrays.fill(RELAYOUT_POSITION, 0, mDisplayedCount, 1);
        }


        // Rows and columns must be generated first, because both the container size and the child
        // positions read them.
        if (needFreshLayout) {
            //重新生成布局(rows, columns)
            generateChildrenLayout(mDisplayedCount);
            //根据最新的行列数来设置最新的容器宽高值
            checkIfAdjustContainerSize();

            layoutChildrenView();
        }

        if (needUpdateImageView) {
            updateImages();
        }

        // Stored last so the next call compares against this call's state.
        oldChildCount = mDisplayedCount;
        oldListData = lists;
    }

    /**
     * For grids, the size is the cells plus the gaps between them plus padding; for example, 2
     * rows of 100px cells with a 10px gap give 210px plus padding. The params are always reset
     * when the first cell is flagged, and otherwise only when they differ.
     */
    private void checkIfAdjustContainerSize() {
        boolean needAdjust = true;

        int width;
        int height;

        if (mDisplayedCount == 1) {
            width = mOnePicImageWidth;
            height = mOnePicImageHeight;
            width = getPaddingLeft() + width + getPaddingRight();
            height = getPaddingTop() + height + getPaddingBottom();

        } else {
            height = mPicHeightSize * rows + gap * (rows - 1) + getPaddingTop() + getPaddingBottom();

            width = mPicWidthSize * columns + gap * (columns - 1) + getPaddingLeft() + getPaddingRight();

        }

        if (RELAYOUT_POSITION[0] != 1) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            needAdjust = layoutParams.width != width || layoutParams.height != height;
        }

        if (needAdjust) {
            updateContainerSize(width, height);
        }
    }

    private void updateContainerSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    /**
     * 重新设置第一张图片宽高
     */
    private void resizeFirstImage(boolean isOnePic) {
        // Does nothing when there is no child yet.
        if (getChildAt(0) != null) {
            ViewGroup.LayoutParams layoutParams = getChildAt(0).getLayoutParams();
            if (isOnePic) {
                layoutParams.height = mOnePicImageHeight;
                layoutParams.width = mOnePicImageWidth;
            } else {
                layoutParams.height = mPicHeightSize;
                layoutParams.width = mPicWidthSize;
            }
            getChildAt(0).setLayoutParams(layoutParams);
        }

    }

    /**
     * 重新设置第一张图片宽高
     */
    private void resizeFirstImage(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getChildAt(0).getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        getChildAt(0).setLayoutParams(layoutParams);
    }

    /**
     * 检查数据是否有改变
     */
    private boolean checkIfImageDataChanged(List<ImageData> currDatas, List<ImageData> lastDatas) {
        // Assumes both lists hold at least mDisplayedCount items; the first unequal pair ends the
        // scan.
        for (int i = 0; i < mDisplayedCount; i++) {
            ImageData item = currDatas.get(i);
            ImageData oldItem = lastDatas.get(i);
            if (!item.equals(oldItem)) {
                return true;
            }
        }
        return false;
    }

    private void addStubImageView(int extraNum, int mDisplayedCount) {
        for (int i = 0; i < extraNum; i++) {
            // Each new view gets the single-image size only when the final count is 1.
            addView(obtainImageView(mDisplayedCount == 1));
        }
    }


    /**
     * 获取ImageView，先从复用池里取，再从new的方式取
     *
     * @param isOnepic 是否是单张图
     */
    private ItemImage obtainImageView(boolean isOnepic) {
        // Reuses the most recently cached view; a newly created view gets 5dp rounded corners and
        // center-crop scaling.
        ItemImage t = mImageViewRepo.pollLast();
        if (t == null) {
            t = new ItemImage(getContext());
            t.setCornerRadius(SizeUtils.dp2px(5));
            //RoundedImageView 默认 fitcenter
            t.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A reused view keeps its old params object, and the current size overwrites it below.
        LayoutParams layoutParams = (LayoutParams) t.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(mPicWidthSize, mPicHeightSize);
        }
        if (isOnepic) {
            layoutParams.height = mOnePicImageHeight;
            layoutParams.width = mOnePicImageWidth;
        } else {
            layoutParams.height = mPicHeightSize;
            layoutParams.width = mPicWidthSize;
        }
        t.setLayoutParams(layoutParams);
        return t;
    }

    /**
     * 从容器里去除extraNum个ImageView,并回收利用
     */
    private void removeExtraImageView(int extraNum) {
        // Walks children from the end so indexes stay valid while removing. A TextView child such
        // as the count label is removed too, but it is neither counted nor pooled.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (extraNum == 0) {
                return;
            }
            View view = getChildAt(i);
            removeViewAt(i);
            if (!(view instanceof TextView)) {
                ItemImage iv = (ItemImage) view;
                extraNum--;
                cacheImageView(iv);
            }
        }
    }

    private void cacheImageView(ItemImage t) {
        // Clearing the bitmap before pooling keeps a reused view from showing its old image.
        t.setImageBitmap(null);
        mImageViewRepo.add(t);
    }

    private void layoutChildrenView() {
        try {
            if (mDisplayedCount == 1) {
                ImageView child = (ImageView) getChildAt(0);
                child.layout(0, 0, mOnePicImageHeight, mOnePicImageHeight);
            } else {
                for (int i = 0; i < mDisplayedCount; i++) {
                    // findPosition returns one shared array, so its values must be read before the
                    // next call.
                    int[] postions = findPosition(i);
                    int childLeft = (gap + mPicWidthSize) * postions[1] + getPaddingLeft();
                    int childTop = (gap + mPicHeightSize) * postions[0] + getPaddingTop();
                    int childRight = childLeft + mPicWidthSize;
                    int childBottom = childTop + mPicHeightSize;

                    // Positions are computed for every cell, but only flagged cells are laid out
                    // again; the rest keep their earlier bounds.
                    if (RELAYOUT_POSITION[i] == 1) {
                        getChildAt(i).layout(childLeft, childTop, childRight, childBottom);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新图片显示
     */
    private void updateImages() {
        for (int i = 0; i < mDisplayedCount; i++) {
            View childrenView = getChildAt(i);
            if (childrenView instanceof ItemImage) {
                ItemImage imageView = (ItemImage) childrenView;
                // The old bitmap is cleared before the loader fills the view. The index stored by
                // setPosition is what the click listener passes to picBrowser.
                imageView.clean();
                String url;
                ImageData data = listData.get(i);
                // A single image gets its bounds, its params and the container size set here on
                // every update, including updates where only the URL changed and no layout pass
                // ran.
                if (mDisplayedCount == 1) {
                    url = data.getUrl();
                    //调整第0张图片的大小
                    imageView.layout(0, 0, mOnePicImageWidth, mOnePicImageHeight);
                    //重新调整第一张图的宽高
                    resizeFirstImage(mOnePicImageWidth, mOnePicImageHeight);
                    //重新调整容器的宽高
                    updateContainerSize(getPaddingLeft() + mOnePicImageWidth + getPaddingRight(), mOnePicImageHeight + getPaddingTop() + getPaddingBottom());
                } else {
                    url = data.getUrl();
                }
                ImageLoaderUtil.loadingImg(getContext(), url, imageView);
                imageView.setPosition(i);

            }
        }
    }

    /**
     * 根据image的位置，找到对应的在容器里的行,列的位置
     */
    int[] position = new int[2];

    private int[] findPosition(int childNum) {
        // Scans rows and columns for the cell whose row-major index is childNum; with 3 columns,
        // child 4 is row 1, column 1. An index outside the grid leaves the previous values in the
        // shared array.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;
                    position[1] = j;
                    break;
                }
            }
        }

        return position;
    }

    /**
     * 生成每次布局的行，列
     */
    private void generateChildrenLayout(int length) {
        // One to three images form a single row, four form a 2 by 2 grid, five or six form two
        // rows of three, and more form three rows of three.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;

            if (length == 4) {//4张图片的时候，需要特殊处理，2X2 的布局
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    /**
     * 图片浏览
     */
    private void picBrowser(int position) {
        // Collects the URL of every image in listData, including any beyond the ninth.
        List<String> data = new ArrayList<String>();
        for (ImageData imageData : listData) {
            data.add(imageData.getUrl());
        }
    }

    /**
     * Does nothing, so children keep only the bounds set by layoutChildrenView and updateImages.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    /**
     * Rounded image view that remembers its index in the list, which the click listener reads.
     */
    static class ItemImage extends RoundedImageView {
        int position;

        public ItemImage(Context context) {
            super(context);
        }

        void clean() {
            setImageBitmap(null);
        }

        void setPosition(int position) {
            this.position = position;
        }
    }


}
