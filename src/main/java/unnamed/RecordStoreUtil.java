/*
 * Keeps one cached RecordStoreQuery per named store in static fields. Each get method opens its
 * store on first use, passing true where settingDbExists passes false to test for existence. Each
 * close method closes its store and clears the field, so the next get reopens it. Open failures
 * are logged and give null; close failures are logged and leave the field set. The openPopular
 * methods return a new handle on every call and leave the fields alone. Record helpers add, update
 * and delete through a given store, turning failures into -1 or a log line. The bulk methods close
 * or delete stores, with the settings store handled apart.
 */
package unnamed;

public class RecordStoreUtil {

    /**
     * settingDb is assigned both by getSettingDb and by settingDbExists.
     */
    private static RecordStoreQuery settingDb = null;
    private static RecordStoreQuery cardDb = null;
    private static RecordStoreQuery depositDb = null;
    private static RecordStoreQuery billDb = null;
    private static RecordStoreQuery chequeDb = null;
    private static RecordStoreQuery userLoanDb = null;
    private static RecordStoreQuery bankLoanDb = null;
    private static RecordStoreQuery transferDb = null;
    private static RecordStoreQuery currencyDb = null;
    private static RecordStoreQuery branchDb = null;
    private static RecordStoreQuery periodicDb = null;
    private static RecordStoreQuery interestDb = null;
    private static RecordStoreQuery autoTransfersDb = null;
    private static RecordStoreQuery destAutoTransfersDb = null;
    private static RecordStoreQuery paymentServicesDb = null;
    private static RecordStoreQuery smsPaymentServicesDb = null; //this is SMS services and is different with PAYMENT_SERVICES_DB 
    private static RecordStoreQuery popularDepositsDb = null;
    private static RecordStoreQuery popularCardsDb = null;
    private static RecordStoreQuery popularIbansDb = null;
    private static RecordStoreQuery constraintsDb = null;
    private static RecordStoreQuery paymentServicesHistoryDb = null;
    private static RecordStoreQuery cardBillPaymentReportDb = null;
    private static RecordStoreQuery topupDb = null;
    /**
     * Shared logger for open and close failures; the delete paths print to standard output
     * instead.
     */
    private static final AppLogger log = AppDebug.fromString("RecordStoreUtilLog");

    public static void closeDestAutoTransfersDb() {
        // Closes and clears the cached handle if one is set; if close throws, the error is logged
        // and the handle stays cached, so a later call tries again.
        if (destAutoTransfersDb != null) {
            try {
                destAutoTransfersDb.close();
                destAutoTransfersDb = null;
            } catch (Exception e) {
                log.error("can not close DEST_AUTO_TRANSFERS_DB");
            }
        }
    }

    public static RecordStoreQuery getSmsPaymentServicesDb() {
        // Opens sms_payment_services_db on the first call and caches it; on RecordStoreException
        // it logs and returns null, and because the field stays null the next call tries to open
        // it again.
        if (smsPaymentServicesDb == null) {
            try {
                smsPaymentServicesDb = RecordStoreQuery.open("sms_payment_services_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open SMS_PAYMENT_SERVICES_DB");
            }
        }
        return smsPaymentServicesDb;
    }

    /**
     * Gets PAYMENT_SERVICES_DB
     *
     * @return RecordStore object
     */
    public static RecordStoreQuery getPaymentServicesDb() {
        // The first successful open is cached and returned unchanged until closePaymentServicesDb
        // clears it.
        if (paymentServicesDb == null) {
            try {
                paymentServicesDb = RecordStoreQuery.open("payment_services_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open PAYMENT_SERVICES_DB");
            }
        }
        return paymentServicesDb;
    }

    /**
     * Closes SMS_PAYMENT_SERVICES_DB
     */
    public static void closeSmsPaymentServicesDb() {
        if (smsPaymentServicesDb != null) {
            try {
                smsPaymentServicesDb.close();
                // The field is cleared only after close returns, so a handle whose close threw
                // stays cached.
                smsPaymentServicesDb = null;
            } catch (Exception e) {
                log.error("can not close SMS_PAYMENT_SERVICES_DB");
            }
        }
    }

    /**
     * Closes PAYMENT_SERVICES_DB
     */
    public static void closePaymentServicesDb() {
        if (paymentServicesDb != null) {
            try {
                paymentServicesDb.close();
                paymentServicesDb = null;
            } catch (Exception e) {
                log.error("can not close PAYMENT_SERVICES_DB");
            }
        }
    }

