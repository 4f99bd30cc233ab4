/*
 * Picked picture paths live in the shared static Bimp.drr list. That list is read again in every
 * onResume, so pictures chosen on the picker screens show when the editor returns. send checks the
 * text and attachments, shows a progress dialog and calls the subclass's requestFirst; the
 * subclass then calls doSth, which either starts requestUpdate or reports success, and then
 * closes. isUploading blocks a second send while a request runs, and the hasAttachment value set
 * in send decides the branch in doSth.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.EventProgress;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Writing a reply to a post: text and pictures. Sending creates the reply (requestFirst); its
 * attachments then go up separately (requestUpdate). Bundle: id (the post), forumId, title.
 */
public abstract class CreateReplyEditActivity extends BaseSimpleActivity {

    private static final int MENU_SEND = 1;
    /**
     * Caps the pictures per reply. The add button refuses at this count and asks the picker only
     * for the remaining slots.
     */
    private static final int MAX_PICS = 9;

    protected String forum_id;
    protected String post_id;
    // The reply's id, from the create reply.
    protected String id_2;
    protected String content;
    /**
     * videoUrl and audioUrl are not set in this class. When a subclass fills them, they count as
     * attachments in send.
     */
    protected String videoUrl;
    protected String audioUrl;
    protected String duration;
    protected String video_filepath;
    protected int buttonColor;
    protected boolean hasAttachment;
    protected String notice;
    protected String copywriting_credit;
    protected Dialog upLoadDialog;
    /**
     * True from send until doSth. While it is set, further send taps are ignored.
     */
    protected boolean isUploading;

    private EditText contentEdit;
    private LinearLayout picsLayout;

    protected abstract int getButtonColor();

    /**
     * Sends the attachments of the reply id_2.
     */
    protected abstract void requestUpdate();

    /**
     * Creates the reply; on success sets id_2/notice/copywriting_credit and calls doSth.
     */
    protected abstract void requestFirst();

    /**
     * Forgets what was picked for the reply.
     */
    public static void clearData() {
        // Static, so callers can reset the shared picture containers without an editor instance.
        Bimp.clearContainer();
        CameraConfig.cleanContainer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundle != null) {
            post_id = bundle.getString("id");
            forum_id = bundle.getString("forumId");
        }
        // Read once before the layout is built, so the picker always gets the subclass's color.
        buttonColor = getButtonColor();
        setContentView(R.layout.create_reply_edit_layout);
        contentEdit = (EditText) findViewById(R.id.reply_edit_content);
        picsLayout = (LinearLayout) findViewById(R.id.reply_edit_pics);
        findViewById(R.id.reply_edit_add_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with 9 paths held, the toast shows and the picker does not open.
                if (Bimp.drr.size() >= MAX_PICS) {
                    showToast("最多添加" + MAX_PICS + "张图片", 0);
                    return;
                }
                Bundle pick = new Bundle();
                pick.putInt(CameraConfig.camera_button_color, buttonColor);
                // The picker's limit is the number of slots left, e.g. 3 pictures held gives 6.
                pick.putInt(CameraConfig.camera_image_max_num, MAX_PICS - Bimp.drr.size());
                Go2Util.go2ImagesSelection(mContext, pick);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("评论");
        TextView send = new TextView(this);
        send.setText("发送");
        send.setGravity(Gravity.CENTER);
        send.setTextColor(Color.WHITE);
        send.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
        // Registered under MENU_SEND, the id onMenuClick checks before calling send.
        actionBar.addMenu(MENU_SEND, send);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes every image-selection screen still listed in choicePicsList, then redraws the
        // thumbnails from Bimp.drr.
        for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
            ImagesSelectionActivity.choicePicsList.get(i).finish();
        }
        showPics();
    }

    private void showPics() {
        // Rebuilt from scratch each time, so removed paths disappear and the row always matches
        // Bimp.drr.
        picsLayout.removeAllViews();
        // Thumbnails are 70dp squares with a 6dp gap on the right.
        int size = Util.dip2px(70);
        for (int i = 0; i < Bimp.drr.size(); i++) {
            // The path is captured by value, so a tap removes this picture even after earlier
            // removals have shifted the positions.
            final String path = Bimp.drr.get(i);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = Util.dip2px(6);
            ImageLoaderUtil.loadingImg(mContext, new File(path), image, ImageLoaderUtil.loading_50);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap takes the picture out again.
                    Bimp.drr.remove(path);
                    showPics();
                }
            });
            picsLayout.addView(image, params);
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        if (id == MENU_SEND) {
            send();
            return;
        }
        // Other menu ids keep the base behaviour.
        super.onMenuClick(id, v);
    }

    private void send() {
        if (isUploading) {
            return;
        }
        content = contentEdit.getText().toString().trim();
        // A reply has an attachment if any picture is picked or a video or audio URL is set. doSth
        // later uses this flag to choose its branch.
        hasAttachment = Bimp.drr.size() > 0 || !TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl);
        // A reply is refused only when it has neither trimmed text nor any attachment. Whitespace
        // alone counts as empty.
        if (TextUtils.isEmpty(content) && !hasAttachment) {
            CustomToast.showToast(this, R.string.create_comment_content, 100);
            return;
        }
        Util.hideSoftInput(contentEdit);
        // Set before the request, so a second tap while it runs returns at the top of send.
        isUploading = true;
        // The dialog is kept in upLoadDialog so the subclass's request code can dismiss it.
        upLoadDialog = EventProgress.showProgress(mContext, false);
        requestFirst();
    }

    /**
     * After the reply was created: its attachments go up (the upload reports the result), or the
     * notice is shown and the post's screen told to refresh. Then the editor closes.
     */
    protected void doSth() {
        if (hasAttachment) {
            requestUpdate();
        } else {
            // Falls back to a default text when notice is empty. A non-empty copywriting_credit is
            // appended after a full-width comma, e.g. notice "A" and credit "B" give "A，B".
            String toast = TextUtils.isEmpty(notice) ? "发布成功" : notice;
            if (!TextUtils.isEmpty(copywriting_credit)) {
                toast = toast + "，" + copywriting_credit;
            }
            CustomToast.showToast(mContext, toast, 102);
            // Receivers registered for the "Event_Updata" action get upload_state "success" here,
            // only on the branch without attachments.
            Intent intent = new Intent("Event_Updata");
            intent.putExtra("upload_state", "success");
            sendBroadcast(intent);
        }
        isUploading = false;
        // A fresh list, so the one handed to the upload stays whole.
        Bimp.drr = new ArrayList<String>();
        finish();
    }
}
