/*
 * Copies one changed value into the captured form snapshot and passes the copy to updateForm.
 * Codes 0–5 select name, host, port, username, password and DNS mode, and any other code selects
 * the custom DNS text.
 */
package app.manual

import io.welsalin.connect.data.model.DnsMode

/** Field-updater lambda invoked when a form field value changes. */
internal class FormFieldUpdater(
    private val viewModel: ProxyEditorViewModel,
    private val form: ProfileForm,
    private val field: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (field) {
            // Each case casts value, so a value of another type throws ClassCastException.
            0 -> viewModel.updateForm(form.copy(name = value as String))
            1 -> viewModel.updateForm(form.copy(host = value as String))
            // Keeps only digits, so "80a81" becomes "8081".
            2 -> viewModel.updateForm(form.copy(port = (value as String).filter { it.isDigit() }))
            3 -> viewModel.updateForm(form.copy(username = value as String))
            4 -> viewModel.updateForm(form.copy(password = value as String))
            5 -> viewModel.updateForm(form.copy(dnsMode = value as DnsMode))
            else -> viewModel.updateForm(form.copy(customDns = value as String))
        }
    }
}
