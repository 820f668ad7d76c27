/*
 * Stand-in for the modelling framework's system-development API (FRAMES2API.F2SystemDev), part
 * of a Windows host program that no registry serves. It keeps handles in memory, prints each
 * registration on standard output and queues an error text for each unknown PID or handle.
 */
package FRAMES2API;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class F2SystemDev
{
  static long last = 0;
  static final Set<Long> issued = new HashSet<Long>();
  static final Map<String, Long> named = new HashMap<String, Long>();
  static final Map<Integer, List<String>> errors = new HashMap<Integer, List<String>>();

  /**
   * Queues an error for PID when it, or one of the handles (the long values), was never returned.
   */
  static void check(String call, int PID, Object... values)
  {
    List<String> unknown = new ArrayList<String>();
    if (!issued.contains((long)PID))
      unknown.add("PID " + PID);
    for (Object v : values)
      if (v instanceof Long && !issued.contains(v))
        unknown.add("handle " + v);
    if (!unknown.isEmpty())
    {
      if (!errors.containsKey(PID))
        errors.put(PID, new ArrayList<String>());
      errors.get(PID).add(call + ": unknown " + String.join(", ", unknown));
    }
  }

  static long next()
  {
    issued.add(++last);
    return last;
  }

  /**
   * The handle of name under PID and parent; the same one each time it is asked for.
   */
  static long handle(String call, int PID, long parent, String name)
  {
    if (parent == 0)
      check(call, PID);
    else
      check(call, PID, parent);
    String key = PID + "/" + parent + "/" + name;
    if (!named.containsKey(key))
      named.put(key, next());
    return named.get(key);
  }

  /**
   * Prints the call and its values on one line.
   */
  static void print(String call, Object... values)
  {
    StringBuffer sb = new StringBuffer(call);
    for (Object v : values)
      sb.append(' ').append(v instanceof int[] ? java.util.Arrays.toString((int[])v) : v);
    System.out.println(sb);
  }

  public int SystemDevOpen(String path) throws RemoteException
  {
    int PID = (int)next();
    print("F2SystemDev.SystemDevOpen", path, PID);
    return PID;
  }

  public void SystemDevClose(int PID, int save) throws RemoteException
  {
    check("SystemDevClose", PID);
  }

  public long SystemDevAddDictionary(int PID, String file, String name) throws RemoteException
  {
    print("F2SystemDev.SystemDevAddDictionary", file, name);
    return handle("SystemDevAddDictionary", PID, 0, name);
  }

  public long SystemDevAddModule(int PID, String file, String name) throws RemoteException
  {
    print("F2SystemDev.SystemDevAddModule", file, name);
    return handle("SystemDevAddModule", PID, 0, name);
  }

  public void DictionarySetDescription(int PID, long dic, String description) throws RemoteException
  {
    set("DictionarySetDescription", PID, dic, description);
  }

  public void DictionarySetPrivilege(int PID, long dic, int privilege) throws RemoteException
  {
    set("DictionarySetPrivilege", PID, dic, privilege);
  }

  public void DictionarySetVersion(int PID, long dic, int version) throws RemoteException
  {
    set("DictionarySetVersion", PID, dic, version);
  }

  public long DictionaryAddVariable(int PID, long dic, String name) throws RemoteException
  {
    print("F2SystemDev.DictionaryAddVariable", dic, name);
    return handle("DictionaryAddVariable", PID, dic, name);
  }

  public void VariableSetDescription(int PID, long dic, long var, String value) throws RemoteException
  {
    set("VariableSetDescription", PID, dic, var, value);
  }

  public void VariableSetMaximum(int PID, long dic, long var, double value) throws RemoteException
  {
    set("VariableSetMaximum", PID, dic, var, value);
  }

  public void VariableSetMinimum(int PID, long dic, long var, double value) throws RemoteException
  {
    set("VariableSetMinimum", PID, dic, var, value);
  }

  public void VariableSetMeasure(int PID, long dic, long var, String value) throws RemoteException
  {
    set("VariableSetMeasure", PID, dic, var, value);
  }

  public void VariableSetUnit(int PID, long dic, long var, String value) throws RemoteException
  {
    set("VariableSetUnit", PID, dic, var, value);
  }

  public void VariableSetPreposition(int PID, long dic, long var, String value) throws RemoteException
  {
    set("VariableSetPreposition", PID, dic, var, value);
  }

  public void VariableSetPrimaryKey(int PID, long dic, long var, int value) throws RemoteException
  {
    set("VariableSetPrimaryKey", PID, dic, var, value);
  }

  public void VariableSetScalar(int PID, long dic, long var, int value) throws RemoteException
  {
    set("VariableSetScalar", PID, dic, var, value);
  }

  public void VariableSetStochastic(int PID, long dic, long var, int value) throws RemoteException
  {
    set("VariableSetStochastic", PID, dic, var, value);
  }

  public void VariableSetType(int PID, long dic, long var, String value) throws RemoteException
  {
    set("VariableSetType", PID, dic, var, value);
  }

  public void VariableAddIndex(int PID, long dic, long var, String indexDictionary, String indexVariable) throws RemoteException
  {
    set("VariableAddIndex", PID, dic, var, indexDictionary, indexVariable);
  }

  public void ModuleAddDictionary(int PID, long mod, long dic) throws RemoteException
  {
    set("ModuleAddDictionary", PID, mod, dic);
  }

  public void ModuleVariableSetString(int PID, long mod, long var, String units, int[] idx, String value) throws RemoteException
  {
    set("ModuleVariableSetString", PID, mod, var, units, idx, value);
  }

  public long ModuleAddScheme(int PID, long mod, String name) throws RemoteException
  {
    print("F2SystemDev.ModuleAddScheme", mod, name);
    return handle("ModuleAddScheme", PID, mod, name);
  }

  public void SchemeAddInputDictionary(int PID, long mod, long scheme, long dic) throws RemoteException
  {
    set("SchemeAddInputDictionary", PID, mod, scheme, dic);
  }

  public void SchemeAddOutputDictionary(int PID, long mod, long scheme, long dic) throws RemoteException
  {
    set("SchemeAddOutputDictionary", PID, mod, scheme, dic);
  }

  public long DomainGetHandle(int PID, String name) throws RemoteException
  {
    return handle("DomainGetHandle", PID, 0, name);
  }

  public long ModuleClassGetHandle(int PID, long dom, String name) throws RemoteException
  {
    return handle("ModuleClassGetHandle", PID, dom, name);
  }

  public long GroupGetHandle(int PID, long dom, long cls, String name) throws RemoteException
  {
    check("GroupGetHandle", PID, dom);
    return handle("GroupGetHandle", PID, cls, name);
  }

  public long SubGroupGetHandle(int PID, long dom, long cls, long grp, String name) throws RemoteException
  {
    check("SubGroupGetHandle", PID, dom, cls);
    return handle("SubGroupGetHandle", PID, grp, name);
  }

  public void SubGroupAddModule(int PID, long dom, long cls, long grp, long sub, long mod) throws RemoteException
  {
    set("SubGroupAddModule", PID, dom, cls, grp, sub, mod);
  }

  /**
   * Checks the handles among the values and prints the call.
   */
  private static void set(String call, int PID, Object... values)
  {
    check(call, PID, values);
    print("F2SystemDev." + call, values);
  }
}
