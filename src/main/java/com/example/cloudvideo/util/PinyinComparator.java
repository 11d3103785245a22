/*
 * Orders contacts by pinyin, case-insensitively. Entries with null pinyin are treated as "#" and
 * sorted after all letters.
 */
package com.example.cloudvideo.util;

import com.example.cloudvideo.db.AiTeUserInfoDB;

import java.util.Comparator;

/**
 * 按拼音字母排序，"#"（非字母开头）排在最后。
 */
public class PinyinComparator implements Comparator<AiTeUserInfoDB> {

    @Override
    public int compare(AiTeUserInfoDB o1, AiTeUserInfoDB o2) {
        String p1 = o1.getPinYin() == null ? "#" : o1.getPinYin();
        String p2 = o2.getPinYin() == null ? "#" : o2.getPinYin();
        boolean other1 = p1.startsWith("#");
        boolean other2 = p2.startsWith("#");
        // A "#" entry sorts after any letter entry, whichever side it is on. Two "#" entries fall
        // through to the text comparison.
        if (other1 && !other2) {
            return 1;
        } else if (!other1 && other2) {
            return -1;
        }
        return p1.compareToIgnoreCase(p2);
    }
}
