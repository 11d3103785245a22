/*
 * Names a cache file by the decimal String hash code of the URI, which can be negative.
 */
package com.duanqu.qupai.cache.disc.naming;

/**
 * 哈希文件名生成规则
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
