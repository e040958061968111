/*
 * RecordStoreException subtype, built either without a message or with one passed up.
 */
package unnamed;

public class AppException extends RecordStoreException {
  public AppException() {
  }

  public AppException(String message) {
    super(message);
  }
}
