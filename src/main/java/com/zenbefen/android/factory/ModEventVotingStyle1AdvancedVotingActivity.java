/*
 * Lets the user create or edit one advanced vote option: a title of at most 15 characters, a
 * required cover image, a required description, up to 10 pictures and one video. onCreate reads
 * the option bean, its index and its label from the bundle. If the bean carries an id, the screen
 * fetches the option's details from the server and fills the form. Photos come back either from
 * the camera, through onActivityResult and MySavePic, or from the image selection screen, through
 * the shared Bimp.drr list read in onResume; typeOfSelector decides whether a photo goes to the
 * grid or becomes the cover. Save checks the form and posts a multipart create or update request,
 * with upload progress shown in the action bar, while Delete removes the option. A successful save
 * or delete posts a bundle through EventUtil with type "1" or "0" and then leaves the screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModEventVotingVideoBean;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModEventVotingJsonParse;
import com.zenbefen.android.factory.util.ModEventVotingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高级投票设置
 */
public class ModEventVotingStyle1AdvancedVotingActivity extends BaseSimpleActivity {
    /**
     * Folder where MySavePic writes its JPEG files, set by createDir. File names are appended to
     * it directly, with no separator added.
     */
    protected String fileDir;
    private NoScrollGridView noScrollgridview;
    private GridViewAdapter gridViewAdapter;
    private ScrollView root;//页面根布局，用来隐藏软键盘
    private EditText advanceTitle;
    private ImageView advanceAdd;
    private ImageView advanceIndexPic;
    private ImageView advanceIndexPicDelete;
    private EditText advanceContent;
    private TextView advance_options_index;
    /**
     * Path the camera is told to write to, built in showChoice just before the camera starts and
     * read again when IMAGE_CAPTURE_CODE returns.
     */
    private static String imgPath;

    /**
     * True when the incoming bean has a non-empty id. It makes save call update instead of create,
     * adds the Delete menu, and decides whether removing a server-held cover, picture or video
     * records its module id in delete_pics_ids.
     */
    private boolean isEdit;
    private String optionText;
    /**
     * The option being edited. In edit mode the server's data replaces it; in create mode it
     * starts empty. Title and brief are copied into it before posting, and it is the parcelable
     * sent back on success.
     */
    private ModOptionPropertiesBean bean;
    /**
     * Read from the bundle key "index", defaulting to 0. The Delete menu appears when this is
     * above 1 or in edit mode, so a new option at index 2 gets Delete and one at index 1 does not.
     */
    private int currentOptionIndex;

    /**
     * Target size, 80 dp square, used when loading a remote cover image.
     */
    private int index_pic_width;
    private int index_pic_height;

    /**
     * Request codes that onActivityResult uses to tell camera photos, recorded videos and picked
     * videos apart.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int VIDEO_CODE = 0x16;// 视频请求码


    /**
     * Set to 1 by the cover add button and to 0 by the grid's add-picture tile, just before the
     * chooser opens. Both onResume and MySavePic read it later to send a new image to the grid or
     * to the cover.
     */
    private int typeOfSelector = 0; // 0--选择多张，1--选择封面图片// 区分选择的图片
    /**
     * Used only for picked videos, to choose between resolving the path through ImagePathUtil or
     * through a MediaStore cursor.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Menu ids registered in iniMyActionBar and matched in onMenuClick.
     */
    public final int SAVE = 8;
    public final int DELETE = 9;
    /**
     * Button colour taken from module_data and passed on to the image selection screen.
     */
    private int btColor;//按钮颜色

    /**
     * Cover as a local path or an http URL; an empty value means no cover. Save refuses an empty
     * cover. In update, an http value counts as already on the server and is not uploaded again.
     */
    private String index_pic = "";//封面
    /**
     * Local path of the chosen video. A non-empty value makes create or update attach the video
     * file.
     */
    private String videoUrl = "";//视频地址
    /**
     * Grid pictures in display order: in edit mode the server URLs come first, then local paths
     * added later. Adapter positions index straight into this list.
     */
    private ArrayList<String> drrContainer = new ArrayList<>();//GridView存图容器
    /**
     * Server pictures from the detail response. deleteImage keeps this list aligned with the front
     * of drrContainer, so a grid position also finds the picture's module id.
     */
    private ArrayList<ImageData> netPics = new ArrayList<>();//网络请求的图片列表
    /**
     * Server videos from the detail response; only the first one is shown and can be deleted.
     */
    private ArrayList<ModEventVotingVideoBean> netVideos;//视频列表
    /**
     * Module ids of server-held items the user removed (cover, pictures, video screenshot). update
     * sends them joined with commas as del_pics_id.
     */
    private ArrayList<String> delete_pics_ids = new ArrayList<>();// 保存删除的图片
    /**
     * Set when a server video is deleted, so update sends delete_videos=1.
     */
    private boolean is_delete_video = false;//删除已有视频标记
    /**
     * Set before a save or delete request and cleared by initRequestState. While it is set,
     * onMenuClick ignores further Save and Delete taps.
     */
    private boolean inRequesting = false;//网络请求标记，防连续点击
    private Dialog processDialog;
    /**
     * Either "image" or "video", set just before a MySavePic task starts. The task reads it to
     * pick the JPEG quality and to decide where the saved path goes.
     */
    private String savaType; //保存的是图片或者视频类型的标记
    /**
     * Screenshot of the video, as a local path or a server URL. When it is non-empty the grid
     * shows a video tile instead of the add-video tile, and the file is uploaded as the
     * screenshot.
     */
    private String video_file;//视频截图缓存文件地址
    /**
     * Message code that carries upload progress from the post callbacks to handler.
     */
    private static final int VG = 2;


