/*
 * Builds and sends a forum post: text, a chosen section, an optional location, and either pictures
 * or one video, uploaded as a multipart request with progress. onCreate wires the views, loads the
 * section list into a horizontal list and starts a location lookup. Pictures are kept as paths in
 * the shared Bimp.drr list, the video as videoUrl plus a thumbnail bitmap in videoList, and one
 * grid adapter shows picture cells first and the video cell after them. The section choice comes
 * back through onEventMainThread into forum_id. Upload callbacks post messages to handler, which
 * finishes the screen on success or re-enables sending on failure.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adpter.Moments2ForumListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Moments2ForumListBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.widget.fimg.viewimgs.FileSize;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members such as actionBar, mContext, sign, api_data, module_data, mDataRequestUtil and showToast
 * are used here without being declared in this class, so they come through BaseSimpleActivity.
 */
public class ModMomentsStyle2ReleaseActivity extends BaseSimpleActivity {

    private EditText edit_content;
    private NoScrollGridView noScrollgridview;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 11 is a camera photo,
     * 12 a recorded video, 13 a video picked from a content chooser.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int VIDEO_CODE = 13;
    /**
     * Ids handed to actionBar in initActionBar for the Cancel and Publish text views and switched
     * on in onMenuClick.
     */
    private final int MENU_CANCLE = 1002, MENU_SEND = 1003;
    /**
     * notice holds the server's notice text from a successful upload and is shown instead of the
     * default success string; imgPath is set just before the camera is launched and read back when
     * the photo result arrives.
     */
    private String notice, imgPath;
    private LinearLayout location_layout;
    private ProgressBar loading_progress;
    private TextView detail_location;
    /**
     * True only after a location callback succeeded; it decides whether a tap on the location pill
     * removes the location or fetches a new one.
     */
    protected boolean location_is_add = false;
    /**
     * Empty latitude and longitude mean no location, and upLoadData then sends no coordinates;
     * fileDir is created in assignViews and receives the saved video thumbnails.
     */
    protected String latitude = "", longitude = "", fileDir;
    /**
     * A non-empty videoUrl marks that a video is attached, which checkPicAndVideoNum uses to block
     * further pictures and videos; video_filepath is filled by MySavePic and sent as the video's
     * preview image.
     */
    private String filepath, videoUrl, video_filepath = "";  //图片本地路径，视频本地Url
    private ScrollView ScrollView;
    private GridViewPicAdapter gridViewAdapter;

    private ImageView send_btn;
    private View line;
    private TextView forum_name;
    /**
     * Set from the select_forum event; while it is null or empty, upLoadData refuses to send.
     */
    private String forum_id;
    private ImageView forum_select;
    private RecyclerView forum_list;
    private Moments2ForumListAdapter forumListAdapter;
    /**
     * Flipped on each tap of the section arrow; true shows the section list and hides the divider
     * line.
     */
    private boolean isOpenList;

