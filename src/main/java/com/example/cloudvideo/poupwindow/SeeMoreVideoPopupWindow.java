/*
 * Shows a full-screen popup with a horizontal strip of album tabs and a paged list of videos from
 * one album, loaded from the server ten at a time. Each show method calls initData, which resets
 * to page 1 and starts getMoreVideoByServer. The callback fills the album tabs from the first
 * response only, then either replaces the video list (page 1) or appends to it (later pages).
 * Tapping a tab switches albumId and reloads from page 1. Tapping a video updates the highlight
 * and reports it through OnVideoSelectedListener. Dismissing resets the paging and drops the
 * lists.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoSeeMoreBean;
import com.example.cloudvideo.module.square.view.adapter.VideoCloumnsAdapter;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 查看更多视频弹窗，按专辑分页加载视频列表
 */
public class SeeMoreVideoPopupWindow extends PopupWindow implements View.OnClickListener {
    private int videoUserId;//视频创造者
    private int albumId;//专辑id
    private int videoPlayingId;//播放的视频id
    /**
     * Incremented before a load-more request and decremented again when that page fails or comes
     * back empty, so the next load-more asks for the same page number again.
     */
    private int page=1;//加载视频第几页
    private Context context;//上下文
    private LayoutInflater layoutInflater;

    private ProgressBar videoProgressBar;//加载进度条
    private TextView tvErrShow;//错误显示

    private RecyclerView rcvAlbum;//专辑列表
    private MyRefreshListView lvVideo;//视频列表
    private ImageButton imbColose;//关闭按钮

    /**
     * Backing list of the video adapter: page 1 replaces it with the server list, and later pages
     * append to this same object, so the adapter shows new rows after notifyDataSetChanged.
     */
    private List<SquareMoreInfoBean.AlbumOtherVideoInfo> videoListBeanList;//视频列表
    /**
     * Taken only from a response that arrives while this list is null or empty, so the album tabs
     * stay fixed while pages or albums change, until dismiss clears them.
     */
    private List<VideoSeeMoreBean.AlbumListBean> albumListBeanList;
    private VideoCloumnsAdapter videoCloumnsAdapter;//视频列表适配器
    private AlbumAdapter albumAdapter;
    private OnVideoSelectedListener onVideoSelectedListener;

