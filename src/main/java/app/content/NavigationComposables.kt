/*
 * Builds the bottom-bar tabs and two levels of navigation around them. AppNavHost hosts the outer
 * graph that NavGraphActions kind 2 fills, starting at splash. Its main route shows AppScaffold,
 * which nests a second NavHost with its own controller for the tab screens. A tap in TabBar
 * navigates that controller through NavGraphActions kind 1, and the changed back stack is read
 * back as state to decide which tab is highlighted.
 */
package app.content

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.manual.ProfilesScreen
import app.manual.ProxyEditorScreen
import app.settings.DiagnosticsScreen
import app.tunnel.SettingsScreen
import app.vpn.HomeScreen
import io.welsalin.connect.R

/**
 * These three fields are null until the tabs initializer builds the matching icon; each block
 * there reads its field, builds only when it is null, then stores the result.
 */
private var cachedHomeIcon: ImageVector? = null
private var cachedDiagnosticsIcon: ImageVector? = null
private var cachedSettingsIcon: ImageVector? = null

/** Placeholder art for the profiles tab: one solid rounded square. */
private fun profilesPlaceholderIcon(): ImageVector {
    // The 24.dp default size matches the 24 by 24 viewport, so one path unit draws as one dp;
    // TabBar's Icon resizes it to 22.dp.
    val builder = ImageVector.Builder("Placeholder.Profiles", 24.dp, 24.dp, 24.0f, 24.0f)
    val path = PathBuilder()
    // Traces a square from (4,4) to (20,20): each straight edge stops 1 unit short of a corner,
    // and each relative curve such as (0.55,0),(1,0.45),(1,1) rounds that corner with a radius of
    // about 1.
    path.moveTo(5.0f, 4.0f)
    path.horizontalLineToRelative(14.0f)
    path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
    path.verticalLineToRelative(14.0f)
    path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
    path.horizontalLineToRelative(-14.0f)
    path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
    path.verticalLineToRelative(-14.0f)
    path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
    path.close()
    // The black fill only gives the shape; Icon draws it with its tint, so TabBar's selected and
    // unselected colors decide what is seen.
    builder.addPath(path.nodes, fill = SolidColor(Color.Black))
    return builder.build()
}

