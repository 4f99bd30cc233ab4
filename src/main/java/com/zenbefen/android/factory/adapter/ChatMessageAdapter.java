/*
 * Lists chat conversations in a view-based list. Each row shows the other user's avatar, name,
 * last message, time and an unread badge. A click opens the direct-message page named by
 * relatedDirectMessageDetail, passing that user's ID and nickname. A user without a login token is
 * sent to the login flow first, and the same page opens once login succeeds.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

public class ChatMessageAdapter extends DataListAdapter {
    private String sign;
    private Context context;
    private String relatedDirectMessageDetail;

    public ChatMessageAdapter(Context context, String sign, String relatedDirectMessageDetail) {
        this.sign = sign;
        this.context = context;
        this.relatedDirectMessageDetail = relatedDirectMessageDetail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled row is reused as is; every field below is set again on each call so no data
        // from an earlier row shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_message_item, null);
        }
        CircleImageView avatar = convertView.findViewById(R.id.chat_avatar);

        TextView name = convertView.findViewById(R.id.chat_name);
        TextView message = convertView.findViewById(R.id.chat_message);
        TextView time = convertView.findViewById(R.id.chat_time);
        TextView chatNum = convertView.findViewById(R.id.chat_num);
        final MessageBean bean = (MessageBean) items.get(position);
        // The avatar is loaded at 36 dp square, with the shared default avatar as placeholder.
        ImageLoaderUtil.loadingImg(context, bean.getAvatar(), avatar,ImageLoaderUtil.default_avatar,
                Util.dip2px(36),
                Util.dip2px(36));
        name.setText(bean.getUser_name());
        message.setText(bean.getContent());
        time.setText(DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        // The badge shows only when unread_num is non-empty and not the string "0"; e.g. "3" shows
        // 3, while "" or "0" hides it.
        if (!Util.isEmpty(bean.getUnread_num()) && !TextUtils.equals("0", bean.getUnread_num())) {
            chatNum.setVisibility(View.VISIBLE);
            chatNum.setText(bean.getUnread_num());
        } else {
            chatNum.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // An empty SETTING_USER_TOKEN counts as logged out: a toast is shown, and
                // navigation waits for the login success callback.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(context,"请先登录",100);
                    LoginUtil.getInstance(context).goLogin(sign,new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context1) {
                            // Builds the same user_id and nickname Bundle as the logged-in branch,
                            // from the bean captured for this row.
                            Bundle b = new Bundle();
                            b.putString("user_id", bean.getUser_id());
                            b.putString("nickname", bean.getUser_name());
                            Go2Util.goTo(context, "", relatedDirectMessageDetail, "", b);
                        }
                    });
                } else {
                    Bundle b = new Bundle();
                    b.putString("user_id", bean.getUser_id());
                    b.putString("nickname", bean.getUser_name());
                    Go2Util.goTo(context, "", relatedDirectMessageDetail, "", b);
                }
            }
        });
        return convertView;
    }
}
