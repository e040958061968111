/*
 * Error record with a code, a default message and a parameters string. It is written to the
 * inherited items vector and read back from BitStreamDecoder in the same three-field order.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class ErrorDto extends SerializableRecord {

    private String errorCode;
    private String defaultMessage;
    private String parameters;

    public String getErrorCode() { return errorCode; }

    @Override
    public void write() {
        items.addElement(errorCode);
        items.addElement(defaultMessage);
        items.addElement(parameters);
    }

    @Override
    public void read() throws UTFDataFormatException {
        // Read order must mirror write: code, then message, then parameters.
        errorCode = BitStreamDecoder.readString();
        defaultMessage = BitStreamDecoder.readString();
        parameters = BitStreamDecoder.readString();
    }

    @Override
    public byte getTypeId() {
        return 1;
    }

    @Override
    public String toString() {
        return "ErrorDto{" +
                "errorCode='" + errorCode + '\'' +
                ", defaultMessage='" + defaultMessage + '\'' +
                ", parameters='" + parameters + '\'' +
                '}';
    }
}
