/*
 * Backs a list of users with one row per FenSiOrGuanZhuBean, showing avatar, nickname, remark, a
 * verification badge and a follow toggle. A follow-button tap checks the stored login id, then
 * opens the login screen, confirms and sends an unfollow, or sends a follow through
 * GuanZhuPresenter, which is built with this adapter as its BaseGuanZhuView. Those callbacks take
 * no arguments, so the position and viewHodel fields record which row the last request was for. On
 * success the row's focus flag and button image change and a new bean with marker strings is
 * posted on the default EventBus; queryType selects the remark marker and whether an unfollowed
 * row is removed, and isGuanZhuClick decides whether an unfollow posts anything.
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
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.BaseGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝或者收藏的adapter
 */
public class FenSiOrShouCangAdapter extends BaseAdapter implements BaseGuanZhuView {
    private Context myContext;

    /**
     * Held by reference, so the success callbacks change the caller's beans, and an unfollow with
     * queryType other than 1 removes the bean from the caller's list.
     */
    private List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listBeans;

    /**
     * Holder of the row the last request was sent for; the success callbacks change its button
     * image.
     */
    private ViewHodel viewHodel;

    private HttpUtils httpUtils;

    /**
     * Null whenever no dialog is showing, which is how showProgressDialog avoids opening a second
     * one.
     */
    private ProgressDialog progressDialog;

    private RequestParams requestParams;

    private GuanZhuPresenter guanZhuPresenter;//关注presenter

    /**
     * Login id stored under LOGIN_USER, or null; getView compares it with each row's id.
     */
    private String userId;//用户ID

    /**
     * When false, cancleGuanZhuSuccess only changes the flag and the image: it neither posts an
     * event nor removes the row.
     */
    private boolean isGuanZhuClick = false;
    /**
     * 1 selects the fensi remark marker and keeps unfollowed rows; any other value selects guanzhu
     * and removes them.
     */
    private int queryType = 1;


