package app.pages2;

/**
 * 페이지 태그(위치) 정보, 너비와 높이는 보관하지 않음
 */

public class PageTag {
    /**
     * Only position is kept, as given, with no range check.
     */
    public PageTag(int position, int width, int height){
        this.position = position;
    }
    public int position;
}
