/*
 * Form that docks up to four side containers around its content container and routes layout,
 * painting, keys, touches, drags and clicks among them. notifyLayout records the full area and the
 * inner rectangle left after the panels take their sizes. paintContent then places each panel from
 * those values and stores its position, which panelAt and the touch, drag and click tests read, so
 * a layout and a paint must come before hit testing is accurate. The focused field names the
 * container that gets keys first; changeFocus and applyFocus move it and swap styles, while
 * choosePanel and pickPanel pick the neighbour for a direction code.
 */
package unnamed;

/**
 * A Form with up to four optional side panels around the inherited content. Panels are
 * addressed by code: 4 left, 8 right, 16 top, 32 bottom; any other code means the centre or the
 * form body. Exactly one panel is focused at a time.
 */
public class DockPanel
        extends Form
        implements EventFilter
{
    /**
     * Full rectangle handed to notifyLayout, kept before the panels are subtracted; paintContent
     * uses it to place the panels and their backgrounds.
     */
    private int originX;
    private int originY;
    private int dockWidth;
    private int height2;
    /**
     * True when the panel's style version has bit 8192 set; recorded in notifyLayout and used by
     * paintContent to paint the style's header and body behind that column.
     */
    private boolean leftHasEdge;
    private boolean rightHasEdge;
    /**
     * When true, focus can move from a side panel to other side panels as well as to content, and
     * pickPanel falls back to the current focus instead of null.
     */
    protected boolean expandable;
    /**
     * Container that receives keys, key-down and touch-down first; it starts as content and
     * afterwards is only set by applyFocus, which refuses null.
     */
    protected SelectionContainer focused;
    protected SelectionContainer leftPanel;
    protected SelectionContainer rightPanel;
    protected SelectionContainer topPanel;
    protected SelectionContainer bottomPanel;
    /**
     * Set when applyFocus moves focus to a side panel with the flag true, cleared by any unflagged
     * move; while set, accept, contains, drags and clicks do not move focus, and getTarget answers
     * from content.
     */
    private boolean focusLocked;
    /**
     * Raised by accept when it moves focus during focused.handleKey, so contains can treat that
     * key as consumed.
     */
    private boolean focusRequested;

    public DockPanel(String title)
    {
        this(title, null);
    }

    public DockPanel(String title, FieldMap fieldmap)
    {
        super(title, fieldmap);
        // Content is focused first and owned by this form, like the side panels.
        focused = content;
        content.owner = this;
    }

    private void dispatchToParent(SelectionContainer selectioncontainer, IdentityObjectList zoninfolist)
    {
        // A container with no selection adds nothing.
        Item zone = selectioncontainer.getSelectedChild();
        if(zone != null)
            zoninfolist.add(zone);
    }

    private void focusPanel(SelectionContainer selectioncontainer)
    {
        // Unflagged move: the old panel gets its own style back and any focus lock is released.
        changeFocus(selectioncontainer, false);
    }

    /**
     * Unknown codes give content. A side code whose panel has not been created gives null.
     */
    private SelectionContainer panelFor(int p_ord)
    {
        SelectionContainer onSelectionContainer;
        switch(p_ord)
        {
        default:
            onSelectionContainer = content;
            break;

        case 4: // '\004'
            onSelectionContainer = leftPanel;
            break;

        case 8: // '\b'
            onSelectionContainer = rightPanel;
            break;

        case 16: // '\020'
            onSelectionContainer = topPanel;
            break;

        case 32: // ' '
            onSelectionContainer = bottomPanel;
            break;
        }
        return onSelectionContainer;
    }

    /**
     * The top and bottom bands are tested first, so they win over the left and right columns at
     * the corners. The comparisons are strict: a point exactly on bottomPanel.posY or rightPanel.posX is
     * not counted in that panel. Returns null when the point is in no panel.
     */
    public SelectionContainer panelAt(int i, int j)
    {
        if(topPanel != null && j < topPanel.posY + topPanel.height)
            return topPanel;
        if(bottomPanel != null && j > bottomPanel.posY)
            return bottomPanel;
        if(leftPanel != null && i < leftPanel.posX + leftPanel.width)
            return leftPanel;
        if(rightPanel != null && i > rightPanel.posX)
            return rightPanel;
        // Content is tested in its own coordinates, so the point is shifted by content's position
        // first.
        if(content.containsPoint(i - content.posX, j - content.posY))
            return content;
        else
            return null;
    }

    // Picks the first visible panel from the candidate list that matches the direction
    SelectionContainer pickPanel(int i, SelectionContainer panels[], SelectionContainer upPanels[], SelectionContainer leftPanels[], SelectionContainer rightPanels[])
    {
        SelectionContainer activePanel = null;
        // Maps the direction code to a candidate list: 1 uses upPanels, 2 leftPanels, 5
        // rightPanels and 6 keeps the first list; any other code returns null at once. For
        // example, with content focused and code 2, choosePanel passes left, top, bottom, right,
        // so a missing left panel and a visible top panel give top.
        switch(i)
        {
        case 1:
            panels = upPanels;
            break;

        case 2:
            panels = leftPanels;
            break;

        case 5:
            panels = rightPanels;
            break;

        case 6:
            break;

        default:
            return activePanel;
        }
        // With expandable set, the current focus is the fallback when no candidate is visible;
        // otherwise the result is null.
        if(expandable)
            activePanel = focused;
        for(int i1 = 0; i1 < panels.length; i1++)
        {
            SelectionContainer visiblePanel = panels[i1];
            if(visiblePanel != null && visiblePanel.visibility != 0)
            {
                activePanel = visiblePanel;
                break;
            }
        }

        return activePanel;
    }

    public void clearPanel(int i)
    {
        // An unknown code maps to content, which is emptied but stays, since removePanel ignores
        // that code; a side code with no panel does nothing.
        SelectionContainer selectionContainer = panelFor(i);
        if(selectionContainer != null)
        {
            selectionContainer.clear();
            removePanel(i);
        }
    }

    /**
     * Takes the whole area and reduces it to the inner rectangle for the content: left and right
     * widths are measured with half the full width as their limit and subtracted from the width,
     * left also shifting x; top and bottom heights are measured against the full width and
     * subtracted from the height, top also shifting y. Example: 240 by 320 with left 60, right 50,
     * top 30 and bottom 40 gives an inner rectangle at x+60, y+30, 130 by 250.
     */
    protected void notifyLayout(int p_x, int p_y, int i, int j, SelectionContainer selectioncontainer)
    {
        originX = p_x;
        originY = p_y;
        dockWidth = i;
        height2 = j;
        if(leftPanel != null)
        {
            // With the edge bit set, the style's attributes are applied again with the flag true
            // before measuring.
            leftHasEdge = (leftPanel.style.version & 8192) == 8192;
            if(leftHasEdge)
                leftPanel.initFromAttributes(leftPanel.style, true);
            int k = leftPanel.measureWidth(i / 2, i / 2, j);
            p_x += k;
            i -= k;
        }
        if(rightPanel != null)
        {
            rightHasEdge = (rightPanel.style.version & 8192) == 8192;
            if(rightHasEdge)
                rightPanel.initFromAttributes(rightPanel.style, true);
            // Measured against the full dockWidth and height2, not the width already reduced by
            // the left panel.
            int l = rightPanel.measureWidth(dockWidth / 2, dockWidth / 2, height2);
            i -= l;
        }
        if(topPanel != null)
        {
            int i1 = topPanel.measure(dockWidth, dockWidth, height2);
            p_y += i1;
            j -= i1;
        }
        if(bottomPanel != null)
        {
            int j1 = bottomPanel.measure(dockWidth, dockWidth, height2);
            j -= j1;
        }
        innerLeft = p_x;
        innerTop = p_y;
        innerWidth = i;
        innerHeight = j;
        // If content is scrolled (negative offset) and the given container would now end above the
        // inner bottom, it is scrolled so its end meets the bottom: content height 400, offset
        // -200 and inner height 250 give 200 < 250, so scrollTo(-150).
        int k1 = content.getScrollOffset();
        if(selectioncontainer != null && k1 < 0 && selectioncontainer.getContentHeight() + k1 < j)
            selectioncontainer.scrollTo(-(selectioncontainer.getContentHeight() - j));
        // The superclass lays out the body inside the reduced rectangle.
        super.notifyLayout(p_x, p_y, i, j, selectioncontainer);
    }

    public void setPanel(int i, Item item)
    {
        setPanel(i, item, null);
    }

    /**
     * A non-null style is applied to the item first. An unknown code appends the item to the form
     * body and returns; a side code creates that panel on first use with panelStyle and adds the
     * item to it.
     */
    public void setPanel(int i, Item item, FieldMap fieldmap)
    {
        if(fieldmap != null)
            item.setStyle(fieldmap);
        SelectionContainer selectionContainer;
        switch(i)
        {
        default:
            super.append3(item, fieldmap);
            return;

        case 4: // '\004'
            if(leftPanel == null)
            {
                leftPanel = new SelectionContainer(false, StyleRegistry.panelStyle);
                leftPanel.owner = this;
            }
            selectionContainer = leftPanel;
            break;

        case 8: // '\b'
            if(rightPanel == null)
            {
                rightPanel = new SelectionContainer(false, StyleRegistry.panelStyle);
                rightPanel.owner = this;
            }
            selectionContainer = rightPanel;
            break;

        case 16: // '\020'
            if(topPanel == null)
            {
                topPanel = new SelectionContainer(false, StyleRegistry.panelStyle);
                topPanel.owner = this;
            }
            selectionContainer = topPanel;
            break;

        case 32: // ' '
            if(bottomPanel == null)
            {
                bottomPanel = new SelectionContainer(false, StyleRegistry.panelStyle);
                bottomPanel.owner = this;
            }
            selectionContainer = bottomPanel;
            break;
        }
        selectionContainer.owner = this;
        selectionContainer.addChild(item);
        // On an active form a newly created panel is attached at once and a layout is requested so
        // notifyLayout sizes it; on an inactive form neither happens here.
        if(isActive() && !selectionContainer.attached)
            selectionContainer.onAttached();
        if(isActive())
            requestLayout();
    }

    public void onUpdate(long l, ClipRegion milestone)
    {
        // Panels are updated after the form, in the order left, right, top, bottom, each only if
        // it exists.
        super.onUpdate(l, milestone);
        if(leftPanel != null)
            leftPanel.onUpdate(l, milestone);
        if(rightPanel != null)
            rightPanel.onUpdate(l, milestone);
        if(topPanel != null)
            topPanel.onUpdate(l, milestone);
        if(bottomPanel != null)
            bottomPanel.onUpdate(l, milestone);
    }

    public void setStyle(FieldMap fieldmap)
    {
        super.setStyle(fieldmap);
    }

    public void applyPadding(FieldMap fieldmap, boolean flag)
    {
        super.applyPadding(fieldmap, flag);
    }

    /**
     * Walks the item up to its root. If the root is not content, content's selected item is added;
     * if it is content, the selected items of the attached top, bottom, left and right panels are
     * added in that order. The superclass then gets the root rather than the given item.
     */
    protected void setChildren(IdentityObjectList zoninfolist, Item zone1)
    {
        Item zone2;
        for(zone2 = zone1; zone2.parent != null; zone2 = zone2.parent);
        if(zone2 != content)
            dispatchToParent(content, zoninfolist);
        else
        {
            if(topPanel != null && topPanel.attached)
                dispatchToParent(topPanel, zoninfolist);
            if(bottomPanel != null && bottomPanel.attached)
                dispatchToParent(bottomPanel, zoninfolist);
            if(leftPanel != null && leftPanel.attached)
                dispatchToParent(leftPanel, zoninfolist);
            if(rightPanel != null && rightPanel.attached)
                dispatchToParent(rightPanel, zoninfolist);
        }
        super.setChildren(zoninfolist, zone2);
    }

    protected void paintContent(CanvasPainter canvasPainter)
    {
        // When content is focused it is painted last, over the panels; otherwise first, under
        // them.
        int i = (focused == content) ? 1 : 0;
        if(i == 0)
            super.paintContent(canvasPainter);
        if(leftPanel != null)
        {
            FieldMap myFieldMap = leftPanel.style;
            // With the edge bit, the style's header and body are drawn over a column at the
            // style's primary and tertiary offsets, leftPanel.contentWidth wide and height2 less
            // the top and bottom offsets.
            if(leftHasEdge)
            {
                if(myFieldMap.header != null)
                    myFieldMap.header.paint(myFieldMap.getPrimaryOffset(width), myFieldMap.getTertiaryOffset(height), leftPanel.contentWidth, height2 - myFieldMap.getTertiaryOffset(height) - myFieldMap.getQuaternaryOffset(height), canvasPainter);
                if(myFieldMap.body != null)
                    myFieldMap.body.fillRegion(myFieldMap.getPrimaryOffset(width), myFieldMap.getTertiaryOffset(height), leftPanel.contentWidth, height2 - myFieldMap.getTertiaryOffset(height) - myFieldMap.getQuaternaryOffset(height), canvasPainter);
            }
            int j1 = originY;
            // Vertical placement from style bits: both bits of 48 centre the panel, bit 32 alone
            // puts it at the bottom, otherwise it sits at originY. Example: height2 300,
            // quaternary offset 10 and panel height 100 give originY+95 centred or originY+190 at
            // the bottom.
            if((myFieldMap.version & 48) == 48)
                j1 += (height2 - myFieldMap.getQuaternaryOffset(height) - leftPanel.height) / 2;
            else
            if((myFieldMap.version & 32) == 32)
                j1 += height2 - myFieldMap.getQuaternaryOffset(height) - leftPanel.height;
            // The left panel starts at x 0; the stored posX and posY are what panelAt, hitTest and
            // the drag and touch tests use.
            leftPanel.posX = 0;
            leftPanel.posY = j1;
            leftPanel.paint(0, j1, 0, innerWidth, canvasPainter);
        }
        if(rightPanel != null)
        {
            FieldMap myFieldMap = rightPanel.style;
            if(rightHasEdge)
            {
                // The backdrop width is taken from the left panel's width, or 0 when there is no
                // left panel.
                int l1 = 0;
                if(leftPanel != null)
                    l1 = leftPanel.width;
                if(myFieldMap.header != null)
                    myFieldMap.header.paint(innerLeft + innerWidth + myFieldMap.getPrimaryOffset(width), myFieldMap.getTertiaryOffset(height), l1, height2 - myFieldMap.getTertiaryOffset(height) - myFieldMap.getQuaternaryOffset(height), canvasPainter);
                if(myFieldMap.body != null)
                    myFieldMap.body.fillRegion(innerLeft + innerWidth + myFieldMap.getPrimaryOffset(width), myFieldMap.getTertiaryOffset(height), l1, height2 - myFieldMap.getTertiaryOffset(height) - myFieldMap.getQuaternaryOffset(height), canvasPainter);
            }
            int i2 = originY;
            if((myFieldMap.version & 48) == 48)
                i2 += (height2 - myFieldMap.getQuaternaryOffset(height) - rightPanel.height) / 2;
            else
            if((myFieldMap.version & 32) == 32)
                i2 += height2 - myFieldMap.getQuaternaryOffset(height) - rightPanel.height;
            // The right column starts where the inner rectangle ends.
            rightPanel.posX = innerLeft + innerWidth;
            rightPanel.posY = i2;
            rightPanel.paint(innerLeft + innerWidth, i2, innerLeft + innerWidth, width, canvasPainter);
        }
        if(topPanel != null)
        {
            int j = canvasPainter.getClipY();
            topPanel.posX = originX;
            topPanel.posY = originY;
            int l = originY;
            // The top panel is painted only when the clip's top lies above its lower edge; its
            // position is stored either way.
            if(j < l + topPanel.height)
                topPanel.paint(originX, originY, originX, originX + dockWidth, canvasPainter);
        }
        if(bottomPanel != null)
        {
            bottomPanel.posX = originX;
            // The bottom panel sits directly below the inner rectangle.
            bottomPanel.posY = innerTop + innerHeight;
            int i1 = innerTop + innerHeight;
            bottomPanel.paint(originX, i1, originX, originX + dockWidth, canvasPainter);
        }
        if(i != 0)
            super.paintContent(canvasPainter);
    }

    /**
     * Derives a direction code for the focus style: leaving bottom, top, left or right gives 1, 6,
     * 5 or 2; leaving content, a target of bottom, top or left gives 6, 1 or 2, and anything else
     * 5. A hidden target gets 0.
     */
    protected void changeFocus(SelectionContainer selectioncontainer, boolean flag)
    {
        byte direction;
        if(selectioncontainer.visibility != 0)
        {
            if(focused == bottomPanel)
                direction = 1;
            else
            if(focused == topPanel)
                direction = 6;
            else
            if(focused == leftPanel)
                direction = 5;
            else
            if(focused == rightPanel)
                direction = 2;
            else
            if(selectioncontainer == bottomPanel)
                direction = 6;
            else
            if(selectioncontainer == topPanel)
                direction = 1;
            else
            if(selectioncontainer == leftPanel)
                direction = 2;
            else
                direction = 5;
        } else
        {
            direction = 0;
        }
        applyFocus(selectioncontainer, flag, direction);
    }

    protected void applyFocus(SelectionContainer selectioncontainer, boolean flag, int i)
    {
        // Nothing happens for null or for the container already focused.
        if(selectioncontainer != null && selectioncontainer != focused)
        {
            // An unflagged move puts the old container back on its own style; a flagged move
            // leaves its look as it was.
            if(!flag)
                focused.applyParentStyle(focused.style);
            // Only a visible target takes the focused style, with the direction passed through.
            if(selectioncontainer.visibility != 0)
                selectioncontainer.resolveStyle(StyleRegistry.focusedStyle, i);
            focused = selectioncontainer;
            if(selectioncontainer == content)
            {
                int j = innerWidth;
                int k = innerHeight;
                // When content is taller than the inner height it is measured again without the
                // scrollbar's width; if it then fits, it is laid out at the full width. Example:
                // inner 240 by 250 and scrollbar 8 measure at 232, and a result of 250 or less
                // lays it out at 240.
                if(selectioncontainer.height > k)
                {
                    int l = j - getScrollbarWidth();
                    int i1 = selectioncontainer.measure(l, l, k);
                    if(i1 <= k)
                    {
                        int j1 = l + getScrollbarWidth();
                        selectioncontainer.layoutSize(j1, j1, k);
                    }
                }
                selectioncontainer.requestLayout();
            }
            // A flagged move onto a side panel locks focus; a flagged move onto content keeps the
            // lock as it was; an unflagged move always unlocks.
            if(flag)
            {
                if(selectioncontainer != content)
                    focusLocked = true;
            } else
            {
                focusLocked = false;
            }
            // updateListener, when set, hears of every focus change.
            if(updateListener != null)
                updateListener.handle(this);
        }
    }

    public void scrollIntoView(Item zone, boolean flag)
    {
        // Selects the item while allowing focus to move to its panel.
        selectChild(zone, flag, false);
    }

    /**
     * Returns at once if the item is already focused. Starts at the parent when the item is its
     * parent's rootWidget, then walks up to the root, collecting ancestors that are selectable, or
     * all of them when flag is true.
     */
    public void selectChild(Item item, boolean flag, boolean flag1)
    {
        if(item.focused)
            return;
        Item parentItem = item;
        if(item.parent != null && item.parent.rootWidget == item)
            parentItem = item.parent;
        IdentityObjectList path = new IdentityObjectList();
        while(parentItem.parent != null)
        {
            if(flag || parentItem.isSelectable())
                path.add(parentItem);
            parentItem = parentItem.parent;
        }
        int scrollPos = 0;
        SelectionContainer panel = null;
        // Unless flag1 is set, a root container other than the focused one takes focus, keeping
        // the lock state; its scroll offset is saved here and restored at the end, so selecting
        // inside it does not change its scroll position.
        if(!flag1 && parentItem != focused && parentItem instanceof SelectionContainer)
        {
            panel = (SelectionContainer)parentItem;
            scrollPos = panel.getScrollOffset();
            applyFocus(panel, focusLocked, 0);
        }
        // Selection runs from the root down: each collected item is selected inside the item
        // handled before it, skipping items already focused.
        for(int i = path.size() - 1; i >= 0; i--)
        {
            Item currentChild = (Item)path.get(i);
            if(!currentChild.focused && (parentItem instanceof SelectionContainer))
            {
                SelectionContainer container = (SelectionContainer)parentItem;
                container.setSelection(container.indexOf2(currentChild), currentChild, 0, flag);
            }
            parentItem = currentChild;
        }

        if(panel != null)
            panel.setScrollPosition(scrollPos, false);
    }

    protected boolean hitTestContent(int i, int j, ClipRegion milestone)
    {
        // The focused container gets the touch first, then content if it is not the one focused;
        // the point is shifted into each container's coordinates.
        SelectionContainer selectionContainer = focused;
        boolean flag = false;
        if(selectionContainer != null)
            flag = selectionContainer.dispatchTouch(i - selectionContainer.posX, j - selectionContainer.posY, milestone);
        if(!flag && selectionContainer != content)
            flag = content.dispatchTouch(i - content.posX, j - content.posY, milestone);
        return flag;
    }

    protected boolean dispatchEvent(ActionBinding actionbinding)
    {
        // A focused side panel gets the event first; content and the form go through the
        // superclass.
        if(focused != content && focused != null)
        {
            boolean flag = focused.handleEvent(actionbinding);
            if(flag)
                return true;
        }
        return super.dispatchEvent(actionbinding);
    }

    /**
     * Filter hook on item movement: input code 1 becomes direction 1, 2 becomes 6, anything else
     * 5. If unlocked and choosePanel finds a different container, focus moves there,
     * focusRequested is raised and false is returned so the move is refused; otherwise true.
     */
    public boolean accept(Item zone, int i)
    {
        if(!focusLocked)
        {
            byte direction = 2;
            switch(i)
            {
            case 1: // '\001'
                direction = 1;
                break;

            case 2: // '\002'
                direction = 6;
                break;

            default:
                if(i != 2)
                    direction = 5;
                break;
            }
            SelectionContainer selectionContainer = choosePanel(direction);
            if(selectionContainer != null && selectionContainer != focused)
            {
                focusRequested = true;
                applyFocus(selectionContainer, false, direction);
                return false;
            }
        }
        return true;
    }

    public void refresh()
    {
        // Focus returns to content before the panels are dropped, so focused never names a
        // discarded panel.
        super.refresh();
        if(focused != content)
            focusPanel(content);
        // Each panel is emptied and released; the next setPanel for that side builds a new one.
        if(leftPanel != null)
        {
            leftPanel.clear();
            leftPanel = null;
        }
        if(rightPanel != null)
        {
            rightPanel.clear();
            rightPanel = null;
        }
        if(topPanel != null)
        {
            topPanel.clear();
            topPanel = null;
        }
        if(bottomPanel != null)
        {
            bottomPanel.clear();
            bottomPanel = null;
        }
        requestLayout();
    }

    /**
     * Unknown codes return false with no change. For a side code the field is cleared first; if a
     * panel was there, focus returns to content when the panel held it, the panel is detached, a
     * layout is requested and true is returned.
     */
    public boolean removePanel(int i)
    {
        boolean flag = false;
        SelectionContainer selectionContainer;
        switch(i)
        {
        default:
            return flag;

        case 4: // '\004'
            selectionContainer = leftPanel;
            leftPanel = null;
            break;

        case 8: // '\b'
            selectionContainer = rightPanel;
            rightPanel = null;
            break;

        case 16: // '\020'
            selectionContainer = topPanel;
            topPanel = null;
            break;

        case 32: // ' '
            selectionContainer = bottomPanel;
            bottomPanel = null;
            break;
        }
        if(selectionContainer != null)
        {
            if(selectionContainer == focused)
                focusPanel(content);
            selectionContainer.onDetached();
            requestLayout();
            flag = true;
        }
        return flag;
    }

    /**
     * Key path: focusRequested is reset, then the focused container handles the key, which may
     * call accept. If unhandled and unlocked, a move already made by accept counts as handled;
     * otherwise choosePanel uses keyStates as the direction and focus moves to its answer.
     */
    protected boolean contains(int ord, int keyStates)
    {
        focusRequested = false;
        boolean flag = focused.handleKey(ord, keyStates);
        if(!flag && !focusLocked)
        {
            if(focusRequested)
            {
                focusRequested = false;
                flag = true;
            } else
            {
                SelectionContainer selectioncontainer = choosePanel(keyStates);
                // With no neighbour, a focused side panel passes the key to content when content
                // is not selectable; otherwise false is returned without asking the superclass.
                if(selectioncontainer == null)
                {
                    if(focused != content && !content.isSelectable())
                        return content.handleKey(ord, keyStates);
                    else
                        return false;
                }
                applyFocus(selectioncontainer, false, keyStates);
                flag = true;
            }
        }
        // Keys not handled here go to the superclass.
        if(flag || super.contains(ord, keyStates))
            return true;
        else
            return false;
    }

    public Item getTarget()
    {
        // While locked, the answer comes from content even when a side panel is focused.
        if(!focusLocked && focused != null)
            return focused.selectedChild;
        else
            return content.selectedChild;
    }

    /**
     * Forwarded only to the focused container.
     */
    protected boolean isInsideContent(int keyCode, int gameAction)
    {
        return focused.handleTouchDown(keyCode, gameAction);
    }

    SelectionContainer choosePanel(int i)
    {
        SelectionContainer actionablecontent = null;
        // With content focused, each direction has its own order of all four panels: code 1 tries
        // top, left, right, bottom; 6 tries bottom, left, right, top; 2 tries left, top, bottom,
        // right; 5 tries right, bottom, top, left.
        if(focused == content)
            actionablecontent = pickPanel(i, new SelectionContainer[] {
                bottomPanel, leftPanel, rightPanel, topPanel
            }, new SelectionContainer[] {
                topPanel, leftPanel, rightPanel, bottomPanel
            }, new SelectionContainer[] {
                leftPanel, topPanel, bottomPanel, rightPanel
            }, new SelectionContainer[] {
                rightPanel, bottomPanel, topPanel, leftPanel
            });
        else
        if(expandable)
        {
            // From a side panel with expandable set, the lists mix content with the other panels;
            // for example, from bottom, code 1 tries content and then top.
            if(focused == bottomPanel)
                actionablecontent = pickPanel(i, new SelectionContainer[] {
                    topPanel, content
                }, new SelectionContainer[] {
                    content, topPanel
                }, new SelectionContainer[] {
                    leftPanel, content
                }, new SelectionContainer[] {
                    rightPanel, content
                });
            else
            if(focused == topPanel)
                actionablecontent = pickPanel(i, new SelectionContainer[] {
                    content, bottomPanel
                }, new SelectionContainer[] {
                    bottomPanel, content
                }, new SelectionContainer[] {
                    leftPanel, content
                }, new SelectionContainer[] {
                    rightPanel, content
                });
            else
            if(focused == leftPanel)
                actionablecontent = pickPanel(i, new SelectionContainer[] {
                    bottomPanel, content
                }, new SelectionContainer[] {
                    topPanel, content
                }, new SelectionContainer[] {
                    rightPanel, content
                }, new SelectionContainer[] {
                    content, rightPanel
                });
            else
            if(focused == rightPanel)
                actionablecontent = pickPanel(i, new SelectionContainer[] {
                    bottomPanel, content
                }, new SelectionContainer[] {
                    topPanel, content
                }, new SelectionContainer[] {
                    content, leftPanel
                }, new SelectionContainer[] {
                    leftPanel, content
                });
        } else
        if(content.visibility != 0)
        {
            // Without expandable, only content can be reached, and only when it is visible and the
            // code points back from the panel's side: 1 from bottom, 6 from top, 2 from right, 5
            // from left.
            if(i == 1 && focused == bottomPanel || i == 6 && focused == topPanel || i == 2 && focused == rightPanel || i == 5 && focused == leftPanel)
                actionablecontent = content;
        }
        return actionablecontent;
    }

    protected boolean isInsideTarget(int keyCode, int gameAction)
    {
        return focused.handleKeyDown(keyCode, gameAction);
    }

    protected Item[] getChildren()
    {
        // Existing panels are collected in top, bottom, left, right order and the array is trimmed
        // to their count; content is not included.
        int childCount = 0;
        SelectionContainer[] children = new SelectionContainer[4];
        if(topPanel != null)
            children[childCount++] = topPanel;
        if(bottomPanel != null)
            children[childCount++] = bottomPanel;
        if(leftPanel != null)
            children[childCount++] = leftPanel;
        if(rightPanel != null)
            children[childCount++] = rightPanel;
        if(childCount < children.length)
        {
            SelectionContainer result[] = new SelectionContainer[childCount];
            System.arraycopy(children, 0, result, 0, childCount);
            children = result;
        }
        return children;
    }

    /**
     * Drag handling. A selectable, unfocused panel under the point takes focus with its scroll
     * position kept and gets the drag first.
     */
    protected boolean isPointInContent(int i, int j)
    {
        SelectionContainer selectioncontainer = panelAt(i, j);
        SelectionContainer actionablecontent = focused;
        if(selectioncontainer != null && selectioncontainer != actionablecontent && selectioncontainer.isSelectable())
        {
            int p_pos = selectioncontainer.getScrollOffset();
            focusPanel(selectioncontainer);
            selectioncontainer.setScrollPosition(p_pos, false);
            if(selectioncontainer.handleDrag(i - selectioncontainer.posX, j - selectioncontainer.posY))
                return true;
        }
        selectioncontainer = null;
        // Otherwise the drag is offered in order to the focused container, content, top, bottom,
        // left and right; the first that takes it becomes focused when unlocked, and the result
        // says whether any did.
        if(actionablecontent != null && actionablecontent.handleDrag(i - actionablecontent.posX, j - actionablecontent.posY))
            selectioncontainer = actionablecontent;
        else
        if(content != actionablecontent && content.handleDrag(i - content.posX, j - content.posY))
            selectioncontainer = content;
        else
        if(topPanel != null && topPanel != actionablecontent && topPanel.handleDrag(i - topPanel.posX, j - topPanel.posY))
            selectioncontainer = topPanel;
        else
        if(bottomPanel != null && bottomPanel != actionablecontent && bottomPanel.handleDrag(i - bottomPanel.posX, j - bottomPanel.posY))
            selectioncontainer = bottomPanel;
        else
        if(leftPanel != null && leftPanel != actionablecontent && leftPanel.handleDrag(i - leftPanel.posX, j - leftPanel.posY))
            selectioncontainer = leftPanel;
        else
        if(rightPanel != null && rightPanel != actionablecontent && rightPanel.handleDrag(i - rightPanel.posX, j - rightPanel.posY))
            selectioncontainer = rightPanel;
        if(!focusLocked && selectioncontainer != null && selectioncontainer != actionablecontent)
            focusPanel(selectioncontainer);
        return selectioncontainer != null;
    }

    protected boolean hitTest(int i, int j)
    {
        // Clicks are offered in the same order as drags, with no check of which panel lies under
        // the point; an unlocked focus moves to the container that took the click.
        Object actionablecontent = null;
        SelectionContainer selectionContainer = focused;
        if(selectionContainer != null && selectionContainer.handleClick(i - selectionContainer.posX, j - selectionContainer.posY))
            actionablecontent = selectionContainer;
        else
        if(content != selectionContainer && content.handleClick(i - content.posX, j - content.posY))
            actionablecontent = content;
        else
        if(topPanel != null && topPanel != selectionContainer && topPanel.handleClick(i - topPanel.posX, j - topPanel.posY))
            actionablecontent = topPanel;
        else
        if(bottomPanel != null && bottomPanel != selectionContainer && bottomPanel.handleClick(i - bottomPanel.posX, j - bottomPanel.posY))
            actionablecontent = bottomPanel;
        else
        if(leftPanel != null && leftPanel != selectionContainer && leftPanel.handleClick(i - leftPanel.posX, j - leftPanel.posY))
            actionablecontent = leftPanel;
        else
        if(rightPanel != null && rightPanel != selectionContainer && rightPanel.handleClick(i - rightPanel.posX, j - rightPanel.posY))
            actionablecontent = rightPanel;
        if(!focusLocked && actionablecontent != null && actionablecontent != selectionContainer)
            focusPanel(((SelectionContainer) (actionablecontent)));
        return actionablecontent != null;
    }

    public void onProgress(int i, int j)
    {
        // Size changes go to each existing panel before the form.
        if(leftPanel != null)
            leftPanel.onSizeChanged(i, j);
        if(rightPanel != null)
            rightPanel.onSizeChanged(i, j);
        if(topPanel != null)
            topPanel.onSizeChanged(i, j);
        if(bottomPanel != null)
            bottomPanel.onSizeChanged(i, j);
        super.onProgress(i, j);
    }
}
