/*
 * Shows the contest videos of one banner in a pull-to-refresh grid with two tabs, newest (type 0)
 * and hot (type 1), plus an optional strip that tracks a video upload. initViews reads bannerId
 * and requestType from the intent, and initData creates the presenter and asks for the first page
 * of newest videos. The radio group and the pull gestures change type and page and then call the
 * matching request builder. The presenter answers through the success and failure callbacks, which
 * append to the tab's list or roll the page back. Upload progress arrives as VideoUploadBean
 * events that drive the strip, and its retry button restarts VideoUpLoaderService with the last
 * bean received.
 */
package com.example.cloudvideo.module.banner.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.iview.BaseSigupResultView;
import com.example.cloudvideo.module.banner.presenter.SignupResultPresenter;
import com.example.cloudvideo.module.banner.view.adapter.SignupResultListAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.poupwindow.YiChuPopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 参赛视频集锦
 */
public class SignupResultActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, BaseSigupResultView {
    private RadioGroup radioGroup_singup_result;
    private PullToRefreshGridView prGridViewNewVideo;
    private SignupResultListAdapter signupResultListAdapter;
    private SignupResultPresenter signupResultPresenter;
    /**
     * The stub and the upload views below are filled only by initVideoUpload, so they stay null
     * when requestType is -1; onClick and the event handler depend on that.
     */
    private ViewStub viewStub;
    private RelativeLayout uploadRelativeLayout;
    //上传视频成功或失败的布局
    private CircleImageView headImageView;
    private TextView uploadStatusTextView;
    private ProgressBar uploadProgressBar;
    private ImageButton resetImageButton, closeImageButton;
    private TextView uploadFailureTextView;
    private String userId;
    private String userHeadPath;
    private String UserName;
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren).showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true).build();
    /**
     * Root view of the layout, kept so the close popup and the share call have a view to anchor
     * to.
     */
    private View view;
    private List<BannerAuditionVideoInfoBean.VideoInfoBean> hotVideoList;
    private List<BannerAuditionVideoInfoBean.VideoInfoBean> newVideoList;
    /**
     * Last upload event received; retry rebuilds the service request from it, and it is set back
     * to null when the user closes the strip.
     */
    private VideoUploadBean videoUploadBean;
    /**
     * Progress bar maximum: the upload total plus one tenth, recomputed on every upload event.
     */
    private int max;
    /**
     * type selects the tab (0 newest, 1 hot) and is also sent to the server; bannerId stays -1
     * when the intent does not carry it; page counts from 1.
     */
    private int type = 0, bannerId = -1, page = 1;
    private ProgressDialog progressDialog;
    private int requestType = -1;  //-1表示不显示上传状态

    @Override
    public void initViews() {
        // Without extras the defaults of -1 remain, so no banner filter is known and no upload
        // strip is shown.
        if (getIntent().getExtras() != null) {
            bannerId = getIntent().getExtras().getInt("bannerId", -1);
            requestType = getIntent().getExtras().getInt("requestType", -1);
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_signup_result, null);
        setContentView(view);
        new TitleBarManager(this, "参赛视频集锦", true, false);
        radioGroup_singup_result = (RadioGroup) findViewById(R.id.radioGroup_singup_result);
        prGridViewNewVideo = (PullToRefreshGridView) findViewById(R.id.prGridView_new_videos);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        prGridViewNewVideo.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        signupResultPresenter = new SignupResultPresenter(this, this);
        type = 0;
        page = 1;
        hotVideoList = new ArrayList<BannerAuditionVideoInfoBean.VideoInfoBean>();
        newVideoList = new ArrayList<BannerAuditionVideoInfoBean.VideoInfoBean>();
        // The strip has to be inflated here, before upload events arrive; otherwise the event
        // handler ignores them because uploadProgressBar is null.
        if (-1 != requestType) {
            initVideoUpload();
        }
        // The first load matches type 0, the newest tab, which is the default tab.
        getNewVideoByServer();
    }

    @Override
    public void addLisenter() {
        radioGroup_singup_result.setOnCheckedChangeListener(this);
        prGridViewNewVideo.setOnItemClickListener(this);
        prGridViewNewVideo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down restarts at page 1 and empties the current list, so the success
                // callback builds a new adapter instead of appending to old rows.
                page = 1;
                if (type == 0) {
                    if (newVideoList != null && newVideoList.size() > 0) {
                        newVideoList.clear();
                    }
                    getNewVideoByServer();
                } else {
                    if (hotVideoList != null && hotVideoList.size() > 0) {
                        hotVideoList.clear();
                    }
                    getHotVideoByServer();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is raised before the request; if the server returns nothing or fails,
                // the failure callback lowers it again so the next pull-up asks for the same page.
                page++;
                if (type == 0) {
                    getNewVideoByServer();
                } else {
                    getHotVideoByServer();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Closing asks for confirmation through a popup; on confirm the strip is hidden and the
        // bean dropped, after which retry only shows an error toast.
        if (v == closeImageButton) {
            final YiChuPopupWindow yiChuPopupWindow = new YiChuPopupWindow(this, new YiChuPopupWindow.OnYiChuLisenter() {
                @Override
                public void onYichu() {
                    uploadRelativeLayout.setVisibility(View.GONE);
                    videoUploadBean = null;
                }
            });
            yiChuPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        }
        if (v == resetImageButton) {
            // The bean is null when no upload event has arrived yet or after the strip was closed.
            if (videoUploadBean == null) {
                ToastAlone.showToast(this, "重新上传失败!", Toast.LENGTH_LONG);
            } else {
                // The bundle copies every field of the bean the service needs to restart the same
                // upload, including the banner and competition ids.
                Intent intent = new Intent(this, VideoUpLoaderService.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoName", videoUploadBean.getVideoName());
                bundle.putString("videoPath", videoUploadBean.getVideoPath());
                bundle.putString("videoPicPath", videoUploadBean.getVideoPicPath());
                bundle.putString("videoTag", videoUploadBean.getVideoTag());
                bundle.putString("videoTime", videoUploadBean.getVideoTime());
                bundle.putBoolean("isLeiZhu", videoUploadBean.isLeiZhu());
                bundle.putInt("bannerId", videoUploadBean.getBannerId());
                bundle.putInt("competitionId", videoUploadBean.getCompetitionId());
                bundle.putCharArray("shareid", videoUploadBean.getShareid());
                bundle.putString("descript", videoUploadBean.getDescript());
                // recordMaps is optional and is only put into the bundle when present.
                if (videoUploadBean.getRecordMaps() != null) {
                    bundle.putSerializable("recordMaps", videoUploadBean.getRecordMaps());
                }
                intent.putExtras(bundle);
                startService(intent);
                // The strip switches back to its uploading look at once, with progress 0 and a
                // white background, before the service sends its next event.
                resetImageButton.setVisibility(View.GONE);
                closeImageButton.setVisibility(View.GONE);
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadProgressBar.setProgress(0);
                uploadFailureTextView.setVisibility(View.GONE);
                uploadRelativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab switch sets type, resets page to 1 and clears that tab's list, so the reply
        // replaces the grid's adapter rather than adding to it.
        switch (checkedId) {
            case R.id.raButton_newshiping:
                type = 0;
                page = 1;
                if (newVideoList != null && newVideoList.size() > 0) {
                    newVideoList.clear();
                }
                getNewVideoByServer();
                break;
            case R.id.raButton_hotshiping:
                type = 1;
                page = 1;
                if (hotVideoList != null && hotVideoList.size() > 0) {
                    hotVideoList.clear();
                }
                getHotVideoByServer();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list of the current tab, the same list object the adapter was built
        // with, so the clicked item's ids match what is shown.
        Intent intent = new Intent(this, ParticipatingVideoPlayActivity.class);
        intent.putExtra("bannerId", bannerId);
        if (type == 0) {
            intent.putExtra("bannerLabelId", newVideoList.get(position).getBannerLabelId());
            intent.putExtra("videoId", newVideoList.get(position).getVideoId());
        } else if (1 == type) {
            intent.putExtra("bannerLabelId", hotVideoList.get(position).getBannerLabelId());
            intent.putExtra("videoId", hotVideoList.get(position).getVideoId());
        }
        startActivity(intent);
    }

    /**
     * 初始化上传UI显示状态
     */
    public void initVideoUpload() {
        // Called only from initData; the stub is inflated once and its views looked up afterwards.
        viewStub = (ViewStub) findViewById(R.id.viewStub_video_upload);
        viewStub.inflate();
        viewStub.setVisibility(View.VISIBLE);
        uploadRelativeLayout = (RelativeLayout) findViewById(R.id.relayout_upload);
        headImageView = (CircleImageView) findViewById(R.id.cImageView_head);
        uploadStatusTextView = (TextView) findViewById(R.id.textView_upload_status);
        uploadProgressBar = (ProgressBar) findViewById(R.id.progress_upload);
        resetImageButton = (ImageButton) findViewById(R.id.imButton_upload_reset);
        closeImageButton = (ImageButton) findViewById(R.id.imButton_upload_close);
        uploadFailureTextView = (TextView) findViewById(R.id.textView_upload_failure);
        resetImageButton.setOnClickListener(this);
        closeImageButton.setOnClickListener(this);
        headImageView.setVisibility(View.VISIBLE);
        resetImageButton.setVisibility(View.GONE);
        closeImageButton.setVisibility(View.GONE);
        uploadProgressBar.setVisibility(View.VISIBLE);
        // The logged-in user id is read from preferences under LOGIN_USER and used to find the
        // local UserInfoDB row that gives the head image and nickname.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        List<UserInfoDB> listDB = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
        if (listDB != null && listDB.size() > 0) {
            userHeadPath = listDB.get(0).getImg();
            UserName = listDB.get(0).getNickName();
            // The title and head image are only filled in when a nickname exists; otherwise the
            // strip keeps its layout defaults.
            if (!TextUtils.isEmpty(UserName)) {
                uploadStatusTextView.setText(UserName + "的话题");
                ImageLoader.getInstance().displayImage(userHeadPath, headImageView, headDisplayImageOptions);
            }
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Events are ignored when the strip was never inflated, which is the case when requestType
        // is -1.
        if (videoUploadBean != null && uploadProgressBar != null) {
            this.videoUploadBean = videoUploadBean;
            // For example a total of 1000 gives 1000 + 100 = 1100, so an upload at current 1000
            // still shows a bar short of full until success sets it to max.
            max = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10L);
            uploadProgressBar.setMax(max);
            // The bean's state is checked in the order uploading, success, failure; only the first
            // state that matches is applied.
            if (videoUploadBean.isUploading()) {
                uploadProgressBar.setProgress((int) videoUploadBean.getCurrent());
                headImageView.setVisibility(View.VISIBLE);
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadFailureTextView.setVisibility(View.GONE);
                resetImageButton.setVisibility(View.GONE);
                closeImageButton.setVisibility(View.GONE);
            } else if (videoUploadBean.isSuccess()) {
                uploadProgressBar.setProgress(max);
                closeImageButton.setVisibility(View.VISIBLE);
                uploadFailureTextView.setVisibility(View.GONE);
                // On success the whole strip is hidden, even though the close button was just made
                // visible.
                uploadRelativeLayout.setVisibility(View.GONE);
                if (progressDialog == null || !progressDialog.isShowing()) {
                    // Sharing runs only when the stored VIDEO_IS_UPLOAD flag is "3" and no
                    // progress dialog is showing; the flag is reset to "0" first, so a repeated
                    // success event does not share again.
                    String code = com.example.cloudvideo.util.SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(code) && (progressDialog == null || !progressDialog.isShowing())) {
                        com.example.cloudvideo.util.SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(this, view, videoUploadBean).tongBuShare();
                    }
                }
            } else if (videoUploadBean.isFailure()) {
                // Failure hides the progress bar and head image, shows the retry and close buttons
                // and greys the background; retry in onClick sets it back to white.
                uploadProgressBar.setVisibility(View.GONE);
                headImageView.setVisibility(View.GONE);
                uploadFailureTextView.setVisibility(View.VISIBLE);
                resetImageButton.setVisibility(View.VISIBLE);
                closeImageButton.setVisibility(View.VISIBLE);
                uploadRelativeLayout.setBackgroundColor(getResources().getColor(R.color.color_c1c1c1));
            }
        }
    }


    /**
     * 获取 hot视频集锦 请求服务
     */
    public void getHotVideoByServer() {
        // Both request builders send the same four parameters, with the current type and page and
        // a fixed page size of 10; only the presenter method differs.
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("bannerId", "" + bannerId);
        params.put("type", "" + type);
        params.put("page", "" + page);
        params.put("pageSize", "10");
        signupResultPresenter.getHotVideoByServer(params);
    }

    /**
     * 获取 new视频集锦 请求服务
     */
    public void getNewVideoByServer() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("bannerId", "" + bannerId);
        params.put("type", "" + type);
        params.put("page", "" + page);
        params.put("pageSize", "10");
        signupResultPresenter.getNewVideoByServer(params);
    }

    @Override
    public void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        // A non-empty reply is appended when the list already has rows; otherwise the reply itself
        // becomes hotVideoList and a new adapter is set on the grid.
        if (videoInfoBeanList != null && videoInfoBeanList.size() > 0) {
            if (hotVideoList != null && hotVideoList.size() > 0) {
                hotVideoList.addAll(videoInfoBeanList);
                signupResultListAdapter.notifyDataSetChanged();
            } else {
                hotVideoList = videoInfoBeanList;
                signupResultListAdapter = new SignupResultListAdapter(this, hotVideoList);
                prGridViewNewVideo.setAdapter(signupResultListAdapter);
            }
        } else {
            // An empty reply on page 2 or later shows "暂无更多数据" and on page 1 shows "暂无数据"; the
            // failure callback then lowers a later page by one, for example from 3 back to 2.
            if (page > 1) {
                showErrMess("暂无更多数据");
            } else {
                showErrMess("暂无数据");
            }
            getHotVideoFailure();
        }
    }

    @Override
    public void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        if (videoInfoBeanList != null && videoInfoBeanList.size() > 0) {
            if (newVideoList != null && newVideoList.size() > 0) {
                newVideoList.addAll(videoInfoBeanList);
                signupResultListAdapter.notifyDataSetChanged();
            } else {
                // Assigning the returned list to newVideoList keeps onItemClick indexing the same
                // list the adapter displays.
                newVideoList = videoInfoBeanList;
                signupResultListAdapter = new SignupResultListAdapter(this, newVideoList);
                prGridViewNewVideo.setAdapter(signupResultListAdapter);
            }
        } else {
            // Same empty handling as the hot tab: a message that depends on the page, then the
            // page is rolled back.
            if (page > 1) {
                showErrMess("暂无更多数据");
            } else {
                showErrMess("暂无数据");
            }
            getNewVideoFailure();
        }
    }

    @Override
    public void getHotVideoFailure() {
        // The page is lowered only above 1, so it never drops below the first page.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void getNewVideoFailure() {
        // The same rollback for the newest tab, keeping page at 1 or above.
        if (page > 1) {
            page--;
        }
    }
    @Override
    public void showProgressDialog(String message) {
        // During a pull gesture the grid shows its own refresh indicator, so the dialog is
        // skipped.
        if (prGridViewNewVideo.isRefreshing() == false) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // When a pull gesture started the request, the grid's refresh indicator is ended instead
        // of a dialog being closed.
        if (prGridViewNewVideo.isRefreshing() == false) {
            super.canleProgressDialog();
        } else {
            prGridViewNewVideo.onRefreshComplete();
        }
    }
}
