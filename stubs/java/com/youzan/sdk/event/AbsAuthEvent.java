/*
 * Stand-in for the Youzan shop SDK's com.youzan.sdk.event.AbsAuthEvent (plain stand-in): the
 * page's "log in" request. The stand-in browser has no Youzan page bridge, so it is never raised.
 */
package com.youzan.sdk.event;

import android.view.View;

public abstract class AbsAuthEvent {
    public abstract void call(View view, boolean needLogin);
}
