/*
 * Builds the screen for publishing a post under a topic as a video, a set of pictures or plain
 * text, chosen by the "pubType" extra. initViews reads the launch extras and looks up the views,
 * initData shows the area for the chosen type, and addLisenter wires the buttons, the keyboard
 * detection and the length counter. Pressing publish checks the input, then sends the text to
 * RoomPresenter.characterCheck; characterCheckSuccess hands the result back, by EventBus for video
 * or by setResult otherwise. Pictures come from the camera or a photo picker opened from the
 * grid's add cell, and both paths feed the shared imageArray and picPath fields.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.UploadVideoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * Acts as the BaseRoomView for its own RoomPresenter, so the presenter's check results arrive
 * through characterCheckSuccess and characterCheckFailure on this instance.
 */
public class TopicPubActivity extends BaseActivity implements View.OnClickListener,BaseRoomView{



    private TextView textview_quxiao;//取消文本
    private TextView textview_pub;//发布文本
    private EditText editext_focus;//编辑文本
    private TextView textview_num;//统计字数
    private RecyclerView recyclerView;
    /**
     * Created in initData for picture posts, or on the first returned camera or picker result if
     * it is still null.
     */
    private TouTiaoPictureAdapter touTiaoPictureAdapter;
    /**
     * Paths of the pictures to publish; the adapter shows this same list, so adding or removing
     * here changes the grid after notifyDataSetChanged.
     */
    private ArrayList<String> imageArray;//主题图片资源
    private PopupWindow popupWindow;
    private boolean isPause=false;
    private RelativeLayout relative_topic;
    private InputMethodManager imm;
    private View pubView;
    private RoomPresenter roomPresenter;
    private RelativeLayout relative_video;
    private ImageView image_video;
    /**
     * Request code for the gallery chooser launched by startPhotos.
     */
    private static final int PHOTOS_QUERY_CODE = 1;
    /**
     * Request code for the camera capture launched by startCamera; onActivityResult reads the
     * photo back from picPath.
     */
    private static final int CAMERA_QUERY_CODE = 2;
    /**
     * Assigned on the worker thread in screenVideo each time a local video file is read.
     */
    private MediaMetadataRetriever retriever;


    /**
     * imagePicBitmap holds the decoded camera photo only long enough to test it; imageBitmap is
     * the first video frame.
     */
    private Bitmap imagePicBitmap, imageBitmap;//图片资源
    /**
     *  需要发布的对象的类型
     *  1：视频
     *  2：图片
     *  3：纯文本
     */
    private int pubType;



    /**
     * picPath is shared state: it names the video cover (a passed thumbnail or a saved frame) or
     * the file the camera writes to. Each startCamera call overwrites it.
     */
    private String videoThumbnail[],picPath;//视频缩略图、图片路径
    private String videoTime;//视频时长
    private int topicId;//主题id
    private String videoPath;//视频本地路径

    /**
     * Filled by screenVideo from the video file's metadata.
     */
    private int videoHeight,videoWidth;//视频高宽
    private int imageWidth,imageHeight;//图片高宽

