/*
 * Moves the database from version 3 to 4 by adding a comment column to hockey_game.
 */
package za.org.alromex.anyhockey.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class HockeyDatabase_AutoMigration_3_4_Impl extends Migration {
	public HockeyDatabase_AutoMigration_3_4_Impl() {
		super(3, 4);
	}

	@Override
	public void migrate(@NonNull final SupportSQLiteDatabase db) {
		// Existing games get an empty comment, because a NOT NULL column needs a default when it
		// is added.
		db.execSQL("ALTER TABLE `hockey_game` ADD COLUMN `comment` TEXT NOT NULL DEFAULT ''");
	}
}
