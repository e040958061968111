/*
 * Mutable holder for an integer code, a text and a detail string, set and read through plain
 * accessors; fields start as 0 and null.
 */
package unnamed;

public class OperationStatus {

    private int code;
    private String text;
    private String detail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setDetail(String detail){
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
