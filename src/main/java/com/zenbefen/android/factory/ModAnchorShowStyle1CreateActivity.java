/*
 * Builds the screen where an anchor creates a live event: a title, a description, a start time, a
 * category, a required cover image and an optional promo that is either a picture or a video.
 * Picked media returns through onActivityResult. coverChoose decides whether an image becomes the
 * cover or the promo picture, and previewType records which promo mode the screen is in. The
 * release menu item either uploads the promo video first and then calls release() with the
 * server's reply JSON, or calls release() directly. release() checks the fields and posts them as
 * a multipart form. The category comes back from a separate picker screen as an event-bus message
 * handled in onEventMainThread.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 新建直播界面
 */
public class ModAnchorShowStyle1CreateActivity extends BaseSimpleActivity {

    /**
     * Action-bar ids: onMenuClick uses them to tell the cancel view on the left from the release
     * view on the right.
     */
    public static final int MENU_LEFT = 17;
    public static final int MENU_RIGHT = 18;
    /**
     * Target size for the promo picture passed to pictureCompress; the cover instead uses a 400 by
     * 400 square.
     */
    private static final int NOTICE_IMG_WIDTH = 480;
    private static final int NOTICE_IMG_HEIGHT = 800;
    private static final int COVER_IMG_SIZE = 400;

    // 宣传片预览类别
    private static final int TYPE_PREVIEW_SELECTE = 0;
    /**
     * previewType takes one of these three values; only TYPE_PREVIEW_VIDEO changes behaviour,
     * making release go through uploadVideo and attach the video info.
     */
    private static final int TYPE_PREVIEW_PIC = 1;
    private static final int TYPE_PREVIEW_VIDEO = 2;

    /**
     * Form inputs read by release(); the title is required and the description is sent even when
     * empty.
     */
    private EditText anchorshow1_create_live_detail_title;
    private EditText anchorshow1_create_live_detail_desc;
    private ImageView anchorshow1_create_live_detail_cover;
    /**
     * Overlay views over the cover image, hidden until a cover has been picked and then made
     * visible by addAameraPhoto or addPhonePhoto.
     */
    private View anchorshow1_create_live_detail_cover_shake;
    private LinearLayout anchorshow1_create_live_detail_cover_change;

    private LinearLayout anchorshow1_create_live_detail_type_view;
    /**
     * Holds the chosen category id in its tag; "-1" means none chosen yet, and release() rejects
     * that value.
     */
    private TextView anchorshow1_create_live_detail_type;
    private LinearLayout anchorshow1_create_live_detail_time_view;
    private TextView anchorshow1_create_live_detail_time;

    private DatePickDialog datePickDialog;
    private Dialog loadingDialog;
    /**
     * Epoch milliseconds of the picked time; release() sends the formatted text of the time view,
     * not this value.
     */
    private long startTime;

    /**
     * Target of the next image result: 1 means cover, 2 means promo picture; with the starting
     * value 0 both photo handlers fall through their switch and do nothing.
     */
    private int coverChoose = 0;
    /**
     * Path of the compressed cover file, set only by pictureCompress on success; release() refuses
     * to submit while it is empty.
     */
    private String coverPath;
    /**
     * Cleared before each compression and set again by both the success and failure callbacks.
     */
    private boolean isCompressComplete = false; // 是否压缩完成
    private MediaSelectorUtil mImagePicker;
    private String currentAnchorId;

    // 宣传片
    private ImageView anchorshow1CreateLiveDetailNoticePicCover;
    /**
     * The two promo entry buttons: one opens the image source choice, the other the video source
     * choice; both are hidden once a promo is chosen.
     */
    private ImageView anchorshow1CreateLiveDetailNoticeVideoConver;
    // 混合框
    private RelativeLayout rlAnchorshow1CreateLiveUpdateNoticeCover;
    /**
     * Parts of the combined promo preview box: the picture hint row is shown in picture mode, and
     * the play and delete icons are shown in video mode.
     */
    private ImageView ivAnchorshow1CreateLiveDetailNoticeCover;
    private LinearLayout llAnchorshow1CreateLiveUpdateNoticePic;
    private ImageView ivAnchorshow1CreateLiveNoticeVideoPlay;
    private ImageView ivAnchorshow1CreateLiveNoticeVideoDelete;

