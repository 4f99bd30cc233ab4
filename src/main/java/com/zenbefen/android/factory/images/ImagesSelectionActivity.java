/*
 * Shows the device's pictures, newest first, in a three-column grid where taps tick and untick
 * paths up to a limit taken from the launch bundle. The done menu item appends the ticked paths to
 * Bimp.drr, posts a copy of them on the screen's sign and closes the picker. Each picker registers
 * itself in choicePicsList on creation and leaves it on destruction, so other screens can close
 * any still open. The ticks live only in this instance and reach no one when the picker is closed
 * any other way.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker: the device's pictures in a grid; "完成" adds the ticked paths to
 * Bimp.drr and posts them (Bimp.imageSelectedAction, a List of String).
 */
public class ImagesSelectionActivity extends BaseSimpleActivity {

    /**
     * Open pickers, which the edit screens close when they come back.
     */
    public static List<Activity> choicePicsList = new ArrayList<Activity>();

    private static final int MENU_DONE = 1;

    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * Ticked paths in tap order; never more than maxNum entries, since a tap past the limit is
     * refused.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    /**
     * Most pictures that may be ticked; 9 when there is no bundle or it lacks the key.
     */
    private int maxNum;
    /**
     * Text colour of the done item; 0 means none was given, and white is used instead.
     */
    private int buttonColor;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choicePicsList.add(this);
        maxNum = bundle == null ? 9 : bundle.getInt(CameraConfig.camera_image_max_num, 9);
        buttonColor = bundle == null ? 0 : bundle.getInt(CameraConfig.camera_button_color, 0);
        actionBar.setTitle("选择图片");
        doneView = new TextView(this);
        doneView.setGravity(Gravity.CENTER);
        doneView.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
        doneView.setTextColor(buttonColor != 0 ? buttonColor : Color.WHITE);
        actionBar.addMenu(MENU_DONE, doneView);
        updateDone();

        // Paths are loaded before the adapter is set, because getCount reads paths.size() directly
        // and nothing notifies the grid later.
        loadPaths();
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setAdapter(new PicAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // A tap on a ticked picture always unticks it, even at the limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxNum) {
                    showToast("最多选择" + maxNum + "张图片", 0);
                    return;
                } else {
                    selected.add(path);
                }
                // Both the counter and the tick marks of all visible cells are refreshed, as
                // getView reads selected on every bind.
                updateDone();
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
        setContentView(gridView);
    }

    private void updateDone() {
        // The count is shown only once something is ticked, e.g. 完成(2/9).
        doneView.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxNum + ")");
    }

    /**
     * Queries the file path column of the image store, newest first, and keeps only paths whose
     * file still exists, so rows of deleted files are not shown.
     */
    private void loadPaths() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            // Any failure keeps the paths read so far, so the grid may be partial or empty.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        if (id == MENU_DONE) {
            // Appended to what Bimp.drr already holds; earlier picks stay unless
            // Bimp.clearContainer was called.
            Bimp.drr.addAll(selected);
            // A copy is posted, so receivers get this pick's paths alone, unaffected by later
            // changes to selected.
            EventUtil.getInstance().post(sign, Bimp.imageSelectedAction, new ArrayList<String>(selected));
            finish();
            return;
        }
        super.onMenuClick(id, v);
    }

    @Override
    protected void onDestroy() {
        choicePicsList.remove(this);
        super.onDestroy();
    }

    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep the shape built below: child 0 is the picture, child 1 the tick
            // mark.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Square cells a third of Variable.WIDTH wide, or 110dp when that width is not yet
                // known (0 or less).
                int size = Variable.WIDTH > 0 ? Variable.WIDTH / 3 : Util.dip2px(110);
                cell = new FrameLayout(mContext);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(mContext);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(0x8800AA00);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            String path = paths.get(position);
            ImageLoaderUtil.loadingImg(mContext, new File(path), (ImageView) cell.getChildAt(0), ImageLoaderUtil.loading_50);
            // The mark follows selected on each bind, which is why a tap redraws the whole grid.
            cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
