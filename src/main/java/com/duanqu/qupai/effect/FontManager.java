package com.duanqu.qupai.effect;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;
import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.asset.FontResolver;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;

public class FontManager implements FontResolver {
    private final static String SCHEME_FILE = "file://";
    private final static String SCHEME_ASSET = "assets://";

    private final HashMap<Long, Typeface> typefaceCache = new HashMap<>();

    private AssetRepository repository;

    private Context context;

    public FontManager(Context context, AssetRepository repository) {
        this.repository = repository;
        this.context = context;
    }

    /**
     * Returns -1 when the repository has no asset for the id. The int cast keeps only the low 32
     * bits of the long id before lookup.
     */
    @Override
    public int getFontType(long orignalIndex) {
        AssetInfo asset = repository.resolveAsset(new AssetID(2,
                (int) orignalIndex));
        return asset == null ? -1 : asset.getFontType();
    }

    private String getFontPath(long orignalIndex) {
        String fontPath = null;
        AssetInfo asset = repository.resolveAsset(new AssetID(2,
                (int) orignalIndex));
        fontPath = asset == null ? null : asset.getContentURIString();
        return fontPath;
    }

    @Override
    public Typeface getTypefaceByFont(long orignalIndex) {
        Typeface result = null;
        if (orignalIndex > 0) {
            // 10001 denotes the system default font
            if (orignalIndex == 10001L) {
                result = Typeface.DEFAULT;
            } else if (typefaceCache.containsKey(orignalIndex)) {
                result = typefaceCache.get(orignalIndex);
            } else {
                String path = getFontPath(orignalIndex);
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith(SCHEME_ASSET)) {
                        result = Typeface.createFromAsset(context.getAssets(), path.replace(SCHEME_ASSET, ""));
                    } else {
                        File file = getFontFile(path);
                        if (file == null) {
                            result = null;
                        } else {
                            try {
                                result = Typeface.createFromFile(file);
                            } catch (RuntimeException e) {
                                result = null;
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures are not cached, so an id whose font is missing or unreadable is
                    // resolved again on every call.
                    if (result != null) {
                        typefaceCache.put(orignalIndex, result);
                    }
                }
            }


        }
        return result;
    }

    private File getFontFile(String path) {
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            File fontDirectory = new File(path.replace(SCHEME_FILE, ""));
            if (fontDirectory.isDirectory()) {
                // Matches the last extension case-insensitively: "a.TTF" is accepted, while "font"
                // and "a.ttf.bak" are not.
                File[] fontFiles = fontDirectory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        int dotIndex = filename.lastIndexOf(".");
                        if (dotIndex < 0) {
                            return false;
                        }
                        String fileType = filename.substring(dotIndex);
                        return !TextUtils.isEmpty(fileType) && (fileType.equalsIgnoreCase(".ttf") || fileType.equalsIgnoreCase(".otf"));
                    }
                });
                // When several fonts qualify, the first entry from listFiles is used, and
                // File.listFiles guarantees no order.
                file = fontFiles == null || fontFiles.length == 0 ? null : fontFiles[0];
            }

        }

        return file;
    }

    @Override
    public boolean isFontExit(long orignalIndex) {
        // Ids 10001, 0 and 1 count as present without a repository lookup; any other id exists
        // only if its path names a directory holding a .ttf or .otf file.
        if (orignalIndex == 10001L || orignalIndex == 0 || orignalIndex == 1) {
            return true;
        }
        String path = getFontPath(orignalIndex);
        File file = getFontFile(path);
        return file != null;
    }
}
