/*
 * Binds the replies under one parent comment into list rows. Each row's text is a colored span
 * string made of the replier's name, an optional "回复" plus the replied-to name, and then either
 * the reply's content or a deletion notice. Click, delete and long-press handlers read the row
 * index from view tags at event time. They report the reply and the parent position given to the
 * constructor to the listener installed with setOnClickHotCommentListener, which must be set
 * before any row is tapped. After the text is set, http and https URL spans get a CustomUrlSpan
 * over the same range, and a no-underline span is laid over the whole text.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.poupwindow.CopyTextPopupwindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CustomUrlSpan;
import com.example.cloudvideo.view.LinkMovementClickMethod;
import com.example.cloudvideo.view.NoUnderlineSpan;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 擂台评论回复列表adapter
 */
public class ReplyCommentListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read directly by getCount, getItem and the click handlers, so changes
     * to this list need notifyDataSetChanged to reach the rows.
     */
    private List<TopicCommentBean.NewTopicCommentVo> replyList;
    private OnClickReplyCommentListener onClickReplyCommentListener;
    /**
     * Reloaded from SPUtils on every getView call, so a login change shows on the next bind
     * without rebuilding the adapter.
     */
    private String userId;
    /**
     * Read only in the ViewHodel constructor to decide whether the divider line is shown.
     */
    private boolean isMoreList;
    /**
     * Anchor view for the copy popup opened on long press.
     */
    private View rootView;
    /**
     * Index of the parent comment, passed back unchanged as the third listener argument so the
     * caller knows which reply list the event came from.
     */
    private int replyPosition;


    /**
     * 回复列表构造方法
     *
     * @param position    父评论的位置
     * @param replyList   回复列表列表数据
     * @param isMoreList  是否为点击显示更多的列表
     */
    public ReplyCommentListAdapter(Context context, int position, List<TopicCommentBean.NewTopicCommentVo> replyList, boolean
            isMoreList, View rootView) {
        this.context = context;
        this.replyPosition = position;
        this.replyList = replyList;
        this.isMoreList = isMoreList;
        this.rootView = rootView;
    }

    /**
     * Sets the reply listener despite the method's name; every click handler calls it directly, so
     * it must be set before rows can be tapped.
     */
    public void setOnClickHotCommentListener(OnClickReplyCommentListener onClickHotCommentListener) {
        this.onClickReplyCommentListener = onClickHotCommentListener;
    }

    @Override
    public int getCount() {
        return replyList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel = null;
        // Reuses the recycled row and its holder when one is given; otherwise inflates a new row
        // and stores the holder in the plain tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_topic_reply_list_item, null);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }

        TopicCommentBean.NewTopicCommentVo commentBean = replyList.get(position);
        // The time string comes from Utils.dateAndNowDateChanBie, and any '-' in it is shown as
        // '.'.
        viewHodel.tvTime.setText(Utils.dateAndNowDateChanBie(commentBean.getCreateTime()).replace("-", "."));
        //回复的回复
        if (commentBean.isReplyOfReply()) {
            // Builds "name回复replyName: text". For user "A" replying to "B" with "hi", end1 = 1,
            // start = 3 and end2 = 4, so the result is "A回复B: hi" with [0,1) and [3,4) colored.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(commentBean.getUserName());
            int end1 = stringBuilder.length();
            stringBuilder.append("回复");
            int start = stringBuilder.length();
            stringBuilder.append(commentBean.getReplyUserName());
            int end2 = stringBuilder.length();
            // isDel 2, 1 and 3 each show a gray notice instead of the content; any other value
            // shows the content in dark gray. Every branch sets the color because a recycled row
            // keeps the previous color.
            if (commentBean.getIsDel() == 2) {//用户自己删除了评论
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
                stringBuilder.append(": 该评论已被作者删除");
            } else if (commentBean.getIsDel() == 1) {//系统删除了评论
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
                stringBuilder.append(": 该评论已被系统删除");
            } else if (commentBean.getIsDel() == 3) {//评论已被删除
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
                stringBuilder.append(": 该评论已被删除");
            } else {
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
                stringBuilder.append(": " + commentBean.getContent());
            }
            stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fd9e64)),
                    0, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fd9e64)),
                    start, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHodel.tvContent.setText(stringBuilder);
        } else {//普通评论
            // Plain reply: only the name range [0,end) is colored, and the same isDel mapping as
            // above chooses the text after ": ".
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(commentBean.getUserName());
            int end = stringBuilder.length();
            if (commentBean.getIsDel() == 2) {//用户自己删除了评论
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
                stringBuilder.append(": 该评论已被作者删除");
            } else if (commentBean.getIsDel() == 1) {//系统删除了评论
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
                stringBuilder.append(": 该评论已被系统删除");
            } else if (commentBean.getIsDel() == 3) {//评论已被删除
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
                stringBuilder.append(": 该评论已被删除");
            } else {
                viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
                stringBuilder.append(": " + commentBean.getContent());
            }
            stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fd9e64)),
                    0, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHodel.tvContent.setText(stringBuilder);
        }

        userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
        //判断该评论是否是用户自己发的，决定的显示评论和删除的布局
        if (commentBean.getIsDel() == 0 && !TextUtils.isEmpty(userId) && userId.equals(String.valueOf(commentBean.getUserId()))) {
            // Reached only for an undeleted reply (isDel 0) whose userId, as a string, equals the
            // stored login id. Otherwise the button is hidden so a recycled row does not keep
            // another reply's delete button.
            viewHodel.tvDel.setVisibility(View.VISIBLE);
            // The position is read back from the tag when clicked, so the handler reports the
            // row's current index rather than the one bound when the listener was made.
            viewHodel.tvDel.setTag(position);
            viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ps = Integer.valueOf(view.getTag().toString());
                    onClickReplyCommentListener.onDeleteReplyComment(
                            replyList.get(ps), ps, replyPosition);
                }
            });
        } else {
            viewHodel.tvDel.setVisibility(View.GONE);
        }

        //点击整个item事件
        viewHodel.view.setTag(R.id.root_view_id, position);
        // Uses a keyed tag because the row's plain tag holds the ViewHodel.
        viewHodel.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag(R.id.root_view_id).toString());
                onClickReplyCommentListener.onClickReplyComment(
                        replyList.get(ps), ps, replyPosition);
            }
        });

        //拦截超链接
        interceptHyperLink(viewHodel.tvContent);
        // Runs after interceptHyperLink because that method may replace the text with a new
        // builder, and the underline span must sit on the text that is finally shown.
        removeHyperLinkUnderline(viewHodel.tvContent);

        //长按复制文字
        viewHodel.tvContent.setTag(position);
        // Copies the reply's raw content, not the displayed string with names or a deletion
        // notice. Returning true consumes the long press.
        viewHodel.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                CopyTextPopupwindow popupwindow = new CopyTextPopupwindow(context);
                popupwindow.setCopyText(replyList.get(ps).getContent());
                popupwindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                return true;
            }
        });

        //点击评论内容事件
        viewHodel.tvContent.setTag(position);
        // Tapping the content reports the same event as tapping the whole row.
        viewHodel.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                onClickReplyCommentListener.onClickReplyComment(
                        replyList.get(ps), ps, replyPosition);
            }
        });

        return convertView;
    }

    /**
     * 去除 URLSpan 的下划线
     *
     * @param tv
     */
    private void removeHyperLinkUnderline(TextView tv) {
        // Only acts when the text is Spannable; one NoUnderlineSpan covers the full length.
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) tv.getText();
            NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
            spannable.setSpan(noUnderlineSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 拦截超链接
     *
     * @param tv
     */
    private void interceptHyperLink(TextView tv) {
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (URLSpan uri : urlSpans) {
                String url = uri.getURL();
                // indexOf(...) == 0 tests for the prefix, case-sensitively.
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(context, url);
                    spannableStringBuilder.setSpan(customUrlSpan,
                            spannable.getSpanStart(uri), spannable.getSpanEnd(uri),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(spannableStringBuilder);
        }
        tv.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

    class ViewHodel {
        @ViewInject(R.id.line)
        View line;
        @ViewInject(R.id.tvTime)
        TextView tvTime;
        @ViewInject(R.id.tvContent)
        TextView tvContent;
        @ViewInject(R.id.tvDel)
        TextView tvDel;
        View view;

        public ViewHodel(View view) {
            this.view = view;
            ViewUtils.inject(this, view);
            if (isMoreList) {
                line.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * position is the index in this adapter's reply list; replyPosition is the parent comment's
     * index given to the constructor.
     */
    public interface OnClickReplyCommentListener {
        void onDeleteReplyComment(TopicCommentBean.NewTopicCommentVo commentBean, int position, int replyPosition);

        void onClickReplyComment(TopicCommentBean.NewTopicCommentVo commentBean, int position, int replyPosition);
    }
}
