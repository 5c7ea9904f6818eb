/*
 * Prints the same reads the unit test checks, over segments where the first one starts at pos 2
 * rather than 0.
 */
package app.bytes;

/** Builds a three-segment buffer and reads part of it as a SegmentedByteString. */
public final class Example {
  public static void main(String[] args) {
    // Readable bytes: "Hello, " + "segmented " + "world!!!" (the first segment skips "..").
    Segment a = segment("..Hello, ", 2);
    Segment b = segment("segmented ", 0);
    Segment c = segment("world!!!", 0);
    a.next = b;
    b.next = c;
    Buffer buffer = new Buffer();
    buffer.head = a;
    // 25 readable bytes in all; the leading ".." lies before pos and is not counted.
    buffer.size = 7 + 10 + 8;

    // 22 bytes end inside the third segment, before its "!!!".
    SegmentedByteString s = new SegmentedByteString(buffer, 22);
    System.out.println("utf8: " + s.utf8());
    // Index 7 is one past the 7-byte first segment, so this reads the second segment's first byte,
    // 's'.
    System.out.println("getByte(7): " + (char) s.getByte(7));
    // Offsets 5 to 9 take ", " from the first segment and "seg" from the second.
    System.out.println("rangeEquals(5, \", seg\"): "
        + s.rangeEquals(5, ", seg".getBytes(ByteArrays.UTF_8), 0, 5));
    ByteString flat = new ByteString("Hello, segmented world".getBytes(ByteArrays.UTF_8));
    System.out.println("equals flat: " + s.equals(flat));
  }

  private static Segment segment(String text, int pos) {
    Segment s = new Segment();
    s.data = text.getBytes(ByteArrays.UTF_8);
    s.pos = pos;
    s.limit = s.data.length;
    return s;
  }
}
