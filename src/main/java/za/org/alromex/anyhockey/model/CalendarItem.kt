/*
 * Holds one calendar's id, optional names and account details, colour as an int, and visible and
 * sync flags.
 */
package za.org.alromex.anyhockey.model

class CalendarItem(val id: Long,
                    val name: String?,
                    val displayName: String?,
                    val color: Int,
                    val visible: Boolean,
                    val syncEvents: Boolean,
                    val accountName: String?,
                    val accountType: String?)
