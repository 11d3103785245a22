/*
 * Binds one comment per ListView row, reusing rows through a ViewHolder kept in each row's tag.
 * The binding lives in the static bind method, which PingLunTopAdapter calls too, so both lists
 * render comments the same way. isDark changes only the color of the content text. bind sets every
 * view on each call, because a recycled row would otherwise keep the previous comment's values.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表Adapter：头像、昵称、内容（回复时带"回复某人："）、时间
 */
public class PingLunAdapter extends BaseAdapter {

    private Context myContext;
    /**
     * The caller's list is kept as is; a null list just reports zero rows.
     */
    private List<SquareMoreInfoBean.CommentInfo> listPingLuns;
    // 活动页（深色背景）上用浅色文字
    private boolean isDark;

    public PingLunAdapter(Context context, List<SquareMoreInfoBean.CommentInfo> listPingLuns, boolean isDark) {
        this.myContext = context;
        this.listPingLuns = listPingLuns;
        this.isDark = isDark;
    }

    @Override
    public int getCount() {
        return listPingLuns == null ? 0 : listPingLuns.size();
    }

    @Override
    public Object getItem(int position) {
        return listPingLuns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; recycled rows get the holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_pinglun_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder, listPingLuns.get(position), isDark);
        return convertView;
    }

    /**
     * Package-private and static so PingLunTopAdapter can share it. It reads only the holder and
     * comment passed in.
     */
    static void bind(ViewHolder holder, SquareMoreInfoBean.CommentInfo commentInfo, boolean isDark) {
        holder.userNameTextView.setText(commentInfo.getUserName());
        // A null content becomes an empty string, so the reply prefix never shows "null".
        String content = commentInfo.getContent() == null ? "" : commentInfo.getContent();
        if (!TextUtils.isEmpty(commentInfo.getReplyUserName())) {
            // Replying to user X with "ok" shows 回复X：ok; with no reply name the content is shown
            // alone.
            content = "回复" + commentInfo.getReplyUserName() + "：" + content;
        }
        holder.contentTextView.setText(content);
        if (commentInfo.getCreateTime() != null) {
            holder.timeTextView.setText(Utils.dateAndNowDateChanBie(commentInfo.getCreateTime()));
        } else {
            // Cleared explicitly so a recycled row does not show another comment's time.
            holder.timeTextView.setText("");
        }
        // Set on every bind, so the color always follows isDark even on recycled rows.
        holder.contentTextView.setTextColor(isDark ? 0xFFFFFFFF : 0xFF333333);
        if (!TextUtils.isEmpty(commentInfo.getImg())) {
            ImageLoader.getInstance().displayImage(commentInfo.getImg(), holder.headImageView);
        } else {
            // An empty image URL falls back to the default head, which also replaces the recycled
            // row's previous avatar.
            holder.headImageView.setImageResource(R.drawable.icon_reqiwang_head_moren);
        }
    }

    static class ViewHolder {
        CircleImageView headImageView;
        TextView userNameTextView;
        TextView contentTextView;
        TextView timeTextView;

        /**
         * Looks up the four views once per inflated row; these IDs must exist in
         * layout_pinglun_item.
         */
        ViewHolder(View view) {
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            contentTextView = (TextView) view.findViewById(R.id.textView_content);
            timeTextView = (TextView) view.findViewById(R.id.textView_time);
        }
    }
}
