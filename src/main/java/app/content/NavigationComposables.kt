package app.content

import D.Q_2
import D.T_2
import D.i2_2
import D.q1_2
import D.y0_2

import G.E0_2

import Y.N_2
import Y.t_2

import androidx.compose.foundation.BorderModifierNodeElement

import m1.E_2
import m1.y_2

import q.S_2

/** Tabs of the bottom bar; the icons are built once and cached. */
val tabs: List<NavTab> = run {
    // Each icon is read from a static field first. It is built only when that field is null, then
    // stored back, so later reads reuse the same instance.
    var homeIcon = c2.a_2.a_3
    if (homeIcon == null) {
        val builder = c0.d_2("Filled.Home", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = N_2(t_2.b)
        val path = C3.r_2(2, false)
        path.l(10.0f, 20.0f)
        path.q(-6.0f)
        path.i(4.0f)
        path.q(6.0f)
        path.i(5.0f)
        path.q(-8.0f)
        path.i(3.0f)
        path.j(12.0f, 3.0f)
        path.j(2.0f, 12.0f)
        path.i(3.0f)
        path.q(8.0f)
        path.e()
        c0.d_2.a(builder, path.k, fill)
        homeIcon = builder.b()
        c2.a_2.a_3 = homeIcon
    }
    // TabBar lays out tabs by iterating this list, so the list order is the order shown in the
    // bar.
    val homeTab = NavTab("home", 2131296420, homeIcon)
    // The profiles icon comes from a.a_2.C() instead of being built here.
    val profilesIcon = a.a_2.C()
    val profilesTab = NavTab("profiles", 2131296421, profilesIcon)
    var diagnosticsIcon = g0.d_2.a_3
    if (diagnosticsIcon == null) {
        val builder = c0.d_2("Filled.Insights", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = N_2(t_2.b)
        val path = C3.r_2(2, false)
        path.l(21.0f, 8.0f)
        path.g(-1.45f, 0.0f, -2.26f, 1.44f, -1.93f, 2.51f)
        path.k(-3.55f, 3.56f)
        path.g(-0.3f, -0.09f, -0.74f, -0.09f, -1.04f, 0.0f)
        path.k(-2.55f, -2.55f)
        path.f(12.27f, 10.45f, 11.46f, 9.0f, 10.0f, 9.0f)
        path.g(-1.45f, 0.0f, -2.27f, 1.44f, -1.93f, 2.52f)
        path.k(-4.56f, 4.55f)
        path.f(2.44f, 15.74f, 1.0f, 16.55f, 1.0f, 18.0f)
        path.g(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        path.g(1.45f, 0.0f, 2.26f, -1.44f, 1.93f, -2.51f)
        path.k(4.55f, -4.56f)
        path.g(0.3f, 0.09f, 0.74f, 0.09f, 1.04f, 0.0f)
        path.k(2.55f, 2.55f)
        path.f(12.73f, 16.55f, 13.54f, 18.0f, 15.0f, 18.0f)
        path.g(1.45f, 0.0f, 2.27f, -1.44f, 1.93f, -2.52f)
        path.k(3.56f, -3.55f)
        path.f(21.56f, 12.26f, 23.0f, 11.45f, 23.0f, 10.0f)
        path.f(23.0f, 8.9f, 22.1f, 8.0f, 21.0f, 8.0f)
        path.e()
        c0.d_2.a(builder, path.k, fill)
        // Three separate paths go into one builder. Each is closed with e() and added before b()
        // finishes the icon.
        val largeStarFill = N_2(t_2.b)
        val largeStar = C3.r_2(2, false)
        largeStar.l(15.0f, 9.0f)
        largeStar.k(0.94f, -2.07f)
        largeStar.k(2.06f, -0.93f)
        largeStar.k(-2.06f, -0.93f)
        largeStar.k(-0.94f, -2.07f)
        largeStar.k(-0.92f, 2.07f)
        largeStar.k(-2.08f, 0.93f)
        largeStar.k(2.08f, 0.93f)
        largeStar.e()
        c0.d_2.a(builder, largeStar.k, largeStarFill)
        val smallStarFill = N_2(t_2.b)
        val smallStar = C3.r_2(2, false)
        smallStar.l(3.5f, 11.0f)
        smallStar.k(0.5f, -2.0f)
        smallStar.k(2.0f, -0.5f)
        smallStar.k(-2.0f, -0.5f)
        smallStar.k(-0.5f, -2.0f)
        smallStar.k(-0.5f, 2.0f)
        smallStar.k(-2.0f, 0.5f)
        smallStar.k(2.0f, 0.5f)
        smallStar.e()
        c0.d_2.a(builder, smallStar.k, smallStarFill)
        diagnosticsIcon = builder.b()
        g0.d_2.a_3 = diagnosticsIcon
    }
    val diagnosticsTab = NavTab("diagnostics", 2131296419, diagnosticsIcon)
    var settingsIcon = K3.l_2.b
    if (settingsIcon == null) {
        val builder = c0.d_2("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = N_2(t_2.b)
        val path = C3.r_2(2, false)
        path.l(19.14f, 12.94f)
        path.g(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f)
        path.g(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f)
        path.k(2.03f, -1.58f)
        path.g(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
        path.k(-1.92f, -3.32f)
        path.g(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
        path.k(-2.39f, 0.96f)
        path.g(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
        path.j(14.4f, 2.81f)
        path.g(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
        path.i(-3.84f)
        path.g(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f)
        path.j(9.25f, 5.35f)
        path.f(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
        path.j(5.24f, 5.33f)
        path.g(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f)
        path.j(2.74f, 8.87f)
        path.f(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
        path.k(2.03f, 1.58f)
        path.f(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f)
        path.n(0.02f, 0.64f, 0.07f, 0.94f)
        path.k(-2.03f, 1.58f)
        path.g(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
        path.k(1.92f, 3.32f)
        path.g(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
        path.k(2.39f, -0.96f)
        path.g(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
        path.k(0.36f, 2.54f)
        path.g(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
        path.i(3.84f)
        path.g(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f)
        path.k(0.36f, -2.54f)
        path.g(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
        path.k(2.39f, 0.96f)
        path.g(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f)
        path.k(1.92f, -3.32f)
        path.g(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
        path.j(19.14f, 12.94f)
        path.e()
        // A second subpath starts in the same path object, so one c0.d_2.a call fills both
        // subpaths together.
        path.l(12.0f, 15.6f)
        path.g(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f)
        path.n(1.62f, -3.6f, 3.6f, -3.6f)
        path.n(3.6f, 1.62f, 3.6f, 3.6f)
        path.m(13.98f, 15.6f, 12.0f, 15.6f)
        path.e()
        c0.d_2.a(builder, path.k, fill)
        settingsIcon = builder.b()
        K3.l_2.b = settingsIcon
    }
    val settingsTab = NavTab("settings", 2131296422, settingsIcon)
    listOf(homeTab, profilesTab, diagnosticsTab, settingsTab)
}

/**
 * Hosts the navigation graph registered by NavGraphLambda kind 2, with "splash" as the start
 * route.
 */
fun AppNavHost(
    navController: y_2,
    composer: G.p_2,
    changed: Int,
) {
    var navController = navController
    composer.V(1612967364)
    // Skips only when the value-1 and value-8 bits of changed are both clear and the composer
    // allows it. For example, changed 0 gives (0 or 2) and 11 = 2, so it may skip, while changed 1
    // gives 3, so it does not.
    if (((changed or 2) and 0xb) == 2 && composer.B()) {
        composer.P()
    } else {
        composer.R()
        // If bit value 1 is set and composer.A() is false, the caller's navController is kept.
        // Otherwise a new one comes from g0.c_2.I.
        if ((changed and 1) != 0 && !composer.A()) {
            composer.P()
        } else {
            navController = g0.c_2.I(arrayOf<E_2?>(), composer)
        }
        composer.u()
        val graph = NavGraphLambda(navController, 2)
        g0.g_2.c(navController, "splash", null, null, null, null, null, null, null, graph, composer, 56, 508)
    }
    val scope = composer.v()
    if (scope != null) {
        // The restart lambda captures the possibly replaced navController and sets bit 1, so a
        // rerun of this scope keeps the same controller.
        scope.d = NavContentLambda(navController, changed, 1)
    }
}

fun AppScaffold(
    navController: y_2,
    composer: G.p_2,
    changed: Int,
) {
    composer.V(-1375060133)
    // The tabs get their own controller. The outer navController is passed only to the menu
    // content.
    val tabNavController = g0.c_2.I(arrayOf<E_2?>(), composer)
    // Tab taps navigate tabNavController through NavGraphLambda kind 1, which applies the kind 0
    // options.
    val navigateToTab = NavGraphLambda(tabNavController, 1)
    val containerColor = t_2.f
    q1_2.b(
        null,
        null,
        O.f_2.b(composer, 883029408, ComposeLambda(0, tabNavController, navigateToTab)),
        null,
        null,
        0,
        containerColor,
        0L,
        null,
        O.f_2.b(composer, -690942614, MenuContentLambda(tabNavController, navigateToTab, navController, 0)),
        composer,
        806879616,
    )
    val scope = composer.v()
    if (scope != null) {
        scope.d = NavContentLambda(navController, changed, 0)
    }
}

fun TabBar(
    tabs: List<NavTab>,
    selectedRoute: String,
    onSelect: (NavTab) -> Unit,
    modifier: S.o_2,
    composer: G.p_2,
    changed: Int,
) {
    composer.V(-809540484)
    // Colors follow the brightness of the theme's background
    val isDark = Y.G_2.v((composer.m(T_2.a) as Q_2).n) <= 0.5f
    val backgroundColor = Y.G_2.c(if (isDark) 4027851064L else 4076863487L)
    val borderColor = Y.G_2.b(if (isDark) 617338337 else 1509949439)
    val selectedBackground = Y.G_2.c(if (isDark) 4279974502L else 4292602622L)
    val selectedColor = if (isDark) Y.G_2.c(4287874557L) else K1.a_2.k
    val unselectedColor = if (isDark) Y.G_2.c(4287866820L) else K1.a_2.h
    val shape = v.e_2.b(24f)
    val background = androidx.compose.foundation.a_2.b(a.a_2.q(modifier, shape), backgroundColor, shape)
    val border = N_2(borderColor)
    val rowModifier = androidx.compose.foundation.layout.a_2.j(
        background.j(BorderModifierNodeElement(1f, border, shape)), 10f, 11f)
    val arrangement = q.i_2.e
    composer.U(693286680)
    val rowMeasurePolicy = q.Q_2.a(arrangement, S.b_2.n, composer)
    composer.U(-1323940314)
    val rowKeyHash = composer.P
    val rowLocalMap = composer.p()
    val createNode = n0.i_2.b
    val rowContent = l0.T_2.i(rowModifier)
    // Checked once and reused for the row, box and inner-row nodes below.
    val hasUiApplier = composer.a is G.d_2
    if (!hasUiApplier) {
        G.r_2.G()
    }
    composer.X()
    if (composer.O_3) {
        composer.o(createNode)
    } else {
        composer.j0()
    }
    G.r_2.R(composer, n0.i_2.e, rowMeasurePolicy)
    G.r_2.R(composer, n0.i_2.d, rowLocalMap)
    val setRowKeyHash = n0.i_2.f
    if (composer.O_3 || composer.K() != rowKeyHash) {
        A0.t_2.r(rowKeyHash, composer, rowKeyHash, setRowKeyHash)
    }
    l.c_2.k(0, rowContent, E0_2(composer), composer, 2058660585)
    composer.U(183418807)
    // Tabs are matched to selectedRoute by route string. With distinct routes, at most one tab is
    // drawn as selected.
    for (tab in tabs) {
        val selected = selectedRoute == tab.route
        val contentColor = if (selected) selectedColor else unselectedColor
        val modifierCompanion = S.l_2.b
        val tabWeight = androidx.compose.foundation.layout.c_2.c(S_2.a(1.0f), 1.0f)
        // The same 16 sets both the tab's clip shape and the first padding argument of its inner
        // row.
        val tabInset = 16f
        val tabClip = a.a_2.q(tabWeight, v.e_2.b(tabInset))
        composer.U(-1256072430)
        // `or` does not short-circuit, so composer.g(tab) runs on every pass. For example, changed
        // 256 gives (256 xor 384) = 128 on the left, but (256 and 384) == 256 makes invalid true
        // without calling composer.g(onSelect).
        val invalid = (((((changed and 0x380) xor 0x180) > 256 && composer.g(onSelect)) ||
            (changed and 0x180) == 256)) or composer.g(tab)
        var onClick = composer.K()
        // A new click handler is built when invalid is true or when the stored value is G.l_2.a.
        // Otherwise the stored one is reused.
        if (invalid || onClick === G.l_2.a) {
            // A2.c_2 binds onSelect to this tab. Storing it with g0 lets later passes reuse the
            // handler.
            onClick = A2.c_2(1, onSelect, tab)
            composer.g0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clickAction = onClick as () -> Unit
        composer.t(false)
        val clickable = androidx.compose.foundation.layout.a_2.k(
            androidx.compose.foundation.a_2.e(tabClip, clickAction), 0.0f, 5f, 1)
        val boxAlignment = S.b_2.m
        composer.U(733328855)
        val boxMeasurePolicy = q.n_2.c(boxAlignment, false, composer)
        composer.U(-1323940314)
        val boxKeyHash = composer.P
        val boxLocalMap = composer.p()
        val createBoxNode = n0.i_2.b
        val boxContent = l0.T_2.i(clickable)
        if (!hasUiApplier) {
            G.r_2.G()
        }
        composer.X()
        if (composer.O_3) {
            composer.o(createBoxNode)
        } else {
            composer.j0()
        }
        val setMeasurePolicy = n0.i_2.e
        G.r_2.R(composer, setMeasurePolicy, boxMeasurePolicy)
        val setLocalMap = n0.i_2.d
        G.r_2.R(composer, setLocalMap, boxLocalMap)
        val setKeyHash = n0.i_2.f
        if (composer.O_3 || composer.K() != boxKeyHash) {
            A0.t_2.r(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        boxContent.j(E0_2(composer), composer, 0)
        composer.U(2058660585)
        val innerModifier = androidx.compose.foundation.layout.a_2.j(
            androidx.compose.foundation.a_2.b(
                a.a_2.q(modifierCompanion, v.e_2.a()),
                if (selected) selectedBackground else t_2.f,
                Y.G_2.a,
            ),
            tabInset,
            8f,
        )
        val verticalAlignment = S.b_2.o
        composer.U(693286680)
        val innerMeasurePolicy = q.Q_2.a(q.i_2.a, verticalAlignment, composer)
        composer.U(-1323940314)
        val innerKeyHash = composer.P
        val innerLocalMap = composer.p()
        val innerContent = l0.T_2.i(innerModifier)
        if (!hasUiApplier) {
            G.r_2.G()
        }
        composer.X()
        if (composer.O_3) {
            // createBoxNode and createNode both come from n0.i_2.b, so the inner row is created
            // the same way.
            composer.o(createBoxNode)
        } else {
            composer.j0()
        }
        G.r_2.R(composer, setMeasurePolicy, innerMeasurePolicy)
        G.r_2.R(composer, setLocalMap, innerLocalMap)
        if (composer.O_3 || composer.K() != innerKeyHash) {
            A0.t_2.r(innerKeyHash, composer, innerKeyHash, setKeyHash)
        }
        l.c_2.k(0, innerContent, E0_2(composer), composer, 2058660585)
        val labelRes = tab.labelRes
        // The label string is passed with the icon and resolved again below for the text.
        val label = g2.e_2.M(labelRes, composer)
        val iconModifier = androidx.compose.foundation.layout.c_2.h(modifierCompanion, 22f)
        y0_2.a(tab.icon, label, iconModifier, contentColor, composer, 384, 0)
        h.c_2.f(composer, androidx.compose.foundation.layout.c_2.k(modifierCompanion, 7f))
        i2_2.b(
            g2.e_2.M(labelRes, composer), null, contentColor, K3.d_2.u(12), null, A0.n_2.o, null, 0L, null, null,
            0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026,
        )
        // These two calls close the inner row and then the box opened for this tab.
        l.c_2.m(composer, false, true, false, false)
        l.c_2.m(composer, false, true, false, false)
    }
    // Closes the outer row once all tabs are emitted.
    l.c_2.m(composer, false, false, true, false)
    composer.t(false)
    val scope = composer.v()
    if (scope != null) {
        // The restart lambda captures every parameter, so a rerun redraws with the same tabs,
        // selection and handler.
        scope.d = TabBarLambda(tabs, selectedRoute, onSelect, modifier, changed, 0)
    }
}
