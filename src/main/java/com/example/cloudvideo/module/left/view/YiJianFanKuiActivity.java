/*
 * Feedback screen: the user writes an opinion, optional contact details and up to three pictures,
 * then submits. Picked image paths gather in imgList, which FeedBackAdapter shows in a
 * three-column grid whose last cell is an add button while fewer than three are chosen. On submit
 * with pictures, each path is compressed asynchronously into fileList, and once the count matches,
 * a Handler message triggers yiJianToServer; with no pictures it sends at once. LeftPresenter
 * carries the request and calls yiJianToSuccess, which thanks the user and closes the screen.
 */
package com.example.cloudvideo.module.left.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCompressUtils;

/*意见反馈，可附带图片*/
public class YiJianFanKuiActivity extends BaseActivity implements BaseLeftView {
    private RecyclerView myRecyclerView;
    private ImageButton backButton;
    private EditText yiJianEdit, lianXiEdit;
    private FeedBackAdapter feedBackAdapter;
    private TextView baoCunTextView;
    private InputMethodManager imm;
    private View view;
    private String userId = null;
    private LeftPresenter leftPresenter;
    /**
     * Local paths of chosen pictures in pick order; drives both the grid and the compression
     * count.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Compressed files built from imgList at submit time; sent with the feedback and emptied
     * before each new compression run.
     */
    private ArrayList<File> fileList = new ArrayList<>();

    /**
     * Any message posted here submits the feedback; a Handler built with no arguments uses the
     * thread that creates the activity, so the submit runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            yiJianToServer();
        }
    };
    private boolean isPause;


    @Override
    public void initViews() {
        imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        view = LayoutInflater.from(this).inflate(R.layout.activity_yijian_fankui, null);
        setContentView(view);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        yiJianEdit = (EditText) findViewById(R.id.editText_yijian);
        lianXiEdit = (EditText) findViewById(R.id.editText_yijian_lianxi);
        baoCunTextView = (TextView) findViewById(R.id.textView_baocun);
        // Three columns match the three-picture limit, so all cells fit on one row.
        myRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initData() {
        leftPresenter = new LeftPresenter(this, this);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        //获得user_id
        SPUtils.getInstance(this).saveData("isRead", "1");
        //标记意见反馈已读
        feedBackAdapter = new FeedBackAdapter(this);
        myRecyclerView.setAdapter(feedBackAdapter);
    }

    @Override
    public void addLisenter() {
        backButton.setOnClickListener(this);
        baoCunTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
        if (v == baoCunTextView) {
            // With pictures, compression comes first and sending waits for it; fileList is emptied
            // so a repeated tap does not mix old files with new ones.
            if (imgList != null && imgList.size() > 0) {
                if (fileList.size() > 0) {
                    fileList.clear();
                }
                //这里是用来保存压缩好的图片文件列表的；
                if (yiJianEdit.getText() == null) {
                    // Text is checked before compressing so an empty opinion is rejected at once
                    // instead of after every picture is processed.
                    ToastAlone.showToast(this, "请输入您对言值的意见或者建议", Toast.LENGTH_LONG);
                } else {
                    String yiJian = yiJianEdit.getText().toString();
                    if (yiJian == null || TextUtils.isEmpty(yiJian.trim())) {
                        ToastAlone.showToast(this, "请输入您对言值的意见或者建议", Toast.LENGTH_LONG);
                    } else {
                        // One compression per picture, with fileList filled in callback order.
                        // Example: three picks give three onSuccess calls, and the one that brings
                        // fileList to size 3 posts the message.
                        for (int i = 0; i < imgList.size(); i++) {
                            ImageCompressUtils.from(this).load(imgList.get(i)).execute(new ImageCompressUtils.OnCompressListener() {
                                @Override
                                public void onSuccess(File file) {
                                    fileList.add(file);
                                    // If any image fails, the count never matches, so the
                                    // feedback is not sent and onError reports the failure.
                                    if (fileList.size() == imgList.size()) {
                                        // Posting through the Handler runs yiJianToServer on the
                                        // Handler's thread, whatever thread delivers the
                                        // compression callback.
                                        handler.sendEmptyMessage(0);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Each picture that fails shows its own toast.
                                    ToastAlone.showToast(YiJianFanKuiActivity.this, "请求失败", Toast.LENGTH_LONG);
                                }
                            });
                        }
                    }
                }
            } else {
                // No pictures, so the feedback goes out straight away with fileList.
                yiJianToServer();
            }
        }
    }

    /**
     * Builds the request: uuid is the device id, content the opinion text untrimmed, concater the
     * trimmed contact text or an empty string when blank. Example: contact "  abc " is sent as
     * "abc", and "   " is sent as "".
     */
    public void yiJianToServer() {
        if (yiJianEdit.getText() == null) {
            ToastAlone.showToast(this, "请输入您对言值的意见或者建议", Toast.LENGTH_LONG);
        } else {
            String yiJian = yiJianEdit.getText().toString();
            if (yiJian == null || TextUtils.isEmpty(yiJian.trim())) {
                ToastAlone.showToast(this, "请输入您对言值的意见或者建议", Toast.LENGTH_LONG);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("uuid",Utils.getDeviceId(this));
                params.put("content", yiJian);
                if (lianXiEdit.getText() == null || lianXiEdit.getText().toString() == null ||
                        TextUtils.isEmpty(lianXiEdit.getText().toString().trim())) {
                    params.put("concater", "");
                } else {
                    params.put("concater", lianXiEdit.getText().toString().trim());
                }
                // The presenter shows a progress dialog before the model sends the text and files.
                leftPresenter.yijianToServer(params, fileList);
            }
        }
    }

