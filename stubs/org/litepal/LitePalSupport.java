// Stand-in for the LitePal library: base of the stored models. save() inserts the first time and
// updates the same row after; rows read back carry their id.
package org.litepal;

import android.content.ContentValues;

import java.lang.reflect.Field;

public abstract class LitePalSupport {
    private long baseId;

    void setBaseId(long id) {
        baseId = id;
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getSimpleName();
        if (baseId > 0) {
            // A row deleted since it was read is not written again.
            return LitePal.table(getClass()).update(table, values, "id = ?", new String[]{String.valueOf(baseId)}) > 0;
        }
        long id = LitePal.table(getClass()).insert(table, null, values);
        if (id > 0) {
            baseId = id;
        }
        return id > 0;
    }
}
