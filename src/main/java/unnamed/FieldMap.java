/*
 * Style property map in which tags and values are parallel arrays. Each getter scans tags linearly
 * for the first matching id and returns the value at the same index, cast or unwrapped to the
 * wanted type. Offset getters read a CssLength from a fixed tag and resolve it against the
 * caller's argument, falling back to a shared tag and then to 0 or 1. getLayout builds and caches
 * a TextFont from the font tags, and flush re-initialises the header component.
 */
package unnamed;

public class FieldMap {
    public static final Boolean TRUE_VALUE = Boolean.TRUE;
    public static final Boolean FALSE_VALUE = Boolean.FALSE;
    /**
     * Cached by getLayout; stays null until at least one font tag is present.
     */
    private TextFont layout;
    public transient String label;
    public int version;
    public BaseComponent header;
    public BaseBackground body;
    private short[] tags;
    private Object[] values;

    public FieldMap() {
        // Default map: no label, version 20, no header, body or properties, so every lookup
        // returns null.
        this((String) null, 20, (BaseComponent) null, (BaseBackground) null, (short[]) null, (Object[]) null);
    }

    public FieldMap(String label, int version, BaseComponent header, BaseBackground body, short[] tags, Object[] values) {
        this.label = label;
        this.version = version;
        this.header = header;
        this.body = body;
        this.tags = tags;
        this.values = values;
    }

    /**
     * Uses the given length, else the one stored under tag 32713, and resolves it against tagId;
     * returns 0 when neither exists.
     */
    private int resolveTagValue(CssLength length, int tagId) {
        CssLength resolved;
        if (length == null) {
            resolved = (CssLength) getObject(32713);
        } else {
            resolved = length;
        }
        return resolved != null ? resolved.resolve(tagId) : 0;
    }

    /**
     * Same fallback scheme as resolveTagValue but with tag -6 and a default of 1, so
     * getDefaultOffsetA to F yield 1 when no length is stored anywhere.
     */
    private int resolveTagValueOrOne(CssLength length, int tagId) {
        CssLength resolved;
        if (length == null) {
            resolved = (CssLength) getObject(-6);
        } else {
            resolved = length;
        }
        return resolved != null ? resolved.resolve(tagId) : 1;
    }

    /**
     * Returns null both when the tag is absent and when its value is null; otherwise the value's
     * toString, so an Integer 12 yields "12".
     */
    public String getString(int id) {
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == id) {
                    Object val = values[i];
                    return val != null ? val.toString() : null;
                }
            }
            return null;
        }
        return null;
    }

    public void flush() {
        if (header != null) {
            header.init();
        }
    }

    public int getCountValue() {
        // Tag -17 holds an IndexedValue; an absent tag counts as 0.
        IndexedValue count = getNumber(-17);
        return count != null ? count.resolveValue() : 0;
    }

    /**
     * If a tag occurs twice the first match wins; values must be at least as long as tags.
     */
    public Object getObject(int id) {
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == id) {
                    return values[i];
                }
            }
            return null;
        }
        return null;
    }

    public Integer getInteger(int id) {
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == id) {
                    Object val = values[i];
                    // An IndexedValue is converted through boxedValue; any other non-Integer value
                    // throws ClassCastException.
                    return val instanceof IndexedValue ? ((IndexedValue) val).boxedValue() : (Integer) val;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Builds the font from tags -16, -14 and -15 once any of them is set; -15 may hold a CssLength.
     */
    public TextFont getLayout() {
        // create starts at 1 so a face tag alone is enough; when -16 is absent it takes the value
        // of found instead.
        int create = 1;
        int face = 0;
        if (layout == null) {
            Integer styleValue = getInteger(-14);
            int style;
            int found;
            if (styleValue != null) {
                style = styleValue.intValue();
                found = 1;
            } else {
                found = 0;
                style = 0;
            }
            Object start = getObject(-15);
            CssLength length;
            int size;
            // A CssLength under -15 takes precedence over a plain size, which then stays 0.
            if (start instanceof CssLength) {
                length = (CssLength) start;
                size = 0;
                found = 1;
            } else {
                Integer sizeValue = getInteger(-15);
                if (sizeValue != null) {
                    size = sizeValue.intValue();
                    length = null;
                    found = 1;
                } else {
                    length = null;
                    size = 0;
                }
            }
            Integer end = getInteger(-16);
            if (end != null) {
                face = end.intValue();
            } else {
                create = found;
            }
            // Example: only -14 set to 2 gives face 0, style 2, size 0; with no font tag at all
            // layout stays null and is recomputed on the next call.
            if (create != 0) {
                if (length != null) {
                    layout = TextFont.create(face, style, length);
                } else {
                    layout = TextFont.create(face, style, size);
                }
            }
        }
        return layout;
    }

    public IndexedValue getNumber(int id) {
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == id) {
                    return (IndexedValue) values[i];
                }
            }
            return null;
        }
        return null;
    }

    public Boolean getBoolean(int id) {
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == id) {
                    return (Boolean) values[i];
                }
            }
            return null;
        }
        return null;
    }

    public int getPrimaryOffset(int param) {
        // These four offsets read CssLength values from tags -2 to -5 and default to 0.
        return resolveTagValue((CssLength) getObject(-2), param);
    }

    public int getSecondaryOffset(int param) {
        return resolveTagValue((CssLength) getObject(-3), param);
    }

    public int getTertiaryOffset(int param) {
        return resolveTagValue((CssLength) getObject(-4), param);
    }

    public int getQuaternaryOffset(int param) {
        return resolveTagValue((CssLength) getObject(-5), param);
    }

    public int getDefaultOffsetA(int value) {
        return resolveTagValueOrOne((CssLength) getObject(-7), value);
    }

    public int getDefaultOffsetB(int value) {
        return resolveTagValueOrOne((CssLength) getObject(-8), value);
    }

    public int getDefaultOffsetC(int value) {
        return resolveTagValueOrOne((CssLength) getObject(-9), value);
    }

    public int getDefaultOffsetD(int value) {
        return resolveTagValueOrOne((CssLength) getObject(-10), value);
    }

    public int getDefaultOffsetE(int value) {
        return resolveTagValueOrOne((CssLength) getObject(-11), value);
    }

    public int getDefaultOffsetF(int value) {
        return resolveTagValueOrOne((CssLength) getObject(-12), value);
    }

    @Override
    public String toString() {
        // Prefixes the label in brackets to Object's identity string, so a null label prints as
        // [null].
        return new StringBuffer().append("[").append(label).append("] ").append(super.toString()).toString();
    }
}
