/* Stand-in for ActiveAndroid's From (see com.activeandroid.ActiveAndroid): builds and runs a SELECT. */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class From {

    private final Class<? extends Model> type;
    private String where;
    private String[] arguments = new String[0];
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    /** The clause's ? are bound to the arguments' text, never spliced into the SQL. */
    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // A Boolean argument is bound as the text true or false here, while ActiveAndroid
            // binds it as 1 or 0.
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String sql = "SELECT * FROM " + ActiveAndroid.tableName(type)
                + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase(type).rawQuery(sql, arguments)) {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
