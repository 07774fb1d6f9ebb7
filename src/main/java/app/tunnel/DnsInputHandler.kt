/*
 * Runs one single-argument call chosen by variant. Variant 0 parses custom DNS input and either
 * starts a SaveDnsCoroutine or returns an error message. Variant 1 forwards a throwable to the
 * receiver. The default variant turns a key event into typed text or a key command for a text
 * field. The receiver and argument casts only hold when the variant matches what the reference was
 * built for.
 */
package app.tunnel

import G.r0_2
import android.view.KeyCharacterMap
import io.welsalin.connect.data.model.DnsAddressParser
import java.io.Serializable
import kotlin.jvm.internal.Ref
import t3.X_2
import w.d0_2
import y.C_2

/**
 * Function reference with three targets: variant 0 applies custom DNS input on a [SettingsViewModel],
 * variant 1 hands a throwable to its receiver, any other variant processes a text field key event.
 */
class DnsInputHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val variant: Int,
) : kotlin.jvm.internal.h_2(arity, flags, owner, receiver, name, signature), a2.k_2 {

    /**
     * The result depends on the variant: a String error or null for DNS input, Unit for the
     * throwable, and a Boolean telling whether the key event was consumed.
     */
    override fun l(o: Any?): Any? {
        when (variant) {
            0 -> {
                val input = o as String
                val viewModel = this.receiver as SettingsViewModel
                val parsed: Serializable = DnsAddressParser.parse(input)
                // A null error means the parse succeeded, so parsed can be cast to N1.j_2 below;
                // otherwise the error's message is returned, with a fixed text when it has none.
                val error = N1.m_2.a(parsed)
                val result: String?
                if (error == null) {
                    val servers = parsed as N1.j_2
                    val primary = servers.k as String
                    val secondary = servers.l as String
                    val scope = androidx.lifecycle.O_2.j(viewModel)
                    result = null
                    // The save is handed to t3.A.q with the scope obtained from the view model,
                    // and null is returned to signal no error.
                    t3.A.q(scope, null, null, SaveDnsCoroutine(viewModel, primary, secondary, null), 3)
                } else {
                    val message = error.message
                    result = message ?: "Invalid DNS address"
                }
                return result
            }
            1 -> {
                val cause = o as Throwable?
                (this.receiver as X_2).d(cause)
                return Unit
            }
            else -> {
                val event = (o as g0.b_2).a
                val input = this.receiver as d0_2
                val action = event.action
                var accepted = true
                val command: B0.a_2?
                if (action == 0 && !Character.isISOControl(event.unicodeChar)) {
                    val combiner = input.i
                    val unicodeChar = event.unicodeChar
                    var codePoint: Int?
                    if ((Int.MIN_VALUE and unicodeChar) != 0) {
                        // Dead key: remember it and combine it with the next character
                        combiner.a = unicodeChar and 0x7fffffff
                        // A dead key on its own produces no text, so command stays null for this
                        // event.
                        codePoint = null
                    } else {
                        // Example: a pending acute accent followed by 'e' makes getDeadChar return
                        // 'é'; a pair with no combination returns 0, and the plain character is
                        // used, dropping the accent.
                        val deadKey = combiner.a
                        if (deadKey != null) {
                            combiner.a = null
                            val combined = KeyCharacterMap.getDeadChar(deadKey, unicodeChar)
                            codePoint = combined
                            if (combined == 0) {
                                codePoint = null
                            }
                            if (codePoint == null) {
                                codePoint = unicodeChar
                            }
                        } else {
                            codePoint = unicodeChar
                        }
                    }
                    if (codePoint != null) {
                        val text = StringBuilder().appendCodePoint(codePoint).toString()
                        command = B0.a_2(text, 1)
                    } else {
                        command = null
                    }
                } else {
                    command = null
                }
                val state = input.f
                val editable = input.d
                var handled = false
                // Text is committed only when the field is editable; on a read-only field the
                // event is reported as not handled, and no key command is tried.
                if (command != null) {
                    if (editable) {
                        input.a(c2.a_2.Q(command))
                        state.a = null
                    } else {
                        accepted = false
                    }
                    handled = accepted
                } else if (g0.c_2.o(g0.d_2.E(event), 2)) {
                    val keyCommand = input.j.U(event)
                    // A result of 0 means the event maps to no command, so handled stays false.
                    if (keyCommand != 0) {
                        // Commands 18-25 and 44-48 only run when the field is editable
                        var editsText = true
                        when (keyCommand) {
                            in 1..17, in 26..43 -> editsText = false
                            in 18..25, in 44..48 -> {}
                            else -> throw NullPointerException()
                        }
                        if (!editsText || editable) {
                            // The flag starts true and is passed into r0_2, so the result returned
                            // is whatever it holds once the action has run.
                            val commandResult = Ref.BooleanRef()
                            commandResult.element = true
                            val commandAction = r0_2(keyCommand, input, commandResult)
                            val layoutResult = input.a.d()
                            val value = input.c
                            val offsetMapping = input.g
                            val preparedSelection = C_2(value, offsetMapping, layoutResult, state)
                            commandAction.l(preparedSelection)
                            // The new value goes to input.k only when the prepared selection or
                            // text differs from the current value, so an unchanged event sends no
                            // update.
                            if (!v0.w_2.a(preparedSelection.f, value.b) || preparedSelection.g != value.a) {
                                val selection = preparedSelection.f
                                val newValue = B0.z.a(value, preparedSelection.g, selection, 4)
                                input.k.l(newValue)
                            }
                            val undoState = input.h
                            // input.h may be null; when present, its flag is set after any command
                            // that ran, whether or not the value changed.
                            if (undoState != null) {
                                undoState.f = true
                            }
                            handled = commandResult.element
                        }
                    }
                }
                return handled
            }
        }
    }
}
