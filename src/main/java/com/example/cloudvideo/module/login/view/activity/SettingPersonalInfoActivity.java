/*
 * Lets the user set a nickname, a signature, a gender and an avatar image, then submits them
 * through LeftPresenter. initViews reads the optional "userinfo" extra and binds the views,
 * initData pre-fills the fields from that extra, and addLisenter wires the click and text
 * handlers. The avatar comes from the camera or the gallery through a popup, and onActivityResult
 * leaves a file path in headPicPath; a save is refused until that path is set. When the presenter
 * reports success, the returned JSON is upserted into the local UserInfoDB table, the id is stored
 * in preferences, a JPush alias is set, the entity is posted on EventBus and the screen closes.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * The activity passes itself twice to LeftPresenter, as context and as the BaseLeftView that
 * receives updateUserInfoToSuccess. It is also the TextWatcher for the signature field, while the
 * nickname field gets an anonymous watcher.
 */
public class SettingPersonalInfoActivity extends BaseActivity implements
		BaseLeftView, TextWatcher {

	private TextView tv_limit_num, tvTiaoguo;

	private Button btnSave;
	/**
	 * Signature cap, used both for the remaining-characters counter and for trimming in
	 * afterTextChanged.
	 */
	private final int charMaxNum = 30; // 限制文字的个数

	/**
	 * Nickname cap, enforced only by the anonymous watcher registered in addLisenter.
	 */
	private final int charMaxNiChengNum = 15; // 限制文字的个数

	private CircleImageView cImageView_head;
	private EditText editNicheng;
	private EditText editQianming;
	/**
	 * Gender code sent as "gender": 1 for the boy icon and 2 for the girl icon. It stays 1 when no
	 * bean is passed or the bean's gender is neither 1 nor 2.
	 */
	private int intSex = 1;
	private ImageView ivBoy, ivGril;
	private UesrInfoBean uesrInfoBean;
	private View view;
	private RequestParams requestParams;
	private String userId;
	/**
	 * A null value means no avatar has been chosen. That blocks saving and lets the gender taps
	 * swap in the default head drawable. It is set in onActivityResult and cleared on any pick or
	 * write failure.
	 */
	private String headPicPath = null;
	/**
	 * Holds the decoded camera or gallery image between onActivityResult and saveSelectImage;
	 * onDestroy recycles it.
	 */
	private Bitmap headBitmap;
	private static final int CAMERA_QUERY_CODE = 0;
	private static final int PHOTOS_QUERY_CODE = 1;

	private String nickName;
	private PopupWindow popupWindow;
	private LeftPresenter leftPresenter;
	private String qianming;
	/**
	 * Used whenever a chosen avatar file is shown in the round head view, so the default head
	 * appears while loading, on failure or for an empty URI.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 缩放类型
			.bitmapConfig(Bitmap.Config.RGB_565) // 色彩格式（分辨率）
			.showImageOnLoading(R.drawable.icon_lef_head_moren) // 加载图片时的图片
			.showImageOnFail(R.drawable.icon_lef_head_moren) // 加载失败的图片
			.showImageForEmptyUri(R.drawable.icon_lef_head_moren) // 图片url地址为null的图片。
			.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
			.build();

	private boolean isPause;

	@Override
	public void initViews() {
		// Without extras uesrInfoBean stays null, so initData keeps the id read from preferences
		// and pre-fills nothing.
		if (getIntent().getExtras() != null) {
			uesrInfoBean = (UesrInfoBean) getIntent().getSerializableExtra(
					"userinfo");
		}
		// Inflated into a field because the root view is reused later to close the keyboard and to
		// anchor the photo popup.
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_setting_personal_info, null);
		setContentView(view);
		editNicheng = (EditText) findViewById(R.id.editNicheng);
		editQianming = (EditText) findViewById(R.id.editQianming);
		ivBoy = (ImageView) findViewById(R.id.ivBoy);
		ivGril = (ImageView) findViewById(R.id.ivGril);
		cImageView_head = (CircleImageView) findViewById(R.id.cImageView_head);
		tv_limit_num = (TextView) findViewById(R.id.textview_limit_num);
		btnSave = (Button) findViewById(R.id.btnSave);
		tvTiaoguo = (TextView) findViewById(R.id.tvTiaoguo);
	}

	@Override
	public void initData() {
		leftPresenter = new LeftPresenter(this, this);
		// Starts from the stored "LOGIN_USER" id; a passed bean's id overrides it.
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		if (uesrInfoBean != null) {
			userId = uesrInfoBean.getId();

			editNicheng.setText(uesrInfoBean.getNickName());
			// Only genders 1 and 2 change the icons; any other value keeps the layout's default
			// icons.
			if (uesrInfoBean.getGender() == 1) {
				intSex = 1;
				ivBoy.setImageResource(R.drawable.icon_sex_boy_yixuan);
				ivGril.setImageResource(R.drawable.icon_sex_girl_weixuan);
			}
			if (uesrInfoBean.getGender() == 2) {
				intSex = 2;
				ivGril.setImageResource(R.drawable.icon_sex_girl_yixuan);
				ivBoy.setImageResource(R.drawable.icon_sex_boy_weixuan);
			}
		}
	}

	@Override
	public void addLisenter() {
		cImageView_head.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		ivBoy.setOnClickListener(this);
		ivGril.setOnClickListener(this);
		tvTiaoguo.setOnClickListener(this);
		editQianming.addTextChangedListener(this);
		// Mirrors the signature watcher with the 15-character cap but updates no counter.
		editNicheng.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
				temp2 = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editStart2 = editNicheng.getSelectionStart();
				editEnd2 = editNicheng.getSelectionEnd();
				// When the limit is exceeded, this removes the range from the character before the
				// cursor to the selection end. It then resets the text and restores the cursor to
				// the old start.
				if (temp2.length() > charMaxNiChengNum) {
					Toast.makeText(getApplicationContext(),
							"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					s.delete(editStart2 - 1, editEnd2);
					int tempSelection = editStart2;
					// setText triggers this watcher again; on that pass the length is within the
					// cap, so the branch is skipped.
					editNicheng.setText(s);
					editNicheng.setSelection(tempSelection);
				}
				
				
			}
		});

	}
	
	/**
	 * Cursor range and text shared between the nickname watcher's callbacks.
	 */
	private int editStart2;
	private int editEnd2;
	private CharSequence temp2;

	/**
	 * Single handler for every view registered in addLisenter; each branch compares by identity.
	 */
	@Override
	public void onClick(View v) {
		if (v == cImageView_head) {
			// The keyboard is hidden first; the popup is built once on the first tap and then
			// reused.
			Utils.ColoseJianPan(this, view);
			if (popupWindow == null) {
				initMorePoupWindow();
			}
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		if (v == btnSave) {
			updateUserInfoToServer();
		}
		if (v == ivBoy) {
			intSex = 1;
			ivBoy.setImageResource(R.drawable.icon_sex_boy_yixuan);
			ivGril.setImageResource(R.drawable.icon_sex_girl_weixuan);
			// The default boy or girl head is shown only while no photo is chosen, so a picked
			// avatar is never replaced.
			if (headPicPath == null) {
				cImageView_head.setImageResource(R.drawable.icon_boy_head);
			}
		}
		if (v == ivGril) {
			intSex = 2;
			ivGril.setImageResource(R.drawable.icon_sex_girl_yixuan);
			ivBoy.setImageResource(R.drawable.icon_sex_boy_weixuan);
			if (headPicPath == null) {
				cImageView_head.setImageResource(R.drawable.icon_girl_head);
			}
		}
		if (v == tvTiaoguo) {
			// Skipping returns RESULT_OK with an empty intent, the same result a successful save
			// produces.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	/**
	 * 提交用户信息到服务器
	 */
	public void updateUserInfoToServer() {
		// Checks run in order: network, null nickname, blank nickname, missing avatar. The first
		// one that fails shows a toast, and nothing is sent.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
		} else if (editNicheng.getText() == null) {
			ToastAlone.showToast(this, "昵称不能为空", Toast.LENGTH_LONG);
		} else {
			// 获取昵称
			nickName = editNicheng.getText().toString().trim();
			// Trimmed before the check, so a nickname made only of spaces is rejected.
			if (nickName == null || TextUtils.isEmpty(nickName.trim())) {
				ToastAlone.showToast(this, "昵称不能为空", Toast.LENGTH_LONG);
			} else {
				// 获取签名
				qianming = editQianming.getText().toString().trim();
				// 判断用户是否更新了头像
				if (headPicPath == null) {
					ToastAlone.showToast(this, "头像不能为空", Toast.LENGTH_LONG);
				} else {

					Map<String, String> params = new HashMap<String, String>();
					params.put("platform", "android");
					params.put("appversion", Utils.getSofftVersion(this));
					params.put("userId", String.valueOf(userId));// 当前用户的ID
					params.put("nickName", nickName); // 用户的昵称
					params.put("gender", "" + intSex);
					// After trim the signature is never null, so an empty signature is still sent
					// as an empty "remark".
					if (qianming != null) {
						params.put("remark", qianming);// 用户的点滴签名
					}
					// The upload and its file are handed to the presenter; the reply arrives in
					// updateUserInfoToSuccess.
					leftPresenter.updateUserInfoToServer(params, requestParams,
							headPicPath);
				}
			}
		}
	}

	/**
	 * 初始化更多选择的
	 */
	public void initMorePoupWindow() {
		// This local view shadows the activity's root view. The popup fills the screen and hides
		// the navigation bar.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_select_photo, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		int mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

		view.setSystemUiVisibility(mUIFlag);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		// A translucent black backdrop covers the screen behind the three options; touches outside
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
		TextView paizhaoTextView = (TextView) view
				.findViewById(R.id.textView_paizhao);
		TextView xiangceTextView = (TextView) view
				.findViewById(R.id.textView_shouji);
		TextView quxiaoTextView = (TextView) view
				.findViewById(R.id.textView_quxiao);
		quxiaoTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		xiangceTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option dismisses the popup before launching the picker.
				popupWindow.dismiss();
				startPhotos();
			}
		});
		paizhaoTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startCamera();
			}
		});
	}

	/**
	 * 开启摄像头
	 */
	public void startCamera() {
		// No output URI is given, so the camera returns only a small thumbnail in the "data"
		// extra, which onActivityResult reads.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_QUERY_CODE);
	}

	/**
	 * 开启图册
	 */
	public void startPhotos() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The pick intent is wrapped in a chooser; if no activity can handle it, a toast is shown
		// instead.
		Intent wrapperIntent = Intent.createChooser(intent, null);
		try {
			startActivityForResult(wrapperIntent, PHOTOS_QUERY_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastAlone.showToast(this, "打开手机相册失败！", Toast.LENGTH_LONG);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two branches are independent. A cancelled result or a null intent leaves the
		// previous headPicPath untouched.
		super.onActivityResult(requestCode, resultCode, data);
		// 处理照相机返回回来的值
		if (requestCode == CAMERA_QUERY_CODE && resultCode == RESULT_OK
				&& data != null){
			headBitmap = (Bitmap) data.getExtras().get("data");
			// 保存图片
			headPicPath = Contants.PicCachePath + System.currentTimeMillis()
					+ ".jpg";
			headBitmap = Utils.comp(headBitmap);
			// 压缩头像
			FileOutputStream fileOutputStream = null;
			File file = new File(headPicPath);
			try {
				fileOutputStream = new FileOutputStream(file);
				headBitmap
						.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// The bitmap is recycled only when the stream was opened; the view is then filled
				// from the file, not from memory.
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (headBitmap != null && !headBitmap.isRecycled()) {
						headBitmap.recycle();
					}
				}
			}
			// 加载图片
			final File imageFile = new File(headPicPath);
			// If the write failed and no file exists, the path is cleared so saving stays blocked.
			if (imageFile.exists() && imageFile.isFile()) {
				ImageLoader.getInstance().displayImage(
						"file://" + imageFile.getAbsolutePath(),
						cImageView_head, displayImageOptions);
			} else {
				headPicPath = null;
			}
		}
		// 处理图册
		if (PHOTOS_QUERY_CODE == requestCode && resultCode == RESULT_OK
				&& data != null) {
			Uri selectedImage = null;
			String selectedImagePath = null;
			// 保存图片
			headPicPath = Contants.PicCachePath + System.currentTimeMillis()
					+ ".jpg";
			// The code first tries to decode the picked URI. If that yields no usable bitmap, it
			// queries the DATA column and uses the gallery's own file path directly. Such a path
			// normally lies outside PicCachePath, so onDestroy does not delete it.
			try {
				selectedImage = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				ContentResolver resolver = getContentResolver();
				headBitmap = MediaStore.Images.Media.getBitmap(resolver,
						selectedImage);
				if (headBitmap == null
						|| headBitmap != null && headBitmap.isRecycled()) {

					Cursor c = getContentResolver().query(selectedImage,
							filePathColumns, null, null, null);
					if (c != null && c.getCount() > 0) {
						c.moveToFirst();
						int columnIndex = c
								.getColumnIndex(filePathColumns[0]);
						selectedImagePath = c.getString(columnIndex);
						c.close();

						ImageLoader.getInstance().displayImage(
								"file://" + selectedImagePath, cImageView_head,
								displayImageOptions);
						headPicPath = selectedImagePath;
					} else {
						headPicPath = null;
						ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
					}

				} else {
					// When decoding works, a compressed preview is shown and the bitmap is written
					// to the fresh cache path.
					cImageView_head.setImageBitmap(Utils.comp(headBitmap));
					saveSelectImage();

				}

			} catch (Exception e) {
				e.printStackTrace();
				headPicPath = null;
				ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Needs headPicPath set and headBitmap loaded. It replaces any existing file at that path with
	 * a full-quality JPEG and clears the path if anything throws.
	 */
	public void saveSelectImage() {
		try {
			headBitmap = Utils.comp(headBitmap);
			File f = new File(headPicPath);
			if (f.exists()) {
				f.delete();
			}

			f = new File(headPicPath);
			FileOutputStream out = new FileOutputStream(f);
			headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			headPicPath = null;
		} finally {
			System.gc();
		}
	}

	/**
	 * Parses the reply into UserInfoDB and defaults a null remark to an empty string. It then
	 * upserts the row by userId, sets the alias, stores the id, notifies subscribers and finishes
	 * with RESULT_OK.
	 */
	@Override
	public void updateUserInfoToSuccess(String result) {

		if (result != null && !TextUtils.isEmpty(result.trim())) {
			Gson gson = new GsonBuilder().serializeNulls().create();
			final UserInfoDB userInfoDB = gson.fromJson(result,
					UserInfoDB.class);
			if (userInfoDB != null) {
				if (userInfoDB.getRemark() == null) {
					userInfoDB.setRemark("");
				}
				// The text copy of the id is both the lookup key for the upsert and the value
				// saved under "LOGIN_USER", which initData reads on the next visit.
				userInfoDB.setUserId("" + userInfoDB.getId());
				List<UserInfoDB> listuser = DataSupport
						.where("userId=?", userInfoDB.getUserId()).find(
								UserInfoDB.class);
				// 判断数据库中是否有这个数据 如果没有就保持，有就更新
				if (listuser != null && listuser.size() > 0) {
					long id = listuser.get(0).getId();
					// LitePal's update returns the number of rows changed; a result of 0 or -1
					// falls back to inserting a new row.
					int index = userInfoDB.update(id);
					if (index == -1 || index == 0) {
						userInfoDB.save();
					}
				} else {
					userInfoDB.save();
				}
				//设置用户的别名 获取用户的用户名
				if(uesrInfoBean!=null&&uesrInfoBean.getUsername()!=null&&!TextUtils.isEmpty(uesrInfoBean.getUsername().trim())){
					try {
						JPushInterface.setAlias(this, uesrInfoBean.getUsername().trim(), new TagAliasCallback(){

							@Override
							public void gotResult(int code, String alias,
									Set<String> tags) {
								LogUtils.e("JPushInterface.setAlias-->" + code);
							}
							
						});
					} catch (Exception e) {
						e.printStackTrace();

					}

				}

				ToastAlone.showToast(this, "修改成功", Toast.LENGTH_LONG);
				SPUtils.getInstance(this).saveData("LOGIN_USER",userInfoDB.getUserId());
				// Any EventBus subscriber to UserInfoDB receives the saved entity before this
				// screen finishes.
				EventBus.getDefault().post(userInfoDB);
				setResult(RESULT_OK, new Intent());
				finish();

			} else {
				ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
			}
		} else {
			ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Required by BaseLeftView; this screen does nothing with version or feedback results.
	 */
	@Override
	public void updateSofftVersionSuccess(String result) {

	}

	@Override
	public void yiJianToSuccess() {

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
	protected void onDestroy() {
		super.onDestroy();
		// Frees the last decoded avatar so its pixels are not held after the screen is gone.
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			headBitmap = null;
		}
		// The avatar file at headPicPath is deleted when the screen is destroyed if it is a cache
		// copy, and the path is then cleared.
		if (headPicPath != null && !TextUtils.isEmpty(headPicPath)
				&& headPicPath.startsWith(Contants.PicCachePath)) {
			try {
				File f = new File(headPicPath);
				if (f != null && f.exists()) {
					f.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			headPicPath = null;
		}
		System.gc();
	}

	/**
	 * The activity's own watcher serves only the signature field.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
		temp = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Remaining = 30 minus length. For example, 26 characters leave 4, which is 5 or fewer, so
		// the highlight colour is used; 20 characters leave 10, so the grey colour is used.
		if (charMaxNum - temp.length() <= 5) {
			tv_limit_num.setTextColor(getResources().getColor(
					R.color.color_f4aaae));
		} else {
			tv_limit_num.setTextColor(getResources().getColor(
					R.color.color_a9a9a9));
		}
		// The counter can briefly show a negative number until afterTextChanged trims the
		// overflow.
		tv_limit_num.setText(String.valueOf(charMaxNum - temp.length()));

	}

	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	private CharSequence temp;

	@Override
	public void afterTextChanged(Editable s) {
		editStart = editQianming.getSelectionStart();
		editEnd = editQianming.getSelectionEnd();
		// Same trimming as the nickname watcher, with the 30-character cap and the signature
		// field.
		if (temp.length() > charMaxNum) {
			Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
					Toast.LENGTH_SHORT).show();
			s.delete(editStart - 1, editEnd);
			int tempSelection = editStart;
			editQianming.setText(s);
			editQianming.setSelection(tempSelection);
		}

	}

}
