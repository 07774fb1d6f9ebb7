package app.vpn2

// Formats a byte as two lowercase hex digits.
val byteToHex: (Byte) -> String = { "%02x".format(it.toInt() and 0xff) }

// Formats a byte as its unsigned decimal value.
val byteToDecimal: (Byte) -> String = { (it.toInt() and 0xff).toString() }
