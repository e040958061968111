/*
 * Runs the app under Robolectric with native graphics and checks its own widgets on the login
 * screen: that the password field is laid out and drawn, that the down key moves focus from
 * username to password, that key events on a field's Android view enter text, that the back key
 * brings up the exit confirmation, and that TextWrapper reverses mixed-direction text and keys
 * wrapped lines by width. startApp() opens the login screen before each test and keeps the screen
 * and its password field for them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's widgets on its login screen (a form of text fields, a choice group and commands).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    private LoginScreen screen;
    private ConstrainedTextField password;

    @Before
    public void startApp() throws Exception {
        AppRunner.start();
        screen = AppRunner.waitFor(LoginScreen.class);
        AppRunner.frame();
        password = (ConstrainedTextField) AppRunner.field(screen, "passwordField");
    }

    private static void key(View view, int code) {
        // Sends a down and an up event, then runs one frame so the key's effect is drawn before
        // the assertions read state.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppRunner.frame();
    }

    @Test
    public void fieldsAreLaidOutAndPaintedOnTheCanvas() {
        assertTrue(password.width > 0 && password.height > 0);
        // Background is sampled 60 px below the screen's centre and the field 4 px inside its
        // lower-left corner; differing colours show the field was painted over the background.
        int background = AppRunner.screen.getPixel(AppRunner.screen.getWidth() / 2, AppRunner.screen.getHeight() / 2 + 60);
        int focusedField = AppRunner.screen.getPixel(password.posX + 4, password.posY + password.height - 4);
        assertNotEquals(background, focusedField);
    }

    @Test
    public void downKeyMovesTheFocusToTheNextItem() throws Exception {
        // The first run asks for the username and focuses it.
        assertSame(AppRunner.field(screen, "usernameField"), screen.getContent().getDeepestSelected());
        key(MidletCanvasView.getInstance(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(password, screen.getContent().getDeepestSelected());
    }

    @Test
    public void focusedFieldTakesTextFromKeyPresses() throws Exception {
        // Text keys go to the field's own Android view, not to the canvas view that takes the
        // focus keys.
        View editor = (View) AppRunner.field(password, "androidView");
        key(editor, KeyEvent.KEYCODE_A);
        key(editor, KeyEvent.KEYCODE_7);
        // Keys A then 7 give "a7": lower case, in typing order.
        assertEquals("a7", password.getText2());
    }

    @Test
    public void backKeyFiresTheExitCommandToTheScreensListener() throws Exception {
        key(MidletCanvasView.getInstance(), KeyEvent.KEYCODE_BACK);
        // The back key leads to a ConfirmForm whose label is the labels.ExitConfirm message.
        assertEquals(Messages.getMessage("labels.ExitConfirm"), AppRunner.waitFor(ConfirmForm.class).getLabel());
    }

    @Test
    public void textLinesKeepLeftToRightRunsAndTheirOwnWidths() {
        // Reversing for display keeps a Latin word in order.
        assertEquals("abc \u0645\u0627\u0644\u0633", TextWrapper.reverseBidi("\u0633\u0644\u0627\u0645 abc"));
        // Two lines of three are kept; the second fits, so it is kept whole and keyed by its width.
        TextFont font = TextFont.getDefault();
        KeyedStringList lines = new KeyedStringList();
        TextWrapper.wrapText("ab\ncd\nef", font, 200, 200, 2, null, 0, lines);
        assertEquals(2, lines.size());
        assertEquals(font.stringWidth(lines.getString(1)), lines.getKey(1));
    }
}
