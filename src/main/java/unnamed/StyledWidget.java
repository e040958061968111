/*
 * Lays out and paints a screen made of a title label, an optional footer, a scrollable content
 * container, an optional overlay item and a scrollbar, all inside style padding and margin insets,
 * and routes key and pointer input to those parts. applySize, reached from buildScreen, onStart or
 * onProgress, stores the size, reapplies the style, reads padding and then calls layout, which
 * fixes the inner rectangle and hands alignment to layoutContent. While an input handler runs,
 * dispatching is set, so redraw only records pendingRedraw; the handler then turns that flag into
 * a handled result and a hideCurrentView call. Painting, update ticks, key press, key repeat and
 * resizing synchronize on the shared lock object.
 */
package unnamed;

public abstract class StyledWidget extends BaseScreen2 implements TimedCallback {

   /**
    * Vertical alignment flags decoded from style.version in setStyle; alignMiddle takes priority,
    * so the two are never both true.
    */
   private boolean alignBottom;

   private boolean alignMiddle;

   /**
    * Horizontal alignment flags decoded in setStyle; alignCenter takes priority over alignEnd, so
    * at most one is set.
    */
   private boolean alignCenter;

   private boolean alignEnd;

   /**
    * When set, layoutContent shrinks the painted content rectangle horizontally to the container's
    * measured width (style.version bit 1024).
    */
   private boolean wrapWidth;

   /**
    * When set, the content rectangle shrinks vertically to the container height and the label
    * moves with it (style.version bit 4096).
    */
   private boolean wrapHeight;

   /**
    * Title item; setTitle creates it as a TextElement and reuses it while it stays one, and
    * labelHeight holds its last measured height.
    */
   protected Item label;

   protected int labelHeight;

   /**
    * Item placed directly under the label by layout; its measured height joins labelHeight to form
    * the header band above the inner rectangle.
    */
   private Item footer;

   protected int footerHeight;

   /**
    * Exists only when the constructor is given withContent true, which is why nearly every method
    * checks it for null first.
    */
   protected SelectionContainer content;

   /**
    * Background and margin come from the style's header and body in setStyle; the margin's insets
    * shrink both the layout area and the painted frame.
    */
   protected BaseComponent background;

   protected BaseBackground margin;

   /**
    * Painted over the parent screen when this widget is focusable; onStart creates it if missing
    * and onStop drops it.
    */
   protected BaseComponent focusHighlight;

   /**
    * Scrollbar, owned by this widget; layout sizes its track and paintOverlay places and paints it
    * only when the content overflows.
    */
   protected final ScrollBar body;

   protected int height;

   /**
    * Height seen before the last resize; onProgress compares new heights against it to detect a
    * change.
    */
   protected int oldHeight;

   protected int width;

   /**
    * Area left after margin, padding, label and footer; the content container is placed inside it,
    * and getInner* run layout lazily while innerHeight is still zero.
    */
   protected int innerTop;

   protected int innerLeft;

   protected int innerHeight;

   protected int innerWidth;

   /**
    * Rectangle painted by paintFrame; layoutContent derives it from padding and insets and narrows
    * it further when wrapWidth or wrapHeight is set.
    */
   protected int contentTop;

   protected int contentLeft;

   protected int contentHeight;

   protected int contentWidth;

   /**
    * Padding in pixels, read from the style's four offsets in applySize and resolved against the
    * current width or height.
    */
   private int padLeft;

   private int padRight;

   private int padTop;

   private int padBottom;

   /**
    * Measured height of the overlay item; reset to zero when the overlay is removed.
    */
   protected int extraHeight;

   protected FieldMap style;

   protected String name;

   protected boolean focusable;

   private boolean labelEnabled;

   /**
    * When set, the next buildScreen runs layout before painting and then clears it.
    */
   protected boolean layoutPending;

   /**
    * Result of the last key repeat, written in the finally block of handleKeyRepeat.
    */
   public boolean keyHandled;

   /**
    * True while a key press is being processed, then replaced by whether the content or the
    * back-command case took the key.
    */
   public boolean consumedKey;

   protected long lastEventTime;

   /**
    * Becomes true only after applySize succeeds with a non-zero size; work that needs a valid
    * width and height is skipped until then.
    */
   boolean sized;

   /**
    * Told about this widget through scheduleUpdate, at most once per input event because
    * updateQueued blocks repeats.
    */
   protected Callback updateListener;

   /**
    * Receives events through dispatchToRouter; the constructor installs it as the parent in the
    * superclass.
    */
   private ForwardingListener eventRouter;

   /**
    * Last-resort receiver in dispatchEvent; setParent stores here instead of passing the listener
    * to the superclass.
    */
   private DialogListener eventFallback;

   /**
    * Time of the last sized onUpdate call, or -1 until one happens.
    */
   protected long drawTime;

   /**
    * Target that getTarget returns when there is no content container; set by setChildren.
    */
   Item focusedChild;

   /**
    * Set by redraw while dispatching; each input handler treats it as handled and clears it.
    */
   protected boolean pendingRedraw;

   /**
    * True for the span of an input handler, suppressing invalidate and deferring redraw.
    */
   protected boolean dispatching;

   /**
    * Command among those of types 2, 3 and 7 with the lowest flags value; used for key code 4 and
    * for taps outside the content.
    */
   private ActionBinding pendingEvent;

   /**
    * Commands added through setChildren, kept so they can be removed again by flushQueuedEvents or
    * removeChild.
    */
   private IdentityObjectList queuedEvents;

   protected ClickHandler clickListener;

   private boolean hasHeader;

   /**
    * Told by onItemRemoved when notifyLayout runs and by onItemAdded when layout finishes.
    */
   private ItemChangeListener layoutListener;

   private boolean destroyed;

   /**
    * Assigned last in the constructor, so onProgress checks it for null before using it.
    */
   private final Object lock;

   protected boolean skipDraw;

   /**
    * Stops scheduleUpdate from firing twice; cleared in the finally blocks of key press and
    * pointer press.
    */
   private boolean updateQueued;

   /**
    * Overlay item set by setOverlay and painted after the scrollbar, between the padding edges.
    */
   private Item extraChild;

   /**
    * Screen painted beneath this one when focusable; onStart picks it and keeps the chain free of
    * a two-screen cycle.
    */
   private BaseScreen2 parent2;

   /**
    * Region reused by every pointer release, reset before each hit test so earlier marks do not
    * leak in.
    */
   protected final ClipRegion hitCanvas;

   /**
    * Bit sets indexed by game action: a press sets its bit in keyDownMask and clears it in
    * keyUpMask, and a repeat sets it in keyUpMask.
    */
   private int keyDownMask;

   private int keyUpMask;

