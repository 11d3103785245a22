/*
 * Binds a ranked list of hot videos to recycled list rows. getView reuses convertView and keeps a
 * HottestVideoHolder in its tag. It loads the avatar and cover through the shared ImageLoader with
 * two option sets, then sets the auth badge, rank colour and album label. Each clickable view is
 * tagged with its row position, and the listeners read that tag at click time to index the list
 * and open the user, album or video detail screen.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HottestVideoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HottestVideoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Items are read by index both while binding and inside click listeners, so a tagged position
     * must still be valid in this list when it is clicked.
     */
    private List<HottestVideoBean.HottestBean> hottestBeen;

    //广场头图片配置信息
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();//配置显示属性

    /**
     * The avatar options differ from the cover options in having no loading image and using a head
     * placeholder on failure or an empty URI. Both sets decode to RGB_565 with an integer sample
     * size, and resetViewBeforeLoading clears a recycled row's old picture before the new one
     * arrives.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true)
            .build();//配置显示属性


    public HottestVideoAdapter(Context context, List<HottestVideoBean.HottestBean> hottestBeen) {
        this.mContext = context;
        this.hottestBeen = hottestBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return hottestBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return hottestBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HottestVideoHolder holder = null;
        // A row is inflated only when there is nothing to recycle; the holder goes into the tag so
        // later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_hottest_video_item, parent, false);
            holder = new HottestVideoHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (HottestVideoHolder) convertView.getTag();

        HottestVideoBean.HottestBean hottestBean = hottestBeen.get(position);
        // Both images load asynchronously through the ImageLoader singleton, which must already be
        // initialised before displayImage is called.
        ImageLoader.getInstance().displayImage(hottestBean.getAvator(),holder.cImageView_head,headDisplayImageOptions);
        ImageLoader.getInstance().displayImage(hottestBean.getVideoCover(),holder.ivCover,displayImageOptions);

        // Auth types 3, 2 and 1 each select a badge drawable and make it visible, while type 0
        // hides the badge.
        if (3 == hottestBean.getUserAuthType()) {
            holder.imageView_v.setVisibility(View.VISIBLE);
            holder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        } else if (2 == hottestBean.getUserAuthType()) {
            holder.imageView_v.setVisibility(View.VISIBLE);
            holder.imageView_v.setImageResource(R.drawable.business_auth_small);
        } else if (1 == hottestBean.getUserAuthType()) {
            holder.imageView_v.setVisibility(View.VISIBLE);
            holder.imageView_v.setImageResource(R.drawable.personal_auth_small);
        }else if(hottestBean.getUserAuthType() == 0){
            holder.imageView_v.setVisibility(View.GONE);
        }

        holder.tvVideoName.setText(hottestBean.getVideoName());
        holder.tvUserName.setText(hottestBean.getNickName());

        // Ranks 1, 2 and 3 each get their own colour and every rank above 3 shares one; for
        // example, number 7 shows "7" in color_hot_video_rank.
        if(hottestBean.getNumber() == 1){
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.color_hot_video_rank_one));
        } else if (hottestBean.getNumber() == 2){
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.color_hot_video_rank_two));
        } else if (hottestBean.getNumber() == 3){
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.color_hot_video_rank_three));
        } else if (hottestBean.getNumber() > 3){
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.color_hot_video_rank));
        }

        holder.tvRank.setText(String.valueOf(hottestBean.getNumber()));

        // The album label shows only for a non-null name that is not blank after trimming, so "  "
        // hides it; GONE also frees its space.
        if(hottestBean.getAlbumName() != null && !TextUtils.isEmpty(hottestBean.getAlbumName().trim())){
            holder.tvAlbumName.setVisibility(View.VISIBLE);
            holder.tvAlbumName.setText(hottestBean.getAlbumName());
        }else {
            holder.tvAlbumName.setVisibility(View.GONE);
        }

        // The position is stored as an Integer tag and parsed back from its string form in
        // onClick.
        holder.cImageView_head.setTag(position);
        // A new listener is attached on every bind, and it reads the current tag, so a recycled
        // row opens its current item.
        holder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Only the user id is set on the UserInfo passed as the userInfo extra.
                SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                userinfo.setId(hottestBeen.get(ps).getUserId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userinfo));
            }
        });


        holder.tvAlbumName.setTag(position);
        holder.tvAlbumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The album label opens the album screen with that row's albumId.
                mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class)
                        .putExtra("albumId", hottestBeen.get(ps).getAlbumId()));
            }
        });


        holder.ivCover.setTag(position);
        holder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The cover opens the video detail screen with both the album id and the video id
                // of the tagged row.
                mContext.startActivity(new Intent(mContext, SquareDetailActivity.class)
                        .putExtra("albumId", hottestBeen.get(ps).getAlbumId())
                        .putExtra("videoId", hottestBeen.get(ps).getVideoId()));
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so recycled rows skip findViewById; itemView keeps the row
     * itself.
     */
    class HottestVideoHolder {

        public View itemView;
        public ImageView ivCover;
        public TextView tvRank;
        public TextView tvVideoName;
        public TextView tvUserName;
        public TextView tvAlbumName;
        public CircleImageView cImageView_head;
        public ImageView imageView_v;

        public HottestVideoHolder(View itemView) {
            this.itemView = itemView;
            this.ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            this.imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
            this.tvRank = (TextView) itemView.findViewById(R.id.tvRank);
            this.tvVideoName = (TextView) itemView.findViewById(R.id.tvVideoName);
            this.tvAlbumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
            this.tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            this.cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
        }
    }
}
