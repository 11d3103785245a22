/*
 * Lets a logged-in user recover the pay password by proving identity. On start it asks
 * WithDrawPresenter for the bound mobile, and getBangDingMobileSuccess stores that number in phone
 * and the country code in tv_phone_code. Both the verification-code request (getCodeByServer, via
 * UserRenZhengPresenter) and the final submit (getRealNamePayPwdByServer) read those two values,
 * so neither can pass validation until that response has arrived. Server results return through
 * the BaseWithDrawView and BaseUserRenZhengView callbacks. Only three of them act: bound mobile,
 * pay-password recovery, which opens SettingPayPasswordActivity with setType 2, and code sent,
 * which starts a 60-second countdown.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.UserRenZhengInfoBean;
import com.example.cloudvideo.bean.WithDrawCashBean;
import com.example.cloudvideo.module.left.iview.BaseUserRenZhengView;
import com.example.cloudvideo.module.left.presenter.UserRenZhengPresenter;
import com.example.cloudvideo.module.my.iview.BaseWithDrawView;
import com.example.cloudvideo.module.my.presenter.WithDrawPresenter;
import com.example.cloudvideo.util.CountdownUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置，忘记支付密码页面
 * 
 */
public class RetrievePasswordActivity extends BaseActivity implements BaseWithDrawView, BaseUserRenZhengView
{
	private View retrieveView;// 忘记密码页面
	// 点击事件
	private ImageButton backButton;// 关闭
	private EditText et_userName, et_identify, et_phoneNumber, et_yz_code;
	private Button btn_wancheng;
	private TextView tv_phone_code, tv_get_yanzhengma;

	private String userId;
	private boolean isPause;
	private WithDrawPresenter retrievePresenter;
	private UserRenZhengPresenter userRenZhengPresenter;//用户认证

	/**
	 * Raw bound number from the server. The phone field only shows the string built by
	 * Utils.getStarString2, so validation and requests use this value instead. It stays null when
	 * no user is stored or the response has no phone key.
	 */
	private String phone;
	private CountdownUtil countDownUtil;

	@Override
	public void initViews()
	{
		retrieveView = LayoutInflater.from(this).inflate(R.layout.activity_retrieve_password, null);
		setContentView(retrieveView);

		backButton = (ImageButton) findViewById(R.id.imbutton_back);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_identify = (EditText) findViewById(R.id.et_identify);

		et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		et_yz_code = (EditText) findViewById(R.id.et_yz_code);
		tv_phone_code = (TextView) findViewById(R.id.tv_phone_code);
		tv_get_yanzhengma = (TextView) findViewById(R.id.textView_get_yanzhengma);
		btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
	}

	@Override
	public void initData()
	{
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);//获取手机用户uerId