   public StyledWidget(String title, FieldMap style, boolean withContent) {
      // The scrollbar must exist before setTitle runs below, since later layout and paint steps
      // read it.
      this.body = new ScrollBar(StyleRegistry.scrollbarStyle);
      this.labelEnabled = true;
      this.drawTime = -1L;
      this.skipDraw = false;
      this.hitCanvas = new ClipRegion();
      this.body.owner = this;
      if(withContent) {
         this.content = new SelectionContainer(false);
         this.content.owner = this;
         // Marking the container locked makes addChildAt ignore it if it is ever passed in as an
         // item.
         this.content.locked = true;
      }

      this.style = style;
      this.eventRouter = new ForwardingListener(this);
      // Hands the router to the superclass directly because this class's own setParent override
      // only stores the fallback listener.
      super.setParent(this.eventRouter);
      // Runs while sized is false, so it only creates the label and does no layout or redraw.
      this.setTitle(title);
      // Assigned after setTitle; setTitle is safe here because it does not touch the lock before
      // the widget is sized.
      this.lock = new Object();
   }

   protected abstract String getStyleName();

   public SelectionContainer getContent() {
      return this.content;
   }

   /**
    * Repaint requests made during input dispatch are dropped; the handler ends with
    * hideCurrentView instead.
    */
   public void invalidate(int x, int y, int w, int h) {
      if(! this.dispatching) {
         ScreenManager manager = ScreenManager.getInstance();
         if(manager != null) {
            manager.repaintRegion(x, y, w, h);
         }

      }
   }

   /**
    * Called by layout after the inner rectangle is stored; layout then rereads innerWidth and
    * innerHeight, so an override may shrink them.
    */
   protected void notifyLayout(int x, int y, int width, int height, SelectionContainer contentContainer) {
      if(this.layoutListener != null) {
         this.layoutListener.onItemRemoved(this);
      }

   }

   /**
    * Locked items are ignored. A valid index with a visible item, or any item when flagValue is
    * true, becomes the selection; index 0 also scrolls to the top, while -1 clears the selection.
    * Example: addChildAt(0, item, false) with a visible item selects it and scrolls to offset 0.
    */
   public void addChildAt(int index, Item item, boolean flagValue) {
      if(item == null || !item.locked) {
         if(index != -1 && item != null && (item.visibility != 0 || flagValue)) {
            this.content.setSelection(index, item, 0, flagValue);
            if(index == 0) {
               this.content.setScrollPosition(0, false);
            }
         } else if(index == -1) {
            this.content.setSelectedIndex(-1);
         }

         this.hideCurrentView();
      }
   }

   /**
    * Passes the index and force flag to the container's scroll position; without content it does
    * nothing.
    */
   public void setChildFocus(int index, boolean force) {
      if(this.content != null) {
         this.content.setScrollPosition(index, force);
      }

   }

   @Override
   public void onUpdate(long currentTime, ClipRegion invalidRegion) {
      // Skipped until the first applySize, since sizes and positions are not valid before then.
      if(this.sized) {
         this.drawTime = currentTime;
         synchronized(this.lock) {
            try {
               // Offset taken before the children update, so a scroll caused by this tick can be
               // detected below.
               int previousOffset = this.content != null?this.content.scrollOffset:0;
               // An animated widget invalidates its whole area each tick.
               if(this.isAnimated()) {
                  invalidRegion.add(0, 0, this.width, this.height);
               }

               if(this.background != null) {
                  this.background.draw(this, null, currentTime, invalidRegion);
               }

               if(this.margin != null) {
                  this.margin.paintBackground(this, null, currentTime, invalidRegion);
               }

               boolean scrolling = this.isScrollingContent();
               // While isScrollingContent reports true, the content gets no update tick.
               if(this.content != null && !scrolling) {
                  this.content.onUpdate(currentTime, invalidRegion);
               }

               if(this.label != null) {
                  this.label.onUpdate(currentTime, invalidRegion);
               }

               this.body.onUpdate(currentTime, invalidRegion);
               // If this tick changed the scroll offset, the scrollbar area is repainted so the
               // thumb follows.
               if(this.content != null && this.content.scrollOffset != previousOffset) {
                  invalidRegion.add(this.body.posX, this.body.posY, this.body.width, this.body.height);
               }
            } catch (Exception ignored) {
               ;
            }

         }
      }
   }

   public void setStyle(FieldMap style) {
      // The previous style is flushed only when a different one replaces it.
      if(style != this.style && this.style != null) {
         this.style.flush();
      }

      this.style = style;
      this.background = style.header;
      this.margin = style.body;
      if(this.content != null) {
         this.content.initFromAttributes(style, true);
      }

      // Bits 16 and 32 together mean middle and bit 32 alone means bottom; likewise bits 1 and 2
      // together mean center and bit 2 alone means end. Example: version 0x23 gives alignBottom
      // and alignCenter.
      this.alignMiddle = (style.version & 48) == 48;
      this.alignBottom = ! this.alignMiddle && (style.version & 32) == 32;
      this.alignCenter = (style.version & 3) == 3;
      this.alignEnd = ! this.alignCenter && (style.version & 2) == 2;
      this.wrapWidth = (style.version & 1024) == 1024;
      this.wrapHeight = (style.version & 4096) == 4096;
      // A dirty label is remeasured only once the widget is sized; otherwise the dirty flag is
      // cleared and layout measures it later.
      if(this.label != null && this.label.dirty) {
         this.label.dirty = false;
         if(this.sized) {
            int mask = this.width - (this.padLeft + this.padRight);
            this.labelHeight = this.label.measure(mask, mask, this.height);
         }
      }

      // The focusable flag changes only when the style defines key 116; a missing key keeps the
      // current value.
      Boolean mask1 = style.getBoolean(116);
      if(mask1 != null) {
         this.focusable = mask1.booleanValue();
      }

      // Passes skip as true, so this call changes no padding; applySize sets padding from the
      // style offsets.
      this.applyPadding(style, true);
   }

   public void applyPadding(FieldMap style, boolean skip) {
      // Runs only when skip is false and the widget is sized, because percentages resolve against
      // width and height.
      if(! skip && this.sized) {
         // A shared padding value fills all four sides first; the per-side keys read next override
         // it. Left resolves against width, top and bottom against height, and no per-side key
         // changes the right.
         CssLength commonPadding = (CssLength)style.getObject(32713);
         if(commonPadding != null) {
            this.padLeft = this.padRight = this.padTop = this.padBottom = commonPadding.resolve(this.width);
         }

         CssLength pad = (CssLength)style.getObject(-2);
         if(pad != null) {
            this.padLeft = pad.resolve(this.width);
         }

         pad = (CssLength)style.getObject(-4);
         if(pad != null) {
            this.padTop = pad.resolve(this.height);
         }

         pad = (CssLength)style.getObject(-5);
         if(pad != null) {
            this.padBottom = pad.resolve(this.height);
         }
      }

   }

   @Override
   public void setTitle(String title) {
      this.setTitle(title, null);
   }

