/*
 * Holds remote settings: the oldest supported and latest version numbers, force-update and
 * maintenance flags, and an optional maintenance message. Instances are equal and hashed over all
 * five fields.
 */
package app.net

import app.bits.BitOps

class RemoteConfig(
    val minimumSupportedVersion: Int,
    val latestVersion: Int,
    val forceUpdate: Boolean,
    val maintenanceMode: Boolean,
    val maintenanceMessage: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteConfig) return false
        if (minimumSupportedVersion != other.minimumSupportedVersion) return false
        if (latestVersion != other.latestVersion) return false
        if (forceUpdate != other.forceUpdate) return false
        if (maintenanceMode != other.maintenanceMode) return false
        if (maintenanceMessage != other.maintenanceMessage) return false
        return true
    }

    override fun hashCode(): Int {
        // Integer.hashCode returns the int itself, so a minimumSupportedVersion of 5 starts the
        // hash at 155.
        var result = Integer.hashCode(minimumSupportedVersion) * 31
        result = BitOps.combine(latestVersion, result, 31)
        result = BitOps.combineFlag(result, 31, forceUpdate)
        result = BitOps.combineFlag(result, 31, maintenanceMode)
        // A null maintenanceMessage adds 0, and the hash ends here with no final multiply.
        result = result + (maintenanceMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RemoteConfig(minimumSupportedVersion=" + minimumSupportedVersion + ", latestVersion=" + latestVersion + ", forceUpdate=" + forceUpdate + ", maintenanceMode=" + maintenanceMode + ", maintenanceMessage=" + maintenanceMessage + ")"
}
