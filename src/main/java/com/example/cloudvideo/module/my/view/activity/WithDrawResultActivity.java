/*
 * Shows a completed withdrawal. initViews reads the amount and trade number that WithDrawActivity
 * passed, shows the amount with two decimals, and the share buttons are then wired up. Each share
 * button builds a LiveShare with its own type value and requests withdrawal share text tied to the
 * trade number. The back button, 完成 and the hardware back key all just close the screen.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.share.LiveShare;

import java.text.DecimalFormat;

/**
 * 提现成功
 * 
 */
public class WithDrawResultActivity extends BaseActivity {

	private boolean isPause;

	private ImageButton imbutton_back;
	private double withDrawAmount;
	private TextView tv_tixian_jine;
	private TextView tv_wancheng;
	private String tradeId;
	private View resultView;
	private Button button_weixin;
	private Button button_friend;
	private Button button_xinlang;
	private Button button_qq;
	/**
	 * Each share button overwrites this before building LiveShare.
	 */
	private int type = 1;

	@Override
	public void initViews() {
		// Without extras the amount stays 0.0 and tradeId stays null; that null is then passed to
		// any share request.
		if (getIntent().getExtras() != null) {
			withDrawAmount = getIntent().getExtras().getDouble("withDrawAmount");
			tradeId = getIntent().getExtras().getString("tradeId",null);
		}
		resultView = LayoutInflater.from(this).inflate(R.layout.activity_retrieve_result,null);
		setContentView(resultView);
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		tv_tixian_jine = (TextView) findViewById(R.id.tv_tixian_jine);
		tv_wancheng = (TextView) findViewById(R.id.tv_wancheng);
		button_weixin =  (Button) findViewById(R.id.button_weixin);
		button_friend =  (Button) findViewById(R.id.button_friend);
		button_xinlang = (Button) findViewById(R.id.button_xinlang);
		button_qq =  (Button) findViewById(R.id.button_qq);
		
	   // Two decimal places, e.g. 12.5 is shown as "12.50".
	   DecimalFormat df = new DecimalFormat("#.00");	
		
		tv_tixian_jine.setText(df.format(withDrawAmount));
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void addLisenter() {
		imbutton_back.setOnClickListener(this);
		button_weixin.setOnClickListener(this);
		button_friend.setOnClickListener(this);
		button_xinlang.setOnClickListener(this);
		button_qq.setOnClickListener(this);
		tv_wancheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//返回
		if (v == imbutton_back ) {
			finish();
		}
		//完成
		if (v == tv_wancheng) {
			finish();
		}
		
		//分享到微信
		if (v == button_weixin) {
			type = 2;
			LiveShare liveShare = new LiveShare(this, type);
			// The first argument is null; share text is requested by share code and trade number.
			liveShare.getShareWenAn(null, ShareTypeCode.WITGHDRAW_SHARE, tradeId);
		}
		
		//分享到朋友圈
		if (v == button_friend) {
			type = 1;
			LiveShare liveShare = new LiveShare(this, type);
			liveShare.getShareWenAn(null, ShareTypeCode.WITGHDRAW_SHARE, tradeId);
		}
		
		//分享到新浪微博
		if (v == button_xinlang) {
			type = 3;
			LiveShare liveShare = new LiveShare(this, type);
			liveShare.getShareWenAn(null, ShareTypeCode.WITGHDRAW_SHARE, tradeId);
		}
		
		//分享到QQ
		if (v == button_qq) {
			type = 4;
			LiveShare liveShare = new LiveShare(this, type);
			liveShare.getShareWenAn(null, ShareTypeCode.WITGHDRAW_SHARE, tradeId);
		}
		
		
		
		
		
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the key-down event and returns true, so the default back handling is
		// skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
