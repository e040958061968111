package unnamed;

/**
 * Declares no members of its own; it only places types under DtoType.
 */
public interface TransferDto extends DtoType {}
