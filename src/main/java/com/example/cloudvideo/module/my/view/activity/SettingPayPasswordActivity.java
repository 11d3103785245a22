/*
 * Collects a single pay password and sends it to WithDrawPresenter, choosing the request by the
 * setType extra. With 1 it calls setPayPwdByServer and, on success, opens WithDrawActivity. With
 * 2, which RetrievePasswordActivity sends, it calls updatePayPwdByServer with the payPassword key
 * and simply finishes. The activity is its own focus, checkbox and text listener; together these
 * show the show-password toggle and clear icon only when there is text, and switch the field
 * between hidden and plain display. A missing or blank stored user sends the completion button to
 * LoginActivity instead.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.WithDrawCashBean;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.BaseWithDrawView;
import com.example.cloudvideo.module.my.presenter.WithDrawPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置或更新支付密码页面
 * 
 */
public class SettingPayPasswordActivity extends BaseActivity implements BaseWithDrawView, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, TextWatcher
{
	private View payView;// 设置支付密码页面
	// 点击事件
	private ImageButton backButton;// 关闭

	private EditText edit_passwrod;
	private ImageView ivDel;// 清空按钮
	private Button btn_wancheng;
	private CheckBox cb_chakan_pass;

	private String userId;
	private boolean isPause;
	private WithDrawPresenter retrievePresenter;
	/**
	 * 0 when the intent has no extras, -1 when the extras lack setType. Either value makes the
	 * completion button do nothing for a logged-in user.
	 */
	private int setType;

	@Override
	public void initViews()
	{
		//判断是找回密码跳转过来的还是设置密码跳转过来的
		if (getIntent().getExtras() != null)
		{
			setType = getIntent().getExtras().getInt("setType", -1);
		}

		payView = LayoutInflater.from(this).inflate(R.layout.activity_setting_pay_password, null);
		setContentView(payView);

		edit_passwrod = (EditText) findViewById(R.id.edit_passwrod);
		ivDel = (ImageView) findViewById(R.id.ivDel);
		cb_chakan_pass = (CheckBox) findViewById(R.id.checkbox_chakan_pass);
		backButton = (ImageButton) findViewById(R.id.imbutton_back);
		btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
	}

	@Override
	public void initData()
	{
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);//获取手机用户uerId

