/*
 * Binds a list of ranked video entries to list rows and handles the like ("zan") and dislike
 * ("pei") taps on each row. getView fills a recycled ViewHodel with the avatar, cover image,
 * verification badge, counts, rank label and heat text, then attaches click listeners. A tap is
 * allowed only while the arena is open, a login id is stored and the local user record has a phone
 * number; otherwise the binding popup, the login screen or a toast appears. Each request method
 * stores the tapped holder and position in shared fields, and the BaseZanPeiView callbacks read
 * those fields to update the row and the backing bean.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.ZhanKuangDianZanBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.bean.ZhangKuangPeiBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.BaseZanPeiView;
import com.example.cloudvideo.module.arena.presenter.ZanPeiPresenter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as both the list adapter and the view that ZanPeiPresenter reports results to, so request
 * state and row state live in the same object.
 */
public class ZhanKuangAdapter extends BaseAdapter implements BaseZanPeiView {

    private Context mContext;
    /**
     * Backing data, held by reference: the count changes made here write into the caller's list,
     * and getView reads it back on each rebind.
     */
    List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhangKuangs;
    /**
     * When true, every like or dislike tap is refused with a toast instead of starting a request.
     */
    private boolean isFinish;
    /**
     * Static, so the value from the most recently constructed adapter is the one all instances
     * use; -1 means no competitionId parameter is added to a request.
     */
    private static int competitionId=-1;

    private int resultCode;

    private HttpUtils httpUtils;
    private RequestParams requestParams;
    private View view;
    private UserInfoDB userInfoDB;

    /**
     * Holder and position of the last row that started a request; each callback reads these, so
     * only one pending request's target is remembered at a time.
     */
    private ViewHodel viewHodel;

    private int position;

    private String userId;

    private ProgressDialog progressDialog;
    /**
     * Options for the video cover: cached in memory and on disk, decoded as RGB_565 with
     * power-of-two sampling, and the same placeholder is used while loading, on failure and for an
     * empty URI.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true).build();

    /**
     * Same caching and decoding as the cover options, but with the default avatar image as every
     * placeholder.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true).build();


    private int videoFengMianHeight;//视频的封面图的高度

    /**
     * Popup and its anchor view, both supplied by the caller, shown whenever the logged-in user
     * has no phone number on record.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    private View canYuView;



    /**
     * Created in the constructor with this adapter as its callback view.
     */
    private ZanPeiPresenter zanPeiPresenter;

    /**
     * The competitionId argument is written into the static field, and resultCode is assigned from
     * itself, so it keeps its default of 0.
     */
    public ZhanKuangAdapter(Context mContext, List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists, boolean isFinish,int competitionId,DianZanBangDingPopupWindow bangDingPopupWindow,View canYuView) {
        this.mContext = mContext;
        this.listZhangKuangs = lists;
        this.isFinish = isFinish;
        this.competitionId=competitionId;
        this.resultCode = resultCode;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.canYuView = canYuView;
        // Row height is half of element 0 of the screen-size array plus 100 dp; for example, if
        // element 0 is 1080 and 100 dp is 300 px, each row is 540 + 300 = 840 px tall.
        videoFengMianHeight = Utils.getScreenWithAndHeight(mContext)[0] / 2 + Utils.dip2px(mContext, 100);
        zanPeiPresenter=new ZanPeiPresenter(mContext,this);

    }

    @Override
    public int getCount() {
        return listZhangKuangs.size();
    }