   public void setTitle(String title, FieldMap titleStyle) {
      // An existing TextElement label keeps its identity and only gets new text; any other label
      // kind is replaced.
      if(title != null) {
         if(this.label != null && this.label instanceof TextElement) {
            ((TextElement)this.label).setText(title);
         } else {
            this.label = new TextElement(null, title, StyleRegistry.titleStyle);
            this.label.owner = this;
         }

         if(titleStyle != null) {
            this.label.setStyle(titleStyle);
         }
      } else {
         // A null title removes the label and its height from the layout.
         this.label = null;
         this.labelHeight = 0;
      }

      // Relayout and repaint only when already sized and active; otherwise the next applySize or
      // layout picks up the change.
      if(this.sized && super.isActive()) {
         if(this.label != null) {
            int available = this.width - this.padLeft - this.padRight;
            if(this.margin != null) {
               available -= this.margin.leftInset + this.margin.topInset;
            }

            this.labelHeight = this.label.measure(available, available, this.height);
         }

         this.layout(0, 0, this.width, this.height);
         this.redraw();
      }

   }

   /**
    * Any commands from an earlier call are removed before the new ones are added, so only the
    * latest set stays registered.
    */
   protected void setChildren(IdentityObjectList children, Item focusedItem) {
      this.focusedChild = focusedItem;
      if(children != null) {
         Object[] array = children.toArray();
         if(this.queuedEvents == null) {
            this.queuedEvents = new IdentityObjectList(array.length);
         } else if(this.queuedEvents.size() > 0) {
            this.flushQueuedEvents();
         }

         // Stops at the first null slot, so a list padded with nulls is read only up to its first
         // gap.
         for(int i = 0; i < array.length && array[i] != null; ++i) {
            ActionBinding event = (ActionBinding)array[i];
            if(event == null) {
               return;
            }

            this.addCommand(event);
            this.queuedEvents.add(event);
         }
      } else if(this.queuedEvents != null) {
         this.queuedEvents.clear();
      }

   }

   protected void paintContent(CanvasPainter g) {
      // An empty or missing container paints nothing at all, not even the clip changes.
      if(this.content != null && this.content.getChildCount() != 0) {
         // Lays out lazily if the container has not been laid out yet.
         if(! this.content.isLayoutActive()) {
            this.layout(0, 0, this.width, this.height);
         }

         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipW = g.getClipWidth();
         int clipH = g.getClipHeight();
         // Content is clipped to the inner rectangle so it cannot paint over the label or padding.
         g.clipRect(this.innerLeft, this.innerTop, this.innerWidth, this.innerHeight);
         if(this.content.height > this.content.viewportSize) {
            ;
         }

         // Painting is skipped when the clip no longer overlaps the inner rectangle.
         if(g.getClipHeight() > 0) {
            this.content.paint(this.content.posX, this.content.posY, this.content.posX, this.content.posX + this.content.width, g);
         }

         // Restores the caller's clip so later paint steps are unaffected.
         g.setClipRect(clipX, clipY, clipW, clipH);
      }
   }

   protected void layoutContent(SelectionContainer contentContainer) {
      int topInset;
      int rightInset;
      int bottomInset;
      int leftInset;
      if(this.margin != null) {
         leftInset = this.margin.leftInset;
         topInset = this.margin.topInset;
         rightInset = this.margin.rightInset;
         bottomInset = this.margin.bottomInset;
      } else {
         rightInset = 0;
         topInset = 0;
         bottomInset = 0;
         leftInset = 0;
      }

      // Margin insets are read the same way as in layout and paintFrame: rightInset offsets the
      // top edge and topInset is taken from the right side.
      this.contentLeft = this.padLeft + leftInset;
      this.contentTop = rightInset + this.padTop;
      this.contentWidth = this.width - this.contentLeft - topInset - this.padRight;
      this.contentHeight = this.height - this.contentTop - bottomInset - this.padBottom;
      int left = this.innerLeft;
      int top = this.innerTop;
      int width = this.innerWidth;
      int height = this.innerHeight;
      // Without a container only the content rectangle is computed.
      if(contentContainer != null) {
         contentContainer.posX = left;
         contentContainer.posY = top;
         // The viewport is the inner height, which the container uses to decide how far it can
         // scroll.
         contentContainer.setViewportSize(height);
         int h = contentContainer.height;
         int w = contentContainer.width;
         // A container shorter than the viewport is shifted by the free space. Example: height
         // 200, h 120 with alignMiddle gives posY = top + 40; with wrapHeight, contentTop grows by
         // 40 and contentHeight shrinks by 80.
         if(h < height) {
            if(this.alignMiddle) {
               contentContainer.posY = top + (height - h) / 2;
               if(this.wrapHeight) {
                  this.contentTop += (height - h) / 2;
               }
            } else if(this.alignBottom) {
               contentContainer.posY = top + (height - h);
               if(this.wrapHeight) {
                  this.contentTop += height - h;
               }
            }

            if(this.wrapHeight) {
               this.contentHeight -= height - h;
            }
         }

         // When the container overflows, the scrollbar width is taken out before horizontal
         // alignment.
         if(h > height) {
            width -= this.getScrollbarWidth();
         }

         // Horizontal alignment uses the same idea. Example: width 240, w 200 with alignCenter
         // gives posX = left + 20; with wrapWidth and an extraWidth of 10, contentLeft grows by 15
         // and contentWidth shrinks by 30.
         if(w < width) {
            int extraWidth = 0;
            // extraWidth is the style's default left and right offsets, kept inside the wrapped
            // frame.
            if(this.wrapWidth && this.style != null) {
               extraWidth = this.style.getDefaultOffsetA(width) + this.style.getDefaultOffsetB(width);
            }

            if(this.alignCenter) {
               contentContainer.posX = left + (width - w) / 2;
               if(this.wrapWidth) {
                  this.contentLeft += (width - w - extraWidth) / 2;
               }
            } else if(this.alignEnd) {
               contentContainer.posX = left + (width - w);
               if(this.wrapWidth) {
                  this.contentLeft += width - w - extraWidth;
               }
            }

            if(this.wrapWidth) {
               this.contentWidth -= width - w - extraWidth;
            }
         } else {
            // A container as wide as the area or wider sits at the left edge.
            contentContainer.posX = left;
         }

      }
   }

   public void setOverlay(Item overlay) {
      this.extraChild = overlay;
      if(overlay == null) {
         this.extraHeight = 0;
      }

      // Marks a relayout only once sized; before that, the first applySize lays out anyway.
      this.layoutPending = this.sized;
   }