		// One presenter serves both set and update requests. Its results arrive through the
		// BaseWithDrawView methods below, of which only setPayPwdSuccess and updatePayPwdSuccess
		// act.
		retrievePresenter = new WithDrawPresenter(this, this);
	}

	@Override
	public void addLisenter()
	{
		backButton.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		btn_wancheng.setOnClickListener(this);

		cb_chakan_pass.setOnCheckedChangeListener(this);
		edit_passwrod.setOnFocusChangeListener(this);
		edit_passwrod.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
		if (v == ivDel)
		{
			edit_passwrod.setText("");
		}
		if (v == btn_wancheng)
		{
			if (userId == null || TextUtils.isEmpty(userId.trim()))
			{
				//用户未登录，跳转到登录页面
				startActivity(new Intent(SettingPayPasswordActivity.this, LoginActivity.class));
			} else
			{
				//设置新的支付密码
				if (1 == setType)
				{
					//判断支付密码合法性
					if (edit_passwrod.getText() != null && !TextUtils.isEmpty(edit_passwrod.getText().toString().trim()))
					{
						// Only setType 1 checks length (at least 6) and
						// Utils.isStringFormatCorrect before sending. An empty field still falls
						// through to setPayPasswordByServer, which shows the empty-password toast.
						if (edit_passwrod.getText().toString().length() < 6 || !Utils.isStringFormatCorrect(edit_passwrod.getText().toString()))
						{
							ToastAlone.showToast(this, "支付密码不能低于6位,只允许数字+字母+下划线", Toast.LENGTH_LONG);
						} else
						{
							//设置新的支付密码
							setPayPasswordByServer();
						}
					} else
					{
						//设置新的支付密码
						setPayPasswordByServer();
					}

				} else if (2 == setType)
				{
					//修改支付密码
					updatePayPwdByServer();
				}
			}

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
	 * 设置支付密码
	 */
	private void setPayPasswordByServer()
	{
		if (Utils.getNetWorkStatus(this) == 0)
		{
			ToastAlone.showToast(this, "无网络连接", Toast.LENGTH_SHORT);
		} else
		{
			Map<String, String> params = new HashMap<String, String>();
			if (edit_passwrod.getText() != null && !TextUtils.isEmpty(edit_passwrod.getText().toString().trim()))
			{
				params.put("password", edit_passwrod.getText().toString());
				retrievePresenter.setPayPwdByServer(params);
			} else
			{
				ToastAlone.showToast(this, "支付密码不能为空", Toast.LENGTH_LONG);
			}

		}
	}

	/**
	 * 修改支付密码
	 */
	private void updatePayPwdByServer()
	{
		if (Utils.getNetWorkStatus(this) == 0)
		{
			ToastAlone.showToast(this, "无网络连接", Toast.LENGTH_SHORT);
		} else
		{
			Map<String, String> params = new HashMap<String, String>();
			if (edit_passwrod.getText() != null && !TextUtils.isEmpty(edit_passwrod.getText().toString().trim()))
			{
				// The key depends on setType: password for 1, payPassword for 2. Any other value
				// sends the map without a password.
				if (1 == setType)
				{
					params.put("password", edit_passwrod.getText().toString());
				} else if (2 == setType)
				{
					params.put("payPassword", edit_passwrod.getText().toString());
				}
				retrievePresenter.updatePayPwdByServer(params);
			} else
			{
				ToastAlone.showToast(this, "支付密码不能为空", Toast.LENGTH_LONG);
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!isChecked)
		{
			cb_chakan_pass.setSelected(false);
			edit_passwrod.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else
		{
			cb_chakan_pass.setSelected(true);
			edit_passwrod.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Changing the transformation method can move the cursor, so it is put back after the last
		// character and further typing keeps appending.
		Editable en = edit_passwrod.getText();
		edit_passwrod.setSelection(en.length());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v == edit_passwrod)
		{
			// Gaining focus shows both controls for non-empty text. Losing focus keeps the toggle
			// for non-empty text but always hides the clear icon.
			if (hasFocus)
			{
				if ("".equals(edit_passwrod.getText().toString()))
				{
					cb_chakan_pass.setVisibility(View.GONE);
					ivDel.setVisibility(View.GONE);
				} else
				{
					cb_chakan_pass.setVisibility(View.VISIBLE);
					ivDel.setVisibility(View.VISIBLE);
				}

			} else
			{
				if ("".equals(edit_passwrod.getText().toString()))
				{
					cb_chakan_pass.setVisibility(View.GONE);
					ivDel.setVisibility(View.GONE);
				} else
				{
					cb_chakan_pass.setVisibility(View.VISIBLE);
					ivDel.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		LogUtils.e("beforeTextChanged-->");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Runs on every edit regardless of focus and shows both controls for any non-empty text.
		// Typing therefore brings back a clear icon that was hidden on focus loss.
		if ("".equals(edit_passwrod.getText().toString()))
		{
			cb_chakan_pass.setVisibility(View.GONE);
			ivDel.setVisibility(View.GONE);
		} else
		{
			cb_chakan_pass.setVisibility(View.VISIBLE);
			ivDel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The warning fires on each edit while Utils.isStringFormatCorrect rejects non-blank text.
		// It only shows a toast and does not change the text.
		if (s != null && !TextUtils.isEmpty(s.toString().trim()))
		{
			if (!Utils.isStringFormatCorrect(s.toString()))
			{
				ToastAlone.showToast(this, "只允许数字+字母+下划线", Toast.LENGTH_SHORT);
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
		//设置新的支付密码成功,则跳转到提现页面
		startActivity(new Intent(SettingPayPasswordActivity.this, WithDrawActivity.class));
		// Finishing keeps this form off the back stack behind WithDrawActivity.
		this.finish();
	}

	@Override
	public void getRealNamePayPwdSuccess()
	{
		
	}

	@Override
	public void updatePayPwdSuccess()
	{
		// Update success only closes the screen. RetrievePasswordActivity has already finished
		// itself, so the user lands on whatever screen was below it.
		this.finish();
	}

	@Override
	public void getBangDingMobileSuccess(String phone)
	{
		
	}

	@Override
	public void getAccountBalanceSuccess(AccountBalanceBean.BalanceBean data)
	{
		
	}

	@Override
	public void bangDingWXSuccess(String strStatus)
	{
		
	}
}
