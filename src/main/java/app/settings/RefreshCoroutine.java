/*
 * Coroutine body that resets the view model's state to a fresh default DiagnosticsState, which
 * discards any loaded log lines.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiagnosticsViewModel source;

    public RefreshCoroutine(DiagnosticsViewModel source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invoke(Object delaySeconds, Object completion) {
        // The first argument must be a Number, or this cast throws ClassCastException; the body
        // then runs at once.
        RefreshCoroutine refresh = (RefreshCoroutine) create(((Number) delaySeconds).longValue(), (Continuation) completion);
        refresh.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object delaySeconds, Continuation continuation) {
        // The new copy keeps only the view model and the continuation.
        return new RefreshCoroutine(source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutableStateFlow uiState = this.source.uiState;
        // Each run builds a new default DiagnosticsState.
        DiagnosticsState prev = new DiagnosticsState();
        uiState.getClass();
        // Unlike the conditional write in LogLinesLoader, this is a plain setValue, so it
        // overwrites whatever state is current.
        uiState.setValue(prev);
        return Unit.INSTANCE;
    }
}
