package za.org.alromex.anyhockey

/**
 * A single stateless instance used as the error handler.
 */
internal object CalendarSyncErrorIgnorer : (Throwable) -> Unit {
    // Errors from the calendar sync stream are deliberately ignored.
    override fun invoke(e: Throwable) {
    }
}
