/*
 * Shows a list of VideoPraiseListBean.PraiseUserBean rows, each with an avatar, an auth badge, a
 * nickname, a remark and a follow toggle. Tapping the avatar opens UserHomeActivity for that row's
 * id. Tapping the toggle sends users who are not logged in to LoginActivity; otherwise it follows
 * at once, or unfollows after a confirm dialog. Requests go through GuanZhuPresenter, which
 * answers through the BaseGuanZhuView callbacks implemented here. Those callbacks rely on
 * clickSelectPosition and clickSelectViewHodel, which are saved just before each request, so they
 * always act on the row clicked last.
 */
package com.example.cloudvideo.module.square.view.adapter;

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
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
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

/**
 * @功能描述 : 点赞用户列表Adapter
 */
public class ZanListAdapter extends BaseAdapter implements BaseGuanZhuView {


    private Context myContext;
    /**
     * Kept by reference: the success callbacks change the focus flag of its entries in place.
     */
    private List<VideoPraiseListBean.PraiseUserBean> listBeans;
    private boolean isGuanZhuClick=false;
    private int   queryType=1;
    //关注
    private String userId;
    /**
     * Non-null only while a dialog is showing: showProgressDialog creates it and
     * canleProgressDialog cancels it and sets it back to null.
     */
    private ProgressDialog progressDialog;
    private GuanZhuPresenter guanZhuPresenter;

    //当前点击的item
    private int   clickSelectPosition;
    /**
     * Holder of the row behind the last follow or unfollow request; the success callbacks swap its
     * button image.
     */
    private ViewHodel clickSelectViewHodel;

    /**
     * Avatar options cache in memory and on disk, decode as RGB_565, and show icon_lef_head_moren
     * while loading, on failure and for an empty uri.
     */
    private DisplayImageOptions headDisplayImageOptions;

    public ZanListAdapter(Context context, List<VideoPraiseListBean.PraiseUserBean> listBeans, boolean isGuanzhu,int queryType) {
        this.myContext=context;
        this.listBeans=listBeans;
        this.isGuanZhuClick=isGuanzhu;
        this.queryType=queryType;
        // getView uses this cached id, while the follow click handler re-reads SPUtils and
        // overwrites it, so a login made after construction shows in the rows only after such a
        // click.
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER",null);
        // Passing this adapter as the view makes the presenter's progress, error and success
        // callbacks land in the methods below.
        guanZhuPresenter=new GuanZhuPresenter(context,this);

        //为头像加载动态图片
        headDisplayImageOptions=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .imageScaleType( ImageScaleType.IN_SAMPLE_INT )
                .bitmapConfig( Bitmap.Config.RGB_565 )
                .showImageOnLoading( R.drawable.icon_lef_head_moren )
                .showImageOnFail( R.drawable.icon_lef_head_moren )
                .showImageForEmptyUri( R.drawable.icon_lef_head_moren )
                .resetViewBeforeLoading( true ) //设置图片在加载前是否重置，复位
                .build();
    }

