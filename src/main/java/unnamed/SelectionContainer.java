/*
 * Keeps a vertical list of child Items, tracks one selected child and scrolls its own viewport so
 * that the selection stays in view. When there is no PagerStrip adapter, layoutText stacks the
 * children top to bottom itself; with one, layout, painting, hit testing and part of the key
 * handling go to the adapter. Selection changes all go through setSelection, which restyles the
 * old and new child, measures them again and calls scrollIntoView. Scroll requests set
 * targetOffset through setScrollPosition, and onUpdate then moves scrollOffset toward it by
 * easing, or by damped fling velocity. A container whose viewportSize is -1 passes scroll queries
 * and requests up to the nearest SelectionContainer parent. Code that changes the child list or
 * lays it out synchronizes on the children list.
 */
package unnamed;

public class SelectionContainer extends Item {

	/**
	 * Child index to select once the container is laid out or gains focus, used only while
	 * circular is set; layoutText resets it to 0 when it is past the last child.
	 */
	protected int focusIndex;

	/**
	 * While set, focusIndex is still waiting to be applied; resolveStyle, layoutText and
	 * setSelection clear it with setCircular(false) once a child has been selected.
	 */
	protected boolean circular;

	/**
	 * Style returned when the current child was selected (from resolveStyle or
	 * adapter.selectItem); it is given back to that child through applyParentStyle when the child
	 * loses the selection.
	 */
	protected FieldMap selectedStyle;
	/**
	 * -1 means no selection; otherwise it indexes children and pairs with selectedChild, and
	 * adapter.currentIndex mirrors it. addChildAt, removeChild and replaceChild shift or clear it
	 * so it keeps pointing at the same child.
	 */
	public int selectedIndex = -1;
	/**
	 * The child that has the focus.
	 */
	protected Item selectedChild;

	/**
	 * Set when a selection is made before layout is active; layoutText consumes it by scrolling
	 * the selected child into view, and setViewportSize clears it after scrolling.
	 */
	private boolean needsScroll;

	/**
	 * -1 when the container has no limited height.
	 */
	protected int viewportSize = -1;

	/**
	 * True exactly when viewportSize is not -1 (set in setViewportSize); when false, scroll calls
	 * are forwarded to a SelectionContainer parent instead of moving this container.
	 */
	protected boolean scrollEnabled;
	/**
	 * Offset actually painted: paintText adds it to offsetY, so negative values move the content
	 * up. Key and fling paths clamp it to at most 0, while touch dragging may push it up to a
	 * third of the viewport above 0.
	 */
	protected int scrollOffset;

	/**
	 * When non-null, layout, painting, hit testing and part of the key navigation are delegated to
	 * this helper, and selection indexes are mirrored into its currentIndex and focusedChild.
	 */
	protected PagerStrip adapter;
	/**
	 * Set by requestLayout; resolveStyle clears it before setSelection and requests a layout
	 * itself afterwards only when none was requested during the selection.
	 */
	private boolean layoutRequested;

	/**
	 * Static, so shared by every instance; in resolveStyle it makes a container with an adapter
	 * select its last visible child when focus arrives without direction 1 or 2.
	 */
	public static boolean wrapAround = true;

	/**
	 * Copies the reset argument of initFromAttributes; while true, updatePadding zeroes all four
	 * paddings instead of reading them from the attributes.
	 */
	private boolean suppressLayout;

	/**
	 * Cached snapshot of children; getChildren rebuilds it whenever layout is inactive, layoutText
	 * refreshes it in place, and paintText and onHeightChanged read it directly.
	 */
	private Item[] childArray;

	/**
	 * lastTouchY, downPosition and downTime are recorded by handleDrag at touch down;
	 * dispatchTouch derives the drag offset from the first two and handleClick derives fling
	 * velocity from the last.
	 */
	protected int lastTouchY;
	protected int downPosition;
	protected long downTime;

	/**
	 * Fling state written by setScrollState and consumed by onUpdate: mode picks the direction,
	 * velocity is in pixels per second, friction is the percentage lost per update, and
	 * lastScrollTime is the previous update time.
	 */
	private int scrollMode;
	private int scrollVelocity;
	private int scrollFriction;
	private long lastScrollTime;

	private boolean touchMoved;
	/**
	 * Notified with (this, child, index) after each setSelection that changes something, and with
	 * (this, null, -1) when setSelectedIndex(-1) clears the selection.
	 */
	private ActionHandler selectionListener;

	/**
	 * Static and computed once, in the first onAttached, as a tenth of the smaller of
	 * ScreenManager's getWidth2 and getHeight2; dispatchTouch drops the selection after a vertical
	 * move larger than this.
	 */
	private static int touchSlop;

	/**
	 * When false, setScrollPosition jumps straight to the target and getScrollOffset reports
	 * scrollOffset instead of targetOffset; initFromAttributes sets it from integer attribute 85
	 * being 1.
	 */
	protected boolean animated = true;

	/**
	 * Child to scroll to once layout has placed it; scrollToChild sets it when layout is inactive,
	 * and it is cleared after a scroll succeeds, on removal of that child, or by clear.
	 */
	private Item pendingChild;

	/**
	 * Size of the frame decoration, computed during layout.
	 */
	private int headerSize;
	/** Decoration framing the container, or null. */
	private ContainerFrame frame;
	/**
	 * Offset that scrolling is heading toward; onUpdate eases scrollOffset to it and
	 * getScrollOffset reports it while animated is true.
	 */
	protected int targetOffset;

	/**
	 * Viewport size minus the top and bottom spacing. For example, size 300 with insetTop 10, top
	 * space 5, bottom space 5, marginBottom 2 and padBottom 3 gives 275.
	 */
	int getAvailableSpace() {
		return getSize() - (insetTop + getTopSpace() + getBottomSpace() + marginBottom + padBottom);
	}

	/**
	 * onUpdate interpolates scrollOffset from flingStartOffset to targetOffset over flingDuration
	 * milliseconds, measured from flingStartTime, which setScrollPosition records.
	 */
	private long flingStartTime;

	private int flingStartOffset;

	private long flingDuration = 300;

	/**
	 * Once markDirty sets this, layout stops setting visibility to 0 (or to adapter.overflowState)
	 * when no child is visible.
	 */
	boolean dirty;
	/** A path match clears the selection before it selects. */
	boolean selectOnMatch;

	/**
	 * Allows moveFocus to hand focus out through advanceFocus at either end; layoutText clears it
	 * when an ancestor container has more than one visible child, and nothing in this class sets
	 * it back to true.
	 */
	public boolean canScroll = true;

	/**
	 * Style computed in resolveStyle from the container's own style; applyParentStyle applies and
	 * clears it, and resolveStyle falls back to it when no child can be selected.
	 */
	protected FieldMap pendingStyle;

	/**
	 * Children in display order; mutators and layout lock on this object, and several loops stop
	 * at the first null slot of its backing array.
	 */
	protected IdentityObjectList children = new IdentityObjectList();

	public SelectionContainer() {
		this(null, false, null, -1);
	}

	public SelectionContainer(FieldMap attributes) {
		this(null, false, attributes, -1);
	}

	/**
	 * All shorter constructors chain here. The field initializer has already set viewportSize to
	 * -1 before setViewportSize runs, so no scroll happens during construction.
	 */
	public SelectionContainer(String title, boolean circular, FieldMap attributes, int viewportSize) {
		super(title, 0, 3, attributes);
		setCircular(circular);
		flags |= 0x100;
		setViewportSize(viewportSize);
	}

	/**
	 * Moves the selection one visible child forward or back and returns true when it changed, or
	 * when the initial overlap search selected something. At an end it may call advanceFocus and
	 * wrap to the other end. For example, with visibilities [1,0,1] and index 0 going forward,
	 * index 1 is skipped and setSelection(2, child, 6) runs.
	 */
	private boolean moveFocus(boolean next, int pendingMove) {
		boolean res = false;
		Item[] children = getChildren();
		if (children == null || children.length <= 1) {
			return res;
		}
		// only get started with unselectable container if there is a focusable thing
		// inside them
		if (selectedIndex == -1) {
			int y = getY(), bottom = y + getSize();
			Item target = findOverlapping(this, y, bottom);
			if (target != null) {
				return true;
			}
		}

		Item oldChild = selectedChild;

		// Callers in this class pass 0 for pendingMove, so the search starts from the current
		// index; the clamps below keep that start within the array.
		int end = selectedIndex + pendingMove;
		if (end > children.length) {
			end = children.length - 2;
		}
		if (end < 0) {
			end = 1;
		}

		Item newItem = null;
		// Leaving at an end is allowed only if canScroll holds and the scroll has reached that
		// end: going forward, offset plus height must be within the size plus one; going back, the
		// offset must be 0.
		boolean selectFirst = canScroll;
		if (selectFirst) {
			if (next) {
				selectFirst = getScrollOffset() + height <= getSize() + 1;
			} else {
				selectFirst = getScrollOffset() == 0;
			}
		}
		do {
			if (next) {
				end++;
				if (end >= children.length) {
					if (!selectFirst) {
						break;
					}
					// When advanceFocus succeeds the search wraps to index 0 without incrementing
					// again, and selectFirst is cleared so it cannot wrap a second time.
					if (advanceFocus(2)) {
						selectFirst = false;
						end = 0;
					} else {
						return res;
					}
				}
			} else {
				end--;
				if (end < 0) {
					if (!selectFirst) {
						break;
					}
					if (advanceFocus(1)) {
						selectFirst = false;
						end = children.length - 1;
					} else {
						return res;
					}
				}
			}
			Item child = children[end];
			newItem = child;
			if (newItem.visibility != 0) {
				break;
			}
		} while (true);

		// A candidate is taken only if it is visible and differs from the old child; leaving the
		// loop by break at an end without wrapping leaves a zero-visibility or null candidate, so
		// nothing changes.
		if (newItem != null && newItem.visibility != 0 && newItem != oldChild) {
			setSelection(end, newItem, next ? 6 : 1, false);
			res = true;
		}
		return res;
	}

	/**
	 * For PagerStrip helpers, returns the current adapter when the class matches, or else a fresh
	 * instance made through the no-argument constructor and bound to this container. When
	 * attached, the old adapter is detached before the new one attaches. If reflection throws, the
	 * existing adapter is returned.
	 */
	@Override
	protected Helper attachBehavior(Helper helper, FieldMap behavior) {
		if (helper instanceof PagerStrip) {
			if (adapter != null && adapter.getClass() == helper.getClass()) {
				return adapter;
			}
			try {
				Helper instance = (Helper) helper.getClass().newInstance();
				instance.container = this;
				if (attached) {
					if (adapter != null) {
						adapter.onDetach();
					}
					instance.onAttach();
				}
				return instance;
			} catch (Exception e) {
			}
			return adapter;
		} else {
			return super.attachBehavior(helper, behavior);
		}
	}

