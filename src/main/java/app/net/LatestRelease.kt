/*
 * Holds a release's version name and code, with an optional changelog and download URL, and makes
 * instances equal and hashed over all four fields.
 */
package app.net

import app.bits.BitOps

class LatestRelease(
    val versionName: String,
    val versionCode: Int,
    val changelog: String?,
    val downloadUrl: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LatestRelease) return false
        if (versionName != other.versionName) return false
        if (versionCode != other.versionCode) return false
        if (changelog != other.changelog) return false
        if (downloadUrl != other.downloadUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = versionName.hashCode() * 31
        result = BitOps.combine(versionCode, result, 31)
        // A null changelog or download URL contributes 0, so nulls still compare and hash
        // consistently.
        result = (result + (changelog?.hashCode() ?: 0)) * 31
        result = result + (downloadUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LatestRelease(versionName=" + versionName + ", versionCode=" + versionCode + ", changelog=" + changelog + ", downloadUrl=" + downloadUrl + ")"
}
