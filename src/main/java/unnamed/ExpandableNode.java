/*
 * Implements one tree node that draws a label item and, when expanded, an indented child
 * SelectionContainer below it. When the tree has a pendingHandler, expanding the node fills its
 * children on demand from that handler, and collapsing clears them. Collapsing also collapses
 * every descendant node first. Key, click, touch and drag events go to the child panel when it is
 * expanded and focused, otherwise to the label, and the anchor fields track the area that should
 * stay visible. resolveStyle and applyParentStyle move focus between the label and the child
 * panel.
 */
package unnamed;

class ExpandableNode extends Item {
   /**
    * Style returned by the label's last resolveStyle. handleKey and handleClick reapply it to the
    * label when focus moves into the children.
    */
   private FieldMap pendingEvent;
   final SelectionTree tree;
   /**
    * Horizontal offset of the child panel from the node's left edge, used by layout, painting and
    * bounds.
    */
   int indent = 10;
   final Item label;
   final SelectionContainer childPanel;
   boolean expanded;

   public ExpandableNode(SelectionTree selectionTree, Item label, FieldMap styleName) {
      super((String)null, 0, 3, (FieldMap)null);
      this.tree = selectionTree;
      this.label = label;
      // Both the label and the child panel report to this node as their parent.
      label.parent = this;
      this.childPanel = new SelectionContainer(false, styleName);
      this.childPanel.parent = this;
   }

   void setExpanded(boolean expanded) {
      if(!expanded) {
         // -9999 is the value that handleKey and handleTouchDown test to mean that no anchor is
         // set.
         this.anchorX = -9999;
         Item[] child = this.childPanel.getChildren();

         for(int populator = 0; populator < child.length; ++populator) {
            Item populatedItem = child[populator];
            if(populatedItem instanceof ExpandableNode) {
               ((ExpandableNode)populatedItem).setExpanded(false);
            }
         }

         // Detaches the panel before any clearing. With a pendingHandler the children are dropped,
         // so the next expansion asks the handler again.
         this.childPanel.onDetached();
         if(this.tree.pendingHandler != null) {
            this.childPanel.clear();
         }

         this.updateBounds();
      }

      if(expanded != this.expanded) {
         this.expanded = expanded;
         if(expanded && this.tree.pendingHandler != null) {
            // The label's bound value is the handler's key; the label item itself is used when no
            // value is bound.
            Object resultItem = this.label.valueFor(this.tree);
            if(resultItem == null) {
               resultItem = this.label;
            }

            ResultListener populator1 = this.tree.pendingHandler;
            // The tree's shared root list is reused as the result buffer, so it is cleared first
            // and holds this node's results only until the next expansion.
            IdentityObjectList resultList = this.tree.root;
            resultList.clear();
            populator1.onResult(resultItem, resultList);

            for(int populatedItem1 = 0; populatedItem1 < resultList.size(); ++populatedItem1) {
               Object item = resultList.get(populatedItem1);
               Item wrapper = null;
               // Item results are inserted as they are. Other non-null values get an IconItem
               // showing their toString() and bound to the value. Null entries are skipped.
               if(item instanceof Item) {
                  wrapper = (Item)item;
                  this.tree.insertItem(this.label, wrapper);
               } else if(item != null) {
                  wrapper = new IconItem(item.toString(), (BitmapImage)null);
                  wrapper.bindValue(this.tree, item);
                  this.tree.insertItem(this.label, wrapper);
               }

               // Items that the handler does not match are passed to the tree's wrapItem.
               if(wrapper != null && !populator1.matches(item)) {
                  this.tree.wrapItem(wrapper);
               }
            }
         }

         // Layout is requested on every actual change. The panel is attached only when opening,
         // because collapsing already detached it above.
         this.requestLayout();
         if(expanded) {
            this.childPanel.onAttached();
         }
      }

   }

   /**
    * Sets the anchor to the label plus the insets above and to its left. If the child panel held
    * focus, this also unfocuses it, clears its selection and focuses the label again.
    */
   private void updateBounds() {
      this.anchorX = -this.insetLeft;
      this.anchorY = -this.insetTop;
      this.anchorWidth = this.label.width + this.insetLeft;
      this.anchorHeight = this.label.height + this.insetTop;
      if(this.childPanel.focused) {
         this.childPanel.applyParentStyle((FieldMap)null);
         this.childPanel.setSelectedIndex(-1);
         this.label.resolveStyle((FieldMap)null, 1);
      }

   }

