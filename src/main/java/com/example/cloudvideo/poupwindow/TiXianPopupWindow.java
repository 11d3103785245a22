/*
 * Shows a full-screen popup over a half-transparent dark background with a message, an optional
 * phone line, and either a single acknowledge button or a find-password row. Callers build it, set
 * the texts and visibility with the setters, and then show it. Clicks on tv_wozhidao and
 * tv_changshi only close it. A click on tv_zhaohui first calls the TiXianZhaoHuiListener given to
 * setTiXianFindPwdistener and then closes it, so that listener has to be set before the
 * find-password row can be clicked.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * The popup is its own click handler, and onClick tells the three buttons apart by comparing view
 * references.
 */
public class TiXianPopupWindow extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private View view;
	private TextView tv_content,tv_phone,tv_zhaohui,tv_wozhidao,tv_changshi;//显示的内容
	private LinearLayout linear_find;//找回密码的线性布局，与tv_wozhidao的view只能显示一个
	
	private TiXianZhaoHuiListener tiXianZhaoHuiListener;//找回密码的Listener
	
	public TiXianPopupWindow(Context context){
		this.mContext = context;
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		// With a null parent the root layout params from the XML are dropped, which is why
		// MATCH_PARENT params are set on the view right after.
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_tixian_popupwindow, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		
		view.setFitsSystemWindows(true);

		//设置View
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);//设置宽
		setHeight(LayoutParams.MATCH_PARENT);//设置高
		setFocusable(true);//设置可获取焦点
		setTouchable(true);//设置内容可点击
		setOutsideTouchable(true);//设置外面的View可以点击
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable cd = new ColorDrawable(0x88000000);
		// The alpha byte 0x88 makes the full-screen window show the screen below it, dimmed,
		// around the content.
		setBackgroundDrawable(cd);
		
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_zhaohui = (TextView) view.findViewById(R.id.tv_zhaohui);
		tv_changshi = (TextView) view.findViewById(R.id.tv_changshi);
		tv_wozhidao = (TextView) view.findViewById(R.id.tv_wozhidao);
		linear_find = (LinearLayout) view.findViewById(R.id.linear_find);
		
		// tv_phone and tv_content get no listener, so clicks on them do nothing.
		tv_zhaohui.setOnClickListener(this);
		tv_changshi.setOnClickListener(this);
		tv_wozhidao.setOnClickListener(this);
		
	}
	
	/**
	 * 设置显示的内容
	 */
	public void setTextContent(String content){
		tv_content.setText(content);
	}
	
	/**
	 * 设置是否显示找回密码按钮 以及 ”我知道了“按钮
	 * @param isShowFind
	 * @param isShowZhiDao
	 */
	public void setFindPwdOrZhiDaoVisible(boolean isShowFind,boolean isShowZhiDao){
		// The acknowledge button wins when both flags are true. When both are false neither view
		// changes, so they keep the visibility from the layout or from an earlier call.
		if (isShowZhiDao) {
			tv_wozhidao.setVisibility(View.VISIBLE);
			linear_find.setVisibility(View.GONE);
		} else if (isShowFind) {
			linear_find.setVisibility(View.VISIBLE);
			tv_wozhidao.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置是否显示tvPhone
	 * @param isShow
	 */
	public void setTvphoneVisible(boolean isShow){
		if (isShow) {
			tv_phone.setVisibility(View.VISIBLE);
		} else {
			tv_phone.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置 “常识”的内容
	 */
	public void setTextChangShi(String str){
		tv_changshi.setText(str);
	}

	@Override
	public void onClick(View v) {
		//在这里设置点击事件
		if (v==tv_wozhidao) {//点击我知道了
			// The isShowing check keeps dismiss from running on a popup that is not on screen.
			if (isShowing()) {
				dismiss();//消失
			}
		}
		if (v==tv_changshi) {//点击常识
			if (isShowing()) {
				dismiss();//消失
			}
		}
		if (v==tv_zhaohui) {//点击找回密码
			//跳转至找回密码界面
			tiXianZhaoHuiListener.getFindPassWord();
			if (isShowing()) {
				dismiss();//消失
			}
		}
	}
	

	/**
	 * 设置提现界面找回密码的监听
	 * @param tiXianZhaoHuiListener
	 */
	public void setTiXianFindPwdistener(TiXianZhaoHuiListener tiXianZhaoHuiListener) {
		this.tiXianZhaoHuiListener = tiXianZhaoHuiListener;
	}



	/**
	 * 在提现的方法中设置找回密码的监听
	 */
	public interface TiXianZhaoHuiListener{
		public void getFindPassWord();
	}

}
