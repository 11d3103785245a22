/*
 * About screen: shows the installed version, opens the rating screen, shares, and checks for
 * updates. Tapping the update row checks connectivity, then asks LeftPresenter for the version;
 * the presenter shows a progress dialog and later calls updateSofftVersionSuccess with the raw
 * response. That response is parsed as JSON for a message and a download URL, and a non-empty pair
 * opens a dialog whose confirm button opens the URL; anything else shows a failure toast.
 * initViews must run before initData and addLisenter, which use the views it looks up.
 */
package com.example.cloudvideo.module.left.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GuanYuActivity extends BaseActivity implements BaseLeftView {
    private TextView pingFenTextView, versionTextView;
    private RelativeLayout rlayoutupdateSoft;
    private LeftPresenter leftPresenter;
    private ImageButton imbutton_back;
    private View guanyuview;
    private ImageButton ib_share;
    /**
     * Logged-in user id read from SPUtils under LOGIN_USER with a null default; used only as share
     * data.
     */
    private String userId;
    private boolean isPause;

    @Override
    public void initViews() {
        // The inflated root is kept because the share popup is given it along with the activity.
        guanyuview = LayoutInflater.from(this).inflate(R.layout.activity_guanyu, null);
        setContentView(guanyuview);
        pingFenTextView = (TextView) findViewById(R.id.textView_qu_pingfen);
        rlayoutupdateSoft = (RelativeLayout) findViewById(R.id.rlayout_updateSoft);
        versionTextView = (TextView) findViewById(R.id.textView_version);
        imbutton_back = (ImageButton) this.findViewById(R.id.imbutton_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
    }

    @Override
    public void initData() {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        leftPresenter = new LeftPresenter(this, this);
        // The version label is whatever Utils.getSofftVersion returns, prefixed with V.
        versionTextView.setText("V" + Utils.getSofftVersion(this));
    }

    @Override
    public void addLisenter() {
        pingFenTextView.setOnClickListener(this);
        rlayoutupdateSoft.setOnClickListener(this);
        imbutton_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Separate if checks instead of else-if; each compares v with a different view, so at most
        // one branch runs per click.
        if (v == imbutton_back) {
            finish();
        }
        if (v == pingFenTextView) {
            // The rating row opens PingFenActivity; openMarket is not called from this click
            // handler.
            startActivity(new Intent(this, PingFenActivity.class));
        }
        if (v == rlayoutupdateSoft) {
            updateSofftVersion();
        }
        if (v == ib_share) {
            // Passes the activity, root view and user id to the share popup and asks it for the
            // share text.
            ShareWenAn.getInstance().setPopUpWindowType(3).setData(this, guanyuview,
                    ShareTypeCode.YANZHI_SHARE, userId, null, 0, null).getShareText();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /* 跳入应用市场，进行APP的评分*/
    public void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "没有找到你手机上的应用市场", Toast.LENGTH_LONG);
        }
    }

    /*********************检查软件更新**************************/
    public void updateSofftVersion() {
        // A status of 0 counts as offline and stops here; any other value sends the request with
        // an empty parameter map, so it carries no fields of its own.
        if (Utils.getNetWorkStatus(getApplicationContext()) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            leftPresenter.updateSoftVersion(params);
        }
    }

    /*显示是否要更新软件和跳转的URL*/
    public void showUpDiaLog(String msgUp, final String url) {
        // The message is passed through Html.fromHtml, so markup in the server text is shown
        // formatted rather than as raw tags.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("升级提示")
                .setMessage(Html.fromHtml(msgUp))
                .setPositiveButton("马上升级", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    // Cancel does nothing extra; the dialog closes on its own when a button is
                    // pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).create();

        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateSofftVersionSuccess(String result) {
        // Expects a JSON object with message and url fields. optString gives an empty string for a
        // missing key, so a missing field lands in the isEmpty branch, and a body that is not JSON
        // throws into the catch. Example: {"message":" ","url":"x"} trims message to empty and
        // shows the failure toast.
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            if (jsonObject1 != null) {
                String msgUp = jsonObject1.optString("message");
                String url = jsonObject1.optString("url");
                if (msgUp == null || url == null) {
                    ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(msgUp.trim()) || TextUtils.isEmpty(url.trim())) {
                    ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
                } else {
                    showUpDiaLog(msgUp, url);
                }
            } else {
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void yiJianToSuccess() {

    }

    @Override
    public void updateUserInfoToSuccess(String result) {

    }

}
