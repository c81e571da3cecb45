/*
 * A unique id paired with the busy activity it tracks.
 */
package za.org.alromex.anyhockey.service

import java.util.UUID

class Doing(
    val id: UUID = UUID.randomUUID(),
    val what: BusyActivity,
)
