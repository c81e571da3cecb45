/*
 * Builds the app's Room database, a 10 MiB OkHttp cache and the API service, then wires services
 * to screen view models through RxJava BehaviorSubjects. Services emit on the update subjects, and
 * subscribeToChanges maps each subject to a reload on the matching view model, run on the IO
 * dispatcher. startUp builds the services and view models in one background coroutine. Until it
 * finishes, the view model properties are null and updates for them are skipped. A shared
 * ServiceContext carries the start, stop and error subjects to every service and to UiState.
 * onCleared disposes every subscription and closes the database.
 */
package za.org.alromex.anyhockey.state

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.time.OffsetDateTime
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Cache

import za.org.alromex.anyhockey.R
import za.org.alromex.anyhockey.data.HockeyDatabase
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.data.SourceSite
import za.org.alromex.anyhockey.data.SyteDetails
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.service.CalendarService
import za.org.alromex.anyhockey.service.Doing
import za.org.alromex.anyhockey.service.FavouritesService
import za.org.alromex.anyhockey.service.GameService
import za.org.alromex.anyhockey.service.SeasonsService
import za.org.alromex.anyhockey.service.ServiceContext
import za.org.alromex.anyhockey.service.SettingsService
import za.org.alromex.anyhockey.service.SytesService
import za.org.alromex.anyhockey.service.XSyteAPIService

class AppState(application: Application) : AndroidViewModel(application) {

    val ui = UiState()
    /**
     * BehaviorSubject keeps its latest value and replays it to each new subscriber, so a late
     * subscriber still sees the last emission.
     */
    internal val onSeasonsUpdated = BehaviorSubject.create<Array<Season>>()!!
    internal val onSyteDetailsUpdated = BehaviorSubject.create<Array<SyteDetails>>()!!
    val onGamesUpdated = BehaviorSubject.create<OffsetDateTime>()!!
    internal val onFavouritesUpdated = BehaviorSubject.create<Date>()!!
    internal val onSitesUpdated = BehaviorSubject.create<Date>()!!
    private val subscriptions = mutableListOf<Disposable>()
    /**
     * Each read builds a new ServiceContext, but every one wraps the same three subjects, so all
     * services report into shared start, stop and error streams.
     */
    private val serviceContext get() = ServiceContext(onStart, onStop, onError)
    private val db: HockeyDatabase
    /**
     * The view models stay null until the startUp coroutine assigns them; events that arrive
     * earlier are ignored by the null-safe calls in the subscribers. They are Compose state, so the
     * screens that read them show their content once they are assigned.
     */
    var seasonBrowserViewModel: SeasonBrowserViewModel? by mutableStateOf(null)
    var selectedSeason: SeasonViewModel? by mutableStateOf(null)
    var favouritesViewModel: FavouritesViewModel? by mutableStateOf(null)
    var gamesViewModel: GamesViewModel? by mutableStateOf(null)
    var settingsViewModel: SettingsViewModel? by mutableStateOf(null)
    private val onError = BehaviorSubject.create<Exception>()!!
    private val onStart = BehaviorSubject.create<Doing>()!!
    private val onStop = BehaviorSubject.create<Doing>()!!

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the size limit passed to the OkHttp cache.
     */
    val cacheSize = 10L*1024L*1024L // 10 MiB
    private val cache : Cache
    var apiService : XSyteAPIService?

    var followTeamViewModel: FollowTeamViewModel? by mutableStateOf(null)
    var sytesService: SytesService? = null

    init {
        val applicationContext = getApplication<Application>().applicationContext
        db = Room.databaseBuilder(
            applicationContext,
            HockeyDatabase::class.java, "any-hockey"
        ).build()
        cache = Cache(File(getApplication<Application>().applicationContext.cacheDir, "http_cache"),
            cacheSize)
        apiService = XSyteAPIService(serviceContext,
            applicationContext.getString(R.string.XSYTE_API_URL), cache)
        // Subscribing before startUp means emissions made while services start up already reach
        // the subscribers.
        subscribeToChanges()
        startUp(applicationContext)
    }

