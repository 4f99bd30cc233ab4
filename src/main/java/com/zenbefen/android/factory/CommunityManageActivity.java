/*
 * Builds the manager's screen from the bundle and sends each chosen action through
 * EventRequestUtil, closing the screen as soon as the request is started rather than waiting for
 * its result. Whether the item is a reply decides which rows exist: a reply shows only the author
 * and the delete row, while a post also shows the three switch rows. postId and isDeleteReplyPost
 * are read once in onCreate and used by every action.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.EventRequestUtil;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * A forum manager's actions on a post or a reply, through the community module's API: set or
 * clear top / essence / hot (posts only), or delete it. Bundle: id, forum_id, username, userId,
 * status, isDeleteReplyPost (1 a reply, 2 a post), top, essence, hot ("1" when set).
 */
public class CommunityManageActivity extends BaseSimpleActivity {

    private String postId;
    private int isDeleteReplyPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_manage_layout);
        postId = bundle.getString("id");
        // A missing value defaults to 2, so the screen treats the item as a post.
        isDeleteReplyPost = bundle.getInt("isDeleteReplyPost", 2);
        ((TextView) findViewById(R.id.manage_user)).setText("作者：" + bundle.getString("username", ""));
        boolean isPost = isDeleteReplyPost != 1;
        setSwitch((TextView) findViewById(R.id.manage_top), isPost, "is_top", bundle.getString("top"), "置顶");
        setSwitch((TextView) findViewById(R.id.manage_essence), isPost, "is_essence", bundle.getString("essence"), "加精");
        setSwitch((TextView) findViewById(R.id.manage_hot), isPost, "is_hot", bundle.getString("hot"), "热门");
        findViewById(R.id.manage_delete).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                MMAlert.showAlert(mContext, null, "确定删除?", "提示", null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String text) {
                        // Deletion is requested only after the confirmation's OK, with the same
                        // 1-or-2 type value read from the bundle.
                        EventRequestUtil.detelePostAction(mContext, api_data, postId, isDeleteReplyPost);
                        finish();
                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                    }
                }, true);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("管理");
    }

    /**
     * A row that sets the field when it is not set and clears it when it is.
     */
    private void setSwitch(TextView view, boolean shown, final String field, String current, String name) {
        if (!shown) {
            view.setVisibility(View.GONE);
            return;
        }
        // Only the exact string "1" counts as set; null, "0" or any other value shows the plain
        // action, and a tap then sends "1".
        final boolean isSet = TextUtils.equals("1", current);
        view.setText(isSet ? "取消" + name : name);
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The tap sends the opposite of the state shown: a set flag is cleared with "0",
                // and an unset one is set with "1".
                EventRequestUtil.setPostStatus(mContext, api_data, postId, field, isSet ? "0" : "1");
                finish();
            }
        });
    }
}
