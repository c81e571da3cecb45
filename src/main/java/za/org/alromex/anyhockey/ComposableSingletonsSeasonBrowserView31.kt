package za.org.alromex.anyhockey

import za.org.alromex.anyhockey.model.Season

/**
 * Accepts a Season and discards it; invoking it has no effect.
 */
object ComposableSingletonsSeasonBrowserView31 : Function1<Season, Unit> {

    @Suppress("EmptyMethod")
    override fun invoke(season: Season) {
    }
}
