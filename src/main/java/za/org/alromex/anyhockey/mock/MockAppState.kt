/*
 * Builds a ready-made AppState whose season browser already holds one active season, placed in one
 * division of one competition.
 */
package za.org.alromex.anyhockey.mock

import android.app.Application
import za.org.alromex.anyhockey.model.Competition
import za.org.alromex.anyhockey.model.Division
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.SeasonStatus
import za.org.alromex.anyhockey.state.AppState
import za.org.alromex.anyhockey.state.SeasonBrowserViewModel

class MockAppState {
    companion object {
        fun getDefault(): AppState {
            // A directly constructed Application has no attached context; here it only satisfies
            // the AppState constructor.
            val app = AppState(Application())
            // The competition's site is empty, and the competition and the division share one
            // placeholder image URL.
            val division = Division("Div 3", Competition("","Comp Name", "https://picsum.photos/id/2/100/100"), "https://picsum.photos/id/2/100/100")
            val viewModel = SeasonBrowserViewModel(null, listOf(
                Season(1,"Season", SeasonStatus.Active, division, "")
            ))
            // The view model is assigned after construction, so callers get the state with the
            // season list already in place.
            app.seasonBrowserViewModel = viewModel
            return app
        }
    }
}
