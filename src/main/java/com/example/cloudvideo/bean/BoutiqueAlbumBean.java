/*
 * Scopes GoodAlbumBean, an album entry of id, name and image that FindBean also lists; the outer
 * class has no members of its own.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

/**
 * 精品专辑条目，经 Intent 传递
 */
public class BoutiqueAlbumBean {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing a field breaks reading objects written with the old shape.
     */
    public static class GoodAlbumBean implements Serializable {

        private int labelId;
        private String name;
        private String img;

        public int getLabelId() {
            return labelId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
