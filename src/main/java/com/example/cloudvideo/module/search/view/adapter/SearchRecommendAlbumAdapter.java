/*
 * Fills a list view with recommended albums from a search result, one row per bean in the list
 * given to the constructor. getView reuses rows through a ViewHolder kept in the view's plain tag.
 * It binds the cover, owner avatar, owner name, album name, publish time, the joined label names
 * and an author badge. Each bind also tags the avatar and the row with the current position and
 * installs click listeners that read that position back. Tapping the avatar opens the owner's home
 * page, and tapping the row opens the album detail page.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SearchRecommendAlbumAdapter extends BaseAdapter{

    /**
     * Used both to inflate rows and to start activities from the click handlers.
     */
    private Context mContext;

    /**
     * Backing list, kept by reference; it must be non-null because getCount calls size() on it
     * directly.
     */
    private List<SearchResultBean.SearchBean.SearchRecommendAlbumsBean> searchRecommendAlbums;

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
     * Options for the circular owner avatar: cached in memory and on disk, decoded with
     * power-of-two subsampling in RGB_565 (2 bytes per pixel, no alpha), and showing the default
     * head drawable while loading, on failure and for an empty URI; resetViewBeforeLoading clears
     * a recycled view's old avatar before the new one arrives.
     */
    private DisplayImageOptions displayHeaderImageOptions= new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true)
            .build();

    public SearchRecommendAlbumAdapter(Context mContext, List<SearchResultBean.SearchBean.SearchRecommendAlbumsBean> searchRecommendAlbums) {
        this.mContext = mContext;
        this.searchRecommendAlbums = searchRecommendAlbums;
    }

    @Override
    public int getCount() {
        return searchRecommendAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        return searchRecommendAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an album when the list contents
        // change.
        return position;
    }

    /**
     * Binds one album row and returns the reused or newly inflated row view.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; the ViewHolder stored in the
        // plain tag lets later binds skip the findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_recommend_album_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The element is read by position; when it is null, the field binding is skipped but the
        // listeners below are still installed.
        SearchResultBean.SearchBean.SearchRecommendAlbumsBean searchRecommendAlbumsBean = searchRecommendAlbums.get(position);
        if(searchRecommendAlbumsBean != null) {
            ImageLoader.getInstance().displayImage(searchRecommendAlbumsBean.getCoverImg(), viewHolder.ivFengmian, displayImageOptions);
            ImageLoader.getInstance().displayImage(searchRecommendAlbumsBean.getImg(), viewHolder.cImageView_head, displayHeaderImageOptions);
            viewHolder.tvUserName.setText(searchRecommendAlbumsBean.getUserName());
            viewHolder.tvName.setText(searchRecommendAlbumsBean.getName());
            viewHolder.tvUpdateTime.setText(searchRecommendAlbumsBean.getPublishTime());
            // The label text is set when labels exist and cleared otherwise, so a recycled row
            // does not keep the previous album's labels.
            if(searchRecommendAlbumsBean.getLabels()!= null && searchRecommendAlbumsBean.getLabels().size() >0){
                // Each label name is appended after one space, so labels named Food and Travel
                // give " Food Travel", with a leading space.
                StringBuilder builder = new StringBuilder();
                for(int i=0; i< searchRecommendAlbumsBean.getLabels().size(); i++){
                    builder.append(" "+searchRecommendAlbumsBean.getLabels().get(i).getName());
                }
                // Must stay inside the label check; with no labels tvDescribe is cleared below.
                viewHolder.tvDescribe.setText(builder.toString());
            }else{
                viewHolder.tvDescribe.setText("");
            }
            //认证类型：0普通用户，1个人认证，2商家认证，3职业认证
            if(3 == searchRecommendAlbumsBean.getUserAuthType()){
                //职业认证
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
            }else if(2 == searchRecommendAlbumsBean.getUserAuthType()){
                //商家认证
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
            }else if(1 == searchRecommendAlbumsBean.getUserAuthType()){
                //个人认证
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
            }else if(searchRecommendAlbumsBean.getUserAuthType()==0){
                //普通用户
                viewHolder.imageView_v.setVisibility(View.GONE);
            }
        }

        // The avatar listener reads the row index back from this keyed tag at click time; getView
        // rewrites the tag on every bind, so a recycled avatar opens the owner of the album it
        // currently shows.
        viewHolder.cImageView_head.setTag(R.id.recommend_album_item,position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds a boxed Integer that is turned to text and parsed back, e.g. 4
                // becomes "4" and then 4.
                int ps = Integer.valueOf(v.getTag(R.id.recommend_album_item).toString());
                //跳转个人主页
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                // The home page gets a UserInfo filled with the owner's id, avatar URL and user
                // name, all copied from the album bean and sent as the "userInfo" extra.
                if(searchRecommendAlbums !=null && searchRecommendAlbums.size() >0) {
                    if(searchRecommendAlbums.get(ps) != null) {
                        userInfo.setId(searchRecommendAlbums.get(ps).getUserId());
                        userInfo.setImg(searchRecommendAlbums.get(ps).getImg());
                        userInfo.setNickName(searchRecommendAlbums.get(ps).getUserName());

                        mContext.startActivity(new Intent(mContext, UserHomeActivity.class)
                                .putExtra("userInfo", userInfo));
                    }
                }
            }
        });

        // The keyed tag is required here: itemView is convertView, whose plain tag already holds
        // the ViewHolder that getView reads back on reuse.
        viewHolder.itemView.setTag(R.id.recommend_album_item,position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.recommend_album_item).toString());
                //跳转专辑详情页
                if(searchRecommendAlbums !=null && searchRecommendAlbums.size() >0) {
                    if(searchRecommendAlbums.get(ps) != null) {
                        // Only the album id travels to the detail page, under the "albumId" extra.
                        mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class)
                                .putExtra("albumId", searchRecommendAlbums.get(ps).getAlbumId()));
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views, found once when the row is inflated; itemView is the row
     * itself and receives the row click.
     */
    class ViewHolder{
        View itemView;
        ImageView ivFengmian;
        ImageView imageView_v;
        CircleImageView cImageView_head;
        TextView tvName;
        TextView tvDescribe;
        TextView tvNewest;
        TextView tvUserName;
        TextView tvUpdateTime;  //最近更新时间

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ivFengmian = (ImageView) itemView.findViewById(R.id.ivFengmian);
            imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDescribe = (TextView) itemView.findViewById(R.id.tvDescribe);
            tvUserName = (TextView) itemView.findViewById(R.id.textView_user_name);
            tvNewest = (TextView) itemView.findViewById(R.id.tvNewest);
            tvUpdateTime = (TextView) itemView.findViewById(R.id.tvUpdateTime);
        }

    }
}
