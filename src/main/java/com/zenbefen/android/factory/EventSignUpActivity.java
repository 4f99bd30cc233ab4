/*
 * Builds an event sign-up form from rules fetched from the server, collects text, single-choice,
 * multi-choice, photo and video answers, checks them, and posts them as one request. onCreate
 * wires the views and calls getSignUpInFoFromNet; the rules JSON is cached and handed to
 * setDataToView, which inflates one row per question and fills parallel lists of titles, EditTexts
 * and selection maps. The submit button runs onSubmitAction, then requestFirst, which reads those
 * lists in a fixed order, stops at the first bad field and otherwise posts. Camera and gallery
 * results come back through onActivityResult and are written to JPEG files by MySavePic; photo
 * paths go into the static Bimp.drr list that GridViewAdapter displays, and a video's thumbnail
 * path goes into video_thum_path. The isUploading flag together with upLoadDialog blocks a second
 * submit until a response arrives or a check fails.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.EventDetailCommentAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventProgress;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CheckUtil;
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
 * Fields such as mLayoutInflater, bundle, module_data, api_data, mDataRequestUtil, fdb,
 * mRequestLayout, mLoadingFailureLayout, actionBar and sign are not declared here and come from
 * BaseSimpleActivity.
 */
public class EventSignUpActivity extends BaseSimpleActivity {
	// 相册-start
	private ScrollView event_signup_scrollView;

	private LinearLayout event_signup_content_layout;// 模块主要布局

	private LinearLayout event_signup_singleline_layout;// 单行文本布局

	private LinearLayout event_signup_muiltline_layout;// 多行文本布局

	private LinearLayout event_signup_single_select_layout;// 单选布局

	/**
	 * Used as the scroll target when a required single choice is missing and there is no selection
	 * map to point at.
	 */
	private TextView event_signup_single_select_tv;// 单选 有系统

	private LinearLayout event_signup_muiltline_select_layout;// 多选布局

	/**
	 * Scroll target for a missing multi-choice answer when there is no per-question map to point
	 * at.
	 */
	private TextView event_signup_muiltline_select_tv;// 多选 有系统

	private LinearLayout event_signup_attachments_layout;// 视频或附件布局

	private TextView event_signup_attachments_tv;// 视频或附件

	private LinearLayout event_signup_attachments_ll;

	private NoScrollGridView event_signup_attachments_noScrollgridview;

	private RelativeLayout event_signup_footer_layout;// 报名开关

	private TextView event_signup_footer_attend_tv;// 显示报名和已报名

	/**
	 * Shows the photo paths held in Bimp.drr, followed by one extra "add" tile.
	 */
	private GridViewAdapter gridViewAdapter;
	// 相册-end

	// 录像-start
	private LinearLayout event_signup_video_layout;// 视频布局

	private TextView event_signup_video_tv;

	/**
	 * Preview box holding the video thumbnail and its delete button; it is shown in place of
	 * event_signup_video_iv once a video has been chosen.
	 */
	private RelativeLayout event_signup_video_rl;// 我的视频

	/**
	 * Tap target that opens the video chooser; it is hidden while a video preview is shown.
	 */
	private ImageView event_signup_video_iv;// 视频image

	private ImageView event_signup_video_image;// 视频缩略图

	private ImageView event_signup_video_delete;// 视频删除

	// 录像-end
	private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/**
	 * Storage folder created in onCreate; MySavePic concatenates file names directly onto it
	 * without adding a separator.
	 */
	protected String fileDir;

	/**
	 * Progress dialog shown during a submit; resetUpDialog and the response handlers dismiss it
	 * and set it to null, so a later submit always creates a fresh one.
	 */
	private Dialog upLoadDialog;

	private int bt_color;

	private View mContentView;

	public static final int DETAULT_COUNT = 20;

	/**
	 * Set to true when the rules carry an attachment title or a video prompt; at submit, at least
	 * one photo or a video is then required.
	 */
	private boolean hasAttachment;

	/**
	 * Camera output path for a photo. It is static, so the value is held on the class rather than
	 * on one activity instance, and it is read back for IMAGE_CAPTURE_CODE.
	 */
	private static String imgPath;

	/**
	 * Request codes used to tell results apart in onActivityResult; only the two video codes and
	 * IMAGE_CAPTURE_CODE are handled there.
	 */
	private static final int IMAGE_CODE = 0x000015;// 选择图片CODE

	private static final int IMAGE_CAPTURE_CODE = 0x00000B;// 拍摄图片CODE

	private static final int VIDEO_CODE = 0x00000016;// 选择视频CODE

	private static final int VIDEO_CAPTURE_CODE = 0x00000C;// 拍摄视频CODE

	/**
	 * Written by MySavePic.doInBackground and read in its onPostExecute, so it always holds the
	 * path of the most recent save.
	 */
	private String filepath2;// 拍摄保存路径

	/**
	 * Taken from the launching bundle's "id" entry and appended to both the rules URL and the
	 * submit URL.
	 */
	private String post_id = "";

	private EventDetailCommentAdapter adapter; // 活动的评论adapter

	Cursor cursor;

	/**
	 * The five rule lists below are replaced by the parsed bean in setDataToView, so after that
	 * call they may be null; every reader checks for null first.
	 */
	private List<EventTextBean> custom_single_lines = new ArrayList<EventTextBean>();

	private List<EventTextBean> single_lines = new ArrayList<EventTextBean>();

	private List<EventTextBean> muilt_lines = new ArrayList<EventTextBean>();

	private List<EventOptionBean> options_single = new ArrayList<EventOptionBean>();

	private List<EventOptionBean> options_muilt = new ArrayList<EventOptionBean>();

	/**
	 * One list per single-choice question that has options: the title at index 0, then the option
	 * texts. The same layout is used for multi-choice in muilt_option_list.
	 */
	private List<List<String>> single_option_list = new ArrayList<List<String>>();

	private List<List<String>> muilt_option_list = new ArrayList<List<String>>();

	/**
	 * The three title lists run in parallel with the matching EditText lists: index i of a title
	 * list labels the EditText at index i.
	 */
	private List<String> custom_single_lines_texts = new ArrayList<String>();

	private List<String> single_lines_texts = new ArrayList<String>();

	private List<String> muilt_lines_texts = new ArrayList<String>();

	private ArrayList<EditText> custom_list_single_ets = new ArrayList<EditText>(); // 定制单行文本框

	private ArrayList<EditText> list_single_ets = new ArrayList<EditText>(); // 单行文本框

