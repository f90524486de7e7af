/*
 * Sticker entry whose image path points either into bundled list_sticker_res folders or into the
 * external Photo_Res/element directory.
 */
package app.pages2;

import android.os.Environment;

/**
 * Page 스티커 항목
 */

public class StickerItem {
    public static final String ELEMENT_DIR = Environment.getExternalStorageDirectory() + "/Photo_Res/element/";
    public String folderName;
    public String fileName;

    public String getStickerPath(){
        // A non-null folderName yields the folder path itself, without the file name.
        return (folderName != null) ? "list_sticker_res/" + folderName : "" + ELEMENT_DIR + fileName;
    }

    public String getStickerPathIn(String groupName){
        return "list_sticker_res/" + groupName +"/" + this.fileName;
    }
}
