package app.net

import app.call.Call
import app.functions.Callback
import kotlin.jvm.internal.Lambda

class CompletionHandler(
    val call: Call,
    val index: Int
) : Lambda<Any?>(1), Callback {
    /**
     * Every index cancels the call, so cancelling the continuation always cancels the request.
     */
    override fun invoke(p1: Any?) {
        val cause = p1 as Throwable?
        when (index) {
            0 -> call.cancel()
            else -> call.cancel()
        }
    }
}
