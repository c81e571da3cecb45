/*
 * Moves the database from version 1 to 2 by creating the syte_details table, using the same
 * definition createAllTables uses for new files.
 */
package za.org.alromex.anyhockey.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class HockeyDatabase_AutoMigration_1_2_Impl extends Migration {
	public HockeyDatabase_AutoMigration_1_2_Impl() {
		super(1, 2);
	}

	@Override
	public void migrate(@NonNull final SupportSQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS `syte_details` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `time_zone` TEXT NOT NULL, `site` TEXT, PRIMARY KEY(`id`))");
	}
}
