/*
 * Describes a payment service node with an id, two titles and a group id, plus nested payment
 * details and child groups. Only the four strings travel through the record stream: write queues
 * id, title, foreignTitle and groupId, and read restores them in that same order. The payments and
 * childGroupPayments arrays are filled only through setters and appear only in toString.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class PaymentServiceDto extends SerializableRecord {
    private String id;
    private String title;
    private String foreignTitle;
    private PaymentDetailDto[] payments;
    private PaymentServiceDto[] childGroupPayments;
    private String groupId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChildGroupPayments(final PaymentServiceDto[] childGroupPayments) {
        this.childGroupPayments = childGroupPayments;
    }

    public void setPayments(final PaymentDetailDto[] payments) {
        this.payments = payments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForeignTitle() {
        return foreignTitle;
    }

    public void setForeignTitle(String foreignTitle) {
        this.foreignTitle = foreignTitle;
    }



    void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public PaymentDetailDto[] getPayments() {
        return payments;
    }

    public  PaymentServiceDto[] getChildGroupPayments() {
        return childGroupPayments;
    }

    String getGroupId() {
        return groupId;
    }

    @Override
    public void write() {
        // The order here must match read. The arrays are not written, so a decoded instance has
        // null payments and null child groups until they are set.
        items.addElement(id);
        items.addElement(title);
        items.addElement(foreignTitle);
        items.addElement(groupId);
    }

    @Override
    public void read() throws UTFDataFormatException {
        id = BitStreamDecoder.readString();
        title = BitStreamDecoder.readString();
        foreignTitle = BitStreamDecoder.readString();
        groupId = BitStreamDecoder.readString();
    }

    @Override
    public byte getTypeId() {
        return 47;
    }

    @Override
    public String toString() {
        return "PaymentServiceDto{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", foreignTitle='" + foreignTitle + '\'' +
                ", payments=" + (payments == null ? null : MaskUtils.arrayToString(payments)) +
                ", childGroupPayments=" + (childGroupPayments != null ? MaskUtils.arrayToString(childGroupPayments) : null) +
                '}';
    }
}
