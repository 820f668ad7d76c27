/*
 * Reads values one field at a time from a delimited text file through a CSVReader that open
 * creates. open must therefore run before setDelimiter, setSeparator, match or any read.
 */
package bip;

import CSVReader.CSVReader;

public class BIPDelimited
extends BIPAbstractScanner
{

  CSVReader csv;
  String filename;
  public BIPDelimited ()
  {
    super();

  }

  public void open(String filename)
  throws BIPException
  {
    this.filename = filename;
    csv = new CSVReader(filename);
  }

  public void setDelimiter(char newDelimiter)
  {
        csv.setDelimiter(newDelimiter);
  }

  public void setSeparator(char newSeparator)
  {
        csv.setSeparator(newSeparator);
  }

  public void match(String s)
  throws BIPException
  {
    String other = csv.readString();
    if(!other.equals(s))
      throw new BIPException("BIP: Strings do not match: Expected "+s+" But had "+other);
  }

  public void nextline()
  throws BIPException
  {
    csv.readLine();
  }

  /**
   * Width and units are ignored here, and each read takes the next field whatever size was asked
   * for.
   */
  public int read(int current, int chars, String units)
  throws BIPException
  {
    return csv.readInt();
  }

  public String read(String current, int chars, String units)
  throws BIPException
  {
    return csv.readString();
  }

  public double read(double current, int chars, String units)
  throws BIPException
  {
    return csv.readFloat();
  }

  /**
   * Only the first letter decides: y or t is true, and n or f is false. The field is not
   * lowercased, so a field starting with an uppercase Y throws.
   */
  public boolean read(boolean current, int chars, String units)
  throws BIPException
  {
    String s = csv.readString();
    if(s.startsWith("y") || s.startsWith("t"))
      return true;
    if(s.startsWith("n") || s.startsWith("f"))
      return false;
    throw new BIPException("BIP: Boolean not formatted correctly in "+ filename);
  }

  public void close()
  throws BIPException
  {

  }

}
