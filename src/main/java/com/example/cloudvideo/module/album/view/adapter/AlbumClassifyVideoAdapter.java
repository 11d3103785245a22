/*
 * Lays out a list of videos as a two-column grid inside a plain list, one row for each pair of
 * videos. getCount turns the video count into a row count, and getView maps row p to videos 2p
 * (left cell) and 2p+1 (right cell). The image height is worked out once in the constructor from
 * the screen width, and each new row's view holder applies it when the row is inflated. Tapping a
 * cell opens the detail screen for that cell's video. The video list is held by reference and is
 * never copied.
 */
package com.example.cloudvideo.module.album.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumVideoListBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumClassifyVideoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<AlbumVideoListBean.VideoListBean> videoList;
    private Resources resources;
    private int ivWidth;
    private int ivHeight;

    public AlbumClassifyVideoAdapter(Context context, List<AlbumVideoListBean.VideoListBean> videoList)
    {
        this.context = context;
        this.videoList=videoList;
        layoutInflater=LayoutInflater.from(context);
        resources = context.getResources(); //资源
        // Cell width is half of the screen width after 110 pixels are taken off, and the height is
        // 0.65 of that width. For example, a 1080-pixel-wide screen gives (1080 - 110) / 2 = 485
        // wide and (int)(485 * 0.65) = 315 high.
        ivWidth=(resources.getDisplayMetrics().widthPixels-110)/2;
        ivHeight=(int)(ivWidth * 0.65);
    }


    @Override
    public int getCount() {
        if(videoList.size()%2==0) {
            return videoList.size()/2;
        }else {
            return videoList.size()/2+1;
        }
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are recycled. A new row is inflated and its holder is kept in the view's tag, and
        // a recycled row gets its holder back from that tag.
        AlbumClassifyViewHolder viewHolder;

        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.layout_album_label_video_list_item, parent, false);

            viewHolder = new AlbumClassifyViewHolder(convertView);

            convertView.setTag(viewHolder);

        }else{

            viewHolder = (AlbumClassifyVideoAdapter.AlbumClassifyViewHolder) convertView.getTag();

        }
        // The left cell always exists, because getCount only counts rows whose first index, 2 *
        // position, is inside the list.
        AlbumVideoListBean.VideoListBean bean1=videoList.get(position*2);

        viewHolder.tvTopicName.setText(bean1.getName());
        // A sign that is not blank is put before the nickname, as in "#A# name". A null sign, or
        // one made only of whitespace, leaves only the nickname.
        if(bean1.getSign()!=null&&!TextUtils.isEmpty(bean1.getSign().trim())) {
            viewHolder.tvUserName.setText("#" + bean1.getSign() + "# " + bean1.getNickName());
        }else {
            viewHolder.tvUserName.setText(bean1.getNickName());
        }
        viewHolder.tvTime.setText(bean1.getDuration()+"");

        ImageLoader.getInstance().displayImage(bean1.getCoverImg(),viewHolder.ivTopicPic, ILDisplayOptionConfig.videoOptions);
        // The row position is kept in the tag so the listener reads the position of the current
        // binding. Recycled views are re-tagged on every bind. Row 2 opens video index 4 here and
        // index 5 from the right cell.
        viewHolder.relative_column_one.setTag(position);
        viewHolder.relative_column_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps=Integer.valueOf(v.getTag().toString());
                context.startActivity(new Intent(context,SquareDetailActivity.class).putExtra("videoId",Integer.valueOf(videoList.get(ps*2).getId())));
            }
        });

        // The right cell is filled only when a second video exists for this row. For example, with
        // 5 videos, row 2 has index 5 out of range, so the right cell is hidden.
        if(position*2+1<videoList.size()) {
            viewHolder.relative_column_two.setVisibility(View.VISIBLE);
            AlbumVideoListBean.VideoListBean bean2 = videoList.get(position * 2 + 1);
            viewHolder.tvTopicName2.setText(bean2.getName());
            if(bean2.getSign()!=null&&!TextUtils.isEmpty(bean2.getSign().trim())) {
                viewHolder.tvUserName2.setText("#" + bean2.getSign() + "# " + bean2.getNickName());
            }else {
                viewHolder.tvUserName2.setText(bean2.getNickName());
            }
            viewHolder.tvTime_two.setText(bean2.getDuration() + "");

            ImageLoader.getInstance().displayImage(bean2.getCoverImg(), viewHolder.ivTopicPic2, ILDisplayOptionConfig.videoOptions);
            viewHolder.relative_column_two.setTag(position);
            viewHolder.relative_column_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    context.startActivity(new Intent(context, SquareDetailActivity.class).putExtra("videoId", Integer.valueOf(videoList.get(ps * 2 + 1).getId())));
                }
            });
        }else{
            // INVISIBLE keeps the cell's space in the layout, so the left cell keeps its
            // half-width place in the last odd row.
            viewHolder.relative_column_two.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }



    /**
     * The class is an inner (non-static) class so that it can read the adapter's ivHeight. It is
     * built only when a new row is inflated, so the height is set once for each row view.
     */
    class AlbumClassifyViewHolder {
        @ViewInject(R.id.tvTopicName)
        private TextView tvTopicName;
        @ViewInject(R.id.tvTopicName_two)
        private TextView tvTopicName2;
        @ViewInject(R.id.tvUserName)
        private TextView tvUserName;
        @ViewInject(R.id.tvUserName_two)
        private TextView tvUserName2;
        @ViewInject(R.id.ivTopicPic)
        private ImageView ivTopicPic;
        @ViewInject(R.id.ivTopicPic_two)
        private ImageView ivTopicPic2;
        @ViewInject(R.id.ivFengmian)
        private ImageView ivFengmian;
        @ViewInject(R.id.ivFengmian_two)
        private ImageView ivFengmian_two;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;
        @ViewInject(R.id.tvTime_two)
        private TextView tvTime_two;
        @ViewInject(R.id.relative_column_one)
        private RelativeLayout relative_column_one;
        @ViewInject(R.id.relative_column_two)
        private RelativeLayout relative_column_two;

        public AlbumClassifyViewHolder(View v) {
            // ViewUtils.inject fills the @ViewInject fields from the inflated view, and this must
            // happen before any of them is used below.
            ViewUtils.inject(this,v);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTopicPic.getLayoutParams();
            layoutParams.height=ivHeight;
            ivTopicPic.setLayoutParams(layoutParams);
            ivTopicPic.invalidate();

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ivTopicPic2.getLayoutParams();
            layoutParams2.height=ivHeight;
            ivTopicPic2.setLayoutParams(layoutParams2);
            ivTopicPic2.invalidate();


            // The two cover overlays take the same LayoutParams object as the left picture, so
            // they get the same height.
            ivFengmian.setLayoutParams(layoutParams);
            ivFengmian.invalidate();

            ivFengmian_two.setLayoutParams(layoutParams);
            ivFengmian_two.invalidate();


        }
    }

}
