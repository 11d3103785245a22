/*
 * Holds two lists of CountryBean, a hot list and a full list. Each entry gives a numeric code, a
 * name and a letter.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 国家和地区区号列表
 */
public class CountryListBean {

    /**
     * Holds null, not an empty list, when never assigned, and so does allList.
     */
    private List<CountryBean> hotList;
    private List<CountryBean> allList;

    public List<CountryBean> getHotList() {
        return hotList;
    }

    public List<CountryBean> getAllList() {
        return allList;
    }

    public static class CountryBean {

        /**
         * As an int, this carries no plus sign or leading zero, so prepend "+" when showing it.
         */
        private int countryCode;
        private String countryName;
        private String countryLetter;

        public int getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryLetter() {
            return countryLetter;
        }
    }
}
