// Stand-in for LitePal (org.litepal), which Maven Central does not serve: only what this app calls.
// A query: the where clause and its arguments as the caller wrote them, an order, then find or count.
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FluentQuery {
    private final String where;
    private final String[] args;
    private String orderBy;

    FluentQuery(String[] conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> cls) {
        return find(cls, false);
    }

    /** With eager, each List field of another entity is filled from that entity's table (one level deep). */
    public <T> List<T> find(Class<T> cls, boolean eager) {
        return query(cls, where, args, orderBy, null, eager);
    }

    public <T> T findFirst(Class<T> cls) {
        return findFirst(cls, false);
    }

    public <T> T findFirst(Class<T> cls, boolean eager) {
        List<T> found = query(cls, where, args, orderBy, "1", eager);
        return found.isEmpty() ? null : found.get(0);
    }

    public int count(Class<?> cls) {
        return LitePal.countRows(LitePal.tableName(cls), where, args);
    }

    private static <T> List<T> query(Class<T> cls, String where, String[] args, String orderBy, String limit,
                                     boolean eager) {
        List<T> rows = new ArrayList<>();
        String table = LitePal.tableName(cls);
        try (Cursor cursor = LitePal.database().query(table, null, where, args, null, null, orderBy, limit)) {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = LitePal.columnFields(cls);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) field.set(row, read(cursor, column, field.getType()));
                }
                LitePalSupport entity = (LitePalSupport) row;
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                entity.loaded(id);
                for (String name : cursor.getColumnNames()) {
                    int column = cursor.getColumnIndex(name);
                    if (name.endsWith("_id") && !cursor.isNull(column) && !hasField(fields, name)) {
                        entity.loadedParent(name, cursor.getLong(column));
                    }
                }
                if (eager) {
                    for (Field list : LitePal.childFields(cls)) {
                        list.set(row, query(LitePal.elementType(list), table + "_id = ?",
                                new String[]{String.valueOf(id)}, "id", null, false));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static boolean hasField(List<Field> fields, String name) {
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) return cursor.getString(column);
        if (type == int.class || type == Integer.class) return cursor.getInt(column);
        if (type == long.class || type == Long.class) return cursor.getLong(column);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(column) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(column);
        if (type == double.class || type == Double.class) return cursor.getDouble(column);
        if (type == short.class) return cursor.getShort(column);
        // A char field gets an INTEGER column from LitePal.sqlType, but no case here reads it, so
        // loading a row where one is set throws; LitePal stores and reads char fields as text.
        throw new IllegalArgumentException("no column type for " + type);
    }
}
