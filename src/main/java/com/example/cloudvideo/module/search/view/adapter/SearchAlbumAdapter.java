/*
 * Shows album search results in a list and lets the user subscribe to or unsubscribe from an
 * album, open its detail list, or open the owner's home page. getView binds each row from the
 * result list and attaches click handlers that read the row position back from the view tag. The
 * subscribe button checks the stored login id first and otherwise opens the login screen.
 * Subscribe and cancel requests go through an AlbumPresenter created with this adapter as its
 * view, so results come back to onCollectAlbumSuccess or onCancelCollectAlbumSuccess. Those
 * callbacks update the bean at selectPosition and refresh the list, and only one pending position
 * is held at a time.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.iview.BaseAlbumView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索专辑的适配器
 */
public class SearchAlbumAdapter extends BaseAdapter implements BaseAlbumView {

    private Context mContext;
    /**
     * Held by reference, as passed to the constructor; getCount, getView and the success callbacks
     * all read it, and the callbacks change isCollect flags on its beans in place.
     */
    private List<SearchResultBean.SearchBean.SearchAlbumsBean> searchAlbums;
    private AlbumPresenter albumPresenter;
    /**
     * Created by the first showProgressDialog call and reused after that; being public, code
     * outside the adapter can reach it too.
     */
    public ProgressDialog progressDialog;
    /**
     * Row of the latest subscribe or cancel request; -1 until the first request, and overwritten
     * by each new one, so a success callback updates whichever row was requested last.
     */
    private int selectPosition = -1;
    private LayoutInflater inflater;

