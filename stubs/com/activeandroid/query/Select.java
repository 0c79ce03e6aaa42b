/*
 * Stand-in for ActiveAndroid's query builder (see com.activeandroid.ActiveAndroid):
 * new Select().from(Type.class).where(clause, args).orderBy(order).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
