/*
 * Shows a full-width settings dialog that reads four state flows from SettingsViewModel and sends
 * every change back through its update, add and delete calls. The dialog exists only while
 * showSettings is true. The close button and outside dismissal both just call onDismiss, so the
 * caller must clear that flag. The editable parts are calendar sync, game length and which source
 * sites are chosen. DurationOptions and SourceSiteRow get a current value plus callbacks, not the
 * view model, so they stay reusable. A mail link composable and preview helpers sit alongside.
 */
package za.org.alromex.anyhockey

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import za.org.alromex.anyhockey.data.SyteDetails
import za.org.alromex.anyhockey.state.SettingsViewModel
import za.org.alromex.anyhockey.ui.theme.AnyHockeyTheme

@Composable
fun SettingsView(
    settingsViewModel: SettingsViewModel,
    showSettings: Boolean,
    onDismiss: () -> Unit
) {
    // When the flag is false nothing below is composed, so the flows are not collected and the
    // screen is not tracked.
    if (showSettings) {

        TrackedScreen(name = "SettingsView")

        // collectAsStateWithLifecycle only gathers new values while the lifecycle is at least
        // started. sourceSites holds the user's chosen entries and allSourceSites the full list
        // shown; the two are matched by their site field further down.
        val sourceSites by settingsViewModel.sourceSites.collectAsStateWithLifecycle()
        val settings by settingsViewModel.settingsRecord.collectAsStateWithLifecycle()
        val allSourceSites by settingsViewModel.syteDetails.collectAsStateWithLifecycle()
        val hasCalendarPermission by settingsViewModel.hasPermission.collectAsStateWithLifecycle()
        val context = LocalContext.current

        // Turning off usePlatformDefaultWidth lets the dialog span the window instead of the
        // platform's narrower default width, and the column's fillMaxWidth then fills that space.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            Surface (
                modifier = Modifier.background(MaterialTheme.colorScheme.surfaceVariant)
            ) {
                // Vertical scrolling keeps the close button, options and a long site list
                // reachable on short screens.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                ) {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        IconButton(
                            onClick = onDismiss
                        ) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    }

                    // Checking the box only stores the new flag. Unchecking stores it and then
                    // also asks the view model to delete calendars.
                    ListItem(
                        headlineContent = {
                            Checkbox(
                                checked = settings.calendarSync,
                                onCheckedChange = { checked ->
                                    settingsViewModel.updateCalendarSync(checked)
                                    if (!checked) {
                                        // Passes the context and the last collected permission
                                        // value, so the permission state seen here is the one in
                                        // effect when the box was tapped.
                                        settingsViewModel.deleteCalendars(
                                            context,
                                            hasCalendarPermission
                                        )
                                    }
                                }
                            )
                        },
                        overlineContent = { Text("Calendar") },
                        supportingContent = { Text("Sync games to your calendar") },
                        colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                    )

                    // A radio button shows as selected only when gameMinutes equals one of the
                    // listed durations exactly. A stored value such as 50 leaves every option
                    // unselected until the user picks one.
                    ListItem(
                        headlineContent = {
                            DurationOptions(
                                settings.gameMinutes,
                                onSelect = { settingsViewModel.updateGameMinutes(it) })
                        },
                        colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                    )

                    Spacer(Modifier.height(20.dp))

                    ListItem(
                        headlineContent = { Text("Source Sites") },
                        colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                    )

                    Spacer(Modifier.height(20.dp))

                    ListItem(
                        headlineContent = {
                            Column(
                                verticalArrangement = Arrangement.Top
                            ) {
                                // The list is re-sorted by name on every recomposition. A row is
                                // checked when some chosen entry has the same site as that row.
                                // For example, if the chosen entries cover two of five sites, only
                                // those two rows show the check icon.
                                allSourceSites.sortedBy { it.name }
                                    .forEach { syteDetails: SyteDetails ->
                                        val checked =
                                            sourceSites.firstOrNull { it.site == syteDetails.site }
                                        // Each entry is expected to have a non-null site, because
                                        // both callbacks assert it with !! before passing it to
                                        // the view model.
                                        SourceSiteRow(
                                            checked != null,
                                            onChecked = {
                                                settingsViewModel.addSourceSite(
                                                    it.site!!
                                                )
                                            },
                                            onUnchecked = {
                                                settingsViewModel.deleteSourceSite(
                                                    it.site!!
                                                )
                                            },
                                            syteDetails = syteDetails
                                        )
                                    }
                            }
                        },
                        overlineContent = { Text("Sites") },
                        colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                    )
                }
            }
        }
    }
}

/**
 * Turns one checkbox toggle into one of two callbacks and hands the row's own SyteDetails to it,
 * so the caller does not need to capture the entry.
 */
@Composable
private fun SourceSiteRow(
    checked: Boolean,
    onChecked: (syteDetails: SyteDetails) -> Unit,
    onUnchecked: (syteDetails: SyteDetails) -> Unit,
    syteDetails: SyteDetails
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The new checked value chooses the callback: true adds the site and false removes it. The
        // displayed state still comes only from the checked parameter.
        CustomCheckbox(
            checked = checked,
            onCheckedChange = { checked ->
                if (checked) onChecked(syteDetails)
                else onUnchecked(syteDetails)
            },
            checkedIcon = Icons.Outlined.CheckCircle,
            uncheckedIcon = Icons.Outlined.Circle
        )

        // Shows the site's image at a fixed 40 dp next to its name.
        ImageComponent(syteDetails.imageUrl, 40.dp)

        Text(syteDetails.name)
    }
}

/**
 * Lists fixed durations in minutes as radio buttons. Clicking an option calls onSelect even when
 * it is already selected, and the caller must feed the new value back in for the selection to
 * move. For example, value 90 selects "1.5 Hours".
 */
@Composable
fun DurationOptions(
    value: Long,
    onSelect: (Long) -> Unit
) {
    // Define the pairs of duration values (Long) and corresponding labels (String)
    val durations = listOf(
        Pair(30L, "30 Minutes"),
        Pair(45L, "45 Minutes"),
        Pair(60L, "1 Hour"),
        Pair(90L, "1.5 Hours"),
        Pair(120L, "2 Hours")
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        durations.forEach { (duration, label) ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = value == duration,
                    onClick = {
                        onSelect(duration)
                    }
                )
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
    }
}

/**
 * Builds a mailto URI with the subject and body percent-encoded by Uri.encode, so spaces and
 * commas survive as query values.
 */
@Composable
fun MailToLink() {
    val context = LocalContext.current
    val email = "support@mail.example"
    val subject = "Any Hockey Android Testing"
    val body = "Hi, I would like to volunteer as an Android tester."
    val uri = Uri.parse("mailto:$email?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}")
    // ACTION_SENDTO with a mailto URI asks only apps that handle email addresses to respond.
    val intent = Intent(Intent.ACTION_SENDTO, uri)
    Text(
        text = "Send Email",
        color = Color.Blue,
        modifier = Modifier.fillMaxWidth().clickable {
            // Check if there's an email app available to handle the intent
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    )
}

/**
 * Wraps the content in the app theme so the preview uses the same colours and typography as the
 * app.
 */
@Preview
@Composable
fun SettingsViewPreview() {
    AnyHockeyTheme {
        SettingsViewPreviewContent()
    }
}

@Composable
fun SettingsViewPreviewContent() {
    // Builds the view model with all three constructor arguments null and forces the dialog open,
    // so the preview draws it straight away.
    SettingsView(SettingsViewModel(null, null, null), showSettings = true, onDismiss = {})
}
