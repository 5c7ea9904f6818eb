/*
 * Represents a byte string that keeps references to a Buffer's segment arrays instead of copying
 * the bytes. The constructor records each segment's array and fills a directory with cumulative
 * end offsets and start positions. segmentIndex binary-searches that directory to map a logical
 * position to a segment, and getByte and rangeEquals use it to read bytes in place. equals and
 * hashCode also walk the segments directly. utf8, substring, base64 and toString first flatten the
 * bytes into a plain ByteString through toByteArray.
 */
package app.bytes;

import java.util.Arrays;

/**
 * An immutable byte string composed of segmented byte arrays.
 */
final class SegmentedByteString extends ByteString {
  final transient byte[][] segments;
  // First half: cumulative end offset of each segment; second half: start position in each segment.
  final transient int[] directory;

  SegmentedByteString(Buffer buffer, int byteCount) {
    // No flat array is passed to the superclass, because the bytes are reached through segments
    // and directory.
    super(null);
    // byteCount must not exceed buffer.size; otherwise ArrayIndexOutOfBoundsException is thrown
    // before any segment is touched.
    ByteArrays.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    Segment s = buffer.head;
    int offset = 0;
    int segmentCount = 0;
    // The first pass only counts segments, so that both arrays can be sized exactly before the
    // second pass fills them.
    while (offset < byteCount) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
      s = s.next;
    }

    // Walk through the buffer again to assign segments and build the directory.
    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];
    offset = 0;
    int segmentIndex = 0;
    s = buffer.head;
    while (offset < byteCount) {
      segments[segmentIndex] = s.data;
      offset += s.limit - s.pos;
      // Despite sharing more bytes, only report having up to byteCount.
      directory[segmentIndex] = offset > byteCount ? byteCount : offset;
      directory[segments.length + segmentIndex] = s.pos;
      // Each referenced segment is flagged as shared, because this string now points at its data
      // array.
      s.shared = true;
      segmentIndex++;
      s = s.next;
    }
  }

  /**
   * Copies every byte into a new flat ByteString, so each method that delegates here pays for a
   * full copy on every call.
   */
  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  /**
   * Returns the index of the segment that contains the byte at {@code pos}.
   */
  private int segmentIndex(int pos) {
    // The search covers only the first half of the directory, the cumulative ends, and looks for
    // pos + 1. With ends [4, 7], pos 3 searches for 4 and finds index 0, the last byte of segment
    // 0. pos 4 searches for 5, misses, and ~i gives insertion point 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override public String utf8() {
    return toByteString().utf8();
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Out-of-range offsets or counts on either side return false rather than throw.
    if (offset < 0
            || offset > size() - byteCount
            || otherOffset < 0
            || otherOffset > other.length - byteCount) {
      return false;
    }

    int segmentIndex = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segmentIndex == 0) ? 0 : directory[segmentIndex - 1];
      // The chunk stops at the current segment's end or at the remaining count, whichever comes
      // first, so the loop advances one segment per pass.
      int segmentSize = Math.min(byteCount, directory[segmentIndex] - offset);
      // The logical offset is turned into an array index: subtract the segment's starting logical
      // offset, then add its start position in the array. With ends [4, 7], position 2 in segment
      // 1 and offset 5, the index is 5 - 4 + 2 = 3.
      int segmentPos = offset - segmentOffset + directory[segments.length + segmentIndex];

      if (!ByteArrays.arrayRangeEquals(
              segments[segmentIndex], segmentPos, other, otherOffset, segmentSize)) {
        return false;
      }

      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      segmentIndex++;
    }

    return true;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }

    int segmentIndex = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = (segmentIndex == 0) ? 0 : directory[segmentIndex - 1];
      int segmentSize = Math.min(byteCount, directory[segmentIndex] - offset);
      int segmentPos = offset - segmentOffset + directory[segments.length + segmentIndex];

      // The comparison is handed to the other string's array-based rangeEquals, one segment chunk
      // at a time.
      if (!other.rangeEquals(otherOffset, segments[segmentIndex], segmentPos, segmentSize)) {
        return false;
      }

      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
      segmentIndex++;
    }

    return true;
  }

  public byte[] toByteArray() {
    // The last cumulative end is the total length, the same value size() returns.
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      System.arraycopy(
              segments[s], segmentPos, result, segmentOffset, nextSegmentOffset - segmentOffset);
      segmentOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override public byte getByte(int pos) {
    // Throws ArrayIndexOutOfBoundsException unless 0 <= pos < size().
    ByteArrays.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segmentIndex = segmentIndex(pos);
    int segmentOffset = (segmentIndex == 0) ? 0 : directory[segmentIndex - 1];
    int segmentPos = directory[segments.length + segmentIndex];
    return segments[segmentIndex][pos - segmentOffset + segmentPos];
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override
  public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Accepts any ByteString of equal size and content, whether it is segmented or flat.
      return that.size() == size() && rangeEquals(0, that, 0, size());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // hash caches the result, and 0 means not yet computed, so content whose hash is 0 is
    // recomputed on every call.
    int result = hash;
    if (result != 0) return result;

    result = 1;
    for (int s = 0, segmentCount = segments.length, segmentOffset = 0; s < segmentCount; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      // limit is the segment's start position plus its byte count, so only the bytes this string
      // owns are hashed. The overall result equals Arrays.hashCode over the flattened bytes.
      for (int i = segmentPos, limit = nextSegmentOffset - segmentOffset + segmentPos; i < limit; i++) {
        result = 31 * result + segment[i];
      }
      segmentOffset = nextSegmentOffset;
    }
    hash = result;
    return result;
  }

  @Override public String toString() {
    return toByteString().toString();
  }
}
