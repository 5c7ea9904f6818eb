/*
 * Supplies small static helpers for the byte classes: array range comparison, an offset and count
 * bounds check, and unchecked rethrowing of any Throwable.
 */
package app.bytes;

import java.nio.charset.Charset;

final class ByteArrays {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean arrayRangeEquals(
            byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing the two values gives a negative result if either is negative, and comparing size
        // - offset avoids overflow in offset + byteCount.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static void sneakyRethrow(Throwable t) {
        ByteArrays.<Error>throwAsUnchecked(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwAsUnchecked(Throwable t) throws T {
        // The cast to the erased type parameter is never checked, so a checked exception passes
        // out without being declared.
        throw (T) t;
    }
}