	private ArrayList<EditText> list_muilt_ets = new ArrayList<EditText>(); // 多行文本布局

	/**
	 * Maps a single-choice question index to the id of its checked button, which equals the option
	 * index, as a string. Each entry starts as "" so that unanswered questions can be found.
	 */
	private HashMap<Integer, String> list_radio_selects = new HashMap<Integer, String>(); // 提交的单选数据

	/**
	 * One map per multi-choice question, kept at that question's index; each map's keys are the
	 * indices of the checked options.
	 */
	private List<HashMap<Integer, String>> list_multi_selects = new ArrayList<HashMap<Integer, String>>();// 提交的多选数据

	/**
	 * Holds a "&complete_status=" suffix chosen by requestFirst according to whether any media was
	 * attached.
	 */
	private String attachment;

	/**
	 * Local file path of the chosen or recorded video; the delete button resets it to "", and
	 * requestFirst treats an empty value as "no video".
	 */
	private String video_url;

	private String video_text;

	/**
	 * Path of the saved JPEG thumbnail for the video, set by MySavePic when savaType is "video".
	 */
	private String video_thum_path;

	/**
	 * Guard against double submits: set in onSubmitAction and cleared on every failed check and on
	 * every response path except a valid reply without a notice.
	 */
	private boolean isUploading = false;

