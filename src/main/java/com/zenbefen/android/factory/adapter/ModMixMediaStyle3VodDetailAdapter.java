/*
 * Binds a list of videos either one per row or two per row in a grid, with sizes and display
 * options read from the module's configuration map. Unlike a row list, items here is a flat list
 * of VodBean. getCount folds it into rows of columnCount, and getView picks each row's beans by
 * offset. showSubItem fills one cell's title, time and image. Each cell's bean is stored as its
 * view tag, so the click listener can pass it to goVodPalyer, which opens the player page with the
 * bean attached.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class ModMixMediaStyle3VodDetailAdapter extends DataListAdapter {
    private boolean showtime;
    private Context mContext;
    private Map<String, String> module_data;
    /**
     * Set at construction and never changed; it decides the layout, the column count, the image
     * size and the time format.
     */
    private boolean isSingle = false;
    private ViewGroup.LayoutParams imgParams;
    private int imgWidth;
    private int imgHeight;
    private int columnCount = 2;
    private String sign; //uniqueid
    private String jumpMediaStyle;
    private int detailListFormatTime;//时间显示格式   0（默认）：创建时间 1：发布时间
    private boolean showVideoDuration; //是否显示视频时长

    public ModMixMediaStyle3VodDetailAdapter(Context context, Map<String, String> module_data) {
        this(context, module_data, false);
    }

    public ModMixMediaStyle3VodDetailAdapter(Context context, Map<String, String> module_data, boolean isSingle) {
        this.mContext = context;
        this.module_data = module_data;
        this.isSingle = isSingle;
        if (isSingle) {
            columnCount = 1;
        }
        // The module uniqueid, defaulting to null, which goVodPalyer later joins into the player
        // page target.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);

        if (isSingle) {
            // Single mode uses a fixed thumbnail of 112 by 70 dp.
            imgWidth = SizeUtils.dp2px(112);
            imgHeight = SizeUtils.dp2px(70);
        } else {
            // Grid mode splits the screen width, less Util.toDip(31), between two cells. The
            // height follows VodDetailAspectRatio, or 0.7526 of the width when that attribute is
            // empty, so a cell 500 pixels wide is (int)(500 * 0.7526) = 376 pixels tall by
            // default.
            imgWidth = (Variable.WIDTH - Util.toDip(31)) / 2;
            String vodDetailAspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/VodDetailAspectRatio", "");
            if (vodDetailAspectRatio == null || TextUtils.isEmpty(vodDetailAspectRatio)) {
                imgHeight = (int) (imgWidth * 0.7526);
            } else {
                // The attribute must parse as a decimal height-to-width ratio, such as 0.5625.
                imgHeight = (int) (imgWidth * Float.parseFloat(vodDetailAspectRatio));
            }
        }

        // Single mode builds LinearLayout params and grid mode builds RelativeLayout params. One
        // instance is shared by every image this adapter binds.
        if (isSingle) {
            imgParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        } else {
            imgParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);

        }
        showtime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0"));
        jumpMediaStyle = ConfigureUtils.getMultiValue(module_data, "attrs/jumpMediaStyle", "");
        // 0 shows the create time and 1 the publish time; in grid mode any other value leaves the
        // time empty.
        detailListFormatTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/detailListFormatTime", ""));
        showVideoDuration = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVideoDuration", "0"));
    }


    /**
     * The row count is the item count divided by columnCount, rounded up. For example, 5 items in
     * two columns give (5 - 1) / 2 + 1 = 3 rows, and an empty list gives 0.
     */
    @Override
    public int getCount() {
        return items.size() == 0 ? 0 : (items.size() - 1) / columnCount + 1;
    }

    /**
     * Recycles rows through the ViewHolder tag. Images are sized and duration labels looked up
     * only when a row is first inflated. Time and duration visibility, the beans and the click
     * listeners are set on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(getLayoutRes(), null);
            holder.mixmedia_vod_detail_list_item_layout01 = (LinearLayout) view.findViewById(R.id.mixmedia_vod_detail_list_item_layout01);
            holder.mixmedia_vod_detail_list_item_image01 = (ImageView) view.findViewById(R.id.mixmedia_vod_detail_list_item_image01);
            holder.mixmedia_vod_detail_list_item_title01 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_title01);
            holder.mixmedia_vod_detail_list_item_time01 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_time01);

            holder.mixmedia_vod_detail_list_item_layout02 = (LinearLayout) view.findViewById(R.id.mixmedia_vod_detail_list_item_layout02);
            holder.mixmedia_vod_detail_list_item_image02 = (ImageView) view.findViewById(R.id.mixmedia_vod_detail_list_item_image02);
            holder.mixmedia_vod_detail_list_item_title02 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_title02);
            holder.mixmedia_vod_detail_list_item_time02 = (TextView) view.findViewById(R.id.mixmedia_vod_detail_list_item_time02);
            // Each image is null-checked before sizing, so a layout without one of them can still
            // be bound.
            if (holder.mixmedia_vod_detail_list_item_image01 != null) {
                holder.mixmedia_vod_detail_list_item_image01.setLayoutParams(imgParams);
            }
            if (holder.mixmedia_vod_detail_list_item_image02 != null) {
                holder.mixmedia_vod_detail_list_item_image02.setLayoutParams(imgParams);
            }
            // Duration labels are looked up only in grid mode and stay null in single mode, where
            // only the grid branch would use them.
            if (!isSingle) {
                holder.video_duration01 = (TextView) view.findViewById(R.id.video_duration01);
                holder.video_duration02 = (TextView) view.findViewById(R.id.video_duration02);

            }
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        // Indexes into the flat list. In two columns, row 2 reads items 4 and 5. In single mode
        // only offset01 is used, and it equals the position.
        final int offset01 = position * columnCount;
        final int offset02 = columnCount * position + 1;
        Util.setVisibility(holder.mixmedia_vod_detail_list_item_time01, showtime ? View.VISIBLE : View.GONE);
        Util.setVisibility(holder.mixmedia_vod_detail_list_item_time02, showtime ? View.VISIBLE : View.GONE);
        if (isSingle) {
            VodBean bean = (VodBean) items.get(offset01);
            showSubItem(holder.mixmedia_vod_detail_list_item_image01, holder.mixmedia_vod_detail_list_item_title01,
                    holder.mixmedia_vod_detail_list_item_time01, bean);
            holder.mixmedia_vod_detail_list_item_layout01.setTag(bean);
        } else {
            Util.setVisibility(holder.video_duration01, showVideoDuration ? View.VISIBLE : View.GONE);
            Util.setVisibility(holder.video_duration02, showVideoDuration ? View.VISIBLE : View.GONE);
            // Selects the row that has a single item. That is the last row of an odd-length list
            // (with 5 items, row 2 equals 5 / 2), or the only row of a one-item list, where 1 / 2
            // is 0. Such a row shows the left cell and makes the right one INVISIBLE, so the left
            // cell keeps its width.
            if (position == items.size() / 2 || (items.size() / 2) == 0) {
                try {
                    VodBean bean01 = (VodBean) items.get(offset01);

                    showSubItem(holder.mixmedia_vod_detail_list_item_image01, holder.mixmedia_vod_detail_list_item_title01,
                            holder.mixmedia_vod_detail_list_item_time01, bean01);
                    holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                    holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.INVISIBLE);

                    holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                    // Clearing the right cell's tag stops a recycled view from opening the bean it
                    // showed before, since goVodPalyer ignores a null bean.
                    holder.mixmedia_vod_detail_list_item_layout02.setTag(null);
                    Util.setTextView(holder.video_duration01, bean01.getDurationFormat());
                } catch (Exception e) {

                }

            } else {
                try {
                    VodBean bean01 = (VodBean) items.get(offset01);
                    VodBean bean02 = (VodBean) items.get(offset02);

                    showSubItem(holder.mixmedia_vod_detail_list_item_image01, holder.mixmedia_vod_detail_list_item_title01,
                            holder.mixmedia_vod_detail_list_item_time01, bean01);
                    showSubItem(holder.mixmedia_vod_detail_list_item_image02, holder.mixmedia_vod_detail_list_item_title02,
                            holder.mixmedia_vod_detail_list_item_time02, bean02);

                    holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                    holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.VISIBLE);

                    holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                    holder.mixmedia_vod_detail_list_item_layout02.setTag(bean02);

                    Util.setTextView(holder.video_duration01, bean01.getDurationFormat());
                    Util.setTextView(holder.video_duration02, bean02.getDurationFormat());


                } catch (Exception e) {

                }
            }

        }

        // The listeners read the bean from the clicked view's tag at click time instead of
        // capturing it, so they follow whatever bean the latest bind stored.
        if (holder.mixmedia_vod_detail_list_item_layout01 != null) {
            holder.mixmedia_vod_detail_list_item_layout01.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    VodBean bean = (VodBean) v.getTag();
                    goVodPalyer(bean);
                }
            });
        }
        if (holder.mixmedia_vod_detail_list_item_layout02 != null) {
            holder.mixmedia_vod_detail_list_item_layout02.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    VodBean bean = (VodBean) v.getTag();
                    goVodPalyer(bean);
                }
            });
        }
        return view;
    }

    private int getLayoutRes() {
        if (isSingle) {
            return R.layout.mixmedia3_vod_detail_list_single;
        } else {
            return R.layout.mixmedia3_vod_detail_list_item;
        }
    }

    /**
     * 绑定单个条目的标题、时间和图片
     */
    private void showSubItem(ImageView imageView, TextView nameText, TextView publish_time, VodBean bean) {
        // A null bean leaves the cell's views untouched.
        if (bean != null) {
            Util.setTextView(nameText, bean.getTitle());
            String time = "";
            // Picks the raw timestamp in seconds according to detailListFormatTime. Only single
            // mode uses this value; grid mode reads the stamp again through getShowTime.
            switch (detailListFormatTime) {
                case 0:
                    time = bean.getCreate_time_stamp();
                    break;
                case 1:
                    time = bean.getPublish_time_stamp();
                    break;
                default:
                    break;
            }
            // Single mode shows the weekday from DataConvertUtil.dayForWeek, two spaces, then
            // "MM-dd HH:mm". If the weekday step throws, only the date and time are shown.
            if (isSingle) {
                StringBuilder builder = new StringBuilder();
                long mTime = ConvertUtils.toLong(time) * 1000;
                try {
                    builder.append(DataConvertUtil.dayForWeek(DataConvertUtil.timestampToString(mTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
                    builder.append("  ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                builder.append(DataConvertUtil.timestampToString(mTime, "MM-dd HH:mm"));
                Util.setTextView(publish_time, builder.toString());
            } else {
                String showTime = "";
                switch (detailListFormatTime) {
                    case 0:
                        showTime = getShowTime(bean.getCreate_time_stamp());
                        break;
                    case 1:
                        showTime = getShowTime(bean.getPublish_time_stamp());
                        break;
                    default:
                        break;
                }
                Util.setTextView(publish_time, showTime);
            }
            if (imageView != null) {
                // Loads the image from indexpic, passing the cell's pixel size through Util.toDip.
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), imageView, Util.toDip(imgWidth), Util.toDip(imgHeight));
            }
        }
    }

    /**
     * Scales a timestamp in seconds to milliseconds and formats it as month and day. A null or
     * empty string gives "".
     */
    private String getShowTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            long mTime = ConvertUtils.toLong(time) * 1000;
            return DataConvertUtil.timestampToString(mTime, "MM月dd日");
        }

        return "";
    }

    /**
     * Holds the views of both cells. The duration fields are set only in grid mode.
     */
    static class ViewHolder {
        private LinearLayout mixmedia_vod_detail_list_item_layout01;
        private ImageView mixmedia_vod_detail_list_item_image01;
        private TextView mixmedia_vod_detail_list_item_title01;
        private TextView mixmedia_vod_detail_list_item_time01;
        private TextView video_duration01;

        private LinearLayout mixmedia_vod_detail_list_item_layout02;
        private ImageView mixmedia_vod_detail_list_item_image02;
        private TextView mixmedia_vod_detail_list_item_title02;
        private TextView mixmedia_vod_detail_list_item_time02;
        private TextView video_duration02;
    }


    /**
     * Returns at once for a null bean. Otherwise it sends the bean's id, plus the whole bean as a
     * Serializable under "vod_bean", to Go2Util.goTo. The call also gets the jumpMediaStyle
     * setting and a target joined from the module uniqueid and "ModMixMediaStyle3VodDetail1".
     */
    protected void goVodPalyer(VodBean bean) {
        if (bean == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putSerializable("vod_bean", bean);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3VodDetail1", null), jumpMediaStyle, "", bundle);
    }
}
