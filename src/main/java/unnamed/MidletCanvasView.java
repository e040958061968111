/*
 * Android View that hosts the midlet's BaseScreen controller. It forwards drawing, key, touch and
 * resize events to the controller and lets some keys fall through to the platform. Each event
 * handler checks for a controller first, but refresh and activate do not, so setController must
 * come before them. activate registers this view as the shared instance that getInstance returns.
 * Keys are translated by a KeyMapper created from the device ID of the first key event.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import de.enough.polish.android.midlet.MidletBridge;

public class MidletCanvasView extends View implements View.OnTouchListener {
   private KeyMapper keyMapper;
   /**
    * Static defaults copied into viewWidth and viewHeight when each view is built; onSizeChanged
    * later replaces them.
    */
   public static int initialWidth;
   public static int initialHeight;
   private BaseScreen controller;
   /**
    * Set only by activate, so getInstance returns null until some view has been activated.
    */
   private static MidletCanvasView instance;
   private CanvasPainter graphics;
   private Canvas graphicsCanvas;
   private int viewWidth = initialWidth;
   private int viewHeight = initialHeight;

   public MidletCanvasView(Context context) {
      super(context);
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
   }

   /**
    * Returns the ScreenManager's current screen when it is a StyledWidget, and null otherwise. The
    * key handlers read its consumedKey flag.
    */
   private StyledWidget getActiveScreen() {
      ScreenManager ui = ScreenManager.getInstance();
      ProgressListener screen = ui == null ? null : ui.getCurrent();
      return screen != null && screen instanceof StyledWidget ? (StyledWidget)screen : null;
   }

   public void refresh() {
      this.controller.hide();
   }

   /**
    * The painter wraps the current canvas and is reused while later draws pass the same canvas.
    */
   protected void onDraw(Canvas canvas) {
      if(this.controller != null) {
         if(this.graphics == null || this.graphicsCanvas != canvas) {
            this.graphics = new CanvasPainter(canvas);
            this.graphicsCanvas = canvas;
         }

         try {
            // Exceptions from painting are swallowed, so the pending tasks below still run.
            this.controller.paint(this.graphics);
         } catch (Exception ignored) {
         }
      }

      // Runs on every draw, even when no controller is set.
      MidletView.getInstance().runPendingTasks();
   }

   public static MidletCanvasView getInstance() {
      return instance;
   }

   public void activate() {
      instance = this;
      this.controller.show();
   }

   public void setController(BaseScreen controller) {
      this.controller = controller;
      // Links both ways: the controller gets this view, and touches start arriving in onTouch.
      controller.setView(this);
      this.setOnTouchListener(this);
   }

   /**
    * Sends the mapped key to onKeyPressed. Unless the active screen consumed it, code 82 returns
    * false and codes 4 and 23 return whatever MidletBridge gives. Codes 24 and 25 go to the
    * default View handling, and every other key reports handled.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean ret = false;
      if(this.controller != null) {
         if(this.keyMapper == null) {
            this.keyMapper = new KeyMapper(event.getDeviceId());
         }

         int mappedKey = this.keyMapper.translateKey(keyCode, event, this.controller);
         this.controller.onKeyPressed(mappedKey);
         StyledWidget screen = this.getActiveScreen();
         if(screen == null || !screen.consumedKey) {
            if(keyCode == 82) {
               return ret;
            }

            if(keyCode == 4) {
               return MidletBridge.a.f();
            }

            if(keyCode == 23) {
               return MidletBridge.a.g();
            }
         }

         ret = keyCode != 24 && keyCode != 25?true:super.onKeyDown(keyCode, event);
      }

      return ret;
   }

   public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
      boolean ret = false;
      if(this.controller != null) {
         if(this.keyMapper == null) {
            this.keyMapper = new KeyMapper(event.getDeviceId());
         }

         int mappedKey = this.keyMapper.translateKey(keyCode, event, this.controller);
         // A positive repeat count is sent to onKeyReleased. Otherwise the key is sent as pressed
         // and then as repeated.
         if(repeatCount > 0) {
            this.controller.onKeyReleased(mappedKey);
         } else {
            if(mappedKey == 0) {
               // unmapped key: derive a code from the delivered characters
               String characters = event.getCharacters();
               if(characters != null) {
                  for(int i = 0; i < characters.length(); ++i) {
                     // For example, the characters "ab" give 97 + 98 = 195.
                     mappedKey += characters.charAt(i);
                  }
               }
            }

            this.controller.onKeyPressed(mappedKey);
            this.controller.onKeyRepeated(mappedKey);
         }

         if(keyCode != 24 && keyCode != 25) {
            ret = true;
         } else {
            ret = super.onKeyMultiple(keyCode, repeatCount, event);
         }
      }

      return ret;
   }

   /**
    * Sends the mapped key to onKeyRepeated. Code 82 returns false unless the active screen
    * consumed it, codes 24 and 25 go to the default handler, and anything else reports handled.
    */
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean ret = false;
      if(this.controller != null) {
         if(this.keyMapper == null) {
            this.keyMapper = new KeyMapper(event.getDeviceId());
         }

         int mappedKey = this.keyMapper.translateKey(keyCode, event, this.controller);
         this.controller.onKeyRepeated(mappedKey);
         if(keyCode == 82) {
            StyledWidget screen = this.getActiveScreen();
            if(screen == null || !screen.consumedKey) {
               return false;
            }
         }

         ret = keyCode != 24 && keyCode != 25?true:super.onKeyUp(keyCode, event);
      }

      return ret;
   }

   /**
    * Stores the new size before telling the controller and MidletBridge, so getViewWidth and
    * getViewHeight already report it during those calls.
    */
   protected void onSizeChanged(int width, int height, int oldw, int oldh) {
      this.viewWidth = width;
      this.viewHeight = height;
      super.onSizeChanged(width, height, oldw, oldh);
      if(this.controller != null) {
         this.controller.onProgress(width, height);
      }

      MidletBridge.a.a(width, height, oldw, oldh);
   }

   public int getViewHeight() {
      return this.viewHeight;
   }

   public int getViewWidth() {
      return this.viewWidth;
   }

   /**
    * Without a controller, the event goes to the view's own onTouchEvent. Otherwise the
    * coordinates are cut to ints (10.7 becomes 10) and focus is requested. Actions 0, 1 and 2 go
    * to the controller's onSizeChanged, onLayout and onPointerPressed, and any other action falls
    * back to onTouchEvent.
    */
   public boolean onTouch(View v, MotionEvent event) {
      boolean result = true;
      if(this.controller == null) {
         result = v.onTouchEvent(event);
      } else {
         float x = event.getX();
         float y = event.getY();
         int ax = (int)x;
         int ay = (int)y;
         int action = event.getAction();
         this.requestFocus();
         switch(action) {
         case 0:
            this.controller.onSizeChanged(ax, ay);
            break;
         case 1:
            this.controller.onLayout(ax, ay);
            break;
         case 2:
            this.controller.onPointerPressed(ax, ay);
            break;
         default:
            result = v.onTouchEvent(event);
            break;
         }
      }

      return result;
   }

   /**
    * Routes by action: 0 goes to onKeyDown, 1 to onKeyUp, and 2 to onKeyMultiple with the repeat
    * count. Code 82 is never dispatched and returns false. Focus is taken only when the event came
    * from another view.
    */
   public boolean dispatchKey(View v, int keyCode, KeyEvent event) {
      boolean ret = false;
      int action = event.getAction();
      if(keyCode != 82) {
         if(v != this) {
            this.requestFocus();
         }

         switch(action) {
         case 0:
            ret = this.onKeyDown(keyCode, event);
            break;
         case 1:
            ret = this.onKeyUp(keyCode, event);
            break;
         case 2:
            ret = this.onKeyMultiple(keyCode, event.getRepeatCount(), event);
         }
      }

      return ret;
   }
}
