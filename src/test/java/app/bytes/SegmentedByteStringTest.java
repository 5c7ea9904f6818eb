/*
 * Checks a SegmentedByteString read straight from buffer segments. The tests cover whole-string
 * decoding, byte reads either side of a boundary, and range comparison against arrays and other
 * ByteStrings. They also cover a byte count that ends mid-segment, equality and hashing both ways
 * against a flat ByteString, and refusal of an empty segment.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public final class SegmentedByteStringTest {
  /** Returns a buffer whose segments hold the given texts, each after a one-byte prefix. */
  private static Buffer buffer(String... texts) {
    Buffer buffer = new Buffer();
    Segment tail = null;
    for (String text : texts) {
      Segment s = new Segment();
      s.data = ("." + text).getBytes(ByteArrays.UTF_8);
      s.pos = 1;
      s.limit = s.data.length;
      if (tail == null) buffer.head = s; else tail.next = s;
      tail = s;
      // size counts only the text, not the prefix byte that pos skips.
      buffer.size += text.length();
    }
    return buffer;
  }

  private static byte[] bytes(String s) {
    return s.getBytes(ByteArrays.UTF_8);
  }

  @Test public void readsBufferSegmentsInPlace() {
    SegmentedByteString s = new SegmentedByteString(buffer("Hello, ", "segmented ", "world!!!"), 22);
    assertEquals("Hello, segmented world", s.utf8());
    assertEquals('s', s.getByte(7));
    assertTrue(s.rangeEquals(5, bytes(", seg"), 0, 5));
    assertEquals(new ByteString(bytes("Hello, segmented world")), s);
  }

  @Test public void getByteAtSegmentEdges() {
    SegmentedByteString s = new SegmentedByteString(buffer("abc", "defg", "hi"), 9);
    // Index 2 is the last byte of "abc" and index 3 the first of "defg".
    assertEquals('c', s.getByte(2));
    assertEquals('d', s.getByte(3));
  }

  @Test public void rangeEqualsAcrossSegmentsAndOutOfRange() {
    SegmentedByteString s = new SegmentedByteString(buffer("abc", "defg", "hi"), 9);
    // Offsets 1 to 7 hold "bcdefgh" and are matched against the same letters from offset 1 of the
    // other array. The next array differs at its fourth byte.
    assertTrue(s.rangeEquals(1, bytes("xbcdefghx"), 1, 7));
    assertFalse(s.rangeEquals(1, bytes("bcdXfgh"), 0, 7));
    assertFalse(s.rangeEquals(-1, bytes("abc"), 0, 3));
    // 7 + 3 runs past the 9 bytes, and the next case asks for 3 bytes from a 2-byte array.
    assertFalse(s.rangeEquals(7, bytes("hij"), 0, 3));
    assertFalse(s.rangeEquals(0, bytes("ab"), 0, 3));
    assertTrue(s.rangeEquals(2, new ByteString(bytes("cdefgh")), 0, 6));
    assertFalse(s.rangeEquals(2, new ByteString(bytes("cdefgX")), 0, 6));
  }

  @Test public void byteCountEndingInsideLastSegmentStopsThere() {
    SegmentedByteString s = new SegmentedByteString(buffer("abc", "defg", "hi"), 5);
    assertEquals(5, s.size());
    assertEquals("abcde", s.utf8());
    // Only 5 bytes exist, ending after "de" of the second segment.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.getByte(5));
  }

  @Test public void hashCodeAndEqualsMatchFlatString() {
    SegmentedByteString s = new SegmentedByteString(buffer("abc", "defg", "hi"), 9);
    ByteString flat = new ByteString(bytes("abcdefghi"));
    assertEquals(flat.hashCode(), s.hashCode());
    assertTrue(s.equals(flat));
    assertTrue(flat.equals(s));
  }

  @Test(expected = AssertionError.class)
  public void emptySegmentRefused() {
    new SegmentedByteString(buffer("abc", "", "hi"), 5);
  }
}
