/*
 * Edits a date, a time of day or both as digit text; the placeholders setDate writes show mode 1
 * as date only, mode 2 as time only and mode 3 as both. setDate and setDateParts build the text,
 * and getDateParts parses it back at the pattern's token positions. Key and click handlers move
 * caretPos over the digits, keeping segmentIndex and segmentStart in step, and a digit key
 * overwrites the character under the caret. onEvent takes the chooser dialogs' result, and animate
 * drives the caret blink that paintText draws.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateField extends TextElement implements CommandListener, DialogListener {
    private static final int[] daysInMonth = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 30};

    private TimeZone timeZone;
    private Date selectedDate;
    private CalendarView clock;
    private Calendar calendar;
    private int mode;
    private TimePicker calendarAdjuster;
    private CommandListener listener;
    private boolean cursorVisible;
    private long lastBlinkTime;
    private int segmentIndex;
    private int segmentStart;
    private int caretPos;
    private int cursorColor;
    private int savedYear;
    private int savedMonth;
    private String pattern;
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;
    private int hourIndex;
    private int minuteIndex;
    /** Takes the OK or cancel of the date and time choosers. */
    private DialogListener eventListener;

    public DateField(String label, int mode, FieldMap style) {
        this(label, mode, (TimeZone) null, style);
    }

    /**
     * mode is stored before setDate and getPattern run because both branch on it; a null time zone
     * falls back to the default, and setDate(null) leaves the placeholder for the mode.
     */
    public DateField(String label, int mode, TimeZone timeZone, FieldMap style) {
        super(label, null, 3, style);
        this.mode = mode;
        if (timeZone != null)
            this.timeZone = timeZone;
        else
            this.timeZone = TimeZone.getDefault();
        setDate(null);
        eventListener = this;
        setPattern(getPattern());
    }

    /**
     * Returns the first index after start whose character is not a digit, or the text length. The
     * character at start is never tested, so a start on a separator still finds the next run: in
     * "12:30", start 0 gives 2 and start 2 gives 5.
     */
    private int findFieldEnd(int start) {
        int index;
        for (index = start; index < this.text.length(); ++index) {
            if (!Character.isDigit(this.text.charAt(index)) && index > start) {
                return index;
            }
        }

        index = this.text.length();
        return index;
    }

    private void onSegmentChanged(int position, boolean edited) {
    }

    /**
     * Steps the caret back to the previous digit, skipping separators and wrapping from the first
     * digit to the last; without a date it does nothing. Each separator passed lowers
     * segmentIndex, and segmentStart becomes the start of the found digit's run: in "12:30" with
     * the caret at 3, the caret lands on 1 with segmentStart 0.
     */
    private void movePrevField(boolean edited) {
        if (this.selectedDate != null) {
            int nextPos = this.caretPos;

            while (Character.isDigit(this.text.charAt(nextPos))) {
                ++nextPos;
                if (nextPos == this.text.length()) {
                    nextPos = 0;
                    break;
                }
            }

            int index = this.caretPos - 1;

            while (true) {
                // wrap around to the last segment
                if (index < 0) {
                    this.onSegmentChanged(nextPos, edited);
                    index = this.text.length() - 1;
                    // On wrap, segmentIndex jumps to the last segment: 2 for the three date parts
                    // of mode 1, 1 for hours and minutes in mode 2, and 4 otherwise.
                    if (this.mode == 1) {
                        this.segmentIndex = 2;
                    } else if (this.mode == 2) {
                        this.segmentIndex = 1;
                    } else {
                        this.segmentIndex = 4;
                    }
                }

                if (Character.isDigit(this.text.charAt(index))) {
                    this.caretPos = index;
                    if (index == 0) {
                        this.segmentStart = 0;
                    } else {
                        while (Character.isDigit(this.text.charAt(index))) {
                            --index;
                            if (index == -1) {
                                break;
                            }
                        }

                        this.segmentStart = index + 1;
                    }

                    return;
                }

                this.onSegmentChanged(nextPos, edited);
                --this.segmentIndex;
                --index;
            }
        }
    }

    /** x of the text's left edge when it is centered in the field. */
    private int startOffset() {
        return this.width / 2 - this.measureText(this.text) / 2;
    }

    /**
     * Adds glyph widths from the centered left edge until a glyph's right edge, with slack,
     * reaches x, and puts the caret there; at or past the text's right edge the caret goes to the
     * last character. With width 100 and text width 60 the text spans 20 to 80.
     */
    private void setCaretFromX(int x) {
        char[] chars = this.text.toCharArray();
        int left = this.startOffset();
        int textWidth = this.measureText(this.text);
        int limit = textWidth + (this.width / 2 - textWidth / 2);
        int index;
        int glyphWidth;
        if (x < limit) {
            for (index = 0; index < chars.length; ++index) {
                glyphWidth = this.measureText(String.valueOf(chars[index]));
                // The slack favours the current caret: a glyph at or before it counts 2 pixels
                // wider, a glyph after it 2 pixels narrower, and a hit on a separator puts the
                // caret on the character after it.
                int slack = index > this.caretPos ? -2 : 2;
                if (left + glyphWidth + slack >= x) {
                    this.caretPos = !Character.isDigit(chars[index]) ? index + 1 : index;
                    break;
                }

                left += glyphWidth;
            }
        } else {
            this.caretPos = chars.length - 1;
        }

    }

    /**
     * Steps the caret to the next digit, wrapping past the end to index 0 with segmentIndex and
     * segmentStart reset. Each separator passed raises segmentIndex and sets segmentStart just
     * past it: in "12:30" with the caret at 1, the caret lands on 3 with segmentStart 3. The text
     * must contain a digit or the loop does not end.
     */
    private void moveNextField(boolean edited) {
        int index = this.caretPos + 1;

        while (true) {
            // wrap around to the first segment
            if (index >= this.text.length()) {
                this.onSegmentChanged(0, edited);
                this.segmentIndex = 0;
                this.segmentStart = 0;
                index = 0;
            }

            if (Character.isDigit(this.text.charAt(index))) {
                this.caretPos = index;
                return;
            }

            this.onSegmentChanged(index, edited);
            ++index;
            this.segmentStart = index;
            ++this.segmentIndex;
        }
    }

    /**
     * Visits each digit run from left to right, with caretPos on its last character and
     * segmentStart on its first, and calls onSegmentChanged with the run's end, restoring the text
     * after each call. In "12:30" the runs are 0-1 and 3-4; afterwards segment, start and caret
     * are all 0.
     */
    private void scanSegments() {
        String original = this.text;
        this.segmentIndex = 0;
        int start = 0;

        while (true) {
            while (start < this.text.length()) {
                int end = this.findFieldEnd(start);
                this.caretPos = end - 1;
                this.segmentStart = start;
                this.onSegmentChanged(end, false);
                this.text = original;
                ++this.segmentIndex;
                start = end + 1;
            }

            this.segmentIndex = 0;
            this.segmentStart = 0;
            this.caretPos = 0;
            return;
        }
    }

    /**
     * Opens a DatePicker on the current date, or through DatePicker.open when none is set, then
     * starts KeepAliveThread; the field's text is left as is.
     */
    private void clearValue() {
        if (this.selectedDate != null) {
            new DatePicker(this.selectedDate);
        } else {
            DatePicker.open();
        }

        KeepAliveThread.startKeepAlive();
    }

    private void showPolishCalendar2() {
        System.out.println("showPolishCalendar()");
    }

    @Override
    protected String getTagName() {
        return "datefield";
    }

    @Override
    protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
        if (this.selectedDate == null) {
            this.setDate(null);
        }

        super.layoutText(firstLineWidth, availWidth, availHeight);
        this.savedYear = this.contentWidth;
        this.savedMonth = this.contentHeight;
    }

    @Override
    public void paintText(int x, int y, int left, int right, CanvasPainter painter) {
        super.paintText(x, y, left, right, painter);
        if (this.focused) {
            String beforeCaret = this.text.substring(0, this.caretPos);
            int caretX = this.measureText(beforeCaret);
            char caretChar = this.text.charAt(this.caretPos);
            int caretWidth = this.charWidth(caretChar);
            if (this.alignCenter) {
                x = (right - left) / 2 + left - this.measureText(this.text) / 2;
            } else if (this.alignEnd) {
                x = right - this.measureText(this.text);
            }

            painter.fillRect(x + caretX - 1, y - 1, caretWidth + 1, this.getFontHeight());
            if (this.cursorVisible) {
                painter.setColor(this.cursorColor);
                painter.drawChar(caretChar, x + caretX, y + this.getFontHeight(), 36);
            }
        }

    }

    @Override
    public void onEvent(ActionBinding command, ProgressListener progress) {
        if (command != StyleRegistry.actionSecondary) {
            Calendar selected;
            if (this.mode != 2) {
                selected = this.clock.getSelectedCalendar();
            } else {
                selected = Calendar.getInstance();
            }

            if (this.mode != 1) {
                this.calendarAdjuster.applyTime(selected);
            }

            this.setDate(selected.getTime());
            this.notifyStateChanged();
        }

        ScreenManager.getInstance().show(this.getWidget());
    }

    @Override
    public void commandAction(ActionBinding command, Item item) {
        if (command == ConstrainedTextField.clearCommand) {
            this.caretPos = 0;
            this.segmentIndex = 0;
            this.segmentStart = 0;
            this.setDate(null);
        } else if (this.listener != null) {
            this.listener.commandAction(command, item);
        }

    }

    @Override
    public void setStyle(FieldMap attributes) {
        super.setStyle(attributes);
        this.cursorColor = Painter.invertColor(this.align);
    }

    /**
     * Caches each token's first index, or -1 when absent; indexOf is case-sensitive, so "MM" finds
     * the month and "mm" the minutes. For "yyyy-MM-dd HH:mm" these are 0, 5, 8, 11 and 14.
     */
    public void setPattern(String newPattern) {
        this.pattern = newPattern;
        this.yearIndex = newPattern.indexOf("yyyy");
        this.monthIndex = newPattern.indexOf("MM");
        this.dayIndex = newPattern.indexOf("dd");
        this.hourIndex = newPattern.indexOf("HH");
        this.minuteIndex = newPattern.indexOf("mm");
    }

    /**
     * A null date shows the mode's placeholder, and modes outside 1 to 3 keep their text;
     * otherwise the lazily made calendar, in the field's time zone, formats the date with the
     * pattern. repaint always runs, and a shown field is also marked dirty and invalidated.
     */
    public void setDate(Date date) {
        if (date != null) {
            // time-only fields keep just the time of day
            if (this.mode == 2 && date.getTime() > 86400000L) {
                if (this.calendar == null) {
                    this.calendar = Calendar.getInstance();
                    this.calendar.setTimeZone(this.timeZone);
                }

                this.calendar.setTime(date);
                long timeOfDay = (long) (this.calendar.get(14) + this.calendar.get(13) * 1000 + this.calendar.get(12) * 60 * 1000 + this.calendar.get(11) * 60 * 60 * 1000);
                date.setTime(timeOfDay);
            }
        }

        this.selectedDate = date;
        if (date == null) {
            if (this.mode != 1 && this.mode != 3) {
                if (this.mode == 2) {
                    this.text = "hh:mm";
                }
            } else {
                this.text = "YYYY-MM-DD";
                if (this.mode == 3) {
                    this.text = this.text + " hh:mm";
                }
            }
        } else {
            if (this.calendar == null) {
                this.calendar = Calendar.getInstance();
                this.calendar.setTimeZone(this.timeZone);
            }

            this.calendar.setTime(date);
            this.text = DateFormatUtil.format(this.calendar, this.getPattern());
        }

        if (this.isShown()) {
            this.dirty = true;
            this.invalidate(false);
        }

        this.repaint();
    }

    @Override
    public void setItemCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the text from a CalendarDate without the pattern, and sets selectedDate to the
     * current time even for null parts, so the field then counts as set. Date modes give
     * year/month/day with a four-digit year, mode 3 adds "-", and time modes add hour:minute
     * padded to two digits: year 5 becomes 0005, hour 9 becomes 09.
     */
    public void setDateParts(CalendarDate parts) {
        this.selectedDate = new Date();
        if (parts == null) {
            if (this.mode != 1 && this.mode != 3) {
                if (this.mode == 2) {
                    this.text = "hh:mm";
                }
            } else {
                this.text = "YYYY-MM-DD";
                if (this.mode == 3) {
                    this.text = this.text + " hh:mm";
                }
            }
        } else {
            if (this.calendar == null) {
                this.calendar = Calendar.getInstance();
                this.calendar.setTimeZone(this.timeZone);
            }

            this.calendar.setTime(this.selectedDate);
            StringBuffer buffer = new StringBuffer(10);
            int value;
            if (this.mode == 1 || this.mode == 3) {
                value = parts.getYear();
                int monthZeroBased = parts.getMonth() - 1;
                int day = parts.getDay();
                if (value < 10) {
                    buffer.append("000");
                } else if (value < 100) {
                    buffer.append("00");
                } else if (value < 1000) {
                    buffer.append("0");
                }

                buffer.append(value).append("/");
                if (monthZeroBased < 9) {
                    buffer.append('0');
                }

                buffer.append(monthZeroBased + 1).append("/");
                if (day < 10) {
                    buffer.append('0');
                }

                buffer.append(day);
                if (this.mode == 3) {
                    buffer.append("-");
                }
            }

            if (this.mode == 2 || this.mode == 3) {
                value = parts.getHour();
                if (value < 10) {
                    buffer.append('0');
                }

                buffer.append(value).append(':');
                value = parts.getMinute();
                if (value < 10) {
                    buffer.append('0');
                }

                buffer.append(value);
            }

            this.text = buffer.toString();
        }

        if (this.isShown()) {
            this.dirty = true;
            this.invalidate(false);
        }

        this.repaint();
    }

    @Override
    protected synchronized boolean handleKey(int keyCode, int gameAction) {
        boolean handled = true;
        String edited;
        if (gameAction == 8) {
            this.clearValue();
        } else if (keyCode >= 48 && keyCode <= 57) {
            if (this.selectedDate == null) {
                this.setDate(Clock.localDate());
            }

            // a digit key overwrites the character under the caret
            char digit = Integer.toString(keyCode - 48).charAt(0);
            edited = this.text.substring(0, this.caretPos) + digit;
            if (this.caretPos < this.text.length() - 1) {
                edited = edited + this.text.substring(this.caretPos + 1);
            }

            this.setPlainText(edited);
            this.moveNextField(true);
        } else if (this.selectedDate != null && (gameAction == 2 || keyCode == -8)) {
            this.movePrevField(true);
        } else if (this.selectedDate != null && gameAction == 5) {
            this.moveNextField(true);
        } else if (gameAction != 8) {
            if (this.selectedDate != null) {
                this.moveNextField(true);
                this.segmentIndex = 0;
                this.segmentStart = 0;
                this.caretPos = 0;
            }

            handled = false;
        }

        return handled;

    }

    @Override
    protected void applyParentStyle(FieldMap style) {
        super.applyParentStyle(style);
        this.cursorVisible = false;
        if (this.selectedDate != null) {
            this.scanSegments();
        }

    }

    @Override
    protected boolean handleClick(int x, int y) {
        boolean handled = false;
        if (this.containsPoint(x, y)) {
            this.showPolishCalendar2();
            this.setCaretFromX(x);
            handled = true;
        } else {
            handled = super.handleClick(x, y);
        }

        return handled;

    }

    @Override
    protected boolean canHandle(int keyCode, int gameAction) {
        return keyCode == -8 ? true : super.canHandle(keyCode, gameAction);
    }

    @Override
    public boolean animate() {
        boolean changed = true;
        long now = System.currentTimeMillis();
        if (now - this.lastBlinkTime > 500L) {
            this.lastBlinkTime = now;
            this.cursorVisible = !this.cursorVisible;
        } else {
            changed = false;
        }

        return changed;
    }

    /**
     * Parses each part at its token's position in the pattern, so the text must follow the
     * pattern's layout: "HH:mm" with text "09:30" gives hour 9, minute 30. Absent tokens give year
     * 1, month 1, day 1, hour 0 and minute 0, and seconds are always 0. Non-digits at a token
     * position make parseInt throw NumberFormatException.
     */
    public CalendarDate getDateParts() {
        CalendarDate parts = new CalendarDate();
        String pattern = this.getPattern();
        String value = this.text;
        int yearPos = pattern.indexOf("yyyy");
        if (yearPos >= 0) {
            parts.setYear(Integer.parseInt(value.substring(yearPos, yearPos + 4)));
        } else {
            parts.setYear(1);
        }
        int monthPos = pattern.indexOf("MM");
        if (monthPos >= 0) {
            parts.setMonth(Integer.parseInt(value.substring(monthPos, monthPos + 2)));
        } else {
            parts.setMonth(1);
        }
        int dayPos = pattern.indexOf("dd");
        if (dayPos >= 0) {
            parts.setDay(Integer.parseInt(value.substring(dayPos, dayPos + 2)));
        } else {
            parts.setDay(1);
        }
        int hourPos = pattern.indexOf("HH");
        if (hourPos >= 0) {
            parts.setHour(Integer.parseInt(value.substring(hourPos, hourPos + 2)));
        } else {
            parts.setHour(0);
        }
        int minutePos = pattern.indexOf("mm");
        if (minutePos >= 0) {
            parts.setMinute(Integer.parseInt(value.substring(minutePos, minutePos + 2)));
        } else {
            parts.setMinute(0);
        }
        parts.setSecond(0);
        return parts;
    }

    public String getPattern() {
        if (this.pattern == null) {
            this.pattern = this.getDefaultPattern();
        }

        return this.pattern;
    }

    /**
     * Mode 2 uses "HH:mm"; other modes use DateFormatUtil's default, and mode 3 appends " HH:mm"
     * when that default has no hour token.
     */
    protected String getDefaultPattern() {
        String defaultPattern;
        if (this.mode == 2) {
            defaultPattern = "HH:mm";
        } else {
            defaultPattern = DateFormatUtil.getDefaultPattern();
            if (this.mode == 3 && defaultPattern.indexOf("HH") == -1) {
                defaultPattern = defaultPattern + " HH:mm";
            }
        }

        return defaultPattern;
    }
}
