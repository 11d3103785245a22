/*
 * Shows a user's albums as list rows, one per list entry. getView reuses each row through an
 * AlbumHolder tag. It fills a preview image, the album name, an update-time label that is hidden
 * when empty, the latest episode name with a prefix, and a relative creation time followed by a
 * suffix. The caller's list is read directly on every call.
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
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OtherAlbumAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Created once from the given context in the constructor and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * Kept by reference, so getCount and getView follow any later changes the caller makes to this
     * list.
     */
    private List<UserAlbumListBean.UserAlbumBean> albumList;


    public OtherAlbumAdapter(Context mContext, List<UserAlbumListBean.UserAlbumBean> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumHolder viewHolder;
        if (convertView == null) {
            // Inflated without attaching to parent; the holder stored as the tag is read back when
            // the row is recycled.
            convertView = inflater.inflate(R.layout.layout_userinfo_album_item, parent, false);
            viewHolder = new AlbumHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumHolder) convertView.getTag();
        }
        // The background image wins only when it is non-blank after trimming. For example, bgImg "
        // " falls back to coverImg.
        if (albumList.get(position).getBgImg() != null && !TextUtils.isEmpty(albumList.get(position).getBgImg().trim())) {
            ImageLoader.getInstance().displayImage(albumList.get(position).getBgImg(), viewHolder.image_album, ILDisplayOptionConfig.videoOptions);
        } else {
            ImageLoader.getInstance().displayImage(albumList.get(position).getCoverImg(), viewHolder.image_album, ILDisplayOptionConfig.videoOptions);
        }
        viewHolder.textview_album_name.setText(albumList.get(position).getAlbumName());
        // Both branches set visibility, so a recycled row never keeps the time label of a row it
        // showed earlier.
        if (albumList.get(position).getPublishTime() != null && !TextUtils.isEmpty(albumList.get(position).getPublishTime())) {
            viewHolder.textview_album_time.setVisibility(View.VISIBLE);
            viewHolder.textview_album_time.setText(albumList.get(position).getPublishTime());
        } else {
            viewHolder.textview_album_time.setVisibility(View.GONE);
        }
        // A null name is concatenated as the text "null" after the prefix.
        viewHolder.textview_topic_name.setText("最新：" + albumList.get(position).getName());
        // The relative time comes from a different Utils helper than the video rows use, and " 发布"
        // is appended.
        viewHolder.tv_time.setText(Utils.albumDateAndNowDateChaBie(albumList.get(position).getCreateTime()) + " 发布");


        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class AlbumHolder {
        View itemView;
        TextView tv_time;//时间
        ImageView image_album;//专列预览图
        TextView textview_album_name;//专列名称
        TextView textview_album_time;//更新时间
        TextView textview_topic_name;//选集名称

        public AlbumHolder(View itemView) {
            this.itemView = itemView;
            this.image_album = (ImageView) itemView.findViewById(R.id.image_album);
            this.textview_album_time = (TextView) itemView.findViewById(R.id.textview_album_time);
            this.textview_album_name = (TextView) itemView.findViewById(R.id.textview_album_name);
            this.textview_topic_name = (TextView) itemView.findViewById(R.id.textview_topic_name);
            this.tv_time = (TextView) itemView.findViewById(R.id.textview_time);
        }
    }
}
