package za.org.alromex.anyhockey.state

/**
 * One alert for the snackbar, raised through UiState.showAlert.
 */
data class AlertContent(val message: String)
