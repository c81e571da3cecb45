/*
 * Describes one organization as Gson maps it from JSON. Snake_case keys bind to camelCase
 * properties through SerializedName, while properties without it, such as serno or domain, bind to
 * keys spelled exactly like the property name. Every value, including ids and colors, is held as a
 * String.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.annotations.SerializedName

data class Organization(
    @field:SerializedName("org_id")
    val orgId: String,
    @field:SerializedName("xsyte_type_id")
    val xsyteTypeId: String,
    @field:SerializedName("org_name")
    val orgName: String,
    val serno: String,
    val acronym: String,
    val domain: String,
    @field:SerializedName("org_address")
    val orgAddress: String,
    @field:SerializedName("org_city")
    val orgCity: String,
    @field:SerializedName("org_state")
    val orgState: String,
    @field:SerializedName("org_postcode")
    val orgPostcode: String,
    val description: String,
    val website: String,
    @field:SerializedName("org_phone")
    val orgPhone: String,
    val email: String,
    val logo: String,
    @field:SerializedName("dark_color")
    val darkColor: String,
    @field:SerializedName("light_color")
    val lightColor: String,
    @field:SerializedName("bg_color")
    val bgColor: String,
    @field:SerializedName("custom_header")
    val customHeader: String,
    @field:SerializedName("membercard_image")
    val membercardImage: String,
    val tagline: String,
    val region: String,
    @field:SerializedName("timezone_id")
    val timezoneId: String,
    @field:SerializedName("ad_module")
    val adModule: String,
    @field:SerializedName("store_module")
    val storeModule: String,
    @field:SerializedName("currency_id")
    val currencyId: String,
    @field:SerializedName("country_id")
    val countryId: String,
    @field:SerializedName("store_mode")
    val storeMode: String,
    val paypal: String,
    val gateway: String
)
