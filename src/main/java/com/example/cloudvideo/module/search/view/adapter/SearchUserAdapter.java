/*
 * Shows searched users as rows with an avatar, an auth badge, a nickname, a career-or-remark line
 * and a follow button, and follows or unfollows users through a GuanZhuPresenter that receives
 * this adapter as its view. A follow-button click first re-reads the logged-in user id and sends
 * anyone not logged in to LoginActivity. Unfollowing asks for confirmation first. Before each
 * request the row index and its holder are stored in fields. The success callbacks read those
 * fields to flip the bean's focus flag and the button image, so they act on whichever row was
 * requested last. The context is cast to Activity for every toast, so it has to be an Activity.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserAdapter extends BaseAdapter implements BaseGuanZhuView{

    private Context myContext;
    private List<SearchResultBean.SearchBean.SearchVipsBean> searchVips;
    private DisplayImageOptions headDisplayImageOptions;

    private GuanZhuPresenter guanZhuPresenter;
    /**
     * Logged-in user id from preferences, or null when nobody is logged in; read once here and
     * read again on each follow click.
     */
    private String userId;

    /**
     * Holder of the row whose follow request was sent last; guanZhuSuccess and
     * cancleGuanZhuSuccess update its button.
     */
    private ViewHodel viewHodel;
    /**
     * Null whenever no progress dialog is showing, so at most one exists at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * List index paired with viewHodel for the pending follow or unfollow request.
     */
    private int position;

    public SearchUserAdapter(Context context, List<SearchResultBean.SearchBean.SearchVipsBean> searchVips){
        // RGB_565 uses half the memory of ARGB_8888 per pixel, at the cost of alpha. The default
        // head image covers the loading, failure and empty-URL cases. resetViewBeforeLoading
        // clears the picture left over in a recycled row.
        headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_lef_head_moren)
                .showImageOnFail(R.drawable.icon_lef_head_moren)
                .showImageForEmptyUri(R.drawable.icon_lef_head_moren).resetViewBeforeLoading(true).build();

        this.myContext = context;
        this.searchVips = searchVips;

        // The presenter gets this adapter as its BaseGuanZhuView, so its results and dialog calls
        // come back to the override methods below.
        guanZhuPresenter = new GuanZhuPresenter(context,this);
        //获取登录的用户ID
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER",null);

    }


    @Override
    public int getCount() {
        // The list is kept by reference, so changes made by the caller show up after
        // notifyDataSetChanged.
        return searchVips.size();
    }

    @Override
    public Object getItem(int position) {
        return searchVips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused, so every field below must be set on each bind.
        if(convertView == null){
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_fensi_or_guanzhu_item,parent,false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        }else{
            viewHodel = (ViewHodel) convertView.getTag();
        }
        SearchResultBean.SearchBean.SearchVipsBean bean = searchVips.get(position);

        //头像
        ImageLoader.getInstance().displayImage(bean.getImg(),
                viewHodel.headImageView,headDisplayImageOptions);

        //认证标识：3 职业，2 企业，1 个人，0 无
        if(3 == bean.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.zhiye_auth_big);
        }else if(2 == bean.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.business_auth_big);
        }else if(1 == bean.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.personal_auth_big);
        }else if(bean.getUserAuthType() == 0) {
            viewHodel.vImageView.setVisibility(View.GONE);
        }

        //昵称
        viewHodel.userNameTextView.setText(bean.getNickName());

        //签名
        if(bean != null && !TextUtils.isEmpty(bean.getCareer())){
            // setCompoundDrawables does not size the drawable, so bounds are set to its intrinsic
            // minimum size first.
            Drawable drawable = myContext.getResources().getDrawable(R.drawable.icon_zhiye);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            viewHodel.qianMingTextView.setCompoundDrawables(drawable,null,null,null);


            viewHodel.qianMingTextView.setText(bean.getCareer());
        }else{
            // The career icon is removed here because a recycled row may still carry it.
            viewHodel.qianMingTextView.setCompoundDrawables(null,null,null,null);
            // A remark made only of whitespace counts as empty. The empty text set below also
            // replaces old text left in a recycled row.
            if(bean.getRemark() != null && !TextUtils.isEmpty(bean.getRemark().trim())){
                viewHodel.qianMingTextView.setText(bean.getRemark());
            }else{
                viewHodel.qianMingTextView.setText("");
            }
        }

        //判断是否已经关注
        if(userId != null && !TextUtils.isEmpty(userId)){
            // The logged-in user's own row hides the button. INVISIBLE keeps its layout space.
            // Integer.valueOf throws if the stored id is not a decimal integer string.
            if(bean.getId() != 0
                    && bean.getId() == Integer.valueOf(userId)){
                viewHodel.guanZhuButton.setVisibility(View.INVISIBLE);
            }else{
                viewHodel.guanZhuButton.setVisibility(View.VISIBLE);
                if(bean.isFocus()){
                    viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
                }else{
                    viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
                }
            }

        }else{
            // With nobody logged in the button still shows the focus state; clicking it leads to
            // the login screen.
            viewHodel.guanZhuButton.setVisibility(View.VISIBLE);
            if(bean.isFocus()){
                viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
            }else{
                viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
            }
        }

        // Listeners are attached again on every bind, and the position goes in the view tag so the
        // click reads the row it was last bound to.
        addListener(position,viewHodel);

        return convertView;
    }

    private void addListener(int position,ViewHodel viewHodel){

        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the boxed position set in addListener; toString and valueOf turn
                // it back into an int.
                int ps = Integer.valueOf(v.getTag().toString());

                //头像点击事件
                if(searchVips.get(ps) != null){
                    // Only the id is filled in; UserHomeActivity receives the rest of the profile
                    // through the "userInfo" extra as this partial object.
                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                    userInfo.setId(searchVips.get(ps).getId());
                    myContext.startActivity(new Intent(myContext,UserHomeActivity.class).putExtra("userInfo",userInfo));
                }
            }
        });

        //关注和取消关注的点击事件
        viewHodel.guanZhuButton.setTag(position);
        viewHodel.guanZhuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int ps = Integer.valueOf(v.getTag().toString());


                //用户没有登录的情况
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER",null);
                if(userId == null || TextUtils.isEmpty(userId.trim())){
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                    return;
                }
                // An already-followed user goes through the confirmation dialog before
                // unfollowing; a user who is not followed is followed at once.
                if(searchVips.get(ps).isFocus()) {
                   showSureDialog(ps,viewHodel);
                } else {
                    guanZhuToServer(ps,viewHodel);
                }

            }
        });

    }


    /**
     * Builds a confirmation dialog naming the user. Confirm sends the unfollow request; Cancel
     * only dismisses the dialog.
     */
    public void showSureDialog(int position,ViewHodel viewHodel){

        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示");

        builder.setMessage("确认要取消关注“" + searchVips.get(position).getNickName() + "”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer(position,viewHodel);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();

    }

    private void quXiaoGuanZhuToServer(int position,ViewHodel viewHodel){
        // Position and holder are stored before the network check, so they change even when the
        // device is offline and no request is sent.
        this.position = position;
        this.viewHodel = viewHodel;

        // A network status of 0 is taken to mean no connection; only a toast is shown then.
        if(Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity)myContext, "无网络链接",1);
        } else {
            //提交服务器取消关注
            Map<String,String> params = new HashMap<String,String>();
            // The target user's numeric id is sent as a string under "focusId"; guanZhuToServer
            // below sends the same key for following.
            params.put("focusId",searchVips.get(position).getId()+"");
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    public void guanZhuToServer(int position,ViewHodel viewHodel){
        this.position = position;
        this.viewHodel = viewHodel;

        if(Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity)myContext, "无网络链接",1);
        } else {
            //提交服务器关注
            Map<String,String> params = new HashMap<String,String>();
            params.put("focusId",searchVips.get(position).getId()+"");
            guanZhuPresenter.guanZhuToServer(params);
        }
    }


    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast((Activity)myContext, "关注成功",1);
        // Sets the model flag so later binds show the followed icon, and changes the stored
        // holder's image directly instead of rebinding the list.
        searchVips.get(position).setFocus(true);
        viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast((Activity)myContext, "取消成功",1);
        // Clears the flag so later binds and the next click treat this user as not followed.
        searchVips.get(position).setFocus(false);
        viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
    }

    @Override
    public void showProgressDialog(String message) {
        if(progressDialog == null) {
            progressDialog = ProgressDialog.show(myContext,"稍后",message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {

        if(progressDialog != null) {
            // Reset to null so the next showProgressDialog call creates a new dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast((Activity)myContext, message,1);
    }

    /**
     * Caches the views found in layout_fensi_or_guanzhu_item so recycled rows skip findViewById.
     */
    public class ViewHodel{
        CircleImageView headImageView;
        TextView userNameTextView,qianMingTextView;
        ImageButton guanZhuButton;
        ImageView vImageView;

        public ViewHodel(View view){
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(R.id.textView_qianming);
            guanZhuButton = (ImageButton) view.findViewById(R.id.imButton_guanzhu);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }
}