    public static RecordStoreQuery openPopularDepositsDb() {
        // Unlike the get methods, this opens a new handle on every call and does not store it; the
        // caller owns the handle, and null means the open failed.
        RecordStoreQuery recordStore = null;
        try {
            recordStore = RecordStoreQuery.open("popular_deposits_db", true);
        } catch (RecordStoreException ex) {
            log.error("can not open POPULAR_DEPOSITS_DB");
        }
        return recordStore;
    }

    public static void closePopularDepositsDb() {
        // Acts only on the popularDepositsDb field, not on handles returned by
        // openPopularDepositsDb, which the caller must close itself.
        if (popularDepositsDb != null) {
            try {
                popularDepositsDb.close();
                popularDepositsDb = null;
            } catch (Exception e) {
                log.error("can not close POPULAR_DEPOSITS_DB");
            }
        }
    }

    public static RecordStoreQuery getTopupDb() {
        // Lazily opens topup_db and caches it; a failed open is logged and leaves null, so the
        // next call retries.
        if (topupDb == null) {
            try {
                topupDb = RecordStoreQuery.open("topup_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open POPUP_SHRGE_DB");
            }
        }
        return topupDb;
    }

    public static void closeTopupDb() {
        if (topupDb != null) {
            try {
                topupDb.close();
                topupDb = null;
            } catch (Exception e) {
                log.error("can not close POPUP_SHRGE_DB");
            }
        }
    }


    public static RecordStoreQuery openPopularCardsDb() {
        // Same per-call open as openPopularDepositsDb, for popular_cards_db; each call yields a
        // separate, uncached handle.
        RecordStoreQuery recordStore = null;
        try {
            recordStore = RecordStoreQuery.open("popular_cards_db", true);
        } catch (RecordStoreException ex) {
            log.error("can not open POPULAR_CARDS_DB");
        }
        return recordStore;
    }

    public static void closePopularCardsDb() {
        if (popularCardsDb != null) {
            try {
                popularCardsDb.close();
                popularCardsDb = null;
            } catch (Exception e) {
                log.error("can not close POPULAR_CARDS_DB");
            }
        }
    }

    public static RecordStoreQuery openPopularIbansDb() {
        // Same per-call open as openPopularCardsDb, for popular_ibans_db; null is returned when
        // the open throws.
        RecordStoreQuery recordStore = null;
        try {
            recordStore = RecordStoreQuery.open("popular_ibans_db", true);
        } catch (RecordStoreException ex) {
            log.error("can not open POPULAR_IBANS_DB");
        }
        return recordStore;
    }

    public static void closePopularIbansDb() {
        if (popularIbansDb != null) {
            try {
                popularIbansDb.close();
                popularIbansDb = null;
            } catch (Exception e) {
                log.error("can not close POPULAR_IBANS_DB");
            }
        }
    }

    public static RecordStoreQuery getConstraintsDb() {
        // Lazily opens constraints_db; later calls return the cached handle until
        // closeConstraintsDb clears it.
        if (constraintsDb == null) {
            try {
                constraintsDb = RecordStoreQuery.open("constraints_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open TRANSFER_CONSTRAINTS_DB");
            }
        }
        return constraintsDb;
    }

    public static void closeConstraintsDb() {
        if (constraintsDb != null) {
            try {
                constraintsDb.close();
                constraintsDb = null;
            } catch (Exception e) {
                log.error("can not close TRANSFER_CONSTRAINTS_DB");
            }
        }
    }


    /**
     * Gets PAYMENT_SERVICES_HISTORY_DB
     *
     * @return RecordStore object
     */
    public static RecordStoreQuery getPaymentServicesHistoryDb() {
        // The cached handle persists across calls; only closePaymentServicesHistoryDb or closeAll
        // resets it to null.
        if (paymentServicesHistoryDb == null) {
            try {
                paymentServicesHistoryDb = RecordStoreQuery.open("payment_services_history_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open PAYMENT_SERVICES_HISTORY_DB");
            }
        }
        return paymentServicesHistoryDb;
    }

    /**
     * Closes PAYMENT_SERVICES_HISTORY_DB
     */
    public static void closePaymentServicesHistoryDb() {
        if (paymentServicesHistoryDb != null) {
            try {
                paymentServicesHistoryDb.close();
                paymentServicesHistoryDb = null;
            } catch (Exception e) {
                log.error("can not close PAYMENT_SERVICES_HISTORY_DB ");
            }
        }
    }

