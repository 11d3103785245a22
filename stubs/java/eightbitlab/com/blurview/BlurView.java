/*
 * Stand-in for BlurView's eightbitlab.com.blurview.BlurView (plain stand-in): a plain
 * FrameLayout that shows its children over what lies behind it, unblurred. setupWith() returns
 * the settings chain the app calls; the settings are taken and not applied.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerSettings setupWith(View rootView) {
        return new ControllerSettings();
    }

    public static class ControllerSettings {
        public ControllerSettings windowBackground(Drawable background) {
            return this;
        }

        public ControllerSettings blurAlgorithm(BlurAlgorithm algorithm) {
            return this;
        }

        public ControllerSettings blurRadius(float radius) {
            return this;
        }
    }
}
