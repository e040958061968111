package unnamed;

/**
 * Converter turns a parsed input into a result.
 */
public interface Converter {

	/**
	 * Builds one assembly result from one parsed input.
	 */
	public AssemblyResult convert(ParsedInput input);
	
}
