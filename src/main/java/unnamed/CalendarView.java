/*
 * Shows a month as a 7 by 7 table: row 0 holds weekday initials and rows 1 to 6 a six-week grid
 * that begins on the first day of the week holding the 1st. populateMonth fills the grid,
 * optionally asks dateSource for DateRule entries, and builds each cell through createCell, which
 * uses dayRenderer or createDayCell. Key and click handlers move the cursor or change month, and
 * setDate keeps the chosen day inside dateFilter when one is set. The grid is first filled on a
 * size change; before that setDate only records the date. A range-selection mode saves the style
 * in savedState and restores it on leaving.
 */
package unnamed;

import java.util.Calendar;

public class CalendarView extends TableItem {
   /**
    * Split on commas into seven header labels; their order must match offsetFromFirstDay, which
    * puts weekday 2 in column 0.
    */
   private static String dayNames = "M,T,W,T,F,S,S";
   /**
    * Indexed by month number minus one in populateMonth, so months are expected as 1 to 12.
    */
   private static String monthNames = "January,February,March,April,May,June,July,August,September,October,November,December";
   private HandlerResolver dateSource;
   private int viewMode;
   private CalendarDate selectedDate;
   private CalendarDate currentDate;
   private boolean autoScroll = true;
   private FieldMap normalStyle;
   private FieldMap fallbackStyle;
   private FieldMap todayStyle;
   private FieldMap otherMonthStyle;
   private boolean useRangeQuery;
   private FormFactory dayRenderer;
   private CalendarDate gridStart;
   private boolean populated;
   private Interval dateFilter;
   private static int firstDayOfWeek = 2;
   private boolean showOtherMonths = true;
   private ActionBinding dayDecorator;
   private boolean rangeSelectionEnabled;
   private FieldMap savedState;
   /**
    * While true, month keys change month without moving the cursor, and leaving restores the saved
    * style.
    */
   private boolean inRangeSelection;

   public CalendarView() {
      this(CalendarDate.now(), null, null);
   }

   public CalendarView(FieldMap style) {
      this(CalendarDate.now(), null, style);
   }

   public CalendarView(CalendarDate today, HandlerResolver source, FieldMap style) {
      super(7, 7, style);
      this.dateSource = source;
      this.currentDate = today;
      // Row 0 gets one label per weekday; day cells start at row 1.
      String[] names = TextWrapper.split(dayNames, ',');

      for(int column = 0; column < names.length; ++column) {
         String name = names[column];
         this.setCell(column, 0, new TextElement(null, name));
      }

      // Copied so later in-place changes to the selected month leave today's date untouched.
      this.selectedDate = new CalendarDate(today);
      this.setRowHeight(10);
   }

   /**
    * Picks one of three looks: days outside the shown month use normalStyle and are padded only if
    * showOtherMonths; today gets the highlight style or todayStyle; other days get otherMonthStyle
    * when dateFilter excludes them, otherwise fallbackStyle. With a null view every cell is
    * padded.
    */
   public static Item createDayCell(CalendarDate date, CalendarDate month, CalendarDate today, DateRule[] rules, CalendarView view) {
      TextElement cell;
      boolean padded;
      if(!date.sameMonth(month)) {
         cell = new TextElement(null, Integer.toString(date.getDay()));
         if(view != null) {
            if(view.normalStyle != null) {
               cell.setStyle(view.normalStyle);
            }

            padded = view.showOtherMonths;
         } else {
            padded = true;
         }
      } else if(date.sameDay(today)) {
         cell = new TextElement(null, Integer.toString(date.getDay()), StyleRegistry.HIGHLIGHT_STYLE);
         if(view != null && view.todayStyle != null) {
            cell.setStyle(view.todayStyle);
         }

         padded = true;
      } else {
         cell = new TextElement(null, Integer.toString(date.getDay()));
         padded = true;
         if(view != null) {
            if(view.dateFilter != null && view.otherMonthStyle != null && !view.dateFilter.contains(date, Interval.CODE_4)) {
               cell.setStyle(view.otherMonthStyle);
            } else if(view.fallbackStyle != null) {
               cell.setStyle(view.fallbackStyle);
            }
         }
      }

      if(padded && (view == null || view.layoutMode != 0)) {
         cell.setPadding(3);
      }

      return cell;
   }

