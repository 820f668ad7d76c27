/*
 * Reads fields of a given character width, in order, from a text file held in one BufferedReader
 * that open creates and close releases. Each read or match consumes exactly the requested number
 * of characters, and nextline discards what is left of the line. The order of reads must therefore
 * follow the column layout, and any bad field or failed read becomes a BIPException naming the
 * file.
 */
package bip;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class BIPFixedWidth
extends BIPAbstractScanner
{
  BufferedReader br;
  String filename;
  public BIPFixedWidth()
  {
    super();
  }

  /**
   * Opens the file for reading.
   **/
  public void open(String newFilename) throws BIPException
  {
    filename = newFilename;
    try
    {
      br = new BufferedReader(new FileReader(new File(newFilename)));
    }
    catch(IOException io)
    {
      throw new BIPException("BIP: Error opening "+filename+". IO Exception Message:"+io.toString());
    }

  }

  public void close() throws BIPException
  {
    try
    {
      br.close();
    }
    catch(IOException io)
    {
      throw new BIPException("BIP: Error closing "+filename+". IO Exception Message:"+io.toString());
    }
  }

  public void nextline() throws BIPException
  {
    try
    {
      // Discards the rest of the current line, including any columns not yet read. At end of file
      // readLine returns null, and no exception is raised.
      br.readLine();
    }
    catch(IOException io)
    {
      throw new BIPException("BIP: Error reading from "+filename+". "+
                             "Probably end of line was missing."+
                             " IO Exception Message:"+io.toString());
    }
  }


  public void match(String s)
	throws BIPException
  {
    // Consumes as many characters as the expected text has, so matching "ID:" uses the next three
    // columns, and the comparison is exact and case-sensitive.
    String other = readString(s.length());
    if(!other.equals(s))
      throw new BIPException("BIP: Strings do not match: Expected '"+s+"' "+"But had '"+other+"'");
  }

  public int read(int current, int chars, String units)
    throws BIPException
  {
    String s = readString(chars);
    //note, using a unofficial formatting, this reader will ignore whitespace in front of the integer
    int offset = 0;
    // Skips leading blanks only: with chars 5, "   42" stops at offset 3 and parses "42". An
    // all-blank field leaves an empty string, and trailing blanks also make parseInt throw.
    while(offset<chars && (s.charAt(offset)==' ' || s.charAt(offset)=='\t'))
      offset++;
    s = s.substring(offset);
    try {
      return Integer.parseInt(s);
    } catch(NumberFormatException num) {
      throw new BIPException("BIP: Integer not formatted correctly in "+ filename);
    }
  }

  public String read(String current,int chars, String units)
    throws BIPException
  {
    return readString(chars);
  }

  private String readString(int chars) throws BIPException
  {
    // The result is always chars long, even where the read fills fewer positions. A read that
    // finds the file already at its end throws.
    char[] buf = new char[chars];
    try
    {
      if (br.read(buf) < 0)
        throw new BIPException("BIP: Error reading from "+filename+". End of file was reached.");
      return new String(buf);
    }
    catch (IOException io)
    {
      throw new BIPException("BIP: Error reading from "+filename+". "+
                             "Probably end of file was reached."+
                             " IO Exception Message:"+io.toString());
    }
  }

  public double read(double current,int chars,String units)
  throws BIPException
  {
    String s = readString(chars);
    try
    {
      // Double.parseDouble itself ignores leading and trailing whitespace, so no offset loop is
      // needed here.
      return Double.parseDouble(s);
    }
    catch(NumberFormatException num)
    {
      throw new BIPException("BIP: Double not formatted correctly in "+ filename);
    }
  }

  public boolean read(boolean current, int chars, String units)
  throws BIPException
  {
    // Lowercasing first makes "Yes" and "TRUE" both true.
    String s = readString(chars).toLowerCase();
    if(s.startsWith("y") || s.startsWith("t"))
      return true;
    if(s.startsWith("n") || s.startsWith("f"))
      return false;
    throw new BIPException("BIP: Boolean not formatted correctly in "+ filename);
  }


}
