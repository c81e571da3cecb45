/*
 * Implements the Room database at schema version 4, with five tables: source_site, favourite_team,
 * hockey_game, settings_record and syte_details. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops and validates those tables, and it hands the opened database to the base
 * class. createInvalidationTracker watches the same five table names. Older files reach version 4
 * through the three auto migrations from getAutoMigrations, applied in order 1→2, 2→3, 3→4. The
 * delegate shares the base class's mCallbacks and mDatabase, and the repository is created lazily,
 * once per database instance.
 */
package za.org.alromex.anyhockey.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HockeyDatabase_Impl extends HockeyDatabase {
	/**
	 * Built lazily by hockeyRepository. It is volatile so that the unlocked null check there sees
	 * a fully constructed instance published by another thread.
	 */
	private volatile HockeyRepository _hockeyRepository;

	
	@Override
	@NonNull
	protected SupportSQLiteOpenHelper createOpenHelper(
			@NonNull final DatabaseConfiguration config) {
		// The delegate's version 4 and the identity hash passed after it must agree with the row
		// that createAllTables writes. The DDL here, the checks in onValidateSchema and the
		// migration SQL all describe the same tables and must be changed together.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
			@Override
			public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
				// Runs only for a fresh file, so each CREATE already has the final shape after all
				// migrations: favourite_team has site_id and season_id, and hockey_game has
				// comment.
				db.execSQL("CREATE TABLE IF NOT EXISTS `source_site` (`site` TEXT NOT NULL, PRIMARY KEY(`site`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS `favourite_team` (`season_url` TEXT NOT NULL, `team_id` INTEGER NOT NULL, `site` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `season_title` TEXT NOT NULL, `team_color_hex` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `site_id` INTEGER NOT NULL DEFAULT 0, `season_id` INTEGER NOT NULL DEFAULT 0)");
				db.execSQL("CREATE TABLE IF NOT EXISTS `hockey_game` (`season_url` TEXT NOT NULL, `game_id` INTEGER NOT NULL, `site` TEXT NOT NULL, `game_title` TEXT NOT NULL, `location` TEXT NOT NULL, `game_type` TEXT NOT NULL, `home_team_id` INTEGER NOT NULL, `home_team_name` TEXT NOT NULL, `home_team_image` TEXT, `away_team_id` INTEGER NOT NULL, `away_team_name` TEXT NOT NULL, `away_team_image` TEXT, `date` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `comment` TEXT NOT NULL DEFAULT '')");
				db.execSQL("CREATE TABLE IF NOT EXISTS `settings_record` (`id` INTEGER NOT NULL, `calendar_sync` INTEGER NOT NULL, `game_minutes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS `syte_details` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `time_zone` TEXT NOT NULL, `site` TEXT, PRIMARY KEY(`id`))");
				// Room keeps the schema identity in this table. Row 42 holds the same hash given
				// to RoomOpenHelper, which compares it on later opens to detect a schema that
				// differs from this build.
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b8adb5bff2051c110da80733844d11d')");
			}

			@Override
			public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
				// Drops every entity table but leaves room_master_table. Room calls this when it
				// rebuilds the file destructively, so callbacks are told afterwards in order to
				// react to the lost data.
				db.execSQL("DROP TABLE IF EXISTS `source_site`");
				db.execSQL("DROP TABLE IF EXISTS `favourite_team`");
				db.execSQL("DROP TABLE IF EXISTS `hockey_game`");
				db.execSQL("DROP TABLE IF EXISTS `settings_record`");
				db.execSQL("DROP TABLE IF EXISTS `syte_details`");
				// The list is copied to a local before the null check, so the loop works on one
				// list reference.
				final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
				if (_callbacks != null) {
					for (RoomDatabase.Callback _callback : _callbacks) {
						_callback.onDestructiveMigration(db);
					}
				}
			}

			// Runs right after createAllTables on a brand-new file. It only forwards the event to
			// the registered callbacks.
			@Override
			public void onCreate(@NonNull final SupportSQLiteDatabase db) {
				final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
				if (_callbacks != null) {
					for (RoomDatabase.Callback _callback : _callbacks) {
						_callback.onCreate(db);
					}
				}
			}

			@Override
			public void onOpen(@NonNull final SupportSQLiteDatabase db) {
				// Stored first so the base class's database reference is set before the tracker is
				// initialized and before any callback's onOpen can query through it.
				mDatabase = db;
				internalInitInvalidationTracker(db);
				final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
				if (_callbacks != null) {
					for (RoomDatabase.Callback _callback : _callbacks) {
						_callback.onOpen(db);
					}
				}
			}

			@Override
			public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
				// Runs before any migration SQL. None of the five tables declared here is an FTS
				// table, so this only matters if such triggers exist in the file.
				DBUtil.dropFtsSyncTriggers(db);
			}

			// Nothing has to run after the migrations; schema validation is a separate step.
			@Override
			public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
			}

			// Compares each expected table with what TableInfo.read finds, in the order
			// source_site, favourite_team, hockey_game, settings_record, syte_details. It returns
			// at the first mismatch with both descriptions in the message, so a later broken table
			// is reported only once the earlier ones match.
			@Override
			@NonNull
			public RoomOpenHelper.ValidationResult onValidateSchema(
					@NonNull final SupportSQLiteDatabase db) {
				final HashMap<String, TableInfo.Column> _columnsSourceSite = new HashMap<String, TableInfo.Column>(1);
				// The Column arguments are name, type, not-null flag, primary key position (0 when
				// the column is not in the key) and default value as SQL text. Here site is NOT
				// NULL and is the only key column.
				_columnsSourceSite.put("site", new TableInfo.Column("site", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysSourceSite = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesSourceSite = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoSourceSite = new TableInfo("source_site", _columnsSourceSite, _foreignKeysSourceSite, _indicesSourceSite);
				// Reads the live table's columns, foreign keys and indices from the open database
				// so they can be compared with the expected description.
				final TableInfo _existingSourceSite = TableInfo.read(db, "source_site");
				if (!_infoSourceSite.equals(_existingSourceSite)) {
					return new RoomOpenHelper.ValidationResult(false, "source_site(za.org.alromex.anyhockey.data.SourceSite).\n"
							+ " Expected:\n" + _infoSourceSite + "\n"
							+ " Found:\n" + _existingSourceSite);
				}
				final HashMap<String, TableInfo.Column> _columnsFavouriteTeam = new HashMap<String, TableInfo.Column>(10);
				_columnsFavouriteTeam.put("season_url", new TableInfo.Column("season_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFavouriteTeam.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFavouriteTeam.put("site", new TableInfo.Column("site", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFavouriteTeam.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFavouriteTeam.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFavouriteTeam.put("season_title", new TableInfo.Column("season_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsFavouriteTeam.put("team_color_hex", new TableInfo.Column("team_color_hex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				// id is the only key column, at position 1; every other column in this table
				// passes 0.
				_columnsFavouriteTeam.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				// The default text "0" mirrors DEFAULT 0 in createAllTables and in the 2→3
				// migration. Because of this, files created fresh and files migrated from version
				// 2 describe this column the same way.
				_columnsFavouriteTeam.put("site_id", new TableInfo.Column("site_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
				_columnsFavouriteTeam.put("season_id", new TableInfo.Column("season_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysFavouriteTeam = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesFavouriteTeam = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoFavouriteTeam = new TableInfo("favourite_team", _columnsFavouriteTeam, _foreignKeysFavouriteTeam, _indicesFavouriteTeam);
				final TableInfo _existingFavouriteTeam = TableInfo.read(db, "favourite_team");
				if (!_infoFavouriteTeam.equals(_existingFavouriteTeam)) {
					return new RoomOpenHelper.ValidationResult(false, "favourite_team(za.org.alromex.anyhockey.data.FavouriteTeam).\n"
							+ " Expected:\n" + _infoFavouriteTeam + "\n"
							+ " Found:\n" + _existingFavouriteTeam);
				}
				final HashMap<String, TableInfo.Column> _columnsHockeyGame = new HashMap<String, TableInfo.Column>(15);
				_columnsHockeyGame.put("season_url", new TableInfo.Column("season_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("site", new TableInfo.Column("site", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("game_title", new TableInfo.Column("game_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("game_type", new TableInfo.Column("game_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("home_team_id", new TableInfo.Column("home_team_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("home_team_name", new TableInfo.Column("home_team_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("home_team_image", new TableInfo.Column("home_team_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("away_team_id", new TableInfo.Column("away_team_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("away_team_name", new TableInfo.Column("away_team_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("away_team_image", new TableInfo.Column("away_team_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsHockeyGame.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				// The default is the SQL literal '' with its quotes, matching DEFAULT '' in
				// createAllTables and in the 3→4 migration.
				_columnsHockeyGame.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysHockeyGame = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesHockeyGame = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoHockeyGame = new TableInfo("hockey_game", _columnsHockeyGame, _foreignKeysHockeyGame, _indicesHockeyGame);
				final TableInfo _existingHockeyGame = TableInfo.read(db, "hockey_game");
				if (!_infoHockeyGame.equals(_existingHockeyGame)) {
					return new RoomOpenHelper.ValidationResult(false, "hockey_game(za.org.alromex.anyhockey.data.HockeyGame).\n"
							+ " Expected:\n" + _infoHockeyGame + "\n"
							+ " Found:\n" + _existingHockeyGame);
				}
				final HashMap<String, TableInfo.Column> _columnsSettingsRecord = new HashMap<String, TableInfo.Column>(3);
				_columnsSettingsRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsSettingsRecord.put("calendar_sync", new TableInfo.Column("calendar_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsSettingsRecord.put("game_minutes", new TableInfo.Column("game_minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysSettingsRecord = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesSettingsRecord = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoSettingsRecord = new TableInfo("settings_record", _columnsSettingsRecord, _foreignKeysSettingsRecord, _indicesSettingsRecord);
				final TableInfo _existingSettingsRecord = TableInfo.read(db, "settings_record");
				if (!_infoSettingsRecord.equals(_existingSettingsRecord)) {
					return new RoomOpenHelper.ValidationResult(false, "settings_record(za.org.alromex.anyhockey.data.SettingsRecord).\n"
							+ " Expected:\n" + _infoSettingsRecord + "\n"
							+ " Found:\n" + _existingSettingsRecord);
				}
				final HashMap<String, TableInfo.Column> _columnsSyteDetails = new HashMap<String, TableInfo.Column>(5);
				_columnsSyteDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsSyteDetails.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsSyteDetails.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsSyteDetails.put("time_zone", new TableInfo.Column("time_zone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				// site is nullable here (false) while time_zone is not. This matches the 1→2
				// migration's CREATE TABLE, which leaves site without NOT NULL.
				_columnsSyteDetails.put("site", new TableInfo.Column("site", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysSyteDetails = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesSyteDetails = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoSyteDetails = new TableInfo("syte_details", _columnsSyteDetails, _foreignKeysSyteDetails, _indicesSyteDetails);
				final TableInfo _existingSyteDetails = TableInfo.read(db, "syte_details");
				if (!_infoSyteDetails.equals(_existingSyteDetails)) {
					return new RoomOpenHelper.ValidationResult(false, "syte_details(za.org.alromex.anyhockey.data.SyteDetails).\n"
							+ " Expected:\n" + _infoSyteDetails + "\n"
							+ " Found:\n" + _existingSyteDetails);
				}
				// Reached only when all five tables match.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "4b8adb5bff2051c110da80733844d11d", "411bc8a656a15c27e291ca9e9f2d8b59");
		// Builds the helper configuration with the configured file name and this callback. The
		// factory taken from the configuration then decides which SQLite implementation opens the
		// file.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	@NonNull
	protected InvalidationTracker createInvalidationTracker() {
		// There are no FTS shadow tables or views, so both maps are empty and only the five table
		// names are tracked for change notifications.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "source_site","favourite_team","hockey_game","settings_record","syte_details");
	}

	@Override
	public void clearAllTables() {
		// Throws when called on the main thread, because the deletes and VACUUM below block.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// All five deletes run in one transaction, so either every table is emptied or, if one
			// fails, none is.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `source_site`");
			_db.execSQL("DELETE FROM `favourite_team`");
			_db.execSQL("DELETE FROM `hockey_game`");
			_db.execSQL("DELETE FROM `settings_record`");
			_db.execSQL("DELETE FROM `syte_details`");
			super.setTransactionSuccessful();
		} finally {
			// endTransaction runs even if a delete throws, so the checkpoint and VACUUM below also
			// run in that case.
			super.endTransaction();
			// A full WAL checkpoint copies pending log pages into the main file before VACUUM
			// rebuilds it to reclaim the freed space.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite cannot VACUUM inside a transaction, so VACUUM is skipped while an enclosing
			// transaction is still open.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	/**
	 * Reports which type converter classes HockeyRepository_Impl declares it needs, so Room can
	 * check that they were supplied.
	 */
	@Override
	@NonNull
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(HockeyRepository.class, HockeyRepository_Impl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	@NonNull
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		// None of the auto migrations needs a spec class, so the set is empty and
		// getAutoMigrations ignores the map passed to it.
		final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
		return _autoMigrationSpecsSet;
	}

	@Override
	@NonNull
	public List<Migration> getAutoMigrations(
			@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
		// The migrations are listed in version order and each covers one step. A version 1 file
		// runs all three to reach 4, while a version 3 file runs only 3→4.
		final List<Migration> _autoMigrations = new ArrayList<Migration>();
		_autoMigrations.add(new za.org.alromex.anyhockey.data.HockeyDatabase_AutoMigration_1_2_Impl());
		_autoMigrations.add(new za.org.alromex.anyhockey.data.HockeyDatabase_AutoMigration_2_3_Impl());
		_autoMigrations.add(new za.org.alromex.anyhockey.data.HockeyDatabase_AutoMigration_3_4_Impl());
		return _autoMigrations;
	}

	@Override
	public HockeyRepository hockeyRepository() {
		// Once the repository exists, this path returns it without taking the lock.
		if (_hockeyRepository != null) {
			return _hockeyRepository;
		} else {
			synchronized(this) {
				// Checked again under the lock, so two threads that both saw null create only one
				// instance.
				if(_hockeyRepository == null) {
					_hockeyRepository = new HockeyRepository_Impl(this);
				}
				return _hockeyRepository;
			}
		}
	}

}
