package app.tunnel

import io.welsalin.connect.data.local.ClearPreferencesAction

/** Suspend block: kind 0 clears the stored preferences, any other kind runs [source] as a suspend function. */
internal class ClearDataBlock(private val kind: Int, private val source: Any) {
    /**
     * Kind selects both the cast applied to source and the branch taken.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): Any? =
        when (kind) {
            0 -> {
                (source as SettingsViewModel).settings.editPreferences(
                    ClearPreferencesAction,
                )
                // Kind 0 always yields Unit, whatever the preference edit itself returns.
                Unit
            }
            else -> (source as suspend () -> Any?)()
        }
}
