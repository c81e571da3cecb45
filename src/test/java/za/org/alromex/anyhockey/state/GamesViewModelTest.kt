/*
 * Tests GamesViewModel in two ways. readGames splits stored games into upcoming and past using the
 * game length from SettingsService. Clearing a ViewModelStore shuts down the executors behind
 * GamesViewModel and SettingsViewModel.
 */
package za.org.alromex.anyhockey.state

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.reactivex.subjects.BehaviorSubject
import java.time.ZonedDateTime
import java.util.Date
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.org.alromex.anyhockey.AppRule
import za.org.alromex.anyhockey.Services
import za.org.alromex.anyhockey.game
import za.org.alromex.anyhockey.service.SettingsService

@RunWith(RobolectricTestRunner::class)
class GamesViewModelTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun gamesSplitIntoUpcomingAndPastAtTheGameLengthBeforeNow() = runBlocking {
        val services = Services()
        val settings = SettingsService(BehaviorSubject.create<Date>(), services.repo)
        // The game began 45 minutes ago, between the two game lengths tried below.
        services.repo.insertAll(game(1, ZonedDateTime.now().minusMinutes(45), home = 1001 to "Johannesburg Jets"))
        val games = GamesViewModel(services.repo, null, settings)

        // With 30 minutes the game ended 15 minutes ago and is past; with 60 it runs until 15
        // minutes from now and counts as upcoming.
        settings.updateGameMinutes(30)
        games.readGames()
        assertEquals(listOf(0, 1), listOf(games.futureGames.value.size, games.pastGames.value.size))
        settings.updateGameMinutes(60)
        games.readGames()
        assertEquals(listOf(1, 0), listOf(games.futureGames.value.size, games.pastGames.value.size))
        // gameCount counts the stored game once, whichever list it falls in.
        assertEquals(1, games.gameCount.value)
    }

    @Test
    fun clearedViewModelsEndTheirOwnThreads() {
        val store = ViewModelStore()
        val factory = viewModelFactory {
            // Null dependencies are enough here, as only the executors are checked.
            initializer { GamesViewModel(null, null, null) }
            initializer { SettingsViewModel(null, null, null) }
        }
        val games = ViewModelProvider(store, factory)[GamesViewModel::class.java]
        val settings = ViewModelProvider(store, factory)[SettingsViewModel::class.java]
        // Clearing the store calls each ViewModel's onCleared, where its executor has to be shut
        // down.
        store.clear()
        assertTrue((games.gamesRefreshContext.executor as ExecutorService).isShutdown)
        assertTrue((settings.syncCalContext.executor as ExecutorService).isShutdown)
    }
}
