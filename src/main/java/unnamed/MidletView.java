/*
 * Hosts the current screen as an Android view group. The screen's MidletCanvasView is kept at
 * child index 0, and native views for items are added after it, with viewInfo mapping each view to
 * the Item whose position and insets place it. createInstance keeps one shared instance in a
 * static field until release() drops it. Drawing paints the canvas view first, then each item view
 * translated to its place and clipped to the screen's inner area. postTask queues work that
 * runPendingTasks later runs and clears.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.ViewGroup;
import android.view.ViewParent;

import de.enough.polish.android.midlet.MidletBridge;

import java.util.HashMap;

/**
 * <p>
 * MidletView is a simple wrapper for the currently active screen.
 * </p>
 */
public class MidletView extends ViewGroup {
	private MidletCanvasView currentView;
	private BaseScreen screen;

	Bitmap backBuffer = Bitmap.createBitmap(320, 455, Bitmap.Config.ARGB_8888);

	private static MidletView instance;
	private final IdentityObjectList pendingTasks = new IdentityObjectList();
	
	public MidletView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Maps each native child view to its Item; onLayout and dispatchDraw read positions from here.
	 */
	final HashMap viewInfo = new HashMap();

	public static MidletView createInstance(MidletHost host) {
		// Returns the existing instance whenever there is one, ignoring host; a null host creates
		// a view with no context.
		if (instance != null)  {
			return instance;
		}
		if (host == null)  {
			instance =  new MidletView(null);
		} else {
			instance =  new MidletView(host._getMidletBridge());
		}
		return instance;
	}

	public static MidletView getInstance() {
		return instance;
	}

	public int getOffset(int orientation) {
		return 0;
	}

	public void putItem(android.view.View androidView, Item item) {
		viewInfo.put(androidView, item);

		ViewParent parent = androidView.getParent();
		// A view already attached here just takes focus if its item is focusable, and a
		// ConstrainedTextField item also triggers the bridge call. Otherwise the attach runs on
		// the UI thread through ViewAttachTask.
		if (parent == this) {
			if (item.isFocusable()) {
				androidView.requestFocus();
				if (item instanceof ConstrainedTextField)  {
					MidletBridge.h().c();
				}
			}
		} else {
			MidletBridge.h().runOnUiThread(new ViewAttachTask(this, parent, androidView, item));
		}
	}

	public void showForm(ScreenManager screenManager) {
		showForm((ProgressListener)screenManager);
	}

	public void showForm(ProgressListener prev) {
		// Only a BaseScreen is shown. The old canvas view is refreshed and removed, and the new
		// one goes in at index 0, which dispatchDraw relies on to skip it in its item loop.
		if (prev instanceof BaseScreen) {
			screen = (BaseScreen)prev;
			MidletCanvasView view = screen.getView();
			if (view == null) {
				view = new MidletCanvasView(MidletBridge.h());
				view.setController(screen);
			}
			if (currentView != null) {
				removeAllViews();
				if (currentView instanceof MidletCanvasView) {
					((MidletCanvasView) currentView).refresh();
				}
				removeView(currentView);
			}
			currentView = view;
			view.activate();
			addView(currentView,0);
			currentView.requestFocus();
		}
	}

	public void postTask(Runnable task) {
		pendingTasks.add(task);
		// postInvalidate requests a redraw and may be called from any thread.
		postInvalidate();
	}

	public boolean handleFocusChange(ProgressListener newList, ProgressListener currentScreen) {
		// Calls the bridge unless the deepest selected item is a ConstrainedTextField; the method
		// always returns false.
		if (currentScreen instanceof ScreenWrapper) {
			currentScreen = ((ScreenWrapper) currentScreen).unwrap();
		}
		if ((currentScreen instanceof StyledWidget)) {
			StyledWidget current = (StyledWidget)currentScreen;
			if (!(current.getContent().getDeepestSelected() instanceof ConstrainedTextField))  {
				MidletBridge.h().d();
			}
		}
		return false;
	}

