/*
 * The SQLite side of the LitePal 1.x replacement (org.litepal.*, not served). Real work: reads
 * assets/litepal.xml (<dbname>, <version>, <list><mapping class=".."/></list>) the way LitePal does, opens
 * that database with SQLiteOpenHelper, creates one table per mapped model (named by the class's simple
 * name, an auto "id" column, one column per non-static, non-transient field of a supported type), and
 * maps objects to ContentValues and cursor rows back to objects by reflection. Values always travel as
 * SQL parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LitePalStore {

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Model> MODELS = new HashMap<Class<?>, Model>();

    private LitePalStore() {
    }

    /** Called by LitePal.initialize: remembers the context; the database opens on first use. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    // ---- operations used by DataSupport and ClusterQuery ----

    static void save(DataSupport obj) {
        Model m = model(obj.getClass());
        ContentValues values = new ContentValues();
        for (Field f : m.fields) {
            Object v = get(f, obj);
            if (v != null) {
                put(values, f.getName(), v);
            }
        }
        SQLiteDatabase db = db();
        if (obj.baseObjId > 0) {
            if (values.size() > 0) {
                db.update(m.table, values, "id = ?", new String[]{String.valueOf(obj.baseObjId)});
            }
            return;
        }
        long id = db.insertOrThrow(m.table, "id", values);
        obj.baseObjId = id;
        if (m.idField != null) {
            setId(m.idField, obj, id);
        }
    }

    /** Updates with the fields whose values differ from those of a freshly made instance, as LitePal does. */
    static int update(DataSupport obj, String where, String[] args) {
        Model m = model(obj.getClass());
        Object empty = newInstance(obj.getClass());
        ContentValues values = new ContentValues();
        for (Field f : m.fields) {
            Object v = get(f, obj);
            Object d = empty != null ? get(f, empty) : defaultOf(f.getType());
            if (v != null && !v.equals(d)) {
                put(values, f.getName(), v);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        return db().update(m.table, values, where, args);
    }

    static int update(Class<?> modelClass, ContentValues values, String where, String[] args) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        return db().update(model(modelClass).table, values, where, args);
    }

    static int delete(Class<?> modelClass, String where, String[] args) {
        return db().delete(model(modelClass).table, where, args);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy, String limit) {
        Model m = model(modelClass);
        List<T> result = new ArrayList<T>();
        Cursor c = db().query(m.table, null, where, args, null, null, orderBy, limit);
        try {
            int idIndex = c.getColumnIndex("id");
            while (c.moveToNext()) {
                T obj = modelClass.cast(newInstance(modelClass));
                if (obj == null) {
                    throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor");
                }
                for (Field f : m.fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        Object v = read(c, i, f.getType());
                        if (v != null) {
                            set(f, obj, v);
                        }
                    }
                }
                if (idIndex >= 0) {
                    long id = c.getLong(idIndex);
                    ((DataSupport) obj).baseObjId = id;
                    if (m.idField != null) {
                        setId(m.idField, obj, id);
                    }
                }
                result.add(obj);
            }
        } finally {
            c.close();
        }
        return result;
    }

    static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] argsOf(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ---- database and configuration ----

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            helper = openHelper(appContext);
        }
        return helper.getWritableDatabase();
    }

    private static SQLiteOpenHelper openHelper(Context context) {
        String dbName = null;
        int version = 1;
        final List<Class<?>> mapped = new ArrayList<Class<?>>();
        InputStream in = null;
        try {
            in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value").trim();
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    mapped.add(Class.forName(parser.getAttributeValue(null, "class").trim(), false,
                            context.getClassLoader()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (dbName == null || dbName.length() == 0) {
            throw new IllegalStateException("assets/litepal.xml has no <dbname value=\"..\"/>");
        }
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> c : mapped) {
                    syncTable(db, c);
                }
            }

            // Unlike LitePal 1.x, whose upgrade also drops the columns of removed fields, changes
            // column types and drops the tables of models no longer mapped, a version bump here
            // only re-runs onCreate, so it creates missing tables and adds missing columns but
            // never removes or retypes anything.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    /** Creates the model's table, or adds the columns of fields the existing table lacks. */
    private static void syncTable(SQLiteDatabase db, Class<?> modelClass) {
        Model m = model(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(m.table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : m.fields) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + m.table + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase());
            }
        } finally {
            c.close();
        }
        for (Field f : m.fields) {
            if (!existing.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + m.table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
    }

    // ---- reflection ----

    private static final class Model {
        String table;
        List<Field> fields = new ArrayList<Field>();
        Field idField;
    }

    private static synchronized Model model(Class<?> modelClass) {
        Model m = MODELS.get(modelClass);
        if (m != null) {
            return m;
        }
        if (!DataSupport.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " does not extend DataSupport");
        }
        m = new Model();
        m.table = modelClass.getSimpleName();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || !seen.add(f.getName().toLowerCase())) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                if ("id".equalsIgnoreCase(f.getName())) {
                    // the model's own id field mirrors the auto "id" column (other id types are not stored)
                    if (t == int.class || t == long.class || t == Integer.class || t == Long.class) {
                        m.idField = f;
                    }
                } else {
                    m.fields.add(f);
                }
            }
        }
        MODELS.put(modelClass, m);
        return m;
    }

    /** Column type of a supported field type; null for types LitePal does not store (lists, other objects). */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static Object defaultOf(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return Boolean.FALSE;
        }
        if (t == char.class) {
            return Character.valueOf((char) 0);
        }
        if (t == long.class) {
            return Long.valueOf(0);
        }
        if (t == float.class) {
            return Float.valueOf(0);
        }
        if (t == double.class) {
            return Double.valueOf(0);
        }
        if (t == short.class) {
            return Short.valueOf((short) 0);
        }
        return Integer.valueOf(0);
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof Integer) {
            values.put(column, (Integer) v);
        } else if (v instanceof Long) {
            values.put(column, (Long) v);
        } else if (v instanceof Short) {
            values.put(column, (Short) v);
        } else if (v instanceof Float) {
            values.put(column, (Float) v);
        } else if (v instanceof Double) {
            values.put(column, (Double) v);
        } else {
            values.put(column, v.toString());
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        if (t == Date.class) {
            return new Date(c.getLong(i));
        }
        String s = c.getString(i);
        if (t == char.class || t == Character.class) {
            return s == null || s.length() == 0 ? null : Character.valueOf(s.charAt(0));
        }
        return s;
    }

    private static void setId(Field idField, Object obj, long id) {
        Class<?> t = idField.getType();
        set(idField, obj, (t == int.class || t == Integer.class) ? (Object) Integer.valueOf((int) id) : Long.valueOf(id));
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object obj, Object v) {
        try {
            f.set(obj, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
