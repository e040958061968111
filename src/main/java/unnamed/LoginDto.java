/*
 * Holds a login reply as a serialized record with type id 30: session id, version number, download
 * link, last login time, first-login flags for changing the user name and password, days left
 * before the password expires, and a transfer flag. write appends the fields to items, and read
 * decodes them from BitStreamDecoder in one shared order that both must keep. Unlike
 * DepositTransferDto2, it calls no superclass write or read.
 */
package unnamed;

import java.io.UTFDataFormatException;
import java.util.Date;

public class LoginDto extends SerializableRecord {

    private String sessionId;
    /**
     * lastLoginTime has no getter; it is only read, written and printed.
     */
    private Date lastLoginTime;
    private String versionNumber;
    private String downloadLink;
    private Boolean forceChangeUserNameInFirstLogin;
    private Boolean forceChangePasswordInFirstLogin;
    private Short remainingDaysToExpirePassword;
    private Boolean isShetabicTransferAvailable;

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Boolean getForceChangePasswordInFirstLogin() {
        return forceChangePasswordInFirstLogin;
    }

    public Boolean getForceChangeUserNameInFirstLogin() {
        return forceChangeUserNameInFirstLogin;
    }

    public Short getRemainingDaysToExpirePassword() {
        return remainingDaysToExpirePassword;
    }

    public Boolean isShetabicTransferAvailable() {
        return isShetabicTransferAvailable;
    }

    @Override
    public void write() {
        // The order here (session id, version, link, time, the two flags, the short, then the last
        // flag) is the order that read follows.
        items.addElement(sessionId);
        items.addElement(versionNumber);
        items.addElement(downloadLink);
        items.addElement(lastLoginTime);
        items.addElement(forceChangeUserNameInFirstLogin);
        items.addElement(forceChangePasswordInFirstLogin);
        items.addElement(remainingDaysToExpirePassword);
        items.addElement(isShetabicTransferAvailable);
    }

    @Override
    public void read() throws UTFDataFormatException {
        sessionId = BitStreamDecoder.readString();
        versionNumber = BitStreamDecoder.readString();
        downloadLink = BitStreamDecoder.readString();
        lastLoginTime = BitStreamDecoder.readDate();
        forceChangeUserNameInFirstLogin = BitStreamDecoder.readOptionalBoolean();
        forceChangePasswordInFirstLogin = BitStreamDecoder.readOptionalBoolean();
        remainingDaysToExpirePassword = BitStreamDecoder.readShort();
        isShetabicTransferAvailable = BitStreamDecoder.readOptionalBoolean();
    }

    @Override
    public byte getTypeId() {
        return 30;
    }

    @Override
    public String toString() {
        // The session id is printed only after MaskUtils.maskTail; the other fields are printed as
        // stored, one per line.
        return new StringBuffer().append("LoginDto{\n").append(", sessionId='").append(MaskUtils.maskTail(sessionId)).append('\'').append('\n')
                .append(", lastLoginTime=").append(this.lastLoginTime).append('\n').append(", versionNumber='").append(versionNumber).append('\'')
                .append('\n').append(", downloadLink='").append(downloadLink).append('\'').append('\n').append(", forceChangeUserNameInFirstLogin='")
                .append(forceChangeUserNameInFirstLogin).append('\'').append('\n').append(", forceChangePasswordInFirstLogin='")
                .append(forceChangePasswordInFirstLogin).append('\'').append('\n').append(", remainingDaysToExpirePassword='")
                .append(remainingDaysToExpirePassword).append('\'').append('\n').append(", isShetabicTransferAvailable='").append(isShetabicTransferAvailable)
                .append('\'').append('}').toString();
    }
}