		retrievePresenter = new WithDrawPresenter(this, this);
		// A null or blank stored user skips the bound-mobile request, so phone stays null and both
		// the code request and the submit stop at the phone-empty toast.
		if (userId != null && !TextUtils.isEmpty(userId.trim()))
		{
			getBangDingMobileByServer();//获取手机
		}
	}

	@Override
	public void addLisenter()
	{
		backButton.setOnClickListener(this);
		tv_get_yanzhengma.setOnClickListener(this);
		btn_wancheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// These are separate ifs rather than else-if, but v can match at most one of the three
		// views.
		if (v == backButton)
		{
			this.finish();
		}
		if (v == tv_get_yanzhengma)
		{
			getCodeByServer();//获取验证码
		}
		if (v == btn_wancheng)
		{
			//根据身份证号码获取支付密码
			getRealNamePayPwdByServer();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isPause = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isPause = true;
	}

	/**
	 * 获取手机
	 */
	private void getBangDingMobileByServer()
	{
		if (Utils.getNetWorkStatus(this) == 0)
		{
			ToastAlone.showToast(this, "无网络连接", Toast.LENGTH_SHORT);
		} else
		{
			Map<String, String> params = new HashMap<String, String>();
			// The map is sent empty; nothing from this screen is added to the bound-mobile
			// request.
			retrievePresenter.getBangDingMobileByServer(params);
		}
	}

	/**
	 * 根据身份证号码获取支付密码
	 */
	private void getRealNamePayPwdByServer()
	{
		if (Utils.getNetWorkStatus(this) == 0)
		{
			ToastAlone.showToast(this, "无网络连接", Toast.LENGTH_SHORT);
		} else
		{
			Map<String, String> params = new HashMap<String, String>();
			// Checks run in the order name, ID number, phone, country rule, then code; the first
			// failure shows its toast and stops. Emptiness is judged on trimmed text, but the
			// untrimmed text is what gets sent.
			if (et_userName.getText() != null && !TextUtils.isEmpty(et_userName.getText().toString().trim()))
			{
				//姓名不为空
				if (et_identify.getText() != null && !TextUtils.isEmpty(et_identify.getText().toString().trim()))
				{
					//身份证不为空
					if (phone == null)
					{
						ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
					} else
					{
						String strPhone = phone;
						if (strPhone == null || TextUtils.isEmpty(strPhone.trim()))
						{
							ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
						} else
						{
							// tv_phone_code holds '+' plus the country code, so substring(1) drops
							// the sign. '+86' gives '86' and takes the strict branch: exactly 11
							// characters, Utils.isPhoneNumberValid and isGlobalPhoneNumber. '+1'
							// gives '1' and is checked only with isGlobalPhoneNumber.
							if ("86".equals(tv_phone_code.getText().toString().substring(1)))
							{
								if (strPhone.length() != 11 ||!Utils.isPhoneNumberValid(strPhone))
								{
									ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
								} else
								{
									if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone))
									{
										ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
									} else
									{
										if (et_yz_code.getText() != null && !TextUtils.isEmpty(et_yz_code.getText().toString().trim()))
										{
											//向服务器发送请求
											params.put("realName", et_userName.getText().toString());
											params.put("idNo", et_identify.getText().toString());
											params.put("phone", strPhone);
											params.put("code", et_yz_code.getText().toString());
											
											// On success the presenter calls
											// getRealNamePayPwdSuccess, which opens the
											// password-setting screen.
											retrievePresenter.getRealNamePayPwdByServer(params);
										} else
										{
											ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
										}

									}

								}

							} else
							{
								if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone))
								{
									ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
								} else
								{
									if (et_yz_code.getText() != null && !TextUtils.isEmpty(et_yz_code.getText().toString().trim()))
									{
										params.put("realName", et_userName.getText().toString());
										params.put("idNo", et_identify.getText().toString());
										//向服务器发送请求
										params.put("phone", strPhone);
										params.put("code", et_yz_code.getText().toString());
										retrievePresenter.getRealNamePayPwdByServer(params);
									} else
									{
										ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
									}

								}
							}

						}
					}
				} else
				{
					ToastAlone.showToast(this, "身份证号不能为空", Toast.LENGTH_LONG);
				}

			} else
			{
				ToastAlone.showToast(this, "姓名不能为空", Toast.LENGTH_LONG);
			}

		}
	}

	/**
	 * 获取验证码
	 */
	public void getCodeByServer()
	{
		if (phone == null)
		{
			ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
		} else
		{
			String strPhone = phone;
			if (strPhone == null || TextUtils.isEmpty(strPhone.trim()))
			{
				ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
			} else
			{
				if ("86".equals(tv_phone_code.getText().toString().substring(1)))
				{
					if (strPhone.length() != 11||!Utils.isPhoneNumberValid(strPhone))
					{
						ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
					} else
					{
						if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone))
						{
							ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
						} else
						{
							Map<String, String> params = new HashMap<String, String>();
							params.put("phone", strPhone);
							// countryCode is added only when the label begins with '+', so a label
							// written by getBangDingMobileSuccess always supplies it.
							if (tv_phone_code.getText().toString().startsWith("+"))
							{
								params.put("countryCode", tv_phone_code.getText().toString().substring(1));
							}

							params.put("type", "2");
							// A new presenter is built on every request and replaces the previous
							// one in userRenZhengPresenter.
							userRenZhengPresenter = new UserRenZhengPresenter(this, this);
							userRenZhengPresenter.getUserRenZhengCodeByServer(params);
						}

					}

				} else
				{
					if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone))
					{
						ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
					} else
					{
						Map<String, String> params = new HashMap<String, String>();
						params.put("phone", strPhone);
						if (tv_phone_code.getText().toString().startsWith("+"))
						{
							params.put("countryCode", tv_phone_code.getText().toString().substring(1));
						}

						params.put("type", "2");
						userRenZhengPresenter = new UserRenZhengPresenter(this, this);
						userRenZhengPresenter.getUserRenZhengCodeByServer(params);
					}
				}

			}
		}
	}

	@Override
	public void getWithdrawCashSuccess(WithDrawCashBean.WithDrawBean data)
	{
		
	}

	@Override
	public void setPayPwdSuccess()
	{

	}

	@Override
	public void getRealNamePayPwdSuccess()
	{
		//跳转到设置支付密码页面
		startActivity(new Intent(this, SettingPayPasswordActivity.class).putExtra("setType", 2));
		// setType 2 makes SettingPayPasswordActivity submit through updatePayPwdByServer with the
		// payPassword key. Finishing drops this form from the back stack.
		this.finish();
	}

	@Override
	public void updatePayPwdSuccess()
	{

	}

	@Override
	public void getBangDingMobileSuccess(String result)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			// getString throws JSONException when a key is missing. phone is assigned before
			// countryCode is read, so a response with phone but no countryCode still sets phone,
			// leaves the label and field unchanged, and only prints the exception.
			phone = jsonObject.getString("phone");
			String countryCode = jsonObject.getString("countryCode");
			tv_phone_code.setText("+" + countryCode);
			et_phoneNumber.setText(Utils.getStarString2(phone, 3, 4));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void getAccountBalanceSuccess(AccountBalanceBean.BalanceBean data)
	{
		
	}

	@Override
	public void bangDingWXSuccess(String strStatus)
	{
		
	}

	/**
	 * 获取验证码成功
	 */
	@Override
	public void onGetUserRenZhengPhoneCodeSuccess()
	{
		ToastAlone.showToast(this, "验证码已发送", Toast.LENGTH_LONG);
		// 60000 ms in total with 1000 ms ticks, i.e. 60 steps, shown on tv_get_yanzhengma. The
		// view is also disabled so the code cannot be requested again while the countdown runs.
		countDownUtil = new CountdownUtil(60000, 1000, tv_get_yanzhengma);
		countDownUtil.start();
		tv_get_yanzhengma.setEnabled(false);
	}

	@Override
	public void onUploadUserRenZhengInfoSuccess()
	{
		
	}

	@Override
	public void onGetUserRenZhengInfoSuccess(UserRenZhengInfoBean userRenZhengInfo)
	{
		
	}
}
