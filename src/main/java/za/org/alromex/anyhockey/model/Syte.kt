/*
 * Holds a syte's id, domain, orgName, time zone and logo URL; none nullable.
 */
package za.org.alromex.anyhockey.model

class Syte(val id: Int, val domain: String, val orgName: String, val timeZone: String, val logoUrl: String)
