/*
 * Shows a vertically paged, full-screen list of short videos and plays the one in view, with like,
 * comment, share and column links for the current item. The views, the player and the listeners
 * are built in getContentView. The first onResume then shows a cached copy of the detail list and
 * requests a fresh one. A snap helper reports each page change, and startPlay then moves the
 * single shared player into that page's container and starts it. Refreshing and loading more pages
 * both go through onRefresh, which reads the local cache, then the network, into mVideoList and
 * the adapter, and these two must stay index-aligned because positions index both.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModShortVideo8DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.constant.ShortVideoStyle8Constant;
import com.zenbefen.android.factory.listener.ShortVideo8ActionListener;
import com.zenbefen.android.factory.listener.ShortVideo8SwipeRefreshListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo8CloudStatisticsUtils;
import com.zenbefen.android.factory.util.ShortVideo8JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ShortVideo8CommentPop;
import com.zenbefen.android.factory.view.ShortVideo8Player;
import com.zenbefen.android.factory.view.ShortVideo8SwipeRecyclerView;
import com.zenbefen.android.factory.view.ShortVideo8ZanView;
import com.zenbefen.android.factory.view.help.ShortVideo8SnapHelper;
import com.zenbefen.android.factory.view.like.ShortVideo8LikeButton;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implements the swipe-refresh callback so that pull-down refresh and the load-more trigger near
 * the end of the list share one loader, onRefresh.
 */
public class ModShortVideoStyle8ListDetailFragment extends BaseSimpleFragment implements ShortVideo8SwipeRefreshListener {

    private ShortVideo8SwipeRecyclerView mRefreshView;
    private RecyclerView mRecyclerView;//刷新Recyclerview
    private ModShortVideo8DetailAdapter mAdapter;//列表Adapter
    private ShortVideo8Player mVideoView;//视频播放控件
    private ShortVideo8SnapHelper snapHelper;//用于RecyclerView分页

    /**
     * Guards onResume so that the initial detail request in initData runs only on the first
     * resume.
     */
    boolean isFirst = true;
    private View mFirstView;
    private RelativeLayout short_video8_title_layout;
    private ImageView short_video8_back_iv;
    private ImageView request_loading_iv;
    private LinearLayout llShortVideo8ColumnInfo;//专栏信息容器
    private TextView tvShortVideo8ColumnName;//所属专栏名称
    private TextView short_video8_title_tv;
    private TextView short_video8_info_brief_tv;
    private TextView short_video8_info_user_name_tv;
    private ImageView img_user;

