/*
 * Builds a fixed catalogue of nineteen payment entries inside a single service group, once, when
 * the class is initialised, and keeps it in a singleton. The static block calls buildServices,
 * which fills PaymentDetailDto objects, bundles them into one PaymentServiceDto and stores that as
 * the only service of the shared instance, so getInstance never builds anything. The first twelve
 * entries take no input parameters; the last seven share one parameter asking for an amount.
 * Titles come from Messages at initialisation time, while foreign titles are fixed English
 * strings.
 */
package unnamed;

/**
 * this class represent static services
 */
public class PaymentServices extends PaymentServicesDto {
    /**
     * Set only at the end of buildServices; getInstance just returns it, so every caller gets the
     * same catalogue object.
     */
    private static PaymentServices instance;

    static {
        // Runs when the class is initialised, before any caller can reach getInstance, so instance
        // is already set when it is read.
        buildServices();
    }

    /**
     * Private so that the only instance is the one made in buildServices.
     */
    private PaymentServices() {
    }

    /**
     * Returns the instance built during class initialisation; no lazy creation happens here.
     */
    public static PaymentServices getInstance() {
        return instance;
    }

    /**
     * Each entry gets an order equal to its position in the final payments array, 0 to 18, plus a
     * localised title and an English foreign title. The steps below differ only in the titles and
     * in which input-parameter array is attached.
     */
    private static void buildServices() {

        // The single service group that every entry below is added to.
        PaymentServiceDto paymentServicesDto = new PaymentServiceDto();
        paymentServicesDto.setId("id"); //A Service ID
        paymentServicesDto.setTitle(Messages.getMessage("static.payment.services.title"));
        paymentServicesDto.setForeignTitle("Payment Services");

        PaymentDetailDto hamrahAvalIrancellRightel100; //payment service 1
        hamrahAvalIrancellRightel100 = new PaymentDetailDto();
        hamrahAvalIrancellRightel100.setOrder(new Integer(0));
        hamrahAvalIrancellRightel100.setTitle(Messages.getMessage("static.payment.services.hamrahaval.1"));
        hamrahAvalIrancellRightel100.setForeignTitle("Hamrah aval 100,000");
        // A zero-length array means the entry asks for no input values; this one array object is
        // attached to all of the first twelve entries.
        InputParametersDto[] numericPayment = new InputParametersDto[0];
        hamrahAvalIrancellRightel100.setInputParameters(numericPayment);

        PaymentDetailDto hamrahAvalIrancellRightel200; //payment service 2
        hamrahAvalIrancellRightel200 = new PaymentDetailDto();
        hamrahAvalIrancellRightel200.setOrder(new Integer(1));
        hamrahAvalIrancellRightel200.setTitle(Messages.getMessage("static.payment.services.hamrahaval.2"));
        hamrahAvalIrancellRightel200.setForeignTitle("Hamrahe aval 200,000");
        hamrahAvalIrancellRightel200.setInputParameters(numericPayment);

        PaymentDetailDto hamrahAvalIrancellRightel50; //payment service 3
        hamrahAvalIrancellRightel50 = new PaymentDetailDto();
        hamrahAvalIrancellRightel50.setOrder(new Integer(2));
        hamrahAvalIrancellRightel50.setTitle(Messages.getMessage("static.payment.services.hamrahaval.3"));
        hamrahAvalIrancellRightel50.setForeignTitle("Hamrah aval 50,000");
        hamrahAvalIrancellRightel50.setInputParameters(numericPayment);

        PaymentDetailDto hamrahAvalIrancellRightel20; //payment service 4
        hamrahAvalIrancellRightel20 = new PaymentDetailDto();
        hamrahAvalIrancellRightel20.setOrder(new Integer(3));
        hamrahAvalIrancellRightel20.setTitle(Messages.getMessage("static.payment.services.hamrahaval.4"));
        hamrahAvalIrancellRightel20.setForeignTitle("Hamrah aval 20,000");
        hamrahAvalIrancellRightel20.setInputParameters(numericPayment);

        PaymentDetailDto irancell200; //payment service 5
        irancell200 = new PaymentDetailDto();
        irancell200.setOrder(new Integer(4));
        irancell200.setTitle(Messages.getMessage("static.payment.services.irancell.1"));
        irancell200.setForeignTitle("Irancell 200.000");
        irancell200.setInputParameters(numericPayment);

        PaymentDetailDto irancell100; //payment service 6
        irancell100 = new PaymentDetailDto();
        irancell100.setOrder(new Integer(5));
        irancell100.setTitle(Messages.getMessage("static.payment.services.irancell.2"));
        irancell100.setForeignTitle("Irancell 100,000");
        irancell100.setInputParameters(numericPayment);

        PaymentDetailDto irancell20; //payment service 7
        irancell20 = new PaymentDetailDto();
        // This is the only entry given an id; the other eighteen keep whatever id PaymentDetailDto
        // starts with.
        irancell20.setId("70");
        irancell20.setOrder(new Integer(6));
        irancell20.setTitle(Messages.getMessage("static.payment.services.irancell.3"));
        irancell20.setForeignTitle("Irancell 20.000");
        irancell20.setInputParameters(numericPayment);

        PaymentDetailDto irancell10; //payment service 8
        irancell10 = new PaymentDetailDto();
        irancell10.setOrder(new Integer(7));
        irancell10.setTitle(Messages.getMessage("static.payment.services.irancell.4"));
        irancell10.setForeignTitle("Irancell 10,000");
        irancell10.setInputParameters(numericPayment);

        PaymentDetailDto rightel100; //payment service 9
        rightel100 = new PaymentDetailDto();
        rightel100.setOrder(new Integer(8));
        rightel100.setTitle(Messages.getMessage("static.payment.services.rightel.1"));
        rightel100.setForeignTitle("Rightel 100\u060c000");
        rightel100.setInputParameters(numericPayment);

        PaymentDetailDto rightel200; //payment service 10
        rightel200 = new PaymentDetailDto();
        rightel200.setOrder(new Integer(9));
        rightel200.setTitle(Messages.getMessage("static.payment.services.rightel.2"));
        rightel200.setForeignTitle("Rightel 200\u060c000");
        rightel200.setInputParameters(numericPayment);

        PaymentDetailDto rightel20; //payment service 11
        rightel20 = new PaymentDetailDto();
        rightel20.setOrder(new Integer(10));
        rightel20.setTitle(Messages.getMessage("static.payment.services.rightel.3"));
        rightel20.setForeignTitle("Rightel 20\u060c000");
        rightel20.setInputParameters(numericPayment);

        PaymentDetailDto rightel50; //payment service 12
        rightel50 = new PaymentDetailDto();
        rightel50.setOrder(new Integer(11));
        rightel50.setTitle(Messages.getMessage("static.payment.services.rightel.4"));
        rightel50.setForeignTitle("Rightel 50\u060c000");
        rightel50.setInputParameters(numericPayment);

        PaymentDetailDto helpingOfWelfare; //payment service 13
        helpingOfWelfare = new PaymentDetailDto();
        helpingOfWelfare.setOrder(new Integer(12));
        helpingOfWelfare.setTitle(Messages.getMessage("static.payment.services.HelpingOfWelfare"));
        helpingOfWelfare.setForeignTitle("Helping of Welfare");
        // One parameter array, built once here, is shared by this entry and the six after it. All
        // seven therefore point at the same InputParametersDto, and a change to it through any
        // entry shows in all of them.
        InputParametersDto[] numericPayment1 = new InputParametersDto[1];
        InputParametersDto temp = new InputParametersDto();
        // The parameter is identified as 1 and titled as the desired amount; its minimum and
        // maximum value lengths are set to 1 and 12 below.
        temp.setIdentifier("1");
        temp.setTitle(Messages.getMessage("static.payment.services.DesiredAmount"));
        temp.setForeignTitle("Desired amount");
        // Lengths are boxed Short objects, so the casts to short are needed to pick the
        // Short(short) constructor over an int argument.
        temp.setMaxValueLength(new Short((short) 12));
        temp.setMinValueLength(new Short((short) 1));
        numericPayment1[0] = temp;
        helpingOfWelfare.setInputParameters(numericPayment1);

        PaymentDetailDto helpingOfCommittee; //payment service 14
        helpingOfCommittee = new PaymentDetailDto();
        helpingOfCommittee.setOrder(new Integer(13));
        helpingOfCommittee.setTitle(Messages.getMessage("static.payment.services.HelpingOfCommittee"));
        helpingOfCommittee.setForeignTitle("Helping of Committee");
        // Only this entry sets a description, and it repeats the foreign title.
        helpingOfCommittee.setDescription("Helping of Committee");
        helpingOfCommittee.setInputParameters(numericPayment1);

        PaymentDetailDto holyShrines; //payment service 15
        holyShrines = new PaymentDetailDto();
        holyShrines.setOrder(new Integer(14));
        holyShrines.setTitle(Messages.getMessage("static.payment.services.HolyShrines"));
        holyShrines.setForeignTitle("Holy Shrines");
        holyShrines.setInputParameters(numericPayment1);

        PaymentDetailDto mahakCharity; //payment service 16
        mahakCharity = new PaymentDetailDto();
        mahakCharity.setOrder(new Integer(15));
        mahakCharity.setTitle(Messages.getMessage("static.payment.services.MahakCharity"));
        mahakCharity.setForeignTitle("Mahak Charity");
        mahakCharity.setInputParameters(numericPayment1);

        PaymentDetailDto atonementOrganization; //payment service 17
        atonementOrganization = new PaymentDetailDto();
        atonementOrganization.setOrder(new Integer(16));
        atonementOrganization.setTitle(Messages.getMessage("static.payment.services.AtonementOrganization"));
        atonementOrganization.setForeignTitle("Atonement Organization");
        atonementOrganization.setInputParameters(numericPayment1);

        PaymentDetailDto emam100Account; //payment service 18
        emam100Account = new PaymentDetailDto();
        emam100Account.setOrder(new Integer(17));
        emam100Account.setTitle(Messages.getMessage("static.payment.services.Emam100Account"));
        emam100Account.setForeignTitle("Emam 100 Account");
        emam100Account.setInputParameters(numericPayment1);

        PaymentDetailDto mehrAfarinInstitute; //payment service 19
        mehrAfarinInstitute = new PaymentDetailDto();
        mehrAfarinInstitute.setOrder(new Integer(18));
        mehrAfarinInstitute.setTitle(Messages.getMessage("static.payment.services.MehrAfarinInstitute"));
        mehrAfarinInstitute.setForeignTitle("MehrAfarin Institute");
        mehrAfarinInstitute.setInputParameters(numericPayment1);


        // Array positions here match the order values set above, 0 through 18. An added entry
        // keeps that match if it is given the next order and placed at the end.
        paymentServicesDto.setPayments(new PaymentDetailDto[]{hamrahAvalIrancellRightel100,
                hamrahAvalIrancellRightel200, hamrahAvalIrancellRightel50,
                hamrahAvalIrancellRightel20, irancell200, irancell100, irancell20,
                irancell10, rightel100, rightel200,
                rightel20, rightel50, helpingOfWelfare, helpingOfCommittee, holyShrines,
                mahakCharity, atonementOrganization, emam100Account,
                mehrAfarinInstitute});
        // The catalogue has exactly one service group, so index 0 of the services array holds
        // every entry.
        PaymentServiceDto[] tempServiceList = new PaymentServiceDto[]{paymentServicesDto};
        // The instance is created only after all entries are built, so it is never published
        // half-filled.
        instance = new PaymentServices();
        instance.setServices(tempServiceList);
    }


}