   /**
    * Converts a weekday number to a grid column, wrapping below firstDayOfWeek: weekday 2 gives 0,
    * weekday 7 gives 5, weekday 1 gives 7 + 1 - 2 = 6.
    */
   private int offsetFromFirstDay(int weekday) {
      return weekday >= firstDayOfWeek?weekday - firstDayOfWeek:7 + weekday - firstDayOfWeek;
   }

   protected Item createCell(CalendarDate date, CalendarDate month, CalendarDate today, DateRule[] rules, int column, int row) {
      Item cell;
      if(this.dayRenderer != null) {
         cell = this.dayRenderer.create(date, month, today, rules, this);
      } else {
         cell = createDayCell(date, month, today, rules, this);
      }

      // The decorator goes only to days of the shown month whose cell has no event binding, so a
      // renderer's own binding is not replaced.
      if(this.dayDecorator != null && date.sameMonth(month) && cell.getEventBinding() == null) {
         cell.setDefaultCommand(this.dayDecorator);
      }

      // Runs after the cell is built, so days outside the filter lose any padding given by
      // createDayCell or the renderer.
      if(this.dateFilter != null && !this.dateFilter.contains(date, Interval.CODE_4)) {
         cell.setPadding(0);
      }

      return cell;
   }

   @Override
   public void onSizeChanged(int width, int height) {
      // The grid is filled on the first size change, so a date set earlier through setDate is the
      // one shown.
      if(!this.populated) {
         this.populateMonth(this.selectedDate);
      }

      super.onSizeChanged(width, height);
      // The scroll offset is kept only when autoScroll is on and layoutMode is nonzero; every
      // other case resets it to 0.
      if(this.autoScroll && this.layoutMode != 0) {
         ;
      } else {
         this.scrollOffset = 0;
      }
   }

   @Override
   public void setStyle(FieldMap style) {
      super.setStyle(style);
   }

   protected void populateMonth(CalendarDate month) {
      this.selectedDate = month;
      this.updating = true;
      this.populated = true;
      // Cursor position before the rebuild; -1 means none, in which case today may be selected
      // below.
      int row = this.getRowIndex();
      int column = this.getColumnIndex();
      int monthIndex = month.getMonth();
      int year = month.getYear();
      String title = "";
      String[] months = TextWrapper.split(monthNames, ',');
      // Example: month 3 of 2024 gives index 2 and the title "March 2024".
      title = title + months[monthIndex - 1] + " " + year;
      // Mode 0 shows the title as the label, mode 1 on the enclosing widget if any; other modes
      // show no title.
      if(this.viewMode == 0) {
         this.setLabel(title);
      } else if(this.viewMode == 1) {
         StyledWidget header = this.getWidget();
         if(header != null) {
            header.setTitle(title);
         }
      }

      CalendarDate day = new CalendarDate(month);
      day.setDay(1);
      // Example: if the 1st falls on weekday 5, the offset is 3, so the grid starts three days
      // earlier.
      int daysBack = this.offsetFromFirstDay(day.getWeekday());

      // step back to the first day of the week containing the 1st
      while(daysBack > 0) {
         day.addDays(-1);
         --daysBack;
      }

      this.gridStart = new CalendarDate(day);
      SortedItemList items;
      if(this.dateSource != null) {
         // With 7 rows this is 6 * 7 + 1 = 43 days from the grid start, so one query covers every
         // shown day.
         int span = (this.getRowCount() - 1) * 7 + 1;
         CalendarDate end = new CalendarDate(day);
         end.addDays(span);
         Interval range = new Interval(day, true, end, false);
         if(this.useRangeQuery) {
            items = this.dateSource.findAll(range);
         } else {
            items = this.dateSource.find(range);
         }
      } else {
         items = null;
      }

      DateRule[] rules = null;

      for(int gridRow = 1; gridRow < this.getRowCount(); ++gridRow) {
         for(int gridColumn = 0; gridColumn < 7; ++gridColumn) {
            if(items != null) {
               // Looked up per day, so each cell gets only the entries matching its own date; with
               // no dateSource rules stays null.
               rules = items.findMatching(day);
            }

            this.setCell(gridColumn, gridRow, this.createCell(day, month, this.currentDate, rules, gridColumn, gridRow));
            day.addDays(1);
         }
      }

      this.updating = false;
      // An earlier cursor position survives the month change; otherwise today is selected when the
      // shown month holds it and no range selection is under way.
      if(column != -1 && row != -1) {
         this.setCursor(column, row);
      } else if(!this.inRangeSelection && this.selectedDate.sameMonth(this.currentDate)) {
         this.setDate(new CalendarDate(this.currentDate));
      }

      if(this.focusIndex != 0) {
         this.setSelectedIndex(this.focusIndex);
      }

      this.refreshCells();
   }

