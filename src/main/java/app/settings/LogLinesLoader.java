/*
 * Coroutine body that copies the recent DebugLog lines under the DebugLog lock and publishes them
 * as a new DiagnosticsState on the view model's flow.
 */
package app.settings;

import app.vpn2.DebugLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.List;

public final class LogLinesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiagnosticsViewModel source;

    public LogLinesLoader(DiagnosticsViewModel source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh copy bound to the given continuation and runs its body at once.
        LogLinesLoader loader = (LogLinesLoader) create(scope, (Continuation) completion);
        loader.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new LogLinesLoader(source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutableStateFlow uiState = this.source.uiState;
        DiagnosticsState prev = (DiagnosticsState) uiState.getValue();
        List list;
        synchronized (DebugLog.INSTANCE) {
            // The copy is taken inside the lock, so later writes to the log do not change the
            // published list.
            list = CollectionsKt.toList(DebugLog.recentLines);
        }
        prev.getClass();
        // Replaces the state only if it is still prev; if another write came first, the new list
        // is dropped because the boolean result is not checked.
        uiState.compareAndSet(prev, new DiagnosticsState(list));
        return Unit.INSTANCE;
    }
}
