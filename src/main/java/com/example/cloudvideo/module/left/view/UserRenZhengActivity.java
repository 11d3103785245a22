/*
 * Runs the real-name verification screen, where the user submits a name, an ID number, a phone
 * number with a verification code, and front and back ID photos. initData asks
 * UserRenZhengPresenter for the current status, and onGetUserRenZhengInfoSuccess fills the form
 * and, for statuses 1 and 3, locks it. Tapping either photo records which side is being set in
 * intShenFenZhengType and opens a popup that starts the camera or the gallery; onActivityResult
 * then stores the chosen file in strZPicPath or strFPicPath. The code request and the final upload
 * both validate the fields here, then hand maps to a new presenter, whose callbacks start the
 * resend countdown or show the confirmation dialog. picPath and intShenFenZhengType are saved
 * across recreation so that a camera result still reaches the right side.
 */
package com.example.cloudvideo.module.left.view;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UserRenZhengInfoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.left.iview.BaseUserRenZhengView;
import com.example.cloudvideo.module.left.presenter.UserRenZhengPresenter;
import com.example.cloudvideo.module.login.view.activity.CountryListActivity;
import com.example.cloudvideo.util.CountdownUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for UserRenZhengPresenter: the presenter is built with this activity and
 * reports back through the BaseUserRenZhengView callbacks implemented below. The same activity is
 * also the click listener for every clickable view on the form.
 */
public class UserRenZhengActivity extends BaseActivity implements BaseUserRenZhengView {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the country picker, the
     * camera and the gallery apart by these values, so they must stay distinct.
     */
    private static final int REGISTER_COUNTRY_CODE = 0x11;
    private static final int CAMERA_QUERY_CODE = 0x22; //相机请求的值

    private static final int PHOTOS_QUERY_CODE = 0x33;//相册请求的值

    /**
     * Root of the inflated layout; showAtLocation anchors the photo popup to it, so it must be set
     * in initViews before any photo tap.
     */
    private View view;

    private ImageButton imbtnBack; //返回按钮
    private LinearLayout llayoutShenHeStutas;
    private ImageView ivShenHeStutas;
    private TextView tvStatus;
    private TextView tvUploadInfoHint;
    private TextView tvUploadInfo;
    private EditText etUserName; //真实姓名
    private EditText etShenFenZheng;
    private EditText etPhone;
    private TextView tvCountryCode;//国家码
    private EditText etCode;//验证码
    private ImageView ivShenFenZhengZ;//证正面照
    private ImageView ivShenFenZhengF; //反面
    private LinearLayout llayoutPhoneCode;
    private View viewCode;
    private TextView tvGetCode; //获取验证码

    /**
     * Country code as returned by the country picker. Later reads take the code from
     * tvCountryCode's text instead of from this field.
     */
    private String countryCode;
    private String country;
    /**
     * Last bitmap decoded from the gallery; it is written to a JPEG under Contants.PicCachePath.
     */
    private Bitmap bitmap;// 相册选取的图片
    /**
     * Created lazily on the first photo tap and reused after that, so its listeners are wired only
     * once.
     */
    private PopupWindow popupWindow;
    /**
     * Path that the camera writes to, or the cache copy of a gallery pick. It is saved in
     * onSaveInstanceState because the activity may be recreated while the camera app is in front.
     */
    private String picPath;
    /**
     * Stays 0 until a photo view is tapped; onActivityResult compares it only with 1, so any other
     * value sends the image to the back side.
     */
    private int intShenFenZhengType; //1  证正面;  2 证反面
    /**
     * Local file paths that are uploaded as idImg1 and idImg2; uploadUserRenZhengInfoToServer
     * refuses to send until both are non-empty and point to files that exist.
     */
    private String strZPicPath; //证件照正面
    private String strFPicPath; //证件照反面

