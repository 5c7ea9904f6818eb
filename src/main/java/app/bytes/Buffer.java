/*
 * Holds a buffer's first segment and its total readable byte count.
 */
package app.bytes;

/** A sequence of size bytes held in a linked list of segments starting at head. */
public final class Buffer {
  Segment head;
  long size;
}
