// Stand-in for LitePal's LitePalSupport: save() inserts the object's fields as a row of a table named after its class.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

public class LitePalSupport {

    public boolean save() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
            ContentValues values = new ContentValues();
            for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object v = f.get(this);
                    Class<?> t = f.getType();
                    boolean whole = t == int.class || t == long.class || t == short.class || t == boolean.class;
                    String type = whole ? "INTEGER" : t == float.class || t == double.class ? "REAL" : "TEXT";
                    columns.append(", \"").append(f.getName()).append("\" ").append(type);
                    values.put(f.getName(), v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
                }
            }
            String table = getClass().getSimpleName().toLowerCase(Locale.US);
            SQLiteDatabase db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (" + columns + ")");
                // Each call inserts a new row and keeps no row id on the object, unlike LitePal,
                // whose save() updates an already saved model and records a new model's generated
                // id.
                return db.insert("\"" + table + "\"", null, values) != -1;
            } finally {
                db.close();
            }
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