    /**
     * Must run before initData and addLisenter, which use the views and extras read here. With no
     * extras, pubType and topicId stay at the int default 0, which matches no branch in initData.
     */
    @Override
    public void initViews() {
        imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getIntent().getExtras()!=null){
            videoPath=getIntent().getExtras().getString("videoPath");
            videoThumbnail=getIntent().getExtras().getStringArray("videoThumbnail");
            // "duration" is put as a long by the topic screens; a missing extra reads as 0, so
            // videoTime is never null here. screenVideo may overwrite it with seconds taken from the file.
            videoTime=getIntent().getExtras().getLong("duration")+"";
            // A missing extra gives -1, so only an explicit 1, 2 or 3 selects a layout.
            pubType=getIntent().getExtras().getInt("pubType",-1);
            topicId=getIntent().getExtras().getInt("topicId",-1);
        }
        // The inflated root is kept in pubView so the picture popup can be anchored to it and the
        // keyboard closed against it.
        pubView=LayoutInflater.from(this).inflate(R.layout.activity_topic_pub_content,null);
        setContentView(pubView);
        relative_topic= (RelativeLayout) findViewById(R.id.relative_topic);
        textview_quxiao= (TextView) findViewById(R.id.textview_quxiao);
        textview_pub= (TextView) findViewById(R.id.textview_pub);
        editext_focus= (EditText) findViewById(R.id.editext_focus);
        textview_num= (TextView) findViewById(R.id.textview_num);
        relative_video= (RelativeLayout) findViewById(R.id.relative_video);
        image_video= (ImageView) findViewById(R.id.image_video);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3) );

    }

    /**
     * The presenter is made here, before any click can reach characterCheck. A pubType other than
     * 1, 2 or 3 leaves every area at its layout default.
     */
    @Override
    public void initData() {
        roomPresenter=new RoomPresenter(this,this);

        if (pubType==1){
            recyclerView.setVisibility(View.GONE);
            textview_num.setVisibility(View.VISIBLE);
            relative_video.setVisibility(View.VISIBLE);
            // With no thumbnail passed in, the cover is taken from the video file in the
            // background instead.
            if (videoThumbnail==null||videoThumbnail.length==0){
                screenVideo();
            }else{
                setVideoThumbnail();
            }

        }else if (pubType==2){
            textview_num.setVisibility(View.GONE);
            relative_video.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new empty list means the grid starts with a single add cell, since getItemCount
            // reports size + 1 while fewer than 9 pictures exist.
            imageArray = new ArrayList<String>();
            touTiaoPictureAdapter = new TouTiaoPictureAdapter(this, imageArray);
            recyclerView.setAdapter(touTiaoPictureAdapter);
        }else if (pubType==3){
            textview_num.setVisibility(View.VISIBLE);
            relative_video.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Reads the local video off the UI thread: its size, its duration in whole seconds and its
     * first frame. It then returns to the UI thread to show the frame and save it as the cover at
     * a fresh picPath. Any failure, such as missing metadata making Integer.valueOf throw, is
     * printed and the video keeps its previous values.
     */
    public void screenVideo(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try{
                    // A blank path or a missing file ends the thread quietly, leaving videoTime as
                    // the value taken from the intent.
                    if (videoPath==null||TextUtils.isEmpty(videoPath.trim()))
                        return;
                    File file = new File(videoPath);
                    if (file.exists()){
                        retriever = new MediaMetadataRetriever();
                        FileInputStream fileInputStream = new FileInputStream(file);
                        FileDescriptor fd = fileInputStream.getFD();
                        retriever.setDataSource(fd);
                        String width=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                        videoHeight=Integer.valueOf(width);
                        videoWidth=Integer.valueOf(height);

                        String time=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Metadata duration is in milliseconds and integer division drops the
                        // rest, for example "12500" becomes 12.
                        int times= Integer.valueOf(time)/1000;
                         videoTime=times+"";
                        // OPTION_CLOSEST_SYNC takes the key frame nearest to time 0, so no exact
                        // seek is needed.
                        imageBitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                        // A timestamped name under the cache folder, so each call writes a new
                        // file rather than reusing an older cover.
                        picPath=Contants.PicCachePath+System.currentTimeMillis()+".jpg";
                        // Views may only be touched on the UI thread, so both showing the frame
                        // and saving it are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                image_video.setImageBitmap(imageBitmap);
                                saveImage(imageBitmap,1);
                            }
                        });


                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // 主动触发垃圾回收，尽快释放不再使用的对象
                    System.gc();
                }
            }
        }.start();

    }

    /**
     * Uses the first passed thumbnail path as both the cover to upload and the image shown; extra
     * entries in the array are ignored.
     */
    public void setVideoThumbnail(){

        picPath=videoThumbnail[0];
        try {
            Uri uri=Uri.fromFile(new File(videoThumbnail[0]));
            image_video.setImageURI(uri);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void addLisenter() {
        textview_quxiao.setOnClickListener(this);
        textview_pub.setOnClickListener(this);

        // Fires on every layout pass, so the counter's visibility follows the keyboard and
        // overrides what initData set.
        relative_topic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the root view and this layout grows when the keyboard resizes
                // the window; more than 100 px is taken to mean the keyboard is open.
                int heightDiff =relative_topic.getRootView().getHeight()- relative_topic.getHeight();
                if (heightDiff>100){//说明软件盘在屏幕中已经显示
                    textview_num.setVisibility(View.VISIBLE);
                }else{//说明软件盘在主界面中已经隐藏
                    textview_num.setVisibility(View.GONE);
                }
            }
        });

        // Keeps the post text at 150 characters by showing a running count and trimming input that
        // goes past the limit.
        editext_focus.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            private final int charMaxNum=150;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp=s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the count as "n/150" using the length of the text captured in
                // beforeTextChanged.
                textview_num.setText(temp.length()+"/"+150);
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart=editext_focus.getSelectionStart();
                editEnd=editext_focus.getSelectionEnd();
                // Only counts above charMaxNum trigger the trim, so exactly 150 characters is
                // allowed.
                if (temp.length()>charMaxNum){
                    ToastAlone.showToast(getApplicationContext(),"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);

                    // Removes the character just before the cursor, then puts the text back and
                    // moves the cursor to the old start offset.
                    s.delete(editStart-1,editEnd);
                    int tempSelection=editStart;
                    editext_focus.setText(s);
                    editext_focus.setSelection(tempSelection);
                }

            }
        });


    }



    @Override
    protected void onResume() {
        super.onResume();
        isPause=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause=true;
    }

    /**
     * Cancel just closes the screen. Publish closes the keyboard, rejects a blank opinion for text
     * posts and for picture posts without pictures, and shows a toast for a video post with no
     * video path. Anything that passes goes to characterCheck.
     */
    @Override
    public void onClick(View v) {
        if (v==textview_quxiao){
            finish();
        }
        if (v==textview_pub){

            // The keyboard is closed before any toast so the message is not hidden behind it.
            Utils.ColoseJianPan(this,editext_focus);
                // A picture post with at least one picture skips the text checks, so its text may
                // be empty.
                if (pubType==2&&(imageArray==null||imageArray.size()<1)){

                    if (editext_focus.getText()==null){
                        ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(editext_focus.getText().toString())||TextUtils.isEmpty(editext_focus.getText().toString().trim())){
                        ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                        return;
                    }
                } if (pubType==1&&(videoPath==null||TextUtils.isEmpty(videoPath.trim()))){
                    ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                }else {
                    if (pubType==3){
                        if (editext_focus.getText()==null){
                            ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                            return;
                        }
                        if (TextUtils.isEmpty(editext_focus.getText().toString())||TextUtils.isEmpty(editext_focus.getText().toString().trim())){
                            ToastAlone.showToast(this,"观点不能为空",Toast.LENGTH_LONG);
                            return;
                        }
                    }
                    // This point is reached for picture posts, for video posts with a path, for
                    // text posts with non-blank text, and for any other pubType with no check at
                    // all.
                    characterCheck(editext_focus.getText().toString());

                }
        }
    }

    /**
     * Sends the text as the single "content" parameter to the presenter; publishing continues only
     * when characterCheckSuccess is called back.
     */
    private void characterCheck(String content){
        Map<String,String> params=new HashMap<>();
        params.put("content",content);

        roomPresenter.characterCheck(params);
    }




    /**
     * The camera branch runs for any result code, so a cancelled capture ends in the catch when
     * picPath has no file. Request 233 is handled only with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote its photo to picPath, set in startCamera just before launching it.
        if (CAMERA_QUERY_CODE==requestCode) {

            FileInputStream sdFile = null;
            try {
                sdFile =new FileInputStream(picPath);
                // The photo is decoded and rotated only to check that it is a readable image; the
                // path, not the bitmap, goes into the list.
                imagePicBitmap =BitmapFactory.decodeStream(sdFile);
                imagePicBitmap=rotateBitmapByDegree(imagePicBitmap,getBitmapDegree(picPath));
                if (imagePicBitmap != null && !imagePicBitmap.isRecycled()) {
                    if (imageArray == null) {
                        imageArray = new ArrayList<>();
                    }
                    // If decoding fails, the path is not added, so unreadable captures never reach
                    // the grid.
                    imageArray.add(picPath);
                    if (touTiaoPictureAdapter != null) {
                        touTiaoPictureAdapter.notifyDataSetChanged();
                    } else {
                        touTiaoPictureAdapter = new TouTiaoPictureAdapter(this, imageArray);
                        recyclerView.setAdapter(touTiaoPictureAdapter);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is freed right away because the grid loads pictures from their paths
                // with Glide.
                if (imagePicBitmap != null && !imagePicBitmap.isRecycled())
                    imagePicBitmap.recycle();
            }
        }
        // Request 233 is read as a picker result carrying a "SELECTED_PHOTOS" list of paths.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 233://相册返回
                    if (data != null) {
                     ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                     if (imageArray != null) {
                         // The picked paths are appended after any existing ones, so earlier picks
                         // stay in order.
                         imageArray.addAll(photos);
                     }
                        if (touTiaoPictureAdapter != null) {
                            touTiaoPictureAdapter.notifyDataSetChanged();
                        } else {
                            touTiaoPictureAdapter = new TouTiaoPictureAdapter(this, imageArray);
                            recyclerView.setAdapter(touTiaoPictureAdapter);
                        }
                    }
                    break;
            }
        }
    }


    /***
     * 根据path获取选择的图片的旋转角度.根据角度调整选择的图片显示方向.
     * @param path
     * @return
     */
    private int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  //读取图片中相机方向信息
            // Only the three pure rotations are mapped; any other orientation, including mirrored
            // ones, or a read failure gives 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * Returns bm turned clockwise by degree, or bm itself if making the rotated copy runs out of
     * memory. When a new bitmap is returned, bm is recycled, so callers must use only the returned
     * value.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // An OutOfMemoryError leaves returnBm null, so the original is returned unrotated.
        if (returnBm == null) {
            returnBm = bm;
        }
        // Recycling only when a different bitmap came back keeps the returned bitmap usable.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }


    /**
     * Compresses the bitmap with Utils.comp and writes it as an 80-quality JPEG to picPath,
     * replacing any file already there. Type 2 also appends the path to imageArray; screenVideo
     * uses type 1, so a video cover is only written to disk. Errors are printed and not reported.
     */
    public void saveImage( Bitmap bitmap,int type) {

        try {
          //根据得到的bitmap对象，压缩bitmap的大小
            Bitmap bitmap1 = Utils.comp(bitmap);
            //新建文件
            File file = new File(picPath);
            //如果存在，那么先删除
            if (file.exists()) {
                file.delete();
            }
            //重新创建一个新的图片文件
            file = new File(picPath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // 把位图输出到指定的文件中
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Any type other than 2 leaves the picture list unchanged.
            if (type==2){
                if (imageArray == null) {
                    imageArray = new ArrayList<>();
                }
                imageArray.add(picPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 主动触发垃圾回收，尽快释放不再使用的对象
            System.gc();
        }
    }


    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {

    }

    /**
     * Finishes publishing once the presenter accepts the text. Video posts are posted as an
     * UploadVideoBean on the default EventBus; all other types return the data to the caller
     * through the activity result.
     */
    @Override
    public void characterCheckSuccess(String result) {

        if (pubType==1){


            // The bean carries the text, cover path, topic id and video path; imageArray is null
            // for video posts unless a picture result created it.
            UploadVideoBean bean=new UploadVideoBean();
            bean.setPubType(pubType);

            bean.setContent(editext_focus.getText().toString());
            bean.setImageArray(imageArray);
            bean.setImagePaht(picPath);
            bean.setTopicId(topicId);
            bean.setVideoPath(videoPath);

            EventBus.getDefault().post(bean);
            finish();
        }else {

            // Extras are "videoPath", "imagePaht", "imageArray" and "content", and the caller must
            // read them under these exact keys.
            Intent intent = new Intent();

            intent.putExtra("videoPath",videoPath);
            intent.putExtra("imagePaht",picPath);
            intent.putStringArrayListExtra("imageArray", imageArray);
            intent.putExtra("content",editext_focus.getText().toString());
            // -1 is Activity.RESULT_OK, so the caller treats this as a successful publish.
            this.setResult(-1, intent);
            finish();

        }
    }

    @Override
    public void characterCheckFailure() {

    }

    @Override
    public void getBannerLiveOutSuccess() {

    }


    /**
     * Shows the picture paths in a 3-column grid with an add cell after the last picture while
     * fewer than 9 exist. It works on the activity's imageArray directly, so deleting here removes
     * from the list that is published.
     */
    private class TouTiaoPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> listBitmaps;//列表的数据对象
        private Context mContext;

        private ViewHodler viewHodler;





        /**
         * 方法名: Constructor(构造函数)
         * 功能描述: 构造函数
         * 输入参数说明: context上下文  list数据结构
         * 返回结果: 无
         */
        public TouTiaoPictureAdapter(Context context, List<String> list) {
            this.mContext = context;
            this.listBitmaps = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHodler(LayoutInflater.from(mContext).inflate(R.layout.layout_toutiao_picture_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The last bound holder is kept in a field, but each call works only on the holder
            // passed in.
            viewHodler = (ViewHodler) holder;
            //记录删除按钮对应的位置
            viewHodler.image_delete.setTag(position);
            //加号的图片显示
            if (listBitmaps.size() < 9) {//最多显示9张图片
                // The add cell is the one at position == size; for example, with 3 pictures,
                // positions 0 to 2 show pictures and position 3 shows the plus icon.
                if (listBitmaps.size()==0||position == listBitmaps.size()) {
                    viewHodler.image_delete.setVisibility(View.GONE);
                    Glide.with(TopicPubActivity.this).load(R.drawable.icon_add_image).centerCrop().crossFade().into(viewHodler.image_switch);
                    viewHodler.image_switch.setTag(R.id.glide_image_uri, position);
                    viewHodler.image_switch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is re-read from the tag and compared with the current
                            // size, so a click opens the popup only when this cell is still the
                            // add cell.
                            int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                            if (ps == listBitmaps.size()) {//收起软件盘
                                if (imm.isActive()) {
                                    Utils.ColoseJianPan(mContext,pubView);
                                }
                                // The popup is built once and reused for later clicks.
                                if (popupWindow == null) {
                                    initMorePoupWindow();
                                }
                                popupWindow.showAtLocation(pubView, Gravity.BOTTOM, 0, 0);
                            }
                        }
                    });
                } else {
                    viewHodler.image_delete.setVisibility(View.VISIBLE);
                    Glide.with(TopicPubActivity.this).load(listBitmaps.get(position)).centerCrop().crossFade().into(viewHodler.image_switch);
                }
            } else {//超过9张的时候
                viewHodler.image_delete.setVisibility(View.VISIBLE);
                Glide.with(TopicPubActivity.this).load(listBitmaps.get(position)).centerCrop().crossFade().into(viewHodler.image_switch);
            }
            //移除图片
            viewHodler.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set at bind time; notifyDataSetChanged
                    // rebinds every cell, so tags match the shrunken list before the next click.
                    int ps = Integer.valueOf(v.getTag().toString());
                    listBitmaps.remove(ps);
                    notifyDataSetChanged();
                }
            });


        }

        @Override
        public int getItemCount() {//最后一个item用来显示加号
            // Below 9 pictures one extra cell is the add button, for example 4 pictures give 5
            // items; at 9 or more the count is fixed at 9 and no add cell is shown.
            return listBitmaps.size() < 9 ? listBitmaps.size() + 1 : 9;
        }

        class ViewHodler extends RecyclerView.ViewHolder {
            private ImageView image_switch, image_delete;//图片控件,点击添加或更换图片,点击移除图片
            private View itemView;//获取item的view对象
            private RelativeLayout relative;

            public ViewHodler(View itemView) {
                super(itemView);
                this.itemView = itemView;
                image_switch = (ImageView) itemView.findViewById(R.id.image_switch);//显示或添加图片
                image_delete = (ImageView) itemView.findViewById(R.id.image_delete);//点击移除图片
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Both sides use the first value from getScreenWithAndHeight divided by 3, so the
                // cells are square and three fill a row.
                lp.height = Utils.getScreenWithAndHeight(mContext)[0] / 3;
                lp.width = Utils.getScreenWithAndHeight(mContext)[0] / 3;
                relative = (RelativeLayout) itemView.findViewById(R.id.relative);
                relative.setLayoutParams(lp);
            }
        }


        /**
         * 初始化底部PopupWindow
         */
        public void initMorePoupWindow() {

            // Builds the full-screen bottom popup with camera, gallery and cancel choices, and
            // stores it in the activity's popupWindow so it is built once.
            final PopupWindow pop;
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_photo, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow=pop;
            pop.setFocusable(true);// 取得焦点
            //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
            pop.setAnimationStyle(R.style.popwindow_anim_style);
            //点击外部消失
            pop.setOutsideTouchable(true);
            pop.setBackgroundDrawable(new ColorDrawable(0x88000000));
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
//设置PopupWindow的软键盘状态为INPUT_METHOD_NEEDED,可与PopupWindow交互.
             popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            TextView paizhaoTextView = (TextView) view.findViewById(R.id.textView_paizhao);//拍照
            TextView xiangceTextView = (TextView) view.findViewById(R.id.textView_shouji);//从手机选取
            TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);//点击取消,收起页面
            quxiaoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            xiangceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();

                    // The picker is limited to the free slots, for example 4 pictures leave 5, so
                    // the list never goes past 9 through the picker.
                    if (listBitmaps != null && listBitmaps.size() > 0) {
                        PhotoPicker.builder()
                                .setPhotoCount(9-listBitmaps.size())
                                .setShowCamera(true)
                                .setShowGif(true)
                                .setPreviewEnabled(false)
                                .start(TopicPubActivity.this, PhotoPicker.REQUEST_CODE);
                    } else {
                        PhotoPicker.builder()
                                .setPhotoCount(9)
                                .setShowCamera(true)
                                .setShowGif(true)
                                .setPreviewEnabled(false)
                                .start(TopicPubActivity.this, PhotoPicker.REQUEST_CODE);
                    }
                }
            });
            paizhaoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    // The camera opens only after the permission check; if a request is needed,
                    // onRequestPermissionsResult starts it once access is granted.
                    checkPermission(Manifest.permission.CAMERA,MY_REQUEST_PERMISSION_CAMERA);
                }
            });

        }

    }
    /**
     * 相机权限的请求码
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 0x01;
    /**
     * Answers the camera request from checkPermission: a grant opens the camera, while a denial or
     * empty result shows a dialog that points to the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case MY_REQUEST_PERMISSION_CAMERA:
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    startCamera();
                }else{
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            default:
                break;
        }
    }


    /**
     * The negative button only closes the dialog; the positive button opens this app's details
     * page in system settings, where the permission can be turned on.
     */
    public void showPermissionsDialog(String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent();
                        // The action string and the "package" Uri built from getPackageName target
                        // this app's own details page.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri=Uri.fromParts("package",getPackageName(),null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }


    /**
     * 打開手机相册
     */
    public void startPhotos(){
        // Opens the system image picker through a chooser and shows a toast if no app can handle
        // it.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent wrapperIntent = Intent.createChooser(intent,null);
        try {
            startActivityForResult(wrapperIntent, PHOTOS_QUERY_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "打开手机相册失败！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 开启手机相机
     */
    public void startCamera(){
        Intent intentCamera=new Intent("android.media.action.IMAGE_CAPTURE");//MediaStore.ACTION_IMAGE_CAPTURE
        // A new timestamped path each time, so onActivityResult reads back exactly the file this
        // capture was told to write.
        picPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
        File file = new File(picPath);
        Uri picUri = Uri.fromFile(file);
        //存放到相机的文件夹
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intentCamera, CAMERA_QUERY_CODE);
    }
    /**
     * 检查是否授予了权限
     */
    public void checkPermission(String permission,int requestCode) {
        // On Android 6.0 (API 23) and later, a missing permission is requested first and the
        // camera waits for the result. An existing grant opens the camera only for the camera
        // request code, while older versions open it straight away.
        if(Utils.getAndroidOSVersion()>=23) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else if (requestCode==MY_REQUEST_PERMISSION_CAMERA) {
                startCamera();
            }
        }else{
            startCamera();
        }
    }


}