	/**
	 * Runs when focus arrives. It resolves this container's own style, chooses which child to
	 * select (first visible, last visible, or the remembered focusIndex) and selects it, then
	 * applies nested style entry 3 to rootWidget. If already focused, the current style is
	 * returned unchanged.
	 */
	@Override
	protected FieldMap resolveStyle(FieldMap style, int direction) {
		FieldMap styleEq;
		if (focused) {
			styleEq = this.style;
		} else {
			pendingStyle = null;
			if (children.size() == 0) {
				styleEq = super.resolveStyle(style, direction);
			} else {

				FieldMap flowAttr = getOwnStyle();
				FieldMap savedStyle = this.style;
				// The own style is applied only if it exists, is not the shared focusedStyle, and
				// differs from the parent's own style; forceStyle overrides the last two
				// conditions.
				boolean apply = (flowAttr != null && flowAttr != StyleRegistry.focusedStyle
						&& (parent == null || parent.getOwnStyle() != flowAttr))
						|| forceStyle && flowAttr != null;
				if (apply) {
					styleEq = super.resolveStyle(flowAttr, direction);
					pendingStyle = styleEq;
				} else {
					styleEq = savedStyle;
				}
				if (!styleApplied && styleEq != null) {
					setStyle(styleEq);
				}

				if (adapter != null) {
					adapter.applyStyle(flowAttr, direction);
				}
				// Focused is set before setSelection so that setSelection clears circular and runs
				// its focused path.
				focused = true;

				int idxToTest = selectedIndex;
				// A no-fling adapter keeps an existing selection and, when there is none, takes
				// the first visible child.
				if (adapter != null && adapter.allowFling == false) {

					if (selectedIndex == -1) {
						int idx = -1;
						Object[] a = children.getArray();
						child: for (int k = 0; k < a.length; k++) {
							Item selectable = (Item) a[k];
							if (selectable == null) {
								break;
							}
							if (selectable.visibility != 0) {
								idx = k;
								break child;
							}
						}
						idxToTest = idx;
						selectedIndex = idx;
						// No visible child: pendingStyle becomes the style and the base resolution
						// is returned without selecting; focused has already been set to true.
						if (idx == -1) {
							if (pendingStyle != null) {
								this.style = pendingStyle;
							}
							return super.resolveStyle(flowAttr, direction);
						}
					}

				} else {

					/* Check if the to be selected object is actually selectable */
					Item[] a = getChildren();

					// Direction 1 or 2, or wrapAround in a container with a view (a row), selects
					// the last visible child. Otherwise the first visible child is selected. A
					// remembered focusIndex takes precedence when that child is visible.
					if (circular && focusIndex < a.length && a[focusIndex].visibility != 0) {
						// The remembered child wins, and circular is cleared so it is applied only
						// once.
						idxToTest = focusIndex;
						setCircular(false);
					} else if (direction == 1 || direction == 2) {
						// Last visible child; keep the current index if there is none
						int k = a.length;
						// Walks back from the end to the last visible child; if none is visible, k
						// falls below 0 and the current index is kept. With visibilities [1,1,0],
						// k stops at 1.
						do {
							--k;
							if (k < 0) {
								k = idxToTest;
								break;
							}
						} while (a[k].visibility == 0);
						idxToTest = k;
					} else if (wrapAround && adapter != null) {
						int k = a.length;
						child: do {
							--k;
							if (k < 0) {
								k = idxToTest;
								break child;
							}
						} while (a[k].visibility == 0);
						idxToTest = k;
					} else {
						find: for (int k = 0; k < a.length; k++) {
							if (a[k].visibility != 0) {
								idxToTest = k;
								break find;
							}
						}
					}
					// May still be -1 here when there are no visible children and nothing was
					// selected before.
					selectedIndex = idxToTest;

					if (selectedIndex == -1) {
						if (pendingStyle != null) {
							this.style = pendingStyle;
						}
						return super.resolveStyle(flowAttr, direction);
					}

				}
				Item selChild = getChild(selectedIndex);
				layoutRequested = false;
				// layoutRequested was cleared just above, so the check below can tell whether
				// setSelection requested a layout.
				setSelection(selectedIndex, selChild, direction, true);

				if (!layoutRequested && behaviors != null) {
					requestLayout();
				}

				// Nested style entry 3 of the own style is pushed to rootWidget, and its previous
				// style is saved in savedStyle.
				if (rootWidget != null && flowAttr != null) {
					FieldMap child2 = (FieldMap) flowAttr.getObject(3);
					if (child2 != null) {
						this.savedStyle = rootWidget.style;
						rootWidget.setStyle(child2);
					}
				}
			}
		}
		return styleEq;
	}

	@Override
	protected String getTagName() {
		return "container";
	}

	/**
	 * Puts widget at index and returns the child it replaced. The same widget with no new style
	 * returns at once. If the replaced child was selected, the selection moves to the new widget
	 * or is dropped when the widget has zero visibility.
	 */
	public Item replaceChild(int index, Item widget, FieldMap attributes) {
		Item current = getChild(index);
		if (current == widget && (attributes == null || attributes == widget.style)) {
			return current;
		}
		widget.parent = this;
		// Captured before the swap, because current leaves the list at the next step.
		boolean focused = index == selectedIndex && current.focused;

		children.set(index, widget);

		if (attributes != null) {
			widget.setStyle(attributes);
		}
		if (index == selectedIndex) {
			if (widget.visibility != 0) {
				// selectedChild is cleared first so that setSelection cannot take its early return
				// for an unchanged selection, and the new widget is restyled as selected.
				if (focused) {
					// Re-select
					selectedChild = null;
					setSelection(index, widget, 0, true);
				} else {
					selectedChild = widget;
				}
			} else {
				setSelectedIndex(-1);
			}
		}

		// When the change is at or above the selection, the offset is moved by the old child's
		// height and capped at 0; offset -120 with an old height of 40 becomes -80.
		if (scrollEnabled) {
			if (selectedIndex == -1 || index <= selectedIndex) {

				int baseOffset = getScrollOffset();

				int newScrollOffset = baseOffset + current.height;
				if (newScrollOffset > 0) {
					newScrollOffset = 0;
				}

				setScrollPosition(newScrollOffset, true);
			}
		}

		// Following children get posY 0 until the invalidated layout places them again.
		for (int j = index + 1; j < children.size(); j++) {
			getChild(j).posY = 0;
		}

		invalidateLayout();
		notifyParent();
		if (attached) {
			widget.onAttached();
		}
		onChildChange(widget);

		return current;
	}

	/**
	 * Searches owner's children for one of kind 1, 2 or 3 that lies fully between the two
	 * coordinates, and selects it through selectAndScroll. A nested container that only overlaps
	 * is searched recursively, and if something inside it qualifies, the container's index is
	 * selected and the container is returned.
	 */
	Item findOverlapping(SelectionContainer owner, int topCoordinate, int bottomCoordinate) {
		Item[] children = owner.getChildren();
		for (int k = 0; k < children.length; k++) {
			Item child = children[k];

			int y = child.getY();
			int bottom = y + child.height;
			int kind = child.getKind();
			if (kind == 3 || kind == 1 || kind == 2) {
				if (child instanceof SelectionContainer && !canScrollTo(topCoordinate, bottomCoordinate, y, bottom, true)) {
					if (canScrollTo(topCoordinate, bottomCoordinate, y, bottom, false)) {

						Item target = findOverlapping((SelectionContainer) child, topCoordinate, bottomCoordinate);
						if (target != null) {
							selectAndScroll(k);
							return child;
						}
					}
				} else if (canScrollTo(topCoordinate, bottomCoordinate, y, bottom, true)) {
					return selectAndScroll(k);
				}
			}
		}
		return null;
	}

	/**
	 * Same as the main constructor with no title, no attributes and a viewportSize of -1.
	 */
	public SelectionContainer(boolean circular) {
		this(null, circular, null, -1);
	}

	public SelectionContainer(boolean circular, FieldMap attributes) {
		this(null, circular, attributes, -1);
	}

	/**
	 * Sets the viewport size; -1 turns off own scrolling. When the size changes between two real
	 * values while laid out, the pending child or, if focused, the selection is scrolled back into
	 * view at once.
	 */
	public void setViewportSize(int newValue) {

		Item toScrollTo = null;

		// Computed before the assignment, because it compares the old size with the new one.
		boolean scroll = newValue != viewportSize && viewportSize != -1 && newValue != -1 && isLayoutActive();
		viewportSize = newValue;
		scrollEnabled = viewportSize != -1;

		if (pendingChild != null) {
			toScrollTo = pendingChild;
		} else if (focused) {
			toScrollTo = selectedChild;
		}

		if (scroll && toScrollTo != null) {
			scrollToChild(0, toScrollTo, true);
			synchronized (children) {
				needsScroll = false;
			}
		}

	}

