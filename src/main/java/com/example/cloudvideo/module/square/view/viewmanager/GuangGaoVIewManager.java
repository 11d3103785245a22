/*
 * Builds a banner view from a list of JingXuanBean.ItemVo. getView inflates
 * layout_jingxuan_guangao, injects flashView and tvTitle through xUtils, sets the FlashView height
 * to 30% of the screen width, feeds it each item's cover image, and wires page clicks. A clicked
 * page opens HuoDongWebActivity with that item's url and name. getView must run before any click,
 * because flashView is only set by the injection.
 */
package com.example.cloudvideo.module.square.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GuangGaoVIewManager {
    @ViewInject(R.id.flashView)
    private FlashView flashView;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    private Context myContext;
    private LayoutInflater layoutInflater;
    private Resources resources;
    public List<JingXuanBean.ItemVo> itemVoList ;
    private List<String> listSrc;
    private boolean isHeader;

    public GuangGaoVIewManager(Context context, List<JingXuanBean.ItemVo> itemVoList,boolean isHeader){
        this.myContext=context;
        this.isHeader=isHeader;
        this.layoutInflater= LayoutInflater.from(context);
        this.resources=context.getResources();
        this.itemVoList =itemVoList;
    }
    public View getView(){
        View contentView=layoutInflater.inflate(R.layout.layout_jingxuan_guangao,null);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a view that is not the header gets a 10dp top margin to separate it from the block
        // above.
        if (isHeader==false){
            layoutParams.topMargin= Utils.dip2px(myContext,10);
        }
        contentView.setLayoutParams(layoutParams);
        ViewUtils.inject(this,contentView);
        RelativeLayout.LayoutParams lpimg= (RelativeLayout.LayoutParams) flashView.getLayoutParams();
        // The height tracks the screen width: on a 1080px-wide screen the banner is 324px tall.
        lpimg.height= (int) (resources.getDisplayMetrics().widthPixels*0.3);
        flashView.setLayoutParams(lpimg);
        flashView.invalidate();
        listSrc=new ArrayList<>();
        // Cover images are added in list order, so a page index from FlashView maps straight back
        // to itemVoList.
        for (int i=0;i<itemVoList.size();i++){
            listSrc.add(itemVoList.get(i).getCoverImg());
        }
        flashView.setImageUris(listSrc);
        addListener();
        return contentView;
    }

    private void addListener() {
        flashView.setOnPageClickListener(new FlashViewListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(myContext, HuoDongWebActivity.class);
                // The web page opens with sharing turned off, and gets the item's url and name as
                // the uri and title extras.
                intent.putExtra("VisiableShare", false);
                intent.putExtra("uri",itemVoList.get(position).getUrl());
                intent.putExtra("title",itemVoList.get(position).getName());
                myContext.startActivity(intent);
            }
        });
    }
}
