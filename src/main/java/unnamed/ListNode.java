/*
 * Singly linked node holding a key, a value and the next node.
 */
package unnamed;

final class ListNode {
    public Object value;
    public Object key;
    public ListNode next;
}
