package app.model;

import android.net.Uri;

/**
 * The photo picked for one slot of an editor. Equal by slot index, so the registry keeps one entry per slot.
 */
public class RegistryItem {
    public int index;
    public Uri uri;

    @Override
    public boolean equals(Object o) {
        // Only the slot index counts. Items for the same slot with different Uris are equal.
        return o instanceof RegistryItem && ((RegistryItem) o).index == index;
    }

    @Override
    public int hashCode() {
        // This matches equals: equal indexes give equal hashes.
        return index;
    }
}
