/*
 * Binds a list of play-history entries to list rows, each showing a cover image loaded
 * asynchronously through Universal Image Loader plus duration, hit count and name text. Rows are
 * recycled: getView inflates a row only when none is offered, keeps its child views in a ViewHodel
 * stored as the view's tag, and rebinds every field on each call.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.PlayHistoryBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PlayHistoryAdapter extends BaseAdapter {

    private List<PlayHistoryBean> playHistoryList;
    private Context myContext;
    /**
     * Caches covers in memory and on disk and decodes them in RGB_565, which drops alpha and uses
     * half the bytes per pixel of ARGB_8888. The same placeholder shows while loading, on failure
     * and for an empty URI, and resetting the view first keeps a recycled row from showing the
     * previous row's cover.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true).build();

    public PlayHistoryAdapter(Context context, List<PlayHistoryBean> playHistoryList) {
        this.myContext = context;
        // The list is kept by reference, not copied, so changes made to it appear once
        // notifyDataSetChanged is called.
        this.playHistoryList = playHistoryList;
    }


    @Override
    public int getCount() {
        return playHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return playHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_play_history_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        PlayHistoryBean videoInfo = playHistoryList.get(position);
        ImageLoader.getInstance().displayImage(videoInfo.getImg(), viewHodel.videoImageView, videoDisplayImageOptions);
        viewHodel.timeTextView.setText(videoInfo.getDuration());
        // Appending an empty string turns the count into text, so a numeric value is not taken by
        // the setText overload that reads a string resource id.
        viewHodel.tvSeeNum.setText(videoInfo.getHits()+"");
        viewHodel.videoNameTextView.setText(videoInfo.getName());
        return convertView;
    }

    public class ViewHodel {
        TextView timeTextView;
        TextView videoNameTextView;
        TextView tvSeeNum;
        ImageView videoImageView;
        ImageView ivPlay;

        public ViewHodel(View v) {
            timeTextView = (TextView) v.findViewById(R.id.textView_shoucang_time);
            videoNameTextView = (TextView) v.findViewById(R.id.textView_video_name);
            tvSeeNum = (TextView) v.findViewById(R.id.tvSeeNum);
            videoImageView = (ImageView) v.findViewById(R.id.imageView_xianshi);
            ivPlay = (ImageView) v.findViewById(R.id.ivPlay);
        }
    }
}
