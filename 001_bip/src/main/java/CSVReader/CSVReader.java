package CSVReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a delimited text file field by field, one line at a time.
 */
public class CSVReader
{
  BufferedReader br;
  String line;
  int pos;
  char separator = ',';
  char delimiter = '"';

  /**
   * Opens the file and makes its first line current. A file that can't be read is reported and
   * then reads as empty.
   */
  public CSVReader(String filename)
  {
    try
    {
      br = new BufferedReader(new FileReader(filename));
      line = br.readLine();
    }
    catch (IOException io)
    {
      System.out.println("Error reading "+filename+": "+io);
    }
  }

  /**
   * A blank separator makes a run of blanks one separator.
   */
  public void setSeparator(char newSeparator)
  {
    separator = newSeparator;
  }

  /**
   * The quote character around a field that holds separators.
   */
  public void setDelimiter(char newDelimiter)
  {
    delimiter = newDelimiter;
  }

  /**
   * The next field of the current line, "" past the last one.
   */
  public String readString()
  {
    if (line == null)
      return "";
    if (separator == ' ')
      while (pos < line.length() && line.charAt(pos) == ' ')
        pos++;
    if (pos > line.length())
      return "";
    int end;
    String field;
    if (pos < line.length() && line.charAt(pos) == delimiter)
    {
      end = line.indexOf(delimiter, pos+1);
      if (end < 0)
        end = line.length();
      field = line.substring(pos+1, end);
      end = line.indexOf(separator, end);
    }
    else
    {
      end = line.indexOf(separator, pos);
      field = line.substring(pos, end < 0 ? line.length() : end);
    }
    pos = end < 0 ? line.length()+1 : end+1;
    return field;
  }

  public int readInt()
  {
    return Integer.parseInt(readString().trim());
  }

  public double readFloat()
  {
    return Double.parseDouble(readString().trim());
  }

  /**
   * Drops the rest of the current line and makes the next one current.
   */
  public void readLine()
  {
    pos = 0;
    try
    {
      if (line != null)
        line = br.readLine();
    }
    catch (IOException io)
    {
      System.out.println("Error reading: "+io);
      line = null;
    }
  }

  public boolean endOfFile()
  {
    return line == null;
  }
}