    /**
     *
     * @param context
     * @param albumId 专辑id
     * @param videoUserId 视频创作者id
     * @param videoPlayingId  播放视频id
     */
    public SeeMoreVideoPopupWindow(Context context, int albumId, int videoUserId, int videoPlayingId) {
        this.context = context;
        this.albumId = albumId;
        this.videoUserId = videoUserId;
        this.videoPlayingId = videoPlayingId;
        layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.layout_see_more_video, null, false);
        rcvAlbum = (RecyclerView) root.findViewById(R.id.rcvAlbum);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rcvAlbum.setLayoutManager(linearLayoutManager);
        rcvAlbum.setItemAnimator(new DefaultItemAnimator());
        lvVideo = (MyRefreshListView) root.findViewById(R.id.lvVideo);
        lvVideo.setisShowHeaderer(false);
        lvVideo.setIsShowFooter(true);
        videoProgressBar = (ProgressBar) root.findViewById(R.id.videoProgressBar);
        tvErrShow = (TextView) root.findViewById(R.id.tvErrShow);
        imbColose = (ImageButton) root.findViewById(R.id.imbColose);
        // 设置键盘监听
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Returning true consumes the back key event delivered to the content view while
                // the popup is showing.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
                    return true;
                }
                return false;
            }
        });
        root.setFitsSystemWindows(true);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Resets paging and drops both lists and the context. initData recovers the context from
        // the content view on the next show. The album adapter stays attached and reports zero
        // items until a new album list arrives.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                page=1;
                if(albumListBeanList!=null){
                    albumListBeanList.clear();
                    albumListBeanList=null;
                }
                if(videoListBeanList !=null){
                    videoListBeanList.clear();
                    videoListBeanList =null;
                }
                SeeMoreVideoPopupWindow.this.context = null;
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // super must run first: initData does nothing unless isShowing() is already true. The same
        // holds for every show override below.
        super.showAtLocation(parent, gravity, x, y);
        initData();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        initData();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        initData();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The context is null here after a dismiss, because the dismiss listener clears it.
        if (context == null) {
            context = getContentView().getContext();
        }
        if(isShowing()){
            addListener();
            // An albumId of 0 is treated as having no album: the error text is shown and no
            // request is sent.
            if (albumId != 0) {
                videoProgressBar.setVisibility(View.VISIBLE);
                lvVideo.setVisibility(View.GONE);
                // Reset so that a re-show or an album tap starts at the first page, which makes
                // onSuccess build a fresh adapter in its page == 1 branch.
                page=1;
                getMoreVideoByServer();
            } else {
                hideProgressBar();
                showErrMessage("查看更多失败");
            }
        }

    }

    /**
     * 提示错误消息
     *
     * @param message
     */
    private void showErrMessage(final String message) {
        // page > 1 means a load-more failed while the list is already visible, so a toast is used
        // and page steps back. For example, page 3 failing leaves page 2, and the next onLoadeMore
        // requests 3 again. On the first page the message goes in tvErrShow instead.
        if(page>1){
            ToastAlone.showToast(context,message,Toast.LENGTH_LONG);
            page--;
        }else{
            tvErrShow.setVisibility(View.VISIBLE);
            tvErrShow.setText(message);
        }
    }

    /**
     * 隐藏加载进度条
     */
    private void hideProgressBar() {
        // A load-more in progress is ended through the list's own refresh state. Otherwise the
        // initial load used videoProgressBar, so that is hidden.
        if (lvVideo.isRefreshing()) {
            lvVideo.onRefreshComplete();
        } else {
            videoProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 添加监听
     */
    private void addListener() {
        imbColose.setOnClickListener(this);
        // Re-registered on every initData. onRefresh is left empty, and the header was hidden in
        // the constructor.
        lvVideo.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadeMore() {
                // Advanced before the request so getMoreVideoByServer sends the next page number.
                page++;
                getMoreVideoByServer();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == imbColose) {
            dismiss();
        }
    }

    public void setOnVideoSelectedListener(OnVideoSelectedListener onVideoSelectedListener) {
        this.onVideoSelectedListener = onVideoSelectedListener;
    }

    public void setVideoPlayingId(int videoId) {
        // Stored so an adapter built later by a page-1 load starts with this id, and forwarded to
        // the current adapter so its highlighted row changes now.
        videoPlayingId = videoId;
        if (videoCloumnsAdapter != null) {
            videoCloumnsAdapter.setPlayVideoId(videoId);
        }
    }

    /**
     * 网络获取视频
     */
    private void getMoreVideoByServer() {
        // The callbacks read the shared page field when the response arrives, not the value that
        // was sent, so page should not change while a request is in flight.
        Map<String, String> params = new ArrayMap<>();
        params.put("albumId", "" + albumId);
        params.put("videoUserId", "" + videoUserId);
        params.put("pageSize", "" + 10);
        params.put("page", "" + page);
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v11/service/pub/video/seeMore", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("value--" + result);
                VideoSeeMoreBean videoSeeMoreBean = GsonUtil.jsonToBean(result, VideoSeeMoreBean.class);
                if (videoSeeMoreBean != null) {
                    // The album tabs are built once. Later responses, including those after an
                    // album tap, leave the existing tab list and adapter in place.
                    if (albumListBeanList == null || albumListBeanList.size() ==0) {
                        albumListBeanList = videoSeeMoreBean.getAlbumList();
                        if (albumAdapter == null) {
                            rcvAlbum.setVisibility(View.VISIBLE);
                            albumAdapter = new AlbumAdapter();
                            rcvAlbum.setAdapter(albumAdapter);
                        }
                    }
                    if (videoSeeMoreBean.getVideoList() != null&&videoSeeMoreBean.getVideoList().size()>0) {
                        // Appending relies on an earlier page-1 response having created
                        // videoListBeanList and videoCloumnsAdapter.
                        if (page > 1) {
                            videoListBeanList.addAll(videoSeeMoreBean.getVideoList());
                            videoCloumnsAdapter.notifyDataSetChanged();
                        } else if (page == 1) {
                            videoListBeanList = videoSeeMoreBean.getVideoList();
                            lvVideo.setVisibility(View.VISIBLE);
                            videoCloumnsAdapter = new VideoCloumnsAdapter(context, videoListBeanList, 1);
                            videoCloumnsAdapter.setPlayVideoId(videoPlayingId);
                            lvVideo.setAdapter(videoCloumnsAdapter);
                            lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    //注意顺序不能乱
                                    if (onVideoSelectedListener != null) {
                                        // The highlight is updated before the listener hears of
                                        // the selection. Clicks do nothing at all when no listener
                                        // is set.
                                        setVideoPlayingId(videoListBeanList.get(i).getId());
                                        onVideoSelectedListener.onVideoSelected(albumId,videoListBeanList.get(i).getId());
                                    }
                                }
                            });
                        }
                    }else{
                        // An empty later page marks the list as having no more data and reverts
                        // page. For example, page 4 empty returns to 3. An empty first page shows
                        // the error text.
                        if(page>1){
                            lvVideo.setNoMoreData();
                            page--;
                        }else{
                            showErrMessage("请求失败");
                        }
                    }
                } else {
                    showErrMessage("请求失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                showErrMessage(msg);
            }

            @Override
            public void onComplete() {
                // Hides whichever loading indicator hideProgressBar picks, after the success or
                // failure handling above.
                hideProgressBar();
            }
        });
    }

    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts at 0. An item is drawn as selected when it sits at this position or when its id
         * equals the current albumId.
         */
        private int selecltPosition;

        public void setSelecltPosition(int selecltPosition) {
            this.selecltPosition = selecltPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // 专辑列表可能为空（服务器未返回或弹窗已关闭）
            int count = albumListBeanList == null ? 0 : albumListBeanList.size();
            LogUtils.e("getItemCount---" + count);
            return count;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumViewHolder(layoutInflater.inflate(R.layout.layout_see_more_album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
            albumViewHolder.tvAlbumName.setText(albumListBeanList.get(position).getName());
            if ((position == selecltPosition) || albumId == albumListBeanList.get(position).getId()) {
                albumViewHolder.tvAlbumName.setSelected(true);
                albumViewHolder.viewLine.setVisibility(View.VISIBLE);
            } else {
                albumViewHolder.tvAlbumName.setSelected(false);
                albumViewHolder.viewLine.setVisibility(View.INVISIBLE);
            }
            // The position is kept in the tag so the click listener reads the position this view
            // was last bound to.
            albumViewHolder.itemView.setTag(position);
            albumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ps = Integer.valueOf(view.getTag().toString());
                    // Switching albumId and calling initData reloads the videos from page 1. The
                    // tab list keeps its entries because it is not empty.
                    albumId = albumListBeanList.get(ps).getId();
                    setSelecltPosition(ps);
                    initData();
                }
            });
        }

        public class AlbumViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView tvAlbumName;
            private View viewLine;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                this.itemView =itemView;
                tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
                viewLine = itemView.findViewById(R.id.viewLine);
            }
        }
    }

    /**
     * Receives the album id and the id of the tapped video, after the popup has already moved its
     * own highlight to that video.
     */
    public interface OnVideoSelectedListener {
        public void onVideoSelected(int albumId,int videoId);
    }

}
