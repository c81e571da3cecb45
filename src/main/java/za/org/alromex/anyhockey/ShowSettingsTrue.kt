/*
 * A callback that shows settings by setting the shared show-settings state to true.
 */
package za.org.alromex.anyhockey

import androidx.compose.runtime.MutableState

class ShowSettingsTrue(private val showSettings: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSettings.value = true
    }
}
