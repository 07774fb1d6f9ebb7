package io.welsalin.connect.data.local

import android.content.Context

import t3.G_2
import t3.p0

private val produceFile: d1.a_2 = d1.a_2.k
private val ioDispatcher: A3.d_2 = G_2.b
private val job: p0 = t3.A.b()
/**
 * One top-level scope serves dataStore for every Context.
 */
private val scope: y3.d_2 = t3.A.a(K3.d_2.J(ioDispatcher, job))

/** DataStore holding the app's local data. */
val Context.dataStore: a1.i_2 by d1.b_2(produceFile, scope)
