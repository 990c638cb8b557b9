// Stand-in for LitePal (LitePal ORM, not served): switches the active database, which is kept
// in Android's SQLite through a SQLiteOpenHelper. Tables and columns follow the model classes.
package org.litepal;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.litepal.parser.LitePalAttr;

public final class LitePal {
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /**
     * This stub finds the application context by reflection and has no database until use() runs,
     * whereas LitePal itself takes its context from initialize and its default database from
     * litepal.xml.
     */
    public static synchronized void use(LitePalDB db) {
        if (helper != null) {
            helper.close();
        }
        LitePalAttr.getInstance().setDbName(db.getDbName());
        helper = new SQLiteOpenHelper(appContext(), db.getDbName(), null, db.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase sqlite) {
                createTables(sqlite, db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqlite, int oldVersion, int newVersion) {
                // Upgrades here only add tables and columns, while LitePal's upgrade also drops
                // the ones the models no longer have.
                createTables(sqlite, db);
            }
        };
    }

    /** The open database of the active LitePalDB. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.use() was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Creates missing tables and adds columns that the models gained since the last version. */
    static void createTables(SQLiteDatabase sqlite, LitePalDB db) {
        for (String name : db.getClassNames()) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(name, e);
            }
            String table = cls.getSimpleName();
            Set<String> have = new HashSet<>();
            try (Cursor c = sqlite.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            if (have.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : DataSupport.columns(cls)) {
                    sql.append(", ").append(DataSupport.columnDef(f));
                }
                sqlite.execSQL(sql.append(")").toString());
            } else {
                for (Field f : DataSupport.columns(cls)) {
                    if (!have.contains(f.getName().toLowerCase())) {
                        sqlite.execSQL("ALTER TABLE " + table + " ADD COLUMN " + DataSupport.columnDef(f).replace(" UNIQUE", ""));
                    }
                }
            }
        }
    }

    private static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