   public void scrollIntoView(Item target, boolean fillSpace) {
      IdentityObjectList search = null;
      int index;
      // A null target ends up as addChildAt(-1, ...), which clears the selection.
      if(target == null) {
         index = -1;
      } else {
         // Locked targets are ignored, and hidden ones too unless fillSpace is true.
         if(target.locked || ! fillSpace && ! target.isVisible()) {
            return;
         }

         index = this.content.children.indexOf(target);
         // The target is nested: climb its parents until one is a direct child of the content,
         // recording the path in search with the target first.
         if(index == -1) {
            search = new IdentityObjectList();
            search.add(target);

            for(Item pushTarget = target.parent; pushTarget != null; pushTarget = pushTarget.parent) {
               // That ancestor is selected in the content, then each recorded item is selected in
               // its own parent, from the outermost one down to the target.
               if(pushTarget.parent == this.content) {
                  index = this.content.children.indexOf(pushTarget);
                  if(index != -1) {
                     this.addChildAt(index, pushTarget, fillSpace);

                     for(int depth = search.size() - 1; depth >= 0; --depth) {
                        Item item = (Item)search.get(depth);
                        // A hidden item on the path stops the walk unless fillSpace is true,
                        // leaving the outer selections in place.
                        if(item.visibility == 0 && ! fillSpace) {
                           return;
                        }

                        // Assumes every intermediate parent on the path is a SelectionContainer.
                        SelectionContainer container = (SelectionContainer)item.parent;
                        container.setSelection(container.indexOf2(item), item, 0, fillSpace);
                     }

                     return;
                  }
               }

               search.add(pushTarget);
            }

            // No ancestor was found in the content, so nothing is selected.
            if(index == -1) {
               return;
            }
         }
      }

      this.addChildAt(index, target, fillSpace);
   }

   public void setClickListener(ClickHandler ml) {
      this.clickListener = ml;
   }

   @Override
   public void setParent(DialogListener parent) {
      // Stores the listener only as the fallback in dispatchEvent; the superclass keeps the router
      // from the constructor.
      this.eventFallback = parent;
   }

   @Override
   public void setBusy(boolean busy) {
      super.setBusy(busy);
      // While busy the label is hidden, since paintLabel checks labelEnabled.
      this.labelEnabled = !busy;
      this.redraw();
   }

   public void setEventHandlers(ActionBinding[] handlers) {
   }

   protected boolean hitTestContent(int x, int y, ClipRegion clip) {
      // The point is moved into content coordinates before the hit test; without content nothing
      // is hit.
      return this.content != null?this.content.dispatchTouch(x - this.content.posX, y - this.content.posY, clip):false;
   }

   protected boolean dispatchEvent(ActionBinding event) {
      // Tried in order: the source's handleEvent, then the event's own dispatch, then the fallback
      // listener; false only when all decline and there is no fallback.
      boolean result = true;
      // The content container is the source when present; otherwise the current target from
      // getTarget is used.
      Item source = this.content;
      if(source == null) {
         source = this.getTarget();
      }

      if(source == null || !source.handleEvent(event)) {
         if(!event.dispatch(source, this)) {
            DialogListener fallback = this.eventFallback;
            if(fallback != null) {
               fallback.onEvent(event, this);
            } else {
               result = false;
            }
         }
      }

      return result;
   }

   @Override
   public void addCommand(ActionBinding event) {
      // Commands of type 8 are never registered.
      if(event.getType() != 8) {
         super.addCommand(event);
         int type = event.getType();
         if(type == 2 || type == 3 || type == 7) {
            // The lowest flags value wins and ties keep the earlier command. Example: existing
            // flags 5 and a new type-3 command with flags 2 makes the new one pending.
            if(this.pendingEvent == null || event.getFlags() < this.pendingEvent.getFlags()) {
               this.pendingEvent = event;
            }
         }

      }
   }

   @Override
   public void buildScreen(CanvasPainter g) {
      if(!this.destroyed) {
         // Painting always happens at a valid size: the first build sizes the widget, later builds
         // apply a pending relayout.
         if(!this.sized) {
            this.applySize(this.getDefaultWidth(), this.getDefaultHeight());
         } else if(this.layoutPending) {
            this.layout(0, 0, this.width, this.height);
            this.layoutPending = false;
         }

         synchronized(this.lock) {
            // A focusable widget paints the screen beneath it first, then the highlight over its
            // whole area, so it appears on top of that screen.
            if(this.focusable && this.parent2 != null) {
               this.parent2.buildScreen(g);
               if(this.focusHighlight != null) {
                  int h = this.height;
                  this.focusHighlight.paint(0, 0, this.width, h, g);
               }
            }

            // Paint order sets stacking: frame, label and footer, clipped content, scrollbar,
            // overlay item, then decorations.
            this.paintFrame(g);
            this.paintLabel(g);
            this.paintContent(g);
            this.paintOverlay(g);
            if(this.extraChild != null) {
               this.extraChild.paint(this.extraChild.posX, this.extraChild.posY, this.padLeft, this.width - this.padRight, g);
            }

            this.paintDecorations(g);
         }
      }
   }

   protected void removeChild(Item target) {
      // Removes every tracked command whatever the target is; focusedChild is cleared only if it
      // is the target and the list was not empty.
      if(this.queuedEvents != null && this.queuedEvents.size() > 0) {
         Object[] array = this.queuedEvents.toArray();

         for(int i = 0; i < array.length && array[i] != null; ++i) {
            ActionBinding event = (ActionBinding)array[i];
            if(event == null) {
               break;
            }

            this.removeCommand(event);
         }

         this.queuedEvents.clear();
         if(this.focusedChild == target) {
            this.focusedChild = null;
         }
      }

   }

   protected boolean contains(int keyCode, int gameAction) {
      // Key presses go to content.handleKey; without content the key is never consumed here.
      return this.content == null?false:this.content.handleKey(keyCode, gameAction);
   }

   public Item getTarget() {
      Item target;
      if(this.content != null) {
         // In circular mode the first visible child at or after focusIndex is returned; if none
         // qualifies, the selected child is used.
         if(this.content.circular) {
            Item[] items = this.content.getChildren();
            for(int i = 0; i < items.length; ++i) {
               if(i >= this.content.focusIndex && items[i].visibility != 0) {
                  return items[i];
               }
            }
         }

         target = this.content.selectedChild;
      } else {
         target = this.focusedChild;
      }

      return target;
   }

