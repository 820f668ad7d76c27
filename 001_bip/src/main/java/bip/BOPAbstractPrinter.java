/*
 * Supplies the twelve convenience write overloads of BOPPrinter by filling in whichever of width
 * and units the caller left out from two stored defaults, then delegating to one of four abstract
 * three-argument writes. Subclasses implement those four plus open, nextline and close, so a
 * concrete printer only decides how a single value is rendered. The defaults are shared mutable
 * state: a setter changes every later call that omits that argument, not output already written.
 */
package bip;

/**
 * A simple base implementation of BOPPrinter allowing for default units and field sizes for 
 * different datatypes.  subclasses can be written must implement Strings and ignore the types, or
 * interpret the types in different ways.
 */
public abstract class BOPAbstractPrinter implements BOPPrinter {
  /**
   * Empty by default; neither printer shown here prints units, so this only matters to subclasses
   * that use them.
   */
  protected String defaultUnits="";
  /**
   * Width -1 is the unset value; BOPFixedWidth treats -1 as print without padding or truncation,
   * and BOPDelimited ignores width entirely.
   */
  protected int defaultWidth=-1;

  public abstract void nextline() throws BIPException;

  public void setDefaultUnits(String units) { defaultUnits=units; }
  public void setDefaultWidth(int width) { defaultWidth=width; }

  public void write(int current, String units) throws BIPException {
    write(current,defaultWidth,units);
  }
  public void write(int current) throws BIPException {
    write(current,defaultWidth,defaultUnits);
  }
  public void write(int current, int chars) throws BIPException {
    write(current,chars,defaultUnits);
  }

  public void write(String current, String units) throws BIPException {
    write(current,defaultWidth,units);
  }
  public void write(String current) throws BIPException {
    write(current,defaultWidth,defaultUnits);
  }
  public void write(String current, int chars) throws BIPException {
    write(current,chars,defaultUnits);
  }

  public void write(double current, String units) throws BIPException {
    write(current,defaultWidth,units);
  }
  public void write(double current) throws BIPException {
    write(current,defaultWidth,defaultUnits);
  }
  public void write(double current, int chars) throws BIPException {
    write(current,chars,defaultUnits);
  }

  public void write(boolean current, String units) throws BIPException {
    write(current,defaultWidth,units);
  }
  public void write(boolean current) throws BIPException {
    write(current,defaultWidth,defaultUnits);
  }
  public void write(boolean current, int chars) throws BIPException {
    write(current,chars,defaultUnits);
  }

  public abstract void write(int current, int chars, String units) throws BIPException;
  public abstract void write(String current, int chars, String units) throws BIPException;
  public abstract void write(double current, int chars, String units) throws BIPException;
  public abstract void write(boolean current, int chars, String units) throws BIPException;

  public abstract void open(String filename) throws BIPException;
  public abstract void close() throws BIPException;
}
