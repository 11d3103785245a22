/*
 * Builds the live-stream block of a curated square page from one JingXuanBean. getView inflates
 * the block layout, injects the title and list fields through xUtils, and fills a
 * NoScrollListView. Its inner adapter renders each item's cover, name, host, viewer count and a
 * status tag. The same object listens for row clicks and sends each item, by its live status and
 * live type, to a web page, a stream player, a live room or a playback screen. The adapter and the
 * click handler both index the bean's item list by position, so a row and its click always refer
 * to the same item.
 */
package com.example.cloudvideo.module.square.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.banner.view.BannerWebActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.LivePlayBackActivity;
import com.example.cloudvideo.module.qnlive.view.activity.PLVideoTextureActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广场-精选-直播下的所有view
 */
public class LiveViewManager implements AdapterView.OnItemClickListener {
    private Context myContext;
    private JingXuanBean jingXuanBean;
    private View contentView;
    private LayoutInflater layoutInflater;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.noScrollListLive)
    private NoScrollListView noScrollListView;
    private boolean isShowHeader;
    private Resources resources;

    /**
     * Only stores the context, its resources, an inflater and the bean. No view exists until
     * getView is called, and the injected fields stay null until then.
     */
    public LiveViewManager(Context context,boolean isShowHeader,JingXuanBean jingXuanBean) {
        this.myContext = context;
        this.resources = context.getResources();
        this.layoutInflater = LayoutInflater.from(context);
        this.jingXuanBean = jingXuanBean;
        this.isShowHeader = isShowHeader;
    }

    public View getView(){
        // Each call inflates a fresh layout and re-injects tvTitle and noScrollListView, so those
        // fields refer to the most recently returned view.
        contentView = layoutInflater.inflate(R.layout.layout_jingxuan_live,null);
        ViewUtils.inject(this,contentView);
        tvTitle.setText(jingXuanBean.getName());
        // With isShowHeader false the title text is still set, but GONE removes the view from the
        // layout.
        if(!isShowHeader){
            tvTitle.setVisibility(View.GONE);
        }
        // The adapter and the click listener are attached only when the bean has at least one
        // item. With a null or empty list the block shows no rows and takes no clicks, and
        // ListItemAdapter.getCount never sees a null list.
        if(jingXuanBean.getItems()!=null&&jingXuanBean.getItems().size()>0){
            noScrollListView.setAdapter(new ListItemAdapter());
            addListener();
        }
        return contentView;
    }

    /**
     * 为当前布局添加监听事件
     */
    private void addListener() {
        noScrollListView.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routing depends on liveStatus: 3 opens the item URL in BannerWebActivity, 1 opens a
        // player or live room, and 4 opens playback with the id and live type. Any other status,
        // including 2, does nothing on click.
        if(jingXuanBean.getItems()!=null&&jingXuanBean.getItems().get(position)!=null) {
            if (jingXuanBean.getItems().get(position).getLiveStatus() == 3){
                //准备中
                myContext.startActivity(new Intent(myContext, BannerWebActivity.class).putExtra("uri",jingXuanBean.getItems().get(position).getUrl()));
            }
            else if (jingXuanBean.getItems().get(position).getLiveStatus() == 1) {
                // For a running stream, liveType 1 goes to PLVideoTextureActivity with the item id
                // as streamId. Every other liveType goes to LiveRoomActivity with the banner, zone
                // and room ids.
                if (jingXuanBean.getItems().get(position).getLiveType() == 1) {
                    /**七牛直播*/
                    String userId=SPUtils.getInstance(myContext).getData("LOGIN_USER",null);
                    // The stored login user id is compared as text with the item's user id, which
                    // becomes a string by appending "". For example, stored "42" and userId 42
                    // match, and the toast replaces the launch. With no stored id the check is
                    // skipped and the player opens.
                    if (!TextUtils.isEmpty(userId)&&userId.equals(jingXuanBean.getItems().get(position).getUserId()+"")){
                        ToastAlone.showToast(myContext,"同一个账号不能进入自己直播间",1);
                    }
                    else {
                        Intent intent = new Intent(myContext, PLVideoTextureActivity.class);
                        intent.putExtra("streamId", jingXuanBean.getItems().get(position).getId());
                        myContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(myContext, LiveRoomActivity.class);
                    intent.putExtra("bannerId", jingXuanBean.getItems().get(position).getBannerId());
                    intent.putExtra("zoneId", jingXuanBean.getItems().get(position).getZoneId());
                    intent.putExtra("roomId", jingXuanBean.getItems().get(position).getRoomId());
                    myContext.startActivity(intent);
                }
            }
            else if(jingXuanBean.getItems().get(position).getLiveStatus() == 4){
                //回放
                myContext.startActivity(new Intent(myContext, LivePlayBackActivity.class).putExtra("id", Integer.valueOf(jingXuanBean.getItems().get(position).getId())).putExtra("type",jingXuanBean.getItems().get(position).getLiveType()));
            }
        }
    }



    /**
     * Row adapter over the bean's item list. getView installs it only when that list is non-null
     * and non-empty, and the row position doubles as the item id.
     */
    class ListItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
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
            LiveViewHodler liveViewHodler=null;
            // A holder is created once per inflated row and kept in the view's tag. Each bind
            // below overwrites the cover, texts and status tag of a recycled row.
            if(convertView==null){
                convertView=layoutInflater.inflate(R.layout.layout_jingxuan_live_item,parent,false);
                liveViewHodler=new LiveViewHodler(convertView);
                convertView.setTag(liveViewHodler);
            }else {
                liveViewHodler= (LiveViewHodler) convertView.getTag();
            }
            JingXuanBean.ItemVo itemVo=jingXuanBean.getItems().get(position);
            ImageLoader.getInstance().displayImage(itemVo.getCoverImg(),liveViewHodler.ivLivePic, ILDisplayOptionConfig.videoOptions);
            liveViewHodler.tvLiveName.setText(itemVo.getName());
            liveViewHodler.tvLiveUserName.setText("主播:"+itemVo.getNickName());
            liveViewHodler.tvSeeNumber.setText(itemVo.getLookNum()+"人观看");
            // Each known liveStatus picks an icon and a label: 1 live, 2 ended, 3 preview, 4
            // replay. Statuses 2 and 4 share the ended icon but differ in text.
            if(itemVo.getLiveStatus()==1){
                // setCompoundDrawables draws nothing until the drawable has bounds, so each branch
                // sizes it to its minimum width and height before attaching it to the left of the
                // label.
                Drawable drawable= myContext.getResources().getDrawable(R.drawable.icon_live_tag);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                liveViewHodler.tvLiveStatus.setCompoundDrawables(drawable,null,null,null);
                liveViewHodler.tvLiveStatus.setText("直播");
            }else if(itemVo.getLiveStatus()==2){
                Drawable drawable= myContext.getResources().getDrawable(R.drawable.icon_end_live);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                liveViewHodler.tvLiveStatus.setCompoundDrawables(drawable,null,null,null);
                liveViewHodler.tvLiveStatus.setText("直播结束");
            }else if(itemVo.getLiveStatus()==3){
                Drawable drawable= myContext.getResources().getDrawable(R.drawable.icon_wait_live);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                liveViewHodler.tvLiveStatus.setCompoundDrawables(drawable,null,null,null);
                liveViewHodler.tvLiveStatus.setText("直播预告");
            }else if(itemVo.getLiveStatus()==4){
                Drawable drawable= myContext.getResources().getDrawable(R.drawable.icon_end_live);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                liveViewHodler.tvLiveStatus.setCompoundDrawables(drawable,null,null,null);
                liveViewHodler.tvLiveStatus.setText("回放");
            }

            return convertView;
        }
        class  LiveViewHodler{
            @ViewInject(R.id.ivLivePic)
            private ImageView ivLivePic;
            @ViewInject(R.id.tvLiveStatus)
            private TextView tvLiveStatus;
            @ViewInject(R.id.tvSeeNumber)
            private TextView tvSeeNumber;
            @ViewInject(R.id.tvLiveUserName)
            private TextView tvLiveUserName;
            @ViewInject(R.id.tvLiveName)
            private TextView tvLiveName;
            /**
             * Binds the row's views through xUtils injection, then resizes the cover image once
             * per inflated row rather than on every bind.
             */
            public LiveViewHodler(View v){
                ViewUtils.inject(this,v);
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)ivLivePic.getLayoutParams();
                // The cover height keeps a 16:9 ratio of the screen width minus 40 pixels,
                // dividing in integers before multiplying. A 1080-pixel-wide screen gives
                // (1040/16)*9 = 65*9 = 585 pixels.
                layoutParams.height=((resources.getDisplayMetrics().widthPixels-40)/16)*9;
                ivLivePic.setLayoutParams(layoutParams);
            }
        }
    }
}
