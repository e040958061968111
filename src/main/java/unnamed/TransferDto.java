package unnamed;

/**
 * Declares no members of its own; it only places types under ClosableConnection.
 */
public interface TransferDto extends ClosableConnection {}