    /**
     * Unmasked ID number and phone from the server. A field whose text still equals the masked
     * copy of one of these means the user did not edit it, so the stored value is sent instead.
     */
    private String oldZhengJianNo;
    private String oldphone;
    /**
     * getCodeByServer and uploadUserRenZhengInfoToServer each declare their own local strPhone, so
     * those methods do not read or write this field.
     */
    private String strPhone;
    private UserRenZhengPresenter userRenZhengPresenter;

    private CountdownUtil countDownUtil; //计时
    /**
     * true between onPause and onResume.
     */
    private boolean isPause;
    /**
     * Holds the query for the status request and is later replaced with the submission fields.
     */
    private Map<String, String> params;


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

    /**
     * Keeps the pending camera path and the side being set, so that a camera result delivered to a
     * recreated activity knows where the file is and which ImageView to fill.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picPath", picPath);
        outState.putInt("intShenFenZhengType", intShenFenZhengType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picPath = savedInstanceState.getString("picPath");
        // getInt falls back to the current field value when the key is missing.
        intShenFenZhengType = savedInstanceState.getInt("intShenFenZhengType", intShenFenZhengType);
    }

    @Override
    public void initViews() {
        // Inflated with a null parent so the root can be kept in the view field and passed as the
        // popup anchor.
        view =  LayoutInflater.from(this).inflate(R.layout.activity_user_ren_zheng, null);
        setContentView(view);
        imbtnBack = (ImageButton) findViewById(R.id.btn_back);
        llayoutShenHeStutas = (LinearLayout) findViewById(R.id.linearlayout_shenhe_status);
        ivShenHeStutas = (ImageView) findViewById(R.id.imageView_shen_stutas);
        tvStatus = (TextView) findViewById(R.id.textView_shenhe_status);
        etUserName = (EditText) findViewById(R.id.editText_user_name);
        etShenFenZheng = (EditText) findViewById(R.id.editText_user_identity);
        etPhone = (EditText) findViewById(R.id.editText_user_phone);
        etCode = (EditText) findViewById(R.id.editText_user_phone_code);
        tvCountryCode = (TextView) findViewById(R.id.textView_countryCode);
        tvGetCode = (TextView) findViewById(R.id.textView_get_yanzhengma);
        ivShenFenZhengZ = (ImageView) findViewById(R.id.iamgeView_shenfenzheng_zheng);
        ivShenFenZhengF = (ImageView) findViewById(R.id.iamgeView_shenfenzheng_fan);
        tvUploadInfoHint = (TextView) findViewById(R.id.textView_upload_hint);
        tvUploadInfo = (TextView) findViewById(R.id.textView_upload_info) ;
        llayoutPhoneCode = (LinearLayout) findViewById(R.id.linearLayout_code);
        viewCode = findViewById(R.id.view_code);
    }

    @Override
    public void initData() {
        // Sent empty: the status request needs no parameters from this screen.
        params = new HashMap<String, String>();
        userRenZhengPresenter = new UserRenZhengPresenter(this,this);


        // The reply arrives in onGetUserRenZhengInfoSuccess, which fills the form and may lock it.
        userRenZhengPresenter.getUserRenZhengInfoByServer(params); //获取认证信息

    }

    /**
     * Uses the views that initViews looks up, so it must run after initViews.
     */
    @Override
    public void addLisenter() {
        imbtnBack.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivShenFenZhengZ.setOnClickListener(this);
        ivShenFenZhengF.setOnClickListener(this);
        tvUploadInfo.setOnClickListener(this);
    }