	/**
	 * Lays the children out top to bottom, or hands that to the adapter. It also applies a
	 * remembered focusIndex, spreads spare height over expandable children, aligns centred and
	 * end-aligned children, sets visibility and content size, and runs any pending scroll.
	 */
	@Override
	protected void layoutText(int origWidth, int availWidth, int availHeight) {
		Item[] a;

		// headerSize sums the frame's left and right offsets plus the sizes of its top and left
		// decorations.
		if (frame != null) {
			headerSize = frame.getLeftOffset(availWidth) + frame.getRightOffset(availWidth);
			if (frame.topDecor != null) {
				headerSize += frame.topDecor.size;
			}
			if (frame.leftDecor != null) {
				headerSize += frame.leftDecor.size;
			}
		}

		synchronized (children) {
			// The cached array is reused whenever its length still matches, so toArray fills it in
			// place instead of allocating.
			if (childArray == null || childArray.length != children.size()) {
				a = (Item[]) children.toArray(new Item[children.size()]);
				childArray = a;
			} else {
				a = (Item[]) children.toArray(childArray);
			}

			if (circular && focusIndex >= a.length) {
				focusIndex = 0;
			}
			// A selected child container may not hand focus outward while this container has more
			// than one visible child.
			if (selectedChild instanceof SelectionContainer) {
				SelectionContainer containedContainer = (SelectionContainer) selectedChild;
				if (containedContainer.canScroll) {
					if (countVisibleChildren() > 1) {
						containedContainer.canScroll = false;
					}
				}
			}
			/* Disable canScroll if an ancestor container has several visible children */
			Item bestEffort = parent;
			// Walks every ancestor and clears canScroll at the first container with more than one
			// visible child.
			while (canScroll && bestEffort != null) {
				if (bestEffort instanceof SelectionContainer) {
					SelectionContainer sc = (SelectionContainer) bestEffort;
					if (sc.countVisibleChildren() > 1) {
						canScroll = false;
						break;
					}
				}
				bestEffort = bestEffort.parent;
			}

			if (adapter == null) {
				int currentY = 0;
				int maxWidth = 0;

				boolean centered = false;

				int origAvailWidth = availWidth;
				int origAvailHeight = availHeight;

				boolean selectable1 = false;

				// Flag 0x400 makes the selected child report a width of 0 here and triggers the
				// extra width pass further down.
				boolean unbound = (flags & 0x400) == 0x400;

				// Expandable children are invalidated before measuring if there are any
				boolean expandables = false;
				// Expandable children are invalidated before measuring only when at least one
				// exists, so their height from a previous spread is not kept.
				for (int j = 0; j < a.length; j++) {
					if (a[j].isExpandable()) {
						expandables = true;
						break;
					}
				}

				int expandableCount = 0;
				int lastExpandable = 0;
				Item expandable = null;

				for (int j = 0; j < a.length; j++) {
					Item child = a[j];

					if (expandables && child.isExpandable()) {
						child.invalidate(false);
					}

					int measured = child.measureWidth(availWidth, availWidth, availHeight);

					int currentHeight = child.height;
					if (child.visibility != 0) {
						selectable1 = true;
					}
					// Applies the remembered focusIndex: the first visible child at or after it is
					// selected and measured again, since selection may change its size. Clearing
					// circular keeps later children from matching as well.
					if (focused && circular && j >= focusIndex && child.visibility != 0) {
						setCircular(false);
						setSelection(j, child, 0, true);
						needsScroll = (needsScroll || selectable1) && focusIndex != 0;
						currentHeight = child.measure(availWidth, availWidth, availHeight);
						if (!unbound) {
							measured = child.width;
						} else {
							measured = 0;
						}

						if (scrollEnabled && focusIndex != 0) {
							scrollIntoView(0, 0, currentY, measured, currentHeight, true);
						}
					} else if (j == selectedIndex) {
						if (unbound) {
							measured = 0;
						}

						// A selection made before layout was active is scrolled into view here,
						// now that currentY gives its position.
						if (needsScroll) {
							scrollIntoView(0, 0, currentY, measured, currentHeight, true);
							needsScroll = false;
						}
					}

					if (child.isExpandable()) {
						expandableCount++;
						lastExpandable = j;
						expandable = child;
					}

					if (measured > maxWidth) {
						maxWidth = measured;
					}

					child.posY = currentY;

					if (child.alignCenter || child.alignEnd) {
						centered = true;
						if (parent == null) {
							maxWidth = origAvailWidth;
						}
					} else {
						child.posX = 0;
					}

					// Zero-height children add no padding. Heights 20, 0 and 30 with
					// paddingVertical 4 give posY 0, 24 and 24, and currentY ends at 58.
					currentY += (currentHeight != 0) ? (currentHeight + paddingVertical) : 0;
				}

				// Spread the remaining height over the expandable children
				if (expandableCount > 0 && currentY < availHeight) {
					// Example: availHeight 200, currentY 140, expandables A (height 40) at 0 and C
					// (40) at 100, with B (60) at 40. Space 60/2 = 30, so A grows to 70, B moves
					// to 70, C moves to 130 and grows to 70. Any remainder of the division is left
					// unused.
					int space = availHeight - currentY;
					if (expandableCount == 1) {
						expandable.setHeight(expandable.height + space);
						for (int jj = lastExpandable + 1; jj < a.length; jj++) {
							a[jj].posY += space;
						}
					} else {
						space /= expandableCount;
						for (int j = 0, added = 0; j < a.length; j++) {
							Item child = a[j];
							child.posY += added;
							if (child.isExpandable()) {
								child.setHeight(child.height + space);
								added += space;
							}
						}
					}
					currentY = availHeight;
				}

				// The size hint raises the width to the hint minus horizontal spaces, paddings and
				// margins; the comparison itself uses the raw hint.
				if (sizeHint != null && sizeHint.resolve(origWidth) > maxWidth) {
					maxWidth = sizeHint.resolve(origWidth);
					maxWidth += -(getLeftSpace() + getRightSpace() + padLeft + marginLeft + padRight + marginRight);
				}
				// With no visible child, the container stays at visibility 3 if it has commands or
				// behaviors; otherwise it drops to 0 unless markDirty has run.
				if (selectable1 == false) {
					if (commandList != null || (this.behaviors != null && this.behaviors.size() > 0)) {
						visibility = 3;
					} else {
						if (!dirty) {
							visibility = 0;
						}
					}
				} else {
					visibility = 3;

					Item scr = selectedChild;
					if (scr == null) {
						// anchorX -9999 is the sentinel that makes syncSelectionBounds and other
						// callers use whole-child bounds instead of an anchor rectangle.
						anchorX = -9999;
					} else {
						syncSelectionBounds(scr);

						// The selected child is measured once more with measuring cleared, so its
						// full width can widen the container; it is then laid out at the final
						// width.
						if (unbound) {
							boolean measuring = scr.measuring;
							if (measuring) {
								scr.invalidate(false);
								scr.measuring = false;
								int measuredWidth = scr.measureWidth(origAvailWidth, origAvailWidth, origAvailHeight);
								scr.invalidate(false);
								scr.measuring = measuring;
								if (measuredWidth > maxWidth) {
									maxWidth = measuredWidth;
								}
							}
							if (sizeHint != null && maxWidth < sizeHint.resolve(origAvailWidth)) {
								maxWidth = sizeHint.resolve(origAvailWidth);
							}
							if (measuring) {
								scr.layoutSize(maxWidth, maxWidth, origAvailHeight);
							}
						}

					}
				}

				// Alignment waits until maxWidth is final: centred children get (maxWidth - w) / 2
				// and end-aligned ones maxWidth - w.
				if (centered) {
					for (int j = 0; j < a.length; j++) {
						Item child = a[j];
						int w = child.width;
						if (child.alignCenter) {
							child.posX = (maxWidth - w) / 2;
						} else if (child.alignEnd) {
							child.posX = maxWidth - w;
						}
					}
				}

				if (pendingChild != null) {
					if (scrollToChild(0, pendingChild, true)) {
						pendingChild = null;
					}
				}
				contentHeight = currentY;
				contentWidth = maxWidth;
			} else {
				// needsScroll is captured before the adapter lays out, and consumed by
				// scrollIntoView below.
				boolean scroll = needsScroll && focused;
				adapter.container = this;
				adapter.host = this;
				adapter.layoutContainer(this, origWidth, availWidth, availHeight);
				if (commandList != null || (this.behaviors != null && this.behaviors.size() > 0)) {
					visibility = 3;
				} else {
					if (!dirty) {
						visibility = adapter.overflowState;
					}
				}
				// Same focusIndex restore as the direct path, but the adapter has already placed
				// the children, so the scroll happens after content size is known.
				if (focused && circular && focusIndex >= 0 && visibility != 0) {
					child: for (int f = focusIndex; f < a.length; f++) {
						Item child = a[f];
						if (child.visibility != 0) {
							setCircular(false);

							scroll = focusIndex != 0;
							setSelection(f, child, 0, true);
							needsScroll = needsScroll && scroll;
							break child;
						}
					}
				}
				contentWidth = adapter.contentWidth;
				contentHeight = adapter.contentHeight;

				if (scroll && selectedChild != null) {
					scrollIntoView(0, selectedChild.posX, selectedChild.posY, selectedChild.width, selectedChild.height, true);
				} else if (pendingChild != null) {
					if (scrollToChild(0, pendingChild, true)) {
						pendingChild = null;
					}
				}
				if (selectedChild != null) {
					syncSelectionBounds(selectedChild);
				}
			}
		}
	}

	/**
	 * Paints the children shifted by scrollOffset, clipped to the viewport when scrolled or
	 * overflowing. Off-screen unselected children are skipped, and the selected child is painted
	 * last.
	 */
	@Override
	protected void paintText(int offsetX, int offsetY, int screenWidth, int screenHeight, CanvasPainter g) {
		boolean clip = scrollEnabled && (scrollOffset != 0 || height > viewportSize);

		int savedX = 0;
		int savedY = 0;
		int savedW = 0;
		int savedH = 0;
		if (clip) {
			savedX = g.getClipX();
			savedY = g.getClipY();
			savedW = g.getClipWidth();
			savedH = g.getClipHeight();
			StyledWidget owner = this.owner;
			// When this container is the owner's content and sits below the owner's inner top, the
			// clip reaches up by the difference so content scrolled into that band stays visible.
			if (owner != null && this == owner.content && posY > owner.innerTop) {
				int offset = posY - owner.innerTop;
				g.clipRect(savedX, offsetY - offset, savedW, savedH + offset - (offsetY - savedY));
			} else {
				int cl = viewportSize - marginTop - marginBottom;
				g.clipRect(savedX, offsetY, savedW, cl);
			}

		}
		offsetY += scrollOffset;

		if (adapter != null) {
			adapter.drawChildren(this, offsetX, offsetY, screenWidth, screenHeight, g);
			if (clip) {
				g.setClipRect(savedX, savedY, savedW, savedH);
			}
		} else {
			Item[] a = childArray;
			int clipY = g.getClipY();
			int clipBottom = clipY + g.getClipHeight();
			Item scr = selectedChild;

			int sel = selectedIndex;
			for (int j = 0; j < a.length; j++) {
				Item child = a[j];

				int y = offsetY + child.posY;

				// Children entirely outside the clip's vertical span are not painted; the selected
				// index is skipped here and drawn after the loop.
				if ((j != sel) && (y + child.height >= clipY) && (y < clipBottom)) {
					int x = child.posX + offsetX;
					child.paint(x, y, x, x + child.width, g);
				}
			}
			// The selected child is painted last, outside the clip if it has an anchor
			boolean alwaysSeparate = false;
			if (scr != null) {
				// With an anchor while clipped, the selected child is drawn after the original
				// clip is restored, so it may extend beyond the viewport.
				if (clip && scr.anchorX != -9999) {
					alwaysSeparate = true;
				}
				if (!alwaysSeparate) {
					int win0 = scr.posX + offsetX;
					int y = scr.posY + offsetY;
					scr.paint(win0, y, win0, win0 + scr.width, g);
				}
			}
			if (clip) {
				g.setClipRect(savedX, savedY, savedW, savedH);
			}
			if (alwaysSeparate) {
				int x = scr.posX + offsetX;
				int y = scr.posY + offsetY;
				scr.paint(x, y, x, x + scr.width, g);
			}
		}
	}

	/**
	 * Inserts at index. When the insert is at or before the selection, selectedIndex and the
	 * adapter index are incremented so they keep naming the same child: selected 2, insert at 1,
	 * becomes 3.
	 */
	public void addChildAt(int index, Item widget) {
		synchronized (children) {
			widget.posY = 0;
			widget.anchorX = -9999;
			widget.parent = this;
			children.insert(index, widget);
			if (index <= selectedIndex) {
				selectedIndex++;
				if (adapter != null) {
					adapter.currentIndex = selectedIndex;
				}
			}
			if (attached) {
				invalidateLayout();
			}
			for (int j = index + 1; j < children.size(); j++) {
				getChild(j).posY = 0;
			}
			if (attached) {
				widget.onAttached();
			}
		}

		if (attached) {
			notifyParent();
		}
	}

	/**
	 * Moves the selection to next at newIndex. The old child gets back its pre-selection style,
	 * the new one gets a resolved style, and both are measured again. When laid out with a known
	 * size, the new child and one neighbour are scrolled into view; otherwise a scroll is deferred
	 * through needsScroll. The listener is told at the end.
	 */
	public void setSelection(int newIndex, Item next, int dir, boolean animate) {
		// Before layout, the index is remembered so layoutText can select it again by focusIndex.
		if (!isLayoutActive() && circular) {
			focusIndex = newIndex;
		}
		if (focused) {
			setCircular(false);
		}
		// Reselecting the current, focused child only syncs the adapter's index and focused child.
		if (newIndex == selectedIndex && next.focused && next == selectedChild) {
			if (adapter != null && adapter.currentIndex != newIndex) {
				adapter.focusedChild = next;
				adapter.currentIndex = newIndex;
			}
			return;
		}

		boolean changeW = false;
		int oldSelectedIndex = this.selectedIndex;

		Item prevChild = selectedChild;
		if (prevChild != null) {
			int oldW = prevChild.width;
			int oldH = prevChild.height;
			int flags = prevChild.flags;

			if (selectedStyle != null) {
				// The style saved when prevChild was selected is given back to it, with
				// defaultStyle as the fallback.
				prevChild.applyParentStyle(selectedStyle);
			} else {
				prevChild.applyParentStyle(StyleRegistry.defaultStyle);
			}

			if (isLayoutActive()) {
				int newW = measureChild(prevChild);
				int newH = prevChild.height;
				int prevFlags = prevChild.flags;

				// A change in size or flags means the layout must be redone rather than just
				// repainted; see invalidate(!changeW) below.
				if (newW != oldW || newH != oldH || prevFlags != flags) {
					changeW = true;
					if (adapter != null) {
						prevChild.invalidate(false);
					}
				}
			}
		}

		int pendingW = next.width;
		int pendingH = next.height;
		int pendingFlags = next.flags;

		FieldMap attrsEq = resolveChildStyle(newIndex, next);

		boolean compensateScroll = false;
		// Directions 6 and 5, or 0 with a higher index, keep the child after the new one in view;
		// other moves keep the child before it.
		if (dir == 6 || dir == 5 || (dir == 0 && newIndex > selectedIndex)) {
			compensateScroll = true;
		}

		selectedIndex = newIndex;

		selectedChild = next;
		int oldCroll = getScrollOffset();
		if (adapter != null) {
			selectedStyle = adapter.selectItem(newIndex, next, dir, attrsEq);
		} else {
			selectedStyle = next.resolveStyle(attrsEq, dir);

		}

		if (isLayoutActive()) {
			int newW = measureChild(next);
			int sH = next.height;
			int e = next.flags;

			if (newW != pendingW || sH != pendingH || e != pendingFlags) {
				changeW = true;
				if (adapter != null) {
					next.invalidate(false);
				}
			}

			syncSelectionBounds(next);

			if (getSize() != -1) {
				int stickyP;
				// Neighbour to keep visible alongside the new child, clamped to the list ends:
				// with compensateScroll and newIndex 3 of 6 children, stickyP is 4 and the range
				// runs from next.posY to the bottom of child 4.
				if (compensateScroll && newIndex < (children.size() - 1)) {
					stickyP = newIndex + 1;
				} else if (!compensateScroll && newIndex > 0) {
					stickyP = newIndex - 1;
				} else {
					stickyP = newIndex;
				}
				// If restyling already moved the scroll, no further scroll is started.
				if (getScrollOffset() == oldCroll) {
					Item stickyT = getChild(stickyP);
					// A forward move that landed on a lower index, as when moveFocus wraps to 0,
					// jumps to the top unless the adapter flings.
					if (scrollEnabled && compensateScroll && newIndex < oldSelectedIndex) {
						if (adapter == null || !adapter.supportsFling()) {
							setScrollPosition(0, true);
						}
					} else {

						int start = compensateScroll ? next.posY : stickyT.posY;
						int end = compensateScroll ? stickyT.posY + stickyT.height : next.posY + next.height;
						int height = end - start;
						// The scrolled range's x and width come from this container's posX and
						// next.anchorWidth, but scrollIntoView uses only the vertical values.
						scrollIntoView(dir, posX, start, next.anchorWidth, height, animate);
					}
				}
			}
		} else {
			if (getSize() != -1) {
				needsScroll = true;
			}
		}
		if (isLayoutActive()) {
			invalidate(!changeW);
		} else {
			if (contentWidth != 0) {
				syncSelectionBounds(next);
			}
		}

		if (selectionListener != null) {
			selectionListener.handleAction(this, selectedChild, selectedIndex);
		}

	}

