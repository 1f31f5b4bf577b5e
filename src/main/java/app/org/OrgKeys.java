/*
 * Holds the "sysName" key used when reading organisation JSON.
 */
package app.org;

public class OrgKeys {
    public static String sysNameKey = "sysName";
}
