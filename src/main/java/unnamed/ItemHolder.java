/*
 * Mutable pair holding a serializable record together with a display label.
 */
package unnamed;

public class ItemHolder {

	SerializableRecord item;
	String label;

	public String getLabel() {
		return label;
	}

	public void setItem(SerializableRecord item) {
		this.item = item;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public SerializableRecord getItem() {
		return item;
	}

}