    /**
     * Positions reported by the snap helper index this list, so every loader keeps it in the same
     * order as the adapter's data; loadDataFromDB replaces the reference instead of filling it.
     */
    private ArrayList<ShortVideo8Bean> mVideoList;//视频数据列表
    private ArrayList<ShortVideo8Bean> mVlist;//视频数据列表
    private ShortVideo8LikeButton likeButton;//点赞动画
    private TextView tvLikeNum;//点赞数量
    private ShortVideo8ZanView shortVideoZanView;//点赞控件
    private ShortVideo8CommentPop commentPop;//评论弹出框
    /**
     * The like handler sets this, and the video click handler clears it and checks it again 300 ms
     * later, so a like that lands inside that window cancels the pause/resume toggle.
     */
    private boolean changeLike;//是否改变了点赞状态
    /**
     * Set by the adapter's share callback: onPause then keeps playing, and the next onResume skips
     * resuming once before clearing it.
     */
    private boolean isGoShare;//是否跳转到分享
    /**
     * The item of the page now playing; startPlay and page changes set it, and the like and
     * comment handlers act on it.
     */
    private ShortVideo8Bean ShortVideo8Bean;
    private String dataId;//传递ID
    private String columnId;//专栏id
    /**
     * Adapter position of the page in view; it starts at 0, so the first load plays the first
     * item.
     */
    private int currentPos;
    /**
     * Id of the item startPlay last started; setVideoData compares against it so that reloading
     * the same data does not restart the video.
     */
    private String currentPosId;
    private boolean isCloud;//是否是上稿云
    private boolean isShowSubscribeBtn;//是否显示订阅关注按钮
    private boolean isForbidScroll = false;//是否禁止下拉刷新
    private ProgressBar progress;

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        // Keeps the screen on while this window is shown, so playback is not interrupted by the
        // display timing out.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContentView = mLayoutInflater.inflate(R.layout.short_video8_detail_layout, null);
        // initView must run before setListener, because setListener attaches to the zan view, snap
        // helper, adapter and column container that initView creates.
        initView();
        initVideo();
        setListener();
        // Paired with the unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: a null id and all flags false.
        if (bundle == null) {
            return;
        }
        dataId = bundle.getString("id");
        // A parcelable list is preferred; the JSON string is parsed only when that list is missing
        // or empty.
        mVlist = bundle.getParcelableArrayList("VIDEO_LIST");
        if(ListUtils.isEmpty(mVlist)) {
            String videoListJson = bundle.getString("VIDEO_LIST_JSON");
            if(!TextUtils.isEmpty(videoListJson))
                mVlist = ShortVideo8JsonUtil.parseItemBeanByPassData(videoListJson);
        }
        // Any non-empty value disables pull-down, so "0" or "false" still counts as set.
        isForbidScroll = !TextUtils.isEmpty(bundle.getString("isForbidScroll"));
        // Written to a static field, so the value is shared by everything that reads
        // ShortVideoStyle8Constant, not only this fragment.
        ShortVideoStyle8Constant.isHiddenCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHiddenCollection", "0"));
        isShowSubscribeBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/isShowSubscribeBtn","0"));
        // Chooses between the local cloud-statistics path and the server endpoints for likes and
        // click counting.
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
    }

    /**
     * Renders the cached response for the detail URL at once, then requests the same URL; a
     * success overwrites the cache and renders again.
     */
    private void initData() {
        String detailUrl = ConfigureUtils.getUrl(api_data, "contribute_detail");
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, detailUrl);
        if (dbListBean != null) {
            setData2View(dbListBean.getData());
        }
        mDataRequestUtil.request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    mRefreshView.showData();
                    return;
                }
                // Saved before rendering, under the same URL key that the cache lookup above uses.
                Util.save(fdb, DBListBean.class, response, detailUrl);
                setData2View(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A failure empties both the list and the adapter, even if the cached copy was
                // already shown.
                mVideoList.clear();
                mAdapter.clearData();
                mRefreshView.showData();
            }
        });
    }

    /**
     * The local mVlist shadows the field, so the list passed in arguments is not touched here; an
     * empty parse leaves the current views and the spinner as they were.
     */
    private void setData2View(String response) {
        ArrayList<ShortVideo8Bean> mVlist = ShortVideo8JsonUtil.parseListDetail(response);
        if (!ListUtils.isEmpty(mVlist)) {
            mVideoList.clear();
            mVideoList.addAll(mVlist);
            mAdapter.clearData();
            mAdapter.appendData(mVideoList);
            // currentPos keeps its value, so the pager returns to the same index after the data is
            // replaced; setVideoData then starts playback once layout has run.
            mAdapter.setCurrentIndex(currentPos);
            mRecyclerView.scrollToPosition(currentPos);
            setVideoData();
            showLoadingView(false);
            mRefreshView.showData();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Makes the base action bar transparent, empty and hidden, because this screen draws its
        // own title bar.
        actionBar.setBackgroundColor(0);
        actionBar.setDividerColor(0);
        actionBar.setTitle("");
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        mRefreshView = (ShortVideo8SwipeRecyclerView) mContentView.findViewById(R.id.refresh_layout);
        img_user = mContentView.findViewById(R.id.img_user);
        short_video8_title_layout = mContentView.findViewById(R.id.short_video8_title_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) short_video8_title_layout.getLayoutParams();
        // Pushes the custom title bar down by Variable.BARHEIGHT plus 10 dp, so it sits below that
        // inset rather than under it.
        params.topMargin = Variable.BARHEIGHT + SizeUtils.dp2px(10);
        short_video8_back_iv = mContentView.findViewById(R.id.short_video8_back_iv);
        request_loading_iv = mContentView.findViewById(R.id.request_loading_iv);
        initRequestLoadingAnimation(request_loading_iv);
        llShortVideo8ColumnInfo = mContentView.findViewById(R.id.short_video8_info_column_container_ll);
        tvShortVideo8ColumnName = mContentView.findViewById(R.id.short_video8_info_column_name_tv);
        short_video8_title_tv = mContentView.findViewById(R.id.short_video8_title_tv);
        Util.setVisibility(short_video8_title_tv, View.GONE);
        short_video8_info_brief_tv = mContentView.findViewById(R.id.short_video8_info_brief_tv);
        short_video8_info_user_name_tv = mContentView.findViewById(R.id.short_video8_info_user_name_tv);
        shortVideoZanView = mContentView.findViewById(R.id.shortVideoZanView);
        shortVideoZanView.setModule_data(module_data);

        Util.setVisibility(shortVideoZanView, ShortVideoStyle8Constant.isHiddenCollection ? View.GONE : View.VISIBLE);
        //初始化下拉刷新
        mRefreshView.setOnRefreshListener(this);
        mRecyclerView = mRefreshView.getRecyclerView();
        // Lets each item settle as a full page; its page-change callback set up in setListener
        // drives playback.
        snapHelper = new ShortVideo8SnapHelper();//分页滑动帮助类
        snapHelper.attachToRecyclerView(mRecyclerView);
        mAdapter = new ModShortVideo8DetailAdapter(module_data, mContext, sign, getClass().getName());//分页列表adapter
        mAdapter.setColumnId(columnId);
        mAdapter.setForceHidingRelease(true);//是否强制隐藏发布按钮
        mRecyclerView.setAdapter(mAdapter);
        // Created here, so any loader or handler that runs before initView would find it null.
        mVideoList = new ArrayList<>();

        if (!isShowSubscribeBtn) {
            // INVISIBLE keeps the avatar's layout space, so the other views do not shift when the
            // button is hidden.
            Util.setVisibility(img_user,View.INVISIBLE);
        } else {
            Util.setVisibility(img_user,View.VISIBLE);
        }
        if(isForbidScroll) {
            // Only blocks the pull gesture; the load-more trigger calls onRefresh directly and
            // still works.
            mRefreshView.setEnabled(false);
        }

        Util.setVisibility(llShortVideo8ColumnInfo, View.VISIBLE);
        Util.setVisibility(short_video8_info_user_name_tv, View.GONE);
    }

    //设置监听
    private void setListener() {
        shortVideoZanView.setZanLayoutClickListener(new ShortVideo8ZanView.IZanLayoutClickListener() {
            @Override
            public void zanActionNext() {
                // Without a token the user is sent to log in, and the like is dropped: the success
                // callback is empty, so it is not retried.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext)
                            .goLogin(sign, ModShortVideoStyle8ListDetailFragment.this.getClass().getName(), new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {

                                }
                            });
                    return;
                }
                // Both values are set by startPlay, so a like before the first page plays does
                // nothing.
                if (likeButton == null || ShortVideo8Bean == null) {
                    return;
                }
                changeLike = true;
                // The button only moves toward the liked state here; tapping an already-liked
                // video does not un-like it locally.
                if (!likeButton.isLiked()) {
                    likeButton.updateState(true);
                    likeButton.animOfLike();
                }

                if (isCloud) {
                    // The cloud path counts a like once per item id, recorded under the
                    // "ModShortVideo8Detail" key, and never sends it to the server.
                    if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), ShortVideo8Bean.getId(), "ModShortVideo8Detail")) {
                        int num = dealPraiseAction(true, ShortVideo8Bean, likeButton);
                        ShortVideo8Bean.setPraise_num(num + "");
                        CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), ShortVideo8CloudStatisticsUtils.getCloudStatisticsShareBean(ShortVideo8Bean));
                    }
                } else {
                    // The server path follows the server's answer, which can be either "liked" or
                    // "canceled", so the count can go up or down.
                    praiseAction(ShortVideo8Bean, likeButton);
                }
            }
        });
        snapHelper.setOnPageChangedListener(new ShortVideo8SnapHelper.onPageChangedListener() {
            @Override
            public void next(View view, int position) {
                // Re-settling on the same page must not restart playback.
                if (currentPos == position) {
                    return;
                }
                showLoadingView(true);
                // Old position minus new: swiping from 3 to 4 gives -1, swiping back from 4 to 3
                // gives 1; setVideoUrl receives this as the direction of the move.
                int pastPost = currentPos - position;
                currentPos = position;
                startPlay(view, pastPost);

                //剩余5个时加载更多
                if (position == mAdapter.getAdapterItemCount() - 5) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on the UI thread (it touches views), and a refresh with
                            // false appends the next page.
                            onRefresh(mRecyclerView, false);
                        }
                    });
                }

                // A position past the list (the adapter may hold more rows) starts nothing, so the
                // spinner shown above is hidden in the else branch.
                if (currentPos < mVideoList.size()) {
                    ShortVideo8Bean = mVideoList.get(currentPos);
                    //云统计
                    if (isCloud) {
                        ShortVideo8CloudStatisticsUtils.statisticsClick(mContext, ShortVideo8Bean, String.valueOf(CloudEvent.click));
                    } else {
                        //点击统计接口
                        Map<String, String> map = new HashMap<>();
                        map.put("id", ShortVideo8Bean.getId());
                        // The detail URL is requested with the item id only so that the server
                        // counts a view; both callbacks ignore the result.
                        String url = ConfigureUtils.getUrl(api_data, "contribute_detail", map);
                        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String response) {

                            }

                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String message) {

                            }
                        });
                    }
                } else {
                    showLoadingView(false);
                }
            }

            @Override
            public void getPosition(int position) {

            }
        });

        mAdapter.setShortVideoActionListener(new ShortVideo8ActionListener() {
            @Override
            public void onComment(ShortVideo8Bean videoBean) {
                // Acts on the current item field rather than on the videoBean passed in.
                if (ShortVideo8Bean == null) return;
                commentPop = new ShortVideo8CommentPop(mActivity);
                commentPop.initParams(ShortVideo8Bean, sign, mDataRequestUtil);
                // The pop-up is anchored to the bottom of the main layout; a new one is built for
                // each tap.
                commentPop.showAtLocation(findViewById(R.id.short_main_layout), Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onShare() {
                isGoShare = true;
            }
        });

        short_video8_back_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });

        llShortVideo8ColumnInfo.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Opens the column of the current item through its out link, passing column_id in
                // the bundle.
                if (!ListUtils.isEmpty(mVideoList) && currentPos < mVideoList.size()) {
                    ShortVideo8Bean videoBean = mVideoList.get(currentPos);
                    if (videoBean == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("column_id", videoBean.getColumn_id());
                    Go2Util.goTo(mContext, "", videoBean.getColumnOutLink(), "", bundle);
                }
            }
        });
    }

    /**
     * 初始化video控件
     * 1.创建video 控件
     * 2.设置完成监听
     */
    private void initVideo() {
        // A single player instance is created; startPlay moves it from page to page instead of
        // creating one per row.
        mVideoView = new ShortVideo8Player(mContext);
        mVideoView.setVideoLayoutData(Variable.WIDTH, Variable.HEIGHT);
        mVideoView.setVideoPreparedListener(new ShortVideo8Player.VideoPreparedListener() {
            @Override
            public void onPrepared() {
                // Hides the spinner that a page change or refresh turned on once the video is
                // ready.
                showLoadingView(false);
            }
        });
        mVideoView.setVideoProgressListener(new VideoPlayerProgressListener() {
            @Override
            public void onProgress(int progress1) {
                // progress belongs to the current page and stays null until startPlay has run for
                // the first time.
                if(progress!=null){
                    progress.setProgress(progress1);
                }

            }
        });
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLike = false;
                // The 300 ms delay leaves room for a like to set changeLike; only an unchanged
                // flag toggles between pause and resume.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!changeLike) {
                            if (mVideoView.isPlay()) {
                                mVideoView.onPause();
                            } else {
                                mVideoView.onResume();
                            }
                        }
                    }
                }, 300);

            }
        });
    }

    /**
     * 设置数据
     */
    private void setVideoData() {
        // Returns when the list is shorter than currentPos, or when that item is already the one
        // playing.
        if (currentPos >= mVideoList.size()) return;
        if (TextUtils.equals(currentPosId, mVideoList.get(currentPos).getId())) return;
        // Posted so that the RecyclerView has laid out after scrollToPosition; before that,
        // findViewByPosition can return null and startPlay would return early.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mFirstView = mRecyclerView.getLayoutManager().findViewByPosition(currentPos);
                // Stops the previous playback before the player is moved and given a new URL.
                mVideoView.onDestroy();
                startPlay(mFirstView, 0);
            }
        });
    }

    /**
     * 播放
     *
     * @param view
     */

    private void startPlay(View view, int pastPost) {
        // A page that is not laid out yet yields a null view, and nothing starts.
        if (view == null) return;
        if (currentPos < mVideoList.size()) {
            ShortVideo8Bean = mVideoList.get(currentPos);
            Util.setTextView(short_video8_title_tv, ShortVideo8Bean.getTitle());
            Util.setTextView(short_video8_info_brief_tv, ShortVideo8Bean.getTitle());
            Util.setTextView(tvShortVideo8ColumnName, ShortVideo8Bean.getColumn_name());
            currentPosId = ShortVideo8Bean.getId();

            // A view that already has a parent cannot be added again, so the player is detached
            // from the previous page's container first.
            ViewParent parentView = mVideoView.getParent();
            if (parentView != null && parentView instanceof FrameLayout) {
                ((FrameLayout) parentView).removeView(mVideoView);
            }
            FrameLayout container_layout = view.findViewById(R.id.short_video8_container_layout);
            container_layout.addView(mVideoView);
            ImageView short_video8_index_pic_iv1 = view.findViewById(R.id.short_video8_index_pic_iv1);
            // The page's cover image stays visible for one second, to hide the player while it
            // starts, and is then removed on the UI thread.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.setVisibility(short_video8_index_pic_iv1, View.GONE);
                        }
                    });
                }
            }, 1000);
            // These are the views of the new page; dealPraiseAction and the progress listener
            // update them.
            likeButton = view.findViewById(R.id.short_video8_like_btn);
            tvLikeNum = view.findViewById(R.id.short_video8_praise_num_tv);
            progress = view.findViewById(R.id.progress);
            Util.setVisibility(progress,View.GONE);
            mVideoView.resetState();
            mVideoView.setVideoUrl(ShortVideo8Bean.getVideo(), pastPost);
            mVideoView.play();
            // Neighbouring URLs are handed to the player for preparing; either one is null at the
            // ends, for example pastUrl at position 0.
            String nextUrl = null;
            if (currentPos + 1 < mVideoList.size()) {
                nextUrl = mVideoList.get(currentPos + 1).getVideo();
            }

            String pastUrl = null;
            if (currentPos - 1 >= 0) {
                pastUrl = mVideoList.get(currentPos - 1).getVideo();
            }

            mVideoView.setPrepared(pastUrl, nextUrl);
        }
    }

    //返回时恢复播放
    @Override
    public void onResume() {
        super.onResume();
        // Delayed to the first resume, so the detail request runs after the view exists.
        if (isFirst) {
            initData();
            isFirst = false;
        }
        // Coming back from share skips one resume, because onPause did not pause for the share.
        if (isGoShare) {
            isGoShare = false;
        } else {
            mVideoView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses even during a share, once the fragment is no longer visible.
        mVideoView.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isGoShare) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView and releases the shared player.
        LoginUtil.getInstance(mContext).unregister(this);
        mVideoView.onDestroy();
    }

    @Override
    public void onRefresh(RecyclerView recyclerView, final boolean isRefresh) {
        // A refresh starts at offset 0; loading more starts after the rows already shown, so with
        // 20 rows the request asks for offset 20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        showLoadingView(true);
        Map<String, String> parms = new HashMap<>();
        parms.put("offset", offset + "");
        final String url = ConfigureUtils.getUrl(api_data, "video_publish_list", parms);
        int time = 100;
        // The cache is used only for a refresh with an empty adapter, so that the first screen
        // fills before the network answers.
        if (isRefresh && mAdapter.getAdapterItemCount() == 0) {
            time = loadDataFromDB(url);
        }
        // The network request always runs after a 100 ms delay on the thread pool, whether or not
        // the cache was used.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(url, isRefresh);
            }
        }, time);
    }

    /**
     * Reads the cached response stored by a refresh; both use the same URL built with offset 0, so
     * the keys match.
     */
    private int loadDataFromDB(String url) {
        DBListBean db = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (db != null) {
            ArrayList<ShortVideo8Bean> list = ShortVideo8JsonUtil.parseListDetail(db.getData());
            if (list != null && list.size() > 0) {
                mAdapter.appendData(list);
                // The field now refers to the parsed list; setVideoData then plays from it.
                mVideoList = list;
            }
            mRefreshView.showData();
            setVideoData();
        }
        return 100;
    }

    private void loadDataFromNet(final String url, final boolean isRefresh) {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response leaves the list and the adapter unchanged.
                if (Util.isEmpty(response)) {
                    return;
                }
                ArrayList<ShortVideo8Bean> list = ShortVideo8JsonUtil.parseListDetail(response);
                if (isRefresh) {
                    // Only a refresh updates the cache and replaces the data; load-more appends
                    // without caching.
                    Util.save(fdb, DBListBean.class, response, url);
                    mAdapter.clearData();
                    mVideoList.clear();
                }
                if (list != null && list.size() > 0) {
                    mVideoList.addAll(list);
                    mAdapter.appendData(list);
                    if (isRefresh) {
                        // After a refresh the pager stays at currentPos, and setVideoData restarts
                        // playback only if the item id there changed.
                        mAdapter.setSelected(currentPos);
                        mAdapter.setCurrentIndex(currentPos);
                        mRecyclerView.scrollToPosition(currentPos);
                        setVideoData();
                    }
                } else {
                    // A refresh that returns nothing leaves the cleared list empty and only ends
                    // the refresh indicator.
                    if (isRefresh) {
                        mRefreshView.showData();
                        return;
                    }
                }
                showLoadingView(false);
                mRefreshView.showData();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The connection toast is shown only when there is no network; other failures just
                // hide the spinner.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
                showLoadingView(false);
            }
        });
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    public void showLoadingView(boolean show) {
        if (request_loading_iv != null) {
            request_loading_iv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void initRequestLoadingAnimation(ImageView view) {
        if (view != null) {
            view.setImageDrawable(Util.getRequestLoading(mContext));
        }
    }

    /**
     * 处理点赞逻辑
     */
    private int dealPraiseAction(boolean isPraise, ShortVideo8Bean shortVideo8Bean, ShortVideo8LikeButton likeButton) {
        // Works on the count stored as text: a like turns "12" into 13, a cancel turns it into 11,
        // and a count of 0 stays at 0.
        int praiseNum = ConvertUtils.toInt(shortVideo8Bean.getPraise_num());
        if (isPraise) {
            praiseNum++;
            shortVideo8Bean.setPraise_num(praiseNum + "");
            shortVideo8Bean.setPraise(ConvertUtils.toBoolean("1"));
            Util.setText(tvLikeNum, praiseNum + "");
            likeButton.updateState(true);
            likeButton.animOfLike();
        } else {
            if (praiseNum > 0) {
                praiseNum--;
            }
            shortVideo8Bean.setPraise_num(praiseNum + "");
            shortVideo8Bean.setPraise(ConvertUtils.toBoolean("0"));
            Util.setText(tvLikeNum, praiseNum + "");
            likeButton.updateState(false);
        }
        // Posts the updated item on the EventUtil bus under the "ShortVideoStyle8praise" key.
        EventUtil.getInstance().post("ShortVideoStyle8praise", "praiseAction", shortVideo8Bean);
        return praiseNum;
    }

    /**
     * 点赞接口
     */
    private void praiseAction(final ShortVideo8Bean shortVideo8Bean, final ShortVideo8LikeButton likeButton) {
        String url = ConfigureUtils.getUrl(api_data, "video_support");
        // Appends with "&", so the configured URL is expected to carry a query string already.
        url = url + "&content_id=" + shortVideo8Bean.getId();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // The response is read as a JSON array whose first element is the status;
                        // values other than "liked" and "canceled", and parse errors, change
                        // nothing.
                        if (ValidateHelper.isHogeValidData(mContext, result)) {
                            JSONArray json;
                            try {
                                json = new JSONArray(result);
                                String status = json.optString(0);
                                if (!TextUtils.isEmpty(status) && TextUtils.equals("liked", status)) {
                                    dealPraiseAction(true, shortVideo8Bean, likeButton);
                                } else if (!TextUtils.isEmpty(status) && TextUtils.equals("canceled", status)) {
                                    dealPraiseAction(false, shortVideo8Bean, likeButton);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorString) {
                        // Any request failure shows the connection toast, and the like state stays
                        // as it was.
                        CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 101);
                    }
                });
    }
}
