/*
 * getGame returns MockGames.defaultGame, the game that previews show.
 */
package za.org.alromex.anyhockey

import za.org.alromex.anyhockey.data.HockeyGame
import za.org.alromex.anyhockey.mock.MockGames

/**
 * Sample data for previews.
 */
object Samples {
    fun getGame(): HockeyGame = MockGames.defaultGame
}
