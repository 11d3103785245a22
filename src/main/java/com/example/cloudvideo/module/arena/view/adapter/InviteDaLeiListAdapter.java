/*
 * Lists users who can be invited to a contest, shows whether each one has been invited, and sends
 * an invitation when an uninvited user's button is tapped. The adapter is also the view that its
 * presenter reports back to. A tap records the row in currentPosition and asks the presenter to
 * send the request, and the success callback marks that row invited, refreshes the list and shows
 * a toast. The presenter's progress and error callbacks land here as well. Tapping an avatar opens
 * the user home screen with the user's name, image and id.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.InviteDaLeiListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.arena.iview.BaseInviteDaLeiView;
import com.example.cloudvideo.module.arena.presenter.InviteDaLeiPresenter;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteDaLeiListAdapter extends BaseAdapter implements BaseInviteDaLeiView {
    private Context mContext;
    /**
     * Non-null only while a dialog is open: showProgressDialog creates one only when none exists,
     * and canleProgressDialog cancels it and clears the field so the next request creates a new
     * dialog.
     */
    private ProgressDialog progressDialog;
    // 列表头像
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)

            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    private List<InviteDaLeiListBean.ResultBean> resultList;
    /**
     * Built in the constructor with this adapter as its callback view, so its results arrive at
     * the interface methods below.
     */
    private InviteDaLeiPresenter invitePresenter;
    /**
     * A value of -1 leaves the competitionId parameter out of the invite request.
     */
    private int competitionId;
    /**
     * Written on each invite-button tap and read by getInviteDaLeiSuccess, so a success marks
     * whichever row was tapped most recently.
     */
    private int currentPosition;

    public InviteDaLeiListAdapter(Context mContext, List<InviteDaLeiListBean.ResultBean> list, int competitionId) {
        this.mContext = mContext;
        resultList = list;
        this.competitionId = competitionId;
        invitePresenter = new InviteDaLeiPresenter(mContext, this);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_dalei_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InviteDaLeiListBean.ResultBean resultBean = resultList.get(position);
        // A null entry skips all binding, and the row is returned as it was inflated or recycled.
        if (resultBean != null) {
            ImageLoader.getInstance().displayImage(resultBean.getImg(), viewHolder.cImageView_head, headDisplayImageOptions);
            viewHolder.tv_userName.setText(resultBean.getNickName());
            // Selected is set in both cases because a recycled button keeps the state from its
            // earlier position.
            if (resultBean.isIsInvite()) {
                //表示已邀请过
                viewHolder.rb_invite.setSelected(true);
            } else {
                //表示未邀请过
                viewHolder.rb_invite.setSelected(false);
            }
            viewHolder.tv_qianming.setText(resultBean.getRemark());
            // Same mapping as the other user rows, but with large badges: 3, 2 and 1 show a badge
            // and 0 hides it.
            if (3 == resultBean.getUserAuthType()) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_big);
            } else if (2 == resultBean.getUserAuthType()) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.business_auth_big);
            } else if (1 == resultBean.getUserAuthType()) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_big);
            } else if (resultBean.getUserAuthType() == 0){
                viewHolder.imageView_v.setVisibility(View.GONE);
            }
            viewHolder.rb_invite.setTag(position);
            viewHolder.rb_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an uninvited entry sends a request. Tapping an already invited one just
                    // updates currentPosition.
                    int ps = Integer.valueOf(v.getTag().toString());
                    currentPosition = ps;
                    if (!resultList.get(ps).isIsInvite()) {
                        //表示未邀请过
                        getInviteDaLeiBySerVer(resultList.get(ps).getId());
                    }
                }
            });
            viewHolder.cImageView_head.setTag(position);
            viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    // This local bean shadows the outer one and is read from the list at click
                    // time, using the tagged position.
                    InviteDaLeiListBean.ResultBean resultBean = resultList.get(ps);
                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                    userInfo.setNickName(resultBean.getNickName());
                    userInfo.setImg(resultBean.getImg());
                    userInfo.setId(resultBean.getId());
                    mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
                }
            });
        }
        return convertView;
    }

    /**
     * Builds string-valued parameters, sending inviteesId every time and competitionId only when
     * it is not -1. For example, id 57 with competitionId 3 gives competitionId=3 and
     * inviteesId=57.
     */
    private void getInviteDaLeiBySerVer(int id) {
        Map<String, String> params = new HashMap<>();
        if (competitionId != -1) {
            params.put("competitionId", "" + competitionId);
        }
        params.put("inviteesId", "" + id);
        invitePresenter.getInviteDaLeiBySerVer(params);
    }

    @Override
    public void getInviteDaLeiListSuccess(List<InviteDaLeiListBean.ResultBean> list) {

    }

    @Override
    public void getInviteDaLeiSuccess() {
        // Sets the local flag instead of reloading, and notifyDataSetChanged rebinds the visible
        // rows so the button shows its selected state.
        resultList.get(currentPosition).setIsInvite(true);
        this.notifyDataSetChanged();
        ToastAlone.showToast(mContext, "邀请成功", Toast.LENGTH_LONG);
    }

    @Override
    public void showProgressDialog(String str) {
        if (progressDialog == null) {
            // ProgressDialog.show already displays the dialog, using a fixed title and the given
            // message.
            progressDialog = ProgressDialog.show(mContext, "稍后", str);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String str) {
        ToastAlone.showToast(mContext, str, Toast.LENGTH_LONG);
    }

    class ViewHolder {
        View itemView;
        CircleImageView cImageView_head;
        ImageView imageView_v;
        ImageButton rb_invite;
        TextView tv_userName, tv_qianming;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
            rb_invite = (ImageButton) itemView.findViewById(R.id.rbButton_invite);
            tv_userName = (TextView) itemView.findViewById(R.id.textView_userName);
            tv_qianming = (TextView) itemView.findViewById(R.id.textView_qianming);
        }
    }
}