    /**
     * Compressed promo picture path, filled by pictureCompress when isCover is false and sent as
     * live_notice outside video mode.
     */
    private String noticeCoverPath; // 宣传片封面地址
    /**
     * Local path of the chosen or recorded video; uploadVideo sends it, and the preview box click
     * in video mode plays it.
     */
    private String videoUrl; // 宣传片视频地址
    /**
     * Every extracted video thumbnail is appended here, and the preview always shows element 0.
     */
    private ArrayList<Bitmap> videoCoverList = new ArrayList<>(); // 宣传片封面
    private int previewType = TYPE_PREVIEW_SELECTE; // 宣传片类别
    private List<MediaEntity> videoPathList = new ArrayList<>();
    /**
     * The video thumbnail is saved as videoPicPath + "/" + videoPicName, and release() attaches
     * that file as live_notice in video mode.
     */
    protected String videoPicName;
    protected String videoPicPath = Variable.FILE_PATH;
    /**
     * Request code of the system video-capture intent, matched in onActivityResult.
     */
    private static final int VIDEO_CODE = 22;
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= 19; // 版本适配19判断
    /**
     * Raw server reply from the video upload, sent unchanged as the video_info field by release().
     */
    private String videoTextJson; // 上传视频成功后的json

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is cleared before the base class sets up the screen.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_create_live_layout, true);
        // The picker is built before any click can use it; pickVideoFromGallery still rebuilds it
        // if it is null.
        mImagePicker = new MediaSelectorUtil.Builder().with(mActivity).build();
        // bundle is the base class's extras; the anchor id is passed to the anchor-center screen
        // after a successful release.
        currentAnchorId = bundle.getString("anchorID");
        initViews();
        initListener();
        initTimePick();
        // Registering here is paired with unregister in onDestroy so that onEventMainThread
        // receives the category choice.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Replaces the default left view with a text "cancel" button, using id MENU_LEFT.
        actionBar.removeAllLeftView();
        TextView tv = Util.getNewTextView(mContext);
        tv.setGravity(Gravity.CENTER);
        // Color comes from module_data at attrs/nav_left_btn_color, falling back to white when it
        // is not configured.
        tv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_left_btn_color", "#ffffff"));
        tv.setTextSize(15);
        tv.setText(ResourceUtils.getString(R.string.anchorshow1_create_live_cancel));
        tv.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        actionBar.addLeftView(MENU_LEFT, tv, false);

        actionBar.setTitle(ResourceUtils.getString(R.string.anchorshow1_create_live_title));

        TextView rightTv = Util.getNewTextView(mContext);
        rightTv.setGravity(Gravity.CENTER);
        rightTv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_right_btn_color", "#ffffff"));
        rightTv.setTextSize(15);
        rightTv.setText(ResourceUtils.getString(R.string.anchorshow1_create_live_release));
        rightTv.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        // The right text view is the release button; taps arrive in onMenuClick as MENU_RIGHT.
        actionBar.addMenu(MENU_RIGHT, rightTv, false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        switch (id) {
            case MENU_LEFT:
                goBack();
                break;
            case MENU_RIGHT:
                // In video mode the video is uploaded first, and its success callback calls
                // release(); any other mode submits the form at once.
                if (previewType == TYPE_PREVIEW_VIDEO) {
                    // 上传视频
                    uploadVideo(videoUrl);
                } else {
                    // 上传宣传片直接调用后台接口（发布功能）
                    release();
                }
                break;
        }
    }

    private void initViews() {
        anchorshow1_create_live_detail_title = (EditText) findViewById(R.id.anchorshow1_create_live_detail_title);
        anchorshow1_create_live_detail_desc = (EditText) findViewById(R.id.anchorshow1_create_live_detail_desc);
        anchorshow1_create_live_detail_cover = (ImageView) findViewById(R.id.anchorshow1_create_live_detail_cover);
        anchorshow1_create_live_detail_cover_shake = findViewById(R.id.anchorshow1_create_live_detail_cover_shake);
        anchorshow1_create_live_detail_cover_change = (LinearLayout) findViewById(R.id.anchorshow1_create_live_detail_cover_change);

        anchorshow1_create_live_detail_type_view = (LinearLayout) findViewById(R.id.anchorshow1_create_live_detail_type_view);
        anchorshow1_create_live_detail_type = (TextView) findViewById(R.id.anchorshow1_create_live_detail_type);
        anchorshow1_create_live_detail_time_view = (LinearLayout) findViewById(R.id.anchorshow1_create_live_detail_time_view);
        anchorshow1_create_live_detail_time = (TextView) findViewById(R.id.anchorshow1_create_live_detail_time);

        anchorshow1CreateLiveDetailNoticePicCover = (ImageView) findViewById(R.id.anchorshow1_create_live_detail_notice_pic);
        anchorshow1CreateLiveDetailNoticeVideoConver = (ImageView) findViewById(R.id.anchorshow1_create_live_detail_notice_video);
        rlAnchorshow1CreateLiveUpdateNoticeCover = (RelativeLayout) findViewById(R.id.rl_anchorshow1_create_live_update_notice_cover);
        ivAnchorshow1CreateLiveDetailNoticeCover = (ImageView) findViewById(R.id.iv_anchorshow1_create_live_detail_notice_cover);
        llAnchorshow1CreateLiveUpdateNoticePic = (LinearLayout) findViewById(R.id.ll_anchorshow1_create_live_update_notice_pic);
        ivAnchorshow1CreateLiveNoticeVideoPlay = (ImageView) findViewById(R.id.iv_anchorshow1_create_live_notice_video_play);
        ivAnchorshow1CreateLiveNoticeVideoDelete = (ImageView) findViewById(R.id.iv_anchorshow1_create_live_notice_video_delete);
        // Sets the "not chosen" value that release() and the category picker both read from the
        // tag.
        anchorshow1_create_live_detail_type.setTag("-1");

        // The promo area starts in selection mode: both entry buttons are visible and the preview
        // box is hidden.
        showNoticeSelecteState();
    }

    private void initListener() {
        anchorshow1_create_live_detail_type_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The current tag, or "-1", is passed as "id" to the category screen; its result
                // comes back as a createLiveTypeOk event, not as an activity result.
                bundle.putString("id", (String) anchorshow1_create_live_detail_type.getTag());
                Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1Type", null, bundle);
            }
        });

        anchorshow1_create_live_detail_time_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The confirm listener is set again on every tap before showing the dialog; it
                // stores the millis and shows the time as year-month-day hour:minute.
                datePickDialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        startTime = date.getTime();
                        anchorshow1_create_live_detail_time.setText(DataConvertUtil.timestampToString(date.getTime(), "yyyy-MM-dd HH:mm"));
                    }
                });
                datePickDialog.show();
            }
        });

        // 选择封面
        anchorshow1_create_live_detail_cover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Camera permission is requested before the source choice, and coverChoose is set
                // only once it is granted, so a denied request leaves the earlier target in place.
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        coverChoose = 1;
                        showImgChoice();
                    }

                    @Override
                    public void permissionsDenied() {
                    }
                });
            }
        });

        // 选择图片宣传片
        anchorshow1CreateLiveDetailNoticePicCover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        // Same flow as the cover picker, but with target 2, so the result is
                        // compressed to 480 by 800 and shown in the promo preview.
                        coverChoose = 2;
                        showImgChoice();
                    }

                    @Override
                    public void permissionsDenied() {
                    }
                });
            }
        });

        // 选择视频宣传片
        anchorshow1CreateLiveDetailNoticeVideoConver.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Camera and audio permission is checked only on the recording branch, inside
                // takeVideo.
                showVideoChoice();
            }
        });

        // 删除视频宣传片
        ivAnchorshow1CreateLiveNoticeVideoDelete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Going back to selection mode makes release() treat the promo as not being a
                // video; the stored video fields are left as they are.
                showNoticeSelecteState();
            }
        });
    }

    // 时间插件初始化
    private void initTimePick() {
        // Configures the shared start-time dialog once: a year range of 10, year-to-minute fields,
        // and no change listener.
        datePickDialog = new DatePickDialog(mContext);
        //设置上下年分限制
        datePickDialog.setYearLimt(10);
        //设置标题
        datePickDialog.setTitle(mContext.getResources().getString(R.string.anchorshow1_create_time));
        //设置类型
        datePickDialog.setType(DateType.TYPE_YMDHM);
        //设置选择回调
        datePickDialog.setOnChangeLisener(null);
    }

    // 选择图片来源
    private void showImgChoice() {
        // Item 0 opens the system camera and item 1 the album; the results reach onActivityResult
        // as REQUEST_TAKE_PHOTO or REQUEST_PICK_PHOTO.
        MMAlert.showAlert(mContext, ResourceUtils.getString(R.string.anchorshow1_cover_title), new String[]{
                ResourceUtils.getString(R.string.anchorshow1_cover_from_camera),
                ResourceUtils.getString(R.string.anchorshow1_cover_from_photo)}, null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        mImagePicker.takePhotoWithSyetemCamera(mContext);
                        break;
                    case 1:
                        mImagePicker.pickOnePhtot();
                        break;
                }
            }
        });
    }

    // 选择视频
    private void showVideoChoice() {
        // Item 0 records a new video, which returns as VIDEO_CODE; item 1 opens the media picker,
        // which returns as REQUEST_PICK_VIDEO.
        MMAlert.showAlert(mContext, "选择视频", new String[]{
                "打开相机拍摄", "从相册中选择"}, null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        takeVideo();
                        break;
                    case 1:
                        pickVideoFromGallery();
                        break;
                }
            }
        });
    }

    // 拍摄视频
    private void takeVideo() {
        // Only a granted camera-and-audio request starts recording; a denial does nothing.
        requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                loadVideo();
            }
            @Override
            public void permissionsDenied() {
            }
        });

    }

    private void loadVideo() {
        // If starting the capture intent throws, for example because no app can handle it, a "not
        // supported" toast is shown.
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(intent, VIDEO_CODE);
        } catch (Exception e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), 0);
        }
    }

    private void handleVideoResult(Intent data) {
        if (data != null) {
            String mSelectionId;
            ContentResolver contentResolver = mContext.getContentResolver();
            try {
                String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                Bitmap bm = null;
                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                    videoUrl = data.getData().getPath();
                    bm = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                } else {
                    Cursor cursor = contentResolver.query(data.getData(), projection, null, null, null);
                    // On API 19 and later the path comes from ImagePathUtil; the row id comes from
                    // its stored selection id, or else from the _ID column of the query's first
                    // row.
                    if (mIsKitKat) {
                        videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                        mSelectionId = ImagePathUtil.getSelectionId();
                        if (TextUtils.isEmpty(mSelectionId)) {
                            if (cursor != null) {
                                cursor.moveToFirst();
                                mSelectionId = cursor.getString(cursor.getColumnIndex(projection[0]));
                                cursor.close();
                            } else {
                                showToast("视频选择不正确", 0);
                                return;
                            }
                        }
                    } else {
                        // Before API 19 both the row id and the file path are read from the first
                        // row of the query.
                        if (cursor != null) {
                            cursor.moveToFirst();
                            mSelectionId = cursor.getString(cursor.getColumnIndex(projection[0]));
                            videoUrl = cursor.getString(cursor.getColumnIndex(projection[1]));
                            cursor.close();
                        } else {
                            showToast("视频选择不正确", 0);
                            return;
                        }
                    }
                    // The MediaStore mini thumbnail is looked up by row id; an id that is not a
                    // number throws, and the outer catch stops the whole handler.
                    if (!TextUtils.isEmpty(mSelectionId)) {
                        bm = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, Long.parseLong(mSelectionId), MediaStore.Video.Thumbnails.MINI_KIND, null);
                    }
                }
                    if (bm != null) {
                        // 获取视频封面
                        videoPicName = System.currentTimeMillis() + ".jpg";
                        try {
                            FileHelper.savBitmap(bm, videoPicName, videoPicPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        videoCoverList.add(bm);
                    }

                    // 跳转预览状态
                    showNoticeVideoState();
                    if (!ListUtils.isEmpty(videoCoverList)) {
                        ImageLoaderUtil.loadingImg(mContext, videoCoverList.get(0), ivAnchorshow1CreateLiveDetailNoticeCover, R.drawable.anchorshow1_create_live_detail_cover_bg);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 打开相册选择视频
    private void pickVideoFromGallery() {
        if (mImagePicker == null) {
            mImagePicker = new MediaSelectorUtil.Builder().with(mActivity).build();
        }
        mImagePicker.pickOneVideo();
    }


    // 相册中选择视频返回结果处理
    private void handleChooseVideoResult(Intent intent) {
        // A null intent or an empty result list shows the same toast and leaves the promo state
        // unchanged.
        if (intent == null) {
            showToast("视频资源错误，请到资源库选择");
            return;
        }

        videoPathList = MediaSelectorUtil.getResult(intent);
        if (ListUtils.isEmpty(videoPathList)) {
            showToast("视频资源错误，请到资源库选择");
            return;
        }

        // Only the first selected entity is used, through its final path.
        videoUrl = videoPathList.get(0).getFinalPath();

        // 获取视频封面
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
        // Scales the thumbnail to 200 by 200; with OPTIONS_RECYCLE_INPUT the source bitmap is
        // recycled.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (bitmap != null) {
            videoPicName = System.currentTimeMillis() + ".jpg";
            try {
                FileHelper.savBitmap(bitmap, videoPicName, videoPicPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            videoCoverList.add(bitmap);
        }

        // 跳转预览状态
        showNoticeVideoState();
        if (!ListUtils.isEmpty(videoCoverList)) {
            ImageLoaderUtil.loadingImg(mContext, videoCoverList.get(0), ivAnchorshow1CreateLiveDetailNoticeCover, R.drawable.anchorshow1_create_live_detail_cover_bg);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Each request code goes to one handler: the two photo codes through coverChoose, and
            // the two video codes into video mode.
            switch (requestCode) {
                case MediaSelectorUtil.REQUEST_TAKE_PHOTO:
                    addAameraPhoto();
                    break;
                case MediaSelectorUtil.REQUEST_PICK_PHOTO:
                    addPhonePhoto(data);
                    break;
                case MediaSelectorUtil.REQUEST_PICK_VIDEO:
                    handleChooseVideoResult(data);
                    break;
                case VIDEO_CODE: // 拍摄视频
                    handleVideoResult(data);
                    break;
            }
        }
    }

    private void addAameraPhoto() {
        // The picker returns the URI of the photo it asked the camera to write; a null URI or an
        // empty path means no usable photo.
        Uri originalUri = mImagePicker.handleTakeResult();
        if (originalUri == null || Util.isEmpty(originalUri.getPath())) {
            showToast(ResourceUtils.getString(R.string.anchorshow1_photo_remind));
            return;
        }

        switch (coverChoose) {
            case 1:
                String originalPath = originalUri.getPath();
                if (!TextUtils.isEmpty(originalPath)) {
                    // The compressed copy is what gets uploaded, while the preview is loaded from
                    // the original path.
                    pictureCompress(originalPath,true,COVER_IMG_SIZE,COVER_IMG_SIZE);
                    ImageLoaderUtil.loadingImg(mContext, originalPath, anchorshow1_create_live_detail_cover, R.drawable.anchorshow1_create_live_detail_cover_bg);
                    Util.setVisibility(anchorshow1_create_live_detail_cover_shake, View.VISIBLE);
                    Util.setVisibility(anchorshow1_create_live_detail_cover_change, View.VISIBLE);
                } else {
                    showToast("图片获取失败");
                }
                break;
            case 2:
                String noticePath = originalUri.getPath();
                if (!TextUtils.isEmpty(noticePath)) {
                    // The promo picture is compressed to 480 by 800 and stored in noticeCoverPath,
                    // and the screen switches to picture mode so release() sends it as
                    // live_notice.
                    pictureCompress(noticePath, false, NOTICE_IMG_WIDTH, NOTICE_IMG_HEIGHT);
                    // 跳转预览模式
                    showNoticePicState();
                    ImageLoaderUtil.loadingImg(mContext, noticePath, ivAnchorshow1CreateLiveDetailNoticeCover, R.drawable.anchorshow1_create_live_detail_cover_bg);
                }
                break;
        }
    }


    private void addPhonePhoto(Intent data) {
        if (data == null) {
            showToast(ResourceUtils.getString(R.string.anchorshow1_photo_remind));
            return;
        }
        // handlePickResult already turns an empty list into null; the size check also covers a
        // list that is empty but not null.
        List<MediaEntity> albumResult = handlePickResult(data);
        if (albumResult == null || albumResult.size() <= 0) {
            showToast(ResourceUtils.getString(R.string.anchorshow1_photo_remind));
            return;
        }

        switch (coverChoose) {
            case 1:
                // Only the first album item is used, by its local path; unlike the camera branch,
                // an empty path here shows no toast.
                String albumPath = albumResult.get(0).getLocalPath();
                if (!TextUtils.isEmpty(albumPath)) {
                    pictureCompress(albumPath,true,COVER_IMG_SIZE,COVER_IMG_SIZE);
                    ImageLoaderUtil.loadingImg(mContext, albumPath, anchorshow1_create_live_detail_cover, R.drawable.anchorshow1_create_live_detail_cover_bg);
                    Util.setVisibility(anchorshow1_create_live_detail_cover_shake, View.VISIBLE);
                    Util.setVisibility(anchorshow1_create_live_detail_cover_change, View.VISIBLE);
                }
                break;
            case 2:
                String noticePath = albumResult.get(0).getLocalPath();
                if (!TextUtils.isEmpty(noticePath)) {
                    pictureCompress(noticePath, false, NOTICE_IMG_WIDTH, NOTICE_IMG_HEIGHT);
                    // 跳转预览模式
                    showNoticePicState();
                    ImageLoaderUtil.loadingImg(mContext, noticePath, ivAnchorshow1CreateLiveDetailNoticeCover, R.drawable.anchorshow1_create_live_detail_cover_bg);
                }
                break;
        }
    }

    // 压缩
    private void pictureCompress(String picPath, final boolean isCover, int compressWidth, int compressHight) {
        // Decodes a reduced bitmap for the target size, saves it as a timestamp-named .png under
        // the picture save folder, and the callback stores the saved path in coverPath or
        // noticeCoverPath.
        isCompressComplete = false;
        Bitmap bitmap = BitmapCompressUtil.getSmallBitmap(picPath, compressWidth, compressHight);
        String saveFilename = Util.getPicSavePath() + System.currentTimeMillis() + ".png";
        BitmapCompressUtil.saveBitmapToSD(saveFilename, bitmap, new BitmapCompressUtil.ISaveImageListener() {
            @Override
            public void success(String savePath) {
                // If saving fails, the path field keeps its earlier value; for a first cover it
                // stays empty, and release() then shows the cover reminder.
                isCompressComplete = true;
                if (isCover) {
                    coverPath = savePath;
                } else {
                    noticeCoverPath = savePath;
                }
            }

            @Override
            public void failed() {
                isCompressComplete = true;
            }
        });
    }

    private ArrayList<MediaEntity> handlePickResult(Intent data) {
        if (data != null) {
            // Returns the picker's list, or null when the intent is null or the list is null or
            // empty, so callers need only one check.
            ArrayList<MediaEntity> medias = (ArrayList<MediaEntity>) MediaSelectorUtil.getResult(data);

            if (medias != null && medias.size() != 0) {
                return medias;
            }
        }
        return null;
    }

    // 上传宣传片视频
    private void uploadVideo(String videoPath) {
        // A progress dialog is opened only when none is showing, so the release() that follows
        // keeps the same dialog instead of stacking a second one.
        if (loadingDialog == null || (loadingDialog != null && !loadingDialog.isShowing())) {
            loadingDialog = MMProgress.showProgress(mContext, ResourceUtils.getString(R.string.anchorshow1_create_live_loading_tv), false);
        }

        HashMap<String, Object> fileMap = new HashMap<>();
        // The file goes under the form key "videofile" only when a path exists; otherwise the post
        // is sent with no file.
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            fileMap.put("videofile", file);
        }

        // The endpoint is looked up in api_data by this key.
        String url = ConfigureUtils.getUrl(api_data, "upload_video_in_community_post_create");
        mDataRequestUtil.post(
                url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A reply that fails the validity check ends the flow with a failure
                        // toast, and release() is not called.
                        if (!ValidateHelper.isHogeValidData(mContext, response)) {
                            CustomToast.showToast(mContext, "发布失败", 101);
                            dismissDialog();
                            return;
                        }
                        // The reply is kept so release() can send it as video_info, and release()
                        // then closes the dialog on every path it takes.
                        videoTextJson = response;
                        release();
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        CustomToast.showToast(mContext, "发布失败", 101);
                        dismissDialog();
                    }
                }, fileMap);
    }

    // 发布直播活动
    private void release() {
        // Closes the keyboard for both text fields before any check shows a toast.
        Util.hideSoftInput(anchorshow1_create_live_detail_title);
        Util.hideSoftInput(anchorshow1_create_live_detail_desc);
        // Every early return closes the progress dialog, which may still be open from uploadVideo.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection));
            dismissDialog();
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        String title = anchorshow1_create_live_detail_title.getText().toString().trim();
        String desc = anchorshow1_create_live_detail_desc.getText().toString().trim();
        String time = anchorshow1_create_live_detail_time.getText().toString().trim();
        String type = (String) anchorshow1_create_live_detail_type.getTag();

        // Checks run in a fixed order (title, time, category, cover), and only the first missing
        // one is reported.
        if (Util.isEmpty(title)) {
            showToast(getResources().getString(R.string.anchorshow1_create_live_title_remind));
            dismissDialog();
            return;
        }
        if (Util.isEmpty(time)) {
            showToast(getResources().getString(R.string.anchorshow1_create_live_time_remind));
            dismissDialog();
            return;
        }
        if (Util.isEmpty(type) || TextUtils.equals(type, "-1")) {
            showToast(getResources().getString(R.string.anchorshow1_create_live_type_remind));
            dismissDialog();
            return;
        }
        if (Util.isEmpty(coverPath)) {
            showToast(getResources().getString(R.string.anchorshow1_create_live_cover_remind));
            dismissDialog();
            return;
        }

        paramsMap.put("title", title);
        paramsMap.put("brief", desc);

        paramsMap.put("start_time", time);
        paramsMap.put("sort_id", type);
        // The cover is sent as a File built from the compressed path under indexpic; stream_type
        // is always the literal "aliyun".
        paramsMap.put("indexpic", new File(coverPath));
        paramsMap.put("stream_type", "aliyun");

        //视频宣传片（存储类型，视频保存地址，宣传片地址）
        if (previewType == TYPE_PREVIEW_VIDEO) {
            paramsMap.put("video_info", videoTextJson);
            if (!TextUtils.isEmpty(videoPicPath) && !TextUtils.isEmpty(videoPicName)) {
                paramsMap.put("live_notice", new File(videoPicPath + "/" + videoPicName));
            }
        } else {
            if (!Util.isEmpty(noticeCoverPath))
                paramsMap.put("live_notice", new File(noticeCoverPath));
        }

        String url = ConfigureUtils.getUrl(api_data, "createActivity");
        // Same reuse rule as in uploadVideo: a dialog that is already showing from the video
        // upload stays open.
        if (loadingDialog == null || (loadingDialog != null && !loadingDialog.isShowing())) {
            loadingDialog = MMProgress.showProgress(mContext, ResourceUtils.getString(R.string.anchorshow1_create_live_loading_tv), false);
        }
        mDataRequestUtil.post(
                url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        dismissDialog();
                        try {
                            // An invalid token closes the screen after a toast; otherwise
                            // ErrorCode "0" means success, and any other code shows ErrorText or a
                            // generic failure message.
                            if (!ValidateHelper.tokenValidate(json)) {
                                CustomToast.showToast(mContext, getString(R.string.anchor_token_invalid), 100);
                                goBack();
                            } else {
                                JSONObject jsonObject = new JSONObject(json);
                                String ret = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                                if (!TextUtils.equals(ret, "0")) {
                                    String error = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                                    if (!Util.isEmpty(error)) {
                                        showToast(error);
                                    } else {
                                        showToast(ResourceUtils.getString(R.string.anchorshow1_create_live_loading_failure));
                                    }
                                } else {
                                    showToast(ResourceUtils.getString(R.string.anchorshow1_create_live_loading_success));
                                    // After a successful release the screen closes and the anchor
                                    // center opens for the anchor id received in the extras.
                                    goBack();
                                    AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, currentAnchorId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        dismissDialog();
                        // A network error shows a server-error message when the device is online
                        // and a no-connection message when it is offline.
                        if (Util.isConnected()) {
                            showToast(ResourceUtils.getString(R.string.error_connection));
                        } else {
                            showToast(ResourceUtils.getString(R.string.no_connection));
                        }
                    }
                }, paramsMap);
    }

    /**
     * Selection mode: shows both promo entry buttons, hides the preview box, and resets
     * previewType so release() takes the non-video path.
     */
    public void showNoticeSelecteState() {
        previewType = TYPE_PREVIEW_SELECTE;
        Util.setVisibility(anchorshow1CreateLiveDetailNoticePicCover, View.VISIBLE);
        Util.setVisibility(anchorshow1CreateLiveDetailNoticeVideoConver, View.VISIBLE);
        Util.setVisibility(rlAnchorshow1CreateLiveUpdateNoticeCover, View.GONE);
    }

    /**
     * Picture mode: hides the entry buttons, shows the preview box with the picture hint row, and
     * hides the play and delete icons.
     */
    public void showNoticePicState() {
        previewType = TYPE_PREVIEW_PIC;
        Util.setVisibility(anchorshow1CreateLiveDetailNoticePicCover, View.GONE);
        Util.setVisibility(anchorshow1CreateLiveDetailNoticeVideoConver, View.GONE);
        Util.setVisibility(rlAnchorshow1CreateLiveUpdateNoticeCover, View.VISIBLE);
        Util.setVisibility(llAnchorshow1CreateLiveUpdateNoticePic, View.VISIBLE);
        Util.setVisibility(ivAnchorshow1CreateLiveNoticeVideoPlay, View.GONE);
        Util.setVisibility(ivAnchorshow1CreateLiveNoticeVideoDelete, View.GONE);
        // In picture mode a tap on the preview box chooses a different promo picture through the
        // same permission and source-choice flow.
        rlAnchorshow1CreateLiveUpdateNoticeCover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        coverChoose = 2;
                        showImgChoice();
                    }

                    @Override
                    public void permissionsDenied() {
                    }
                });
            }
        });
    }

    /**
     * Video mode: shows the preview box with the play and delete icons; the delete click set in
     * initListener returns to selection mode.
     */
    public void showNoticeVideoState() {
        previewType = TYPE_PREVIEW_VIDEO;
        Util.setVisibility(anchorshow1CreateLiveDetailNoticePicCover, View.GONE);
        Util.setVisibility(anchorshow1CreateLiveDetailNoticeVideoConver, View.GONE);
        Util.setVisibility(rlAnchorshow1CreateLiveUpdateNoticeCover, View.VISIBLE);
        Util.setVisibility(llAnchorshow1CreateLiveUpdateNoticePic, View.GONE);
        Util.setVisibility(ivAnchorshow1CreateLiveNoticeVideoPlay, View.VISIBLE);
        Util.setVisibility(ivAnchorshow1CreateLiveNoticeVideoDelete, View.VISIBLE);
        // This replaces the picture-mode click handler, so the box now plays the video instead of
        // picking a picture.
        rlAnchorshow1CreateLiveUpdateNoticeCover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(videoUrl)) return;
                try {
                    Intent play = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(videoUrl);
                    play.setDataAndType(data, "video/*");
                    mContext.startActivity(play);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so each exit path can call it
     * without checking first.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null) return;
        // Only createLiveTypeOk is handled; its object must be an AnchorShowBean, and a null bean
        // is ignored.
        if (eventBean.action.equals("createLiveTypeOk")) {
            AnchorShowBean bean = (AnchorShowBean) eventBean.object;
            if (bean == null) return;

            // The id goes into the tag, where release() sends it as sort_id and the category
            // picker reads it as the current selection; the title is what the user sees.
            anchorshow1_create_live_detail_type.setTag(bean.getId());
            Util.setTextView(anchorshow1_create_live_detail_type, bean.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the finished screen stops getting event-bus
        // messages.
        EventUtil.getInstance().unregister(this);
    }
}
