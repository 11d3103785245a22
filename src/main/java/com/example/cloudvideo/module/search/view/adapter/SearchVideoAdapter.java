/*
 * Shows searched videos as rows with a cover image, the uploader's avatar, the title, the
 * nickname, an auth badge and a divider. Tapping the avatar opens UserHomeActivity with the
 * uploader's id. Tapping the cover opens SquareDetailActivity with the video id. The adapter keeps
 * no state besides the list and two image option sets.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SearchVideoAdapter extends BaseAdapter {

    private DisplayImageOptions videoDisplayImageOptions;
    private DisplayImageOptions headDisplayImageOptions;

    private Context myContext;
    private List<SearchResultBean.SearchBean.SearchVideosBean> searchVideos;



    public SearchVideoAdapter(Context context, List<SearchResultBean.SearchBean.SearchVideosBean> searchVideos){

        // Covers are decoded as RGB_565 to save memory, with a square placeholder for the loading,
        // failure and empty-URL cases.
        videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)
                .showImageOnFail(R.drawable.icon_square_moren)
                .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();

        // Avatars use ARGB_8888, which keeps full color depth and alpha, with their own
        // placeholder.
        headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
                .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
                .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();

        this.myContext = context;
        this.searchVideos = searchVideos;
    }


    @Override
    public int getCount() {
        return searchVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return searchVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            // Rows are inflated only when there is no recycled view, so each bind below has to
            // reset every field it uses.
            convertView = LayoutInflater.from(myContext).inflate(R.layout.adapter_search_video_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SearchResultBean.SearchBean.SearchVideosBean videoInfo = searchVideos.get(position);
        // The play icon is made visible on every bind.
        viewHolder.ivPlay.setVisibility(View.VISIBLE);

        //分割线
        if(position == searchVideos.size() - 1){
            // Only the last row hides its divider. With 5 videos, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE. The else branch restores the divider on a recycled
            // view.
            viewHolder.line.setVisibility(View.GONE);
        }else{
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(videoInfo.getImg(),
                viewHolder.ivFengmian,videoDisplayImageOptions);
        //头像
        ImageLoader.getInstance().displayImage(videoInfo.getUserImg(),
                viewHolder.cImageView_head,headDisplayImageOptions);
        //视频名称
        viewHolder.tvVideoName.setText(videoInfo.getName());
        //用户名字
        viewHolder.tvUserName.setText(videoInfo.getNickName());

        //认证标识：3 职业，2 企业，1 个人，0 无
        if(3 == videoInfo.getUserAuthType()){
            // Same badge mapping as the user list, using the small drawables.
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        }else if(2 == videoInfo.getUserAuthType()){
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
        }else if(1 == videoInfo.getUserAuthType()){
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
        }else if(videoInfo.getUserAuthType() == 0) {
            viewHolder.imageView_v.setVisibility(View.GONE);
        }

        //头像的点击事件
        viewHolder.cImageView_head.setTag(position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads back the position stored in the view tag at bind time.
                int ps = Integer.valueOf(v.getTag().toString());

                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();

                // Nothing happens when the list is null or empty.
                if(searchVideos != null && searchVideos.size() > 0
                        && searchVideos.get(ps) != null){
                    // getUserId is the uploader's id, which is different from getId, the video's
                    // id used for the cover click.
                    userInfo.setId(searchVideos.get(ps).getUserId());
                    myContext.startActivity(new Intent(myContext,UserHomeActivity.class).putExtra("userInfo",userInfo));
                }

            }
        });

        //封面的点击事件
        viewHolder.ivFengmian.setTag(position);
        viewHolder.ivFengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int ps = Integer.valueOf(v.getTag().toString());

                // The video's id goes to the detail screen as the "videoId" extra.
                myContext.startActivity(new Intent(myContext, SquareDetailActivity.class).putExtra("videoId",searchVideos.get(ps).getId()));
            }
        });

        return convertView;
    }


    /**
     * Caches the row's views from adapter_search_video_item so getView skips repeated lookups.
     */
    public class ViewHolder{
        View itemView;

        RelativeLayout relativeVideo;
        CircleImageView  cImageView_head;
        TextView tvVideoName,tvUserName;
        ImageView imageView_v,ivFengmian,ivPlay;
        View line;

        public ViewHolder(View itemView){
            this.itemView = itemView;

            relativeVideo = (RelativeLayout)itemView.findViewById(R.id.relativeVideo);
            cImageView_head = (CircleImageView)itemView.findViewById(R.id.cImageView_head);
            tvVideoName = (TextView)itemView.findViewById(R.id.tvVideoName);
            tvUserName = (TextView)itemView.findViewById(R.id.tvUserName);
            imageView_v = (ImageView)itemView.findViewById(R.id.imageView_v);
            ivFengmian = (ImageView)itemView.findViewById(R.id.ivFengmian);
            ivPlay = (ImageView)itemView.findViewById(R.id.ivPlay);

            line = itemView.findViewById(R.id.line);
        }
    }
}
