/*
 * Index bar built from the 26 letters A to Z and a fixed colour. Both values are passed to the
 * SideBar constructor.
 */
package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 国家列表右侧的字母索引（A-Z），按下或滑过时把所在字母报给监听器。
 */
public class MyLetterListView extends SideBar {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs, LETTERS, Color.parseColor("#3399FF"));
    }
}
