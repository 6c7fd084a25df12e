// Stand-in for the LitePal library: a small object store on a real SQLite database
// ("litepal.db" in the app's database folder), one table per model class named after it.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context c) {
        Context appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (appContext != context && database != null) {
            database.close();
            database = null;
        }
        context = appContext;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (database == null || !database.isOpen()) {
            // The file name is fixed here, while LitePal takes it from the dbname in litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * LitePal's findAll also takes optional ids to pick rows. This one takes none and always
     * returns every row of the table.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    /**
     * conditions[0] is the where clause, the rest are the values of its ? marks.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), FluentQuery.clause(conditions), FluentQuery.args(conditions));
    }

    /**
     * The database with the model's table created if missing.
     */
    static SQLiteDatabase table(Class<?> modelClass) {
        // Tables come from the model classes at first use, with no litepal.xml. A table that
        // already exists keeps its columns, whereas LitePal alters its tables when the version set
        // in litepal.xml goes up.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = type == String.class ? "TEXT"
                    : (type == double.class || type == Double.class || type == float.class || type == Float.class) ? "REAL" : "INTEGER";
            sql.append(", ").append(field.getName()).append(' ').append(sqlType);
        }
        SQLiteDatabase db = getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /**
     * The stored fields: non-static, non-transient fields of a supported type, up to LitePalSupport.
     */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> t = field.getType();
                boolean supported = t == int.class || t == Integer.class || t == long.class || t == Long.class
                        || t == boolean.class || t == Boolean.class || t == String.class || t == double.class
                        || t == Double.class || t == float.class || t == Float.class;
                if (supported && !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && !field.getName().equalsIgnoreCase("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static <T> T read(Cursor cursor, Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<T> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();
        for (Field field : columns(modelClass)) {
            int i = cursor.getColumnIndex(field.getName());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == String.class) {
                field.set(model, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                field.set(model, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                field.set(model, cursor.getLong(i));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(model, cursor.getInt(i) != 0);
            } else if (t == double.class || t == Double.class) {
                field.set(model, cursor.getDouble(i));
            } else {
                field.set(model, cursor.getFloat(i));
            }
        }
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).setBaseId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        }
        return model;
    }
}
