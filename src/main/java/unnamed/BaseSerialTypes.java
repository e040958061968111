/*
 * Two parallel tables that turn a reply's type byte into the record class to build, and back
 * again. Both arrays hold 68 entries and must keep the same length and order, because TYPE_IDS[i]
 * belongs to CLASSES[i].
 */
package unnamed;

/**
 * The server's reply types (ids 1 to 75), each id paired with its record class by position.
 * Each class's getTypeId() returns its id here.
 */
public class BaseSerialTypes {

    /**
     * Ids 36, 41, 61, 62, 65, 66 and 74 are absent, so from index 35 on the position no longer
     * equals the id minus one. For example, index 35 holds 37, which is paired with PurchaseDto.
     * Because the ids are bytes, they must stay at or below 127.
     */
    private static final byte[] TYPE_IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 37, 38, 39, 40, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 63, 64, 67, 68, 69, 70, 71, 72, 73, 75};

    /**
     * A new type is inserted at the same index as its id in TYPE_IDS, and its getTypeId() must
     * return that id. For example, CardStatementsDto sits at index 11 with id 12, matching its
     * getTypeId().
     */
    private static final Class[] CLASSES = {
            ErrorDto.class,
            DepositInterestDto.class,
            DepositInterestsDto.class,
            DepositTransferDto2.class,
            BranchDto.class,
            BranchesDto.class,
            CardBalanceDto.class,
            CardBillPaymentDto.class,
            CardDto.class,
            CardsDto.class,
            CardStatementDto.class,
            CardStatementsDto.class,
            CardTransactionDto.class,
            ChequeStatusDto.class,
            CurrencyRateDto.class,
            CurrencyRatesDto.class,
            DepositBalanceDto.class,
            DepositBalancesDto.class,
            DepositRecord.class,
            DepositsDto.class,
            DepositStatementDto.class,
            DepositStatementsDto.class,
            ConstraintInfo.class,
            HotCardDto.class,
            LoanDto2.class,
            LoanDto.class,
            LoansDto.class,
            LoanInfoDto.class,
            LoansInfoDto.class,
            LoginDto.class,
            PeriodicRequestsDto.class,
            PeriodicRequestDto.class,
            PayLoanDto.class,
            RtgsTransferDto.class,
            IbanDto.class,
            PurchaseDto.class,
            AutoTransferDetailsDto.class,
            AutoTransferDto2.class,
            DestinationAutoTransferDetailsDto.class,
            AutoTransfersDto.class,
            AutoTransferDto.class,
            IbanTransferDto.class,
            DepositTransferDto.class,
            PaymentServicesDto.class,
            PaymentServiceDto.class,
            PaymentDetailDto.class,
            InputParametersDto.class,
            OutputParametersDto.class,
            PaymentParameterDto.class,
            PaymentParametersDto.class,
            PaymentPreviewDto.class,
            ChequeDto.class,
            ChequesDto.class,
            GroupDepositDto.class,
            DepositWithGroupInterestsDto.class,
            IbanTransferStatus.class,
            PaymentParametersDto2.class,
            DepositBillPaymentDto.class,
            ReceiptDestinationParameterDto.class,
            ReceiptDestinationParameter.class,
            AchTransferDto.class,
            AchTransfersDto.class,
            TopupInfoDto.class,
            TopupChargesDto.class,
            TopupListDto.class,
            TopupDto.class,
            BillReportDto.class,
            StaticPaymentServicesDto.class
    };

    /**
     * Returns the array itself, not a copy, so a write through it changes the table for every
     * caller.
     */
    public static byte[] getTypeIds() {
        return TYPE_IDS;
    }

    /**
     * Also returns the live array, so CLASSES must be left unmodified for the pairing to hold.
     */
    public static Class[] getClasses() {
        return CLASSES;
    }
}
