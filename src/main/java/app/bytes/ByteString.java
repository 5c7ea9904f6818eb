/*
 * Wraps a byte array as an immutable value with UTF-8 and Base64 views, copying substrings and
 * bounds-checked range comparison. Equality and hashing go by content, so another ByteString type
 * holding the same bytes matches.
 */
package app.bytes;

import java.util.Arrays;
import java.util.Base64;

/** An immutable sequence of bytes. */
public class ByteString {
  final byte[] data;
  /** Cached hashCode; zero means not yet computed. */
  int hash;

  /** Takes data without copying it; callers must not modify it afterwards. */
  ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return new String(data, ByteArrays.UTF_8);
  }

  public String base64() {
    return Base64.getEncoder().encodeToString(data);
  }

  public ByteString substring(int beginIndex, int endIndex) {
    // An endIndex before beginIndex gives the check a negative count. The copy gives the result
    // its own array, as the non-copying constructor requires.
    ByteArrays.checkOffsetAndCount(data.length, beginIndex, endIndex - beginIndex);
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  /** Returns true if byteCount bytes at offset equal those of other at otherOffset. */
  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0
        && offset <= data.length - byteCount
        && otherOffset >= 0
        && otherOffset <= other.length - byteCount
        && ByteArrays.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ByteString)) return false;
    // Compares through the other's methods, so a segmented string of the same bytes is equal.
    ByteString that = (ByteString) o;
    return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    int result = hash;
    // A computed hash of zero is not kept, so for such content it is recomputed on every call.
    if (result != 0) return result;
    return hash = Arrays.hashCode(data);
  }

  @Override public String toString() {
    return "[size=" + data.length + " utf8=" + utf8() + "]";
  }
}
