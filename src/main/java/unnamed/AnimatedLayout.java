/*
 * Slides content into place. After a restart the offset equals the content height and shrinks
 * toward zero on each scroll tick, and the layout and clipping of children are shifted by that
 * offset. computeScroll drives the animation through computeStep and repaints the uncovered area.
 * restartAnimation starts it whenever measuring flags a new layout, or when attach finds a nonzero
 * content height.
 */
package unnamed;

public class AnimatedLayout extends PagerStrip {
   private int minStep = 2;
   /**
    * A value of -1 disables the per-step cap.
    */
   private int maxStep = -1;
   /**
    * Animation length in milliseconds, compared against elapsed system time; -1 disables the time
    * limit.
    */
   private int duration = 1600;
   private int offset2;
   private boolean finished;
   private long startTime;

   /**
    * Returns the next offset, not a distance. Example with offset 90, target 0 and maxOffset 90:
    * step is max(2, 90 / 3) = 30, giving 60. If 800 ms of 1600 have passed, timeStep is 45 and
    * caps the result at 90 - 45 = 45. Once more than duration ms have passed, the target is
    * returned outright.
    */
   protected int computeStep(int offset, int target, long time, int maxOffset) {
      int step = 0;
      boolean moveUp = target < offset;
      boolean moveDown = offset > 0 || target > 0;
      if(moveDown) {
         step = Math.max(this.minStep, offset / 3);
      } else {
         step = Math.max(this.minStep, -offset / 3);
      }

      if(this.maxStep != -1 && step > this.maxStep) {
         step = this.maxStep;
      }

      if(moveUp) {
         // Overshooting the target snaps to it, which is how the animation lands exactly on 0.
         if(offset - step < target) {
            step = target;
         } else {
            step = offset - step;
         }
      } else if(offset + step > target) {
         step = target;
      } else {
         step = step + offset;
      }

      if(this.duration != -1) {
         long timeOffset = time - this.startTime;
         if(timeOffset > (long)this.duration) {
            return target;
         }

         int timeStep = (int)(timeOffset * (long)maxOffset / (long)this.duration);
         if(moveUp) {
            if(maxOffset - timeStep < step) {
               step = maxOffset - timeStep;
            }
         } else if(timeStep - maxOffset > step) {
            step = timeStep - maxOffset;
         }
      }

      return step;
   }

   @Override
   public void computeScroll(long systemTime, ClipRegion clipRegion) {
      super.computeScroll(systemTime, clipRegion);
      if(!this.finished) {
         // The target is 0, so finished is set once the offset reaches zero, and later ticks only
         // run the superclass scroll.
         int step = this.computeStep(this.offset2, 0, systemTime, this.contentHeight);
         this.host.renderContent(clipRegion, -2, step - 2, this.host.width + 4, this.host.height - step + 4);
         this.offset2 = step;
         if(step == 0) {
            this.finished = true;
         }
      }

   }

   @Override
   public void layoutChild(BaseBackground child, int orientation, int pixelCache1, int pixelCache2, int layoutWidth, CanvasPainter layoutHeight) {
      // Children and items are shifted right or down by the current offset, so they move with the
      // animation as it shrinks.
      super.layoutChild(child, orientation, pixelCache1 + this.offset2, pixelCache2, layoutWidth - this.offset2, layoutHeight);
   }

   @Override
   protected void layoutChildren(SelectionContainer selectionContainer, Item[] items, int itemCount, int childIndex, int selectedOffset, int step, int viewWidth, int viewHeight, int startX, int display, CanvasPainter startY) {
      boolean clipOffset = this.offset2 != 0;
      if(clipOffset) {
         startY.clipRect(itemCount - 1, childIndex - 1, step - selectedOffset + 2, this.contentHeight + 2);
         int startY1 = this.offset2;
         childIndex += this.offset2;
         startY.clipRect(viewWidth, childIndex - 2, startX, this.contentHeight - this.offset2 + 4);
      }

      super.layoutChildren(selectionContainer, items, itemCount, childIndex, selectedOffset, step, viewWidth, viewHeight, startX, display, startY);
      if(clipOffset) {
         startY.setClipRect(viewWidth, viewHeight, startX, display);
      }

   }

   @Override
   public void layoutItem(BaseComponent item, int clientX, int clientY, int clientWidth, int clientHeight, CanvasPainter graphics) {
      super.layoutItem(item, clientX, clientY + this.offset2, clientWidth, clientHeight - this.offset2, graphics);
   }

   @Override
   public void onAttach() {
      super.onAttach();
      if(this.contentHeight != 0) {
         this.restartAnimation();
      }

   }

   @Override
   protected void readAttributes(FieldMap attributes) {
      super.readAttributes(attributes);
   }

   @Override
   protected void measureChildren(Item item, int widthSelection, int heightSelection, int r) {
      super.measureChildren(item, widthSelection, heightSelection, r);
      if(this.needsLayout) {
         this.restartAnimation();
      }

   }

   protected void restartAnimation() {
      this.offset2 = this.contentHeight;
      // Clears needsLayout so that measureChildren does not restart the animation again until
      // another layout is requested.
      this.needsLayout = false;
      this.finished = false;
      this.startTime = System.currentTimeMillis();
   }
}