    @Override
    public Object getItem(int position) {
        return listZhangKuangs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewhodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_zhankuang_item, parent,false);
            viewhodel = new ViewHodel(convertView);
            convertView.setTag(viewhodel);
        } else {
            viewhodel = (ViewHodel) convertView.getTag();
        }

        ZhanKuangJsonBean.ZhangKuangInfoBean bean = listZhangKuangs.get(position);

        ImageLoader.getInstance().displayImage(bean.getUserImg(), viewhodel.headImageView, displayImageOptions);
        ImageLoader.getInstance().displayImage(bean.getVideoImg(), viewhodel.fengMianImageView, videoDisplayImageOptions);

        // Auth types 3, 2 and 1 each show a different small badge, and 0 hides the badge.
        if(3==bean.getUserAuthType()){
            viewhodel.vImageView.setVisibility(View.VISIBLE);
            viewhodel.vImageView.setImageResource(R.drawable.zhiye_auth_small);
        }else if(2==bean.getUserAuthType()){
            viewhodel.vImageView.setVisibility(View.VISIBLE);
            viewhodel.vImageView.setImageResource(R.drawable.business_auth_small);
        }else if(1==bean.getUserAuthType()){
            viewhodel.vImageView.setVisibility(View.VISIBLE);
            viewhodel.vImageView.setImageResource(R.drawable.personal_auth_small);
        }else if(bean.getUserAuthType()==0){
            viewhodel.vImageView.setVisibility(View.GONE);
        }

        viewhodel.userNameTextView.setText(bean.getNickName() + "");
        viewhodel.timeTextView.setText(Utils.dateAndNowDateChanBie(bean.getCreateTime()));

        viewhodel.zanTextView.setText(bean.getPraiseNum() + "");
        // Both buttons are re-enabled on every bind, clearing the disabled state a recycled row
        // may still have from a pending request.
        viewhodel.zanTextView.setEnabled(true);

        if(bean.isPraise()){
            viewhodel.zanTextView.setSelected(true);
        }else{
            viewhodel.zanTextView.setSelected(false);
        }

        viewhodel.peiTextView.setText(bean.getHatesNum() + "");
        viewhodel.peiTextView.setEnabled(true);

        if(bean.isHate()){
            viewhodel.peiTextView.setSelected(true);
        }else{
            viewhodel.peiTextView.setSelected(false);
        }

        // The rank label appears only for the first ten positions with a positive rank; rank 3 at
        // position 2 shows "Top3", while any entry at position 10 or later shows an empty label.
        if(bean.getRank()>0&&position<10){
            viewhodel.mingCiTextView.setText("Top"+bean.getRank());
        }else{
            viewhodel.mingCiTextView.setText("");
        }

        // The heat value goes through hotToString, so 12345 is shown as "热度 1.2W".
        viewhodel.reduTextView.setText("热度 " + hotToString(bean.getHotDigree()));
        // Listeners are reattached on each bind so their captured position and tags match the
        // entry now shown in this row.
        addListener(viewhodel, position);
        return convertView;
    }


    /**
     * 说明：转换热度 ，当大于一万时用 1w这样的形式
     *
     * @param hot
     * @return
     */
    public String hotToString(int hot) {
        String hotText = "";
        // At 10000 or more the value is divided by 10000 and given one decimal place using the
        // default locale: 12345 becomes 1.2345, then "1.2", then "1.2W"; 9999 stays "9999". The
        // format rounds, so 19999 gives "2.0W".
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", (float) (hot) / 10000);
            hotText = hotdegree + "W";
        } else {
            hotText = String.valueOf(hot);
        }
        return hotText;
    }


    /**
     * Applies a praise count and state from outside, then calls notifyDataSetChanged so the
     * visible rows rebind; an out-of-range position is ignored.
     */
    public void setDianZanNumber(int position, ZhanKuangDianZanBean dianZanBean) {
       if(listZhangKuangs.size()>position){
           listZhangKuangs.get(position).setPraiseNum(dianZanBean.getPraiseNumber());
           listZhangKuangs.get(position).setPraise(dianZanBean.isPraise());
           notifyDataSetChanged();
       }
    }


    /**
     * Same as setDianZanNumber, but for the dislike count and state.
     */
    public void setPeiNumber(int position, ZhangKuangPeiBean peiZanBean) {
        if(listZhangKuangs.size()>position){
            listZhangKuangs.get(position).setHatesNum(peiZanBean.getHatesNum());
            listZhangKuangs.get(position).setHate(peiZanBean.isHate());
            notifyDataSetChanged();
        }
    }


    /**
     * The position is stored both as the button tag and in the captured variable; the handlers
     * read it back from the tag.
     */
    public void addListener(final ViewHodel viewHodel, final int position) {

      viewHodel.zanTextView.setTag(position);
        viewHodel.zanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: arena open, login id present, local user record found,
                // phone number present. Only when all four pass is a request started.
                if (!isFinish) {
                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

                    if (userId != null && !TextUtils.isEmpty(userId)) {

                        // Looks up the local LitePal record for the logged-in user; only the first
                        // match is used.
                        List<UserInfoDB> listUserInfo= DataSupport.where("userId=?",userId).find(UserInfoDB.class);
                        if(listUserInfo!=null&&listUserInfo.size()>0) {
                            userInfoDB = listUserInfo.get(0);

                            if (userInfoDB != null) {
                                if (!TextUtils.isEmpty(userInfoDB.getPhone())) {

                                    // The tag holds an Integer, so toString followed by
                                    // Integer.valueOf gives the position back.
                                    int ps = Integer.valueOf(v.getTag().toString());

                                    if (listZhangKuangs.get(ps).isPraise()) {
                                        // The button is disabled before the request so repeated
                                        // taps cannot start another one; a success callback,
                                        // showErrMess or the no-network branch turns it back on.
                                        viewHodel.zanTextView.setEnabled(false);
                                        cancleZanToServer(viewHodel, ps);
                                    } else{
                                        viewHodel.zanTextView.setEnabled(false);
                                        zanToServer(viewHodel, ps);
                                    }

                                } else {
                                    // A missing user record and an empty phone number both lead to
                                    // the same popup, opened with the fixed values "中国" and "86".
                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                    bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                }
                            } else {
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                            }
                        }else{
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        // With no stored login id, the login screen is opened instead.
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                } else {
                    // mContext is cast to Activity for the toast, so the adapter must be built
                    // with an Activity context.
                    ToastAlone.showToast(((Activity) mContext), "该擂台已结束，不能点赞", Toast.LENGTH_LONG);
                }
            }
        });
        viewHodel.peiTextView.setTag(position);
        viewHodel.peiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isFinish) {

                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

                    if (userId != null && !TextUtils.isEmpty(userId)) {

                        List<UserInfoDB> listUserInfo= DataSupport.where("userId=?",userId).find(UserInfoDB.class);
                        if(listUserInfo!=null&&listUserInfo.size()>0) {

                            userInfoDB = listUserInfo.get(0);

                            if (userInfoDB != null) {

                                if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                    int ps = Integer.valueOf(v.getTag().toString());

                                    // Chooses cancel or send from the bean's current hate flag,
                                    // mirroring the praise branch above.
                                    if (listZhangKuangs.get(ps).isHate()) {
                                        viewHodel.peiTextView.setEnabled(false);
                                        canclePeiToServer(viewHodel, ps);
                                    } else {
                                        viewHodel.peiTextView.setEnabled(false);
                                        peiToServer(viewHodel, ps);
                                    }

                                } else {
                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                    bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                }

                            } else {
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                            }
                        }else{
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                } else {
                    ToastAlone.showToast(((Activity) mContext), "该擂台已结束，不能点呸", Toast.LENGTH_LONG);
                }
            }
        });

        // A tap on the avatar opens the user's home page for that entry.
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());

                // Only the id is set on the UserInfo passed under the "userInfo" extra.
                SquareMoreInfoBean.UserInfo userInfo=new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listZhangKuangs.get(ps).getUserId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo",userInfo));
            }
        });
    }

    private void zanToServer(ViewHodel viewHodel, int position) {
        // Stores the holder and position first; the callbacks later read these fields to find the
        // row they update.
        this.viewHodel = viewHodel;
        this.position = position;

        // A network status of 0 is handled as no connection: a toast is shown and the button is
        // enabled again.
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
            viewHodel.zanTextView.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<String, String>();

            // competitionId is added only when it is not -1; videoId is always added.
            if (-1 != competitionId) {
                params.put("competitionId", competitionId + "");
            }

            params.put("videoId", listZhangKuangs.get(position).getVideoId() + "");
        }
    }

    /**
     * Works like zanToServer for undoing a like, and also adds the stored login id when it is
     * non-empty.
     */
    private void cancleZanToServer(ViewHodel viewHodel, int position) {
        this.viewHodel = viewHodel;
        this.position = position;

        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
            viewHodel.zanTextView.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<String, String>();

            if (-1 != competitionId) {
                params.put("competitionId", competitionId + "");
            }

            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }

            params.put("videoId", listZhangKuangs.get(position).getVideoId() + "");
        }
    }

    /**
     * Stores the row, then either re-enables the button when there is no network or builds userId,
     * competitionId and videoId and passes them to the presenter.
     */
    public void peiToServer(ViewHodel viewHodel, int position) {

        this.viewHodel = viewHodel;
        this.position = position;

        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
            viewHodel.peiTextView.setEnabled(true);
        } else {

            Map<String, String> params = new HashMap<String, String>();
            // The login id is read again here, and userId is added only when it is non-empty.
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }

            if (-1 != competitionId) {
                params.put("competitionId", competitionId + "");
            }

            params.put("videoId", listZhangKuangs.get(position).getVideoId() + "");

            // The presenter receives the holder and position as well; the result comes back
            // through peiToServerSuccess or showErrMess.
            zanPeiPresenter.peiToServer(params,viewHodel,position);
        }
    }

    /**
     * Same parameter building as peiToServer; the result comes back through cancelPeiServerSuccess
     * or showErrMess.
     */
    public void canclePeiToServer(ViewHodel viewHodel, int position) {
        this.viewHodel = viewHodel;
        this.position = position;

        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast((Activity) mContext, "无网络链接", Toast.LENGTH_LONG);
            viewHodel.peiTextView.setEnabled(true);
        } else {

            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }

            if (-1 != competitionId) {
                params.put("competitionId", competitionId + "");
            }

            params.put("videoId", listZhangKuangs.get(position).getVideoId() + "");

            zanPeiPresenter.cancelPeiToServer(params,viewHodel,position);
        }
    }

    @Override
    public void zanToServerSuccess(String result) {
        // The button is re-enabled before parsing, so it stays usable even when the JSON fails to
        // parse and the exception is caught below.
        viewHodel.zanTextView.setEnabled(true);
        try {
            if (result != null && !TextUtils.isEmpty(result.trim())) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                String results = jsonObject.optString("result");
                // Code "0" means success: the count is raised by one on the button and in the
                // bean, so a count of 7 shows 8 and the bean is marked as praised.
                if (code != null && "0".equals(code.trim())) {

                    int zanNumber = listZhangKuangs.get(position).getPraiseNum() + 1;
                   viewHodel.zanTextView.setSelected(true);
                   viewHodel.zanTextView.setText(String.valueOf(zanNumber));

                    listZhangKuangs.get(position).setPraise(true);
                    listZhangKuangs.get(position).setPraiseNum(zanNumber);

                } else if (code != null && "1".equals(code.trim())) {
                    // Code "1" re-runs the login and phone checks. With a phone on record, the
                    // server msg is shown; without one, the binding popup opens; with no login id,
                    // the login screen opens.
                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

                    if (userId != null && !TextUtils.isEmpty(userId)) {

                        List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                        if (listUserInfo != null && listUserInfo.size() > 0) {
                            UserInfoDB userInfoDB = listUserInfo.get(0);
                            if (userInfoDB != null) {
                                if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast((Activity) mContext, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast((Activity) mContext, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                    bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                }

                            } else {
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                        }

                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else {
                    // Any other code shows the server msg, or "请求失败" when msg is blank.
                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                        ToastAlone.showToast((Activity) mContext, msg, Toast.LENGTH_LONG);
                    } else {
                        ToastAlone.showToast((Activity) mContext, "请求失败", Toast.LENGTH_LONG);
                    }
                }

            }
        } catch (Exception e) {
            // Parse errors are only printed; the row keeps its old count and state.
            e.printStackTrace();
        }
    }

    /**
     * Both progress hooks have empty bodies, so no dialog is shown while a request is pending.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void canleProgressDialog() {

    }

    @Override
    public void cancelZanServerSuccess() {
        viewHodel.zanTextView.setEnabled(true);
        int zanNumber = listZhangKuangs.get(position).getPraiseNum() - 1;
       viewHodel.zanTextView.setSelected(false);
       viewHodel.zanTextView.setText(String.valueOf(zanNumber));

        listZhangKuangs.get(position).setPraise(false);
        listZhangKuangs.get(position).setPraiseNum(zanNumber);
    }

    @Override
    public void peiToServerSuccess(String result) {
        viewHodel.peiTextView.setEnabled(true);
        try {
            if (result != null && !TextUtils.isEmpty(result.trim())) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                String results = jsonObject.optString("result");
                if (code != null && "0".equals(code.trim())) {

                    int peiNumber = listZhangKuangs.get(position).getHatesNum() + 1;
                    viewHodel.peiTextView.setSelected(true);
                    viewHodel.peiTextView.setText(String.valueOf(peiNumber));

                    listZhangKuangs.get(position).setHate(true);
                    listZhangKuangs.get(position).setHatesNum(peiNumber);

                } else if (code != null && "1".equals(code.trim())) {
                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

                    if (userId != null && !TextUtils.isEmpty(userId)) {

                        List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                        if (listUserInfo != null && listUserInfo.size() > 0) {
                            UserInfoDB userInfoDB = listUserInfo.get(0);
                            if (userInfoDB != null) {
                                if (!TextUtils.isEmpty(userInfoDB.getPhone())) {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast((Activity) mContext, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast((Activity) mContext, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    bangDingPopupWindow.setViewInfo("中国", "86");
                                    bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                                }

                            } else {
                                bangDingPopupWindow.setViewInfo("中国", "86");
                                bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            bangDingPopupWindow.setViewInfo("中国", "86");
                            bangDingPopupWindow.showAtLocation(canYuView, Gravity.CENTER, 0, 0);
                        }

                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else {
                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                        ToastAlone.showToast((Activity) mContext, msg, Toast.LENGTH_LONG);
                    } else {
                        ToastAlone.showToast((Activity) mContext, "请求失败", Toast.LENGTH_LONG);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelPeiServerSuccess() {
        viewHodel.peiTextView.setEnabled(true);
        int peiNumber = listZhangKuangs.get(position).getHatesNum() - 1;
        viewHodel.peiTextView.setSelected(false);
        viewHodel.peiTextView.setText(String.valueOf(peiNumber));

        listZhangKuangs.get(position).setHate(false);
        listZhangKuangs.get(position).setHatesNum(peiNumber);
    }

    @Override
    public void showErrMess(String message) {
        viewHodel.zanTextView.setEnabled(true);
        viewHodel.peiTextView.setEnabled(true);
        ToastAlone.showToast((Activity) mContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Holds the row's child views, found once per inflated row and reused through the view tag.
     */
    public class ViewHodel {

        CircleImageView headImageView;
        TextView userNameTextView, timeTextView, reduTextView, mingCiTextView;
        public TextView zanTextView, peiTextView;

        ImageView fengMianImageView, vImageView;
        RelativeLayout areanItemLayout;

        public ViewHodel(View view) {
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view.findViewById(R.id.textView_time);
            reduTextView = (TextView) view.findViewById(R.id.textView_heat_degree);
            zanTextView = (TextView) view.findViewById(R.id.textView_zan);
            peiTextView = (TextView) view.findViewById(R.id.textView_pei);
            fengMianImageView = (ImageView) view.findViewById(R.id.imageView_fengmian);
            mingCiTextView = (TextView) view.findViewById(R.id.textView_mingchi);
            areanItemLayout = (RelativeLayout) view.findViewById(R.id.relayout_zhangkuang_item);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            // Forces each row to full width and the height worked out in the adapter constructor,
            // replacing the layout's own params on the item container.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, videoFengMianHeight);
            areanItemLayout.setLayoutParams(lp);

        }

    }

}
