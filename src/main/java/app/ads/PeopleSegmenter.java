/*
 * Runs a TensorFlow Lite segmentation model from app assets on images up to 257 by 257 pixels and
 * paints a per-pixel class mask. isSupported must run first: it maps the model and allocates the
 * buffers and class colors that applyEffect reuses. applyEffect normalizes pixels into the input
 * buffer, runs a fresh interpreter, then colors each pixel by its highest of 21 class scores.
 */
package app.ads;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import app.image.ImageUtils;
import app.gallery.BitmapProcessor;

import com.dailystudio.app.utils.BitmapUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Random;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;

public class PeopleSegmenter implements BitmapProcessor {
    /**
     * Seeded from the clock, so class colors differ between runs.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * Direct and native-ordered so the interpreter can read and write raw floats; reused by every
     * applyEffect call.
     */
    public ByteBuffer inputBuffer;
    public ByteBuffer outputBuffer;
    public MappedByteBuffer modelBuffer;

    /**
     * classMap is indexed [column][row]; classColors maps each of the 21 classes to an ARGB color.
     */
    public int[][] classMap;
    public int[] classColors;

    // 将 assets 中的模型文件读入内存
    private static MappedByteBuffer loadModelFromAsset(Context context, String modelFile) {
        if (TextUtils.isEmpty(modelFile)) {
            return null;
        }

        FileInputStream inputStream = null;
        FileChannel fileChannel = null;
        MappedByteBuffer mappedByteBuffer = null;
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getAssets().openFd(modelFile);
            inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            fileChannel = inputStream.getChannel();
            // The descriptor can point into a larger file, so the mapping covers only its start
            // offset and declared length.
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();

            mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        } catch (IOException e) {
            // the model stays unset; callers check for null
        } finally {
            // the mapping stays valid once the stream, its channel and the descriptor are closed
            ImageUtils.closeQuietly(inputStream);
            ImageUtils.closeQuietly(fileDescriptor);
        }

        return mappedByteBuffer;
    }

    @Override
    public boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }

        // Each call remaps the model; if mapping fails, modelBuffer becomes null and isInitialized
        // and applyEffect then report failure.
        modelBuffer = loadModelFromAsset(context, "cutpeople.tflite");
        if (modelBuffer == null) {
            return false;
        }

        // One 4-byte float per RGB channel per pixel: 257 x 257 x 3 x 4 = 792,588 bytes.
        inputBuffer = ByteBuffer.allocateDirect(257 * 257 * 3 * 4);
        inputBuffer.order(ByteOrder.nativeOrder());

        // 21 class scores per pixel: 257 x 257 x 21 x 4 = 5,548,116 bytes.
        outputBuffer = ByteBuffer.allocateDirect(257 * 257 * 21 * 4);
        outputBuffer.order(ByteOrder.nativeOrder());

        classMap = new int[257][257];
        classColors = new int[21];
        for (int it = 0; it < classColors.length; it++) {
            // Class 0 is fully transparent; every other class gets a random opaque RGB color.
            if (it == 0) {
                classColors[it] = Color.TRANSPARENT;
                continue;
            }

            classColors[it] = Color.rgb((int)(random.nextFloat() * 255f),
                    (int)(random.nextFloat() * 255f),
                    (int)(random.nextFloat() * 255f));
        }

        return (modelBuffer != null);
    }

    @Override
    public Bitmap applyEffect(Bitmap bitmap) {
        if (modelBuffer == null) {
            return null;
        }

        if (bitmap == null) {
            return null;
        }

        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // Larger images are rejected rather than scaled; they must already fit within 257 x 257.
        if (originWidth > 257 || originHeight > 257) {
            return null;
        }

        // Smaller images are extended to the 257 x 257 model size with a black fill, so the pixel
        // count matches the input buffer.
        if (originWidth < 257 || originHeight < 257) {
            bitmap = BitmapUtils.extendBitmap(bitmap, 257, 257, Color.BLACK);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        inputBuffer.rewind();
        outputBuffer.rewind();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int pixel = 0;
        for (int i = 0; i < 257; ++i) {
            for (int j = 0; j < 257; ++j) {
                if (pixel >= pixels.length) {
                    continue;
                }

                final int val = pixels[pixel++];

                // Channels are written R, G, B, each mapped by (v - 128) / 128: 0 gives -1, 128
                // gives 0, 255 gives 0.9921875.
                inputBuffer.putFloat((((val >> 16) & 0xFF) - 128f) / 128f);
                inputBuffer.putFloat((((val >> 8) & 0xFF) - 128f) / 128f);
                inputBuffer.putFloat(((val & 0xFF) - 128f) / 128f);
            }
        }


        // A new interpreter is built from the mapped model on every call and closed after its
        // single run.
        Interpreter tflite = new Interpreter(modelBuffer, new Interpreter.Options());

        final int inputCount = tflite.getInputTensorCount();
        for (int i = 0; i < inputCount; i++) {
            final Tensor tensor = tflite.getInputTensor(i);
        }

        final int outputCount = tflite.getOutputTensorCount();
        for (int i = 0; i < outputCount; i++) {
            final Tensor tensor = tflite.getOutputTensor(i);
        }

        long start = System.currentTimeMillis();
        tflite.run(inputBuffer, outputBuffer);
        long end = System.currentTimeMillis();
        tflite.close();

        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (classMap != null) {
            for (int x = 0; x < classMap.length; x++) {
                Arrays.fill(classMap[x], 0);
            }
        }

        // The class with the highest score wins; c == 0 resets the running maximum, so scores
        // never carry over between pixels.
        float maxVal = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                classMap[j][i] = 0;
                for (int c = 0; c < 21; c++) {
                    // Output is row-major with 21 floats per pixel; e.g. row i=1, column j=2,
                    // class 3 sits at byte (2*21 + 1*257*21 + 3)*4 = 21768.
                    float val = outputBuffer.getFloat((j * 21 + i * width * 21 + c) * 4);
                    if (c == 0 || val > maxVal) {
                        maxVal = val;
                        classMap[j][i] = c;
                    }
                }

                maskBitmap.setPixel(j, i, classColors[classMap[j][i]]);
            }
        }

        // The mask is always 257 x 257, even when the input was smaller.
        return maskBitmap;
    }

    @Override
    public int getEffectId() {
        return 257;
    }

    @Override
    public boolean isInitialized() {
        return (modelBuffer != null);
    }
}