/** Tabs of the bottom bar; the icons are built once and cached. */
val tabs: List<NavTab> = run {
    var homeIcon = cachedHomeIcon
    if (homeIcon == null) {
        val builder = ImageVector.Builder("Filled.Home", 24.dp, 24.dp, 24.0f, 24.0f)
        val fill = SolidColor(Color.Black)
        val path = PathBuilder()
        // A house with a door gap: from (10,20) up to (10,14), across to (14,14), down to (14,20),
        // right to (19,20), up to (19,12), out to (22,12), to the roof peak (12,3), down to
        // (2,12), in to (5,12) and down to (5,20).
        path.moveTo(10.0f, 20.0f)
        path.verticalLineToRelative(-6.0f)
        path.horizontalLineToRelative(4.0f)
        path.verticalLineToRelative(6.0f)
        path.horizontalLineToRelative(5.0f)
        path.verticalLineToRelative(-8.0f)
        path.horizontalLineToRelative(3.0f)
        path.lineTo(12.0f, 3.0f)
        path.lineTo(2.0f, 12.0f)
        path.horizontalLineToRelative(3.0f)
        path.verticalLineToRelative(8.0f)
        path.close()
        builder.addPath(path.nodes, fill = fill)
        homeIcon = builder.build()
        cachedHomeIcon = homeIcon
    }
    // Each route string must match a composable route in AppScaffold, because TabBar selects a tab
    // by exact string equality and a tap navigates to that route.
    val homeTab = NavTab("home", R.string.tab_home, homeIcon)
    // The profiles icon comes from profilesPlaceholderIcon() instead of being built here.
    val profilesIcon = profilesPlaceholderIcon()
    // Unlike the other three icons, this one has no cache field.
    val profilesTab = NavTab("profiles", R.string.tab_profiles, profilesIcon)
    var diagnosticsIcon = cachedDiagnosticsIcon
    if (diagnosticsIcon == null) {
        val builder = ImageVector.Builder("Filled.Insights", 24.dp, 24.dp, 24.0f, 24.0f)
        val fill = SolidColor(Color.Black)
        val path = PathBuilder()
        path.moveTo(21.0f, 8.0f)
        path.curveToRelative(-1.45f, 0.0f, -2.26f, 1.44f, -1.93f, 2.51f)
        path.lineToRelative(-3.55f, 3.56f)
        path.curveToRelative(-0.3f, -0.09f, -0.74f, -0.09f, -1.04f, 0.0f)
        path.lineToRelative(-2.55f, -2.55f)
        path.curveTo(12.27f, 10.45f, 11.46f, 9.0f, 10.0f, 9.0f)
        path.curveToRelative(-1.45f, 0.0f, -2.27f, 1.44f, -1.93f, 2.52f)
        path.lineToRelative(-4.56f, 4.55f)
        path.curveTo(2.44f, 15.74f, 1.0f, 16.55f, 1.0f, 18.0f)
        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        path.curveToRelative(1.45f, 0.0f, 2.26f, -1.44f, 1.93f, -2.51f)
        path.lineToRelative(4.55f, -4.56f)
        path.curveToRelative(0.3f, 0.09f, 0.74f, 0.09f, 1.04f, 0.0f)
        path.lineToRelative(2.55f, 2.55f)
        path.curveTo(12.73f, 16.55f, 13.54f, 18.0f, 15.0f, 18.0f)
        path.curveToRelative(1.45f, 0.0f, 2.27f, -1.44f, 1.93f, -2.52f)
        path.lineToRelative(3.56f, -3.55f)
        path.curveTo(21.56f, 12.26f, 23.0f, 11.45f, 23.0f, 10.0f)
        path.curveTo(23.0f, 8.9f, 22.1f, 8.0f, 21.0f, 8.0f)
        path.close()
        builder.addPath(path.nodes, fill = fill)
        // Three separate paths go into one builder. Each is closed and added before build()
        // finishes the icon.
        val largeStarFill = SolidColor(Color.Black)
        val largeStar = PathBuilder()
        // A four-pointed star centred on (15,6): from the bottom tip (15,9) it runs to the right
        // tip (18,6), the top tip (15,3) and the left tip (12,6), with an inner point between each
        // pair of tips.
        largeStar.moveTo(15.0f, 9.0f)
        largeStar.lineToRelative(0.94f, -2.07f)
        largeStar.lineToRelative(2.06f, -0.93f)
        largeStar.lineToRelative(-2.06f, -0.93f)
        largeStar.lineToRelative(-0.94f, -2.07f)
        largeStar.lineToRelative(-0.92f, 2.07f)
        largeStar.lineToRelative(-2.08f, 0.93f)
        largeStar.lineToRelative(2.08f, 0.93f)
        largeStar.close()
        builder.addPath(largeStar.nodes, fill = largeStarFill)
        val smallStarFill = SolidColor(Color.Black)
        val smallStar = PathBuilder()
        // The same star shape, smaller: centred on (3.5,8.5), with tips 2.5 units above, below and
        // to each side.
        smallStar.moveTo(3.5f, 11.0f)
        smallStar.lineToRelative(0.5f, -2.0f)
        smallStar.lineToRelative(2.0f, -0.5f)
        smallStar.lineToRelative(-2.0f, -0.5f)
        smallStar.lineToRelative(-0.5f, -2.0f)
        smallStar.lineToRelative(-0.5f, 2.0f)
        smallStar.lineToRelative(-2.0f, 0.5f)
        smallStar.lineToRelative(2.0f, 0.5f)
        smallStar.close()
        builder.addPath(smallStar.nodes, fill = smallStarFill)
        diagnosticsIcon = builder.build()
        cachedDiagnosticsIcon = diagnosticsIcon
    }
    val diagnosticsTab = NavTab("diagnostics", R.string.tab_diagnostics, diagnosticsIcon)
    var settingsIcon = cachedSettingsIcon
    if (settingsIcon == null) {
        val builder = ImageVector.Builder("Filled.Settings", 24.dp, 24.dp, 24.0f, 24.0f)
        val fill = SolidColor(Color.Black)
        val path = PathBuilder()
        path.moveTo(19.14f, 12.94f)
        path.curveToRelative(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f)
        path.curveToRelative(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f)
        path.lineToRelative(2.03f, -1.58f)
        path.curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
        path.lineToRelative(-1.92f, -3.32f)
        path.curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
        path.lineToRelative(-2.39f, 0.96f)
        path.curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
        path.lineTo(14.4f, 2.81f)
        path.curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
        path.horizontalLineToRelative(-3.84f)
        path.curveToRelative(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f)
        path.lineTo(9.25f, 5.35f)
        path.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
        path.lineTo(5.24f, 5.33f)
        path.curveToRelative(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f)
        path.lineTo(2.74f, 8.87f)
        path.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
        path.lineToRelative(2.03f, 1.58f)
        path.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f)
        // The first control point is the mirror of the previous curve's second control point, so
        // the edge passes (4.8,12) without a kink and ends at (4.87,12.94).
        path.reflectiveCurveToRelative(0.02f, 0.64f, 0.07f, 0.94f)
        path.lineToRelative(-2.03f, 1.58f)
        path.curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
        path.lineToRelative(1.92f, 3.32f)
        path.curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
        path.lineToRelative(2.39f, -0.96f)
        path.curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
        path.lineToRelative(0.36f, 2.54f)
        path.curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
        path.horizontalLineToRelative(3.84f)
        path.curveToRelative(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f)
        path.lineToRelative(0.36f, -2.54f)
        path.curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
        path.lineToRelative(2.39f, 0.96f)
        path.curveToRelative(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f)
        path.lineToRelative(1.92f, -3.32f)
        path.curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
        path.lineTo(19.14f, 12.94f)
        path.close()
        // A second subpath starts in the same path object, so one addPath call fills both
        // subpaths together.
        path.moveTo(12.0f, 15.6f)
        // A circle of radius 3.6 around (12,12): the first curve goes from (12,15.6) to (8.4,12),
        // and each reflective curve continues through (12,8.4) and (15.6,12) back to the start.
        path.curveToRelative(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f)
        path.reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f)
        path.reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f)
        path.reflectiveCurveTo(13.98f, 15.6f, 12.0f, 15.6f)
        path.close()
        builder.addPath(path.nodes, fill = fill)
        settingsIcon = builder.build()
        cachedSettingsIcon = settingsIcon
    }
    val settingsTab = NavTab("settings", R.string.tab_settings, settingsIcon)
    // List order is the bar's order from start to end, since TabBar places tabs in a Row in
    // iteration order.
    listOf(homeTab, profilesTab, diagnosticsTab, settingsTab)
}

