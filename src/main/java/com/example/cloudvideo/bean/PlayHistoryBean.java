/*
 * Records one play-history entry: id, name, image, user id, duration, creation time and hit count.
 * getDuration turns the stored seconds into minute and second text; every other getter returns the
 * stored value.
 */
package com.example.cloudvideo.bean;

public class PlayHistoryBean {

    private int id;
    private String name;
    private String img;
    private int userId;
    /**
     * Set through a long setter, so unlike the album video entry, it takes the full long range.
     */
    private long duration;
    /**
     * An int, so a creation time that needs more than 32 bits can't be stored here.
     */
    private int createTime;
    private int hits;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Example: 61 gives "1'1''" and 60 gives "1'0''". A value of 0 or less gives an empty string.
     */
    public String getDuration() {
        if (duration > 0) {
            if (duration >= 60) {
                long min = duration / 60;
                long sec = duration % 60;
                return min + "'" + sec + "''";
            } else {
                // Only reached for 1 to 59 seconds, where the modulo leaves the value as is.
                long sec = duration % 60;
                return sec + "''";
            }
        } else
            return "";
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getHits() {
        return hits;
    }
}
