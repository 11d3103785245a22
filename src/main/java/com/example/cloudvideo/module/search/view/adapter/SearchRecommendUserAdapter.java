/*
 * Shows recommended users from a search result in a RecyclerView, each item an avatar and a
 * nickname. onCreateViewHolder inflates the item layout, and onBindViewHolder fills it from the
 * bean at that position and tags the avatar with the position. A click on the avatar reads that
 * tag back to open the user's home page. The list passed to the constructor serves directly as the
 * data source.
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
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SearchRecommendUserAdapter extends RecyclerView.Adapter{

    private Context mContext;

    /**
     * Created once from the constructor's context and reused for every item inflation.
     */
    private LayoutInflater inflater;

    private List<SearchResultBean.SearchBean.SearchRecommendVipsBean> searchRecommendVips;

    /**
     * Avatar options: memory and disk caching, power-of-two subsampled RGB_565 decoding, and one
     * default head drawable for loading, failure and an empty URI; the reset keeps a recycled
     * holder from showing the previous user's avatar while the new one loads.
     */
    private DisplayImageOptions displayImageOptions= new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();

    public SearchRecommendUserAdapter(Context mContext, List<SearchResultBean.SearchBean.SearchRecommendVipsBean> searchRecommendVips) {
        this.mContext = mContext;
        this.searchRecommendVips = searchRecommendVips;

        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item the RecyclerView's layout params
        // without adding it; RecyclerView attaches the item itself.
        return new ViewHolder(inflater.inflate(R.layout.layout_search_user_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SearchResultBean.SearchBean.SearchRecommendVipsBean searchRecommendVipsBean = searchRecommendVips.get(position);
        ImageLoader.getInstance().displayImage(searchRecommendVipsBean.getImg(),viewHolder.headImageView,displayImageOptions);
        viewHolder.userNameTextView.setText(searchRecommendVipsBean.getNickName());

        // The plain tag is used here; the click handler reads it back as text and parses the
        // index, e.g. position 2 becomes "2" and then 2.
        viewHolder.headImageView.setTag(position);
        viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());

                //跳转个人主页
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                // Unlike the album adapter's avatar click, only the user id is filled in before
                // the home page opens.
                userInfo.setId(searchRecommendVips.get(ps).getId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class)
                        .putExtra("userInfo", userInfo));
            }
        });

    }

    @Override
    public int getItemCount() {
        return searchRecommendVips.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView headImageView;
        TextView userNameTextView;
        ImageView vImageView;
        public ViewHolder(View itemView) {
            super(itemView);

            headImageView = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) itemView.findViewById(R.id.textView_userName);
            vImageView = (ImageView) itemView.findViewById(R.id.imageView_v);
        }
    }
}
