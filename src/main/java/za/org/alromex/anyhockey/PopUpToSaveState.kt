/*
 * Pop-up options that save the state of popped entries so it can be restored later.
 */
package za.org.alromex.anyhockey

import androidx.navigation.PopUpToBuilder

class PopUpToSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.saveState = true
    }
}