   protected void layout(int x, int y, int width, int height) {
      // A zero or negative size means the widget is not ready, so the stored layout stays
      // unchanged.
      if(width < 1 || height < 1) {
         return;
      }

      // Margin insets come off first, then padding. Example: width 240, margin leftInset 2 and
      // topInset 2, padding 4 and 4 gives x = 6 and width = 228.
      if(this.margin != null) {
         x += this.margin.leftInset;
         width -= this.margin.leftInset + this.margin.topInset;
         y += this.margin.rightInset;
         height -= this.margin.rightInset + this.margin.bottomInset;
      }

      x += this.padLeft;
      width -= this.padLeft + this.padRight;
      y += this.padTop;
      height -= this.padTop + this.padBottom;
      SelectionContainer container = this.content;
      int labelWidth = width;
      int itemWidth;
      // With wrapWidth the label is measured at the container's preferred width, so both share one
      // width.
      if(container != null && this.wrapWidth) {
         labelWidth = container.measureWidth(width, width, height);
      }

      if(this.label != null) {
         this.labelHeight = this.label.measure(labelWidth, labelWidth, height);
         this.label.posX = x;
         this.label.posY = y;
         itemWidth = this.label.width;
         if(itemWidth < width) {
            // The label uses its own alignment unless wrapWidth is set; then it follows the
            // widget's alignEnd or alignCenter so it lines up with the wrapped content.
            if(this.label.alignEnd && !this.wrapWidth || this.wrapWidth && this.alignEnd) {
               this.label.posX = width - itemWidth + x;
            } else if(this.label.alignCenter && !this.wrapWidth || this.wrapWidth && this.alignCenter) {
               this.label.posX = (width - itemWidth) / 2 + x;
            }
         }
      }

      if(this.hasHeader) {
         this.contentTop += this.labelHeight;
         this.contentHeight -= this.labelHeight;
      }

      if(this.footer != null) {
         // The footer sits directly below the label and is measured at the same width.
         this.footer.posX = x;
         this.footer.posY = this.labelHeight + y;
         this.footerHeight = this.footer.measure(labelWidth, labelWidth, height);
         itemWidth = this.footer.width;
         if(itemWidth < width) {
            if(this.footer.alignEnd) {
               this.footer.posX = width - itemWidth + this.footer.posX;
            } else if(this.footer.alignCenter) {
               this.footer.posX += (width - itemWidth) / 2;
            }
         }
      }

      // Label and footer heights together form the header band; the inner rectangle starts under
      // it.
      int headerHeight = 0 + this.labelHeight + this.footerHeight;
      y += headerHeight;
      height -= headerHeight;
      this.innerLeft = x;
      this.innerTop = y;
      this.innerWidth = width;
      this.innerHeight = height;
      this.notifyLayout(x, y, width, height, container);
      // Reread because notifyLayout may have changed the inner size.
      height = this.innerHeight;
      width = this.innerWidth;
      if(container != null) {
         // The scrollbar's track matches the inner height.
         this.body.trackExtent = height;
         int barWidth = this.body.measureWidth(labelWidth, labelWidth, height);

         // An active scrollbar takes no width from the content.
         if(this.body.active) {
            barWidth = 0;
         }

         // Measure the content with and without room for the scrollbar, depending on whether it overflows.
         if(container.height > height) {
            // Example: height 300 and barWidth 6; content at 350 high is measured at width - 6,
            // and if it then fits within 300 it is measured again at full width.
            int narrowWidth = width - barWidth;
            if(container.measure(narrowWidth, narrowWidth, height) <= height && barWidth != 0) {
               container.measure(width, width, height);
            }
         } else if(container.measure(width, width, height) > height && barWidth != 0) {
            int narrowWidth = width - barWidth;
            container.measure(narrowWidth, narrowWidth, height);
         }

         // Content that fits turns scrolling off.
         if(container.height <= height) {
            this.body.scrollable = false;
         }
      }

      // A first position for the scrollbar; paintOverlay places it again before each paint.
      this.body.posX = x + labelWidth;
      if(this.extraChild != null) {
         // The overlay is measured at the label width and aligned within the inner width; its y is
         // the header height measured from the widget's top.
         this.extraHeight = this.extraChild.measure(labelWidth, labelWidth, height);
         this.extraChild.posX = x;
         itemWidth = this.extraChild.width;
         if(itemWidth < width) {
            if(this.extraChild.alignEnd) {
               this.extraChild.posX = width - itemWidth + this.extraChild.posX;
            } else if(this.extraChild.alignCenter) {
               this.extraChild.posX += (width - itemWidth) / 2;
            }
         }

         this.extraChild.posY = headerHeight;
      }

      // With wrapHeight the label moves down by the same offset layoutContent gives the container,
      // so header and content stay together.
      if(container != null && container.height < height && this.wrapHeight && this.label != null) {
         if(this.alignBottom) {
            this.label.posY += height - container.height;
         } else if(this.alignMiddle) {
            this.label.posY += (height - container.height) / 2;
         }
      }

      // Runs last because it reads the inner rectangle and the container size fixed above.
      this.layoutContent(container);
      if(this.layoutListener != null) {
         this.layoutListener.onItemAdded(this);
      }

   }

   @Override
   public void removeCommand(ActionBinding event) {
      int type;
      // When the pending command is removed, a new one is chosen from the remaining types 2, 3 and
      // 7 by the lowest flags, before the superclass drops it.
      if(event == this.pendingEvent) {
         this.pendingEvent = null;
         Object[] commands = this.getCommands();

         for(int i = 0; i < commands.length; ++i) {
            ActionBinding event2 = (ActionBinding)commands[i];
            // The command array ends at its first null entry.
            if(event2 == null) {
               break;
            }

            type = event2.getType();
            if(event2 != event && (type == 2 || type == 3 || type == 7) && (this.pendingEvent == null || event2.getFlags() < this.pendingEvent.getFlags())) {
               this.pendingEvent = event2;
            }
         }
      }

      super.removeCommand(event);
   }

   protected void paintOverlay(CanvasPainter g) {
      // The scrollbar shows only when content is taller than the inner height.
      if(this.content != null && this.content.height > this.innerHeight) {
         int right = this.width - this.padRight;
         // updateThumb returns the bar's width, and the bar is placed that far left of the right
         // padding edge. Example: width 240, padRight 4, returned 6 gives barX = 230.
         int barX = right - this.body.updateThumb(this.width, this.innerHeight, this.content.height, this.content.scrollOffset, this.content.anchorY, this.content.anchorHeight, this.content.selectedIndex, this.content.getChildCount());
         this.body.posX = barX;
         this.body.posY = this.content.posY;
         this.body.paint(barX, this.body.posY, barX, right, g);
      }

   }

   public void addChild(Item item) {
      // Selects the item, through its parents if needed, rather than inserting it; hidden items
      // are ignored because fillSpace is false.
      this.scrollIntoView(item, false);
   }

   protected boolean isInsideContent(int keyCode, int gameAction) {
      // Key repeats go to content.handleTouchDown with the key code and game action.
      return this.content == null?false:this.content.handleTouchDown(keyCode, gameAction);
   }

   public void onEventAdded(ActionBinding event) {
   }

   protected void paintDecorations(CanvasPainter g) {
      int xEnd = this.padLeft;
      if(this.margin != null) {
         xEnd += this.margin.leftInset;
      }

      int width = this.width;
      int height = this.height;
   }

   protected void notifyListener(Item item) {
      // Listener exceptions are swallowed so a faulty listener does not break input handling.
      if(this.clickListener != null) {
         try {
            this.clickListener.handleClick(item);
         } catch (Exception ignored) {
            ;
         }
      }

   }

