package unnamed;

class EmptyNameItem extends Form {

    /**
     * Constructor of <code>{@link EmptyNameItem}</code> class
     */
    public EmptyNameItem() {
        super("");
    }
}
