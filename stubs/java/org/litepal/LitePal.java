/*
 * Replaces LitePal 1.x's org.litepal.LitePal (the library is not served). Real work: initialize(Context)
 * keeps the application context; the database named in assets/litepal.xml is opened on first use.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalStore;

public class LitePal {

    /** Call once from Application.onCreate(), as LitePal 1.x documents for an app's own Application. */
    public static void initialize(Context context) {
        LitePalStore.init(context);
    }
}