   /**
    * Marks the node dirty. Event type 1 enters an expanded, non-empty, visible child panel and
    * returns the label's current style. Otherwise the label resolves, and its result is kept in
    * pendingEvent.
    */
   @Override
   protected FieldMap resolveStyle(FieldMap eventSource, int eventType) {
      this.dirty = true;
      if(this.expanded && eventType == 1 && this.childPanel.getChildCount() != 0 && this.childPanel.visibility != 0) {
         this.childPanel.resolveStyle((FieldMap)null, eventType);
         return this.label.style;
      } else {
         this.pendingEvent = this.label.resolveStyle((FieldMap)null, eventType);
         return this.pendingEvent;
      }
   }

   @Override
   protected String getTagName() {
      return "node";
   }

   /**
    * Collapsed, the node takes the label's size. Expanded, the children get the available width
    * minus indent. For example, a label 40 high, paddingVertical 4 and children 100 high give a
    * contentHeight of 144.
    */
   @Override
   protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
      this.label.layoutSize(firstLineWidth, availWidth, availHeight);
      this.childPanel.posX = this.indent;
      this.childPanel.posY = this.label.height;
      int prefWidth = this.label.width;
      if(!this.expanded) {
         this.contentWidth = prefWidth;
         this.contentHeight = this.label.height;
      } else {
         firstLineWidth = availWidth - this.indent;
         this.childPanel.layoutSize(firstLineWidth, firstLineWidth, availHeight);
         this.contentWidth = Math.max(prefWidth, this.childPanel.width + this.indent);
         this.contentHeight = this.label.height + this.paddingVertical + this.childPanel.height;
      }

   }

   @Override
   protected void paintText(int x, int y, int leftBorder, int rightBorder, CanvasPainter painter) {
      this.label.paint(x, y, leftBorder, rightBorder, painter);
      if(this.expanded) {
         x = leftBorder + this.indent;
         y += this.label.height + this.paddingVertical;
         this.childPanel.paint(x, y, x, rightBorder, painter);
      }

   }

   public void addChild(Item item) {
      this.childPanel.addChild(item);
   }

   /**
    * clientY carries the key code here. A focused, expanded panel gets the key first. When the
    * panel consumes it, the node's anchor becomes the panel's anchor translated into node
    * coordinates, or the whole panel when the panel's anchor is -9999. Codes 1 and 2 that the
    * panel does not consume return focus to the label. Codes 5 and 6 move focus into a visible
    * panel, restoring the label style first.
    */
   @Override
   protected boolean handleKey(int clientX, int clientY) {
      boolean focus = false;
      boolean repaintHint = false;
      if(this.expanded) {
         if(this.childPanel.focused) {
            focus = this.childPanel.handleKey(clientX, clientY);
            if(focus) {
               if(this.childPanel.anchorX != -9999) {
                  this.anchorX = this.childPanel.posX + this.childPanel.insetLeft + this.childPanel.anchorX;
                  this.anchorY = this.childPanel.posY + this.childPanel.insetTop + this.childPanel.anchorY;
                  this.anchorWidth = this.childPanel.anchorWidth;
                  this.anchorHeight = this.childPanel.anchorHeight;
               } else {
                  this.anchorX = this.childPanel.posX;
                  this.anchorY = this.childPanel.posY;
                  this.anchorWidth = this.childPanel.width;
                  this.anchorHeight = this.childPanel.height;
               }
            } else if(clientY == 1 || clientY == 2) {
               this.updateBounds();
               focus = true;
            }
         } else if((clientY == 6 || clientY == 5) && this.childPanel.visibility != 0) {
            if(this.pendingEvent != null) {
               this.label.applyParentStyle(this.pendingEvent);
            }

            this.childPanel.resolveStyle((FieldMap)null, clientY);
            focus = true;
         }
      }

      // The result is true when the label is busy, children exist, or the tree loads children on
      // demand. A collapsed node with children anchors the label plus the panel height, using 30
      // before the panel has been measured.
      if(!focus && this.containsPoint(clientX, clientY)) {
         if(!this.label.isBusy() && this.childPanel.getChildCount() <= 0 && this.tree.pendingHandler == null) {
            repaintHint = false;
         } else {
            repaintHint = true;
         }

         if(this.expanded) {
            this.anchorX = 0;
            this.anchorY = 0;
            this.anchorHeight = this.label.height;
         } else if(this.childPanel.getChildCount() > 0) {
            this.anchorX = 0;
            this.anchorY = 0;
            this.anchorHeight = this.label.height + this.paddingVertical + (this.childPanel.height != 0?this.childPanel.height:30);
         }
      } else {
         repaintHint = focus;
      }

      return repaintHint;
   }

   /**
    * Clears the dirty flag that resolveStyle sets.
    */
   @Override
   protected void applyParentStyle(FieldMap eventSource) {
      this.dirty = false;
      if(this.expanded && this.childPanel.focused) {
         this.childPanel.applyParentStyle(eventSource);
      } else {
         this.label.applyParentStyle(eventSource);
      }

   }

   /**
    * Coordinates are translated into the panel's space. When expanded, a hit in the panel focuses
    * it and restores the label style, while a hit on the label collapses the node after returning
    * focus to the label. When collapsed, a hit on the label expands it. Anything unhandled goes to
    * the superclass.
    */
   @Override
   protected boolean handleClick(int eventSource, int pressedStyle) {
      boolean focus = false;
      if(this.expanded) {
         focus = this.childPanel.handleClick(eventSource - this.childPanel.posX, pressedStyle - this.childPanel.posY);
         if(focus) {
            if(!this.childPanel.focused) {
               this.childPanel.focused = true;
            }

            if(this.pendingEvent != null) {
               this.label.setStyle(this.pendingEvent);
            }
         } else if(this.label.containsPoint(eventSource, pressedStyle)) {
            if(this.childPanel.focused) {
               this.updateBounds();
            }

            this.setExpanded(false);
            focus = true;
         }
      } else if(this.label.containsPoint(eventSource, pressedStyle)) {
         this.setExpanded(true);
         focus = true;
      }

      return focus || super.handleClick(eventSource, pressedStyle);
   }

   /**
    * Attachment mirrors setExpanded: the panel is attached only while the node is expanded.
    */
   @Override
   protected void onAttached() {
      super.onAttached();
      this.label.onAttached();
      if(this.expanded) {
         this.childPanel.onAttached();
      }

   }

   @Override
   protected void onDetached() {
      super.onDetached();
      this.label.onDetached();
      if(this.expanded) {
         this.childPanel.onDetached();
      }

   }

   /**
    * Copies the anchor the same way handleKey does when a focused child panel consumes the event.
    */
   @Override
   protected boolean handleTouchDown(int eventSource, int pressedStyle) {
      boolean focus = false;
      boolean repaintHint = false;
      if(this.expanded && this.childPanel.focused) {
         focus = this.childPanel.handleTouchDown(eventSource, pressedStyle);
         if(focus) {
            if(this.childPanel.anchorX != -9999) {
               this.anchorX = this.childPanel.posX + this.childPanel.insetLeft + this.childPanel.anchorX;
               this.anchorY = this.childPanel.posY + this.childPanel.insetTop + this.childPanel.anchorY;
               this.anchorWidth = this.childPanel.anchorWidth;
               this.anchorHeight = this.childPanel.anchorHeight;
            } else {
               this.anchorX = this.childPanel.posX;
               this.anchorY = this.childPanel.posY;
               this.anchorWidth = this.childPanel.width;
               this.anchorHeight = this.childPanel.height;
            }
         }
      }

      if(!focus && pressedStyle == 8) {
         // The centre key outside a focused child toggles both the label and the expansion.
         this.label.toggle();
         // Collapsing this way also collapses every descendant node through setExpanded.
         this.setExpanded(!this.expanded);
         repaintHint = true;
      } else {
         repaintHint = focus;
      }

      return repaintHint;
   }

   @Override
   public void moveTo(int clientX, int clientY) {
      super.moveTo(clientX, clientY);
      if(this.childPanel != null) {
         this.childPanel.moveTo(clientX, clientY);
      }

   }

   /**
    * Drag coordinates are translated into the panel's space. The superclass handles drags that the
    * panel ignores, and every drag while collapsed.
    */
   @Override
   protected boolean handleDrag(int eventSource, int pressedStyle) {
      boolean focus = false;
      if(this.expanded) {
         focus = this.childPanel.handleDrag(eventSource - this.childPanel.posX, pressedStyle - this.childPanel.posY);
      }

      return focus || super.handleDrag(eventSource, pressedStyle);
   }
}
