/*
 * Opens the app's SQLite database through Android's SQLiteOpenHelper and exposes it as an ORMLite
 * connection source, from which DAOs are looked up or built per entity class. onCreate creates no
 * tables. It only saves the supplied database as ORMLite's special connection and clears it again
 * within the same call. When the version changes, onUpgrade drops a fixed list of tables by name
 * and reruns onCreate. Those tables' data is discarded rather than migrated, and the tables exist
 * again only once later code creates them.
 */
package com.renronor.library.engine.datamodel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renronor.library.engine.utilities.LogUtility;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class DatabaseHandler extends SQLiteOpenHelper {
    private Context     context;
    private String      dbname;
    private AndroidConnectionSource mAndConnSource;

    public <T> DatabaseHandler(Context iContext, String iName, SQLiteDatabase.CursorFactory iFactory, int iVersion) {
        super(iContext, iName, iFactory, iVersion);
        context = iContext;
        dbname = iName;
        // The connection source is built on this helper, so ORMLite work done through
        // getConnection or getDao goes through this helper's database.
        mAndConnSource = new AndroidConnectionSource(this);
    }

    public AndroidConnectionSource getConnection(){
        return mAndConnSource;
    }

    /**
     * Reuses the DAO that DaoManager already holds for the class. Otherwise it builds one, from a
     * table config when DatabaseTableConfigUtil derives one from the class, or else directly from
     * the class. The unchecked cast lets callers assign the result to whichever Dao subtype they
     * expect.
     */
    public <D extends Dao<T, ?>, T> D getDao(Class<T> iTable)
            throws SQLException {
        Dao<T, ?> dao;
        dao = DaoManager.lookupDao(mAndConnSource, iTable);
        if (dao == null) {
            DatabaseTableConfig<T> tableConfig;
            tableConfig = DatabaseTableConfigUtil.fromClass(mAndConnSource, iTable);
            if (tableConfig == null) {
                dao = DaoManager.createDao(mAndConnSource, iTable);
            } else {
                dao = DaoManager.createDao(mAndConnSource, tableConfig);
            }
        }

        @SuppressWarnings("unchecked")
        D castDao = (D) dao;
        return castDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtility.writeInfoLog("Database" , "oncreate : " + db);
        DatabaseConnection conn = mAndConnSource.getSpecialConnection();
        boolean clearSpecial = false;
        // If a special connection is already saved, nothing happens. Otherwise the database passed
        // in is wrapped and saved, and the finally block clears it once the save succeeded.
        if (conn == null) {
            DatabaseConnection connection = new AndroidDatabaseConnection(db, true);
            try {
                mAndConnSource.saveSpecialConnection(connection);
                clearSpecial = true;
            } catch (SQLException e) {
                // A failed save is rethrown unchecked because onCreate cannot declare
                // SQLException.
                throw new IllegalStateException("Could not save special connection", e);
            } finally {
                if (clearSpecial) {
                    mAndConnSource.clearSpecialConnection(connection);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtility.writeInfoLog("Database" , "oldVersion : " + oldVersion);
        LogUtility.writeInfoLog("Database" , "newVersion : " + newVersion);
        // Only acts when the two versions differ.
        if (oldVersion != newVersion) {
            try {
                String[] tablesNames = {"Provider",
                                        "place",
                                        "Facebook",
                                        "UserInfo"};
                for (int i = 0; i < tablesNames.length; i++) {
                    // Each drop is tried on its own, so a failure on one table is logged and the
                    // remaining tables are still dropped.
                    try {
                        LogUtility.writeInfoLog("Database" , "drop table : " + tablesNames[i]);
                        db.execSQL("DROP TABLE IF EXISTS " + tablesNames[i]);
                    } catch (Throwable exception) {
                        LogUtility.writeInfoLog("Database" , "exception : " + exception);
                    }
                }
                // Reruns onCreate on the same database. Any exception from the whole upgrade is
                // logged, not rethrown.
                onCreate(db);
            } catch (Exception e) {
                LogUtility.writeInfoLog("Database" , "exception : " + e);
            }
        }
    }
}
