/*
 * Lets a competition winner view and submit their real name and id number. initViews reads the
 * competitionId extra and binds the views. initData asks the presenter for the saved record, which
 * comes back through getWinnerInfoSuccess to fill the form and status text. The button validates
 * both fields and submits them through the same presenter, with the result arriving in
 * upLoadIdentifyInfoSuccess.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.iview.BaseUploadInfoView;
import com.example.cloudvideo.module.arena.presenter.UploadInfoPresenter;
import com.example.cloudvideo.util.ToastAlone;

import java.util.HashMap;
import java.util.Map;

/**
 * 获奖者信息核对：打开时取回该赛事已提交的信息，填写真实姓名与证件号后提交（extra competitionId）
 */
public class CommitIdentifyActivity extends BaseActivity implements BaseUploadInfoView {

    /**
     * Stays -1 when the extra is missing, and that -1 is then sent as the competitionId parameter.
     */
    private int competitionId = -1;
    private TextView tvStatus;
    private EditText etRealName;
    private EditText etIdCard;
    private Button btnCommit;
    private UploadInfoPresenter uploadInfoPresenter;

    @Override
    public void initViews() {
        // getExtras is null when the Intent has no extras, so the lookup is guarded.
        if (getIntent().getExtras() != null) {
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
        }
        setContentView(R.layout.activity_commit_identify);
        new TitleBarManager(this, "获奖信息", true, false);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        etRealName = (EditText) findViewById(R.id.etRealName);
        etIdCard = (EditText) findViewById(R.id.etIdCard);
        btnCommit = (Button) findViewById(R.id.btnCommit);
    }

    @Override
    public void initData() {
        // onClick reuses this presenter for the submit request.
        uploadInfoPresenter = new UploadInfoPresenter(this, this);
        Map<String, String> params = new HashMap<>();
        params.put("competitionId", competitionId + "");
        uploadInfoPresenter.getWinnerInfoToServer(params);
    }

    @Override
    public void addLisenter() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnCommit) {
            String realName = etRealName.getText().toString().trim();
            String idCard = etIdCard.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty and
            // nothing is sent.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                ToastAlone.showToast(this, "请填写真实姓名和证件号", Toast.LENGTH_LONG);
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("competitionId", competitionId + "");
            params.put("realName", realName);
            params.put("idCard", idCard);
            // The last two arguments are null; the map carries all the data for this submit.
            uploadInfoPresenter.upLoadIdentifyInfoToServer(params, null, null);
        }
    }

    @Override
    public void getWinnerInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean) {
        if (winnerUploadInfoBean == null) {
            return;
        }
        // Each field is filled only when the server value is non-null, so a missing name or id
        // keeps whatever is already typed.
        if (winnerUploadInfoBean.getRealName() != null) {
            etRealName.setText(winnerUploadInfoBean.getRealName());
        }
        if (winnerUploadInfoBean.getIdCard() != null) {
            etIdCard.setText(winnerUploadInfoBean.getIdCard());
        }
        // Status 0 asks for input and 1 shows pending review; any other value, not only 2, shows
        // approved.
        if (winnerUploadInfoBean.getStatus() == 0) {
            tvStatus.setText("请填写获奖者信息");
        } else if (winnerUploadInfoBean.getStatus() == 1) {
            tvStatus.setText("信息已提交，等待审核");
        } else {
            tvStatus.setText("信息审核通过");
        }
    }

    @Override
    public void upLoadIdentifyInfoSuccess(boolean isSuccess) {
        // Sets the pending-review text locally without reloading the record.
        if (isSuccess) {
            tvStatus.setText("信息已提交，等待审核");
            ToastAlone.showToast(this, "提交成功", Toast.LENGTH_LONG);
        } else {
            ToastAlone.showToast(this, "提交失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFailure() {
        // Only closes the progress dialog; no message is shown.
        canleProgressDialog();
    }
}
