/*
 * Carries out an editor button press. Code 0 resets the form, and any other code validates the
 * form and then launches a proxy test in the view model scope.
 */
package app.manual

import androidx.lifecycle.viewModelScope
import app.content.AppState
import kotlinx.coroutines.launch

/** Lambda invoked from UI actions on [ProxyEditorViewModel] (reset / validate and test). */
internal class EditorAction(private val viewModel: ProxyEditorViewModel, private val action: Int) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> viewModel.reset()
            else -> {
                // Nothing happens while app data is being cleared.
                if (AppState.isClearingData.value) return
                val form = viewModel.uiState.value.form
                val validationError = ProxyEditorViewModel.validate(form)
                // An invalid form only shows its error message, and no test starts.
                if (validationError != null) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(error = validationError)
                    return
                }
                // Cancels any earlier test before testJob is replaced.
                viewModel.cancelTest()
                // The session value and generation captured at launch go to proxyTestCoroutine
                // together with the form.
                val baseline = AppState.session.value
                val checkGen = viewModel.generation
                viewModel.uiState.value =
                    viewModel.uiState.value.copy(error = null, message = null, result = null, testing = true)
                viewModel.testJob = viewModel.viewModelScope.launch {
                    proxyTestCoroutine(form, viewModel, checkGen, baseline)
                }
            }
        }
    }
}
