/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.asset.FontResolver (not served): the interface FontManager implements.
 */
package com.duanqu.qupai.asset;

import android.graphics.Typeface;

public interface FontResolver {

    int getFontType(long id);

    Typeface getTypefaceByFont(long id);

    boolean isFontExit(long id);
}