	/**
	 * Without its own viewport, the request goes to the parent container. Otherwise it records the
	 * animation start, sets the target, jumps immediately when not animating, and stops any fling.
	 */
	public void setScrollPosition(int position, boolean animate) {
		if (!scrollEnabled && parent instanceof SelectionContainer) {
			((SelectionContainer) parent).setScrollPosition(position, animate);
		} else {
			flingStartTime = System.currentTimeMillis();
			flingStartOffset = this.scrollOffset;
			if (!animate || !animated) {
				scrollOffset = position;
			}
			targetOffset = position;

			scrollVelocity = 0;
		}
	}

	/**
	 * Each frame: eases scrollOffset toward targetOffset, then applies damped fling velocity,
	 * clamping the target to the content ends. It queues a repaint if anything moved and passes
	 * the update to the selected child and the adapter.
	 */
	@Override
	public void onUpdate(long currentTime, ClipRegion queue) {

		boolean shouldPaint = false;
		super.onUpdate(currentTime, queue);
		if (targetOffset != scrollOffset) {
			long timeSinceStart = currentTime - flingStartTime;

			// Position is a function of time since flingStartTime, so frame rate does not change
			// the 300 ms duration.
			scrollOffset = Easing.interpolate(flingStartOffset, targetOffset, timeSinceStart, flingDuration, 5);

			shouldPaint = true;
		}
		// Velocity falls by friction percent per update: 1000 with friction 20 gives 800, then
		// 640.
		if (scrollVelocity != 0) {
			/* A really simple, physics based approximation of damping */
			scrollVelocity = ((100 - scrollFriction) * scrollVelocity) / 100;

			if (scrollVelocity <= 0) {
				scrollVelocity = 0;
			}

			// The step uses the time since the previous update; gaps over a second count as 200
			// ms. 800 px/s over 50 ms moves 40 px, and a step of 0 ends the fling.
			long timeSinceLast = currentTime - lastScrollTime;
			if (timeSinceLast > 1000) {
				timeSinceLast = 200;
			}
			int currentStep = (int) (scrollVelocity * timeSinceLast / 1000);
			if (currentStep == 0) {
				scrollVelocity = 0;
			}
			// The offset may overshoot; the target is clamped and reached by animation
			int newScrollOffset;
			int newTargetOffset;
			// Mode 1 moves the offset up toward 0 and stops there. Other modes move it down, and
			// the target stops where the content bottom meets the viewport bottom: content 1000 in
			// viewport 400 gives at least -600.
			if (scrollMode == 1) {
				newScrollOffset = scrollOffset + currentStep;
				if (newScrollOffset > 0) {
					scrollVelocity = 0;
					newTargetOffset = 0;
				} else {
					newTargetOffset = newScrollOffset;
				}

			} else {
				newScrollOffset = scrollOffset - currentStep;
				int containerHeight = getContentHeight();
				StyledWidget owner = this.owner;
				if (owner != null) {
					if (this == owner.content && posY > owner.innerTop) {
						containerHeight += posY - owner.innerTop;
					}
				}
				if (newScrollOffset + containerHeight < viewportSize) {
					scrollVelocity = 0;
					newTargetOffset = viewportSize - containerHeight;
				} else {
					newTargetOffset = newScrollOffset;
				}
			}
			scrollOffset = newScrollOffset;
			targetOffset = newTargetOffset;
			shouldPaint = true;
		}

		if (shouldPaint) {
			int ox, oy;
			int ow, oh;

			StyledWidget wi = getWidget();
			int containerHeight = getContentHeight();
			// A top-level container that scrolls repaints the owner's whole inner area plus
			// scrollbar; others repaint only their own bounds.
			if (parent == null && (viewportSize > containerHeight || scrollEnabled)) {
				ox = wi.innerLeft;
				oy = wi.innerTop;
				oh = wi.innerHeight;
				ow = wi.innerWidth + wi.getScrollbarWidth();

			} else {
				ox = getX();
				oy = getY();
				oh = containerHeight;
				ow = width + wi.getScrollbarWidth();
			}
			queue.add(ox, oy, ow, oh + 1);
		}

		// Continue to next level
		this.lastScrollTime = currentTime;
		if (selectedChild != null) {
			selectedChild.onUpdate(currentTime, queue);
		}
		if (adapter != null) {
			adapter.computeScroll(currentTime, queue);
		}

	}

	/**
	 * Always goes through initFromAttributes without a reset, so adapter and animation settings
	 * are read on each style change.
	 */
	@Override
	public void setStyle(FieldMap attrs) {
		initFromAttributes(attrs, false);
	}

	@Override
	public void applyAttributes(FieldMap attrs, boolean origin) {
		super.applyAttributes(attrs, origin);
		if (adapter != null) {
			adapter.applyAttributes(attrs, origin);
		}
	}

	/**
	 * Wraps the text in a TextElement and adds it through addChildWithStyle, which stores the
	 * style unapplied.
	 */
	public void addLabel(String label, FieldMap style) {
		TextElement elm = new TextElement(null, label);
		addChildWithStyle(elm, style);
	}

	/**
	 * A scrolling container repaints the owner's full inner area, including the scrollbar, since
	 * scrolling moves everything inside the viewport.
	 */
	@Override
	public void drawContent(ClipRegion queue) {
		if (scrollEnabled) {
			StyledWidget widget = getWidget();

			int ox = widget.innerLeft;
			int oy = widget.innerTop;
			int oh = widget.innerHeight;
			int ow = widget.innerWidth + widget.getScrollbarWidth();
			queue.add(ox, oy, ow, oh);
		} else {
			super.drawContent(queue);
		}

	}

	protected void setCircular(boolean circular) {
		this.circular = circular;
	}

	/**
	 * Key handling: lay out the selected child if needed, scroll a partly hidden anchor into view
	 * first, then let the child handle the key, and finally fall back to scrollIfNeeded or the
	 * base class.
	 */
	@Override
	protected boolean handleKey(int keyCode, int gameAction) {
		boolean grabbed = true;

		// If we have no children we cannot handle scrolling, so handle
		// only main item.
		if ((children.size() == 0) && (selectedChild == null)) {
			grabbed = super.handleKey(keyCode, gameAction);
		} else {

			Item child = selectedChild;
			if (child != null) {
				// A child that has not been laid out is laid out at its fixed size, or at this
				// container's content size, before it handles keys.
				if (!child.isLayoutActive()) {

					if (child.fixedWidth != 0) {
						child.layoutSize(child.fixedWidth, child.fixedWidth, child.fixedHeight);
					} else {
						child.layoutSize(contentWidth, contentWidth, contentHeight);
					}
				} else if (scrollEnabled && child.anchorX != -9999) {
					// containerY is the anchor's top in viewport coordinates; when its top is
					// hidden on action 1, or its bottom on action 6, the key only scrolls it back.
					int containerY = getScrollOffset() + child.posY + child.insetTop + child.anchorY;
					int containerHeight = child.anchorHeight;
					int containerBottom = containerY + containerHeight;
					if ((containerY < 0 && gameAction == 1 && keyCode != 50)
							|| (containerBottom > viewportSize && gameAction == 6 && keyCode != 56)) {
						if (scrollToChild(gameAction, child, false)) {
							return grabbed;
						}
					}
				}

				int positionBeforeScroll = getScrollOffset();

				if (child.handleKey(keyCode, gameAction)) {
					if (scrollEnabled) {
						// A child that handled the key without scrolling anything gets
						// scrollToChild; without own scrolling, the anchor is copied upward
						// instead.
						if (getScrollOffset() == positionBeforeScroll) {
							scrollToChild(gameAction, child, false);
						}
					} else {
						syncSelectionBounds(child);
					}
					return grabbed;
				}
			}

			grabbed = scrollIfNeeded(keyCode, gameAction) || super.handleKey(keyCode, gameAction);
		}
		return grabbed;
	}

	/**
	 * Scroll support.
	 * 
	 * @param direction     the direction of the move, or 0
	 * @param contentX      the x offset of the thing that must be visible, relative
	 *                      to this container
	 * @param contentY      the y offset of the thing that must be visible, relative
	 *                      to this container
	 * @param contentWidth  the width of the thing that must be visible
	 * @param contentHeight the height of the thing that must be visible
	 * @param forceAnimate  whether large jumps are allowed
	 */
	protected boolean scrollIntoView(int direction, int contentX, int contentY, int contentWidth, int contentHeight, boolean forceAnimate) {

		// Returns true when a scroll was started here or in a parent; a zero contentHeight never
		// scrolls.
		boolean hasScroll = false;
		if (!scrollEnabled) {
			if (parent instanceof SelectionContainer) {
				// Offsets are turned into the parent's coordinates by adding this container's
				// inset and position before forwarding.
				contentX = contentX + (insetLeft + posX);
				contentY = contentY + (insetTop + posY);
				hasScroll = ((SelectionContainer) parent).scrollIntoView(direction, contentX, contentY, contentWidth, contentHeight, forceAnimate);
			} else {
				hasScroll = false;
			}
		} else if (contentHeight != 0) {

			boolean goingDown = direction == 6 || direction == 5 || direction == 0;
			boolean lastIsBottom = direction == 1;

			// Starts from the target offset, so a move in progress is counted as done when
			// deciding whether to scroll.
			int l = targetOffset;
			if (!animated) {
				l = scrollOffset;
			}

			int containerHeight = viewportSize - (insetTop + padBottom + marginBottom + getBottomSpace());

			int decorOffset = 0;
			// When the owner's content sits below the owner's inner top, that gap is added so the
			// range is measured against the visible band.
			if (((flags & 0x30) == 0x30 || (flags & 0x20) == 0x20) && owner != null && this == owner.content && posY > owner.innerTop) {
				decorOffset = posY - owner.innerTop;
			}

			int d;
			// Example: containerHeight 300, l -100, contentY 350, height 80: 330 > 300, so d = 300
			// - 430 = -130, aligning the range's bottom with the viewport bottom.
			if (contentY + contentHeight + l + decorOffset > containerHeight) {
				d = containerHeight - (decorOffset + (contentY + contentHeight));
				// A range taller than the viewport is aligned at its top instead, except for
				// direction 1.
				if (lastIsBottom == false && (contentY + d) < 0) {
					d = -contentY;
				}
				// Unless forceAnimate is set, a downward jump differing from the current offset by
				// more than a viewport moves only one viewport.
				if (goingDown && Math.max(Math.abs(l), Math.abs(d)) - Math.min(Math.abs(l), Math.abs(d)) > containerHeight && !forceAnimate) {
					d = l - containerHeight;
				}
			} else {
				// The range fits and its top is visible, so no scroll is needed.
				if (contentY + l >= 0) {
					return hasScroll;
				}
				d = -contentY;
				if (lastIsBottom) {
					if ((d + contentY + contentHeight) > containerHeight) {
						d = -(contentY + contentHeight) + containerHeight;
					}
				}
				if (Math.max(Math.abs(l), Math.abs(d)) - Math.min(Math.abs(l), Math.abs(d)) > containerHeight && !forceAnimate) {
					d = l + containerHeight;
				}
			}
			if (d != l) {
				setScrollPosition(d, true);
				hasScroll = true;

			}
		}
		return hasScroll;
	}

