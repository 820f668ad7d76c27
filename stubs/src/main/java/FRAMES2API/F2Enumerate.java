/*
 * Stand-in for the modelling framework's enumeration API (FRAMES2API.F2Enumerate), part of a
 * Windows host program that no registry serves. It walks the error texts F2SystemDev queued.
 */
package FRAMES2API;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class F2Enumerate
{
  private static long last = 0;
  private final Map<Long, Integer> pids = new HashMap<Long, Integer>();
  private final Map<Long, LinkedList<String>> texts = new HashMap<Long, LinkedList<String>>();

  public long EnumOpen(int PID)
  {
    long l = ++last;
    pids.put(l, PID);
    texts.put(l, new LinkedList<String>());
    return l;
  }

  /**
   * Loads the error texts queued for the enumeration's PID.
   */
  public void EnumProcessErrors(long l)
  {
    if (F2SystemDev.errors.containsKey(pids.get(l)))
      texts.get(l).addAll(F2SystemDev.errors.get(pids.get(l)));
  }

  public int EnumHasNext(long l)
  {
    return texts.get(l).size();
  }

  public String EnumGetNextString(long l)
  {
    return texts.get(l).removeFirst();
  }

  public void EnumClose(long l)
  {
    pids.remove(l);
    texts.remove(l);
  }
}
