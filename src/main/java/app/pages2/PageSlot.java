package app.pages2;

/**
 * 페이지 위치(인덱스) 정보
 */

public class PageSlot {
    /**
     * Stores the index as given, with no range check.
     */
    public PageSlot(int index){
        this.index = index;
    }
    public int index;
}
