package unnamed;

public final class FixedPointSine {
  private FixedPointSine() {}
  
  // Angle in thousandths of a full turn; result is the sine scaled by 1000 (Taylor series).
  public static int sin(int angleInDegrees) {
    int degrees = angleInDegrees % 1000;
    int sign = 1;
    if (degrees < 0) {
      degrees += 1000;
    }
    
    // Folds the angle into 0..250 by sine symmetry. For example, 400 becomes 100, and 600 becomes
    // 100 with a negative sign.
    if (degrees > 250) {
      if (degrees < 500) {
        degrees = 500 - degrees;
      } else if (degrees < 750) {
        degrees -= 500;
        sign = -1;
      } else {
        degrees = 1000 - degrees;
        sign = -1;
      }
    }
    
    // 250 maps to 1570, which is π/2 scaled by 1000.
    int radians = degrees * 3141 * 2 / 1000;
    int x2 = radians * radians / 1000;
    int x3 = -x2 / 6 * 1000;
    return sign * (int) ((radians * (x2 * x2 / 120 + x3) + 1000000 * radians) / 1005000L);
  }
}
