/*
 * Holds two three-argument content bodies, and selector picks which one runs. Selector 0 computes
 * a modifier from the padding and hands hostController, the route "home" and a SwitchLambda with
 * selector 0 to g0.g_2.c. Any other selector walks a list of MenuOption and emits one D.X_2.b item
 * per option, each with a click action kept across passes. Both bodies first test bits of the
 * incoming changed value. When the test passes and composer.B() returns true, only composer.P()
 * runs and nothing is emitted.
 */
package app.content

import app.menu.MenuItemContent
import app.menu.OptionClickAction
import app.model.MenuOption
import kotlin.jvm.internal.Lambda

/**
 * Two composable content bodies merged into one class; [selector] picks the body.
 */
class MenuContentLambda(
    val items: Any?,
    val callback: (Any?) -> Any?,
    val state: Any?,
    val selector: Int,
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (selector) {
            0 -> {
                val padding = o as q.L_2
                val composer = o1 as G.p_2
                val changed = (o2 as Number).toInt()
                var flags = changed
                // When bits 0xe of changed are all zero, 4 or 2 is added from composer.g(padding).
                // For example, changed 0 with g returning true gives flags 4.
                if ((changed and 0xe) == 0) {
                    flags = changed or (if (composer.g(padding)) 4 else 2)
                }
                // The skip path needs flags masked by 0x5b to equal exactly 18. Flags of 2 or 4
                // from the step above never match, so those passes always build content.
                if ((flags and 0x5b) == 18 && composer.B()) {
                    composer.P()
                } else {
                    val modifier = androidx.compose.foundation.layout.a_2.h(S.l_2.b, padding)
                    val navigator = callback as ScreenNavigator
                    val controller = state as m1.y_2
                    val hostController = items as m1.y_2
                    // navigator, controller and hostController are passed to SwitchLambda in the
                    // order its selector-0 body reads them. hostController is also the first
                    // argument here.
                    g0.g_2.c(
                        hostController, "home", modifier, null, null, null, null, null, null,
                        SwitchLambda(navigator, controller, hostController, 0), composer, 56, 504,
                    )
                }
                return Unit
            }
            else -> {
                o as q.r_2
                val composer = o1 as G.p_2
                val changed = (o2 as Number).toInt()
                // This body uses mask 0x51 against 16 and adds no bits of its own before the test.
                if ((changed and 0x51) == 16 && composer.B()) {
                    composer.P()
                } else {
                    for (option in items as List<MenuOption>) {
                        val text = O.f_2.b(composer, 677775282, MenuItemContent(option, 0))
                        // Each U call in a loop pass is matched by the composer.t(false) call
                        // after the click action is settled.
                        composer.U(-993517200)
                        val onSelect = callback
                        val invalid = composer.g(onSelect) or composer.g(option)
                        var remembered = composer.K()
                        // A new action is built when either the callback or the option reports a
                        // change, or when composer.K() returns G.l_2.a. Otherwise the stored
                        // action is reused.
                        if (invalid || remembered === G.l_2.a) {
                            remembered = OptionClickAction(onSelect, option, state as G.a0_2<Any?>, 1)
                            // The new action is handed to composer.g0, so a later pass with no
                            // change gets it back from composer.K().
                            composer.g0(remembered)
                        }
                        val onClick = remembered as () -> Any?
                        composer.t(false)
                        D.X_2.b(text, onClick, null, null, null, false, null, null, null, composer, 6)
                    }
                }
                return Unit
            }
        }
    }
}
