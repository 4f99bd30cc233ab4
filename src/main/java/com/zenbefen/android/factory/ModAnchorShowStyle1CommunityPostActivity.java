/*
 * Lets the user write a community post with text plus either up to nine images or a single video,
 * then publishes it. The picture and video icons open a chooser that starts the camera or a
 * gallery picker, and onActivityResult sends each result to a handler that fills imagePathList, or
 * videoUrl and videoCoverList, and reloads the matching adapter. The send menu item uploads the
 * video first when one is attached, keeps the server reply in videoTextJson, and then posts the
 * text, that reply and every image file. Edited pictures come back as EDIT_PIC events on the event
 * bus and replace the slot saved in editPicPosition. The loading dialog opened at send is
 * dismissed on each response path.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.adapter.AnchorShow1CommunitySendPicAdapter;
import com.zenbefen.android.factory.adapter.AnchorShow1CommunitySendVideoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.interfaces.OnPicContentSelectedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.NoScrollerRecyclerView;
import com.zenbefen.android.factory.views.recyclerview.touchhelpers.SwapItemTouchHelperCallback;
import com.zenbefen.android.factory.views.recyclerview.touchhelpers.SwapTouchHelper;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModAnchorShowStyle1CommunityPostActivity extends BaseSimpleActivity {
    /**
     * Request codes for the system camera's photo and video captures; gallery picks come back
     * under MediaSelectorUtil's own request codes, and onActivityResult tells the four routes
     * apart by these values.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CODE = 22;
    /**
     * Chooses how handleVideoResult resolves a content Uri: through ImagePathUtil on KitKat and
     * later, or by reading the path column from the cursor on older releases.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    //图片的最大个数
    public static final int MAX_IMG_COUNT = 9;
    /**
     * Selected images in display order; the same list object is handed to the picture adapter and
     * the swap callback, and handleChooseImageResult replaces it with a new list object.
     */
    private List<MediaEntity> imagePathList = new ArrayList<>();
    /**
     * Cover thumbnails of the attached video; a non-empty list is what the icon listeners use to
     * block images and to enforce the one-video limit.
     */
    private ArrayList<Bitmap> videoCoverList = new ArrayList<>();
    protected NoScrollerRecyclerView mPicRecyclerView;
    protected NoScrollerRecyclerView mVideoRecyclerView;
    protected ImageView ivSendPic;
    protected ImageView ivSendVideo;
    protected EditText etContent;
    /**
     * Directory the video cover bitmaps are saved to, each under a millisecond timestamp name held
     * in videoPicName.
     */
    protected String videoPicPath = Variable.FILE_PATH;
    protected String videoPicName;
    public AnchorShow1CommunitySendPicAdapter mPicAdapter;
    public AnchorShow1CommunitySendVideoAdapter mVideoAdapter;
    /**
     * File path the camera writes to; it is set before the capture starts and must still hold that
     * value when handleImageResult reads it.
     */
    private String takeImageUrl;

    /**
     * Created together with touchHelper on the first setSwapTouchHelper call, then reused with a
     * refreshed data list.
     */
    public SwapItemTouchHelperCallback<MediaEntity> itemTouchHelperCallback;
    public SwapTouchHelper<MediaEntity> touchHelper;

    private static final String TAG = "ModCommunityStyle5EditBaseFragment";

    /********************************视频相关********************************************/
    private String videoTextJson;
    /**
     * Local path of the attached video; at send time a non-empty value makes onMenuClick upload
     * the video before the post, and deleting the video clears it.
     */
    private String videoUrl;
    /**
     * Filled only by the gallery video route; the camera route leaves it unchanged, so it can be
     * shorter than videoCoverList.
     */
    private List<MediaEntity> videoPathList = new ArrayList<>();
    /*************************************************************************************/

    private String currentAnchorId;
    private MediaSelectorUtil mediaSelectorUtil;
    public UploadActionUtil uploadUtil;
    /**
     * Progress dialog shown when sending; stays null until the first send.
     */
    private Dialog loadingDialog;

    /**
     * Order matters: the layout must be set before initView looks up views, and both lists need
     * their views bound before the listeners and visibility calls use them. The screen opens with
     * the picture grid shown and the video list hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.anchorshow1_community_post_layout);

        uploadUtil = new UploadActionUtil(mContext);
        mediaSelectorUtil = new MediaSelectorUtil.Builder().with(this).build();
        // bundle is inherited from the base activity; this anchor id is passed on when opening the
        // anchor center after a successful post.
        currentAnchorId = bundle.getString("anchorID");
        initView();
        initPicRecyclerView();
        initVideoRecyclerView();
        showPicRecyclerView(true);
        showVideoRecyclerView(false);
        initListener();
        // Registered so that EDIT_PIC events reach onEventMainThread; onDestroy unregisters it.
        registerEventBus();
    }

    /**
     * Builds a custom send view under menu id 9 and a cancel text under left id 6; onMenuClick
     * switches on these same two ids, so they must stay in step.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("发布动态");

        View rightView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_post_right_menu, null);
        TextView tv_send_post = (TextView) rightView.findViewById(R.id.tv_send_post);
        // Button text color comes from module configuration, with white used when the attribute is
        // absent.
        tv_send_post.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_right_btn_color", "#ffffff"));
        actionBar.addMenu(9, rightView, false);

        actionBar.setBackView(R.drawable.nav_back_selector);
        // The left side is cleared right after the back view is set, then the cancel text is added
        // as the left item.
        actionBar.removeAllLeftView();

        TextView tv_cancel = Util.getNewTextView(mContext);
        ThemeUtil.setTextFont(mContext, tv_cancel);
        tv_cancel.setEllipsize(TextUtils.TruncateAt.END);
        // Fixed 60dp width at full bar height; longer text is cut to one line with an ellipsis by
        // the settings below.
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(Util.dip2px(60), RelativeLayout
                .LayoutParams.MATCH_PARENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_cancel.setLayoutParams(tvParams);
        tv_cancel.setSingleLine();
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setTextSize(15);
        tv_cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_left_btn_color", "#ffffff"));
        Util.setText(tv_cancel, "取消");
        actionBar.addLeftView(6, tv_cancel, false);

    }

    public void initView() {
        mPicRecyclerView = (NoScrollerRecyclerView) findViewById(R.id.rv_send_pic);
        mVideoRecyclerView = (NoScrollerRecyclerView) findViewById(R.id.rv_send_video);
        ivSendPic = (ImageView) findViewById(R.id.iv_send_pic);
        ivSendVideo = (ImageView) findViewById(R.id.iv_send_video);
        etContent = (EditText) findViewById(R.id.et_content);

    }

    /**
     * Images are laid out in a three-column grid; deletes and taps from the adapter are routed
     * back here.
     */
    public void initPicRecyclerView() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mPicRecyclerView.setLayoutManager(gridLayoutManager);

        mPicAdapter = new AnchorShow1CommunitySendPicAdapter(mContext);
        mPicAdapter.setOnContentDeleteListener(new OnContentDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Only emptiness is checked; position is expected to be a valid index handed over
                // by the adapter.
                if (ListUtils.isEmpty(imagePathList)) {
                    return;
                }
                imagePathList.remove(position);
                // Re-points the swap callback at the shortened list so that drag and drop keeps
                // working on the current items.
                setSwapTouchHelper(imagePathList);
            }
        });
        mPicAdapter.setOnPicContentSelectedListener(new OnPicContentSelectedListener() {
            @Override
            public void onPicSelected(MediaEntity mediaEntity, int position) {
                onPicClicked(mediaEntity, position);
            }
        });
        mPicRecyclerView.setAdapter(mPicAdapter);

    }

    /**
     * The video attachment is shown in a vertical list that holds at most one cover, given the
     * limit in initListener.
     */
    public void initVideoRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVideoRecyclerView.setLayoutManager(layoutManager);
        mVideoAdapter = new AnchorShow1CommunitySendVideoAdapter(mContext);
        mVideoAdapter.setOnContentDeleteListener(new OnContentDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Each list is bounds-checked on its own because a camera-captured video adds a
                // cover without adding a path, so the two lengths can differ.
                if (!ListUtils.isEmpty(videoPathList)) {
                    if (position < videoPathList.size()) {
                        videoPathList.remove(position);
                    }
                }
                if (!ListUtils.isEmpty(videoCoverList)) {
                    if (position < videoCoverList.size()) {
                        videoCoverList.remove(position);
                    }
                }
                // With videoUrl cleared, the next send skips uploadVideo and posts straight away.
                videoUrl = null;
            }
        });
        mVideoRecyclerView.setAdapter(mVideoAdapter);
    }

    /**
     * Enforces one kind of attachment per post. Example: with one image already chosen, tapping
     * the video icon only shows the toast and opens no chooser; with a video cover present,
     * tapping the video icon shows the one-video toast instead.
     */
    public void initListener() {
        ivSendPic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (!ListUtils.isEmpty(videoCoverList)) {
                    showToast("为保证上传效率，每次提交仅限一种流媒体附件");
                } else {
                    showPicRecyclerView(true);
                    showVideoRecyclerView(false);
                    // Picture mode: the grid is shown and the video list hidden before the chooser
                    // opens.
                    showSelectedDialog(true);
                }
            }
        });

        ivSendVideo.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (!ListUtils.isEmpty(imagePathList)) {
                    showToast("为保证上传效率，每次提交仅限一种流媒体附件");
                } else {
                    if (!ListUtils.isEmpty(videoCoverList)) {
                        showToast("最多上传1个视频");
                    } else {
                        showPicRecyclerView(false);
                        showVideoRecyclerView(true);
                        showSelectedDialog(false);
                    }
                }
            }
        });
    }

    /**
     * 是否展示添加按钮
     */
    public void showSendVideo(boolean canShow) {
        if (ivSendVideo == null) {
            return;
        }
        Util.setVisibility(ivSendVideo, canShow ? View.VISIBLE : View.GONE);
    }

    public void showPicRecyclerView(boolean canShow) {
        if (mPicRecyclerView == null) {
            return;
        }
        Util.setVisibility(mPicRecyclerView, canShow ? View.VISIBLE : View.GONE);
    }

    public void showVideoRecyclerView(boolean canShow) {
        if (mVideoRecyclerView == null) {
            return;
        }
        Util.setVisibility(mVideoRecyclerView, canShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Camera results read their output from the stored path or the returned Uri, while
            // gallery picks are read from the selector result in data.
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE: //拍照
                    handleImageResult();
                    break;
                case MediaSelectorUtil.REQUEST_PICK_PHOTO://从图册中选择图片
                    handleChooseImageResult(data);
                    break;
                case VIDEO_CODE:
                    handleVideoResult(data);
                    break;
                case MediaSelectorUtil.REQUEST_PICK_VIDEO://从图册中选择视频
                    handleChooseVideoResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleVideoResult(Intent data) {
        if (data != null) {
            ContentResolver cr = mContext.getContentResolver();
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                    videoUrl = data.getData().getPath();
                    Bitmap videoFileBitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    if (videoFileBitmap != null) {
                        videoPicName = System.currentTimeMillis() + ".jpg";
                        try {
                            // A failed save is only printed; the bitmap is still added as the
                            // cover below.
                            FileHelper.savBitmap(videoFileBitmap, videoPicName, videoPicPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoCoverList.add(videoFileBitmap);
                    }
                    // The adapter is cleared and refilled with the whole cover list rather than
                    // just the new bitmap.
                    mVideoAdapter.setVideoUrl(videoUrl);
                    mVideoAdapter.clearData();
                    mVideoAdapter.appendData(videoCoverList);
                } else {
                    cursor = cr.query(data.getData(), proj, null, null, null);
                    String cursorId;
                    if (mIsKitKat) {
                        videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                        cursorId = ImagePathUtil.getSelectionId();
                        // When ImagePathUtil supplies no id, the id falls back to the first row of
                        // the query.
                        if (TextUtils.isEmpty(cursorId)) {
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int id = cursor.getColumnIndex(proj[0]);
                                cursorId = cursor.getString(id);
                                cursor.close();
                            } else {
                                // Without a cursor there is no id to look up a thumbnail, so the
                                // handler stops here and shows a toast saying the video choice is
                                // wrong.
                                showToast("视频选择不正确", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    } else {
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int id = cursor.getColumnIndex(proj[0]);
                            cursorId = cursor.getString(id);
                            id = cursor.getColumnIndex(proj[1]);
                            videoUrl = cursor.getString(id);
                            cursor.close();
                        } else {
                            showToast("视频选择不正确", Toast.LENGTH_SHORT);
                            return;
                        }
                    }

                    Bitmap videoMicroBitmap = null;
                    // Without an id no thumbnail is fetched, and the adapter is still refreshed
                    // with the existing covers.
                    if (!TextUtils.isEmpty(cursorId)) {
                        videoMicroBitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, Long.parseLong(cursorId), MediaStore.Video.Thumbnails.MINI_KIND, null);
                    }
                    if (videoMicroBitmap != null) {
                        videoPicName = System.currentTimeMillis() + ".jpg";
                        try {
                            FileHelper.savBitmap(videoMicroBitmap, videoPicName, videoPicPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoCoverList.add(videoMicroBitmap);
                    }
                    mVideoAdapter.setVideoUrl(videoUrl);
                    mVideoAdapter.clearData();
                    mVideoAdapter.appendData(videoCoverList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Item 0 of the chosen string array starts the camera and item 1 opens the gallery; any other
     * index does nothing, so both arrays must keep that order.
     */
    public void showSelectedDialog(final boolean isPic) {
        String title;
        String[] items;
        if (isPic) {
            title = "选择图片";
            items = mContext.getResources().getStringArray(R.array.anchorshow1_community_post_select_pic_item);
        } else {
            title = "选择视频";
            items = mContext.getResources().getStringArray(R.array.anchorshow1_community_post_select_video_item);
        }
        MMAlert.showAlert(mContext, title, items, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        if (isPic) {
                            takePhotoes();
                        } else {
                            takeVideo();
                        }
                        break;
                    case 1:
                        if (isPic) {
                            pickImageFromGallery();
                        } else {
                            pickVideoFromGallery();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 调起相机，拍照获取图片
     */
    private void takePhotoes() {
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                Uri imageUri = null;
                try {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动照相
                    File fle = new File(StorageUtils.getPath(mContext));
                    if (!fle.exists()) {
                        fle.mkdirs();
                    }
                    // The yyyyMMdd_HHmmss pattern gives a 15-character name, so two captures
                    // within the same second get the same file path.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                    String timeStamp = sdf.format(new Date());
                    takeImageUrl = StorageUtils.getPath(mContext) + timeStamp + ".jpg";
                    File file = new File(takeImageUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        imageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    } else {
                        imageUri = Uri.fromFile(file);
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    }

                    startActivityForResult(intentCamera, IMAGE_CAPTURE_CODE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * Shrinks the photo at takeImageUrl and saves it again; on success the saved path becomes a
     * new image entry at the end of the list, the grid and swap helper are refreshed, and editing
     * is offered for that last slot. A failed save adds nothing.
     */
    private void handleImageResult() {
        try {
            Bitmap bitmap = BitmapCompressUtil.getSmallBitmap(takeImageUrl);
            BitmapCompressUtil.saveBitmapToSD(takeImageUrl, bitmap, new BitmapCompressUtil.ISaveImageListener() {
                @Override
                public void success(String imgPath) {
                    MediaEntity mediaEntity = MediaEntity.newBuilder().localPath(imgPath).fileType(MimeType.ofImage()).build();
                    imagePathList.add(mediaEntity);
                    mPicAdapter.clearData();
                    mPicAdapter.appendData((ArrayList<MediaEntity>) imagePathList);
                    setSwapTouchHelper(imagePathList);
                    // The new item is always last, so with three images already present the count
                    // becomes four and position three is edited.
                    goPicEdit(imgPath, mPicAdapter.getAdapterItemCount() - 1);
                }

                @Override
                public void failed() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 调起相册，选择图片
     */
    private void pickImageFromGallery() {
        if (mediaSelectorUtil == null) {
            mediaSelectorUtil = new MediaSelectorUtil.Builder().with(this).build();
        }
        mediaSelectorUtil.pickMultiplePhoto(MAX_IMG_COUNT, imagePathList, false);
    }

    /**
     * The picker's result replaces imagePathList outright rather than being added to it. The edit
     * screen opens only when exactly one image was added. Example: an old count of 2 and a new
     * size of 3 give needAddSize 1, so index 2 is edited; adding two images at once opens no
     * editor.
     */
    private void handleChooseImageResult(Intent data) {
        if (data == null) {
            showToast("图片资源错误，请到资源库选择");
            return;
        }
        imagePathList = MediaSelectorUtil.getResult(data);
        if (imagePathList == null || imagePathList.size() == 0) {
            showToast("图片资源错误，请到资源库选择");
            return;
        }
        int oldSize = mPicAdapter.getAdapterItemCount();
        int needAddSize = imagePathList.size() - oldSize;

        mPicAdapter.clearData();
        mPicAdapter.appendData((ArrayList<MediaEntity>) imagePathList);
        setSwapTouchHelper(imagePathList);
        if (needAddSize == 1) {
            int imagePosition = mPicAdapter.getAdapterItemCount() - 1;
            MediaEntity imageInfo = imagePathList.get(imagePosition);
            goPicEdit(imageInfo.getFinalPath(), imagePosition);
        }

    }

    /**
     * canEditPic is false unless setCanEditPic is called, and goPicEdit does nothing while it is
     * false; editPicPosition records which slot an EDIT_PIC event should update.
     */
    private static final String ACTION_EDIT_PIC = "EDIT_PIC";
    private boolean canEditPic = false;
    private int editPicPosition;

    public void setEditPicPosition(int editPicPosition) {
        this.editPicPosition = editPicPosition;
    }

    public void setCanEditPic(boolean canEditPic) {
        this.canEditPic = canEditPic;
    }


    /**
     * The position is stored before the editor starts, because the EDIT_PIC event carries only the
     * new path and onEventMainThread relies on this field to find the slot.
     */
    public void goPicEdit(final String path, final int position) {
        if (!canEditPic) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.FILE, path);
        setEditPicPosition(position);
        bundle.putString(Constants.ACTION, ACTION_EDIT_PIC);
        Go2Util.startDetailActivity(mContext, sign, "PhotoEditPro", null, bundle);
    }

    /**
     * Needs both camera and audio permission, requested under code 18; a denied permission does
     * nothing.
     */
    private void takeVideo() {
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

    /**
     * If starting the capture throws, for example when no app handles the video capture intent, a
     * toast says the feature is not supported.
     */
    private void loadVideo() {
        try {
            Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(video, VIDEO_CODE);
        } catch (Exception e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), Toast.LENGTH_SHORT);
        }
    }

    private void pickVideoFromGallery() {
        if (mediaSelectorUtil == null) {
            mediaSelectorUtil = new MediaSelectorUtil.Builder().with(mActivity).build();
        }
        mediaSelectorUtil.pickOneVideo();
    }

    /**
     * Takes the first picked entry as the video, builds a MINI_KIND thumbnail, and crops it to
     * 200x200; OPTIONS_RECYCLE_INPUT frees the uncropped source. A null bitmap after extraction
     * means no cover is added, though videoUrl is still set and handed to the adapter.
     */
    private void handleChooseVideoResult(Intent data) {
        if (data == null) {
            showToast("视频资源错误，请到资源库选择");
            return;
        }
        videoPathList = MediaSelectorUtil.getResult(data);
        if (ListUtils.isEmpty(videoPathList)) {
            showToast("视频资源错误，请到资源库选择");
            return;
        }
        videoUrl = videoPathList.get(0).getFinalPath();

        //获取视频的缩略图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, android.media.ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (bitmap != null) {
            videoPicName = System.currentTimeMillis() + ".jpg";
            try {
                FileHelper.savBitmap(bitmap, videoPicName, videoPicPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoCoverList.add(bitmap);
        }

        mVideoAdapter.setVideoUrl(videoUrl);
        mVideoAdapter.clearData();
        mVideoAdapter.appendData(videoCoverList);
    }

    /**
     * 注册事件总线，接收图片编辑后传回的结果
     */
    private void registerEventBus() {
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }

    /**
     * The "EDIT_PIC" case matches ACTION_EDIT_PIC, the action goPicEdit sends; the event object
     * must be the edited image path as a String.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        String eventAction = event.action;
        switch (eventAction) {
            case "EDIT_PIC":
                String editPicUrl = (String) event.object;
                mPicAdapter.updateItem(editPicUrl, editPicPosition);
                break;
            default:
                break;
        }
    }

    /**
     * 图片处理：设置拖拽工具
     */
    private void setSwapTouchHelper(List<MediaEntity> imagePathList) {
        if (touchHelper == null) {

            itemTouchHelperCallback = new SwapItemTouchHelperCallback<>(imagePathList, mPicAdapter);

            touchHelper = new SwapTouchHelper<>(mPicRecyclerView, itemTouchHelperCallback);
            touchHelper.attachRecyclerView();
        }
        itemTouchHelperCallback.setDatas(imagePathList);
    }

    /**
     * Only the tapped image's path is put into the one-element urls array, so the viewer opens at
     * index 0.
     */
    public void onPicClicked(MediaEntity itemBean, int pos) {
        if (itemBean == null) {
            return;
        }
        String[] pic = new String[1];
        pic[0] = itemBean.getFinalPath();
        Bundle tempB = new Bundle();
        tempB.putSerializable("urls", pic);
        //当前页面
        tempB.putInt("position", 0);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", tempB);
    }

    /*********************************调用发布接口************************************/

    public void upLoadData() {
        String contentStr = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(contentStr)) {
            CustomToast.showToast(mContext, "请输入动态内容", Toast.LENGTH_SHORT);
            dismissDialog();
            return;
        }

        String urlStr = ConfigureUtils.getUrl(api_data, "upload_post_in_community_post_create");
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(contentStr)) {
            paramsMap.put("content", contentStr);
        }
        if (!TextUtils.isEmpty(videoTextJson)) {
            paramsMap.put("video_text", videoTextJson);
        }
        if (imagePathList != null && imagePathList.size() > 0) {
            for (int i = 0; i < imagePathList.size(); i++) {
                MediaEntity image = imagePathList.get(i);
                if (image != null && !TextUtils.isEmpty(image.getFinalPath())) {
                    paramsMap.put("pics[" + i + "]", new File(image.getFinalPath()));
                }
            }
        }

        // A reply counts as success only if ValidateHelper accepts it; then the screen finishes
        // and the anchor center opens for currentAnchorId.
        mDataRequestUtil.post(urlStr, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String resultFromNet) {
                if (!ValidateHelper.isHogeValidData(mContext, resultFromNet)) {
                    CustomToast.showToast(mContext, "发布失败", 101);
                    dismissDialog();
                    return;
                }
                CustomToast.showToast(mContext, "发布成功", 102);
                dismissDialog();
                finish();
                AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, currentAnchorId, 2);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                CustomToast.showToast(mContext, "发布失败", 101);
                dismissDialog();
            }
        }, paramsMap);
    }


    /**
     * First step of a video post: the file is sent as videofile, and a validated reply is stored
     * whole in videoTextJson before upLoadData runs, so the text post carries it as video_text. A
     * failure stops the chain and closes the dialog.
     */
    private void uploadVideo(String videoLocalUrl) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(videoLocalUrl)) {
            paramsMap.put("videofile", new File(videoLocalUrl));
        }

        String urlStr = ConfigureUtils.getUrl(api_data, "upload_video_in_community_post_create");
        mDataRequestUtil.post(urlStr, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String resultFromNet) {
                if (!ValidateHelper.isHogeValidData(mContext, resultFromNet)) {
                    CustomToast.showToast(mContext, "发布失败", 101);
                    dismissDialog();
                    return;
                }
                videoTextJson = resultFromNet;
                upLoadData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                CustomToast.showToast(mContext, "发布失败", 101);
                dismissDialog();
            }
        }, paramsMap);
    }

    /**
     * Id 9 shows the progress dialog and chooses the video-first or text-only route by videoUrl;
     * id 6 asks for confirmation before leaving.
     */
    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        switch (menuId) {
            case 9:
                loadingDialog = MMProgress.showProgress(mContext, ResourceUtils.getString(R.string.anchorshow1_create_live_loading_tv), false);
                if (!TextUtils.isEmpty(videoUrl)) {
                    uploadVideo(videoUrl);
                } else {
                    upLoadData();
                }
                break;
            case 6:
                // The exit button clears the lists and finishes; the continue button has no
                // listener and only closes the dialog.
                CustomDialog dialog = new CustomDialog(this);
                dialog.setTitle("提示", 17.0f);
                dialog.setMessage("退出此次编辑将会清除编辑内容，\n确认退出？", 13.0f);
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.addButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearAllList();
                        finish();
                    }
                });
                dialog.addButton("继续", null);
                dialog.show();
                break;
        }
    }

    /**
     * Empties the three attachment lists before the activity finishes.
     */
    private void clearAllList() {
        imagePathList.clear();
        videoCoverList.clear();
        videoPathList.clear();
    }

    /**
     * Checks for null because a failure can be reported before any dialog was shown, and checks
     * isShowing so a dialog that is already closed is left alone.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