/**
 * Hosts the navigation graph registered by NavGraphActions kind 2, with "splash" as the start
 * route.
 */
@Composable
fun AppNavHost(navController: NavHostController = rememberNavController()) {
    // Kind 2 registers splash, main, help, about and app_picker on the builder that NavHost passes
    // in, so the start route below is one of them.
    val graph = NavGraphActions(navController, 2)
    NavHost(navController, "splash") { graph(this) }
}

/** The main screen: the tab NavHost above the tab bar. */
@Composable
fun AppScaffold(navController: NavHostController) {
    // The tabs get their own controller. The outer navController is passed only to the screens
    // that open routes of the outer graph (settings: help, about, app picker).
    val tabNavController = rememberNavController()
    // Tab taps navigate tabNavController through NavGraphActions kind 1, which applies the kind 0
    // options.
    val navigateToTab = NavGraphActions(tabNavController, 1)
    // Screens get this function rather than the tab controller, so every route they open goes
    // through kind 1 with the kind 0 options and resolves only against the tab graph.
    val navigator: ScreenNavigator = { route -> navigateToTab(route) }
    // Backed by the tab controller's back stack, so the bar recomposes and moves its highlight
    // after each tab navigation or back press.
    val current by tabNavController.currentBackStackEntryAsState()
    // With no back stack entry yet, current is null and home is highlighted; "manual" matches no
    // tab, so nothing is highlighted while the editor shows. The transparent container lets what
    // is behind the Scaffold show through.
    Scaffold(
        bottomBar = {
            TabBar(tabs, current?.destination?.route ?: "home", { navigateToTab(it.route) },
                Modifier.navigationBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp))
        },
        containerColor = Color.Transparent,
    ) { padding ->
        NavHost(tabNavController, "home", Modifier.padding(padding)) {
            // The Scaffold's inner padding keeps tab content clear of the bar.
            composable("home") { HomeScreen(navigator) }
            composable("profiles") { ProfilesScreen(navigator) }
            // The editor is opened from Profiles, so its back and a save go to that tab again. It is
            // popped first so that its scroll is not kept for the next profile opened.
            composable("manual") { ProxyEditorScreen(onBack = { tabNavController.popBackStack(); navigator("profiles") }) }
            // Navigates without the tab options, so the outer route is pushed above main and a
            // back press returns to the tabs.
            composable("settings") { SettingsScreen(navigate = { navController.navigate(it) }) }
            composable("diagnostics") { DiagnosticsScreen() }
        }
    }
}

