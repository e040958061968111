/*
 * Reports a length and a total of 1 regardless of state.
 */
package unnamed;

public class UnitSizedElement extends CountedBase {
   @Override
   public int getLength() {
      return 1;
   }

   @Override
   public int getTotal() {
      return 1;
   }
}
