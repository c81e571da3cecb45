/*
 * Stores and reads the hockey app's data (source sites, favourite teams, games, settings and site
 * details) in a Room-managed SQLite database behind the HockeyRepository interface. Every public
 * method takes a Continuation and returns Object, and hands its work to CoroutinesRoom.execute.
 * Writes pass true for its transaction flag and wrap their statement in begin, mark-successful and
 * end, so a failure rolls the whole call back. Reads pass false plus a cancellation signal, map
 * each cursor row into an entity object and release the pooled query. One shared Converters
 * instance turns ZonedDateTime to text both when games are written and when date filters are
 * bound, and back again when rows are read.
 */
package za.org.alromex.anyhockey.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HockeyRepository_Impl implements HockeyRepository {
  // Single converter used in both directions for the game date: dateToString when binding a
  // HockeyGame or the date argument of getGamesAfter/getGamesBefore, fromString when rebuilding a
  // game from a row. The date filters and ORDER BY compare the stored text, so results come out in
  // time order only as far as the text from dateToString sorts that way.
  private final Converters __converters = new Converters();

  // The database every adapter, shared statement, query and transaction in this class is bound to;
  // it is set once in the constructor and never replaced.
  private final RoomDatabase roomDatabase;

  // Writes SourceSite rows; each adapter keeps one INSERT statement and rebinds it for every
  // entity in the array it is given.
  private final EntityInsertionAdapter<SourceSite> insertionAdapterOfSourceSite;

  // Writes FavouriteTeam rows with OR REPLACE, so inserting a team whose key already exists
  // overwrites the stored row rather than failing.
  private final EntityInsertionAdapter<FavouriteTeam> insertionAdapterOfFavouriteTeam;

  // Writes HockeyGame rows, converting the date to text through __converters as it binds.
  private final EntityInsertionAdapter<HockeyGame> insertionAdapterOfHockeyGame;

  // Writes SettingsRecord rows, storing the boolean calendar flag as an integer.
  private final EntityInsertionAdapter<SettingsRecord> insertionAdapterOfSettingsRecord;

  // Writes SyteDetails rows; unlike the team and game adapters it binds the id as given, without
  // turning 0 into NULL.
  private final EntityInsertionAdapter<SyteDetails> insertionAdapterOfSyteDetails;

  // Deletes FavouriteTeam rows by id alone; every other field of the passed object is ignored.
  private final EntityDeletionOrUpdateAdapter<FavouriteTeam> deletionAdapterOfFavouriteTeam;

  // Removes source_site rows by site text; used only by delete(String).
  private final SharedSQLiteStatement preparedStmtOfDelete;

  // Changes only the colour column of one favourite team picked by id.
  private final SharedSQLiteStatement preparedStmtOfUpdateFavouriteTeamColor;

  // Changes the site id and season id of one favourite team picked by id in a single statement.
  private final SharedSQLiteStatement preparedStmtOfUpdateFavouriteTeamSiteIdAndSeasonId;

  // Empties the hockey_game table without a WHERE clause.
  private final SharedSQLiteStatement preparedStmtOfDeleteAllGames;

  // Empties the syte_details table without a WHERE clause.
  private final SharedSQLiteStatement preparedStmtOfDeleteAllSyteDetails;

  // Only builds the adapters and shared statements and runs no SQL; each one carries a fixed SQL
  // string and binds values into its placeholders when a method below uses it, so every field must
  // be set here before any repository method is called.
  public HockeyRepository_Impl(RoomDatabase database) {
    this.roomDatabase = database;
    this.insertionAdapterOfSourceSite = new EntityInsertionAdapter<SourceSite>(database) {
      @Override
      protected String createQuery() {
        // The table has a single column, so replacing a row whose site already exists leaves that
        // row's content unchanged.
        return "INSERT OR REPLACE INTO `source_site` (`site`) VALUES (?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SourceSite value) {
        stmt.bindString(1, value.getSite());
      }
    };
    this.insertionAdapterOfFavouriteTeam = new EntityInsertionAdapter<FavouriteTeam>(database) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the id column, so an entity
        // with id 0 is stored with no id of its own, while any other id, say 7, is written as 7
        // and with OR REPLACE overwrites the row that already holds that key.
        return "INSERT OR REPLACE INTO `favourite_team` (`season_url`,`team_id`,`site`,`name`,`image_url`,`season_title`,`team_color_hex`,`id`,`site_id`,`season_id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FavouriteTeam value) {
        // Placeholder numbers follow the column order in createQuery exactly: 1 is season_url, 8
        // is the id slot wrapped in nullif, 10 is season_id. Adding or reordering a column means
        // renumbering these binds too.
        stmt.bindString(1, value.getSeasonUrl());
        stmt.bindLong(2, value.getTeamId());
        stmt.bindString(3, value.getSite());
        stmt.bindString(4, value.getName());
        // image_url is the one column here that may hold NULL; the remaining string columns are
        // bound straight from the getters.
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        stmt.bindString(6, value.getSeasonTitle());
        stmt.bindString(7, value.getTeamColorHex());
        // Goes into the nullif slot, so 0 here means no id.
        stmt.bindLong(8, value.getId());
        stmt.bindLong(9, value.getSiteId());
        stmt.bindLong(10, value.getSeasonId());
      }
    };
    this.insertionAdapterOfHockeyGame = new EntityInsertionAdapter<HockeyGame>(database) {
      @Override
      protected String createQuery() {
        // Fifteen placeholders; the fourteenth is id and goes through nullif, as in
        // favourite_team, so a game with id 0 is stored without a caller-chosen id.
        return "INSERT OR REPLACE INTO `hockey_game` (`season_url`,`game_id`,`site`,`game_title`,`location`,`game_type`,`home_team_id`,`home_team_name`,`home_team_image`,`away_team_id`,`away_team_name`,`away_team_image`,`date`,`id`,`comment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HockeyGame value) {
        stmt.bindString(1, value.getSeasonUrl());
        stmt.bindLong(2, value.getGameId());
        stmt.bindString(3, value.getSite());
        stmt.bindString(4, value.getGameTitle());
        stmt.bindString(5, value.getLocation());
        stmt.bindString(6, value.getGameType());
        stmt.bindLong(7, value.getHomeTeamId());
        stmt.bindString(8, value.getHomeTeamName());
        // Both team images may be missing, and each maps to SQL NULL, read back as null in the two
        // game queries.
        if (value.getHomeTeamImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHomeTeamImage());
        }
        stmt.bindLong(10, value.getAwayTeamId());
        stmt.bindString(11, value.getAwayTeamName());
        if (value.getAwayTeamImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAwayTeamImage());
        }
        final String _tmp;
        // The date is stored as text made by the shared converter; the two game-range queries bind
        // their argument through the same call, which keeps the stored values and the filter value
        // comparable.
        _tmp = __converters.dateToString(value.getDate());
        stmt.bindString(13, _tmp);
        stmt.bindLong(14, value.getId());
        stmt.bindString(15, value.getComment());
      }
    };
    this.insertionAdapterOfSettingsRecord = new EntityInsertionAdapter<SettingsRecord>(database) {
      @Override
      protected String createQuery() {
        // id is bound as given, with no nullif, and getSettingsRecord reads only the row whose id
        // is 1, so settings must be written with id 1 to be seen again.
        return "INSERT OR REPLACE INTO `settings_record` (`id`,`calendar_sync`,`game_minutes`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SettingsRecord value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as 1 or 0; getSettingsRecord reads any nonzero value back as true.
        _tmp = value.getCalendarSync() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // game_minutes is bound as a long and read back with getLong, so no range is lost on the
        // round trip.
        stmt.bindLong(3, value.getGameMinutes());
      }
    };
    this.insertionAdapterOfSyteDetails = new EntityInsertionAdapter<SyteDetails>(database) {
      @Override
      protected String createQuery() {
        // Five columns; site is the last placeholder and, unlike site in the other tables, may be
        // NULL.
        return "INSERT OR REPLACE INTO `syte_details` (`id`,`name`,`image_url`,`time_zone`,`site`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SyteDetails value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getName());
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        stmt.bindString(4, value.getTimeZone());
        // A NULL site is written as SQL NULL; such a row is returned by getSyteDetails but never
        // by findSyteDetails, since site = ? is never true when site is NULL.
        if (value.getSite() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSite());
        }
      }
    };
    // Room's delete adapter runs this statement once per entity and reports how many rows it
    // removed.
    this.deletionAdapterOfFavouriteTeam = new EntityDeletionOrUpdateAdapter<FavouriteTeam>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `favourite_team` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FavouriteTeam value) {
        // Only the id is bound; a team whose id matches no row deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.preparedStmtOfDelete = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes every source_site row whose site equals the bound text; no match means no
        // change.
        final String _query = "DELETE FROM source_site WHERE site = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateFavouriteTeamColor = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new colour, 2 the team id, matching the order bound in
        // updateFavouriteTeamColor.
        final String _query = "UPDATE favourite_team SET team_color_hex = ? WHERE id = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateFavouriteTeamSiteIdAndSeasonId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholders run SET first and then WHERE: site_id, season_id, then id.
        final String _query = "UPDATE favourite_team SET site_id = ?, season_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteAllGames = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Clears every game; used by deleteAllGames, after which getGamesCount returns 0.
        final String _query = "DELETE FROM hockey_game";
        return _query;
      }
    };
    this.preparedStmtOfDeleteAllSyteDetails = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Clears every site-details row, NULL sites included.
        final String _query = "DELETE FROM syte_details";
        return _query;
      }
    };
  }

  // Inserts all given sites in one transaction. The true flag tells CoroutinesRoom.execute that
  // the block writes inside a transaction; the returned Object is what the suspending caller
  // receives.
  @Override
  public Object insertAll(final SourceSite[] siteArray,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction makes the array all or nothing: if the third of three inserts throws,
        // setTransactionSuccessful is never reached and endTransaction in the finally rolls back
        // the first two.
        roomDatabase.beginTransaction();
        try {
          // An empty array inserts nothing and the empty transaction still commits.
          insertionAdapterOfSourceSite.insert(siteArray);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs whether the insert succeeded or threw, so the transaction is always closed before
          // the exception leaves the callable.
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  // Same all-or-nothing pattern for favourite teams; teams with id 0 get no caller-chosen id and
  // teams with an existing id replace that row.
  @Override
  public Object insertAll(final FavouriteTeam[] teamArray,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          insertionAdapterOfFavouriteTeam.insert(teamArray);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  // Same pattern for games; every game's date passes through the shared converter while binding,
  // inside the transaction.
  @Override
  public Object insertAll(final HockeyGame[] gameArray,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          insertionAdapterOfHockeyGame.insert(gameArray);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  // Same pattern for settings records; to be readable by getSettingsRecord a record needs id 1.
  @Override
  public Object insertAll(final SettingsRecord[] recordArray,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          insertionAdapterOfSettingsRecord.insert(recordArray);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  // Same pattern for site details, with ids kept exactly as given.
  @Override
  public Object insertAll(final SyteDetails[] syteDetailsArray,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          insertionAdapterOfSyteDetails.insert(syteDetailsArray);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes one team by its id inside a transaction; the number of removed rows is not passed
  // back, so the caller cannot tell whether anything matched.
  @Override
  public Object delete(final FavouriteTeam team, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          deletionAdapterOfFavouriteTeam.handle(team);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes every given team by id within one transaction, so either all matching rows go or, if a
  // delete throws, none do.
  @Override
  public Object deleteAll(final FavouriteTeam[] teams, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        roomDatabase.beginTransaction();
        try {
          deletionAdapterOfFavouriteTeam.handleMultiple(teams);
          roomDatabase.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          roomDatabase.endTransaction();
        }
      }
    }, continuation);
  }

  // The shared statement is acquired and bound before the transaction opens, and released in the
  // outer finally, so it goes back to its holder even when the delete or the transaction throws.
  @Override
  public Object delete(final String site, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the site compared against source_site.site.
        _stmt.bindString(_argIndex, site);
        try {
          roomDatabase.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            roomDatabase.endTransaction();
          }
        } finally {
          preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the count from executeUpdateDelete: 1 when a team with id tid exists, 0 when none
  // does, so the caller can tell a missing team from a change.
  @Override
  public Object updateFavouriteTeamColor(final int tid, final String hexColor,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfUpdateFavouriteTeamColor.acquire();
        int _argIndex = 1;
        // A null colour is bound as SQL NULL rather than passed to bindString.
        if (hexColor == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, hexColor);
        }
        // The team id goes in slot 2, after the colour, to match the WHERE clause.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, tid);
        try {
          roomDatabase.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return _result;
          } finally {
            roomDatabase.endTransaction();
          }
        } finally {
          preparedStmtOfUpdateFavouriteTeamColor.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the number of rows changed, 0 when no team has id tid; both columns change together
  // because they are in one UPDATE inside one transaction.
  @Override
  public Object updateFavouriteTeamSiteIdAndSeasonId(final int tid, final int siteId,
      final int seasonId, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfUpdateFavouriteTeamSiteIdAndSeasonId.acquire();
        int _argIndex = 1;
        // Bind order follows the SQL: siteId in slot 1, seasonId in slot 2, tid in slot 3.
        _stmt.bindLong(_argIndex, siteId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, seasonId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, tid);
        try {
          roomDatabase.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return _result;
          } finally {
            roomDatabase.endTransaction();
          }
        } finally {
          preparedStmtOfUpdateFavouriteTeamSiteIdAndSeasonId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes all games in one transaction; with acquire before and release in the outer finally as
  // in delete(String).
  @Override
  public Object deleteAllGames(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllGames.acquire();
        try {
          roomDatabase.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            roomDatabase.endTransaction();
          }
        } finally {
          preparedStmtOfDeleteAllGames.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes all site details in one transaction with the same acquire and release order.
  @Override
  public Object deleteAllSyteDetails(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(roomDatabase, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAllSyteDetails.acquire();
        try {
          roomDatabase.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            roomDatabase.endTransaction();
          }
        } finally {
          preparedStmtOfDeleteAllSyteDetails.release(_stmt);
        }
      }
    }, continuation);
  }

  // Read path shared by all query methods: a pooled RoomSQLiteQuery is taken with its argument
  // count (0 here) and bound outside the callable, the callable runs with the transaction flag
  // false, and the finally closes the cursor and returns the query to its pool.
  @Override
  public Object getSourceSites(Continuation<? super List<SourceSite>> continuation) {
    final String _sql = "SELECT * FROM source_site";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<SourceSite>>() {
      @Override
      public List<SourceSite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          // Looks the column up by name and throws if it is missing, so a table without a site
          // column fails here instead of reading the wrong data.
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<SourceSite> _result = new ArrayList<SourceSite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SourceSite _item;
            final String _tmpSite;
            _tmpSite = _cursor.getString(_cursorIndexOfSite);
            _item = new SourceSite(_tmpSite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released only after the cursor is closed, so the pooled query is not reused while its
          // result is still being read.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every favourite team; columns are found by name, so their order in the table does not
  // matter here.
  @Override
  public Object getFavourites(Continuation<? super List<FavouriteTeam>> continuation) {
    final String _sql = "SELECT * FROM favourite_team";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<FavouriteTeam>>() {
      @Override
      public List<FavouriteTeam> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final int _cursorIndexOfSeasonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "season_url");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfSeasonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "season_title");
          final int _cursorIndexOfTeamColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "team_color_hex");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "site_id");
          final int _cursorIndexOfSeasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "season_id");
          final List<FavouriteTeam> _result = new ArrayList<FavouriteTeam>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavouriteTeam _item;
            final String _tmpSeasonUrl;
            _tmpSeasonUrl = _cursor.getString(_cursorIndexOfSeasonUrl);
            final int _tmpTeamId;
            _tmpTeamId = _cursor.getInt(_cursorIndexOfTeamId);
            final String _tmpSite;
            _tmpSite = _cursor.getString(_cursorIndexOfSite);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            // image_url is the only nullable column here; the others are read directly.
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpSeasonTitle;
            _tmpSeasonTitle = _cursor.getString(_cursorIndexOfSeasonTitle);
            final String _tmpTeamColorHex;
            _tmpTeamColorHex = _cursor.getString(_cursorIndexOfTeamColorHex);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSiteId;
            _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
            final int _tmpSeasonId;
            _tmpSeasonId = _cursor.getInt(_cursorIndexOfSeasonId);
            // Constructor arguments follow the same field order that the insertion adapter binds.
            _item = new FavouriteTeam(_tmpSeasonUrl,_tmpTeamId,_tmpSite,_tmpName,_tmpImageUrl,_tmpSeasonTitle,_tmpTeamColorHex,_tmpId,_tmpSiteId,_tmpSeasonId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reads only colour, site and team id for each favourite team.
  @Override
  public Object getFavouriteTeamColours(Continuation<? super List<TeamColours>> continuation) {
    final String _sql = "SELECT team_color_hex, site, team_id FROM favourite_team";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<TeamColours>>() {
      @Override
      public List<TeamColours> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final List<TeamColours> _result = new ArrayList<TeamColours>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TeamColours _item;
            final String _tmpTeamColorHex;
            // Columns are read by position, so positions 0, 1 and 2 must stay in the order of the
            // SELECT list: colour, site, team_id.
            _tmpTeamColorHex = _cursor.getString(0);
            final String _tmpSite;
            _tmpSite = _cursor.getString(1);
            final int _tmpId;
            _tmpId = _cursor.getInt(2);
            // The constructor takes team_id first, then site, then colour, the reverse of the
            // SELECT order.
            _item = new TeamColours(_tmpId,_tmpSite,_tmpTeamColorHex);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getGamesCount(Continuation<? super Integer> continuation) {
    // Count(1) returns exactly one row even for an empty table, so the 0 fallback below applies
    // only if the cursor has no row at all.
    final String _sql = "SELECT Count(1) FROM hockey_game";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // An empty table gives a row holding 0, so the result is 0 either way.
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns games whose date is on or after the given time, earliest first.
  @Override
  public Object getGamesAfter(final ZonedDateTime date,
      Continuation<? super List<HockeyGame>> continuation) {
    // The filter is inclusive: a game stored with exactly the given date is returned here, and
    // getGamesBefore, which uses a strict less-than, leaves it out, so the two queries split the
    // games with no overlap.
    final String _sql = "SELECT * FROM hockey_game WHERE date >= ? ORDER BY date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The argument is turned into text with the same converter used when games are stored, so the
    // comparison is text against text.
    _tmp = __converters.dateToString(date);
    _statement.bindString(_argIndex, _tmp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<HockeyGame>>() {
      @Override
      public List<HockeyGame> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final int _cursorIndexOfSeasonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "season_url");
          final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfGameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "game_title");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "game_type");
          final int _cursorIndexOfHomeTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_team_id");
          final int _cursorIndexOfHomeTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "home_team_name");
          final int _cursorIndexOfHomeTeamImage = CursorUtil.getColumnIndexOrThrow(_cursor, "home_team_image");
          final int _cursorIndexOfAwayTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "away_team_id");
          final int _cursorIndexOfAwayTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "away_team_name");
          final int _cursorIndexOfAwayTeamImage = CursorUtil.getColumnIndexOrThrow(_cursor, "away_team_image");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final List<HockeyGame> _result = new ArrayList<HockeyGame>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HockeyGame _item;
            final String _tmpSeasonUrl;
            _tmpSeasonUrl = _cursor.getString(_cursorIndexOfSeasonUrl);
            final int _tmpGameId;
            _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
            final String _tmpSite;
            _tmpSite = _cursor.getString(_cursorIndexOfSite);
            final String _tmpGameTitle;
            _tmpGameTitle = _cursor.getString(_cursorIndexOfGameTitle);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final String _tmpGameType;
            _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
            final int _tmpHomeTeamId;
            _tmpHomeTeamId = _cursor.getInt(_cursorIndexOfHomeTeamId);
            final String _tmpHomeTeamName;
            _tmpHomeTeamName = _cursor.getString(_cursorIndexOfHomeTeamName);
            final String _tmpHomeTeamImage;
            // Team images may be NULL and come back as null; the other string columns are read
            // without a check.
            if (_cursor.isNull(_cursorIndexOfHomeTeamImage)) {
              _tmpHomeTeamImage = null;
            } else {
              _tmpHomeTeamImage = _cursor.getString(_cursorIndexOfHomeTeamImage);
            }
            final int _tmpAwayTeamId;
            _tmpAwayTeamId = _cursor.getInt(_cursorIndexOfAwayTeamId);
            final String _tmpAwayTeamName;
            _tmpAwayTeamName = _cursor.getString(_cursorIndexOfAwayTeamName);
            final String _tmpAwayTeamImage;
            if (_cursor.isNull(_cursorIndexOfAwayTeamImage)) {
              _tmpAwayTeamImage = null;
            } else {
              _tmpAwayTeamImage = _cursor.getString(_cursorIndexOfAwayTeamImage);
            }
            final ZonedDateTime _tmpDate;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            // The stored text is parsed back into a ZonedDateTime by the shared converter, the
            // reverse of the call used when binding.
            _tmpDate = __converters.fromString(_tmp_1);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item = new HockeyGame(_tmpSeasonUrl,_tmpGameId,_tmpSite,_tmpGameTitle,_tmpLocation,_tmpGameType,_tmpHomeTeamId,_tmpHomeTeamName,_tmpHomeTeamImage,_tmpAwayTeamId,_tmpAwayTeamName,_tmpAwayTeamImage,_tmpDate,_tmpId,_tmpComment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns games strictly before the given time, newest first, the counterpart of getGamesAfter.
  @Override
  public Object getGamesBefore(final ZonedDateTime date,
      Continuation<? super List<HockeyGame>> continuation) {
    // DESC puts the game nearest to the given time first; a game exactly at that time belongs to
    // getGamesAfter instead.
    final String _sql = "SELECT * FROM hockey_game WHERE date < ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // Converted with the same converter as the stored dates so both sides of the less-than are
    // text from dateToString.
    _tmp = __converters.dateToString(date);
    _statement.bindString(_argIndex, _tmp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<HockeyGame>>() {
      @Override
      public List<HockeyGame> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final int _cursorIndexOfSeasonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "season_url");
          final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final int _cursorIndexOfGameTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "game_title");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "game_type");
          final int _cursorIndexOfHomeTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_team_id");
          final int _cursorIndexOfHomeTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "home_team_name");
          final int _cursorIndexOfHomeTeamImage = CursorUtil.getColumnIndexOrThrow(_cursor, "home_team_image");
          final int _cursorIndexOfAwayTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "away_team_id");
          final int _cursorIndexOfAwayTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "away_team_name");
          final int _cursorIndexOfAwayTeamImage = CursorUtil.getColumnIndexOrThrow(_cursor, "away_team_image");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final List<HockeyGame> _result = new ArrayList<HockeyGame>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HockeyGame _item;
            final String _tmpSeasonUrl;
            _tmpSeasonUrl = _cursor.getString(_cursorIndexOfSeasonUrl);
            final int _tmpGameId;
            _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
            final String _tmpSite;
            _tmpSite = _cursor.getString(_cursorIndexOfSite);
            final String _tmpGameTitle;
            _tmpGameTitle = _cursor.getString(_cursorIndexOfGameTitle);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final String _tmpGameType;
            _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
            final int _tmpHomeTeamId;
            _tmpHomeTeamId = _cursor.getInt(_cursorIndexOfHomeTeamId);
            final String _tmpHomeTeamName;
            _tmpHomeTeamName = _cursor.getString(_cursorIndexOfHomeTeamName);
            final String _tmpHomeTeamImage;
            if (_cursor.isNull(_cursorIndexOfHomeTeamImage)) {
              _tmpHomeTeamImage = null;
            } else {
              _tmpHomeTeamImage = _cursor.getString(_cursorIndexOfHomeTeamImage);
            }
            final int _tmpAwayTeamId;
            _tmpAwayTeamId = _cursor.getInt(_cursorIndexOfAwayTeamId);
            final String _tmpAwayTeamName;
            _tmpAwayTeamName = _cursor.getString(_cursorIndexOfAwayTeamName);
            final String _tmpAwayTeamImage;
            if (_cursor.isNull(_cursorIndexOfAwayTeamImage)) {
              _tmpAwayTeamImage = null;
            } else {
              _tmpAwayTeamImage = _cursor.getString(_cursorIndexOfAwayTeamImage);
            }
            final ZonedDateTime _tmpDate;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            _tmpDate = __converters.fromString(_tmp_1);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            _item = new HockeyGame(_tmpSeasonUrl,_tmpGameId,_tmpSite,_tmpGameTitle,_tmpLocation,_tmpGameType,_tmpHomeTeamId,_tmpHomeTeamName,_tmpHomeTeamImage,_tmpAwayTeamId,_tmpAwayTeamName,_tmpAwayTeamImage,_tmpDate,_tmpId,_tmpComment);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reads settings only from the row with id 1 and returns them as a list that is empty when no
  // such row exists; the id is fixed in the SQL, so the query takes no arguments.
  @Override
  public Object getSettingsRecord(Continuation<? super List<SettingsRecord>> continuation) {
    final String _sql = "Select * FROM settings_record where id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<SettingsRecord>>() {
      @Override
      public List<SettingsRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCalendarSync = CursorUtil.getColumnIndexOrThrow(_cursor, "calendar_sync");
          final int _cursorIndexOfGameMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "game_minutes");
          final List<SettingsRecord> _result = new ArrayList<SettingsRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SettingsRecord _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpCalendarSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCalendarSync);
            // Any nonzero stored value counts as true, matching the 1 or 0 written by the
            // insertion adapter.
            _tmpCalendarSync = _tmp != 0;
            final long _tmpGameMinutes;
            // Read as a long to match the long bound by the insertion adapter.
            _tmpGameMinutes = _cursor.getLong(_cursorIndexOfGameMinutes);
            _item = new SettingsRecord(_tmpId,_tmpCalendarSync,_tmpGameMinutes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the site-details rows whose site equals the given text; rows stored with a NULL site
  // never match.
  @Override
  public Object findSyteDetails(final String site,
      Continuation<? super List<SyteDetails>> continuation) {
    final String _sql = "Select * FROM syte_details where site = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // One placeholder, bound to the site text before the callable runs.
    _statement.bindString(_argIndex, site);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<SyteDetails>>() {
      @Override
      public List<SyteDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final List<SyteDetails> _result = new ArrayList<SyteDetails>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SyteDetails _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final String _tmpSite;
            // site can be NULL in this table, so it is checked before reading, just as image_url
            // is.
            if (_cursor.isNull(_cursorIndexOfSite)) {
              _tmpSite = null;
            } else {
              _tmpSite = _cursor.getString(_cursorIndexOfSite);
            }
            _item = new SyteDetails(_tmpId,_tmpName,_tmpImageUrl,_tmpTimeZone,_tmpSite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every site-details row, including those whose site is NULL, which findSyteDetails
  // cannot return.
  @Override
  public Object getSyteDetails(Continuation<? super List<SyteDetails>> continuation) {
    final String _sql = "SELECT * FROM syte_details";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(roomDatabase, false, _cancellationSignal, new Callable<List<SyteDetails>>() {
      @Override
      public List<SyteDetails> call() throws Exception {
        final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "time_zone");
          final int _cursorIndexOfSite = CursorUtil.getColumnIndexOrThrow(_cursor, "site");
          final List<SyteDetails> _result = new ArrayList<SyteDetails>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SyteDetails _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpTimeZone;
            _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            final String _tmpSite;
            if (_cursor.isNull(_cursorIndexOfSite)) {
              _tmpSite = null;
            } else {
              _tmpSite = _cursor.getString(_cursorIndexOfSite);
            }
            _item = new SyteDetails(_tmpId,_tmpName,_tmpImageUrl,_tmpTimeZone,_tmpSite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports no converter that must be supplied from outside; the Converters this class uses is
  // created in its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
