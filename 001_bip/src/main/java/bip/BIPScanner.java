/*
 * Defines the calls that generated reader code makes on its input: open a file, match expected
 * text, read typed values, move to the next line and close. The int, String, double and boolean
 * types each have four read overloads that differ only in whether a width in characters and a
 * units string are given. The type of the current argument selects the overload.
 */
package bip;

public interface BIPScanner
{

  public abstract void open(String filename) throws BIPException;

  public abstract void match(String s) throws BIPException;

  public abstract void nextline() throws BIPException;

  /**
   * The three-argument forms are the full versions, and the shorter ones leave the width, the
   * units or both to the implementation.
   */
  public abstract int read(int current, int chars, String units) throws BIPException;

  public abstract int read(int current, String units) throws BIPException;

  public abstract int read(int current, int chars) throws BIPException;

  public abstract int read(int current) throws BIPException;

  public abstract String read(String current, int chars, String units) throws BIPException;

  public abstract String read(String current, String units) throws BIPException;

  public abstract String read(String current, int chars) throws BIPException;

  public abstract String read(String current) throws BIPException;

  public abstract double read(double current, int chars, String units) throws BIPException;

  public abstract double read(double current, String units) throws BIPException;

  public abstract double read(double current, int chars) throws BIPException;

  public abstract double read(double current) throws BIPException;

  public abstract boolean read(boolean current, int chars, String units) throws BIPException;

  public abstract boolean read(boolean current, String units) throws BIPException;

  public abstract boolean read(boolean current, int chars) throws BIPException;

  public abstract boolean read(boolean current) throws BIPException;

  public abstract void close() throws BIPException;
}
