/*
 * Minimal season summary: id, name and an optional image URL.
 */
package za.org.alromex.anyhockey.model

class SeasonBasic(
    val id : Int,
    val name: String,
    val image: String?
)
