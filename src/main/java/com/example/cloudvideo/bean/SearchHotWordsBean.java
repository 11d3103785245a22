/*
 * Holds one search hot word as a single read-only String inside the static nested HotWords class.
 */
package com.example.cloudvideo.bean;

/**
 * 搜索热词
 */
public class SearchHotWordsBean {

    public static class HotWords {

        private String words;

        public String getWords() {
            return words;
        }
    }
}
