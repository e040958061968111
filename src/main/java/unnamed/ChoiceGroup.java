/*
 * Manages a list of ChoiceItem children in one of four modes chosen by choiceType. Type 1 keeps
 * one checked item in selectedIndex2, and type 2 lets each item toggle on its own. Type 3 needs
 * dropdown and sends the select command to the screen's router after a pick. Type 4 is an inline
 * group whose closed form paints only inlineList, which shows the checked text. For the inline
 * group, expanded is true while closed: expand() clears it, saves the parent scroll and focuses
 * the checked child, and collapse() sets it again and restores that scroll. Keys, clicks, drags
 * and commands send picks through selectItem, which keeps checked flags, selectedIndex2 and the
 * inline text in step.
 */
package unnamed;

import de.enough.polish.android.midlet.MidletBridge;

public class ChoiceGroup extends SelectionContainer implements CommandListener {

	protected int choiceType;

	/**
	 * Index of the checked child in non-implicit modes, kept apart from the inherited
	 * selectedIndex, which tracks focus; clear() sets it to -1, meaning none is checked.
	 */
	private int selectedIndex2;
	private ActionBinding selectCommand;
	/**
	 * Applied by expand(). layoutText computes it from content height and margins, plus the label
	 * widget height and paddingVertical unless inlineLabel is set.
	 */
	private int expandedHeight;

	/**
	 * Read from attribute 310. When set, a key the superclass leaves unhandled in an open inline
	 * group moves focus to the first or last visible child.
	 */
	private boolean preferFirst;
	private boolean inlineGroup;
	private boolean popupMode;
	private boolean initialized;
	/**
	 * Set by handleDrag and consumed by the next handleClick, which then tries to activate the
	 * focused child.
	 */
	private boolean pendingClick;
	/**
	 * True for choiceType 2: selectItem sets each child's checked state independently, and
	 * getSelectedIndex2 returns -1.
	 */
	private boolean implicitMode;

	/**
	 * Content size recorded by layoutText while the inline group is open. layoutSize,
	 * containsPoint and isInContentArea need it because layoutText shrinks contentWidth and
	 * contentHeight to inlineList's size.
	 */
	private int savedX;
	private int savedY;
	private int savedScroll;
	/**
	 * For the inline group, true while only inlineList is painted and false while the children are
	 * shown.
	 */
	private boolean expanded;
	private IconItem inlineList;

	private int contentX = 0;
	private int bgColor = 0xffffff;

	/**
	 * Static, so a single icon is shared by every instance and drawn with the colors of whichever
	 * instance asks first.
	 */
	private static BitmapImage cachedIcon;
	private CommandListener listener;
	/** Hide the soft keyboard when the list opens. */
	private boolean useBridge = true;
	/** The label sits beside the group instead of above it. */
	private boolean inlineLabel;

	public ChoiceGroup(String label, int choiceType, FieldMap style) {
		// Passes dropdown as false, so choiceType 3 throws through this constructor.
		this(label, choiceType, new String[0], null, style, false);
	}

	public ChoiceGroup(String label, int choiceType, String[] stringElements, BitmapImage[] imageElements, FieldMap pattern, boolean dropdown) {
		this(label, choiceType, createItems(stringElements, imageElements, choiceType, pattern), pattern, dropdown);
	}

