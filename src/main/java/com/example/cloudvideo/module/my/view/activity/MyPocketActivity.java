/*
 * Shows the signed-in user's wallet balance and withdrawal rule, and decides where a tap on the
 * withdraw button leads. Setup fills in the views and the nickname. When a stored login id exists,
 * it then asks the PocketPresenter for the wallet home data, and getWalletHomeSuccess caches the
 * returned bean in walletHomeBean. onClick walks that cached bean through balance, minimum amount,
 * real-name status, account status and payment-password status to pick a screen, popup or toast.
 * onPause and onResume together refetch the data each time the user comes back to this screen.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.module.left.view.UserRenZhengActivity;
import com.example.cloudvideo.module.my.iview.BasePocketView;
import com.example.cloudvideo.module.my.presenter.PocketPresenter;
import com.example.cloudvideo.poupwindow.TiXianPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */
public class MyPocketActivity extends BaseActivity implements BasePocketView, TiXianPopupWindow.TiXianZhaoHuiListener {

    @Override
    public void initViews() {
        // The nickname extra is optional; without extras or the key, nikeName stays null and the
        // nickname view is given null, which a TextView shows as empty text.
        if (this.getIntent().getExtras() != null) {
            nikeName = this.getIntent().getExtras().getString("nikeName", null);
        }
        // Keeping the inflated root in pocketView gives every TiXianPopupWindow below a parent
        // view to be shown against.
        pocketView = LayoutInflater.from(this).inflate(R.layout.activity_my_pocket, null);
        setContentView(pocketView);

        backButton = (ImageButton) this.findViewById(R.id.imbutton_back);
        titleTextView = (TextView) this.findViewById(R.id.textView_title);
        tv_nikename = (TextView) this.findViewById(R.id.tv_nikename);
        tv_right_text = (TextView) this.findViewById(R.id.tv_right_text);
        tv_textview_yuer = (TextView) this.findViewById(R.id.tv_textview_yuer);
        tv_tixian_cule = (TextView) this.findViewById(R.id.tv_tixian_cule);
        btn_tixian = (Button) this.findViewById(R.id.btn_tixian);
        tv_nikename.setText(nikeName);
    }

