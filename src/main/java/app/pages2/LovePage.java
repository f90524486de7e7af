/*
 * Love page asset whose image and preview paths sit under the lovepages folders.
 */
package app.pages2;

/**
 * 연애 표지 리스트 항목
 */

public class LovePage extends PageAsset {
    @Override
    public String getImagePath(){
        if(imageName != null){
            return "lovepages/" + imageName; }
        else {
            // Example: fileName a.b.jpg is cut at its last dot, giving frame/a.b.png.
            return rootDir + "frame/" + fileName.substring(0,fileName.lastIndexOf(".")) + ".png"; }
    }

    @Override
    public String getPreviewPath(){
        return "lovepagespre/" + fileName;
    }
}