	/**
	 * With fitOnly, true only when the child span lies inside the range; otherwise true when the
	 * two spans overlap at all. Range 0-100 with a child at 90-150 overlaps but does not fit.
	 */
	protected boolean canScrollTo(int topCoordinate, int bottomCoordinate, int chY, int chBottom, boolean fitOnly) {
		boolean scrollable = true;
		if (fitOnly) {
			if (chY < topCoordinate || chBottom > bottomCoordinate) {
				scrollable = false;
			}
		} else if (chBottom <= topCoordinate || chY >= bottomCoordinate) {
			scrollable = false;
		}
		return scrollable;
	}

	/**
	 * Touch move: the selected child gets first chance in its own coordinates, then the adapter's
	 * drag handling, and finally the container drags its content along with the finger.
	 */
	@Override
	protected boolean dispatchTouch(int x, int y, ClipRegion repaintRegion) {

		Item subItem = selectedChild;

		boolean hasTouch = true;

		if (subItem == null || !subItem.dispatchTouch(x - insetLeft - subItem.posX, y - scrollOffset - insetTop - subItem.posY, repaintRegion)) {
			// Moving further than touchSlop vertically from the touch-down point drops the
			// selection so the drag scrolls instead.
			if (subItem != null && Math.abs(y - lastTouchY) > touchSlop) {

				setSelectedIndex(-1);
				ComponentUtils.placeComponent(subItem, subItem.getAnchorX(), subItem.getAnchorX(), subItem.getAnchorY());

			}

			if (adapter == null || !adapter.handleDrag(x, y, repaintRegion)) {

				// Only scroll if the list is larger than container
				boolean canScroll = scrollEnabled;
				if (canScroll) {
					int containerHeight = getContentHeight();
					if (this.owner != null) {
						StyledWidget owner = this.owner;
						if (owner != null) {
							if (this == owner.content && posY > owner.innerTop) {
								containerHeight += posY - owner.innerTop;
							}
						}
					}
					// Dragging needs content taller than the viewport or an offset that is already
					// non-zero.
					canScroll = containerHeight > viewportSize || scrollOffset != 0;
					if (canScroll) {
						int currentScroll = getScrollOffset();
						// Follows the finger from the offset at touch down, allowing a third of
						// the viewport past either end: viewport 300 with content 900 allows +100
						// down to -700.
						int newScroll = downPosition + (y - lastTouchY);
						if (newScroll > viewportSize / 3) {
							newScroll = viewportSize / 3;
						} else if (newScroll + containerHeight + viewportSize / 3 < viewportSize) {
							newScroll = viewportSize - (containerHeight + viewportSize / 3);
						}
						touchMoved = newScroll != currentScroll;
						canScroll = touchMoved;
						if (canScroll) {
							setScrollPosition(newScroll, false);
							drawContent(repaintRegion);
						} else {
							hasTouch = super.dispatchTouch(x, y, repaintRegion);
						}
					} else {
						hasTouch = super.dispatchTouch(x, y, repaintRegion);
					}
				} else {
					hasTouch = super.dispatchTouch(x, y, repaintRegion);
				}
			}
		}

		return hasTouch;
	}

	/**
	 * Scrolls the child's whole box into view, or just its anchor rectangle when it has one that
	 * does not fit its own content or the child is taller than the viewport. Before layout, a
	 * child still at posY 0 is stored as pendingChild, and the call returns true.
	 */
	public boolean scrollToChild(int direction, Item child, boolean forceAnimate) {
		if (child.anchorX == -9999 || (child.height <= getSize() && (child.anchorY + child.anchorHeight <= child.contentHeight))) {
			if (!isLayoutActive() && child.posY == 0) {
				synchronized (children) {
					pendingChild = child;
				}
				return true;
			}
			int scrollAreaY = child.posY;
			int scrollAreaHeight = child.height;

			return scrollIntoView(direction, child.posX, scrollAreaY, child.width, scrollAreaHeight, forceAnimate);
		} else {
			int scrollAreaX = child.posX + child.insetLeft + child.anchorX;
			int scrollAreaY = child.posY + child.insetTop + child.anchorY;
			int scrollAreaHeight = child.anchorHeight;
			int scrollAreaWidth = child.anchorWidth;
			boolean hasScroll = scrollIntoView(direction, scrollAreaX, scrollAreaY, scrollAreaWidth, scrollAreaHeight, forceAnimate);

			return hasScroll;
		}
	}

	@Override
	protected boolean handleEvent(ActionBinding entry) {
		boolean res = super.handleEvent(entry);
		if (!res && selectedChild != null) {
			res = selectedChild.handleEvent(entry);
		}
		return res;
	}

	public Item getChild(int index) {
		return (Item) children.get(index);
	}

	/**
	 * Replaces the child at the given index.
	 */
	public Item swapChild(int index, Item widget) {
		return replaceChild(index, widget, null);
	}

	public void appendLabel(String text) {
		addChild(new TextElement(null, text));
	}

	/**
	 * Resets the child's position and anchor, appends it under the lock, and invalidates layout
	 * when active; attaching and notifying the parent happen outside the lock.
	 */
	public void addChild(Item widget) {
		synchronized (children) {
			widget.posY = 0;
			widget.anchorX = -9999;
			widget.parent = this;
			children.add(widget);

			if (isLayoutActive()) {
				invalidateLayout();
			}
		}
		if (attached) {
			widget.onAttached();
		}
		if (attached) {
			notifyParent();
		}

		onChildChange(widget);
	}

	/**
	 * The style is stored with styleApplied false, so it is applied later by onAttached or another
	 * setStyle pass rather than at once.
	 */
	public void addChildWithStyle(Item widget, FieldMap style) {
		addChild(widget);
		if (style != null) {
			widget.style = style;
			widget.styleApplied = false;
		}
	}

	/**
	 * Touch release. After a drag past a tenth of getHeight2(), or when shouldFling scrolls, it
	 * ends the scroll: releases pressed children and either starts a fling or snaps back inside
	 * the bounds. Otherwise the release goes to the adapter, the selected child, or the child
	 * under the point.
	 */
	@Override
	protected boolean handleClick(int x, int y) {
		boolean clicked = true;
		if (focusRequested) {
			focusRequested = false;
			requestFocus();
		}
		Item selectedChild = this.selectedChild;
		if (scrollEnabled) {
			this.touchMoved = false;
			int d = Math.abs(getScrollOffset() - downPosition);

			if (d > ScreenManager.getHeight2() / 10 || shouldFling(x, y)) {

				boolean handled = false;
				if (selectedChild != null && selectedChild.pressed) {
					handled = selectedChild.handleClick(x - selectedChild.posX, y - selectedChild.posY);
					invalidate(false);
				}
				if (!handled) {
					// Goes down the chain of selected containers and releases every pressed one,
					// so no press survives a scroll.
					while (selectedChild instanceof SelectionContainer) {
						if (selectedChild.pressed) {
							selectedChild.release();
						}
						selectedChild = ((SelectionContainer) selectedChild).selectedChild;
					}
					if (selectedChild != null && selectedChild.pressed) {
						selectedChild.release();
						invalidate(false);
					}
				}
				long timeElapsed = System.currentTimeMillis() - downTime;

				if (timeElapsed < 1000 && timeElapsed > 1) {
					// Velocity in pixels per second: 150 px in 300 ms gives 500, with friction 20;
					// the mode follows the drag direction.
					int val = (int) (d * 1000 / timeElapsed);
					setScrollState(this.scrollOffset > downPosition ? 1 : 6, val, 20);
				} else {
					// A release with no usable velocity snaps back only if the content is pulled
					// past either end.
					if (scrollOffset > 0) {
						setScrollPosition(0, true);
					} else if (scrollOffset + contentHeight < minHeight) {
						int containerHeight = getContentHeight();
						if (this.owner != null) {
							StyledWidget owner = this.owner;
							if (owner != null) {
								if (this == owner.content && posY > owner.innerTop) {
									containerHeight += posY - owner.innerTop;
								}
							}
						}
						if (scrollOffset + containerHeight < viewportSize) {
							setScrollPosition(viewportSize - containerHeight, true);
						}
					}
				}
				if (pressed) {
					release();
				}
				return clicked;
			}
		}
		int reluctantX = x - insetLeft;
		int reluctantY = y - scrollOffset - insetTop;
		PagerStrip adapter = this.adapter;
		if (adapter != null) {
			// The adapter sees container-relative coordinates; after it, the x offset it reports
			// is removed before children are tested.
			if (adapter.onTouchRelease(insetLeft + reluctantX, insetTop + reluctantY)) {
				if (pressed) {
					release();
				}
				return clicked;
			}
			reluctantX -= adapter.getOffset();
		}

		if (selectedChild != null) {
			int flags = selectedChild.flags;
			if (selectedChild.handleClick(reluctantX - selectedChild.posX, reluctantY - selectedChild.posY)) {
				if (pressed) {
					release();
				}
				// A click that changed the child's flags causes the child to be laid out and
				// aligned again at once, without a full container layout.
				if (selectedChild.flags != flags && isLayoutActive()) {
					if (selectedChild.fixedWidth != 0) {
						selectedChild.layoutSize(selectedChild.fixedWidth, selectedChild.fixedWidth, selectedChild.fixedHeight);
					} else {
						selectedChild.layoutSize(contentWidth, contentWidth, contentHeight);
					}
					if (selectedChild.isAlignStart()) {
						selectedChild.posX = 0;
					} else if (selectedChild.isAlignCenter()) {
						selectedChild.posX = (contentWidth - selectedChild.width) / 2;
					} else {
						selectedChild.posX = contentWidth - selectedChild.width;
					}
				}
				if (pressed) {
					release();
				}
				return clicked;
			}
			// A click inside the selected child that it did not handle goes to the container's
			// press command, if any.
			if (selectedChild.containsPoint(reluctantX - selectedChild.posX, reluctantY - selectedChild.posY)) {
				if (getPressCommand() == null || !super.handleClick(x, y)) {
					return false;
				}
				return clicked;
			}
		}
		if (containsPoint(x, y)) {
			Item widget = findChildAt(x, y);
			// A click on another child is passed to it without changing the selection.
			if (widget != null && widget != selectedChild) {
				widget.handleClick(reluctantX - widget.posX, reluctantY - widget.posY);
				if (pressed) {
					release();
				}
			} else if (getPressCommand() == null || !super.handleClick(x, y)) {
				clicked = false;
			}
		} else {
			clicked = getPressCommand() != null && super.handleClick(x, y);
		}
		return clicked;
	}

