/*
 * Builds a recommended video section from the bean's like list. getView inflates the layout,
 * injects the annotated views and appends one GuessLikeAdapter row per entry. The more button
 * opens HomePastActivity through this class's own onClick.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.adapter.GuessLikeAdapter;
import com.example.cloudvideo.module.square.view.activity.HomePastActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RecommendVideoManager implements View.OnClickListener{
	private Context mContext;
	private FindBean findBean;
	private LayoutInflater layoutInflater;
	private GuessLikeAdapter guessLikeAdapter;
	private View contentView;

	@ViewInject(R.id.linearLike)
	private LinearLayout linearLike;
	@ViewInject(R.id.imbtnMoreLike)
	private ImageButton imbtnMoreLike;

	public RecommendVideoManager(
			Context mContext, FindBean findBean) {
		this.mContext = mContext;
		this.findBean = findBean;
		this.layoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(){
		contentView = layoutInflater.inflate(R.layout.layout_find_like_item, null);
		// Injection assigns linearLike and imbtnMoreLike; it must precede their use below.
		ViewUtils.inject(this, contentView);

		guessLikeAdapter = new GuessLikeAdapter(mContext, findBean.getLike());
		linearLike.removeAllViews();
		// The adapter builds every row with no recycled view and no parent, so each getView call
		// creates new rows. An empty list leaves the container empty.
		for (int i = 0; i < findBean.getLike().size(); i++) {
			View view = guessLikeAdapter.getView(i, null, null);
			linearLike.addView(view);
		}

		addListener();
		return contentView;
	}

	private void addListener() {
		imbtnMoreLike.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == imbtnMoreLike){
			mContext.startActivity(new Intent(mContext, HomePastActivity.class));
		}
	}

}
