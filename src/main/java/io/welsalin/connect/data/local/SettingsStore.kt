/*
 * Gives every Context one preferences DataStore named "settings". Its work runs on the IO
 * dispatcher under a SupervisorJob, so one failing child coroutine leaves the scope running.
 */
package io.welsalin.connect.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val ioDispatcher = Dispatchers.IO
private val job = SupervisorJob()
private val scope = CoroutineScope(ioDispatcher + job)

/** DataStore holding the app's local data. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings", scope = scope)
