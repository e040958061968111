/*
 * InputStream wrapper that forwards every read, skip, mark, reset, available and close call to the
 * wrapped stream. It also holds a MIME type, file name and size given at construction. equals,
 * hashCode and toString are forwarded too, so the wrapper reports the wrapped stream's hash and
 * text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an InputStream to include a mime type.
 */


public class WrappedInputStream extends InputStream {

  private final String mimeType;
  private final String fileName;
  private final int size;
  private final InputStream delegate;

  public WrappedInputStream(final String mimeType, final String fileName, final int size, final InputStream delegate) {
    this.mimeType = mimeType;
    this.fileName = fileName;
    this.size = size;
    this.delegate = delegate;
  }

  public int available() throws IOException {
    return delegate.available();
  }

  public void close() throws IOException {
    delegate.close();
  }

  /**
   * True for the same wrapper or for anything the wrapped stream equals, including the wrapped
   * stream itself when its equals is reflexive.
   */
  public boolean equals(final Object other) {
    return this == other || delegate.equals(other);
  }

  public int hashCode() {
    return delegate.hashCode();
  }

  public void mark(final int readLimit) {
    delegate.mark(readLimit);
  }

  public boolean markSupported() {
    return delegate.markSupported();
  }

  public int read() throws IOException {
    return delegate.read();
  }

  public int read(final byte[] buffer) throws IOException {
    return delegate.read(buffer);
  }

  public int read(final byte[] buffer, final int start, final int count) throws IOException {
    return delegate.read(buffer, start, count);
  }

  public void reset() throws IOException {
    delegate.reset();
  }

  public long skip(final long count) throws IOException {
    return delegate.skip(count);
  }

  public String toString() {
    return delegate.toString();
  }
}
