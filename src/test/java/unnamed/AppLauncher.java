/*
 * A single Robolectric test that drives the app through AppRunner's static helpers: start, wait
 * for the login screen, draw a frame, save the bitmap, then print the item tree. It asserts
 * nothing, and fails only if the login screen never appears or an exception is thrown.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (README, "Start"): it runs its own start up to the login screen,
 * writes what the screen shows to target/login-screen.png and prints the screen's title and items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppRunner.start();
        StyledWidget screen = AppRunner.waitFor(LoginScreen.class);
        // waitFor checks the current screen only after its last frame, so this frame draws the
        // login screen onto AppRunner.screen before it is saved.
        AppRunner.frame();
        File png = new File("target/login-screen.png");
        // Try-with-resources closes the file even when compress throws; PNG is lossless, so the
        // quality argument of 100 has no effect.
        try (OutputStream out = new FileOutputStream(png)) {
            AppRunner.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getLabel() + " (" + png.getAbsolutePath() + ")");
        print(screen.getContent(), "  ");
    }

    private static void print(Item item, String indent) {
        // Text is printed only for text elements and constrained text fields; other items show
        // just their class and label.
        String text = item instanceof TextElement ? ((TextElement) item).getText()
                : item instanceof ConstrainedTextField ? ((ConstrainedTextField) item).getText2() : null;
        System.out.println(indent + item.getClass().getSimpleName() + ": " + item.getLabel()
                + (text == null ? "" : " = " + text));
        // Only SelectionContainer children are walked, each level indented two more spaces.
        if (item instanceof SelectionContainer) {
            SelectionContainer container = (SelectionContainer) item;
            for (int i = 0; i < container.getChildCount(); i++) {
                print(container.getChild(i), indent + "  ");
            }
        }
    }
}
