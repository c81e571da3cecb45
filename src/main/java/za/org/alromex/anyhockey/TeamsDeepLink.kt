/*
 * Deep-link setup matching ACTION_VIEW intents whose URI carries siteid, seasonid and teamid query
 * values, which fill the same-named route arguments.
 */
package za.org.alromex.anyhockey

import android.content.Intent
import androidx.navigation.NavDeepLinkDslBuilder

object TeamsDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(navDeepLink: NavDeepLinkDslBuilder) {
        navDeepLink.uriPattern = "https://app.example/teams/?siteid={siteid}&seasonid={seasonid}&teamid={teamid}"
        navDeepLink.action = Intent.ACTION_VIEW
    }
}