    public FenSiOrShouCangAdapter(Context context, List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> lists, boolean isGuanZhuClick, int queryType) {
        myContext = context;
        listBeans = lists;
        this.isGuanZhuClick = isGuanZhuClick;
        this.queryType = queryType;
        // Passing this makes the adapter the BaseGuanZhuView whose callbacks act on the recorded
        // row.
        guanZhuPresenter = new GuanZhuPresenter(context, this);

        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);


    }

    @Override
    public int getCount() {
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A row is inflated and its holder tagged only when no recycled view is offered; otherwise
        // the tag supplies the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_fensi_or_guanzhu_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean bean = listBeans.get(position);

        // The options show the default head drawable while loading, on failure and for an empty
        // URI, and clear the view first so a recycled row does not show the old avatar.
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        /**
         * 判断用户认证权限
         */
        if (3 == bean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.zhiye_auth_big);
        } else if (2 == bean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.business_auth_big);
        } else if (1 == bean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.personal_auth_big);
        } else if (bean.getUserAuthType() == 0) {
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        viewHodel.userNameTextView.setText(bean.getNickName());

        viewHodel.qianMingTextView.setText(bean.getRemark());

        // When logged in, the user's own row gets an INVISIBLE button that keeps its space; an id
        // of 0 never matches. Other rows show the image for isFocus.
        if (userId != null && !TextUtils.isEmpty(userId)) {//已经登录

            if (bean.getId() != 0 && bean.getId() == Integer.valueOf(userId).intValue()) {
                viewHodel.guanZhuButton.setVisibility(View.INVISIBLE);
            } else {
                viewHodel.guanZhuButton.setVisibility(View.VISIBLE);
                if (bean.isFocus()) {
                    viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
                } else {
                    viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
                }
            }
        } else {//没有登录
            // Logged out, every row shows its focus image; tapping it opens the login screen.
            viewHodel.guanZhuButton.setVisibility(View.VISIBLE);
            if (bean.isFocus()) {
                viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
            }
        }
        // Listeners are bound again on each bind because the holder may come from a recycled row.
        addListener(position, viewHodel);
        return convertView;
    }

    /**
     * 给按钮添加事件
     */
    private void addListener(int position, ViewHodel viewHodel) {
        // Positions are kept in view tags so handlers read the row shown at tap time.
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (listBeans.get(ps) != null) {
                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                    // Only the id is filled in before UserInfo is sent to UserHomeActivity as the
                    // userInfo extra.
                    userInfo.setId(listBeans.get(ps).getId());
                    //跳转
                    myContext.startActivity(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
                }
            }
        });

        viewHodel.guanZhuButton.setTag(position);
        viewHodel.guanZhuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Read again so a later login takes effect; an id that is blank after trimming
                // counts as logged out.
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {//已经登录
                    // Followed rows need confirmation before unfollowing; others follow at once.
                    if (listBeans.get(ps).isFocus()) {
                        showSureDialog(ps, viewHodel);
                    } else {
                        //关注
                        guanZhuToServer(ps, viewHodel);
                    }
                } else {//去登录
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * 显示确认对话框
     */
    public void showSureDialog(final int position, final ViewHodel viewHodel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + listBeans.get(position).getNickName() + "”");
        // Only the positive button sends the unfollow; cancelling just closes the dialog.
        builder.setPositiveButton("确认", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消关注
                quXiaoGuanZhuToServer(position, viewHodel);
            }
        }).setNegativeButton(
                "取消",
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Index of the row for the last request; a newer request overwrites it.
     */
    private int position;

    /**
     * 取消关注
     */
    private void quXiaoGuanZhuToServer(int position, ViewHodel viewHodel) {
        // Recorded here because the success callbacks get no arguments naming the row.
        this.position = position;
        this.viewHodel = viewHodel;
        // A status of 0 means no connection: a toast, no request. The cast requires myContext to
        // be an Activity.
        if (Utils.getNetWorkStatus(myContext) == 0) {//网络没连接
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The id is turned into a string by concatenation, e.g. 42 gives "42".
            params.put("focusId", listBeans.get(position).getId() + "");
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    /**
     * 关注网络数据请求
     */
    public void guanZhuToServer(int position, ViewHodel viewHodel) {
        this.position = position;
        this.viewHodel = viewHodel;
        if (Utils.getNetWorkStatus(myContext) == 0) {//网络没连接
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("focusId", listBeans.get(position).getId() + "");
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast((Activity) myContext, "关注成功", Toast.LENGTH_LONG);

        // Flag and image are updated directly on the bean and the saved holder, without
        // notifyDataSetChanged.
        listBeans.get(position).setFocus(true);
        viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);
        // Only badge, gender and nickname are copied from the row into the posted bean; focus is
        // true and img holds a marker string.
        FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean bean = new FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean();
        bean.setBadge(listBeans.get(position).getBadge());
        bean.setFocus(true);
        bean.setGender(listBeans.get(position).getGender());
        bean.setNickName(listBeans.get(position).getNickName());
        // queryType 1 gives the fensi marker; 2 or any other value gives guanzhu.
        if (1 == queryType) {
            bean.setRemark("fensi");
        } else {
            bean.setRemark("guanzhu");
        }

        bean.setImg("zhengjia");
        EventBus.getDefault().post(bean);
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast((Activity) myContext, "取消成功", Toast.LENGTH_LONG);

        // The flag is cleared even when isGuanZhuClick is false.
        listBeans.get(position).setFocus(false);
        if (isGuanZhuClick) {
            FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean bean = new FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean();
            bean.setBadge(listBeans.get(position).getBadge());
            bean.setFocus(false);
            bean.setGender(listBeans.get(position).getGender());
            bean.setImg("jianshao");
            bean.setNickName(listBeans.get(position).getNickName());
            if (1 == queryType) {
                bean.setRemark("fensi");
            } else {
                bean.setRemark("guanzhu");
                // The bean's fields are copied before removal. Example: with three rows,
                // unfollowing row 1 leaves two and the old row 2 becomes row 1.
                listBeans.remove(position);
                notifyDataSetChanged();
            }
            EventBus.getDefault().post(bean);
        }

        // Runs whether or not the row was removed; it changes the saved holder right away, before
        // the list is redrawn.
        viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
    }

    @Override
    public void showProgressDialog(String message) {
        // While a dialog is showing, further calls are ignored and its message is kept.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(myContext, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Does nothing with no dialog; clearing the field lets the next show create one.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast((Activity) myContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Shared by all avatar loads: memory and disk caching, subsampled RGB_565 decoding, default
     * head drawable as placeholder.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)//设置下载的图片则会在内存和SD卡中里缓存
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .showImageOnLoading(R.drawable.icon_lef_head_moren)//网络图片加载期间显示的图片
            .showImageOnFail(R.drawable.icon_lef_head_moren)//网络图片加载失败显示的图片
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)//网络图片为空时显示的图片
            .resetViewBeforeLoading(true)//在加载前将图片设置为空。
            .build();//创建一个配置对象

    /**
     * Caches the five views of a row so findViewById runs once per inflated row.
     */
    public class ViewHodel {
        CircleImageView headImageView;//头像

        TextView userNameTextView;//用户名

        TextView qianMingTextView;//签名

        ImageButton guanZhuButton;//关注按钮

        ImageView vImageView;//认证

        public ViewHodel(View view) {
            // Each id must exist in layout_fensi_or_guanzhu_item, or the field stays null and
            // getView fails when it uses it.
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(R.id.textView_qianming);
            guanZhuButton = (ImageButton) view.findViewById(R.id.imButton_guanzhu);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }
}
