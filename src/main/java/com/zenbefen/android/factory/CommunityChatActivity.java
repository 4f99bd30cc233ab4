/*
 * Loads the whole conversation with one member in a single request and lists it, scrolled to the
 * last message. The send button posts the typed text and, once the server accepts it, appends it
 * locally instead of reloading. The user_id from the bundle is used both in the load URL and in
 * the send parameters. ChatAdapter picks a left or a right row layout for each message by
 * comparing its sender with the signed-in member.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A private conversation with one member (bundle user_id, nickname): the messages exchanged
 * (bbs_messageDetail &user_id=) and a box that sends a typed one (bbs_pushMessage).
 */
public class CommunityChatActivity extends BaseSimpleActivity {
    private String user_id;
    private EditText input;
    private ListView listView;
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_chat_layout);
        user_id = bundle.getString("user_id");
        input = (EditText) findViewById(R.id.community_chat_input);
        listView = (ListView) findViewById(R.id.community_chat_list);
        adapter = new ChatAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.community_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        loadMessages();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bundle.getString("nickname", "私信"));
    }

    private void loadMessages() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "bbs_messageDetail") + "&user_id=" + user_id, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The list is emptied before the check, so an invalid response leaves an empty
                // conversation rather than the previous one.
                adapter.clearData();
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    adapter.appendData(CommunityJsonParse.getMessageList(response));
                }
                // Selecting the last position scrolls to the newest message after each load.
                listView.setSelection(adapter.getCount() - 1);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void send() {
        // The text is trimmed, so a message made only of spaces counts as empty and is not sent.
        final String content = input.getText().toString().trim();
        if (Util.isEmpty(content)) {
            showToast("请输入私信内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("content", content);
        mDataRequestUtil.post(ConfigureUtils.getUrl(api_data, CommunityApi.pushMessage), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // When the validator rejects the response, the typed text stays in the box so it
                // can be sent again.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                // The sent message joins the conversation as the member's own.
                MessageBean mine = new MessageBean();
                mine.setUser_id(Variable.SETTING_USER_ID);
                mine.setUser_name(Variable.SETTING_USER_NAME);
                mine.setAvatar(Variable.SETTING_USER_AVATAR);
                mine.setContent(content);
                // Dividing milliseconds by 1000 stores whole seconds; for example, 12345 ms
                // becomes "12".
                mine.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
                ArrayList<MessageBean> sent = new ArrayList<>();
                sent.add(mine);
                adapter.appendData(sent);
                listView.setSelection(adapter.getCount() - 1);
                // The box is cleared and the keyboard hidden only after a successful send.
                input.setText("");
                Util.hideSoftInput(input);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }

    /**
     * The other member's messages on the left, the member's own on the right.
     */
    private class ChatAdapter extends DataListAdapter {
        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle left rows only into left rows and right rows
            // only into right rows, which getView relies on when it reuses convertView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the member's own message, type 0 the other member's.
            return isMine((MessageBean) items.get(position)) ? 1 : 0;
        }

        private boolean isMine(MessageBean bean) {
            // The emptiness check matters when SETTING_USER_ID is also empty: TextUtils.equals
            // would then report a match, and every message without an id would be drawn as the
            // member's own.
            return !TextUtils.isEmpty(bean.getUser_id()) && TextUtils.equals(bean.getUser_id(), Variable.SETTING_USER_ID);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageBean bean = (MessageBean) items.get(position);
            if (convertView == null) {
                // The layout is chosen only when a row is first inflated; a recycled convertView
                // already has the right layout because its view type matches.
                convertView = LayoutInflater.from(mContext).inflate(isMine(bean)
                        ? R.layout.chat_message_list_item_right : R.layout.chat_message_list_item_left, parent, false);
                // The actions area is hidden once per inflated row, for both layouts.
                convertView.findViewById(R.id.item_left_actions).setVisibility(View.GONE);
            }
            // Both row layouts share the same view ids, so one set of bindings serves either side;
            // the avatar call passes ImageLoaderUtil.default_avatar.
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), (ImageView) convertView.findViewById(R.id.item_header),
                    ImageLoaderUtil.default_avatar);
            ((TextView) convertView.findViewById(R.id.item_left_name)).setText(bean.getUser_name());
            ((TextView) convertView.findViewById(R.id.item_left_time)).setText(
                    DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
            ((TextView) convertView.findViewById(R.id.item_left_message)).setText(bean.getContent());
            return convertView;
        }
    }
}
