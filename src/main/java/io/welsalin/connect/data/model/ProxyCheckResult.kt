/*
 * Result of a proxy check: whether the proxy and the egress worked.
 */
package io.welsalin.connect.data.model

data class ProxyCheckResult(
    val ok: Boolean,
    val egressOk: Boolean,
    val ip: String? = null,
    val latencyMs: Long? = null,
    val error: String? = null,
    val message: String? = null,
)