	public ChoiceGroup(String label, int choiceType, ChoiceItem[] items, FieldMap pattern, boolean dropdown) {
		super(label, false, pattern, -1);

		// Accepts types 1, 2, 4 and 3 with dropdown. Any other value, such as 3 without dropdown,
		// throws IllegalArgumentException before any item is added.
		if (choiceType == 1) {

		} else if (choiceType == 2) {
			implicitMode = true;
		} else if (choiceType == 4) {
			inlineGroup = true;
			expanded = true;
			inlineList = new IconItem(null, null, pattern);
			inlineList.setAlignment(8);
			inlineList.visibility = 2;
			inlineList.parent = this;
		} else if (choiceType == 3 && dropdown) {
			popupMode = true;
		} else {
			throw new IllegalArgumentException();
		}

		this.choiceType = choiceType;

		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				appendItem(items[i]);
			}
		}
	}

	/**
	 * A non-null imageElements must be at least as long as stringElements; a null array gives
	 * every item no image.
	 */
	protected static ChoiceItem[] createItems(String[] stringElements, BitmapImage[] imageElements, int type, FieldMap pattern) {
		ChoiceItem[] items = new ChoiceItem[stringElements.length];
		for (int i = 0; i < stringElements.length; i++) {
			BitmapImage image = null;
			if (imageElements != null)
				image = imageElements[i];

			items[i] = new ChoiceItem(stringElements[i], image, type, pattern);
		}
		return items;
	}

	/**
	 * Returns the inline group to its closed form by focusing the owner widget, setting expanded,
	 * restoring the saved parent scroll and invalidating. It does nothing if the group is already
	 * closed.
	 */
	private void collapse() {
		if (!expanded) {
			StyledWidget ownerItem = getWidget();
			ownerItem.onFocus();
			expanded = true;
			anchorX = -9999;
			if (parent instanceof SelectionContainer) {
				((SelectionContainer)parent).setScrollPosition(savedScroll, false);
			}
			invalidate(false);
		}
	}

	/**
	 * Opens the inline group. It installs the primary and secondary actions that handleEvent maps
	 * to pick-and-close and close, saves the parent scroll, focuses the checked child, copies that
	 * child's bounds into the anchor fields, and applies expandedHeight.
	 */
	private void expand() {
		if (expanded) {
			if (useBridge) {
				MidletBridge.a.d();
			}
			getWidget().setEventHandlers(new ActionBinding[] { StyleRegistry.actionPrimary, StyleRegistry.actionSecondary });

			if (parent instanceof SelectionContainer) {
				savedScroll = ((SelectionContainer)parent).getScrollOffset();
			}
			expanded = false;
			setSelectedIndex(selectedIndex2);
			if (selectedIndex2 != -1) {
				Item item = (Item) children.get(selectedIndex2);
				anchorX = item.posX;
				anchorHeight = item.height;
				anchorY = item.posY;
				anchorWidth = item.width;
			}
			invalidate(false);
			height = expandedHeight;
		}
	}

	public int addItem(String text, BitmapImage image, FieldMap itemStyle) {
		return addItem(new ChoiceItem(text, image, choiceType, itemStyle), itemStyle);
	}

	public int appendItem(ChoiceItem item) {
		return addItem(item, null);
	}

	/**
	 * A non-null attr becomes the item's own style and stops it inheriting; the return value is
	 * the new child's index.
	 */
	public int addItem(ChoiceItem item, FieldMap attr) {
		addChild(item);
		if (attr != null) {
			item.style = attr;
			item.inheritStyle = false;
		}
		int newIndex = children.size() - 1;

		// In type 1, a newly added checked item unchecks the previous one, so at most one stays
		// checked.
		if (choiceType == 1 && item.selected) {
			if (selectedIndex2 != -1 && selectedIndex2 != newIndex) {
				ChoiceItem previous = (ChoiceItem) getChild(selectedIndex2);
				previous.setSelected(false);
			}
			selectedIndex2 = newIndex;
		}

		// In a closed inline group with nothing checked, the added item's text fills inlineList
		// and index 0 becomes checked.
		if (inlineGroup && expanded) {
			if (selectedIndex2 == -1) {
				inlineList.setPlainText(item.text);
				selectedIndex2 = 0;
			}
		}

		return newIndex;
	}

	protected FieldMap resolveStyle(FieldMap focusHighlight, int focusStyle) {
		FieldMap highlight2;
		// In a closed inline group, the focus style (or the group's own style if there is none)
		// goes to both the group and inlineList. Entry 3 of that style, if present, styles
		// rootWidget after its old style is saved in savedStyle. The previous style is returned.
		if (inlineGroup && expanded) {
			if (focusHighlight == null) {
				focusHighlight = getOwnStyle();
			}
			highlight2 = style;
			inlineList.setStyle(focusHighlight);
			setStyle(focusHighlight);
			requestLayout();
			if (rootWidget != null) {
				FieldMap focusStyle2 = (FieldMap) focusHighlight.getObject(3);
				if (focusStyle2 != null) {
					savedStyle = rootWidget.style;
					rootWidget.setStyle(focusStyle2);
				}
			}
			focused = true;
		} else {
			highlight2 = super.resolveStyle(focusHighlight, focusStyle);
		}
		return highlight2;
	}

	protected String getTagName() {
		return "choicegroup";
	}

	protected void layoutText(int firstWidth, int maxWidth, int maxHeight) {
		super.layoutText(firstWidth, maxWidth, maxHeight);
		// Inline groups without an adapter only: while open, the full content size is kept in
		// savedX/savedY, then content shrinks to inlineList. Example: content 200x120 with
		// inlineList 180x20 keeps width 200, tells inlineList the 200 width, and sets
		// contentHeight to 20.
		if (adapter == null && inlineGroup) {
			if (inlineList.icon == null)  {
				inlineList.setIcon(getCheckIcon());
			}
			if (expanded) {
				if (inlineList.getText() == null && children.size() > 0) {
					ChoiceItem item = (ChoiceItem) children.get(0);
					inlineList.setPlainText(item.getText());
				}
				anchorX = -9999;
			} else {
				savedX = contentWidth;
				savedY = contentHeight;
			}
			inlineList.layoutSize(minWidth, minWidth, minHeight);
			// Uses contentHeight before the line below replaces it with inlineList's height.
			expandedHeight = contentHeight + marginTop + marginBottom;
			if (!inlineLabel) {
				if (rootWidget != null) {
					expandedHeight += rootWidget.height + paddingVertical;
				}
			}
			if (inlineList.width > contentWidth) {
				contentWidth = inlineList.width;
			} else {
				inlineList.onHeightChanged(contentWidth);
			}
			contentHeight = inlineList.height;
		}
	}

	protected void paintText(int x, int y, int leftBorder, int rightBorder, CanvasPainter g) {
		// An adapter always takes the normal path; otherwise a closed inline group paints just
		// inlineList.
		if (adapter != null) {
			super.paintText(x, y, leftBorder, rightBorder, g);
		} else {
			if (inlineGroup && expanded) {
				inlineList.paint(x, y, leftBorder, rightBorder, g);
			} else {
				super.paintText(x, y, leftBorder, rightBorder, g);
			}
		}
	}

	public void commandAction(ActionBinding command, Item item) {
		// Commands from items other than this group or its children are ignored.
		if (item == this || children.contains(item)) {
			handleEvent(command);
		}
	}

	public void applyAttributes(FieldMap attr, boolean override) {
		super.applyAttributes(attr, override);
		// With override false, the attributes also go to inlineList.
		if (!override) {
			if (inlineGroup && inlineList != null) {
				inlineList.applyAttributes(attr, override);
			}
		}
		if (inlineGroup) {
			if (inlineList.icon == null) {
			}
		}
	}

	protected void setItemChecked(ChoiceItem choiceItem, boolean value) {
		choiceItem.setSelected(value);
	}

	public void setCommandListener(CommandListener listener) {
		this.listener = listener;
	}

	protected boolean handleKey(int scanCode, int direction) {
		// An empty group leaves keys to the superclass. A closed inline group skips the
		// superclass, so focus cannot move through hidden children.
		if (children.size() == 0) {
			return super.handleKey(scanCode, direction);
		} else {
			StyledWidget screen = getWidget();
			boolean selectPressed = screen.isDeleteKey(scanCode, direction);
			boolean handled;
			if (inlineGroup && expanded) {
				handled = false;
			} else {
				handled = super.handleKey(scanCode, direction);
				if (!handled) {
					if (preferFirst) {
						if (inlineGroup && !expanded) {
							if (children.size() > 1) {
								int index = -1;
								// Direction 6 (unless scanCode is 56) jumps to the first child
								// whose visibility is not 0; direction 1 (unless scanCode is 50)
								// jumps to the last such child.
								if ((direction == 6 && scanCode != 56)) {
									for (int i = 0; i < children.size(); i++) {
										Item item = (Item) children.get(i);
										if (item.visibility != 0) {
											index = i;
											break;
										}
									}
								} else if ((direction == 1 && scanCode != 50)) {
									for (int i = children.size() - 1; i >= 0; i--) {
										Item item = (Item) children.get(i);
										if (item.visibility != 0) {
											index = i;
											break;
										}
									}
								}
								if (index != -1) {
									setSelectedIndex(index);
									handled = true;
								}
							}
						}
					}
				}
			}
			// For an unhandled key where isDeleteKey matches, a closed inline group fires its own
			// dispatchTouchEnd, and otherwise the focused child fires its own; failing both, codes
			// 49 to 57 pick a child directly.
			if (!handled) {
				ChoiceItem selected = (ChoiceItem) selectedChild;
				if (inlineGroup && expanded && selectPressed) {
					dispatchTouchEnd();
					handled = true;
				} else if (selectPressed && selected != null) {
					selected.dispatchTouchEnd();
					handled = true;
				} else if (scanCode >= 49 && scanCode <= 57) {
					// Code 51 gives index 2. An index past the last child is ignored, and a child
					// with visibility 0 cannot be picked.
					int index = scanCode - 49;
					if (index < children.size()) {
						Item item = getItem(index);
						if (!inlineGroup || !expanded) {
							if (item.visibility != 0) {
								selectItem(index, true);
								if (inlineGroup) {
									collapse();
								}
								// popupMode sends the select command (or DEFAULT_TYPE if none is
								// set) to the screen's router instead of notifying a state change.
								if (popupMode) {
									StyledWidget ownerScreen = getWidget();
									if (ownerScreen != null) {
										ownerScreen.dispatchToRouter(selectCommand == null ? ChoiceList.DEFAULT_TYPE
												: selectCommand);
									}
								} else {
									notifyStateChanged();
								}
								dispatchTouchEnd();
								handled = true;
							}
						}
					}
				}
			}
			return handled;
		}
	}

	protected boolean handleEvent(ActionBinding command) {
		// In an open inline group, actionPrimary checks the focused child, notifies and closes,
		// while actionSecondary only closes.
		if (inlineGroup && !expanded) {
			if (command == StyleRegistry.actionPrimary) {
				ChoiceItem selected = (ChoiceItem) selectedChild;
				if (selected != null) {
					selectItem(selectedIndex, true);
					notifyStateChanged();
				}
				collapse();
				return true;
			} else if (command == StyleRegistry.actionSecondary) {
				collapse();
				return true;
			}
		}
		// The select command checks the focused child. It returns true to dismiss except in
		// popupMode, and it notifies unless choiceType is 3 or an inline group is open. With
		// nothing focused, a closed inline group opens instead.
		if (command == ChoiceList.DEFAULT_TYPE || command == selectCommand) {
			if (selectedIndex != -1) {
				selectItem(selectedIndex, true);
				boolean autodismiss = !popupMode;
				if (choiceType != 3) {
					if (!(inlineGroup && !expanded))
						notifyStateChanged();
				}
				// Switches the inline group between open and closed after the pick.
				if (inlineGroup) {
					if (expanded) {
						expand();
					} else {
						collapse();
					}
					repaint();
				}
				return autodismiss;
			} else {
				if (inlineGroup && expanded) {
					expand();
					return true;
				}
			}
		} else {
			// Any other command goes to the registered listener if it is not this group; otherwise
			// it goes to the superclass.
			if (listener != null && listener != this) {
				this.listener.commandAction(command, this);
				return true;
			}
		}
		return super.handleEvent(command);
	}

	public void selectItem(int index, boolean selected) {
		// In implicit mode, the child at index takes the given checked state. Otherwise a false
		// request changes nothing, not even the repaint. A true request unchecks the previous
		// child, checks index (skipped for -1) and updates the inline text.
		if (implicitMode) {
			setItemChecked((ChoiceItem) children.get(index), selected);
		} else {
			if (!selected) {return;}

			if (selectedIndex2 != -1) {
				ChoiceItem currentSelection = (ChoiceItem) children
				.get(selectedIndex2);
				currentSelection.setSelected(false);
			}

			if (index != -1) {
				selectedIndex2 = index;
				ChoiceItem choice = (ChoiceItem) children.get(index);
				choice.setSelected(true);
				// When focused, an attached group moves focus to the choice right away; a detached
				// one turns circular mode on and stores the index in focusIndex.
				if (focused) {

					if (isAttached())  {
						setSelection(index, choice, 0, true);
					} else {
						setCircular(true);
						focusIndex = index;
					}
				}
				if (inlineGroup)
					inlineList.setPlainText(choice.getText());
			}

		}
		if (isAttached())  {
			invalidate(false);
			repaint();
		}
		setSelectionData(null);
	}

	protected void setSelectCommand(ActionBinding command) {
		this.selectCommand = command;
	}

	public void applyParentStyle(FieldMap selectionData) {
		// Reverses resolveStyle for the inline group. It closes the group if open, applies the
		// given style, and sets rootWidget to entry 3 of that style or to
		// StyleRegistry.defaultStyle.
		if (inlineGroup) {
			if (expanded) {
				inlineList.setStyle(selectionData);
			} else {
				collapse();
			}
			setStyle(selectionData);
			StyledWidget screen = getWidget();
			if (screen != null) {
				screen.removeChild(this);
			}
			FieldMap focusHighlight = null;
			if (selectionData != null) {
				focusHighlight = (FieldMap) selectionData.getObject(3);
			}
			if (focusHighlight == null) {
				focusHighlight = StyleRegistry.defaultStyle;
			}
			if (rootWidget != null
					&& focusHighlight != null
					&& rootWidget.style != focusHighlight) {
				rootWidget.setStyle(focusHighlight);
			}
			focused  = false;
		} else {
			super.applyParentStyle(selectionData);
		}
	}

	public void initFromAttributes(FieldMap attr, boolean override) {
		super.initFromAttributes(attr, override);
		if (inlineGroup && inlineList != null) {
			inlineList.setStyle(attr);
		}
		if (inlineGroup) {
			// Attribute 13 becomes inlineList's text and attribute 310 sets preferFirst; both are
			// read only while inlineList has no icon.
			if (inlineList.icon == null) {
				String icon = attr.getString(13);
				if (icon != null) {
					inlineList.setText(icon);
				}
				Boolean preferFirst = attr.getBoolean(310);
				if (preferFirst != null) {
					this.preferFirst = preferFirst;
				}
				if (!initialized && choiceType == 1 && adapter == null) {
					if (selectCommand != null) {
						setCommand(selectCommand);
					} else {
						setCommand(ChoiceList.DEFAULT_TYPE);
					}
					initialized = true;
				}
			}
		}
		// Type 1 without an adapter gets DEFAULT_TYPE as its command on every call; setCommand
		// replaces any earlier select command.
		if (choiceType != 2) {
			if (choiceType == 1 && adapter == null) {
				setCommand(ChoiceList.DEFAULT_TYPE); // default command for a
				// choice !
			}
		}
		// Routes item commands into commandAction.
		itemCommandListener = this;
		applyAttributes(attr, true);
	}

	protected boolean handleClick(int y, int relative) {
		boolean handled;
		// A click after the list has scrolled more than 20 pixels from downPosition counts as part
		// of a scroll and goes to the superclass.
		if (scrollEnabled && Math.abs(getScrollOffset() - downPosition) > 20) {
			handled = super.handleClick(y, relative);
		} else {
			boolean wasExpanded = expanded;
			// A click inside a focused, closed inline group opens it.
			if (focused && inlineGroup && wasExpanded) {
				if (containsPoint(y, relative)) {
					expand();
					handled = true;
				} else {
					handled = false;
				}
			} else {
				// After a drag that set pendingClick, the click is consumed by a fling, a pager
				// release or a hit on the focused child; a hit runs handleTouchDown(0, 8).
				if (pendingClick) {
					pendingClick = false;
					boolean handledChild = shouldFling(y, relative);
					if (!handledChild) {
						PagerStrip pager = adapter;
						if (pager != null) {
							handledChild = pager.onTouchRelease(y, relative - scrollOffset);
						}
						int xRelativeToPager = pager != null ? y - pager.getOffset() : y;
						if (!handledChild && hitTestItem(xRelativeToPager - insetLeft, relative - scrollOffset - insetTop, selectedChild)) {
							handledChild = handleTouchDown(0, 8);
						}
					}
					if (handledChild) {return true;}
				}
				boolean superHandled = super.handleClick(y, relative);
				// A click nobody handled on an open inline group closes it.
				if (!superHandled && inlineGroup && !wasExpanded) {
					collapse();
					handled = true;
				} else {
					handled = superHandled;
				}
			}
		}
		return handled;
	}

	public void layoutSize(int scrollX, int headerY, int items) {
		super.layoutSize(scrollX, headerY, items);
		// For an open inline group, the outer size grows back by the gap between the saved and the
		// shrunk content size; savedY 120 with contentHeight 20 adds 100 to height.
		if (adapter == null && inlineGroup && !expanded) {
			width += savedX - contentWidth;
			height += savedY - contentHeight;
		}
	}

	public void setCommand(ActionBinding command) {
		// For types other than 2, the previous select command and DEFAULT_TYPE are removed first,
		// so only one select command stays attached.
		if (choiceType != 2) {
			removeCommand(ChoiceList.DEFAULT_TYPE);
			if (selectCommand != null) {
				removeCommand(selectCommand);
			}
		}
		addCommand(command);
		selectCommand = command;
		commandList = command;
		itemCommandListener = this;
	}

	protected void onDeactivate() {
		if (inlineGroup && !expanded) {
			collapse();
		}
	}

	protected void syncSelectionBounds(Item selectedItem) {
		// A closed inline group reports its own bounds to the parent instead of a child's.
		if (inlineGroup && expanded) {
			if (parent instanceof SelectionContainer) {
				anchorX = -9999;
				((SelectionContainer)parent).syncSelectionBounds(this);
			}
		} else {
			super.syncSelectionBounds(selectedItem);
		}
	}

	protected boolean handleTouchDown(int keyCode, int gameAction) {
		boolean changed = false;
		boolean handled = true;
		boolean expandedState = expanded;
		// When isDeleteKey matches, the focused child toggles in implicit mode, or becomes checked
		// if it is not already. A pressed child is released and, in popupMode, the select command
		// goes to the router. Inline groups then switch between open and closed and always return
		// true; other groups return whether anything changed.
		if (getWidget().isDeleteKey(keyCode, gameAction)) {
			ChoiceItem selected = (ChoiceItem) selectedChild;
			if (selected != null && (!inlineGroup || !expandedState)) {
				if (implicitMode) {
					setItemChecked(selected, !selected.selected);
					changed = true;
				} else if (selectedIndex2 != selectedIndex) {
					selectItem(selectedIndex, true);
					changed = true;
				}
				if (changed  && choiceType != 3)  {
					notifyStateChanged();
				}
				if (selected.pressed) {
					selected.release();
					if (popupMode) {
						StyledWidget screen = getWidget();
						if (screen != null) {
							screen.dispatchToRouter(
									this.selectCommand == null ? ChoiceList.DEFAULT_TYPE
											: this.selectCommand);
							changed = true;
						}
					}
				}
			}
			if (inlineGroup) {
				if (expandedState) {
					release();
					expand();
				} else {
					collapse();
				}
			} else {
				handled = changed;
			}
		} else {
			handled =  super.handleTouchDown(keyCode, gameAction);
		}
		return handled;
	}

	protected boolean handleDrag(int x, int y) {
		boolean handled = false;
		// Drags outside a closed inline group are ignored. Coordinates are made content-relative
		// by removing scroll, insets and pager offset. Unless the drag missed the focused child,
		// or moved focus with a non-clipping pager, it sets pendingClick and sends handleKey(0,
		// 8).
		if (!inlineGroup || !expanded || this.containsPoint(x, y)) {
			int previousIndex = selectedIndex;
			handled = super.handleDrag(x, y);
			int relativeY = y - scrollOffset - insetTop;
			int relativeX = x - insetLeft;
			PagerStrip pager = adapter;
			if (pager != null) {
				relativeX -= pager.getOffset();
			}
			boolean ignored = (!handled && !hitTestItem(relativeX, relativeY, selectedChild))
					|| (previousIndex != selectedIndex && pager != null && !pager.clipEnabled);
			if (!ignored) {
				pendingClick = true;
				handled |= handleKey(0, 8);
			}
		}
		return handled;
	}

	protected boolean scrollIfNeeded(int fromIndex, int toIndex) {
		// A closed inline group never scrolls its children.
		return (inlineGroup && expanded) ? false : super.scrollIfNeeded(
				fromIndex, toIndex);
	}

	public void clear() {
		// Reset before the children are removed, so no checked index is left pointing past an
		// empty list.
		selectedIndex2 = -1;
		super.clear();
	}

	public boolean containsPoint(int x, int y) {
		boolean contains;
		// A closed inline group checks only y against height; an open one widens both bounds by
		// the saved content size difference.
		if (inlineGroup) {
			if (expanded) {
				contains = y >= 0 && y <= height;
			} else {
				if (y >= 0 && y <= height + (savedY - contentHeight)) {
					if (x >= 0 && x <= (width + (savedX - contentWidth))) {
						contains = true;
					} else {
						contains = false;
					}
				} else {
					contains = false;
				}
			}
		} else {
			contains = super.containsPoint(x, y);
		}
		return contains;
	}

	public String getItemText(int index) {
		ChoiceItem item = (ChoiceItem) children.get(index);
		return item.getText();
	}

	public boolean isInContentArea(int x, int y) {
		boolean hitScrollbar;
		// An open inline group uses the saved content rectangle, offset by the insets.
		if (inlineGroup && !expanded) {
			hitScrollbar = y >= insetTop && y <= insetTop + savedY && 
			x >= insetLeft && x <= insetLeft + savedX;
		} else {
			hitScrollbar = super.isInContentArea(x, y);
		}
		return hitScrollbar;
	}

	/** true when the point, relative to the content, lies on the child. */
	private boolean hitTestItem(int x, int y, Item child) {
		return child != null && child.containsPoint(x - child.posX, y - child.posY);
	}

	public ChoiceItem getItem(int index) {
		return (ChoiceItem) children.get(index);
	}

	public boolean isItemSelected(int index) {
		ChoiceItem item = (ChoiceItem) children.get(index);
		return item.selected;
	}

	protected BitmapImage getCheckIcon() {
		BitmapImage result;
		// Built once and reused: the image is filled with bgColor, then the lines are drawn in
		// contentX.
		if (cachedIcon == null) {
			cachedIcon = BitmapImage.create(9, 12);
			CanvasPainter painter = cachedIcon.getCanvas();
			painter.setColor(bgColor);
			painter.fillRect(0, 0, 10, 13);
			painter.setColor(contentX);
			painter.drawLine(0, 0, 9, 0);
			painter.drawLine(3, 3, 3, 9);
			painter.drawLine(4, 3, 4, 10);
			painter.drawLine(5, 3, 5, 9);
			painter.drawLine(2, 8, 6, 8);
			painter.drawLine(1, 7, 7, 7);
			result = cachedIcon;
		} else {
			result =  cachedIcon;
		}
		return result;
	}

	public int getSelectedIndex2() {
		int index;
		// Implicit mode and empty groups give -1; in popupMode the focused index wins over the
		// checked one.
		if (implicitMode) {
			index = -1;
		} else if ((children.size() == 0)) {
			index = -1;
		} else if (popupMode && selectedIndex != -1) {
			index = selectedIndex;
		} else {
			index = selectedIndex2;
		}
		return index;
	}
}
