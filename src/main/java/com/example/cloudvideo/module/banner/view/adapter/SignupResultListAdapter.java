/*
 * Binds audition video entries to rows showing a cover image, the video name and a play count.
 * Rows are recycled through a ViewHolder stored as the view tag, and covers load asynchronously
 * through the shared ImageLoader instance using adapter-local options.
 */
package com.example.cloudvideo.module.banner.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 参赛视频列表（报名结果、参赛视频的相关视频）：封面、视频名和播放数
 */
public class SignupResultListAdapter extends BaseAdapter {
    private Context context;
    private List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList;
    /**
     * RGB_565 uses two bytes per pixel instead of four, and IN_SAMPLE_INT downsamples by a
     * whole-number factor, so both cut memory for covers. resetViewBeforeLoading clears a recycled
     * row's old cover so it does not show another video's image while the new one loads.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true).build();

    public SignupResultListAdapter(Context context, List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        this.context = context;
        this.videoInfoBeanList = videoInfoBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return videoInfoBeanList == null ? 0 : videoInfoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoInfoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_signup_result_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView_signup_video);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.textView_signup_video_name);
            viewHolder.hitsTextView = (TextView) convertView.findViewById(R.id.textView_signup_video_hits);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BannerAuditionVideoInfoBean.VideoInfoBean videoInfoBean = videoInfoBeanList.get(position);
        ImageLoader.getInstance().displayImage(videoInfoBean.getImg(), viewHolder.imageView, displayImageOptions);
        viewHolder.nameTextView.setText(videoInfoBean.getVideoName());
        // For example, hits 1200 shows "播放 1200"; the number is not formatted.
        viewHolder.hitsTextView.setText("播放 " + videoInfoBean.getHits());
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView hitsTextView;
    }
}
