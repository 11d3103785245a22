/*
 * Builds the community discovery screen: a pull-to-refresh list whose header holds a banner
 * carousel and a block of hot-topic views, under a title bar whose search box widens once the user
 * scrolls past the banner. initViews and initHeadView find the views and attach the header,
 * addListener wires clicks and scrolling, and initData creates the presenter and asks for banner
 * and discovery data. These steps rely on running in that order, since the listeners and callbacks
 * use the views found in initViews. The presenter answers through getBannerCloumSuccess and
 * getFindSuccess, which fill the header and set the list adapter. Banner taps are logged and then
 * routed either to UrlToTargetUitl or to a web page activity, and progress dialogs give way to the
 * list's own indicator during a pull refresh.
 */
package com.example.cloudvideo.module.arena.view.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.module.arena.iview.FindView;
import com.example.cloudvideo.module.arena.presenter.FindPresenter;
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.adapter.FindAdapter;
import com.example.cloudvideo.module.arena.view.adapter.FindColumnAdapter;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区--发现
 */
public class FindFragment extends BaseFragment implements FindView,View.OnClickListener,MyRefreshListView.OnRefreshListener{
    private View   findView;
    private View    headView;
    private TextView tvTitle;
    private RelativeLayout  relativeTitle;
    private LinearLayout  linearSearch;
    private TextView  tvSearch;
    private MyRefreshListView  myRefreshListView;
    private FindAdapter  findAdapter;
    /**
     * Screen width in pixels; it sets the search box's widest size.
     */
    private int  screenWidth;
    /**
     * Banner height in pixels, set in initHeadView; the scroll handler also uses it as the
     * reference for the title fade.
     */
    private int  flashHeight;
    /**
     * True while the search box is in its wide state; it lets each widen or shrink animation start
     * once per crossing instead of on every scroll callback.
     */
    private boolean  searchChange;
    private FindPresenter    findPresenter;
    private FlashView flashView;
    private View   flash_line;
    private ImageButton   imbtnMoreTopic;
    private RelativeLayout  relativeHotTopic;
    private LinearLayout    linearHotTopic;
    /**
     * Latest discovery response; topic click handlers read the topic from here by index.
     */
    private FindBean  findBean;
    private FindColumnAdapter columnAdapter;
    /**
     * Banners from the last banner response; the click listener and GoToTarget both index into it.
     */
    private List<BannerCloumnsBean.BannerInfo> listBanners=new ArrayList<>();
    /**
     * Index of the tapped banner, stored before GoToTarget runs because GoToTarget reads the
     * banner's URL, name and id back through it.
     */
    private int bannerSelectPosition;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the framework
        // attaches the returned view itself.
        findView= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find,container,false);
        // The static source name is shared app-wide; onHiddenChanged sets it again whenever this
        // fragment is shown.
        CloudVideoApplication.sourceName="发现";
        return findView;
    }

    @Override
    public void initViews() {
        screenWidth=Utils.getScreenWithAndHeight(getActivity())[0];
        myRefreshListView= (MyRefreshListView) findView.findViewById(R.id.myRefreshListView);
        relativeTitle= (RelativeLayout) findView.findViewById(R.id.relativeTitle);
        tvTitle= (TextView) findView.findViewById(R.id.tvTitle);
        linearSearch= (LinearLayout) findView.findViewById(R.id.linearSearch);
        tvSearch= (TextView) findView.findViewById(R.id.tvSearch);
        // The header must be built after myRefreshListView is found, because initHeadView adds the
        // header to it.
        initHeadView();
    }

    private void initHeadView(){
        headView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_head_view,null);
        flashView= (FlashView) headView.findViewById(R.id.flashView);
        flash_line=headView.findViewById(R.id.flash_line);
        imbtnMoreTopic= (ImageButton) headView.findViewById(R.id.imbtnMoreTopic);
        relativeHotTopic= (RelativeLayout) headView.findViewById(R.id.relativeHotTopic);
        linearHotTopic= (LinearLayout) headView.findViewById(R.id.linearHotTopic);
        // The banner height is 51% of screen width, so a 1080 px wide screen gives (int)550.8 =
        // 550 px.
        flashHeight= (int) ((Utils.getScreenWithAndHeight(getActivity())[0]*0.51));
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,flashHeight);
        flashView.setLayoutParams(lp);
        // The header is added here, before getFindSuccess sets any adapter on the list.
        myRefreshListView.addHeaderView(headView);
    }

    @Override
    public void addListener() {
        myRefreshListView.setOnRefreshListenter(this);
        linearSearch.setOnClickListener(this);
        imbtnMoreTopic.setOnClickListener(this);
        myRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Below the threshold (banner height minus the Utils.dip2px(…,35) offset) the
                // title fades in proportionally; at or past it the title is fully shown and the
                // search box widens; at the top it hides and the box shrinks back.
                float scrollY=getScrollY();
                if (getScrollY()>=(flashHeight-Utils.dip2px(getActivity(),35))){
                    tvTitle.setAlpha(1);
                    if (searchChange==false){
                        searchChange=true;
                        // The box animates over 300 ms from dip2px(80) to the screen width minus
                        // dip2px(30).
                        ValueAnimator anim=ValueAnimator.ofInt(Utils.dip2px(getActivity(),80),screenWidth-Utils.dip2px(getActivity(),30));
                        anim.setDuration(300);
                        // The field params is shared by both animators' listeners, which change
                        // its width on each frame.
                        params=(RelativeLayout.LayoutParams)linearSearch.getLayoutParams();
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue=(int)animation.getAnimatedValue();
                                params.width=currentValue;
                                linearSearch.setLayoutParams(params);
                                linearSearch.setBackgroundResource(R.drawable.shape_find_search_conner_large);
                            }
                        });
                        anim.start();
                    }
                }else if (scrollY>0){
                    tvTitle.setBackgroundResource(R.drawable.shape_find_search_bottom_line);
                    // Example: with flashHeight 550 and an offset of 105, the threshold is 445, so
                    // scrollY 222.5 gives alpha 0.5.
                    tvTitle.setAlpha((float) (scrollY/(flashHeight-Utils.dip2px(getActivity(),35))));
                }else {
                    tvTitle.setAlpha(0);
                    if (searchChange){
                        searchChange=false;
                        ValueAnimator anim=ValueAnimator.ofInt(screenWidth-Utils.dip2px(getActivity(),30),Utils.dip2px(getActivity(),80));
                        anim.setDuration(300);
                        params=(RelativeLayout.LayoutParams)linearSearch.getLayoutParams();
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentValue=(int)animation.getAnimatedValue();
                                params.width=currentValue;
                                linearSearch.setLayoutParams(params);
                                linearSearch.setBackgroundResource(R.drawable.shape_find_search_conner);
                            }
                        });
                        anim.start();
                    }
                }
            }
        });
    }

    /**
     * Layout params of linearSearch, stored by the scroll handler for whichever animator is
     * running.
     */
    RelativeLayout.LayoutParams params;


    /**
     * Estimates the list's scroll offset from the first visible child alone, which assumes every
     * row has that child's height.
     */
    public int getScrollY() {
        View c = myRefreshListView.getChildAt(0);//获取首个可视的item，得到它的大小。
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = myRefreshListView.getFirstVisiblePosition();//当前首个可视的item在整个listview中的下标
        int top = c.getTop();//获取首个可视item的topmargin，mTop一般小于等于0
        // Example: first visible position 2, child height 300, top -50 gives 50 + 600 = 650.
        return -top + firstVisiblePosition * c.getHeight() ;
    }



    @Override
    public void onClick(View v) {
        if (v==linearSearch)
            startActivity(new Intent(getActivity(),SearchActivity.class));
        if (v==imbtnMoreTopic)
            startActivity(new Intent(getActivity(), HotTopicListActivity.class));
    }

    @Override
    public void initData() {
        // The presenter must exist before the two requests, since both helpers call into it.
        findPresenter=new FindPresenter(getActivity(),this);
        getBannerCloumnsInfoByServer();
        getFindByServer();
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1 and reloads banner and discovery data.
        page=1;
        getBannerCloumnsInfoByServer();
        getFindByServer();
    }

    @Override
    public void onLoadeMore() {
    // Each load-more step moves page forward by one before the request reads it.
    page++;
    getPlayBackListByServer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden==false)
            CloudVideoApplication.sourceName="发现";
    }

    /**
     * 获取获取Banner和栏目信息
     */
    private void getBannerCloumnsInfoByServer(){
        // An empty parameter map is sent.
        Map<String,String> params=new ArrayMap<>();
        findPresenter.getBannerCloumnsInfoByServer(params);
    }

    /**
     * 获取发现界面信息
     */
    private void getFindByServer(){
        Map<String,String> params=new ArrayMap<>();
        findPresenter.getFindByServier(params);
    }

    /**
     * 获取精彩回放
     */
    private void getPlayBackListByServer(){
        Map<String,String> params=new ArrayMap<>();
        // The page and page size are sent as strings, 10 items per page.
        params.put("page",""+page);
        params.put("pageSize","10");
        findPresenter.getPlayBackListByServer(params);
    }

    /**
     * Sends the tapped banner's id to a logging endpoint; a success result is only written to the
     * log, and failures are ignored.
     */
    public void getBannerPreviewByServer(int bannerId){
        Map<String,String> params= new HashMap<>();
        params.put("bannerId",""+bannerId);
        NetWorkUtil.getInitialize().sendPostRequest(getContext(),"http://api.videoapp.example/twitter/v11/service/pub/log/banner/preview",params,new BaseRequestCallBack(){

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
        if (resultInfo!=null){
            // The carousel is hidden when the server turns banners off, and also when it turns
            // them on but sends none.
            if (resultInfo.isShowBanner()==false){
                flashView.setVisibility(View.GONE);
            }else{
                // The banner list is replaced, so later taps and GoToTarget index into this
                // response's banners.
                listBanners=resultInfo.getBanners();
                flashView.setVisibility(View.VISIBLE);
                final List<String> listStr=new ArrayList<>();
                if (listBanners!=null&&listBanners.size()>0){
                    for (int i=0;i<listBanners.size();i++){
                        listStr.add(listBanners.get(i).getImg());
                    }
                    flashView.setImageUris(listStr);
                }else {
                    flashView.setVisibility(View.GONE);
                }
                flashView.setOnFlashViewListener(new FlashViewListener() {
                    @Override
                    public void onClick(int position) {
                        MobclickAgent.onEvent(getActivity(),"click_banner");
                        NetWorkUtil.getInitialize().getLogEvent(getActivity(),"click_banner");
                        // The bounds check skips a position that is out of range for the current
                        // banner list.
                        if (listBanners!=null&&listBanners.size()>position){
                            // The preview log request is sent before the URL check, so banners
                            // without a URL are still logged.
                            getBannerPreviewByServer(listBanners.get(position).getId());
                            String url=listBanners.get(position).getUrl();
                            if (!TextUtils.isEmpty(url)){
                                bannerSelectPosition=position;
                                GoToTarget(url);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void getFindSuccess(final FindBean findBean) {
        if (findBean!=null){
            // The field is updated so topic click handlers look up topics in the current response.
            this.findBean=findBean;
            if (findBean.getTopic()!=null&&findBean.getTopic().size()>0){
                flash_line.setVisibility(View.VISIBLE);
                relativeHotTopic.setVisibility(View.VISIBLE);
                columnAdapter=new FindColumnAdapter(getActivity(),findBean.getTopic());
                // Old topic views are removed first, so a refresh rebuilds the block instead of
                // adding to it.
                linearHotTopic.removeAllViews();
                for (int i=0;i<findBean.getTopic().size();i++){
                    // Each topic view is created by the adapter with no recycled view or parent.
                    View   topicView=columnAdapter.getView(i,null,null);
                    linearHotTopic.addView(topicView);
                    // The index is stored as the tag so one listener design can find its topic
                    // when tapped.
                    topicView.setTag(i);
                    topicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: the third topic view has tag 2, so the topic at index 2
                            // gives the id and name passed to TopicDetailActivity.
                            int ps=Integer.valueOf(v.getTag().toString());
                            startActivity(new Intent(getActivity(),TopicDetailActivity.class)
                                    .putExtra("topicId",FindFragment.this.findBean.getTopic().get(ps).getId())
                                    .putExtra("topicName",FindFragment.this.findBean.getTopic().get(ps).getName()));
                        }
                    });
                }

            }else {
                flash_line.setVisibility(View.GONE);
                relativeHotTopic.setVisibility(View.GONE);
            }
            // A new adapter is built from each response and replaces the list's adapter.
            findAdapter=new FindAdapter(getActivity(),findBean);
            myRefreshListView.setAdapter(findAdapter);
            // The list is marked as having no more data after every successful discovery load.
            myRefreshListView.setNoMoreData();
        }
    }

    @Override
    public void getHotTopicListSuccess(HotTopicListBean bean) {

    }

    @Override
    public void getClubListSuccess(ClubListBean bean) {

    }

    @Override
    public void getPlayBackListByServer(List<MyLiveListBean> liveListBeen) {

    }

    @Override
    public void showProgressDialog(String message) {
        // During a pull refresh the list shows its own indicator, so no dialog is opened.
        if (!myRefreshListView.isRefreshing())
            super.showProgressDialog(message);
    }

    @Override
    public void canleProgressDialog() {
        // When refreshing, the list's refresh state is ended in place of dismissing a dialog, so
        // the indicator does not keep spinning.
        if (!myRefreshListView.isRefreshing())
            super.canleProgressDialog();
        else
            myRefreshListView.onRefreshComplete();
    }

    /**
     * Routes a banner URL: a parsed URL that has a "type" value goes to UrlToTargetUitl; any other
     * URL, or one that cannot be parsed, opens HuoDongWebActivity for the banner at
     * bannerSelectPosition.
     */
    private void GoToTarget(String url ) {
        Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(url);
        if (valueMaps != null) {
            String type = valueMaps.get("type");
            Intent intent =  new Intent();
            if (type != null) {
                UrlToTargetUitl.GoToTarget(getContext(), url);
            }else{
                intent = new Intent(getActivity(), HuoDongWebActivity.class);
                intent.putExtra("uri",listBanners.get(bannerSelectPosition).getUrl());
                // A null or whitespace-only banner name falls back to the title "详情".
                if (listBanners.get(bannerSelectPosition).getName() == null || TextUtils.isEmpty(listBanners.get(bannerSelectPosition).getName().trim())) {
                    intent.putExtra("title", "详情");
                } else {
                    intent.putExtra("title", listBanners.get(bannerSelectPosition).getName());
                }
                // The banner id is passed along with the page address and title.
                intent.putExtra("bannerId", listBanners.get(bannerSelectPosition).getId() );
                startActivity(intent);
            }
        } else {
            // When parsing returns null, the same web page intent is built as in the branch above.
            Intent intent = new Intent(getActivity(), HuoDongWebActivity.class);
            intent.putExtra("uri",listBanners.get(bannerSelectPosition).getUrl());
            if (listBanners.get(bannerSelectPosition).getName() == null || TextUtils.isEmpty(listBanners.get(bannerSelectPosition).getName().trim())) {
                intent.putExtra("title", "详情");
            } else {
                intent.putExtra("title", listBanners.get(bannerSelectPosition).getName());
            }
            intent.putExtra("bannerId", listBanners.get(bannerSelectPosition).getId() );
            startActivity(intent);
        }
    }
}
