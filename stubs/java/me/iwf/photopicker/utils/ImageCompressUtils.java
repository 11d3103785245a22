/*
 * Stand-in for PhotoPicker's me.iwf.photopicker.utils.ImageCompressUtils (plain stand-in): it
 * does not compress. execute() hands the loaded file back as it is through onSuccess, or calls
 * onError when there is no such file. The listener is called before execute() returns.
 */
package me.iwf.photopicker.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageCompressUtils {
    private String path;

    private ImageCompressUtils() {
    }

    public static ImageCompressUtils from(Context context) {
        return new ImageCompressUtils();
    }

    public ImageCompressUtils load(String path) {
        this.path = path;
        return this;
    }

    public void execute(OnCompressListener listener) {
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            listener.onSuccess(file);
        } else {
            listener.onError(new FileNotFoundException("no image file: " + path));
        }
    }

    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }
}
