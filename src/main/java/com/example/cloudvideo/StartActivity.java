/*
 * Shows an animated splash image while walking the user through three runtime permissions, then
 * opens the next screen. Glide loads the GIF, and once it is ready the summed frame delays
 * schedule a message on handler. That message sets gifCompletion and restarts the permission chain
 * unless a request is pending. checkPermission and onRequestPermissionsResult pass control from
 * storage to phone state to location. Only when location is granted and the GIF has finished does
 * the screen move on: to MainActivity if the ANZHUANG_ONE preference holds a non-blank value,
 * otherwise to WelcomeActivity.
 */
package com.example.cloudvideo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;

/**
 * 程序启动时的屏
 *
 */
public class StartActivity extends BaseActivity {
    /**
     * GPS定位权限存储返回code
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    /**
     * 文件存储权限返回code
     */
    private static final int MY_PERMISSIONS_REQUEST_FILE = 2;
    /**
     * 读取手机权限返回code
     */
    private static final int MY_PERMISSIONS_READ_PHONE_STATE = 3;
    private ImageView imageStart;
    private GifDrawable drawable;
    private GifDecoder decoder;
    /**
     * Set only by handler once the GIF's full running time has passed. Every launch step waits for
     * it, so granting all permissions early leaves the chain stopped at location until handler
     * reruns it.
     */
    private boolean gifCompletion;
    /**
     * 手机屏幕的宽
     */
    private int screenWidth;
    /**
     * Set on every pause. onResume uses it together with alertDialog to notice a return from the
     * settings screen.
     */
    private boolean isPause;
    private AlertDialog alertDialog;
    private int duration;
    /**
     * Value of the ANZHUANG_ONE preference, read once at start. A non-blank value leads to
     * MainActivity; null or blank leads to WelcomeActivity.
     */
    private String first;
    /**
     * True from requestPermissions until onRequestPermissionsResult. It stops handler from
     * starting a second request while one is still outstanding.
     */
    private boolean isRequesting;
    /**
     * Created as a field of the activity on the main thread, so handleMessage runs on the main
     * looper. It only receives the delayed message posted when the GIF is ready. It restarts the
     * chain from storage; granted steps pass straight through, so this rerun is what finally
     * reaches the launch step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            gifCompletion = true;
            if (!isRequesting) {
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_FILE);
            }
        }
    };

    @Override
    public void initViews() {
        setContentView(R.layout.activity_start);
        CloudVideoApplication.startTime = System.currentTimeMillis();

        imageStart = (ImageView) findViewById(R.id.imageStart);
        first = SPUtils.getInstance(this).getData("ANZHUANG_ONE", null);
        Glide.with(this).load(R.drawable.start_page).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<Integer, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                // The cast requires start_page to decode as a GIF. Summing the per-frame delays
                // gives one pass of the animation: frames of 100, 100 and 200 ms give duration
                // 400, so the message fires 400 ms after the image is ready.
                drawable = (GifDrawable) resource;
                decoder = drawable.getDecoder();
                for (int i = 0; i < drawable.getFrameCount(); i++) {
                    duration = duration + decoder.getDelay(i);
                }
                handler.sendEmptyMessageDelayed(0, duration);
                // Returning false lets Glide still deliver the drawable into imageStart.
                return false;
            }
        }).into(imageStart);

        // The first pass through the chain runs at once, so prompts can appear while the animation
        // plays. It cannot launch anything yet because gifCompletion is still false.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_FILE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chain restarts from storage only after a pause, and only once a denial dialog exists
        // and is no longer showing (its buttons close it, for example after opening settings).
        // This picks up permissions granted in the settings screen. A pause caused by the system
        // prompt before any denial leaves alertDialog null and does nothing here.
        if (isPause) {
            if (alertDialog != null && !alertDialog.isShowing()) {
                isPause = false;
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_FILE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * 检查是否有权限，在Android M及以上版本才有运行时动态权限
     *
     * @param permissionCode 权限代码
     */
    public void checkPermission(String permissionCode, int code) {
        //判断安卓系统版本
        if (Utils.getAndroidOSVersion() >= 23) {

            //检查是否有该权限
            if (ContextCompat.checkSelfPermission(this, permissionCode) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                isRequesting = true;
                // Asks for just this one permission. The answer arrives in
                // onRequestPermissionsResult under code, which continues the chain.
                ActivityCompat.requestPermissions(this, new String[]{permissionCode}, code);
            } else {

                // Already granted, so control moves straight to the next step: storage, then phone
                // state, then location. The recursion goes at most three levels deep.
                if (code == MY_PERMISSIONS_REQUEST_FILE) {
                    checkPermission(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_READ_PHONE_STATE);
                } else if (code == MY_PERMISSIONS_READ_PHONE_STATE) {
                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION);
                } else if (code == MY_PERMISSIONS_REQUEST_LOCATION) {
                    // This is the last step. If the GIF has not finished, nothing happens here and
                    // handler reruns the chain later.
                    if (gifCompletion) {
                        ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();
                        // The stored value must contain non-whitespace text; null, empty and
                        // all-space values count as unset.
                        if (first != null && !TextUtils.isEmpty(first.trim())) {
                            startMainActivity();
                        } else {
                            // StartActivity is not finished on this path, unlike in
                            // startMainActivity.
                            startActivity(new Intent(this, WelcomeActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                }
            }
        } else {//android6.0以下安装应用时已经授权，不需要用户手动授权

            // When Utils.getAndroidOSVersion() reports below 23, permissions come with the
            // install. Only the GIF check and the same launch choice remain.
            if (gifCompletion) {
                ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();
                if (first != null && !TextUtils.isEmpty(first.trim())) {
                    startMainActivity();
                } else {
                    startActivity(new Intent(this, WelcomeActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        }
    }

    @Override
    public void showProgressDialog(String title) {

    }

    @Override
    public void canleProgressDialog() {

    }

    @Override
    public void showErrMess(String result) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addLisenter() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取权限后的回调
     *
     * @param requestCode:权限代码
     * @param permissions:权限名
     * @param grantResults:权限申请的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Cleared first, so a later rerun from handler is free to request again.
        isRequesting = false;
        switch (requestCode) {

            // Location is the final step; a grant here performs the same launch as the last branch
            // of checkPermission.
            case MY_PERMISSIONS_REQUEST_LOCATION:
                //如果权限申请成功
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (gifCompletion) {
                        ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();
                        if (first != null && !TextUtils.isEmpty(first.trim())) {
                            startMainActivity();
                        } else {
                            startActivity(new Intent(this, WelcomeActivity.class));
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }

                } else {
                    showPermissionsDialog("没有授予定位权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            // An empty grantResults, as happens when a request is interrupted, is treated like a
            // denial and shows the dialog.
            case MY_PERMISSIONS_REQUEST_FILE:
                //判断权限申请的结果，grantResults.length > 0表示结果集有值
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_READ_PHONE_STATE);
                } else {
                    showPermissionsDialog("没有授予存储权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            case MY_PERMISSIONS_READ_PHONE_STATE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION);
                } else {
                    showPermissionsDialog("没有授予读取手机状态权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
        }
    }

    /**
     * 权限缺失的提示Dialog
     */
    public void showPermissionsDialog(String message) {
        // Builds a new dialog on each call and keeps it in alertDialog for onResume. Exit finishes
        // the activity. Open launches this app's details page in system settings, addressed by a
        // package URI built from getPackageName().
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(message)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到系统的应用设置界面
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

        alertDialog = builder.create();
        // Touches outside the dialog are ignored, so it stays up until a button or Back is used.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    boolean isFinsh = false;

    /**
     * Re-reads ANZHUANG_ONE instead of using first, so it does nothing when the value is null or
     * blank. The launch is posted through a new Handler on the calling thread's looper.
     * MainActivity therefore starts, and this screen finishes, only after the current call
     * returns.
     */
    public void startMainActivity() {
        ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();
        String first = SPUtils.getInstance(this).getData("ANZHUANG_ONE", null);
        if (first != null && !TextUtils.isEmpty(first.trim())) {
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    StartActivity.this.finish();
                    // Called right after finish so the slide animation replaces the default
                    // transition.
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    return false;
                }
            }).sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the animation and frees the GIF's frame data before the view goes away.
        if (drawable != null) {
            drawable.stop();
            drawable.recycle();
            drawable = null;
        }
        if (decoder != null) {
            decoder.clear();
            decoder = null;
        }
        // Drops a pending GIF-completion message so handleMessage cannot run the chain after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        isFinsh = true;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
