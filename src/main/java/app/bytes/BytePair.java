/*
 * Holds two byte arrays together as one value, keeping the references passed to the constructor.
 */
package app.bytes;

public final class BytePair {

    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first  = first;
        this.second = second;
    }
}
