package app.settings;

import app.cache.CacheEntry;
import app.continuation.Continuation;
import app.lambda.ContinuationImpl2;
import app.flow.Logger;
import app.lang.Unit;
import app.util.CoroutineUtils;

public final class RefreshCoroutine extends ContinuationImpl2 implements CacheEntry {
    public final DiagnosticsViewModel source;

    public RefreshCoroutine(DiagnosticsViewModel source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be a Number. Its long value goes to create, which does not keep
        // it.
        long secs = ((Number) p1).longValue();
        RefreshCoroutine refresh = (RefreshCoroutine) create((Continuation) p2, secs);
        Unit unit = Unit.INSTANCE;
        refresh.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object delaySeconds) {
        return new RefreshCoroutine(source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwIfFailed(result);
        Logger uiState = this.source.uiState;
        // Each run builds a new default AppListState.
        AppListState prev = new AppListState();
        // This throws NullPointerException if uiState is null.
        uiState.getClass();
        uiState.compareAndSet(null, prev);
        return Unit.INSTANCE;
    }
}
