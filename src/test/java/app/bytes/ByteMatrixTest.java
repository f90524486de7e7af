/*
 * Checks ByteMatrix printing on a grid 3 wide and 2 high: unset cells and 0 print as 0, 1 as 1, 5
 * as blanks, and 257 is stored as 1.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteMatrixTest {
    @Test
    public void printsZeroAndOneCellsAndBlanksTheRest() {
        ByteMatrix m = new ByteMatrix(3, 2);
        m.setFlag(0, 0, true);
        m.setCell(2, 0, 5);
        m.setCell(1, 1, 257);
        assertEquals(" 1 0  \n 0 1 0\n", m.toString());
        assertEquals(1, m.getCell(1, 1));
    }
}
