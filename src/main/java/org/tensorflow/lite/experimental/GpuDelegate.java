/*
 * Holds a native GPU delegate handle that is created when the object is made, used to bind GL
 * buffers to tensors, and released by close.
 */
package org.tensorflow.lite.experimental;

import java.io.Closeable;

import org.tensorflow.lite.Delegate;
import org.tensorflow.lite.Tensor;

public class GpuDelegate implements Delegate, Closeable {
    public static final long INVALID_DELEGATE_HANDLE = 0L;
    public static final String TFLITE_GPU_LIB = "tensorflowlite_gpu_jni";
    public long delegateHandle = createDelegate();

    public static native long createDelegate();

    public static native void deleteDelegate(long handle);

    public static native boolean bindGlBufferToTensor(long handle, int tensorIndex, int bufferId);

    public boolean bindGlBufferToTensor(Tensor tensor, int bufferId) {
        return bindGlBufferToTensor(this.delegateHandle, tensor.index(), bufferId);
    }

    @Override
    public void close() {
        // A handle of 0 marks the delegate as released, so calling close again does nothing.
        if (this.delegateHandle != 0) {
            deleteDelegate(this.delegateHandle);
            this.delegateHandle = 0;
        }
    }

    @Override
    public long getNativeHandle() {
        return this.delegateHandle;
    }

    static {
        // The static block runs when the class loads, before the instance field's createDelegate
        // call, so the native methods are bound first.
        System.loadLibrary(TFLITE_GPU_LIB);
    }
}
