/*
 * Dated entry with display text and an optional recurrence. withDate makes a copy pinned to one
 * date that points back through parent and has no recurrence; format builds text from the
 * template; matches tests whether the start or end date lies in an interval; getRange maps
 * rangeType to a RecurrenceRule.
 */
package unnamed;

import java.util.Hashtable;
import java.util.TimeZone;

public class DateRule {
   private int level;
   private Renderer renderer;
   private CacheKey painter;
   private String title;
   private String subtitle;
   private int offset;
   private CalendarDate endDate;
   private RecurrenceRule cachedRange;
   private String pattern;
   private boolean inclusive;
   private String prefix;
   private String suffix;
   private String separator;
   private Hashtable attributes;
   private TextResolver formatter;
   private String template;
   private int rangeType;
   private String hint;
   private TimeZone timeZone;
   private int count;
   private int priority;
   private DateRule parent;
   private CalendarDate startDate;
   private String name;

   public DateRule() {
   }

   /**
    * Copies every field except parent; objects such as attributes and the dates are shared, so
    * changing one in place affects both rules.
    */
   public DateRule(DateRule other) {
      this.level = other.level;
      this.renderer = other.renderer;
      this.painter = other.painter;
      this.title = other.title;
      this.subtitle = other.subtitle;
      this.offset = other.offset;
      this.endDate = other.endDate;
      this.cachedRange = other.cachedRange;
      this.pattern = other.pattern;
      this.inclusive = other.inclusive;
      this.prefix = other.prefix;
      this.suffix = other.suffix;
      this.separator = other.separator;
      this.attributes = other.attributes;
      this.rangeType = other.rangeType;
      this.count = other.count;
      this.startDate = other.startDate;
      this.name = other.name;
      this.template = other.template;
      this.timeZone = other.timeZone;
      this.priority = other.priority;
      this.hint = other.hint;
      this.formatter = other.formatter;
   }

   public CalendarDate getStartDate() {
      return this.startDate;
   }

   public String format(CalendarDate date) {
      String text;
      if(date != null && this.formatter != null) {
         // The formatter runs only when both a date and a formatter are present; otherwise the raw
         // template is returned, as it always is for getText.
         text = this.formatter.resolve(this.template, this, date);
      } else {
         text = this.template;
      }

      return text;
   }

   public void setStartDate(CalendarDate date, int offset) {
      this.startDate = date;
      this.offset = offset;
   }

   public boolean matches(Interval interval) {
      boolean result;
      // Only the two endpoints are tested: a rule whose start and end both lie outside the
      // interval does not match.
      if(this.startDate != null && interval.contains(this.startDate) || this.endDate != null && interval.contains(this.endDate)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public DateRule withDate(CalendarDate date) {
      DateRule copy = new DateRule(this);
      copy.setStartDate(date, this.offset);
      // Clearing rangeType and cachedRange makes getRange return null for the copy, so it stands
      // for a single date.
      copy.rangeType = 0;
      copy.cachedRange = null;
      copy.parent = this;
      return copy;
   }

   public String getText() {
      return this.format((CalendarDate)null);
   }

   public RecurrenceRule getRange() {
      RecurrenceRule range = this.cachedRange;
      // A cached range wins; otherwise rangeType 1 to 4 selects a rule and any other value yields
      // null.
      if(range == null && this.rangeType != 0) {
         switch(this.rangeType) {
         case 1:
            range = new RecurrenceRule(new CalendarDate(0, 0, 1));
            break;
         case 2:
            range = new RecurrenceRule(RecurrenceRule.WEEK_STEP);
            break;
         case 3:
            range = RecurrenceRule.MONTHLY;
            break;
         case 4:
            range = RecurrenceRule.YEARLY;
         }
      }

      return range;
   }
}
