/*
 * Holds a rectangular grid of bytes, stored row by row, and renders it as text with one line per
 * row and two characters per cell.
 */
package app.bytes;

public final class ByteMatrix {

    public final byte[][] cells; // [y][x]
    public final int      w, h;

    public ByteMatrix(int w, int h) {
        this.cells = new byte[h][w];
        this.w = w;
        this.h = h;
    }

    public byte getCell(int x, int y)        { return cells[y][x]; }
    /**
     * The int is narrowed to its low 8 bits, so 256 stores 0 and 255 stores -1.
     */
    public void setCell(int x, int y, int v) { cells[y][x] = (byte) v; }

    public void setFlag(int x, int y, boolean v) {
        cells[y][x] = (byte) (v ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(w * 2 * h + 2);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only 0 and 1 print as digits. Any other value, such as 2 or -1, prints two
                // spaces, so every row stays 2*w characters wide.
                switch (cells[y][x]) {
                    case 0:  sb.append(" 0"); break;
                    case 1:  sb.append(" 1"); break;
                    default: sb.append("  "); break;
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
