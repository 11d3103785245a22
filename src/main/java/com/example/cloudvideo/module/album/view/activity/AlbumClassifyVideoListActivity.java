/*
 * Shows one album label's videos in a pull-to-refresh list, with a header above it holding a cover
 * image, name and remark. The label id comes from the launching intent. initData builds the
 * presenter with this activity as its view and loads a page, and the refresh and load-more
 * listeners reset or advance the inherited page counter before they request again. Each reply
 * arrives in getAlbumLabelVideoListSuccess, which fills the header and builds a new adapter for
 * page 1 and appends to the list for later pages. The dialog methods are overridden so that a
 * running pull-to-refresh takes the place of the progress dialog.
 */
package com.example.cloudvideo.module.album.view.activity;

import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumVideoListBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.album.iview.AlbumVideoListView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.album.view.adapter.AlbumClassifyVideoAdapter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumClassifyVideoListActivity extends BaseActivity implements AlbumVideoListView {
    /**
     * Label whose videos are listed; it stays 0 when the intent has no extras or no labelId entry.
     */
    private int labelId;
    private MyRefreshListView myRefreshListView;
    private View headerView;
    private ImageView ivFengmian;
    private TextView tvSpecial;
    private TextView tvSpecialDescribe;
    /**
     * Backing list for the adapter; it is replaced by the server list on page 1 and appended to on
     * later pages.
     */
    private List<AlbumVideoListBean.VideoListBean> videoList = new ArrayList<>();
    private AlbumClassifyVideoAdapter albumClassifyVideoAdapter;
    private AlbumPresenter albumPresenter;
    private View classifyView;

    @Override
    public void initViews() {
        if (getIntent().getExtras()!=null) {
            labelId = getIntent().getExtras().getInt("labelId", 0);
        }
        sourceId = labelId;
        classifyView = LayoutInflater.from(this).inflate(R.layout.activity_album_classify_video_list,null);
        setContentView(classifyView);
        new TitleBarManager(this, "",true, false);
        myRefreshListView = (MyRefreshListView) classifyView.findViewById(R.id.myRefreshListView);
        // Must run after myRefreshListView is found, because the header is added to that list.
        initHeaderView();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_boutique_album_header, null);
        ivFengmian = (ImageView) headerView.findViewById(R.id.ivFengmian);
        tvSpecial = (TextView) headerView.findViewById(R.id.tvSpecial);
        tvSpecialDescribe = (TextView) headerView.findViewById(R.id.tvSpecialDescribe);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ivFengmian.getLayoutParams();
        // The height is element 0 of the screen-size array, divided by 16 and then multiplied by 6
        // using integer division: 1080 gives 1080 / 16 = 67, then 67 * 6 = 402.
        rl.height = Utils.getScreenWithAndHeight(this)[0] / 16 * 6;
        ivFengmian.setLayoutParams(rl);
        myRefreshListView.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        // The presenter must exist before the first request, and this activity is passed as the
        // view that receives the label list reply.
        albumPresenter = new AlbumPresenter(this,this);
        getAlbumLabelVideoListByServer();
    }

    @Override
    public void addLisenter() {
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh restarts from page 1, which makes the reply rebuild the
                // header and the adapter.
                page = 1;
                getAlbumLabelVideoListByServer();
            }

            @Override
            public void onLoadeMore() {
                // Load-more advances the page before requesting; an empty reply for that page
                // steps it back again.
                page++;
                getAlbumLabelVideoListByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取专辑分类详情列表数据
     */
    private void getAlbumLabelVideoListByServer() {
        // The page size is fixed at 10, matching the 10 used by the footer checks in the success
        // handler.
        Map<String,String> params = new ArrayMap<>();
        params.put("labelId",labelId+"");
        params.put("page",page+"");
        params.put("pageSize","10");
        albumPresenter.getAlbumLabelVideoListByServer(params);
    }

    @Override
    public void getAlbumLabelVideoListSuccess(AlbumVideoListBean bean) {
        if (bean!=null){
            if (bean.getVideoList()!=null&&bean.getVideoList().size()>0){
                // Later pages extend the existing list in place, so the adapter built for page 1
                // only needs a change notification.
                if (page>1) {
                    videoList.addAll(bean.getVideoList());
                    //更新UI，刷新数据
                    albumClassifyVideoAdapter.notifyDataSetChanged();
                } else {
                    ImageLoader.getInstance().displayImage(bean.getBigImg(), ivFengmian, ILDisplayOptionConfig.videoOptions);
                    tvSpecial.setText(bean.getName());
                    tvSpecialDescribe.setText(bean.getRemark());
                    // Empties the list the previous adapter still holds before videoList is
                    // pointed at the new page-1 list.
                    if (videoList!=null)
                        videoList.clear();
                    videoList = bean.getVideoList();
                    albumClassifyVideoAdapter = new AlbumClassifyVideoAdapter(AlbumClassifyVideoListActivity.this,videoList);
                    myRefreshListView.setAdapter(albumClassifyVideoAdapter);
                    // Footer state after page 1: 6 to 9 items marks no more data, fewer than 6
                    // hides the footer, and 10 or more leaves loading enabled. For example, 7
                    // items shows the no-more-data footer.
                    if (bean.getVideoList() != null && bean.getVideoList().size() >= 6 && bean.getVideoList().size() < 10) {
                        myRefreshListView.setNoMoreData();
                    } else if (bean.getVideoList() != null && bean.getVideoList().size() < 6) {
                        myRefreshListView.hideFooterView();
                    }
                }
            }else{
                if (page > 1) {
                    // An empty later page undoes the increment, so the next load-more asks for the
                    // same page again, and the footer shows no more data.
                    page--;
                    myRefreshListView.setNoMoreData();
                } else {
                    if (bean!=null) {
                        ImageLoader.getInstance().displayImage(bean.getBigImg(), ivFengmian, ILDisplayOptionConfig.videoOptions);
                        tvSpecial.setText(bean.getName());
                        tvSpecialDescribe.setText(bean.getRemark());
                    }
                    // With an empty first page the header is still filled, and an adapter is set
                    // on the current videoList before the empty-data toast.
                    albumClassifyVideoAdapter = new AlbumClassifyVideoAdapter(AlbumClassifyVideoListActivity.this,videoList);
                    myRefreshListView.setAdapter(albumClassifyVideoAdapter);
                    ToastAlone.showToast(AlbumClassifyVideoListActivity.this,"暂无数据",1);
                }
            }
        }
    }

    /**
     * 显示对话框
     * @param title
     */
    @Override
    public void showProgressDialog(String title) {
        // While pull-to-refresh is running, its own indicator stands in for the dialog.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(title);
        }
    }

    /**
     * 取消对话框
     */
    @Override
    public void canleProgressDialog() {
        // Mirrors showProgressDialog: during a refresh no dialog was shown, so the refresh
        // indicator is ended instead.
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }
}
