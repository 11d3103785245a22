/*
 * Builds each row of a user search list: avatar, nickname, signature, an authentication badge, a
 * follow button and a small grid of that user's videos. getView binds the row, and addListener
 * stores the row position as a tag on the clickable views, so a click looks up the right user
 * after the view is recycled. A follow or unfollow click sends a request through GuanZhuPresenter.
 * This adapter is passed to that presenter as its BaseGuanZhuView, so the fields position and
 * iv_guanzhu record the last requested row for guanZhuSuccess or cancleGuanZhuSuccess to update.
 * The inner videosAdapter fills each grid, sizing the thumbnails to a third of the screen width.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 寻找用户适配器
 */
public class FindUserAdapter extends BaseAdapter implements BaseGuanZhuView
{
    private Context myContext;
    /**
     * Backing list for the rows, used directly rather than copied; the follow callbacks change its
     * isFocus flags in place.
     */
    private List<FindUserInfoBean.FindUserInfo> listFindUserInfos;

    /**
     * First element of Utils.getScreenWithAndHeight, read once in the constructor and used only to
     * size video thumbnails in the inner adapter.
     */
    private int width;

    private ProgressDialog progressDialog;
    private GuanZhuPresenter guanZhuPresenter;

    /**
     * Row of the most recent follow or unfollow request, written before the request is sent and
     * read by the success callbacks; a later click overwrites it.
     */
    private int position;
    private ImageView iv_guanzhu;

    /**
     * Read from SPUtils in the constructor and read again before each request; getView compares it
     * with each row's id to spot the logged-in user's own row.
     */
    private String userId;//登录用户的id
    public FindUserAdapter(Context context, List<FindUserInfoBean.FindUserInfo> listFindUserInfos)
    {
        this.myContext = context;
        this.listFindUserInfos = listFindUserInfos;
        width = Utils.getScreenWithAndHeight(myContext)[0];
        guanZhuPresenter = new GuanZhuPresenter(context, this);
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
    }

