// Stand-in for the TensorFlow Lite runtime's Tensor (the real jar's native engine cannot load on the
// JVM): only its index.
package org.tensorflow.lite;

public class Tensor {
    private final int index;

    Tensor(int index) {
        this.index = index;
    }

    public int index() {
        return index;
    }
}
