/*
 * Shows a full-screen dimmed popup with a single rounded-corner notice image and an exit button.
 * setNoticeImage loads the image and stores a link url, which onClick hands back to a
 * NoticeListener when the image is tapped. The exit button also reports to the listener, while a
 * tap on the dimmed background dismisses the window directly. Both setNoticeImage and
 * setNoticeOnClickListener should be called before the popup is shown, because clicks call the
 * listener without a null check.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.cloudvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class NoticePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View view;
    private ImageView image_notice;
    private ImageButton ib_exit;
    private NoticeListener noticeListener;
    private String url;


    /**
     * Load options for the notice image: cached in memory and on disk, downsampled, in RGB_565 and
     * drawn with corners rounded by 25 pixels. A banner placeholder is used while loading, on
     * failure and for an empty URI.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions defaultImage = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_banner_none)
            .showImageOnFail(R.drawable.icon_banner_none)
            .showImageForEmptyUri(R.drawable.icon_banner_none)
            .displayer(new RoundedBitmapDisplayer(25))
            .resetViewBeforeLoading(true)
            .build();

    public NoticePopupWindow(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    private void initView(){
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_popupwindow,null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // setFitsSystemWindows keeps the content clear of the system bars, and the translucent
        // black background dims the screen behind.
        view.setFitsSystemWindows(true);
        setContentView(view);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        image_notice = (ImageView) view.findViewById(R.id.image_notice);
        ib_exit = (ImageButton)view.findViewById(R.id.ib_exit);
        image_notice.setOnClickListener(this);
        ib_exit.setOnClickListener(this);
        // Handles touches the image and button do not take. ACTION_DOWN must be consumed, or the
        // later ACTION_UP of the same gesture would not reach this listener and could not dismiss
        // the popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    return true;//触摸picture之外的地方时有响应动作但是啥也不作
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    if(isShowing()){
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * img is loaded into the image view now, while url is only kept and later passed to
     * noticeImage. Calling this again replaces both.
     */
    public void setNoticeImage(String img,String url){
        this.url = url;
        ImageLoader.getInstance().displayImage(img,image_notice,defaultImage);
    }

    public void setNoticeOnClickListener(NoticeListener noticeListener){
        this.noticeListener = noticeListener;
    }

    /**
     * Compares by identity against the two views this class registered itself, so the image
     * reports the stored url and the exit button reports exitNotice.
     */
    @Override
    public void onClick(View v) {
        if (v==image_notice){
            noticeListener.noticeImage(url);

        }
        if (v==ib_exit){
            noticeListener.exitNotice();
        }
    }

    /**
     * Callbacks from the popup: noticeImage receives the url stored by setNoticeImage, and
     * exitNotice is called when the exit button is tapped.
     */
    public interface NoticeListener{
        void noticeImage(String url);

        void exitNotice();
    }
}
