/*
 * A callback that hides settings by setting the shared show-settings state to false.
 */
package za.org.alromex.anyhockey

import androidx.compose.runtime.MutableState

class ShowSettingsFalse(private val showSettings: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
    }
}