    /**
     * Independent if blocks rather than else-if; each view matches at most one branch because they
     * are distinct objects.
     */
    @Override
    public void onClick(View v) {
        if(v == imbtnBack){ //返回
            finish();
        }

        if(v == tvCountryCode){
                Intent intent = new Intent(UserRenZhengActivity.this,CountryListActivity.class);
                startActivityForResult(intent, REGISTER_COUNTRY_CODE);
        }

        if(v == tvGetCode){ //获取验证码
            getCodeByServer();
        }

        // The side is recorded before the popup opens because the camera or gallery result comes
        // back later through onActivityResult, which reads intShenFenZhengType to choose the
        // target view and path field.
        if(v == ivShenFenZhengZ){//上传证件照 正面
            intShenFenZhengType = 1;
            if(popupWindow == null)  initPoupWindow();
            popupWindow.showAtLocation(view, Gravity.BOTTOM,0, 0);

        }
        if(v == ivShenFenZhengF){//上传证件照 反面
            intShenFenZhengType = 2;
            if(popupWindow == null)  initPoupWindow();
            popupWindow.showAtLocation(view, Gravity.BOTTOM,0, 0);
        }

        if(v == tvUploadInfo){ //提交信息
            uploadUserRenZhengInfoToServer();
        }

    }
    /**
     * Handles three results: the country picker sets the code label, the camera result is read
     * back from picPath, and a gallery pick is copied into the cache. Results other than RESULT_OK
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REGISTER_COUNTRY_CODE == requestCode && RESULT_OK == resultCode) {
            if(data != null){
                // getIntExtra gives -1 when the extra is absent; the label gets a "+" prefix, and
                // later code strips it with substring(1).
                countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
                country = data.getStringExtra("CountryName");
                tvCountryCode.setText("+"+countryCode);
            }

        }


         if(CAMERA_QUERY_CODE == requestCode && resultCode == RESULT_OK )//RESULT_OK==-1
        {
            // The camera returns no data here; the image is the file at picPath, which startCamera
            // handed over as EXTRA_OUTPUT.
            File file = new File(picPath);
            // A missing or non-regular file counts as a failed capture, so picPath is cleared and
            // the stored photo path for that side is left as it was.
            if (file.exists() && file.isFile()) {
                if (1 == intShenFenZhengType){
                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), ivShenFenZhengZ, displayImageOptionsZheng);
                    strZPicPath = file.getAbsolutePath();
                }
                else {
                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), ivShenFenZhengF, displayImageOptionsFan);
                    strFPicPath = file.getAbsolutePath();
                }

            }else{
                picPath = null;
                ToastAlone.showToast(this, "拍摄图片失败", Toast.LENGTH_LONG);
            }


        }



         if(PHOTOS_QUERY_CODE== requestCode && RESULT_OK == resultCode )//RESULT_OK==-1
        {
            if(data != null)
            {
                // A timestamped name gives each pick its own cache file, for example PicCachePath
                // + "1700000000000.jpg", so an earlier front image is not overwritten by a back
                // image.
                picPath = Contants.PicCachePath+System.currentTimeMillis() + ".jpg";
                try {
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    ContentResolver resolver = getContentResolver();
                    // Decodes the full picked image. A copy is re-encoded into the cache so the
                    // upload works from a local file path rather than from the content URI.
                    bitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
                    // If no usable bitmap comes back, the code falls through to asking MediaStore
                    // for the file path in the DATA column.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        boolean isSave = saveSelectImage(bitmap, picPath);
                        if(isSave){
                            File file = new File(picPath);
                            if (file.exists() && file.isFile()) {

                                if (1 == intShenFenZhengType){
                                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), ivShenFenZhengZ, displayImageOptionsZheng);
                                    strZPicPath = file.getAbsolutePath();
                                }
                                else {
                                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), ivShenFenZhengF, displayImageOptionsFan);
                                    strFPicPath = file.getAbsolutePath();
                                }
                            }else{
                                picPath = null;
                                ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                            }
                        }else {
                            ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        // Fallback path: the first row's DATA column is used directly as the image
                        // path, and no cache copy is made.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumns, null, null, null);
                        // No cursor or zero rows means the path cannot be resolved, so only a
                        // toast is shown.
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
                            String picturePath = cursor.getString(columnIndex);
                            cursor.close();
                            if (1 == intShenFenZhengType){
                                ImageLoader.getInstance().displayImage("file://" + picturePath, ivShenFenZhengZ, displayImageOptionsZheng);
                                strZPicPath = picturePath;
                            }
                            else {
                                ImageLoader.getInstance().displayImage("file://" + picturePath, ivShenFenZhengF, displayImageOptionsFan);
                                strFPicPath = picturePath;
                            }
                        } else {
                            ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                }


            }
        }


    }


    /**
     * Builds the full-screen photo-source popup with three actions (camera, gallery, cancel); each
     * one dismisses the popup first. It is called once, from onClick, when popupWindow is still
     * null.
     */
    public void initPoupWindow(){
        //初始化popupwindow
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_photo, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);

