package unnamed;

public interface TransferScreenListener extends UiListener {
}