	/**
	 * Starts a fling that onUpdate then applies; a container without its own viewport forwards it
	 * to its parent container.
	 */
	public void setScrollState(int direction, int velocity, int friction) {
		if (!scrollEnabled && parent instanceof SelectionContainer) {
			((SelectionContainer) parent).setScrollState(direction, velocity, friction);
		} else {
			scrollMode = direction;
			scrollFriction = friction;
			scrollVelocity = velocity;
		}
	}

	/**
	 * With an adapter, leftItem and rightItem are drawn through it. When both exist, leftItem's
	 * area is first shrunk by the four spaces and then restored for rightItem.
	 */
	@Override
	protected void drawInner(int dx, int dy, int dw, int dh, CanvasPainter g) {
		if (adapter != null) {

			if (leftItem != null) {
				int mL = getLeftSpace();
				int mR = getRightSpace();
				int mT = getTopSpace();
				int mB = getBottomSpace();

				if (rightItem != null) {
					dx += mL;
					dy += mT;

					dw -= mL + mR;
					dh -= mT + mB;
				}
				adapter.layoutItem(leftItem, dx, dy, dw, dh, g);
				if (rightItem != null) {
					dx -= mL;
					dy -= mT;

					dw += mL + mR;
					dh += mT + mB;
				}
			}
			if (rightItem != null) {
				adapter.layoutChild(rightItem, dx, dy, dw, dh, g);
			}
		} else {
			super.drawInner(dx, dy, dw, dh, g);
		}

	}

	/**
	 * Runs when focus leaves. It applies pendingStyle, clears focused and any press, and gives the
	 * selected child back its saved style. It sets rootWidget to nested entry 3 of the style or
	 * labelStyle. With no children or no selection, only the base style is applied.
	 */
	@Override
	public void applyParentStyle(FieldMap style) {

		FieldMap originalStyle = this.selectedStyle;
		boolean e = children.size() == 0 || selectedIndex == -1;
		if (!e) {
			if (pendingStyle != null) {
				super.applyParentStyle(pendingStyle);
				if (style == null) {
					style = pendingStyle;
				}
				pendingStyle = null;
			} else if (pressed) {
				release(); /* Do not store touch state between style changes */
			}
			focused = false;
			if (adapter != null) {
				adapter.setAttributes(style);
				invalidate(false);
			}
			if (selectedChild != null) {
				Item child = selectedChild;
				child.applyParentStyle(originalStyle);
				focused = false;
				// When the selected child has no behaviors but this container does, the container
				// is removed from the widget as focus leaves.
				if (child.behaviors == null && behaviors != null) {
					StyledWidget widget = getWidget();
					if (widget != null) {
						widget.removeChild(this);
					}
				}
			}
			FieldMap embedded = null;
			if (style != null) {
				embedded = (FieldMap) style.getObject(3);
			}
			if (embedded == null) {
				embedded = StyleRegistry.labelStyle;
			}

			if (rootWidget != null && embedded != null && rootWidget.style != embedded) {
				rootWidget.setStyle(embedded);
			}
		} else {
			super.applyParentStyle(style);
		}
	}

	/**
	 * The adapter, when present, takes over both the layout attributes and the paddings.
	 */
	@Override
	protected void applyLayoutAttr(FieldMap attrs, int direction) {
		if (adapter != null) {
			adapter.applyAttribute(attrs, direction);
		} else {
			applyBaseLayout(attrs, direction);
		}
		if (adapter != null) {
			adapter.updatePadding(attrs, direction);
		} else {
			updatePadding(attrs, direction);
		}
	}

	/**
	 * Applies the base style, then decides on the adapter: a PagerStrip view becomes the adapter,
	 * an attribute 4 (columns) value above 1 creates one, and otherwise the adapter is dropped
	 * unless kept or forced or attribute 39 is present. reset also clears leftItem, rightItem and
	 * paddings.
	 */
	public void initFromAttributes(FieldMap attrs, boolean reset) {
		super.setStyle(attrs);
		if (reset) {
			leftItem = null;
			rightItem = null;

			padLeft = 0;
			padRight = 0;
			padTop = 0;
			padBottom = 0;
		}

		this.suppressLayout = reset;

		if ((view != null) && (view instanceof PagerStrip)) {
			adapter = ((PagerStrip) view);
			view = null;
			adapter.host = this;
			adapter.scrollable = circular;
			adapter.canScroll = canScroll;
			if (selectedChild != null) {
				// A newly taken adapter is told about the existing selection so its index matches
				// selectedIndex.
				adapter.restoreItem(selectedIndex, selectedChild, 0);
			}
		} else {
			if (!keepAdapter && attrs.getObject(39) == null && !forceAdapter) {
				adapter = null;
			}
		}

		if (adapter == null) {
			Integer columns = attrs.getInteger(4);
			if ((columns != null) && (columns.intValue() > 1)) {
				adapter = new PagerStrip();
				adapter.host = this;
				adapter.scrollable = circular;
				adapter.canScroll = canScroll;
			}
		}

		Integer scrollEffect = attrs.getInteger(85);

		if (scrollEffect != null) {
			animated = scrollEffect.intValue() == 1;
		}

		if (adapter != null) {
			adapter.readAttributes(attrs);
		}
	}

	/**
	 * Styles not yet applied, for this container and each child, are applied before each child
	 * attaches. touchSlop is computed on the first attach: getWidth2 240 and getHeight2 320 give
	 * 24.
	 */
	@Override
	protected void onAttached() {
		super.onAttached();
		if ((style != null) && (!styleApplied)) {
			setStyle(style);
		} else if (style == null) {
			applyDefaultStyle();
		}

		if (adapter != null) {
			adapter.onAttach();

		}

		Item[] children = getChildren();
		for (int j = 0; j < children.length; j++) {
			Item child = children[j];
			if ((child.style != null) && (!child.styleApplied)) {
				child.setStyle(child.style);
			} else if (child.style == null) {
				child.applyDefaultStyle();
			}
			child.onAttached();
		}

		if (touchSlop == 0) {
			int w2 = ScreenManager.getWidth2();
			int h2 = ScreenManager.getHeight2();
			touchSlop = Math.min(w2, h2) / 10;
		}
	}

	/**
	 * Width comes from the adapter, else from the child's fixed size, else from this container's
	 * minWidth and minHeight.
	 */
	protected int measureChild(Item widget) {
		if (adapter != null) {
			return adapter.measureChild(widget);
		}

		if (widget.fixedWidth > 0) {
			return widget.measureWidth(widget.fixedWidth, widget.fixedWidth, widget.fixedHeight);
		}

		return widget.measureWidth(minWidth, minWidth, minHeight);
	}

	/**
	 * Hook for subclasses; by default the child's own style is the one used when it becomes
	 * selected.
	 */
	protected FieldMap resolveChildStyle(int index, Item widget) {
		FieldMap eq = widget.getOwnStyle();
		return eq;
	}

	/**
	 * Removes and returns the child at index. Without an adapter, later children move up by its
	 * height plus paddingVertical. Removing the selected child reselects the child now at that
	 * index (or the last one), or the nearest visible one; an empty list clears the selection and
	 * arms focusIndex 0.
	 */
	public Item removeChild(int index) {
		Item widget;
		synchronized (children) {
			widget = (Item) children.remove(index);
			if (widget == pendingChild) {
				pendingChild = null;
			}

			Object[] a = children.getArray();
			int h = widget.height + paddingVertical;
			if (adapter == null) {
				for (int j = index; j < a.length; j++) {
					Item child = (Item) a[j];

					if (child == null) {
						break;
					}
					child.posY -= h;
				}
			}
			if (index == selectedIndex) {

				selectedChild = null;
				widget.applyParentStyle(selectedStyle);
				if (adapter != null) {
					adapter.currentIndex = -1;
					adapter.focusedChild = null;
				}

				StyledWidget rootW = getWidget();
				if (rootW != null) {
					rootW.removeChild(widget);
				}

				// After the removal, a[index] holds the child that followed. Removing the last,
				// selected child of three clamps index to 1.
				if (index >= children.size()) {
					index = children.size() - 1;
				}
				if (index != -1) {
					Item selectable = (Item) a[index];
					if (selectable.visibility != 0) {
						setSelection(index, selectable, 6, true);
					} else {
						selectNearest(index);
					}
				} else {
					selectedIndex = -1;
					setCircular(true);
					focusIndex = 0;
				}

			} else if (index < selectedIndex) {
				if (adapter != null) {
					adapter.currentIndex--;
				} else {
					// Without an adapter, the offset moves by the removed height, capped at 0, to
					// compensate for the content above the selection getting shorter.
					int stickyP = getScrollOffset() + h;
					if (stickyP > 0) {
						stickyP = 0;
					}
					setScrollPosition(stickyP, false);
				}
				selectedIndex--;
			}

			invalidate(false);
			if (this.parent != null) {
				this.parent.invalidate(false);
			}
			if (attached) {
				widget.onDetached();
			}
		}
		notifyParent();
		onChildChange(widget);
		return widget;
	}

	/**
	 * While suppressLayout is set, all paddings are 0; otherwise the four offsets for direction go
	 * to left, right, top and bottom in that order.
	 */
	@Override
	protected void updatePadding(FieldMap attrs, int direction) {
		if (suppressLayout) {
			padLeft = 0;
			padRight = 0;
			padTop = 0;
			padBottom = 0;
		} else {
			padLeft = attrs.getPrimaryOffset(direction);
			padRight = attrs.getSecondaryOffset(direction);
			padTop = attrs.getTertiaryOffset(direction);
			padBottom = attrs.getQuaternaryOffset(direction);
		}

	}

	@Override
	protected void onDetached() {
		if (adapter != null) {
			adapter.onDetach();
		}

		Item[] children = getChildren();
		for (int j = 0; j < children.length; j++) {
			Item child = children[j];
			child.onDetached();
		}
	}

	/**
	 * Copies the child's anchor, or its whole box when anchorX is -9999, into this container's
	 * coordinates, adding the scroll offset when scrolling. Child posX 10, insetLeft 2 and anchorX
	 * 5 give anchorX 17. A focused container passes any change on to its parent.
	 */
	protected void syncSelectionBounds(Item child) {
		if (child != null) {
			int x = anchorX;
			int y = anchorY;
			int width = anchorWidth;
			int height = anchorHeight;

			if (child.anchorX != -9999) {
				anchorX = child.posX + child.insetLeft + child.anchorX;
				if (scrollEnabled) {
					anchorY = getScrollOffset() + child.posY + child.insetTop + child.anchorY;
				} else {
					anchorY = child.posY + child.insetTop + child.anchorY;
				}
				anchorWidth = child.anchorWidth;
				anchorHeight = child.anchorHeight;
			} else {
				anchorX = child.posX;
				if (scrollEnabled) {
					anchorY = getScrollOffset() + child.posY;
				} else {
					anchorY = child.posY;
				}
				anchorWidth = child.width;
				anchorHeight = child.height;
			}
			if (focused && parent instanceof SelectionContainer) {
				if (x != anchorX || y != anchorY || width != anchorWidth || height != anchorHeight) {
					((SelectionContainer) parent).syncSelectionBounds(this);
				}
			}
		}

	}

