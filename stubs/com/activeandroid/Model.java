/*
 * Stand-in for ActiveAndroid's Model (see ActiveAndroid.java): a row of the table its subclass's
 * annotations name.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

    private Long id;

    public Model() {
    }

    /** Inserts the row the first time, then updates it by its id. */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                Object value = field.get(this);
                String name = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(name);
                } else if (ActiveAndroid.isInteger(field)) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) {
            id = ActiveAndroid.getDatabase(getClass()).insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?", new String[]{id.toString()});
        }
        return id;
    }

    /** Fills this object from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : ActiveAndroid.columns(getClass())) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                continue;
            } else if (t == int.class || t == Integer.class) {
                field.set(this, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(this, cursor.getLong(index));
            } else {
                // Any field other than an int or long is saved as text and loaded back as a
                // String, whereas ActiveAndroid stores booleans, floats and doubles in their own
                // column types.
                field.set(this, cursor.getString(index));
            }
        }
    }
}
