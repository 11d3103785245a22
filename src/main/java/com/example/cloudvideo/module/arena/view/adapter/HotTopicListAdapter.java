/*
 * Binds hot-topic beans to list rows that show a cover image, the topic name between hash marks, a
 * video count and a description. getView either reuses the holder kept in a recycled row's tag or
 * inflates a new row. The holder's child views are filled by xUtils annotation injection rather
 * than by explicit lookups. Covers load asynchronously with this adapter's own option set, which
 * shows a banner placeholder while loading, on failure and for an empty URI.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HotTopicListAdapter extends BaseAdapter {

    /**
     * Held by reference and must not be null, because getCount calls size() on it with no check.
     */
    private List<HotTopicListBean.HotTopicBean> hotTopicList;
    private Context mContext;
    private LayoutInflater inflater;

    public HotTopicListAdapter(Context context, List<HotTopicListBean.HotTopicBean> hotTopicList){
        this.mContext = context;
        this.hotTopicList = hotTopicList;
        this.inflater = LayoutInflater.from(mContext);
    }

    //热门话题图片默认
    private DisplayImageOptions hotTopicOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_banner_none)
            .showImageOnFail(R.drawable.icon_banner_none)
            .showImageForEmptyUri(R.drawable.icon_banner_none)
            .resetViewBeforeLoading(true)
            .build();

    @Override
    public int getCount() {
        return hotTopicList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotTopicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTopicViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.layout_hot_topic_list_item,parent,false);
            viewHolder = new HotTopicViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (HotTopicViewHolder) convertView.getTag();
        }

        HotTopicListBean.HotTopicBean topicBean = hotTopicList.get(position);
        ImageLoader.getInstance().displayImage(topicBean.getImg(),viewHolder.imageCover,hotTopicOptions);
        // A topic named Travel is shown as #Travel#; a null name becomes #null# through string
        // concatenation.
        viewHolder.tvTopicName.setText("#"+topicBean.getName()+"#");
        // The count is followed by a fixed text label, the same as in the other topic rows.
        viewHolder.tvVideoNum.setText(topicBean.getReviewVideoNum()+"个视频");
        viewHolder.tvTopicDescribe.setText(topicBean.getDescript());

        return convertView;
    }

    class HotTopicViewHolder{
        View itemView;
        /**
         * These fields stay null until ViewUtils.inject runs in the constructor, which assigns
         * each annotated field the child view with the given id.
         */
        @ViewInject(R.id.imageCover)
        private ImageView imageCover;
        @ViewInject(R.id.tvTopicName)
        private TextView tvTopicName;
        @ViewInject(R.id.tvVideoNum)
        private TextView tvVideoNum;
        @ViewInject(R.id.tvTopicDescribe)
        private TextView tvTopicDescribe;

        public HotTopicViewHolder(View itemView) {
            this.itemView = itemView;
            // Must run before any field is read; it looks up each annotated id within itemView's
            // hierarchy.
            ViewUtils.inject(this,itemView);
        }
    }
}
