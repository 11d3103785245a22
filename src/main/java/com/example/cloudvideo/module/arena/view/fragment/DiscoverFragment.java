/*
 * Builds the discovery screen as one scrolling column. A header holding the banner carousel is
 * always child 0 of lLayoutContent. Sections built from the presenter's find reply are appended
 * after it, followed by a footer. initData creates a FindPresenter and asks it for banners and
 * discovery content. Results arrive through the FindView callbacks: getBannerCloumSuccess fills
 * the carousel, and getFindSuccess rebuilds every section after the header. Pull-to-refresh simply
 * calls initData again. Scrolling past the carousel fades in the title and widens the search box
 * with an animation. The progress-dialog overrides defer to the refresh header while a refresh is
 * running.
 */
package com.example.cloudvideo.module.arena.view.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.presenter.FindPresenter;
import com.example.cloudvideo.module.arena.view.adapter.FindAdapter;
import com.example.cloudvideo.module.arena.view.viewmanager.FindClubViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.FindHotTopicViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.FindLivePlayBackViewManager;
import com.example.cloudvideo.module.arena.view.viewmanager.RecommendVideoManager;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.square.view.viewmanager.TopicViewManager;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.example.cloudvideo.view.MyScrollView;
import com.example.cloudvideo.view.myrefreshview.MyRefreshLinearLayoutToScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's FindView and as the click listener for the search box.
 */
