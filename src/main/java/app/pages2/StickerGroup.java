/*
 * Named sticker group with an icon and an initially empty sticker list.
 */
package app.pages2;

import java.util.ArrayList;

/**
 * Page 스티커 리스트
 */

public class StickerGroup {
    public String groupId;
    public String groupIcon;
    public String groupName;
    public ArrayList<StickerItem> stickers = new ArrayList<>();
}
