/*
 * Serializes a tree of payment service groups, their payment details and each detail's input
 * parameters as three flat arrays linked by ids. write flattens the tree: it stamps each service
 * with its parent's id ("-1" at the top), each detail with its service id and each parameter with
 * its detail id, and detaches details and parameters from their owners. read takes the three
 * arrays back and rebuilds the tree by matching those ids.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Vector;

public class PaymentServicesDto extends SerializableRecord {
    private PaymentServiceDto [] services;
    /**
     * Shared by flatten's recursive calls so that every level appends to one list; nothing in this
     * class clears it.
     */
    private Vector collected = new Vector();

    /**
     * Depth-first, parent before children. Example: A holding B, which holds C, yields A with
     * group "-1", B with A's id and C with B's id.
     */
    private Vector flatten(PaymentServiceDto [] list, String id) {
        for (int i=0; i<list.length; i++) {
            PaymentServiceDto entry = list[i];
            entry.setGroupId(id);
            collected.addElement(entry);
            if (entry.getChildGroupPayments() != null) {
                flatten(entry.getChildGroupPayments(), entry.getId());
            }
        }
        return collected;
    }

    /**
     * Stores each detail's id in its parameters' defaultValue field and moves the parameters into
     * one list, leaving the detail's array null; details without parameters are skipped.
     */
    private Vector collectRecords(PaymentDetailDto [] list) {
        Vector result = new Vector();
        for (int i=0; i<list.length; i++) {
            if (list[i].getInputParameters() != null) {
                for (int j = 0; j<list[i].getInputParameters().length; j++) {
                    list[i].getInputParameters()[j].setDefaultValue(list[i].getId());
                    result.addElement(list[i].getInputParameters()[j]);
                }
                list[i].setInputParameters(null);
            }
        }
        return result;
    }

    /**
     * Reverses write's stamping. Every detail gets a parameter array, empty when none match or
     * list3 is null. Every service gets a detail array, empty when list2 is null. Null services
     * give an empty array.
     */
    private PaymentServiceDto [] linkChildren(PaymentServiceDto [] list1, PaymentDetailDto [] list2, InputParametersDto [] list3) {
        if (list1 == null) {
            return new PaymentServiceDto[0];
        }
        for (int i=0; list2 != null && i<list2.length; i++) {
            Vector temp = new Vector();
            if (list3 != null && list3.length > 0) {
                for (int j=0; j<list3.length; j++) {
                    if (list3[j].getDefaultValue().equals(list2[i].getId())) {
                        temp.addElement(list3[j]);
                    }
                }
            }
            InputParametersDto [] temp2 = new InputParametersDto[temp.size()];
            temp.copyInto(temp2);
            list2[i].setInputParameters(temp2);
        }

        for (int i=0; i<list1.length; i++) {
            Vector temp = new Vector();
            for (int j=0; list2 != null && j<list2.length; j++) {
                if (list2[j].getExtra().equals(list1[i].getId())) {
                    temp.addElement(list2[j]);
                }
            }
            PaymentDetailDto [] temp2 = new PaymentDetailDto[temp.size()];
            temp.copyInto(temp2);
            list1[i].setPayments(temp2);
        }
        return buildTree(list1);
    }

    /**
     * Same pattern for payments: each detail's extra takes its service id, and the service's array
     * is set to null.
     */
    private Vector collectChildren(PaymentServiceDto [] list) {
        Vector childs = new Vector();
        for (int i=0; i<list.length; i++) {
            if (list[i].getPayments() != null) {
                for (int j = 0; j<list[i].getPayments().length; j++) {
                    list[i].getPayments()[j].setExtra(list[i].getId());
                    childs.addElement(list[i].getPayments()[j]);
                }
                list[i].setPayments(null);
            }
        }
        return childs;
    }

    /**
     * Links every service to those whose groupId equals its id, then keeps only the groupId "-1"
     * entries. The linking must come first, because the second loop nulls non-top-level slots in
     * the passed array, and those services stay reachable only through childGroupPayments.
     * Example: A("-1"), B(A), C(B) gives A the child B and B the child C, and returns [A].
     */
    private PaymentServiceDto [] buildTree(PaymentServiceDto [] list) {
        int count = 0;
        for (int i=0; i<list.length; i++) {
            Vector temp = new Vector();
            for (int j=0; j<list.length; j++) {
                if (list[i].getId().equals(list[j].getGroupId())) {
                    temp.addElement(list[j]);
                }
            }
            PaymentServiceDto [] temp1 = new PaymentServiceDto[temp.size()];
            temp.copyInto(temp1);
            list[i].setChildGroupPayments(temp1);
        }

        for (int i=0; i<list.length; i++) {
            if (list[i].getGroupId().equals("-1")) {
                count++;
            } else {
                list[i] = null;
            }
        }

        // keep only the top-level entries
        PaymentServiceDto [] result = new PaymentServiceDto[count];
        int k = 0;
        for (int i=0; i<list.length; i++) {
            if (list[i] != null) {
                result[k++] = list[i];
            }
        }
        return result;
    }

    public void setServices(PaymentServiceDto [] services) {
        this.services = services;
    }

    public PaymentServiceDto [] getServices() {
        return services;
    }

    /**
     * Mutates the tree: afterwards the services have no payments, the details have no parameters,
     * and their extra and defaultValue fields hold owner ids. The order matters, since
     * collectChildren works on the flattened services and collectRecords on the collected details;
     * read expects the three lists in this order.
     */
    @Override
    public void write() {
        Vector temp = flatten(services, "-1");
        PaymentServiceDto [] t0 = new PaymentServiceDto[temp.size()];
        for (int i=0; i<temp.size(); i++) {
            t0[i] = (PaymentServiceDto) temp.elementAt(i);
        }
        temp = collectChildren(t0);
        PaymentDetailDto [] t1 = new PaymentDetailDto[temp.size()];
        for (int i=0; i<temp.size(); i++) {
            t1[i] = (PaymentDetailDto) temp.elementAt(i);
        }
        temp = collectRecords(t1);
        InputParametersDto [] t2 = new InputParametersDto[temp.size()];
        for (int i=0; i<temp.size(); i++) {
            t2[i] = (InputParametersDto) temp.elementAt(i);
        }
        items.addElement(new ItemListHolder(this, t0));
        items.addElement(new ItemListHolder(this, t1));
        items.addElement(new ItemListHolder(this, t2));
    }

    @Override
    public void read() throws UTFDataFormatException {
        // An absent or empty array becomes null; linkChildren turns null services into an empty
        // array.
        SerializableRecord [] list = BitStreamDecoder.readObjectArray();
        PaymentServiceDto [] t0;

        if (list != null && list.length > 0) {
            t0 = new PaymentServiceDto[list.length];
            for (int i=0; i<list.length; i++) {
                t0[i] = (PaymentServiceDto) list[i];
            }
        } else {
            t0 = null;
        }

        list = BitStreamDecoder.readObjectArray();
        PaymentDetailDto [] t1;

        if (list != null && list.length > 0) {
            t1 = new PaymentDetailDto[list.length];
            for (int i=0; i<list.length; i++) {
                t1[i] = (PaymentDetailDto) list[i];
            }
        } else {
            t1 = null;
        }

        list = BitStreamDecoder.readObjectArray();
        InputParametersDto [] t2 = null;
        if (list != null && list.length > 0) {
            t2 = new InputParametersDto[list.length];
            for (int i=0; i<list.length; i++) {
                t2[i] = (InputParametersDto) list[i];
            }
        }

        services = linkChildren(t0, t1, t2);
    }

    @Override
    public byte getTypeId() {
        return 46;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("PaymentServicesDto{");
        sb.append("paymentServices=").append(services == null ? null : MaskUtils.arrayToString(services));
        sb.append('}');
        return sb.toString();
    }
}
