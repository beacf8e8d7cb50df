// Stand-in for LitePal (org.litepal), which Maven Central does not serve: only what this app calls, on
// Android's own SQLite. An entity: its fields are the columns of its class's table; save() inserts a new row
// or updates the row it was saved as, and saves the entities of its List fields with it.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LitePalSupport {
    /** The row this object was saved as or loaded from; 0 until then. */
    private transient long baseObjId;
    /** Columns <parent class>_id that tie this row to the entity whose List field holds it. */
    private final transient Map<String, Long> parentIds = new HashMap<>();

    public boolean save() {
        SQLiteDatabase db = LitePal.database();
        db.beginTransaction();
        try {
            saveWith(db);
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    private void saveWith(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columnFields(getClass())) {
                LitePal.putValue(values, field.getName(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, Long> parent : parentIds.entrySet()) {
            values.put(parent.getKey(), parent.getValue());
        }
        String table = LitePal.tableName(getClass());
        if (baseObjId > 0) {
            db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            values.remove("id");
            loaded(db.insertOrThrow(table, null, values));
        }
        String parentColumn = LitePal.tableName(getClass()) + "_id";
        for (Field field : LitePal.childFields(getClass())) {
            List<?> children;
            try {
                children = (List<?>) field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (children == null) continue;
            for (Object child : children) {
                LitePalSupport entity = (LitePalSupport) child;
                entity.parentIds.put(parentColumn, baseObjId);
                entity.saveWith(db);
            }
        }
    }

    /** Records the row id, and sets an int field named id to it. */
    public final void loaded(long rowId) {
        baseObjId = rowId;
        try {
            Field id = LitePal.idField(getClass());
            if (id != null) id.setInt(this, (int) rowId);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void loadedParent(String column, long parentId) {
        parentIds.put(column, parentId);
    }
}
