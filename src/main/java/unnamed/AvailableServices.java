/*
 * Singleton lookup of which payment service types are enabled and the id string for each, indexed
 * by type number. load replaces the whole table from a StaticPaymentServicesDto, and isAvailable
 * and getName read single slots by that number.
 */
package unnamed;

import java.util.Arrays;

public class AvailableServices {

    private static AvailableServices instance = null;
    private boolean [] availableServiceNames;
    private String [] availableServicesIdName;


    private AvailableServices() {
        // Nineteen slots cover type numbers 0 to 18; a larger or negative type throws
        // ArrayIndexOutOfBoundsException here or in load.
        availableServiceNames = new boolean[19];
        availableServicesIdName = new String[19];
    }

    public static AvailableServices getInstance() {
        if (instance == null) {
            synchronized (AvailableServices.class) {
                instance = new AvailableServices();
            }
        }
        return instance;
    }

    private void clear() {
        for (int i=0; i<availableServiceNames.length; i++) {
            availableServiceNames[i] = false;
            availableServicesIdName[i] = null;
        }
    }

    public void load(StaticPaymentServicesDto source) {
        clear();
        int j = 0;
        // j advances with i, so ids pair with enabled types by position: types "3" and "7" with
        // ids "a" and "b" put "a" in slot 3 and "b" in slot 7.
        for (int i=0; i<source.getEnablePayments().length; i++, j++) {
            availableServiceNames[Integer.parseInt(source.getEnablePayments()[i].toString())] = true;
            availableServicesIdName[Integer.parseInt(source.getEnablePayments()[i].toString())] = source.getPaymentsId()[j];
        }
    }

    public boolean isAvailable(int type) {
        return availableServiceNames[type];
    }

    public String getName(int type) {
        return availableServicesIdName[type];
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("AvailableServices{");
        sb.append("availableServiceNames=").append(Arrays.toString(availableServiceNames));
        sb.append('}');
        return sb.toString();
    }
}
