/*
 * Walks the record ids of a record store one at a time, with a count and a close.
 */
package unnamed;

public interface RecordEnumerator {

    int numRecords();

    int nextRecordId() throws ProtocolException;

    boolean hasNextRecord();

    void close();
}
