package app.manual

import io.welsalin.connect.data.model.DnsMode
import kotlinx.coroutines.flow.MutableStateFlow

/** The editor's fields as typed; a null id is a profile not saved yet. */
data class ProfileForm(
    val id: String? = null,
    val name: String = "",
    val protocol: String = "SOCKS5",
    val host: String = "",
    val port: String = "",
    val username: String = "",
    val password: String = "",
    val dnsMode: DnsMode = DnsMode.PROXY,
    val customDns: String = "",
)

/** The saved profile that the editor opens next; null for a new one. */
object ProfileSelection {
    val pendingSelect = MutableStateFlow<String?>(null)
}
