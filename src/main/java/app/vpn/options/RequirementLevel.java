/*
 * Three levels, with ordinals UNKNOWN 0, ALLOWED 1 and REQUIRED 2.
 */
package app.vpn.options;

public enum RequirementLevel {
    UNKNOWN,
    ALLOWED,
    REQUIRED
}
