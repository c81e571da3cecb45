/*
 * Gathers app-wide UI status into StateFlows: a busy flag, the time of the last games update, and
 * the current error and alert messages. Calling subscribe bridges the RxJava streams from the
 * service context into these flows. The disposables go into the caller's subs list, and the caller
 * disposes them. Messages stay set until the matching clear method resets them to an empty string.
 */
package za.org.alromex.anyhockey.state

import android.util.Log
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import za.org.alromex.anyhockey.service.Doing
import za.org.alromex.anyhockey.service.ServiceContext

class UiState() : ViewModel() {

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean>
        get() = _isBusy.asStateFlow()

    /**
     * Operations that are currently running; busy is true while any remain.
     */
    private val _doings = mutableListOf<Doing>()

    /**
     * As a BehaviorSubject, it replays the latest alert to a new subscriber, so one alert shown
     * before subscribe still arrives.
     */
    private val onAlert = BehaviorSubject.create<AlertContent>()

    /**
     * MIN stands for no update received yet.
     */
    private val _lastGamesUpdate = MutableStateFlow(OffsetDateTime.MIN)
    val lastGamesUpdate: StateFlow<OffsetDateTime>
        get() = _lastGamesUpdate.asStateFlow()

    private val _currentErrorMessage = MutableStateFlow("")
    val currentErrorMessage: StateFlow<String>
        get() = _currentErrorMessage.asStateFlow()

    private val _currentAlertMessage = MutableStateFlow("")
    val currentAlertMessage: StateFlow<String>
        get() = _currentAlertMessage.asStateFlow()

    fun subscribe(
        subs: MutableList<Disposable>,
        serviceContext: ServiceContext,
        onGamesUpdated: BehaviorSubject<OffsetDateTime>
    ) {
        subs.add(serviceContext.start.subscribeOn(AndroidSchedulers.mainThread()).subscribe { doing ->
            Log.i("ANY_H", "Start doing ${doing.what}")
            _doings.add(doing)
            _isBusy.value = _doings.isNotEmpty()
        })

        subs.add(serviceContext.stop.subscribeOn(AndroidSchedulers.mainThread()).subscribe { doing ->
            _doings.removeAll { it.id == doing.id }
            _isBusy.value = _doings.isNotEmpty()

            Log.i("ANY_H", "Stop doing ${doing.what}")
        })

        subs.add(onGamesUpdated.subscribe { lastUpdate ->
            _lastGamesUpdate.value = lastUpdate
        })

        subs.add(serviceContext.onError.subscribe { error ->
            FirebaseCrashlytics.getInstance().log(error.toString())
            // A null message is shown as the generic text instead.
            _currentErrorMessage.value = error.message ?: "Error occurred"
        })

        subs.add(onAlert.subscribe { alert ->
            _currentAlertMessage.value = alert.message
        })
    }

    fun clearErrorMessage() {
        _currentErrorMessage.value = ""
    }

    fun clearAlertMessage() {
        _currentAlertMessage.value = ""
    }

    fun showAlert(message: String) {
        // The alert reaches currentAlertMessage only through the subscription made in subscribe.
        onAlert.onNext(AlertContent(message))
    }
}
