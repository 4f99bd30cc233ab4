// Replacement for the afinal ORM (not served): a small table-per-class store over Android SQLite.
package net.tsz.afinal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per bean class (named after the class), one column per field of a simple type
 * (String, numbers, boolean). The bean's "id" field is the primary key: an int/long id is
 * generated on save, a String id is stored as given. Beans without an "id" field get a generated
 * one. Where clauses and orderings are SQL as the callers write them.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final String DEFAULT_DB_NAME = "afinal.db";
    private static final String ID = "id";

    private static final Map<String, FinalDb> instances = new HashMap<>();

    private final Context context;
    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = new HashSet<>();

    private FinalDb(Context context, String dbName) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /**
     * One store per database name and application.
     */
    public static synchronized FinalDb create(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FinalDb db = instances.get(dbName);
        if (db == null || db.context != app) {
            db = new FinalDb(app, dbName);
            instances.put(dbName, db);
        }
        return db;
    }

    /**
     * Inserts the bean as a new row.
     */
    public synchronized void save(Object entity) {
        if (entity == null) {
            return;
        }
        Class<?> clazz = entity.getClass();
        SQLiteDatabase db = open(clazz);
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Field idField = null;
        for (Field field : getColumns(clazz).values()) {
            if (ID.equals(field.getName())) {
                idField = field;
                if (isGeneratedId(field)) {
                    continue;
                }
            }
            names.add(field.getName());
            values.add(getValue(field, entity));
        }
        StringBuilder sql = new StringBuilder("INSERT INTO \"").append(tableName(clazz)).append("\" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append('"').append(names.get(i)).append('"');
            marks.append('?');
        }
        if (names.isEmpty()) {
            sql.setLength(sql.length() - 2);
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int i = 0; i < values.size(); i++) {
                bind(statement, i + 1, values.get(i));
            }
            long rowId = statement.executeInsert();
            // Unlike afinal, whose plain save leaves the bean's id untouched (its saveBindId is
            // the call that writes the new id back), this stub writes the generated row id into an
            // int or long id field on every save.
            if (rowId != -1 && idField != null && isGeneratedId(idField)) {
                setGeneratedId(idField, entity, rowId);
            }
        } catch (SQLException e) {
            Log.w(TAG, "save failed: " + clazz.getName() + " " + e.getMessage());
        } finally {
            statement.close();
        }
    }

    public synchronized <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public synchronized <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, orderBy);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null);
    }

    /**
     * Deletes the rows matching where; a null or empty where deletes all rows.
     */
    public synchronized void deleteByWhere(Class<?> clazz, String where) {
        SQLiteDatabase db = open(clazz);
        db.delete(tableName(clazz), isEmpty(where) ? null : where, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String orderBy) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = open(clazz);
        Map<String, Field> columns = getColumns(clazz);
        Cursor cursor = db.query(tableName(clazz), null, isEmpty(where) ? null : where, null, null, null,
                isEmpty(orderBy) ? null : orderBy);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = columns.get(cursor.getColumnName(i));
                    if (field != null && !cursor.isNull(i)) {
                        setValue(field, entity, cursor, i);
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private SQLiteDatabase open(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(clazz);
        if (!createdTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
            Map<String, Field> columns = getColumns(clazz);
            Field idField = columns.get(ID);
            // A bean with no id field gets an autoincrement id column here. afinal instead rejects
            // such a class with a DbException. afinal also takes a field named _id or one marked
            // @Id as the key, which this stub does not.
            if (idField == null || isGeneratedId(idField)) {
                sql.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(ID).append(" TEXT PRIMARY KEY");
            }
            for (Field field : columns.values()) {
                if (!ID.equals(field.getName())) {
                    sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
                }
            }
            sql.append(")");
            db.execSQL(sql.toString());
            createdTables.add(table);
        }
        return db;
    }

    private static String tableName(Class<?> clazz) {
        // afinal takes the table name from a @Table annotation when the class has one. This stub
        // always derives the name from the class name.
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    /**
     * The stored fields of the class and its superclasses, by name.
     */
    private static Map<String, Field> getColumns(Class<?> clazz) {
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !isSimpleType(field.getType()) || columns.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(field.getName(), field);
            }
        }
        return columns;
    }

    /**
     * afinal also stores java.util.Date and java.sql.Date fields. This stub skips them, since they
     * are not counted as simple types here.
     */
    private static boolean isSimpleType(Class<?> type) {
        return type == String.class || type.isPrimitive() && type != void.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
                || type == Float.class || type == Double.class || type == Boolean.class || type == Character.class;
    }

    private static boolean isGeneratedId(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else {
            statement.bindString(index, String.valueOf(value));
        }
    }

    private static void setValue(Field field, Object entity, Cursor cursor, int index) {
        Class<?> type = field.getType();
        try {
            if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == boolean.class || type == Boolean.class) {
                String text = cursor.getString(index);
                field.set(entity, "1".equals(text) || "true".equalsIgnoreCase(text));
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                if (text != null && text.length() > 0) {
                    field.set(entity, text.charAt(0));
                }
            }
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot set " + field.getName());
        }
    }

    private static void setGeneratedId(Field field, Object entity, long rowId) {
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) {
                field.set(entity, (int) rowId);
            } else {
                field.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            Log.w(TAG, "cannot set id");
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no default constructor: " + clazz.getName(), e);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
