/*
 * Builds the today-recommendation block of the curated square page from one JingXuanBean. getView
 * inflates the block, injects its views through xUtils, sets the section name and installs a list
 * adapter. The adapter binds each item's cover, author avatar, title, author name, duration,
 * optional album and authentication badge. The same object handles two kinds of clicks: the top
 * label opens HottestVideoActivity, and a row opens SquareDetailActivity with that item's id as
 * videoId. Unlike the live block, the adapter and listeners are installed whatever the item list
 * holds.
 */
package com.example.cloudvideo.module.square.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.square.view.activity.HottestVideoActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TodayRecommendViewManager implements AdapterView.OnItemClickListener,View.OnClickListener {
    private Context myContext;
    @ViewInject(R.id.tvToday)
    private TextView tvToday;
    @ViewInject(R.id.tvTodayTop)
    private TextView tvTodayTop;
    @ViewInject(R.id.noScrollListTodayRecommend)
    private NoScrollListView noScrollListView;
    private View contentView;
    private LayoutInflater layoutInflater;
    private Resources resources;
    private JingXuanBean jingXuanBean;
    private boolean isShowHeader;
    public TodayRecommendViewManager(Context context,boolean isShowHeader,JingXuanBean jingXuanBean){
        this.myContext=context;
        this.layoutInflater= LayoutInflater.from(context);
        this.resources=context.getResources();
        this.jingXuanBean = jingXuanBean;
        this.isShowHeader = isShowHeader;
    }

    /**
     * Each call inflates a new layout and re-injects the fields. Here isShowHeader does not hide
     * the title; it only gives the whole block a top margin of 10.0F passed through Utils.dip2px.
     */
    public View getView(){
        contentView=layoutInflater.inflate(R.layout.layout_jingxuan_today_recommend,null);
        ViewUtils.inject(this,contentView);
        tvToday.setText(jingXuanBean.getName());
        if(isShowHeader){
            // The root was inflated with a null parent, so these full-width, wrap-height params
            // are the only ones this class gives it, and only when the header is shown.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = Utils.dip2px(myContext,10.0F);
            contentView.setLayoutParams(layoutParams);
        }

        noScrollListView.setAdapter(new TodayItemAdapter());
        addListener();
        return contentView;
    }

    /**
     * 为当前布局添加监听事件
     */
    private void addListener() {
        // Rows and the top label share this object as their listener, and onClick tells them apart
        // by identity.
        noScrollListView.setOnItemClickListener(this);
        tvTodayTop.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only a click on tvTodayTop starts an activity; any other view passed in is ignored.
        if(v==tvTodayTop){
            Intent intent = new Intent(myContext, HottestVideoActivity.class);
            myContext.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The guard skips the launch for a null or empty list. Otherwise the clicked position
        // indexes the list directly, and the item id passed through Integer.valueOf becomes the
        // videoId extra.
        if(jingXuanBean.getItems()!=null&&jingXuanBean.getItems().size()>0){
            Intent intent = new Intent(myContext,SquareDetailActivity.class);
            intent.putExtra("videoId",Integer.valueOf(jingXuanBean.getItems().get(position).getId()));
            myContext.startActivity(intent);
        }
    }

    class TodayItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // the adapter is set even when the bean carries no items
            if(jingXuanBean.getItems()==null){
                return 0;
            }
            return jingXuanBean.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return jingXuanBean.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommedViewHolder recommedViewHolder=null;
            // A holder is created once per inflated row and stored in the tag, so recycled rows
            // skip the injection in RecommedViewHolder.
            if(convertView==null){
                convertView=layoutInflater.inflate(R.layout.layout_jingxuan_today_recommend_item,parent,false);
                recommedViewHolder=new RecommedViewHolder(convertView);
                convertView.setTag(recommedViewHolder);
            }else {
                recommedViewHolder= (RecommedViewHolder) convertView.getTag();
            }
            JingXuanBean.ItemVo itemVo = jingXuanBean.getItems().get(position);
            ImageLoader.getInstance().displayImage(itemVo.getCoverImg(),recommedViewHolder.ivTopicPic, ILDisplayOptionConfig.videoOptions);
            ImageLoader.getInstance().displayImage(itemVo.getUserImg(),recommedViewHolder.cImageView_head, ILDisplayOptionConfig.headerOptions);
            recommedViewHolder.tvTopicName.setText(itemVo.getName());
            recommedViewHolder.tvUserName.setText(itemVo.getNickName());
            // The duration is shown as its value turned to text by concatenation, with no further
            // formatting.
            recommedViewHolder.tvTime.setText(itemVo.getDuration()+"");
            // Visibility is set in both branches, so a recycled row never keeps the previous row's
            // album label.
            if(!TextUtils.isEmpty(itemVo.getAlbumName())){
                recommedViewHolder.tvAlbum.setVisibility(View.VISIBLE);
                recommedViewHolder.tvAlbum.setText(itemVo.getAlbumName());
            }else{
                recommedViewHolder.tvAlbum.setVisibility(View.GONE);
            }
            // Auth types 3, 2 and 1 each show their own small badge and make it visible, while 0
            // hides the badge view.
            if (3 == itemVo.getUserAuthType()) {
                recommedViewHolder.imageView_v.setVisibility(View.VISIBLE);
                recommedViewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == itemVo.getUserAuthType()) {
                recommedViewHolder.imageView_v.setVisibility(View.VISIBLE);
                recommedViewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
            } else if (1 == itemVo.getUserAuthType()) {
                recommedViewHolder.imageView_v.setVisibility(View.VISIBLE);
                recommedViewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
            } else if (itemVo.getUserAuthType() == 0) {
                recommedViewHolder.imageView_v.setVisibility(View.GONE);
            }

            return convertView;
        }
        class RecommedViewHolder{
            @ViewInject(R.id.ivTopicPic)
            ImageView ivTopicPic;
            @ViewInject(R.id.tvTopicName)
            TextView tvTopicName;
            @ViewInject(R.id.tvUserName)
            TextView tvUserName;
            @ViewInject(R.id.tvAlbum)
            TextView tvAlbum;
            @ViewInject(R.id.tvTime)
            TextView tvTime;
            @ViewInject(R.id.imageView_v)
            ImageView imageView_v;
            @ViewInject(R.id.cImageView_head)
            CircleImageView cImageView_head;
            /**
             * Fills the annotated fields from the row view; the adapter creates it only for a
             * freshly inflated row.
             */
            public RecommedViewHolder(View v){
                ViewUtils.inject(this,v);
            }
        }
    }

}
