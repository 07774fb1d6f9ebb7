package app.settings;

import app.coroutines.Builders;
import app.flow.Flows;
import app.flow.Logger;
import app.flow.ReadOnlyFlow;
import app.icon.IconType;
import app.util.CollectionUtils;
import app.vpn2.DebugLog;
import app.vpn2.SecretRedactor;
import app.vpn2.TunnelState;
import app.vpn2.VpnController;
import app.vpn2.VpnSnapshot;

import android.os.Build;

import androidx.lifecycle.O_2;
import androidx.lifecycle.ViewModel;

import java.time.Instant;

public final class DiagnosticsViewModel extends ViewModel {
    public final Logger uiState;
    public final ReadOnlyFlow uiStateFlow;

    /**
     * The state starts as an empty AppListState, and a startup coroutine is launched while the
     * view model is being constructed.
     */
    public DiagnosticsViewModel() {
        Logger initial = Flows.stateOf(new AppListState());
        this.uiState = initial;
        this.uiStateFlow = new ReadOnlyFlow(initial);
        Builders.launch(O_2.j(this), null, null, new StartupCoroutine(this, null), 3);
    }

    /**
     * Builds a plain-text report from the current VPN snapshot and the recent log lines. The whole
     * text passes through SecretRedactor, so both the header and the logs are redacted.
     */
    public static String buildReport() {
        VpnSnapshot value = (VpnSnapshot) VpnController.stateReader.state.getValue();
        StringBuilder sb = new StringBuilder("Example Tunnel \u2014 Diagnostic Report\n");
        sb.append("Generated: " + Instant.now() + '\n');
        sb.append("App: 1.2.1 (118)\n");
        sb.append("Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n");
        sb.append("Device: " + Build.MANUFACTURER + ' ' + Build.MODEL + '\n');
        TunnelState tunnelState = value.tunnelState;
        IconType mode = value.mode;
        Object protocol = value.protocol;
        // A null protocol prints as an em dash, and a null error prints as "none".
        sb.append("Connection: " + tunnelState + " mode=" + mode + " protocol=" + (protocol == null ? "\u2014" : protocol) + '\n');
        String str = value.error;
        sb.append("Error: ".concat(str == null ? "none" : str));
        sb.append("\n--- Recent logs (redacted) ---\n");
        // Holds the same lock that AppListLoader takes when it copies these lines.
        synchronized (DebugLog.INSTANCE) {
            sb.append(CollectionUtils.joinToString(DebugLog.recentLines, "\n", null, null, null, 62));
        }
        return SecretRedactor.redact(sb.toString());
    }
}
