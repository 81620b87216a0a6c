/*
 * Room implementation of the database. It creates one DAO of each kind on first use, defines and
 * checks the schema of three tables, and wipes them on request. createOpenHelper wires a version-4
 * delegate into RoomOpenHelper. On a fresh file, createAllTables runs and then the onCreate
 * callbacks. On every open, the delegate stores the connection, starts the invalidation tracker
 * and notifies callbacks. When the stored schema differs, onValidateSchema compares the expected
 * table shapes with what is on disk. The CREATE statements, the validation tables and the identity
 * hash must stay in step.
 */
package com.galrimex.salesforceapp.data.InternalDB;

import app.data.dao.LocationTrackingDao;
import app.data.dao.LocationTrackingDaoImpl;
import app.data.dao.OfflineAttendanceDao;
import app.data.dao.OfflineAttendanceDaoImpl;
import app.data.dao.OfflineQuickVisitDao;
import app.data.dao.OfflineQuickVisitDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppRoomDatabase_Impl extends AppRoomDatabase {
	/**
	 * Each DAO field stays null until its getter first runs, then is reused; volatile supports the
	 * double-checked read in the getters.
	 */
	private volatile LocationTrackingDao _locationTrackingDao;
	private volatile OfflineAttendanceDao _offlineAttendanceDao;
	private volatile OfflineQuickVisitDao _offlineQuickVisitDao;

	@Override
	public LocationTrackingDao getLocationTrackingDao() {
		// Unlocked fast path. The lock below is the database object, shared by all three getters,
		// and the null check is repeated inside it so only one implementation is ever stored.
		if (this._locationTrackingDao != null) {
			return this._locationTrackingDao;
		}
		synchronized (this) {
			if (this._locationTrackingDao == null) {
				this._locationTrackingDao = new LocationTrackingDaoImpl(this);
			}
			return this._locationTrackingDao;
		}
	}

	@Override
	public OfflineAttendanceDao getAttendanceDao() {
		if (this._offlineAttendanceDao != null) {
			return this._offlineAttendanceDao;
		}
		synchronized (this) {
			if (this._offlineAttendanceDao == null) {
				this._offlineAttendanceDao = new OfflineAttendanceDaoImpl(this);
			}
			return this._offlineAttendanceDao;
		}
	}

	@Override
	public OfflineQuickVisitDao getQuickVisitDao() {
		if (this._offlineQuickVisitDao != null) {
			return this._offlineQuickVisitDao;
		}
		synchronized (this) {
			if (this._offlineQuickVisitDao == null) {
				this._offlineQuickVisitDao = new OfflineQuickVisitDaoImpl(this);
			}
			return this._offlineQuickVisitDao;
		}
	}

	@Override
	public void clearAllTables() {
		// Defers to Room's main-thread check before doing blocking deletes.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// All three deletes share one transaction, so either every table is emptied or none
			// is.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `location_tracking`");
			_db.execSQL("DELETE FROM `offline_attendance`");
			_db.execSQL("DELETE FROM `offline_quick_visit`");
			super.setTransactionSuccessful();
		} finally {
			// The transaction is ended first, because the checkpoint and VACUUM below must run
			// outside it.
			super.endTransaction();
			// A full WAL checkpoint folds the deletions into the main file. VACUUM then runs only
			// when no outer transaction is open, since SQLite rejects VACUUM inside a transaction.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// No shadow tables and no views are used. The three table names are the ones watched for
		// change notifications, and they must list every entity table.
		return new InvalidationTracker(this, new HashMap(0), new HashMap(0), new String[] { "location_tracking", "offline_attendance", "offline_quick_visit" });
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
		// 4 is the schema version. If the version on disk differs and no migration exists, Room's
		// fallback (enabled by the builder) calls dropAllTables and then createAllTables.
		final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
			@Override
			public void createAllTables(final SupportSQLiteDatabase db) {
				// Column types and NOT NULL flags here must match the TableInfo expectations in
				// onValidateSchema exactly, or opening fails validation.
				db.execSQL("CREATE TABLE IF NOT EXISTS `location_tracking` (`SID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Latitude` REAL, `Longitude` REAL, `CreateBy` TEXT, `CreateDate` TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS `offline_attendance` (`AttSID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Latitude` REAL, `Longitude` REAL, `CreateBy` TEXT, `AttTime` TEXT, `AttImagePath` TEXT, `CreateDate` TEXT, `UploadStatus` INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE IF NOT EXISTS `offline_quick_visit` (`QuickVisitSID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ClientType` TEXT, `ClientName` TEXT, `Latitude` REAL, `Longitude` REAL, `CreateBy` TEXT, `CreateDate` TEXT, `CreateTime` TEXT, `Remarks` TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// The hash written into row 42 must equal the first hash given to RoomOpenHelper.
				// Room compares the two on open to detect a schema change made without a version
				// bump.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28a840fe12cc7855efaa328e55f96ddb')");
			}

			@Override
			public void dropAllTables(final SupportSQLiteDatabase db) {
				// Only the three entity tables are dropped, and registered callbacks then hear
				// about the destructive migration; mCallbacks is null when none were registered.
				db.execSQL("DROP TABLE IF EXISTS `location_tracking`");
				db.execSQL("DROP TABLE IF EXISTS `offline_attendance`");
				db.execSQL("DROP TABLE IF EXISTS `offline_quick_visit`");
				final List callbacks = AppRoomDatabase_Impl.this.mCallbacks;
				if (callbacks != null) {
					final Iterator iterator = callbacks.iterator();
					while (iterator.hasNext()) {
						((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
					}
				}
			}

			@Override
			public void onCreate(final SupportSQLiteDatabase db) {
				// Runs after createAllTables on a brand-new database, so callbacks can seed the
				// tables.
				final List callbacks = AppRoomDatabase_Impl.this.mCallbacks;
				if (callbacks != null) {
					final Iterator iterator = callbacks.iterator();
					while (iterator.hasNext()) {
						((RoomDatabase.Callback) iterator.next()).onCreate(db);
					}
				}
			}

			@Override
			public void onOpen(final SupportSQLiteDatabase db) {
				// The connection is stored before the tracker starts and before callbacks run, so
				// both can use it.
				AppRoomDatabase_Impl.this.mDatabase = db;
				AppRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
				final List callbacks = AppRoomDatabase_Impl.this.mCallbacks;
				if (callbacks != null) {
					final Iterator iterator = callbacks.iterator();
					while (iterator.hasNext()) {
						((RoomDatabase.Callback) iterator.next()).onOpen(db);
					}
				}
			}

			@Override
			public void onPostMigrate(final SupportSQLiteDatabase _db) {
			}

			@Override
			public void onPreMigrate(final SupportSQLiteDatabase _db) {
				// Removes full-text-search sync triggers before any migration step touches the
				// tables.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
				// Column arguments are name, SQL type, not-null, primary-key position and default
				// value. For example, SID has position 1 and not-null true, matching INTEGER
				// PRIMARY KEY ... NOT NULL, while other columns use 0 and are nullable.
				final HashMap<String, TableInfo.Column> _columnsLocationTracking = (HashMap<String, TableInfo.Column>) new HashMap<String, TableInfo.Column>(5);
				_columnsLocationTracking.put("SID", new TableInfo.Column("SID", "INTEGER", true, 1, (String) null, 1));
				_columnsLocationTracking.put("Latitude", new TableInfo.Column("Latitude", "REAL", false, 0, (String) null, 1));
				_columnsLocationTracking.put("Longitude", new TableInfo.Column("Longitude", "REAL", false, 0, (String) null, 1));
				_columnsLocationTracking.put("CreateBy", new TableInfo.Column("CreateBy", "TEXT", false, 0, (String) null, 1));
				_columnsLocationTracking.put("CreateDate", new TableInfo.Column("CreateDate", "TEXT", false, 0, (String) null, 1));
				final HashSet<Object> _foreignKeysLocationTracking = (HashSet<Object>) new HashSet<Object>(0);
				final HashSet<Object> _indicesLocationTracking = (HashSet<Object>) new HashSet<Object>(0);
				final TableInfo _infoLocationTracking = new TableInfo("location_tracking", _columnsLocationTracking, (Set) _foreignKeysLocationTracking, (Set) _indicesLocationTracking);
				final TableInfo _existingLocationTracking = TableInfo.read(_db, "location_tracking");
				// The first mismatch returns a failure carrying the expected and found shapes, and
				// later tables are not checked. Room then refuses to open the database.
				if (!_infoLocationTracking.equals(_existingLocationTracking)) {
					return new RoomOpenHelper.ValidationResult(false, "location_tracking(com.galrimex.salesforceapp.data.Model.LocationTracking).\n Expected:\n" + _infoLocationTracking + "\n Found:\n" + _existingLocationTracking);
				}
				final HashMap<String, TableInfo.Column> _columnsOfflineAttendance = (HashMap<String, TableInfo.Column>) new HashMap<String, TableInfo.Column>(8);
				_columnsOfflineAttendance.put("AttSID", new TableInfo.Column("AttSID", "INTEGER", true, 1, (String) null, 1));
				_columnsOfflineAttendance.put("Latitude", new TableInfo.Column("Latitude", "REAL", false, 0, (String) null, 1));
				_columnsOfflineAttendance.put("Longitude", new TableInfo.Column("Longitude", "REAL", false, 0, (String) null, 1));
				_columnsOfflineAttendance.put("CreateBy", new TableInfo.Column("CreateBy", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineAttendance.put("AttTime", new TableInfo.Column("AttTime", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineAttendance.put("AttImagePath", new TableInfo.Column("AttImagePath", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineAttendance.put("CreateDate", new TableInfo.Column("CreateDate", "TEXT", false, 0, (String) null, 1));
				// UploadStatus is the only non-key column marked not-null, matching its INTEGER
				// NOT NULL declaration.
				_columnsOfflineAttendance.put("UploadStatus", new TableInfo.Column("UploadStatus", "INTEGER", true, 0, (String) null, 1));
				final HashSet<Object> _foreignKeysOfflineAttendance = (HashSet<Object>) new HashSet<Object>(0);
				final HashSet<Object> _indicesOfflineAttendance = (HashSet<Object>) new HashSet<Object>(0);
				final TableInfo _infoOfflineAttendance = new TableInfo("offline_attendance", _columnsOfflineAttendance, (Set) _foreignKeysOfflineAttendance, (Set) _indicesOfflineAttendance);
				final TableInfo _existingOfflineAttendance = TableInfo.read(_db, "offline_attendance");
				if (!_infoOfflineAttendance.equals(_existingOfflineAttendance)) {
					return new RoomOpenHelper.ValidationResult(false, "offline_attendance(com.galrimex.salesforceapp.data.Model.OfflineAttendance).\n Expected:\n" + _infoOfflineAttendance + "\n Found:\n" + _existingOfflineAttendance);
				}
				final HashMap<String, TableInfo.Column> _columnsOfflineQuickVisit = (HashMap<String, TableInfo.Column>) new HashMap<String, TableInfo.Column>(9);
				_columnsOfflineQuickVisit.put("QuickVisitSID", new TableInfo.Column("QuickVisitSID", "INTEGER", true, 1, (String) null, 1));
				_columnsOfflineQuickVisit.put("ClientType", new TableInfo.Column("ClientType", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineQuickVisit.put("ClientName", new TableInfo.Column("ClientName", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineQuickVisit.put("Latitude", new TableInfo.Column("Latitude", "REAL", false, 0, (String) null, 1));
				_columnsOfflineQuickVisit.put("Longitude", new TableInfo.Column("Longitude", "REAL", false, 0, (String) null, 1));
				_columnsOfflineQuickVisit.put("CreateBy", new TableInfo.Column("CreateBy", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineQuickVisit.put("CreateDate", new TableInfo.Column("CreateDate", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineQuickVisit.put("CreateTime", new TableInfo.Column("CreateTime", "TEXT", false, 0, (String) null, 1));
				_columnsOfflineQuickVisit.put("Remarks", new TableInfo.Column("Remarks", "TEXT", false, 0, (String) null, 1));
				final HashSet<Object> _foreignKeysOfflineQuickVisit = (HashSet<Object>) new HashSet<Object>(0);
				final HashSet<Object> _indicesOfflineQuickVisit = (HashSet<Object>) new HashSet<Object>(0);
				final TableInfo _infoOfflineQuickVisit = new TableInfo("offline_quick_visit", _columnsOfflineQuickVisit, (Set) _foreignKeysOfflineQuickVisit, (Set) _indicesOfflineQuickVisit);
				final TableInfo _existingOfflineQuickVisit = TableInfo.read(_db, "offline_quick_visit");
				if (!_infoOfflineQuickVisit.equals(_existingOfflineQuickVisit)) {
					return new RoomOpenHelper.ValidationResult(false, "offline_quick_visit(com.galrimex.salesforceapp.data.Model.OfflineQuickVisit).\n Expected:\n" + _infoOfflineQuickVisit + "\n Found:\n" + _existingOfflineQuickVisit);
				}
				// All three tables match, so the open proceeds.
				return new RoomOpenHelper.ValidationResult(true, (String) null);
			}
		}, "28a840fe12cc7855efaa328e55f96ddb", "349c2cc22f3d62f78adbe0d758eee14c");
		// Builds the SQLite helper configuration from the database name in the configuration, with
		// RoomOpenHelper as the callback. The configured factory then creates the actual helper.
		final SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
		return configuration.sqliteOpenHelperFactory.create(builder);
	}

	@Override
	public List getAutoMigrations(final Map autoMigrationSpecs) {
		// No auto-migrations are declared, so an empty list is returned.
		return new ArrayList();
	}

	@Override
	public Set getRequiredAutoMigrationSpecs() {
		// No auto-migration specs are required, so the set is empty.
		return new HashSet();
	}

	@Override
	protected Map getRequiredTypeConverters() {
		// Maps each DAO interface to the type converters its implementation needs, so Room can
		// check that they were supplied.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(LocationTrackingDao.class, LocationTrackingDaoImpl.getRequiredConverters());
		_typeConvertersMap.put(OfflineAttendanceDao.class, OfflineAttendanceDaoImpl.getRequiredConverters());
		_typeConvertersMap.put(OfflineQuickVisitDao.class, OfflineQuickVisitDaoImpl.getRequiredConverters());
		return (Map) _typeConvertersMap;
	}
}
