/*
 * Lets the user enter one or more professions, separated by ASCII or full-width commas, and attach
 * a front ID-card photo plus one business-card image per profession, up to three. The presenter
 * fetches the saved certification into getProfessionInfoSuccess, which fills the text and
 * downloads the saved card images to local files. Tapping an image records the target slot in
 * clickType and TYPE_BUSINESSCARD, then opens a camera/album popup; onActivityResult stores the
 * chosen file path in that slot. The text watcher shows or hides the second and third card slots
 * by comma count, and saveInfoToServer checks text, slots and paths before handing everything to
 * the presenter. picPath is shared scratch state: each camera shot, album pick or download
 * overwrites it, and callers copy it into a slot path right away.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.my.iview.BaseUploadProfessionInfoView;
import com.example.cloudvideo.module.my.presenter.UploadProfessionInfoPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 职业认证
 */

public class ProfessionCertificationActivity extends BaseActivity implements BaseUploadProfessionInfoView {

	private ImageButton ibtBack;
	private TextView tvSave;
	private EditText etUserProfession;
	/**
	 * The first view is the ID-card front. The other three are business-card slots 1 to 3,
	 * matching the values of TYPE_BUSINESSCARD.
	 */
	private ImageView ivIdCard, ivBusinessCardFirst, ivBusinessCardSecond,ivBusinessCardThrid;
	
	/**
	 * Stays null until the server returns info. Once set, the text watcher compares against its
	 * career, and saveInfoToServer accepts already uploaded ID and card images in place of new
	 * ones.
	 */
	private UserProfessionInfoBean userProfessionBean;

	/**
	 * Built lazily on the first image tap by initPoupWindow, then reused for every later tap.
	 */
	private PopupWindow popupWindow;

	// 相机拍照和读取相册图片
	Uri photoUri = null;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	private static final int CAMERA_QUERY_CODE = 0;
	private static final int PHOTOS_QUERY_CODE = 1;
	/**
	 * Path of the most recently written or chosen image file. It is stored in the saved state so a
	 * camera result that arrives after recreation can still find its file.
	 */
	private String picPath = null;
	/**
	 * Local file paths handed to the presenter for upload; null means the slot has no local image.
	 */
	private String idCarfPicPath = null;
	private String businessCardFirstPicPath = null;
	private String businessCardSecondPicPath = null;
	private String businessCardThridPicPath = null;
	/**
	 * True targets the ID card; false targets the business-card slot held in TYPE_BUSINESSCARD.
	 */
	private boolean clickType = true;
	private int TYPE_BUSINESSCARD = 1;
    private int number = 0; // 统计输入了多少个中文或者英文逗号

	// 相机权限
	public static final int MY_REQUEST_PERMISSION_CAMERA = 2;

	/**
	 * Root view of the screen, used as the anchor when the popup is shown.
	 */
	private View view;

	/**
	 * Last bitmap read from the album; saveSelectImage replaces it with a downscaled copy, and
	 * onDestroy recycles it.
	 */
	private Bitmap bitmap;

	private UploadProfessionInfoPresenter uploadProfessionInfoPresenter;

