package app.settings;

import app.continuation.Continuation;
import app.lambda.ContinuationImpl2;
import app.coroutines.CoroutineScope;
import app.cache.CacheEntry;
import app.flow.Logger;
import app.lang.Unit;
import app.util.CollectionUtils;
import app.util.CoroutineUtils;
import app.vpn2.DebugLog;

import java.util.List;

public final class AppListLoader extends ContinuationImpl2 implements CacheEntry {
    public final DiagnosticsViewModel source;

    public AppListLoader(DiagnosticsViewModel source, Continuation completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        // Each call builds a fresh instance with the given continuation and runs its body at once,
        // so invoke always returns Unit.
        AppListLoader loader = (AppListLoader) create((Continuation) p2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new AppListLoader(source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwIfFailed(result);
        Logger uiState = this.source.uiState;
        AppListState prev = (AppListState) uiState.getValue();
        List list;
        // The copy is taken under the DebugLog lock, which buildReport also holds while reading
        // these lines.
        synchronized (DebugLog.INSTANCE) {
            list = CollectionUtils.toList(DebugLog.recentLines);
        }
        // This throws NullPointerException if the current state is null.
        prev.getClass();
        uiState.compareAndSet(null, new AppListState(list));
        return Unit.INSTANCE;
    }
}
