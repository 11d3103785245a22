/*
 * Binds the videos of one album to list rows, one video per row, with a cover picture, name,
 * description, hit count and creation time. Rows reuse views through a holder that is kept in the
 * view's tag, and covers load asynchronously through ImageLoader with one shared set of display
 * options. The list is held by reference, so getCount and getItem reflect its current contents.
 */
package com.example.cloudvideo.module.album.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 专辑内视频列表
 */
public class AlbumDetailListAdapter extends BaseAdapter {


    private List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList;
    /**
     * This field holds the bean last bound by getView. It is overwritten on each call, so it is
     * only meaningful during that call.
     */
    private AlbumDetailListBean.AlbumVideoBean albumVideoBean;
    private Context mContext;

    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
     * pixel instead of four. They are subsampled by whole factors. The same placeholder shows
     * while loading, on failure and for an empty URI. resetViewBeforeLoading clears a recycled
     * row's old image before the new one arrives.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();


    public AlbumDetailListAdapter(Context context,List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList){
        this.mContext = context;
        this.albumVideoBeanList = albumVideoBeanList;
    }

    @Override
    public int getCount() {
        return albumVideoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumVideoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_detail_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        albumVideoBean = albumVideoBeanList.get(position);
        // An advertising image is preferred as the cover when it is not blank. A null or
        // whitespace-only value falls back to the regular image.
        if ((albumVideoBean.getAdImg() != null) && !TextUtils.isEmpty(albumVideoBean.getAdImg().trim())){
            ImageLoader.getInstance().displayImage(albumVideoBean.getAdImg(), viewHolder.ivFengmian,displayImageOptions);
        }else {
            ImageLoader.getInstance().displayImage(albumVideoBean.getImg(), viewHolder.ivFengmian,displayImageOptions);
        }
        viewHolder.tvName.setText(albumVideoBean.getName());
        viewHolder.tvDescribe.setText(albumVideoBean.getDescript());
        viewHolder.tvHits.setText(albumVideoBean.getHits());
        // A creation time of 0 is treated as no time, and the text is then not set. Any other
        // value is formatted by the Utils helper.
        if (0 != albumVideoBean.getCreateTime()){
            viewHolder.tvCreateTime.setText(Utils.dateAndNowDateChanBie(albumVideoBean.getCreateTime()));
        }
        return convertView;
    }

    public class ViewHolder{
        ImageView ivFengmian;
        TextView tvName;
        TextView tvDescribe;
        TextView tvHits;
        TextView tvCreateTime;
        public ViewHolder(View view) {
            ivFengmian = (ImageView) view.findViewById(R.id.ivFengmian);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
            tvHits = (TextView) view.findViewById(R.id.tvHits);
            tvCreateTime = (TextView) view.findViewById(R.id.tvCreateTime);
        }
    }

}
