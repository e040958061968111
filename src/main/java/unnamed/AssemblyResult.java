package unnamed;

/**
 * What PartAssembler makes of one part: the joined text once all parts are in (null before),
 * the group's number of parts and how many are in.
 */
public class AssemblyResult {
    private String text;
    private int total;
    private int received;

    public AssemblyResult(String text, int total, int received) {
        this.text = text;
        this.total = total;
        this.received = received;
    }

    public String getText() {
        return text;
    }
}
