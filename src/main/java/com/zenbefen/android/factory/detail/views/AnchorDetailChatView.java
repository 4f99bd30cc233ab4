/*
 * Shows the live chat in a reversed RecyclerView, where index 0 of messageLists is the newest
 * message and is drawn at the bottom. History comes from the "CommentList" API. setData loads the
 * first page, scrolling to the oldest end loads older pages keyed by old_comment_id, and
 * getNewMessage prepends newer text comments. updateMessage prepends one live IM message. All of
 * these paths share messageIdSet to skip ids already shown. setModuleData supplies the api_data
 * these requests use to look up their URL.
 */
package com.zenbefen.android.factory.detail.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowChatBean;
import com.zenbefen.android.factory.detail.adapter.AnchorShowChatAdapter;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsTextMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AnchorDetailChatView extends FrameLayout {

    /**
     * A comment with this type value is a gift entry. getAudienceList renders it as a notify
     * message instead of text.
     */
    private static final String TYPE_PRESENT_IN_COMMENT_LIST = "3";
    protected Context mContext;
    protected View root_view;

    private RecyclerView chat_rv;
    private LinearLayoutManager mLinearLayoutManager;

    private AnchorShowBean detailBean;
    private AnchorShowChatAdapter chatAdapter;
    /**
     * Ordered newest first: prepends go to index 0, and older history pages are appended at the
     * end.
     */
    public ArrayList<HGWsMessage> messageLists;
    /**
     * One set holds both server comment ids and live message ids. Every path checks or records ids
     * here, so an id seen before is not added twice.
     */
    public HashSet<String> messageIdSet;//用来校验是否存在

    private Map<String, String> module_data;
    private Map<String, String> api_data;
    private String sign;

    private String old_comment_id;
    /**
     * Set to true only when the last history page held at least 20 items. It gates the
     * scroll-triggered load of the next page.
     */
    private boolean isMoreData = false;

    public AnchorDetailChatView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorDetailChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorDetailChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public AnchorDetailChatView setModuleData(String sign, Map<String, String> moduleData, Map<String, String> api_data) {
        this.sign = sign;
        this.module_data = moduleData;
        this.api_data = api_data;
        return this;
    }

    protected void init() {
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchor_detail_layout_chat_view, null);
        addView(root_view);
        initView();
    }

    private void initView() {
        chat_rv = root_view.findViewById(R.id.anchorshow1_detail_chat_rv);

        chat_rv.setItemAnimator(new DefaultItemAnimator());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, position 0 sits at the bottom. Prepending keeps the newest message
        // at the bottom, and appended older pages appear above.
        mLinearLayoutManager.setReverseLayout(true);//把数据倒过来
        chat_rv.setLayoutManager(mLinearLayoutManager);
        chat_rv.setHasFixedSize(true);
        chat_rv.getItemAnimator().setAddDuration(100);

        messageLists = new ArrayList<>();
        messageIdSet = new HashSet<>();

        chatAdapter = new AnchorShowChatAdapter(mContext, messageLists);

        chat_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 5 dp gap below every item.
                outRect.bottom = Util.dip2px(5);
            }
        });
        chat_rv.setAdapter(chatAdapter);

        chat_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next older page when the last fully visible position plus one reaches
                // the list size, that is, when the oldest item at the top is fully shown. For
                // example, with 20 items and position 19 visible, 19 + 1 >= 20 triggers a request.
                if (isMoreData) {
                    if (mLinearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 >= messageLists.size()) {
                        getAudienceList();
                    }
                }
            }
        });
    }

    /**
     * Passes the anchor id to the adapter, then fetches the first page; no cursor is sent yet
     * because old_comment_id is still empty.
     */
    public void setData(AnchorShowBean detailBean) {
        this.detailBean = detailBean;

        chatAdapter.setmLiveHostId(this.detailBean.getAnchorId());
        getAudienceList();
    }

    /**
     * fetch the latest comments and prepend the unseen text messages
     */
    public void getNewMessage(AnchorShowBean bean) {
        detailBean = bean;
        chatAdapter.setmLiveHostId(this.detailBean.getAnchorId());

        String url = ConfigureUtils.getUrl(api_data, "CommentList");
        HashMap<String, Object> params = new HashMap<>();
        // No old_comment_id is sent, so this asks for the newest page rather than continuing the
        // history cursor.
        params.put("activity_id", this.detailBean.getChatroom_id());

        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                ArrayList<AnchorShowChatBean> netMessagesBean = AnchorShowJsonUtil.getRoomChatList(json);
                if (null != netMessagesBean && netMessagesBean.size() > 0) {
                    ArrayList<HGWsMessage> messages = new ArrayList<>();
                    for (AnchorShowChatBean bean : netMessagesBean) {
                        // Only unseen items whose type converts to the TEXT value are kept. Gift
                        // entries and unparsable types, which convert to 0, are dropped here,
                        // unlike in getAudienceList.
                        if (!messageIdSet.contains(bean.getId()) && ConvertUtils.toInt(bean.getType(), 0) == HGWsMessageType.TEXT.getValue()) {
                            HGWsMessage hgWsMessage = new HGWsMessage();
                            HGWsTextMessage textMessage = new HGWsTextMessage();
                            textMessage.setContent(bean.getContent());
                            textMessage.setChat(true);
                            textMessage.setUserInfo(new HGWsUserInfo(bean.getUser_id(), bean.getUsername(), bean.getAvatar()));
                            hgWsMessage.setContent(textMessage);
                            messages.add(hgWsMessage);
                            messageIdSet.add(bean.getId());
                        }

                    }
                    // The collected messages are inserted together at index 0, keeping their order
                    // from the response, and the whole list is redrawn.
                    messageLists.addAll(0, messages);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }, null, params);
    }

    private void getAudienceList() {
        String url = ConfigureUtils.getUrl(api_data, "CommentList");
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity_id", detailBean.getChatroom_id());

        // After the first page, the id of the last item received is sent as the cursor for older
        // comments.
        if (!Util.isEmpty(old_comment_id)) {
            params.put("old_comment_id", old_comment_id);
        }

        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                ArrayList<AnchorShowChatBean> netMessagesBean = AnchorShowJsonUtil.getRoomChatList(json);
                if (netMessagesBean != null && netMessagesBean.size() > 0) {
                    // A full page is 20 items. For example, a 20-item page leaves paging on, while
                    // a 13-item page turns it off.
                    if (netMessagesBean.size() < 20) {
                        isMoreData = false;
                    } else {
                        isMoreData = true;
                    }

                    for (AnchorShowChatBean bean : netMessagesBean) {
                        if (messageIdSet.contains(bean.getId())) continue;
                        // Type "3" becomes a notify line made of the username, "送出" and the goods
                        // title. Every other type becomes a text message.
                        if (TextUtils.equals(bean.getType(), TYPE_PRESENT_IN_COMMENT_LIST)) {
                            HGWsMessage hgWsMessage = new HGWsMessage();
                            HGWsNotifyMessage notifyMessage = new HGWsNotifyMessage();
                            notifyMessage.setMessage(bean.getUsername() + "送出" + bean.getGoods_title());
                            notifyMessage.setUserInfo(new HGWsUserInfo(bean.getUser_id(), bean.getUsername(), bean.getAvatar()));
                            hgWsMessage.setContent(notifyMessage);
                            // History items are appended at the end, which places them above the
                            // current ones on screen.
                            messageLists.add(hgWsMessage);
                            messageIdSet.add(bean.getId());
                        } else {
                            HGWsMessage hgWsMessage = new HGWsMessage();
                            HGWsTextMessage textMessage = new HGWsTextMessage();
                            textMessage.setContent(bean.getContent());
                            textMessage.setChat(true);
                            textMessage.setUserInfo(new HGWsUserInfo(bean.getUser_id(), bean.getUsername(), bean.getAvatar()));
                            hgWsMessage.setContent(textMessage);
                            messageLists.add(hgWsMessage);
                            messageIdSet.add(bean.getId());
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                    // The cursor is the last item in the response, even if that item was skipped
                    // as a duplicate.
                    old_comment_id = netMessagesBean.get(netMessagesBean.size() - 1).getId();
                } else {
                    // A null or empty response stops further scroll-triggered loads.
                    isMoreData = false;
                }
            }
        }, null, params);
    }

    /**
     * Records the message's msgId so a later API result with the same id is skipped.
     */
    public void updateMessage(HGWsMessage message) {
        messageLists.add(0, message);
        messageIdSet.add(message.getMsgId());
        //刷新聊天
        chatAdapter.notifyItemInserted(0);
        // Scrolls to position 0 so the newest message is shown at the bottom.
        mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
    }
}
