/*
 * Combines TransferDto and TransferScreenListener into one type without adding members.
 */
package unnamed;

public interface Dto extends TransferDto, TransferScreenListener {
}
