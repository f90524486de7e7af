// Stand-in for the TensorFlow Lite runtime's Interpreter (the real jar's native engine cannot load on
// the JVM). It serves the one model the app ships, people segmentation: input 1x257x257x3 floats,
// output 1x257x257x21 class scores, both ByteBuffers. run gives each pixel its top score in class 15
// (person), or in class 0 (background) when the input pixel is the padding black (all three
// channels -1.0). The model bytes are not read.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public class Interpreter {
    private static final int SIZE = 257;
    private static final int CLASSES = 21;
    private static final int PERSON = 15;

    public static class Options {
        public Options() {
        }
    }

    /**
     * Never fails; the real constructor throws on a model it cannot read.
     */
    public Interpreter(ByteBuffer model, Options options) {
    }

    public int getInputTensorCount() {
        return 1;
    }

    public int getOutputTensorCount() {
        return 1;
    }

    public Tensor getInputTensor(int index) {
        return new Tensor(index);
    }

    public Tensor getOutputTensor(int index) {
        return new Tensor(1 + index);
    }

    /** Absolute reads and writes: the buffers' positions are left as they are. */
    public void run(Object input, Object output) {
        ByteBuffer in = (ByteBuffer) input;
        ByteBuffer out = (ByteBuffer) output;
        for (int p = 0; p < SIZE * SIZE; p++) {
            boolean padding = in.getFloat((p * 3) * 4) == -1.0f
                    && in.getFloat((p * 3 + 1) * 4) == -1.0f
                    && in.getFloat((p * 3 + 2) * 4) == -1.0f;
            int top = padding ? 0 : PERSON;
            for (int c = 0; c < CLASSES; c++) {
                out.putFloat((p * CLASSES + c) * 4, c == top ? 1.0f : 0.0f);
            }
        }
    }

    /** The real engine frees its native memory here; the stand-in holds none. */
    public void close() {
    }
}