   @Override
   public boolean handleKeyPress(int keyCode) {
      // The hook runs before the lock is taken and before dispatching is set.
      this.onKeyPressed(keyCode);
      this.lastEventTime = System.currentTimeMillis();
      synchronized(this.lock) {
         boolean result;
         try {
            this.dispatching = true;
            int gameAction = this.getGameAction(keyCode);
            this.consumedKey = true;
            // Example: game action 6 sets bit 64 in keyDownMask and clears it in keyUpMask.
            if(gameAction != 0) {
               int bit = 1 << gameAction;
               this.keyDownMask |= bit;
               this.keyUpMask &= ~bit;
            }

            boolean dispatch = this.contains(keyCode, gameAction);
            // Key code 4 counts as handled when a pending command exists, even if the content
            // declined it.
            if(!dispatch && keyCode == 4 && this.pendingEvent != null) {
               dispatch = true;
            }

            this.consumedKey = dispatch;
            if(dispatch || this.pendingRedraw) {
               this.pendingRedraw = false;
               // Game actions 1 and 6 reset the scrollbar.
               if(gameAction == 1 || gameAction == 6) {
                  this.body.reset();
               }

               // Scheduled before hideCurrentView; updateQueued keeps it to one call per event.
               this.scheduleUpdate();
               this.hideCurrentView();
               dispatch = true;
            }

            result = dispatch;
         } finally {
            // Cleared even if a step throws, so later repaints and updates are not blocked.
            this.dispatching = false;
            this.updateQueued = false;
         }

         return result;
      }
   }

   protected boolean isInsideTarget(int keyCode, int gameAction) {
      // Key releases go to content.handleKeyDown.
      return this.content == null?false:this.content.handleKeyDown(keyCode, gameAction);
   }

   protected Item[] getChildren() {
      // No extra children by default; onStart and onStop walk this array to attach and detach.
      return new Item[0];
   }

   protected void requestLayout() {
      this.layoutPending = true;
   }

   protected void dispatchToRouter(ActionBinding event) {
      if(this.eventRouter != null) {
         try {
            // Router exceptions are swallowed, so a failing command does not break key handling.
            this.eventRouter.onEvent(event, this);
         } catch (Exception ignored) {
            ;
         }
      }

   }

   protected void paintLabel(CanvasPainter g) {
      Item childToPaint = this.label;
      // The label is skipped while busy or when the clip starts below it; the footer is always
      // painted when present.
      if(childToPaint != null && this.labelEnabled && g.getClipY() < childToPaint.posY + childToPaint.height) {
         childToPaint.paint(childToPaint.posX, childToPaint.posY, childToPaint.posX, childToPaint.posX + childToPaint.width, g);
      }

      if(this.footer != null) {
         childToPaint = this.footer;
         childToPaint.paint(childToPaint.posX, childToPaint.posY, childToPaint.posX, childToPaint.posX + childToPaint.width, g);
      }

   }

   @Override
   public boolean handleKeyRelease(int keyCode) {
      boolean handled = false;
      this.onKeyReleased(keyCode);

      boolean result;
      try {
         this.dispatching = true;
         this.lastEventTime = System.currentTimeMillis();
         // Returns false when neither the content took the key nor a redraw is pending; the
         // finally block still clears dispatching.
         if(!this.isInsideTarget(keyCode, this.getGameAction(keyCode)) && !this.pendingRedraw) {
            return handled;
         }

         this.pendingRedraw = false;
         this.hideCurrentView();
         result = true;
      } finally {
         this.dispatching = false;
      }

      return result;
   }

   protected boolean isPointInContent(int x, int y) {
      // Pointer presses go to content.handleDrag in content coordinates.
      return this.content != null?this.content.handleDrag(x - this.content.posX, y - this.content.posY):false;
   }

   public void redraw() {
      // During dispatch the redraw is deferred; the handler turns pendingRedraw into
      // hideCurrentView when it finishes.
      if(this.dispatching) {
         this.pendingRedraw = true;
      } else {
         ScreenManager manager = ScreenManager.getInstance();
         if(manager != null) {
            manager.refresh();
         }
      }

   }

   protected void paintFrame(CanvasPainter g) {
      int left;
      // Without a background, a non-focusable widget fills its content rectangle with a solid
      // colour; a focusable one leaves it open so the screen beneath stays visible.
      if(this.background != null) {
         this.background.paint(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, g);
      } else if(!this.focusable) {
         g.setColor(16777215);
         g.fillRect(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight);
      }

      BaseBackground frame = this.margin;
      if(frame != null) {
         // The frame grows the content rectangle outward by the margin insets, one pixel wider
         // when there is right padding or wrapWidth.
         left = this.contentLeft - frame.leftInset;
         int top = this.contentTop - frame.rightInset;
         int width = this.contentWidth + frame.leftInset + frame.topInset;
         if(this.padRight != 0 || this.wrapWidth) {
            ++width;
         }

         frame.fillRegion(left, top, width, this.contentHeight + frame.rightInset + frame.bottomInset, g);
      }

   }

   @Override
   public boolean handleKeyRepeat(int keyCode) {
      this.onKeyRepeated(keyCode);
      boolean handled = false;

      try {
         // Repeats mark their game action in keyUpMask rather than keyDownMask.
         synchronized(this.lock) {
            this.dispatching = true;
            this.lastEventTime = System.currentTimeMillis();
            int gameAction = this.getGameAction(keyCode);
            if(gameAction != 0) {
               this.keyUpMask |= 1 << gameAction;
            }

            handled = this.isInsideContent(keyCode, gameAction);
            // An unhandled repeat of key code 4 sends the pending command to the router.
            if(!handled && keyCode == 4) {
               ActionBinding cmd = this.pendingEvent;
               if(cmd != null) {
                  this.dispatchToRouter(cmd);
                  handled = true;
               }
            }

            if(handled || this.pendingRedraw) {
               this.pendingRedraw = false;
               this.hideCurrentView();
               handled = true;
            }

            return handled;
         }
      } finally {
         this.dispatching = false;
         // The final result is recorded even when the method exits through the return inside the
         // lock.
         this.keyHandled = handled;
      }
   }

   /**
    * A release the content does not take, landing on a focusable widget outside the content plus
    * label band, fires dispatchUnhandled. Points exactly on the edge count as outside.
    */
   protected boolean hitTest(int x, int y) {
      boolean target = false;
      SelectionContainer selected = this.content;
      if(selected != null) {
         target = selected.handleClick(x - selected.posX, y - selected.posY);
      }

      if(!target && this.focusable) {
         if(selected != null) {
            // The content band reaches up by labelHeight so the label counts as inside. Example:
            // posY 40 and labelHeight 20 give selectedY 20, and the height is the smaller of
            // innerTop + innerHeight and content height + 20.
            int selectedX = selected.posX;
            int selectedY = selected.posY - this.labelHeight;
            int selectedW = selected.width;
            int selectedH = Math.min(this.innerTop + this.innerHeight, selected.height + this.labelHeight);
            if(x <= selectedX || y <= selectedY || x >= selectedX + selectedW || y >= selectedY + selectedH) {
               this.dispatchUnhandled(x, y);
            }
         } else if(x <= this.padLeft || y <= this.padTop || x >= this.width - this.padRight || y >= this.height - this.padBottom) {
            this.dispatchUnhandled(x, y);
         }
      }

      return target;
   }

