/*
 * Binds a list of AlbumOtherVideoInfo entries to rows showing a cover, title, hit count and
 * creation time, plus a playing marker on the entry whose id matches playVideoId. The type given
 * at construction decides in the holder whether a row shows the time (type 1) or the label (type
 * 2), and getView fills and colors the label only for type 2. setPlayVideoId changes the marked id
 * and calls notifyDataSetChanged so visible rows rebind with the new marker.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean.AlbumOtherVideoInfo;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.DrawableLeftTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class VideoCloumnsAdapter extends BaseAdapter {

    private Context  mContext ;
    private List<AlbumOtherVideoInfo> listCloumns ;
    /**
     * Starts at 0, so until setPlayVideoId is called only an entry with id 0 is marked as playing.
     */
    private int playVideoId = 0 ;
    private int type ;        //  1:专辑视频    2:视频专栏

    /**
     * 设置播放的Video_id
     */
    public void setPlayVideoId(int playVideoId) {
        this.playVideoId = playVideoId;
        // Rebinding is what moves the playing marker, since getView compares each entry's id with
        // this field.
        notifyDataSetChanged();
    }

    public VideoCloumnsAdapter(Context context , List<AlbumOtherVideoInfo> listCloumns , int type){
        this.mContext = context ;
        this.listCloumns = listCloumns ;
        this.type = type ;
    }

    @Override
    public int getCount() {
        // One row per entry, with no extra rows.
        return listCloumns.size();
    }

    @Override
    public Object getItem(int i) {
        return listCloumns.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Cover images are cached in memory and on disk, decoded as RGB_565, and show the square
     * placeholder while loading, on failure or for an empty URI.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true)
            .build();

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VideoHoler viewHodel = null ;
        // A view is inflated and given a holder only when no recycled view is passed in; otherwise
        // the holder in its tag is reused.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_detail_cloumns_item,viewGroup , false);
            viewHodel = new VideoHoler(view) ;
            view.setTag(viewHodel);
        }else{
            viewHodel = (VideoHoler) view.getTag() ;
        }

        AlbumOtherVideoInfo albumOtherVideoInfo = listCloumns.get(i) ;
        // A non-blank ad image replaces the regular image.
        if(albumOtherVideoInfo.getAdImg()!=null && !TextUtils.isEmpty(albumOtherVideoInfo.getAdImg().trim())){
            ImageLoader.getInstance().displayImage(albumOtherVideoInfo.getAdImg(), viewHodel.image_xianshi,displayImageOptions);
        }else{
            ImageLoader.getInstance().displayImage(albumOtherVideoInfo.getImg() ,  viewHodel.image_xianshi,displayImageOptions);
        }
//        此处做判断 不让专辑视频列表页显示标签
        if (type == 2) {
                // A non-blank sign name makes the label visible and gives it that name's color,
                // while a null or blank name hides it. Type 1 rows never reach this, so their
                // label keeps the visibility set in the holder.
                if (albumOtherVideoInfo.getSignName() != null && !TextUtils.isEmpty(albumOtherVideoInfo.getSignName().trim())) {
                    viewHodel.tvLabel.setVisibility(View.VISIBLE);
                    viewHodel.tvLabel.setTextColor(getSignNameColor(albumOtherVideoInfo.getSignName()));
                    viewHodel.tvLabel.setText(albumOtherVideoInfo.getSignName());
                } else {
                    viewHodel.tvLabel.setVisibility(View.GONE);
                }
        }
        viewHodel.tv_video_title.setText(albumOtherVideoInfo.getName());
        // Concatenating with an empty string turns the hit count into a String for setText.
        viewHodel.tv_video_num.setText(albumOtherVideoInfo.getHits()+"");
        viewHodel.tv_time.setText(Utils.dateAndNowDateChanBie(albumOtherVideoInfo.getCreateTime()));
        // Only the entry whose id equals playVideoId shows the playing marker; every other row
        // hides it, which also clears a marker left on a recycled view.
        if(albumOtherVideoInfo.getId() == playVideoId){
            viewHodel.tvIsPlaying.setVisibility(View.VISIBLE);
        }else{
            viewHodel.tvIsPlaying.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Maps each of ten fixed sign names to its own RGB color by exact string match; any other name
     * falls back to mid gray (128, 128, 128). The caller has already checked that signName is
     * non-null.
     */
    private int getSignNameColor(String signName) {
        int color = Color.rgb(128, 128, 128);
        if (signName.equals("专家说")) {
            color = Color.rgb(141, 143, 235);
        } else if (signName.equals("言值说")) {
            color = Color.rgb(255, 149, 84);
        } else if (signName.equals("爆猛料")) {
            color = Color.rgb(226, 105, 107);
        } else if (signName.equals("媒体说")) {
            color = Color.rgb(255, 185, 70);
        } else if (signName.equals("大咖说")) {
            color = Color.rgb(108, 206, 215);
        } else if (signName.equals("网友说")) {
            color = Color.rgb(212, 122, 230);
        } else if (signName.equals("扒内幕")) {
            color = Color.rgb(230, 192, 59);
        } else if (signName.equals("理思路")) {
            color = Color.rgb(248, 111, 181);
        } else if (signName.equals("涨知识")) {
            color = Color.rgb(67, 154, 246);
        } else if (signName.equals("当事人说")) {
            color = Color.rgb(34, 181, 115);
        }

        return color;
    }

    /**
     * Inner (non-static) class so its constructor can read the adapter's type; the visibility set
     * here runs once per inflated view, not on each bind.
     */
    class VideoHoler{
        ImageView image_xianshi ;
        TextView tv_video_title ;
        TextView tv_video_num ;
        TextView tv_time ;
        DrawableLeftTextView tvIsPlaying;
        TextView tvLabel;
        ImageView ivPlay;

        public VideoHoler(View view){
            image_xianshi = (ImageView) view.findViewById(R.id.imageView_xianshi);
            tv_video_title = (TextView) view.findViewById(R.id.textview_video_title);
            tv_video_num = (TextView) view.findViewById(R.id.textview_video_num);
            tv_time = (TextView) view.findViewById(R.id.textview_time);
            tvIsPlaying = (DrawableLeftTextView) view.findViewById(R.id.tvVideoIsPlaying);
            tvLabel = (TextView) view.findViewById(R.id.tvLabel);
            ivPlay= (ImageView) view.findViewById(R.id.ivPlay);
            // The play icon is hidden in every row of this adapter.
            ivPlay.setVisibility(View.GONE);

            // Type 1 shows the time and hides the label, type 2 does the reverse, and any other
            // type leaves the layout's defaults.
            if(type==1){
                tvLabel.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }else  if(type==2){
                tvLabel.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
            }
        }
    }
}
