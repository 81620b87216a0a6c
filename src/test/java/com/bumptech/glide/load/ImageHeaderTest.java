/*
 * Checks which orientation and type a_2 returns for a small EXIF JPEG. It uses a parser list whose
 * first entry never answers, so the answer has to come from DefaultImageHeaderParser. Streams and
 * ByteBuffers are both tried. Three further cases cover a list with no knowing parser, a null
 * stream and bytes of no known format.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.galrimex.salesforceapp.AppTest;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/** a_2 asks Glide's header parsers for a JPEG's orientation and type. */
public class ImageHeaderTest extends AppTest {
    /** A JPEG start with one EXIF segment whose orientation tag is 6 (rotate 90). */
    private static final byte[] JPEG = bytes(
            0xFF, 0xD8,
            0xFF, 0xE1, 0x00, 0x22, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0x00, 0x2A, 0, 0, 0, 8,
            0x00, 0x01, 0x01, 0x12, 0x00, 0x03, 0, 0, 0, 1, 0x00, 0x06, 0, 0,
            0, 0, 0, 0,
            0xFF, 0xD9);

    /** A parser that can tell nothing, so the next one in the list is asked. */
    private static final ImageHeaderParser BLIND = new ImageHeaderParser() {
        // These are the values a parser gives when it cannot tell. An answer from the list must
        // therefore come from a later parser.
        public ImageType getType(InputStream is) { return ImageType.UNKNOWN; }
        public ImageType getType(ByteBuffer byteBuffer) { return ImageType.UNKNOWN; }
        public int getOrientation(InputStream is, ArrayPool pool) { return -1; }
        public int getOrientation(ByteBuffer byteBuffer, ArrayPool pool) { return -1; }
    };

    @Test
    public void jpegOrientationAndTypeComeFromTheFirstParserThatKnows() throws Exception {
        // The order matters: BLIND is first, so a correct result proves the second parser was
        // consulted.
        List<ImageHeaderParser> parsers = Arrays.asList(BLIND, new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();

        // A fresh stream is built for each call because reading consumes it. The streams refuse
        // mark and reset, so a result cannot rely on rewinding.
        assertEquals(6, a_2.b(parsers, unmarkable(JPEG), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, a_2.f(parsers, unmarkable(JPEG), pool));
        assertEquals(6, a_2.c(parsers, ByteBuffer.wrap(JPEG), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, a_2.g(parsers, ByteBuffer.wrap(JPEG)));

        // With only BLIND in the list, nothing can report an orientation, so the expected result
        // is -1.
        assertEquals(-1, a_2.b(Arrays.asList(BLIND), unmarkable(JPEG), pool));
        assertEquals(-1, a_2.b(parsers, null, pool));
        // Four bytes that match no image header give UNKNOWN.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, a_2.f(parsers, unmarkable(new byte[] {1, 2, 3, 4}), pool));
    }

    /**
     * markSupported returning false tells readers they cannot mark and reset this stream.
     */
    private static InputStream unmarkable(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    /**
     * Taking ints lets the table use values such as 0xFF without a cast on each byte. The
     * narrowing cast keeps the low 8 bits, so 0xFF becomes -1.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }
}
