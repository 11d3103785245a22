/*
 * Opens the store listing of this app's own package through a market: URI and shows a long toast
 * when no app can handle it. It finishes at once in both cases and never shows a screen of its
 * own.
 */
package com.example.cloudvideo.module.left.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.example.cloudvideo.util.ToastAlone;

/**
 * 去评分：打开应用市场中本应用的页面，然后关闭
 */
public class PingFenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices with no
        // app store.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastAlone.showToast(this, "没有找到你手机上的应用市场", Toast.LENGTH_LONG);
        }
        finish();
    }
}