    /**
     * Grid adapter over the activity's imgList: positions 0 to size-1 show pictures with a delete
     * badge, and while fewer than three exist one extra trailing cell shows the add icon.
     */
    public class FeedBackAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private LayoutInflater layoutInflater;

        public FeedBackAdapter(Context mContext) {
            this.mContext = mContext;
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeedBackViewHolder(layoutInflater.inflate(R.layout.adapter_feed_back_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FeedBackViewHolder viewHolder = (FeedBackViewHolder) holder;
            // Example with two pictures: getItemCount is 3, positions 0 and 1 show pictures, and
            // position 2 equals imgList.size(), so it becomes the add cell.
            if (imgList.size() < 3) {
                if (imgList.size() == 0 || position == imgList.size()) {
                    //这里是显示添加图片的样式
                    viewHolder.imageDel.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.drawable.icon_feedback_add).into(viewHolder.imageFeedBack);
                    // The tag records the bound position so the click handler can tell whether
                    // this cell is the trailing add cell.
                    viewHolder.imageFeedBack.setTag(R.id.glide_image_uri, position);
                    viewHolder.imageFeedBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri) + "");
                            // Only the trailing add cell opens the picker; the keyboard is hidden
                            // first so it does not cover the picker.
                            if (ps == imgList.size()) {
                                if (imm.isActive()) {
                                    Utils.ColoseJianPan(mContext, view);
                                }
                                if (imgList.size() < 3) {
                                    // Asks only for the free slots, e.g. one picture chosen allows
                                    // 2 more; the result returns to onActivityResult with request
                                    // code 233.
                                    PhotoPicker.builder()
                                            .setPhotoCount(3 - imgList.size())
                                            .setShowCamera(true)
                                            .setShowGif(true)
                                            .setPreviewEnabled(true)
                                            .start(YiJianFanKuiActivity.this, 233);
                                } else {
                                    PhotoPicker.builder()
                                            .setPhotoCount(3)
                                            .setShowCamera(true)
                                            .setShowGif(true)
                                            .setPreviewEnabled(true)
                                            .start(YiJianFanKuiActivity.this, 233);
                                }
                            }
                        }
                    });
                } else {
                    //这里是显示图片的样式
                    viewHolder.imageDel.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(imgList.get(position)).into(viewHolder.imageFeedBack);
                }
            } else {
                //这里是显示图片的样式
                viewHolder.imageDel.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imgList.get(position)).into(viewHolder.imageFeedBack);
            }
            // Set on every cell, including the add cell where the badge is hidden, so a click
            // removes the index this cell was bound with.
            viewHolder.imageDel.setTag(position);
            viewHolder.imageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = Integer.valueOf(v.getTag() + "");
                    // ps is declared int, so remove(int) deletes by index rather than by matching
                    // object; the full refresh then rebinds every cell with fresh position tags.
                    imgList.remove(ps);
                    notifyDataSetChanged();
                }
            });


        }

        @Override
        public int getItemCount() {
            // Examples: 0 pictures give 1 cell, 2 give 3, and 3 give 3 with no add cell.
            return imgList.size() < 3 ? imgList.size() + 1 : 3;
        }

        class FeedBackViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.imageFeedBack)
            ImageView imageFeedBack;
            @ViewInject(R.id.imageDel)
            ImageView imageDel;

            public FeedBackViewHolder(View itemView) {
                super(itemView);
                // xUtils fills the @ViewInject fields from itemView, so both ImageViews are set
                // once the constructor returns.
                ViewUtils.inject(this, itemView);
            }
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
    public void updateSofftVersionSuccess(String result) {

    }

    @Override
    public void yiJianToSuccess() {
        // Clears the text and hides the keyboard if the input method is active, then closes the
        // screen.
        ToastAlone.showToast(this, "提交成功，谢谢您的支持！",Toast.LENGTH_LONG);
        yiJianEdit.setText("");
        if (imm.isActive()) {
            Utils.ColoseJianPan(this, view);
        }
        finish();
    }

    @Override
    public void updateUserInfoToSuccess(String result) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results with request code 233 are handled; the chosen paths are
        // appended, so a second pick adds to the earlier ones.
        if (resultCode == RESULT_OK) {
            //选择图片的返回结果
            if (requestCode == 233) {
                if (data != null) {
                    ArrayList<String> photos =
                            data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (imgList != null) {
                        imgList.addAll(photos);
                    }
                    // An existing adapter just redraws; if none exists yet, one is created and
                    // attached.
                    if (feedBackAdapter != null) {
                        feedBackAdapter.notifyDataSetChanged();
                    } else {
                        feedBackAdapter = new FeedBackAdapter(this);
                        myRecyclerView.setAdapter(feedBackAdapter);
                    }
                }
            }
        }
    }
}
