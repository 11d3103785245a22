/*
 * Lists recommended videos from a search result in a RecyclerView, each item a cover image and a
 * name. Binding loads the cover through the singleton ImageLoader with this adapter's options,
 * sets the name and tags the cover with the position. Tapping the cover reads that tag back and
 * opens the video detail screen with the video's id.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SearchRecommendVideosAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Built once in the constructor from the given context.
     */
    private LayoutInflater inflater;

    private List<SearchResultBean.SearchBean.SearchRecommendVideosBean> searchRecommendVideos;

    //视频封面
    private DisplayImageOptions displayImageOptions= new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();


    /**
     * Stores the list by reference; it must be non-null because getItemCount calls size() on it.
     */
    public SearchRecommendVideosAdapter(Context mContext,List<SearchResultBean.SearchBean.SearchRecommendVideosBean> searchRecommendVideos) {
        this.mContext = mContext;
        this.searchRecommendVideos = searchRecommendVideos;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses layout_search_video_item.
        return new ViewHolder(inflater.inflate(R.layout.layout_search_video_item, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SearchResultBean.SearchBean.SearchRecommendVideosBean searchRecommendVideosBean = searchRecommendVideos.get(position);
        // One placeholder serves loading, failure and an empty URL, and the view is reset first,
        // so a recycled holder does not show the previous cover while the new one loads.
        ImageLoader.getInstance().displayImage(searchRecommendVideosBean.getImg(), viewHolder.iv_fengmian1, displayImageOptions);
        viewHolder.tv_video_name1.setText(searchRecommendVideosBean.getName());

        viewHolder.iv_fengmian1.setTag(position);
        // Only the cover is clickable; the name text gets no listener.
        viewHolder.iv_fengmian1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The video id goes to the detail screen under the "videoId" extra.
                mContext.startActivity(new Intent(mContext, SquareDetailActivity.class)
                        .putExtra("videoId", searchRecommendVideos.get(ps).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchRecommendVideos.size();
    }

    /**
     * Holds the cover and name views, found once per inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_fengmian1;
        private TextView tv_video_name1;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_fengmian1 = (ImageView) itemView.findViewById(R.id.imageview_fengmian1);
            tv_video_name1 = (TextView) itemView.findViewById(R.id.textview_video_name1);
        }
    }
}
