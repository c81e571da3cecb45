/*
 * Season with id, name, status, owning division and a page URL.
 */
package za.org.alromex.anyhockey.model

class Season(val id: Int, val name: String, val status: SeasonStatus, val division: Division, val pageUrl: String)
