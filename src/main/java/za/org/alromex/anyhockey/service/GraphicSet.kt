package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

/**
 * An organisation's logo; getSites uses the medium one.
 */
data class GraphicSet(
    @field:SerializedName("medium")
    val medium: String
)
