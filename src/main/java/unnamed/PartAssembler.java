/*
 * Reassembles input that arrives split into numbered parts, through a single shared instance.
 * convert passes single-part input straight through. For more parts it needs a Base64Header, files
 * each part in a table keyed by the header index under its sequence number, and returns the joined
 * text once every slot is filled, removing the group. It returns null for a first part, an
 * inconsistent total, an out-of-range sequence number or any exception. Stale groups are dropped
 * only when a new group arrives while the table already holds at least maxEntries groups.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class PartAssembler implements Converter {

	private static PartAssembler instance;

	/**
	 * Maps a header index to an array sized by the part total; unfilled slots stay null.
	 */
	private Hashtable parts = new Hashtable(15);
	private static int maxEntries = 10;

	/**
	 * Milliseconds; stays 0 until setTimeout is called, in which case any group whose newest part
	 * is older than the current millisecond counts as stale.
	 */
	private long timeout;

	private PartAssembler() {
	}

	/**
	 * Concatenates remainders in sequence order, or returns null while any slot is empty.
	 */
	private String joinParts(ParsedInput[] softchecks) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < softchecks.length; i++) {
			if (softchecks[i] == null) return null;
			sb.append(softchecks[i].getRemainder());
		}
		return sb.toString();
	}

	public static PartAssembler getInstance() {
		if (instance == null)
			instance = new PartAssembler();
		return instance;
	}

	/**
	 * Drops every pending group whose newest part is older than the timeout.
	 */
	private void evictStale() {
		Enumeration enumeration = parts.keys();
		Date current = Calendar.getInstance().getTime();
		while (enumeration.hasMoreElements()) {
			Integer key = (Integer)enumeration.nextElement();
			ParsedInput[] pis = (ParsedInput[])parts.get(key);
			// Starts from the epoch and skips empty slots to find the time of the newest part.
			Date max = new Date(0);
			for (int i = 0; i < pis.length; i++) {
				if ((pis[i] != null) && (max.getTime() < pis[i].getTimestamp().getTime()))					
					max = pis[i].getTimestamp();
			}			
			if (((current.getTime() - max.getTime()) > timeout)) 
				parts.remove(key);																									
		}
	}

	/**
	 * Assemblies a DistributedHeader Parsed input into AssemblyResult
	 * 
	 * @param in
	 *            ParsedInput
	 * @return AssemblyResult
	 */
	@Override
	public AssemblyResult convert(ParsedInput in) {
		AssemblyResult ar = null;
		int tot=in.getParsed().getTotal();
		
		try{
			if (tot == 1) {
				ar = new AssemblyResult(in.getRemainder(), tot, tot);
				return ar;
			}
			if(!(in.getParsed() instanceof Base64Header))
				throw new ClassCastException("Total number is more than one but the header is not distributed header");
			
			Base64Header b64 = (Base64Header) in.getParsed();
			int head = b64.getIndex();
			int seq = b64.getSequenceNo();
			// For tot 3, sequence numbers 0..2 are accepted and 3 returns null.
			if (tot < 1 || seq < 0 || seq >= tot)
				return null;
			
			ParsedInput[] softchecks = (ParsedInput[]) parts.get(new Integer(head));
			
			if (softchecks == null) { //never received parts before	
				// Eviction does not cap the table; the new group is stored even if nothing was
				// stale.
				if (parts.size() >= maxEntries) 
					evictStale();
				
				softchecks = new ParsedInput[tot];				
				softchecks[seq] = in;
				parts.put(new Integer(head), softchecks);
				return null;
			} else { //received part/s of the input 
				// A differing total leaves the stored group untouched.
				if (softchecks.length != tot)
					return null;
				// A repeated sequence number replaces the earlier part.
				softchecks[seq] = in;
				String res = joinParts(softchecks);
				if (res == null) { //it is not yet assembled
					// For parts arriving as 2, 0, 1 of 3, the first returns null, the second this
					// partial result, and the third the joined text of parts 0, 1, 2.
					ar = new AssemblyResult(null, tot, 1);
				} else { //now it is assembled
					ar = new AssemblyResult(res, tot, tot);
					try{
						parts.remove(new Integer(head));
					}catch(Exception e){
						//unlikely
					}
				}
				return ar;
			}					
		}catch (Exception e) {	
			//header was not a distributed header or the part could not be stored
			return null;
		}
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

}