    /**
     * Chooses how a picked video's content URI is resolved to a path in the VIDEO_CODE branch.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private int currentCount = 0;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity;
     * network callbacks talk to the UI only through these messages: 0 for success, 1 for failure,
     * 2 for progress with the percentage in arg1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(notice)) {
                        showToast(notice, 102);
                    } else {
                        showToast(R.string.edit_success, 102);
                    }
                    actionBar.hideProgress();
                    // Empties the shared picture list so the next composer opens with no pictures
                    // left over from this post.
                    clearCurrentPics();
                    // Cleared before finish so the Send guard in onMenuClick stays consistent.
                    isUploading = false;
                    // Broadcasts the successful post under this module's sign so listeners for the
                    // same sign can refresh.
                    EventUtil.getInstance().post(sign, "success", 0);
                    CCMemberCreditUtil.creditOpration("bbs_post_pass", null);
                    finish();
                    break;
                case 1:
                    // The text and media are kept, and resetting isUploading lets the user press
                    // Publish again.
                    showToast(R.string.edit_error, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                case 2:
                    // arg1 carries the value received in progressResponse.
                    currentCount = msg.arg1;
                    actionBar.setProgress(currentCount);
                    break;
            }
        }
    };

    /**
     * Order matters: the layout must be set before assignViews finds views, assignViews must
     * create forumListAdapter before getForumList fills it, and the event bus is registered before
     * any select_forum event can arrive. Since location_is_add starts false, onGetLocation here
     * always takes the fetch branch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moments2_send_layout);
        initActionBarProgressBar();
        EventUtil.getInstance().register(this);
        assignViews();
        setListener();
        getForumList();
        onGetLocation();
    }

    /**
     * 获取版块列表
     */
    private void getForumList() {
        // The endpoint is looked up by the "forum_list" key in this module's api_data.
        String url = ConfigureUtils.getUrl(api_data, "forum_list");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A valid non-empty result is appended to the adapter; an empty list, an invalid
                // result that parses to nothing, or a network error leaves the list hidden.
                if (ValidateHelper.isHogeValidData(mContext, result, false)) {
                    ArrayList<Moments2ForumListBean> list = Moments2JsonParse.getForumList(result);
                    if (list != null && list.size() > 0) {
                        forumListAdapter.appendData(list);
                    } else {
                        Util.setVisibility(forum_list, View.GONE);
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errMsg) {
                Util.setVisibility(forum_list, View.GONE);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The default left views are removed and replaced by a Cancel text view; both text colours
        // come from the module's navBarTitleColor, falling back to the global config value and
        // then to white.
        actionBar.setTitle(Util.getString(R.string.moments_edit_title));
        actionBar.removeAllLeftView();
        TextView tv_cancle = Util.getNewTextView(mContext);
        tv_cancle.setTextSize(13);
        tv_cancle.setText(Util.getString(R.string.cancle));
        tv_cancle.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        tv_cancle.setPadding(Util.toDip(20), 0, 0, 0);
        tv_cancle.setGravity(Gravity.CENTER);
        actionBar.addLeftView(MENU_CANCLE, tv_cancle, false);

        TextView tv_send = Util.getNewTextView(mContext);
        tv_send.setTextSize(13);
        tv_send.setText(Util.getString(R.string.edit_publish));
        tv_send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        tv_send.setPadding(0, 0, Util.toDip(15), 0);
        tv_send.setGravity(Gravity.CENTER);
        actionBar.addMenu(MENU_SEND, tv_send, false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Hiding the keyboard first keeps it from covering toasts; the isUploading check drops
        // repeated taps while an upload is running.
        super.onMenuClick(id, v);
        switch (id) {
            case MENU_CANCLE:
                finish();
                break;
            case MENU_SEND:
                Util.hideSoftInput(edit_content);
                if (!isUploading) {
                    upLoadData();
                }
                break;

        }

    }

    /**
     * setCornerRadii takes an x and a y radius for each of the four corners, so eight equal values
     * give a shape with every corner rounded by radius pixels.
     */
    public static GradientDrawable getDrawableOfSolide(int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;
    }

    private void assignViews() {
        ScrollView = (ScrollView) findViewById(R.id.post_edit_layout);
        edit_content = (EditText) findViewById(R.id.moments_edit_content);
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        location_layout = (LinearLayout) findViewById(R.id.moments_detail_location_layout);
        loading_progress = (ProgressBar) findViewById(R.id.moments_send_location_loading_progress);
        detail_location = (TextView) findViewById(R.id.moments_detail_location);
        send_btn = (ImageView) findViewById(R.id.moments_send_btn);
        forum_name = findViewById(R.id.txt_forum_name);
        forum_select = findViewById(R.id.txt_forum_select);
        forum_list = findViewById(R.id.rv_forum_list);
        // The section list stays hidden until the arrow toggles isOpenList.
        Util.setVisibility(forum_list, View.GONE);
        line = findViewById(R.id.line);
        // The location pill gets an orange fill with corners of Util.toDip(11).
        location_layout.setBackgroundDrawable(getDrawableOfSolide(Color.parseColor("#FD8F01"), Util.toDip(11)));
        // The directory is created up front because captured photos and video thumbnails are
        // written into it by path.
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        gridViewAdapter = new GridViewPicAdapter();
        noScrollgridview.setAdapter(gridViewAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        forum_list.setLayoutManager(layoutManager);

        // The decoration gives the first item a 15 dp left gap and the last a 15 dp right gap so
        // the row lines up with the page margin. With a single section, position 0 is also
        // lastPosition, and the first branch wins, giving 15 dp left and 4 dp right.
        forum_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int lastPosition = parent.getAdapter().getItemCount() - 1;
                if (position == 0) {//第一个左边间距为15dp，右边4dp
                    rect.left = Util.dip2px(15);
                    rect.right = Util.dip2px(4);
                } else if (position == lastPosition) {//最后一个右边间距为15dp，左边4dp
                    rect.left = Util.dip2px(4);
                    rect.right = Util.dip2px(15);
                } else {//中间的两边均为4dp
                    rect.left = SizeUtils.dp2px(4);
                    rect.right = SizeUtils.dp2px(4);
                }
            }
        });
        // Created with sign, the same key onEventMainThread checks select_forum events against.
        forumListAdapter = new Moments2ForumListAdapter(mContext, sign);
        forum_list.setAdapter(forumListAdapter);
    }

    /**
     * 对图片进行个数判断是否需要显示高度
     */
    private void checkImageListCount() {
        // countnum is the number of grid cells: pictures plus the video thumbnail, if any.
        countnum = 0;
        if (Bimp.drr != null && Bimp.drr.size() > 0)
            countnum = Bimp.drr.size();

        if (videoList != null && videoList.size() > 0)
            countnum += videoList.size();

        // With nothing attached the grid is removed from layout, so it leaves no empty gap.
        if (countnum == 0) {
            Util.setVisibility(noScrollgridview, View.GONE);
        } else {
            Util.setVisibility(noScrollgridview, View.VISIBLE);
            int lines = 0;
            if (countnum % 3 == 0) {
                lines = countnum / 2;
            } else {
                lines = countnum / 2 + 1;
            }
            // The height is lines rows of picHeight plus a 5 dp gap between rows; for two rows
            // that is 2 * picHeight + 5 dp. NoScrollGridView is given this height, not a scroll
            // area.
            grid_height = picHeight * lines + Util.dip2px(5) * (lines - 1);
            noScrollgridview.getLayoutParams().height = grid_height;
        }
    }

    @Override
    protected void onResume() {
        // Pictures in Bimp.drr may have changed while another screen was in front, so the grid is
        // resized now and redrawn 300 ms later.
        super.onResume();
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                gridViewAdapter.notifyDataSetChanged();
            }
        }, 300);
        checkImageListCount();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events reaching a destroyed activity, and clearing the shared
        // picture list keeps a cancelled post's pictures out of the next composer.
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        Bimp.clearContainer();
        Util.hideSoftInput(edit_content);
    }

    /**
     * Called from the success message before finish; onDestroy clears the same container again.
     */
    public void clearCurrentPics() {
        Bimp.clearContainer();
        Util.hideSoftInput(edit_content);
    }

    /**
     * The pivot at half the view's width and height spins the arrow in place, and setFillAfter
     * keeps it at the end angle after the 300 ms run, so it stays flipped while the list is open.
     */
    public RotateAnimation getRotateAnim(Float from, Float to) {
        RotateAnimation rotation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setStartOffset(0);
        return rotation;
    }

    private void setListener() {
        // The alert's four choices map by index: 0 takes a photo, 1 records a video, 2 opens the
        // picture picker, 3 opens a video chooser. Each first passes checkPicAndVideoNum, so
        // pictures and a video are never combined.
        send_btn.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View arg0) {

                MMAlert.showAlert(
                        mContext,
                        mContext.getResources().getString(R.string.select_opr),
                        mContext.getResources().getStringArray(
                                R.array.select_opr_item), null,
                        new MMAlert.OnAlertSelectId() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    case 0:
                                        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                                            @Override
                                            public void permissionsGranted() {
                                                if (checkPicAndVideoNum(true)) {
                                                    Intent intent = new Intent(
                                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                                    // The photo file is named after the current time to
                                                    // the second inside the storage path, and that path
                                                    // is kept in imgPath for onActivityResult.
                                                    imgPath = StorageUtils.getPath(mContext) + new SimpleDateFormat(
                                                            "yyyyMMdd_HHmmss", Locale.CHINA)
                                                            .format(new Date()) + ".jpg";


                                                    final File file = new File(imgPath);
                                                    if (Build.VERSION.SDK_INT >= 24) { // android 7.0 路径配置修改
                                                        ContentValues contentValues = new ContentValues(1);
                                                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                                        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                                    } else {
                                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                                    }

                                                    startActivityForResult(intent,
                                                            IMAGE_CAPTURE_CODE);
                                                }
                                            }

                                            @Override
                                            public void permissionsDenied() {

                                            }
                                        });

                                        break;
                                    case 1:
                                        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                                            @Override
                                            public void permissionsGranted() {
                                                if (checkPicAndVideoNum(false)) {
                                                    try {
                                                        // 录制视频
                                                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                                        //限制录制15秒
                                                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                                                        // If no app can record video, the exception is
                                                        // caught and an unsupported-function toast is shown
                                                        // instead of crashing.
                                                        startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                                                    } catch (Exception e) {
                                                        CustomToast.showToast(mContext, mContext.getString(R.string.no_support_the_function), 0);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void permissionsDenied() {

                                            }
                                        });

                                        break;
                                    case 2:
                                        //选择照片功能
                                        if (checkPicAndVideoNum(true)) {
                                            Bundle args = new Bundle();
                                            // The picture picker is told the nine-picture limit
                                            // that checkPicAndVideoNum also enforces.
                                            args.putInt(CameraConfig.camera_image_max_num, 9);
                                            Go2Util.go2ImagesSelection(mContext, args);

                                        }
                                        break;
                                    case 3:
                                        //选择视频功能
                                        if (checkPicAndVideoNum(false)) {
                                            // The chosen video comes back under VIDEO_CODE;
                                            // FLAG_ACTIVITY_CLEAR_TOP is set on the chooser
                                            // intent.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            intent.setType("video/*");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivityForResult(intent, VIDEO_CODE);
                                        }
                                        break;
                                }
                            }
                        });
            }
        });
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                String[] items;
                // Cells at or after Bimp.drr.size() hold the video thumbnail, so they offer only
                // Delete; picture cells use the pic_opr_item menu, whose item 0 is view and item 1
                // is delete in the switch below.
                if (videoList != null && position >= Bimp.drr.size()) {
                    items = new String[]{Util.getString(R.string.app_delete)};
                } else {
                    items = mContext.getResources().getStringArray(
                            R.array.pic_opr_item);
                }


                final String[] final_items = items;
                MMAlert.showAlert(mContext, Util.getString(R.string.app_tip), items, null, new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:
                                //删除视频或查看图片
                                if (final_items.length == 1) {
                                    videoList.remove(position - Bimp.drr.size());
                                    currentVideoType = -1;
                                    videoUrl = "";

                                    gridViewAdapter.notifyDataSetChanged();
                                    checkImageListCount();
                                } else {

                                    // The viewer gets every picture path and opens at the tapped
                                    // one, so the user can swipe through all pictures.
                                    String[] urls = Bimp.drr.toArray(new String[Bimp.drr.size()]);
                                    goImageViewer(mContext, urls, position);

                                }


                                break;
                            case 1:
                                //删除
                                if (Bimp.drr != null && Bimp.drr.size() > 0) {
                                    Bimp.drr.remove(position);
                                }

                                gridViewAdapter.notifyDataSetChanged();
                                checkImageListCount();
                                break;
                        }
                    }
                });


            }
        });

        // The same handler both fetches a location and, once one is set, asks whether to remove
        // it.
        location_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                onGetLocation();
            }
        });

        forum_select.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The arrow turns to 180 degrees when the list opens and back to 0 when it closes,
                // and the divider line is hidden while the list shows.
                isOpenList = !isOpenList;
                forum_select.startAnimation(isOpenList ? getRotateAnim(0f, 180f) : getRotateAnim(180f, 0f));
                Util.setVisibility(forum_list, isOpenList ? View.VISIBLE : View.GONE);
                Util.setVisibility(line, isOpenList ? View.GONE : View.VISIBLE);

            }
        });
    }

    /**
     * Recomputed in checkImageListCount; grid_height holds the last height given to the grid.
     */
    private int countnum = 0;
    /**
     * Three columns share the screen width minus Util.toDip(66), and the height keeps a 98:71
     * ratio. If Variable.WIDTH is 1080 and toDip(66) returns 198, each cell is (1080 - 198) / 3 =
     * 294 wide and 294 * 71 / 98 = 213 high.
     */
    private int picWidth = (Variable.WIDTH - Util.toDip(66)) / 3;
    private int picHeight = picWidth * 71 / 98;
    private int grid_height;

    /**
     * Feeds the picture grid from two sources: Bimp.drr paths for the picture cells, then
     * videoList thumbnails after them.
     */
    private class GridViewPicAdapter extends DataListAdapter {

        /**
         * The refresh runs later as a Runnable on the handler from Util.getHandler; the photo save
         * callbacks in onActivityResult call this.
         */
        public void update() {
            Util.getHandler(mContext).post(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // The total counts pictures plus video thumbnails; videoList is initialised at
            // construction, so it is never null here.
            return Bimp.drr.size() + videoList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses its ViewHolder from the tag, avoiding another inflate and
            // lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.moments2_pic_grid_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.moments_indexpic);
                holder.video_image_play = (ImageView) convertView
                        .findViewById(R.id.moments_video_play);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each cell's image is forced to picWidth by picHeight so the grid rows match the
            // height computed in checkImageListCount.
            if (holder.image.getLayoutParams() != null) {
                holder.image.getLayoutParams().width = picWidth;
                holder.image.getLayoutParams().height = picHeight;
            }


            // The cell right after the last picture is the video cell, showing the first
            // thumbnail, with the play icon only while currentVideoType is 0.
            if (position == Bimp.drr.size()) {
                if (currentVideoType == 0) {
                    holder.video_image_play.setVisibility(View.VISIBLE);
                } else {
                    holder.video_image_play.setVisibility(View.GONE);
                }

                holder.image.setImageBitmap(videoList.get(0));

            } else {
                // Picture cells hide the play icon, which a recycled video cell may have left
                // visible, and load the image from its local file.
                holder.image.setVisibility(View.VISIBLE);
                holder.video_image_play.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImg(
                        mContext,
                        new File(Bimp.drr.get(position)),
                        holder.image, ImageLoaderUtil.loading_50);
            }

            return convertView;
        }

        public class ViewHolder {
            private ImageView image, video_image_play;


        }

    }

    /**
     * 显示图片详情
     */
    public void goImageViewer(Context context, String[] paths, int position) {
        // Without storage only a toast is shown; otherwise the paths go in as a serializable array
        // under "urls" with the start index under "position", and the ImageViewer detail screen is
        // opened for this module's sign.
        if (Util.hasStorage()) {

            Bundle bundle;
            bundle = new Bundle();
            bundle.putSerializable("urls", paths);
            bundle.putInt("position", position);
            Go2Util.startDetailActivity(context, sign, "ImageViewer", null, bundle);
        } else {
            CustomToast.showToast(context, "未检测到存储卡,无法查看", 0);
        }

    }

    /**
     * Returns false, after a toast, when the new media would break the rules. Pictures are refused
     * when a video is attached or nine pictures already exist; a video is refused when a video is
     * attached or any picture exists. For example, with nine pictures, checkPicAndVideoNum(true)
     * returns false.
     */
    private boolean checkPicAndVideoNum(boolean isPic) {

        if (isPic) {
            if (!Util.isEmpty(videoUrl)) {
                showToast(getResources().getString(R.string.moments_video_tip), 0);
                return false;
            }
            if (Bimp.drr != null && Bimp.drr.size() >= 9) {
                showToast(getResources().getString(R.string.moments_pic_tip), 0);
                return false;
            }
        } else {
            if (!Util.isEmpty(videoUrl)) {
                showToast(getResources().getString(R.string.moments_del_video_tip), 0);
                return false;
            }

            if (Bimp.drr != null && Bimp.drr.size() > 0) {
                showToast(getResources().getString(R.string.moments_video_tip), 0);
                return false;
            }
        }
        return true;
    }

    /**
     * 获取当前地理位置信息
     */
    private void onGetLocation() {
        // With a location already set, this asks for confirmation; OK clears the coordinates,
        // restores the placeholder label and lets the next tap fetch again.
        if (location_is_add) {

            MMAlert.showAlert(mContext, null, Util.getString(R.string.delete_location), getResources().getString(R.string.app_tip), null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String content) {
                    latitude = "";
                    longitude = "";
                    detail_location.setText(Util.getString(R.string.show_address));
                    location_is_add = false;
                }

                @Override
                public void onCancelListener(EditText editText) {

                }

                @Override
                public void onClickPreListener(EditText editText) {

                }
            }, true);

        } else {
            // Without a connection, no lookup is started, so the label keeps its current text.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }


            // Both callbacks hide the loading spinner. On success, the coordinates are stored as
            // strings and the address is shown in the label, and that label text is what
            // upLoadData later sends as the address.
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationFail() {
                    loading_progress.setVisibility(View.GONE);
                    detail_location.setText(Util.getString(R.string.show_address));
                }

                @Override
                public void onReceiveLocationSuccess(BDLocation bdLocation) {
                    loading_progress.setVisibility(View.GONE);
                    if (bdLocation != null) {
                        latitude = String.valueOf(bdLocation.getLatitude());
                        longitude = String.valueOf(bdLocation.getLongitude());
                        detail_location.setText(bdLocation.getAddrStr());
                        location_is_add = true;
                    } else {
                        loading_progress.setVisibility(View.GONE);
                        detail_location.setText(Util.getString(R.string.show_address));
                    }
                }
            });


        }

    }

    private void upLoadData() {
        // Empty text and a missing section stop the upload with a toast before any parameters are
        // built.
        if (TextUtils.isEmpty(edit_content.getText().toString())) {
            showToast("请先输入发布内容");
            return;
        }

        if (TextUtils.isEmpty(forum_id)) {
            showToast("请选择版块");
            return;
        }

        // Values are strings or File objects; the files are handed to postWithProgress along with
        // the text fields.
        HashMap<String, Object> params = new HashMap<String, Object>();


        params.put("content", edit_content.getText().toString());
        params.put("forum_id", forum_id);
        // Every post is tagged with the same fixed identification value.
        params.put("identification", "friendship");
        // The address and the coordinates are sent only once a location was received; the label
        // otherwise shows the placeholder text.
        String location = detail_location.getText().toString().trim();
        if (location_is_add && !TextUtils.isEmpty(location)) {
            params.put("address", location);
        }

        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            params.put("baidu_latitude", latitude);
            params.put("baidu_longitude", longitude);

        }

        //图片地址
        int count = Bimp.drr.size();
        // Each picture is sent under its own index, and empty paths are skipped without
        // renumbering: paths "a", "", "b" become photos[0] and photos[2].
        for (int i = 0; i < count; i++) {
            String path = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(path)) {
                params.put("photos[" + i + "]", new File(path));
            }
        }


        //视频地址

        if (!TextUtils.isEmpty(videoUrl)) {
            // The video goes under videofiles[], and its preview under videoimages[] is the saved
            // thumbnail when MySavePic produced one, or the video file itself otherwise.
            params.put("videofiles[]", new File(videoUrl));

            if (!TextUtils.isEmpty(video_filepath)) {
                params.put("videoimages[]", new File(video_filepath));
            } else {
                params.put("videoimages[]", new File(videoUrl));
            }
        }
        // Set before the request starts, so further Publish taps are ignored until handler message
        // 0 or 1 resets it.
        isUploading = true;

        String url = ConfigureUtils.getUrl(api_data, "momentsRelease");

        // Each listener only posts a message, so the UI work happens in handler: success as 0,
        // error as 1, progress as 2 with the value in arg1.
        mDataRequestUtil.postWithProgress(
                url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // An invalid response messages the handler as a failure, so isUploading is
                        // cleared and the post can be sent again.
                        if (!ValidateHelper.isValidData(mActivity, result)) {
                            handler.sendEmptyMessage(1);
                            return;
                        }


                        try {
                            JSONObject json = new JSONObject(result);

                            // If the notice key is absent or the body is not JSON, the exception
                            // is caught, notice keeps its previous value and the post still counts
                            // as successful.
                            notice = json.getString("notice");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        handler.sendEmptyMessage(0);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }, new HGLNet.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }
                }, params);
    }

    protected boolean isUploading = false;
    /**
     * Video size limit in megabytes, kept as a string and parsed in the VIDEO_CODE branch; a value
     * that parses to 0 turns the check off.
     */
    private String limitSize = "100";  // 单位M，默认100
    /**
     * Holds the video thumbnail bitmaps; the grid draws only index 0 in the video cell.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    /**
     * -1 means no video and 0 means a video is attached, which shows the play icon on its cell.
     */
    private int currentVideoType = -1;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera, are ignored and leave the
        // attachments unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    // The photo is shrunk and written back to imgPath. On success the returned
                    // path is added; on failure the original imgPath is added, so the photo is
                    // attached either way.
                    Bitmap mBitmap = BitmapCompressUtil.getSmallBitmap(imgPath);
                    BitmapCompressUtil.saveBitmapToSD(imgPath, mBitmap, new BitmapCompressUtil.ISaveImageListener() {
                        @Override
                        public void success(String path) {
                            filepath = path;
                            Bimp.drr.add(filepath);
                            checkImageListCount();
                            gridViewAdapter.update();
                        }

                        @Override
                        public void failed() {
                            filepath = imgPath;
                            Bimp.drr.add(filepath);
                            checkImageListCount();
                            gridViewAdapter.update();
                        }
                    });

                    break;

                case VIDEO_CAPTURE_CODE:
                    // A recorded video is looked up by its content URI to get the MediaStore id
                    // for the thumbnail and the file path that is uploaded.
                    if (data != null) {

                        if (data.getData() != null) {
                            ContentResolver cr = mContext.getContentResolver();
                            String[] projection = new String[]{
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA};
                            // The _ID gives the MediaStore thumbnail and DATA the file path that
                            // is uploaded; a null or empty cursor is reported as a resource error.
                            Cursor cursor = cr.query(data.getData(), projection, null, null, null);

                            if (cursor == null || !cursor.moveToFirst()) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                CustomToast.showToast(mContext, mContext.getString(R.string.video_resources_error), 0);
                                break;
                            }
                            String _id = cursor.getString(cursor.getColumnIndex(projection[0]));
                            videoUrl = cursor.getString(cursor.getColumnIndex(projection[1]));
                            cursor.close();

                            // The thumbnail is fetched by the row's id in the small MINI_KIND
                            // size.
                            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                    cr, Long.parseLong(_id),
                                    MediaStore.Video.Thumbnails.MINI_KIND, null);
                            currentVideoType = 0;
                            if (bitmap != null) {
                                videoList.add(bitmap);
                                // A found thumbnail is shown in the grid and saved to a file for
                                // upload; with no thumbnail, videoUrl is cleared so the video is
                                // not sent.
                                new MySavePic().execute(bitmap);
                            } else {

                                videoUrl = "";
                            }


                            gridViewAdapter.notifyDataSetChanged();
                        } else {
                            CustomToast.showToast(mContext, mContext.getString(R.string.video_resources_error), 0);
                        }
                    }


                    break;

                case VIDEO_CODE:
                    Bitmap bitmap = null;
                    if (data != null) {

                        try {
                            String[] projection = {
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA
                            };

                            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                videoUrl = data.getData().getPath();
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl,
                                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                            } else {

                                // For content URIs on KitKat and later, the path and id come from
                                // ImagePathUtil, and the cursor supplies the id only when none was
                                // found; older versions read both id and path from the cursor. A
                                // null cursor in either branch shows a toast and returns from
                                // onActivityResult.
                                ContentResolver cr = mContext.getContentResolver();
                                Cursor cursor = cr.query(data.getData(), projection, null, null, null);
                                String _id = "";
                                if (mIsKitKat) {
                                    videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                    _id = ImagePathUtil.getSelectionId();
                                    if (TextUtils.isEmpty(_id)) {
                                        if (cursor == null) {
                                            CustomToast.showToast(mContext, "视频选择不正确", 0);
                                            return;
                                        }
                                        cursor.moveToFirst();
                                        _id = cursor.getString(cursor.getColumnIndex(projection[0]));
                                        cursor.close();
                                    }
                                } else {
                                    if (cursor == null) {
                                        CustomToast.showToast(mContext, mContext.getString(com.zenbefen.android.factory.compbase.R.string.video_file_does_not_exist), 0);
                                        return;
                                    }
                                    cursor.moveToFirst();
                                    _id = cursor.getString(cursor.getColumnIndex(projection[0]));
                                    videoUrl = cursor.getString(cursor.getColumnIndex(projection[1]));
                                    cursor.close();
                                }


                                // Without an id, bitmap stays null and the selection is dropped
                                // below.
                                if (!TextUtils.isEmpty(_id)) {
                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                            cr, Long.parseLong(_id),
                                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                                }
                            }

                            currentVideoType = 0;


                            if (bitmap != null) {
                                if (!TextUtils.isEmpty(videoUrl)) {
                                    // When the limit is non-zero, the file size from FileSize is
                                    // compared with it; if limitSize is "100", any value above 100
                                    // clears videoUrl, shows the limit in the toast and returns
                                    // before the thumbnail is added.
                                    double file_size = ConvertUtils.toDouble(limitSize, 0.0);
                                    if (file_size != 0) {

                                        double currentCheck = FileSize.getFileOrFilesSize(videoUrl, 3);
                                        if (currentCheck > file_size) {
                                            //限制大小
                                            videoUrl = "";
                                            showToast("视频超过最大限制" + limitSize + "M");
                                            return;
                                        }
                                    }

                                }
                                videoList.add(bitmap);
                                new MySavePic().execute(bitmap);
                            } else {

                                videoUrl = "";
                            }

                            gridViewAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    break;
            }
        }

    }

    /**
     * Writes a video thumbnail to a timestamp-named JPEG in fileDir off the main thread and
     * records its path in video_filepath for upLoadData.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap bitmap = null;

        protected String doInBackground(Bitmap... param) {
            // The JPEG is written at quality 100, and the two result strings tell onPostExecute
            // whether the file was written.
            bitmap = param[0];
            // 将视频缩略图保存到本地
            video_filepath = fileDir + new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA).format(new Date()) + ".jpg";
            File file = new File(video_filepath);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file.getPath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                return "Handler Success";
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }

        }

        protected void onPostExecute(String result) {
            // A failed write leaves no file, so no thumbnail is uploaded.
            if (!TextUtils.equals(result, "Handler Success")) {
                video_filepath = "";
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "select_forum")) {
            //版块
            Moments2ForumListBean bean = (Moments2ForumListBean) eventBean.object;
            if (bean.isSelect()) {
                forum_id = bean.getId();
                Util.setText(forum_name, bean.getTitle());
            } else {
                forum_id = "";
                Util.setText(forum_name, "");
            }

        }
    }
}
