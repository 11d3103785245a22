/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.android.StageHost (not served). Plain stand-in for the native stage:
 * keeps its bitmap resolvers and draws nothing.
 */
package com.duanqu.qupai.stage.android;

import java.util.ArrayList;
import java.util.List;

public class StageHost {

    public interface BitmapResolver {
    }

    private final List<BitmapResolver> resolvers;

    private StageHost(List<BitmapResolver> resolvers) {
        this.resolvers = resolvers;
    }

    public static class Builder {
        private final List<BitmapResolver> resolvers = new ArrayList<BitmapResolver>();

        public Builder addBitmapResolver(BitmapResolver resolver) {
            resolvers.add(resolver);
            return this;
        }

        public StageHost get() {
            return new StageHost(resolvers);
        }
    }
}
