/*
 * Shows a logo over a background while an initializer runs on its own thread, then displays what
 * the initializer returns. onStart launches the thread once. run then either switches to the
 * result at once when no message was given, or marks the screen loaded so the message is drawn and
 * the next key or tap switches to the result. A failure during initialization stores its text,
 * which buildScreen draws at the bottom instead.
 */
package unnamed;

    /**
     * A splash screen that runs the application's initialization in a background
     * thread and then shows the screen returned by it.
     */
    public class ProgressScreen extends BaseScreen2 implements Runnable {
        private ProgressListener result;
        private final ScreenManager display;
        private String errorMessage;
        private boolean started;
        private boolean loaded;
        private final BitmapImage icon;
        private final AppInitializer initializer;
        private final int backgroundColor;
        private String message;
        private final int textColor;
        private BaseComponent contentPanel;

        public ProgressScreen(ScreenManager display, BitmapImage logo, int bgColor, String message, int textColor, AppInitializer initializer) {
            this.display = display;
            this.icon = logo;
            this.backgroundColor = bgColor;
            this.message = message;
            this.textColor = textColor;
            this.initializer = initializer;
        }

        public ProgressScreen(ScreenManager display, BitmapImage logo, AppInitializer initializer) {
            // Defaults to a white background, black text and no message, so a successful start
            // switches to the result without waiting for input.
            this(display, logo, 16777215, null, 0, initializer);
        }

        @Override
        public void onKeyPressed(int key) {
            // Input is ignored until initialization has finished with a result.
            if (loaded && result != null) {
                display.show(result);
            }
        }

        @Override
        public void onPointerPressedAt(int x, int y) {
            // A tap counts as a key press.
            onKeyPressed(0);
        }

        @Override
        public void onKeyReleased(int key) {
        }

        @Override
        public void onPointerReleasedAt(int x, int y) {
            onKeyRepeated(0);
        }

        @Override
        public void onKeyRepeated(int key) {
        }

        @Override
        public void onPointerDraggedAt(int x, int y) {
        }

        @Override
        public void onStart() {
            super.setBusy(true);
            // The started flag keeps repeated onStart calls from launching a second initialization
            // thread.
            if (!started) {
                started = true;
                new Thread(this).start();
            }
        }

        @Override
        public void onProgress(int progress, int maxProgress) {
            hideCurrentView();
        }

        @Override
        public void onStop() {
        }

        @Override
        protected void buildScreen(CanvasPainter g) {
            int h = ScreenManager.getHeight2();
            int w = ScreenManager.getWidth2();
            if (this.contentPanel != null) {
                contentPanel.paint(0, 0, w, h, g);
            } else {
                // draw background:
                g.setColor(backgroundColor);
                g.fillRect(0, 0, w, h);
            }

            // draw logo:
            g.drawImage(icon, w / 2, h / 2, 3);

            // wrap and show status message if available:
            if(loaded) {
                g.setColor(this.textColor);
                TextFont st = TextFont.getDefault();
                String[] lines = TextWrapper.wrap(this.message, st, w - 10, w - 10);
                // Lines stack upward from the bottom edge: with h 320, font size 14 and two lines,
                // y starts at 290 and then moves to 305.
                int y = h - (lines.length * (st.getSize() + 1));
                for(int i=0; i<lines.length; i++) {
                    g.drawString(lines[i], w / 2, y, 17);
                    y += st.getSize()+1;
                }            
            } else if (errorMessage != null) {
                g.setColor(this.textColor);
                TextFont st = TextFont.getDefault();
                String[] lines = TextWrapper.wrap(this.errorMessage, st, w - 10, w - 10);
                int y = h - (lines.length * (st.getSize() + 1));
                for(int i=0; i<lines.length; i++) {
                    g.drawString(lines[i], w / 2, y, 17);
                    y += st.getSize()+1;
                }
            }
        }

        @Override
        public void run() {
            try {
                // Pauses 10 ms before initialization begins; an interrupt is ignored.
                Thread.sleep(10);
            } catch(Exception e) {}
            try {            
                this.result = initializer.initApp();
                // With a message set, the result is held until the user presses a key so the
                // message can be read.
                if(message == null && result != null) {
                    this.display.show(result);
                } else {
                    loaded = true;
                    hideCurrentView();
                }
            } catch (Exception e) {
                // loaded stays false, so buildScreen draws the error branch.
                this.errorMessage = "Error: "+e.toString();
                hideCurrentView();
            }            
        }

    }
