/*
 * Birthday page asset: bundled image under birthdaypages when imageName is set, else a PNG in the
 * external frame folder named after fileName.
 */
package app.pages2;

public class BirthdayPage extends PageAsset {

    @Override
    public String getImagePath(){
        if(imageName != null){
            return "birthdaypages/" + imageName; }
        else {
            return rootDir + "frame/" + fileName.substring(0,fileName.lastIndexOf(".")) + ".png"; }
    }

    @Override
    public String getPreviewPath(){
        return "birthdaypagespre/" + fileName;
    }
}
