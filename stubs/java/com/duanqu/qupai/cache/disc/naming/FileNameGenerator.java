/*
 * Replaces the Qupai SDK's com.duanqu.qupai.cache.disc.naming.FileNameGenerator (not served): the
 * interface the cache's name generators implement.
 */
package com.duanqu.qupai.cache.disc.naming;

public interface FileNameGenerator {

    String generate(String uri);
}
