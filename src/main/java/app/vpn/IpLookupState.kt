/*
 * Holds one IP lookup: the address found, whether a proxy was used, and the loading and failure
 * flags.
 */
package app.vpn

data class IpLookupState(
    val ip: String? = null,
    val viaProxy: Boolean = false,
    val loading: Boolean = false,
    val failed: Boolean = false
) {
    override fun toString(): String {
        return "IpLookupState(ip=" + ip + ", viaProxy=" + viaProxy + ", loading=" + loading + ", failed=" + failed + ")"
    }
}
