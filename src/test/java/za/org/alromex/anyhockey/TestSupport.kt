package za.org.alromex.anyhockey

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.CalendarContract
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject
import java.io.File
import java.time.ZonedDateTime
import java.util.WeakHashMap
import kotlinx.coroutines.runBlocking
import okhttp3.Cache
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import stubs.calendar.CalendarProviderStub
import stubs.xsyteapi.XSyteApiStub
import za.org.alromex.anyhockey.data.FavouriteTeam
import za.org.alromex.anyhockey.data.HockeyDatabase
import za.org.alromex.anyhockey.data.HockeyGame
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.service.Doing
import za.org.alromex.anyhockey.service.ServiceContext
import za.org.alromex.anyhockey.service.XSyteAPIService

/**
 * Around each test: the XSyte API stand-in (unless api is false) and the calendar stand-in; after it,
 * Firebase's static app is cleared so the next test starts afresh.
 */
class AppRule(private val api: Boolean = true) : ExternalResource() {
    private val stub = XSyteApiStub()

    override fun before() {
        if (api) stub.start()
        Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY)
    }

    override fun after() {
        if (api) stub.stop()
        FirebaseApp.clearInstancesForTest()
    }
}

private val repositories = WeakHashMap<Application, HockeyRepository>()

/** The app's own Room database file, opened a second time (once per test) for the test's own reads and writes. */
fun repository(): HockeyRepository = repositories.getOrPut(ApplicationProvider.getApplicationContext()) {
    Room.databaseBuilder(ApplicationProvider.getApplicationContext(), HockeyDatabase::class.java, "any-hockey")
        .build().hockeyRepository()
}

fun <T> db(block: suspend HockeyRepository.() -> T): T = runBlocking { repository().block() }

fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, timeout: Long = 20_000) =
    waitUntil(timeout) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForText(text: String, timeout: Long = 20_000) = waitFor(hasText(text), timeout)

/** Waits until no busy spinner shows. */
fun ComposeTestRule.waitUntilIdle() = waitUntil(20_000) {
    onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
}

/** What the activity's window shows (under GraphicsMode NATIVE). */
fun drawWindow(activity: Activity): Bitmap {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

/** The colour drawn at the middle of a node. */
fun AndroidComposeTestRule<*, MainActivity>.pixelAt(node: SemanticsNodeInteraction): Int {
    val centre = node.fetchSemanticsNode().boundsInWindow.center
    return drawWindow(activity).getPixel(centre.x.toInt(), centre.y.toInt())
}

/** Draws the activity's window into target/screenshots/NAME.png. */
fun screenshot(activity: Activity, name: String) {
    val bitmap = drawWindow(activity)
    val file = File("target/screenshots/$name.png")
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

const val ICE_HQ = "https://icehq.hockeysyte.com"

/** A followed team of Ice HQ's season 101 ("Winter 2040"), as the app stores it. */
fun favourite(teamId: Int, name: String, colour: String = "#FFFF0000") = FavouriteTeam(
    "/season/101", teamId, ICE_HQ, name, null, "Senior League Winter 2040 Men A", colour, 0, 12, 101
)

/** A stored game of season 101 between two teams (one team when both ids are equal). */
fun game(gameId: Int, date: ZonedDateTime, home: Pair<Int, String>, away: Pair<Int, String> = home,
         type: String = "League", location: String = "Ice Palace Rink 1", comment: String = "") = HockeyGame(
    "/season/101", gameId, ICE_HQ, "Winter 2040", location, type,
    home.first, home.second, null, away.first, away.second, null, date, comment = comment
)

/** The app's services as AppState joins them, on an in-memory database and the API stand-in at [apiUrl]. */
class Services(apiUrl: String = "http://localhost:8980/") {
    val context: Application = ApplicationProvider.getApplicationContext()
    val repo = Room.inMemoryDatabaseBuilder(context, HockeyDatabase::class.java).build().hockeyRepository()
    val started = BehaviorSubject.create<Doing>()!!
    val stopped = BehaviorSubject.create<Doing>()!!
    val errors = ReplaySubject.create<Exception>()!!
    val serviceContext = ServiceContext(started, stopped, BehaviorSubject.create<Exception>().also { it.subscribe(errors) })
    val api = XSyteAPIService(serviceContext, apiUrl, Cache(File(context.cacheDir, "http_cache"), 1_000_000))

    fun errorMessages() = errors.values.map { (it as Exception).message }
}
