// Stand-in for LitePal (org.litepal), which Maven Central does not serve: only what this app calls, on
// Android's own SQLite. assets/litepal.xml names the database and the entity classes, as LitePal's own does;
// each class has one table, named after it, with an id column and a column per field; an entity in another's
// List field has the column <parent class>_id.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public final class LitePal {
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    public static void initialize(Context context) {
        final Context app = context.getApplicationContext();
        String name = "litepal";
        int version = 1;
        final List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = app.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value");
                // Other tags are skipped, so LitePal's storage setting has no effect and the
                // database stays in the app's databases folder.
                switch (parser.getName()) {
                    case "dbname":
                        name = value;
                        break;
                    case "version":
                        version = Integer.parseInt(value);
                        break;
                    case "mapping":
                        classes.add(Class.forName(parser.getAttributeValue(null, "class")));
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml can't be read", e);
        }
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(app, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> cls : classes) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName(cls)
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field field : columnFields(cls)) {
                        if (!field.getName().equals("id")) {
                            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                        }
                    }
                    for (Class<?> parent : classes) {
                        // Only List fields tie tables here, by one <parent>_id column on the child
                        // table; an entity-typed field gets no column and lists on both sides get
                        // no join table, where LitePal maps one-to-one, many-to-one and
                        // many-to-many associations.
                        for (Field list : childFields(parent)) {
                            if (elementType(list) == cls) sql.append(", ").append(tableName(parent)).append("_id INTEGER");
                        }
                    }
                    db.execSQL(sql.append(')').toString());
                }
            }

            // Raising the version in litepal.xml leaves the tables unchanged here, where LitePal
            // alters them to match the mapped classes.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase database() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize has not run");
        return helper.getWritableDatabase();
    }

    /** conditions[0] is the where clause, the rest its ? arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int count(Class<?> cls) {
        return new FluentQuery(new String[]{null}).count(cls);
    }

    public static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    /** The fields stored in columns: plain values, declared on the class or a superclass below LitePalSupport. */
    public static List<Field> columnFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityFields(cls)) {
            if (sqlType(field.getType()) != null) fields.add(field);
        }
        return fields;
    }

    /** List fields of other entities. */
    public static List<Field> childFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityFields(cls)) {
            if (List.class.isAssignableFrom(field.getType()) && elementType(field) != null) fields.add(field);
        }
        return fields;
    }

    public static Field idField(Class<?> cls) {
        for (Field field : entityFields(cls)) {
            if (field.getName().equals("id") && field.getType() == int.class) return field;
        }
        return null;
    }

    public static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(column, value instanceof Double || value instanceof Float
                    ? ((Number) value).doubleValue() : ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) return "REAL";
        if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Boolean.class) return "INTEGER";
        // A field of any other type, such as java.util.Date or byte[], gets no column and is
        // neither saved nor loaded, while LitePal stores both.
        return null;
    }

    static Class<?> elementType(Field list) {
        if (!(list.getGenericType() instanceof ParameterizedType)) return null;
        Object arg = ((ParameterizedType) list.getGenericType()).getActualTypeArguments()[0];
        return arg instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) arg) ? (Class<?>) arg : null;
    }

    private static List<Field> entityFields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static int countRows(String table, String where, String[] args) {
        return (int) DatabaseUtils.queryNumEntries(database(), table, where, args);
    }
}