	public void runPendingTasks() {
		if (pendingTasks.size() > 0) {
			// Tasks are copied and the queue is cleared before running, so tasks queued during the
			// run wait for the next call.
			Runnable[] tasks = (Runnable[]) pendingTasks.toArray(new Runnable[pendingTasks.size()]);
			pendingTasks.clear();
			for (int i = 0; i < tasks.length; i++) {
				Runnable task = tasks[i];
				task.run();
			}
		}
	}

	public void removeItem(android.view.View androidView, Item item) {
		MidletBridge.h().runOnUiThread(new ViewRemoveTask(this, androidView));

	}

	public boolean isKeyIgnored(int keyCode) {
		return false;
	}


	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
		return layoutParams instanceof SpanLayoutParams;
	}

	public void release() {
		// Hides the screen, clears the ScreenManager instance and drops the static instance, so
		// the next createInstance builds a new view.
		if (screen != null)  {
			screen.hide();
		}
		ScreenManager manager = ScreenManager.getInstance();
		if (manager != null)  {
			manager.clearInstance();
		}
		instance = null; 
	}

	public void refreshForm() {
		if (screen != null) {
			showForm(screen);
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		int count = getChildCount();

		StyledWidget topScreen = getCurrentCanvas();
		Rect clipBounds;
		SelectionContainer container;
		if (topScreen != null) {
			container = topScreen.getContent();
			int x = topScreen.getInnerLeft();
			int y = topScreen.getInnerTop();
			clipBounds = new Rect(x, y, x
					+ topScreen.getInnerWidth(), y
					+ topScreen.getInnerHeight());
		} else {
			clipBounds = null;
			container = null;
		}

		currentView.draw(canvas);

		if (clipBounds != null) {
			canvas.save();
			canvas.clipRect(clipBounds, Region.Op.INTERSECT);
		}

		// Starts at 1 because child 0 is the canvas view, already drawn above; children without a
		// viewInfo entry are skipped.
		for (int i = 1; i < count; i++) {
			android.view.View child = getChildAt(i);

			Item item = (Item) viewInfo.get(child);
			if (item != null) {

				int translateX = item.getX()
				+ item.insetLeft; 
				int translateY = item.getY()
				+ item.insetTop;
				int x = translateX;
				int y = translateY;

				// offset lazily the view.
				if (y != child.getTop()) {
					child.layout(x, y, x
							+ child.getMeasuredWidth(), y
							+ child.getMeasuredHeight());
				}

				// Items whose parent is not the screen's content container are drawn unclipped:
				// the clip is popped before drawing and pushed again afterwards.
				boolean changeClip = clipBounds != null
				&& item.parent != container;

				if (changeClip)  {
					canvas.restore();
				}
				canvas.translate(translateX, translateY);
				child.draw(canvas);
				// Undoing the translation returns the canvas to the view's origin for the next
				// child.
				canvas.translate(-translateX, -translateY);
				if (changeClip)  {
					canvas.save();
					canvas.clipRect(clipBounds, Region.Op.INTERSECT);
				}
			}
		}

		if (clipBounds != null) {
			canvas.restore();
		}
	}

	StyledWidget getCurrentCanvas() {
		ProgressListener current = ScreenManager.getInstance().getCurrent();
		if (current instanceof StyledWidget) {
			return (StyledWidget) current;
		}
		return null;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new SpanLayoutParams(1, 1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		// The canvas view fills the whole area; every other child must have a viewInfo entry,
		// because its Item supplies the position.
		for (int i = 0; i < count; i++) {
			android.view.View child = getChildAt(i);
			if (child == currentView) {
				child.layout(0, 0, r - l, b
						- t);

			} else {
				Item item = (Item) viewInfo.get(child);
				int translateX = item.getX()
				+ item.insetLeft; 
				int translateY = item.getY()
				+ item.insetTop;
				child.layout(translateX, translateY, translateX
						+ child.getMeasuredWidth(), translateY
						+ child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Takes all the offered space and passes it on to the canvas view.
		currentView.measure(widthSize, heightSize);
		setMeasuredDimension(widthSize, heightSize);
	}
}
