/*
 * Stand-in for the modelling framework's error API (FRAMES2API.F2Error), part of a Windows host
 * program that no registry serves.
 */
package FRAMES2API;

public class F2Error
{
  /**
   * Empties the error texts queued for PID.
   */
  public void F2ClearErrors(int PID)
  {
    F2SystemDev.errors.remove(PID);
  }
}
