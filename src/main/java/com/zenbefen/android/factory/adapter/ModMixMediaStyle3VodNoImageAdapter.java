/*
 * Lists VOD items as text-only rows showing each bean's name, and opens a column detail page when
 * a row is tapped. getView recycles rows through a ViewHolder stored as the view tag. goVodDetail
 * builds a Bundle with the bean's id and name and routes to a target joined from sign, passing the
 * bean's link URL along.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

public class ModMixMediaStyle3VodNoImageAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    private int width;//宽度
    private int height;//高度
    private int width01;
    private int height01;

    public ModMixMediaStyle3VodNoImageAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Half the screen width after a 30dp margin; for example, 990 px left over gives width 495
        // and height (int)(495 × 0.567) = 280.
        this.width = (Variable.WIDTH - Util.dip2px(30)) / 2;
        this.height = (int) (width * 0.567);
        // Both are 5% of the screen width, so 1080 px gives 54.
        width01 = (int) (Variable.WIDTH * 0.05);
        height01 = (int) (Variable.WIDTH * 0.05);


    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VodBean vodBean = (VodBean) items.get(i);
        ViewHolder viewHolder;
        View convertView2 = convertView;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder attached as the tag. Otherwise the holder is read back from the tag.
        if (convertView2 == null) {
            viewHolder = new ViewHolder();
            convertView2 = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia3_vod_noimage_layout, viewGroup, false);
            viewHolder.mixmedia3_name_tv = (TextView) convertView2.findViewById(R.id.mixmedia3_name_tv);
            convertView2.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView2.getTag();
        }
        viewHolder.mixmedia3_name_tv.setText(vodBean.getName());

        // The listener is replaced on every bind, so a reused row opens the bean it now shows, not
        // the one it first showed.
        convertView2.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                goVodDetail(vodBean);
            }
        });

        return convertView2;
    }

    private void goVodDetail(VodBean vod_bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", vod_bean.getId());
        bundle.putString("name", vod_bean.getName());

        // The target is built from sign and the ModMixMediaStyle3ColumnDetail1 name; the bean's
        // link URL and the bundle are passed with it.
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", null),
                vod_bean.getLinkurl(), "", bundle);

    }

    class ViewHolder {
        private TextView mixmedia3_name_tv;
    }
}
