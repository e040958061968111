/*
 * Background request that encodes the task's transaction as a view-statement message, resolves it
 * through the task's controller under ERR_CARD, then shows the error or passes the card statements
 * on.
 */
package unnamed;

class CardThread extends Thread {
	final PendingTask task;
	
	CardThread(PendingTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		String encodedText = MessageEncoder.encodeViewStatement(task.transaction);
        ItemHolder dto = task.controller.parseErrorResponse("ERR_CARD", encodedText);
        if (dto.getLabel() != null) {
        	task.controller.showError(dto.getLabel());
        } else {
        	task.controller.receiveCardStatements((CardStatementsDto) dto.getItem());
        }
    }
}
