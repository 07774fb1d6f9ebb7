/*
 * Holds up to twenty-six one-argument bodies, selected by selector: cases 0 to 24 plus a fallback
 * for any other value. Each body casts first, second, third and the argument to the types it
 * needs, so callers must match the selector to the value layout. Some bodies register something
 * and return a D.k2_2 or D.m0_2 object whose last argument tells its use apart. Others set layer
 * values, place children, handle text field input, draw text, or deal with failure. The secondary
 * constructors only rearrange arguments or fix the selector.
 */
package app.content

import android.view.DragEvent
import app.items.ProfileActions
import app.items.ProfileRow
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Several one-argument lambda bodies merged into one class; [selector] picks the body,
 * [first], [second] and [third] hold the values each body captured.
 */
class SwitchLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val selector: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Always builds selector 8. onClose becomes first, producer becomes second, and a1.K_2.k fills
     * third, the handler that each drained element is passed to.
     */
    constructor(onClose: A0.f_2, producer: C3.m_2) : this(onClose, producer, a1.K_2.k, 8)

    /**
     * Swaps the first two arguments: the function given second is stored as first, and the value
     * given first is stored as second.
     */
    constructor(second: Any?, first: (Any?) -> Any?, third: Any?, selector: Int) : this(first, second, third, selector)

    /**
     * Always builds selector 20. selected becomes second and state becomes third. flag is accepted
     * but not stored.
     */
    constructor(list: ArrayList<*>, selected: r.q_2?, flag: Boolean, state: G.a0_2<*>) : this(list, selected, state, 20)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            // Registers five routes on builder in this order: home, profiles, manual, settings,
            // diagnostics. Home and settings share navigator and controller and differ only in the
            // first ScreenContent argument (0 versus 2). Manual uses hostController, and
            // diagnostics reuses one shared content object.
            0 -> {
                val builder = p1 as m1.w_2
                val navigator = first as ScreenNavigator
                val controller = second as m1.y_2
                f3.p_2.q(builder, "home", O.a_2(-138533940, ScreenContent(0, navigator, controller), true))
                f3.p_2.q(builder, "profiles", O.a_2(-309259197, RouteContent(navigator, 0), true))
                val hostController = third as m1.y_2
                f3.p_2.q(builder, "manual", O.a_2(1980217220, ScreenContent(hostController, navigator), true))
                f3.p_2.q(builder, "settings", O.a_2(-25273659, ScreenContent(2, navigator, controller), true))
                f3.p_2.q(builder, "diagnostics", ScreenSingletons.diagnosticsContent)
                return Unit
            }
            1 -> {
                val layerScope = p1 as Y.I_2
                val animation = second as m.f0_2
                // Both d and f receive the same value from animation.r. b takes third's value, and
                // k takes the a field of first's value.
                layerScope.d((animation.r.value as Number).toFloat())
                layerScope.f((animation.r.value as Number).toFloat())
                layerScope.b(((third as G.Z0_2<*>).value as Number).toFloat())
                layerScope.k(((first as G.a0_2<*>).value as Y.Q_2).a)
                return Unit
            }
            // Registers an observer built from onEvent on the lifecycle. It returns a D.k2_2
            // holding onDispose, lifecycle and observer with tag 0; bodies 5, 10 and 13 use tags
            // 1, 2 and 3.
            2 -> {
                p1 as G.I_2
                val onEvent = first as (Any?) -> Any?
                val observer = D.j2_2(onEvent, 0)
                val lifecycle = second as androidx.lifecycle.v_2
                lifecycle.a(observer)
                val onDispose = third as () -> Any?
                return D.k2_2(onDispose, lifecycle, observer, 0)
            }
            3 -> {
                p1 as G.I_2
                val popup = first as E.k_2
                val params = popup.w
                // The popup is added to popup.v with its own w params before popup.h receives the
                // callback and third.
                popup.v.addView(popup, params)
                popup.h(second as () -> Any?, third as H0.l_2)
                return D.m0_2(popup, 1)
            }
            4 -> {
                val listScope = p1 as r.f_2
                val values = (first as G.Z0_2<*>).value as List<*>
                val size = values.size
                val keyFactory = E.h_2(1, values)
                val typeFactory = E.h_2(2, values)
                val actions = third as ProfileActions
                val state = second as G.a0_2<*>
                val row = ProfileRow(values, state, actions)
                val content = O.a_2(-632812321, row, true)
                val interval = r.e_2(keyFactory, typeFactory, content)
                val intervals = listScope.a
                if (size < 0) {
                    val error = A0.t_2.c(size, "size should be >=0, but was ").toString()
                    throw IllegalArgumentException(error)
                }
                // A zero size appends nothing. Otherwise the entry starts at the running total
                // intervals.b, which then grows by size. For example, b of 3 and size 4 gives an
                // entry at 3 and a new b of 7.
                if (size != 0) {
                    val start = intervals.b
                    val entry = s.f_2(start, size, interval)
                    intervals.b += size
                    (intervals.c as I.g_2).b(entry)
                }
                return Unit
            }
            5 -> {
                p1 as G.I_2
                val registry = first as P.g_2
                val key = second
                // The duplicate check runs before registry.a is touched, so a repeated key throws
                // and leaves both maps unchanged.
                if (registry.b.containsKey(key)) {
                    val error = "Key $key was used multiple times "
                    throw IllegalArgumentException(error)
                }
                registry.a.remove(key)
                val entry = third as P.f_2
                registry.b.put(key, entry)
                return D.k2_2(entry, registry, key, 1)
            }
            6 -> {
                val target = p1 as U.d_2
                val accepted = first as Ref.BooleanRef
                val previous = accepted.element
                // Each target whose F0 returns true is added to the manager's b collection.
                // accepted is ORed across calls, so false, true, false leaves it true.
                val started = target.F0(second as A0.p_2)
                if (started) {
                    ((n0.f_2.A(third as U.d_2) as o0.s_2).getDragAndDropManager() as o0.i0_2).b.add(target)
                }
                accepted.element = previous or started
                return true
            }
            7 -> {
                val node = p1 as n0.l0_2
                if (node is U.d_2) {
                    // A node is picked only if it is a U.d_2, is already in the manager's b
                    // collection, and passes O1.G_2.l at the event's x and y. The first such node
                    // is stored in first, and traversal is cancelled.
                    if (((n0.f_2.A(second as U.d_2) as o0.s_2).getDragAndDropManager() as o0.i0_2).b.contains(node)) {
                        val event = (third as A0.p_2).k as DragEvent
                        if (O1.G_2.l(node, K3.l_2.g(event.x, event.y))) {
                            (first as Ref.ObjectRef<Any?>).element = node
                            return n0.k0_2.CancelTraversal
                        }
                    }
                }
                return n0.k0_2.ContinueTraversal
            }
            8 -> {
                val cause = p1 as Throwable
                (first as (Any?) -> Any?).invoke(cause)
                val producer = second as C3.m_2
                (producer.n as v3.c_2).k(cause, false)
                // Hand every element still buffered to the undelivered-element handler.
                var delivered: Unit?
                do {
                    var element: Any? = (producer.n as v3.c_2).i()
                    // An element of type v3.i_2 is treated like null, so it ends the loop instead
                    // of being passed to third.
                    if (element is v3.i_2) {
                        element = null
                    }
                    delivered = null
                    if (element != null) {
                        (third as (Any?, Any?) -> Any?).invoke(element, cause)
                        delivered = Unit
                    }
                } while (delivered != null)
                return Unit
            }
            9 -> {
                p1 as G.I_2
                val dispatcher = first as b.E_2
                val owner = second as androidx.lifecycle.t_2
                val backCallback = third as c.d_2
                // Registers backCallback with dispatcher for owner. It returns a D.m0_2 with tag
                // 5, where body 3 uses tag 1.
                dispatcher.a(owner, backCallback)
                return D.m0_2(backCallback, 5)
            }
            10 -> {
                p1 as G.I_2
                val key = second
                val value = third as l.l_2
                val list = first as Q.r_2
                // Registers nothing here; it only packs list, key and value into a D.k2_2 with tag
                // 2.
                return D.k2_2(list, key, value, 2)
            }
            11 -> {
                val layerScope = p1 as Y.I_2
                val alpha = first as G.Z0_2<*>?
                layerScope.b(if (alpha != null) (alpha.value as Number).toFloat() else 1.0f)
                val scale = second as G.Z0_2<*>?
                layerScope.d(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                layerScope.f(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                val origin = third as G.Z0_2<*>?
                layerScope.k(if (origin != null) (origin.value as Y.Q_2).a else Y.Q_2.b)
                return Unit
            }
            12 -> {
                val ordinal = (p1 as l.w_2).ordinal
                second as l.D_2
                third as l.E_2
                // Only ordinal 1 uses first. Ordinals 0 and 2, or a null first, fall back to
                // Y.Q_2.b, and any other ordinal throws N1.e_2(0). The casts of second and third
                // only check their types.
                val origin: Y.Q_2? = when (ordinal) {
                    0 -> null
                    1 -> first as Y.Q_2?
                    2 -> null
                    else -> throw N1.e_2(0)
                }
                return Y.Q_2(origin?.a ?: Y.Q_2.b)
            }
            13 -> {
                p1 as G.I_2
                val list = first as Q.r_2
                val entry = second as m1.h_2
                list.add(entry)
                val navigator = third as n1.n_2
                return D.k2_2(navigator, entry, list, 3)
            }
            14 -> {
                val delta = (p1 as Number).toFloat()
                val sign = if ((first as o.p_2).z_2) 1.0f else -1.0f
                val scaled = sign * delta
                // delta is multiplied by sign before second.a, and the result is multiplied by
                // sign again, so consumed has delta's direction. For example, delta 10 with sign
                // -1 sends -10; a return of -4 gives consumed 4, which is below 10 and cancels
                // through third.
                val consumed = (second as o.g0_2).a(scaled) * sign
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    val cancellation = CancellationException(message)
                    cancellation.initCause(null)
                    (third as t3.Z_2).a(cancellation)
                }
                return Unit
            }
            15 -> {
                val placementScope = p1 as l0.M_2
                val node = first as q.I_2
                val rtlAware = node.z
                val placeable = second as l0.N_2
                val density: H0.b_2 = third as l0.H_2
                // node.z picks between M_2.g and M_2.d. Both place at node.x and node.y converted
                // by density.M. Body 17 is the same except the flag comes from node.B.
                if (rtlAware) {
                    l0.M_2.g(placementScope, placeable, density.M(node.x), density.M(node.y))
                } else {
                    l0.M_2.d(placementScope, placeable, density.M(node.x), density.M(node.y))
                }
                return Unit
            }
            16 -> {
                val placementScope = p1 as l0.M_2
                val node = first as q.J_2
                val offset = (node.x.invoke(second as l0.H_2) as H0.i_2).a
                if (node.y) {
                    // offset packs x in its high 32 bits and y in its low 32 bits. For example, (5
                    // shl 32) or 7 places at x 5 and y 7. node.y picks h, or j with null and 12.
                    l0.M_2.h(placementScope, third as l0.N_2, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
                } else {
                    l0.M_2.j(placementScope, third as l0.N_2, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
                }
                return Unit
            }
            17 -> {
                val placementScope = p1 as l0.M_2
                val node = first as q.K_2
                val rtlAware = node.B
                val placeable = second as l0.N_2
                val density: H0.b_2 = third as l0.H_2
                if (rtlAware) {
                    l0.M_2.g(placementScope, placeable, density.M(node.x), density.M(node.y))
                } else {
                    l0.M_2.d(placementScope, placeable, density.M(node.x), density.M(node.y))
                }
                return Unit
            }
            18 -> {
                val placementScope = p1 as l0.M_2
                val node = third as q.N_2
                val padding: q.L_2 = node.x
                val measureScope = second as l0.H_2
                // x comes from padding.c for the current layout direction and y from node.x.b().
                // Both are converted by measureScope.M before first is placed.
                val x = measureScope.M(padding.c(measureScope.layoutDirection))
                val y = measureScope.M(node.x.b())
                l0.M_2.d(placementScope, first as l0.N_2, x, y)
                return Unit
            }
            19 -> {
                val placementScope = p1 as l0.M_2
                val layoutDirection = (third as l0.H_2).layoutDirection
                val policy = first as I3.h_2
                val result = second as B0.n_2
                // Only indices result.c until result.d are placed, and positions is read from zero
                // by subtracting result.c. For example, c 2 and d 5 read positions 0 to 2. A null
                // placeable slot throws at the non-null assertion.
                for (index in result.c until result.d) {
                    val placeable = (policy.g as Array<l0.N_2?>)[index]!!
                    val parentData = ((policy.f as List<*>)[index] as l0.E_2).i()
                    val rowData = if (parentData is q.P_2) parentData else null
                    // A row's own alignment c is used when its parent data is a q.P_2 with c set;
                    // otherwise policy.e applies.
                    val alignment = rowData?.c ?: policy.e as g0.c_2
                    val orientation = policy.b
                    val crossSize = if (orientation == 1) placeable.l_3 else placeable.k
                    // With orientation 1, the cross size is l_3, the direction is forced to Ltr,
                    // and children are placed at (position, cross). Otherwise k is used and the
                    // pair is swapped.
                    val crossPosition = alignment.f(result.b - crossSize, if (orientation == 1) H0.l_2.Ltr else layoutDirection)
                    val positions = result.e as IntArray
                    if (orientation == 1) {
                        l0.M_2.d(placementScope, placeable, positions[index - result.c], crossPosition)
                    } else {
                        l0.M_2.d(placementScope, placeable, crossPosition, positions[index - result.c])
                    }
                }
                return Unit
            }
            20 -> {
                val placementScope = p1 as l0.M_2
                val entries = first as List<*>
                val size = entries.size
                var index = 0
                val selected = second as r.q_2?
                while (index < size) {
                    val entry = entries[index] as r.q_2
                    // Every entry except selected is placed in list order, and selected is placed
                    // after all of them.
                    if (entry !== selected) {
                        entry.b(placementScope)
                    }
                    index++
                }
                selected?.b(placementScope)
                // Read so the placement is redone when this state changes.
                (third as G.a0_2<*>).value
                return Unit
            }
            21 -> {
                val index = (p1 as Number).toInt()
                val itemProvider = (first as () -> Any?).invoke() as r.j_2
                // Valid indices run from 0 up to but not including itemProvider.c(). Anything
                // outside throws before the scroll is launched.
                if (index < 0 || index >= itemProvider.c()) {
                    val error = l.c_2.j("Can't scroll to index ", ", it is out of bounds [0, ", index)
                        .append(itemProvider.c()).append(')').toString()
                    throw IllegalArgumentException(error)
                }
                val listState = third as r.c_2
                val scroll = s.A(listState, index, null)
                t3.A.q(second as t3.y_2, null, null, scroll, 3)
                return true
            }
            22 -> {
                val value = p1 as B0.z
                (second as G.a0_2<Any?>).value = value
                val text = third as G.a0_2<Any?>
                // The old text is compared before it is overwritten. A change in the string calls
                // first with the new string, while a change only in value.b updates second without
                // calling first.
                val changed = (text.value as String) != value.a.a
                val annotated = value.a
                text.value = annotated.a
                if (changed) {
                    (first as (Any?) -> Any?).invoke(annotated.a)
                }
                return Unit
            }
            23 -> {
                val drawScope = p1 as a0.d_2
                val fieldState = first as w.o0_2
                val layoutResult = fieldState.d()
                // Nothing is drawn while fieldState.d() returns null. The selection highlight is
                // drawn only for a non-collapsed selection whose mapped ends differ.
                if (layoutResult != null) {
                    val canvas = drawScope.D().N0()
                    val value = second as B0.z
                    val collapsed = v0.w_2.b(value.b)
                    val textLayout = layoutResult.a
                    if (!collapsed) {
                        val selection = value.b
                        val start = v0.w_2.e(selection)
                        val mapping = third as B0.s_2
                        val transformedStart = mapping.d(start)
                        val transformedEnd = mapping.d(v0.w_2.d(selection))
                        if (transformedStart != transformedEnd) {
                            val paragraph = textLayout.b
                            val input = paragraph.a
                            // The mapped ends must satisfy 0 <= start <= end <= the length of the
                            // input's text; otherwise this throws.
                            if (transformedStart < 0 || transformedStart > transformedEnd ||
                                transformedEnd > (input.l as v0.e_2).a.length
                            ) {
                                val error = "Start($transformedStart) or End($transformedEnd) is out of range [0.." +
                                    (input.l as v0.e_2).a.length + "), or start > end!"
                                throw IllegalArgumentException(error)
                            }
                            val path: Y.h_2
                            if (transformedStart == transformedEnd) {
                                path = Y.G_2.g()
                            } else {
                                path = Y.G_2.g()
                                g0.g_2.r(paragraph.h, h.c_2.g(transformedStart, transformedEnd), D.L0_2(path, transformedStart, transformedEnd, 2))
                            }
                            canvas.j(path, fieldState.v)
                        }
                    }
                    val layoutSize = textLayout.c
                    val multiParagraph = textLayout.b
                    // Width from the high 32 bits of c is compared to d, and height from the low
                    // 32 bits is compared to e. Either being smaller, or the c flag, counts as
                    // overflow.
                    val overflowed = (layoutSize shr 32).toInt() < multiParagraph.d || multiParagraph.c ||
                        (layoutSize and 0xffffffffL).toInt() < multiParagraph.e
                    val layoutInput = textLayout.a
                    // Clip to the layout bounds unless overflowing text is meant to stay visible.
                    val clip = overflowed && !K3.d_2.p(layoutInput.f, 3)
                    if (clip) {
                        val bounds = textLayout.c
                        val rect = a.a_2.g(X.c_2.b, g0.d_2.f((bounds shr 32).toInt(), (bounds and 0xffffffffL).toInt()))
                        canvas.k()
                        Y.q_2.u(canvas, rect)
                    }
                    val spanStyle = layoutInput.b.a
                    val textDecoration: G0.j_2 = spanStyle.m ?: G0.j_2.b
                    val foreground = spanStyle.a
                    val shadow: Y.K_2 = spanStyle.n ?: Y.K_2.d
                    val drawStyle: a0.e_2 = spanStyle.p ?: a0.g_2.a
                    // canvas.k before the clip is paired with canvas.h in the finally block, so
                    // the canvas is restored even when drawing throws.
                    try {
                        val brush = foreground.e()
                        if (brush != null) {
                            // When foreground is G0.m_2.a, the brush path uses alpha 1.0 and the
                            // color path uses Y.t_2.b instead of values read from foreground.
                            val alpha = if (foreground !== G0.m_2.a) foreground.c() else 1.0f
                            v0.i_2.b(textLayout.b, canvas, brush, alpha, shadow, textDecoration, drawStyle)
                        } else {
                            val color = if (foreground !== G0.m_2.a) foreground.d() else Y.t_2.b
                            v0.i_2.a(textLayout.b, canvas, color, shadow, textDecoration, drawStyle)
                        }
                    } finally {
                        if (clip) {
                            canvas.h()
                        }
                    }
                }
                return Unit
            }
            24 -> {
                val commands = p1 as List<*>
                val session = (third as Ref.ObjectRef<*>).element as B0.G_2?
                val newValue = (second as A0.x_2).G0(commands)
                // The session, when present, is given the new value before first is called with
                // it.
                session?.a(null, newValue)
                (first as (Any?) -> Any?).invoke(newValue)
                return Unit
            }
            else -> {
                p1 as Throwable
                // first and second go to y3.a_2.a. A non-null result is passed on to t3.A.l
                // together with third.
                val undelivered = y3.a_2.a(first as (Any?) -> Any?, second, null)
                if (undelivered != null) {
                    t3.A.l(third as R1.i_2, undelivered)
                }
                return Unit
            }
        }
    }
}
