package io.welsalin.connect.data.local

/** Reads and writes the saved manual proxy profiles as a whole list. */
interface ManualProxyCodec {
    fun readProfiles(): List<ManualProxy>

    fun writeProfiles(proxies: List<ManualProxy>)
}

/** The stored profile document could not be decoded; the stored data is left as it was. */
class ProfileReadException : Exception("Saved profiles could not be read")
