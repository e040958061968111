/*
 * Holds a length that is a plain value, a percentage with a decimal divisor, or a raw string
 * parsed lazily on the first resolve call. resolve turns it into a size against an available
 * amount, and only percentages are scaled.
 */
package unnamed;

public class CssLength {
   private int unitType;
   private int value;
   private boolean percentage;
   private int divisor;
   private String rawValue;

   public CssLength(int value) {
      this(value, false);
   }

   public CssLength(int value, boolean percentage) {
      this.value = value;
      this.percentage = percentage;
      this.divisor = 1;
   }

   public CssLength(String rawValue) {
      this.rawValue = rawValue;
   }

   /**
    * Example "12.5%": the digits 1, 2 and 5 are kept and the dot after 2 sets divisor to 10, so
    * value is 125, and resolve(200) gives 125 * 200 / 1000 = 25. A second dot or any other
    * character ends the scan. A bare "%" yields an empty number, which Integer.parseInt rejects
    * with NumberFormatException.
    */
   private void parseRaw() {
      String raw = this.rawValue;
      int rawLength = raw.length();
      boolean relativeUnits = raw.charAt(rawLength - 1) == 37;
      if(relativeUnits) {
         StringBuffer valueBuilder = new StringBuffer(rawLength);
         boolean foundDob = false;
         int divisor = 1;

         for(int i = 0; i < rawLength - 1; ++i) {
            char c = raw.charAt(i);
            if(c == 46) {
               if(foundDob) {
                  break;
               }

               foundDob = true;
            } else {
               if(!Character.isDigit(c)) {
                  break;
               }

               valueBuilder.append(c);
               if(foundDob) {
                  divisor *= 10;
               }
            }
         }

         this.percentage = true;
         this.unitType = 1;
         this.divisor = divisor;
         this.value = Integer.parseInt(valueBuilder.toString());
         this.rawValue = null;
      } else {
         boolean isRetrieved;
         // A "pt" suffix sets unit type 2, while "px" or no suffix sets unit type 0. The unit type
         // does not change what resolve returns.
         if(raw.endsWith("pt")) {
            isRetrieved = this.parseNumber(raw.substring(0, rawLength - 2).trim());
            if(isRetrieved) {
               this.unitType = 2;
            }
         } else {
            if(raw.endsWith("px")) {
               raw = raw.substring(0, rawLength - 2).trim();
            }

            isRetrieved = this.parseNumber(raw);
            if(isRetrieved) {
               this.unitType = 0;
            }
         }

      }
   }

   /**
    * On success, clears any percentage state and rawValue so later resolves skip parsing. On
    * failure, keeps the leading digits (the last character excluded) as value and returns false
    * without clearing rawValue, so the next resolve parses again. For example, "7.5" stores 7.
    */
   private boolean parseNumber(String rawValue) {
      boolean hasDelete = true;

      try {
         this.value = Integer.parseInt(rawValue);
      } catch (NumberFormatException ex) {
         StringBuffer valueBuilder = new StringBuffer(rawValue.length());
         int rawLength = rawValue.length();

         for(int i = 0; i < rawLength - 1; ++i) {
            char c = rawValue.charAt(i);
            if(!Character.isDigit(c)) {
               break;
            }

            valueBuilder.append(c);
         }

         if(valueBuilder.length() > 0) {
            this.value = Integer.parseInt(valueBuilder.toString());
         }
         return false;
      }

      this.percentage = false;
      this.divisor = 1;
      this.rawValue = null;
      return hasDelete;
   }

   public int resolve(int available) {
      if(this.rawValue != null) {
         this.parseRaw();
      }

      return this.percentage?this.value * available / (100 * this.divisor):this.value;
   }
}
