package unnamed;

/**
 * Pairs a DTO with a display label. Either field stays null until set.
 */
public class ItemHolder {

	DtoBase item;
	String label;

	public String getLabel() {
		return label;
	}

	public void setItem(DtoBase item) {
		this.item = item;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public DtoBase getItem() {
		return item;
	}

}
