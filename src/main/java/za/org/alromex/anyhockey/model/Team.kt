/*
 * Team with id, name and optional image; equality stays by reference.
 */
package za.org.alromex.anyhockey.model

class Team(val id: Int, val name: String, val image: String?)
