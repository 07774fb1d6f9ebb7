package app.manual

import androidx.lifecycle.viewModelScope
import app.content.AppState
import kotlinx.coroutines.launch

/** Lambda invoked from UI actions on [ProxyEditorViewModel] (reset / validate and test). */
private class TestActionLambda(private val viewModel: ProxyEditorViewModel, private val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> viewModel.reset()
            else -> {
                // While busy, the action does nothing.
                if (AppState.busy.value) return
                val form = viewModel._uiState.value.form
                val validationError = ProxyEditorViewModel.validate(form)
                // A validation error returns before any running test is cancelled.
                if (validationError != null) {
                    viewModel._uiState.value = viewModel._uiState.value.copy(error = validationError)
                    return
                }
                // The previous test is cancelled first so only one job is held in testJob.
                viewModel.cancelTest()
                // Both generations are read before launch and handed to the test coroutine.
                val baseline = AppState.generation.value
                val checkGen = viewModel.generation
                viewModel._uiState.value =
                    viewModel._uiState.value.copy(error = null, message = null, result = null, testing = true)
                viewModel.testJob = viewModel.viewModelScope.launch(
                    block = ProxyTestCoroutine(form, viewModel, checkGen, baseline),
                )
            }
        }
    }
}
