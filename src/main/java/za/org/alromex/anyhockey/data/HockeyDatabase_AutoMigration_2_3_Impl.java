/*
 * Moves the database from version 2 to 3 by adding site_id and season_id columns to
 * favourite_team.
 */
package za.org.alromex.anyhockey.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class HockeyDatabase_AutoMigration_2_3_Impl extends Migration {
	public HockeyDatabase_AutoMigration_2_3_Impl() {
		super(2, 3);
	}

	@Override
	public void migrate(@NonNull final SupportSQLiteDatabase db) {
		// SQLite needs a default to add a NOT NULL column to a table with rows, so existing rows
		// get 0 in both new columns.
		db.execSQL("ALTER TABLE `favourite_team` ADD COLUMN `site_id` INTEGER NOT NULL DEFAULT 0");
		db.execSQL("ALTER TABLE `favourite_team` ADD COLUMN `season_id` INTEGER NOT NULL DEFAULT 0");
	}
}
