/*
 * Stand-in for the JPush client's cn.jpush.android.api.TagAliasCallback (plain stand-in): the
 * answer to an alias/tags request.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
