/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.minisdk.record.ClipManager (not served). Plain stand-in: keeps the list of
 * recorded parts and their lengths; joining parts into an mp4 or a project file needs the native
 * engine, so createMp4 and createProjectJson answer -1 (nothing was made).
 */
package com.duanqu.qupai.minisdk.record;

import com.duanqu.qupai.project.Clip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClipManager {

    private String path;
    private String thumbnailPath;
    private String format = "mp4";
    private int width;
    private int height;
    private int created = 0;
    private final List<Clip> clips = new ArrayList<Clip>();

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isReady() {
        return path != null && width > 0 && height > 0;
    }

    public Clip createClip() {
        created++;
        return new Clip(new File(path, "part" + created + "." + format).getPath());
    }

    public void onRecordStart(Clip clip) {
        clip.setState(Clip.State.RECORDING);
    }

    public void onRecordStop(Clip clip) {
        clips.add(clip);
    }

    public int deletePart(int number) {
        if (number < 0 || number >= clips.size()) {
            return -1;
        }
        clips.remove(number);
        return 0;
    }

    public int getClipCount() {
        return clips.size();
    }

    /**
     * 已录部分的总时长（毫秒）。
     */
    public long getCountTime() {
        long nano = 0;
        for (Clip clip : clips) {
            nano += clip.getDurationNano();
        }
        return TimeUnit.NANOSECONDS.toMillis(nano);
    }

    public long getDuration() {
        return getCountTime();
    }

    public int createMp4(String output) {
        return -1;
    }

    public int createProjectJson() {
        return -1;
    }
}