    public static void closeCardBillPaymentReportDb() {
        // Closes and clears cardBillPaymentReportDb only when it is set; closeAll calls this along
        // with the other close methods.
        if (cardBillPaymentReportDb != null) {
            try {
                cardBillPaymentReportDb.close();
                cardBillPaymentReportDb = null;
            } catch (Exception e) {
                log.error("can not close open CARD_BILL_PAYMENT_REPORT_DB");
            }
        }
    }

    public static void deleteAllStores() {
        // Order matters: the other stores are closed and deleted first, then the cached settings
        // handle is closed before setting_db itself is deleted.
        RecordStoreUtil.deleteAllExceptSettings();
        RecordStoreUtil.closeSettingDb();
        try {
            // If closeSettingDb succeeded, settingDb is null here, so a later getSettingDb opens a
            // new setting_db; a failed delete is only printed, not rethrown.
            RecordStoreQuery.delete("setting_db");
        } catch (Exception e) {
            System.out.println("Exception in delete settings RecordStore. .... " + e.getMessage());
        }
    }

    public static void closeEverything() {
        // Closes every cached store, settings included, and through closeAll also calls
        // AppDebug.disableDebugOverride.
        closeAll(true);
    }

    public static void deleteAllExceptSettings() {
        String[] recStores = RecordStoreQuery.listNames();
        // When listNames returns null, nothing is closed or deleted; otherwise cached stores other
        // than settings are closed before any delete.
        if (recStores != null) {
            RecordStoreUtil.closeAll(false);
            for (int i = 0; i < recStores.length; i++) {
                // Each name other than setting_db is deleted in its own try, so one failed delete
                // does not stop the rest.
                if (!recStores[i].equals("setting_db")) {
                    try {
                        RecordStoreQuery.delete(recStores[i]);
                    } catch (Exception e) {
                        System.out.println("<<<<<<<<<<<<<<<<<<<<<<< Exception in delete " + recStores[i] + " recStore >>");
                    }
                }
            }
        }
    }

//=============================== record based operation ========================================================

    /**
     * Update a record in a record store
     *
     * @param recordStore the recordStore on which operates
     * @param index       record index
     * @param recBytes    new record
     * @return new recordId or -1 if an error occur
     */
    public static int updateRecord(RecordStoreQuery recordStore, int index, String recBytes) {
        int recId;
        try {
            // Encodes the string as UTF-8 and passes it to the byte overload; an encoding error or
            // any other exception gives -1.
            recId = RecordStoreUtil.updateRecord(recordStore, index, recBytes.getBytes("UTF-8"));
        } catch (Exception e) {
            log.warn("can not update record " + e.getMessage());
            recId = -1;
        }
        return recId;
    }

    /**
     * Update a record in a record store
     *
     * @param recordStore the recordStore on which operates
     * @param index       record index
     * @param recBytes    new record
     * @return new recordId or -1 if an error occur
     */
    public static int updateRecord(RecordStoreQuery recordStore, int index, byte[] recBytes) {
        int recordId;
        try {
            // This is an add followed by a delete, so the returned id is a new one and differs
            // from index.
            recordId = RecordStoreUtil.addRecord(recordStore, recBytes);
            // If the add returns -1, the old record is left in place; a RecordStoreException from
            // the delete is only printed inside deleteRecord, and the new id is still returned.
            if (recordId != -1) {
                RecordStoreUtil.deleteRecord(recordStore, index);
            }
        } catch (Exception e) {
            log.warn("can not update record " + e.getMessage());
            recordId = -1;
        }
        return recordId;
    }

    /**
     * adds a record to RecordStore
     *
     * @param recordStore recordStore object
     * @param data        data to write
     * @return The recordId of the newly added record, or -1
     */
    public static int addRecord(RecordStoreQuery recordStore, String data) {
        int recordId;
        try {
            // UTF-8 bytes are stored; any failure, including a null string, is logged at debug
            // level and gives -1.
            recordId = RecordStoreUtil.addRecord(recordStore, data.getBytes("UTF-8"));
        } catch (Exception e) {
            log.debug("Exception at addRecord(String). " + e.getMessage());
            recordId = -1;
        }
        return recordId;
    }

    /**
     * adds a record to RecordStore
     *
     * @param recordStore recordStore object
     * @param data        data to write
     * @return The recordId of the newly added record, or -1
     */
    public static int addRecord(RecordStoreQuery recordStore, byte[] data) {
        int recordId = -1;
        try {
            // ensureOpen runs before the write; any exception, including a null store or null
            // data, leaves recordId at -1.
            recordStore.ensureOpen();
            recordId = recordStore.addRecord(data, 0, data.length);
        } catch (Exception e) {
            log.debug("Exception at addRecord. " + e.getMessage());
        }
        return recordId;
    }

