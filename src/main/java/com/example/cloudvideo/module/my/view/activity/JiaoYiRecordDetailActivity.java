/*
 * Shows one transaction. initData sends the "id" extra to PocketPresenter.getAccountDetailServer,
 * and getAccountDetailSuccess fills the amount, type, status and time from the reply. The other
 * BasePocketView callbacks have empty bodies, as only the detail request is made here.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;
import com.example.cloudvideo.module.my.iview.BasePocketView;
import com.example.cloudvideo.module.my.presenter.PocketPresenter;
import com.example.cloudvideo.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易详情，由交易记录列表带 id 打开
 */
public class JiaoYiRecordDetailActivity extends BaseActivity implements BasePocketView {
    private ImageButton backButton;
    private TextView tv_money, tv_hongbao_type, tv_jiaoyi_status, tv_time;
    private PocketPresenter pocketPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_jiaoyi_record_detail);
        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_hongbao_type = (TextView) findViewById(R.id.tv_hongbao_type);
        tv_jiaoyi_status = (TextView) findViewById(R.id.tv_jiaoyi_status);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void initData() {
        pocketPresenter = new PocketPresenter(this, this);
        Map<String, String> params = new HashMap<>();
        // A missing extra puts null into the map under "id".
        params.put("id", getIntent().getStringExtra("id"));
        pocketPresenter.getAccountDetailServer(params);
    }

    @Override
    public void addLisenter() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean bean) {
        // transactionType 1 shows "+" and 2 shows "-", while anything else shows no sign; for
        // example, type 2 prefixes "-" to the amount exactly as the server sent it.
        String sign = bean.getTransactionType() == 1 ? "+" : bean.getTransactionType() == 2 ? "-" : "";
        tv_money.setText(sign + bean.getTradeAmount());
        tv_hongbao_type.setText(bean.getTradeType());
        // Status codes other than 0, 1 and 2 leave the status text as the layout set it.
        if (bean.getStatus() == 0) {
            tv_jiaoyi_status.setText("交易中");
        } else if (bean.getStatus() == 1) {
            tv_jiaoyi_status.setText("交易成功");
        } else if (bean.getStatus() == 2) {
            tv_jiaoyi_status.setText("交易失败");
        }
        // tradeTime is passed to new Date, so it is read as milliseconds since the epoch.
        tv_time.setText(Utils.dateToStr(new Date(bean.getTradeTime())));
    }

    @Override
    public void getWalletHomeSuccess(WalletHomeBean walletHomeBean) {
    }

    @Override
    public void getAuthDetailsSuccess(UserAuthDetailsBean userAuthDetailsBean) {
    }

    @Override
    public void getAuthUploadSuccess(UserAuthUploadBean userAuthUploadBean) {
    }

    @Override
    public void getAuthSmsPhoneSuccess() {
    }

    @Override
    public void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> list) {
    }
}