        // Hides the navigation bar while the popup's content view is showing.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        contentView.setSystemUiVisibility(mUIFlag); //隐藏导航栏
        // The last argument makes the popup focusable, so it receives key and touch input while it
        // is open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setFocusable(true);

        // Together with a non-null background drawable, outside touches dismiss the popup; the
        // translucent ColorDrawable also dims the screen behind the sheet.
        popupWindow.setOutsideTouchable(true);
        //半透明背景，使背景变暗
        ColorDrawable cd = new ColorDrawable(0x88000000);
        popupWindow.setBackgroundDrawable(cd);


        TextView paizhaoTextView = (TextView) contentView.findViewById(R.id.textView_paizhao);
        TextView xiangceTextView = (TextView) contentView.findViewById(R.id.textView_shouji);
        TextView quxiaoTextView = (TextView) contentView.findViewById(R.id.textView_quxiao);

        quxiaoTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });


        // Gallery choice: startPhotos sends its result to onActivityResult with PHOTOS_QUERY_CODE.
        xiangceTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startPhotos();

            }
        });

        // Camera choice: startCamera sets picPath before launching, and onActivityResult reads it
        // back.
        paizhaoTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startCamera();

            }
        });
    }

    /**
     * Picks a fresh timestamped path, makes sure the file exists, and launches the capture intent
     * with that file as EXTRA_OUTPUT. The result comes back under CAMERA_QUERY_CODE and is read
     * from picPath, not from the returned intent.
     */
    public void startCamera(){
        picPath = Contants.PicCachePath+System.currentTimeMillis() + ".jpg";
        File file = new File(picPath);
        // A failed createNewFile is only logged; the capture intent is still started with the same
        // path.
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        File file1 = new File(picPath);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file1));
        startActivityForResult(intent, CAMERA_QUERY_CODE);
    }


    /**
     * Opens the gallery through a chooser. If no app can handle the pick, the user sees a toast
     * instead of the activity crashing.
     */
    public void startPhotos(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // A null title lets the system use its default chooser title.
        Intent wrapperIntent = Intent.createChooser(intent, null);
        try {
            startActivityForResult(wrapperIntent, PHOTOS_QUERY_CODE);
        }catch (ActivityNotFoundException e1){
            e1.printStackTrace();
            ToastAlone.showToast(this,"打开手机相册失败！",Toast.LENGTH_LONG);
        }
    }

    /**
     * Identical options for the front and back photos apart from the placeholder drawable. Memory
     * and disk caching are off, so each display decodes the file again and a replaced image at the
     * same URI is not served from the cache.
     */
    private static final DisplayImageOptions displayImageOptionsZheng = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.icon_auth_identify_zheng)
            .showImageOnFail(R.drawable.icon_auth_identify_zheng)
            .showImageForEmptyUri(R.drawable.icon_auth_identify_zheng)
            .resetViewBeforeLoading(true)
            .build();

    private static final DisplayImageOptions displayImageOptionsFan = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.icon_auth_identify_fan)
            .showImageOnFail(R.drawable.icon_auth_identify_fan)
            .showImageForEmptyUri(R.drawable.icon_auth_identify_fan)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Writes the bitmap as a JPEG at quality 100 to picPath, replacing any existing file. It
     * returns compress's result, and false if any exception is thrown, in which case the file may
     * be partial or absent.
     */
    public boolean saveSelectImage(Bitmap bitmap, String picPath){
        boolean isSave = false;
        try {
            File imageFile = new File(picPath);
            // The old file is deleted before a new stream is opened on the same path.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            File imageFile2 = new File(picPath);
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile2);
            // The return value reflects only whether compression succeeded; flush and close run
            // afterwards, and an exception from them leaves isSave as already set.
            isSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            System.gc();
        }

        return isSave;
    }

    /**
     * Validates the phone and requests a verification code with type "1". On success the presenter
     * calls onGetUserRenZhengPhoneCodeSuccess, which disables the button for the countdown.
     */
    public void getCodeByServer(){

        // Empty input stops here before any comparison with the stored phone.
        if(etPhone.getText() == null || TextUtils.isEmpty(etPhone.getText().toString())){
            ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
            return ;
        }
        String strPhone = etPhone.getText().toString().trim();

        // Three cases: the text differs from the masked stored phone, so the user typed a new
        // number and it is validated; there is no stored phone, so it is validated the same way;
        // or the text equals the masked form, so the unmasked stored phone is sent.
        if(oldphone != null && !Utils.getStarString2(oldphone,3,4).equals(strPhone)){
            if(strPhone == null  || TextUtils.isEmpty(strPhone.trim())){
                ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
                return ;
            }
            // substring(1) drops the "+" prefix, so "+86" yields "86". Only for that code must the
            // number be exactly 11 characters and pass Utils.isPhoneNumberValid; for example,
            // "1380000000" has 10 characters and is rejected.
            if("86".equals(tvCountryCode.getText().toString().substring(1)) && (strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone))) {
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }

            // Applied to every country code after the "86" check, using the platform's general
            // phone-number pattern.
            if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)){
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }

        }else if(oldphone == null){
            if(strPhone == null  || TextUtils.isEmpty(strPhone.trim())){
                ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
                return ;
            }
            if("86".equals(tvCountryCode.getText().toString().substring(1)) && (strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone))) {
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }

            if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)){
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }
        }else {
            // The masked text is replaced with the real stored phone, so the server never receives
            // the starred version.
            strPhone = oldphone;
        }

        Map<String,String> params = new HashMap<String, String>();
        params.put("phone",strPhone);

        // The country code is sent only when the label starts with "+", and without the prefix.
        if(tvCountryCode.getText().toString().startsWith("+"))
            params.put("countryCode", tvCountryCode.getText().toString().substring(1));
        params.put("type","1");

        // A fresh presenter is created for this request, replacing the one made in initData.
        userRenZhengPresenter = new UserRenZhengPresenter(this,this);
        userRenZhengPresenter.getUserRenZhengCodeByServer(params);

    }


    /**
     * Checks each field in form order and stops at the first failure with a toast: name, ID
     * number, phone, code, front photo, back photo. It then sends text fields and both image files
     * through a new presenter; success is reported in onUploadUserRenZhengInfoSuccess.
     */
    public void uploadUserRenZhengInfoToServer(){
        if(etUserName.getText() == null ){
            ToastAlone.showToast(this, "真实姓名不能为空！", Toast.LENGTH_LONG);
            return;
        }else {
            if( etUserName.getText().toString() == null || TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                ToastAlone.showToast(this, "真实姓名不能为空！", Toast.LENGTH_LONG);
                return;
            }
        }


        // An ID number made only of spaces is rejected, because the text is trimmed before the
        // emptiness check.
        if( etShenFenZheng.getText().toString() == null|| TextUtils.isEmpty(etShenFenZheng.getText().toString().trim())) {
            ToastAlone.showToast(this, "证件号不能为空！", Toast.LENGTH_LONG);
            return;
        }
        String strShenFenZhengHao = etShenFenZheng.getText().toString().trim();

        // Same three-way rule as the phone, against the masked ID from setUploadInfo: edited or
        // new input must match ^[a-zA-Z0-9]+$, and unchanged masked text is swapped for
        // oldZhengJianNo. For example, "AB12-3" fails because of the hyphen.
        if(oldZhengJianNo != null && !Utils.getStarString2(oldZhengJianNo,3,1).equals(strShenFenZhengHao)){
            if(!strShenFenZhengHao.matches("^[a-zA-Z0-9]+$")){
                ToastAlone.showToast(this, "证件号只能有由数字和字母组成!", Toast.LENGTH_LONG);
                return ;
            }
        }else if(oldZhengJianNo == null){
            if(!strShenFenZhengHao.matches("^[a-zA-Z0-9]+$")){
                ToastAlone.showToast(this, "证件号只能有由数字和字母组成!", Toast.LENGTH_LONG);
                return ;
            }
        }else {
            strShenFenZhengHao = oldZhengJianNo;
        }

        // Same phone validation as getCodeByServer, repeated so that a submission without a fresh
        // code request is still checked.
        if(etPhone.getText() == null || TextUtils.isEmpty(etPhone.getText().toString())){
            ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
            return ;
        }
        String strPhone = etPhone.getText().toString().trim();

        if(oldphone != null && !Utils.getStarString2(oldphone,3,4).equals(strPhone)){
            if(strPhone == null  || TextUtils.isEmpty(strPhone.trim())){
                ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
                return ;
            }
            if("86".equals(tvCountryCode.getText().toString().substring(1)) && (strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone))) {
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }

            if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)){
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }

        }else if(oldphone == null){
            if(strPhone == null  || TextUtils.isEmpty(strPhone.trim())){
                ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
                return ;
            }
            if("86".equals(tvCountryCode.getText().toString().substring(1)) && (strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone))) {
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }

            if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)){
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }
        }else {
            strPhone = oldphone;
        }

        // Only presence is checked here; the code itself is sent to the server as typed, after
        // trimming.
        if( etCode.getText().toString() == null|| TextUtils.isEmpty(etCode.getText().toString().trim())) {
            ToastAlone.showToast(this, "验证码不能为空！", Toast.LENGTH_LONG);
            return;

        }
        // The paths are checked for existence as well as emptiness, because a cache or gallery
        // file can vanish between selection and submission.
        if( TextUtils.isEmpty(strZPicPath)) {
            ToastAlone.showToast(this, "证件正面照不能为空！", Toast.LENGTH_LONG);
            return;

        }

        File file = new File(strZPicPath);
        if(!file.exists()){
            ToastAlone.showToast(this, "证件正面照设置失败,请重新设置！", Toast.LENGTH_LONG);
            return;
        }



        if( TextUtils.isEmpty(strFPicPath)) {
            ToastAlone.showToast(this, "证件反面照不能为空！", Toast.LENGTH_LONG);
            return;

        }

         file = new File(strFPicPath);
        if(!file.exists()){
            ToastAlone.showToast(this, "证件反面照设置失败,请重新设置！", Toast.LENGTH_LONG);
            return;
        }


        // A new map replaces the one used for the status query; the masked-or-real choices made
        // above decide the idNo and phone values.
        params = new HashMap<String, String>();
        params.put("realName", etUserName.getText().toString().trim());
        params.put("idNo", strShenFenZhengHao);
        params.put("phone", strPhone);

        params.put("code", etCode.getText().toString().trim());



        if(tvCountryCode.getText().toString().startsWith("+"))
            params.put("countryCode", tvCountryCode.getText().toString().substring(1));

        // The keys idImg1 and idImg2 carry the front and back images, matching getIdImg1 and
        // getIdImg2 on the info bean.
        Map<String,File> fileParams = new HashMap<String, File>();
        fileParams.put("idImg1", new File(strZPicPath));
        fileParams.put("idImg2", new File(strFPicPath));
        userRenZhengPresenter = new UserRenZhengPresenter(this,this);
        userRenZhengPresenter.uploadUserRenZhengInfoToServer(params, fileParams);

    }


    /**
     * Runs after a successful code request. It disables the button and starts a 60-second
     * countdown with 1-second ticks (60*1000 ms and 1000 ms), which drives tvGetCode.
     */
    @Override
    public void onGetUserRenZhengPhoneCodeSuccess() {

        ToastAlone.showToast(this,"验证码已发送", Toast.LENGTH_LONG);
        tvGetCode.setEnabled(false);
        countDownUtil = new CountdownUtil(60*1000, 1000, tvGetCode);
        countDownUtil.start();
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by touching outside it; its only button
     * returns RESULT_OK with an empty intent and closes the screen.
     */
    @Override
    public void onUploadUserRenZhengInfoSuccess() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您的实名认证信息已提交，我们会在1-2个工作日内审核您提交的实名认证身份信息，审核通过后将会有短信通知提醒，谢谢!")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK, new Intent());
                        UserRenZhengActivity.this.finish();
                    }
                }).create();

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Makes the form read-only for statuses 1 and 3: inputs and photo views are disabled, and the
     * code row, the code button and the upload hint are hidden.
     */
    public void hintUploadEnabled(){
        tvUploadInfo.setEnabled(false);
        etShenFenZheng.setEnabled(false);
        etPhone.setEnabled(false);
        etUserName.setEnabled(false);
        tvCountryCode.setEnabled(false);
        ivShenFenZhengF.setEnabled(false);
        ivShenFenZhengZ.setEnabled(false);
        llayoutPhoneCode.setVisibility(View.GONE);
        viewCode.setVisibility(View.GONE);
        tvGetCode.setVisibility(View.GONE);
        tvUploadInfoHint.setVisibility(View.GONE);
    }

    /**
     * Sets the form from the server status. Status 0 and any value not listed use the default
     * branch, which fills only the country code and phone. Statuses 1, 2 and 3 first call
     * setUploadInfo, then adjust the label, colour and icon; only statuses 1 and 3 lock the form.
     */
    @Override
    public void onGetUserRenZhengInfoSuccess(UserRenZhengInfoBean userRenZhengInfoBean) {


        /**
         * 认证状态
         0-未认证
         1-审核中
         2-审核失败
         3-审核通过
         */
        switch (userRenZhengInfoBean.getAuthStatus()){
            default:
                //未认证
                tvCountryCode.setText("+"+userRenZhengInfoBean.getCountryCode());
                // With a stored phone, the masked form is shown and the field is locked, so
                // validation later takes the "unchanged" branch and sends oldphone.
                if(!TextUtils.isEmpty(userRenZhengInfoBean.getPhone())){
                    oldphone = userRenZhengInfoBean.getPhone();
                    etPhone.setText(Utils.getStarString2(userRenZhengInfoBean.getPhone(),3,4));
                    etPhone.setEnabled(false);
                }else {
                    etPhone.setEnabled(true);
                }

                break;
            // Under review: the data is shown read-only, and the greyed button cannot be pressed.
            case 1:
                //审核中

                setUploadInfo(userRenZhengInfoBean);
                hintUploadEnabled();
                tvStatus.setText("审核中");
                tvUploadInfo.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
                tvStatus.setTextColor(getResources().getColor(R.color.color_b7b7b8));
                ivShenHeStutas.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzheng_shenhe_ing));
                break;
            // Rejected: the form stays editable and the button reads "重新提交", so the user can
            // correct and resend.
            case 2:
                //审核失败
                setUploadInfo(userRenZhengInfoBean);
                tvUploadInfo.setText("重新提交");
                tvStatus.setTextColor(getResources().getColor(R.color.color_b53433));
                ivShenHeStutas.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzheng_shenhe_failure));
                String text = "审核失败";
                // With a fail message the label becomes "审核失败(reason)", passed through
                // Utils.strToDBC. The first span styles indices 0 to 4, the status word; the
                // second styles the appended reason up to the end of the text.
                if(!TextUtils.isEmpty(userRenZhengInfoBean.getFailMessage())){
                    text += "(" + userRenZhengInfoBean.getFailMessage()+")";
                    text = Utils.strToDBC(text);
                    SpannableString shenHeText = new SpannableString(text);
                    shenHeText.setSpan(new TextAppearanceSpan(this, R.style.RENZHENG_TEXT_SIZE), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    shenHeText.setSpan (new TextAppearanceSpan(this, R.style.RENZHENG_FAILURE_TEXT_SIZE), 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvStatus.setText(shenHeText, TextView.BufferType.SPANNABLE);
                }else {
                    tvStatus.setText(text);
                }

                break;
            // Approved: the data is shown read-only, with the success colour and icon.
            case 3:
                //审核通过
                setUploadInfo(userRenZhengInfoBean);
                hintUploadEnabled();
                tvUploadInfo.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
                tvStatus.setText("审核通过");
                tvStatus.setTextColor(getResources().getColor(R.color.color_text_select));
                ivShenHeStutas.setImageDrawable(getResources().getDrawable(R.drawable.icon_renzheng_shenhe_success));
                break;

        }



    }


    /**
     * Copies the server's record into the form and status area. Phone and ID are shown masked with
     * Utils.getStarString2, while the raw values are kept in oldphone and oldZhengJianNo for the
     * upload to compare against. For statuses 1 and 3 the photos are only displayed; for other
     * non-zero statuses they are also saved to local files so a resubmission can reuse them.
     */
    public void setUploadInfo(UserRenZhengInfoBean userRenZhengInfoBean){
        llayoutShenHeStutas.setVisibility(View.VISIBLE);
        etUserName.setText(userRenZhengInfoBean.getRealName());

        if(!TextUtils.isEmpty(userRenZhengInfoBean.getPhone())){
            oldphone = userRenZhengInfoBean.getPhone();
            etPhone.setText(Utils.getStarString2(userRenZhengInfoBean.getPhone(),3,4));
            etPhone.setEnabled(false);
        }else {
            etPhone.setEnabled(true);
        }


        // The stored ID is recorded before the masked text is set, so
        // uploadUserRenZhengInfoToServer can recognise untouched masked input.
        oldZhengJianNo = userRenZhengInfoBean.getIdNo();
        etShenFenZheng.setText(Utils.getStarString2(userRenZhengInfoBean.getIdNo(),3,1));
        tvCountryCode.setText("+"+userRenZhengInfoBean.getCountryCode());

        // Read-only statuses only need the server images on screen, and the photo paths stay
        // unset.
        if(1 == userRenZhengInfoBean.getAuthStatus() || 3 == userRenZhengInfoBean.getAuthStatus()){
            ImageLoader.getInstance().displayImage(userRenZhengInfoBean.getIdImg1(), ivShenFenZhengZ, displayImageOptionsZheng);
            ImageLoader.getInstance().displayImage(userRenZhengInfoBean.getIdImg2(), ivShenFenZhengF, displayImageOptionsFan);
        }else if (userRenZhengInfoBean.getAuthStatus() != 0){

            // For status 2, each image is loaded into memory and written to a new cache file on
            // completion, so strZPicPath and strFPicPath hold local copies that pass the upload's
            // existence checks even if the user does not pick new photos.
            ImageLoader.getInstance().loadImage(userRenZhengInfoBean.getIdImg1(), displayImageOptionsZheng, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ivShenFenZhengZ.setImageBitmap(loadedImage);
                    // The timestamped name is taken at completion time; the front and back loads
                    // finish separately, so their names are normally different.
                    strZPicPath = Contants.PicCachePath+System.currentTimeMillis() + ".jpg";
                    boolean  isSave = saveSelectImage(loadedImage, strZPicPath);
                    // A failed save clears the path, so the upload asks for the photo again
                    // instead of pointing at a missing file.
                    if(!isSave)
                        strZPicPath = null;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }
            });

            ImageLoader.getInstance().loadImage(userRenZhengInfoBean.getIdImg2(), displayImageOptionsFan, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ivShenFenZhengF.setImageBitmap(loadedImage);

                    // Same save-on-load step for the back image; a failure clears strFPicPath.
                    strFPicPath = Contants.PicCachePath+System.currentTimeMillis() + ".jpg";
                    boolean  isSave = saveSelectImage(loadedImage, strFPicPath);
                    if(!isSave)
                        strFPicPath = null;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }
            });
        }

    }





}
