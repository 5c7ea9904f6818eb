/*
 * Declares a closeable, flushable destination that takes a given number of bytes from a Buffer.
 */
package app.bytes;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface BufferSink extends Closeable, Flushable {

  void write(Buffer source, long byteCount);

  @Override
  void close();

  @Override
  void flush() throws IOException;
}
