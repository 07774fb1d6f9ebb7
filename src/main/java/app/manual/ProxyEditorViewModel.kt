/*
 * Holds the manual proxy editor's state in one MutableStateFlow and exposes it read-only to the
 * screen. A collector started in init copies the DNS settings into fields, and into the form while
 * the form is still untouched. Saving and deleting do their storage work on ioDispatcher inside
 * viewModelScope, then publish the returned list; failures become an error message. Each proxy
 * test runs in testJob and carries the generation and session it started with. A later cancelTest,
 * form edit or session change makes isCurrent drop its late result.
 */
package app.manual

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.AppState
import app.di.AppContainer
import app.vpn2.ProxyChecker
import io.welsalin.connect.data.local.ManualProxy
import io.welsalin.connect.data.local.ManualProxyCodec
import io.welsalin.connect.data.model.CustomDnsParser
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.ProxyCheckResult
import io.welsalin.connect.data.model.ProxyConfig
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProxyEditorViewModel : ViewModel() {
    internal val proxyRepository: ManualProxyCodec = AppContainer.manualProxies
    internal val settingsFlow = AppContainer.settings.settings
    private val stopIfActive = ProfileDeleteHandler
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    // The test passes the proxy first and the address to look up second.
    internal val proxyTester: suspend (ProxyConfig, String) -> ProxyCheckResult = { proxy, url -> ProxyChecker.checkProxy(url, proxy) }
    internal val uiState = MutableStateFlow(ManualUiState())
    val uiStateFlow: StateFlow<ManualUiState> = uiState.asStateFlow()
    /**
     * Latest DNS settings from settingsFlow. They stay PROXY and empty until the first settings
     * value arrives, and reset builds its blank form from them.
     */
    internal var dnsMode: DnsMode = DnsMode.PROXY
    internal var customDns: String = ""
    internal var testJob: Job? = null
    /**
     * Raised by every cancelTest. A running test compares the value it captured with this one
     * through isCurrent, so raising it makes the old test's output be ignored.
     */
    internal var generation: Long = 0

    init {
        viewModelScope.launch {
            kotlinx.coroutines.coroutineScope {
                launch {
                    settingsFlow.collect { currentState ->
                        dnsMode = currentState.dnsMode
                        customDns = currentState.customDns
                        val currentForm = uiState.value.form
                        // Settings are copied only into a form equal to the default one, so a form
                        // the user has already changed keeps its own DNS choice.
                        if (currentForm == ProfileForm()) {
                            uiState.value = uiState.value.copy(
                                form = currentForm.copy(
                                    dnsMode = currentState.dnsMode,
                                    customDns = currentState.customDns
                                )
                            )
                        }
                    }
                }
                launch { collectSessionsSuspend() }
            }
        }
    }

    fun reset() {
        // Cancelling first raises generation, so a test still in flight cannot write its result
        // over the fresh form.
        cancelTest()
        uiState.value = uiState.value.copy(
            form = ProfileForm(dnsMode = dnsMode, customDns = customDns),
            error = null,
            message = null,
            result = null,
        )
    }

    fun cancelTest() {
        // The generation is raised before cancelling, so the cancelled test's finally block sees
        // itself as stale and leaves testing and testJob alone; this method clears them itself.
        generation += 1
        testJob?.cancel()
        testJob = null
        uiState.value = uiState.value.copy(testing = false, result = null)
    }

    fun startTest() {
        if (AppState.isClearingData.value) return
        // The session is captured now; if AppState.session changes before the test finishes,
        // isCurrent rejects the outcome.
        val requestId = AppState.session.value
        uiState.value = uiState.value.copy(testing = true)
        testJob = viewModelScope.launch {
            kotlinx.coroutines.coroutineScope {
                launch {
                    // proxyTestCoroutine publishes its outcome only while isCurrent still holds
                    // for the generation and session passed here.
                    proxyTestCoroutine(uiState.value.form, this@ProxyEditorViewModel, generation, requestId)
                }
            }
        }
    }

    /**
     * Reads on the caller's thread. On any exception it sets an error in the state and returns
     * null instead of throwing.
     */
    fun loadProfiles(): List<ManualProxy>? {
        return try {
            proxyRepository.readProfiles()
        } catch (_: Exception) {
            uiState.value =
                uiState.value.copy(error = "Saved profiles could not be read. Existing data was not changed. Try again.")
            null
        }
    }

    fun updateForm(form: ProfileForm) {
        if (AppState.isClearingData.value) return
        // A real edit cancels a running test because its result would describe the old form;
        // setting an identical form keeps the test running.
        if (form != uiState.value.form) cancelTest()
        uiState.value = uiState.value.copy(form = form, error = null, message = null)
    }

    /** Validates the form and saves it; [onSaved] runs once the list is written. */
    fun save(onSaved: () -> Unit = {}) {
        if (AppState.isClearingData.value) return
        val form = uiState.value.form
        val error = validate(form)
        if (error != null) {
            uiState.value = uiState.value.copy(error = error)
            return
        }
        // Only a CUSTOM form carries parsed DNS servers; an empty secondary server is stored as
        // null.
        val dns = if (form.dnsMode == DnsMode.CUSTOM) CustomDnsParser.parse(form.customDns).getOrThrow() else null
        // A new form gets a random UUID and a saved one keeps form.id. Empty username or password
        // fields become null.
        val profile = ManualProxy(
            id = form.id ?: UUID.randomUUID().toString(),
            name = form.name.trim(),
            protocol = form.protocol,
            host = form.host.trim(),
            port = form.port.toInt(),
            username = form.username.ifEmpty { null },
            password = form.password.ifEmpty { null },
            dnsMode = form.dnsMode.name,
            customDnsPrimary = dns?.first,
            customDnsSecondary = dns?.second?.ifEmpty { null },
        )
        viewModelScope.launch {
            try {
                val list = withContext(ioDispatcher) { saveProxySuspend(profile) }
                // The form takes the profile's id, so saving the same form again reuses that id
                // instead of generating another.
                uiState.value = uiState.value.copy(list = list, form = form.copy(id = profile.id), message = "Profile saved")
                onSaved()
            } catch (_: Exception) {
                uiState.value = uiState.value.copy(error = "Could not save profiles. Try again.")
            }
        }
    }

    /** Deletes a saved profile; the VPN stops when it was the one in use. */
    fun delete(id: String) {
        if (AppState.isClearingData.value) return
        viewModelScope.launch {
            try {
                val list = withContext(ioDispatcher) { deleteProfileSuspend(id) }
                // This runs only after the deletion was written; if deleteProfileSuspend throws,
                // nothing is stopped and the selection is kept.
                stopIfActive(id)
                if (AppState.selectedProfile.value?.id == id) AppState.selectedProfile.value = null
                uiState.value = uiState.value.copy(list = list, error = null)
            } catch (_: Exception) {
                uiState.value = uiState.value.copy(error = "Could not delete the profile. Try again.")
            }
        }
    }

    /** Loads the profile that ProfileSelection asks for into the form. */
    fun openPending() {
        viewModelScope.launch { pendingSelectSuspend() }
    }

    companion object {
        // A test result only applies while neither the test generation nor the session has moved on.
        fun isCurrent(generation: Long, viewModel: ProxyEditorViewModel, requestId: Long): Boolean {
            return generation == viewModel.generation && requestId == AppState.session.value
        }

        /**
         * Returns the message of the first rule that fails, or null when the form can be saved.
         * The order matters: a blank name is reported before a bad port or bad DNS.
         */
        fun validate(form: ProfileForm): String? {
            if (form.name.isBlank()) return "Name is required"
            if (form.host.isBlank()) return "Host is required"
            if (form.protocol !in listOf("SOCKS5", "HTTP")) return "Only SOCKS5 and HTTP proxies are supported"
            val host = form.host
            if (
                host.any { it.isWhitespace() || it.isISOControl() || it in "/@?#:" } ||
                host.contains("://")
            ) {
                return "Enter a hostname or IPv4 address only — import the profile for IPv6"
            }
            if (form.protocol == "HTTP" && form.dnsMode != DnsMode.PROXY) {
                return "HTTP proxies require Proxy DNS. Select Proxy DNS before saving."
            }
            val username = form.username
            val password = form.password
            if (username.any { it.isISOControl() } || password.any { it.isISOControl() }) {
                return "Credentials cannot contain control characters"
            }
            if (form.protocol == "SOCKS5") {
                // SOCKS5 username/password authentication sends each field with a one-byte length.
                // The limit counts UTF-8 bytes, not characters, so 128 two-byte characters (256
                // bytes) fail.
                val credentialTooLong = listOf(username, password).any { component ->
                    component.toByteArray(Charsets.UTF_8).size > 255
                }
                if (credentialTooLong) {
                    return "SOCKS5 usernames and passwords must be at most 255 UTF-8 bytes"
                }
            }
            // HTTP basic credentials are joined as user:password, so a colon in the username would
            // make the split ambiguous.
            if (form.protocol == "HTTP" && username.contains(':')) {
                return "HTTP proxy usernames cannot contain a colon"
            }
            if (username.isEmpty() && password.isNotEmpty()) return "Username is required when a password is set"
            // For example "08080" parses to 8080 and passes, while "70000" parses but fails the
            // range check below.
            val port =
                form.port.toIntOrNull() ?: return "Port must be a number"
            if (port !in 1..65535) return "Port must be 1–65535"
            if (form.dnsMode == DnsMode.CUSTOM) {
                // The parser's own failure message is shown when it has one.
                CustomDnsParser.parse(form.customDns).onFailure { return it.message ?: "Invalid custom DNS" }
            }
            return null
        }

    }
}