    @Override
    public void initData() {
        // The stored login id only gates the fetch; a null or blank id leaves the page without
        // wallet data, so withdraw taps end at the request-failed toast.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        pocketPresenter = new PocketPresenter(this, this);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            getWalletHomeByServer();
        }
    }

    @Override
    public void addLisenter() {
        // The activity itself is the click listener, and onClick tells the three views apart by
        // reference.
        backButton.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        btn_tixian.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.finish();
        }
        //交易记录
        if (v == tv_right_text) {
            startActivity(new Intent(this, JiaoYiRecordActivity.class));
        }

        // 提现
        if (v == btn_tixian) {
            // walletHomeBean stays null until a wallet fetch succeeds, so a tap before that, or
            // after a skipped fetch, only shows a toast.
            if (walletHomeBean != null) {
                BigDecimal b1 = new BigDecimal(0.0);
                // The balance string goes through Double.valueOf, with a null or blank balance
                // read as 0, matching the "0.00" the display code shows for it; the BigDecimal built from a
                // double carries the double's binary error, so a balance exactly equal to the
                // minimum can compare as slightly below it.
                String balance = walletHomeBean.getBalance();
                if (balance == null || TextUtils.isEmpty(balance.trim())) {
                    balance = "0";
                }
                BigDecimal b2 = new BigDecimal(Double.valueOf(balance));
                BigDecimal b3 = new BigDecimal(walletHomeBean.getMinAmount());
                // comp tests for a positive balance and comp2 tests whether the minimum is
                // reached.
                int comp = b2.compareTo(b1);
                //1大于0 , 0等于0 ,-1 小于0
                int comp2 = b2.compareTo(b3);
                // Only a strictly positive balance goes on; zero or a negative balance falls
                // through to the no-balance toast.
                if (1 == comp) {
                    // Example: balance "12.5" with minimum 10 gives comp2 = 1 and reaches the auth
                    // checks, while balance "5" with minimum 10 gives -1 and shows the
                    // below-minimum popup instead.
                    if (comp2 == 0 || 1 == comp2) {
                        //当前没有实名认证
                        if (walletHomeBean.getAuthStatus() == 0) {
                            startActivity(new Intent(this, UserRenZhengActivity.class));
                        } else if (1 == walletHomeBean.getAuthStatus()) {
                            //实名认证审核中
                            tiXianPopupWindow = new TiXianPopupWindow(this);
                            tiXianPopupWindow.setTextContent("实名认证审核中，请您耐心等待，您可在个人资料中查看审核进度。");
                            tiXianPopupWindow.setFindPwdOrZhiDaoVisible(false, true);
                            tiXianPopupWindow.showAtLocation(pocketView, Gravity.CENTER, 0, 0);
                        } else if (2 == walletHomeBean.getAuthStatus()) {
                            //实名认证驳回
                            startActivity(new Intent(this, UserRenZhengActivity.class));
                        } else if (3 == walletHomeBean.getAuthStatus()) {
                            //账户状态 1锁定 2冻结
                            if (walletHomeBean.getStatus() == 0) {
                                if (walletHomeBean.getPayStatus() == 0) {  //设置支付密码
                                    startActivity(new Intent(this, SettingPayPasswordActivity.class).putExtra("setType", 1));
                                } else if (1 == walletHomeBean.getPayStatus()) {
                                    startActivity(new Intent(this, WithDrawActivity.class));
                                }
                            } else if (1 == walletHomeBean.getStatus()) {
                                tiXianPopupWindow = new TiXianPopupWindow(this);
                                tiXianPopupWindow.setTextContent("您的账户已经被锁定，请找回密码\n" + "解除锁定");
                                tiXianPopupWindow.setTextChangShi("取消");
                                tiXianPopupWindow.setFindPwdOrZhiDaoVisible(true, false);
                                // Registering this activity routes the popup's find-password
                                // action to getFindPassWord, which opens password retrieval.
                                tiXianPopupWindow.setTiXianFindPwdistener(this);
                                tiXianPopupWindow.showAtLocation(pocketView, Gravity.CENTER, 0, 0);
                            } else if (2 == walletHomeBean.getStatus()) {
                                tiXianPopupWindow = new TiXianPopupWindow(this);
                                tiXianPopupWindow.setTextContent("您的账户存在安全隐患，为了您的资金安全，账户已经被冻结，请联系客服解冻。");
                                tiXianPopupWindow.setFindPwdOrZhiDaoVisible(false, true);
                                // The frozen case also shows the popup's phone entry so the user
                                // has a way to reach support.
                                tiXianPopupWindow.setTvphoneVisible(true);
                                tiXianPopupWindow.showAtLocation(pocketView, Gravity.CENTER, 0, 0);
                            }
                        }
                    } else {
                        tiXianPopupWindow = new TiXianPopupWindow(this);
                        tiXianPopupWindow.setTextContent("当前账户余额不满" + walletHomeBean.getMinAmount() + "元，暂时无法申请提现，去赚取更多的红包吧");
                        tiXianPopupWindow.setFindPwdOrZhiDaoVisible(false, true);
                        tiXianPopupWindow.showAtLocation(pocketView, Gravity.CENTER, 0, 0);
                    }
                } else {
                    ToastAlone.showToast(this, "当前账户没有余额!", 1);
                }
            } else {
                ToastAlone.showToast(this, "小金库请求失败,暂无法提现!", 1);
            }
        }
    }


    //提现忘记密码回调方法
    @Override
    public void getFindPassWord() {
        startActivity(new Intent(this, RetrievePasswordActivity.class));
    }



    /**
     * Stays false through the first onResume after creation, so the first fetch comes only from
     * initData and is not repeated.
     */
    private boolean isPause;

    @Override
    protected void onResume() {
        super.onResume();
        // After any pause, for example on return from the pay-password or withdraw screens, the
        // data is fetched again so the balance and status flags that onClick reads are current.
        if (isPause) {
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                getWalletHomeByServer();
            }
            isPause = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }


    //-------------添加成员变量-----------------------------------

    private ImageButton backButton;
    private TextView titleTextView, tv_nikename, tv_right_text, tv_textview_yuer, tv_tixian_cule;
    private Button btn_tixian;
    private View pocketView;
    private TiXianPopupWindow tiXianPopupWindow;
    private PocketPresenter pocketPresenter;
    private WalletHomeBean walletHomeBean;
    private String nikeName;
    private String userId;


    //------------------拿到小金库信息------------------------------

    /**
     * 网络请求 拿到小金库信息
     */
    private void getWalletHomeByServer() {
        // With network status 0 no request is sent, and walletHomeBean keeps its previous value,
        // which may still be null.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            // The params map is sent empty; userId is only checked by the callers and is not added
            // here.
            Map<String, String> params = new HashMap<>();
            pocketPresenter.getWalletHomeByServer(params);
        }
    }


    @Override
    public void getWalletHomeSuccess(WalletHomeBean walletHomeBean) {
        // Replaces the bean that onClick reads, assigned before any of its fields are checked.
        this.walletHomeBean = walletHomeBean;
        if (walletHomeBean.getBalance() != null && !TextUtils.isEmpty(walletHomeBean.getBalance().trim())) {
            tv_textview_yuer.setText(walletHomeBean.getBalance());
        } else {
            tv_textview_yuer.setText("0.00");
        }
        if (walletHomeBean.getWithdrawRule() != null && !TextUtils.isEmpty(walletHomeBean.getWithdrawRule().trim())) {
            // The rule text is rendered as HTML markup; a null or blank rule leaves the view's
            // existing text in place.
            tv_tixian_cule.setText(Html.fromHtml(walletHomeBean.getWithdrawRule()));
        }
    }


    //----------------实名认证详情和上传图片,发送手机号------------


    @Override
    public void getAuthDetailsSuccess(UserAuthDetailsBean authDetailsBean) {

    }

    /**
     * These BasePocketView callbacks have empty bodies; on this screen only getWalletHomeSuccess
     * changes anything.
     */
    @Override
    public void getAuthUploadSuccess(UserAuthUploadBean authUploadBean) {

    }

    @Override
    public void getAuthSmsPhoneSuccess() {

    }


    //----------------这几个是交易记录的接口回调可不管---------------------------

    @Override
    public void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> jiaoYiDetailBeanList) {

    }

    @Override
    public void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean jr) {

    }
}
