package app.tunnel

import D.Q_2
import D.T_2
import D.i2_2
import D.l2_2
import D.m2_2
import G.E0_2
import G.Z0_2
import G.a0_2
import io.welsalin.connect.data.local.AppSettings
import io.welsalin.connect.data.model.DnsMode
import kotlin.jvm.internal.Lambda

/**
 * Body of a settings card. Variant 0 shows the general options (IPv6 blocking, dark theme),
 * any other variant shows the DNS options.
 */
class DnsSettingsContent(
    viewModel: VpnController,
    settingsState: a0_2,
    @JvmField val variant: Int,
) : Lambda<Any?>(2), a2.n_2 {
    /**
     * The setter references built below are bound to this controller, so every toggle and the DNS
     * mode picker call into this instance.
     */
    @JvmField val viewModel: VpnController = viewModel
    /**
     * Read again on every pass, so each control shows the AppSettings value current at that pass
     * rather than one captured at construction.
     */
    @JvmField val settingsState: Z0_2 = settingsState

    /**
     * o is the composer and o1 the changed bits. Variant 0 draws the general options; every other
     * value draws the DNS options. Both branches return Unit.
     */
    override fun k(o: Any?, o1: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = o as G.p_2
                // The body is skipped through composer.P() only when the bits kept by mask 0xb
                // (bits 0, 1 and 3) equal 2 and composer.B() is true; otherwise every control
                // below is emitted.
                if (((o1 as Number).toInt() and 0xb) == 2 && composer.B()) {
                    composer.P()
                } else {
                    i2_2.b(g2.e_2.M(2131296296, composer), null, 0L, 0L, null, A0.n_2.o, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 196608, 0, 131038)
                    i2_2.b(g2.e_2.M(2131296297, composer), null, (composer.m(T_2.a) as Q_2).s, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, (composer.m(m2_2.a) as l2_2).l, composer, 0, 0, 65530)
                    val blockIpv6Label = g2.e_2.M(2131296272, composer)
                    val settingsState = this.settingsState
                    val viewModel = this.viewModel
                    // The last argument of each SettingsActionReference (0, 1, 2) picks which
                    // setter it calls, so each number must stay paired with its name and
                    // signature.
                    g0.d_2.i(blockIpv6Label, (settingsState.value as AppSettings).blockIpv6,
                        SettingsActionReference(viewModel, "setBlockIpv6", "setBlockIpv6(Z)Lkotlinx/coroutines/Job;", 0),
                        composer, 0)
                    g0.d_2.i(g2.e_2.M(2131296303, composer), (settingsState.value as AppSettings).darkTheme,
                        SettingsActionReference(viewModel, "setDarkTheme", "setDarkTheme(Z)Lkotlinx/coroutines/Job;", 1),
                        composer, 0)
                }
                return Unit
            }
            else -> {
                val composer = o as G.p_2
                if (((o1 as Number).toInt() and 0xb) == 2 && composer.B()) {
                    composer.P()
                } else {
                    i2_2.b(g2.e_2.M(2131296313, composer), null, 0L, 0L, null, A0.n_2.o, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 196608, 0, 131038)
                    // Every block in this branch starts from this same base modifier. The first
                    // block passes 4f and the later ones pass 8f.
                    val modifier = S.l_2.b
                    val topGap = androidx.compose.foundation.layout.c_2.d(modifier, 4f)
                    // This U, U, applier check, node, R, R, key hash, k, m sequence repeats for
                    // every block below, and only the modifier changes. The keys passed to U are
                    // the same each time.
                    composer.U(-483455358)
                    val arrangement = q.i_2.c
                    val alignment = S.b_2.q
                    val topPolicy = q.q_2.a(arrangement, alignment, composer)
                    composer.U(-1323940314)
                    val topKeyHash = composer.P
                    val topLocals = composer.p()
                    val nodeFactory = n0.i_2.b
                    val topContent = l0.T_2.i(topGap)
                    // Checked once and reused by every block. When composer.a is not a G.d_2, the
                    // first block throws before it emits anything.
                    val validApplier = composer.a is G.d_2
                    if (!validApplier) {
                        G.r_2.G()
                        throw NullPointerException()
                    }
                    composer.X()
                    // composer.O_3 decides whether a new node is created through nodeFactory or
                    // j0() is called instead.
                    if (composer.O_3) {
                        composer.o(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    val setPolicy = n0.i_2.e
                    G.r_2.R(composer, setPolicy, topPolicy)
                    val setLocals = n0.i_2.d
                    G.r_2.R(composer, setLocals, topLocals)
                    val setKeyHash = n0.i_2.f
                    // The key hash is written again when O_3 is set or when K() no longer equals
                    // the value read at the start of this block.
                    if (composer.O_3 || composer.K() != topKeyHash) {
                        A0.t_2.r(topKeyHash, composer, topKeyHash, setKeyHash)
                    }
                    // The block's content is handed over only after the policy, locals and key
                    // hash have been set, and m below closes it.
                    l.c_2.k(0, topContent, E0_2(composer), composer, 2058660585)
                    l.c_2.m(composer, false, true, false, false)
                    val modeDescription = g2.e_2.M(2131296312, composer)
                    val colorLocal = T_2.a
                    val textColor = (composer.m(colorLocal) as Q_2).s
                    val typographyLocal = m2_2.a
                    i2_2.b(modeDescription, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, (composer.m(typographyLocal) as l2_2).l, composer, 0, 0, 65530)
                    val gap = 8f
                    val modeGap = androidx.compose.foundation.layout.c_2.d(modifier, gap)
                    composer.U(-483455358)
                    val modePolicy = q.q_2.a(arrangement, alignment, composer)
                    composer.U(-1323940314)
                    val modeKeyHash = composer.P
                    val modeLocals = composer.p()
                    val modeContent = l0.T_2.i(modeGap)
                    if (!validApplier) {
                        G.r_2.G()
                        throw NullPointerException()
                    }
                    composer.X()
                    if (composer.O_3) {
                        composer.o(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    G.r_2.R(composer, setPolicy, modePolicy)
                    G.r_2.R(composer, setLocals, modeLocals)
                    if (composer.O_3 || composer.K() != modeKeyHash) {
                        A0.t_2.r(modeKeyHash, composer, modeKeyHash, setKeyHash)
                    }
                    l.c_2.k(0, modeContent, E0_2(composer), composer, 2058660585)
                    l.c_2.m(composer, false, true, false, false)
                    val settingsState = this.settingsState
                    // Selecting a mode calls setDnsMode. This pass keeps the mode it read here
                    // until settingsState changes and the body is drawn again.
                    g0.d_2.c((settingsState.value as AppSettings).dnsMode,
                        SettingsActionReference(this.viewModel, "setDnsMode",
                            "setDnsMode(Lio/welsalin/connect/data/model/DnsMode;)Lkotlinx/coroutines/Job;", 2),
                        g2.e_2.M(2131296305, composer), null, null, composer, 0, 24)
                    val labelGap = androidx.compose.foundation.layout.c_2.d(modifier, gap)
                    composer.U(-483455358)
                    val labelPolicy = q.q_2.a(arrangement, alignment, composer)
                    composer.U(-1323940314)
                    val labelKeyHash = composer.P
                    val labelLocals = composer.p()
                    val labelContent = l0.T_2.i(labelGap)
                    if (!validApplier) {
                        G.r_2.G()
                        throw NullPointerException()
                    }
                    composer.X()
                    if (composer.O_3) {
                        composer.o(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    G.r_2.R(composer, setPolicy, labelPolicy)
                    G.r_2.R(composer, setLocals, labelLocals)
                    if (composer.O_3 || composer.K() != labelKeyHash) {
                        A0.t_2.r(labelKeyHash, composer, labelKeyHash, setKeyHash)
                    }
                    l.c_2.k(0, labelContent, E0_2(composer), composer, 2058660585)
                    l.c_2.m(composer, false, true, false, false)
                    // The description under the picker is derived from the current dnsMode, so it
                    // changes together with the selection.
                    i2_2.b(g0.d_2.r((settingsState.value as AppSettings).dnsMode), null,
                        (composer.m(colorLocal) as Q_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.m(typographyLocal) as l2_2).l, composer, 0, 0, 65530)
                    // The custom server fields appear only in CUSTOM mode. Picking any other mode
                    // drops them from the next pass, but the stored servers are kept.
                    if ((settingsState.value as AppSettings).dnsMode == DnsMode.CUSTOM) {
                        val customGap = androidx.compose.foundation.layout.c_2.d(modifier, gap)
                        composer.U(-483455358)
                        val customPolicy = q.q_2.a(arrangement, alignment, composer)
                        composer.U(-1323940314)
                        val customKeyHash = composer.P
                        val customLocals = composer.p()
                        val customContent = l0.T_2.i(customGap)
                        if (!validApplier) {
                            G.r_2.G()
                            throw NullPointerException()
                        }
                        composer.X()
                        if (composer.O_3) {
                            composer.o(nodeFactory)
                        } else {
                            composer.j0()
                        }
                        G.r_2.R(composer, setPolicy, customPolicy)
                        G.r_2.R(composer, setLocals, customLocals)
                        if (composer.O_3 || composer.K() != customKeyHash) {
                            A0.t_2.r(customKeyHash, composer, customKeyHash, setKeyHash)
                        }
                        l.c_2.k(0, customContent, E0_2(composer), composer, 2058660585)
                        l.c_2.m(composer, false, true, false, false)
                        // Primary and secondary servers, blank entries left out, shown comma separated
                        val servers = O1.p_2.c0(arrayOf((settingsState.value as AppSettings).customDnsPrimary,
                            (settingsState.value as AppSettings).customDnsSecondary))
                        // For example, primary "A" with a blank secondary shows "A", and both set
                        // shows "A,B" with no space after the comma.
                        val nonBlankServers = ArrayList<Any?>()
                        for (server in servers) {
                            if (!r3.o_2.H(server as String)) {
                                nonBlankServers.add(server)
                            }
                        }
                        // The entered text goes to applyCustomDns. Its String result is null when
                        // the input is accepted and an error message otherwise.
                        g0.d_2.g(O1.o_2.C0(nonBlankServers, ",", null, null, null, 62),
                            DnsInputHandler(1, this.viewModel, VpnController::class.java, "applyCustomDns",
                                "applyCustomDns(Ljava/lang/String;)Ljava/lang/String;", 0, 0), composer, 0)
                    }
                }
                return Unit
            }
        }
    }
}
