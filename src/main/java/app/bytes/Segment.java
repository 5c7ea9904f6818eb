/*
 * Node in a buffer's singly linked list; its readable bytes lie between pos and limit.
 */
package app.bytes;

/** A run of readable bytes, data[pos..limit), in a buffer's linked list of segments. */
final class Segment {
  byte[] data;
  int pos;
  int limit;
  Segment next;
  /** True once another object also references data. */
  boolean shared;
}
