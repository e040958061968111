/*
 * Records a recipient choice, stamped with a sequence number from Settings.incrementTransferCount,
 * and saves it or looks it up through a store chosen by its type. Equality and hash code both use
 * only the title, so two items with the same title count as the same choice. Only title,
 * foreignTitle, description and sequence are written and read. type and index live only in memory,
 * so an item filled by read keeps type 0 and index 0 unless setIndex is called.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PopularChoiceItem extends SerializableRecord {

    private String title;
    private String foreignTitle;
    private String description;
    private int sequence;
    private byte type;
    private int index;

    public PopularChoiceItem() {
    }

    public PopularChoiceItem(Recipient record) {
        this.title = record.getTitle();
        this.foreignTitle = record.getForeignTitle();
        this.description = record.getDescription();
        this.sequence = Settings.incrementTransferCount();
        this.type = record.getType();
        // -1 marks an item built from a Recipient that has no position yet; the no-argument
        // constructor leaves index at 0 instead.
        this.index = -1;
    }


    /**
     * Any type outside 0 to 4 throws IllegalArgumentException, which save catches and prints but
     * exists passes on to its caller.
     */
    private RecordBackedList resolveHandler() {

        RecordBackedList dao;

        switch(type) {
            case 0:
               dao = SettingsScreen.create();
               break;
            case 1:
            case 2:
                dao = DefaultReportForm.create();
                break;

            case 3:
            case 4:
                dao = HomeScreen.create();
                break;
            default:
               throw new IllegalArgumentException();
        }
        return dao;
    }

    public String getTitle() {
        return title;
    }

    public void setIndex(int  index) {
        this.index = index;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public String getDescription() {
        return description;
    }

    public int getSequence() {
        return sequence;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object other) {
        boolean oesit;

        if (this == other) {
            oesit = true;
        } else if (!(other instanceof PopularChoiceItem)) {
            oesit = false;
        } else {
            PopularChoiceItem o = (PopularChoiceItem)other;
            oesit = title != null ? title.equals(o.title) : o.title == null;
        }
        return oesit;

    }

    public void save() {

        try {
            resolveHandler().save(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean exists() {
        return resolveHandler().find(this.title) != null;
    }

    @Override
    public void write() {

        // Null strings are written as empty ones, so null never reaches the items vector for these
        // three fields.
        items.addElement(title != null ? title : "");
        items.addElement(foreignTitle != null ? foreignTitle : "");
        items.addElement(description != null ? description : "");
        items.addElement(new Integer(sequence));
    }

    @Override
    public int hashCode() {
        return (this.title != null ? this.title.hashCode() : 0);
    }

    @Override
    public void read() throws UTFDataFormatException {
        this.title = BitStreamDecoder.readString();
        this.foreignTitle = BitStreamDecoder.readString();
        this.description = BitStreamDecoder.readString();
        this.sequence = BitStreamDecoder.readInt();
    }

    @Override
    public byte getTypeId() {
        return 121;
    }

    /**
     * Fills the template with title, description and foreignTitle in that order, which differs
     * from the field order.
     */
    public String getLabel() {
        return Messages.formatMessage("labels.PopularChoiceItem", new String[]
                {title, description, foreignTitle});
    }
}
