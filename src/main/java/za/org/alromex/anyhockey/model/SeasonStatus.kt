/*
 * A season's status: Active, Upcoming or Complete.
 */
package za.org.alromex.anyhockey.model

enum class SeasonStatus {Active, Upcoming, Complete}
