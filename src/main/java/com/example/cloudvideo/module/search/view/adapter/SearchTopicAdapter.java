/*
 * Fills a list view with topics from a search result, each row showing a cover image, name,
 * description and video count. getView recycles rows through a ViewHolder kept in the view's plain
 * tag and binds the topic at that position. It stores the position under the R.id.root_view_id key
 * on the row and installs a click listener that reads the position back. That listener opens the
 * topic detail page with the topic's id and name.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchTopicAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * Must be non-null, because getCount and getView read it directly.
     */
    private List<SearchResultBean.SearchBean.SearchTopicBean> searchTopicBeen;

    private LayoutInflater inflater;

    private AlbumPresenter albumPresenter;
    public ProgressDialog progressDialog; //进度提示
    private int selectPosition = -1;

    public SearchTopicAdapter(Context mContext, List<SearchResultBean.SearchBean.SearchTopicBean> searchTopicBeen) {
        this.mContext = mContext;
        this.searchTopicBeen = searchTopicBeen;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return searchTopicBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return searchTopicBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; the ViewHolder in the plain tag
        // saves the findViewById calls on later binds.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.adapter_search_topic_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //数据绑定
        SearchResultBean.SearchBean.SearchTopicBean searchTopicBean =  searchTopicBeen.get(position);
        // Image options come from the shared ILDisplayOptionConfig.videoOptions rather than from a
        // field of this adapter.
        ImageLoader.getInstance().displayImage(searchTopicBean.getImg(), viewHolder.ivFengmian, ILDisplayOptionConfig.videoOptions);
        viewHolder.tvName.setText(searchTopicBean.getName());
        viewHolder.tvDescribe.setText(searchTopicBean.getDescript());
        // The count is joined with a fixed suffix, so 12 shows as "12个视频".
        viewHolder.tvVideoNum.setText(searchTopicBean.getReviewVideoNum() + "个视频");

        // A keyed tag is needed because the row's plain tag already holds the ViewHolder.
        viewHolder.itemView.setTag(R.id.root_view_id, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read back at click time, and both the id and the name are sent,
                // under "topicId" and "topicName".
                int ps = Integer.valueOf(v.getTag(R.id.root_view_id).toString());
                //跳转话题详情页
                mContext.startActivity(new Intent(mContext, TopicDetailActivity.class)
                        .putExtra("topicId", searchTopicBeen.get(ps).getId())
                        .putExtra("topicName", searchTopicBeen.get(ps).getName()));
            }
        });

        return convertView;
    }


    class ViewHolder{
        View itemView;
        TextView tvName;
        TextView tvDescribe;
        TextView tvVideoNum;
        ImageView ivFengmian;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDescribe = (TextView) itemView.findViewById(R.id.tvDescribe);
            tvVideoNum = (TextView) itemView.findViewById(R.id.tvVideoNum);
            ivFengmian = (ImageView) itemView.findViewById(R.id.ivFengmian);
        }
    }
}
