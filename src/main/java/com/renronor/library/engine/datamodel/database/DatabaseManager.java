/*
 * Offers a process-wide set of generic CRUD and query helpers over ORMLite, keyed by entity class.
 * setup must be called with a context, name and version to create the DatabaseHandler that the
 * data methods call through. Most operations first ask isTableExists whether the class's table
 * exists. The insert-style methods create the table on demand, while update, delete, counts and
 * queries skip the work when it is missing. In that case they return a null list or object, false,
 * or -1 instead of failing. terminate releases the ORMLite helper and clears the singleton, so
 * setup is needed again before further use.
 */
package com.renronor.library.engine.datamodel.database;

import android.content.Context;

import com.renronor.library.engine.datamodel.base.IManager;
import com.renronor.library.engine.utilities.LogUtility;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class DatabaseManager implements IManager{

    private DatabaseHandler mDbHandler;
    private static DatabaseManager mDbMngr;

    /**
     * Only the first call creates a handler. Later calls keep the existing one even with a
     * different name or version, until terminate clears it.
     */
    public void setup(Context iContext, String iDBName, int iDBVersion){
        if (mDbHandler == null){
            mDbHandler 		= new DatabaseHandler(iContext, iDBName, null, iDBVersion);
            LogUtility.writeInfoLog("DatabaseManager","Database created.");
        }
    }
    /**
     * The method is used to get the instance of the class
     * @return DatabaseManager instance.
     */
    public static DatabaseManager getInstance(){
        if (mDbMngr == null){
            mDbMngr = new DatabaseManager();
        }
        return mDbMngr;
    }

    public <T> void createTable(Class<T> table) throws SQLException {
        // Checks existence first so an existing table is left as is. A null class is ignored.
        if ((table != null) && (!isTableExists(table))) {
            TableUtils.createTable(mDbHandler.getConnection(), table);
        }
    }

    public <T> void dropTable(Class<T> table) throws SQLException {
        if ((table != null) && (isTableExists(table))) {
            // The true argument is ORMLite's ignoreErrors flag for the drop.
            TableUtils.dropTable(mDbHandler.getConnection(), table, true);
        }
    }

    public <T> void insert(T data) throws SQLException {
        if (data != null) {
            @SuppressWarnings("unchecked")
            Class<T> table = (Class<T>) data.getClass();
            if (!isTableExists(table)) {
                createTable(table);
            }
            Dao<T, ?> dao = mDbHandler.getDao(table);
            dao.create(data);
        }
    }

    public <T> void insertIfNotExists(T data) throws SQLException {
        if (data != null) {
            @SuppressWarnings("unchecked")
            Class<T> table = (Class<T>) data.getClass();
            if (!isTableExists(table)) {
                createTable(table);
            }
            Dao<T, ?> dao = mDbHandler.getDao(table);
            // createIfNotExists inserts only when no row with the object's id is already stored.
            dao.createIfNotExists(data);
        }
    }

    public <T> void update(T data) throws SQLException {
        if (data != null) {
            @SuppressWarnings("unchecked")
            Class<T> table = (Class<T>) data.getClass();
            // Unlike the insert methods, update never creates the table. With no table, the object
            // is not written and no error is raised.
            if (isTableExists(table)) {
                Dao<T, ?> dao = mDbHandler.getDao(table);
                dao.update(data);
            }
        }
    }

    public <T> void insertOrUpdate(T data) throws SQLException {
        if (data != null) {
            @SuppressWarnings("unchecked")
            Class<T> table = (Class<T>) data.getClass();
            if (!isTableExists(table)) {
                createTable(table);
            }
            Dao<T, ?> dao = mDbHandler.getDao(table);
            // createOrUpdate inserts a new row, or updates the row with the same id.
            dao.createOrUpdate(data);
        }
    }

    public <T> long countOf(Class<T> table) throws SQLException {
        // -1 marks a missing table and is distinct from an existing empty table, which gives 0.
        long count = -1;
        if (isTableExists(table)) {
            Dao<T, ?> dao = mDbHandler.getDao(table);
            count = dao.countOf();
        }
        return count;
    }

    public <T> long countOf(PreparedQuery<T> preparedQuery) throws SQLException {
        // A null query yields -1 without touching the database.
        long count = -1;
        if ((preparedQuery != null)) {
            @SuppressWarnings("unchecked")
            Class<T> table = (Class<T>) preparedQuery.getClass();
            if (isTableExists(table)) {
                Dao<T, ?> dao = mDbHandler.getDao(table);
                count = dao.countOf(preparedQuery);
            }
        }
        return count;
    }

    public <T> void delete(T data) throws SQLException {
        if (data != null) {
            @SuppressWarnings("unchecked")
            Class<T> table = (Class<T>) data.getClass();
            if (isTableExists(table)) {
                Dao<T, ?> dao = mDbHandler.getDao(table);
                dao.delete(data);
            }
        }
    }

    /**
     * Builds or reuses the class's DAO and asks it whether the table exists, giving false for a
     * null class. Since most methods here call this first, each of them may touch the database
     * even for a read that returns nothing.
     */
    public <T> boolean isTableExists(Class<T> table) throws SQLException {
        if (table != null) {
            Dao<T, ?> dao = mDbHandler.getDao(table);
            if (dao.isTableExists()) {
                return true;
            }
        }
        return false;
    }

    public <T> List<T> getAll(Class<T> table) throws SQLException {
        List<T> list = null;
        if (isTableExists(table)) {
            Dao<T, ?> dao = mDbHandler.getDao(table);
            list = dao.queryForAll();
        }
        return list;
    }

    public <T> List<T> getAllEq(Class<T> table, String key, Object value) throws SQLException {
        // Returns null, not an empty list, when the table is missing.
        List<T> list = null;
        if (isTableExists(table)) {
            Dao<T, ?> dao = mDbHandler.getDao(table);
            list = dao.queryForEq(key, value);
        }
        return list;
    }

    public <T> T getFirstEq(Class<T> table, String key, Object value) throws SQLException {
        T object = null;
        List<T> list = getAllEq(table, key, value);
        // Loads all matching rows and returns the first one. It returns null when there is no
        // match or no table.
        if ((list != null) && (list.size() > 0)) {
            object = list.get(0);
        }
        return object;
    }

    public <T> List<T> getMatchingFieldValues(Class<T> table, Map<String, Object> fieldValues)
            throws SQLException {
        List<T> list = null;
        if (isTableExists(table)) {
            Dao<T, ?> dao = mDbHandler.getDao(table);
            // ORMLite returns only rows matching every entry in fieldValues.
            list = dao.queryForFieldValues(fieldValues);
        }
        return list;
    }

    private <T> PreparedQuery<T> getPreparedQuery(Dao<T, ?> dao,
                                                  List<String> selectedColumns,
                                                  String selectArg, Object selectArgValue)
            throws SQLException {
        PreparedQuery<T> preparedQuery = null;
        QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
        if (queryBuilder != null) {
            // Columns are narrowed only for a non-empty list. Otherwise every column is selected.
            if ((selectedColumns != null) && (selectedColumns.size() > 0)) {
                queryBuilder.selectColumns(selectedColumns);
            }
            // The equality filter is added when either argument is non-null. When both are null,
            // the query selects every row.
            if ((selectArg != null) || (selectArgValue != null)) {
                queryBuilder.where().eq(selectArg, selectArgValue);
            }
            preparedQuery = queryBuilder.prepare();
        }
        return preparedQuery;
    }

    public <T> List<T> getAllEq(Class<T> table, List<String> selectedColumns, String selectArg,
                                Object selectArgValue) throws SQLException {
        List<T> list = null;
        // The DAO is built before the existence check because getPreparedQuery needs it. A missing
        // table leaves the query null, so the method returns null.
        Dao<T, ?> dao = mDbHandler.getDao(table);
        PreparedQuery<T> preparedQuery = null;
        if (isTableExists(table)) {
            preparedQuery = getPreparedQuery(dao, selectedColumns, selectArg, selectArgValue);
        }
        if (preparedQuery != null) {
            list = dao.query(preparedQuery);
        }
        return list;
    }

    public <T> T getFirstEq(Class<T> table, List<String> selectedColumns, String selectArg,
                            Object selectArgValue) throws SQLException {
        T object = null;
        Dao<T, ?> dao = mDbHandler.getDao(table);
        PreparedQuery<T> preparedQuery = null;
        if (isTableExists(table)) {
            preparedQuery = getPreparedQuery(dao, selectedColumns, selectArg, selectArgValue);
        }
        if (preparedQuery != null) {
            // queryForFirst returns one row, or null when nothing matches.
            object = dao.queryForFirst(preparedQuery);
        }
        return object;
    }

    public <T, ID> boolean isElemExist(Class<T> table, ID id) throws SQLException {
        boolean exist = false;
        Dao<T, ID> dao = mDbHandler.getDao(table);
        // A null id gives false without checking the table.
        if ((id != null) && (isTableExists(table))) {
            exist = dao.idExists(id);
        }
        return exist;
    }

    public <T> void clearTable(Class<T> table) {
        // Unlike the other helpers, this one prints and swallows SQLExceptions, so callers get no
        // signal that the clear failed.
        try {
            if ((table != null) && (isTableExists(table))) {
                TableUtils.clearTable(mDbHandler.getConnection(), table);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void releaseHelper(){
        // Calls OpenHelperManager.releaseHelper, then drops the handler reference so a later setup
        // builds a new DatabaseHandler.
        OpenHelperManager.releaseHelper();
        mDbHandler = null;
    }

    @Override
    public void terminate() {
        // Clearing the singleton makes the next getInstance return a fresh manager, while
        // releaseHelper also empties this instance's handler.
        mDbMngr = null;
        releaseHelper();
    }

    @Override
    public void deleteAll() {

    }
}
