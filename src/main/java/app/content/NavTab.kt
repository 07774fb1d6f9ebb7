/*
 * A bottom-bar tab: its route, label string resource and icon, printed under the name Tab.
 */
package app.content

import androidx.compose.ui.graphics.vector.ImageVector

data class NavTab(
    val route: String,
    val labelRes: Int,
    val icon: ImageVector,
) {
    override fun toString(): String = "Tab(route=$route, labelRes=$labelRes, icon=$icon)"
}
