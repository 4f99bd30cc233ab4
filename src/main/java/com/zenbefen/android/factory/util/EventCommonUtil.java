/*
 * Static helpers for event screens: a login gate before opening a page, stacked ImageViews in a
 * LinearLayout sized from image dimensions that open a full-screen viewer on tap, a jump to a
 * community home page, an AMR clip length estimate, audio and event time formatting, and phone,
 * email, ID and numeric checks. Navigation goes through Go2Util.goTo with a target joined from the
 * module sign and a page name. Image loading flows from setImgView through loadImage into
 * getPicMap. getPicMap packs the URL, the placeholder and the original and target sizes into a map
 * for ImageLoaderUtil, or returns null so only a placeholder is shown. No state is kept between
 * calls.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modeventbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventCommonUtil {

    /**
     * An empty Variable.SETTING_USER_TOKEN counts as not logged in. Logged-in users go straight to
     * the page made from sign and classname, with bundle. Others see a toast, then after 500 ms
     * the login flow starts, and only a successful login reaches the same page.
     */
    public static void onSubmitAction(Context mContext, String sign, String classname, Bundle bundle) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, "请先登录", 100);
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread. The delay lets the toast show before
            // the login screen opens.
            new Handler() {
                public void handleMessage(android.os.Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            Go2Util.goTo(context, Go2Util.join(sign, classname, null), "", "", bundle);
                        }
                    });
                }
            }.sendEmptyMessageDelayed(0, 500);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, classname, null), "", "", bundle);
        }
    }

    /**
     * Adds one ImageView per ImageData to lin, in list order, each with a 10 dp bottom margin and
     * center-crop scaling. When both dimensions are zero the view is a larWidth square. A width
     * over half of larWidth is scaled to larWidth, keeping the aspect ratio. A smaller width is
     * shown at double size, which never exceeds larWidth.
     */
    public static void setImgView(final ArrayList<ImageData> pics, int larWidth, final Context mContext, final String sign, LinearLayout lin) {
        for (int i = 0; i < pics.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Zero width and height means the size is unknown, so a square is used.
            if (pics.get(i).width == 0 && pics.get(i).height == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(larWidth, larWidth);
                params.setMargins(0, 0, 0, Util.toDip(10));
                img.setLayoutParams(params);
                loadImage(mContext, pics.get(i), img, larWidth, larWidth, 0);
            } else {
                int width = pics.get(i).width;
                int height = pics.get(i).height;
                int newHeight;
                if (width > larWidth / 2) {
                    // Example: with larWidth 600, a 400x300 image is wider than 300, so multiple
                    // is 1.5 and the view is 600x450.
                    float multiple = (float) larWidth / width;
                    newHeight = (int) (height * multiple);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(larWidth, newHeight);
                    params.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(params);
                    loadImage(mContext, pics.get(i), img, larWidth, newHeight, 0);
                } else {
                    // Example: with larWidth 600, a 200x100 image is not wider than 300, so the
                    // view is 400x200.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 2, height * 2);
                    params.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(params);
                    loadImage(mContext, pics.get(i), img, width * 2, height * 2, 0);
                }
            }

            lin.addView(img);

            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is rebuilt from pics on each tap. The viewer gets every URL in
                    // order under "urls" and opens at the tapped index under "position".
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < pics.size(); i++) {
                        images.add(pics.get(i).url);
                    }
                    String[] ids = new String[images.size()];
                    images.toArray(ids);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", ids);
                    bundle.putInt("position", position);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }

    }

    /**
     * Uses the same layout rules as setImgView, but pics holds path or URL strings. The size is
     * read from the image file's header through getImgWidth and getImgHeight.
     */
    public static void setImgViewWithFile(final ArrayList<String> pics, int larWidth, final Context mContext, final String sign, LinearLayout lin) {
        for (int i = 0; i < pics.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (getImgWidth(pics.get(i)) == 0 && getImgHeight(pics.get(i)) == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(larWidth, larWidth);
                params.setMargins(0, 0, 0, Util.toDip(10));
                img.setLayoutParams(params);

                // Empty strings and http/https URLs go to the URL loader without animation.
                // Anything else is treated as a local file path and loaded with the loading_50
                // placeholder.
                if (TextUtils.isEmpty(pics.get(i)) || pics.get(i).startsWith("http://") || pics.get(i).startsWith("https://")) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(i), img);
                } else {
                    ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img, ImageLoaderUtil.loading_50);
                }

            } else {
                int width = getImgWidth(pics.get(i));
                int height = getImgHeight(pics.get(i));
                if (width > larWidth / 2) {
                    float multiple = (float) larWidth / width;
                    int newHeight = (int) (height * multiple);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(larWidth, newHeight);
                    params.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(params);
                    if (TextUtils.isEmpty(pics.get(i)) || pics.get(i).startsWith("http://") || pics.get(i).startsWith("https://")) {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(i), img);
                    } else {
                        ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img, ImageLoaderUtil.loading_50);
                    }
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 2, height * 2);
                    params.setMargins(0, 0, 0, Util.toDip(10));
                    img.setLayoutParams(params);
                    if (TextUtils.isEmpty(pics.get(i)) || pics.get(i).startsWith("http://") || pics.get(i).startsWith("https://")) {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(i), img);
                    } else {
                        ImageLoaderUtil.loadingImg(mContext, new File(pics.get(i)), img, ImageLoaderUtil.loading_50);
                    }
                }
            }
            lin.addView(img);
            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = new ArrayList<>();
                    for (int j = 0; j < pics.size(); j++) {
                        images.add(pics.get(j));
                    }
                    String[] ids = new String[images.size()];
                    images.toArray(ids);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", ids);
                    bundle.putInt("position", position);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    /**
     * 跳转到社区首页
     */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        // Looks up the configuration for sign; a null result is still passed on to
        // getCommunitySign.
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        if (moduleData != null) {
            String api = moduleData.get("api");
            ConfigureUtils.toMap(api);
        }
        String communitySign = EventConstants.getCommunitySign(moduleData);
        if (!TextUtils.isEmpty(communitySign)) {
            // The community page class is found by reflection from its activity name; if it cannot
            // be loaded the method returns without navigating.
            Class class1 = ReflectUtil.getClass(Go2Util.getActivityName("CommunityHomePage"));
            if (null == class1) {
                return;
            }
            Intent i = new Intent(context, class1);
            // A caller's bundle is reused and gets the community sign added to it. The bundle
            // travels under the "extra" key.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("sign", communitySign);
            i.putExtra("extra", bundle);
            context.startActivity(i);
        }
    }

    /**
     * Shows the login toast and opens login with no listener, so nothing runs after a successful
     * login.
     */
    public static void goLogin(Context context, String sign) {
        CustomToast.showToast(context, "请先登录", 100);
        LoginUtil.getInstance(context).goLogin(sign, null);
    }

    /**
     * Estimates AMR audio length in milliseconds by walking the frames. It starts after the first
     * 6 bytes and reads each frame's first byte. Bits 3 to 6 of that byte index into packedSize,
     * and the walk skips that many bytes plus the header byte. Each frame counted adds 20 to the
     * result. If a read comes back short, a value computed from the file length becomes the base
     * before the frames are added. The file is closed in finally, and IOException propagates.
     */
    public static long getAmrDuration(File file) throws IOException {
        long duration = -1;
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();
            int pos = 6;
            int frameCount = 0;
            int packedPos = -1;
            byte[] datas = new byte[1];
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // The mask keeps the index in 0..15, so it always falls within the 16-entry table.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }

    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context mContext) {
        if (mContext instanceof Activity) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {  // 4.2之前
                return ((Activity) mContext).isFinishing();
            } else {
                // 4.2之后
                return ((Activity) mContext).isDestroyed();
            }
        }
        return false;
    }

    /**
     * Reads only the image header (inJustDecodeBounds), so no pixels are allocated. Returns 0 if
     * decoding throws, otherwise whatever BitmapFactory reports in outWidth; getImgHeight does the
     * same for the height.
     */
    public static int getImgWidth(String path) {
        int targetWidth = 0;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            targetWidth = opts.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetWidth;
    }


    public static int getImgHeight(String path) {
        int targetHeight = 0;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            targetHeight = opts.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetHeight;
    }

    /**
     * duration is in seconds. Under 60 it gives only seconds, for example 45 gives 45". Otherwise
     * it gives minutes and seconds, so 125 gives 2'5" with no zero padding.
     */
    public static String getAudioTime(long duration) {
        String time = "";
        if (duration == 0) {
            return 0 + "\"";
        }
        if (duration < 60) {
            return duration + "\"";
        }
        // Example: 120 gives minutes 2 and seconds 0, so the result is 2'0".
        long seconds = duration % 60;
        long minutes = duration / 60;
        if (minutes > 0) {
            time = minutes + "'";
        }
        if (seconds >= 0) {
            time = time + seconds + "\"";
        }
        return time;
    }

    /**
     * Passing 0 for defaultImg selects the loading_50 placeholder. When getPicMap returns null,
     * the placeholder resource is set directly through ThemeUtil and nothing is loaded.
     */
    public static void loadImage(Context context, ImageData imageData, ImageView imageView, int width, int height, int defaultImg) {
        if (defaultImg == 0)
            defaultImg = ImageLoaderUtil.loading_50;
        HashMap<String, Object> map = getPicMap(context, imageData, width, height, defaultImg);
        // 没有可加载的图片时显示默认图
        if (map == null) {
            ThemeUtil.setImageResource(context, imageView, defaultImg);
            return;
        }
        ImageLoaderUtil.loadingImg(context, imageView, map, null);
    }

    /**
     * Returns null when imageData is null, when the context is a finishing or destroyed Activity,
     * or when the URL is empty; otherwise returns a map for ImageLoaderUtil.
     */
    public static HashMap<String, Object> getPicMap(Context context, ImageData imageData, int width, int height, int defaultImg) {
        // 活动被销毁时不执行
        if (imageData == null || isActivityRun(context)) {
            return null;
        }

        String urlString = "";
        String originalWidth = "";
        String originalHeight = "";
        String imgWidth = "";
        String imgHeight = "";

        if (TextUtils.isEmpty(imageData.getUrl())) {
            return null;
        } else {
            urlString = TextUtils.isEmpty(imageData.getUrl()) ? "" : imageData.getUrl();
            originalWidth = "" + imageData.getWidth();
            originalHeight = "" + imageData.getHeight();
        }
        if (!TextUtils.isEmpty(originalWidth)) {
            originalWidth = "" + imageData.getWidth();
        } else {
            originalWidth = "" + 0;
        }

        if (!TextUtils.isEmpty(originalHeight)) {
            originalHeight = "" + imageData.getHeight();
        } else {
            originalHeight = "" + 0;
        }

        imgWidth = width + "";
        imgHeight = height + "";

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ImageLoaderUtil.IMAGE_URL, urlString);
        map.put(ImageLoaderUtil.PLEASE_HOLDER, defaultImg);
        // Sizes are packed as "width,height" strings, for example an original of "400,300" and a
        // target of "600,450".
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, imgWidth + "," + imgHeight);
        return map;
    }


    /**
     * @param context
     * @param phone   拨打电话
     */
    public static void makePhoneCall(Context context, String phone) {
        // ACTION_CALL places the call directly, without the dialer asking first. It needs the
        // CALL_PHONE permission; without it startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param phone   发送短信
     */
    public static void sendGroupMsg(Context context, String phone) {
        Uri uri = Uri.parse("smsto:" + phone);
        // ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to phone, with an empty
        // message body.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", "");
        context.startActivity(intent);

    }


    /**
     * 手机号验证
     *
     * @param mobiles
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // matches() needs the whole string to fit: up to 4 digits, an optional hyphen, then 7 or 8
        // digits. For example "010-12345678" passes, and so does the 11-digit "13812345678" (3 +
        // 8). Thirteen digits without a hyphen fail.
        Pattern p = Pattern.compile("\\d{0,4}-{0,1}\\d{7,8}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isEmail(String strEmail) {
        if (strEmail == null || "".equals(strEmail))
            return false;
        // Requires word characters before and after the @ and at least one dot-separated part
        // after the domain; matches() checks the whole string.
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 身份证号验证
     *
     * @param num
     * @return 验证通过返回true
     */
    public static boolean checkID(String num) {
        // Accepts exactly 18 characters: 17 digits, then one final letter or digit. A null num
        // throws NullPointerException from Pattern.matcher.
        String pattern = "(\\d{17}[0-9a-zA-Z])";
        Matcher matcher = Pattern.compile(pattern).matcher(num);
        return matcher.matches();
    }

    /**
     * 数字验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isNumeric(String str) {
        // The * allows zero digits, so an empty string returns true; null throws
        // NullPointerException.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 查询活动开始和结束时间
     *
     * @param start_time 开始时间毫秒
     * @param end_time   结束时间
     * @return
     */
    public static String getStartEndTime(long start_time, long end_time, String format) {
        // Builds a range string from two millisecond timestamps. Years are left out only when both
        // ends fall in the current year, and the month is given once when both ends share it.
        String startTime = "";
        String endTime = "";

        SimpleDateFormat formatter = new SimpleDateFormat(format);

        Date startlong = new Date(start_time);
        Calendar cd = Calendar.getInstance();
        cd.setTime(startlong);
        int syear = cd.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. The fields use the default time zone.
        int smonth = cd.get(Calendar.MONTH) + 1;
        int sday = cd.get(Calendar.DAY_OF_MONTH);

        Date endlong = new Date(end_time);
        cd = Calendar.getInstance();
        cd.setTime(endlong);
        int eyear = cd.get(Calendar.YEAR);
        int emonth = cd.get(Calendar.MONTH) + 1;
        int eday = cd.get(Calendar.DAY_OF_MONTH);

        if (syear == eyear) {
            if (syear == DataConvertUtil.getNowYear()) {
                // 今年的活动不显示年份
                if (smonth == emonth) {
                    // 07月
                    if (smonth < 10) {
                        // Only the month gets a leading zero; the day is not padded. So 9 July
                        // 10:00 to 12:00 this year gives " 07月9日 10:00 — 12:00".
                        startTime = " 0" + smonth + "月";
                    } else {
                        startTime = " " + smonth + "月";
                    }

                    // When the days differ within the same month, the end day is repeated, for
                    // example " 07月9日 10:00 — 10日 18:00".
                    if (sday == eday) {
                        // 09日 时间（只有一天）
                        startTime += sday + "日 " + DataConvertUtil.timestampToString(start_time, "HH:mm") + " — " + DataConvertUtil.timestampToString(end_time, "HH:mm");
                    } else {
                        // 09日 时间-10日 时间（多天活动）
                        startTime += sday + "日 " + DataConvertUtil.timestampToString(start_time, "HH:mm") + " — " + eday + "日 " + DataConvertUtil.timestampToString(end_time, "HH:mm");
                    }
                    return startTime;

                } else {
                    // 07-08
                    startTime = " " + DataConvertUtil.timestampToString(start_time, "MM月dd日") + " " + DataConvertUtil.timestampToString(start_time, "HH:mm");
                    // Across months in the current year the two parts are joined with no dash
                    // between them, for example " 07月09日 10:00 08月01日 18:00".
                    endTime = " " + DataConvertUtil.timestampToString(end_time, "MM月dd日") + " " + DataConvertUtil.timestampToString(end_time, "HH:mm");
                    return startTime + endTime;
                }
            } else {
                // 2009年
                startTime = syear + "年";

                // In any other year, the start year is prefixed and the same month and day rules
                // follow, for example "2009年 07月9日 10:00 — 12:00".
                if (smonth == emonth) {
                    // 07月
                    if (smonth < 10) {
                        startTime += " 0" + smonth + "月";
                    } else {
                        startTime += " " + smonth + "月";
                    }

                    if (sday == eday) {
                        // 09日 时间（只有一天）
                        startTime += sday + "日 " + DataConvertUtil.timestampToString(start_time, "HH:mm") + " — " + DataConvertUtil.timestampToString(end_time, "HH:mm");
                    } else {
                        // 09日 时间-10日 时间（多天活动）
                        startTime += sday + "日 " + DataConvertUtil.timestampToString(start_time, "HH:mm") + " — " + eday + "日 " + DataConvertUtil.timestampToString(end_time, "HH:mm");
                    }
                    return startTime;

                } else {
                    String startDay = DataConvertUtil.timestampToString(start_time, "MM月dd日");
                    String startClock = DataConvertUtil.timestampToString(start_time, "HH:mm");
                    String endDay = DataConvertUtil.timestampToString(end_time, "MM月dd日");
                    String endClock = DataConvertUtil.timestampToString(end_time, "HH:mm");

                    // Across months within such a year the result is, for example, "2009年 07月09日
                    // 10:00 08月01日 18:00".
                    startTime += " " + startDay + " " + startClock;
                    endTime = " " + endDay + " " + endClock;
                    return startTime + endTime;
                }
            }
        } else {
            // 2009年-2010年
            startTime = DataConvertUtil.timestampToString(start_time, "yyyy年MM月dd日 HH:mm");
            // When the ends fall in different years, each side gets the full date and time.
            endTime = DataConvertUtil.timestampToString(end_time, "yyyy年MM月dd日 HH:mm");
        }
        // Only the different-year case reaches here, since every same-year branch has already
        // returned. Example: "2009年12月31日 20:00 — 2010年01月01日 02:00".
        startTime = startTime + " — " + endTime;
        return startTime;
    }
}
