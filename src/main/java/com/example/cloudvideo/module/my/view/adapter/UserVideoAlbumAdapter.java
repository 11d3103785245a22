/*
 * Binds a user's videos or albums into a RecyclerView, one kind of row at a time. The type field
 * picks the mode. getItemViewType returns the same view type for every position,
 * onCreateViewHolder inflates the matching layout, and getItemCount reads that mode's list, or
 * returns 1 in empty mode. Callers set the mode through the constructor or setType, then pass data
 * through addVideoDatas or addAlbumDatas, which swap in the list and redraw every row. Video taps
 * go to the registered OnItemClickListener, while album taps open the album detail screen
 * directly.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UserVideoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0; // 说明是带有Header的
    public static final int TYPE_VIDEO = 1; //说明是视频
    public static final int TYPE_ALBUM = 2; //说明是专辑
    public static final int TYPE_EMPTY = 3; //说明是空视图

    /**
     * Current display mode, one of the TYPE_ constants; any value other than TYPE_ALBUM or
     * TYPE_EMPTY, TYPE_HEADER included, is treated as video.
     */
    private int type;

    private Context mContext;
    private OnItemClickListener mListener;
    private List<UserVideoListBean.UserVideoBean> userVideoList;
    private List<UserAlbumListBean.UserAlbumBean> albumList;

    private DisplayImageOptions videoOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_banner_none)
            .showImageOnFail(R.drawable.icon_banner_none)
            .showImageForEmptyUri(R.drawable.icon_banner_none)
            .resetViewBeforeLoading(true).build();

    public UserVideoAlbumAdapter(Context mContext, int type) {
        this.type = type;
        this.mContext = mContext;
    }

    /**
     * Changes the mode without redrawing; the next addVideoDatas or addAlbumDatas call triggers
     * notifyDataSetChanged, so set the type before supplying the list that matches it.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must be set before any video row is tapped, since the video click handler calls mListener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show up on the next bind.
     */
    public void addVideoDatas(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
        userVideoList = userVideoBeanList;
        notifyDataSetChanged();
    }

    public void addAlbumDatas(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
        albumList = albumBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored; e.g. with type TYPE_ALBUM every row is TYPE_ALBUM, and with
        // TYPE_HEADER (0) every row falls through to TYPE_VIDEO.
        return type == TYPE_ALBUM ? TYPE_ALBUM : (type == TYPE_EMPTY ? TYPE_EMPTY : TYPE_VIDEO);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each layout is inflated against parent without attaching, so its layout params come from
        // the parent and RecyclerView adds the view itself.
        if (viewType == TYPE_ALBUM) {
            holder = new AlbumHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_userinfo_album_item, parent, false));
        } else if (viewType == TYPE_VIDEO) {
            holder = new VideoHoler(LayoutInflater.from(mContext).inflate(R.layout.layout_userinfo_video_item, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            holder = new EmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoHoler) {
            ((VideoHoler) holder).tv_video_title.setText(userVideoList.get(position).getName());
            // Glide loads the thumbnail from a URL string, centre-crops it to fill the view and
            // shows the placeholder drawable if loading fails.
            Glide.with(mContext)
                    .fromString()
                    .load(userVideoList.get(position).getImg())
                    .error(R.drawable.icon_banner_none)
                    .centerCrop()
                    .into(((VideoHoler) holder).image_xianshi);
            ((VideoHoler) holder).tv_video_num.setText("" + userVideoList.get(position).getHits());
            ((VideoHoler) holder).tv_time.setText(Utils.dateAndNowDateChanBie(userVideoList.get(position).getCreateTime()));
            // The album name shows, wrapped in 《》, only when it is non-null and not blank after
            // trimming; the else branch must hide the view because a recycled holder may still
            // show a previous row's name.
            if (userVideoList.get(position).getAlbumName() != null && !TextUtils.isEmpty(userVideoList.get(position).getAlbumName().trim())) {
                ((VideoHoler) holder).tv_album_title.setVisibility(View.VISIBLE);
                ((VideoHoler) holder).tv_album_title.setText("《" + userVideoList.get(position).getAlbumName() + "》");
            } else {
                ((VideoHoler) holder).tv_album_title.setVisibility(View.GONE);
            }
            // Reports the bound position and the video id as a string, e.g. id 42 arrives as "42".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, "" + userVideoList.get(position).getId());
                }
            });
        } else if (holder instanceof AlbumHolder) {
            // Prefers the background image when it is not blank after trimming and otherwise falls
            // back to the cover image, so every album row starts one Glide load.
            if (albumList.get(position).getBgImg() != null && !TextUtils.isEmpty(albumList.get(position).getBgImg().trim())) {
                Glide.with(mContext)
                        .fromString()
                        .load(albumList.get(position).getBgImg())
                        .error(R.drawable.icon_banner_none)
                        .centerCrop()
                        .into(((AlbumHolder) holder).image_album);
            } else {
                Glide.with(mContext)
                        .fromString()
                        .load(albumList.get(position).getCoverImg())
                        .error(R.drawable.icon_banner_none)
                        .centerCrop()
                        .into(((AlbumHolder) holder).image_album);
            }
            ((AlbumHolder) holder).textview_album_name.setText(albumList.get(position).getAlbumName());
            // Visibility is set in both branches so recycled holders are reset; this check does
            // not trim, so a whitespace-only time still counts as present.
            if (albumList.get(position).getPublishTime() != null && !TextUtils.isEmpty(albumList.get(position).getPublishTime())) {
                ((AlbumHolder) holder).textview_album_time.setVisibility(View.VISIBLE);
                ((AlbumHolder) holder).textview_album_time.setText(albumList.get(position).getPublishTime());
            } else {
                ((AlbumHolder) holder).textview_album_time.setVisibility(View.GONE);
            }
            ((AlbumHolder) holder).textview_topic_name.setText("最新：" + albumList.get(position).getName());
            ((AlbumHolder) holder).tv_time.setText(Utils.albumDateAndNowDateChaBie(albumList.get(position).getCreateTime()) + " 发布");
            // Album taps bypass mListener and start AlbumDetailListActivity with the album id
            // under the "albumId" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId", albumList.get(position).getId()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Empty mode always has one placeholder row; the other modes read their list, so that list
        // must be supplied before the RecyclerView asks for the count.
        return type == TYPE_ALBUM ? albumList.size() : (type == TYPE_EMPTY ? 1 : userVideoList.size());
    }

    /**
     * Only video rows use this callback.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos,String videoId);
    }

    /**
     * Looks up the video row's views once per inflated layout so that binding only sets values;
     * the album name is limited to one line.
     */
    class VideoHoler extends RecyclerView.ViewHolder {
        public VideoHoler(View itemView) {
            super(itemView);
            image_xianshi = (ImageView) itemView.findViewById(R.id.imageView_xianshi);
            tv_video_title = (TextView) itemView.findViewById(R.id.textview_video_title);
            tv_album_title=(TextView) itemView.findViewById(R.id.textview_album_title);
            tv_album_title.setLines(1);
            tv_video_num = (TextView) itemView.findViewById(R.id.textview_video_num);
            tv_time = (TextView) itemView.findViewById(R.id.textview_time);
        }

        ImageView image_xianshi;
        TextView tv_album_title;
        TextView tv_video_title;
        TextView tv_video_num;
        TextView tv_time;
    }

    /**
     * Holds the album row's views, looked up once when the layout is inflated.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {
        public AlbumHolder(View itemView) {
            super(itemView);
            image_album = (ImageView) itemView.findViewById(R.id.image_album);
            textview_album_time = (TextView) itemView.findViewById(R.id.textview_album_time);
            textview_album_name = (TextView) itemView.findViewById(R.id.textview_album_name);
            textview_topic_name = (TextView) itemView.findViewById(R.id.textview_topic_name);
            tv_time = (TextView) itemView.findViewById(R.id.textview_time);
        }

        ImageView image_album;
        TextView textview_album_time;
        TextView textview_album_name;
        TextView textview_topic_name;
        TextView tv_time;
    }

    /**
     * Placeholder row for empty mode; neither branch in onBindViewHolder matches it, so nothing is
     * bound.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

}
