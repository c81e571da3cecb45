/*
 * Adapts an RxJava Disposable into a Compose effect result that disposes it on effect disposal.
 */
package za.org.alromex.anyhockey

import androidx.compose.runtime.DisposableEffectResult

import io.reactivex.disposables.Disposable

internal class ObserverDisposer(private val observer: Disposable) : DisposableEffectResult {

    override fun dispose() {
        observer.dispose()
    }
}
