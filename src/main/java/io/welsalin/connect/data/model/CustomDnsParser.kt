package io.welsalin.connect.data.model

import java.net.InetAddress

/** Parses "primary[,secondary]" into the pair of servers, or a failure with a message. */
object CustomDnsParser {
    fun parse(input: String): Result<Pair<String, String>> {
        val servers = input.split(',', ';', ' ', '\n').map { it.trim() }.filter { it.isNotEmpty() }
        if (servers.isEmpty()) return Result.failure(IllegalArgumentException("Enter at least one DNS server"))
        if (servers.size > 2) return Result.failure(IllegalArgumentException("Enter at most two DNS servers"))
        servers.firstOrNull { !it.isValid() }?.let {
            return Result.failure(IllegalArgumentException("Invalid DNS address: $it"))
        }
        return Result.success(servers[0] to servers.getOrElse(1) { "" })
    }
}

/** True for an IPv4 or IPv6 address literal; host names are not accepted. */
fun String.isValid(): Boolean {
    if (':' in this) {
        return length <= 45 && all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' || it == ':' || it == '.' } &&
            runCatching { InetAddress.getByName(this) }.isSuccess
    }
    val parts = split('.')
    return parts.size == 4 && parts.all { it.length in 1..3 && it.all(Char::isDigit) && it.toInt() in 0..255 }
}
