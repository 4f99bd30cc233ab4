/*
 * Shows a day's content list as a swipeable stack of cards, with a share button and an optional
 * read-aloud player for the top card. onCreate builds the card stack, then requests the share
 * column bean and the content list; the content response rotates the list so the card at the
 * "index" extra comes first and starts reading if a speech file exists. Swiping or a
 * reading-finished event moves to the next card, and listen() starts reading it. isPlaying,
 * playingId and currentBean hold the player state that the play button, lifecycle callbacks and
 * events all read.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle13CardAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.beans.NewsAsyncTask;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix13Util;
import com.zenbefen.android.factory.util.ModMixListStyle13JsonUtil;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.factory.util.OverLayCardLayoutManagerStyle13;
import com.zenbefen.android.factory.util.RenRenCallbackStyle13;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle13CardActivity extends BaseSimpleActivity {
    private RelativeLayout mEmptyLayout;
    private LinearLayout mRequestLayout;
    private ImageView mPlayLayout, mPlayIcon;
    private boolean isPlaying;
    /**
     * True only between onResume and onPause, so a reading-finished event arriving while the page
     * is hidden does not advance the stack.
     */
    boolean isCurrentpage;
    private RenRenCallbackStyle13 callback;
    private ModMixListStyle13CardAdapter mAdapter;
    protected static final int MENU_RIGHT = 11;
    private Mix13Bean currentBean;
    private Mix13Bean bean;
    /**
     * Set just before opening the share screen so that onPause leaves playback running; onResume
     * clears it.
     */
    private boolean isGoShare;
    /**
     * Id of the bean last passed to listen(); empty means nothing has been read yet on this
     * screen.
     */
    private String playingId;
    private boolean isExistSpeechService;
    /**
     * Starts as the "index" extra and is bumped on every card change, so it only matches the
     * visible card modulo the list size.
     */
    private int currentPosition;

    private ItemTouchHelper itemTouchHelper;
    private RecyclerView mRecyclerView;

    OverLayCardLayoutManagerStyle13 layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mix13_card_layout);
        EventUtil.getInstance().register(this);
        initView();
        loadColumnData();
        loadData();
        setListener();
    }

    private void initView() {
        currentPosition = bundle.getInt("index", 0);
        mPlayLayout = (ImageView) findViewById(R.id.play_bg);
        mPlayIcon = (ImageView) findViewById(R.id.play_icon);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        layoutManager = new OverLayCardLayoutManagerStyle13();
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ModMixListStyle13CardAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // The swipe callback and the adapter share the same list, so both must get it in loadData.
        callback = new RenRenCallbackStyle13(mRecyclerView, mAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        NewsReadManager.initReadNewsService(mContext, sign, 1, false, false);
        isExistSpeechService = NewsReadManager.isExitsSpeechFile();
        callback.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position) {
                // Pre-increment first, then modulo, then +1: with 5 items and currentPosition 4,
                // it becomes 5, 5 % 5 = 0, and the title shows page 1.
                setActionBarTitle(++currentPosition%items.size()+1);
                currentBean = items.get(position);
                listen();
            }
        });
        ImageLoaderUtil.loadingApngImage(mContext, mPlayIcon, R.drawable.mix13_card_playing);
    }

    private void initReadNews() {
        if(isExistSpeechService) {
            // currentBean must already be set; loadData sets it to the first item just before
            // calling this.
            mNewsAsyncTask = new NewsAsyncTask(items.get(0), mAdapter.getItems(), currentBean.getColumn_id());
            mNewsAsyncTask.setDoNextListener(new DoNextListener() {

                @Override
                public void doNext() {
                    listen();
                }
            });
            mNewsAsyncTask.execute();
        }
    }

    public NewsAsyncTask mNewsAsyncTask;
    private ArrayList<Mix13Bean> items;

    private void setActionBarTitle(int currentPage) {
        // Before data arrives, for example from initActionBar with page 0, items is null and only
        // the base title is shown without "(page/total)".
        StringBuilder builder = new StringBuilder(ResourceUtils.getString(R.string.mix13_daliy_pages));
        if (items != null && items.size() > 0){
            builder.append("(");
            builder.append(currentPage);
            builder.append("/");
            builder.append(items.size());
            builder.append(")");
        }
        actionBar.setTitle(builder.toString());
    }

    private void listen() {
        // With no speech file this does nothing, so playingId stays empty and onResume never
        // restarts reading.
        if (isExistSpeechService) {
            isPlaying = true;
            playingId = currentBean.getId();
            NewsReadManager.initDataByIdView(sign, playingId, currentBean.getColumn_id());
            // listen() is also reached through the NewsAsyncTask DoNextListener, so the icon
            // change is posted to the UI thread whatever thread calls it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.loadingApngImage(mContext, mPlayIcon, R.drawable.mix13_card_playing);
                }
            });
        }
    }

    private void pause() {
        // pause, resume and stop are guarded by isPlaying, so repeated calls from lifecycle
        // callbacks do not reach NewsReadManager twice.
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        NewsReadManager.pause();
        ThemeUtil.setImageResource(mPlayIcon, R.drawable.mix13_card_pause);
    }

    private void resume() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        NewsReadManager.resume();
        ImageLoaderUtil.loadingApngImage(mContext, mPlayIcon, R.drawable.mix13_card_playing);
    }

    private void stop() {
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        NewsReadManager.stop();
        ThemeUtil.setImageResource(mPlayIcon, R.drawable.mix13_card_pause);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitleColor(Color.WHITE);
        setActionBarTitle(0);
        addShareMenu();
    }

    private void addShareMenu() {
        ImageView shareMenu = new ImageView(mContext);
        int padding= SizeUtils.dp2px(10);
        // Padding of 10dp on the top, right and bottom only, inside a 37x25dp view.
        shareMenu.setPadding(0,padding,padding,padding);
        ThemeUtil.setImageResource(shareMenu, R.drawable.share_icon);
        shareMenu.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(37),SizeUtils.dp2px(25)));
        actionBar.addMenu(MENU_RIGHT, shareMenu, false);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        if (menuId == MENU_RIGHT) {
            // bean comes from loadColumnData; until that request succeeds, share taps are ignored.
            if (bean == null) {
                return;
            }
            isGoShare = true;
            ModMix13Util.goColumnShareBundle(mContext,sign,bean);
        } else {
            super.onMenuClick(menuId, v);
        }
    }

    private void setListener() {
        mPlayLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (currentBean == null) {
                    return;
                }
                // A tap on the card already being read toggles pause and resume; a tap on any
                // other card starts reading it from listen().
                if (TextUtils.equals(playingId,currentBean.getId())){
                    if (isPlaying) {
                        pause();
                    } else {
                        resume();
                    }
                }else {
                    listen();
                }
            }
        });
    }

    private void loadColumnData() {
        String url = ConfigureUtils.getUrl(api_data, "get_day_column");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // On invalid data bean stays null, which leaves the share menu inactive.
                if (!ValidateHelper.isValidData(mContext, jsonData)) {
                    return;
                }
                bean = ModMixListStyle13JsonUtil.getShareColumnBean(jsonData);
            }
        }, null);
    }

    public void loadData() {
        // The adapter's current item count is sent as the offset; the first load sends 0.
        int offset = mAdapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "get_day_content_list") + "&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                Util.setVisibility(mRequestLayout, View.GONE);
                if (!ValidateHelper.isValidData(mContext, jsonData)) {
                    Util.setVisibility(mEmptyLayout, View.VISIBLE);
                    return;
                }
                items = ModMixListStyle13JsonUtil.getMix12CardList(jsonData);
                // Rotate the list so the selected card comes first
                ArrayList<Mix13Bean> headerItems = new ArrayList<>();
                // The loop moves the first currentPosition items to the end: for [A,B,C,D,E] with
                // currentPosition 2 the list becomes [C,D,E,A,B]. The isEmpty check ends the loop
                // once every item has been moved, so an index at or past the size puts all items
                // back in their original order.
                for (int i =0;items != null && !items.isEmpty() && i<currentPosition;i++){
                    headerItems.add(items.remove(0));
                }
                if (items != null) {
                    items.addAll(headerItems);
                }
                if (items != null && items.size() > 0) {
                    // The layout manager's card limit matches the full list size.
                    layoutManager.setMaxCount(items.size());
                    setActionBarTitle(currentPosition+1);
                    mAdapter.setData(items);
                    callback.setData(items);
                    currentBean = items.get(0);
                    // Reading starts only after currentBean has been set from the rotated list.
                    initReadNews();
                } else {
                    Util.setVisibility(mEmptyLayout, View.VISIBLE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                Util.setVisibility(mRequestLayout, View.GONE);
                Util.setVisibility(mEmptyLayout, View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops speech when the activity is destroyed, in case onPause did not already stop it.
        stop();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isGoShare = false;
        isCurrentpage = true;
        // If a card has been played before, returning to the page calls listen() again for
        // currentBean.
        if (!TextUtils.isEmpty(playingId)){
            listen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isCurrentpage = false;
        // A finishing activity stops speech completely. Leaving for the share screen keeps it
        // playing, and any other leave pauses it.
        if (isFinishing()) {
            stop();
        } else if (!isGoShare) {
            pause();
        }
    }

    @Override
    protected void left2Right() {

    }

    @Override
    public void onEventMainThread(EventBean event) {
        // When reading finishes on the visible page, the icon goes back to paused and
        // callback.next(0) advances the card stack.
        if (EventUtil.isEvent(event, "readNewsService", "readNews_finish_state")) {
            if (isCurrentpage) {
                isPlaying = false;
                ThemeUtil.setImageResource(mPlayIcon, R.drawable.mix13_card_pause);
                callback.next(0);
            }
        }
    }

}
