/*
 * Shows one help post and its replies, loading both in parallel when the page opens. The
 * post-detail response fills the header views and stores the mobile number and the Baidu
 * coordinates. Those values decide which actions the floating help button offers, and its
 * callbacks use them later. The reply list is rebuilt from scratch on every load. An event-bus
 * subscription, registered in onCreate and removed in onDestroy, reloads the replies when a
 * success-refresh event for the "bbs_sign" module arrives.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventCommentBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.helpmodule.CustomButtonAskHelp;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A help post with its replies (bundle id). The floating help button shows the post's place on a
 * map, dials its phone, or opens the reply box; the replies reload once a reply was sent.
 */
public class ModCommunityStyle1NoteDetail2Activity extends BaseSimpleActivity {

    private TextView titleView, userView, contentView, addressView;
    private LinearLayout repliesLayout;
    private CustomButtonAskHelp askHelp;
    /**
     * Taken from the "id" entry of the bundle; it keys the detail request, the reply request and
     * the bundle handed to the reply editor.
     */
    private String postId;
    /**
     * Stays null until a detail response parses; reply() and showPlace() dereference it.
     */
    private EventMainBean detailBean;
    /**
     * Raw strings read by key from the detail JSON; when they are empty, the matching button
     * actions are hidden.
     */
    private String mobile, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_note_detail2_layout);
        postId = bundle.getString("id");
        titleView = (TextView) findViewById(R.id.note_title);
        userView = (TextView) findViewById(R.id.note_user);
        contentView = (TextView) findViewById(R.id.note_content);
        addressView = (TextView) findViewById(R.id.note_address);
        repliesLayout = (LinearLayout) findViewById(R.id.note_replies);
        askHelp = (CustomButtonAskHelp) findViewById(R.id.note_ask_help);
        // The button stays hidden until a detail response has set detailBean, so its callbacks
        // never run while detailBean is still null.
        askHelp.setVisibility(View.GONE);
        askHelp.setCB(new CustomButtonAskHelp.CB() {
            @Override
            public void locate() {
                showPlace();
            }

            @Override
            public void call() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to press call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
            }

            @Override
            public void reply() {
                Bundle replyBundle = new Bundle();
                replyBundle.putString("id", postId);
                replyBundle.putString("forumId", detailBean.getForum_id());
                replyBundle.putString("title", detailBean.getForum_title());
                // Passes the post id and its forum's id and title on to the page named
                // "CommunityReplyEdit" through LoginUtil.
                LoginUtil.goLoginGo2(mContext, sign, "CommunityReplyEdit", replyBundle);
            }
        });
        EventUtil.getInstance().register(this);
        // The two requests are independent, so replies may render before the post header does.
        getDetail();
        getReplies();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("详情");
    }

    private void getDetail() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // On an invalid response the header stays empty and the help button stays hidden.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    return;
                }
                detailBean = EventJsonParse.getEventDetailBean(response);
                if (detailBean == null) {
                    return;
                }
                // The mobile number and coordinates are read from the same response text by key
                // rather than through detailBean.
                JSONObject obj = JsonUtil.toJSONObject(response);
                mobile = JsonUtil.parseJsonBykey(obj, "mobile");
                latitude = JsonUtil.parseJsonBykey(obj, "baidu_latitude");
                longitude = JsonUtil.parseJsonBykey(obj, "baidu_longitude");
                titleView.setText(detailBean.getTitle());
                // Shows the user name, two spaces, then the create time formatted as yyyy-MM-dd
                // HH:mm.
                userView.setText(detailBean.getUsername() + "  "
                        + MXUTimeFormatUtil.formatTime(detailBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
                // The content is HTML, so tags are rendered as styled text instead of showing
                // literally.
                contentView.setText(Html.fromHtml(detailBean.getContent()));
                addressView.setText(detailBean.getAddress());
                addressView.setVisibility(TextUtils.isEmpty(detailBean.getAddress()) ? View.GONE : View.VISIBLE);
                // Locating needs both coordinates: a latitude with an empty longitude hides it.
                // Calling only needs a mobile number.
                askHelp.showLocate(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude));
                askHelp.showCall(!TextUtils.isEmpty(mobile));
                // The button is revealed last, after its actions and detailBean are ready.
                askHelp.setVisibility(View.VISIBLE);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void getReplies() {
        // Always fetches from offset 0, so every reload returns the first page only.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&offset=0";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                ArrayList<EventCommentBean> replies = EventJsonParse.getCommentList(response);
                // Clearing first makes a reload after a refresh event replace the rows rather than
                // append duplicates.
                repliesLayout.removeAllViews();
                for (EventCommentBean reply : replies) {
                    // Inflating against the parent gives the row LinearLayout params, but
                    // attachToRoot is false because addView attaches it below.
                    View row = mLayoutInflater.inflate(R.layout.community_note_reply_item, repliesLayout, false);
                    ((TextView) row.findViewById(R.id.reply_user)).setText(reply.getUsername());
                    ((TextView) row.findViewById(R.id.reply_content)).setText(Html.fromHtml(reply.getContent()));
                    repliesLayout.addView(row);
                }
            }
        }, null);
    }

    /**
     * The post's address over a map centred on its place.
     */
    private void showPlace() {
        View view = mLayoutInflater.inflate(R.layout.community_note_locate, null);
        ((TextView) view.findViewById(R.id.locate_address)).setText(detailBean.getAddress());
        MapView mapView = (MapView) view.findViewById(R.id.locate_map);
        // Strings are converted to doubles here; this is only reachable when both strings are
        // non-empty.
        LatLng place = new LatLng(ConvertUtils.toDouble(latitude), ConvertUtils.toDouble(longitude));
        // Centres the map on the post's place at zoom level 16.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(place, 16f));
        MMAlert.showAlert(mContext, view, true, 0, 0);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only this event triggers a reload, and it reloads the replies only; the post header is
        // not refetched.
        if (EventUtil.isEvent(event, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            getReplies();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
