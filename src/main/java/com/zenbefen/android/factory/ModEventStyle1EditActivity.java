/*
 * Builds the screen for creating or editing an event post: title, body, pictures, one video or
 * audio clip, the poster's location, start, end and sign-up deadline times, event type, fee,
 * venue, person limit, sign-up fields and an audit switch. onCreate binds the views, fetches the
 * type list and the forum list, and in edit mode loads the post and fills every field from it.
 * Picture paths live in the static Bimp.drr, and every grid entry lives in the static
 * UploadFilesBean.uploadFilesList, which the grid adapter renders and onDestroy clears. Submitting
 * validates the form and posts it. Depending on whether files remain, it then either hands them to
 * EventUploadService and opens a local detail screen, or opens the server detail screen directly.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.bean.UploadFilesBean.uploadFilesList;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventColumnBean;
import com.zenbefen.android.factory.bean.EventLocalDataBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.bean.EventVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.service.EventUploadService;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventProgress;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.DatePicker;
import com.zenbefen.android.factory.widget.EventDragGridView;
import com.zenbefen.android.factory.widget.EventScrollView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMAlert.OnDialogClick;
import com.zenbefen.android.factory.widget.TimePicker;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.ProgressResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.StringUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.widget.fimg.viewimgs.FileSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动编辑、发布
 */
@SuppressLint("NewApi")
public class ModEventStyle1EditActivity extends BaseSimpleActivity {

    /**
     * Request codes passed to startActivityForResult and Go2Util.startDetailActivityForResult.
     * onActivityResult switches on them, so each must stay distinct from the others.
     */
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int VIDEO_CAPTURE_CODE = 12;
    private static final int VIDEO_CODE = 22;
    private static final int SET_NUMS = 23;
    private static final int GET_ACTIVE_ADDRESS = 24;
    private static final int SET_OPTIONS = 25;
    /**
     * Chooses how picked video and audio URIs become file paths in onActivityResult. From KitKat
     * on they go through ImagePathUtil; before that, through a MediaStore cursor.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private static final int AUDIO_CODE = 26;
    private EventScrollView edit_main_sv;
    /**
     * True while the location button shows an address. While it is true, getLocation offers to
     * remove the address instead of locating again.
     */
    private boolean location_is_add = false;
    /**
     * Suppresses the progress dialog for the first location request, the one getBundleData starts
     * automatically in create mode. Either location callback clears the flag.
     */
    private boolean isFirstIn = true;
    /**
     * Coordinates of the poster's own location, taken from the location button and sent with its
     * address text. They are separate from active_latitude and active_longitude, which belong to
     * the event venue.
     */
    private String latitude = "";
    private String longitude = "";
    private RelativeLayout edit_main_rl;
    private LinearLayout post_edit_title_ll;
    private LinearLayout choose_type;
    private ImageView post_edit_video_img;
    private View post_edit_divider02;
    private LinearLayout post_edit_record_ll;
    private EditText post_edit_title;
    private TextView post_edit_location_btn;
    private RecordImageView post_edit_record_btn;
    private ImageView post_edit_record_iv;
    private ImageView post_edit_camera_img;
    private LinearLayout post_edit_pic_layout;
    private LinearLayout post_edit_location_layout;
    private EventDragGridView noScrollgridview;
    private EditText post_edit_content_tv;
    private GridViewAdapter gridViewAdapter;
    private View post_edit_divider01;
    private PopupWindow moreOperatePop;
    private LinearLayout mainLayout;
    private LinearLayout itemLayout;
    private View operateView;
    /**
     * Forums the post can be filed under. getColumns fills the list from the network or the local
     * cache, and it is shown in the forum chooser popup grid.
     */
    private List<EventColumnBean> plate = new ArrayList<>();
    private GridView choose_plate_grid;
    /**
     * Holds one response per separately uploaded picture. When submitting in SEPARATE_INTERFACE
     * mode, list2json joins them into plusimages.
     */
    private List<String> plusimageslist;
    /**
     * -1 means no media is attached. It is set to 0 or 1 when a video or audio entry is added, and
     * reset to -1 when that entry is deleted.
     */
    private int currentVideoType = -1;// 0:视频   1：音频
    /**
     * Thumbnails of the media entries. Their count is added to currentCount, and onSubmitAction
     * rebuilds this list from the grid's non-picture entries.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();
    /**
     * Pictures the edited post already has on the server. Deleting one of them from the grid
     * removes it here and records its module id in delete_pics_ids.
     */
    private ArrayList<ImageData> net_pics = new ArrayList<>();
    /**
     * Sent to EventUploadService and read by requestFirst. It is true when the edited post had no
     * media or the user deleted a media entry, and false while the server's media is kept.
     */
    private boolean is_delete_video = false;
    /**
     * Rounded borders for the forum chips: selected_pre uses the button color and marks the
     * current forum, selected_nor uses grey for all the others.
     */
    private GradientDrawable selected_pre, selected_nor;
    private int buttonColor;
    private RelativeLayout event_bottom_rl;
    private CheckBox event_bottom_checkbox;
    private TextView event_bottom_tp1, event_bottom_tp2;
    private TextView tv_ok, tv_cancel;
    private View infoContent = null;
    private TextView post_column_text;
    private ImageView post_column_image;
    private TextView cancel, send;
    /**
     * Local path or server source of the single streaming attachment. While either field is
     * non-empty, the video, record and record-icon handlers refuse another streaming file.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * Size limit for chosen videos. checkVideoSize compares it with
     * FileSize.getFileOrFilesSize(videoUrl, 3) and shows it with an M suffix. A value of 0 or less
     * turns the check off.
     */
    private Double videoLength;
    /**
     * Cover image of the video. It holds the local JPEG saved by MySavePic for a new video, or the
     * sized server thumbnail URL when editing. It is passed to the upload service and to the local
     * detail bean.
     */
    private String video_file;
    private String video_brief;
    private boolean showAudioButton;
    private boolean showVideoButton;
    private boolean showPicButton;
    /**
     * When true, the record icon opens a menu to record or to pick an audio file. When false, the
     * press-and-hold record button is shown directly.
     */
    private boolean showAudioSelectMenu;
    /**
     * Caches the audio permission check, so the record button's touch listener keeps asking only
     * until the permission is known to be granted.
     */
    private boolean hasAudioPermission = false;

    //活动编辑、发布
    private TextView event_time_begain, event_time_end;
    private TextView event_type, event_fee, event_fee_detail, event_address, event_options, event_options_child1, event_options_child2,
            event_options_child3, event_options_child4_1, event_options_child4_2;
    private TextView event_time_begain_tv, event_time_end_tv, event_type_tv, event_fee_tv, event_fee_detail_tv, event_address_tv, event_options_tv,
            event_options_child1_tv, event_options_child2_tv, event_options_child3_tv;
    private ImageView event_time_begain_iv, event_time_end_iv, event_type_iv, event_fee_iv, event_address_iv, event_fee_detail_iv, event_options_iv,
            event_options_child1_iv, event_options_child2_iv, event_options_child4_iv;

    private RelativeLayout event_time_rl, event_type_rl, event_fee_rl, event_fee_detail_rl, event_address_rl, event_options_rl,
            event_options_child1_rl, event_options_child2_rl, event_options_child3_rl, event_options_child4_rl;
    private LinearLayout event_options_child_ll;
    private RelativeLayout wheel_main_layout;
    private RelativeLayout wheel_title_rl;
    private WheelView3 wheel_parent;
    private TextView wheel_cancel, wheel_title, wheel_confirm;
    private View event_options_child1_view, event_options_child2_view, event_options_child3_view, event_options_child4_view;
    private View event_time_top_view, event_time_center_view, event_time_bottom_view, event_type_top_view, event_type_bottom_view;
    private View event_fee_top_view, event_fee_bottom_view, event_fee_detail_top_view, event_fee_detail_bottom_view;
    private View event_address_top_view, event_address_bottom_view, event_options_top_view, event_options_bottom_view;
    /**
     * Index into fee_arr. Index 1 (on-site payment) shows the per-person amount row. The value
     * sent as charge_type is this index plus one.
     */
    private int current_fee_index = 0;
    /**
     * Index of the chosen type. It indexes active_type_arr and active_type_list alike.
     */
    private int current_type_index = 0;
    /**
     * Tells which list the shared wheel is showing: 0 for fee, 1 for event type, -1 before either
     * has been opened. wheel_confirm reads it to know where to store the pick.
     */
    private int wheel_choose_type = -1;
    private Animation bottomInAnimation, bottomOutAnimation;
    /**
     * The order matters. Server charge_type values 1, 2 and 3 map to indexes 0, 1 and 2, and
     * requestFirst maps them back.
     */
    private String[] fee_arr = {"免费", "活动现场付款", "活动后再AA"};
    private String[] active_type_arr = null;
    /**
     * Toggled by the audit switch icon and filled from is_audit when editing. Only a true value
     * adds is_audit=1 to the request.
     */
    private boolean is_open_audit = false;
	/**
	 * Sign-up field settings edited on the EventOptionalSettings screen. They cover selected ids
	 * and names, single-line and multi-line text titles, attachment titles, and radio and
	 * multi-select questions. They are handed over in a bundle, replaced by the screen's result,
	 * and serialized in requestFirst.
	 */
	private ArrayList<String> selected_list = new ArrayList<>();
	private ArrayList<String> selected_text_list = new ArrayList<>();
	private ArrayList<String> list_single = new ArrayList<>();
	private ArrayList<String> list_muilText = new ArrayList<>();
	private ArrayList<String> list_attenchment = new ArrayList<>();
	private ArrayList<EventOptionBean> list_radio = new ArrayList<>();
	private ArrayList<EventOptionBean> list_multiSelect = new ArrayList<>();
    /**
     * Parsed detail of the post being edited, null in create mode. requestFirst reads its media
     * list when deciding complete_status.
     */
    private EventMainBean editBean;
    /**
     * Static copy of the picture list. requestUpdate takes it before pruning server URLs, so doSth
     * can give the local detail screen every picture of the submission.
     */
    public static List<String> new_drr = new ArrayList<String>();
    private boolean edit=false;
    /**
     * Module ids of server pictures removed from the grid. They are sent to the upload service as
     * delete_pics_ids.
     */
    private ArrayList<String> delete_pics_ids = new ArrayList<>();

    /**
     * Created once in initGradientDrawable and not refreshed in this class. Every getCurrentTime
     * call therefore reads the moment the activity was created.
     */
    private Calendar calendar;

    /**
     * Overwritten by getCurrentTime before initTimePicker and getBundleData use them.
     */
    private int current_year = 1990;
    private int current_month = 1;
    private int current_day = 1;

    private int current_hour = 0;
    private int current_minute = 0;
    /**
     * Working values of an open picker session. The wheel listeners write them, and the OK button
     * commits them into select1, select2 or select3.
     */
    private int temp_year;
    private int temp_month;
    private int temp_day;
    private int temp_hour, temp_mins;
    private DatePicker dp_test;
    private TimePicker tp_test;
    private String selectDate, selectTime;
    private PopupWindow pw;
    /**
     * Committed date-wheel indexes for begin, end and deadline; -1 until set. cur_index1 is the
     * lower bound of the end picker, and cur_index2 is the upper bound of the deadline picker.
     */
    private int cur_index1 = -1, cur_index2 = -1, cur_index3 = -1;
    /**
     * Wheel indexes, not clock values, of the hour and minute. The clock values themselves are
     * kept in temp_hour and temp_mins.
     */
    private int cur_hour = -1, cur_mins = -1;
    /**
     * Date-wheel index of today. It is the earliest index the begin and deadline pickers accept.
     */
    private int cur_index1_base;
    /**
     * Clock hour and minute at creation. They are paired with the wheel indexes cur_hour and
     * cur_mins, so checkResponse can turn a server time into wheel indexes.
     */
    private int base_hour, base_minute;
    private int temp1, temp2, temp3;
    /**
     * Saved state of the three pickers: select1 for begin, select2 for end and select3 for
     * deadline. Slot layout: 0 date index, 1 year, 2 month, 3 day, 4 hour wheel index, 5 hour, 6
     * minute wheel index, 7 minute.
     */
    private int[] select1 = new int[8];
    private int[] select2 = new int[8];
    private int[] select3 = new int[8];
    private String active_title;
    private String active_content;
    private String active_begain_time;
    private String active_end_time;
    private String active_registration_deadline;
    private String active_type;
    private String active_address;
    private String active_fee;
    private String active_nums;
    private String active_latitude;
    private String active_longitude;
    private String my_user_head;
    private String current_plate_id;
    /**
     * Action bar menu id of the send button. onMenuClick routes it to onSubmitAction.
     */
    public final int POST_SEND = 8;

