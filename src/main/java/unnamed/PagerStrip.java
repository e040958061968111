/*
 * Lays out the children of a SelectionContainer host and handles horizontal scrolling and keyboard
 * focus movement over them. measureChildren takes the host, copies its selection and stacks the
 * children in one column, or in a grid of columnCount columns whose rows are the groups. It also
 * sets contentWidth and contentHeight, which later drag and fling code compares with
 * viewportWidth. Painting shifts every child by offset and draws the focused child last. Touch
 * down, drag and release move offset directly, while computeScroll eases it toward targetOffset or
 * advances a fling on each frame. findNextFocus maps game actions to steps through the children
 * and hands the chosen item to the host's selection.
 */
package unnamed;

public class PagerStrip extends Helper {
   /**
    * Set by beginDrag only when the touch starts inside the host. onTouchRelease clears it, so
    * handleDrag moves content only between those two events.
    */
   protected boolean dragging;
   /**
    * The available width seen by the previous measureChildren call. When it differs, every child
    * is measured again.
    */
   private int lastAvailable;
   /**
    * Value 2 makes computeScroll add to offset. Any other stored value makes it subtract.
    */
   private int flingDirection;
   /**
    * Measured in pixels per second, because computeScroll multiplies it by elapsed milliseconds
    * and divides by 1000.
    */
   private int flingVelocity;
   /**
    * The percentage of the velocity that is removed on each computeScroll frame.
    */
   private int flingFriction;
   private long lastFlingTime;
   private long dragStartTime;
   private int dragStartOffset;
   private int dragStartX;
   /**
    * lastOffsetTime and previousOffset are the start time and start value that Easing interpolates
    * from while offset moves toward targetOffset.
    */
   private long lastOffsetTime;
   private int previousOffset;
   /**
    * The horizontal shift added to each child's x when painting. At rest it lies between
    * viewportWidth - contentWidth and 0.
    */
   protected int offset;
   protected int targetOffset;
   /**
    * Assigned in measureChildren. Most other methods dereference it, so they need a measure pass
    * first.
    */
   protected transient SelectionContainer host;
   protected boolean needsLayout;
   protected boolean scrollable;
   /**
    * Set to 3 when at least one child has a nonzero visibility, and to 0 otherwise.
    */
   protected int overflowState;
   protected transient Item focusedChild;
   protected int columnCount;
   protected CssLength[] columnSizes;
   /**
    * The height of each row in grid mode, indexed by row.
    */
   protected int[] groupSizes;
   protected int groupCount;
   protected boolean wrapAround;
   /**
    * The value -1 means nothing is selected. With step 0, findNextChild then starts its forward
    * walk at index 0.
    */
   protected int currentIndex = -1;
   /**
    * Set by readAttributes. It is 0 while the style gives no column count. It becomes 1 for
    * "equal", 2 for natural widths (including "normal", a missing width list and a list of the
    * wrong length) and 3 for an explicit width list.
    */
   protected int sizingMode = 0;
   protected boolean canScroll = true;
   protected boolean allowFling = true;
   protected boolean multiColumn = true;
   protected boolean hasMultipleGroups = true;
   protected boolean clipEnabled = true;
   /**
    * The duration of an animated setOffset, in milliseconds.
    */
   private long scrollDuration = 300L;

   protected PagerStrip() {
   }

   private void beginDrag(int x, int y) {
      this.dragStartX = x;
      this.dragStartOffset = this.getOffset();
      this.dragStartTime = System.currentTimeMillis();
      // The start position is recorded for every touch. Only a touch inside the host turns on
      // dragging.
      this.dragging = this.host.containsPoint(x, y);
   }

   private boolean settleDrag(int x, int y) {
      boolean handled = false;
      int currentOffset = this.offset;
      int distance = Math.abs(currentOffset - this.dragStartOffset);
      // A release counts as a swipe if the content moved more than a tenth of the viewport or is
      // out of range on either side. For example, with viewportWidth 240 the threshold is 24
      // pixels.
      if (distance > this.viewportWidth / 10 || currentOffset > 0 || this.contentWidth + currentOffset < this.viewportWidth) {
         long elapsed = System.currentTimeMillis() - this.dragStartTime;
         // A release within a second turns into a fling. For example, 60 pixels in 200 ms gives a
         // velocity of 300, with direction 2 when offset grew. Slower releases only snap the
         // content back into range with an animation.
         if (elapsed < 1000L && elapsed > 1L) {
            int velocity = (int)((long)(distance * 1000) / elapsed);
            this.startFling(currentOffset > this.dragStartOffset ? 2 : 5, velocity, 20);
         } else if (currentOffset > 0) {
            this.setOffset(0, true);
         } else if (this.contentWidth + currentOffset < this.viewportWidth) {
            this.setOffset(this.viewportWidth - this.contentWidth, true);
         }

         // This is true even when a slow release left the content in range and nothing moved. In
         // that case the superclass never sees the release.
         handled = true;
      }

      return handled;
   }

