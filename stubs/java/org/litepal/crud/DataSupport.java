/*
 * Replaces LitePal 1.x's org.litepal.crud.DataSupport (the library is not served). Real work: models that
 * extend it are stored in SQLite through LitePalStore, one table per model, the model's fields as columns.
 */
package org.litepal.crud;

import android.content.ContentValues;

public class DataSupport {

    /** Row id of this object in its table; 0 while it has not been saved or read from the database. */
    transient long baseObjId;

    /** Inserts this object (or rewrites its row when it was already saved); false if that failed. */
    public synchronized boolean save() {
        try {
            LitePalStore.save(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the fields that differ from a new instance's into the row with this id; returns rows changed. */
    public synchronized int update(long id) {
        return LitePalStore.update(this, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Like update(long) for every row matching conditions[0] with the values conditions[1..]. */
    public synchronized int updateAll(String... conditions) {
        return LitePalStore.update(this, LitePalStore.whereOf(conditions), LitePalStore.argsOf(conditions));
    }

    /** Writes the given column values into the row with this id; returns rows changed. */
    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePalStore.update(modelClass, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the rows matching conditions[0] with the values conditions[1..] (all rows without conditions). */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.delete(modelClass, LitePalStore.whereOf(conditions), LitePalStore.argsOf(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }
}
