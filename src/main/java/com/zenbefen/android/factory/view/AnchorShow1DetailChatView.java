/*
 * Shows the chat list of a live-show detail screen in a RecyclerView laid out in reverse, so index
 * 0 of messageLists is the newest message and sits at the bottom. Messages arrive by three paths.
 * updateMessage inserts a pushed message at index 0, getNewMessage prepends text comments from the
 * newest comment page, and getAudienceList appends older pages, paged by old_comment_id.
 * messageIdSet holds the ids these paths record so a comment is not shown twice. setModuleData
 * must come before setData, which loads an announcement and then the first history page; later
 * pages load when the user scrolls to the top.
 */
package com.zenbefen.android.factory.view;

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

import com.zenbefen.android.factory.adapter.AnchorShow1ChatAdapter;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowChatBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.im.bean.HGWsAnnouncementMessage;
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

public class AnchorShow1DetailChatView extends FrameLayout {
    protected View root_view;
    protected Context mContext;

    private RecyclerView chat_rv;
    private AnchorShow1ChatAdapter chatAdapter;

    /**
     * Ordered newest first: prepends land at the bottom of the screen, and appended history
     * appears above them.
     */
    public ArrayList<HGWsMessage> messageLists;
    public HashSet<String> messageIdSet;
    private Map<String, String> module_data;
    private Map<String, String> api_data;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Id of the last comment in the most recent history page, sent as the cursor for the next
     * page; empty until the first page arrives.
     */
    private String old_comment_id;

    private AnchorShowBean detailBean;

    /**
     * Comment type that getAudienceList turns into a gift notice instead of a chat line.
     */
    private static final String TYPE_PRESENT_IN_COMMENT_LIST = "3";

    private String sign;
    private boolean isMoreData = false;//是否有更多聊天记录

    /**
     * Set while a history request is in flight so that scrolling does not start a second one.
     */
    private boolean isLoadingHistory = false;

    public AnchorShow1DetailChatView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorShow1DetailChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorShow1DetailChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Only stores the values; api_data supplies the CommentList and getConfigDetail URLs, so this
     * must precede setData and any fetch.
     */
    public AnchorShow1DetailChatView setModuleData(String sign, Map<String, String> module_data, Map<String, String> api_data) {
        this.sign = sign;
        this.module_data = module_data;
        this.api_data = api_data;
        return this;
    }

