/*
 * Replaces LitePal 1.x's org.litepal.crud.ClusterQuery (the library is not served). Real work: collects
 * where/order/limit and runs the query on the model's table through LitePalStore.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.query(modelClass, LitePalStore.whereOf(conditions), LitePalStore.argsOf(conditions),
                orderBy, limit);
    }
}
