/*
 * Chooses a decoder by the value of the first Base64 character: 0 gives UnitSizedElement, 62 gives
 * a ModuloKey from the first two characters, and any other value gives a Base64Header from the
 * first three.
 */
package unnamed;

public class DecoderFactory {
    public static CountedBase createDecoder(String ressourceIdentifier){
        if(Base64Codec.fromBase64Char(ressourceIdentifier.charAt(0))  == 0){
            return new UnitSizedElement();
        }
        else if(Base64Codec.fromBase64Char(ressourceIdentifier.charAt(0))  == 62){
            return new ModuloKey(Base64Codec.decodeBase64Value(ressourceIdentifier.substring(0, 2)));
        }
        else {
            return new Base64Header(Base64Codec.decodeBase64Value(ressourceIdentifier.substring(0, 3)));
        }
    }
}
