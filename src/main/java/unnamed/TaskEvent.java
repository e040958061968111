/*
 * Couples a CurvePoint task with a SignedPayload of recipients, passing the recipients and false
 * to KeyedMessage.
 */
package unnamed;

public class TaskEvent extends KeyedMessage {

    CurvePoint task;

    public TaskEvent(CurvePoint task, SignedPayload recipients) {
        super(false, recipients);
        this.task = task;
    }


    public CurvePoint getTask(){
        return task;
    }
}
