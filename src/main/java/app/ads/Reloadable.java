/*
 * A callback with one method for objects that can be told to reload their content.
 */
package app.ads;

public interface Reloadable {
    void reload();
}
