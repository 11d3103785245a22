/*
 * Builds the pages of a vertical pager from a list of HomeTopicVideoBean, inflating a new page for
 * every position with no view reuse. The constructor works out one cover height from the screen
 * width and keeps a single LayoutParams object that every page's ViewHolder puts on its main
 * image. instantiateItem first fills the fields every page shares. It then picks a layout by the
 * bean's type: a review layout for type 2, with user info, auth badge and like count, or a topic
 * layout for any other type, with label and tag cloud. Each page is tagged with its bean so its
 * click listener can read the bean back, and the page view itself is the key object that
 * isViewFromObject compares and destroyItem removes.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HomeTopicVideoBean;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.NumberUtil;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.taglayout.MyTagCloudBaseAdapter;
import com.example.cloudvideo.view.taglayout.MyTagCloudLayout;
import com.example.cloudvideo.view.verticalviewpager.VerticalPagerAdapter;

import java.util.List;

/**
 * 发现页适配器
 */
public class HomeVerticalViewPagerAdapter extends VerticalPagerAdapter {
    /**
     * Backing list indexed by position in instantiateItem; getCount returns its size, so a null
     * list fails there.
     */
    private List<HomeTopicVideoBean> homeTopicVideoBeanList;
    private LayoutInflater layoutInflater;
    private Context myContext;
    /**
     * Cover height in pixels, computed once in the constructor and never updated afterwards.
     */
    private int ivHeight;
    /**
     * One params object, full width by ivHeight, shared by the main image of every page.
     */
    RelativeLayout.LayoutParams layoutParams;

