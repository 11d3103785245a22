/*
 * Builds the hot-topic section: getView inflates the layout, injects the annotated views and adds
 * one adapter row per entry in the bean's topic list. Each row opens TopicDetailActivity with that
 * topic's id and name, and the more button opens HotTopicListActivity. The topic list is read when
 * the rows are built and again each time a row is clicked.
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
import com.example.cloudvideo.module.arena.view.activity.HotTopicListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.adapter.FindColumnAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FindHotTopicViewManager implements View.OnClickListener{
	private Context mContext;
	private FindBean findBean;
	private LayoutInflater layoutInflater;
	private FindColumnAdapter columnAdapter;
	private View contentView;

	@ViewInject(R.id.linearHotTopic)
	private LinearLayout linearHotTopic;
	@ViewInject(R.id.imbtnMoreTopic)
	private ImageButton imbtnMoreTopic;

	public FindHotTopicViewManager(
			Context mContext, FindBean findBean) {
		this.mContext = mContext;
		this.findBean = findBean;
		this.layoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(){
		contentView = layoutInflater.inflate(R.layout.find_hot_topic, null);
		// This must run before linearHotTopic or imbtnMoreTopic is used, because injection is what
		// assigns them.
		ViewUtils.inject(this, contentView);

		columnAdapter = new FindColumnAdapter(mContext, findBean.getTopic());
		linearHotTopic.removeAllViews();
		for (int i = 0; i < findBean.getTopic().size(); i++) {
			final View view = columnAdapter.getView(i, null, null);
			linearHotTopic.addView(view);
			// The row index is stored as the tag so that one shape of click handler can recover
			// its topic. For example, the third row carries tag 2 and opens topic 2's id and name.
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is turned back into an index, and the topic is looked up only when
					// the click happens. The bean's list must therefore still hold that index at
					// click time.
					int position = Integer.valueOf(v.getTag().toString());
					mContext.startActivity(new Intent(mContext,
							TopicDetailActivity.class).putExtra("topicId", findBean.getTopic().get(position).getId()).putExtra("topicName",findBean.getTopic().get(position).getName()));
				}
			});
		}

		addListener();
		return contentView;
	}

	private void addListener() {
		imbtnMoreTopic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == imbtnMoreTopic){
			mContext.startActivity(new Intent(mContext, HotTopicListActivity.class));
		}
	}

}