   @Override
   public void onStart() {
      try {
         if(!this.sized) {
            this.applySize(this.getDefaultWidth(), this.getDefaultHeight());
         }

         if(this.focusable) {
            // The highlight is created once and kept until onStop.
            if(this.focusHighlight == null) {
               this.focusHighlight = new ColorFill(-1442840576);
            }

            ProgressListener previous = StyleRegistry.currentDisplay;
            // The screen to paint beneath is the last registered display, or the manager's current
            // screen when that is unset or is this widget.
            if(previous == null || previous == this) {
               previous = ScreenManager.getInstance().getCurrent();
            }

            if(previous != this && previous instanceof BaseScreen2) {
               StyledWidget currentScreen = previous instanceof StyledWidget?(StyledWidget)previous:null;
               // If this widget already sits in the parent chain of the previous screen, use this widget's own parent instead.
               StyledWidget check = currentScreen;
               // Walks up the previous screen's parent chain; if this widget is found there, its
               // own parent becomes the candidate.
               while(check != null && check.parent2 instanceof StyledWidget) {
                  check = (StyledWidget)check.parent2;
                  if(check == this) {
                     BaseScreen2 ownParent = check.parent2;
                     currentScreen = ownParent instanceof StyledWidget?(StyledWidget)ownParent:null;
                     previous = ownParent;
                     break;
                  }
               }

               // With an existing parent, adopts the candidate unless the candidate's parent is
               // this widget, in which case that link is cut so the two never point at each other.
               if(this.parent2 != null && currentScreen != null) {
                  if(currentScreen.parent2 != this) {
                     this.parent2 = currentScreen;
                  } else {
                     currentScreen.parent2 = null;
                  }
               } else {
                  this.parent2 = (BaseScreen2)previous;
               }
            }
         }

         Item[] children = this.getChildren();

         for(int i = 0; i < children.length; ++i) {
            Item child = children[i];
            // Each child is given this widget as owner before it is attached.
            child.owner = this;
            child.onAttached();
         }

         if(this.content != null) {
            this.content.onAttached();
         }

         if(this.label != null) {
            this.label.onAttached();
         }
      } catch (Exception ignored) {
         ;
      }

      // Registered as current display, which the next focusable widget's onStart reads to find its
      // parent.
      StyleRegistry.currentDisplay = this;
      if(this.background != null) {
         this.background.onShow();
      }

      if(this.margin != null) {
         this.margin.onStop();
      }

      this.lastEventTime = System.currentTimeMillis();
      this.destroyed = false;
   }

   public void scrollBy(int osx) {
      if(this.content != null) {
         this.content.scrollTo(this.content.getScrollOffset() + osx);
         this.redraw();
      }

   }

   @Override
   public void onProgress(int width, int height) {
      if(this.lock != null) {
         // Height is compared with oldHeight, which then takes the old height. Example: at
         // 240x320, a call with 240x300 stores oldHeight 320 and resizes.
         boolean changed = width != this.width || height != this.oldHeight;
         if(changed) {
            this.oldHeight = this.height;
            this.width = width;
            this.height = height;
         }

         if(changed) {
            int scrollOffset = this.getScrollOffset();
            synchronized(this.lock) {
               this.applySize(width, height);
            }

            // If resizing moved the scroll position and the content now fits, it scrolls back to
            // the top.
            if(scrollOffset != this.getScrollOffset() && this.getContent() != null && this.getContent().height < this.innerHeight) {
               this.setChildFocus(0, false);
            }
         }

         // The underlying screen is resized too, whether or not this widget's size changed.
         if(this.focusable && this.parent2 != null) {
            this.parent2.onProgress(width, height);
         }

      }
   }

   @Override
   public void onStop() {
      // Undoes onStart: the highlight is dropped, children and content are detached, and the
      // background and margin get their matching calls.
      this.focusHighlight = null;
      Item[] children = this.getChildren();

      for(int i = 0; i < children.length; ++i) {
         Item child = children[i];
         child.onDetached();
      }

      if(this.content != null) {
         this.content.onDetached();
      }

      if(this.label != null) {
         this.label.onDetached();
      }

      if(this.background != null) {
         this.background.onHide();
      }

      if(this.margin != null) {
         this.margin.onStart();
      }

   }

   protected void applySize(int width, int height) {
      // A zero width or height is ignored, leaving sized unchanged.
      if(height != 0 && width != 0) {
         this.height = height;
         this.oldHeight = height;
         this.width = width;
         // Reapplies the current style so flags and label size use the new dimensions.
         if(this.style != null) {
            this.setStyle(this.style);
         }

         // With no style yet, the style name is looked up in the registry; otherwise the widget's
         // name is the style's label.
         if(this.style == null) {
            this.name = this.getStyleName();
            this.setStyle(StyleRegistry.getStyleFor(this));
         } else {
            this.name = this.style.label;
         }

         if(this.label != null) {
            this.label.onSizeChanged(width, height);
         }

         if(this.footer != null) {
            this.footer.onSizeChanged(width, height);
         }

         if(this.content != null) {
            this.content.onSizeChanged(width, height);
         }

         // Padding is taken from the style's four offsets, width-based for left and right and
         // height-based for top and bottom, before layout uses it.
         if(this.style != null) {
            this.padLeft = this.style.getPrimaryOffset(this.width);
            this.padRight = this.style.getSecondaryOffset(this.width);
            this.padTop = this.style.getTertiaryOffset(this.height);
            this.padBottom = this.style.getQuaternaryOffset(this.height);
         }

         if(this.content != null) {
            this.content.owner = this;
         }

         int available = this.width - this.padLeft + this.padRight;
         available = this.margin != null?available - (this.margin.leftInset + this.margin.topInset):available;
         this.layout(0, 0, this.width, this.height);
         // Set last, so layout and setStyle during the first sizing run with sized still false.
         this.sized = true;
      }

   }

   public boolean isAnimated() {
      // Returning true makes onUpdate invalidate the whole widget every tick.
      return false;
   }

