/*
 * Serializable album record: display name, cover image path and photo count.
 */
package app.picker;

import java.io.Serializable;

public class AlbumInfo implements Serializable {
    public String name;
    public String coverPath;
    public int count;
}