	/**
	 * Tells MySavePic.onPostExecute where to put the saved path: "video" goes to video_thum_path,
	 * anything else goes to Bimp.drr. It is set just before each execute.
	 */
	private String savaType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = mLayoutInflater.inflate(R.layout.event_sign_up_layout, null);
		setContentView(mContentView);
		// Views must be found before bt_color is applied in initView and before initVar and
		// setListener attach the adapter and click handlers; otherwise those calls would hit null
		// fields.
		assignViews();
		// Button colour from the module config; initView needs it to draw the submit button.
		bt_color = EventConstants.getButtonBg(module_data);
		post_id = bundle.getString("id");
		EventSignUpActivity.this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Ensures the save folder exists before MySavePic writes thumbnails and photos into it.
		fileDir = StorageUtils.getPath(mContext);
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		initBaseViews();
		initActionBar();
		initVar();
		initView();
		setListener();
		// The form stays empty until the rules arrive; with no network this returns at once and
		// shows only a toast.
		getSignUpInFoFromNet();
	}

	@SuppressWarnings("deprecation")
	private void assignViews() {
		event_signup_scrollView = (ScrollView) mContentView.findViewById(R.id.event_signup_scrollView);
		event_signup_content_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_content_layout);
		event_signup_singleline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_singleline_layout);
		event_signup_muiltline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_muiltline_layout);
		event_signup_single_select_layout = (LinearLayout) mContentView
				.findViewById(R.id.event_signup_single_select_layout);
		event_signup_single_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_single_select_tv);
		event_signup_muiltline_select_layout = (LinearLayout) mContentView
				.findViewById(R.id.event_signup_muiltline_select_layout);
		event_signup_muiltline_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_muiltline_select_tv);
		event_signup_attachments_layout = (LinearLayout) mContentView
				.findViewById(R.id.event_signup_attachments_layout);
		event_signup_attachments_tv = (TextView) mContentView.findViewById(R.id.event_signup_attachments_tv);
		event_signup_attachments_ll = (LinearLayout) mContentView.findViewById(R.id.event_signup_attachments_ll);
		event_signup_attachments_noScrollgridview = (NoScrollGridView) mContentView
				.findViewById(R.id.event_signup_attachments_noScrollgridview);
		event_signup_footer_layout = (RelativeLayout) mContentView.findViewById(R.id.event_signup_footer_layout);
		event_signup_footer_attend_tv = (TextView) mContentView.findViewById(R.id.event_signup_footer_attend_tv);
		event_signup_video_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_video_layout);
		event_signup_video_tv = (TextView) mContentView.findViewById(R.id.event_signup_video_tv);
		event_signup_video_rl = (RelativeLayout) mContentView.findViewById(R.id.event_signup_video_rl);
		event_signup_video_iv = (ImageView) mContentView.findViewById(R.id.event_signup_video_iv);
		event_signup_video_image = (ImageView) mContentView.findViewById(R.id.event_signup_video_image);
		event_signup_video_delete = (ImageView) mContentView.findViewById(R.id.event_signup_video_delete);

		// Video tiles are 22.2% of the screen width, the same size GridViewAdapter gives photo
		// cells, so the tiles line up; for example, a width of 1080 gives (int) 239.76 = 239 px.
		event_signup_video_iv.getLayoutParams().width = (int) (Variable.WIDTH * 0.222);
		event_signup_video_iv.getLayoutParams().height = (int) (Variable.WIDTH * 0.222);
		event_signup_video_rl.getLayoutParams().width = (int) (Variable.WIDTH * 0.222);
		event_signup_video_rl.getLayoutParams().height = (int) (Variable.WIDTH * 0.222);
		event_signup_video_image.getLayoutParams().width = (int) (Variable.WIDTH * 0.222);
		event_signup_video_image.getLayoutParams().height = (int) (Variable.WIDTH * 0.222);

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		event_signup_footer_attend_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, bt_color, 0, bt_color));
	}

	private void setListener() {
		event_signup_footer_attend_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSubmitAction();
			}
		});

		event_signup_video_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUploadVideoAction();
			}
		});

		event_signup_video_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps back to the add button and clears both paths, so requestFirst adds no
				// video files or thumbnail.
				event_signup_video_rl.setVisibility(View.GONE);
				event_signup_video_iv.setVisibility(View.VISIBLE);
				video_url = "";
				video_thum_path = "";
			}
		});
	}

	// 选择本地视频
	private void onUploadVideoAction() {

		MMAlert.showAlert(mContext, "选择视频", getResources().getStringArray(R.array.select_img_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						// Button indexes follow the order of the select_img_item string array: 0
						// records a new video, 1 picks one from the library; both results are
						// handled in onActivityResult.
						switch (whichButton) {
						case 0:// 录制
							try {
								// 录像
								Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
								// 视频质量
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								// EXTRA_VIDEO_QUALITY 1 asks the camera app for high quality; if
								// no activity can handle the intent, the catch below shows the "no
								// camera" toast.
								startActivityForResult(intent, VIDEO_CAPTURE_CODE);
							} catch (Exception e) {
								showToast("该设备没有相机", 100);
							}
							break;
						case 1:// 从视频库选择
							Intent intent = new Intent();
							/* 使用Intent.ACTION_GET_CONTENT这个Action */
							intent.setAction(Intent.ACTION_GET_CONTENT);
							intent.setType("video/*");
							/* 取得视频后返回本画面 */
							intent.putExtra("return-data", true);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, VIDEO_CODE);
							break;
						}
					}
				});
	}

	private void initVar() {
		gridViewAdapter = new GridViewAdapter(this);
		// A transparent selector removes the default press highlight from the grid cells.
		event_signup_attachments_noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		event_signup_attachments_noScrollgridview.setAdapter(gridViewAdapter);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("报名");
	}

	@SuppressLint("NewApi")
	private void setDataToView(String json) {
		// The loading layout is hidden and the footer with the submit button is shown before
		// parsing, so it appears even if parsing finds no questions.
		mRequestLayout.setVisibility(View.GONE);
		Util.setVisibility(event_signup_footer_layout, View.VISIBLE);
		EventSignUpBean bean = EventJsonParse.getEvent_SignUpChoiceList(json);
		if (!TextUtils.isEmpty(bean.getAttachment_title())) {
			hasAttachment = true;
			event_signup_attachments_tv.setText(bean.getAttachment_title());
			event_signup_attachments_layout.setVisibility(View.VISIBLE);
		} else {
			event_signup_attachments_layout.setVisibility(View.GONE);
		}

		// The bean's lists replace the field lists. The view-side lists (EditTexts, titles,
		// selection maps) are only appended to, so they are filled once per render.
		this.custom_single_lines = bean.getCustom_single_lines();
		this.single_lines = bean.getSingle_lines();
		this.muilt_lines = bean.getMuilt_lines();
		this.options_single = bean.getOptions_single();
		this.options_muilt = bean.getOptions_muilt();

		/*****************************************************************
		 * 定制单行文本框
		 *****************************************************************/
		if (custom_single_lines != null && custom_single_lines.size() > 0) {
			for (int i = 0; i < custom_single_lines.size(); i++) {
				View singleLineView = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
				TextView title_tv = (TextView) singleLineView.findViewById(R.id.event_signup_singleline_name);
				EditText edit = (EditText) singleLineView.findViewById(R.id.event_signup_singleline_content_et);
				custom_list_single_ets.add(edit);
				// The title is stored at the same index as the EditText added just above, which
				// lets requestFirst label each answer.
				custom_single_lines_texts.add(custom_single_lines.get(i).getTitle());
				title_tv.setText(custom_single_lines.get(i).getTitle());

				// 分割线
				if (i == custom_single_lines.size() - 1) {
					if (single_lines == null || single_lines.size() <= 0) {
						singleLineView.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
					}
				}

				event_signup_singleline_layout.addView(singleLineView);
			}

			Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);

			// 管理员配置单行文本框
			if (bean.getSingle_lines() != null && bean.getSingle_lines().size() > 0) {
				for (int i = 0; i < single_lines.size(); i++) {
					View singleLineView = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
					TextView title_tv = (TextView) singleLineView.findViewById(R.id.event_signup_singleline_name);
					EditText edit = (EditText) singleLineView.findViewById(R.id.event_signup_singleline_content_et);
					list_single_ets.add(edit);
					single_lines_texts.add(single_lines.get(i).getTitle());

					title_tv.setText(single_lines.get(i).getTitle());

					if (i == single_lines.size() - 1) {
						singleLineView.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(
								View.GONE);
					}
					event_signup_singleline_layout.addView(singleLineView);
				}

			}
		} else {
			// With no custom rows, the admin rows alone decide whether the single-line section is
			// shown at all.
			if (bean.getSingle_lines() != null && bean.getSingle_lines().size() > 0) {
				for (int i = 0; i < single_lines.size(); i++) {
					View singleLineView = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
					TextView title_tv = (TextView) singleLineView.findViewById(R.id.event_signup_singleline_name);
					EditText edit = (EditText) singleLineView.findViewById(R.id.event_signup_singleline_content_et);
					list_single_ets.add(edit);
					single_lines_texts.add(single_lines.get(i).getTitle());

					title_tv.setText(single_lines.get(i).getTitle());

					if (i == single_lines.size() - 1) {
						singleLineView.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(
								View.GONE);
					}
					event_signup_singleline_layout.addView(singleLineView);
				}
				Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);
			} else {
				Util.setVisibility(event_signup_singleline_layout, View.GONE);
			}
		}

		/*****************************************************************
		 * 多行文本框
		 *****************************************************************/
		LinearLayout multiline_layout = new LinearLayout(mContext);
		// A single params object is shared by every EditText and by the outer container: full
		// width and wrapped height.
		LinearLayout.LayoutParams multiline_layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		multiline_layout_params.gravity = Gravity.CENTER_VERTICAL;
		multiline_layout.setOrientation(LinearLayout.VERTICAL);
		multiline_layout.setBackgroundColor(Color.parseColor("#ebebeb"));

		// Each multi-line question becomes a grey title TextView followed by a white EditText at
		// least six lines tall, all stacked in one vertical container that is added once.
		if (muilt_lines != null && muilt_lines.size() > 0) {
			for (int i = 0; i < bean.getMuilt_lines().size(); i++) {
				TextView text = new TextView(mContext);
				muilt_lines_texts.add(muilt_lines.get(i).getTitle());
				text.setText(muilt_lines.get(i).getTitle());
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setTextColor(Color.parseColor("#9e9e9e"));
				text.setPadding(Util.toDip(15f), Util.toDip(22f), Util.toDip(15f), Util.toDip(8f));
				multiline_layout.addView(text);

				EditText editText = new EditText(mContext);
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				editText.setBackgroundColor(Color.parseColor("#ffffff"));
				editText.setGravity(Gravity.TOP);
				editText.setMinLines(6);
				editText.setPadding(Util.toDip(15f), Util.toDip(8f), Util.toDip(15f), Util.toDip(8f));
				list_muilt_ets.add(editText);
				multiline_layout.addView(editText, multiline_layout_params);
			}
			event_signup_muiltline_layout.addView(multiline_layout, multiline_layout_params);
			Util.setVisibility(event_signup_muiltline_layout, View.VISIBLE);
		} else {
			Util.setVisibility(event_signup_muiltline_layout, View.GONE);
		}

		/*****************************************************************
		 * 单选文本框
		 *****************************************************************/
		if (options_single != null && options_single.size() > 0) {
			for (int i = 0; i < options_single.size(); i++) {
				// The "" placeholder exists for every question index, so requestFirst can walk
				// keys 0..size-1 and detect questions left unanswered.
				list_radio_selects.put(i, "");
				LinearLayout single_select_layout = (LinearLayout) mLayoutInflater.inflate(
						R.layout.event_sign_up_options_layout, null);
				TextView title_Tv = (TextView) single_select_layout.findViewById(R.id.event_signup_select_name);
				RadioGroup group = (RadioGroup) single_select_layout.findViewById(R.id.event_signup_select_radiogroup);
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				// This top margin is applied to every option except the first, which spaces the
				// buttons below the title.
				layoutParams.setMargins(0, Util.toDip(20), 0, 0);
				final EventOptionBean sigle_data = bean.getOptions_single().get(i);

				final int single_index = i;

				title_Tv.setText(sigle_data.getTitle());
				title_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				List<String> options = sigle_data.getSingle_options();
				if (options != null && options.size() > 0) {
					for (int j = 0; j < options.size(); j++) {
						RadioButton radioButton = (RadioButton) mLayoutInflater.inflate(
								R.layout.event_sign_up_options_radiobutton_layout, null);
						if (j != 0) {
							radioButton.setLayoutParams(layoutParams);
						}
						// The button id is the option index. Ids repeat across questions, but each
						// RadioGroup only compares ids among its own children; choosing the third
						// option of question 0 stores "2" under key 0.
						radioButton.setId(j);
						radioButton.setText(options.get(j));
						group.addView(radioButton);
						radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// Only the newly checked button writes its id, so an un-check
								// event leaves the group's current choice as it is.
								if (isChecked) {
									list_radio_selects.put(single_index, "" + buttonView.getId());
								}
							}
						});
					}
					// The title is inserted at the front of the bean's own option list; for
					// example, ["A","B"] under the title "Size" becomes ["Size","A","B"].
					// requestFirst joins this list into the "radio" parameter, and questions
					// without options are never added.
					options.add(0, sigle_data.getTitle());
					single_option_list.add(options);
				}
				event_signup_single_select_layout.addView(single_select_layout);
			}

			Util.setVisibility(event_signup_single_select_layout, View.VISIBLE);
		} else {
			Util.setVisibility(event_signup_single_select_layout, View.GONE);
		}

		/*****************************************************************
		 * 多选文本框
		 *****************************************************************/
		if (options_muilt != null && options_muilt.size() > 0) {

			for (int i = 0; i < options_muilt.size(); i++) {

				HashMap<Integer, String> multi_selects = new HashMap<Integer, String>();
				// An empty map is stored at the question's index before any option rows exist, so
				// the checkbox listeners can look it up by that index.
				list_multi_selects.add(i, multi_selects);

				final int checkbox_index = i;

				LinearLayout multi_select_layout = (LinearLayout) mLayoutInflater.inflate(
						R.layout.event_sign_up_options_layout, null);
				RadioGroup group = (RadioGroup) multi_select_layout.findViewById(R.id.event_signup_select_radiogroup);
				LinearLayout check_lay = (LinearLayout) multi_select_layout.findViewById(R.id.event_signup_select_ll);
				TextView title_Tv = (TextView) multi_select_layout.findViewById(R.id.event_signup_select_name);
				title_Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// The shared options layout holds both a RadioGroup and a plain LinearLayout; for
				// multi-choice the group is hidden and checkboxes go into the LinearLayout.
				Util.setVisibility(group, View.GONE);
				Util.setVisibility(check_lay, View.VISIBLE);

				LinearLayout.LayoutParams checkboxLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				EventOptionBean sigle_data = options_muilt.get(i);
				title_Tv.setText(sigle_data.getTitle());
				List<String> options = sigle_data.getMuilt_options();

				if (options != null && options.size() > 0) {
					for (int j = 0; j < options.size(); j++) {
						CheckBox checkbox = (CheckBox) mLayoutInflater.inflate(
								R.layout.event_sign_up_options_checkbox_layout, null);
						checkbox.setText(options.get(j));
						checkbox.setId(j);

						final int checkboxIndex = j;

						checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// Checking an option puts its index under its own key, and
								// unchecking removes that key; ticking options 0 and 2 leaves
								// {0:"0", 2:"2"}.
								HashMap<Integer, String> mapHashMap = list_multi_selects.get(checkbox_index);
								if (isChecked) {
									mapHashMap.put(checkboxIndex, "" + buttonView.getId());
								} else {
									mapHashMap.remove(checkboxIndex);
								}
								// The map is removed and re-inserted at the same index, which
								// keeps exactly one map per question, in question order.
								list_multi_selects.remove(checkbox_index);
								list_multi_selects.add(checkbox_index, mapHashMap);
							}
						});
						if (j != 0) {
							// One params object per question is reused for every option after the
							// first, all with the same 20dp top margin.
							checkboxLayoutParams.setMargins(0, Util.toDip(20), 0, 0);
							checkbox.setLayoutParams(checkboxLayoutParams);
						}
						check_lay.addView(checkbox);
					}
					// The title is placed at index 0 as for single choice, giving the "checkbox"
					// parameter the form title{/#?#/}option...
					options.add(0, sigle_data.getTitle());
					muilt_option_list.add(options);
				}
				event_signup_muiltline_select_layout.addView(multi_select_layout);
			}
			Util.setVisibility(event_signup_muiltline_select_layout, View.VISIBLE);
		} else {
			Util.setVisibility(event_signup_muiltline_select_layout, View.GONE);
		}

		/*****************************************************************
		 * 视频
		 *****************************************************************/
		video_text = bean.getVideo_text();
		// A video prompt makes media part of the attachment requirement, and the add button is
		// shown with no preview until a video is picked.
		if (!TextUtils.isEmpty(video_text)) {
			hasAttachment = true;
			event_signup_video_tv.setText(video_text);
			Util.setVisibility(event_signup_video_iv, View.VISIBLE);
			Util.setVisibility(event_signup_video_rl, View.GONE);
			Util.setVisibility(event_signup_video_layout, View.VISIBLE);
		} else {
			Util.setVisibility(event_signup_video_layout, View.GONE);
		}

	}

	/**
	 * 选择图片方式
	 */
	@SuppressLint("SimpleDateFormat")
	protected void showChoice() {
		MMAlert.showAlert(mContext, "选择图片", getResources().getStringArray(R.array.select_img_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:// 拍照
							// Case 0 takes a photo into a file named with a timestamp inside the
							// storage path; the file path is kept in the static imgPath for
							// onActivityResult.
							Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							imgPath = StorageUtils.getPath(BaseApplication.getInstance())
									+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
							File imageFile = new File(imgPath);
							if (Build.VERSION.SDK_INT >= 24) // >= 24时处理相机拍摄需特殊处理
							{
								ContentValues contentValues = new ContentValues(1);
								contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
								Uri uri = mContext.getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
								imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							} else {
								imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
							}
							startActivityForResult(imageCaptureIntent, IMAGE_CAPTURE_CODE);
							break;
						case 1:
							// Case 1 opens the multi-image picker with the theme button colour and
							// a limit of 15, matching the grid's limit; when the user returns,
							// onResume refreshes the grid from Bimp.drr.
							Bundle bundle = new Bundle();
							bundle.putInt(CameraConfig.camera_button_color, ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
									"attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff"));
							bundle.putInt(CameraConfig.camera_image_max_num, 15);
							Go2Util.go2ImagesSelection(mContext, bundle);
							break;
						}
					}
				});
	}

	protected void confirmDelete(final int position) {
		// Removes by index from the shared path list; the grid redraws only when update() is
		// called afterwards.
		Bimp.drr.remove(position);

	}

	// 初次请求
	private void getSignUpInFoFromNet() {
		if (!Util.isConnected()) {
			showToast(R.string.error_connection, 100);
			return;
		}
		Util.setVisibility(mRequestLayout, View.VISIBLE);
		// The full request URL is also the cache key, so the error path can find the rules stored
		// for this post.
		final String url = ConfigureUtils.getUrl(api_data, "bbs_get_enroll_rules") + "&post_id="
				+ post_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String json) {
				try {
					if (ValidateHelper.isValidData(mContext, json)) {
						// Valid rules are cached before rendering, so a later network failure can
						// still build the form from the stored copy.
						Util.save(fdb, DBListBean.class, json, url);
						setDataToView(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				// On failure, cached rules for the same URL are rendered. With no cache row the
				// failure layout is shown; a row with empty data shows neither the form nor the
				// failure layout.
				DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
				if (dbListBean != null) {
					if (!TextUtils.isEmpty(dbListBean.getData())) {
						setDataToView(dbListBean.getData());
					}
				} else {
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void onSubmitAction() {
		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 100);
			return;
		}

		// While a submit is in flight, further taps only show a toast; every early return in
		// requestFirst goes through resetUpDialog to clear this flag.
		if (isUploading) {
			showToast("正在上传,请稍后...", 0);
			return;
		}
		isUploading = true;
		upLoadDialog = EventProgress.showProgress(mContext, true);

		requestFirst();

	}

	private void requestFirst() {

		HashMap<String, Object> params = new HashMap<String, Object>();

		/*****************************************************************
		 * 定制单行文本布局
		 *****************************************************************/
		String mobile = "";
		List<String> infoList = new ArrayList<String>();
		int postion = -1;
		int postion2 = -1;
		int postion3 = -1;
		// Custom fields are found by trimmed title: the email, age and ID-card titles set the
		// index used for the matching check. An index stays -1 when no field has that title, so it
		// never matches, and with duplicate titles the last one wins.
		if (custom_single_lines != null && custom_single_lines.size() > 0) {
			for (int i = 0; i < custom_single_lines.size(); i++) {
				String value = custom_single_lines.get(i).getTitle().trim();
				if (TextUtils.equals(value, "邮箱")) {
					postion = i;
				}
				if (TextUtils.equals(value, "年龄")) {
					postion2 = i;
				}
				if (TextUtils.equals(value, "身份证")) {
					postion3 = i;
				}
			}
		}

		if (custom_list_single_ets != null && custom_list_single_ets.size() > 0) {
			for (int i = 0; i < custom_list_single_ets.size(); i++) {
				EditText edt = (EditText) custom_list_single_ets.get(i);
				final String etValue = edt.getText().toString();
				// 校验
				// 手机号
				if (!TextUtils.isEmpty(etValue)) {
					// The custom field at index 1 is always checked as an 11-digit mobile number,
					// and its value becomes the mobile URL parameter; mobile stays "" when there
					// are fewer than two custom fields.
					if (i == 1) {
						if (!EventCommonUtil.isMobileNO(etValue)) {
							showToast("请输入11位手机号码", 100);
							resetUpDialog();
							int[] location = new int[2];
							edt.getLocationOnScreen(location);
							// The screen y of the invalid field is used as the scroll offset,
							// bringing the field roughly into view.
							event_signup_scrollView.scrollTo(0, location[1]);
							return;
						}
						mobile = etValue;
					}
					if (i == postion) {
						if (!CheckUtil.checkEMAIL(etValue)) {
							showToast("邮箱格式不正确，请重新输入", 100);
							resetUpDialog();
							int[] location = new int[2];
							edt.getLocationOnScreen(location);
							event_signup_scrollView.scrollTo(0, location[1]);
							return;
						}
					} else if (i == postion2) {
						if (!EventCommonUtil.isNumeric(etValue)) {
							showToast("年龄输入有误，请重新输入", 100);
							resetUpDialog();
							int[] location = new int[2];
							edt.getLocationOnScreen(location);
							event_signup_scrollView.scrollTo(0, location[1]);
							return;
						}
					} else if (i == postion3) {
						if (!EventCommonUtil.checkID(etValue)) {
							showToast("请输入有效的身份证号码", 100);
							resetUpDialog();
							int[] location = new int[2];
							edt.getLocationOnScreen(location);
							event_signup_scrollView.scrollTo(0, location[1]);
							return;
						}
					}
					// Each answer is sent as title, separator, value; for example, a name field
					// with the value Li becomes "Name{/#?#/}Li".
					infoList.add(custom_single_lines_texts.get(i) + "{/#?#/}" + etValue);
				} else {
					showToast("请完善报名信息", 100);
					resetUpDialog();
					int[] location = new int[2];
					edt.getLocationOnScreen(location);
					event_signup_scrollView.scrollTo(0, location[1]);
					return;
				}
			}
			params.put("custom", infoList);
		}

		/*****************************************************************
		 * 单行文本布局
		 *****************************************************************/
		List<String> infoList2 = new ArrayList<String>();
		int postion1 = -1;
		if (single_lines != null && single_lines.size() > 0) {
			for (int i = 0; i < single_lines.size(); i++) {
				// Unlike the custom fields, titles here are not trimmed, so only an exact email
				// title enables the email check.
				String value = single_lines.get(i).getTitle();
				if (TextUtils.equals(value, "邮箱")) {
					postion1 = i;
				}
			}
		}
		if (list_single_ets != null && list_single_ets.size() > 0) {
			for (int i = 0; i < list_single_ets.size(); i++) {
				EditText edt = (EditText) list_single_ets.get(i);
				String etValue = edt.getText().toString();
				if (!TextUtils.isEmpty(etValue)) {
					if (i == postion1) {
						if (!CheckUtil.checkEMAIL(etValue)) {
							showToast("邮箱格式不正确，请重新输入", 100);
							resetUpDialog();
							int[] location = new int[2];
							edt.getLocationOnScreen(location);
							event_signup_scrollView.scrollTo(0, location[1]);
							return;
						}
					}
					infoList2.add(single_lines_texts.get(i) + "{/#?#/}" + etValue);
				} else {
					if (single_lines_texts != null) {
						showToast("请完善报名信息", 100);
					}
					resetUpDialog();
					int[] location = new int[2];
					edt.getLocationOnScreen(location);
					event_signup_scrollView.scrollTo(0, location[1]);
					return;
				}
			}
			params.put("single_text", infoList2);
		}

		/*****************************************************************
		 * 多行布局
		 *****************************************************************/
		List<String> infoList3 = new ArrayList<String>();
		if (list_muilt_ets != null && list_muilt_ets.size() > 0) {
			for (int i = 0; i < list_muilt_ets.size(); i++) {
				EditText edt = (EditText) list_muilt_ets.get(i);
				String etValue = edt.getText().toString();
				if (!TextUtils.isEmpty(etValue)) {
					infoList3.add(muilt_lines_texts.get(i) + "{/#?#/}" + etValue);
				} else {
					showToast("请完善报名信息", 100);
					resetUpDialog();
					int[] location = new int[2];
					edt.getLocationOnScreen(location);
					// The extra 300dp per index pushes the scroll further down for later
					// questions; for i = 0 the offset is the field's y plus 300dp.
					event_signup_scrollView.scrollTo(0, location[1] + (Util.toDip(300) * (i + 1)));
					return;
				}
			}
			params.put("multiple_text", infoList3);
		}

		/*****************************************************************
		 * 单选布局
		 *****************************************************************/
		boolean hasRadio = false; // 是否有单选配置
		if (single_option_list != null && single_option_list.size() > 0) {
			hasRadio = true;
			// "radio" carries the question structure, not the answers; each entry is the title and
			// options joined, for example "Size{/#?#/}A{/#?#/}B".
			List<String> infoList4 = new ArrayList<String>();

			for (int i = 0; i < single_option_list.size(); i++) {
				List<String> optionList = single_option_list.get(i);
				int count = optionList.size();
				String dataSng = "";
				for (int j = 0; j < count; j++) {

					if (j == 0) {
						dataSng = optionList.get(j);
					} else {
						dataSng += "{/#?#/}" + optionList.get(j);
					}

				}
				infoList4.add(dataSng);
			}
			params.put("radio", infoList4);

		}

		/*****************************************************************
		 * 多选布局
		 *****************************************************************/
		boolean hasMore = false; // 是否有多选配置
		if (muilt_option_list != null && muilt_option_list.size() > 0) {
			hasMore = true;
			List<String> infoList5 = new ArrayList<String>();
			for (int i = 0; i < muilt_option_list.size(); i++) {
				List<String> optionList = muilt_option_list.get(i);
				int count = optionList.size();
				String dataMore = "";
				for (int j = 0; j < count; j++) {

					if (j == 0) {
						dataMore = optionList.get(j);
					} else {
						dataMore += "{/#?#/}" + optionList.get(j);
					}

				}
				infoList5.add(dataMore);
			}
			params.put("checkbox", infoList5);

		}

		/*****************************************************************
		 * 单选数据提交
		 *****************************************************************/

		if (list_radio_selects != null && !list_radio_selects.isEmpty() && list_radio_selects.size() > 0) {
			List<String> infoList6 = new ArrayList<String>();
			// Keys are read as 0..size-1, which matches how setDataToView filled the map. The
			// first "" stops the submit, because every single-choice question is required.
			for (int i = 0; i < list_radio_selects.size(); i++) {
				String ss = list_radio_selects.get(i);
				if (TextUtils.isEmpty(ss) && hasRadio) { // 单选均为必选
					showToast("请完善报名单选选项", 100);
					resetUpDialog();
					// The child at index i + 1 of the single-select layout serves as the scroll
					// anchor for question i.
					View view = event_signup_single_select_layout.getChildAt(i + 1);
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					event_signup_scrollView.scrollTo(0, location[1] + (Util.toDip(300) * (i + 1)));
					return;
				}
				infoList6.add(ss);
			}
			// The answers are sent as option indices in question order, for example ["2","0"].
			params.put("radio_select", infoList6);
		} else {
			if (hasRadio) {
				showToast("请完善报名单选选项", 100);
				resetUpDialog();
				int[] location = new int[2];
				// 第一个，提示尽量贴在顶部
				event_signup_single_select_tv.getLocationOnScreen(location);
				event_signup_scrollView.scrollTo(0, location[1] + (Util.toDip(300)));
				return;
			}
		}

		/*****************************************************************
		 * 多选数据提交
		 *****************************************************************/

		if (list_multi_selects != null && list_multi_selects.size() > 0) {

			List<String> infoList7 = new ArrayList<String>();
			for (int i = 0; i < list_multi_selects.size(); i++) {

				HashMap<Integer, String> mapHashMap = list_multi_selects.get(i);

				// When options are configured, each multi-choice question needs at least one
				// ticked box; with none configured, an empty map simply becomes "".
				if ((mapHashMap == null || mapHashMap.isEmpty()) && hasMore) {

					showToast("请完善报名多选选项", 100);
					resetUpDialog();
					View view = event_signup_muiltline_select_layout.getChildAt(i + 1);
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					event_signup_scrollView.scrollTo(0, location[1] + (Util.toDip(300) * (i + 1)));
					return;
				} else {
					int keycout = 0;
					String array = "";
					// Ticked indices are joined in the map's iteration order, for example
					// "0{/#?#/}2".
					for (Integer key : mapHashMap.keySet()) {
						if (keycout == 0) {
							array = mapHashMap.get(key);
							keycout = 1;
						} else {
							array += "{/#?#/}" + mapHashMap.get(key);
						}
					}
					infoList7.add(array);
				}

			}
			params.put("checkbox_select", infoList7);
		} else {

			if (hasMore) {
				showToast("请完善报名多选选项", 100);
				resetUpDialog();
				int[] location = new int[2];
				// 第一个，提示尽量贴在顶部
				event_signup_muiltline_select_tv.getLocationOnScreen(location);
				event_signup_scrollView.scrollTo(0, location[1] + (Util.toDip(300)));
				return;
			}
		}

		/*****************************************************************
		 * 附件提交
		 *****************************************************************/
		if (hasAttachment) {

			// The attachment label text is sent so the server can name the attachment field.
			List<String> attachment = new ArrayList<String>();
			attachment.add(event_signup_attachments_tv.getText().toString());
			params.put("attachment", attachment);

			// A photo in Bimp.drr or a chosen video is enough; with neither, the submit stops and
			// asks for an attachment.
			if (Bimp.drr.size() > 0 || !TextUtils.isEmpty(video_url)) {
				this.attachment = "&complete_status=0";
			} else {
				this.attachment = "&complete_status=1";
				showToast("请上传附件", 100);
				resetUpDialog();
				return;
			}

			List<File> img_paths = new ArrayList<File>();
			// Empty paths are skipped, so every element of "photos" is a File built from a
			// non-empty path.
			for (int i = 0, count = Bimp.drr.size(); i < count; i++) {
				String path = Bimp.drr.get(i);
				if (!TextUtils.isEmpty(path)) {
					img_paths.add(new File(path));
				}
			}

			params.put("photos", img_paths);
			// The video file is added only when a path exists, and its thumbnail only when
			// MySavePic has stored one.
			if (!TextUtils.isEmpty(video_url)) {
				if (!TextUtils.isEmpty(video_thum_path)) {
					params.put("videoimages[]", new File(video_thum_path));
				}
				params.put("videofiles[]", new File(video_url));
			}
		}

		if (!Util.isEmpty(video_text)) {
			// The video prompt is sent whenever the rules configured one, whatever media was
			// attached.
			params.put("video_text[]", video_text);
		}

		String url = ConfigureUtils.getUrl(api_data, "bbs_enroll_create") + "&post_id=" + post_id
				+ "&mobile=" + mobile;

		mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String json) {
				// An invalid reply only clears the busy state and leaves the form as it is, so the
				// user can submit again.
				if (ValidateHelper.isHogeValidData(mContext, json)) {
					resovleData(json);
				} else {
					isUploading = false;
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
						upLoadDialog = null;
					}
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				CustomToast.showToast(getApplicationContext(), "报名失败", 101);
				if (upLoadDialog != null) {
					upLoadDialog.dismiss();
					upLoadDialog = null;
				}
				isUploading = false;
			}
		}, params);

	}

	private void resetUpDialog() {
		isUploading = false;
		if (upLoadDialog != null) {
			upLoadDialog.dismiss();
			upLoadDialog = null;
		}
	}

	private void resovleData(String json) {
		// Only a reply whose raw text contains "notice" is acted on: its notice is shown, result
		// code 111 is set for the caller, and the screen is left. Any other valid reply leaves the
		// flag and dialog as they are.
		if (json.contains("notice")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				showToast(JsonUtil.parseJsonBykey(jsonObject, "notice"), 102);
				setResult(111);
				goBackFI_SR();
			} catch (JSONException e) {
				e.printStackTrace();
				CustomToast.showToast(getApplicationContext(), "报名失败", 101);
				isUploading = false;
				if (upLoadDialog != null) {
					upLoadDialog.dismiss();
					upLoadDialog = null;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bm;
		String filepath1;
		ContentResolver resolver = mContext.getContentResolver();
		// Cancelled or failed pick and capture results are ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case IMAGE_CAPTURE_CODE:
				// The photo is decoded smaller from the camera file and re-saved as a new JPEG by
				// MySavePic, whose path, not imgPath, is added to Bimp.drr.
				filepath1 = imgPath;
				bm = Bimp.getSmallBitmap(filepath1);
				savaType = "image";
				new MySavePic().execute(bm);
				break;
			case VIDEO_CAPTURE_CODE:
				if (data != null) {
					try {
						Bitmap bit_video = null;
						String columns[] = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
						// The returned Uri is queried for the row id, which is used to fetch the
						// MediaStore thumbnail, and for the DATA column, which gives the file path
						// used at upload.
						Cursor cursor = resolver.query(data.getData(), columns, null, null, null);
						String id;
						cursor.moveToFirst();
						id = cursor.getString(cursor.getColumnIndex(columns[0]));
						video_url = cursor.getString(cursor.getColumnIndex(columns[1]));
						cursor.close();
						bit_video = MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(id),
								MediaStore.Video.Thumbnails.MINI_KIND, null);
						savaType = "video";
						new MySavePic().execute(bit_video);
						event_signup_video_rl.setVisibility(View.VISIBLE);
						event_signup_video_iv.setVisibility(View.GONE);
						event_signup_video_image.setImageBitmap(bit_video);
					} catch (Exception e) {
						showToast("视频资源错误，请进入媒体库选择", 0);
					}
				}
				break;
			case VIDEO_CODE:
				try {
					if (data != null) {

						Bitmap bit_video = null;
						String[] proj_video = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
						String selection_video = "";
						if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
							video_url = data.getData().getPath();
							bit_video = ThumbnailUtils.createVideoThumbnail(video_url,
									MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
						} else {
							Cursor cursor_video = resolver.query(data.getData(), proj_video, null, null, null);
							try {
								// From KitKat on, the path and the MediaStore id come from
								// ImagePathUtil; older versions read both from the cursor below.
								if (mIsKitKat) {
									video_url = ImagePathUtil.getPath(mContext, data.getData());
									selection_video = ImagePathUtil.getSelectionId();
								}

								// With no id yet, the cursor supplies it; a null cursor means the
								// file cannot be resolved, so the method shows a toast and returns
								// without changing the preview.
								if (TextUtils.isEmpty(selection_video)) {
									if (cursor_video != null) {
										cursor_video.moveToFirst();
										selection_video = cursor_video.getString(cursor_video
												.getColumnIndex(proj_video[0]));
										if (!mIsKitKat) {
											video_url = cursor_video.getString(cursor_video
													.getColumnIndex(proj_video[1]));
										}
										cursor_video.close();
									} else {
										if (mIsKitKat) {
											CustomToast.showToast(mContext, "视频选择不正确", 0);
										} else {
											CustomToast.showToast(mContext, mContext
													.getString(com.zenbefen.android.factory.compbase.R.string.video_file_does_not_exist), 0);
										}
										return;
									}

								}
							} catch (Exception e) {
								// 读取失败时仍尝试生成缩略图
							}

							// The MediaStore thumbnail is tried first, and a thumbnail built from
							// the file is the fallback when none exists.
							if (!TextUtils.isEmpty(selection_video)) {
								bit_video = MediaStore.Video.Thumbnails.getThumbnail(resolver,
										Long.parseLong(selection_video), MediaStore.Video.Thumbnails.MINI_KIND, null);
							}
							if (bit_video == null) {
								bit_video = ThumbnailUtils.createVideoThumbnail(video_url,
										MediaStore.Video.Thumbnails.MINI_KIND);
							}

						}

						// The preview and the thumbnail save happen only when some bitmap was
						// obtained; otherwise video_url may be set while no preview is shown.
						if (bit_video != null) {
							event_signup_video_rl.setVisibility(View.VISIBLE);
							event_signup_video_iv.setVisibility(View.GONE);
							event_signup_video_image.setImageBitmap(bit_video);
							savaType = "video";
							new MySavePic().execute(bit_video);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private class GridViewAdapter extends BaseAdapter {
		private Context context;

		public GridViewAdapter(Context context) {
			this.context = context;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// One cell per photo plus the add tile; with 3 photos there are 4 cells, positions 0
			// to 2 show photos and position 3 is the add tile.
			return Bimp.drr.size() + 1;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse their holder; a new cell sizes its image to 22.2% of the screen
			// width, like the video tile.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.event_signup_edit_pic_item, parent, false);
				holder = new ViewHolder();
				holder.grid_item_image = (ImageView) convertView.findViewById(R.id.grid_item_image);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.grid_item_image
						.getLayoutParams();
				lp.height = (int) (Variable.WIDTH * 0.222);
				lp.width = (int) (Variable.WIDTH * 0.222);
				holder.grid_item_image.setLayoutParams(lp);
				holder.grid_item_isselected = (ImageView) convertView.findViewById(R.id.grid_item_isselected);
				holder.grid_item_video_icon = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Photo cell: the image and delete badge are shown, and a tap opens the image viewer
			// with every path and this position.
			if (position < Bimp.drr.size() && position >= 0) {
				holder.grid_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Util.setVisibility(holder.grid_item_image, View.VISIBLE);
				Util.setVisibility(holder.grid_item_isselected, View.VISIBLE);
				Util.setVisibility(holder.grid_item_video_icon, View.GONE);
				ImageLoaderUtil.loadingImg(context, new File(Bimp.drr.get(position)), holder.grid_item_image,
						ImageLoaderUtil.loading_50);
				holder.grid_item_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						String[] ss = new String[Bimp.drr.size()];
						Bimp.drr.toArray(ss);
						bundle.putSerializable("urls", ss);
						bundle.putInt("position", position);
						Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
					}
				});
				final String boundPath = Bimp.drr.get(position);
				holder.grid_item_isselected.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The path is captured when the view is bound and looked up again on tap,
						// because the list shrinks at once but the grid redraws about 300 ms later.
						int index = Bimp.drr.indexOf(boundPath);
						if (index >= 0) {
							confirmDelete(index);
						}
						gridViewAdapter.update();
					}
				});
			} else if (position < getCount()) {
				Util.setVisibility(holder.grid_item_video_icon, View.GONE);
				Util.setVisibility(holder.grid_item_isselected, View.GONE);
				Util.setVisibility(holder.grid_item_image, View.VISIBLE);
				ImageLoaderUtil.loadingImg(context, R.drawable.event_edit_pic_add, holder.grid_item_image, 0);
				holder.grid_item_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Bimp.drr != null && Bimp.drr.size() >= 15) {
							showToast("为保证上传效率，每次提交仅限15张图片", 0);
						} else {
							showChoice();
						}
					}
				});
			} else {
				Util.setVisibility(holder.grid_item_image, View.GONE);
				Util.setVisibility(holder.grid_item_video_icon, View.GONE);
				Util.setVisibility(holder.grid_item_isselected, View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			ImageView grid_item_image;
			ImageView grid_item_isselected;
			ImageView grid_item_video_icon;
		}

		/**
		 * Created with the no-argument constructor, so it runs on the thread that built the
		 * adapter, which is the UI thread through initVar in onCreate.
		 */
		Handler picsHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					gridViewAdapter.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}

		};

		/**
		 * Refreshes the grid 300 ms after the call by posting a message that triggers
		 * notifyDataSetChanged; the delete handler above relies on this delay.
		 */
		public void loading() {
			final Message message = new Message();
			message.what = 1;
			picsHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					picsHandler.sendMessage(message);
				}
			}, 300L);
		}

	}

	@Override
	protected void left2Right() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the screen, including the return from the multi-image picker.
		checkImageListCount();
	}

	private void checkImageListCount() {// 关闭已打开的图片选择页面
		// Every activity listed in the picker's shared list is finished, then the grid is
		// refreshed.
		if (ImagesSelectionActivity.choicePicsList != null) {
			for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
				ImagesSelectionActivity.choicePicsList.get(i).finish();
			}
		}
		checkCurrentCount();
	}

	private void checkCurrentCount() {
		int count = 0;
		if (Bimp.drr != null && Bimp.drr.size() > 0) {
			count = Bimp.drr.size();
		}
		// The grid is refreshed only when photos exist; an emptied list is redrawn through the
		// delete path instead.
		if (count > 0) {
			gridViewAdapter.update();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The soft keyboard is hidden using the root view after the activity is asked to finish.
		Util.hideSoftInput(mContentView);
	}

	@Override
	protected void onDestroy() {
		// Bimp's shared container is handed to clearContainer before the activity tears down.
		Bimp.clearContainer();
		super.onDestroy();
	}

	/*************************************************************************
	 * 图片保存
	 ************************************************************************/
	protected class MySavePic extends AsyncTask<Bitmap, String, String> {
		Bitmap bitmap = null;

		@Override
		protected String doInBackground(Bitmap... params) {
			bitmap = params[0];
			// Files are named with a timestamp to the second under fileDir, for example fileDir
			// followed by yyyyMMddHHmmss.jpg.
			String ttt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());

			filepath2 = fileDir + ttt + ".jpg";
			File file = new File(filepath2);
			try {
				FileOutputStream out = new FileOutputStream(file.getPath());
				// JPEG quality 80. A null bitmap throws here and is caught, so the task returns
				// "Handler Fail".
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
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
			// savaType is read when the task finishes, not when it started; a video thumbnail path
			// goes to video_thum_path, and a photo path is listed and the grid refreshed.
			if (TextUtils.equals(savaType, "video")) {
				video_thum_path = filepath2;
			} else {
				Bimp.drr.add(filepath2);
				gridViewAdapter.update();
			}
		}
	}

}
