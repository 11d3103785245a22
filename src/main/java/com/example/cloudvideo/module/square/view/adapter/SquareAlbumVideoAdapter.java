/*
 * Feeds a list of recommended videos into rows of layout_square_album_item, optionally followed by
 * one extra row that shows only the album background image. getCount adds that row when the album
 * bean carries a non-blank background image, and getView recognizes it by its position equalling
 * the video list size. Each row reuses a ViewHolder cached in the row view's tag. addListener then
 * stores the row position in the tags of the avatar, the cover image and the album label, so their
 * click handlers can open the user home, video detail, album list or album detail screens.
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
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.album.view.activity.AlbumListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SquareAlbumVideoAdapter extends BaseAdapter {

    private Context mContext ;
    /**
     * Rows 0 to size-1 map one to one onto this list, which is held by reference and read on every
     * call.
     */
    private List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> recommendVideoList ;
    /**
     * Supplies the background image for the trailing row; when it is null, getCount adds no such
     * row.
     */
    private AlbumSquareBean.AlbumResultBean.AlbumBean albumBean ;

    public SquareAlbumVideoAdapter(Context context,List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> recommendVideoList ,
                                   AlbumSquareBean.AlbumResultBean.AlbumBean albumBean){
        this.mContext = context ;
        this.recommendVideoList = recommendVideoList ;
        this.albumBean = albumBean ;
    }

    @Override
    public int getCount() {
        // The trailing album row exists only when the album and its background URL are present and
        // not blank after trimming; for example, 3 videos plus a background image give 4 rows, the
        // last at position 3.
        if(albumBean!=null && albumBean.getBgImg()!=null && !TextUtils.isEmpty(albumBean.getBgImg().trim())){
            return recommendVideoList.size()+1 ;
        }
        return recommendVideoList.size();
    }

    @Override
    public Object getItem(int i) {
        return recommendVideoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Avatar options: memory and disk caching, RGB_565 decoding to halve bitmap memory compared
     * with ARGB_8888, and the default head drawable for loading, failure and empty URIs;
     * resetViewBeforeLoading clears a recycled view's old image before the new one arrives.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true)
            .build();

    /**
     * Same settings for cover images, with the square placeholder drawable instead of the head
     * drawable.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true)
            .build();

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Row views are recycled: a view is inflated and given a holder only when none is passed
        // in; otherwise the holder stored in its tag is reused.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_square_album_item , viewGroup ,false) ;
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder  = (ViewHolder) view.getTag() ;
        }

        // A position equal to the list size is the trailing album row, which getCount adds only
        // when a background image exists; with 3 videos that is position 3. Its text fields and
        // avatar are hidden so only the background image shows.
        if(i == recommendVideoList.size()){
            viewHolder.tv_album.setVisibility(View.GONE);
            viewHolder.textView_user_name.setVisibility(View.GONE);
            viewHolder.textview_topic_name.setVisibility(View.GONE);
            viewHolder.textview_describe.setVisibility(View.GONE);
            viewHolder.headImage.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(albumBean.getBgImg() , viewHolder.video_image , displayImageOptions);
        }else{
            // The views hidden for the album row are made visible again, because a recycled view
            // may last have served as that row.
            viewHolder.textView_user_name.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setVisibility(View.VISIBLE);
            viewHolder.textview_describe.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean = recommendVideoList.get(i) ;
            ImageLoader.getInstance().displayImage(recommendVideoListBean.getAvator(),viewHolder.headImage,headDisplayImageOptions);
            viewHolder.textView_user_name.setText(recommendVideoListBean.getNickName());
            viewHolder.textview_topic_name.setText(recommendVideoListBean.getVideoName());
            viewHolder.textview_describe.setText(recommendVideoListBean.getVideoDescript());
            // A non-blank ad image takes priority over the video cover for the main picture.
            if(recommendVideoListBean.getAdImg()!=null && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim())){
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getAdImg() , viewHolder.video_image , displayImageOptions);
            }else{
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getVideoCover() , viewHolder.video_image , displayImageOptions);
            }

            // Only the first album in the video's album list is used: the label is visible
            // whenever the list is non-empty, and its text is set only when that first album has a
            // non-blank name.
            if(recommendVideoListBean.getAlbum()!=null && recommendVideoListBean.getAlbum().size()>0){
                viewHolder.tv_album.setVisibility(View.VISIBLE);
                if(recommendVideoListBean.getAlbum().get(0)!=null && recommendVideoListBean.getAlbum().get(0).getAlbumName()!=null && !TextUtils.isEmpty(recommendVideoListBean.getAlbum().get(0).getAlbumName().trim())){
                    viewHolder.tv_album.setText(recommendVideoListBean.getAlbum().get(0).getAlbumName());
                }
            }else{
                viewHolder.tv_album.setVisibility(View.GONE);
            }

            // The auth type chooses the badge: "2" and "1" each show their own drawable, and any
            // other value hides it; calling equals on the literal returns false for null instead
            // of throwing.
            if ("2".equals(recommendVideoListBean.getUserAuthType())) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.icon_qy_v);
            } else if ("1".equals(recommendVideoListBean.getUserAuthType())) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.icon_rq_v);
            } else {
                viewHolder.image_v.setVisibility(View.GONE);
            }

        }

        // Listeners are reattached on every bind so the tags carry the current position of a
        // recycled view.
        addListener(viewHolder,i);
        return view;
    }

    /**
     * Each of the three clickable views gets the row position in its tag and a fresh listener;
     * only the cover handler also handles the trailing album row.
     */
    private void addListener(ViewHolder viewHolder , int i) {
        viewHolder.headImage.setTag(i);
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.valueOf(view.getTag().toString());
                SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                // A null or non-numeric user id names no home page, so the tap is ignored.
                try {
                    userinfo.setId(Integer.valueOf(recommendVideoList.get(i).getUserId()));
                } catch (NumberFormatException e) {
                    return;
                }
                // The remaining user fields come from the same video entry and are packed into a
                // UserInfo extra named userInfo for UserHomeActivity.
                userinfo.setNickName(recommendVideoList.get(i).getNickName());
                userinfo.setImg(recommendVideoList.get(i).getAvator());
                userinfo.setId(Integer.valueOf(recommendVideoList.get(i).getUserId()));
                userinfo.setUserAuthType(Integer.valueOf(recommendVideoList.get(i).getUserAuthType()));
                mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userinfo)));
            }
        });

        viewHolder.video_image.setTag(i);
        viewHolder.video_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.valueOf(view.getTag().toString());
                // Any position other than the list size is a video row and opens its detail screen
                // with the videoId extra; the trailing album row opens the album list instead.
                if(position!=recommendVideoList.size()){
                    mContext.startActivity(new Intent(mContext,SquareDetailActivity.class).putExtra("videoId",recommendVideoList.get(position).getVideoId()));
                }else{
                    mContext.startActivity(new Intent(mContext,AlbumListActivity.class));
                }
            }
        });

        viewHolder.tv_album.setTag(i);
        viewHolder.tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.valueOf(view.getTag().toString());
                // Only a video with at least one album opens album detail, passing the first
                // album's id as albumId; otherwise the tap does nothing.
                if(recommendVideoList.get(position).getAlbum()!=null && recommendVideoList.get(position).getAlbum().size()>0){
                    mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId",recommendVideoList.get(position).getAlbum().get(0).getAlbumId()));
                }

            }
        });

    }

    /**
     * Holds the row's child views, looked up once per inflated view so later binds skip
     * findViewById.
     */
    public static class ViewHolder{
        View view ;
        ImageView video_image ;
        TextView textView_user_name ;
        CircleImageView headImage ;
        TextView textview_topic_name ;
        TextView textview_describe ;
        TextView tv_album ;
        ImageView image_v ;

        public ViewHolder(View view){
            this.view = view ;
            tv_album = (TextView) view.findViewById(R.id.textview_album);
            video_image = (ImageView) view.findViewById(R.id.video_image);
            headImage = (CircleImageView) view.findViewById(R.id.cImageView_head);
            textView_user_name = (TextView) view.findViewById(R.id.textView_user_name);
            textview_topic_name = (TextView) view.findViewById(R.id.textview_topic_name);
            textview_describe = (TextView) view.findViewById(R.id.textview_describe);
            image_v = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }

}
