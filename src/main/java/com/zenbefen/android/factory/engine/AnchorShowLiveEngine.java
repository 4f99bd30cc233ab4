/*
 * Builds the live player and the live pusher used by the anchor show screens. When the class is
 * first loaded, a static block copies the leave background drawable into the picture save folder;
 * getLivePusher then uses a pause image from that folder when one exists, along with fixed
 * portrait, beauty and encoder settings. decodeResource is a standalone helper for loading a
 * drawable at its own density.
 */
package com.zenbefen.android.factory.engine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.SurfaceView;

import com.aliyun.vodplayer.utils.BitmapUtils;
import com.zenbefen.android.factory.aliplayer.HgAliLivePusherImpl;
import com.zenbefen.android.factory.aliplayer.HgAliVcMediaPlayerImpl;
import com.zenbefen.android.factory.aliplayer.base.HgAliLivePusher;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPusherConfig;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.Util;

import java.io.File;

public class AnchorShowLiveEngine {

    private static final String NETWORK_POOR_IMG_NAME = "live_network_poor";
    private static final String PAUSE_IMG_NAME = "live_pause_img";

    static {
        // Runs once per process when the class is initialized, and writes the file only if it
        // isn't already there.
        String picSavePath = Util.getPicSavePath();
        if (!new File(picSavePath + PAUSE_IMG_NAME).exists()) {
            BitmapDrawable mBitmapDrawable = (BitmapDrawable) BaseApplication.getInstance().getResources().getDrawable(R.drawable.anchor_show_leave_bg);
            Bitmap mBitmap = mBitmapDrawable.getBitmap();
            BitmapUtils.bitmap2File(mBitmap, AnchorShowLiveEngine.PAUSE_IMG_NAME, picSavePath);
        }
    }

    public static HgAliPlayer getLivePlayer(Context context, SurfaceView surface, boolean isMute) {
        HgAliPlayer livePlayer;
        // Always the HgAliVcMediaPlayerImpl; isMute is passed through unchanged.
        livePlayer = new HgAliVcMediaPlayerImpl(context, surface, isMute);
        return livePlayer;
    }

    public static HgAliLivePusher getLivePusher(Context context, SurfaceView surface) {
        HgAliPusherConfig config = new HgAliPusherConfig();
        config.setLandscape(false);//推流分辨率默认调整为竖屏
        config.setMirror(false);
        config.setAudio(false);

        String localPicPath = Util.getPicSavePath() + PAUSE_IMG_NAME + ".png";
        // Without the file, no pause image is set on the config.
        if (new File(localPicPath).exists()) {
            config.setPushPauseImg(localPicPath);
        }

        //美颜处理
        config.setBeautyON(true);
        config.setBuffingLevel(40);
        config.setWhitenLevel(35);
        config.setRuddyLevel(10);

        //这些机型使用软编码
        String model = Build.MODEL;
        boolean isSoftEncode = false;
        // Only the two models listed here get software encoding; every other device keeps
        // isSoftEncode false.
        if (TextUtils.equals(model, "EML-AL00") || TextUtils.equals(model, "EML-TL00")) {
            isSoftEncode = true;
        }
        config.setSoftEncode(isSoftEncode);

        HgAliLivePusherImpl pusher = new HgAliLivePusherImpl(context, surface, config);
        return pusher;
    }

    public static Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The target density is set to the resource's own density, so the bitmap isn't scaled to
        // the screen's density; a drawable from a 240 dpi folder decodes at its stored pixel size
        // on any screen.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }
}
