/*
 * Binds comment and like notifications for moments into rows of one layout. Each row shows an
 * avatar, a verification mark, the user name, the related post text and a date. It then shows
 * either the comment text with a highlighted reply target (notice type "1") or a like marker (any
 * other type). Module data for sign is loaded once, in the constructor.
 */
package com.zenbefen.android.factory.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Moments2CommentItemBean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class Moments2MessageAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    protected Map<String, String> module_data;

    public Moments2MessageAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The row is inflated with a null parent, so layout_ attributes on the item's root are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.moments2_message_item, null);
        RVBaseViewHolder holder = new RVBaseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int pos, boolean isItem) {
        super.onBindViewHolder(viewHolder, pos, isItem);

        // Items are cast to Moments2CommentItemBean, so the list must hold only that type.
        Moments2CommentItemBean bean = (Moments2CommentItemBean) items.get(pos);

        // An empty avatar shows the default icon directly instead of starting a load; the avatar
        // is 45 passed through Util.toDip on each side.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            viewHolder.setImageView(R.id.moments_message_avatar, bean.getAvatar(), Util.toDip(45), Util.toDip(45), R.drawable.moments2_avatar_default_icon);
        } else {
            viewHolder.setImageResource(R.id.moments_message_avatar, R.drawable.moments2_avatar_default_icon);
        }

        // The verification icon appears only when isVerify is "2".
        viewHolder.setVisibility(R.id.momment_message_certification_icon, TextUtils.equals("2", bean.getIsVerify()) ? View.VISIBLE : View.GONE);

        // Notice type "1" shows the comment text and hides the like marker; every other value does
        // the reverse.
        if (TextUtils.equals("1", bean.getNoticetype())) {
            viewHolder.setVisibility(R.id.moments_message_content, View.VISIBLE);
            viewHolder.setVisibility(R.id.moments_message_praise, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.moments_message_content, View.GONE);
            viewHolder.setVisibility(R.id.moments_message_praise, View.VISIBLE);
        }

        viewHolder.setTextView(R.id.moments_message_name, bean.getUsername());
        viewHolder.setTextView(R.id.moments_message_statue, bean.getPost_content());
        // create_time is multiplied by 1000 before being formatted as yyyy-MM-dd. A value that
        // fails to parse only prints the stack trace, and the time view keeps whatever text it
        // had.
        try {
            viewHolder.setTextView(R.id.moments_message_time, DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvContent = (TextView) viewHolder.retrieveView(R.id.moments_message_content);
        // A null reply name becomes empty so the span offsets below stay within the string.
        String replyUName = bean.getReply_uname() == null ? "" : bean.getReply_uname();
        String content = bean.getContent();

        String prefix = "";//前缀
        String midfix = "";//中缀
        // With a reply target the text reads "回复了", then the name, then "：", then the content;
        // without one it is the content alone.
        if (!TextUtils.isEmpty(replyUName)) {
            prefix = "回复了";
            midfix = "：";
        }
        // the replied user name is highlighted in #67718a
        SpannableString spannString = new SpannableString(prefix + replyUName + midfix + content);
        // Example: name "Tom" and content "hi" give "回复了Tom：hi". The spans cover 0 to 3 in dark
        // grey, 3 to 6 in the highlight colour, and 6 to the end in dark grey.
        spannString.setSpan(new ForegroundColorSpan(0xff333333), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannString.setSpan(new ForegroundColorSpan(Color.parseColor("#67718a")), prefix.length(), prefix.length() + replyUName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannString.setSpan(new ForegroundColorSpan(0xff333333), prefix.length() + replyUName.length(), spannString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A zero highlight colour keeps touches under LinkMovementMethod from painting a selection
        // background.
        tvContent.setHighlightColor(0);
        tvContent.setText(spannString);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
