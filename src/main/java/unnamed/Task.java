package unnamed;

/**
 * Work that runs once a card is ready: directly, or from CardPinScreen after the card's PIN has
 * been entered.
 */
interface Task {
	void execute();
}
