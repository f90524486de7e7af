package base.photo.app.sticker;

import base.photo.app.editor.StickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers placed on the editor's canvas; at most one of them has the focus.
 */
public class StickerManager {
    public static StickerManager instance;
    /**
     * Insertion order.
     */
    public List<StickerView> stickers = new ArrayList<>();

    public static StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    /**
     * Keeps a new sticker and gives it the focus.
     */
    public void addSticker(StickerView sticker) {
        stickers.add(sticker);
        setFocus(sticker);
    }

    public void removeSticker(StickerView sticker) {
        // The focus of the remaining stickers is left unchanged.
        stickers.remove(sticker);
    }

    /**
     * Forgets every sticker; the callers remove the views.
     */
    public void clearAll() {
        stickers.clear();
    }

    /**
     * Only the given sticker ends up focused. Null, or a sticker not in the list, leaves none
     * focused. Every sticker is redrawn.
     */
    public void setFocus(StickerView focused) {
        for (StickerView sticker : stickers) {
            sticker.focused = sticker == focused;
            sticker.invalidate();
        }
    }

    public void clearFocus() {
        setFocus(null);
    }
}