	/**
	 * Selects the nearest visible child before newIndex, or failing that the first after it, with
	 * direction 1 or 6. Visibilities [1,0,0,1] and newIndex 2 select index 0. With none, the
	 * selection is cleared, circular is set, and the result is false.
	 */
	public boolean selectNeighbor(int newIndex) {
		boolean res = true;
		Object[] a = getChildren();
		int j = newIndex - 1;

		// Nearest visible child before newIndex, else the first one after it
		Item prevInvs = null;
		while (j >= 0) {
			Item candidate = (Item) a[j];
			if (candidate.visibility != 0) {
				prevInvs = candidate;
				break;
			}
			--j;
		}

		Item child = null;
		if (prevInvs == null) {

			for (int k = newIndex + 1; k < a.length; k++) {
				Item candidate = (Item) a[k];
				if (candidate.visibility != 0) {
					child = candidate;
					j = k;
					break;
				}
			}
		} else {
			child = prevInvs;
		}
		if (child != null) {
			setSelection(j, child, j < newIndex ? 1 : 6, true);
		} else {
			setCircular(true);
			selectedChild = null;
			selectedIndex = -1;
			if (adapter != null) {
				adapter.currentIndex = -1;
				adapter.focusedChild = null;
			}
		}
		if (child == null) {
			res = false;
		}
		return res;
	}

	/**
	 * Same order as handleKey: the selected child first, scrolling to it or copying its anchor if
	 * it took the event while attached, then the adapter, then the base class.
	 */
	@Override
	protected boolean handleTouchDown(int keyCode, int gameAction) {
		boolean clicked = true;
		if (children.size() == 0 && selectedChild == null) {
			clicked = super.handleTouchDown(keyCode, gameAction);
		} else {

			Item child = selectedChild;
			if (child != null) {

				int positionBeforeScroll = getScrollOffset();
				if (child.handleTouchDown(keyCode, gameAction)) {
					if (child.attached) {
						if (scrollEnabled) {
							if (getScrollOffset() == positionBeforeScroll) {
								scrollToChild(gameAction, child, false);
							}
						} else {
							syncSelectionBounds(child);
						}
					}
					return clicked;
				}
			}
			if (adapter != null && adapter.onTouchStart(keyCode, gameAction)) {
				return clicked;
			} else {
				clicked = super.handleTouchDown(keyCode, gameAction);
			}
		}
		return clicked;
	}

	/**
	 * Identity search up to the first null slot; -1 when absent.
	 */
	public int indexOf2(Item widget) {
		Object[] a = children.getArray();
		for (int j = 0; j < a.length; j++) {
			Object obj = a[j];
			if (obj == null) {
				break;
			}
			if (obj == widget) {
				return j;
			}
		}
		return -1;
	}

	/**
	 * Passes the new size to the adapter and to every child after the base handling.
	 */
	@Override
	public void onSizeChanged(int w, int h) {
		FieldMap saveEq = style;
		super.onSizeChanged(w, h);

		if (adapter != null) {
			adapter.onSizeChanged(w, h);
		}

		Object[] a = children.getArray();
		for (int j = 0; j < a.length; j++) {
			Item child = (Item) a[j];
			if (child == null) {
				break;
			}
			child.onSizeChanged(w, h);
		}
	}

	/**
	 * Searches outward from newIndex, checking the next index before the previous one at each
	 * distance. With visibilities [1,1,0,0,1] and newIndex 2, index 3 is skipped and 1 is chosen
	 * with direction 1. The search stops when neither side has an index left.
	 */
	public boolean selectNearest(int newIndex) {
		boolean res = true;
		Object[] a = children.getArray();
		int size = children.size();

		// Search alternately after and before newIndex for a visible child
		Item selectable = null;
		boolean looking = true;
		int j = 1;
		int k = newIndex;
		while (true) {
			if (!looking) {
				selectable = null;
				break;
			}

			looking = false;
			if (newIndex + j < size) {
				selectable = (Item) a[newIndex + j];
				if (selectable == null) {
					break;
				}
				k = newIndex + j;
				if (selectable.visibility == 0) {
					looking = true;
				} else {
					break;
				}
			}
			if (newIndex - j >= 0) {
				selectable = (Item) a[newIndex - j];
				k = newIndex - j;
				if (selectable.visibility == 0) {
					looking = true;
				} else {
					break;
				}
			}
			++j;
		}

		if (selectable != null) {
			setSelection(k, selectable, k < newIndex ? 1 : 6, true);
		} else {

			setCircular(true);
			selectedChild = null;
			selectedIndex = -1;

			if (adapter != null) {
				adapter.currentIndex = -1;
				adapter.focusedChild = null;
			}
		}
		if (selectable == null) {
			res = false;
		}
		return res;
	}

