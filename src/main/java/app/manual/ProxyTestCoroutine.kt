/*
 * Runs one proxy test for the editor. It builds a ProxyConfig from the form and calls the view
 * model's proxyTester against the IP check URL. The result, any error and the cleared testing flag
 * are written back only while isCurrent holds. Cancellation is rethrown untouched, so a cancelled
 * test reports nothing.
 */
package app.manual

import app.content.AppState
import io.welsalin.connect.data.local.ManualProxy
import kotlinx.coroutines.CancellationException

internal suspend fun proxyTestCoroutine(
    form: ProfileForm,
    viewModel: ProxyEditorViewModel,
    generation: Long,
    requestId: Long,
) {
    try {
        // The form may not have been validated, so port.toInt can throw here; that case ends in
        // the generic error branch below.
        val config = ManualProxy(
            name = form.name,
            protocol = form.protocol,
            host = form.host.trim(),
            port = form.port.toInt(),
            username = form.username.ifEmpty { null },
            password = form.password.ifEmpty { null },
        ).toProxyConfig()
        val result = viewModel.proxyTester(config, AppState.endpoints.ipCheckUrl)
        if (ProxyEditorViewModel.isCurrent(generation, viewModel, requestId)) {
            viewModel.uiState.value = viewModel.uiState.value.copy(result = result)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (ProxyEditorViewModel.isCurrent(generation, viewModel, requestId)) {
            viewModel.uiState.value =
                viewModel.uiState.value.copy(error = "Could not finish testing this proxy. Try again.")
        }
    } finally {
        if (ProxyEditorViewModel.isCurrent(generation, viewModel, requestId)) {
            viewModel.uiState.value = viewModel.uiState.value.copy(testing = false)
            viewModel.testJob = null
        }
    }
}