   @Override
   protected boolean handleKey(int keyCode, int action) {
      boolean handled;
      // In range selection only actions 2 and 5 change month and action 6 leaves the mode,
      // restoring the style and selecting the 1st; all else is unhandled.
      if(this.inRangeSelection) {
         if(action == 2) {
            handled = this.movePreviousMonth();
         } else if(action == 5) {
            handled = this.moveNextMonth();
         } else if(action == 6) {
            ComponentUtils.applyStyle(this, this.savedState);
            this.inRangeSelection = false;
            this.selectedDate.setDay(1);
            this.setDate(this.selectedDate);
            handled = true;
         } else {
            handled = false;
         }
      } else {
         handled = super.handleKey(keyCode, action);
         if(!handled && this.isActive()) {
            if(action != 2 && action != 1) {
               if(action != 5 && action != 6) {
                  return handled;
               }

               if(action == 5) {
                  int column = this.getColumnIndex();
                  // Action 5 on the last column wraps to column 0 of the next row when that cell
                  // is selectable; otherwise the month changes.
                  if(column == 6) {
                     int row = this.getRowIndex();
                     if(row < 6) {
                        int nextRow = row + 1;
                        Object cell = this.getCell(0, nextRow);
                        if(cell instanceof Item && ((Item)cell).isSelectable()) {
                           this.setCursor(0, nextRow);
                           return true;
                        }
                     }
                  }
               }

               handled = this.moveNextMonth();
            } else {
               if(action == 2) {
                  int column = this.getColumnIndex();
                  // Action 2 on column 0 wraps to column 6 of the previous day row; row 1 has none
                  // above, so it falls through.
                  if(column == 0) {
                     int row = this.getRowIndex();
                     if(row > 1) {
                        int previousRow = row - 1;
                        Object cell = this.getCell(6, previousRow);
                        if(cell instanceof Item && ((Item)cell).isSelectable()) {
                           this.setCursor(6, previousRow);
                           return true;
                        }
                     }
                  }
               }

               // Action 1 enters range selection when enabled: the style is saved for later
               // restore and the cursor cleared.
               if(this.rangeSelectionEnabled && action == 1) {
                  this.savedState = ComponentUtils.resolveStyle(this, 0, null);
                  this.inRangeSelection = true;
                  this.setCursor(-1, -1);
                  handled = true;
               } else {
                  handled = this.movePreviousMonth();
               }
            }
         }
      }

      return handled;
   }

   public int getDayColumn(CalendarDate date) {
      return this.offsetFromFirstDay(date.getWeekday());
   }

   public boolean movePreviousMonth() {
      Interval filter = this.dateFilter;
      CalendarDate date;
      // Without a filter the selected date changes in place; with one a copy is used, so a refused
      // move leaves selectedDate untouched.
      if(filter == null) {
         date = this.selectedDate;
      } else {
         date = new CalendarDate(this.selectedDate);
      }

      date.addMonths(-1);
      if(filter != null) {
         // The move is allowed if the last day of the earlier month lies inside the filter, so at
         // least that day can be chosen.
         date.setDay(date.getMaxDay());
         if(!filter.contains(date, Interval.CODE_4)) {
            return false;
         }
      }

      date.setDay(1);
      this.populateMonth(date);
      if(!this.inRangeSelection) {
         // When the filter's low bound is in this month the last day is picked, since day 1 may
         // fall before the bound.
         if(filter != null && filter.getLow().sameMonth(date)) {
            date.setDay(date.getMaxDay());
         }

         this.setDate(date);
      }

      return true;
   }

