/*
 * Declares a single reload operation for objects that can refresh their state.
 */
package util;

public interface Reloadable {

    void reload();

}
