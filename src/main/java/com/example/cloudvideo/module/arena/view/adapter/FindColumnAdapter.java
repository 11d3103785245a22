/*
 * Binds a list of topic beans to list rows, one row per entry in list order, each showing a name,
 * a video count and a cover image. getView either reuses a recycled row and the ColumnViewHolder
 * stored in its tag, or inflates a new row and stores a new holder there, then fills the three
 * views. Covers load asynchronously through the shared ImageLoader with the option set held in
 * this adapter.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class FindColumnAdapter extends BaseAdapter {

    //专题列表图标默认
    private DisplayImageOptions columnsDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();
    private Context mContext;
    /**
     * Held by reference, so the caller's later changes to the list appear after
     * notifyDataSetChanged; it must not be null, because getCount calls size() on it with no
     * check.
     */
    private List<FindBean.TopicBean> topicList;

    private LayoutInflater inflater;

    public FindColumnAdapter(Context context, List<FindBean.TopicBean> topicList) {
        mContext = context;
        this.topicList = topicList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_find_column_item, parent, false);
            viewHolder = new ColumnViewHolder(convertView);
            // Storing the holder in the tag means a recycled row skips the three findViewById
            // lookups on later binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ColumnViewHolder) convertView.getTag();
        }
        FindBean.TopicBean columnsBean = topicList.get(position);
        viewHolder.tvTopicName.setText(columnsBean.getName());
        // The count is joined to a fixed text label, so a count of 12 shows as 12 followed by that
        // label.
        viewHolder.tvVideoNum.setText(columnsBean.getReviewVideoNum() + "个视频");
        // Because the options reset the view before loading, a recycled row shows the placeholder
        // rather than the previous topic's cover while the new image arrives.
        ImageLoader.getInstance().displayImage(columnsBean.getImg(), viewHolder.imageCover, columnsDisplayImageOptions);
        return convertView;
    }

    class ColumnViewHolder {
        View itemView;
        RoundImageView imageCover;
        TextView tvTopicName;
        TextView tvVideoNum;

        public ColumnViewHolder(View itemView) {
            this.itemView = itemView;
            imageCover = (RoundImageView) itemView.findViewById(R.id.imageCover);
            tvTopicName = (TextView) itemView.findViewById(R.id.tvTopicName);
            tvVideoNum = (TextView) itemView.findViewById(R.id.tvVideoNum);
        }
    }
}