    public SearchAlbumAdapter(Context mContext, List<SearchResultBean.SearchBean.SearchAlbumsBean> searchAlbums) {
        this.mContext = mContext;
        this.searchAlbums = searchAlbums;
        // The presenter gets this adapter as its BaseAlbumView, which is how request results reach
        // the callbacks further down.
        albumPresenter = new AlbumPresenter(mContext, this);
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Cover images use RGB_565, two bytes per pixel against four for ARGB_8888, and one
     * placeholder covers loading, failure and an empty URI.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//设置下载的图片是否缓存内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的底片格式
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置或清空ImageView的状态
            .build();//构建完成
    /**
     * Avatar images keep ARGB_8888, which holds alpha, unlike the cover options; resetting the
     * view before loading stops a recycled row from briefly showing the previous avatar.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//设置下载的图片是否缓存内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
            .bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的底片格式
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置或清空ImageView的状态
            .build();//构建完成

    @Override
    public int getCount() {
        return searchAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        return searchAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the album, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            //取得布局文件view
            convertView = inflater.inflate(R.layout.adapter_search_album_item, parent, false);
            //对viewHolder的属性进行赋值
            viewHolder = new ViewHolder(convertView);
            //通过setTag将ViewHolder对象存储在view中
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchResultBean.SearchBean.SearchAlbumsBean bean = searchAlbums.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.ivFengmian, videoDisplayImageOptions);
        ImageLoader.getInstance().displayImage(bean.getUserImg(), viewHolder.cImageView_head, headDisplayImageOptions);
        viewHolder.tvName.setText(bean.getName());
        viewHolder.tvUserName.setText(bean.getUserName());
        // Labels are joined with a space after each name, so labels "a" and "b" give "a b " with a
        // trailing space; a null or empty list clears the text so a recycled row drops its old
        // labels.
        if (bean.getLabels() != null && bean.getLabels().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bean.getLabels().size(); i++) {
                sb.append(bean.getLabels().get(i).getName() + " ");
            }
            viewHolder.tvLabels.setText(sb.toString());
        } else {
            viewHolder.tvLabels.setText("");
        }
        if (bean.isIsCollect()) {//专辑是否已收藏
            // Both branches set the selected state because a recycled row may still carry the
            // previous album's state.
            viewHolder.imButtonSub.setSelected(true);
        } else {
            viewHolder.imButtonSub.setSelected(false);
        }
        //立即订阅/取消订阅
        viewHolder.imButtonSub.setTag(position);
        // The position is stored in the tag just before this, and the listener reads it at click
        // time, so it acts on the row the view is bound to now.
        viewHolder.imButtonSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                //首先判断是否已经登录了用户
                String userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                // A null, empty or whitespace-only stored user id counts as logged out and opens
                // LoginActivity instead of sending any request.
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    // The album's current flag picks the request: subscribed albums get a cancel,
                    // others a subscribe.
                    if (searchAlbums.get(ps).isIsCollect()) {
                        cancelCollectAlbumByServer(searchAlbums.get(ps).getId(), ps);
                    } else {
                        collectAlbumByServer(searchAlbums.get(ps).getId(), ps);
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        //封面-点击跳转到专辑详情界面
        viewHolder.ivFengmian.setTag(position);
        viewHolder.ivFengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                // The album id travels under the "albumId" extra.
                mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId", searchAlbums.get(ps).getId()));
            }
        });
        //头像-点击跳转到用户主页
        viewHolder.cImageView_head.setTag(position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                // Only the user id is filled into the UserInfo sent under "userInfo"; nothing
                // starts when the list is empty or the bean at that position is null.
                if (searchAlbums != null && searchAlbums.size() > 0 && searchAlbums.get(ps) != null) {
                    userInfo.setId(searchAlbums.get(ps).getUserId());//用户id
                    mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
                }
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, looked up once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        View itemView;
        CircleImageView cImageView_head;
        TextView tvName, tvUserName, tvLabels;
        ImageView imageView_v, ivFengmian;
        ImageButton imButtonSub;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvLabels = (TextView) itemView.findViewById(R.id.tvLabels);
            imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
            ivFengmian = (ImageView) itemView.findViewById(R.id.ivFengmian);
            imButtonSub = (ImageButton) itemView.findViewById(R.id.imButtonSub);
        }
    }

    /**
     * 收藏专辑
     */
    public void collectAlbumByServer(int albumId, int position) {
        // Must be set before the request goes out, because onCollectAlbumSuccess reads it to find
        // the bean to mark.
        selectPosition = position;
        Map<String, String> params = new HashMap<String, String>();
        // The id goes as a string, so 42 is sent as "42".
        params.put("albumId", albumId + "");
        albumPresenter.collectAlbumByServer(params);
    }

    /**
     * 取消收藏专辑
     */
    public void cancelCollectAlbumByServer(int albumId, int position) {
        // Same bookkeeping as collectAlbumByServer; onCancelCollectAlbumSuccess reads this
        // position later.
        selectPosition = position;
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", albumId + "");
        albumPresenter.cancelCollectAlbumByServer(params);
    }

    /**
     * Left empty: banners, classify details and video lists are not shown by this adapter.
     */
    @Override
    public void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {

    }

    @Override
    public void onCollectAlbumSuccess() {
        // Marks the requested bean as subscribed, then notifyDataSetChanged makes getView rebind
        // the button as selected.
        searchAlbums.get(selectPosition).setIsCollect(true);
        ToastAlone.showToast(mContext, "订阅成功", Toast.LENGTH_SHORT);
        notifyDataSetChanged();
    }

    @Override
    public void onCancelCollectAlbumSuccess() {
        ToastAlone.showToast(mContext, "取消成功", Toast.LENGTH_SHORT);
        // Clears the flag on the last requested row and redraws so the button shows unselected.
        searchAlbums.get(selectPosition).setIsCollect(false);
        notifyDataSetChanged();
    }

    @Override
    public void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean result) {

    }

    @Override
    public void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {

    }

    @Override
    public void showProgressDialog(String message) {
        // ProgressDialog.show already displays the new dialog; later calls reuse it, and only the
        // message given at creation is shown.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext, "稍后", message);
        }
        progressDialog.show();
    }

    @Override
    public void canleProgressDialog() {
        // The field is not cleared after dismissing, so the next showProgressDialog call shows the
        // same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrMess(String message) {
        // Errors use a long toast, while the success messages above use a short one.
        ToastAlone.showToast(mContext, message, Toast.LENGTH_LONG);
    }
}
