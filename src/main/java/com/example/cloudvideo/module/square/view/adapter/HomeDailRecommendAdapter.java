/*
 * Adapter for a list of recommended items, each sorted into live, album or short video by which
 * fields it has filled. getView inflates one shared layout for every row and hides all optional
 * parts. It then shows only the parts that row's type needs, and calls addListener to attach tap
 * handlers. The avatar opens the user's home page, the cover opens the live player or the detail
 * screen, and the album label opens the album list. Each handler finds its row either from the
 * position the handler captured or from the position stored as a view tag. Both index into the
 * same listAll list given to the constructor.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.qnlive.view.activity.PLVideoTextureActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.List;

public class HomeDailRecommendAdapter extends BaseAdapter {

    private Context mContext;
    List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll;
    private String beforeTime;
    private int year;
    private int month;
    private int day;
    private Calendar nowCal;
    private ArrayMap<Integer, Integer> mapShowDate;
    private int oldPosition;
    private static final int LIVE_TYPE = 1; //直播
    private static final int ALBUM_TYPE = 2;//专辑
    private static final int VIDEO_TYPE = 3;//短视频
    private String userId;

    public HomeDailRecommendAdapter(Context mContext, List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll) {
        this.mContext = mContext;
        this.listAll = listAll;
        mapShowDate = new ArrayMap<>();
    }

    /**
     * Decides the row type. A live row needs both a non-empty chat room id and a non-empty live
     * id. Otherwise a non-empty album background makes an album row, and anything else is a video
     * row. For example, chatRoomId "a" with an empty liveId and albumBg "x" gives ALBUM_TYPE. The
     * cover click handler repeats the same live test.
     */
    @Override
    public int getItemViewType(int position) {

        if (!TextUtils.isEmpty(listAll.get(position).getChatRoomId()) &&
                !TextUtils.isEmpty(listAll.get(position).getLiveId())) {
            return LIVE_TYPE;
        } else if (!TextUtils.isEmpty(listAll.get(position).getAlbumBg())) {//专辑
            return ALBUM_TYPE;
        } else {//视频
            return VIDEO_TYPE;
        }
    }

    @Override
    public int getCount() {
        return listAll.size();
    }

    @Override
    public Object getItem(int position) {
        return listAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row view through the ViewHolder stored in its tag, so findViewById runs
     * only when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_square_album_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every optional part is hidden first because a recycled view keeps the visibility of the
        // row it last showed. Without this, a video row's album label or badge would stay on a
        // later album row. The date block, today label and description are never turned back on
        // below.
        viewHolder.rl_date.setVisibility(View.GONE);
        viewHolder.tv_today.setVisibility(View.GONE);
        viewHolder.tv_album.setVisibility(View.GONE);
        viewHolder.textView_user_name.setVisibility(View.GONE);
        viewHolder.textview_topic_name.setVisibility(View.GONE);
        viewHolder.textview_describe.setVisibility(View.GONE);
        viewHolder.headImage.setVisibility(View.GONE);
        viewHolder.image_v.setVisibility(View.GONE);

        AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean = listAll.get(position);
        // The name and avatar are bound for every type, but album rows leave them hidden.
        viewHolder.textView_user_name.setText(recommendVideoListBean.getNickName());
        ImageLoader.getInstance().displayImage(recommendVideoListBean.getAvator(), viewHolder.headImage, headDisplayImageOptions);
        // Live rows show a fixed live label in tv_album, along with the name, avatar and live
        // name.
        if (LIVE_TYPE == getItemViewType(position)) {
            viewHolder.tv_album.setVisibility(View.VISIBLE);
            viewHolder.tv_album.setText("正在直播");
            viewHolder.textView_user_name.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);

            viewHolder.textview_topic_name.setText(recommendVideoListBean.getLiveName());
            //	封面图
            if (recommendVideoListBean.getAdImg() != null && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim())) {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getAdImg(), viewHolder.video_image, displayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getVideoCover(), viewHolder.video_image, displayImageOptions);
            }
            //  身份标识
            if (3 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.business_auth_small);
            } else if (1 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.personal_auth_small);
            } else if (recommendVideoListBean.getUserAuthType() == 0) {
                viewHolder.image_v.setVisibility(View.GONE);
            }
        } else if (ALBUM_TYPE == getItemViewType(position)) {
            ImageLoader.getInstance().displayImage(recommendVideoListBean.getAlbumBg(), viewHolder.video_image, displayImageOptions);
        } else {
            viewHolder.textView_user_name.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setText(recommendVideoListBean.getVideoName());
            //	封面图
            if (recommendVideoListBean.getAdImg() != null && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim())) {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getAdImg(), viewHolder.video_image, displayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getVideoCover(), viewHolder.video_image, displayImageOptions);
            }
            //  专辑
            if (recommendVideoListBean.getAlbum() != null && recommendVideoListBean.getAlbum().size() > 0 && recommendVideoListBean.getAlbum().get(0) != null && recommendVideoListBean.getAlbum().get(0).getAlbumName() != null && !TextUtils.isEmpty(recommendVideoListBean.getAlbum().get(0).getAlbumName().trim())) {
                viewHolder.tv_album.setText(recommendVideoListBean.getAlbum().get(0).getAlbumName());
                viewHolder.tv_album.setVisibility(View.VISIBLE);
            }

            if (3 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.business_auth_small);
            } else if (1 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.personal_auth_small);
            } else if (recommendVideoListBean.getUserAuthType() == 0) {
                viewHolder.image_v.setVisibility(View.GONE);
            }

        }


        // Listeners are rebound on every getView so that a recycled view's handlers and tags point
        // at the row it now shows.
        addListener(viewHolder, position);
        return convertView;
    }

    /**
     * Stores the position as a tag on each clickable view and attaches the three tap handlers.
     */
    private void addListener(ViewHolder viewHolder, final int position) {
        viewHolder.headImage.setTag(position);
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                if (listAll != null && listAll.size() > 0) {
                    SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                    // This handler reads the captured position rather than the tag.
                    // A null or non-numeric user id names no home page, so the tap is ignored.
                    try {
                        userinfo.setId(Integer.valueOf(listAll.get(position).getUserId()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    userinfo.setNickName(listAll.get(position).getNickName());
                    userinfo.setImg(listAll.get(position).getAvator());
                    userinfo.setId(Integer.valueOf(listAll.get(position).getUserId()));
                    userinfo.setUserAuthType(listAll.get(position).getUserAuthType());  //  用户认证状态
                    // The outer Intent is built by copying the inner one, so the user home screen
                    // gets the filled user info under "userInfo".
                    mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class)
                            .putExtra("userInfo", userinfo)));
                }
            }
        });
        viewHolder.video_image.setTag(position);
        viewHolder.video_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row from the tag set just above, which getView refreshes each time the
                // view is rebound.
                int ps = Integer.valueOf(view.getTag().toString());
                if (listAll != null && listAll.size() > 0) {
                    if (!TextUtils.isEmpty(listAll.get(ps).getChatRoomId()) && !TextUtils.isEmpty(listAll.get(ps).getLiveId())) {
                        //  获取登录人用户id
                        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                        // Tapping one's own live shows a toast instead of opening the player. With
                        // no stored login id, the player opens.
                        if (!TextUtils.isEmpty(userId) && listAll.get(ps).getUserId() != null && userId.equals(listAll.get(ps).getUserId())) {
                            ToastAlone.showToast(mContext, "不能观看自己创建的直播！", Toast.LENGTH_LONG);
                        } else {
                            Intent intent = new Intent(mContext, PLVideoTextureActivity.class);
                            intent.putExtra("streamId", listAll.get(ps).getLiveId());
                            mContext.startActivity(intent);
                        }
                    } else if (listAll.get(ps).getAlbum() != null && listAll.get(ps).getAlbum().size() > 0) { //   专辑
                        mContext.startActivity(new Intent(mContext, SquareDetailActivity.class)
                                .putExtra("videoId", listAll.get(ps).getVideoId())
                                .putExtra("albumId", listAll.get(ps).getAlbum().get(0).getAlbumId()));
                    } else {
                        mContext.startActivity(new Intent(mContext, SquareDetailActivity.class)
                                .putExtra("videoId", listAll.get(ps).getVideoId()));
                    }
                }
            }
        });

        viewHolder.tv_album.setTag(position);
        viewHolder.tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the album list only when the tapped row has at least one album entry,
                // passing the first entry's album id.
                if (((TextView) view).getText() != null && !"直播".equals(((TextView) view).getText().toString())) {
                    int ps = Integer.valueOf(view.getTag().toString());
                    if (listAll != null && listAll.size() > 0 && listAll.get(ps).getAlbum() != null && listAll.get(ps).getAlbum().size() > 0) { //  专辑
                        //  去专辑列表界面
                        mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class)
                                .putExtra("albumId", listAll.get(ps).getAlbum().get(0).getAlbumId()));
                    }
                }
            }
        });
    }

    /**
     * Avatar loading options. The default head image shows while loading, on failure and for an
     * empty URL. RGB_565 uses two bytes per pixel instead of four. resetViewBeforeLoading clears a
     * recycled view's old image before the new one arrives.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder() //上图片加载选项类
            .cacheInMemory(true)       //是否缓存在内存中
            .cacheOnDisk(true)        //是否缓存在本地文件
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)   //缩放切换，不拉伸
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)     //设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)          //设置图片加载/解码过程中错误时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)     //URL为空或解析错误时，显示该图片
            .resetViewBeforeLoading(true)
            .build();  //设置图片加载/解码图片显示
    /**
     * Cover loading options, the same as the avatar ones but with the square placeholder image.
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

    /**
     * Holds the views of one inflated row so they are looked up only once.
     */
    public static class ViewHolder {
        TextView tv_today;
        TextView tv_day;
        TextView tv_date;
        LinearLayout rl_date;
        TextView tv_album;//专辑名称
        ImageView video_image;//视频封面
        CircleImageView headImage;//头像
        TextView textView_user_name;//用户昵称
        TextView textview_topic_name;//视频名称
        TextView textview_describe;//描述
        ImageView image_v;//认证图标

        public ViewHolder(View view) {
            tv_today = view.findViewById(R.id.textview_today);
            tv_day = view.findViewById(R.id.textview_day);
            tv_date = view.findViewById(R.id.textview_date);
            rl_date = view.findViewById(R.id.relative_date);
            tv_album = view.findViewById(R.id.textview_album);
            video_image = view.findViewById(R.id.video_image);
            headImage = view.findViewById(R.id.cImageView_head);
            textView_user_name = view.findViewById(R.id.textView_user_name);
            textview_topic_name = view.findViewById(R.id.textview_topic_name);
            textview_describe = view.findViewById(R.id.textview_describe);
            image_v = view.findViewById(R.id.imageView_v);
        }
    }

}