    public HomeVerticalViewPagerAdapter(Context context, List<HomeTopicVideoBean> homeTopicVideoBeans) {
        homeTopicVideoBeanList = homeTopicVideoBeans;
        myContext = context;
        layoutInflater = LayoutInflater.from(context);
        /* 根据设备重置图片大小 */
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Subtracts the value Utils.dip2px gives for 60 from the screen width, then takes five
        // quarters of the rest. The integer division runs before the multiply, so the remainder is
        // dropped: 1080 minus 180 leaves 900, 900 / 4 = 225 and 225 * 5 = 1125, and with 901 left
        // the result is still 1125.
        ivHeight = (dm.widthPixels - Utils.dip2px(context, 60.0F)) / 4 * 5;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ivHeight);
    }

    @Override
    public int getCount() {
        return homeTopicVideoBeanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it is cast back and removed from the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every position gets a freshly inflated view, so any visibility not set below keeps the
        // value from the layout file.
        View view = layoutInflater.inflate(R.layout.layout_home_verticalpagerview_adapter_item, container, false);
        ViewHolder viewHolder = new ViewHolder(view);
        final HomeTopicVideoBean homeTopicVideoBean = homeTopicVideoBeanList.get(position);
        // The bean is stored on the page so the click listeners read it from the clicked view
        // instead of capturing a position.
        view.setTag(homeTopicVideoBean);
        // 主图
        Glide.with(myContext)
                .load(homeTopicVideoBean.getCoverImg())//通过URL加载图片
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存图片的原始大小，而不是压缩结果
                .placeholder(R.drawable.icon_video_fengmian_moren)
                .error(R.drawable.icon_video_fengmian_moren).into(viewHolder.ivMainPic);
        // 标题
        viewHolder.tvTopicName.setText(homeTopicVideoBean.getName());
        // 浏览数量
        viewHolder.tvSeeNumber.setText(NumberUtil.numberToStrW(homeTopicVideoBean.getReadNum()));
        // 收藏数量
        viewHolder.tvCollectNumber.setText(NumberUtil.numberToStrW(homeTopicVideoBean.getColletNum()));

        int type = homeTopicVideoBean.getType();
        // Type 2 selects the review layout; every other value, including unknown ones, falls into
        // the topic branch.
        if (2 == type) {// 影评
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeTopicVideoBean homeTopicVideoBeanTag = (HomeTopicVideoBean) view.getTag();
                    Intent intent = new Intent(myContext, SquareDetailActivity.class);
                    // Opens the detail screen with the bean id passed as the videoId extra.
                    intent.putExtra("videoId", homeTopicVideoBeanTag.getId());
                    myContext.startActivity(intent);
                }
            });
            // 用户信息
            viewHolder.lLayoutUserInfo.setVisibility(View.VISIBLE);
            Glide.with(myContext)
                    .load(homeTopicVideoBean.getUserImg())//通过URL加载图片
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存图片的原始大小，而不是压缩结果
                    .error(R.drawable.icon_lef_head_moren).into(viewHolder.civHeader);
            // v字标识
            viewHolder.vImageView.setVisibility(View.GONE);
            // The badge was just set to GONE and is shown only for auth types 3, 2 or 1, each with
            // its own small drawable; any other value leaves it hidden.
            if (3 == homeTopicVideoBean.getUserAuthType()) {
                viewHolder.vImageView.setVisibility(View.VISIBLE);
                viewHolder.vImageView.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == homeTopicVideoBean.getUserAuthType()) {
                viewHolder.vImageView.setVisibility(View.VISIBLE);
                viewHolder.vImageView.setImageResource(R.drawable.business_auth_small);
            } else if (1 == homeTopicVideoBean.getUserAuthType()) {
                viewHolder.vImageView.setVisibility(View.VISIBLE);
                viewHolder.vImageView.setImageResource(R.drawable.personal_auth_small);
            }
            // 是点赞数
            viewHolder.tvPraiseNumber.setVisibility(View.VISIBLE);
            // 隐藏
            viewHolder.tvVideoNumber.setVisibility(View.INVISIBLE);
            // The topic-only counters and label are made INVISIBLE, so they still take up their
            // space in the layout.
            viewHolder.tvTopicClassify.setVisibility(View.INVISIBLE);
            // 隐藏标签表格布局
            viewHolder.myTagCloudLayout.setVisibility(View.GONE);
            // In the review layout this text view shows the bean's description instead of
            // tag-cloud text.
            viewHolder.tvThisWatch.setText(homeTopicVideoBean.getDescript());
            // 点赞数量
            viewHolder.tvPraiseNumber.setText(NumberUtil.numberToStrW(homeTopicVideoBean.getPariseNum()));
            viewHolder.tvNickName.setText(homeTopicVideoBean.getUserName());
            // 是否显示播放按钮
            viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
        } else {// 话题
            // 用户信息隐藏
            viewHolder.lLayoutUserInfo.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeTopicVideoBean homeTopicVideoBeanTag = (HomeTopicVideoBean) view.getTag();
                    Intent intent = new Intent(myContext, TopicDetailActivity.class);
                    // The topic screen receives both the id and the display name, as topicId and
                    // topicName.
                    intent.putExtra("topicId", homeTopicVideoBeanTag.getId());
                    intent.putExtra("topicName", homeTopicVideoBeanTag.getName());
                    myContext.startActivity(intent);
                }
            });
            // 话题分类
            if (!TextUtils.isEmpty(homeTopicVideoBean.getLabelName())) {
                viewHolder.tvTopicClassify.setText(homeTopicVideoBean.getLabelName());
            } else {
                viewHolder.tvTopicClassify.setVisibility(View.INVISIBLE);
            }
            // 视频数量
            viewHolder.tvVideoNumber.setText(NumberUtil.numberToStrW(homeTopicVideoBean.getReviewVideoNum()));
            //设置表格布局适配器
            if (homeTopicVideoBean.getLooks() != null && homeTopicVideoBean.getLooks().size() > 0) {
                viewHolder.myTagCloudLayout.setAdapter(new MyTagCloudBaseAdapter(myContext, homeTopicVideoBean.getLooks()));
            } else {// 隐藏
                viewHolder.myTagCloudLayout.setVisibility(View.INVISIBLE);
                viewHolder.tvThisWatch.setVisibility(View.INVISIBLE);
            }
        }
        // 最后对view 进行处理
        container.addView(view);
        // The view is added to the container before it is returned, because this same view is the
        // key later handed to isViewFromObject and destroyItem.
        return view;
    }

    /**
     * -2 is the value of POSITION_NONE in Android's PagerAdapter. Returning it for every object
     * reports each page as gone, so every page is rebuilt on a data refresh.
     */
    @Override
    public int getItemPosition(Object object) {
        // 位置无效，强制刷新
        return -2;
    }


    /**
     * viewholder
     */
    private  class ViewHolder {
        ImageView ivMainPic;// 主图
        TextView tvTopicClassify;// 话题分类
        TextView tvVideoNumber;// 视频数量
        TextView tvSeeNumber;// 浏览数量
        TextView tvCollectNumber;// 收藏数量
        TextView tvTopicName;// 专题名称
        TextView tvPraiseNumber;// 点赞数量
        TextView tvThisWatch;// 我看点
        TextView tvNickName;// 昵称
        CircleImageView civHeader;// 头像
        ImageView ivVideoPlay;// 是否显示播放按钮
        MyTagCloudLayout myTagCloudLayout;// 标签布局
        LinearLayout lLayoutUserInfo;//用户布局
        ImageView vImageView;//v字标识

        /**
         * Looks up each child once on the new page; the holder is not stored anywhere, so it lives
         * only during instantiateItem.
         */
        public ViewHolder(View itemView) {
            ivMainPic = (ImageView) itemView.findViewById(R.id.ivMianPic);
            // Every cover gets the shared params and so the same computed height; because these
            // are RelativeLayout params, ivMianPic is expected to sit inside a RelativeLayout.
            ivMainPic.setLayoutParams(layoutParams);
            tvTopicClassify = (TextView) itemView.findViewById(R.id.tvTopicClassify);
            tvVideoNumber = (TextView) itemView.findViewById(R.id.tvVideoNumber);
            tvSeeNumber = (TextView) itemView.findViewById(R.id.tvSeeNumber);
            tvCollectNumber = (TextView) itemView.findViewById(R.id.tvCollectNumber);
            tvTopicName = (TextView) itemView.findViewById(R.id.tvTopicName);
            tvPraiseNumber = (TextView) itemView.findViewById(R.id.tvPraiseNumber);
            tvThisWatch = (TextView) itemView.findViewById(R.id.tvThisWatch);
            tvNickName = (TextView) itemView.findViewById(R.id.tvNickName);
            civHeader = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            ivVideoPlay = (ImageView) itemView.findViewById(R.id.ivVideoPlay);
            myTagCloudLayout = (MyTagCloudLayout) itemView.findViewById(R.id.myTagCloudLayout);
            lLayoutUserInfo = (LinearLayout) itemView.findViewById(R.id.lLayoutUserInfo);
            vImageView = (ImageView) itemView.findViewById(R.id.imageView_v);
        }
    }
}
