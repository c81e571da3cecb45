package za.org.alromex.anyhockey

/**
 * A no-argument callback whose invocation does nothing.
 */
object ComposableSingletonsSeasonBrowserView32 : Function0<Unit> {

    @Suppress("EmptyMethod")
    override fun invoke() {
    }
}
