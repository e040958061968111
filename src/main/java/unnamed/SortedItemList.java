/*
 * Collects DateRule items and hands them out sorted by start date and then text, with the list
 * itself acting as comparator. add clears a cached sorted array, which toArray rebuilds with
 * ShellSorter on demand. findMatching filters that sorted array to the rules whose start dates
 * cover a given date.
 */
package unnamed;

/**
 * A list of items which can be sorted by their start dates
 */
public class SortedItemList implements ObjectComparator {
  private DateRule[] cachedItems;

  /**
   * When either start date is null the dates count as equal and the texts decide; if either text
   * is also null, the result is 0. Example: equal dates with texts A and B give a negative result.
   */
  public int compare(Object o1, Object o2) {
    DateRule c1 = (DateRule) o1;
    DateRule c2 = (DateRule) o2;

    CalendarDate fz1 = c1.getStartDate();
    CalendarDate fz2 = c2.getStartDate();
    int ret = 0;
    if (fz1 != null && fz2 != null) {
      ret = fz1.compareTo(fz2);
    }

    if (ret == 0) {
      // if the dates are the same, compare texts
      String s1 = c1.getText();
      String s2 = c2.getText();

      if (s1 != null && s2 != null) {
        ret = s1.compareTo(s2);
      }
    }

    return ret;
  }

  private final IdentityObjectList items = new IdentityObjectList();

  public void add(DateRule c) {
    cachedItems = null;
    items.add(c);
  }

  /**
   * Copies entries of the other list only up to its first null entry; anything after a null is not
   * added.
   */
  public void addAll(SortedItemList items) {
    Object[] arr = items.toObjectArray();

    for (int i = 0; i < arr.length; i++) {
      DateRule c = (DateRule) arr[i];
      if (c == null) {
        break;
      }
      add(c);
    }
  }

  public DateRule[] toArray() {
    // the sorted array is cached until the next add
    DateRule[] ret;
    ret = cachedItems;
    if (ret == null) {
      ret = (DateRule[]) items.toArray(new DateRule[items.size()]);
      ShellSorter.sort(ret, this);
      // The cached array itself is returned, so a caller that changes it alters later results
      // until the next add.
      cachedItems = ret;
    }

    return ret;
  }

  /**
   * Results keep the sorted order, and rules without a start date are skipped.
   */
  public DateRule[] findMatching(CalendarDate date) {
    DateRule[] ret;
    if (items.size() == 0) {
      ret = new DateRule[0];
    } else {
      IdentityObjectList children = new IdentityObjectList();
      DateRule[] elem = toArray();

      for (int i = 0; i < elem.length; i++) {
        DateRule c = elem[i];

        CalendarDate fz = c.getStartDate();
        if (fz != null) {
          if (fz.covers(date)) {
            children.add(c);
          }
        }
      }

      ret = (DateRule[]) children.toArray(new DateRule[children.size()]);
    }

    return ret;
  }

  public Object[] toObjectArray() {
    return items.getArray();
  }
}
