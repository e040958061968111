/*
 * Single-method contract that returns a string for a function name, given a DateRule and a
 * CalendarDate.
 */
package unnamed;

public interface TextResolver {
   String resolve(String functionName, DateRule rule, CalendarDate mediaType);
}
