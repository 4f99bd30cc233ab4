/*
 * Stacks voting images vertically in a LinearLayout. Each ImageView is sized from the image's
 * known dimensions, loaded, and given a tap handler that opens the image viewer at that index with
 * the full list. setImgView takes ImageData with stored sizes and loads through loadImage.
 * setImgViewWithFile takes path or URL strings, measures local files by decoding only their
 * bounds, and picks a file or URL loader by prefix. goToHomePage routes to a community home page
 * for a sign.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ModEventVotingImgUtil {
    /**
     * 展示已有的图片，并且设置点击跳转
     */
    public static void setImgView(final ArrayList<ImageData> pics, final int width, final Context mContext, final String sign, LinearLayout imgWrapper) {
        for (int i = 0; i < pics.size(); i++) {
            final int position = i;
            ImageView img = new ImageView(mContext);

            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams;
            // A stored size of 0x0 means the size is unknown, so the slot becomes a square of
            // width by width.
            if (pics.get(i).getWidth() == 0 && pics.get(i).getHeight() == 0){
                layoutParams = new LinearLayout.LayoutParams(width, width);
                layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                img.setLayoutParams(layoutParams);
                loadImage(mContext, pics.get(i), img,width,width,0);
            }else {
                int w = pics.get(i).getWidth();
                int h = pics.get(i).getHeight();

                // Images wider than half the slot are scaled to the full width with their aspect
                // kept: width 600 and an 800x400 image give 600x300. Narrower images are doubled:
                // 200x100 gives 400x200. Because w is at most width/2 here, the doubled width
                // never exceeds width.
                if (w > (width / 2)) {
                    int newW = width;
                    int newH = (int) ((float) h * ((float) newW / w));
                    layoutParams = new LinearLayout.LayoutParams(newW, newH);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(layoutParams);
                    loadImage(mContext, pics.get(i), img,newW,newH,0);
                } else {
                    int newW = w * 2;
                    int newH = h * 2;
                    layoutParams = new LinearLayout.LayoutParams(newW, newH);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(layoutParams);
                    loadImage(mContext, pics.get(i), img,newW,newH,0);
                }
            }
            imgWrapper.addView(img);

            // Each listener keeps its own position. On tap it builds the URL array from pics as it
            // is at that moment and sends it as "urls", with the index as "position", to the
            // ImageViewer route under sign.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < pics.size(); i++) {
                        urls.add(pics.get(i).getUrl());
                    }
                    String[] imageUrlList = new String[urls.size()];
                    urls.toArray(imageUrlList);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", imageUrlList);
                    bundle.putInt("position", position);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }
    /**
     * 展示已有的图片，并且设置点击跳转
     */
    public static void setImgViewWithFile(final ArrayList<String> pics, final int width, final Context mContext, final String sign, LinearLayout imgWrapper) {
        for (int i = 0; i < pics.size(); i++) {
            final int position = i;
            ImageView img = new ImageView(mContext);

            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams;
            // Both dimensions are read by treating the string as a file path. When both come back
            // 0, the slot falls back to a square of width by width.
            if (getImgWidth(pics.get(i)) == 0 && getImgHeight(pics.get(i)) == 0){
                layoutParams = new LinearLayout.LayoutParams(width, width);
                layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                img.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(pics.get(i)) && !pics.get(i).startsWith("http://") && !pics.get(i).startsWith("https://")) {
                    ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img, ImageLoaderUtil.loading_50);
                }else {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(i), img);
                }

            }else {
                // The same rule as in setImgView: full width with the aspect kept above width/2,
                // otherwise doubled.
                int w = getImgWidth(pics.get(i));
                int h = getImgHeight(pics.get(i));

                if (w > (width / 2)) {
                    int newW = width;
                    int newH = (int) ((float) h * ((float) newW / w));
                    layoutParams = new LinearLayout.LayoutParams(newW, newH);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(layoutParams);
                    if (!TextUtils.isEmpty(pics.get(i)) && !pics.get(i).startsWith("http://") && !pics.get(i).startsWith("https://")) {
                        ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img, ImageLoaderUtil.loading_50);
                    }else {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(i), img);
                    }
                } else {
                    int newW = w * 2;
                    int newH = h * 2;
                    layoutParams = new LinearLayout.LayoutParams(newW, newH);
                    layoutParams.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(layoutParams);
                    if (!TextUtils.isEmpty(pics.get(i)) && !pics.get(i).startsWith("http://") && !pics.get(i).startsWith("https://")) {
                        ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img, ImageLoaderUtil.loading_50);
                    }else {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(i), img);
                    }
                }
            }
            imgWrapper.addView(img);

            // The viewer receives the raw strings as its URL list, local paths included.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < pics.size(); i++) {
                        urls.add(pics.get(i));
                    }
                    String[] imageUrlList = new String[urls.size()];
                    urls.toArray(imageUrlList);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", imageUrlList);
                    bundle.putInt("position", position);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    /**
     * 获取传入图片路径的宽度
     */
    public static int getImgWidth(String imgUrl) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile read only the image header and fill outWidth
            // without allocating pixels. Any exception yields 0.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgUrl, options);
            return options.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取传入图片路径的高度
     */
    public static int getImgHeight(String imgUrl) {
        // Mirrors getImgWidth but returns outHeight. Each call decodes the header again, so
        // setImgViewWithFile can read a file up to four times per image.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgUrl, options);
            return options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 某些界面需要跳转到个人主页
     */
    public static void goToHomePage(Context mContext, String sign, Bundle bundle) {
        // Nothing happens for an empty sign. The sign is added only to a bundle created here; a
        // bundle passed by the caller is forwarded unchanged.
        if (!TextUtils.isEmpty(sign)) {
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("sign", sign);
            }
            Go2Util.startDetailActivity(mContext, sign, "CommunityHomePage", null, bundle);
        }
    }

    /**
     * Builds the loader parameters. A defImg of 0 selects loading_400. Example: an 800x400 bean
     * shown in a 600x300 slot gives ORIGINAL_WIDTH_HEIGHT "800,400" and WIDTH_HEIGHT "600,300".
     */
    public static void loadImage(Context mContext, ImageData imgBean, final ImageView iv, int reSizeW, int reSizeH, int defImg) {
        if (defImg == 0) {
            defImg = ImageLoaderUtil.loading_400;
        }
        // A null bean, or an Activity that is finishing or destroyed, gets only the placeholder,
        // so no load starts for a screen that is going away.
        if (imgBean == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, iv, defImg);
            return;
        }
        String pic_url = imgBean.getUrl();
        if (TextUtils.isEmpty(pic_url)) {
            ThemeUtil.setImageResource(mContext, iv, defImg);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(pic_url) ? "" : pic_url);
        int imageWidth = 0;
        String w = imgBean.getWidth() + "";
        if (!TextUtils.isEmpty(w)) {
            imageWidth = imgBean.getWidth();
        }
        int imageHeight = 0;
        String h = imgBean.getHeight() + "";
        if (!TextUtils.isEmpty(h)) {
            imageHeight = imgBean.getHeight();
        }
        params.put(ImageLoaderUtil.PLEASE_HOLDER, defImg);
        params.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, imageWidth + "," + imageHeight);
        params.put(ImageLoaderUtil.WIDTH_HEIGHT, reSizeW + "," + reSizeH);
        ImageLoaderUtil.loadingImg(mContext, iv, params, null);

    }

    /**
     * Returns true when the Activity is going away. isDestroyed needs API 17, so older devices use
     * isFinishing instead, and the lint suppression covers that call. Any non-Activity context
     * returns false, and loading goes ahead.
     */
    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context mContext) {
        if (mContext instanceof Activity) {
            if (android.os.Build.VERSION.SDK_INT < 17) {
               return ((Activity) mContext).isFinishing();
            } else {
                return ((Activity) mContext).isDestroyed();
            }
        }
        return false;
    }
}