	/**
	 * Touch down: records the start position, scroll and time for later moves and releases. It
	 * offers the touch to the selected child, then the adapter, then selects and forwards to a
	 * different child under the point.
	 */
	@Override
	protected boolean handleDrag(int x, int y) {

		lastTouchY = y;
		downPosition = getScrollOffset();
		downTime = System.currentTimeMillis();

		int adjustedY = y - scrollOffset - insetTop;
		int adjustedX = x - insetLeft;
		PagerStrip adapter = this.adapter;
		int newOffset = 0;
		if (adapter != null) {
			newOffset = adapter.getOffset();
			adjustedX -= newOffset;
		}
		boolean handledByChild = false;
		if (selectedChild != null) {
			int mask = selectedChild.flags;
			if (selectedChild.handleDrag(adjustedX - selectedChild.posX, adjustedY - selectedChild.posY)) {
				if (selectedChild.flags != mask && isLayoutActive()) {
					if (selectedChild.fixedWidth != 0) {
						selectedChild.layoutSize(selectedChild.fixedWidth, selectedChild.fixedWidth, selectedChild.fixedHeight);
					} else {
						selectedChild.layoutSize(contentWidth, contentWidth, contentHeight);
					}
					if (selectedChild.isAlignStart()) {
						selectedChild.posX = 0;
					} else if (selectedChild.isAlignCenter()) {
						selectedChild.posX = (contentWidth - selectedChild.width) / 2;
					} else {
						selectedChild.posX = contentWidth - selectedChild.width;
					}
				}
				dispatchTouchEnd();
				return true;
			} else if (selectedChild.pressed) {
				handledByChild = dispatchTouchEnd();
			}
		}

		if (adapter != null) {
			if (adapter.onTouchDown(insetLeft + adjustedX + newOffset, insetTop + adjustedY)) {
				dispatchTouchEnd();
				return true;
			}

		}

		if (containsPoint(x, y - scrollOffset)) {
			if (selectedChild == null || !selectedChild.containsPoint(adjustedX - selectedChild.posX, adjustedY - selectedChild.posY)) {

				StyledWidget widget = this.owner;
				// Touches above the visible band or below the viewport go only to the press
				// command, never to a child.
				if ((y < 0 && (widget == null || posY + y - widget.innerTop < 0)) || (scrollEnabled && y > viewportSize)) {
					if (getPressCommand() == null || !super.handleDrag(x, y)) {
						if (!handledByChild) {
							return false;
						}
					}
				} else {
					Item newChild = findChildAt(x, y);
					if (newChild != null && newChild != selectedChild) {
						int newIndex = children.indexOf(newChild);

						int scroll = getScrollOffset();

						setSelection(newIndex, newChild, 0, true);
						// The saved offset is restored because selecting by touch should not
						// scroll the content under the finger.
						setScrollPosition(scroll, false);

						newChild.handleDrag(adjustedX - newChild.posX, adjustedY - newChild.posY);

						// While unfocused, the touched index is remembered so focus arriving later
						// selects it.
						if (!focused) {
							setCircular(true);
							focusIndex = newIndex;
						}
						dispatchTouchEnd();
					} else {
						boolean handledByContainer = (getPressCommand() != null && super.handleDrag(x, y)) || handledByChild;
						if (!handledByContainer && selectedChild != null && selectedChild.view != null && !selectedChild.view.isFocused()) {
							selectedChild.applyParentStyle(selectedStyle);
						} else if (!handledByContainer) {
							return false;
						}
					}
				}
			} else {

				if (getPressCommand() == null || !super.handleDrag(x, y)) {
					if (!handledByChild) {
						return false;
					}
				}
			}
		} else {

			if (getPressCommand() == null || !super.handleDrag(x, y)) {
				if (!handledByChild) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * The viewport size, or the nearest ancestor's when this container has none; -1 when no
	 * container on the path has one.
	 */
	public int getSize() {
		return viewportSize == -1 && parent instanceof SelectionContainer ? ((SelectionContainer) parent).getSize() : viewportSize;
	}

	/**
	 * -1 clears the selection, restores the old child's style if it was focused, and notifies the
	 * listener. Otherwise it returns false for a zero-visibility child, and when focused picks
	 * direction 6 or 1 from the index change: 2 to 5 is 6.
	 */
	public boolean setSelectedIndex(int index) {

		if (index == -1) {
			selectedIndex = -1;
			Item selectable = selectedChild;
			if (selectable != null && selectedStyle != null && selectable.focused) {
				selectable.applyParentStyle(selectedStyle);
			}
			selectedChild = null;
			if (adapter != null) {
				adapter.currentIndex = -1;
				adapter.focusedChild = null;
			}
			if (selectionListener != null) {
				selectionListener.handleAction(this, null, -1);
			}
			return true;

		} else {
			int dir = 0;
			if (!focused) {
				setCircular(true);
			}

			Item selectable = getChild(index);
			if (selectable.visibility == 0) {
				return false;
			}

			if (focused) {
				if (selectedIndex != -1) {
					if (selectedIndex < index) {
						dir = 6;
					} else if (selectedIndex > index) {
						dir = 1;
					}
				}
			}

			setSelection(index, selectable, dir, true);

			return true;
		}
	}

	/**
	 * A handled key-down triggers scrollToChild if the selected child has an anchor; otherwise
	 * scrollIfNeeded decides.
	 */
	@Override
	protected boolean handleKeyDown(int keyCode, int gameAction) {
		boolean grabbed = false;

		// Without children and selection nothing is handled here
		if ((children.size() != 0) || (selectedChild != null)) {

			if (selectedChild != null && selectedChild.handleKeyDown(keyCode, gameAction)) {
				if (scrollEnabled && selectedChild.anchorX != -9999) {
					scrollToChild(gameAction, selectedChild, false);
				}
				return true;
			}

			grabbed = scrollIfNeeded(keyCode, gameAction);
		}
		return grabbed;
	}

	@Override
	public void markDirty(int dirtIntensity) {
		// The flag is set under the children lock, which layoutText holds while reading it.
		super.markDirty(dirtIntensity);
		synchronized (children) {
			dirty = true;
		}
	}

	/**
	 * Key fallback: moves focus when the selection's edge in the key direction is visible,
	 * otherwise scrolls. Down scrolls by the remaining content, at most half the available space:
	 * content 1000, offset -200, space 300 leaves 500, capped at 150, giving -350. Up scrolls by
	 * half the owner's inner height, or 30, and stops at 0.
	 */
	protected boolean scrollIfNeeded(int keyCode, int gameAction) {
		int startY = 0;
		int resultHeight = 0;

		int offset = getScrollBase();

		int heightRest = getSize();
		Item child = selectedChild;
		if (child != null && heightRest != -1) {
			// A tall anchor reaching the bottom of the viewport is tracked instead of the whole
			// child.
			if (child.anchorX != -9999 && (child.posY + child.insetTop + child.anchorY + child.anchorHeight >= heightRest)) {
				startY = child.posY + child.insetTop + child.anchorY;
				resultHeight = child.anchorHeight;
			} else {
				startY = child.posY;
				resultHeight = child.height;
			}
		}

		boolean grabbed = false;
		if (gameAction == 6 && keyCode != 56) {
			if (child == null || heightRest == -1 || offset + startY + resultHeight <= heightRest) {
				if (adapter != null) {
					grabbed = adapter.hasChildAt(keyCode, gameAction);
				} else {
					grabbed = moveFocus(true, 0);
				}
			}
			if (grabbed == false) {
				if ((heightRest != -1 && (offset + startY + resultHeight) > heightRest) || (this.scrollEnabled && height + offset > heightRest)) {
					int availableHeight = getAvailableSpace();

					int maxContentHeight = Math.max(contentHeight, footerSpace);
					int pos = getScrollOffset();
					int scrollSpeed = maxContentHeight + pos - availableHeight;
					if (scrollSpeed > availableHeight / 2) {
						scrollSpeed = availableHeight / 2;
					}
					// Nothing left to scroll means the key is not consumed.
					if (scrollSpeed == 0) {
						return grabbed;
					}
					pos -= scrollSpeed;
					if (pos > 0) {
						pos = 0;
					}
					setScrollPosition(pos, true);
					grabbed = true;
				}
			}
		} else if (gameAction == 1 && keyCode != 50) {
			if (child == null || heightRest == -1 || child.posY + offset >= 0) {
				if (adapter != null) {
					grabbed = adapter.hasChildAt(keyCode, gameAction);
				} else {
					grabbed = moveFocus(false, 0);
				}
			}
			if (grabbed == false) {
				if ((this.scrollEnabled && offset < 0) || heightRest != -1 && child != null && child.posY + offset < 0) {
					StyledWidget widget = getWidget();
					int handicap = (widget != null ? widget.innerHeight / 2 : 30);
					int pos = getScrollOffset();
					pos += handicap;
					if (pos > 0) {
						pos = 0;
					}
					setScrollPosition(pos, true);
					grabbed = true;
				}
			}

		} else if (adapter != null) {
			grabbed = adapter.hasChildAt(keyCode, gameAction);
		}
		return grabbed;
	}

	/**
	 * Detaches and drops all children, restores the selected child's style, resets scroll and
	 * anchor, and shrinks the size to padding plus margins. A focused container that its parent
	 * has scrolled past is brought to the top of the parent.
	 */
	public void clear() {
		synchronized (children) {
			if (adapter != null) {
				adapter.currentIndex = -1;
				adapter.focusedChild = null;
			}

			pendingChild = null;

			if (attached) {
				Object[] a = children.getArray();
				for (int j = 0; j < a.length; j++) {
					Item child = (Item) a[j];
					if (child == null) {
						break;
					}
					child.onDetached();
				}
			}
			children.clear();
			childArray = new Item[0];
			if (selectedIndex != -1) {
				setCircular(focused);
				focusIndex = 0;
				selectedIndex = -1;
				if (selectedChild != null) {
					if (selectedStyle != null) {
						selectedChild.applyParentStyle(selectedStyle);
					}
					if (selectedChild.behaviors != null) {
						StyledWidget w = getWidget();
						if (w != null) {
							w.removeChild(selectedChild);
						}
					}
				}
				selectedChild = null;
			}
			scrollOffset = 0;
			targetOffset = 0;

			if (anchorX != -9999) {
				anchorX = -9999;
				anchorY = 0;
			}

			if (focused && parent instanceof SelectionContainer) {
				SelectionContainer parent = (SelectionContainer) this.parent;
				// The parent target works out to -posY: a parent scrolled by 500 with this at posY
				// 300 is set to -300.
				int scroll = -parent.getScrollOffset();
				if (scroll > posY) {
					parent.setScrollPosition((scroll - posY) - scroll, false);
				}
			}

			contentHeight = 0;
			contentWidth = 0;
			height = padTop + marginTop + marginBottom + padBottom;
			width = padLeft + marginLeft + marginRight + padRight;

			if (isLayoutActive()) {
				invalidate(false);
				notifyParent();
			}
		}
	}

	/**
	 * A value below contentWidth re-runs layoutText with it as both widths and minHeight;
	 * otherwise the base handles it, the adapter is told, and with flag 0x400 the selected child
	 * is laid out at the new value.
	 */
	@Override
	protected void layoutHeightChanged(int newHeight) {
		if (newHeight < contentWidth) {
			layoutText(newHeight, newHeight, minHeight);

		} else {
			super.layoutHeightChanged(newHeight);
			if (adapter != null) {
				adapter.onScroll(newHeight);
			}
			if (selectedChild != null && (flags & 0x400) == 0x400) {
				selectedChild.layoutSize(newHeight, newHeight, contentHeight);
			}

		}
	}

	/**
	 * Unless the screen manager is busy, a move of more than 5 px upward with content left below,
	 * or downward while scrolled, scrolls by that move, capped at 0, and returns true. The content
	 * extent includes the anchor and the selected child's footerSpace.
	 */
	protected boolean shouldFling(int x, int y) {
		boolean result = false;

		if (!ScreenManager.getInstance().isBusy()) {

			int delta = y - lastTouchY;

			int availableHeight = Math.max(height, anchorY + anchorHeight);

			if (selectedChild != null && (selectedChild.posY + selectedChild.footerSpace > availableHeight)) {
				availableHeight = selectedChild.posY + selectedChild.footerSpace;
			}

			if (scrollEnabled && ((height > viewportSize || scrollOffset != 0) && ((delta < -5 && availableHeight + scrollOffset > viewportSize) || (delta > 5 && scrollOffset != 0)))) {
				int pos = scrollOffset + delta;
				if (pos > 0) {
					pos = 0;
				}
				setScrollPosition(pos, true);
				result = true;
			}
		}
		return result;
	}

	public int getChildCount() {
		return children.size();
	}

	@Override
	protected void onChildChanged(int style) {
		super.onChildChanged(style);
		if (adapter != null) {
			adapter.onChildChanged(style);
		}
	}

	/**
	 * Always false, so callers never treat this container as handling a key by itself.
	 */
	@Override
	protected boolean canHandle(int keyCode, int gameAction) {
		return false;
	}

	/**
	 * The adapter answers when present; otherwise hitTestChild checks the selected child first.
	 */
	public Item findChildAt(int screenX, int screenY) {
		Item selectableContainer;

		if (adapter != null) {
			selectableContainer = adapter.getChildAt(screenX, screenY);
		} else {
			selectableContainer = hitTestChild(screenX, screenY);
		}

		return selectableContainer;
	}

	/**
	 * Realigns centred and end-aligned children to the new width: content 200 in width 220 resized
	 * to 260 gives width2 240. insetLeft is captured before the base call and written back when
	 * any child moved.
	 */
	@Override
	public void onHeightChanged(int width) {
		int containerOffset = this.insetLeft;
		int width2 = contentWidth + width - this.width;
		super.onHeightChanged(width);

		if (adapter == null) {
			boolean invalidated = false;

			Item[] a = childArray;
			if (a != null) {
				for (int j = 0; j < a.length; j++) {
					Item child = a[j];
					int w = child.width;

					if (child.alignCenter) {
						child.posX = (width2 - w) / 2;
						invalidated = true;
					} else if (child.alignEnd) {
						child.posX = (width2 - w);
						invalidated = true;
					}
				}
			}
			if (invalidated) {
				contentWidth = width2;
				this.insetLeft = containerOffset;
			}
		}
	}

	/**
	 * During active layout the cached array is returned as is; otherwise a fresh snapshot replaces
	 * it.
	 */
	public Item[] getChildren() {
		if (!isLayoutActive() || childArray == null) {
			childArray = (Item[]) children.toArray(new Item[children.size()]);
		}
		return childArray;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects index j while keeping the current scroll offset, and returns the deepest selected
	 * item under it.
	 */
	Item selectAndScroll(int j) {
		int scroll = getScrollOffset();

		invalidate(false);
		setSelectedIndex(j);
		invalidate(true);
		scrollTo(scroll);
		return getDeepestSelected();
	}

	/**
	 * Coordinates are shifted by insets, scroll and adapter offset; the selected child is tried
	 * first, then other visible children in order.
	 */
	protected Item hitTestChild(int screenX, int screenY) {
		int adjustedY = screenY - scrollOffset - insetTop;
		int adjustedX = screenX - insetLeft;

		PagerStrip adapter = this.adapter;
		if (adapter != null) {
			adjustedX -= adapter.getOffset();
		}
		Item selectable = selectedChild;
		if (selectable == null || !selectable.containsPoint(adjustedX - selectable.posX, adjustedY - selectable.posY)) {
			Item[] children = getChildren();
			for (int j = 0; j < children.length; j++) {
				selectable = children[j];
				int adjust = adjustedX - selectable.posX;
				int adjust2 = adjustedY - selectable.posY;
				// The selected child was already tested
				if (j != selectedIndex && selectable.visibility != 0 && selectable.containsPoint(adjust, adjust2)) {
					return selectable;
				}
			}
			return null;
		}
		return selectable;
	}

	public Item getSelectedChild() {
		return selectedChild;
	}

	public void scrollTo(int scroll) {
		setScrollPosition(scroll, false);
	}

	/**
	 * Points over the selected child count as inside even when they lie outside this container's
	 * own bounds.
	 */
	@Override
	public boolean containsPoint(int x, int y) {
		Item selected = selectedChild;
		return selected != null && selected.containsPoint(x - selected.posX, y - selected.posY) ? true : super.containsPoint(x, y);
	}

	@Override
	public void requestLayout() {
		layoutRequested = true;
		super.requestLayout();
	}

	/**
	 * Focus goes to the selected child when there is one.
	 */
	@Override
	public void requestFocus() {
		Item scr = selectedChild;
		if (scr != null) {
			scr.requestFocus();
		} else {
			super.requestFocus();
		}
	}

	/**
	 * Extended when the selected child's content reaches below this container's own content
	 * height.
	 */
	@Override
	public int getContentHeight() {
		int height = super.getContentHeight();
		Item selected = selectedChild;
		if (selected != null) {
			int r = insetTop + selected.posY;
			height = Math.max(height, selected.getContentHeight() + r);
		}
		return height;
	}

	/**
	 * Reports where scrolling will end rather than where it is now, unless animation is off;
	 * containers without a viewport report the parent's offset.
	 */
	public int getScrollOffset() {
		int offset;
		if (!scrollEnabled && parent instanceof SelectionContainer) {
			offset = ((SelectionContainer) parent).getScrollOffset();
		} else {
			offset = targetOffset;
			if (!animated) {
				offset = scrollOffset;
			}
		}
		return offset;
	}

	/**
	 * Returns the scroll offset, plus this container's position within a
	 * non-scrolling parent container.
	 */
	public int getScrollBase() {
		// A parent base of -100 with posY 40 gives -60.
		int offset;
		if (!scrollEnabled && parent instanceof SelectionContainer) {
			offset = ((SelectionContainer) parent).getScrollBase() + posY;
		} else {
			offset = targetOffset;
			if (!animated) {
				offset = scrollOffset;
			}
		}
		return offset;
	}

	/**
	 * Counts children with non-zero visibility, stopping at the first null slot.
	 */
	public int countVisibleChildren() {
		int counter = 0;
		Object[] a = children.getArray();
		for (int j = 0; j < a.length; j++) {
			Item child = (Item) a[j];
			if (child == null) {
				break;
			}
			if (child.visibility != 0) {
				++counter;
			}
		}
		return counter;
	}

	/* If you have a nested widget, this getter will find it. */
	public Item getDeepestSelected() {
		Item selectedChild2 = getSelectedChild();
		if (selectedChild2 != null) {
			if (selectedChild2 instanceof SelectionContainer) {
				return ((SelectionContainer) selectedChild2).getDeepestSelected();
			}
			return selectedChild2;
		}
		// With no selection, the container itself is the deepest selected item.
		return this;
	}

	/**
	 * Without an adapter, always ready.
	 */
	public boolean isReady() {
		return adapter != null ? adapter.isScrollable() : true;
	}
}
