/*
 * Lets the user withdraw money from their balance. initData asks WithDrawPresenter for the
 * balance, and getAccountBalanceSuccess stores it in balanceBean, which every later check depends
 * on. While the amount is typed, a TextWatcher trims it to two decimals and shows the over-limit
 * label when it exceeds the balance; the confirm button then reads that label's visibility.
 * Confirming checks the minimum amount and pay password, then either submits through the presenter
 * or first runs a ShareSDK WeChat login, whose callbacks pass through bangWXHandler to bind the
 * account. The presenter answers through the BaseWithDrawView callbacks, where an error code picks
 * a popup and any other result opens WithDrawResultActivity.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.WithDrawCashBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.my.iview.BaseWithDrawView;
import com.example.cloudvideo.module.my.presenter.WithDrawPresenter;
import com.example.cloudvideo.poupwindow.TiXianPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 提现页面
 * 
 */
public class WithDrawActivity extends BaseActivity implements BaseWithDrawView,TiXianPopupWindow.TiXianZhaoHuiListener, PlatformActionListener{

	/**
	 * Set in onPause so that onResume can tell a return to the foreground from the first start.
	 */
	private boolean isPause;
	private ImageButton imbutton_back;
	private View tixianView;
	private EditText et_money_num; //提现金额
	private EditText et_password;//支付密码
	private TextView tv_quanbutixian;//全部提现
	private TextView tv_jine_info;//当前余额
	private TextView tv_chaoguo_limit;//超出限额
	private TextView tv_wangjimima;//找回支付密码
	private Button btn_retrieve; //确定提现
	private TiXianPopupWindow tiXianPopupWindow;//提示弹窗
	private UserInfoDB userInfoDB;
	private WithDrawPresenter retrievePresenter;
	/**
	 * Null until getAccountBalanceSuccess delivers a non-null bean; while it is null, the
	 * over-limit check and the full-amount button do nothing, and confirm shows the failure toast.
	 */
	private AccountBalanceBean.BalanceBean balanceBean;
	private String userId;
	
	@Override
	public void initViews() {
		tixianView = LayoutInflater.from(this).inflate(R.layout.activity_ti_xian, null);
		setContentView(tixianView);
		et_money_num =  (EditText) findViewById(R.id.et_money_num);
		et_password =  (EditText) findViewById(R.id.et_password);
		tv_quanbutixian =  (TextView) findViewById(R.id.tv_quanbutixian);
		tv_jine_info =  (TextView) findViewById(R.id.tv_jine_info);
		tv_chaoguo_limit =  (TextView) findViewById(R.id.tv_chaoguo_limit);
		tv_wangjimima =  (TextView) findViewById(R.id.tv_wangjimima);
		btn_retrieve =  (Button) findViewById(R.id.btn_retrieve);
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		
	}