    public static RecordStoreQuery getSettingDb() {
        // Lazily opens setting_db; if settingDbExists already opened it, that handle is reused
        // here.
        if (settingDb == null) {
            try {
                settingDb = RecordStoreQuery.open("setting_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open SETTING_DB");
            }
        }
        return settingDb;
    }

    public static void deleteRecord(RecordStoreQuery recStore, int index) {
        try {
            // Only RecordStoreException is caught and printed; any other exception reaches the
            // caller.
            recStore.deleteRecord(index);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes all the recordStores used by the application
     */
    private static void closeAll(boolean closeSettingDb) {
        // Each close method catches its own exceptions, so one failing store does not stop the
        // others from being closed.
        closeCardDb();
        closeDepositDb();
        closeBillDb();
        closeChequeDb();
        closeUserLoanDb();
        closeBankLoanDb();
        closeTransferDb();
        closeCurrencyDb();
        closeBranchDb();
        closePeriodicDb();
        closeInterestDb();
        closeAutoTransfersDb();
        closeDestAutoTransfersDb();
        closePaymentServicesDb();
        closeSmsPaymentServicesDb();
        closePopularDepositsDb();
        closePopularCardsDb();
        closePopularIbansDb();
        closeConstraintsDb();

        closeTopupDb();
        closePaymentServicesHistoryDb();
        closeCardBillPaymentReportDb();
        // The settings store is closed only on request, so deleteAllExceptSettings can keep it
        // open while the others are deleted.
        if (closeSettingDb) {
            closeSettingDb();
        }

        AppDebug.disableDebugOverride();
    }

    public static boolean settingDbExists() {
        boolean exists = false;

        try {
            // Opens with the flag false and treats a RecordStoreException as absence; on success
            // the handle stays open in settingDb, and getSettingDb returns it afterwards.
            settingDb = RecordStoreQuery.open("setting_db", false);
            exists = true;
        } catch (RecordStoreException ex) {
            log.info("SETTING_DB don't exist");
        }

        return exists;
    }


    public static boolean closeSettingDb() {
        boolean closeSuccess = false;
        // Returns true only when a cached handle was closed; it returns false when nothing was
        // cached or close threw, and in the latter case the field stays set.
        if (settingDb != null) {
            try {
                settingDb.close();
                settingDb = null;
                closeSuccess = true;
            } catch (Exception e) {
                log.debug("can not close SETTING_DB because it is closed ago");
            }
        }
        return closeSuccess;
    }

    public static RecordStoreQuery getCardDb() {
        // Lazily opens card_db; the same instance is returned on every call until closeCardDb
        // clears it.
        if (cardDb == null) {
            try {
                cardDb = RecordStoreQuery.open("card_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open CARD_DB");
            }
        }
        return cardDb;
    }

    public static void closeCardDb() {
        if (cardDb != null) {
            try {
                cardDb.close();
                cardDb = null;
            } catch (Exception e) {
                // Unlike the other close methods, this one also prints the stack trace before
                // logging.
                e.printStackTrace();
                log.error("can not close CARD_DB");
            }
        }
    }

    public static RecordStoreQuery getDepositDb() {
        // Lazily opens deposit_db; null is returned whenever the open fails, so callers must
        // handle null.
        if (depositDb == null) {
            try {
                depositDb = RecordStoreQuery.open("deposit_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open DEPOSIT_DB");
            }
        }
        return depositDb;
    }

    public static void closeDepositDb() {
        if (depositDb != null) {
            try {
                depositDb.close();
                depositDb = null;
            } catch (Exception e) {
                log.error("can not close DEPOSIT_DB");
            }
        }
    }

    public static RecordStoreQuery getBillDb() {
        // Lazily opens bill_db and caches it; a failed open is logged and retried on the next
        // call.
        if (billDb == null) {
            try {
                billDb = RecordStoreQuery.open("bill_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open BILL_DB");
            }
        }
        return billDb;
    }

    public static void closeBillDb() {
        if (billDb != null) {
            try {
                billDb.close();
                billDb = null;
            } catch (Exception e) {
                log.error("can not close BILL_DB");
            }
        }
    }

    public static RecordStoreQuery getChequeDb() {
        if (chequeDb == null) {
            try {
                // The store name is chq_db; the handle is cached until closeChequeDb clears it.
                chequeDb = RecordStoreQuery.open("chq_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open CHEQUE_DB");
            }
        }
        return chequeDb;
    }

    public static void closeChequeDb() {
        if (chequeDb != null) {
            try {
                chequeDb.close();
                chequeDb = null;
            } catch (Exception e) {
                log.error("can not close CHEQUE_DB");
            }
        }
    }


    public static RecordStoreQuery getUserLoanDb() {
        // Lazily opens uloan_db; the cached instance is shared by every caller until it is closed.
        if (userLoanDb == null) {
            try {
                userLoanDb = RecordStoreQuery.open("uloan_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open USER_LOAN_DB");
            }
        }
        return userLoanDb;
    }

    public static void closeUserLoanDb() {
        if (userLoanDb != null) {
            try {
                userLoanDb.close();
                userLoanDb = null;
            } catch (Exception e) {
                log.error("can not close USER_LOAN_DB");
            }
        }
    }

    public static RecordStoreQuery getBankLoanDb() {
        if (bankLoanDb == null) {
            try {
                // Lazily opens bloan_db; a failed open leaves the field null and returns null.
                bankLoanDb = RecordStoreQuery.open("bloan_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open BANK_LOAN_DB");
            }
        }
        return bankLoanDb;
    }

    public static void closeBankLoanDb() {
        if (bankLoanDb != null) {
            try {
                bankLoanDb.close();
                bankLoanDb = null;
            } catch (Exception e) {
                log.error("can not close BANK_LOAN_DB");
            }
        }
    }

    public static RecordStoreQuery getTransferDb() {
        if (transferDb == null) {
            try {
                // Lazily opens transfer_db and returns the cached handle on later calls.
                transferDb = RecordStoreQuery.open("transfer_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open TRANSFER_DB");
            }
        }
        return transferDb;
    }

    public static void closeTransferDb() {
        if (transferDb != null) {
            try {
                transferDb.close();
                transferDb = null;
            } catch (Exception e) {
                log.error("can not close TRANSFER_DB");
            }
        }
    }


    public static RecordStoreQuery getCurrencyDb() {
        if (currencyDb == null) {
            try {
                // Lazily opens currency_db; null means the open threw and was logged.
                currencyDb = RecordStoreQuery.open("currency_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open CURRENCY_RATE_DB");
            }
        }
        return currencyDb;
    }

    public static void closeCurrencyDb() {
        if (currencyDb != null) {
            try {
                currencyDb.close();
                currencyDb = null;
            } catch (Exception e) {
                log.error("can not close CURRENCY_RATE_DB");
            }
        }
    }


    public static RecordStoreQuery getBranchDb() {
        if (branchDb == null) {
            try {
                branchDb = RecordStoreQuery.open("branch_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open BRANCH_DB");
                // This getter alone also prints the stack trace when the open fails.
                ex.printStackTrace();
            }
        }
        return branchDb;
    }

    public static void closeBranchDb() {
        if (branchDb != null) {
            try {
                branchDb.close();
                branchDb = null;
            } catch (Exception e) {
                log.error("can not close BRANCH_DB");
            }
        }
    }


    public static RecordStoreQuery getPeriodicDb() {
        if (periodicDb == null) {
            try {
                // Lazily opens periodic_db; the handle stays cached until closePeriodicDb or
                // closeAll.
                periodicDb = RecordStoreQuery.open("periodic_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open PERIODIC_SERVICES_DB");
            }
        }
        return periodicDb;
    }

    public static void closePeriodicDb() {
        if (periodicDb != null) {
            try {
                periodicDb.close();
                periodicDb = null;
            } catch (Exception e) {
                log.error("can not close PERIODIC_SERVICES_DB");
            }
        }
    }

    public static RecordStoreQuery getInterestDb() {
        if (interestDb == null) {
            try {
                // Lazily opens interest_db; later calls skip the open while the field is set.
                interestDb = RecordStoreQuery.open("interest_db", true);
            } catch (RecordStoreException ex) {
                log.error("can not open DEPOSIT_INTEREST_DB");
            }
        }
        return interestDb;
    }

    public static void closeInterestDb() {
        if (interestDb != null) {
            try {
                interestDb.close();
                interestDb = null;
            } catch (Exception e) {
                log.error("can not close DEPOSIT_INTEREST_DB");
            }
        }
    }

    public static void closeAutoTransfersDb() {
        // Closes and clears autoTransfersDb only when it is set; a failing close is logged and the
        // handle is kept.
        if (autoTransfersDb != null) {
            try {
                autoTransfersDb.close();
                autoTransfersDb = null;
            } catch (Exception e) {
                log.error("can not close AUTO_TRANSFERS_DB");
            }
        }
    }


}
