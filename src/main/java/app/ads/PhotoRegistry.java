/*
 * A list of RegistryItem shared by the whole process. items is static, so every PhotoRegistry
 * object sees the same list.
 */
package app.ads;

import app.model.RegistryItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoRegistry {
    public static PhotoRegistry instance;
    public static List<RegistryItem> items = new ArrayList<>();

    public static PhotoRegistry getInstance() {
        if (instance == null) {
            instance = new PhotoRegistry();
        }
        return instance;
    }

    /**
     * Returns the list itself, not a copy, so changes made by callers change the registry.
     */
    public List<RegistryItem> getItems() {
        return items;
    }

    public void addItem(RegistryItem itemRegistry) {
        items.add(itemRegistry);
    }

    public void clearItems() {
        items.clear();
    }
}
