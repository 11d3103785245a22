/*
 * Stand-in for the Youzan shop SDK's com.youzan.sdk.event.AbsChooserEvent (plain stand-in): the
 * page's "pick a file" request. The stand-in browser has no Youzan page bridge, so it is never
 * raised.
 */
package com.youzan.sdk.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

public abstract class AbsChooserEvent {
    public abstract void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException;
}