    protected void init() {
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_chat_view_layout, null);
        addView(root_view);
        initView();
    }

    private void initView() {
        chat_rv = root_view.findViewById(R.id.anchorshow1_detail_chat_rv);
        chat_rv.setItemAnimator(new DefaultItemAnimator());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLinearLayoutManager.setReverseLayout(true);//反向排列 这样底部会一直在首项
        chat_rv.setLayoutManager(mLinearLayoutManager);
        chat_rv.setHasFixedSize(true);
        chat_rv.getItemAnimator().setAddDuration(100);//增加item后的动效时长
        messageLists = new ArrayList<>();
        messageIdSet = new HashSet<>();
        chatAdapter = new AnchorShow1ChatAdapter(mContext, messageLists);
        chat_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 5dp of space under every item.
                outRect.bottom = Util.dip2px(5);
            }
        });
        chat_rv.setAdapter(chatAdapter);
        chat_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With reverse layout the highest position is the topmost, oldest row. For
                // example, with 30 messages, position 29 fully visible gives 30 >= 30 and loads
                // the next page. This check runs only on scroll state changes, so the first page
                // comes from getOfficialAnnouncement.
                if (isMoreData && mLinearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 >= messageLists.size() && !isLoadingHistory) {
                    getAudienceList();
                }
            }


        });
    }

    /**
     * Hands the anchor id to the adapter, then starts the announcement-then-history chain.
     */
    public void setData(AnchorShowBean bean) {
        this.detailBean = bean;
        chatAdapter.setmLiveHostId(detailBean.getAnchorId());
        getOfficialAnnouncement();
    }

    /**
     * Requests the comment list without a cursor, which gives the newest page, and keeps only
     * TEXT-type comments whose id is not yet in messageIdSet. old_comment_id and isMoreData are
     * left untouched, so history paging is unaffected.
     */
    public void getNewMessage(AnchorShowBean bean) {
        this.detailBean = bean;
        chatAdapter.setmLiveHostId(detailBean.getAnchorId());
        String url = ConfigureUtils.getUrl(api_data, "CommentList");
        HashMap<String, Object> param = new HashMap<>();
        param.put("activity_id", detailBean.getChatroom_id());
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                ArrayList<AnchorShowChatBean> roomChatList = AnchorShowJsonUtil.getRoomChatList(info);
                if(roomChatList != null && roomChatList.size() > 0) {
                    ArrayList<HGWsMessage> addList = new ArrayList<>();
                    for (AnchorShowChatBean item : roomChatList) {
                        if(!messageIdSet.contains(item.getId()) && ConvertUtils.toInt(item.getType(), 0) == HGWsMessageType.TEXT.getValue()){
                            HGWsMessage wsMessage = new HGWsMessage();
                            HGWsTextMessage goodsMessage = new HGWsTextMessage();
                            goodsMessage.setContent(item.getContent());
                            goodsMessage.setChat(true);
                            goodsMessage.setUserInfo(new HGWsUserInfo(item.getUser_id(), item.getUsername(), item.getAvatar()));
                            wsMessage.setContent(goodsMessage);
                            addList.add(wsMessage);
                            //去重，防止显示重复赞同
                            messageIdSet.add(item.getId());
                        }
                    }
                    // Inserting at 0 keeps the response order. For a response [a, b, c] where b
                    // was already shown, the list becomes [a, c, older...], so a ends up at the
                    // bottom.
                    messageLists.addAll(0, addList);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }, null, param);
    }

    private void getAudienceList() {
        String url = ConfigureUtils.getUrl(api_data, "CommentList");
        HashMap<String, Object> param = new HashMap<>();
        param.put("activity_id", detailBean.getChatroom_id());
        // The first page is requested without a cursor; later calls pass the id of the last
        // comment already received.
        if (!Util.isEmpty(old_comment_id)) {
            param.put("old_comment_id", old_comment_id);
        }
        // Set before posting and cleared in both callbacks; the scroll listener checks it.
        isLoadingHistory = true;
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                ArrayList<AnchorShowChatBean> roomChatList = AnchorShowJsonUtil.getRoomChatList(info);
                if (roomChatList != null && roomChatList.size() > 0) {
                    // Page size is taken as 20: a page of 20 or more keeps paging on, while for
                    // example 12 items marks the last page.
                    if (roomChatList.size() < 20) {
                        isMoreData = false;
                    } else {
                        isMoreData = true;
                    }
                    for(AnchorShowChatBean item : roomChatList){
                        if (messageIdSet.contains(item.getId())) {
                            continue;
                        }
                        // Type "3" becomes a notice built from the user name and goods title.
                        // Every other type, unlike in getNewMessage, is shown as a chat text line.
                        // Either way the item is appended, above what is already on screen.
                        if(TextUtils.equals(item.getType(), TYPE_PRESENT_IN_COMMENT_LIST)){
                            //送礼物（userName送出giftName）
                            HGWsMessage wsMessage = new HGWsMessage();
                            HGWsNotifyMessage notifyMessage = new HGWsNotifyMessage();
                            notifyMessage.setMessage(item.getUsername() + "送出" + item.getGoods_title());
                            notifyMessage.setUserInfo(new HGWsUserInfo(item.getUser_id(), item.getUsername(), item.getAvatar()));
                            wsMessage.setContent(notifyMessage);
                            messageLists.add(wsMessage);
                            //去重，防止显示重复赞同
                            messageIdSet.add(item.getId());
                        }else {
                            HGWsMessage wsMessage = new HGWsMessage();
                            HGWsTextMessage goodsMessage = new HGWsTextMessage();
                            goodsMessage.setContent(item.getContent());
                            goodsMessage.setChat(true);
                            goodsMessage.setUserInfo(new HGWsUserInfo(item.getUser_id(), item.getUsername(), item.getAvatar()));
                            wsMessage.setContent(goodsMessage);
                            messageLists.add(wsMessage);
                            //去重，防止显示重复赞同
                            messageIdSet.add(item.getId());
                        }
                    }
                    chatAdapter.notifyDataSetChanged();

                    // The cursor is the last item of the raw response, even when that item was
                    // skipped as a duplicate, so paging still moves on.
                    old_comment_id = roomChatList.get(roomChatList.size() - 1).getId();
                } else {
                    //请求的数据数小于20条，认为已加载到最后一页
                    //当然如果最后一页正好是20的整数倍就不见叭嘿嘿
                    isMoreData = false;
                    chatAdapter.notifyDataSetChanged();
                }
                isLoadingHistory = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                isLoadingHistory = false;
            }
        }, param);
    }

    public void updateMessage(HGWsMessage wsMessage) {
        // Index 0 is the bottom row. notifyItemInserted lets the add animation run, and scrolling
        // to 0 keeps the newest message in view.
        messageLists.add(0, wsMessage);
        // Recording the id makes a later fetch skip a comment whose id matches this message's id.
        messageIdSet.add(wsMessage.getMsgId());
        chatAdapter.notifyItemInserted(0);
        mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
    }


    private void getOfficialAnnouncement() {
        // Fetches the configured announcement, then chains into the first history page in both
        // callbacks.
        String url = ConfigureUtils.getUrl(api_data, "getConfigDetail");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                // History loads whether or not the announcement data is valid, and also after a
                // network error.
                if (ValidateHelper.isHogeValidData(mContext, info, false)) {
                    String announcement = AnchorShowJsonUtil.parseAnnouncement(info);
                    if (!TextUtils.isEmpty(announcement)) {
                        HGWsMessage wsMessage = new HGWsMessage();
                        HGWsAnnouncementMessage goodsMessage = new HGWsAnnouncementMessage();
                        goodsMessage.setAnnounce(announcement);
                        wsMessage.setContent(goodsMessage);
                        // The announcement is appended after whatever is already in the list, so
                        // with reverse layout it shows above existing messages and below the
                        // history that getAudienceList appends next. No notify is sent here; the
                        // list is refreshed by getAudienceList's success handler.
                        messageLists.add(wsMessage);
                        //去重，防止显示重复赞同
                        messageIdSet.add("official_announcement");
                    }
                }
                getAudienceList();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getAudienceList();
            }
        });
    }
}
