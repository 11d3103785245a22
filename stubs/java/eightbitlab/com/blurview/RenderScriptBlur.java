/*
 * Stand-in for BlurView's eightbitlab.com.blurview.RenderScriptBlur (plain stand-in): names the
 * RenderScript blur; nothing is blurred.
 */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }
}
