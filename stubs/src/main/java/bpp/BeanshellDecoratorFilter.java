/*
 * Stand-in for the preprocessor's filter base class (bpp.BeanshellDecoratorFilter), which no
 * registry serves. Written from its subclasses in package bip; BPP drives it.
 */
package bpp;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * A filter turns the lines of a template into a BeanShell script.
 */
public abstract class BeanshellDecoratorFilter
{
  /**
   * How many leading characters echo drops from a line.
   */
  protected int depth;

  public BeanshellDecoratorFilter(int depth, int blankLines)
  {
    this.depth = depth;
  }

  public abstract void begin(PrintWriter out) throws IOException;

  public abstract void end(PrintWriter out) throws IOException;

  /**
   * A line to be taken exactly as it stands.
   */
  public abstract void exact(String line, PrintWriter out) throws IOException;

  /**
   * A line that holds $ segments.
   */
  public abstract void magic(String line, PrintWriter out) throws IOException;

  /**
   * A script line, copied through.
   */
  public abstract void echo(String line, PrintWriter out) throws IOException;
}
