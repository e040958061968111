/*
 * Holds three boolean constraint flags for a transfer record and moves them through the shared
 * record serialization under type id 45. The setters fill the fields. write() appends the three
 * values to the inherited item list, and read() pulls them back from BitStreamDecoder in the same
 * order. The flags hold whatever was last set or read, and they start as null.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class DepositTransferDto extends SerializableRecord {
    private Boolean otpConstraint;
    private Boolean secondPasswordConstraint;
    private Boolean ticketConstraint;

    public void setOtpConstraint(Boolean otpConstraint) {
        this.otpConstraint = otpConstraint;
    }

    public void setSecondPasswordConstraint(Boolean secondPasswordConstraint) {
        this.secondPasswordConstraint = secondPasswordConstraint;
    }

    public void setTicketConstraint(Boolean ticketConstraint) {
        this.ticketConstraint = ticketConstraint;
    }

    @Override // unnamed.SerializableRecord
    public void write() {
        // The order of these three appends must match the order of the reads in read(). Swapping
        // two of them would silently exchange the flags when the record is decoded.
        this.items.addElement(this.otpConstraint);
        this.items.addElement(this.secondPasswordConstraint);
        this.items.addElement(this.ticketConstraint);
    }

    @Override // unnamed.SerializableRecord
    public void read() throws UTFDataFormatException {
        // Each call takes the next value from the decoder. The three assignments therefore depend
        // on the same field order that write() uses.
        this.otpConstraint = BitStreamDecoder.readOptionalBoolean();
        this.secondPasswordConstraint = BitStreamDecoder.readOptionalBoolean();
        this.ticketConstraint = BitStreamDecoder.readOptionalBoolean();
    }

    @Override // unnamed.SerializableRecord
    public byte getTypeId() {
        // This id marks records of this kind. Another record type sharing 45 would make its data
        // indistinguishable from this one.
        return (byte) 45;
    }

    public Boolean getOtpConstraint() {
        return this.otpConstraint;
    }

    public Boolean getSecondPasswordConstraint() {
        return this.secondPasswordConstraint;
    }

    public Boolean getTicketConstraint() {
        return this.ticketConstraint;
    }

    @Override
    public String toString() {
        return "DepositTransferDto{, otpConstraint=" + this.otpConstraint + ", secondPasswordConstraint=" + this.secondPasswordConstraint + ", ticketConstraint=" + this.ticketConstraint + '}';
    }
}