   @Override
   public boolean handlePointerPressed(int x, int y) {
      this.onPointerPressedAt(x, y);
      this.lastEventTime = System.currentTimeMillis();

      try {
         this.dispatching = true;
         // Tried in order: content, footer, scrollbar, label.
         boolean handled = this.isPointInContent(x, y);
         if(!handled && this.footer != null) {
            handled = this.footer.handleDrag(x - this.footer.posX, y - this.footer.posY);
         }

         // The scrollbar sees the press only if nothing before it took it, and its result does not
         // count as handled; otherwise it is disarmed.
         if(!handled) {
            this.body.handleDrag(x - this.body.posX, y - this.body.posY);
         } else {
            this.body.armed = false;
         }

         if(!handled && this.label != null) {
            handled = this.label.handleDrag(x - this.label.posX, y - this.label.posY);
         }

         if(handled || this.pendingRedraw) {
            this.pendingRedraw = false;
            this.scheduleUpdate();
            this.hideCurrentView();
            handled = true;
         }

         return handled;
      } catch (Exception ignored) {
         ;
      } finally {
         this.dispatching = false;
         this.updateQueued = false;
      }

      return false;
   }

   @Override
   public String getLabel() {
      // Only a TextElement label yields text; other labels give null.
      return this.label != null && this.label instanceof TextElement?((TextElement)this.label).getText():null;
   }

   @Override
   public boolean handlePointerReleased(int x, int y) {
      this.onPointerDraggedAt(x, y);

      boolean handled;
      try {
         this.dispatching = true;
         ClipRegion region = this.hitCanvas;
         // The shared region is reset first so only this release's marks are seen.
         region.reset();
         // The scrollbar is tried first; any hit shows the marked region.
         if(!this.body.dispatchTouch(x - this.body.posX, y - this.body.posY, region)) {
            if(this.label != null && this.label.dispatchTouch(x - this.label.posX, y - this.label.posY, region)) {
               this.showDialog(region);
               return true;
            }

            // hitScrollbar hides the current view when it reports a hit, and the content is still
            // tried afterwards.
            if(this.hitScrollbar(x, y)) {
               this.hideCurrentView();
            }

            region.reset();
            this.hitTestContent(x, y, region);
            // The content's return value is ignored; a dirty region alone decides whether the
            // release counts.
            if(region.isDirty()) {
               this.showDialog(region);
               return true;
            }

            return false;
         }

         this.showDialog(region);
         handled = true;
      } finally {
         this.dispatching = false;
      }

      return handled;
   }

   public Item getLabel2() {
      return this.label;
   }

   @Override
   public boolean handlePointerDragged(int keyCode, int gameAction) {
      // The two arguments are used as x and y offsets throughout.
      this.onPointerReleasedAt(keyCode, gameAction);

      boolean result;
      try {
         this.dispatching = true;
         this.lastEventTime = System.currentTimeMillis();
         // hitTest gives the content its click and may fire dispatchUnhandled before footer,
         // scrollbar and label are tried.
         boolean handled = this.hitTest(keyCode, gameAction);
         if(!handled && this.footer != null) {
            handled = this.footer.handleClick(keyCode - this.footer.posX, gameAction - this.footer.posY);
         }

         if(!handled) {
            handled = this.body.handleClick(keyCode - this.body.posX, gameAction - this.body.posY);
         }

         if(!handled && this.label != null) {
            handled = this.label.handleClick(keyCode - this.label.posX, gameAction - this.label.posY);
         }

         if(handled || this.pendingRedraw) {
            this.pendingRedraw = false;
            this.hideCurrentView();
            handled = true;
         }

         result = handled;
      } finally {
         this.dispatching = false;
      }

      return result;
   }

   protected boolean dispatchUnhandled(int x, int y) {
      // The pending command is fired; failing that, the only command when exactly one is
      // registered. The method always returns false.
      if(this.pendingEvent != null) {
         this.dispatchEvent(this.pendingEvent);
      } else {
         Object[] cmds = this.getCommands();
         if(cmds != null) {
            int uniqueCount = 0;

            // Counts commands up to the first null slot.
            for(int i = 0; i < cmds.length && cmds[i] != null; ++i) {
               ++uniqueCount;
            }

            if(uniqueCount == 1) {
               this.dispatchEvent((ActionBinding)cmds[0]);
            }
         }
      }

      return false;
   }

   public void scheduleUpdate() {
      // At most one notification per input event; the flag is cleared when a press handler
      // finishes.
      if(this.updateListener != null && ! this.updateQueued) {
         this.updateQueued = true;
         this.updateListener.handle(this);
      }

   }

   protected boolean hitScrollbar(int x, int y) {
      return false;
   }

   @Override
   public DialogListener getParent() {
      return this.eventFallback;
   }

   public boolean isDeleteKey(int keyCode, int gameAction) {
      // True for game action 8 except when the key code is 53.
      return gameAction == 8 && keyCode != 53;
   }

   public void onFocus() {
   }

   public boolean isDestroyed() {
      return this.destroyed;
   }

   /** The view draws requested repaints on its own thread, so a frame has nothing to wait for. */
   public void flushFrame() {
   }

   protected void flushQueuedEvents() {
      // Each tracked command is removed, then the list is emptied so removeChild and setChildren
      // see no stale entries.
      if(this.queuedEvents != null) {
         Object[] array = this.queuedEvents.toArray();

         for(int i = 0; i < array.length && array[i] != null; ++i) {
            ActionBinding event = (ActionBinding)array[i];
            if(event == null) {
               break;
            }

            this.removeCommand(event);
         }
      }

      if(this.queuedEvents != null) {
         this.queuedEvents.clear();
      }

   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public boolean isScrollingContent() {
      return false;
   }

   protected int getScrollbarWidth() {
      // An active scrollbar needs no space, so zero is returned.
      return !this.body.active?this.body.width:0;
   }

   public int getInnerHeight() {
      // All four inner getters test innerHeight and lay out lazily while it is zero.
      if(this.innerHeight == 0) {
         this.layout(0, 0, this.width, this.height);
      }

      return this.innerHeight;
   }

   @Override
   public String toString() {
      StringBuffer buffer = new StringBuffer();
      // Prefixes the style's label, or a placeholder, to the superclass text.
      if(this.style != null) {
         buffer.append(this.style.label).append(": ");
      } else {
         buffer.append("<no style>: ");
      }

      return buffer.append(super.toString()).toString();
   }

   public int getInnerWidth() {
      if(this.innerHeight == 0) {
         this.layout(0, 0, this.width, this.height);
      }

      return this.innerWidth;
   }

   public int getInnerLeft() {
      if(this.innerHeight == 0) {
         this.layout(0, 0, this.width, this.height);
      }

      return this.innerLeft;
   }

   public int getInnerTop() {
      if(this.innerHeight == 0) {
         this.layout(0, 0, this.width, this.height);
      }

      return this.innerTop;
   }

   public int getDefaultHeight() {
      int h = this.height;
      // Before the first sizing the screen height is used; the default width is always the screen
      // width.
      return h == 0?ScreenManager.getHeight2():h;
   }

   public int getDefaultWidth() {
      return ScreenManager.getWidth2();
   }

   public int getScrollOffset() {
      // Without content the offset is always zero.
      return this.content != null?this.content.getScrollOffset():0;
   }
}