	@Override
	public void initData() {
		userId = SPUtils.getInstance(this)
				.getData("LOGIN_USER", null);
		
		retrievePresenter = new WithDrawPresenter(WithDrawActivity.this,this);
		
		// The balance is requested only when a non-blank login id is stored; otherwise balanceBean
		// stays null.
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			getAccountBalanceByServer();
		}
	}

	@Override
	public void addLisenter() {
		imbutton_back.setOnClickListener(this);
		tv_quanbutixian.setOnClickListener(this);
		tv_wangjimima.setOnClickListener(this);
		btn_retrieve.setOnClickListener(this);
		
		// Each setText inside this watcher fires it again with the corrected text, so the rules
		// below run once more on the fixed value.
		et_money_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 判断小数点后只能输入两位
				 if (s.toString().contains(".")) {      
			        // Counts the digits after the point: for "12.345" the point is at index 2 and
			        // 6-1-2 = 3 > 2, so the text is cut to index 5, giving "12.34".
			        if (s.length() - 1 - s.toString().indexOf(".") > 2) {     
			         ToastAlone.showToast(WithDrawActivity.this, "只能输入两位小数", Toast.LENGTH_LONG);
			         s = s.toString().subSequence(0, 
			           s.toString().indexOf(".") + 3);        
			         et_money_num.setText(s);     
			         et_money_num.setSelection(s.length());    
			        }     
			       }     
			       //判断小数点是否是第一个     
			       if(s.toString().trim().substring(0).equals(".")){     
			        s = "0" + s;     
			        et_money_num.setText(s);     
			        et_money_num.setSelection(2);     
			       }             
			       //如果首位是0的话，只能输入小数点，否则不能输入     
			       if (s.toString().startsWith("0")    
			         && s.toString().trim().length() > 1) {    
			       if (!s.toString().substring(1, 2).equals(".")) {     
			         et_money_num.setText(s.subSequence(0, 1));     
			         et_money_num.setSelection(1);     
			         return;     
			        }    
			       }    
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//超出限额
				if (balanceBean != null && 
						s != null &&
						!TextUtils.isEmpty(s.toString().trim()) &&  
						!s.toString().startsWith(".")) {
					BigDecimal bd1 = new BigDecimal(Double.valueOf(s.toString()));
				    BigDecimal bd2 = new BigDecimal(balanceBean.getBalance());
				    // compareTo gives 1 only when the typed amount is larger than the balance, so
				    // an amount equal to the balance keeps the balance label.
				    // getWithdrawCashByServer later reads the label visibility set here to refuse
				    // the request.
				    if (1 == bd1.compareTo(bd2)) {
				    	tv_chaoguo_limit.setVisibility(View.VISIBLE);
						tv_jine_info.setVisibility(View.GONE);
					} else {
						tv_chaoguo_limit.setVisibility(View.GONE);
						tv_jine_info.setVisibility(View.VISIBLE);
					}
				} else {
					// Empty input, input starting with a point, or no balance yet resets to the
					// balance label.
					tv_chaoguo_limit.setVisibility(View.GONE);
					tv_jine_info.setVisibility(View.VISIBLE);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		//返回
		if (v == imbutton_back ) {
			finish();
		}
		//全部提现
		if (v == tv_quanbutixian && balanceBean != null) {
			// Fills in the withdrawable amount, not the balance, with two decimals, e.g. 12.5
			// becomes "12.50"; setText runs the watcher, which refreshes the over-limit label.
			DecimalFormat df = new DecimalFormat("#.00");
			
			et_money_num.setText(df.format( balanceBean.getWithdrawAmount()));
			
		}
		//忘记密码
		if (v == tv_wangjimima) {
			startActivity(new Intent(WithDrawActivity.this, RetrievePasswordActivity.class));
		}
		//确定提现
		if (v == btn_retrieve) {
			// A withdrawal needs the balance bean for its limit, minimum-amount and
			// WeChat-authorisation checks.
			if (balanceBean != null) {
				getWithdrawCashByServer();
			} else {
				ToastAlone.showToast(this, "小金库请求失败,暂无法提现!", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Fields are cleared only when coming back from a pause, so the amount and password are
		// not kept after another screen, such as password retrieval, was shown.
		if (isPause) {
			isPause = false;
			et_money_num.setText("");
			et_password.setText("");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	
	/**
	 * 获取小金库账户余额
	 * 
	 */
	private void getAccountBalanceByServer() {
		// A network status of 0 leads only to the no-network toast; otherwise the request goes out
		// with an empty parameter map.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(WithDrawActivity.this, "无网络连接", Toast.LENGTH_SHORT);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			retrievePresenter.getAccountBalanceByServer(params);
		}
	}
    
	/**
	 * 提现接口
	 */
	private void getWithdrawCashByServer() {
		if (Utils.getNetWorkStatus(WithDrawActivity.this) == 0) {
			ToastAlone.showToast(WithDrawActivity.this, "无网络连接", Toast.LENGTH_SHORT);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			if (balanceBean != null) {
				
				//超过余额提示
				if (tv_chaoguo_limit.getVisibility() == View.VISIBLE) {
					ToastAlone.showToast(this, "余额不足不能提现", Toast.LENGTH_LONG);
				} else {
					
					//金额不能为空
					 if (et_money_num.getText() == null || 
							 TextUtils.isEmpty(et_money_num.getText().toString().trim())) {
						 ToastAlone.showToast(this, "提现金额不能为空", Toast.LENGTH_LONG);
					 } else {
						 //不能低于最低提现额度
						 BigDecimal data1 = new BigDecimal(Double.valueOf(et_money_num.getText().toString()));
					     BigDecimal data2 = new BigDecimal(balanceBean.getMinAmount());
						 // The amount passes when compareTo is 0 or 1; with a minimum of 1 and an
						 // amount of "0.5" it returns -1 and the minimum-amount toast is shown.
						 int bigOrsmall = data1.compareTo(data2);
						 if (bigOrsmall == 0 || 1 == bigOrsmall) {
							 // The amount is sent in hundredths: "12.5" becomes 12.5 * 100 =
							 // 1250.0 and is sent as "1250.0". The map is sent only when the
							 // password check below passes.
							 params.put("withdrawAmount", "" +  Double.valueOf(et_money_num.getText().toString()) * 100);
							 if (et_password.getText() == null || TextUtils.isEmpty(et_password.getText().toString().trim())) {
								 ToastAlone.showToast(this, "支付密码不能为空", Toast.LENGTH_LONG);
							 } else {
								 params.put("payPassword", et_password.getText().toString());
								 // needWxAuth 0 submits at once. 1 starts WeChat authorisation
								 // instead of submitting, and after binding succeeds the flag is
								 // set to 0, so the user has to tap confirm again to submit. Any
								 // other value does nothing.
								 if (balanceBean.getNeedWxAuth()== 0) {
									 retrievePresenter.getWithdrawCashByServer(params);
								 } else if (1 == balanceBean.getNeedWxAuth()) { //微信授权
									 ToastAlone.showToast(this, "开始微信授权", Toast.LENGTH_LONG);
									 Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
									 weChat.setPlatformActionListener(this);
									 weChat.SSOSetting(false);
									 // The outcome comes back through this activity's onComplete,
									 // onError and onCancel.
									 weChat.showUser(null);
								 }
							 }
						 } else {
							 ToastAlone.showToast(this, "提现金额小于最低提现额度" + balanceBean.getMinAmount() +"元，无法提现",
									 Toast.LENGTH_LONG);
						 }
					 }
					
				}
				
				
			}
			
			
		}
	}
	
	
	/**
	 * 绑定微信
	 * @param openId
	 * @param unionId
	 */
	public void bangDingWXToServer(String openId,String unionId) {
		// Sends the WeChat ids together with platform, app version, type 1, the user id and, when
		// a local UserInfoDB row matches the login id, its nickname; the presenter reports back
		// through bangDingWXSuccess.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "android");
			params.put("appversion", Utils.getSofftVersion(this));
			params.put("type", "1");
			userId = SPUtils.getInstance(this)
					.getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				params.put("userId", userId);
			}
			
			params.put("openId",openId);
			params.put("unionId",unionId);
			userId = SPUtils.getInstance(this).getData("LOGIN_USER",
					null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				// Only the first matching local row is used; with no row, nickName is left out of
				// the request.
				List<UserInfoDB> listUserInfo = DataSupport.where("userId=?",
						userId).find(UserInfoDB.class);
				if (listUserInfo != null && listUserInfo.size() > 0) {
					userInfoDB = listUserInfo.get(0);
					if (userInfoDB != null) {
						params.put("nickName", userInfoDB.getNickName());
					}
				}
			}
			retrievePresenter.bangDingWXToServer(params, openId);
		}

	}
	
	@Override
	public void getWithdrawCashSuccess(WithDrawCashBean.WithDrawBean withDrawBean) {
		/**
		 * 13：密码错误，3次锁定
		 * 14：密码错误，请重新输入
		 * 15：密码错误2次
		 */
		
		if ("13".equals(withDrawBean.getWrongCode())) { 
			// Codes 13 and 15 register this activity as the popup listener, so the popup's
			// retrieve-password action reaches getFindPassWord. Codes 14, 18 and 22 only show a
			// message.
			tiXianPopupWindow = new TiXianPopupWindow(this);
			tiXianPopupWindow.setTextChangShi("取消");
			tiXianPopupWindow.setTextContent("密码错误3次，为了您的账户安全，账户已锁定！您可以通过找回密码解除锁定");
			tiXianPopupWindow.setFindPwdOrZhiDaoVisible(true, false);
			tiXianPopupWindow.setTiXianFindPwdistener(this);
			tiXianPopupWindow.showAtLocation(tixianView,Gravity.CENTER,0,0);
			
		}else if ("14".equals(withDrawBean.getWrongCode())) {
			tiXianPopupWindow = new TiXianPopupWindow(this);
			tiXianPopupWindow.setTextContent("密码错误请重新输入");
			tiXianPopupWindow.setFindPwdOrZhiDaoVisible(false,true);
			tiXianPopupWindow.showAtLocation(tixianView,Gravity.CENTER,0,0);
		}else if ("15".equals(withDrawBean.getWrongCode())) {
			tiXianPopupWindow = new TiXianPopupWindow(this);
			tiXianPopupWindow.setTextChangShi("继续尝试");
			tiXianPopupWindow.setTextContent("密码错误2次，3次错误后账户将锁定，如果忘记密码请尝试找回密码");
			tiXianPopupWindow.setFindPwdOrZhiDaoVisible(true,false);
			tiXianPopupWindow.setTiXianFindPwdistener(this);
			tiXianPopupWindow.showAtLocation(tixianView,Gravity.CENTER,0,0);
		}else if ("18".equals(withDrawBean.getWrongCode())) {
			tiXianPopupWindow = new TiXianPopupWindow(this);
			tiXianPopupWindow.setTextContent("抱歉，您提现出了点问题，请稍后再试！或拨打客服电话咨询");
			tiXianPopupWindow.setFindPwdOrZhiDaoVisible(false, true);
			tiXianPopupWindow.setTvphoneVisible(true);
			tiXianPopupWindow.showAtLocation(tixianView,Gravity.CENTER,0,0);
			
		}else if ("22".equals(withDrawBean.getWrongCode())) {
			tiXianPopupWindow = new TiXianPopupWindow(this);
			tiXianPopupWindow.setTextContent("提现失败：微信未实名认证或认证信息与言值实名认证信息不符，请核对信息后再试。");
			tiXianPopupWindow.setFindPwdOrZhiDaoVisible(false, true);
			tiXianPopupWindow.showAtLocation(tixianView,Gravity.CENTER,0,0);
		}
		else {//提现成功
			// Any code not listed above counts as success: the amount and trade number go to
			// WithDrawResultActivity and this screen closes.
			startActivity(new Intent(this, WithDrawResultActivity.class)
			.putExtra("withDrawAmount", withDrawBean.getWithdrawAmount())
			.putExtra("tradeId", withDrawBean.getTradeNo()));
			finish();
		}
		
	}
	
	@Override
	public void setPayPwdSuccess() {
		
	}

	@Override
	public void getRealNamePayPwdSuccess() {
		
	}
	
	@Override
	public void updatePayPwdSuccess() {
		
	}

	@Override
	public void getAccountBalanceSuccess(AccountBalanceBean.BalanceBean bean) {
		if (bean != null) {
			// Only a non-null bean replaces the stored one, so a null result leaves the previous
			// value in place.
			balanceBean = bean;
			DecimalFormat df = new DecimalFormat("#.00");
			tv_jine_info.setText("当前余额" + df.format(bean.getBalance()) + "元");
		}
	}

	@Override
	public void bangDingWXSuccess(String openId) {
		ToastAlone.showToast(WithDrawActivity.this, "微信绑定成功", Toast.LENGTH_LONG);
		// Clearing the flag makes the next confirm submit directly instead of authorising again;
		// no withdrawal is sent from here.
		balanceBean.setNeedWxAuth(0);
	}
	
	@Override
	public void getBangDingMobileSuccess(String phone) {
		
	}

	//找回密码
	@Override
	public void getFindPassWord() {
		
		startActivity(new Intent(this, RetrievePasswordActivity.class));
	}
	
	/**
	 * Created with the activity on the main thread, so the messages that the ShareSDK callbacks
	 * post are handled there, where the toasts and the bind request run.
	 */
	private Handler bangWXHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
		 // what -1 shows the failure toast and 1 starts binding; other values, such as the -2 from
		 // onCancel, lead to no action.
		 if (-1 == msg.what) {
			 ToastAlone.showToast(WithDrawActivity.this, "授权失败", Toast.LENGTH_LONG);
		 }
		 if (1 == msg.what) {
			 Map<String, String> map = new HashMap<String, String>();
			 // Copies "openid" and "unionid" from the user-info map that onComplete passed as
			 // msg.obj.
			 map.put("openId", ((Map) msg.obj).get("openid").toString());
			 map.put("unionId", ((Map) msg.obj).get("unionid").toString());
			 
			
			 if (map != null) {
				 String openId = map.get("openId");
				 String unionId = map.get("unionId");
				 bangDingWXToServer(openId, unionId);
			 }
		 }
		 return false;
		}
	});
	

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		
		// Success is forwarded only for action 8 with a non-empty info map, and only for the
		// Wechat platform; a different platform in that case sends no message.
		if (platform != null && action == 8 && hashMap != null && hashMap.size() > 0) {
			if (Wechat.NAME.equals(platform.getName())) {
				Message message = bangWXHandler.obtainMessage(1);
				message.obj = hashMap;
				bangWXHandler.sendMessage(message);
		     }
		} else {
            Message message = bangWXHandler.obtainMessage(-1);
			bangWXHandler.sendMessage(message);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Drops the stored platform account before reporting failure through the handler.
		platform.removeAccount();
		Message message = bangWXHandler.obtainMessage(-1);
		bangWXHandler.sendMessage(message);
		
	}

	@Override
	public void onCancel(Platform platform, int action) {
		platform.removeAccount();
		Message message = bangWXHandler.obtainMessage(-2);
		bangWXHandler.sendMessage(message);
	}

	
}
