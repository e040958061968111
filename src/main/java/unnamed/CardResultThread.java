/*
 * Encodes the owner's listener and has the controller parse it as an ERR_CARD response, then
 * either shows the error label or passes the HotCardDto item on.
 */
package unnamed;

/**
 * Thread that requests a card lookup and reports the result.
 */
class CardResultThread extends Thread {

	final ReportStarter owner;

	CardResultThread(ReportStarter owner) {
		this.owner = owner;
	}

	public void run() {
		String data = MessageEncoder.encodeSerial(owner.listener);

		ItemHolder result = owner.controller.parseErrorResponse("ERR_CARD", data);
		if (result.getLabel() != null)  {
			owner.controller.showError(result.getLabel());
		} else {
			owner.controller.receiveHotCard((HotCardDto) result.getItem(), owner.listener);
		}
	}

}
