package io.welsalin.connect.data.local

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** JSON storage for saved manual proxy profiles. */
class ManualProxyJsonStore(
    private val readJson: () -> String?,
    private val writeJson: (String) -> Unit,
) : ManualProxyCodec {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    /**
     * The list's element type is erased at runtime, so Moshi is given the parameterized type
     * explicitly.
     */
    private val adapter = moshi.adapter<List<ManualProxy>>(
        Types.newParameterizedType(List::class.java, ManualProxy::class.java),
    )

    constructor(secure: ProxyPreferences) : this(
        readJson = ManualProxiesJson(secure),
        writeJson = secure::setManualProxiesJson,
    )

    /**
     * Each write replaces the whole stored list; a failure in writeJson propagates to the caller.
     */
    override fun writeProfiles(proxies: List<ManualProxy>) {
        writeJson(adapter.toJson(proxies))
    }

    // Any decoding failure, including a null document, is reported as a read error; ManualProxiesJson
    // reads a list never saved as "[]".
    override fun readProfiles(): List<ManualProxy> = try {
        requireNotNull(adapter.fromJson(readJson().orEmpty()))
    } catch (e: Exception) {
        throw ProfileReadException()
    }
}
