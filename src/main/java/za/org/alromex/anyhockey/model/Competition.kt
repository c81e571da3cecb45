/*
 * Competition identified by site and name only, so instances that differ just in image compare
 * equal.
 */
package za.org.alromex.anyhockey.model

class Competition(val site: String, val name: String, val image: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Competition) return false
        return site == other.site && name == other.name
    }

    /**
     * The hash uses the same two fields as equals, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        return site.hashCode() * name.hashCode()
    }
}
