/*
 * Backs a list of fans with one row per FansBean, showing avatar, nickname, remark, a verification
 * badge, a follow toggle and a fan-count header that appears only where the count changes from the
 * row before. A tap on the follow button reads the stored login id, then opens the login screen,
 * asks for confirmation before unfollowing, or sends a follow request through GuanZhuPresenter,
 * which is built with this adapter as its BaseGuanZhuView. Those callbacks take no arguments, so
 * the position and viewHodel fields record which row the last request was for. On success the
 * bean's focus flag and the button image change, and a bean carrying fixed marker strings is
 * posted on the default EventBus.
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
import com.example.cloudvideo.bean.FansJsonBean;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表的adapter
 */
public class FansAdapter extends BaseAdapter implements BaseGuanZhuView {
    private Context mContext;

    /**
     * Held by reference, not copied, so the success callbacks change the caller's beans in place;
     * getView, the click handlers and the callbacks all index into it.
     */
    private List<FansJsonBean.FansBean> fansList;
    /**
     * Holder of the row the last follow or unfollow request was sent for, used by the success
     * callbacks to swap the button image; separate from the local holder in getView.
     */
    private ViewHodel viewHodel;
    private GuanZhuPresenter guanZhuPresenter;//关注presenter

    /**
     * Login id stored under the LOGIN_USER key, or null when absent; getView compares it with each
     * row's id to hide the button on the user's own row.
     */
    private String userId;//用户ID

    /**
     * Null whenever no dialog is showing, which is how showProgressDialog avoids opening a second
     * one.
     */
    private ProgressDialog progressDialog;


    public FansAdapter(Context context, List<FansJsonBean.FansBean> lists) {
        mContext = context;
        fansList = lists;
        // Passing this makes the adapter the BaseGuanZhuView whose callbacks act on the recorded
        // row.
        guanZhuPresenter = new GuanZhuPresenter(context, this);

        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
    }

    @Override
    public int getCount() {
        return fansList.size();
    }