	/**
	 * Downscales so the longer side is near 450 px. It encodes the image as JPEG at quality 100
	 * into memory, reads only the bounds to choose a whole-number sample size, then decodes the
	 * bytes again with that size. Returns null if anything throws. Being static synchronized, all
	 * calls run one at a time on the class lock.
	 */
	public synchronized static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream isBm = null;
		Bitmap bitmap = null;
		try {
			baos = new ByteArrayOutputStream();
			// Sampling only applies when decoding, so the bitmap is first turned into encoded
			// bytes that can be decoded twice.
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			isBm = new ByteArrayInputStream(baos.toByteArray());
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
			newOpts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this decode yields no pixels, but it fills outWidth and
			// outHeight.
			bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
			int w = newOpts.outWidth;
			int h = newOpts.outHeight;
			float hh = 450f;// 这里设置高度为450f
			float ww = 450f;// 这里设置宽度为450f
			// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
			int be = 1;// be=1表示不缩放
			// Only the longer side sets the ratio. For a 1800x1200 image, be = (int)(1800/450) =
			// 4, giving about 450x300. A square image is scaled by its width.
			if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
				be = (int) (newOpts.outWidth / ww);
			} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
				be = (int) (newOpts.outHeight / hh);
			}
			if (be <= 0)
				be = 1;
			// The decoder rounds inSampleSize down to a power of two, so be = 3 (e.g. a 1400 px
			// side) really samples by 2, giving 700 px.
			newOpts.inSampleSize = be;// 设置缩放比例
			// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
			newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;// 该模式是默认的,可不设
			newOpts.inJustDecodeBounds = false;

			// A fresh stream is needed because the bounds-only decode already read the previous
			// one.
			isBm = new ByteArrayInputStream(baos.toByteArray());
			bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != baos) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != isBm) {
				try {
					isBm.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * ID-card display options: cached in memory and on disk, with the ID-card placeholder shown
	 * while loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions displayImageOptionsIdcard = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.icon_bg_idcard)
			.showImageOnFail(R.drawable.icon_bg_idcard).showImageForEmptyUri(R.drawable.icon_bg_idcard)
			.resetViewBeforeLoading(true).build();

	/**
	 * Business-card options: same stretch and placeholder setup, but the loader keeps no memory or
	 * disk copy of these images.
	 */
	private DisplayImageOptions displayImageOptionsBcard = new DisplayImageOptions.Builder().cacheInMemory(false)
			.cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.icon_bg_businesscard)
			.showImageOnFail(R.drawable.icon_bg_businesscard).showImageForEmptyUri(R.drawable.icon_bg_businesscard)
			.resetViewBeforeLoading(true).build();

	/**
	 * Keeps the pending file path and the target slot, so a camera result delivered to a recreated
	 * activity lands in the right slot. Slot paths and the server bean are not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picPath", picPath);
		outState.putBoolean("clickType", clickType);
		outState.putInt("TYPE_BUSINESSCARD", TYPE_BUSINESSCARD);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		picPath = savedInstanceState.getString("picPath");
		clickType = savedInstanceState.getBoolean("clickType", clickType);
		TYPE_BUSINESSCARD = savedInstanceState.getInt("TYPE_BUSINESSCARD", TYPE_BUSINESSCARD);
	}

	@Override
	public void initViews() {
		// The inflated root is kept in view because the popup needs it as an anchor.
		view = LayoutInflater.from(this).inflate(R.layout.activity_userprofession_certification, null);
		setContentView(view);

		ibtBack = (ImageButton) findViewById(R.id.ibtBack);
		etUserProfession = (EditText) findViewById(R.id.etUserProfession);
		ivIdCard = (ImageView) findViewById(R.id.ivIdCard);
		ivBusinessCardFirst = (ImageView) findViewById(R.id.ivBusinessCardFirst);
		ivBusinessCardSecond = (ImageView) findViewById(R.id.ivBusinessCardSecond);
		ivBusinessCardThrid = (ImageView) findViewById(R.id.ivBusinessCardThrid);
		tvSave = (TextView) findViewById(R.id.tvSave);
		
		// Starts with no card paths and placeholder card images.
		setViewVisibily();
	}

	@Override
	public void initData() {
		// The presenter must exist before getInfoByServer, which calls it; the answer comes back
		// through getProfessionInfoSuccess.
		uploadProfessionInfoPresenter = new UploadProfessionInfoPresenter(this, this);
		getInfoByServer();
	}

	@Override
	public void addLisenter() {
		ibtBack.setOnClickListener(this);
		ivIdCard.setOnClickListener(this);
		ivBusinessCardFirst.setOnClickListener(this);
		ivBusinessCardSecond.setOnClickListener(this);
		ivBusinessCardThrid.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		etUserProfession.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null != userProfessionBean) {
					if (s.toString().equals(userProfessionBean.getCareer())) {
						tvSave.setTextColor(getResources().getColor(R.color.color_999999));
						tvSave.setEnabled(false);
					} else {
						tvSave.setTextColor(getResources().getColor(R.color.color_e3aa78));
						tvSave.setEnabled(true);
					}
				} else {
					if (s.toString().trim().length() > 0) {
						tvSave.setTextColor(getResources().getColor(R.color.color_e3aa78));
						tvSave.setEnabled(true);
					} else {
						tvSave.setTextColor(getResources().getColor(R.color.color_999999));
						tvSave.setEnabled(false);
						setViewVisibily();
					}
				}
				
				// Counts both comma kinds; number then sets which card slots show. 0 shows only
				// the first slot, 1 adds the second, 2 or more add the third.
				if (null != s && !TextUtils.isEmpty(s.toString()) && s.toString().trim().contains(",") || s.toString().trim().contains("，")) {
					number = countStr(s.toString().toCharArray());
				} else {
					number = 0;
				}
				// No commas: the second and third slots are hidden and their picked images
				// dropped. Blank text also disables Save and resets the first slot.
				if (number < 1) {
					if (s.toString().trim().length() < 1) {
						tvSave.setTextColor(getResources().getColor(R.color.color_999999));
						tvSave.setEnabled(false);
						setViewVisibily();
					}
					ivBusinessCardSecond.setVisibility(View.GONE);
					ivBusinessCardThrid.setVisibility(View.GONE);
					businessCardSecondPicPath = null;
					businessCardThridPicPath = null;
					ivBusinessCardSecond.setImageResource(R.drawable.icon_bg_businesscard);
					ivBusinessCardThrid.setImageResource(R.drawable.icon_bg_businesscard);
				} else if (number >= 2){
					ivBusinessCardSecond.setVisibility(View.VISIBLE);
					ivBusinessCardThrid.setVisibility(View.VISIBLE);
					// Two or more commas with a trailing one, e.g. "a,b," with number 2, means the
					// third profession is not typed yet, so its image is reset.
					if (s.toString().trim().endsWith(",") || s.toString().trim().endsWith("，")) {
						businessCardThridPicPath = null;
						ivBusinessCardThrid.setImageResource(R.drawable.icon_bg_businesscard);
					}
				} else {
					// Exactly one comma. isSecondShow is true only when that comma is past index 0
					// and text follows it. "teacher,writer" keeps the second image (comma at 7,
					// length 14); "teacher," resets it while the slot stays visible.
					int zIndex = s.toString().trim().indexOf(String.valueOf("，"));
					int yIndex = s.toString().trim().indexOf(String.valueOf(","));
					boolean isSecondShow = false;
					if (zIndex > 0 && s.toString().trim().length() > zIndex +1 ) {
						isSecondShow = true;
					}
					if (yIndex > 0 && s.toString().trim().length() > yIndex + 1) {
						isSecondShow = true;
					}
					ivBusinessCardSecond.setVisibility(View.VISIBLE);
					ivBusinessCardThrid.setVisibility(View.GONE);
					businessCardThridPicPath = null;
					if (isSecondShow == false) {
						businessCardSecondPicPath = null;
						ivBusinessCardSecond.setImageResource(R.drawable.icon_bg_businesscard);
					}
					ivBusinessCardThrid.setImageResource(R.drawable.icon_bg_businesscard);
				}
			}
		});
	}

	/**
	 * Counts ASCII ',' and full-width '，' characters; "a，b,c" gives 2. The local number shadows
	 * the field, and callers assign the result themselves.
	 */
	public int countStr(char[] arry) {
		int number = 0;
		for (int i = 0; i < arry.length; i++) {
			if (",".equals(String.valueOf(arry[i])) || "，".equals(String.valueOf(arry[i]))) {
				number++;
			}
		}
		return number;
	}
	
	@Override
	public void onClick(View v) {
		// Each image tap sets clickType and TYPE_BUSINESSCARD before opening the popup, because
		// onActivityResult reads them to pick the slot.
		switch (v.getId()) {
		case R.id.ibtBack: {
			finish();
			break;
		}
		case R.id.tvSave: {
			// 职业信息上传
			saveInfoToServer();
			break;
		}
		case R.id.ivIdCard: {
			// 身份证正面选择/重新选择
			clickType = true;
			if (popupWindow == null) {
				initPoupWindow();
			}
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.ivBusinessCardFirst: {
			// 职业名片选择/重新选择
			clickType = false;
			TYPE_BUSINESSCARD = 1;
			
			if (popupWindow == null) {
				initPoupWindow();
			}
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.ivBusinessCardSecond: {
			// 职业名片选择/重新选择
			clickType = false;
			TYPE_BUSINESSCARD = 2;
			
			if (popupWindow == null) {
				initPoupWindow();
			}
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.ivBusinessCardThrid: {
			// 职业名片选择/重新选择
			clickType = false;
			TYPE_BUSINESSCARD = 3;
			
			if (popupWindow == null) {
				initPoupWindow();
			}
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		}
		default:
			break;
		}
	}

	// 网络请求,获取认证信息
	private void getInfoByServer() {
		// A zero network status from Utils stops the request with a toast.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
		} else {
			Map<String, String> params = new HashMap<>();
			// The stored login id is sent only when it is present and not blank.
			String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);
			}

			uploadProfessionInfoPresenter.getProfessionInfoByServer(params);
		}
	}

	/**
	 * 职业上传网络请求
	 */
	private void saveInfoToServer() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
		} else {

			// Checks run in order (profession text, ID image, first card, comma format, card
			// count), and each failure shows a toast and stops the upload.
			String userProfession = etUserProfession.getText().toString();
			userProfession = Utils.replaceBlank(userProfession);
			if (null == userProfession || TextUtils.isEmpty(userProfession.trim())) {
				ToastAlone.showToast(this, "职业不能为空", 1);
			} else {
				// With no newly picked ID image, this passes only when server info exists and its
				// ID image is not the empty string. The first-card check below works the same way.
				if (idCarfPicPath == null) {
					if (userProfessionBean == null) {
						ToastAlone.showToast(this, "请上传身份证正面", 1);
						return;
					} else {
						if ("".equals(userProfessionBean.getIdImg())) {
							ToastAlone.showToast(this, "请上传身份证正面", 1);
							return;
						}
					}
				}

				if (businessCardFirstPicPath == null) {
					if (userProfessionBean == null) {
						ToastAlone.showToast(this, "请上传您的职业名片", 1);
						return;
					} else {
						if ("".equals(userProfessionBean.getVcardImg())) {
							ToastAlone.showToast(this, "请上传您的职业名片", 1);
							return;
						}
					}
				}
				
				// Full-width commas become ASCII before counting and splitting, so the career sent
				// uses ','. A part starting with a space, as in "a, b", or a trailing comma is
				// rejected.
				if (userProfession.contains("，") || userProfession.contains(",")) {
					userProfession = userProfession.replace("，", ",");
					number = countStr(userProfession.toCharArray());
					String[] str = userProfession.split(",");
					for (int i = 0; i < str.length; i++) {
						if (String.valueOf(str[i]).startsWith(" ")) {
							ToastAlone.showToast(ProfessionCertificationActivity.this, "请完善职业名称", 1);
							return;
						}
					}
					if (userProfession.endsWith(",")) {
						ToastAlone.showToast(ProfessionCertificationActivity.this, "请完善职业名称", 1);
						return;
					}
				} else {
					number = 0;
				}
				
				// number counts separators, so more than 2 means more than three professions. One
				// comma needs a second card; two need second and third. Saved cards count once
				// getProfessionInfoSuccess has downloaded them into these paths.
				if (number > 2) {
					ToastAlone.showToast(this, "最多上传三种职业", 1);
				} else if (number == 1 && businessCardSecondPicPath == null) {
					ToastAlone.showToast(this, "请上传您的职业名片", 1);
				} else if (number == 2 && (businessCardSecondPicPath == null || businessCardThridPicPath == null)) {
					ToastAlone.showToast(this, "请上传您的职业名片", 1);
				} else {
					// Drops paths for slots beyond the profession count so their images are not
					// sent.
					if (number < 1) {
						businessCardSecondPicPath = null;
						businessCardThridPicPath = null;
					} else if (number < 2){
						businessCardThridPicPath = null;
					}
					
					// Request body: platform, app version, user id when present, and the
					// normalized career string.
					Map<String, String> params = new HashMap<>();
					params.put("platform", "android");
					params.put("appversion", Utils.getSofftVersion(this));
					String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
					if (userId != null && !TextUtils.isEmpty(userId.trim())) {
						params.put("userId", userId);
					}
					params.put("career", userProfession);
					uploadProfessionInfoPresenter.uploadProfessionInfoToServer(params, idCarfPicPath, businessCardFirstPicPath, businessCardSecondPicPath, businessCardThridPicPath);
				}
			}
		}
	}

	/**
	 * 初始化弹出窗
	 */
	public void initPoupWindow() {
		// Builds a full-screen, focusable popup dimmed by a semi-transparent black background.
		// Each option dismisses the popup first: cancel only closes it, album opens the picker,
		// and camera goes through the permission check.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_select_photo, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		view.setSystemUiVisibility(mUIFlag);

		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

		final TextView paizhaoTextView = (TextView) view.findViewById(R.id.textView_paizhao);
		final TextView xiangceTextView = (TextView) view.findViewById(R.id.textView_shouji);
		final TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
		quxiaoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 相册按钮监听事件
		xiangceTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startPhotos();
			}
		});

		// 拍照按钮监听事件
		paizhaoTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);
			}
		});
	}

	/**
	 * From API 23, a missing permission triggers a request whose answer arrives in
	 * onRequestPermissionsResult. A granted permission opens the camera only for tag 2. Below 23
	 * the camera opens whatever the tag is.
	 */
	public void checkPermission(String permission, int tag) {
		// 系统版本低于 23 时直接开启相机
		if (Utils.getAndroidOSVersion() >= 23) {
			int result1 = ContextCompat.checkSelfPermission(this, permission);
			if (result1 != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { permission }, tag);
			} else {
				if (tag == 2) {
					startCamera();
				}
			}
		} else {
			startCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case MY_REQUEST_PERMISSION_CAMERA:
			// Only the first grant result is checked, since exactly one permission is requested.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Success
				startCamera();
			} else {
				// Camera permission is not granted
				showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The negative button just closes the dialog; the positive one opens this app's system details
	 * screen, where the permission can be granted.
	 */
	public void showPermissionsDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("打开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);

					}
				});
		builder.create().show();
	}

	/**
	 * 开启相机
	 */
	public void startCamera() {
		// A new file named by the current millis is created first, and the camera writes into it
		// through EXTRA_OUTPUT. picPath remembers it for onActivityResult.
		picPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
		File file = new File(picPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File file2 = new File(picPath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
		startActivityForResult(intent, CAMERA_QUERY_CODE);
	}

	/**
	 * 选择相册图片
	 */
	public void startPhotos() {
		// The image picker is wrapped in a chooser; if no app can handle it, a toast is shown
		// instead.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		Intent wrapperIntent = Intent.createChooser(intent, null);
		try {
			startActivityForResult(wrapperIntent, PHOTOS_QUERY_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastAlone.showToast(this, "打开手机相册失败！", 1);
		}

	}

	@Override
	public void uploadProfessionInfoSuccess(String result) {
		// Shows the server's message text as-is.
		ToastAlone.showToast(this, result, 1);
	}

	@Override
	public void getProfessionInfoSuccess(UserProfessionInfoBean userProfessionInfoBean) {
		if (null != userProfessionInfoBean) {
			// The bean is stored before setText, so the text watcher sees the saved career and
			// leaves Save disabled.
			userProfessionBean = userProfessionInfoBean;
			// Status 0, 1 and 2 each show their own toast; any other status shows none.
			if (userProfessionInfoBean.getStatus() == 0) {
				ToastAlone.showToast(this, "审核未通过", 1);
			} else if (userProfessionInfoBean.getStatus() == 1) {
				ToastAlone.showToast(this, "审核通过", 1);
			} else if (userProfessionInfoBean.getStatus() == 2) {
				ToastAlone.showToast(this, "审核中", 1);
			}

			if (userProfessionInfoBean.getCareer() != null && !TextUtils.isEmpty(userProfessionInfoBean.getCareer())) {
				etUserProfession.setText(userProfessionInfoBean.getCareer());
				etUserProfession.setSelection(userProfessionInfoBean.getCareer().length());
			}

			if (userProfessionInfoBean.getIdImg() != null) {
				// The ID image is only displayed, not downloaded, so idCarfPicPath stays null and
				// saveInfoToServer relies on the bean's ID image instead.
				ImageLoader.getInstance().displayImage(userProfessionInfoBean.getIdImg(), ivIdCard, displayImageOptionsIdcard);
			}

			if (userProfessionInfoBean.getVcardImg() != null && !"".equals(userProfessionInfoBean.getVcardImg())) {
				String vCardImg = userProfessionInfoBean.getVcardImg();
				// Saved cards arrive as one comma-separated URL string. Each is displayed and also
				// loaded; on completion savePic writes it to a new local file, and picPath is
				// copied into that slot's path right after.
				if (vCardImg.contains(",")) {
					String[] imgArray = vCardImg.split(",");
					ImageLoader.getInstance().displayImage(imgArray[0], ivBusinessCardFirst, displayImageOptionsBcard);
					ImageLoader.getInstance().loadImage(imgArray[0], displayImageOptionsBcard, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							if (bitmap != null) {
								savePic(bitmap);
								businessCardFirstPicPath = picPath;
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
					ImageLoader.getInstance().displayImage(imgArray[1], ivBusinessCardSecond, displayImageOptionsBcard);
					ImageLoader.getInstance().loadImage(imgArray[1], displayImageOptionsBcard, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							if (bitmap != null) {
								savePic(bitmap);
								businessCardSecondPicPath = picPath;
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
					
					// 有第三张职业名片时显示并加载
					if (imgArray.length > 2) {
						ivBusinessCardThrid.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(imgArray[2], ivBusinessCardThrid, displayImageOptionsBcard);
						ImageLoader.getInstance().loadImage(imgArray[2], displayImageOptionsBcard, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {

							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {
								if (bitmap != null) {
									savePic(bitmap);
									businessCardThridPicPath = picPath;
								}
							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
					}
					
				} else {
					// A single URL fills only the first card slot.
					ImageLoader.getInstance().displayImage(userProfessionInfoBean.getVcardImg(), ivBusinessCardFirst, displayImageOptionsBcard);
					ImageLoader.getInstance().loadImage(userProfessionInfoBean.getVcardImg(), displayImageOptionsBcard, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							if (bitmap != null) {
								savePic(bitmap);
								businessCardFirstPicPath = picPath;
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
				}
			}
			// Save starts disabled after loading; text edits or a new image enable it.
			tvSave.setTextColor(getResources().getColor(R.color.color_999999));
			tvSave.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Save is enabled for every result, including a cancelled camera or picker.
		tvSave.setTextColor(getResources().getColor(R.color.color_e3aa78));
		tvSave.setEnabled(true);
		// The camera result is used only if the file at picPath exists and is a regular file;
		// otherwise picPath is cleared.
		if (CAMERA_QUERY_CODE == requestCode && Activity.RESULT_OK == resultCode) {
			File f = new File(picPath);
			if (f.exists() && f.isFile()) {

				if (clickType) {
					// 选择身份证正面
					ImageLoader.getInstance().displayImage("file://" + f.getAbsolutePath(), ivIdCard, displayImageOptionsIdcard);
					idCarfPicPath = picPath;
				} else {
					// 选择职业名片
					if (TYPE_BUSINESSCARD == 1) {
						ImageLoader.getInstance().displayImage("file://" + f.getAbsolutePath(), ivBusinessCardFirst, displayImageOptionsBcard);
						businessCardFirstPicPath = picPath;
					}
					
					if (TYPE_BUSINESSCARD == 2) {
						ImageLoader.getInstance().displayImage("file://" + f.getAbsolutePath(), ivBusinessCardSecond, displayImageOptionsBcard);
						businessCardSecondPicPath = picPath;
					}
					
					if (TYPE_BUSINESSCARD == 3) {
						ImageLoader.getInstance().displayImage("file://" + f.getAbsolutePath(), ivBusinessCardThrid, displayImageOptionsBcard);
						businessCardThridPicPath = picPath;
					}
				}
			} else {
				picPath = null;
			}
		}

		if (PHOTOS_QUERY_CODE == requestCode && Activity.RESULT_OK == resultCode && null != data) {
			// Album pick: the bitmap is read through the content resolver. On success it is shown,
			// the target slot points at a new cache path, and saveSelectImage writes a downscaled
			// JPEG there.
			picPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				ContentResolver resolver = getContentResolver();
				bitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
				if (bitmap != null && !bitmap.isRecycled()) {
					if (clickType) {
						// 选择身份证正面
						ivIdCard.setImageBitmap(bitmap);
						idCarfPicPath = picPath;
					} else {
						// 选择职业名片
						if (TYPE_BUSINESSCARD == 1) {
							ivBusinessCardFirst.setImageBitmap(bitmap);
							businessCardFirstPicPath = picPath;
						}
						if (TYPE_BUSINESSCARD == 2) {
							ivBusinessCardSecond.setImageBitmap(bitmap);
							businessCardSecondPicPath = picPath;
						}
						if (TYPE_BUSINESSCARD == 3) {
							ivBusinessCardThrid.setImageBitmap(bitmap);
							businessCardThridPicPath = picPath;
						}
					}
					saveSelectImage();

				} else {
					// Fallback when no bitmap was read: the picked row's DATA column gives a file
					// path, and the original file is used as-is without copying.
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if (null != cursor && cursor.getCount() > 0) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();
						
						if (clickType) {
							// 选择身份证正面
							ImageLoader.getInstance().displayImage("file://" + picturePath, ivIdCard, displayImageOptionsIdcard);
							idCarfPicPath = picturePath;
						} else {
							// 选择职业名片
							if (TYPE_BUSINESSCARD == 1) {
								ImageLoader.getInstance().displayImage("file://" + picturePath, ivBusinessCardFirst, displayImageOptionsBcard);
								businessCardFirstPicPath = picturePath;
							}
							
							if (TYPE_BUSINESSCARD == 2) {
								ImageLoader.getInstance().displayImage("file://" + picturePath, ivBusinessCardSecond, displayImageOptionsBcard);
								businessCardSecondPicPath = picturePath;
							}
							
							if (TYPE_BUSINESSCARD == 3) {
								ImageLoader.getInstance().displayImage("file://" + picturePath, ivBusinessCardThrid, displayImageOptionsBcard);
								businessCardThridPicPath = picturePath;
							}
						}
						// picPath ends up pointing at the original album file.
						picPath = picturePath;
					} else {
						ToastAlone.showToast(this, "选择图片失败", 1);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(this, "选择图片失败", 1);
			}
		}
	}

	/**
	 * Replaces picPath's file with the comp result encoded as JPEG at quality 100, e.g. a
	 * 3000x2000 photo becomes about 750x500. Exceptions are only printed.
	 */
	public void saveSelectImage() {
		FileOutputStream fileOutputStream = null;
		try {
			bitmap = comp(bitmap);
			File imageFile = new File(picPath);
			if (imageFile.exists()) {
				imageFile.delete();
			}
			imageFile = new File(picPath);
			fileOutputStream = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
	}

	/**
	 * Each call points picPath at a new timestamped cache file; the download callbacks read
	 * picPath right after this returns.
	 */
	private void savePic(Bitmap bitmap) {
		picPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
		FileOutputStream fos = null;
		try {
			File imageFile = new File(picPath);
			fos = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			System.gc();
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the card paths and recycles the last album bitmap.
		super.onDestroy();
		businessCardFirstPicPath = null;
		businessCardSecondPicPath = null;
		businessCardThridPicPath = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
	}

	/**
	 * 清空职业名片路径并恢复职业名片默认图片
	 */
	private void setViewVisibily() {
		businessCardFirstPicPath = null;
		businessCardSecondPicPath = null;
		businessCardThridPicPath = null;
		ivBusinessCardFirst.setImageResource(R.drawable.icon_bg_businesscard);
		ivBusinessCardSecond.setImageResource(R.drawable.icon_bg_businesscard);
		ivBusinessCardThrid.setImageResource(R.drawable.icon_bg_businesscard);
	}

}
