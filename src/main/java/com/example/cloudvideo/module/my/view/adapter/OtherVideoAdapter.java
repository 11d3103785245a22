/*
 * Shows a user's videos as list rows, one per list entry. getView reuses each row through a
 * VideoViewHolder tag. It fills the title, the thumbnail, the hit count, the relative creation
 * time and an album label that is hidden when the album name is blank. The caller's list is read
 * directly on every call.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OtherVideoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference; getCount and getView read it as it is at call time, and a null list
     * throws on the first getCount.
     */
    private List<UserVideoListBean.UserVideoBean> userVideoList;


    public OtherVideoAdapter(Context mContext, List<UserVideoListBean.UserVideoBean> userVideoList) {
        this.mContext = mContext;
        this.userVideoList = userVideoList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return userVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return userVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so it does not follow an item when the list is reordered.
        return position;
    }

    /**
     * Every field is rewritten on each call, because a recycled convertView still shows the
     * previous video.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_userinfo_video_item, parent, false);
            viewHolder = new VideoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }
        viewHolder.tv_video_title.setText(userVideoList.get(position).getName());
        ImageLoader.getInstance().displayImage(userVideoList.get(position).getImg(), viewHolder.image_xianshi, ILDisplayOptionConfig.videoOptions);
        // Concatenating with "" makes a String, so the text overload of setText is used. If the
        // hit count is numeric, the overload that takes a resource id would otherwise be chosen.
        viewHolder.tv_video_num.setText(userVideoList.get(position).getHits() + "");
        viewHolder.tv_time.setText(Utils.dateAndNowDateChanBie(userVideoList.get(position).getCreateTime()));
        // The name is trimmed before the check, so a whitespace-only album name hides the label.
        // Both branches set visibility to undo whatever state the recycled row had.
        if (userVideoList.get(position).getAlbumName() != null && !TextUtils.isEmpty(userVideoList.get(position).getAlbumName().trim())) {
            viewHolder.tv_album_title.setVisibility(View.VISIBLE);
            viewHolder.tv_album_title.setText(userVideoList.get(position).getAlbumName());
        } else {
            viewHolder.tv_album_title.setVisibility(View.GONE);
        }

        return convertView;
    }

    class VideoViewHolder {
        View itemView;
        ImageView image_xianshi;
        TextView tv_video_title;
        TextView tv_album_title;
        TextView tv_video_num;
        TextView tv_time;

        /**
         * The ids must exist in layout_userinfo_video_item. The album label is fixed to one line
         * here, once per inflated row, not on each bind.
         */
        public VideoViewHolder(View itemView) {
            this.itemView = itemView;
            this.image_xianshi = (ImageView) itemView.findViewById(R.id.imageView_xianshi);
            this.tv_video_title = (TextView) itemView.findViewById(R.id.textview_video_title);
            this.tv_album_title = (TextView) itemView.findViewById(R.id.textview_album_title);
            this.tv_album_title.setLines(1);
            this.tv_video_num = (TextView) itemView.findViewById(R.id.textview_video_num);
            this.tv_time = (TextView) itemView.findViewById(R.id.textview_time);
        }
    }
}