    /**
     * Options for video thumbnails in the grid; resetViewBeforeLoading clears a recycled cell so
     * it does not show the old image while the new one loads.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_moren_tupian)
            .showImageOnFail(R.drawable.icon_moren_tupian)
            .showImageForEmptyUri(R.drawable.icon_moren_tupian)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Same caching and scaling as the video options, but with the default head image as the
     * placeholder for avatars.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getCount()
    {
        return listFindUserInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listFindUserInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHodel viewHolder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_find_user_item, parent, false);
            viewHolder = new ViewHodel(convertView);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (ViewHodel) convertView.getTag();
        }

        // Each bind sets every field from the list item, so a recycled convertView shows nothing
        // left over from its earlier row.
        FindUserInfoBean.FindUserInfo findUserInfo = listFindUserInfos.get(position);

        ImageLoader.getInstance().displayImage(findUserInfo.getImg(), viewHolder.headImageView, headDisplayImageOptions);
        viewHolder.userNameTextView.setText(findUserInfo.getNickName());
        viewHolder.qianMingTextView.setText(findUserInfo.getRemark());//签名

        // The auth type picks the badge: 3, 2 and 1 each show their own small icon, and 0 hides
        // the badge.
        if (3 == findUserInfo.getUserAuthType()) {//职业认证
            viewHolder.vImageView.setVisibility(View.VISIBLE);
            viewHolder.vImageView.setImageResource(R.drawable.zhiye_auth_small);
        }else if(2 == findUserInfo.getUserAuthType()){//企业认证
            viewHolder.vImageView.setVisibility(View.VISIBLE);
            viewHolder.vImageView.setImageResource(R.drawable.business_auth_small);
        }else if(1 == findUserInfo.getUserAuthType()){//个人认证
            viewHolder.vImageView.setVisibility(View.VISIBLE);
            viewHolder.vImageView.setImageResource(R.drawable.personal_auth_small);
        }else if(findUserInfo.getUserAuthType() == 0){//未认证
            viewHolder.vImageView.setVisibility(View.GONE);
        }

        // On the logged-in user's own row the follow button and the video grid are hidden, so a
        // recycled view shows no other user's videos.
        if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(findUserInfo.getId()))){
            viewHolder.iv_guanzhu.setVisibility(View.GONE);
            viewHolder.videoListsGridView.setVisibility(View.GONE);
        }else {
            viewHolder.iv_guanzhu.setVisibility(View.VISIBLE);
            if (findUserInfo.isIsFocus()){
                //已关注
                viewHolder.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            }else {
                //未关注
                viewHolder.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
            }
            if (findUserInfo.getVideos()!=null){
                // A new videosAdapter is made on every bind, so the grid always shows the current
                // user's list, even in a reused row.
                viewHolder.videoListsGridView.setAdapter(new videosAdapter(findUserInfo.getVideos()));
                viewHolder.videoListsGridView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.videoListsGridView.setVisibility(View.GONE);
            }
        }
        // Run on every bind, not only at inflate time, so the position tags always match the row
        // the view now shows.
        addListener(position,viewHolder);
        return convertView;
    }

    /**
     * Stores the row index as a tag on the follow button, avatar and grid; each listener reads the
     * tag back with Integer.valueOf(tag.toString()) instead of capturing the index.
     */
    public void addListener(final int position, final ViewHodel viewHolder) {
        viewHolder.iv_guanzhu.setTag(position);
        viewHolder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The current isFocus value in the list decides the action: a followed user gets a
                // confirm dialog before unfollowing, and any other user is followed at once.
                if (listFindUserInfos.get(ps).isIsFocus()) {
                    //取消关注
                    showSureDialog(ps,v,viewHolder.iv_guanzhu);
                }else {
                    //添加关注
                    guanZhuToServer(Integer.valueOf(v.getTag().toString()),viewHolder.iv_guanzhu);
                }
            }
        });

        viewHolder.headImageView.setTag(position);
        viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens UserHomeActivity with a new UserInfo whose only field set is
                // the id.
                int ps = Integer.valueOf(v.getTag().toString());
                Intent intent = new Intent(myContext, UserHomeActivity.class);
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listFindUserInfos.get(ps).getId());
                intent.putExtra("userInfo",userInfo);
                myContext.startActivity(intent);
            }
        });

        viewHolder.videoListsGridView.setTag(position);
        viewHolder.videoListsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int ps = Integer.valueOf(parent.getTag().toString());
                if (listFindUserInfos.get(ps).getVideos()!=null){
                    Intent intent = new Intent(myContext, SquareDetailActivity.class);
                    intent.putExtra("videoId",listFindUserInfos.get(ps).getVideos().get(position).getId());
                    myContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds the views of one user row, found once per inflated view and kept in its tag.
     */
    public class ViewHodel
    {
        CircleImageView headImageView;
        TextView userNameTextView;
        TextView qianMingTextView;
        ImageView iv_guanzhu;
        ImageView vImageView;
        NoScrollGridView videoListsGridView;


        public ViewHodel(View view)
        {
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(R.id.textView_user_qianming);
            iv_guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            videoListsGridView = (NoScrollGridView) view.findViewById(R.id.noGridView_tuijian);
        }
    }

    /**
     * Asks before unfollowing, naming the user; only the confirm button sends the request, while
     * the cancel listener does nothing and the dialog just closes.
     */
    public void showSureDialog(final int position, final View v,final ImageView iv_guanzhu) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + listFindUserInfos.get(position).getNickName() + "”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消关注
                quXiaoGuanZhuToServer(Integer.valueOf(v.getTag().toString()),iv_guanzhu);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Follows the user at position, first saving the row and button for guanZhuSuccess; with no
     * network a toast is shown and no request or progress dialog is made.
     */
    public void guanZhuToServer(int position,ImageView iv_guanzhu) {
        this.position = position;
        this.iv_guanzhu = iv_guanzhu;

        // A network status of 0 is treated as no connection.
        if (Utils.getNetWorkStatus(myContext) == 0) {// 0 : 无网络
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // The dialog is stored in the field, so showProgressDialog will not open a second one
            // and canleProgressDialog can close this one.
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在关注,请稍后...");
            progressDialog.show();
            //1.封装请求参数
            Map<String, String> params = new HashMap<>();
            // The login id is read again here, so the request uses the current stored value; it is
            // sent only if it is not null or blank.
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER",null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())){
                params.put("userId",userId);
            }
            // focusId is the id of the user being followed, turned into a string by adding "".
            params.put("focusId", listFindUserInfos.get(position).getId() + "");
            //2.发起关注请求
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * Same steps as guanZhuToServer, but calls cancleGuanZhuServer, and the reply goes to
     * cancleGuanZhuSuccess.
     */
    private void quXiaoGuanZhuToServer(int position, ImageView iv_guanzhu) {
        this.position = position;
        this.iv_guanzhu = iv_guanzhu;
        if (Utils.getNetWorkStatus(myContext) == 0) {// 0 : 无网络
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在取消关注,请稍后...");
            progressDialog.show();
            //1.封装请求参数
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER",null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())){
                params.put("userId",userId);
            }
            params.put("focusId", listFindUserInfos.get(position).getId() + "");
            //2.发起取消关注请求
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(myContext,"关注成功",Toast.LENGTH_LONG);
        // Updates the row saved when the request was sent; the saved button is set right away, and
        // notifyDataSetChanged rebinds all rows from the list.
        listFindUserInfos.get(position).setIsFocus(true);
        iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
        notifyDataSetChanged();
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(myContext,"取消成功",Toast.LENGTH_LONG);
        // Clears the follow flag on the saved row, so the next click on that button follows again
        // instead of showing the confirm dialog.
        listFindUserInfos.get(position).setIsFocus(false);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
        notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog(String message) {
        // Creates a dialog only when none is open, so it never stacks on one made by a request
        // method.
        if (progressDialog == null){
            progressDialog = ProgressDialog.show(myContext, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null){
            progressDialog.cancel();
            // Set to null so the next showProgressDialog call makes a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        // Casts the context to Activity, so this adapter must be built with an Activity context.
        ToastAlone.showToast(((Activity) myContext), message, Toast.LENGTH_LONG);
    }

    /**
     * Fills one user's video grid from that user's VideosInfo list; getCount throws if the list is
     * null, which is why getView only makes one for a non-null list.
     */
    public class videosAdapter extends BaseAdapter{

        private List<FindUserInfoBean.FindUserInfo.VideosInfo> listVideos;

        public videosAdapter(List<FindUserInfoBean.FindUserInfo.VideosInfo> lists){
            this.listVideos = lists;
        }

        @Override
        public int getCount() {
            return listVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return listVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodel viewHodel;
            if (convertView == null){
                convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_columns_video_item, parent, false);
                viewHodel = new ViewHodel(convertView);
                convertView.setTag(viewHodel);
            }else {
                viewHodel = (ViewHodel) convertView.getTag();
            }
            FindUserInfoBean.FindUserInfo.VideosInfo bean = listVideos.get(position);
            ImageLoader.getInstance().displayImage(bean.getImg(),viewHodel.videoImageView,videoDisplayImageOptions);
            viewHodel.nameTextView.setText(bean.getName());
            // The heat count view from the shared layout is always hidden in this grid.
            viewHodel.textViewhotDigree.setVisibility(View.GONE);
            return convertView;
        }

        public class ViewHodel
        {
            ImageView videoImageView;
            TextView nameTextView;
            TextView textViewhotDigree;

            public ViewHodel(View view)
            {
                videoImageView = (ImageView) view.findViewById(R.id.imageView_video);
                nameTextView = (TextView) view.findViewById(R.id.textView_video_name);
                textViewhotDigree =  (TextView) view.findViewById(R.id.textView_hotDigree);

                ViewGroup.LayoutParams lp = videoImageView.getLayoutParams();
                // Three columns across the screen width minus 30 dp: on a 1080 px screen where 30
                // dp is 90 px, each cell is 330 px wide.
                lp.width = (width - Utils.dip2px(myContext,30))/3;
                // Integer division runs left to right: 330 / 3 is already done, then 330 / 14 = 23
                // and 23 * 9 = 207 px, a little under the exact 9:14 height of 212 px.
                lp.height = (width - Utils.dip2px(myContext,30))/3/14*9;
                videoImageView.setLayoutParams(lp);
            }
        }

    }
}
