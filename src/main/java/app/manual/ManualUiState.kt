package app.manual

import io.welsalin.connect.data.model.ProxyCheckResult
import io.welsalin.connect.data.local.ManualProxy

/** UI state for the manual proxy profiles. */
data class ManualUiState(
    val list: List<ManualProxy> = emptyList(),
    val form: ProfileForm = ProfileForm(),
    val error: String? = null,
    val message: String? = null,
    val testing: Boolean = false,
    val result: ProxyCheckResult? = null,
)