/**
 * Draws the tabs as a rounded, bordered bar where each tab takes an equal share of the width and
 * counts as selected only when its route equals selectedRoute exactly.
 */
@Composable
fun TabBar(
    tabs: List<NavTab>,
    selectedRoute: String,
    onSelect: (NavTab) -> Unit,
    modifier: Modifier,
) {
    // Colors follow the brightness of the theme's background
    val isDark = MaterialTheme.colorScheme.background.luminance() <= 0.5f
    // A luminance of exactly 0.5 still counts as dark. The colors are ARGB, so the top byte sets
    // opacity, leaving both bar backgrounds just short of fully opaque.
    val backgroundColor = Color(if (isDark) 0xF0142138 else 0xF2FFFFFF)
    val borderColor = Color(if (isDark) 0x24CBD5E1 else 0x59FFFFFF)
    val selectedBackground = Color(if (isDark) 0xFF1B3A66 else 0xFFDBEAFE)
    val selectedColor = if (isDark) AppColors.primaryDark else AppColors.tabSelected
    val unselectedColor = if (isDark) Color(0xFF93A7C4) else AppColors.tabUnselected
    val shape = RoundedCornerShape(24.dp)
    // The caller's modifier comes first, so its insets and padding lie outside the clip, fill and
    // border; clipping before the fill keeps it inside the 24.dp corners.
    val background = modifier.clip(shape).background(backgroundColor, shape)
    // Padding after the border puts the space inside the outline, between it and the tabs.
    val rowModifier = background.border(1.dp, SolidColor(borderColor), shape).padding(horizontal = 10.dp, vertical = 11.dp)
    Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
        for (tab in tabs) {
            val selected = selectedRoute == tab.route
            val contentColor = if (selected) selectedColor else unselectedColor
            val tabInset = 16.dp
            // With weight(1.0f) on every tab, four tabs each get a quarter of the inner width;
            // clipping before clickable keeps the press ripple inside the 16.dp corners.
            val tabClip = Modifier.weight(1.0f).clip(RoundedCornerShape(tabInset))
            // Padding after clickable lies inside the clickable area, so the 5.dp above and below
            // the pill also takes taps.
            val clickable = tabClip.clickable { onSelect(tab) }.padding(vertical = 5.dp)
            Box(clickable, contentAlignment = Alignment.Center) {
                // CircleShape on a wide row gives a capsule; unselected tabs keep the same padding
                // with a transparent fill, so selection changes only colors, not sizes.
                val innerModifier = Modifier.clip(CircleShape)
                    .background(if (selected) selectedBackground else Color.Transparent)
                    .padding(horizontal = tabInset, vertical = 6.dp)
                Row(innerModifier, verticalAlignment = Alignment.CenterVertically) {
                    val label = stringResource(tab.labelRes)
                    // The label doubles as the icon's content description.
                    Icon(tab.icon, label, Modifier.size(22.dp), tint = contentColor)
                    Spacer(Modifier.width(7.dp))
                    // One line with an ellipsis keeps a long translated label from growing the
                    // bar's height.
                    Text(label, color = contentColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
                        overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