public class DiscoverFragment extends BaseFragment implements FindView, View.OnClickListener {
    @ViewInject(R.id.myscrollview)
    public MyScrollView myscrollview;
    @ViewInject(R.id.myRefreshScrollView)
    public MyRefreshLinearLayoutToScrollView myRefreshScrollView;
    @ViewInject(R.id.lLayoutContent)
    private LinearLayout lLayoutContent;
    @ViewInject(R.id.relativeTitle)
    private RelativeLayout relativeTitle;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.linearSearch)
    private LinearLayout linearSearch;
    @ViewInject(R.id.tvSearch)
    private TextView tvSearch;
    @ViewInject(R.id.imageSearch)
    private ImageView imageSearch;
    /**
     * Added once as child 0 of lLayoutContent; getFindSuccess keeps index 0 and clears everything
     * after it.
     */
    private View headView;
    /**
     * Inflated once and reused. getFindSuccess detaches it with the other sections and appends it
     * again at the end of each reply.
     */
    private View footerView;
    private FlashView flashView;
    private View discoverView;
    /**
     * Carousel height in pixels. It is also the base of the scroll threshold that switches the
     * title and search box.
     */
    private int flashHeight;
    private int screenWidth;
    private FindPresenter findPresenter;//发现界面框架
    /**
     * Replaced by each banner reply and may become null. The click listener and GoToTarget both
     * read it, so they see the latest reply.
     */
    private List<BannerCloumnsBean.BannerInfo> listBanners = new ArrayList<>();
    /**
     * Index of the clicked banner. It is set just before GoToTarget, which reads the banner's URL,
     * name and id through it.
     */
    private int bannerSelectPosition;
    /**
     * True while the search box is in its wide state. It lets each direction's animation start
     * once per crossing instead of on every scroll event.
     */
    private boolean searchChange;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the framework adds the returned view to the container itself.
        discoverView = inflater.inflate(R.layout.fragment_discover,container,false);
        // Fills every @ViewInject field from discoverView; initViews and addListener use those
        // fields, so this must happen first.
        ViewUtils.inject(this,discoverView);
        return discoverView;
    }

    @Override
    public void initViews() {
        screenWidth = Utils.getScreenWithAndHeight(getActivity())[0];
        // The header becomes child 0, which getFindSuccess depends on when it removes views from
        // index 1.
        lLayoutContent.addView(initHeadView());
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer_dixian,null);
    }

    private View initHeadView(){
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_head_view,null);
        flashView = (FlashView) headView.findViewById(R.id.flashView);
        // Example: a 1080 px wide screen gives 1080 * 0.51 = 550.8, truncated by the cast to 550.
        flashHeight = (int) (Utils.getScreenWithAndHeight(getActivity())[0]*0.51);
        // Full width, with a fixed height so the carousel keeps the same aspect on every screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, flashHeight);
        flashView.setLayoutParams(lp);
        return headView;
    }
    @Override
    public void initData() {
        // A new presenter is made on every call, including each pull-to-refresh.
        findPresenter = new FindPresenter(getActivity(),this);
        getBannerCloumnsInfoByServer();//banner栏目接口
        getFindByServer();//发现接口
    }

    @Override
    public void addListener() {
        linearSearch.setOnClickListener(this);
        //下拉刷新
        myRefreshScrollView.setOnRefreshListener(new MyRefreshLinearLayoutToScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-runs both requests. canleProgressDialog later sees the refreshing state and
                // ends the refresh instead of closing a dialog.
                initData();
            }
        });

        myscrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Threshold is the carousel height minus 35 dp. Example: 550 px at density 3 gives
                // 550 - 105 = 445 px of scroll before the title shows fully.
                if(y>=(flashHeight-Utils.dip2px(getActivity(),35))){
                    tvTitle.setAlpha(1);
                    if(!searchChange) {
                        searchChange = true;
                        // Widens from 80 dp to screen width minus 30 dp over 300 ms, e.g. from 240
                        // px to 1050 px on a 1080 px screen at density 3.
                        ValueAnimator anim = ValueAnimator.ofInt(Utils.dip2px(getActivity(),80), screenWidth - Utils.dip2px(getActivity(), 30));
                        anim.setDuration(300);
                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearSearch.getLayoutParams();
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue = (Integer) animation.getAnimatedValue();
                                params.width = currentValue;
                                linearSearch.setLayoutParams(params);
                                // The dark text, dark icon and large background are reapplied on
                                // every frame along with the new width.
                                tvSearch.setTextColor(getResources().getColor(R.color.color_969696));
                                imageSearch.setImageResource(R.drawable.icon_find_search);
                                linearSearch.setBackgroundResource(R.drawable.shape_find_search_conner_large);
                            }
                        });
                        anim.start();
                    }
                }else if(y>0){
                    // Between the top and the threshold the title fades in proportionally.
                    // Example: y = 222 with a 445 px threshold gives an alpha of about 0.5.
                    tvTitle.setBackgroundResource(R.drawable.shape_find_search_bottom_line);
                    tvTitle.setAlpha(y / (float)(flashHeight-Utils.dip2px(getActivity(),35)));
                }else{
                    // At the top (y of 0 or less) the title is hidden. If the box was widened, it
                    // shrinks back once with the reverse animation.
                    tvTitle.setAlpha(0);
                    if(searchChange){
                        searchChange = false;
                        // Same range as the widening animation, run backwards, restoring the white
                        // text, white icon and small background.
                        ValueAnimator anim = ValueAnimator.ofInt(screenWidth - Utils.dip2px(getActivity(), 30), Utils.dip2px(getActivity(),80));
                        anim.setDuration(300);
                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearSearch.getLayoutParams();
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue = (Integer) animation.getAnimatedValue();
                                params.width = currentValue;
                                linearSearch.setLayoutParams(params);
                                tvSearch.setTextColor(Color.WHITE);
                                imageSearch.setImageResource(R.drawable.icon_find_white_search);
                                linearSearch.setBackgroundResource(R.drawable.shape_find_search_conner);
                            }
                        });
                        anim.start();
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the search box is registered with this listener, so any other view passed in is
        // ignored.
        if(v == linearSearch){
            //进入搜索界面
            startActivity(new Intent(getActivity(),SearchActivity.class));
        }
    }

    /**
     * 碎片重新显示时记录来源名称
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CloudVideoApplication.sourceName = "发现";
        }
    }
    /**
     * banner栏目接口
     */
    private void getBannerCloumnsInfoByServer() {
        Map<String,String> params = new ArrayMap<>();
        // The request is sent with an empty parameter map.
        findPresenter.getBannerCloumnsInfoByServer(params);
    }
    //发现接口
    private void getFindByServer(){
        Map<String,String> params = new ArrayMap<>();
        findPresenter.getFindByServier(params);
    }

    /**
     * banner 曝光
     */
    public void getBannerPreviewByServer(int bannerId) {
        Map<String,String> params = new HashMap<>();
        // The id is sent as a decimal string.
        params.put("bannerId",bannerId+"");
        // Called from the banner click handler. A reply is only logged, and failure and completion
        // are ignored.
        NetWorkUtil.getInitialize().sendPostRequest(getContext(), "http://api.cloudvideo.example/twitter/v11/service/pub/log/banner/preview",
                params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("BannerPreview"+result);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
        // A null reply leaves the carousel exactly as it was.
        if (resultInfo != null) {
            // When the server turns banners off, the carousel is hidden, but listBanners keeps the
            // previous reply's entries.
            if(!resultInfo.isShowBanner()){
                flashView.setVisibility(View.GONE);
            }else {
                // May be null; the check below and the click handler both test for that.
                listBanners = resultInfo.getBanners();
                flashView.setVisibility(View.VISIBLE);
                List<String> listStr = new ArrayList<>();

                // The carousel gets one image URL per banner, in list order; an empty or missing
                // list hides it.
                if(listBanners!=null&&listBanners.size()>0){
                    for(int i = 0;i<listBanners.size();i++){
                        listStr.add(listBanners.get(i).getImg());
                    }
                    flashView.setImageUris(listStr);
                }else {
                    flashView.setVisibility(View.GONE);
                }

                //点击事件
                flashView.setOnFlashViewListener(new FlashViewListener() {
                    @Override
                    public void onClick(int position) {
                        MobclickAgent.onEvent(getActivity(), "click_banner");
                        NetWorkUtil.getInitialize().getLogEvent(getActivity(), "click_banner");
                        // Position is checked against the current list, which a later reply may
                        // have shortened or nulled.
                        if(listBanners!=null&&listBanners.size()>position) {
                            getBannerPreviewByServer(listBanners.get(position).getId());
                            String url = listBanners.get(position).getUrl();
                            if(!TextUtils.isEmpty(url)){
                                // URLs containing this domain open a dedicated page with the URL,
                                // title and banner id. The title falls back to a fixed default
                                // when the name is null or blank.
                                if (url.contains("youzan.com")) {
                                    Intent intent = new Intent(getActivity(), YouzanActivity.class);
                                    intent.putExtra("url", listBanners.get(position).getUrl());
                                    if (listBanners.get(position).getName() != null && !TextUtils.isEmpty(listBanners.get(position).getName().trim())) {
                                        intent.putExtra("title", listBanners.get(position).getName());
                                    } else {
                                        intent.putExtra("title", "详情");
                                    }
                                    intent.putExtra("bannerId", listBanners.get(position).getId());
                                    startActivity(intent);
                                } else {
                                    // Stored because GoToTarget reads the banner's URL, name and
                                    // id through this index rather than taking them as arguments.
                                    bannerSelectPosition = position;
                                    //非有赞链接，按链接类型跳转
                                    GoToTarget(url);
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    //发现模块
    @Override
    public void getFindSuccess(FindBean findBean) {
        LogUtils.e("childCount=="+lLayoutContent.getChildCount());
        // Keeps only the header at index 0 and removes every older section and the footer, so
        // repeated replies never stack. With just the header present, this removes nothing.
        lLayoutContent.removeViews(1, lLayoutContent.getChildCount()-1);

        //热门话题
        if(findBean.getTopic()!=null&&findBean.getTopic().size()>0) {
            // Each section is added only when its list is non-null and non-empty. The order of
            // these blocks is the order on screen.
            lLayoutContent.addView(new FindHotTopicViewManager(getActivity(), findBean).getView());
        }

        //为你推荐俱乐部
        if(findBean.getClub()!=null&&findBean.getClub().size()>0) {
            lLayoutContent.addView(new FindClubViewManager(getActivity(), findBean).getView());
        }

        //猜你喜欢
        if(findBean.getLike()!=null&&findBean.getLike().size()>0) {
            lLayoutContent.addView(new RecommendVideoManager(getActivity(), findBean).getView());
        }

        //专辑
        if(findBean.getAlbum()!=null&&findBean.getAlbum().size()>0) {
            // the chosen-album strip, FindAdapter's first row when the reply has albums
            lLayoutContent.addView(new FindAdapter(getActivity(), findBean).getView(0, null, lLayoutContent));
        }
        // Adds one TopicViewManager view per album category. Each element is cast to JingXuanBean,
        // so the list must hold that type.
        if(findBean.getAlbumClassify()!=null&&findBean.getAlbumClassify().size()>0) {
            for (int i = 0; i < findBean.getAlbumClassify().size(); i++) {
                lLayoutContent.addView(new TopicViewManager(getContext(), true, (JingXuanBean) findBean.getAlbumClassify().get(i)).getView());
            }
        }

        //直播回放
        if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0) {
            lLayoutContent.addView(new FindLivePlayBackViewManager(getActivity(), findBean).getView());
        }
        // The footer always ends the column, even when no section was added.
        lLayoutContent.addView(footerView);
    }


    /**
     * The discovery screen takes its topics, clubs and playbacks from getFindSuccess, so these
     * FindView callbacks do nothing here.
     */
    @Override
    public void getHotTopicListSuccess(HotTopicListBean bean) {

    }

    @Override
    public void getClubListSuccess(ClubListBean bean) {

    }

    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {

    }



    private void GoToTarget(final String url) {
        // A parsed map with a "type" entry goes to UrlToTargetUitl. A null map, or one without a
        // type, opens an http URL in HuoDongWebActivity; any other URL does nothing.
        Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(url);
        if (valueMaps != null) {
            String type = valueMaps.get("type");
            Intent intent = new Intent();
            if (type != null) {
                UrlToTargetUitl.GoToTarget(getContext(), url);
            } else {
                if (url.startsWith("http")) {
                    intent = new Intent(getActivity(), HuoDongWebActivity.class);
                    // Uses the selected banner's own URL, which is the same string the click
                    // handler passed in as url.
                    intent.putExtra("uri", listBanners.get(bannerSelectPosition).getUrl());
                    if (listBanners.get(bannerSelectPosition).getName() != null && !TextUtils.isEmpty(listBanners.get(bannerSelectPosition).getName().trim())) {
                        intent.putExtra("title", listBanners.get(bannerSelectPosition).getName());
                    } else {
                        intent.putExtra("title", "详情");
                    }
                    intent.putExtra("bannerId", listBanners.get(bannerSelectPosition).getId());
                    startActivity(intent);
                }
            }
        } else {
            // Same web-page fallback as above, taken when the URL could not be parsed into a map.
            if (url.startsWith("http")) {
                Intent intent = new Intent(getActivity(), HuoDongWebActivity.class);
                intent.putExtra("uri", listBanners.get(bannerSelectPosition).getUrl());
                if (listBanners.get(bannerSelectPosition).getName() != null && !TextUtils.isEmpty(listBanners.get(bannerSelectPosition).getName().trim())) {
                    intent.putExtra("title", listBanners.get(bannerSelectPosition).getName());
                } else {
                    intent.putExtra("title", "详情");
                }
                intent.putExtra("bannerId", listBanners.get(bannerSelectPosition).getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // While a pull-to-refresh is running, its header already shows progress, so no dialog is
        // opened.
        if(!myRefreshScrollView.isRefreshing()){
            super.showProgressDialog(message);
        }
    }


    @Override
    public void canleProgressDialog() {
        // The dialog is closed only if it was opened. During a refresh this ends the refresh
        // header instead.
        if(!myRefreshScrollView.isRefreshing()){
            super.canleProgressDialog();
        }else{
            myRefreshScrollView.onRefreshCommplete();
        }
    }
}
