/*
 * Stand-in for the JPush/JCore client's cn.jiguang.module.core.manager.ModuleManager (plain stand-in: there is no push service;
 * there are no modules to load).
 */
package cn.jiguang.module.core.manager;

import android.content.Context;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
