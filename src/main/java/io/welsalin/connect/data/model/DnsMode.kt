package io.welsalin.connect.data.model

/** DNS policy of a proxy profile; presets carry the servers the tunnel hands out. */
enum class DnsMode(val primary: String, val secondary: String) {
    PROXY("1.1.1.1", "1.0.0.1"),
    SYSTEM("", ""),
    CUSTOM("", ""),
    CLOUDFLARE("1.1.1.1", "1.0.0.1"),
    GOOGLE("8.8.8.8", "8.8.4.4");

    companion object {
        /** Unknown or missing names read as PROXY. */
        fun parse(value: String?): DnsMode = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: PROXY

        fun fromValue(value: String?): DnsMode = parse(value)
    }
}
