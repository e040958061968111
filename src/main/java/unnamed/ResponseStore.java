/*
 * Keeps received TaggedText responses in one shared list: addResponse appends them and
 * removeMatchingResponse takes one out. lastRequestId is only written to the debug log.
 */
package unnamed;

import java.util.Vector;

public class ResponseStore  {
    private static ResponseStore instance;

    public static ResponseStore getInstance(){
        if(instance == null){
            instance = new ResponseStore();
        }
        return instance;

    }
    private ResponseStore(){

    }

    private final static AppLogger log = AppDebug.fromString("ResponseDaoImpl");

    private byte lastRequestId;

    private Vector responses = new Vector();

    public String removeMatchingResponse(byte main, Vector unmatchedRequestIds/*vector of byte*/) {
        // Scans from the newest response back and takes the first whose kind equals main and also
        // appears in unmatchedRequestIds. That response and the matching id are both removed, so
        // the caller's vector shrinks. Kinds [5,7,5] with main 5 and ids [5] remove the response
        // at index 2 and leave ids empty.
        for (int i = responses.size() - 1; i >= 0; i--) {
            for (int j = 0; j < unmatchedRequestIds.size(); j++) {
                if (((TaggedText)responses.elementAt(i)).getKind() == ((Byte)unmatchedRequestIds.elementAt(j)).byteValue() && ((TaggedText)responses.elementAt(i)).getKind() == main) {
                    String message = ((TaggedText)responses.elementAt(i)).getText();
                    unmatchedRequestIds.removeElementAt(j);
                    responses.removeElementAt(i);
                    return message;
                }
            }
        }
        return null;
    }

    public void setLastRequestId(byte lastRequestId) {
        this.lastRequestId = lastRequestId;
    }

    public boolean addResponse(TaggedText resp) {
        log.debug("add response to ResponseDaoImpl ... lastRequestId = response.getId() = " + (int) lastRequestId);
        responses.addElement(resp);
        return true;
    }
}
