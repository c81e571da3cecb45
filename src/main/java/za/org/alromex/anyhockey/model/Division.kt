/*
 * Division with a name, one owning competition and an optional image URL.
 */
package za.org.alromex.anyhockey.model

class Division(val name: String, val competition: Competition, val image: String?)