    private fun subscribeToChanges() {
        val subscriberSeasons = onSeasonsUpdated
            .subscribe {
                seasonBrowserViewModel?.updateSeasons(it)
            }
        subscriptions.add(subscriberSeasons)
        val subscriberGames = onGamesUpdated
            .subscribe {
                // The RxJava callback runs on whichever thread emitted, so the read is moved to a
                // coroutine on the IO dispatcher.
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        gamesViewModel?.readGames()
                    }
                }
            }
        subscriptions.add(subscriberGames)
        // UiState adds its own disposables to the same list, so onCleared disposes them with the
        // rest.
        ui.subscribe(subscriptions, serviceContext, onGamesUpdated)

        val subscriberFavourites = onFavouritesUpdated
            .subscribe {
                Log.i("ANY_H", "favourites updated")
                // The games refresh and the favourites reread run one after the other in a single
                // coroutine, in that order.
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        gamesViewModel?.refreshGames(getApplication<Application>().applicationContext)
                        favouritesViewModel?.readFavourites()
                    }
                }
            }
        subscriptions.add(subscriberFavourites)
        val subscriberSites = onSitesUpdated
            .subscribe {
                // A change to the source sites rereads the site list for settings, then refreshes
                // the seasons shown in the browser.
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        settingsViewModel?.readSourceSites()
                        seasonBrowserViewModel?.refreshSeasons(getApplication<Application>().applicationContext)
                    }
                }
            }
        subscriptions.add(subscriberSites)

        val subscriberSytes = onSyteDetailsUpdated
            .subscribe {
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        settingsViewModel?.readSyteDetails()
                    }
                }
            }
        subscriptions.add(subscriberSytes)
    }

    private fun startUp(applicationContext: Context?) {
        Log.i("ANY_H", "AppState startup")
        // Shadows the serviceContext property, but it wraps the same subjects, so services built
        // here report into the same streams.
        val serviceContext = ServiceContext(onStart, onStop, onError)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Read once so every service built below shares one repository instance, instead
                // of calling the getter each time.
                val repository = repository
                // Room queries run here on the IO dispatcher, since Room rejects main-thread
                // queries by default.
                val sites = repository.getSourceSites()
                val seasonsService =
                    SeasonsService(repository, onSeasonsUpdated, serviceContext, apiService!!)
                // Seed the default source sites on first run
                if (sites.isEmpty()) {
                    val sites = arrayOf(
                        SourceSite("https://icehq.hockeysyte.com"),
                        SourceSite("https://clubwars.hockeysyte.com")
                    )
                    // Runs only when the table is empty, so later launches keep whatever sites the
                    // user has set.
                    repository.insertAll(*sites)
                }
                seasonBrowserViewModel = SeasonBrowserViewModel(seasonsService)
                sytesService = SytesService(apiService!!, serviceContext,
                    repository, onSyteDetailsUpdated)
                // Syte details load before active seasons, and both run one after the other on
                // this IO coroutine.
                sytesService?.loadSytes(applicationContext!!)
                seasonsService.loadActiveSeasons(getApplication<Application>().applicationContext)
                val favouritesService = FavouritesService(repository, onFavouritesUpdated)
                favouritesViewModel =
                    FavouritesViewModel(favouritesService, repository) { msg -> ui.showAlert(msg) }
                val gameService =
                    GameService(repository, onGamesUpdated, serviceContext, apiService!!)
                val settingsService = SettingsService(onSitesUpdated, repository)
                gamesViewModel = GamesViewModel(
                    repository, gameService, settingsService
                )
                val calendarService = CalendarService(repository, serviceContext)
                settingsViewModel =
                    SettingsViewModel(settingsService, repository, calendarService)

                // Built last, so it is still null while the steps above run.
                followTeamViewModel = FollowTeamViewModel(seasonsService, apiService!!)

                Log.i("ANY_H", "AppState service startup complete")
            }
        }
    }

    /**
     * Each access calls db.hockeyRepository() again, so callers that need one instance keep a
     * local copy.
     */
    val repository: HockeyRepository
        get() {
            return db.hockeyRepository()
        }

    override fun onCleared() {
        // Disposing stops the subscribers from launching work on viewModelScope, which is
        // cancelled when the view model is cleared.
        subscriptions.forEach { it.dispose() }
        db.close()
    }
}