   @Override
   protected boolean handleClick(int x, int y) {
      boolean result;
      // The right half of the width moves to the next month and the left half to the previous one;
      // the break after a forward move makes the result true, and clicks past the width go to the
      // base class.
      monthChanged: {
         boolean handled;
         if(this.isActive() && y <= this.height && y >= 0) {
            if(x > this.width / 2) {
               if(x <= this.width) {
                  this.moveNextMonth();
                  break monthChanged;
               }

               handled = super.handleClick(x, y);
            } else {
               this.movePreviousMonth();
               handled = true;
            }
         } else {
            // A click outside the height or while inactive ends range selection before the base
            // class handles it.
            if(this.inRangeSelection) {
               ComponentUtils.applyStyle(this, this.savedState);
               this.inRangeSelection = false;
               this.selectedDate.setDay(1);
               this.setDate(this.selectedDate);
            }

            handled = super.handleClick(x, y);
         }

         result = handled;
         return result;
      }

      result = true;
      return result;
   }

   /**
    * Week row of a date in its month, 1 for the first day row. The day is briefly set to 1 to find
    * the 1st's column, then restored. Example: if the 1st is in column 2, day 6 gives (6 + 1) / 7
    * + 1 = 2.
    */
   public int getWeekNumber(CalendarDate date) {
      int day = date.getDay();
      date.setDay(1);
      int firstColumn = this.getDayColumn(date) - 1;
      date.setDay(day);
      int week = (day + firstColumn) / 7 + 1;
      return week;
   }

   /**
    * Row 0 is the first day row; before any fill, gridStart is derived from currentDate's month.
    * Example: row 1, column 3 is gridStart plus 10 days.
    */
   public CalendarDate getDateAt(int row, int column) {
      if(this.gridStart == null) {
         CalendarDate start = new CalendarDate(this.currentDate);
         start.setDay(1);
         int daysBack = this.offsetFromFirstDay(start.getWeekday());

         while(daysBack > 0) {
            start.addDays(-1);
            --daysBack;
         }

         this.gridStart = new CalendarDate(start);
      }

      CalendarDate date = new CalendarDate(this.gridStart);
      date.addDays(row * 7 + column);
      return date;
   }

   public Calendar getSelectedCalendar() {
      int column = this.getColumnIndex();
      // Minus one because table row 0 is the header while getDateAt counts from the first day row.
      int row = this.getRowIndex() - 1;
      return this.getCalendarAt(row, column);
   }

   public Calendar getCalendarAt(int row, int column) {
      CalendarDate date = this.getDateAt(row, column);
      return date.toCalendar();
   }

   public void setDate(CalendarDate date) {
      Interval filter = this.dateFilter;
      // Dates outside the filter move onto a bound: those in the low bound's month or before it go
      // to the low bound, the rest to the high bound, one day inward when that bound is exclusive.
      // The passed date is changed in place.
      if(filter != null && !filter.contains(date, Interval.CODE_4)) {
         if(date.sameMonth(filter.getLow()) || date.isBefore(filter.getLow(), Interval.CODE_4)) {
            date.copyFrom(filter.getLow());
            if(!filter.isLowInclusive()) {
               date.addDays(1);
            }
         } else {
            date.copyFrom(filter.getHigh());
            if(!filter.isHighInclusive()) {
               date.addDays(-1);
            }
         }
      }

      // Once the grid exists, a date in another month rebuilds it before the cursor goes to the
      // date's column and week row.
      if(this.populated) {
         if(!date.sameMonth(this.selectedDate)) {
            this.populateMonth(date);
         }

         int column = this.getDayColumn(date);
         int row = this.getWeekNumber(date);
         this.setCursor(column, row);
      } else {
         this.currentDate = date;
         this.selectedDate = new CalendarDate(date);
      }

   }

   public boolean moveNextMonth() {
      Interval filter = this.dateFilter;
      CalendarDate date;
      // Same rule as movePreviousMonth: only a filtered move works on a copy.
      if(filter == null) {
         date = this.selectedDate;
      } else {
         date = new CalendarDate(this.selectedDate);
      }

      date.addMonths(1);
      date.setDay(1);
      boolean moved;
      // The move is refused when the 1st of the next month lies outside the filter.
      if(filter != null && !filter.contains(date, Interval.CODE_4)) {
         moved = false;
      } else {
         this.populateMonth(date);
         if(!this.inRangeSelection) {
            this.setDate(date);
         }

         moved = true;
      }

      return moved;
   }
}
