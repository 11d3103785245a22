/*
 * Builds the settings screen, where each click is routed to going back, a logout dialog, a
 * password-change screen, cache clearing or an about screen. initViews hides the password-change
 * and logout rows from what SPUtils holds for the login. Each time the screen resumes, a worker
 * thread adds up the sizes of the cache folders and stores the formatted text in the size field.
 * It then sends an empty message to handler, which writes that text into textview_size on the main
 * thread. Confirming logout saves the user's picture, clears LOGIN_USER, tells MainActivity, the
 * Youzan SDK and EventBus, then closes the screen.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.GuanYuActivity;
import com.example.cloudvideo.module.login.view.activity.RegisterNextActivity;
import com.example.cloudvideo.util.DataCleanManager;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.youzan.sdk.YouzanSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 程序设置界面
 */

public class SettingsActivity extends BaseActivity{

    private ImageButton imbutton_back,imButton_news;
    private TextView  textView_title,textview_size;
    private View settingView;
    private RelativeLayout relative_xiugaimima,relative_huancun,relative_guanyuour,relative_exit;
    /**
     * size is written by the worker thread in onResume and read by handler; userId is read in
     * initViews and read again inside the logout dialog.
     */
    private String size,userId;
    private View viewExit,view_line;
    /**
     * listUserInfo and userInfoDB are only set in the logout confirm handler, to find the picture
     * of the stored user.
     */
    private List<UserInfoDB> listUserInfo;
    private UserInfoDB userInfoDB;
    @Override
    public void initViews() {
        // The layout is inflated with a null parent and then set as the whole content view.
        settingView = LayoutInflater.from(this).inflate(R.layout.activity_settings,null);
        setContentView(settingView);
        relative_xiugaimima = (RelativeLayout) findViewById(R.id.relative_xiugaimima);
        relative_huancun = (RelativeLayout) findViewById(R.id.relative_huancun);
        relative_guanyuour = (RelativeLayout) findViewById(R.id.relative_guanyuour);
        relative_exit = (RelativeLayout) findViewById(R.id.relative_exit);
        viewExit = findViewById(R.id.view_exit);
        textview_size = (TextView) findViewById(R.id.textview_size);
        imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
        imButton_news = (ImageButton) findViewById(R.id.imButton_news);
        textView_title = (TextView) findViewById(R.id.textView_title);
        view_line = findViewById(R.id.view_line);
        imButton_news.setVisibility(View.INVISIBLE);
        imbutton_back.setVisibility(View.VISIBLE);
        textView_title.setText("设置");
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", (String)null);
        // With no stored user id, the password row, the logout row and their divider views are all
        // hidden.
        if (userId != null && !TextUtils.isEmpty(userId)){
            String loginType = SPUtils.getInstance(this).getData("LOGIN_TYPE", "0");
            // A missing, empty or "0" LOGIN_TYPE shows the password-change row; any other value
            // hides it and its divider line.
            if (loginType == null || TextUtils.isEmpty(loginType) || "0".equals(loginType)){
                view_line.setVisibility(View.VISIBLE);
                relative_xiugaimima.setVisibility(View.VISIBLE);
            }else{
                relative_xiugaimima.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
        }else{
            relative_xiugaimima.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            relative_exit.setVisibility(View.GONE);
            viewExit.setVisibility(View.GONE);
        }

    }

    /**
     * Nothing to load here; the cache size is computed in onResume so it is refreshed on every
     * return to this screen.
     */
    @Override
    public void initData() {

    }

    @Override
    public void addLisenter() {
        imbutton_back.setOnClickListener(this);
        relative_xiugaimima.setOnClickListener(this);
        relative_huancun.setOnClickListener(this);
        relative_guanyuour.setOnClickListener(this);
        relative_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but only one can match because v is a single view.
        if (v == imbutton_back){
            onBackPressed();
        }
         if (v == relative_exit){//退出
             exit();
        }
         if (v == relative_xiugaimima){//修改密码
             // Opens RegisterNextActivity with the int extra "type" set to 3.
             startActivity(new Intent(SettingsActivity.this, RegisterNextActivity.class).putExtra("type",3));

        }
         if (v ==relative_huancun){//缓存处理
                // The try wraps only the toast and the scheduling; run executes three seconds
                // later on the main thread, outside this try.
                try {
                    ToastAlone.showToast(SettingsActivity.this,"正在清除...",Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            // The three custom cache folders are passed to DataCleanManager in one
                            // array, after the image loader's memory and disk caches and Glide's
                            // photo cache folder.
                            String [] directory = new String[3];
                            directory[0] = Contants.PicCachePath;
                            directory[1] = Contants.ApkCachePath;
                            directory[2] = Contants.VideoCachePath;
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                            Glide.getPhotoCacheDir(SettingsActivity.this).delete();
                            DataCleanManager.cleanCustomCache(directory);
                            ToastAlone.showToast(SettingsActivity.this, "清除成功", Toast.LENGTH_SHORT);
                            // The label is set to a fixed zero text rather than recomputed;
                            // onResume measures the folders again next time.
                            textview_size.setText("0.0Byte");
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(SettingsActivity.this,"清除失败",Toast.LENGTH_SHORT);
                }
        }
         if (v == relative_guanyuour){//关于我们
             startActivity(new Intent(SettingsActivity.this, GuanYuActivity.class));
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage updates the TextView on the main thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its what value, just shows the latest size string.
            textview_size.setText(size);
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Walking the folders is done off the main thread; the result reaches the UI only through
        // handler.
        new Thread(){
            @Override
            public void run() {
                try {
                    // Example: folders of 1,000 and 24 bytes sum to 1,024, which getFormatSize
                    // turns into the text shown.
                    long size_log = 0l;
                    size_log += DataCleanManager.getFolderSize(new File(Contants.PicCachePath));//bitmap
                    size_log += DataCleanManager.getFolderSize(new File(Contants.ApkCachePath));//apk
                    size_log += DataCleanManager.getFolderSize(new File(Contants.VideoCachePath));//视频
                    // A fourth folder is added: the one StorageUtils resolves for PicCachePath.
                    size_log += DataCleanManager.getFolderSize(StorageUtils.getOwnCacheDirectory(SettingsActivity.this, Contants.PicCachePath));//图片
                    size = DataCleanManager.getFormatSize(size_log);
                    // Sent after size is assigned, so handleMessage reads the new value.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; only its two buttons close it.
     */
    public void exit() {
        /**
         * 提示退出
         */
        final AlertDialog alertDialog = new AlertDialog.Builder(SettingsActivity.this)
                .setTitle("退出")
                .setMessage("确认退出当前账号吗？").setPositiveButton("确认退出",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                //退出账号，清空用户登录信息(UserID)
                                userId = SPUtils.getInstance(SettingsActivity.this).getData("LOGIN_USER", (String)null);
                                // A blank or whitespace-only id skips the database lookup, but the
                                // logout steps below still run.
                                if(userId != null && !TextUtils.isEmpty(userId.trim())){
                                    try {
                                        // LitePal query for rows with this userId; only the first
                                        // match is used, and its picture is kept under
                                        // LOGIN_USER_PICTURE after logout.
                                        listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                        if(listUserInfo != null && listUserInfo.size() > 0){
                                            userInfoDB = listUserInfo.get(0);
                                            SPUtils.getInstance(SettingsActivity.this).saveData("LOGIN_USER_PICTURE", userInfoDB.getImg());
                                        }else{
                                            LogUtils.e("userInfoDB is null");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed query leaves no cached user record; logout goes
                                        // on regardless.
                                        userInfoDB = null;
                                    }
                                }
                                // Clearing LOGIN_USER is what marks the app as logged out for
                                // initViews and other SPUtils readers.
                                SPUtils.getInstance(SettingsActivity.this).saveData("LOGIN_USER", (String)null);
                                MainActivity.userStatusChange(null,null);
                                YouzanSDK.userLogout(SettingsActivity.this);//退出有赞用户
                                // Posts the String "isLive" to any EventBus subscribers that take
                                // a String event.
                                EventBus.getDefault().post("isLive");
                                // Closes the settings screen once all logout steps have run.
                                finish();
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            // Left empty; the button closes the dialog by itself and nothing is
                            // changed.
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
