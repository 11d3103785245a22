/*
 * Shows the videos of one album as a list of cover images with names; tapping a cover opens
 * SquareDetailActivity for that video within its album. The list comes from the constructor and
 * can be replaced later with setSubAlbumVideos, which redraws the view. Each cover keeps its row
 * position as a tag, so the click handler reads the video from the current list after views are
 * recycled.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 个人中心专辑中视频适配器
 */
public class MyAlbumVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Used directly and never copied; getCount throws if it is null, so callers must pass a list,
     * even an empty one.
     */
    private List<OtherUserInfoBean.SubAlbumVideos> subAlbumVideos;

    public MyAlbumVideoAdapter(Context mContext, List<OtherUserInfoBean.SubAlbumVideos> subAlbumVideos) {
        this.mContext = mContext;
        this.subAlbumVideos = subAlbumVideos;
    }

    public void setSubAlbumVideos(List<OtherUserInfoBean.SubAlbumVideos> subAlbumVideos) {
        this.subAlbumVideos = subAlbumVideos;
        // The new list is used from the next redraw, which notifyDataSetChanged starts at once.
        notifyDataSetChanged();
    }

    /**
     * IN_SAMPLE_INT scales covers down by whole-number sample factors when decoding, unlike the
     * exact scaling used for thumbnails elsewhere.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)// 加载图片期间的效果
            .showImageOnFail(R.drawable.icon_square_moren)// 加载失败后的效果
            .showImageForEmptyUri(R.drawable.icon_square_moren)// 图片链接地址为空时的效果
            .resetViewBeforeLoading(true)
            .build();

    @Override
    public int getCount() {
        return subAlbumVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return subAlbumVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAlbumVideoViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_album_video, parent, false);
            viewHolder = new MyAlbumVideoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyAlbumVideoViewHolder) convertView.getTag();
        }

        OtherUserInfoBean.SubAlbumVideos bean = subAlbumVideos.get(position);

        ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.iv_fengmian, videoDisplayImageOptions);
        viewHolder.album_video_name.setText(bean.getName());

        // The tag is set on every bind, so a recycled view opens the video of the row it now
        // shows.
        viewHolder.iv_fengmian.setTag(position);
        viewHolder.iv_fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Both the video id and its album id are passed, so the detail screen knows which
                // album the video belongs to.
                mContext.startActivity(new Intent(mContext,SquareDetailActivity.class)
                        .putExtra("videoId",subAlbumVideos.get(ps).getVideoId())
                        .putExtra("albumId",subAlbumVideos.get(ps).getAlbumId()));
            }
        });

        return convertView;
    }

    /**
     * Holds the cover and name views of one inflated row, kept in that row's tag.
     */
    class MyAlbumVideoViewHolder {
        ImageView iv_fengmian;
        TextView album_video_name;
        View itemView;

        public MyAlbumVideoViewHolder(View convertView) {
            itemView = convertView;
            iv_fengmian = (ImageView) convertView.findViewById(R.id.iv_fengmian);
            album_video_name = (TextView) convertView.findViewById(R.id.album_video_name);
        }

    }


}