   protected int measureChild(Item item) {
      SelectionContainer container = this.host;
      int preferredWidth = item.fixedWidth;
      // A positive fixed width measures the item at its own fixed size. Otherwise the item is
      // measured at the host's minimum width and height.
      return preferredWidth > 0 ? item.measureWidth(preferredWidth, item.fixedWidth, item.fixedHeight) : item.measureWidth(container.minWidth, container.minWidth, container.minHeight);
   }

   public FieldMap selectItem(int index, Item item, int direction, FieldMap style) {
      this.currentIndex = index;
      this.focusedChild = item;
      // Records the new selection before resolving the item's style, so later focus moves step
      // from this index.
      return item.resolveStyle(style, direction);
   }

   protected Item findNextChild(boolean forward, int step, Item[] children, boolean cycle, int gameAction) {
      // Gives up at once when the children are empty. It also gives up when a non-cycling forward
      // move would leave the last row, according to isLastInGroup.
      if ((cycle || !forward || step == 0 || !this.isLastInGroup(this.currentIndex)) && children.length != 0) {
         // Moves the start point by step, wrapping only when cycle is allowed. The loop below then
         // advances one more position, so the final index is currentIndex + step ± 1.
         int index = this.currentIndex + step;
         if (step != 0) {
            if (!forward) {
               if (index < 0) {
                  if (!cycle) {
                     return null;
                  }

                  index += children.length;
               }
            } else {
               if (index >= children.length) {
                  if (!cycle) {
                     return null;
                  }

                  index %= children.length;
               }
            }
         }

         // For game actions 1 and 6, wrapping is allowed only once the host is scrolled to its
         // bottom (forward) or its top (backward). Otherwise the host keeps scrolling instead of
         // jumping around.
         if (cycle && (gameAction == 1 || gameAction == 6)) {
            if (forward) {
               cycle = this.host.getScrollOffset() + this.host.height <= this.host.getSize() + 1;
            } else {
               cycle = this.host.getScrollOffset() == 0;
            }
         }

         Item next = null;

         // skip items that cannot take the focus
         do {
            if (forward) {
               ++index;
               if (index >= children.length) {
                  if (!cycle) {
                     break;
                  }

                  index = 0;
                  cycle = false;
               }
            } else {
               --index;
               if (index < 0) {
                  if (!cycle) {
                     break;
                  }

                  index = children.length - 1;
                  cycle = false;
               }
            }

            next = children[index];
         } while(next.visibility == 0);

         // A break can leave next pointing at a hidden child, which is why the visibility is
         // tested again here.
         if (next != null && next.visibility != 0 && next != this.focusedChild) {
            StyledWidget root = this.getRootInfo();
            Item focused = this.focusedChild;
            // A forward move that lands above the current item has wrapped around, so the host is
            // scrolled back to the top.
            if (forward && focused != null && next.posY < focused.posY) {
               this.host.setScrollPosition(0, true);
            }

            if (root != null && focused != null && root.content == this.host) {
               // The sum reduces to next.posY + scrollBase. When that lies below the root's inner
               // height, the move is not taken here and null is returned.
               if (forward && index > this.currentIndex && next.posY - focused.posY + (focused.posY + this.host.getScrollBase()) > root.innerHeight) {
                  return null;
               }
            }

            this.scrollToChild(index, next);
            return next;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   public void startFling(int direction, int velocity, int friction) {
      // Directions 1 and 6 go to the host's own scroll state. Every other direction is stored here
      // and advanced by computeScroll.
      if (direction != 1 && direction != 6) {
         this.lastFlingTime = System.currentTimeMillis();
         this.flingDirection = direction;
         this.flingVelocity = velocity;
         this.flingFriction = friction;
      } else {
         this.host.setScrollState(direction, velocity, friction);
      }

   }

   protected void scrollToChild(int index, Item item) {
      // Passes 6 for a move to a higher index, 1 for a lower one and 0 for the same index.
      this.applyChildScroll(index, item, this.currentIndex < index ? 6 : (this.currentIndex == index ? 0 : 1));
   }

   protected void applyChildScroll(int index, Item item, int direction) {
      this.host.setSelection(index, item, direction, true);
   }

   public void setOffset(int newOffset, boolean animate) {
      this.previousOffset = this.offset;
      this.lastOffsetTime = System.currentTimeMillis();
      // Without animation, or when the host is not animated, offset jumps at once. Otherwise
      // computeScroll eases it from previousOffset to targetOffset.
      if (!animate || !this.host.animated) {
         this.offset = newOffset;
      }

      this.targetOffset = newOffset;
      // Clearing the velocity stops any fling in progress, so an explicit offset always wins over
      // momentum.
      this.flingVelocity = 0;
   }

   @Override
   public void computeScroll(long currentTime, ClipRegion region) {
      int newTarget = 0;
      super.computeScroll(currentTime, region);
      int target = this.targetOffset;
      if (target != this.offset) {
         long elapsed = currentTime - this.lastOffsetTime;
         this.offset = Easing.interpolate(this.previousOffset, target, elapsed, this.scrollDuration, 5);
         StyledWidget root = this.getRootInfo();
         int left = this.host.getX();
         int top = this.host.getY();
         int width = this.host.width;
         // Adds the host area to the region so the moved content gets repainted.
         region.add(left, top, root.getInnerLeft() + width, this.host.height + 1);
      }

      int velocity = this.flingVelocity;
      if (velocity != 0) {
         // For example, a velocity of 300 with friction 20 becomes 240. Moving 50 ms then gives a
         // step of 240 * 50 / 1000 = 12 pixels.
         velocity = velocity * (100 - this.flingFriction) / 100;
         if (velocity <= 0) {
            velocity = 0;
         }

         this.flingVelocity = velocity;
         long elapsed = currentTime - this.lastFlingTime;
         // A gap over a second, such as after a pause, is treated as 200 ms, so the fling does not
         // jump far on the next frame.
         if (elapsed > 1000L) {
            elapsed = 200L;
         }

         this.lastFlingTime = currentTime;
         int delta = (int)((long)velocity * elapsed / 1000L);
         // Once a step rounds to zero, the fling ends. The offset still moves by this final zero
         // step.
         if (delta == 0) {
            this.flingVelocity = 0;
         }

         int currentOffset = this.offset;
         int width = this.contentWidth;
         int newOffset;
         if (this.flingDirection == 2) {
            newOffset = delta + currentOffset;
            // Passing 0 ends the fling, and newTarget stays 0, so the next frames ease the content
            // back to the left edge.
            if (newOffset > 0) {
               this.flingVelocity = 0;
            } else {
               newTarget = newOffset;
            }
         } else {
            newOffset = currentOffset - delta;
            // Passing the right edge ends the fling and targets the offset that puts the content's
            // end flush with the viewport.
            if (newOffset + width < this.viewportWidth) {
               this.flingVelocity = 0;
               newTarget = this.viewportWidth - width;
            } else {
               newTarget = newOffset;
            }
         }

         this.offset = newOffset;
         this.targetOffset = newTarget;
         StyledWidget root = this.getRootInfo();
         region.add(this.host.getX(), this.host.getY(), root.getInnerLeft() + width, this.host.height + 1);
      }

   }

   @Override
   protected void updatePadding(FieldMap style, int width) {
      this.host.updatePadding(style, width);
   }

   protected void layoutChildren(SelectionContainer container, Item[] children, int x, int y, int leftBorder, int rightBorder, int clipX, int clipY, int clipWidth, int clipHeight, CanvasPainter painter) {
      int startX = x + this.offset;

      // Every other child is painted first, at its layout position shifted by offset.
      for(int index = 0; index < children.length; ++index) {
         if (index != this.currentIndex) {
            Item child = children[index];
            int childX = startX + child.posX;
            this.layoutChildIfVisible(child, index, childX, y + child.posY, childX, childX + child.width, clipX, clipY, clipWidth, clipHeight, painter);
         }
      }

      // the focused item is painted last so that it lies on top
      Item focused = this.focusedChild;
      if (focused != null) {
         int focusedX = startX + focused.posX;
         this.layoutChildIfVisible(focused, this.currentIndex, focusedX, y + focused.posY, focusedX, focusedX + focused.width, clipX, clipY, clipWidth, clipHeight, painter);
      }

   }

   protected void layoutChildIfVisible(Item item, int index, int x, int y, int leftBorder, int rightBorder, int clipX, int clipY, int clipWidth, int clipHeight, CanvasPainter painter) {
      // The current index is always painted. Any other item is painted when it overlaps the clip
      // horizontally and, vertically, either its own box or its anchor band overlaps. The anchor
      // band counts only when anchorX differs from -9999.
      if (index == this.currentIndex || (y < clipY + clipHeight && item.height + y > clipY || item.anchorX != -9999 && item.anchorY + y < clipY + clipHeight && item.anchorY + y + item.anchorHeight > clipY) && x < clipX + clipWidth && item.width + x > clipX) {
         item.paint(x, y, leftBorder, rightBorder, painter);
      }

   }

   @Override
   protected void drawChildren(Item item, int x, int y, int leftBorder, int rightBorder, CanvasPainter painter) {
      Item[] children = this.host.getChildren();
      // The clip rectangle is read from the painter, so only children inside the area being
      // redrawn get painted.
      this.layoutChildren(this.host, children, x, y, leftBorder, rightBorder, painter.getClipX(), painter.getClipY(), painter.getClipWidth(), painter.getClipHeight(), painter);
   }

   @Override
   protected void positionItem(Item item, ClipRegion region) {
      // Subtracts offset from the item's x before adding its rectangle to the region.
      region.add(item.getX() - this.offset, item.getY(), item.width, item.height);
   }

   @Override
   public boolean hasChildAt(int keyCode, int gameAction) {
      // True exactly when the key would move the focus to another child.
      return this.findNextFocus(keyCode, gameAction) != null;
   }

   @Override
   public boolean handleDrag(int x, int y, ClipRegion region) {
      int viewport = this.viewportWidth;
      // Dragging applies only when the content is wider than the viewport.
      if (this.dragging && this.contentWidth > viewport) {
         int newOffset = this.offset + (x - this.dragStartX);
         // The content may be pulled at most a third of the viewport past either edge. For
         // example, with viewport 240 the offset stays at or below 80, and contentWidth + offset
         // stays at or above 160.
         if (this.contentWidth + newOffset < viewport - viewport / 3) {
            newOffset = viewport - viewport / 3 - this.contentWidth;
         } else if (newOffset > viewport / 3) {
            newOffset = viewport / 3;
         }

         if (newOffset != this.offset) {
            this.setOffset(newOffset, false);
            // Resetting the start x makes each drag event apply only the movement since the
            // previous one.
            this.dragStartX = x;
            this.host.drawContent(region);
            return true;
         }
      }

      return super.handleDrag(x, y, region);
   }

   @Override
   protected boolean acceptsChild(Item item, FieldMap style) {
      return item instanceof SelectionContainer;
   }

   @Override
   public void onAttach() {
      // Set before the superclass runs its attach logic.
      this.needsLayout = true;
      super.onAttach();
   }

   @Override
   protected void readAttributes(FieldMap style) {
      super.readAttributes(style);
      // A column count switches to grid sizing. The optional width string then picks equal,
      // natural or explicit column widths.
      Integer columns = style.getInteger(4);
      if (columns != null) {
         this.columnCount = columns;
         this.sizingMode = 2;
         String widths = style.getString(5);
         if (widths != null) {
            if ("equal".equals(widths)) {
               this.sizingMode = 1;
            } else if (!"normal".equals(widths)) {
               String[] parts = TextWrapper.split(widths, ',');
               // A width list whose length differs from the column count falls back to natural
               // widths, mode 2.
               if (parts.length != this.columnCount) {
                  this.sizingMode = 2;
               } else {
                  this.sizingMode = 3;
                  this.columnSizes = new CssLength[this.columnCount];

                  for(int index = 0; index < parts.length; ++index) {
                     String part = parts[index];
                     // Each comma-separated entry becomes one column's CssLength, in column order.
                     this.columnSizes[index] = new CssLength(part);
                  }

                  this.sizingMode = 3;
               }
            }
         }
      }

      Boolean wrap = style.getBoolean(308);
      if (wrap != null) {
         this.wrapAround = wrap;
      }

   }

   @Override
   protected void applyAttribute(FieldMap style, int width) {
      this.host.applyBaseLayout(style, width);
   }

   @Override
   protected void measureChildren(Item item, int firstLineWidth, int availWidth, int availHeight) {
      // Relies on the item being a SelectionContainer, which acceptsChild requires of children.
      SelectionContainer container = (SelectionContainer)item;
      this.paddingHorizontal = item.paddingHorizontal;
      this.paddingVertical = item.paddingVertical;
      // The selection is copied from the container on every measure, so this class follows the
      // host's current choice.
      this.currentIndex = container.getSelectedIndex();
      this.focusedChild = container.getSelectedChild();
      boolean widthChanged;
      if (availWidth != this.lastAvailable) {
         widthChanged = true;
      } else {
         widthChanged = false;
      }

      this.lastAvailable = availWidth;
      this.canScroll = container.canScroll;

      // Scrolling is turned off when any ancestor SelectionContainer shows more than one visible
      // child.
      for(Item parent = container.parent; this.canScroll && parent != null; parent = parent.parent) {
         if (parent instanceof SelectionContainer && ((SelectionContainer)parent).countVisibleChildren() > 1) {
            this.canScroll = false;
            break;
         }
      }

      this.host = container;
      Item[] children = container.getChildren();
      int length = children.length;
      boolean hasFillingChild = false;

      for(int index = 0; index < children.length; ++index) {
         if (children[index].fillsHeight()) {
            hasFillingChild = true;
            break;
         }
      }

      int fillCount = 0;
      // Grid layout needs a sizing mode, at least two children and at least two columns.
      // Everything else is stacked in one column below.
      if (this.sizingMode != 0 && length > 1 && this.columnCount > 1) {
         this.multiColumn = true;
         // sizing mode 2: every column gets the width of its widest item
         boolean natural;
         if (this.sizingMode == 2) {
            natural = true;
         } else {
            natural = false;
         }

         if (this.sizingMode != 3 || this.columnSizes == null) {
            // With natural sizing, each column may use the whole usable width while it is
            // measured. Otherwise the width is split equally. For example, availWidth 300, 3
            // columns and padding 6 give 288 and 96.
            int columnWidth = natural ? availWidth - (this.columnCount - 1) * this.paddingHorizontal : (availWidth - (this.columnCount - 1) * this.paddingHorizontal) / this.columnCount;
            this.columnSizes = new CssLength[this.columnCount];

            for(int column = 0; column < this.columnCount; ++column) {
               this.columnSizes[column] = new CssLength(columnWidth, false);
            }
         }

         // This rounds up, so 7 children in 3 columns make 3 rows.
         this.groupCount = length / this.columnCount;
         if (length % this.columnCount != 0) {
            ++this.groupCount;
         }

         this.groupSizes = new int[this.groupCount];
         int row = 0;
         int[] maxColumnWidths = null;
         if (natural) {
            maxColumnWidths = new int[this.columnCount];
         }

         int y = 0;
         boolean interactive = false;
         int rowStart = 0;
         int x = 0;
         int column = 0;
         int maxWidth = 0;
         int rowHeight = 0;

         for(int index = 0; index < length; ++index) {
            Item child = children[index];
            CssLength size = this.columnSizes[column];
            if (size == null) {
               size = new CssLength(availWidth / this.columnCount);
               this.columnSizes[column] = size;
            }

            int columnWidth = size.resolve(availWidth);
            int width = child.width;
            // A child is measured again only when the width changed, it is wider than its column,
            // or it has never been laid out.
            if (widthChanged || width > columnWidth || !child.initialized) {
               width = child.measureWidth(columnWidth, columnWidth, availHeight);
            }

            int height = child.height;
            interactive = child.visibility != 0 ? true : interactive;
            // height becomes the tallest item of the row so far. It becomes the row height once
            // the row ends.
            if (height <= rowHeight) {
               height = rowHeight;
            }

            if (natural && width > maxColumnWidths[column]) {
               maxColumnWidths[column] = width;
            }

            if (width > maxWidth) {
               maxWidth = width;
            }

            ++column;
            child.posX = x;
            if (width < columnWidth) {
               if (child.alignCenter) {
                  child.posX += (columnWidth - width) / 2;
               } else if (child.alignEnd) {
                  child.posX += columnWidth - width;
               }
            }

            child.posY = y;
            if (column != this.columnCount && index != length - 1) {
               int sum = 0;

               for(int previous = 0; previous < column; ++previous) {
                  // Widths are resolved against availWidth * 100, and the sum is rounded half up.
                  // For example, a sum of 14950 gives x = 150.
                  sum += this.columnSizes[previous].resolve(availWidth * 100) + this.paddingHorizontal;
               }

               x = sum / 100;
               if (sum % 100 >= 50) {
                  ++x;
               }

               rowHeight = height;
            } else {
               // In reversed layout, an end-aligned item at a row's end is set to availWidth -
               // width + 1.
               if (child.alignEnd && this.isReversed()) {
                  child.posX = availWidth - width + 1;
               }

               this.groupSizes[row] = height;
               y += (height != 0 ? this.paddingVertical : 0) + height;
               ++row;
               // Once a row's height is known, each item of that row that is shorter is centered
               // or moved to the bottom of the row.
               if (height != 0) {
                  for(; rowStart <= index; ++rowStart) {
                     Item rowItem = children[rowStart];
                     if (rowItem.height < height) {
                        if (rowItem.isVerticalCenter()) {
                           rowItem.posY += height - rowItem.height >> 1;
                        } else if (rowItem.isBottom()) {
                           rowItem.posY += height - rowItem.height;
                        }
                     }
                  }
               }

               rowStart = index + 1;
               column = 0;
               rowHeight = 0;
               x = 0;
            }
         }

         if (interactive) {
            this.overflowState = 3;
         } else {
            this.overflowState = 0;
         }

         if (column != 0) {
            this.groupSizes[row] = rowHeight;
            y += rowHeight;
         }

         if (natural) {
            // Columns whose widest item fits within an equal share count as narrow. When all
            // widths fit together, each column simply takes its widest item.
            int usableWidth = availWidth - (this.columnCount - 1) * this.paddingHorizontal;
            int equalShare = usableWidth / this.columnCount;
            int narrowTotal = 0;
            int wideColumns = this.columnCount;
            int total = 0;

            for(int index = 0; index < maxColumnWidths.length; ++index) {
               int columnMax = maxColumnWidths[index];
               if (columnMax <= equalShare) {
                  narrowTotal += columnMax;
                  --wideColumns;
               }

               total += columnMax;
            }

            if (total <= usableWidth) {
               for(int index = 0; index < this.columnCount; ++index) {
                  this.columnSizes[index] = new CssLength(maxColumnWidths[index], false);
               }
            } else {
               // the wide columns share the width left over by the narrow ones
               int wideWidth = (usableWidth - narrowTotal) / wideColumns;
               int[] newWidths = new int[this.columnCount];
               y = 0;
               int rowIndex = 0;
               int currentRowHeight = 0;
               int start = 0;
               int col = 0;

               for(int index = 0; index < length; ++index) {
                  Item child = children[index];
                  int width = child.width;
                  int height = child.height;
                  int columnMax = maxColumnWidths[col];
                  if (columnMax <= equalShare) {
                     newWidths[col] = columnMax;
                  } else {
                     // Wide-column items over the shared width are measured again at that width.
                     // They may wrap and grow taller, so the row heights and y positions are
                     // rebuilt in this pass.
                     if (width > wideWidth) {
                        width = child.measureWidth(wideWidth, wideWidth, availHeight);
                        height = child.height;
                     }

                     if (width > newWidths[col]) {
                        newWidths[col] = width;
                     }
                  }

                  ++col;
                  if (height <= currentRowHeight) {
                     height = currentRowHeight;
                  }

                  child.posY = y;
                  if (col != this.columnCount && index != length - 1) {
                     currentRowHeight = height;
                  } else {
                     this.groupSizes[rowIndex] = height;
                     y = (height != 0 ? this.paddingVertical : 0) + height + y;

                     for(; start <= index; ++start) {
                        Item rowItem = children[start];
                        if (rowItem.height < height) {
                           // Items whose flags contain both bits of 48 are centered in the row,
                           // and those with bit 32 are moved to its bottom.
                           if ((rowItem.flags & 48) == 48) {
                              rowItem.posY += height - rowItem.height >> 1;
                           } else if ((rowItem.flags & 32) == 32) {
                              rowItem.posY += height - rowItem.height;
                           }
                        }
                     }

                     start = index + 1;
                     ++rowIndex;
                     currentRowHeight = 0;
                     col = 0;
                  }
               }

               for(int index = 0; index < this.columnCount; ++index) {
                  this.columnSizes[index] = new CssLength(newWidths[index], false);
               }
            }
         } else if (this.sizingMode == 1 && !this.isReversed()) {
            // Equal sizing gives every column the width of the widest item in the grid. This is
            // skipped in reversed layout.
            for(int index = 0; index < this.columnSizes.length; ++index) {
               this.columnSizes[index] = new CssLength(maxWidth, false);
            }
         }

         // x positions are recomputed from the final column widths, since the steps above may have
         // changed them after the first placement.
         int columnX = 0;
         int columnIndex = 0;

         for(int index = 0; index < length; ++index) {
            Item child = children[index];
            int columnWidth = this.columnSizes[columnIndex].resolve(availWidth);
            child.posX = columnX;
            if (child.width < columnWidth) {
               if (child.alignCenter) {
                  child.posX += (columnWidth - child.width) / 2;
               } else if (child.alignEnd) {
                  child.posX += columnWidth - child.width;
               }
            }

            columnX += this.paddingHorizontal + columnWidth;
            ++columnIndex;
            if (columnIndex == this.columnCount) {
               columnIndex = 0;
               columnX = 0;
            }
         }

         int totalWidth = 0;

         for(int index = 0; index < this.columnSizes.length; ++index) {
            totalWidth += this.columnSizes[index].resolve(availWidth) + this.paddingHorizontal;
         }

         // The content width is the sum of all columns plus the padding between them, without the
         // padding after the last one.
         int contentTotal = totalWidth - this.paddingHorizontal;
         this.hasMultipleGroups = this.groupCount > 1;
         this.contentWidth = contentTotal;
         this.contentHeight = y;
      } else {
         this.multiColumn = false;
         this.hasMultipleGroups = true;
         boolean hideFocused;
         // Host flag bit 1024 keeps the focused item's width out of the column width at first. It
         // is then measured separately below.
         if ((this.host.flags & 1024) == 1024) {
            hideFocused = true;
         } else {
            hideFocused = false;
         }

         int maxWidth = 0;
         int y = 0;
         boolean interactive = false;
         int lastFillIndex = 0;
         Item fillItem = null;

         for(int index = 0; index < length; ++index) {
            Item child = children[index];
            if (hasFillingChild) {
               child.invalidate(false);
            }

            int width = child.width;
            if (widthChanged || !child.initialized) {
               width = child.measureWidth(firstLineWidth, availWidth, availHeight);
            }

            int height = child.height;
            if (child.fillsHeight()) {
               fillItem = child;
               ++fillCount;
               lastFillIndex = index;
            }

            if (child.visibility != 0) {
               interactive = true;
            }

            if (hideFocused && index == this.currentIndex) {
               width = 0;
            }

            if (width > maxWidth) {
               maxWidth = width;
            }

            child.posY = y;
            if (child.expand) {
               child.posX = 0;
            } else if (child.alignCenter) {
               child.posX = (availWidth - width) / 2;
            } else if (child.alignEnd) {
               child.posX = availWidth - width;
            } else {
               child.posX = 0;
            }

            y += (height != 0 ? this.paddingVertical : 0) + height;
         }

         if (interactive) {
            this.overflowState = 3;
            if (hideFocused && this.focusedChild != null) {
               Item focused = this.focusedChild;
               focused.invalidate(false);
               boolean expand = focused.expand;
               int focusedWidth;
               // An expanded item is measured once without expansion to get its natural width. It
               // is then laid out again at the final column width.
               if (expand) {
                  focused.expand = false;
                  focusedWidth = focused.measureWidth(availWidth, availWidth, availHeight);
                  focused.invalidate(false);
                  focused.expand = true;
               } else {
                  focusedWidth = focused.width;
               }

               if (focusedWidth > maxWidth) {
                  maxWidth = focusedWidth;
               }

               // The container's size hint sets a minimum for the column width.
               if (container.sizeHint != null && maxWidth < container.sizeHint.resolve(firstLineWidth)) {
                  maxWidth = container.sizeHint.resolve(firstLineWidth);
               }

               if (expand) {
                  focused.layoutSize(maxWidth, maxWidth, availHeight);
               }
            }
         } else {
            this.overflowState = 0;
         }

         // distribute the remaining height among the items that fill it
         if (fillCount > 0 && y < availHeight) {
            int extra = availHeight - y;
            if (fillCount == 1) {
               fillItem.setHeight(fillItem.height + extra);

               for(int index = lastFillIndex + 1; index < children.length; ++index) {
                  children[index].posY += extra;
               }
            } else {
               int share = extra / fillCount;
               int shift = 0;

               for(int index = 0; index < children.length; ++index) {
                  Item child = children[index];
                  child.posY += shift;
                  if (child.fillsHeight()) {
                     child.setHeight(child.height + share);
                     shift += share;
                  }
               }
            }
         } else {
            // Without filling items or spare room, the content height is the stacked height.
            availHeight = y;
         }

         this.contentHeight = availHeight;
         this.contentWidth = maxWidth;
      }
   }

   protected boolean isLastInGroup(int index) {
      boolean last = true;
      // In grid mode this checks whether the index lies in the last row. With columnCount 3 and
      // groupCount 3, indices 6 to 8 count as last. Otherwise only the final child counts.
      if (this.sizingMode != 0 && this.host.getChildCount() > 1) {
         if (index / this.columnCount != this.groupCount - 1) {
            last = false;
         }
      } else if (index != this.host.getChildCount() - 1) {
         last = false;
      }

      return last;
   }

   @Override
   public boolean onTouchDown(int x, int y) {
      // A drag can only start when there is something to scroll horizontally.
      if (this.contentWidth > this.viewportWidth) {
         this.beginDrag(x, y);
      }

      return super.onTouchDown(x, y);
   }

   @Override
   protected StyledWidget getRootInfo() {
      return this.host.getWidget();
   }

   @Override
   public boolean onTouchRelease(int x, int y) {
      // Dragging is cleared first, so no further drag events move the content after the release.
      this.dragging = false;
      boolean handled;
      if (this.contentWidth > this.viewportWidth && this.settleDrag(x, y)) {
         handled = true;
      } else {
         handled = super.onTouchRelease(x, y);
      }

      return handled;
   }

   /** Takes over the host's focused child without styling it again. */
   public void restoreItem(int index, Item item, int direction) {
      this.currentIndex = index;
      this.focusedChild = item;
   }

   public int getOffset() {
      return this.offset;
   }

   public int getTargetOffset() {
      return this.targetOffset;
   }

   protected Item findNextFocus(int keyCode, int gameAction) {
      Item[] children = this.host.getChildren();
      Item next;
      // Game actions 5 and 6 move forward and actions 2 and 1 move backward, unless the key code
      // is the one excluded for that action.
      if (this.multiColumn && gameAction == 5 && keyCode != 54 || this.hasMultipleGroups && gameAction == 6 && keyCode != 56) {
         if (!this.wrapAround && gameAction == 6 && this.sizingMode != 0) {
            // A step of columnCount - 1 plus the loop's one extra step lands one row down in the
            // same column. For example, with 3 columns, index 1 goes to 4.
            next = this.findNextChild(true, this.columnCount - 1, children, this.canScroll, gameAction);
         } else {
            boolean cycle = this.canScroll;
            // A horizontal move within a single row always cycles, whatever canScroll says.
            next = this.findNextChild(true, 0, children, this.multiColumn && gameAction == 5 && !this.hasMultipleGroups ? true : cycle, gameAction);
         }
      } else if (this.multiColumn && gameAction == 2 && keyCode != 52 || this.hasMultipleGroups && gameAction == 1 && keyCode != 50) {
         if (!this.wrapAround && gameAction == 1 && this.sizingMode != 0) {
            // This mirrors the forward case and lands one row up in the same column, at
            // currentIndex - columnCount.
            next = this.findNextChild(false, -(this.columnCount - 1), children, this.canScroll, gameAction);
         } else {
            boolean cycle = this.canScroll;
            next = this.findNextChild(false, 0, children, this.multiColumn && gameAction == 2 && !this.hasMultipleGroups ? true : cycle, gameAction);
         }
      } else {
         next = null;
      }

      return next;
   }

   protected boolean isReversed() {
      boolean reversed = true;
      // Layout flag bit 2048 marks reversed layout.
      if ((this.layoutFlags & 2048) != 2048) {
         reversed = false;
      }

      return reversed;
   }

   public Item getChildAt(int x, int y) {
      return this.host.hitTestChild(x, y);
   }

   protected boolean supportsFling() {
      return false;
   }

   public boolean isScrollable() {
      return true;
   }
}
