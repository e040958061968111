/*
 * Computes a value part way from start to end, for elapsed out of duration, with the curve picked
 * by mode. When elapsed is at or past duration, end comes back unchanged and mode is not checked.
 */
package unnamed;

public abstract class Easing {

    public static final Object lock = new Object();

    public static int interpolate(int start, int end, long elapsed, long duration, int mode) {
        if(elapsed < duration) {
            int delta = end - start;

            // With start 0, end 100, elapsed 25 and duration 100: mode 1 gives 25, 2 gives 6, 3
            // gives 44, 4 gives 6 and 5 gives 43. Mode 0 scales the change by FixedPointSine.sin
            // of a value from 0 to 249, read as thousandths.
            switch(mode) {
                case 4:
                    end = start + (int)(((1000*elapsed*elapsed/(duration*duration)*delta))/1000);
                    break;

                case 5:
                    end = start + (int)(((1000 - (1000*(duration - elapsed))*(duration - elapsed)/(duration*duration))*delta)/1000);
                    break;

                case 0:
                    end = start + delta*FixedPointSine.sin((int)(250L*elapsed/duration))/1000;
                    break;

                case 1:
                    end = start + (int)((delta*elapsed)/duration);
                    break;

                case 2:
                case 3:
                    long isquared = duration * duration;
                    if(mode == 3) {
                        end = (int)(end - ((duration - elapsed) * (duration - elapsed))*delta/isquared);
                    } else {
                        end = (int)(start + ((elapsed * elapsed)*delta)/isquared);
                    }
                    break;

                default:
                    throw new IllegalArgumentException();
            }
        }

        return end;
    }
}
