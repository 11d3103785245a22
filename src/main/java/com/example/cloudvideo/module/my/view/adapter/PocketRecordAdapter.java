/*
 * Binds transaction records to list rows showing the trade type, a signed amount, a coloured
 * status label and the formatted trade time. getView recycles rows through a ViewHolder kept in
 * the view's tag and sets every field from the record at that position.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.util.Utils;

import java.util.Date;
import java.util.List;

public class PocketRecordAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference and read directly by getCount and getView, so it has to be non-null before
     * the list asks for rows.
     */
    private List<JiaoYiListBean.JiaoYiDetailBean> beanList;

    public PocketRecordAdapter(Context context, List<JiaoYiListBean.JiaoYiDetailBean> beanList){
        this.mContext = context;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_pocket_list_item,
                    viewGroup,false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        JiaoYiListBean.JiaoYiDetailBean bean = beanList.get(i);
        viewHolder.tv_hongbao_type.setText(bean.getTradeType());
        // Transaction type picks the sign of the amount: 0 shows it unchanged, 1 prefixes a plus
        // and 2 a minus, so an amount of 12.50 with type 2 reads -12.50.
        if (bean.getTransactionType() == 0){
            viewHolder.tv_money.setText(bean.getTradeAmount());       //交易金额
        }else if(1 == bean.getTransactionType()){
            viewHolder.tv_money.setText("+" +bean.getTradeAmount());     //交易金额
        }
        if (2 == bean.getTransactionType()){
            viewHolder.tv_money.setText("-" + bean.getTradeAmount());
        }
        //交易状态
        if (bean.getStatus() == 0){                //交易中
            // Status 0 (in progress) and 2 (failed) both use the red colour, while 1 (succeeded)
            // uses green; the label text is the Chinese wording for each state.
            viewHolder.tv_jiaoyi_status.setText("交易中");
            viewHolder.tv_jiaoyi_status.setTextColor(mContext.getResources().getColor(
                    R.color.color_jiaoyi_red));
        }else if (1 == bean.getStatus()){              //交易成功
            viewHolder.tv_jiaoyi_status.setText("交易成功");
            viewHolder.tv_jiaoyi_status.setTextColor(mContext.getResources().getColor(
                    R.color.color_jiaoyi_green));
        }else if (2 == bean.getStatus()){             //交易失败
            viewHolder.tv_jiaoyi_status.setText("交易失败");
            viewHolder.tv_jiaoyi_status.setTextColor(mContext.getResources().getColor(
                    R.color.color_jiaoyi_red));
        }
        // The trade time goes through the Date(long) constructor, so it is read as milliseconds
        // since the epoch before Utils.dateToStr formats it.
        viewHolder.tv_time.setText(Utils.dateToStr(new Date(bean.getTradeTime())));
        return view;
    }

    class ViewHolder{
        private View itemView;
        private TextView tv_hongbao_type;
        private TextView tv_time;
        private TextView tv_money;
        private TextView tv_jiaoyi_status;

        /**
         * The constructor is private, but the enclosing adapter can still call it because Java
         * lets an outer class reach its inner class's private members; the item view is kept
         * alongside its four text fields.
         */
        private ViewHolder(View view){
            this.itemView = view;
            tv_hongbao_type = (TextView) view.findViewById(R.id.tv_hongbao_type);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_jiaoyi_status = (TextView) view.findViewById(R.id.tv_jiaoyi_status);
        }
    }
}
