/*
 * Lays out a flat list of recommended videos as rows of two. Row p shows item 2p in the left
 * column and item 2p+1 in the right. When the list has an odd number of items, the right column of
 * the last row is hidden. Tapping either column opens the detail screen with that item's id.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HomeEditeRecommend;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HomeEditeRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeEditeRecommend.ResultBean> resultBean;

    public HomeEditeRecommendAdapter(Context mContext, List<HomeEditeRecommend.ResultBean> resultBean) {
        this.mContext = mContext;
        this.resultBean = resultBean;
    }
    @Override
    public int getCount() {
        // The row count is the item count divided by two and rounded up. For example, 5 items give
        // 3 rows, 4 give 2 and 0 give 0.
        return resultBean.size() % 2 == 0 ? resultBean.size() / 2 : resultBean.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return resultBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yanba_edite_recommend, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The left column of row p always exists, since the row count guarantees 2p is less than
        // the size.
        HomeEditeRecommend.ResultBean bean = resultBean.get(position * 2);
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.iv_fengmian1, displayImageOptions);
        viewHolder.tv_video_name1.setText(bean.getName());
        // The row position goes in the tag, and the handler turns it back into an item index as ps
        // * 2.
        viewHolder.relative_column_one.setTag(position);
        viewHolder.relative_column_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                mContext.startActivity(new Intent(mContext, SquareDetailActivity.class)
                        .putExtra("videoId",resultBean.get(ps * 2).getId()));
            }
        });

        // The right item exists only when 2p+1 is within the list. For example, with 5 items, row
        // 2 gives index 5, which is not less than 5, so the right column is hidden.
        if (position * 2 + 1 < resultBean.size()) {
            viewHolder.relative_column_two.setVisibility(View.VISIBLE);
            bean = resultBean.get(position * 2 + 1);
            ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.iv_fengmian2, displayImageOptions);
            viewHolder.tv_video_name2.setText(bean.getName());
            viewHolder.relative_column_two.setTag(position);
            viewHolder.relative_column_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ps = Integer.valueOf(view.getTag().toString());
                    mContext.startActivity(new Intent(mContext, SquareDetailActivity.class)
                            .putExtra("videoId",resultBean.get(ps * 2 + 1).getId()));
                }
            });
        } else {
            // INVISIBLE keeps the column's space, so the left item keeps the same width as in full
            // rows. This also hides the right item of a recycled view.
            viewHolder.relative_column_two.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the two columns' cover, name and clickable container for one inflated row.
     */
    class ViewHolder {

        private View itemView;
        private ImageView iv_fengmian1;
        private TextView tv_video_name1;
        private ImageView iv_fengmian2;
        private TextView tv_video_name2;
        private RelativeLayout relative_column_one;
        private RelativeLayout relative_column_two;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            iv_fengmian1 = itemView.findViewById(R.id.imageview_fengmian1);
            tv_video_name1 = itemView.findViewById(R.id.textview_video_name1);
            iv_fengmian2 = itemView.findViewById(R.id.imageview_fengmian2);
            tv_video_name2 = itemView.findViewById(R.id.textview_video_name2);
            relative_column_one = itemView.findViewById(R.id.relative_column_one);
            relative_column_two = itemView.findViewById(R.id.relative_column_two);
        }
    }

    /**
     * Cover loading options with the square placeholder for loading, failure and empty URLs.
     * RGB_565 halves memory per pixel, and resetViewBeforeLoading clears a recycled image before
     * the new one loads.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder() //上图片加载选项类
            .cacheInMemory(true)       //是否缓存在内存中
            .cacheOnDisk(true)        //是否缓存在本地文件
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)   //缩放切换，不拉伸
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)     //设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_square_moren)          //设置图片加载/解码过程中错误时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_square_moren)     //URL为空或解析错误时，显示该图片
            .resetViewBeforeLoading(true)
            .build();  //设置图片加载/解码图片显示

}
