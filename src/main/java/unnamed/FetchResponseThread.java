/*
 * Fetches payment parameters off the UI thread: it encodes a payment-history request, lets the
 * controller process it, then Base64-decodes and deserializes the text. Every failure path ends as
 * one error string that is shown; otherwise the parameters and their raw bytes go to the
 * controller.
 */
package unnamed;

class FetchResponseThread extends Thread {
	final MainUIController controller;
	FetchResponseThread(MainUIController controller) {
		this.controller = controller;
	}
	@Override
	public void run() {
		String error = null;
		String encodedText = MessageEncoder.encodePaymentHistory();
		byte[] decodedText = null;
		ItemHolder dto = new ItemHolder();
		
		
        // A non-null label from processRequest is itself the error and skips decoding entirely.
        String label = controller.processRequest(encodedText);
        if (label == null) {
            try {
                decodedText = EncryptionHelper.decodeBase64(encodedText);
                dto.setItem(Serializer.deserialize(decodedText));
                if (dto.getItem() instanceof ErrorDto) {
                    String errorCode = ((ErrorDto) dto.getItem()).getErrorCode();
                    // A LongResponseError is reported as LongInternetResponseError when the sender
                    // type is GPRS; equals compares content, so the new String copies still match.
                    if (new String("LongResponseError").equals(errorCode)
                            && new String("GPRS")
                                    .equals(Settings.getSenderType())) {
                        errorCode = "LongInternetResponseError";
                    }
                    // Error codes without their own ERR_COMMON message fall back to the general
                    // unknown-error text.
                    if (Messages.hasMessage("ERR_COMMON." + errorCode)) {
                        error = Messages.getMessage("ERR_COMMON."
                                + errorCode);
                    } else {
                        error = Messages
                                .getMessage("ERR_COMMON.general_unknown");
                    }
                }
            } catch (Exception e) {
                // Exceptions without a message fall back to toString, so the label is non-null
                // whenever an exception occurs.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
        } else {
            error = label;
        }
        dto.setLabel(error);
        if (dto.getLabel() != null) {
            controller.showError(dto.getLabel());
        } else {
        	controller.receivePaymentParameters((PaymentParametersDto2) dto.getItem(), decodedText);
        }
	}
}