    /**
     * Finds the views and sets the description box background. It must run before setViews and
     * setListener, which use these fields.
     */
    private void assignViews() {
        index_pic_width = Util.toDip(80);
        index_pic_height = Util.toDip(80);
        root = (ScrollView) findViewById(R.id.root);
        advance_options_index = (TextView) findViewById(R.id.advance_options_index);
        advanceTitle = (EditText) findViewById(R.id.advance_title);
        advanceAdd = (ImageView) findViewById(R.id.advance_add);
        advanceIndexPic = (ImageView) findViewById(R.id.advance_index_pic);
        advanceIndexPicDelete = (ImageView) findViewById(R.id.advance_index_pic_delete);
        advanceContent = (EditText) findViewById(R.id.advance_content);
        advanceContent.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xfff2f2f2, 1.0, 1, 0xffdbdbdb));
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (drrContainer == null) {
            drrContainer = new ArrayList<>();
        }
        // Bimp.drr is a shared static list that the image selection screen fills. It is read when
        // this screen comes back into view and then cleared, so the same picks are not added again
        // on the next resume.
        if (Bimp.drr.size() > 0) {
            if (typeOfSelector == 0) {
                for (int i = 0; i < Bimp.drr.size(); i++) {
                    drrContainer.add(Bimp.drr.get(i));
                }
                // The grid refresh runs 300 ms later through the adapter's handler rather than at
                // once.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridViewAdapter.loading();
                    }
                }, 300);
            } else if (typeOfSelector == 1) {
                // The cover takes only the first selected image; the cover chooser asks for at
                // most one.
                index_pic = Bimp.drr.get(0);
                setIndexPic(index_pic);
            }
            Bimp.clearContainer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An empty value clears the cover and shows only the add button. An http value is loaded from
     * the network at 80 dp, and anything else is loaded as a local file. Add button and preview
     * with its delete icon are never visible at the same time.
     */
    private void setIndexPic(String index_pic) {
        if (TextUtils.isEmpty(index_pic)) {
            this.index_pic = "";
            Util.setVisibility(advanceIndexPic, View.GONE);
            Util.setVisibility(advanceIndexPicDelete, View.GONE);
            Util.setVisibility(advanceAdd, View.VISIBLE);
        } else {
            this.index_pic = index_pic;
            if (index_pic.startsWith("http")) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, index_pic, advanceIndexPic, index_pic_width, index_pic_height);
            } else {
                ImageLoaderUtil.loadingImg(mContext, new File(index_pic), advanceIndexPic, ImageLoaderUtil.loading_50);
            }
            Util.setVisibility(advanceIndexPic, View.VISIBLE);
            Util.setVisibility(advanceIndexPicDelete, View.VISIBLE);
            Util.setVisibility(advanceAdd, View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_advancedvoting_layout);
        // The order matters: views must exist before setViews and setListener; getBundle must fill
        // bean and currentOptionIndex, and getEditData (which uses bean and optionText) must set
        // isEdit, before iniMyActionBar decides whether to show Delete.
        assignViews();
        createDir();
        setViews();
        getBundle();
        getEditData();
        iniMyActionBar();
        initActionBarProgressBar();
        setListener();
    }

    /**
     * Chooses the mode. A bean with an id starts the detail request for that id; otherwise a fresh
     * bean is created so save can write title and brief into it.
     */
    private void getEditData() {
        advance_options_index.setText(optionText);
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            isEdit = true;
            setEditData(bean.getId());
        } else {
            isEdit = false;
            bean = new ModOptionPropertiesBean();
        }
    }

    /**
     * Reads the button colour, the option bean, its position and its label shown above the form.
     */
    private void getBundle() {
        btColor = ModEventVotingUtil.getButtonBg(module_data);
        bean = bundle.getParcelable("advanceVotingData");
        currentOptionIndex = bundle.getInt("index", 0);
        optionText = bundle.getString("optionText");
    }

    /**
     * Makes sure fileDir exists before MySavePic writes into it; mkdirs also creates missing
     * parent folders.
     */
    private void createDir() {
        fileDir = Variable.FILE_PATH;
        File dal = new File(fileDir);
        if (!dal.exists()) {
            dal.mkdirs();
        }
    }

    /**
     * Gives the grid its adapter and a transparent selector, so tapping a tile shows no highlight.
     */
    private void setViews() {
        // 内部自定义GridVIew
        gridViewAdapter = new GridViewAdapter(mContext);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollgridview.setAdapter(gridViewAdapter);
    }

    /**
     * 编辑状态根据ID请求数据
     *
     * @param edit_id
     */
    private void setEditData(final String edit_id) {
        // The option id is appended as a query parameter to the configured detail URL.
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_advancedOptionDetail") + "&id=" + edit_id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // If the response fails validation, the form stays empty apart from the option
                // label.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                // The parsed bean gets its id back from the request, so a later update or delete
                // still knows it.
                bean = ModEventVotingJsonParse.getEditData(response);
                bean.setId(edit_id);
                setEditData();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A toast appears only when the device is offline; other errors pass silently.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Fills title, cover and description from bean, then rebuilds the grid from the server
     * pictures and the first video's screenshot.
     */
    private void setEditData() {
        if (bean == null) {
            return;
        }
        advanceTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        // index_pic
        ImageData index = bean.getIndex_pic();
        if (index != null && !TextUtils.isEmpty(index.getUrl())) {
            setIndexPic(index.getUrl());
        }
        advanceContent.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());
        netPics = bean.getPics();
        netVideos = bean.getVideoList();
        // drrContainer is replaced by the server URLs in server order, which keeps grid positions
        // in step with netPics.
        if (netPics != null && netPics.size() > 0) {
            drrContainer = new ArrayList<>();
            for (int i = 0; i < netPics.size(); i++) {
                drrContainer.add(netPics.get(i).getUrl());
            }
        }
        // Only the first video's screenshot URL is used, because the grid has a single video tile.
        if (netVideos != null && netVideos.size() > 0 && netVideos.get(0).getVideoImg() != null && !TextUtils.isEmpty(netVideos.get(0).getVideoImg().getUrl())) {
            video_file = netVideos.get(0).getVideoImg().getUrl();
        }
        // The grid is refreshed only when there is at least one picture or a video screenshot to
        // show.
        if (drrContainer.size() > 0 || !TextUtils.isEmpty(video_file)) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridViewAdapter.loading();
                }
            }, 300);
        }
    }

    private void setListener() {
        //选项标题
        InputFilter[] filters = {new InputFilter.LengthFilter(15)};
        advanceTitle.setFilters(filters);
        advanceTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 15) {
                    CustomToast.showToast(mContext, "选项描述字数已达15(不能超过15字)", 100);
                }
            }
        });
        //滚动根布局，主要为了隐藏键盘
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                return false;
            }
        });
        advanceAdd.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Cover mode with a limit of one image, so onResume or MySavePic will set the
                // cover instead of adding to the grid.
                typeOfSelector = 1;
                showChoice(1);
            }
        });
        advanceIndexPicDelete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                MMAlert.showAlert(mContext, null, "删除图片", "提示", null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String s) {
                        // In edit mode, when the bean holds a cover URL, that cover's module id is
                        // queued for deletion on the server. In all cases the cover is cleared
                        // locally.
                        if (isEdit) {
                            ImageData index_pic_data = bean.getIndex_pic();
                            if (index_pic_data != null && !TextUtils.isEmpty(index_pic_data.getUrl())) {//编辑状态
                                delete_pics_ids.add(index_pic_data.getModule_id());
                            }
                        }
                        setIndexPic(null);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                    }
                }, true);
            }
        });
    }


    /**
     * Adds Delete only for an existing option or an index above 1, always adds Save, and swaps the
     * back control for a Cancel text. All three texts use the configured nav bar title colour,
     * with white as the fallback.
     */
    private void iniMyActionBar() {
        actionBar.setTitle("高级投票设置");
        if (currentOptionIndex > 1 || isEdit) {
            TextView delete = getNewTextView("删除", 0, 15);
            delete.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
            actionBar.addMenu(DELETE, delete, false);
        }
        TextView save = getNewTextView("保存", 0, 15);
        save.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));

        actionBar.addMenu(SAVE, save, false);


        TextView backTv = getNewTextView("取消", 15, 0);
        backTv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.removeAllLeftView();
        actionBar.setBackView(backTv);
    }

    //点击
    @Override
    public void onMenuClick(int id, View view) {
        // The keyboard is hidden before any menu action.
        Util.hideSoftInput(view);
        switch (id) {
            case SAVE: {
                // Ignores the tap while a save or delete request is still running.
                if (inRequesting) {
                    return;
                }
                save();
                break;
            }
            case DELETE: {
                if (inRequesting) {
                    return;
                }
                // Deleting the whole option needs confirmation; delete runs only on OK.
                MMAlert.showAlert(mContext, null, "删除该选项", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String s) {
                        delete();
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                }, true);
                break;
            }
            default:
                // Other ids, such as the back control, go to the base class.
                super.onMenuClick(id, view);
                break;
        }
    }

    /**
     * 删除操作，如果是添加的则直接删除，如果是编辑的，则删除接口请求成功后删除
     */
    private void delete() {
        // A new option exists only on the caller's side, so it is dropped right away by posting
        // type "0". An existing option is deleted on the server first.
        if (!isEdit) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            EventUtil.getInstance().post(sign, "EVENTBUS_ACTION_ADVANCEVOTING", bundle);
            goBack();
        } else {
            if (bean == null) {
                return;
            }
            // Sets the duplicate-tap guard and shows a modal progress dialog until
            // initRequestState clears both.
            inRequesting = true;
            processDialog = ModEventVotingUtil.showProgress(mContext, false);
            delete(bean.getId());
        }
    }

    /**
     * Every response callback calls this first, so the guard, the action bar progress and the
     * dialog are reset even when the response is invalid.
     */
    private void initRequestState() {
        inRequesting = false;
        actionBar.hideProgress();
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    private void delete(String id) {
        // The configured delete URL with the option id appended.
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_deleteAdvancedOption") + "&id=" + id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                initRequestState();
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                showToast("删除成功");
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                // Type "0" tells the listener to remove this option; no bean is included.
                EventUtil.getInstance().post(sign, "EVENTBUS_ACTION_ADVANCEVOTING", bundle);
                goBack();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                initRequestState();
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Checks title, then cover, then description, each trimmed. The first missing one shows a
     * toast and stops before inRequesting is set.
     */
    private void save() {
        String title = advanceTitle.getText().toString().trim();
        String brief = advanceContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            CustomToast.showToast(mContext, "请输入选项标题", 0);
            return;
        }
        if (TextUtils.isEmpty(index_pic)) {
            CustomToast.showToast(mContext, "请选择选项封面", 0);
            return;
        }
        if (TextUtils.isEmpty(brief)) {
            CustomToast.showToast(mContext, "请填写选项描述", 0);
            return;
        }
        inRequesting = true;
        // The modal progress dialog stays until a response callback calls initRequestState.
        processDialog = ModEventVotingUtil.showProgress(mContext, false);
        if (isEdit) {//编辑状态
            update();
        } else {
            create();
        }

    }

    //编辑状态更新
    private void update() {
        HashMap<String, Object> param = new HashMap<>();

        param.put("id", bean.getId());
        // Title and brief are stored and sent untrimmed, even though the check above looked at
        // trimmed text.
        bean.setTitle(advanceTitle.getText().toString());
        param.put("title", advanceTitle.getText().toString());
        // A cover still held as a URL is unchanged and is left out; only a newly chosen local
        // cover is sent.
        if (!TextUtils.isEmpty(index_pic) && !index_pic.startsWith("http")) {//新选择的index_pic
            param.put("indexpic[0]", new File(index_pic.toString()));
        }
        bean.setBrief(advanceContent.getText().toString());
        param.put("brief", advanceContent.getText().toString());
        if (drrContainer.size() > 0) {
            List<String> loacl = new ArrayList<>();
            for (int i = 0; i < drrContainer.size(); i++) {
                String item = drrContainer.get(i);
                if (!item.startsWith("http")) {
                    loacl.add(item);
                }
            }
            if (loacl.size() > 0) {
                for (int j = 0; j < loacl.size(); j++) {
                    String item = loacl.get(j);
                    param.put("pics[" + j + "]", new File(item));
                }
            }
        }
        if (is_delete_video) {
            param.put("delete_videos", "1");
        }
        // A new video is sent with its screenshot. When there is no thumbnail path, the video file
        // itself is sent in the screenshot slot so that part is not empty.
        if (!TextUtils.isEmpty(videoUrl)) {
            param.put("videos[0]", new File(videoUrl));
            if (!TextUtils.isEmpty(video_file)) {
                param.put("screenshot[0]", new File(video_file));
            } else {
                //为了避免空
                param.put("screenshot[0]", new File(videoUrl));
            }
        }
        // Joins the queued ids with commas and no trailing comma; for example, ["7", "9"] becomes
        // "7,9".
        if (delete_pics_ids.size() > 0) {
            String pics = "";
            for (int i = 0, max = delete_pics_ids.size(); i < max; i++) {
                pics += delete_pics_ids.get(i) + (i == max - 1 ? "" : ",");
            }
            param.put("del_pics_id", pics);
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_updateAdvancedOption");
        // A post that reports upload progress. Progress values go through handler so the action
        // bar is updated in handleMessage.
        mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                initRequestState();
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                // Type "1" with the updated bean tells the listener to replace this option.
                Bundle bundle = new Bundle();
                bundle.putParcelable("advanceVotingData", bean);
                bundle.putString("type", "1");
                EventUtil.getInstance().post(sign, "EVENTBUS_ACTION_ADVANCEVOTING", bundle);
                goBack();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                initRequestState();
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        }, new HGLNet.ProgressResponseListener() {

            @Override
            public void progressResponse(int progress) {

                // Each progress value is wrapped in a VG message, with the percentage in arg1.
                Message msg = new Message();
                msg.what = VG;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }, param);
    }

    //新建选项
    private void create() {
        HashMap<String, Object> param = new HashMap<>();

        bean.setTitle(advanceTitle.getText().toString());
        param.put("title", advanceTitle.getText().toString());

        if (!TextUtils.isEmpty(index_pic)) {
            param.put("indexpic[]", new File(index_pic.toString()));
        }
        bean.setBrief(advanceContent.getText().toString());
        param.put("brief", advanceContent.getText().toString());
        if (drrContainer.size() > 0) {
            for (int i = 0; i < drrContainer.size(); i++) {
                String item = drrContainer.get(i);
                // Empty entries are skipped but keep their position number, so the numbering can
                // have gaps.
                if (!TextUtils.isEmpty(item)) {
                    param.put("pics[" + i + "]", new File(item + ""));
                }
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            param.put("videos[]", new File(videoUrl));
            if (!TextUtils.isEmpty(video_file)) {
                param.put("screenshot[]", new File(video_file));
            } else {
                //为了避免空
                param.put("screenshot[]", new File(videoUrl));
            }
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_addAdvancedOptions");
        mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                initRequestState();
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                // The new id is read from the response's "id" key. If parsing fails, the bean is
                // sent back without an id.
                String id = "";
                try {
                    JSONObject object = new JSONObject(response);
                    // The new option's id comes from the "id" key of the JSON response.
                    id = JsonUtil.parseJsonBykey(object, "id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(id)) {//获取新增选项的id
                    bean.setId(id);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("advanceVotingData", bean);
                bundle.putString("type", "1");
                EventUtil.getInstance().post(sign, "EVENTBUS_ACTION_ADVANCEVOTING", bundle);
                goBack();
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                initRequestState();
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        }, new HGLNet.ProgressResponseListener() {

            @Override
            public void progressResponse(int progress) {

                Message msg = new Message();
                msg.what = VG;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }, param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resolver is needed to query and make thumbnails for the videos returned below.
        ContentResolver resolver = mContext.getContentResolver();
        // 仅处理成功返回的结果
        if (Activity.RESULT_OK == resultCode) {
            Bitmap bitmap = null;
            switch (requestCode) {
                // The camera wrote the full photo to imgPath. getSmallBitmap decodes it at a
                // reduced size, and MySavePic stores it in fileDir at quality 80 as type "image".
                case IMAGE_CAPTURE_CODE:
                    savaType = "image";
                    bitmap = Bimp.getSmallBitmap(imgPath);
                    new MySavePic().execute(bitmap);
                    break;
                case VIDEO_CAPTURE_CODE:
                    // A recorded video comes back as a content Uri. Its _id and file path are
                    // read, the MINI_KIND thumbnail is taken from the id, and any failure ends in
                    // a toast.
                    if (data != null) {
                        try {
                            String[] videoColumns = {"_id", MediaStore.Video.Media.DATA};
                            Cursor c = resolver.query(data.getData(), videoColumns, null, null, null);
                            c.moveToFirst();
                            String video_id = c.getString(c.getColumnIndex(videoColumns[0]));
                            videoUrl = c.getString(c.getColumnIndex(videoColumns[1]));
                            c.close();
                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(video_id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                            savaType = "video";
                            new MySavePic().execute(bitmap);
                            // The grid is refreshed here, but the video tile shows the screenshot
                            // only after MySavePic sets video_file.
                            gridViewAdapter.update();
                        } catch (Exception e) {
                            showToast("视频资源错误，请进入媒体库选择", 0);
                        }
                    }
                    break;
                case VIDEO_CODE:
                    if (data != null) {
                        try {
                            String videoId = "";
                            String[] videoColumns = {"_id", MediaStore.Video.Media.DATA};
                            if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                videoUrl = data.getData().getPath();
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                            } else {
                                Cursor c = resolver.query(data.getData(), videoColumns, null, null, null);
                                //获取视频ID
                                if (mIsKitKat) {
                                    videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                    videoId = ImagePathUtil.getSelectionId();
                                    if (TextUtils.isEmpty(videoId)) {
                                        if (c == null) {
                                            showToast("视频选择不正确", 0);
                                            return;
                                        }
                                        c.moveToFirst();
                                        videoId = c.getString(c.getColumnIndex(videoColumns[0]));
                                        c.close();
                                    }
                                } else {
                                    if (c == null) {
                                        showToast("视频选择不正确", 0);
                                        return;
                                    }
                                    c.moveToFirst();
                                    videoId = c.getString(c.getColumnIndex(videoColumns[0]));
                                    videoUrl = c.getString(c.getColumnIndex(videoColumns[1]));
                                    c.close();
                                }
                                // Without an id no thumbnail can be taken, so bitmap stays null
                                // and the selection is dropped below.
                                if (!TextUtils.isEmpty(videoId)) {
                                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(videoId), MediaStore.Video.Thumbnails.MINI_KIND, null);
                                }
                            }
                            // A missing thumbnail clears both the video path and the screenshot,
                            // so no half-chosen video is left behind.
                            if (bitmap != null) {
                                savaType = "video";
                                new MySavePic().execute(bitmap);
                            } else {
                                videoUrl = "";
                                video_file = "";
                                showToast("视频资源流错误", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("视频资源错误", 0);
                            videoUrl = "";
                            video_file = "";
                        }
                    }
                    break;
            }

        }
    }


    /**
     * 上传视频的action
     */
    private void onUploadVideoAction() {
        MMAlert.showAlert(mContext, "选择视频", getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        // startActivityForResult throws when no app can record video; that case
                        // only shows a toast.
                        try {
                            //启动录像的Intent
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            // 设置视频质量为高
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            //VIDEO_CAPTURE_CODE自己定义的常量
                            startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                        } catch (Exception e) {
                            showToast("该设备没有相机", 100);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        // The picker Intent asks for any video type through ACTION_GET_CONTENT.
                        intent.putExtra("return-data", true);
                        // CLEAR_TOP表示去除已经存在的
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, VIDEO_CODE);
                        break;
                }
            }
        });
    }

    /**
     * The first choice takes one photo with the camera. The second opens the image selection
     * screen, limited to max_num images, whose results arrive through Bimp.drr in onResume.
     */
    protected void showChoice(final int max_num) {
        MMAlert.showAlert(mContext, "选择图片", getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {


            @Override
            public void onClick(int select) {
                switch (select) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Each photo gets a file name with a timestamp accurate to the second,
                        // under the StorageUtils folder.
                        imgPath = StorageUtils.getPath(BaseApplication.getInstance())
                                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                                + ".jpg";
                        File uri = new File(imgPath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA,
                                    uri.getAbsolutePath());
                            Uri uri2 = mContext
                                    .getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(uri));
                        }
                        startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        // The selection screen receives the button colour and the maximum count,
                        // for example 1 for the cover or 10 minus the current picture count for
                        // the grid.
                        bundle.putInt(CameraConfig.camera_button_color, btColor);
                        bundle.putInt(CameraConfig.camera_image_max_num, max_num);
                        Go2Util.go2ImagesSelection(mContext, bundle);
                        break;
                }
            }
        });
    }

    /**
     * Writes a bitmap to a JPEG in fileDir on a background thread. On the main thread it then
     * places the saved path according to savaType and typeOfSelector.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        String filepath2;
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            bitmap = bitmaps[0];
            String rootpath2 = fileDir;
            // File names are timestamps accurate to the second, with no separator between fileDir
            // and the name.
            String filename2 = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA).format(new Date()) + ".jpg";
            filepath2 = rootpath2 + filename2;
            File file2 = new File(filepath2);
            try {
                FileOutputStream fos = new FileOutputStream(file2.getPath());
                // Video thumbnails are saved at JPEG quality 100 and camera photos at 80.
                if (TextUtils.equals(savaType, "video")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
                fos.flush();
                fos.close();
                // The result string is compared exactly in onPostExecute to tell success from
                // failure.
                return "Handler Success";
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The path is used only when the write succeeded.
            if (!TextUtils.equals(result, "Handler Success")) {
                // If saving a video thumbnail fails, the video path is cleared too, so no video is
                // left without a screenshot.
                if (TextUtils.equals(savaType, "video")) {
                    videoUrl = "";
                }
                return;
            }
            if (TextUtils.equals(savaType, "video")) {//视频类型的截图
                video_file = filepath2;
                gridViewAdapter.update();
            } else {
                // A saved photo goes to the grid in mode 0 or becomes the cover in mode 1.
                if (typeOfSelector == 0) {//多图
                    drrContainer.add(filepath2);
                    gridViewAdapter.update();
                } else if (typeOfSelector == 1) {//封面图
                    index_pic = filepath2;
                    setIndexPic(index_pic);
                }
            }
        }
    }

    @Override
    protected void left2Right() {

    }

    /**
     * Lays out the grid as pictures first, then an add-picture tile while there are fewer than 10
     * pictures, then a final tile that is either the video screenshot or the add-video tile.
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int pic_width, pic_heigth;

        public GridViewAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
            // Tiles are a third of the screen width minus 24 dp, with height at 3:4. For example,
            // a width of 1080 px at density 3 gives (1080 - 72) / 3 = 336 px wide and 252 px high.
            pic_width = (Variable.WIDTH - Util.dip2px(24)) / 3;
            pic_heigth = pic_width * 3 / 4;
        }

        /**
         * Refreshing always goes through loading, and so through the adapter's handler.
         */
        public void update() {
            this.loading();
        }

        /**
         * Counts pictures, plus one add-picture tile while there are fewer than 10, plus one video
         * or add-video tile. Examples: no pictures and no video gives 2, three pictures gives 5,
         * and ten pictures gives 11.
         */
        public int getCount() {
            int photoSize = drrContainer.size();//图片个数
            boolean isAddVideo = TextUtils.isEmpty(video_file);
            if (photoSize == 0 && isAddVideo) {//无图片 无视频，显示添加图片和添加视频按钮
                return 2;
            } else {
                if (photoSize < 10) {
                    photoSize++;
                }
                photoSize++;
            }
            return photoSize;
        }

        /**
         * Items are never looked up through the adapter, so it returns null here and 0 as the id.
         */
        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            //复用ConVertView
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.voting_grid_edit_pic_item2, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.grid_item_image);
                holder.delete_image = (ImageView) convertView
                        .findViewById(R.id.grid_item_delete);
                holder.video_icon_image = (ImageView) convertView
                        .findViewById(R.id.grid_item_video_icon);
                holder.video_image = (ImageView) convertView
                        .findViewById(R.id.grid_item_video_image);
                holder.grid_item_index = (ImageView) convertView
                        .findViewById(R.id.grid_item_index);
                holder.images_rl = (RelativeLayout) convertView
                        .findViewById(R.id.images_rl);
                holder.grid_bottom_line = (View) convertView
                        .findViewById(R.id.grid_bottom_line);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.images_rl
                        .getLayoutParams();
                layoutParams.width = pic_width;
                layoutParams.height = pic_heigth;
                holder.images_rl.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions below the list size are pictures: URLs load from the network and paths
            // load from files. Each shows its delete icon and hides the add and video views.
            if (position < drrContainer.size() && position >= 0) {
                String url = drrContainer.get(position);
                if (url.startsWith("http")) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, url, holder.image, pic_width, pic_heigth);
                } else {
                    ImageLoaderUtil.loadingImg(mContext, new File(url), holder.image, ImageLoaderUtil.loading_50);
                }
                holder.delete_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time. Each removal calls update,
                        // which binds the tiles again with fresh positions.
                        deleteImage(position);
                    }
                });
                Util.setVisibility(holder.delete_image, View.VISIBLE);
                Util.setVisibility(holder.grid_item_index, View.GONE);
                Util.setVisibility(holder.image, View.VISIBLE);
                Util.setVisibility(holder.video_image, View.GONE);
                Util.setVisibility(holder.video_icon_image, View.GONE);
            } else {
                // The add-picture tile sits right after the pictures while there are fewer than
                // 10. Tapping it switches to grid mode and asks for the remaining count; for
                // example, 7 pictures allows 3 more.
                if (drrContainer.size() < 10 && position == drrContainer.size()) {
                    ThemeUtil.setImageResource(mContext, holder.grid_item_index, R.drawable.voting_advanced_addpic);
                    Util.setVisibility(holder.grid_item_index, View.VISIBLE);
                    Util.setVisibility(holder.delete_image, View.GONE);
                    Util.setVisibility(holder.image, View.GONE);
                    Util.setVisibility(holder.video_image, View.GONE);
                    Util.setVisibility(holder.video_icon_image, View.GONE);
                    holder.grid_item_index.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            typeOfSelector = 0;
                            showChoice(10 - drrContainer.size());
                        }
                    });
                } else {
                    // The last position shows the add-video tile when there is no screenshot;
                    // otherwise it shows the screenshot with a play icon and a delete icon.
                    if (position == getCount() - 1 && TextUtils.isEmpty(video_file)) {//视频文件不存在的情况下显示
                        ThemeUtil.setImageResource(mContext, holder.grid_item_index, R.drawable.voting_advanced_addvideo);
                        Util.setVisibility(holder.grid_item_index, View.VISIBLE);
                        Util.setVisibility(holder.image, View.GONE);
                        Util.setVisibility(holder.delete_image, View.GONE);
                        Util.setVisibility(holder.video_image, View.GONE);
                        Util.setVisibility(holder.video_icon_image, View.GONE);
                        holder.grid_item_index.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                onUploadVideoAction();
                            }
                        });
                    } else {//视频截图加载
                        if (video_file.startsWith("http")) {
                            ImageLoaderUtil.loadingImgWithOutAnim(mContext, video_file, holder.video_image, pic_width, pic_heigth);
                        } else {
                            ImageLoaderUtil.loadingImg(mContext, new File(video_file), holder.video_image, ImageLoaderUtil.loading_50);
                        }
                        Util.setVisibility(holder.grid_item_index, View.GONE);
                        Util.setVisibility(holder.image, View.GONE);
                        Util.setVisibility(holder.video_image, View.VISIBLE);
                        Util.setVisibility(holder.delete_image, View.VISIBLE);
                        Util.setVisibility(holder.video_icon_image, View.VISIBLE);
                        holder.delete_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAtt();
                            }
                        });
                    }
                }
            }
            // Draws the separator line under grid rows of three. For example, with 5 tiles
            // positions 0–2 show the line and 3–4 hide it; with 8 tiles positions 0–5 show it and
            // 6–7 hide it.
            if (getCount() > 3) {
                if (position < 3) {
                    Util.setVisibility(holder.grid_bottom_line, View.VISIBLE);
                } else {
                    if (getCount() > 6) {
                        if (position < 6) {
                            Util.setVisibility(holder.grid_bottom_line, View.VISIBLE);
                        } else {
                            if (getCount() > 9) {
                                if (position < 9) {
                                    Util.setVisibility(holder.grid_bottom_line, View.VISIBLE);
                                }
                            } else {
                                Util.setVisibility(holder.grid_bottom_line, View.INVISIBLE);
                            }
                        }
                    } else {
                        Util.setVisibility(holder.grid_bottom_line, View.INVISIBLE);
                    }
                }
            } else {
                Util.setVisibility(holder.grid_bottom_line, View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * 删除视频附件
         */
        protected void deleteAtt() {
            MMAlert.showAlert(mContext, null, "删除附件?", "提示", null, null, new MMAlert.OnDialogClick() {

                @Override
                public void onOkListener(String s) {
                    if (isEdit) {//编辑状态
                        if (netVideos != null && netVideos.size() > 0) {
                            delete_pics_ids.add(netVideos.get(0).getVideoImg().getModule_id());
                            is_delete_video = true;
                            netVideos.clear();//清空网络请求的video列表
                        }
                    } else {
                        if (!TextUtils.isEmpty(video_file)) {
                            try {
                                File file = new File(video_file);
                                file.delete();
                            } catch (Exception ex) {
                            }
                        }
                    }
                    videoUrl = "";
                    video_file = "";
                    gridViewAdapter.update();
                }

                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onCancelListener(EditText editText) {

                }
            }, true);

        }

        /**
         * After confirmation, in edit mode a position below netPics' size is a server picture,
         * because server pictures lead drrContainer. Its module id is queued and it is removed
         * from netPics to keep the two lists aligned. The tile is then removed from the grid.
         */
        protected void deleteImage(final int position) {
            MMAlert.showAlert(mContext, null, "删除图片?", "提示", null, null, new MMAlert.OnDialogClick() {

                @Override
                public void onOkListener(String s) {
                    if (isEdit && netPics != null && position < netPics.size()) {//编辑状态删除网络请求的图片
                        delete_pics_ids.add(netPics.get(position).getModule_id());
                        netPics.remove(position);
                    }
                    if (position < drrContainer.size()) {
                        drrContainer.remove(position);
                        gridViewAdapter.update();
                    }
                }

                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onCancelListener(EditText editText) {

                }
            }, true);
        }

        /**
         * Sends a message to picsHandler so notifyDataSetChanged runs through that handler's
         * looper and not directly in the caller.
         */
        public void loading() {
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }


        /**
         * Created together with the adapter in onCreate, so it uses the main thread's looper;
         * message 1 means the grid should be redrawn.
         */
        Handler picsHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridViewAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Caches a tile's views in its tag, so a recycled view skips the lookups and the size
         * setup.
         */
        private class ViewHolder {
            ImageView image, delete_image, grid_item_index, video_icon_image, video_image;
            RelativeLayout images_rl;
            View grid_bottom_line;
        }
    }


    //获取不同样式的TextView
    private TextView getNewTextView(String s, int left, int right) {
        TextView textView = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(Util.dip2px(left), 0, Util.dip2px(right), 0);
        textView.setText(s);
        textView.setTextSize(15);
        textView.setLayoutParams(mLayoutParams);
        return textView;
    }

    /**
     * Shows upload progress in the action bar and applies only multiples of 5. For example, 37 is
     * skipped and 40 is shown, which cuts down on redraws.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VG:
                    int progress = msg.arg1;
                    if (progress%5==0){
                        actionBar.setProgress(progress);
                    }
                    break;
            }
        };
    };
}
