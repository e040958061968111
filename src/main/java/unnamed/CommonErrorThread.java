/*
 * Fetches currency rates for the given keys on its own thread. It returns the CurrencyRatesDto and
 * the filter to the owner, or shows the ERR_COMMON error over a screen chosen from the filter and
 * the keys.
 */
package unnamed;

class CommonErrorThread extends Thread {
    final MainUIController owner;
    final String[] keys;
    final CurrencyRateRecord filter;

    CommonErrorThread(MainUIController owner1, String[] keys1, CurrencyRateRecord filter1) {
        super();
        this.owner = owner1;
        this.keys = keys1;
        this.filter = filter1;
    }

    @Override
    public void run() {
        String encData = MessageEncoder.encodeCurrencyRates(this.keys);
        ItemHolder rates = this.owner.parseErrorResponse("ERR_COMMON", encData);
        if (rates.getLabel() != null) {
            if (this.filter == null) {
                // With no filter, a first key of "ALL" or more than one key returns to the
                // currency list, and a single other key returns to the add-rate screen. An empty
                // key array throws ArrayIndexOutOfBoundsException here, because keys[0] is read
                // first.
                if (this.keys[0].equals("ALL") || this.keys.length > 1) {
                    this.owner.showErrorAlert(rates.getLabel(), this.owner.getCurrencyList());
                } else {
                    this.owner.showErrorAlert(rates.getLabel(), this.owner.getAddCurrencyRate());
                }
            } else {
                this.owner.showErrorAlert(rates.getLabel(), this.owner.getCurrencyRateScreen(this.filter));
            }
        } else {
            this.owner.receiveCurrencyRates((CurrencyRatesDto) rates.getItem(), this.filter);
        }
    }
}
