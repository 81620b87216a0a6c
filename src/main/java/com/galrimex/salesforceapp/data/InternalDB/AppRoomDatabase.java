/*
 * Room database exposing three DAOs, kept as one process-wide instance. Companion.getDatabase
 * builds it lazily with double-checked locking and stores it through setInstance; the static
 * getDatabase only forwards to it.
 */
package com.galrimex.salesforceapp.data.InternalDB;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.LocationTrackingDao;
import app.data.dao.OfflineAttendanceDao;
import app.data.dao.OfflineQuickVisitDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppRoomDatabase extends RoomDatabase {
	public static final Companion Companion = new Companion(null);
	/**
	 * volatile lets the unlocked first read see a fully built database published by another
	 * thread.
	 */
	private static volatile RoomDatabase instance;

	public static final class Companion {

		public final AppRoomDatabase getDatabase(final Context context) {
			// Fast path: once built, no lock is taken.
			final AppRoomDatabase db = (AppRoomDatabase) AppRoomDatabase.getInstance();
			if (db != null) {
				return db;
			}
			synchronized (this) {
				// Re-checked under the lock, so two threads racing past the fast path build only
				// one database.
				final AppRoomDatabase existing = (AppRoomDatabase) AppRoomDatabase.getInstance();
				if (existing != null) {
					return existing;
				}
				// Uses the application context so no shorter-lived context is held. On a schema
				// version mismatch with no migration, tables are dropped and recreated and their
				// rows are lost. Queries are also allowed on the main thread.
				final AppRoomDatabase database = Room.databaseBuilder(context.getApplicationContext(), AppRoomDatabase.class, "crown_db").fallbackToDestructiveMigration().allowMainThreadQueries().build();
				AppRoomDatabase.setInstance(database);
				return database;
			}
		}

		private Companion() {
		}

		public Companion(final DefaultConstructorMarker marker) {
			this();
		}
	}

	public static AppRoomDatabase getDatabase(final Context context) {
		return Companion.getDatabase(context);
	}

	public static final RoomDatabase getInstance() {
		return instance;
	}

	public static final void setInstance(final RoomDatabase roomDatabase) {
		instance = roomDatabase;
	}

	public abstract OfflineAttendanceDao getAttendanceDao();

	public abstract LocationTrackingDao getLocationTrackingDao();

	public abstract OfflineQuickVisitDao getQuickVisitDao();
}
