/*
 * Protocol a proxy speaks: HTTP or SOCKS5.
 */
package io.welsalin.connect.data.model

enum class ProxyType { HTTP, SOCKS5 }