    protected String fileDir;
    private File dir;
    /**
     * hasAttachment decides in doSth whether files go to the upload service. isShowNoticePopup
     * suppresses the success toast. isDefaultSelete picks the first forum when none was passed in.
     */
    private boolean hasAttachment, isShowNoticePopup, isDefaultSelete;
    private boolean egis;
    /**
     * The configured posting style. The value 2 (SEPARATE_INTERFACE) uploads each file as soon as
     * it is counted and sends the returned references with the form, instead of using the upload
     * service.
     */
    private int postingInterfaceStyle;
    private final int SEPARATE_INTERFACE = 2;
    /**
     * Query suffix, complete_status=0 or complete_status=1. requestFirst chooses it and appends it
     * to the post URL.
     */
    private String attachment;
    private String copywriting_credit;
    private String notice;
    private String is_have_title;
    private String id_2;
    private String status;
    private String my_create_time;
    private String my_user_name;
    private String my_audit_num;
    private String time_status, time_status_text;
    /**
     * edit_id comes from the launch bundle and switches the screen into edit mode. title and
     * post_type describe the chosen forum and the post kind.
     */
    private String edit_id, title, post_type;
    private Dialog upLoadDialog;
    /**
     * Guards onSubmitAction against a second submit while a request runs. Failures clear it, and
     * so do the callbacks of the separate uploads.
     */
    private boolean isUploading = false;
    private String charge_type = "";
    /**
     * Grid index drawn invisible while it is being dragged; -1 when no cell is hidden.
     */
    private int hidePosition = -1;//隐藏视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Views are bound first, buttonColor is read before
        // initGradientDrawable uses it for the stroke, and initGradientDrawable creates the
        // calendar that initTimePicker reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_edit_layout);
        initViewId();
        buttonColor = EventConstants.getButtonBg(module_data);
        showAudioSelectMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(this.module_data, "attrs/showAudioSelectMenu", "0"));
        videoLength = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(this.module_data,  "attrs/videoLength", "0"));
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
        isDefaultSelete = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isDefaultSelete", ""));
        postingInterfaceStyle = ConfigureUtils.getMultiNum(this.module_data, "attrs/postingInterfaceStyle", 1);
        initGradientDrawable();
        showEnter();
        // createDir sets dir before setViews uses it for the recording path.
        createDir();
        setViews();
        // This must run before getBundleData, because edit data is converted relative to the
        // select arrays and the base values seeded here.
        initTimePicker();
        initTitlePop();
        // The type request runs alongside the edit load and either may finish first. Both sides
        // try to match active_type against the list.
        getActiveType();
        // The action bar title view must exist before getBundleData starts the requests whose
        // callbacks call setTitle.
        initMyActionBar();
        getBundleData();
        setListener();
    }

    /**
     * Binds every view of event_edit_layout to its field. Later setup calls these fields without
     * null checks.
     */
    private void initViewId() {
        edit_main_rl = (RelativeLayout) findViewById(R.id.edit_main_rl);
        edit_main_sv = (EventScrollView) findViewById(R.id.edit_main_sv);
        post_edit_title_ll = (LinearLayout) findViewById(R.id.post_edit_title_ll);
        post_edit_title = (EditText) findViewById(R.id.post_edit_title);
        post_edit_divider01 = (View) findViewById(R.id.post_edit_divider01);
        post_edit_content_tv = (EditText) findViewById(R.id.post_edit_content_tv);
        post_edit_pic_layout = (LinearLayout) findViewById(R.id.post_edit_pic_layout);
        noScrollgridview = (EventDragGridView) findViewById(R.id.noScrollgridview);
        post_edit_location_layout = (LinearLayout) findViewById(R.id.post_edit_location_layout);
        post_edit_location_btn = (TextView) findViewById(R.id.post_edit_location_btn);
        post_edit_divider02 = (View) findViewById(R.id.post_edit_divider02);
        choose_type = (LinearLayout) findViewById(R.id.choose_type);
        post_edit_camera_img = (ImageView) findViewById(R.id.post_edit_camera_img);
        post_edit_video_img = (ImageView) findViewById(R.id.post_edit_video_img);
        post_edit_record_ll = (LinearLayout) findViewById(R.id.post_edit_record_ll);
        post_edit_record_btn = (RecordImageView) findViewById(R.id.post_edit_record_btn);
        post_edit_record_iv = (ImageView) findViewById(R.id.post_edit_record_iv);
        event_time_rl = (RelativeLayout) findViewById(R.id.event_time_rl);
        event_time_top_view = (View) findViewById(R.id.event_time_top_view);
        event_time_begain = (TextView) findViewById(R.id.event_time_begain);
        event_time_begain_tv = (TextView) findViewById(R.id.event_time_begain_tv);
        event_time_begain_iv = (ImageView) findViewById(R.id.event_time_begain_iv);
        event_time_center_view = (View) findViewById(R.id.event_time_center_view);
        event_time_end = (TextView) findViewById(R.id.event_time_end);
        event_time_end_tv = (TextView) findViewById(R.id.event_time_end_tv);
        event_time_end_iv = (ImageView) findViewById(R.id.event_time_end_iv);
        event_time_bottom_view = (View) findViewById(R.id.event_time_bottom_view);
        event_type_rl = (RelativeLayout) findViewById(R.id.event_type_rl);
        event_type_top_view = (View) findViewById(R.id.event_type_top_view);
        event_type = (TextView) findViewById(R.id.event_type);
        event_type_tv = (TextView) findViewById(R.id.event_type_tv);
        event_type_iv = (ImageView) findViewById(R.id.event_type_iv);
        event_type_bottom_view = (View) findViewById(R.id.event_type_bottom_view);
        event_fee_rl = (RelativeLayout) findViewById(R.id.event_fee_rl);
        event_fee_top_view = (View) findViewById(R.id.event_fee_top_view);
        event_fee = (TextView) findViewById(R.id.event_fee);
        event_fee_tv = (TextView) findViewById(R.id.event_fee_tv);
        event_fee_iv = (ImageView) findViewById(R.id.event_fee_iv);
        event_fee_bottom_view = (View) findViewById(R.id.event_fee_bottom_view);
        event_fee_detail_rl = (RelativeLayout) findViewById(R.id.event_fee_detail_rl);
        event_fee_detail_top_view = (View) findViewById(R.id.event_fee_detail_top_view);
        event_fee_detail = (TextView) findViewById(R.id.event_fee_detail);
        event_fee_detail_tv = (TextView) findViewById(R.id.event_fee_detail_tv);
        event_fee_detail_iv = (ImageView) findViewById(R.id.event_fee_detail_iv);
        event_fee_detail_bottom_view = (View) findViewById(R.id.event_fee_detail_bottom_view);
        event_address_rl = (RelativeLayout) findViewById(R.id.event_address_rl);
        event_address_top_view = (View) findViewById(R.id.event_address_top_view);
        event_address = (TextView) findViewById(R.id.event_address);
        event_address_tv = (TextView) findViewById(R.id.event_address_tv);
        event_address_iv = (ImageView) findViewById(R.id.event_address_iv);
        event_address_bottom_view = (View) findViewById(R.id.event_address_bottom_view);
        event_options_rl = (RelativeLayout) findViewById(R.id.event_options_rl);
        event_options_top_view = (View) findViewById(R.id.event_options_top_view);
        event_options = (TextView) findViewById(R.id.event_options);
        event_options_tv = (TextView) findViewById(R.id.event_options_tv);
        event_options_iv = (ImageView) findViewById(R.id.event_options_iv);
        event_options_child_ll = (LinearLayout) findViewById(R.id.event_options_child_ll);
        event_options_child1_rl = (RelativeLayout) findViewById(R.id.event_options_child1_rl);
        event_options_child1_view = (View) findViewById(R.id.event_options_child1_view);
        event_options_child1 = (TextView) findViewById(R.id.event_options_child1);
        event_options_child1_tv = (TextView) findViewById(R.id.event_options_child1_tv);
        event_options_child1_iv = (ImageView) findViewById(R.id.event_options_child1_iv);
        event_options_child2_rl = (RelativeLayout) findViewById(R.id.event_options_child2_rl);
        event_options_child2_view = (View) findViewById(R.id.event_options_child2_view);
        event_options_child2 = (TextView) findViewById(R.id.event_options_child2);
        event_options_child2_tv = (TextView) findViewById(R.id.event_options_child2_tv);
        event_options_child2_iv = (ImageView) findViewById(R.id.event_options_child2_iv);
        event_options_child3_rl = (RelativeLayout) findViewById(R.id.event_options_child3_rl);
        event_options_child3_view = (View) findViewById(R.id.event_options_child3_view);
        event_options_child3 = (TextView) findViewById(R.id.event_options_child3);
        event_options_child3_tv = (TextView) findViewById(R.id.event_options_child3_tv);
        event_options_child4_rl = (RelativeLayout) findViewById(R.id.event_options_child4_rl);
        event_options_child4_view = (View) findViewById(R.id.event_options_child4_view);
        event_options_child4_1 = (TextView) findViewById(R.id.event_options_child4_1);
        event_options_child4_2 = (TextView) findViewById(R.id.event_options_child4_2);
        event_options_child4_iv = (ImageView) findViewById(R.id.event_options_child4_iv);
        event_options_bottom_view = (View) findViewById(R.id.event_options_bottom_view);
        event_bottom_rl = (RelativeLayout) findViewById(R.id.event_bottom_rl);
        event_bottom_checkbox = (CheckBox) findViewById(R.id.event_bottom_checkbox);
        event_bottom_tp1 = (TextView) findViewById(R.id.event_bottom_tp1);
        event_bottom_tp2 = (TextView) findViewById(R.id.event_bottom_tp2);
        wheel_main_layout = (RelativeLayout) findViewById(R.id.wheel_main_layout);
        wheel_cancel = (TextView) findViewById(R.id.wheel_cancel);
        wheel_title = (TextView) findViewById(R.id.wheel_title);
        wheel_confirm = (TextView) findViewById(R.id.wheel_confirm);
        wheel_title_rl = (RelativeLayout) findViewById(R.id.wheel_title_rl);
        wheel_parent = (WheelView3) findViewById(R.id.wheel_parent);

    }

    /**
     * Inflates the date and time wheels once into the popup pw, which the begin, end and deadline
     * pickers share. On the first call it seeds all three select arrays with today's date index
     * and the current clock, so each picker first opens at creation time.
     */
    private void initTimePicker() {
        getCurrentTime();
        View wheel_view = View.inflate(this, R.layout.event_dialog_select_time, null);
        dp_test = (DatePicker) wheel_view.findViewById(R.id.dp_test);
        if (cur_index1 == -1) {
            cur_index1 = dp_test.getCurrentItemIndex();
            cur_index1_base = cur_index1;
            setTimes(cur_index1, current_year, current_month, current_day, current_hour, current_minute);
        }

        tp_test = (TimePicker) wheel_view.findViewById(R.id.tp_test);
        if (cur_hour == -1) {
            // cur_hour holds the hour wheel's index and base_hour the clock hour at that index.
            // checkResponse uses the pair to convert server times.
            cur_hour = tp_test.getHourCurrentItemIndex();
            base_hour = current_hour;
            cur_mins = tp_test.getMinsCurrentItemIndex();
            base_minute = current_minute;
            // setPositions copies the fields cur_hour and cur_mins into slots 4 and 6 of all three
            // arrays.
            setPositions(cur_hour, cur_mins);
        }

        tv_ok = (TextView) wheel_view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) wheel_view.findViewById(R.id.tv_cancel);
        //实例化一个PopupWindow并制定大小
        pw = new PopupWindow(wheel_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Fetches the event types for category 2 into active_type_list and active_type_arr, whose
     * indexes line up, and updates the type label.
     */
    private void getActiveType() {
        active_type_list = new ArrayList<>();
        String url = ConfigureUtils.getUrl(api_data, "bbs_type_list") + "&category=2";
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The type list is fetched again if it was empty when the type row is tapped. The
                // type matching active_type, or else the first type, is shown only as a label;
                // active_type stays unset until a wheel pick or edit data fills it.
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    active_type_list = EventJsonParse.getColumnData(response);
                    if (active_type_list != null && active_type_list.size() > 0) {
                        // Names are copied in list order, so index i of active_type_arr names item
                        // i of active_type_list. requestFirst sends that item's id as type_id.
                        active_type_arr = new String[active_type_list.size()];
                        int size = active_type_list.size();
                        for (int i = 0; i < size; i++) {
                            active_type_arr[i] = active_type_list.get(i).getName();
                            if (TextUtils.equals(active_type, active_type_arr[i])) {
                                current_type_index = i;
                            }
                        }
                        // With no match, current_type_index keeps its earlier value, which starts
                        // at 0.
                        event_type_tv.setText(active_type_arr[current_type_index]);
                    }
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                // Only the offline case is reported. Other failures leave active_type_arr null, so
                // the next tap on the type row requests the list again.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Calendar months start at 0, hence the +1: January gives 1.
     */
    private void getCurrentTime() {
        current_year = calendar.get(Calendar.YEAR);
        current_month = calendar.get(Calendar.MONTH) + 1;
        current_day = calendar.get(Calendar.DATE);
        current_hour = calendar.get(Calendar.HOUR_OF_DAY);
        current_minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Pads one-digit values: 5 gives "05", while 12 stays "12".
     */
    private String getFDate(int m) {
        return String.valueOf(m).length() == 1 ? ("0" + m) : ("" + m);
    }

    private ArrayList<EventColumnBean> active_type_list;
    /**
     * Builds the full-screen forum chooser popup. setColumns later fills its grid, and the title
     * view from initMyActionBar opens it.
     */
    private void initTitlePop() {
        operateView = mLayoutInflater.inflate(R.layout.event_edit_pop, null);
        mainLayout = (LinearLayout) operateView.findViewById(R.id.event_edit_pop_mainlayout);
        mainLayout.setAlpha(0.98f);
        itemLayout = (LinearLayout) operateView.findViewById(R.id.event_edit_pop_itemlayout);
        choose_plate_grid = (GridView) operateView.findViewById(R.id.choose_plate_grid);
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);
        // operateView取消
        operateView.setOnTouchListener(new OnTouchListener() {
            // Any touch that reaches the root view dismisses the chooser. Returning false leaves
            // the event unconsumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                return false;
            }
        });
        moreOperatePop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Shows either the record button or the record icon, depending on showAudioSelectMenu, and
     * sets up the picture grid.
     */
    private void setViews() {
        if(showAudioSelectMenu){
            Util.setVisibility(post_edit_record_btn, View.GONE);
            Util.setVisibility(post_edit_record_iv, View.VISIBLE);
        }else{
            Util.setVisibility(post_edit_record_btn, View.VISIBLE);
            Util.setVisibility(post_edit_record_iv, View.GONE);
            post_edit_record_btn.setLongClickable(true);
        }

        if (dir != null) {
            // The recording file name uses the time of creation and is fixed here for the life of
            // the screen. No path is set if dir is null.
            post_edit_record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
            post_edit_record_btn.setRecordType(3);
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter reads the static uploadFilesList directly rather than holding its own list.
        gridViewAdapter = new GridViewAdapter(this);
        gridViewAdapter.update();
        noScrollgridview.setAdapter(gridViewAdapter);

        post_edit_location_btn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xFFF2F2F2, 1.0, 0, 0xFFF2F2F2));
    }

    private void setListener() {
        // While a finger is down on the body field, the parent is asked not to intercept, so the
        // field scrolls its own text inside the scroll view. Lifting the finger hands scrolling
        // back to the parent.
        post_edit_content_tv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Touching the scroll view hides the keyboard. Returning false lets the scroll go on.
        edit_main_sv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideSoftInput(v);
                return false;
            }
        });
        post_edit_location_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });
        post_edit_video_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one streaming attachment is allowed, so the video picker opens only when no
                // video or audio is set.
                if(TextUtils.isEmpty(videoUrl)&&TextUtils.isEmpty(audioUrl)) {
                    onUploadVideoAction();
                }else{
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }
            }
        });
        post_edit_record_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(videoUrl)&&TextUtils.isEmpty(audioUrl)){
                    // In menu mode, the icon opens the record-or-pick menu. Otherwise it swaps
                    // itself for the press-and-hold record button.
                    if (showAudioSelectMenu) {
                        onUploadAudioAction();
                    } else {
                        Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                        Util.setVisibility(post_edit_record_iv, View.GONE);
                        post_edit_record_btn.setLongClickable(true);
                    }
                }else{
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }
            }
        });
        post_edit_record_btn.setOnStateChangedListener(new RecordImageView.OnStateChangedListener() {
            @Override
            public void onStart() {
            }

            // In menu mode, a slide during recording returns to the icon and turns off long press
            // on the button.
            @Override
            public void onMove(boolean left) {
                if (showAudioSelectMenu) {
                    Util.setVisibility(post_edit_record_btn, View.GONE);
                    Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                    post_edit_record_btn.setLongClickable(false);
                }
            }

            @Override
            public void onFinish(String path, long duration) {
            }

            @Override
            public void onFailure() {
            }
        });
        post_edit_record_btn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath) {
                // A finished recording becomes the audio attachment. It keeps the file path, its
                // length from getRecordTime as a string, and a fixed audio icon added as a type 1
                // entry to both videoList and the grid. checkCurrentCount then recounts and, in
                // separate mode, may start the upload.
                audioUrl = audioPath;
                duration = post_edit_record_btn.getRecordTime() + "";
                Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                Util.setVisibility(post_edit_record_btn, View.GONE);

                Bitmap localImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.event_edit_audio_icon);
                currentVideoType = 1;
                videoList.add(localImg);
                uploadFilesList.add(new UploadFilesBean(1, localImg));
                checkCurrentCount();
                gridViewAdapter.update();

            }
        });
        post_edit_record_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when no media is set. Otherwise it warns and returns false.
                if(TextUtils.isEmpty(videoUrl)&&TextUtils.isEmpty(audioUrl)){
                    return true;
                }else{
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                    return false;
                }
            }
        });

        post_edit_record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(TextUtils.isEmpty(videoUrl)&&TextUtils.isEmpty(audioUrl)){
                    // The permission is checked as the press begins, and request code 1 matches
                    // onRequestPermissionsResult. Returning false leaves the touch to
                    // RecordImageView.
                    if (!hasAudioPermission) {
                        if (!PermissionUtil.Audio(mActivity)) {
                            hasAudioPermission = false;
                            PermissionUtil.AudioPermission(mActivity, 1);
                        } else {
                            hasAudioPermission = true;
                        }
                    }
                }else{
                    showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
                }
                return false;
            }
        });

        post_edit_camera_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 15-picture limit matches the maximum passed to the gallery in showChoice.
                if (Bimp.drr != null && Bimp.drr.size() >= 15) {
                    showToast("为保证上传效率，每次提交仅限15张图片", 0);
                } else {
                    requestPermission(0, com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission(),
                            new com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            showChoice();
                        }

                        @Override
                        public void permissionsDenied() {

                        }
                    });
                }
            }
        });

        // 展开选项
        event_options_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the optional settings panel and its arrow. Opening the panel scrolls
                // down, so the newly shown rows come into view.
                if (event_options_child_ll.getVisibility() == View.GONE) {
                    Util.setVisibility(event_options_child_ll, View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, event_options_iv, R.drawable.event_options_up);
                    scrollToBottom();
                } else {
                    Util.setVisibility(event_options_child_ll, View.GONE);
                    ThemeUtil.setImageResource(mContext, event_options_iv, R.drawable.event_options_down);
                }
            }
        });
        // 展开选项 -- 可选设置
        event_options_child1_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current sign-up settings to EventOptionalSettings. Its SET_OPTIONS
                // result replaces every one of these lists in onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_edit", edit);
				bundle.putStringArrayList(EventConstants.LIST_SELECTED_IDS, selected_list);//已选项ID
				bundle.putStringArrayList(EventConstants.LIST_SELECTED_TEXT, selected_text_list);//文本选项名称
				bundle.putStringArrayList(EventConstants.LIST_SINGLE, list_single);//单行文本
				bundle.putStringArrayList(EventConstants.LIST_MULTITEXT, list_muilText);//多行文本
				bundle.putStringArrayList(EventConstants.LIST_ATTENCHMENT, list_attenchment);//附件
				bundle.putParcelableArrayList(EventConstants.LIST_RADIO, list_radio);//单选
				bundle.putParcelableArrayList(EventConstants.LIST_MULTISELECT, list_multiSelect);//多选
				bundle.putString(EventConstants.VIDEO_BRIEF, video_brief);
                Go2Util.startDetailActivityForResult(mContext, sign, "EventOptionalSettings", null, bundle, SET_OPTIONS);
            }
        });
        // 展开选项 -- 报名截止时间
        event_options_child2_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(3, event_options_child2_tv);
            }
        });
        // 展开选项 -- 人数限制
        event_options_child3_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text editor in type 0 with the current limit. The SET_NUMS result
                // writes active_nums.
                Bundle bundle = new Bundle();
                bundle.putInt(EventConstants.TYPE, 0);
                bundle.putString(EventConstants.BRIEF, active_nums);
                Go2Util.startDetailActivityForResult(mContext, sign, "EventDescribeInfo", null, bundle, SET_NUMS);
            }
        });
        event_options_child4_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips is_open_audit and swaps the switch image to match.
                if (is_open_audit == false) {
                    ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchon);
                    is_open_audit = true;
                } else {
                    ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchoff);
                    is_open_audit = false;
                }
            }
        });
        event_time_begain_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the icon of the begin row both open picker 1. The end row uses
                // picker 2 and the deadline row uses picker 3.
                showDataPicker(1, event_time_begain_tv);
            }
        });
        event_time_begain_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(1, event_time_begain_tv);
            }
        });
        event_time_end_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(2, event_time_end_tv);
            }
        });
        event_time_end_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(2, event_time_end_tv);
            }
        });

        event_type_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the type list has not loaded, the tap fetches it again instead of opening the
                // wheel. The user taps again once the list arrives.
                if (active_type_arr == null) {
                    getActiveType();
                } else {
                    wheel_choose_type = 1;
                    wheel_parent.setViewAdapter(new ArrayWheelAdapter<String>(mContext, active_type_arr));
                    wheel_parent.setVisibleItems(5);
                    wheel_parent.setCurrentItem(current_type_index);
                    wheel_title.setText("活动分类");
                    viewAnimBottomIn();
                }
            }
        });
        // An empty click listener makes the title bar consume its own touches. They then do not
        // fall through to wheel_main_layout, whose touch listener closes the wheel.
        wheel_title_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        wheel_main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the overlay closes the wheel.
                viewAnimBottomOut();
                return false;
            }
        });

        event_fee_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fee and type share one wheel. wheel_choose_type records which list is loaded, so
                // confirm knows where to store the pick.
                wheel_choose_type = 0;
                wheel_parent.setViewAdapter(new ArrayWheelAdapter<>(mContext, fee_arr));
                wheel_parent.setVisibleItems(5);
                wheel_parent.setCurrentItem(current_fee_index);
                viewAnimBottomIn();
            }
        });

        wheel_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAnimBottomOut();
            }
        });
        wheel_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wheel_choose_type == 0) {
                    current_fee_index = wheel_parent.getCurrentItem();
                    // Index 1, on-site payment, needs a per-person amount, so its row appears. Any
                    // other choice hides the row and clears the old amount.
                    if (current_fee_index == 1) {
                        Util.setVisibility(event_fee_bottom_view, View.GONE);
                        Util.setVisibility(event_fee_detail_rl, View.VISIBLE);
                    } else {
                        Util.setVisibility(event_fee_bottom_view, View.VISIBLE);
                        Util.setVisibility(event_fee_detail_rl, View.GONE);
                        event_fee_detail_tv.setText("");
                    }
                    event_fee_tv.setText(fee_arr[current_fee_index]);
                } else if (wheel_choose_type == 1) {
                    current_type_index = wheel_parent.getCurrentItem();
                    // A type pick stores only the name. The id is looked up in active_type_list at
                    // submit time.
                    active_type = active_type_arr[current_type_index];
                    event_type_tv.setText(active_type);
                }
                viewAnimBottomOut();
            }
        });

        event_address_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen's GET_ACTIVE_ADDRESS result fills the venue fields.
                Go2Util.startDetailActivityForResult(mContext, sign, "EventSelectAddress", null, null, GET_ACTIVE_ADDRESS);
            }
        });

        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Only picture entries open the viewer; taps on media entries do nothing.
                if (UploadFilesBean.uploadFilesList.get(position).getFileType() == 2) {//是图片列表

                    List<String> mPicList = new ArrayList<>();
                    // The viewer gets pictures only, so the tapped position is shifted past a
                    // media entry that lies before it. localImgIndex is one past the last
                    // non-picture entry. With [picture, audio, picture], tapping 2 gives two urls
                    // and localImgIndex 2, so position becomes 1. Tapping 0 leaves position at 0.
                    int localImgIndex = -1;
                    for (int i = 0; i < UploadFilesBean.uploadFilesList.size(); i++) {
                        if (UploadFilesBean.uploadFilesList.get(i).getFileType() == 2) {
                            mPicList.add(UploadFilesBean.uploadFilesList.get(i).getImgDrr());
                        } else {
                            localImgIndex = i + 1;
                        }
                    }
                    if (localImgIndex != -1 && localImgIndex <= position) {
                        position = position - 1;
                    }
                    String[] urls = new String[mPicList.size()];
                    mPicList.toArray(urls);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", position);
                    // needSave "0" is passed to ImageViewer as it stands.
                    bundle.putString("needSave", "0");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            }
        });
    }

    /**
     * 声音权限回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the audio request made by the record button and by the retry dialog
        // below.
        switch (requestCode) {
            case 1: {
                hasAudioPermission = true;
                // Any result that is not granted marks the permission as missing.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        hasAudioPermission = false;
                        break;
                    }
                }
                // Without permission, and with no menu to fall back on, the button is swapped for
                // the icon and a dialog offers to ask again or to leave. In every other case the
                // record button is shown.
                if (!hasAudioPermission && !showAudioSelectMenu) {
                    Util.setVisibility(post_edit_record_btn, View.GONE);
                    Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(Util.getString(R.string.app_tip));
                    dialog.setMessage(Util.getString(R.string.permission_audio));
                    dialog.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtil.AudioPermission((Activity) mContext, 1);
                        }
                    });
                    dialog.setNegativeButton(Util.getString(R.string.hoge_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                } else {
                    Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                    Util.setVisibility(post_edit_record_iv, View.GONE);
                    post_edit_record_btn.setLongClickable(true);
                }
                return;
            }
        }
    }

    /**
     * Posted to the main handler, so the scroll runs after the rows just shown have been laid out.
     */
    protected void scrollToBottom() {
        Util.getHandler(mContext).post(new Runnable() {
            public void run() {
                edit_main_sv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Fills the date and clock slots 0 to 3, 5 and 7 of all three arrays with the same values.
     * Slots 4 and 6 are written by setPositions.
     */
    private void setTimes(int setIndex, int setYear, int setMon, int setDay, int hour, int mins) {
        select1[0] = setIndex;
        select1[1] = setYear;
        select1[2] = setMon;
        select1[3] = setDay;
        select1[5] = hour;
        select1[7] = mins;
        select2[0] = setIndex;
        select2[1] = setYear;
        select2[2] = setMon;
        select2[3] = setDay;
        select2[5] = hour;
        select2[7] = mins;
        select3[0] = setIndex;
        select3[1] = setYear;
        select3[2] = setMon;
        select3[3] = setDay;
        select3[5] = hour;
        select3[7] = mins;
    }

    private void setPositions(int hour, int mins) {
        select1[4] = cur_hour;
        select2[4] = cur_hour;
        select3[4] = cur_hour;
        select1[6] = cur_mins;
        select2[6] = cur_mins;
        select3[6] = cur_mins;
    }

    /**
     * Commits a begin-time session. The values go into select1 and are mirrored into the working
     * fields. The cur_index1 set here becomes the lower bound for the end picker.
     */
    private void setSelect1(int temp1, int temp_year, int temp_month, int temp_day, int cur_hour, int temp_hour, int cur_mins, int temp_mins) {
        this.temp1 = temp1;
        cur_index1 = temp1;
        select1[0] = cur_index1;
        this.temp_year = temp_year;
        select1[1] = temp_year;
        this.temp_month = temp_month;
        select1[2] = temp_month;
        this.temp_day = temp_day;
        select1[3] = temp_day;
        this.cur_hour = cur_hour;
        select1[4] = cur_hour;
        this.temp_hour = temp_hour;
        select1[5] = temp_hour;
        this.cur_mins = cur_mins;
        select1[6] = cur_mins;
        this.temp_mins = temp_mins;
        select1[7] = temp_mins;
    }

    /**
     * Commits an end-time session into select2. The cur_index2 set here becomes the upper bound
     * for the deadline picker.
     */
    private void setSelect2(int temp2, int temp_year, int temp_month, int temp_day, int cur_hour, int temp_hour, int cur_mins, int temp_mins) {
        this.temp2 = temp2;
        cur_index2 = temp2;
        select2[0] = cur_index2;
        this.temp_year = temp_year;
        select2[1] = temp_year;
        this.temp_month = temp_month;
        select2[2] = temp_month;
        this.temp_day = temp_day;
        select2[3] = temp_day;
        this.cur_hour = cur_hour;
        select2[4] = cur_hour;
        this.temp_hour = temp_hour;
        select2[5] = temp_hour;
        this.cur_mins = cur_mins;
        select2[6] = cur_mins;
        this.temp_mins = temp_mins;
        select2[7] = temp_mins;
    }

    /**
     * Commits a deadline session into select3, mirroring the values into the working fields.
     */
    private void setSelect3(int temp3, int temp_year, int temp_month, int temp_day, int cur_hour, int temp_hour, int cur_mins, int temp_mins) {
        this.temp3 = temp3;
        cur_index3 = temp3;
        select3[0] = cur_index3;
        this.temp_year = temp_year;
        select3[1] = temp_year;
        this.temp_month = temp_month;
        select3[2] = temp_month;
        this.temp_day = temp_day;
        select3[3] = temp_day;
        this.cur_hour = cur_hour;
        select3[4] = cur_hour;
        this.temp_hour = temp_hour;
        select3[5] = temp_hour;
        this.cur_mins = cur_mins;
        select3[6] = cur_mins;
        this.temp_mins = temp_mins;
        select3[7] = temp_mins;
    }

    /**
     * Opens the shared picker for begin (1), end (2) or deadline (3) and writes the chosen value
     * into tv on OK. The saved select array is loaded into the working fields and the wheels, and
     * new listeners capture index, so one popup serves all three rows.
     */
    private void showDataPicker(final int index, final TextView tv) {
        /*
         * 增加选择时间格式，使得选择时间从当前时间开始，结束时间大于开始时间，截止时间小于结束时间 其中开始时间的默认值为当前时间，结束时间的默认值和开始时间同一天，
         * 截止时间默认值和结束时间同一天
         */
        switch (index) {
            case 1:
                temp1 = select1[0];
                dp_test.setCurrentItem(select1[0]);
                temp_year = select1[1];
                temp_month = select1[2];
                temp_day = select1[3];
                temp_hour = select1[5];
                temp_mins = select1[7];
                cur_hour = select1[4];
                cur_mins = select1[6];
                break;
            case 2:
                dp_test.setCurrentItem(select2[0]);
                temp2 = select2[0];
                temp_year = select2[1];
                temp_month = select2[2];
                temp_day = select2[3];
                temp_hour = select2[5];
                temp_mins = select2[7];
                cur_hour = select2[4];
                cur_mins = select2[6];
                break;
            case 3:
                dp_test.setCurrentItem(select3[0]);
                temp3 = select3[0];
                temp_year = select3[1];
                temp_month = select3[2];
                temp_day = select3[3];
                temp_hour = select3[5];
                temp_mins = select3[7];
                cur_hour = select3[4];
                cur_mins = select3[6];
                break;

            default:
                break;
        }

        // The time wheels are positioned by the saved wheel indexes in slots 4 and 6, not by clock
        // values.
        tp_test.setHourCurrentItem(cur_hour);
        tp_test.setMinsCurrentItem(cur_mins);

        dp_test.setOnChangeListener(new DatePicker.OnChangeListener() {

            @Override
            public void onChange(int dateIndex, int year, int mon, int day, int extra1) {
                if (index == 1) {
                    // Begin may not go before today. A scroll to an earlier index snaps back to
                    // cur_index1_base and is otherwise ignored.
                    if (dateIndex != cur_index1_base && dateIndex < cur_index1_base) {
                        dp_test.setCurrentItem(cur_index1_base);
                        return;
                    }
                    temp1 = dateIndex;
                } else if (index == 2) {
                    // End may not go before the committed begin date index.
                    if (dateIndex != cur_index1 && dateIndex < cur_index1) {
                        dp_test.setCurrentItem(cur_index1);
                        return;
                    }
                    temp2 = dateIndex;
                } else if (index == 3) {
                    // The deadline must lie between today and the committed end date index.
                    // Out-of-range scrolls snap to the nearer bound.
                    if (dateIndex < cur_index1_base || dateIndex > cur_index2) {
                        if (dateIndex < cur_index1_base)
                            dp_test.setCurrentItem(cur_index1_base);
                        else
                            dp_test.setCurrentItem(cur_index2);

                        return;
                    }
                    temp3 = dateIndex;
                }
                // Only accepted scrolls reach this point and update the working date.
                temp_year = year;
                temp_month = mon;
                temp_day = day;
            }
        });

        tp_test.setOnChangeListener(new TimePicker.OnChangeListener() {
            @Override
            public void onChange(int hourIndex, int minuteIndex, int hour, int minute) {
                // Time wheel changes are stored without range checks. onSubmitAction compares the
                // full timestamps later.
                checkHourMimute(index, hourIndex, minuteIndex, hour, minute);
            }
        });

        // Shown at the bottom of the root layout.
        pw.showAtLocation(edit_main_rl, Gravity.BOTTOM, 0, 0);
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-pads each part: month 3, day 7, hour 9 and minute 5 become "03", "07", "09"
                // and "05". That gives the "yyyy-MM-dd HH:mm" form parsed later.
                selectDate = temp_year + "-" + ((temp_month < 10) ? ("0" + temp_month) : temp_month) + "-"
                        + ((temp_day < 10) ? ("0" + temp_day) : temp_day) + " ";
                selectTime = ((temp_hour < 10) ? ("0" + temp_hour) : temp_hour) + ":" + ((temp_mins < 10) ? ("0" + temp_mins) : temp_mins);

                switch (index) {
                    case 1:
                        setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                        // 1、选择开始时间后重置结束时间
                        if (!TextUtils.isEmpty(event_time_end_tv.getText().toString())) {
                            // When an end time is already shown and is not after the new begin,
                            // end is moved to one minute after begin. Begin at 10:30 gives end
                            // 10:31, and begin at 10:59 gives 11:00.
                            long s1 = DataConvertUtil.stringToTimestamp(selectDate + selectTime, "yyyy-MM-dd HH:mm");
                            long s2 = DataConvertUtil.stringToTimestamp(event_time_end_tv.getText().toString(), "yyyy-MM-dd HH:mm");
                            if (s2 < s1 || s2 == s1) {
                                if (temp_mins == 59) {
                                    // At 23:59, end moves to 00:00 on the next date index, which
                                    // is read with dp_test.getCustomItem. If that returns null,
                                    // begin is committed again and select2 is left unchanged.
                                    if (temp_hour == 23) {
                                        int[] date = dp_test.getCustomItem(temp1 + 1);
                                        if (date != null)
											setSelect2(temp1 + 1, date[0], date[1], date[2], cur_hour + 1, 0, cur_mins + 1, 0);
                                        else
											setSelect1(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                                    } else {
										setSelect2(temp1, temp_year, temp_month, temp_day, cur_hour + 1, temp_hour + 1, cur_mins + 1, 0);
                                    }
                                } else {
									setSelect2(temp1, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins + 1, temp_mins + 1);
                                }
                                // The end label is rebuilt from select2's year, month, day, hour
                                // and minute slots.
                                String date = select2[1] + "-"
                                        + ((select2[2] < 10) ? ("0" + select2[2]) : select2[2]) + "-"
                                        + ((select2[3] < 10) ? ("0" + select2[3]) : select2[3]) + " ";
                                String time = ((select2[5] < 10) ? ("0" + select2[5]) : select2[5]) + ":"
                                        + ((select2[7] < 10) ? ("0" + select2[7]) : select2[7]);
                                event_time_end_tv.setText(date + time);
                            }
                        }
                        break;
                    case 2:
                        setSelect2(temp2, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                        break;
                    case 3:
                        setSelect3(temp3, temp_year, temp_month, temp_day, cur_hour, temp_hour, cur_mins, temp_mins);
                        break;
                    default:
                        break;
                }
                // The tapped row's label gets the chosen time whichever picker was open.
                tv.setText(selectDate + selectTime);
                pw.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * Stores both the wheel indexes and the clock values of the time wheels.
     */
    protected void checkHourMimute(int index, int hourIndex, int minuteIndex, int hour, int minute) {
        cur_hour = hourIndex;
        cur_mins = minuteIndex;
        temp_hour = hour;
        temp_mins = minute;
    }

    /**
     * Visibility is set before the animation starts, so the overlay is visible while it slides in.
     */
    private void viewAnimBottomIn() {
        wheel_main_layout.setVisibility(View.VISIBLE);
        wheel_main_layout.startAnimation(bottomInAnimation);
    }

    /**
     * Hides the overlay and plays the slide-out animation on it.
     */
    private void viewAnimBottomOut() {
        wheel_main_layout.setVisibility(View.GONE);
        wheel_main_layout.startAnimation(bottomOutAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen returns from the gallery or the camera, so new picks in Bimp.drr
        // are merged into the grid here.
        checkImageListCount();
    }

    private void checkImageListCount() {
        // Reset so that checkCurrentCount counts from the lists again.
        currentCount = 0;
        if (ImagesSelectionActivity.choicePicsList != null) {
            // Finishes the gallery activities still held in choicePicsList.
            for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
                ImagesSelectionActivity.choicePicsList.get(i).finish();
            }
        }
        // Pictures picked in the gallery reach only Bimp.drr; the grid shows them too.
        for (String path : Bimp.drr) {
            boolean shown = false;
            for (UploadFilesBean bean : uploadFilesList) {
                // Compares by path, so a picture already in the grid is not added twice.
                shown |= TextUtils.equals(bean.getImgDrr(), path);
            }
            if (!shown) {
                uploadFilesList.add(new UploadFilesBean(2, path));
            }
        }
        checkCurrentCount();
    }

    /**
     * Counts the grid content: the picture count plus the number of media thumbnails. With 3
     * pictures and 1 video, currentCount is 4. A positive count shows the grid section and
     * refreshes it after 200 ms; zero hides it. In separate mode, the two upload methods may start
     * here as well.
     */
    private void checkCurrentCount() {
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            currentCount = Bimp.drr.size();
            uploadImageFile();
        }

        if (videoList != null && videoList.size() > 0) {
            currentCount += videoList.size();
            uploadMediaFile();
        }

        if (currentCount > 0) {
            Util.setVisibility(post_edit_pic_layout, View.VISIBLE);
            Util.getHandler(mContext).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            gridViewAdapter.update();
                        }
                    }, 200);
        } else {
            Util.setVisibility(post_edit_pic_layout, View.GONE);
        }
    }

    /**
     * 设置GridView的adapter
     */
    @SuppressLint("HandlerLeak")
    public class GridViewAdapter extends BaseAdapter {
        /**
         * Renders uploadFilesList. Type 2 entries are picture paths or URLs, type 0 entries are
         * video thumbnails with a play icon, and type 1 entries are audio icons. The adapter also
         * supports delete, drag swap and hiding the dragged cell.
         */
        private Context mContext;

        public GridViewAdapter(Context c) {
            mContext = c;
        }

        public void update() {
            // Refreshes through picsHandler rather than calling notifyDataSetChanged directly.
            loading();
        }

        @Override
        public int getCount() {
            return uploadFilesList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.event_grid_edit_pic_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image);
                holder.delete_image = (ImageView) convertView.findViewById(R.id.grid_item_delete);
                holder.video_icon_image = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
                holder.video_image = (ImageView) convertView.findViewById(R.id.grid_item_video_image);
                ThemeUtil.setImageResource(mContext, holder.video_icon_image, R.drawable.video_play_icon);
                holder.images_rl = (RelativeLayout) convertView.findViewById(R.id.images_rl);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.images_rl.getLayoutParams();
                // Cells are squares 22.2% of the screen width, so at 1080 pixels a cell is 239
                // pixels.
                layoutParams.height = (int) (Variable.WIDTH * 0.222);
                layoutParams.width = (int) (Variable.WIDTH * 0.222);
                holder.images_rl.setLayoutParams(layoutParams);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UploadFilesBean arrBean = uploadFilesList.get(position);

            if (arrBean.getFileType() == 2) {//是图片

                String url = arrBean.getImgDrr();
                if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                    ImageLoaderUtil.loadingImg(mContext, new File(url), holder.image, ImageLoaderUtil.loading_50);
                } else {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, url, holder.image, (int) (Variable.WIDTH * 0.222), (int) (Variable.WIDTH * 0.222));
                }

                Util.setVisibility(holder.video_image, View.GONE);
                Util.setVisibility(holder.image, View.VISIBLE);
                Util.setVisibility(holder.video_icon_image, View.GONE);

            } else {
                // Video cells show the play icon except while they are being dragged.
                if (arrBean.getFileType() == 0){
                    Util.setVisibility(holder.video_icon_image, View.VISIBLE);
                    if(position!=hidePosition){
                        Util.setVisibility(holder.video_icon_image, View.VISIBLE);
                        Util.setVisibility(holder.video_image, View.VISIBLE);
                    }else{
                        Util.setVisibility(holder.video_icon_image, View.INVISIBLE);
                        Util.setVisibility(holder.video_image, View.INVISIBLE);
                    }
                }else if (arrBean.getFileType() == 1){
                    Util.setVisibility(holder.video_icon_image, View.GONE);
                }
                holder.video_image.setImageBitmap(arrBean.getMediaBitmap());
                Util.setVisibility(holder.video_image, View.VISIBLE);
                Util.setVisibility(holder.image, View.GONE);

            }

            // Deleting asks for confirmation, with a picture prompt or an attachment prompt
            // depending on the entry.
            holder.delete_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String deleteTxt = "删除附件?";
                    if (arrBean.getFileType() == 2) {//是图片
                        deleteTxt = "删除图片?";
                    }
                    MMAlert.showAlert(mContext, null, deleteTxt, "提示", null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String content) {
                            // position is the one captured when this cell was bound.
                            removeView(position);

                            if (arrBean.getFileType() != 2) {//不是图片
                                // Deleting media clears every streaming field, including
                                // plusvideos, so a new video or audio can be chosen and uploaded.
                                // It also shows the record button again.
                                is_delete_video = true;
                                Util.setVisibility(post_edit_record_iv, View.GONE);
                                Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                                currentVideoType = -1;
                                audioUrl = "";
                                videoUrl = "";
                                plusvideos = "";
                            }else{//是图片
                                // Only server pictures record a delete id for the edit request;
                                // newly added local pictures need no server call.
                                for (int i = 0; i < net_pics.size(); i++) {
                                    if (TextUtils.equals(net_pics.get(i).getUrl(), arrBean.getImgDrr())) {
                                        delete_pics_ids.add(net_pics.get(i).getModule_id());
                                        net_pics.remove(i);
                                        break;
                                    }
                                }

                            }

                            // Recounts, so an emptied grid section hides.
                            checkCurrentCount();
                            gridViewAdapter.update();
                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }
                    }, true);
                }
            });
            // The dragged cell's image and delete button stay invisible until showHideView runs.
            if(position!=hidePosition){
                Util.setVisibility(holder.image, View.VISIBLE);
                Util.setVisibility(holder.delete_image, View.VISIBLE);
            }else{
                Util.setVisibility(holder.image, View.INVISIBLE);
                Util.setVisibility(holder.delete_image, View.INVISIBLE);
            }
            return convertView;
        }

        public void hideView(int position){
            // Marks the dragged cell as hidden and redraws.
            hidePosition = position;
            notifyDataSetChanged();
        }

        public void showHideView(){
            hidePosition = -1;
            notifyDataSetChanged();
        }

        /**
         * Removes the grid item. Pictures are also removed from Bimp.drr; media entries live only
         * in the grid list.
         */
        public void removeView(int moveIndex) {
            // Out-of-range indexes are ignored. For pictures, only the first matching path leaves
            // Bimp.drr.
            if (moveIndex < uploadFilesList.size()) {
                UploadFilesBean bean = uploadFilesList.get(moveIndex);
                uploadFilesList.remove(moveIndex);
                if(bean.getFileType( )==1||bean.getFileType( )==0) {
                    //是音频，视频
                }else{
                    if (Bimp.drr != null) {
                        Bimp.drr.remove(bean.getImgDrr());
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Moves the dragged entry to destPos. Forward, [A,B,C,D,E] from 1 to 3: B is inserted at 4
         * and the old B at 1 is removed, giving [A,C,D,B,E]. Backward, from 3 to 1: D is inserted
         * at 1 and the old D, now at 4, is removed, giving [A,D,B,C,E]. Only the grid list is
         * reordered; onSubmitAction later rebuilds Bimp.drr from it.
         */
        public void swapView(int draggedPos, int destPos) {
            // 从前向后拖动，其他item的position都-1
            if (draggedPos < destPos) {
                uploadFilesList.add(destPos + 1, uploadFilesList.get(draggedPos));
                uploadFilesList.remove(draggedPos);
            }
            // 从后向前拖动，其他item的position都+1
            else if (draggedPos > destPos) {
                uploadFilesList.add(destPos, uploadFilesList.get(draggedPos));
                uploadFilesList.remove(draggedPos + 1);
            }
            // The moved entry stays hidden at its new place while the drag goes on.
            hidePosition = destPos;
            notifyDataSetChanged();
        }

        public void loading() {
            // what 1 is the only code that picsHandler acts on.
            Message message = new Message();
            message.what = 1;
            picsHandler.sendMessage(message);
        }

        /**
         * Created with the no-argument Handler constructor, so it runs on the looper of the thread
         * that builds the adapter, which is the main thread in setViews.
         */
        Handler picsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridViewAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        private class ViewHolder {
            ImageView image;
            ImageView delete_image;
            ImageView video_icon_image;
            ImageView video_image;
            RelativeLayout images_rl;
        }
    }

    @SuppressLint("SimpleDateFormat")
    protected void showChoice() {
        // Choice 0 takes a photo into a timestamped JPEG under the storage path. Choice 1 opens
        // the in-app gallery, limited to 15 pictures.
        String[] choices = getResources().getStringArray(R.array.select_img_item);
        MMAlert.showAlert(mContext, "选择图片", choices, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0: {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMdd_HHmmss");
                        imgPath =StorageUtils.getPath(BaseApplication.getInstance()) + sdf.format(new Date()) + ".jpg";
                        File imgFile = new File(imgPath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA,imgFile.getAbsolutePath());
                            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                        }
                        // The result comes back to onActivityResult as IMAGE_CAPTURE_CODE, which
                        // reads imgPath.
                        startActivityForResult(intent,IMAGE_CAPTURE_CODE);
                    }
                    break;
                    case 1: {
                        Bundle bundle = new Bundle();
                        bundle.putInt(CameraConfig.camera_button_color, buttonColor);
                        bundle.putInt(CameraConfig.camera_image_max_num, 15);
                        // No request code is used for the gallery. Its picks are merged in
                        // onResume.
                        Go2Util.go2ImagesSelection(mContext, bundle);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    private void onUploadVideoAction() {
        String[] choices = getResources().getStringArray(R.array.select_img_item);
        MMAlert.showAlert(mContext, "选择视频", choices, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0: {
                        // Video capture quality 1 asks for high quality. If no camera app is
                        // available, the exception is caught and a toast is shown.
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(intent, VIDEO_CAPTURE_CODE);
                        } catch (Exception e) {
                            showToast("该设备没有相机", 100);
                        }
                    }
                    break;
                    case 1:
                        // Choice 1 picks any video file, and the result comes back as VIDEO_CODE.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        intent.putExtra("return-data", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, VIDEO_CODE);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    private void onUploadAudioAction() {
        String[] choices = getResources().getStringArray(R.array.select_micor_item);
        MMAlert.showAlert(mContext, "选择音频", choices, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0: {
                        // Choice 0 shows the press-and-hold record button. Choice 1 picks an audio
                        // file, whose result comes back as AUDIO_CODE.
                        Util.setVisibility(post_edit_record_btn, View.VISIBLE);
                        Util.setVisibility(post_edit_record_iv, View.GONE);
                        post_edit_record_btn.setLongClickable(true);
                    }
                    break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("audio/*");
                        intent.putExtra("return-data", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, AUDIO_CODE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private Dialog locationDialog;

    /**
     * Toggles the poster's location. When an address is shown, it asks whether to remove it;
     * otherwise it locates the device. When offline, it only shows a toast.
     */
    private void getLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new OnDialogClick() {
                @Override
                public void onOkListener(String content) {
                    latitude = "";
                    longitude = "";
                    post_edit_location_btn.setText("");
                    post_edit_location_btn.setHint(" 显示位置");
                    setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_off);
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
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }

            if (!isFirstIn) {
                // The first, automatic request runs without a dialog.
                locationDialog = MMProgress.showProgress(mContext, "正在定位,请稍后...", true);
            }

            LocationUtil.getLocation(mContext, new CurrentLocationListener() {

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }

                    // Coordinates and place names are read from the shared Variable fields, not
                    // from the location argument. The address is shown only when a province name
                    // is present.
                    longitude = Variable.LNG;
                    latitude = Variable.LAT;
                    if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                        String str = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME
                                + Variable.LOCATION_DISTRICT_NAME;

                        post_edit_location_btn.setTextColor(Color.parseColor("#22B4F1"));
                        post_edit_location_btn.setText(" " + str);
                        setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_on);
                        location_is_add = true;
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    isFirstIn = false;
                    if (locationDialog != null && locationDialog.isShowing()) {
                        locationDialog.dismiss();
                    }
                    CustomToast.showToast(mContext, "获取定位失败", 101);
                }
            });
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so they are set to the drawable's minimum
     * size first.
     */
    private void setLeftDrawable(TextView tv, int id) {
        Drawable myDrawable = getResources().getDrawable(id);
        myDrawable.setBounds(0, 0, myDrawable.getMinimumWidth(), myDrawable.getMinimumHeight());
        tv.setCompoundDrawables(myDrawable, null, null, null);
    }

    /**
     * Each of the picture, audio and video buttons is shown unless its config flag is false; the
     * default for each flag is "1". The toolbar and its divider show if any one button does.
     */
    private void showEnter() {
        showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showPicButton", "1"));
        showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showAudioButton", "1"));
        showVideoButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(module_data, "attrs/showVideoButton", "1"));

        if (showPicButton) {
            Util.setVisibility(post_edit_divider02, View.VISIBLE);
            Util.setVisibility(choose_type, View.VISIBLE);
            Util.setVisibility(post_edit_camera_img, View.VISIBLE);
        }
        if (showAudioButton) {
            Util.setVisibility(post_edit_divider02, View.VISIBLE);
            Util.setVisibility(choose_type, View.VISIBLE);
            Util.setVisibility(post_edit_record_ll, View.VISIBLE);
        }
        if (showVideoButton) {
            Util.setVisibility(post_edit_divider02, View.VISIBLE);
            Util.setVisibility(choose_type, View.VISIBLE);
            Util.setVisibility(post_edit_video_img, View.VISIBLE);
        }
    }

    /**
     * Creates the forum chip borders, the wheel slide animations and the calendar that
     * getCurrentTime reads.
     */
    private void initGradientDrawable() {
        selected_nor = new GradientDrawable();
        selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
        selected_nor.setCornerRadius(4);
        selected_pre = new GradientDrawable();
        selected_pre.setStroke(1, buttonColor);
        selected_pre.setCornerRadius(4);
        //按钮颜色
        buttonColor = EventConstants.getButtonBg(module_data);
        bottomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out);
        calendar = Calendar.getInstance();
    }

    /**
     * Makes sure the storage directory exists. dir holds recordings, and fileDir is the prefix
     * that MySavePic joins file names to.
     */
    private void createDir() {
        // 创建存放录音的文件夹
        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        // 如果目录不存在则创建目录
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Reads the launch bundle. With edit_id, the post is loaded behind a progress dialog. Without
     * it, the screen locates the device, sets begin to the creation time, leaves end empty and
     * sets the fee to free. The forum list is fetched in both cases.
     */
    private void getBundleData() {
        post_type = bundle.getString("post_type");//帖子类型
        current_plate_id = bundle.getString("id");//所属版块ID
        title = bundle.getString("title");
        edit_id = bundle.getString("edit_id");
        if (!TextUtils.isEmpty(edit_id)) {
            upLoadDialog = EventProgress.showProgress(mContext, true);
            getEditContent(edit_id);
            edit = true;
        }else{
            edit = false;
            //默认编辑显示地址
            getLocation();
            //默认编辑显示时间
            getCurrentTime();
            selectDate = current_year + "-" + ((current_month < 10) ? ("0" + current_month) : current_month) + "-" + ((current_day < 10) ? ("0" + current_day) : current_day) + " ";
            selectTime = ((current_hour < 10) ? ("0" + current_hour) : current_hour) + ":" + ((current_minute < 10) ? ("0" + current_minute) : current_minute);
            event_time_begain_tv.setText(selectDate + selectTime);
            event_time_end_tv.setText("");
            current_fee_index = 0;
            event_fee_tv.setText(fee_arr[current_fee_index]);
        }
        getColumns();
    }

    private void getEditContent(String module_id) {
        // On success checkResponse closes the progress dialog; on failure the error handler does.
        String url = ConfigureUtils.getUrl(api_data, "bbs_activity_edit_detail") + "&post_id=" + module_id;
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    checkResponse(response);
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
            }
        });
    }

    /**
     * 编辑初始化数据 1、帖子正文 2、封面图和预览图片 3、活动内容和基本信息 4、活动的编辑回显信息
     */
	protected void checkResponse(String response) {
		// Fills the form from the edited post. Times become labels and picker state, pictures go
		// into Bimp.drr and the grid, the first media entry becomes the streaming attachment, and
		// sign-up rules fill the settings lists.
		editBean = EventJsonParse.getEditContent(response);
		if (editBean != null) {
			current_plate_id = editBean.getForum_id();//所属版块id
			title = editBean.getForum_title();//所属版块名称

			setTitle(current_plate_id, title);

			active_title = editBean.getTitle();//活动标题
			post_edit_title.setText(active_title);

			active_content = editBean.getContent();//活动内容
			post_edit_content_tv.setText(active_content);

			// Puts the cursor at the end of the title, but no further than 40 characters.
			if (!TextUtils.isEmpty(active_title)) {
				int length = active_title.length();
				if (length > 40) {
					post_edit_title.setSelection(40);
				} else {
					post_edit_title.setSelection(length);
				}
			}

			// 开始时间
			int day;
			int hour;
			int minu;
			Date start_nowdate = null;
			Date start_todate = null;
			String[] year_mounth_day = null;// 日期
			String[] hour_mins = null;//时间
			try {
				// Server times are in seconds. Appending "000" turns them into milliseconds, so
				// "60" becomes "60000".
				active_begain_time = editBean.getStart_time() + "000";
				String s_time = DataConvertUtil.timestampToString(Long.parseLong(active_begain_time), "yyyy-MM-dd HH:mm");
				event_time_begain_tv.setText(s_time);//开始时间
				year_mounth_day = s_time.split(" ")[0].split("-");
				hour_mins = s_time.split(" ")[1].split(":");
				// A parse failure is only logged. Later steps then fall back: day becomes 0 and
				// the picker state stays as it was.
				start_todate = DataConvertUtil.formatTimeToDate(s_time, "yyyy-MM-dd HH:mm");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				// 开始时间
				start_nowdate = new Date();
				// day is the number of days from now to the start. It is added to the saved date
				// index, which starts as today's, to place the date wheel.
				day = DataConvertUtil.daysBetween(start_nowdate, start_todate);
			} catch (Exception e) {
				day = 0;
				e.printStackTrace();
			}

			// Turns the server hour into an hour wheel index relative to base_hour. A later hour
			// adds the difference to the saved index; otherwise the result is 24 minus the
			// difference. With base_hour 10, hour 14 gives select1[4] + 4, and hour 8 gives 22.
			// Minutes work the same way, with 60.
			try {
				// 开始时间
				hour = ConvertUtils.toInt(hour_mins[0], 0) > base_hour ? select1[4]
						+ (ConvertUtils.toInt(hour_mins[0], 0) - base_hour) : 24 - (base_hour - ConvertUtils.toInt(hour_mins[0], 0));
				minu = ConvertUtils.toInt(hour_mins[1], 0) > base_minute ? select1[6]
						+ (ConvertUtils.toInt(hour_mins[1], 0) - base_minute) : 60 - (base_minute - ConvertUtils.toInt(hour_mins[1], 0));
				// setSelect1 also updates cur_index1, the lower bound of the end picker.
				setSelect1(select1[0] + day, Integer.valueOf(year_mounth_day[0]), Integer.valueOf(year_mounth_day[1]),
						Integer.valueOf(year_mounth_day[2]), hour, Integer.valueOf(hour_mins[0]), minu, Integer.valueOf(hour_mins[1]));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 结束时间
			Date end_nowdate;
			Date end_todate = null;
			String e_time = null;
			year_mounth_day = null;
			hour_mins = null;
			try {
				// The end time goes through the same steps, ending in select2.
				active_end_time = editBean.getEnd_time() + "000";
				e_time = DataConvertUtil.timestampToString(Long.parseLong(active_end_time), "yyyy-MM-dd HH:mm");
				event_time_end_tv.setText(e_time);//结束时间
				year_mounth_day = e_time.split(" ")[0].split("-");
				hour_mins = e_time.split(" ")[1].split(":");
				end_todate = DataConvertUtil.formatTimeToDate(e_time, "yyyy-MM-dd HH:mm");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				// 结束时间
				end_nowdate = new Date();
				day = DataConvertUtil.daysBetween(end_nowdate, end_todate);
			} catch (Exception e) {
				day = 0;
				e.printStackTrace();
			}
			try {
				// 结束时间
				hour = ConvertUtils.toInt(hour_mins[0], 0) > base_hour ? select2[4]
						+ (ConvertUtils.toInt(hour_mins[0], 0) - base_hour) : 24 - (base_hour - ConvertUtils.toInt(hour_mins[0], 0));
				minu = ConvertUtils.toInt(hour_mins[1], 0) > base_minute ? select2[6]
						+ (ConvertUtils.toInt(hour_mins[1], 0) - base_minute) : 60 - (base_minute - ConvertUtils.toInt(hour_mins[1], 0));
				setSelect2(select2[0] + day, Integer.valueOf(year_mounth_day[0]), Integer.valueOf(year_mounth_day[1]),
						Integer.valueOf(year_mounth_day[2]), hour, Integer.valueOf(hour_mins[0]), minu, Integer.valueOf(hour_mins[1]));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 报名截止时间
			if (!TextUtils.isEmpty(editBean.getEnroll_deadline()) && !TextUtils.equals("0", editBean.getEnroll_deadline())) {
				Date deadline_nowdate;

				Date deadline_todate = null;
				String d_time = null;
				year_mounth_day = null;
				hour_mins = null;

				try {
					active_registration_deadline = editBean.getEnroll_deadline() + "000";
					d_time = DataConvertUtil.timestampToString(Long.parseLong(active_registration_deadline), "yyyy-MM-dd HH:mm");
					event_options_child2_tv.setText(d_time);//报名截止时间
					year_mounth_day = d_time.split(" ")[0].split("-");
					hour_mins = d_time.split(" ")[1].split(":");
					deadline_todate = DataConvertUtil.formatTimeToDate(d_time, "yyyy-MM-dd HH:mm");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// 报名截止时间
					deadline_nowdate = new Date();
					day = DataConvertUtil.daysBetween(deadline_nowdate, deadline_todate);
				} catch (Exception e) {
					day = 0;
					e.printStackTrace();
				}

				try {
					// 报名截止时间
					hour = ConvertUtils.toInt(hour_mins[0], 0) > base_hour ? select3[4]
							+ (ConvertUtils.toInt(hour_mins[0], 0) - base_hour) : 24 - (base_hour - ConvertUtils.toInt(hour_mins[0], 0));
					minu = ConvertUtils.toInt(hour_mins[1], 0) > base_minute ? select3[6]
							+ (ConvertUtils.toInt(hour_mins[1], 0) - base_minute) : 60 - (base_minute - ConvertUtils.toInt(hour_mins[1], 0));
					setSelect3(select3[0] + day, Integer.valueOf(year_mounth_day[0]), Integer.valueOf(year_mounth_day[1]),
							Integer.valueOf(year_mounth_day[2]), hour, Integer.valueOf(hour_mins[0]), minu, Integer.valueOf(hour_mins[1]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				event_options_child2_tv.setText("");
				setSelect3(select2[0], select2[1], select2[2], select2[3], select2[4], select2[5], select2[6], select2[7]);
			}

			// The type index is looked up only if the type list has already loaded. Otherwise the
			// loop in getActiveType matches active_type when the list arrives.
			active_type = editBean.getType_name();//活动分类
			event_type_tv.setText(active_type);
			if (active_type_list != null && active_type_list.size() > 0) {
				for (int i = 0; i < active_type_list.size(); i++) {
					if (TextUtils.equals(active_type, active_type_list.get(i).getName())) {
						current_type_index = i;
						break;
					}
				}
			}

			// charge_type 1 to 3 becomes fee index 0 to 2. A missing value defaults to 1, which is
			// index 0, free.
			current_fee_index = ConvertUtils.toInt(editBean.getCharge_type(), 1) - 1;//收费类型
			event_fee_tv.setText(fee_arr[current_fee_index]);

			if (current_fee_index == 1) {// 活动现场付款
				active_fee = editBean.getPer_capita();//活动人均
				Util.setVisibility(event_fee_bottom_view, View.GONE);
				Util.setVisibility(event_fee_detail_rl, View.VISIBLE);
				event_fee_detail_tv.setText(TextUtils.isEmpty(active_fee) ? "" : active_fee);
			} else {
				Util.setVisibility(event_fee_bottom_view, View.VISIBLE);
				Util.setVisibility(event_fee_detail_rl, View.GONE);
				event_fee_detail_tv.setText("");
			}

			active_latitude = editBean.getAct_baidu_latitude();//活动纬度
			active_longitude = editBean.getAct_baidu_longitude();//活动经度
			active_address = editBean.getAct_address();//活动地址
			event_address_tv.setText(TextUtils.isEmpty(active_address) ? "" : active_address);

			active_nums = editBean.getPerson_limit();//限制人数
			// Empty or 0 means no limit. It is shown with the unlimited label, and no person_limit
			// is sent.
			if (TextUtils.isEmpty(active_nums) || TextUtils.equals("0", active_nums)) {
				active_nums = "";
				event_options_child3_tv.setText("不限");
			} else {
				event_options_child3_tv.setText(active_nums);
			}

			//设置默认地址
			latitude = editBean.getBaidu_latitude();//位置纬度
			longitude = editBean.getBaidu_longitude();//位置经度
			if (TextUtils.isEmpty(editBean.getAddress())) {
				post_edit_location_btn.setText("");
				post_edit_location_btn.setHint(" 显示位置");
				setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_off);
				location_is_add = false;
			} else {
				post_edit_location_btn.setTextColor(Color.parseColor("#22B4F1"));
				post_edit_location_btn.setText(" " + editBean.getAddress());
				setLeftDrawable(post_edit_location_btn, R.drawable.event_edit_location_on);
				location_is_add = true;
			}
			is_open_audit = TextUtils.equals("1",editBean.getIs_audit());
			if (is_open_audit) {
				ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchon);
			} else {
				ThemeUtil.setImageResource(mContext, event_options_child4_iv, R.drawable.event_switchoff);
			}

			// 判断显示插图和视频图片
			net_pics = editBean.getPicList();
			// Server pictures are appended to Bimp.drr and the grid before any local pick, so in
			// edit mode the first net_pics.size() entries are the existing pictures. requestUpdate
			// matches them by URL.
			if (net_pics != null && net_pics.size() > 0) {
				for (int i = 0; i < net_pics.size(); i++) {
					Bimp.drr.add(net_pics.get(i).getUrl());
					uploadFilesList.add(new UploadFilesBean(2, net_pics.get(i).getUrl()));
				}
			}

			// Only the first media entry is used. An audio entry keeps the server source and its
			// time as duration, and shows the audio icon. A video keeps its source and loads a
			// sized cover, which joins videoList and the grid when the load finishes; if the load
			// fails, the default logo is used.
			ArrayList<EventVideoBean> videoList_temp = editBean.getVideoList();
			if (videoList_temp != null && videoList_temp.size() > 0) {
				videoList = new ArrayList<>();
				final EventVideoBean data = videoList_temp.get(0);
				if (!TextUtils.isEmpty(data.getIs_audio()) && "1".equals(data.getIs_audio())) {
					audioUrl = data.getSource();//音频地址
					duration = data.getTime();
					currentVideoType = 1;
					Bitmap localImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.event_edit_audio_icon);
					videoList.add(localImg);
					uploadFilesList.add(new UploadFilesBean(1, localImg));
				} else {

					HashMap<String, Object> imgMap = EventCommonUtil.getPicMap(mContext, data.getVideoImg(), (int) (Variable.WIDTH * 0.222), (int) (Variable.WIDTH * 0.222), 0);

					videoUrl = data.getSource();//视频地址
					currentVideoType = 0;
					final Bitmap default_bimp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_logo_50);
					if (data.getVideoImg() != null) {
						video_file = ImageLoaderUtil.getImageUrlByWidthHeight(imgMap, (int) (Variable.WIDTH * 0.222), (int) (Variable.WIDTH * 0.222));
						ImageLoaderUtil.loadingImg(mContext, video_file, new LoadingImageListener() {
							@Override
							public <T> void onResourceReady(T mBitmap) {
								videoList.add((Bitmap) mBitmap);
								uploadFilesList.add(new UploadFilesBean(0, (Bitmap) mBitmap));
							}

							@Override
							public void onLoadFailed() {
								videoList.add(default_bimp);
								uploadFilesList.add(new UploadFilesBean(0, default_bimp));
							}
						});
					} else {
						videoList.add(default_bimp);
						uploadFilesList.add(new UploadFilesBean(0, default_bimp));
					}
				}
			}
			// Starts true when the post has no media, so requestFirst treats any media added now
			// as new.
			if (videoList_temp != null && videoList_temp.size() >= 1) {
				is_delete_video = false;
			} else {
				is_delete_video = true;
			}

			// Refreshes for the pictures just added. A cover that is still loading joins later.
			gridViewAdapter.update();

			//自定义报名字段
			EventSignUpBean rulerBean = editBean.getRuleBean();
			if(rulerBean!=null){
				// This local list hides the field selected_list. Only the titles are copied, into
				// selected_text_list.
				ArrayList<EventTextBean> selected_list=rulerBean.getCustom_single_lines();
				if(selected_list!=null&&selected_list.size()>0){
					for (int i = 0; i < selected_list.size(); i++) {
						selected_text_list.add(selected_list.get(i).getTitle());
					}
				}

				ArrayList<EventTextBean> list_single_temp=rulerBean.getSingle_lines();
				if(list_single_temp!=null&&list_single_temp.size()>0){
					for (int i = 0; i < list_single_temp.size(); i++) {
						list_single.add(list_single_temp.get(i).getTitle());
					}
				}
				ArrayList<EventTextBean> list_muilText_temp=rulerBean.getMuilt_lines();
				if(list_muilText_temp!=null&&list_muilText_temp.size()>0){
					for (int i = 0; i < list_muilText_temp.size(); i++) {
						list_muilText.add(list_muilText_temp.get(i).getTitle());
					}
				}

				// A rule without choices keeps the empty lists, which the settings screen adds to.
				if (rulerBean.getOptions_single() != null)
					list_radio=rulerBean.getOptions_single();
				if (rulerBean.getOptions_muilt() != null)
					list_multiSelect=rulerBean.getOptions_muilt();
				if(!TextUtils.isEmpty(rulerBean.getAttachment_title())){
					list_attenchment.add(rulerBean.getAttachment_title());
				}
				// Hint text for the video field. It is passed to the settings screen and sent as
				// video_text.
				video_brief=rulerBean.getVideo_text();
			}

			// Recounts, so the grid section shows the loaded pictures and media.
			checkCurrentCount();
		}
		// The dialog closes even when parsing produced no bean.
		if (upLoadDialog != null) {
			upLoadDialog.dismiss();
			upLoadDialog = null;
		}
	}

    /**
     * Fetches the forums for the post type. A successful response is cached under its URL. On
     * failure the cached copy is used, and offline is reported only if no cached forums exist.
     */
    private void getColumns() {
        plate = new ArrayList<EventColumnBean>();
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_for_post")
				+ (TextUtils.isEmpty(post_type) ? "" : "&post_type=" + post_type);
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                Util.save(fdb, DBListBean.class, response, url);
                plate = EventJsonParse.getColumnData(response);
                if (plate != null && plate.size() > 0) {
                    setColumns();
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String statusCode) {
                DBListBean fdbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if(fdbBean != null && !TextUtils.isEmpty(fdbBean.getData())){
                    plate = EventJsonParse.getColumnData(fdbBean.getData());
                    if(plate != null && plate.size() > 0){
                        setColumns();
                        return;
                    }
                }
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setColumns() {
        // Without a forum id, the first forum is chosen only when isDefaultSelete is set. With an
        // id, the matching forum fills the title.
        if (plate != null && plate.size() > 0) {
            if (TextUtils.isEmpty(current_plate_id)) {
                if (isDefaultSelete)
                    setTitle(plate.get(0).getId(), plate.get(0).getTitle());
            } else {
                for (int i = 0; i < plate.size(); i++) {
                    if (TextUtils.equals(plate.get(i).getId(), current_plate_id)) {
                        setTitle(plate.get(i).getId(), plate.get(i).getTitle());
                    }
                }
            }

            choose_plate_grid.setAdapter(new BaseAdapter() {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (null == convertView) {
                        convertView = mLayoutInflater.inflate(R.layout.event_edit_select_plate_item, null);
                    }

                    TextView name = (TextView) convertView.findViewById(R.id.choose_plate_item_name);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
                    params.width = (int) (Variable.WIDTH * 0.2);
                    params.height = (int) (Variable.WIDTH * 0.2 * 0.3);
                    EventColumnBean item = plate.get(position);

                    // The chip for current_plate_id gets the button-color border and text. The
                    // other chips are grey.
                    if (TextUtils.equals(current_plate_id, plate.get(position).getId())) {
                        name.setBackgroundDrawable(selected_pre);
                        name.setTextColor(buttonColor);
                    } else {
                        name.setBackgroundDrawable(selected_nor);
                        name.setTextColor(Color.parseColor("#8f8f8f"));
                    }
                    // Longer titles get smaller text: 16 minus the length, but at least 5. So 5
                    // characters give 11, 8 give 8, and 12 give 5. Shorter titles use size 13.
                    if (item.getTitle().length() >= 5) {
                        int bt = 16 - item.getTitle().length();
                        name.setTextSize((bt > 5 ? bt : 5));
                    } else {
                        name.setTextSize(13);
                    }
                    name.setText(item.getTitle());
                    return convertView;
                }

                @Override
                public long getItemId(int arg0) {
                    return 0;
                }

                @Override
                public Object getItem(int arg0) {
                    return null;
                }

                @Override
                public int getCount() {
                    return plate.size();
                }
            });

            choose_plate_grid.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a forum updates the title and closes the chooser. The chips are
                    // restyled the next time the grid binds them.
                    setTitle(plate.get(position).getId(), plate.get(position).getTitle());
                    moreOperatePop.dismiss();
                }
            });

        } else {
            Util.setVisibility(itemLayout, View.GONE);
        }
    }

    /**
     * Stores the forum id and name, and shows the name in the action bar.
     */
    protected void setTitle(String id, String title) {
        this.current_plate_id = id;
        this.title = title;
        post_column_text.setText(this.title);
    }

    /**
     * Adds the send text as menu POST_SEND and replaces the back button with a cancel text. The
     * title becomes the forum name with a drop-down arrow. All three use the navBarTitleColor
     * setting.
     */
    private void initMyActionBar() {
        super.initActionBar();

        send = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params_back = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_back.setMargins(0, 0, Util.dip2px(15), 0);
        send.setText("完成");
        send.setTextSize(15);
        send.setLayoutParams(params_back);
        send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#FFFFFF"));
        actionBar.addMenu(POST_SEND, send, false);

        cancel = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams del_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        del_params.setMargins(Util.dip2px(15), 0, 0, 0);
        cancel.setText("取消");
        cancel.setTextSize(15);
        cancel.setLayoutParams(del_params);
        cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#FFFFFF"));
        actionBar.removeAllLeftView();
        actionBar.setBackView(cancel);

        infoContent = LayoutInflater.from(mContext).inflate(R.layout.event_edit_header, null);
        post_column_text = (TextView) infoContent.findViewById(R.id.post_edit_header_title);
        post_column_image = (ImageView) infoContent.findViewById(R.id.post_edit_header_img);
        post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.event_edit_title_down));
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();
        param.height = Util.toDip(15);
        param.width = Util.toDip(15);
        post_column_image.setLayoutParams(param);
        actionBar.setTitleView(infoContent);
        post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#FFFFFF"));
        post_column_text.setText("选择版块");

        // The title toggles the forum chooser, opening it only once forums have loaded.
        infoContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    if (plate != null && plate.size() > 0) {
                        Util.hideSoftInput(v);
                        moreOperatePop.showAsDropDown(actionBar);
                    }
                }
            }
        });
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // Hides the keyboard before any menu action runs.
        Util.hideSoftInput(getCurrentFocus());
        switch (menuId) {
            // Back clears the picture container before leaving.
            case HogeActionBar.BACK_ID://返回
                back();
                break;
            case POST_SEND://提交编辑
                onSubmitAction();
                break;
            default:
                super.onMenuClick(menuId, v);
        }
    }

    /**
     * Checks the network, a running upload and each required field in turn; the first problem gets
     * a toast and the method returns. It then marks the upload as running, orders the files as the
     * grid shows them and calls requestFirst.
     */
    private void onSubmitAction() {
        if(!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        if(isUploading){
            showToast("正在上传,请稍后...",0);
            return;
        }
        active_title = post_edit_title.getText().toString().trim();//活动标题
        active_content = post_edit_content_tv.getText().toString().trim();//活动内容
        if (TextUtils.isEmpty(active_title)) {
            showToast("请输入活动标题", 0);
            return;
        }
        if (TextUtils.isEmpty(active_content)) {
            showToast("请输入活动内容", 0);
            return;
        }
        if (TextUtils.isEmpty(current_plate_id)) {
            showToast("请选择版块", 0);
            return;
        }
        // At least one picture is required, to serve as the cover.
        if (Bimp.drr == null || Bimp.drr.size() == 0) {
            showToast("请至少上传一张图片作为活动封面", 0);
            return;
        }
        if (TextUtils.isEmpty(event_address_tv.getText().toString().trim())) {//活动地址
            showToast("请添加活动地点", 0);
            return;
        }
        String startTime = event_time_begain_tv.getText().toString();//开始时间
        long startLong = 0;
        if (!TextUtils.isEmpty(startTime))//非空
            startLong = DataConvertUtil.stringToTimestamp(startTime, "yyyy-MM-dd HH:mm");
        String endTime = event_time_end_tv.getText().toString();
        long endLong = 0;
        if (TextUtils.isEmpty(endTime)) {
            showToast("请选择活动结束时间");
            return;
        }
        if (!TextUtils.isEmpty(endTime))
            endLong = DataConvertUtil.stringToTimestamp(endTime, "yyyy-MM-dd HH:mm");

        // End must be after begin. When the two labels are equal, the message depends on whether
        // end is already in the past; an earlier end gets the after-begin message.
        if (endLong < startLong || endLong == startLong || TextUtils.equals(startTime, endTime)) {
            if (TextUtils.equals(startTime, endTime)) {// 如果相等
                if (endLong < System.currentTimeMillis())
                    showToast("活动结束时间不能早于当前时间");
                else
                    showToast("活动开始时间和活动结束时间不能相同");
            } else {
                showToast("活动结束时间需大于活动开始时间");
            }
            return;
        }
        // An optional deadline must not be before now, must be after begin, and must not be after
        // end.
        active_registration_deadline = event_options_child2_tv.getText().toString();//报名截止时间
        if (!TextUtils.isEmpty(active_registration_deadline)) {
            long deadtime = DataConvertUtil.stringToTimestamp(active_registration_deadline, "yyyy-MM-dd HH:mm");
            if (deadtime < System.currentTimeMillis()) {// 不能早于系统当前时间
                showToast("报名截止时间不能早于系统当前时间");
                return;
            }
            if (deadtime < startLong || deadtime == startLong || TextUtils.equals(startTime, active_registration_deadline)) {
                if (TextUtils.equals(startTime, active_registration_deadline)) {
                    showToast("报名截止时间和活动开始时间不能相同");
                } else {
                    showToast("报名截止时间需大于活动开始时间");
                }
                return;
            }
            if (deadtime > endLong) {
                showToast("报名截止时间不能晚于活动结束时间");
                return;
            }
        }
        // On-site payment requires the per-person amount.
        if (current_fee_index == 1) {// 活动现场付款
            active_fee = event_fee_detail_tv.getText().toString();//人均金额
            if (TextUtils.isEmpty(active_fee)) {
                showToast("请输入人均金额", 0);
                return;
            }
        }

        isUploading = true;
        upLoadDialog = EventProgress.showProgress(mContext, true);

        // Pictures and media are rebuilt from uploadFilesList, so the drag order becomes the
        // upload order.
        List<String> newPicLists = new ArrayList<>();
        ArrayList<Bitmap> newVideoLists = new ArrayList<>();
        for (UploadFilesBean uploadFilesBean : uploadFilesList) {
            if (uploadFilesBean.getFileType() == 2) {
                newPicLists.add(uploadFilesBean.getImgDrr());
            } else {
                newVideoLists.add(uploadFilesBean.getMediaBitmap());
            }
        }
        Bimp.drr = newPicLists;
        videoList = newVideoLists;
        requestFirst();
    }

    /**
     * Sends the form. complete_status=1 tells the server the post is finished; 0 means files
     * follow through the upload service. A new post with any file counts as having attachments.
     */
    private void requestFirst() {
        if (currentCount > 0) {
            if (edit) {//编辑
                // In edit mode, the upload step is needed when pictures were added beyond the
                // server's ones or server pictures were deleted, or when the server media was
                // removed or new media was added.
                if ((net_pics != null && Bimp.drr.size() > net_pics.size()) || delete_pics_ids.size() > 0) {//加图
                    hasAttachment = true;
                    attachment = "&complete_status=0";
                } else {
                    if (!is_delete_video) {//没删除
                        hasAttachment = false;
                        attachment = "&complete_status=1";
                    } else {//删除视频
                        if (videoList != null && videoList.size() > 0) {//加视频
                            hasAttachment = true;
                            attachment = "&complete_status=0";
                        } else {
                            // When server media was deleted and nothing replaces it, files still
                            // follow only if the post had media.
                            hasAttachment = editBean != null && editBean.getVideoList() != null && editBean.getVideoList().size() > 0;
                            attachment = hasAttachment ? "&complete_status=0" : "&complete_status=1";
                        }
                    }
                }
            } else {
                hasAttachment = true;
                attachment = "&complete_status=0";
            }
        } else {
            hasAttachment = false;
            attachment = "&complete_status=1";
        }
        String url;
        // Edit and create use different endpoints but the same form.
        if (edit) {
            url = ConfigureUtils.getUrl(api_data, "bbs_activity_edit") + attachment;
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_create") + attachment;
        }
        // Optional fields are added only when they are non-empty.
        HashMap<String, Object> map = new HashMap<String, Object>();
        //是否活动
        map.put("is_activity", "1");//必須
        if (!TextUtils.isEmpty(current_plate_id))
            map.put("forum_id", current_plate_id);//必須
        if (!TextUtils.isEmpty(edit_id))
            map.put("post_id", edit_id);
        if (!TextUtils.isEmpty(active_title))
            map.put("title", active_title);
        if (!TextUtils.isEmpty(active_content))
            map.put("content", active_content);
        if (!TextUtils.isEmpty(post_edit_location_btn.getText().toString().trim()))
            map.put("address", post_edit_location_btn.getText().toString().trim());
        if (!TextUtils.isEmpty(latitude))
            map.put("baidu_latitude", latitude);
        if (!TextUtils.isEmpty(longitude))
            map.put("baidu_longitude", longitude);
        active_begain_time = event_time_begain_tv.getText().toString();//活动开始时间
        if (!TextUtils.isEmpty(active_begain_time))
            map.put("start_time", (DataConvertUtil.stringToTimestamp(active_begain_time, "yyyy-MM-dd HH:mm") + "").substring(0, 10));
        active_end_time = event_time_end_tv.getText().toString();//活动结束时间
        if (!TextUtils.isEmpty(active_end_time))
            map.put("end_time", (DataConvertUtil.stringToTimestamp(active_end_time, "yyyy-MM-dd HH:mm") + "").substring(0, 10));
        // charge_type is the fee index plus one. It is also kept for the local detail bean.
        switch (current_fee_index) {
            case 0:
                charge_type="1";
                map.put("charge_type", "1");
            break;
            case 1:// 现场付款
                charge_type="2";
                map.put("charge_type", "2");
                if (!TextUtils.isEmpty(active_fee))
                    map.put("per_capita", active_fee);
                break;
            case 2:
                charge_type="3";
                map.put("charge_type", "3");
                break;
        }
        // type_id is sent only once the type list has loaded and the index is in range.
        if (active_type_arr != null && current_type_index < active_type_list.size())
            map.put("type_id", active_type_list.get(current_type_index).getId());// 活动分类
        if (!TextUtils.isEmpty(active_address))
            map.put("act_address", active_address);//活动地点地址
        if (!TextUtils.isEmpty(active_latitude))
            map.put("act_baidu_latitude", active_latitude);//活动地点纬度
        if (!TextUtils.isEmpty(active_longitude))
            map.put("act_baidu_longitude", active_longitude);//活动地点经度
        if (!TextUtils.isEmpty(active_nums))
            map.put("person_limit", active_nums);//限制人数
        active_registration_deadline = event_options_child2_tv.getText().toString();//报名截止时间
        if (!TextUtils.isEmpty(active_registration_deadline))
            map.put("enroll_deadline", (DataConvertUtil.stringToTimestamp(active_registration_deadline, "yyyy-MM-dd HH:mm") + "").substring(0, 10));
        //是否审核
        if (is_open_audit)
            map.put("is_audit", "1");

		ArrayList<String> list_radio_temp = new ArrayList<>();
		ArrayList<String> list_checkbox_temp = new ArrayList<>();

		if (selected_text_list != null && selected_text_list.size() > 0)//自定义已选项
			map.put("custom", selected_text_list);
		if (list_single != null && list_single.size() > 0)//单行文本
			map.put("single_text", list_single);
		if (list_muilText != null && list_muilText.size() > 0)//多行文本
			map.put("multiple_text", list_muilText);
		// Each radio or checkbox question becomes one string: its title, followed by each option
		// prefixed with the separator "{/#?#/}". A title T with options a and b gives
		// "T{/#?#/}a{/#?#/}b".
		if (list_radio != null && list_radio.size() > 0) {
			for (int i = 0; i < list_radio.size(); i++) {
				EventOptionBean eventOptionBean = list_radio.get(i);
				String count_temp = eventOptionBean.getTitle();//标题
				int size = eventOptionBean.getSingle_options().size();
				for (int j = 0; j < size; j++) {
					count_temp += "{/#?#/}" + eventOptionBean.getSingle_options().get(j);//选项
				}
				list_radio_temp.add(count_temp);
			}
			map.put("radio", list_radio_temp);
		}

		if (list_multiSelect != null && list_multiSelect.size() > 0) {
			for (int i = 0; i < list_multiSelect.size(); i++) {
				EventOptionBean eventOptionBean = list_multiSelect.get(i);
				String count_temp = eventOptionBean.getTitle();//标题
				int size = eventOptionBean.getMuilt_options().size();
				for (int j = 0; j < size; j++) {
					count_temp += "{/#?#/}" + eventOptionBean.getMuilt_options().get(j);//选项
				}
				list_checkbox_temp.add(count_temp);
			}
			map.put("checkbox", list_checkbox_temp);
		}
		if (list_attenchment != null && list_attenchment.size() > 0) {
			map.put("attachment", list_attenchment);
		}
		if (!TextUtils.isEmpty(video_brief)) {
			//提示文字
			map.put("video_text", video_brief);
		}

        // In separate mode, the references returned by the earlier file uploads go with the form.
        if (postingInterfaceStyle == SEPARATE_INTERFACE) {
            if(!ListUtils.isEmpty(plusimageslist)){
                plusimages = list2json(plusimageslist);
                map.put("plusimages", plusimages);
            }
            if(!TextUtils.isEmpty(plusvideos)){
                map.put("plusvideos", plusvideos);
            }
        }

        mDataRequestUtil.post(url,
                new SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A valid response is parsed and doSth moves on. A parse exception
                        // re-enables submit and shows a toast. The dialog closes in every branch,
                        // including the error listener below.
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            try {
                                resovleData(response);
                                doSth();
                            } catch (Exception e) {
                                e.printStackTrace();
                                isUploading = false;
                                CustomToast.showToast(getApplicationContext(),"提交失败", 101);
                            } finally {
                                if (upLoadDialog != null) {
                                    upLoadDialog.dismiss();
                                    upLoadDialog = null;
                                }
                            }
                        } else {
                            isUploading = false;
                            if (upLoadDialog != null) {
                                upLoadDialog.dismiss();
                                upLoadDialog = null;
                            }
                        }
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void errorResponse(String statusCode) {
						ValidateHelper.showFailureError(mActivity, statusCode);
                        if (upLoadDialog != null) {
                            upLoadDialog.dismiss();
                            upLoadDialog = null;
                        }
                        isUploading = false;
                    }
                }, map);
    }

	/**
	 * Copies the created post's fields from the response for doSth. The avatar URL is host, dir,
	 * filepath and filename joined. A missing user_info or avatar leaves my_user_head unset.
	 */
	protected void resovleData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			id_2 = JsonUtil.parseJsonBykey(jsonObject, "order_id");
			my_user_name = JsonUtil.parseJsonBykey(jsonObject, "user_name");
			my_create_time = JsonUtil.parseJsonBykey(jsonObject, "create_time");
			active_title = JsonUtil.parseJsonBykey(jsonObject, "title");
            active_content = JsonUtil.parseJsonBykey(jsonObject, "content");
			is_have_title = JsonUtil.parseJsonBykey(jsonObject, "is_have_title");
			status = JsonUtil.parseJsonBykey(jsonObject, "status");
			notice = JsonUtil.parseJsonBykey(jsonObject, "notice");
			copywriting_credit = JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit");
			active_begain_time = JsonUtil.parseJsonBykey(jsonObject, "start_time");
			active_end_time = JsonUtil.parseJsonBykey(jsonObject, "end_time");
			active_address=JsonUtil.parseJsonBykey(jsonObject, "act_address");
			active_fee=JsonUtil.parseJsonBykey(jsonObject, "per_capita");
			active_nums=JsonUtil.parseJsonBykey(jsonObject, "person_limit");
			active_registration_deadline = JsonUtil.parseJsonBykey(jsonObject, "enroll_deadline");
			my_audit_num = JsonUtil.parseJsonBykey(jsonObject, "enroll_audit_num");
			time_status = JsonUtil.parseJsonBykey(jsonObject, "time_status");
			time_status_text = JsonUtil.parseJsonBykey(jsonObject, "time_status_text");
			JSONObject jsonObject2;
			try {
				jsonObject = jsonObject.getJSONObject("user_info");
				jsonObject2 = jsonObject.getJSONObject("avatar");
				if (jsonObject2 != null) {
					String host = JsonUtil.parseJsonBykey(jsonObject2, "host");
					String dir = JsonUtil.parseJsonBykey(jsonObject2, "dir");
					String filepath = JsonUtil.parseJsonBykey(jsonObject2, "filepath");
					String filename = JsonUtil.parseJsonBykey(jsonObject2, "filename");
					my_user_head = host + dir + filepath + filename;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isUploading = false;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			isUploading = false;
		}
	}

    @Override
    protected void onDestroy() {
        // Clears both static containers, so the next editor starts empty.
        Bimp.clearContainer();
        UploadFilesBean.uploadFilesList.clear();
        super.onDestroy();
    }

    /**
     * With attachments, the upload service is started outside separate mode, and a local detail
     * screen opens with the submitted data. Without attachments, a notice toast and a success
     * broadcast come before the server detail screen. The editor finishes either way.
     */
    private void doSth() {

        if (hasAttachment) {
            if (postingInterfaceStyle != SEPARATE_INTERFACE) {
                requestUpdate();
            }
            EventLocalDataBean eventLocalDataBean = new EventLocalDataBean();
            eventLocalDataBean.setId(id_2);
            eventLocalDataBean.setFrom_edit(edit);
            eventLocalDataBean.setForum_id(current_plate_id);
            eventLocalDataBean.setForum_title(title);
            eventLocalDataBean.setStatus(status);
            eventLocalDataBean.setCreate_time(my_create_time);
            eventLocalDataBean.setUserName(my_user_name);
            eventLocalDataBean.setAvatar(my_user_head);
            eventLocalDataBean.setTitle(active_title);
            eventLocalDataBean.setContent(active_content);
            eventLocalDataBean.setStart_time(active_begain_time);
            eventLocalDataBean.setEnd_time(active_end_time);
            eventLocalDataBean.setEnroll_deadline(active_registration_deadline);
            eventLocalDataBean.setAct_address(active_address);
            eventLocalDataBean.setPer_capita(active_fee);
            eventLocalDataBean.setCharge_type(charge_type);
            eventLocalDataBean.setPerson_limit(active_nums);
            eventLocalDataBean.setEnroll_audit_num(my_audit_num);
            eventLocalDataBean.setTime_status(time_status);
            eventLocalDataBean.setTime_status_text(time_status_text);
            // duration is in milliseconds, so "5300" becomes "5" seconds.
            if(!TextUtils.isEmpty(duration))
                eventLocalDataBean.setAudio_duration((Long.parseLong(duration) / 1000L) + "");
            eventLocalDataBean.setAudioUrl(audioUrl);
            eventLocalDataBean.setVideoUrl(videoUrl);
            eventLocalDataBean.setVideo_file(video_file);
            eventLocalDataBean.setAddress(post_edit_location_btn.getText().toString());
            ArrayList<String> pics = new ArrayList<>();
            // new_drr is static and is refilled in requestUpdate with this submission's paths.
            eventLocalDataBean.setPics((ArrayList<String>) new_drr);
            Bundle bundle = new Bundle();
            bundle.putSerializable("localData", eventLocalDataBean);
            bundle.putString("status", status);
            bundle.putString("id", id_2);
            Go2Util.goTo(mContext, Go2Util.join(sign, "EventDetailLocal", null), "", "", bundle);
            Bimp.clearContainer();
        } else {
            Bundle bundle = new Bundle();
            String toast = "";
            // The toast joins notice and copywriting_credit with a comma.
            if (!TextUtils.isEmpty(notice)) {
                toast = notice;
            }
            if (!TextUtils.isEmpty(copywriting_credit)) {
                toast = toast + "，" + copywriting_credit;
            }
            if(!isShowNoticePopup) {
                CustomToast.showToast(mContext, toast, 102);
            }
            sendSucessBroad();
            bundle.putString("status", status);
            bundle.putString("id", id_2);
            bundle.putString("toast_tip", toast);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventStyle1Detail1", null), "", "", bundle);
        }

        finish();
    }


    /**
     * Broadcasts the action Event_Updata with upload_state set to success.
     */
    private void sendSucessBroad() {
        Intent intent = new Intent();
        intent.setAction("Event_Updata");
        intent.putExtra("upload_state", "success");
        sendBroadcast(intent);
    }

    /**
     * Starts EventUploadService with the post id, the update URL for the forum, the picture paths
     * to upload and the media fields.
     */
    private void requestUpdate() {
        Intent intent = new Intent(this, EventUploadService.class);
        String url;
        new_drr.clear();
        // The snapshot is taken before the edit branch prunes Bimp.drr.
        if (Bimp.drr.size() > 0) {
            new_drr.addAll(Bimp.drr);
        }
        if (edit) {//编辑
            url = ConfigureUtils.getUrl(api_data, "bbs_activity_edit_update") + "&forum_id=" + current_plate_id;
            if (net_pics != null && net_pics.size() > 0) {
                // The entries that came from the server are dropped by URL, wherever they sit, so
                // that only new local files are uploaded. When the counts are
                // equal, there is nothing new to send.
                if (Bimp.drr.size() > net_pics.size()) {
                    for (int i = net_pics.size() - 1; i > -1; i--) {
                        Bimp.drr.remove(net_pics.get(i).getUrl());
                    }
                    if (Bimp.drr.size() > 0) {
                        ArrayList<String> picUrlList = new ArrayList<>();
                        intent.putStringArrayListExtra("picUrlList", new ArrayList<>(Bimp.drr));
                    }
                } else if (Bimp.drr.size() == net_pics.size()) {
                    Bimp.drr.clear();
                }
            } else {
                if (Bimp.drr.size() > 0) {
                    ArrayList<String> picUrlList = new ArrayList<>();
                    intent.putStringArrayListExtra("picUrlList", new ArrayList<>(Bimp.drr));
                }
            }
            intent.putExtra("is_edit_update", edit);
            // Extras for edit mode only: the edit flag, whether media was deleted, and the deleted
            // picture ids.
            intent.putExtra("is_delete_video", is_delete_video);
            if (delete_pics_ids != null && delete_pics_ids.size() > 0) {
                intent.putStringArrayListExtra("delete_pics_ids", delete_pics_ids);
            }
        } else {//不是编辑
            // A new post sends every picture path.
            url = ConfigureUtils.getUrl(api_data, "bbs_post_update") + "&forum_id=" + current_plate_id;
            ArrayList<String> picUrlList = new ArrayList<>();
            intent.putStringArrayListExtra("picUrlList", new ArrayList<>(Bimp.drr));

        }
        intent.putExtra("id", id_2);
        intent.putExtra("uploadUrl", url);

        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoFile", video_file);

        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("duration", duration);
        intent.putExtra("buttonColor", buttonColor);
        intent.putExtra("isShowNoticePopup", isShowNoticePopup);
        startService(intent);
    }

    /**
     * 图片分离方式上传图片
     */
	private String plusimages = "";
	/**
	 * In separate mode, uploads each picture in Bimp.drr to separateUploadImage as the form field
	 * file, each request with its own progress dialog. Each response is appended to
	 * plusimageslist, which is recreated on every call.
	 */
	private void uploadImageFile(){
        if(ListUtils.isEmpty(Bimp.drr) || postingInterfaceStyle != SEPARATE_INTERFACE){
            return;
        }
        plusimageslist = new ArrayList<>();
        HashMap<String,Object> imageMap = new HashMap<>();
        String imageUrl = ConfigureUtils.getUrl(api_data, "separateUploadImage");
        for(int i=0;i<Bimp.drr.size();i++){
            imageMap.put("file", new File(Bimp.drr.get(i)));
            final Dialog upLoadImgDialog = EventProgress.showProgress(mContext, false);
            mDataRequestUtil.postWithProgress(imageUrl,
                    new SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            plusimageslist.add(response);
                            if (upLoadImgDialog != null) {
                                upLoadImgDialog.dismiss();
                            }
                            isUploading = false;
                        }
                    }, new ErrorResponseListener() {
                        @Override
                        public void errorResponse(String statusCode) {
							ValidateHelper.showFailureError(mActivity, statusCode);
                            if (upLoadImgDialog != null) {
                                upLoadImgDialog.dismiss();
                            }
                            isUploading = false;
                        }
                    }, new ProgressResponseListener() {
                        @Override
                        public void progressResponse(final int percentage) {

                        }
                    }, imageMap);
        }
    }
	
	private String plusvideos = "";
	/**
	 * In separate mode, uploads the one video or audio file as videofile to separateUploadVideo
	 * and keeps the response in plusvideos. It does nothing when no media is set or when
	 * plusvideos is already filled; deleting media clears plusvideos.
	 */
	private void uploadMediaFile(){
	    if(postingInterfaceStyle != SEPARATE_INTERFACE) return;
	    if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) return;
	    if(!TextUtils.isEmpty(plusvideos)) return;
	    String mediaUrl = ConfigureUtils.getUrl(api_data, "separateUploadVideo");
        HashMap<String,Object> mediaMap = new HashMap<>();
        // The video path wins when both are set.
        if(!TextUtils.isEmpty(videoUrl)){
            mediaMap.put("videofile", new File(videoUrl));
        }else if(!TextUtils.isEmpty(audioUrl)){
            mediaMap.put("videofile", new File(audioUrl));
        }

        final Dialog upLoadMediaDialog = EventProgress.showProgress(mContext, false);
        mDataRequestUtil.postWithProgress(mediaUrl,
                new SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        plusvideos = response;
                        if (upLoadMediaDialog != null) {
                            upLoadMediaDialog.dismiss();
                        }
                        isUploading = false;
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void errorResponse(String statusCode) {
						ValidateHelper.showFailureError(mActivity, statusCode);
                        if (upLoadMediaDialog != null) {
                            upLoadMediaDialog.dismiss();
                        }
                        isUploading = false;
                    }
                }, new ProgressResponseListener() {
                    @Override
                    public void progressResponse(final int percentage) {

                    }
                }, mediaMap);
    }
	
	/**
	 * list转json
	 */
	private String list2json(List<String> beans){
        // Joins the items inside brackets, separated by commas and without quoting. Items x and y
        // give "[x,y]", and no items give "[]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if(beans != null && beans.size() > 0){
            for(String item :beans){
                sb.append(item);
                sb.append(",");
            }
            // The trailing comma is overwritten by the closing bracket.
            sb.setCharAt(sb.length()-1, ']');
        }else{
            sb.append("]");
        }
        return sb.toString();
    }

	/**
	 * 返回结果
	 */

	@Override
	@SuppressLint("InlinedApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK (-1) results are handled; a cancelled result changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photoBmp;
		ContentResolver local = mContext.getContentResolver();
		if (-1 == resultCode) {
			switch (requestCode) {

			// The photo is reloaded in reduced form from imgPath and saved as a new JPEG by
			// MySavePic. Its onPostExecute then adds the photo to the grid.
			case IMAGE_CAPTURE_CODE:
                savaType = "image";
                photoBmp = Bimp.getSmallBitmap(imgPath);
                new MySavePic().execute(photoBmp);
                break;
			case VIDEO_CAPTURE_CODE:
				// The captured video's id and file path are read from MediaStore. The id is needed
				// for the mini thumbnail.
				if (data != null) {
					try {
						String video_id = "";
						String[] proj = {MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA };
						Cursor cursor = local.query(data.getData(), proj, null, null, null);
                        cursor.moveToFirst();
                        video_id = cursor.getString(cursor.getColumnIndex(proj[0]));
                        videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                        cursor.close();

						// checkVideoSize clears videoUrl and returns false when the file is over
						// the size limit, so no thumbnail is added for a rejected video.
						if (checkVideoSize()) {
							// The thumbnail is shown in the grid and also saved by MySavePic as
							// the video cover, video_file.
							Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(local, Long.parseLong(video_id),MediaStore.Video.Thumbnails.MINI_KIND, null);
                            savaType = "video";
                            new MySavePic().execute(bmp);
							currentVideoType = 0;
							videoList.add(bmp);
                            uploadFilesList.add(new UploadFilesBean(0,bmp));
							gridViewAdapter.update();
							Util.setVisibility(post_edit_record_iv, View.VISIBLE);
							Util.setVisibility(post_edit_record_btn, View.GONE);
						}
					} catch (Exception e) {
						showToast("视频资源错误，请进入媒体库选择", 0);
					}
				}
				break;
			// An empty or missing result means no limit.
			case SET_NUMS:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null && !TextUtils.isEmpty(extras.getString(EventConstants.BRIEF))) {
						active_nums = extras.getString(EventConstants.BRIEF);
						event_options_child3_tv.setText(extras.getString(EventConstants.BRIEF));
					} else {
						active_nums = "";
						event_options_child3_tv.setText("不限");
					}
				} else {
					active_nums = "";
					event_options_child3_tv.setText("不限");
				}
				scrollToBottom();
				break;
			case GET_ACTIVE_ADDRESS:
				// A result without extras clears the venue.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						active_longitude = extras.getString("longitude");
						active_latitude = extras.getString("latitude");
						active_address = extras.getString("address");
						event_address_tv.setText(active_address);
					} else {
						active_longitude = "";
						active_latitude = "";
						active_address = "";
						event_address_tv.setText("");
					}
				} else {
					active_longitude = "";
					active_latitude = "";
					active_address = "";
					event_address_tv.setText("");
				}
				break;
			case SET_OPTIONS:
				// The settings screen's result replaces all the sign-up lists and the video hint.
				if (data != null) {
					Bundle extras = data.getExtras();
                    selected_list=extras.getStringArrayList(EventConstants.LIST_SELECTED_IDS);
                    selected_text_list=extras.getStringArrayList(EventConstants.LIST_SELECTED_TEXT);
                    list_single=extras.getStringArrayList(EventConstants.LIST_SINGLE);
                    list_muilText=extras.getStringArrayList(EventConstants.LIST_MULTITEXT);
                    list_attenchment=extras.getStringArrayList(EventConstants.LIST_ATTENCHMENT);
                    list_radio=extras.getParcelableArrayList(EventConstants.LIST_RADIO);
                    list_multiSelect=extras.getParcelableArrayList(EventConstants.LIST_MULTISELECT);
					video_brief = extras.getString(EventConstants.VIDEO_BRIEF);
					LogUtil.e("video_brief="+video_brief);
				}
				break;
			case VIDEO_CODE:
                 if(data!=null) {
                     try {
                         String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                         Bitmap bmp = null;
                         if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                             videoUrl = data.getData().getPath();
                             bmp = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                         } else {
                             Cursor cursor = local.query(data.getData(), proj, null, null, null);
                             String video_id;
                             if (mIsKitKat) {
                                 videoUrl = ImagePathUtil.getPath(mContext, data.getData());
                                 video_id = ImagePathUtil.getSelectionId();
                                 if (TextUtils.isEmpty(video_id)) {
                                     if (cursor == null) {
                                         showToast("视频选择不正确", 0);
                                         return;
                                     }
                                     cursor.moveToFirst();
                                     video_id = cursor.getString(cursor.getColumnIndex(proj[0]));
                                     cursor.close();
                                 }
                             } else {
                                 if (cursor == null) {
                                     showToast("视频选择不正确", 0);
                                     return;
                                 }
                                 cursor.moveToFirst();
                                 video_id = cursor.getString(cursor.getColumnIndex(proj[0]));
                                 videoUrl = cursor.getString(cursor.getColumnIndex(proj[1]));
                                 cursor.close();
                             }
                             if (!TextUtils.isEmpty(video_id)) {
                                 bmp = MediaStore.Video.Thumbnails.getThumbnail(local, Long.parseLong(video_id), MediaStore.Video.Thumbnails.MINI_KIND, null);
                             }
                         }
                         // The video is added only if it has a thumbnail and is within the size
                         // limit.
                         if (bmp != null && checkVideoSize()) {
                             savaType = "video";
                             new MySavePic().execute(bmp);
                             currentVideoType = 0;
                             videoList.add(bmp);
                             uploadFilesList.add(new UploadFilesBean(0, bmp));
                             gridViewAdapter.update();
                             Util.setVisibility(post_edit_record_iv, View.VISIBLE);
                             Util.setVisibility(post_edit_record_btn, View.GONE);
                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                break;
			case AUDIO_CODE:
                 if(data!=null){
                     Uri uri = data.getData();
                     String[] outImaProj = {MediaStore.Images.Media.DATA};
                     // The audio path comes from ImagePathUtil from KitKat on, or from a
                     // MediaStore cursor before that.
                     if (mIsKitKat) {
                         audioUrl = ImagePathUtil.getPath(mContext, uri);
                     } else {
                         Cursor _cursor1 = local.query(uri, outImaProj, null, null, null);
                         if (_cursor1 != null) {
                             _cursor1.moveToFirst();
                             audioUrl = _cursor1.getString(_cursor1.getColumnIndex(outImaProj[0]));
                         }
                     }
                     if(!StringUtils.isEmpty(audioUrl)){
                         // Preparing a MediaPlayer gives the length in milliseconds. A failure to
                         // prepare is only logged.
                         MediaPlayer mediaPlayer = new MediaPlayer();
                         try {
                             mediaPlayer.setDataSource(audioUrl);
                             mediaPlayer.prepare();
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                         duration = ConvertUtils.toString(mediaPlayer.getDuration());
                         if(!StringUtils.isEmpty(duration)){
                             Bitmap localImg = ImageUtils.getBitMapFromResource(mContext, R.drawable.audio_2x);
                             currentVideoType = 1;
                             videoList.add(localImg);
                             uploadFilesList.add(new UploadFilesBean(1,localImg));
                             gridViewAdapter.update();
                         }else{
                             showToast("音频选择不正确", 0);
                         }
                     }else{
                         showToast("音频选择不正确", 0);
                     }

                 }
			// AUDIO_CODE has no break of its own and continues here, where nothing more runs.
			default:
				break;
			}
		}
	}

    /**
     * Rejects a video larger than videoLength: it clears videoUrl, shows a dialog and returns
     * false. A limit of 0 or less accepts any size.
     */
    private boolean checkVideoSize() {
        if (videoLength > 0 && FileSize.getFileOrFilesSize(videoUrl, 3) > videoLength) {
            videoUrl = "";
            CustomDialog cd = new CustomDialog(mContext);
            cd.setTitle(mContext.getString(R.string.app_tip), 17);
            cd.setMessage("上传视频不能超过" + videoLength + "M", 15);
            cd.addButton("我知道了", null);
            cd.show();
            return false;
        }
        return true;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return true;
	}

    /**
     * Clears the picture container and leaves through goBackFI_SR. uploadFilesList is cleared in
     * onDestroy.
     */
    private void back() {
        Bimp.clearContainer();
        goBackFI_SR();
    }

    @Override
    protected void left2Right() {}

    /**
     * Length of the audio attachment in milliseconds, as a string. It comes from the recorder, the
     * server or MediaPlayer, and doSth converts it to seconds.
     */
    private String duration;
    /**
     * Static, so the camera's target path survives if this activity is recreated in the same
     * process.
     */
    private static String imgPath;//拍照图片
    /**
     * Number of pictures plus media thumbnails, set by checkCurrentCount. requestFirst treats 0 as
     * having no files.
     */
    private int currentCount = 0;
    /**
     * Writes a bitmap as a JPEG off the main thread, named by the current second under fileDir.
     * Quality is 100 for video covers and 80 for photos. Back on the main thread, it records the
     * path according to savaType.
     */
    protected class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap b = null;
        String filepath2;

        @Override
        protected String doInBackground(Bitmap... params) {
            b=params[0];
            filepath2 = fileDir + (new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())) + ".jpg";
            File f2 = new File(filepath2);
            try {
                FileOutputStream fos = new FileOutputStream(f2.getPath());
                if (TextUtils.equals(savaType, "video")) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else {
                    b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
                fos.flush();
                fos.close();
                return "Handler Success";
            } catch (Exception e) {
                e.printStackTrace();
                return "Handler Fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed write leaves no file, so its path is not kept.
            if (!TextUtils.equals(result, "Handler Success")) {
                return;
            }
            // A video cover becomes video_file. A photo joins Bimp.drr and the grid, and
            // checkImageListCount then recounts.
            if (TextUtils.equals(savaType, "video")) {
                video_file = filepath2;
            } else {
                Bimp.drr.add(filepath2);
                uploadFilesList.add(new UploadFilesBean(2,filepath2));
                checkImageListCount();

                gridViewAdapter.update();
            }
        }
    }
    /**
     * Set to "image" or "video" just before each MySavePic starts. Both of its steps read it.
     */
    private String savaType = "";


}
