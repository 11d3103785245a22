/*
 * Stand-in for the Youzan shop SDK's com.youzan.sdk.event.AbsShareEvent (plain stand-in): the
 * page's "share goods" request. The stand-in browser has no Youzan page bridge, so it is never
 * raised.
 */
package com.youzan.sdk.event;

import android.view.View;

import com.youzan.sdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(View view, GoodsShareModel data);
}
