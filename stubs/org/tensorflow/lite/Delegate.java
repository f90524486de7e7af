// Stand-in for the TensorFlow Lite runtime's Delegate interface (the real jar's native engine cannot
// load on the JVM): only the native handle GpuDelegate reports.
package org.tensorflow.lite;

public interface Delegate {
    long getNativeHandle();
}
