/*
 * Confirms a transfer to another party on its own thread. The five strings, request, callback and
 * deposit are set through setters before start, and the strings are encoded into one confirmation
 * message. The request type picks the error key. Success is routed by the result's runtime type to
 * the deposit or interbank handler. Errors show over a new TransferConfirmForm for an OTP error,
 * or over the callback form otherwise.
 */
package unnamed;

class SendDepositThread extends Thread {
    Recipient request;
    TransferAmountForm callback;
    String arg1;
    String arg2;
    String arg3;
    String arg4;
    String arg5;
    DepositTransferDto2 deposit;
    final MainUIController owner;

    SendDepositThread(MainUIController owner1) {
        super();
        this.owner = owner1;
    }

    /**
     * Parameters arrive in the order arg1, arg2, arg3, arg5, arg4, and run passes them to the
     * encoder in that same order, so the fourth argument fills arg5.
     */
    public void setArgs(String arg1, String arg2, String arg3, String arg5, String arg4) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg5 = arg5;
        this.arg4 = arg4;
    }

    public void setDeposit(DepositTransferDto2 deposit) {
        this.deposit = deposit;
    }

    public void setRequest(Recipient request) {
        this.request = request;
    }

    public void setCallback(TransferAmountForm callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String encData = MessageEncoder.encodeConfirmTransferToOthers(this.arg1, this.arg2, this.arg3, this.arg5, this.arg4);
        ItemHolder itemHolder;
        // Type 3 uses ERR_TRANS_RTGS, type 4 uses ERR_TRANS_ACH, and every other type uses
        // ERR_TRANS_DEPOSIT. A request left unset throws NullPointerException here.
        switch (this.request.getType()) {
        case (byte) 3:
            itemHolder = this.owner.parseErrorResponse("ERR_TRANS_RTGS", encData);
            break;
        case (byte) 4:
            itemHolder = this.owner.parseErrorResponse("ERR_TRANS_ACH", encData);
            break;
        default:
            itemHolder = this.owner.parseErrorResponse("ERR_TRANS_DEPOSIT", encData);
            break;
        }
        ItemHolder transCont = itemHolder;
        if (transCont.getLabel() != null) {
            // On error the item is read as an ErrorDto. The "otpException" code reopens the
            // confirmation form with the stored deposit, the request and a true flag; any other
            // code returns to the callback form.
            if (((ErrorDto) transCont.getItem()).getErrorCode().equals("otpException")) {
                this.owner.showErrorAlert(Messages.getMessage("ERR_COMMON.otpException"), new TransferConfirmForm(this.deposit, this.request, true));
            } else {
                this.owner.showErrorAlert(transCont.getLabel(), this.callback);
            }
        } else {
            try {
                // Anything that is not a DepositTransferDto2, null included, goes to the interbank
                // handler as an IbanTransferDto. A NullPointerException from either handler is
                // logged and shown with the messages.smsBankErr text.
                if (transCont.getItem() instanceof DepositTransferDto2) {
                    this.owner.receiveDepositTransferResult((DepositTransferDto2) transCont.getItem(), this.request);
                } else {
                    this.owner.receiveTransferInterBankResult((IbanTransferDto) transCont.getItem(), this.request);
                }
            } catch (NullPointerException e) {
                MainUIController.log.info("nullpointer happened in sendDepositToOthersDepositConfirm");
                this.owner.showError(Messages.getMessage("messages.smsBankErr"));
            }
        }
    }
}
