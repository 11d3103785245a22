/*
 * Stand-in for PhotoPicker's me.iwf.photopicker.PhotoPicker (plain stand-in): there is no
 * picker screen in this build, so start() picks nothing; it says so in a toast and the calling
 * activity gets no result. The builder takes the options the app sets and leaves them unused.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.widget.Toast;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Toast.makeText(activity, "No photo picker in this build: no photos chosen", Toast.LENGTH_SHORT).show();
        }
    }
}
