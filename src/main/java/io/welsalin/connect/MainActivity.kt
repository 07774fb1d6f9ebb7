package io.welsalin.connect

import B0.I_2
import D1.l_2

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.O_2
import androidx.lifecycle.o_2
import androidx.lifecycle.v_2

import b.H_2
import b.k_2
import b.m_2
import b.n_2
import b.p_2
import b.q_2
import b.r_2
import b.s_2

import c.e_2

import e.d_2
import e.f_2
import e.h_2

import f.a_2

import f1.u_2

import o0.c0_2

class MainActivity : m_2() {
    val permissionLauncher: h_2

    /**
     * Runs before onCreate, because registering once the lifecycle is STARTED throws
     * IllegalStateException.
     */
    init {
        // Registers the permission request; must happen before the activity is STARTED.
        val contract = a_2(0)
        val callback = I_2(9)
        val registry: k_2 = this.s
        // The counter gives each registration its own key, so two launchers never share an entry.
        val key = "activity_rq#" + this.r.getAndIncrement()
        val lifecycle: v_2 = this.k
        if (lifecycle.c.compareTo(o_2.STARTED) >= 0) {
            val message =
                "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.c + ". LifecycleOwners must call register before they are STARTED."
            throw java.lang.IllegalStateException(message.toString())
        }
        registry.c(key)
        val map = registry.c
        // Reuse the key's existing container, or create one tied to this lifecycle. The observer
        // is added to both its observer and its list.
        val entry = map[key] as f_2?
        val container = entry ?: f_2(lifecycle)
        val observer = d_2(registry, key, callback, contract)
        container.a.a(observer)
        container.b.add(observer)
        map.put(key, container)
        this.permissionLauncher = h_2(registry, key, contract, 0)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Edge-to-edge system bar setup.
        val unusedScrim = n_2.a
        val detectDarkMode: a2.k_2 = H_2.l
        val statusBarStyle = b.I_2(0, 0, detectDarkMode)
        val lightScrim = n_2.a
        val darkScrim = n_2.b
        val navigationBarStyle = b.I_2(lightScrim, darkScrim, detectDarkMode)
        val decorView = this.window.decorView
        // Read twice, once for the status bar and once for the navigation bar.
        val isDark = detectDarkMode.l(decorView.resources) as Boolean
        val isDark2 = detectDarkMode.l(decorView.resources) as Boolean
        val sdk = Build.VERSION.SDK_INT
        // Checked from the highest SDK down, so the newest matching variant wins. Below 26 falls
        // back to b.o_2.
        val edgeToEdge: a.a_2 =
            if (sdk >= 30) s_2() else if (sdk >= 29) r_2() else if (sdk >= 28) q_2() else if (sdk >= 26) p_2() else b.o_2()
        val window = this.window
        edgeToEdge.R(statusBarStyle, navigationBarStyle, window, decorView, isDark, isDark2)
        val window2 = this.window
        edgeToEdge.m(window2)
        K3.d_2.w(this)
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested only
        // there.
        if (Build.VERSION.SDK_INT >= 33) {
            this.permissionLauncher.X("android.permission.POST_NOTIFICATIONS")
        }
        val content = l_2(this, 13)
        val composable = O.a_2(476440317, content, true)
        val layoutParams = e_2.a
        val decorView2 = window.decorView
        val createUi = (decorView2.findViewById<ViewGroup>(android.R.id.content)) as ViewGroup
        // If the content view's first child is already a c0_2, its content is replaced instead of
        // adding a second view.
        val parentCompositionContext = createUi.getChildAt(0) as? c0_2
        if (parentCompositionContext != null) {
            parentCompositionContext.setParentCompositionContext(null)
            parentCompositionContext.setContent(composable)
        } else {
            val parentCompositionContext2 = c0_2(this)
            parentCompositionContext2.setParentCompositionContext(null)
            parentCompositionContext2.setContent(composable)
            val createUi2 = window.decorView
            // Each owner is set on the decor view only when absent, so existing owners are kept.
            // This happens before setContentView.
            if (O_2.g(createUi2) == null) {
                O_2.l(createUi2, this)
            }
            if (O_2.h(createUi2) == null) {
                O_2.m(createUi2, this)
            }
            if (u_2.q(createUi2) == null) {
                u_2.z(createUi2, this)
            }
            this.setContentView(parentCompositionContext2, layoutParams)
        }
    }
}
