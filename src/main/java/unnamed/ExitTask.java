/*
 * A timer task that exits the application through MainMidlet.exit when it runs.
 */
package unnamed;

import java.util.TimerTask;

final class ExitTask extends TimerTask
{
  public void run()
  {
    MainMidlet.exit();
  }
}
