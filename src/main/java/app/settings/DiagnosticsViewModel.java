/*
 * Holds diagnostics state as a DiagnosticsState in a MutableStateFlow, exposes it read-only as
 * uiStateFlow, and fills it with recent log lines through a LogLinesLoader coroutine in the view
 * model's scope. buildReport is a separate static path that assembles a plain-text report from the
 * current VPN status, device details and the same log buffer, reading that buffer under the
 * DebugLog lock.
 */
package app.settings;

import app.vpn2.DebugLog;
import app.vpn2.SecretRedactorKt;
import app.vpn2.TunnelState;
import app.vpn2.VpnController;
import app.vpn2.VpnStatus;

import android.os.Build;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import io.welsalin.connect.data.model.ProxyType;
import io.welsalin.connect.data.model.RoutingMode;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.time.Instant;

public final class DiagnosticsViewModel extends ViewModel {
    /**
     * LogLinesLoader and RefreshCoroutine write through this field directly; uiStateFlow is a
     * read-only view of the same flow.
     */
    public final MutableStateFlow uiState;
    public final StateFlow uiStateFlow;

    /**
     * The state starts as an empty DiagnosticsState, and a startup coroutine is launched while the
     * view model is being constructed.
     */
    public DiagnosticsViewModel() {
        MutableStateFlow initial = StateFlowKt.MutableStateFlow(new DiagnosticsState());
        this.uiState = initial;
        this.uiStateFlow = FlowKt.asStateFlow(initial);
        refresh();
    }

    /** Reads the recent log lines into the state again. */
    public final void refresh() {
        // Each call launches a new loader; a loader whose read is overtaken by another write drops
        // its result.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogLinesLoader(this, null));
    }

    public static String buildReport() {
        VpnStatus value = VpnController.INSTANCE.getStateReader().getValue();
        StringBuilder sb = new StringBuilder("Example Tunnel \u2014 Diagnostic Report\n");
        sb.append("Generated: " + Instant.now() + '\n');
        sb.append("App: 1.2.1 (118)\n");
        sb.append("Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n");
        sb.append("Device: " + Build.MANUFACTURER + ' ' + Build.MODEL + '\n');
        TunnelState tunnelState = value.getState();
        RoutingMode mode = value.getMode();
        ProxyType protocol = value.getProtocol();
        // A null protocol is shown as an em dash.
        sb.append("Connection: " + tunnelState + " mode=" + mode + " protocol=" + (protocol == null ? "\u2014" : protocol) + '\n');
        String error = value.getErrorMessage();
        sb.append("Error: ".concat(error == null ? "none" : error));
        sb.append("\n--- Recent logs (redacted) ---\n");
        // Holds the same lock that LogLinesLoader takes when it copies these lines.
        synchronized (DebugLog.INSTANCE) {
            sb.append(String.join("\n", DebugLog.recentLines));
        }
        // Redaction runs over the whole report, header fields included, after the log lines are
        // appended.
        return SecretRedactorKt.redactSecrets(sb.toString());
    }
}
