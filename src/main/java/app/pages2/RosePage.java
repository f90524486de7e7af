/*
 * Rose page asset: bundled image under rosepage when imageName is set, else a frame PNG named
 * after fileName.
 */
package app.pages2;

public class RosePage extends PageAsset {

    @Override
    public String getImagePath(){
        if(imageName != null){
            return "rosepage/" + imageName; }
        else {
            return rootDir + "frame/" + fileName.substring(0,fileName.lastIndexOf(".")) + ".png"; }
    }

    @Override
    public String getPreviewPath(){
        return "rosepagepre/" + fileName;
    }
}
