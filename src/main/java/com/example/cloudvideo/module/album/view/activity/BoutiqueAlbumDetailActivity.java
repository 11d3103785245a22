/*
 * Shows one album label with a header holding its big image, name and remark, above a paged list
 * of albums. The label id comes from the intent's labelId extra, or, when that is 0, from a
 * serialized GoodAlbumBean. initData creates the presenter and requests page 1, and refresh and
 * load-more adjust page and request again. The presenter answers in getAlbumClassifyDetailSuccess,
 * which fills the header and replaces the list on page 1 and appends on later pages. The progress
 * dialog is suppressed while the list is refreshing.
 */
package com.example.cloudvideo.module.album.view.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.module.album.iview.BaseAlbumView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.square.view.adapter.HomeAlbumRecommendAdapter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品专辑详情
 */
public class BoutiqueAlbumDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseAlbumView {

    private View rootView;
    private View headerView;
    private MyRefreshListView myRefreshListView;
    private ImageView ivFengmian;
    private TextView tvSpecial;
    private TextView tvSpecialDescribe;
    private HomeAlbumRecommendAdapter homeAlbumAdapter;
    /**
     * Starts empty so that an empty first response can still get an adapter; a non-empty page 1
     * replaces it with the server's list.
     */
    private List<HomeAlbumRecommend.AlbumItemBean> albumList = new ArrayList<>();
    /**
     * A value of 0, the default when the extra is missing, means the label comes from
     * goodAlbumBean instead.
     */
    private int labelId;
    private AlbumPresenter albumPresenter;

    private int page = 1;

    /*** 精品专辑类**/
    private BoutiqueAlbumBean.GoodAlbumBean goodAlbumBean;

    /*** 图片加载**/
    private DisplayImageOptions displayImageOptions;

    {
        // Header image options: memory and disk caching, RGB_565 and sampled scaling to reduce
        // memory, and one placeholder for loading, failure and an empty URI.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_square_moren)
                .showImageOnFail(R.drawable.icon_square_moren)
                .showImageForEmptyUri(R.drawable.icon_square_moren)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public void initViews() {
        // goodAlbumBean is read only when labelId is 0, so a non-zero labelId always wins.
        if (getIntent().getExtras() != null) {
            labelId = getIntent().getExtras().getInt("labelId", 0);
            if (labelId == 0) {
                goodAlbumBean = (BoutiqueAlbumBean.GoodAlbumBean) getIntent().getExtras().getSerializable("GoodAlbumBean");
            }
        }
        sourceId = labelId;

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_boutique_album_detail, null);
        setContentView(rootView);
        new TitleBarManager(this, "", true, false);
        myRefreshListView = (MyRefreshListView) rootView.findViewById(R.id.myRefreshListView);
        initHeaderView();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_boutique_album_header, null);
        ivFengmian = (ImageView) headerView.findViewById(R.id.ivFengmian);
        tvSpecial = (TextView) headerView.findViewById(R.id.tvSpecial);
        tvSpecialDescribe = (TextView) headerView.findViewById(R.id.tvSpecialDescribe);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivFengmian.getLayoutParams();
        // Integer division runs before the multiply: a first value of 1080 gives 1080 / 16 = 67,
        // then 67 * 6 = 402 px, slightly under the exact 16:6 height of 405.
        params.height = Utils.getScreenWithAndHeight(this)[0] / 16 * 6;
        ivFengmian.setLayoutParams(params);
        // The header is added here, before any setAdapter call in the success callback.
        myRefreshListView.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        albumPresenter = new AlbumPresenter(this, this);
        getAlbumClassifyDetailByServer();
    }

    @Override
    public void addLisenter() {
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getAlbumClassifyDetailByServer();
            }

            @Override
            public void onLoadeMore() {
                page++;
                getAlbumClassifyDetailByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void getAlbumClassifyDetailByServer() {
        Map<String, String> params = new HashMap<>();
        // goodAlbumBean is non-null only when labelId was 0; both branches send the same page and
        // a page size of 10.
        if (goodAlbumBean != null) {
            params.put("labelId", "" + goodAlbumBean.getLabelId() + "");
            params.put("page", "" + page);
            params.put("pageSize", "10");
            albumPresenter.getAlbumClassifyDetailByServer(params);
        } else {
            params.put("labelId", labelId + "");
            params.put("page", "" + page);
            params.put("pageSize", "10");
            albumPresenter.getAlbumClassifyDetailByServer(params);
        }
    }

    @Override
    public void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean result) {
        // Later non-empty pages are appended to the list the adapter holds; page 1 fills the
        // header, replaces the list and sets a new adapter.
        if (result.getAlbumList() != null && result.getAlbumList().size() > 0) {
            if (page > 1) {
                this.albumList.addAll(result.getAlbumList());
                homeAlbumAdapter.notifyDataSetChanged();
            } else {

                ImageLoader.getInstance().displayImage(result.getAlbumLabelBigImg(), ivFengmian, displayImageOptions);
                tvSpecial.setText(result.getAlbumLabelName());
                tvSpecialDescribe.setText(result.getRemark());
                if (this.albumList != null) {
                    this.albumList.clear();
                }
                this.albumList = result.getAlbumList();
                homeAlbumAdapter = new HomeAlbumRecommendAdapter(this, this.albumList);
                myRefreshListView.setAdapter(homeAlbumAdapter);
                // The footer depends on the first page size: 3 or fewer hides it, 4 to 9 marks no
                // more data, and 10 keeps it shown for load-more.
                if (albumList != null && albumList.size() > 3 && albumList.size() < 10) {
                    myRefreshListView.setNoMoreData();
                } else if (albumList != null && albumList.size() <= 3) {
                    myRefreshListView.setIsShowFooter(false);
                } else {
                    myRefreshListView.setIsShowFooter(true);
                }
            }
        } else {
            // An empty later page steps the page back and ends load-more; an empty first page
            // still fills the header and sets an adapter on the current list before the toast.
            if (page > 1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                if (result != null) {
                    ImageLoader.getInstance().displayImage(result.getAlbumLabelBigImg(), ivFengmian, displayImageOptions);
                    tvSpecial.setText(result.getAlbumLabelName());
                    tvSpecialDescribe.setText(result.getRemark());
                }
                homeAlbumAdapter = new HomeAlbumRecommendAdapter(this, this.albumList);
                myRefreshListView.setAdapter(homeAlbumAdapter);
                ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {

    }

    @Override
    public void onCollectAlbumSuccess() {

    }

    @Override
    public void onCancelCollectAlbumSuccess() {

    }

    @Override
    public void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {

    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is skipped while the pull-to-refresh header is already showing progress.
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    @Override
    public void canleProgressDialog() {
        // When refreshing, ending the request stops the refresh spinner instead of closing a
        // dialog.
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }


}
