package unnamed;

/**
 * Turns one received SMS into a reply for ResponseStore. Each SMS is one part of a reply: a
 * header (DecoderFactory) and a piece of the text; the merger (TimedConnector, PartAssembler)
 * joins the parts. The joined text is the request id, a space and the reply body as an HTTP
 * reply carries it, which Serializer.parse opens as HttpSender does.
 */
public class MessageDecoder {

    /**
     * Returns null while parts of the reply are still missing.
     */
    public static TaggedText decode(String message) {
        AssemblyResult result = MainMidlet.getInstance().getMerger().query(message);
        if (result == null || result.getText() == null) {
            return null;
        }
        String text = result.getText();
        int space = text.indexOf(' ');
        return new TaggedText(Serializer.parse(text.substring(space + 1)), Byte.parseByte(text.substring(0, space)));
    }
}
