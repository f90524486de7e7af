/*
 * Base page asset with file name, label and image name. By default both paths are the raw names;
 * subclasses prefix asset folders or rootDir, the external Photo_Res folder.
 */
package app.pages2;

import android.os.Environment;

/**
 * 페이지 패턴 이미지 항목(이미지명, 미리보기 파일명)과 경로 정의
 */
public class PageAsset {

    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo_Res/";
    public String fileName;
    public String label;
    public String imageName;

    public String getImagePath(){
        return imageName;
    }

    public String getPreviewPath(){
        return fileName;
    }
}
