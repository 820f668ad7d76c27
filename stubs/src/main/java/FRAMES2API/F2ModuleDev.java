/*
 * Stand-in for the modelling framework's module-development API (FRAMES2API.F2ModuleDev), part of
 * a Windows host program that no registry serves. It shares F2SystemDev's handles.
 */
package FRAMES2API;

import java.rmi.RemoteException;

public class F2ModuleDev
{
  public long VariableGetHandleByDataSet(int PID, long mod, String name) throws RemoteException
  {
    return F2SystemDev.handle("VariableGetHandleByDataSet", PID, mod, name);
  }

  public long DictionaryGetHandle(int PID, String name) throws RemoteException
  {
    return F2SystemDev.handle("DictionaryGetHandle", PID, 0, name);
  }
}