    @Override
    public Object getItem(int position) {
        return fansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A row is inflated and its holder stored in the tag only when no recycled view is
        // offered; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_zan_list_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }

        // The count text acts as a group header: it shows on row 0 and on any row whose getFanNum
        // differs from the previous row's. Example: counts A, A, B show it on rows 0 and 2 only.
        if (position > 0) {
            if (fansList.get(position).getFanNum().equals(fansList.get(position - 1).getFanNum())) {

                viewHodel.textview_fans_num.setVisibility(View.GONE);
            } else {
                viewHodel.textview_fans_num.setVisibility(View.VISIBLE);

            }
        } else {
            viewHodel.textview_fans_num.setVisibility(View.VISIBLE);
        }
        FansJsonBean.FansBean bean = fansList.get(position);
        viewHodel.textview_fans_num.setText(bean.getFanNum());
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

        // When logged in, the button is made INVISIBLE, keeping its layout space, on the user's
        // own row; a bean id of 0 never counts as the user. Other rows show the image for isFocus.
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
            // Logged out, every row shows the button with its focus image; tapping it leads to the
            // login screen.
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
        // The position goes into the view tag so each handler reads the row shown at tap time
        // rather than the one from when the listener was created.
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (fansList.get(ps) != null) {
                    // Only the id is set on the UserInfo before it is sent to UserHomeActivity as
                    // the userInfo extra.
                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                    userInfo.setId(fansList.get(ps).getId());
                    //跳转
                    mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
                }
            }
        });


        viewHodel.guanZhuButton.setTag(position);
        viewHodel.guanZhuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The id is read again and kept in the field, so a login finished after
                // construction takes effect; an id that is blank after trimming counts as logged
                // out.
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {//已经登录
                    // Already-followed rows need a confirmation before unfollowing; other rows
                    // send the follow request at once.
                    if (fansList.get(ps).isFocus()) {
                        showSureDialog(ps, viewHodel);
                    } else {
                        //关注
                        guanZhuToServer(ps, viewHodel);
                    }
                } else {//去登录
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * 显示确认对话框
     */
    public void showSureDialog(final int position, final ViewHodel viewHodel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + fansList.get(position).getNickName() + "”");
        // Only the positive button sends the unfollow; the negative listener is empty, so
        // cancelling just closes the dialog.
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
     * Index of the row for the last request, set before sending; a newer request overwrites it.
     */
    private int position;

    /**
     * 取消关注
     */
    private void quXiaoGuanZhuToServer(int position, ViewHodel viewHodel) {
        // Recorded here because cancleGuanZhuSuccess gets no arguments telling it which row was
        // changed.
        this.position = position;
        this.viewHodel = viewHodel;
        // A status of 0 means no connection: a toast is shown and nothing is sent. The cast
        // requires mContext to be an Activity.
        if (Utils.getNetWorkStatus(mContext) == 0) {//网络没连接
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // The numeric id becomes a string through concatenation, e.g. id 42 gives "42".
            params.put("focusId", fansList.get(position).getId() + "");
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    /**
     * 关注网络数据请求
     */
    public void guanZhuToServer(int position, ViewHodel viewHodel) {
        this.position = position;
        this.viewHodel = viewHodel;
        if (Utils.getNetWorkStatus(mContext) == 0) {//网络没连接
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("focusId", fansList.get(position).getId() + "");
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast((Activity) mContext, "关注成功", Toast.LENGTH_LONG);

        // The bean and the saved holder's image are updated directly, with no
        // notifyDataSetChanged.
        fansList.get(position).setFocus(true);
        viewHodel.guanZhuButton.setImageResource(R.drawable.icon_yiguanzhu);

        // The remark and img fields carry marker strings while the bean is posted on EventBus.
        // Subscribers read these markers; the original values are put back after the post.
        String remark = fansList.get(position).getRemark();
        // Both values are saved first so the lines after the post restore them exactly, null
        // included.
        String img = fansList.get(position).getImg();
        fansList.get(position).setRemark("fensi");
        fansList.get(position).setImg("zhengjia");
        // The list's own bean instance is posted, so subscribers receive the same object the
        // adapter keeps.
        EventBus.getDefault().post(fansList.get(position));
        fansList.get(position).setRemark(remark);
        fansList.get(position).setImg(img);
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast((Activity) mContext, "取消成功", Toast.LENGTH_LONG);

        // Only the focus flag changes; the row stays in the list.
        fansList.get(position).setFocus(false);

        // Unlike guanZhuSuccess, a new FenSiOrGuanZhuBean is posted, copying only badge, gender
        // and nickname, with focus false and marker strings in img and remark.
        FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean bean = new FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean();
        bean.setBadge(fansList.get(position).getBadge());
        bean.setFocus(false);
        bean.setGender(fansList.get(position).getGender());
        bean.setImg("jianshao");
        bean.setNickName(fansList.get(position).getNickName());
        bean.setRemark("fensi");
        EventBus.getDefault().post(bean);


        // The image is reset on the holder saved when the request was sent.
        viewHodel.guanZhuButton.setImageResource(R.drawable.icon_guanzhu);
    }

    @Override
    public void showProgressDialog(String message) {
        // While a dialog is showing, further calls are ignored and its message is kept.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Does nothing when no dialog is showing; clearing the field lets the next
        // showProgressDialog create a new one.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast((Activity) mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Shared by every avatar load here: memory and disk caching, subsampled decoding in RGB_565,
     * and the default head drawable as placeholder.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)//设置下载的图片则会在内存和SD卡中里缓存
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .showImageOnLoading(R.drawable.icon_lef_head_moren)//网络图片加载期间显示的图片
            .showImageOnFail(R.drawable.icon_lef_head_moren)//网络图片加载失败显示的图片
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)//网络图片为空时显示的图片
            .resetViewBeforeLoading(true)//在加载前将图片设置为空。
            .build();//创建一个配置对象

    /**
     * Caches the six views of one row so findViewById runs once per inflated row instead of on
     * every bind.
     */
    public class ViewHodel {
        TextView textview_fans_num;

        CircleImageView headImageView;//头像

        TextView userNameTextView;//用户名

        TextView qianMingTextView;//签名

        ImageButton guanZhuButton;//关注按钮

        ImageView vImageView;//认证

        public ViewHodel(View view) {
            // Each id must exist in layout_zan_list_item, or the field stays null and getView
            // fails when it uses it.
            textview_fans_num = (TextView) view.findViewById(R.id.textview_fans_num);
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(R.id.textView_qianming);
            guanZhuButton = (ImageButton) view.findViewById(R.id.imButton_guanzhu);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }


}
