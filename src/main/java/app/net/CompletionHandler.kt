/*
 * Cancels the wrapped OkHttp call whenever invoked, ignoring the cause; both branches do the same.
 */
package app.net

import okhttp3.Call

class CompletionHandler(
    val call: Call,
    val index: Int
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (index) {
            0 -> call.cancel()
            else -> call.cancel()
        }
    }
}