    @Override
    public int getCount() {
        // The count follows the list's current size, so the list must not be null.
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows carry no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // Inflates only when no recycled view is given, and keeps the holder in the view's tag so
        // later binds skip the findViewById lookups.
        if (convertView==null){
            convertView= LayoutInflater.from(myContext).inflate(R.layout.layout_fensi_or_guanzhu_item,parent,false);
            viewHodel=new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        }else {
            viewHodel=(ViewHodel)convertView.getTag();
        }

        //封装头像数据
        VideoPraiseListBean.PraiseUserBean praiseUserBean=listBeans.get(position);
        ImageLoader.getInstance().displayImage(praiseUserBean.getImg(),viewHodel.headImageView,headDisplayImageOptions);

        // Auth types 3, 2 and 1 show the badge with their own drawable and 0 hides it; any other
        // value leaves the badge as the recycled view last had it.
        if (3== praiseUserBean.getUserAuthType()){//职业达人
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.zhiye_auth_big);
        }else if (2==praiseUserBean.getUserAuthType()){//商家认证
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.business_auth_big);
        }else if (1==praiseUserBean.getUserAuthType()){//个人认证
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.personal_auth_big);
        }else if (praiseUserBean.getUserAuthType()==(0)){//普通用户
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        viewHodel.userNameTextView.setText(praiseUserBean.getNickName());
        viewHodel.qianMingTextView.setText(praiseUserBean.getRemark());
        //关注设置
        if (userId==null||TextUtils.isEmpty(userId)){//未登录
            viewHodel.guanZhuButton.setVisibility(View.VISIBLE);
            if (praiseUserBean.isFocus()){//已关注的条目
                viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
            }else {
                viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
            }
        }else {//已登录，判断是否是自己的item
            // When logged in, the button is hidden only on the row whose id equals the parsed
            // login id; INVISIBLE keeps its space in the layout. Example: for login id "57", a row
            // with id 57 hides the button and a row with id 12 shows it. A row with id 0 always
            // shows it.
            if (praiseUserBean.getId()==0|| praiseUserBean.getId()!=Integer.valueOf(userId)){
                viewHodel.guanZhuButton.setVisibility(View.VISIBLE);
                if (praiseUserBean.isFocus()){//已关注的条目
                    viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
                }else {
                    viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
                }
            }else {
                viewHodel.guanZhuButton.setVisibility(View.INVISIBLE);
            }
        }
        // Listeners are bound again on every bind, so a recycled view always carries the position
        // it now shows.
        addListener(position,viewHodel);
        return convertView;
    }

    private void addListener(final int position, final ViewHodel viewHodel) {
        // The position is stored in the tag and read back on click, so the handler reads the row
        // the view holds at click time.
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps=Integer.valueOf(v.getTag().toString());
                if (listBeans.get(ps)!=null){
                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean .UserInfo();
                    userInfo.setId( listBeans.get( ps ).getId() );
                    myContext.startActivity( new Intent( myContext , UserHomeActivity.class ).putExtra( "userInfo" , userInfo ) );
                }
            }
        });
        viewHodel.guanZhuButton.setTag(position);
        viewHodel.guanZhuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int  ps=Integer.valueOf(v.getTag().toString());
                // Reads the login id again on every click, so a login made elsewhere counts
                // without rebuilding the adapter.
                userId =SPUtils.getInstance(myContext).getData("LOGIN_USER",null);
                // An id that is null, empty or only whitespace counts as not logged in.
                if (userId==null||TextUtils.isEmpty(userId.trim())){
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }else {
                    // Unfollowing asks for confirmation first; following is sent straight away.
                    if (listBeans.get(ps).isFocus()){//取消关注
                        showSureDialog(ps,viewHodel);
                    }else {//关注
                        guanZhuToServer(ps,viewHodel);
                    }
                }
            }
        });
    }

    /**
     * @功能描述 : 弹出提示框的方法,确认取关
     * @参数 : position(位置), viewHodel(条目视图)
     * @返回值 : void(无)
     */
    public void showSureDialog(final int position, final ViewHodel viewHodel) {
        // Only the positive button goes on to the unfollow request; the negative button has an
        // empty handler, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注" + "“" + listBeans.get(position).getNickName() + "”");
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



    /**
     * @功能描述 : 取消关注相关操作与服务器交互
     * @参数 : position(位置), viewHodel(条目视图)
     * @返回值 : void(无)
     */
    private void quXiaoGuanZhuToServer(int position,ViewHodel viewHodel) {
        // The row is saved before the network check so that cancleGuanZhuSuccess can find it. The
        // toast casts myContext to Activity, so the adapter must be built with an Activity.
        clickSelectPosition=position;
        clickSelectViewHodel=viewHodel;
        // When Utils.getNetWorkStatus returns 0, a toast is shown and no request is sent.
        if (Utils.getNetWorkStatus(myContext)==0){
            ToastAlone.showToast((Activity)myContext, "无网络链接", Toast.LENGTH_LONG);
        }else {
            Map<String,String> params=new HashMap<>();
            // The followed user's id is sent as a decimal string under focusId.
            params.put("focusId",""+listBeans.get(position).getId());
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    /**
     * @功能描述 : 关注相关操作与服务器交互
     * @参数 : position(位置), viewHodel(条目视图)
     * @返回值 : void(无)
     */
    public void guanZhuToServer(int position,ViewHodel viewHodel) {
        // Saves the row for guanZhuSuccess, the same way the unfollow path does.
        clickSelectPosition=position;
        clickSelectViewHodel=viewHodel;
        if (Utils.getNetWorkStatus(myContext)==0){
            ToastAlone.showToast((Activity)myContext, "无网络链接", Toast.LENGTH_LONG);
        }else {
            Map<String,String> params=new HashMap<>();
            params.put("focusId",""+listBeans.get(position).getId());
            guanZhuPresenter.guanZhuToServer(params);
        }
    }
    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast((Activity)myContext,"关注成功",Toast.LENGTH_LONG);
        // Updates the model flag and the saved row's image directly, with no notifyDataSetChanged,
        // so no other row is bound again.
        listBeans.get(clickSelectPosition).setFocus(true);
        clickSelectViewHodel.guanZhuButton.setImageResource( R.drawable.icon_yiguanzhu);
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast((Activity)myContext,"取消成功",Toast.LENGTH_LONG);
        // Clears the flag, so the next click on this row takes the follow path.
        listBeans.get(clickSelectPosition).setFocus(false);
        clickSelectViewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
    }

    @Override
    public void showProgressDialog(String progressDialogCustom) {
        // Only one dialog at a time: calls made while one is showing are ignored.
        if (progressDialog==null){
            progressDialog=ProgressDialog.show(myContext,"稍后",progressDialogCustom);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog!=null){
            progressDialog.cancel();
            progressDialog=null;
        }
    }

    @Override
    public void showErrMess(String errMess) {
        ToastAlone.showToast((Activity)myContext, errMess, Toast.LENGTH_LONG);
    }


    /**
     * Holds the child views of one inflated row, looked up once by id in the constructor.
     */
    public class ViewHodel {
        CircleImageView headImageView;//头像
        TextView userNameTextView;//用户名
        TextView qianMingTextView;//签名
        ImageButton guanZhuButton;//关注按钮
        ImageView vImageView;
        public ViewHodel(View view) {
            headImageView=(CircleImageView)view.findViewById(R.id.cImageView_head);
            userNameTextView=(TextView)view.findViewById(R.id.textView_userName);
            qianMingTextView=(TextView)view.findViewById(R.id.textView_qianming);
            guanZhuButton=(ImageButton)view.findViewById(R.id.imButton_guanzhu);
            vImageView=(ImageView)view.findViewById(R.id.imageView_v);
        }
    }
}
