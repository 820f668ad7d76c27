/*
 * Reads binary data from a buffered file stream as little-endian integers, floating-point bit
 * patterns and fixed-length UTF-8 strings. When marked, each record has a four-byte length before
 * and after it. startRead reads the leading length once per record, each read adds its byte count
 * to readPosition, and endRead, reached through nextline, throws unless both lengths equal the
 * bytes consumed. The newLine flag makes startRead act only after open or an endRead.
 */
package bip;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class BIPUnformatted
extends BIPAbstractScanner
{
  protected BufferedInputStream bis;
  protected String filename;
  protected int readLength;
  /**
   * Bytes consumed since the leading marker; startRead resets it to zero.
   */
  protected int readPosition;
  protected boolean marked;
  /**
   * True when the next startRead should begin a new record; endRead sets it back.
   */
  protected boolean newLine = true;

  public BIPUnformatted()
  {
    super();
  }

  public void setUnMarked()
  {
    marked = false;
  }

  public void setMarked()
  {
    marked = true;
  }

  public int getReadLength()
  {
    return readLength;
  }

  public void setReadLength(int newReadLength)
  {
    readLength = newReadLength;
  }

  public int getReadPosition()
  {
    return readPosition;
  }

  public void setReadPosition(int newReadPosition)
  {
    readPosition = newReadPosition;
  }

  public void open(String filename) throws BIPException
  {
    this.filename = filename;
    try
    {
      bis = new BufferedInputStream(
		new DataInputStream(
			new FileInputStream(filename)));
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
      bis.close();
    }
    catch(IOException io)
    {
      throw new BIPException("BIP: Error closing "+filename+". IO Exception Message:"+io.toString());
    }
  }

  public void startRead() throws BIPException
  {
    if (newLine == false)
      return;
    newLine = false;
    int numBytes = 0;

    if(marked)
    {
      // Passing int 0 selects the four-byte int read. That read also adds 4 to readPosition, so
      // the reset below must come after it.
      numBytes = read(numBytes);
      setReadLength(numBytes);
      setReadPosition(0);
      System.out.println("Number bytes: "+Integer.toString(numBytes)+":"+Integer.toHexString(numBytes));
    }
  }

  public void endRead() throws BIPException
  {
    newLine = true;
    int numBytes = 0;
    // Captured before the trailing marker is read, because that read would add another 4 bytes to
    // the position.
    int readPos = getReadPosition();
    if(marked)
    {
      System.out.println("End Read: "+Integer.toString(readPos)+":"+Integer.toHexString(readPos));
      numBytes = read(numBytes);
      // With a leading marker of 12 and three four-byte ints read, readPos is 12, so a trailing
      // marker of 12 passes and any mismatch throws.
      if ((getReadLength() != numBytes) || (readPos != numBytes))
      {
        throw new BIPException("BIP: Error in end read.  " + "\n" +
                               "Expected Bytes: " + Integer.toString(numBytes)+
                               "\n" +
                               "Actual Bytes: " + Integer.toString(readPos));
      }
    }
  }

  public void nextline() throws BIPException
  {
    endRead();
  }

  // literals are not checked in unformatted input
  public void match(String s) throws BIPException
  {
  }

  public int read(int current, String units) throws BIPException
  {
    return read(current, 4, units);
  }

  public int read(int current) throws BIPException
  {
    return read(current, 4, defaultUnits);
  }

  public int read(int current, int chars) throws BIPException
  {
    return read(current, chars, defaultUnits);
  }

  public int read(int current, int chars, String units)
  throws BIPException
  {
    // Widening to long sends every int read through the byte decoder below, and the cast back
    // keeps the low 32 bits.
    return (int)read((long)current,chars, units);
  }

  public long read(long current, String units) throws BIPException
  {
    return read(current, 8, defaultUnits);
  }

  public long read(long current) throws BIPException
  {
    return read(current, 8, defaultUnits);
  }

  public long read(long current, int chars) throws BIPException
  {
    return read(current, chars, defaultUnits);
  }

  /**
   * Reads a little-endian integer of the given number of bytes.
   **/
  public long read(long current, int chars, String units)
  throws BIPException
  {
    long returnValue = 0;
    try
    {

      // Advanced before the read, so the count includes the bytes of a read that then fails.
      setReadPosition(getReadPosition() + chars);
      byte inBytes[] = new byte[chars];
      if (bis.read(inBytes,0,chars) != chars)
      {
        throw new BIPException("BIP: Error reading integer from "+filename+". EOF Error.");
      }

      for (int i = 0; i < chars; i++)
      {
        // The cast sign-extends the byte, so the mask keeps only its 8 bits at position i; bytes
        // 01 FF give 0x0001 | 0xFF00 = 65281.
        long tempInt = (long)inBytes[i] << (8*i);
        tempInt &= (long)0xFF << (8*i);
        returnValue |= tempInt;
      }
    }
    catch(IOException io)
    {
      throw new BIPException("BIP: Error reading integer from "+filename+". IO Exception Message:"+io.toString());
    }

    // Narrowing to int and widening back sign-extends four-byte values, so FF FF FF FF yields -1
    // instead of 4294967295, while shorter widths stay unsigned.
    if (chars <= 4)
      return (int)returnValue;
    return returnValue;
  }

  public float read(float current, String units) throws BIPException
  {
    return read(current,defaultWidth,units);
  }

  public float read(float current) throws BIPException
  {
    return read(current,defaultWidth,defaultUnits);
  }

  public float read(float current, int chars) throws BIPException
  {
    return read(current,chars,defaultUnits);
  }


  public float read(float current, int chars, String units)
  throws BIPException
  {
    // Width and units are ignored: read(0) takes four bytes and reinterprets them as the bits of a
    // float.
    return Float.intBitsToFloat(read(0));
  }

  public double read(double current, int chars, String units)
  throws BIPException
  {
    // read(0L) takes eight bytes and reinterprets them as the bits of a double.
    return Double.longBitsToDouble(read(0L));
  }

  public boolean read(boolean current, String units) throws BIPException
  {
    return read(current, 4, units);
  }

  public boolean read(boolean current) throws BIPException
  {
    return read(current, 4, defaultUnits);
  }

  public boolean read(boolean current, int chars) throws BIPException
  {
    return read(current, chars, defaultUnits);
  }

  public boolean read(boolean current, int chars, String units)
  throws BIPException
  {
    try
    {
      // Only a decoded value of exactly 1 is true; 0, 2 or any other value is false.
      if(read(0,chars) == 1)
        return true;
      else
        return false;
    }
    catch (Exception io)
    {
      throw new BIPException("BIP: Error reading string from "+
                             filename+". IO Exception Message:"+io.toString());
    }
  }


  public String read(String current, int chars, String units)
  throws BIPException
  {
    try
    {

      // chars counts bytes here, so a string with multi-byte UTF-8 characters decodes to fewer
      // than chars characters.
      setReadPosition(getReadPosition() + chars);

      byte[] inBytes = new byte[chars];
      if (bis.read(inBytes,0,chars) != chars)
      {
        throw new BIPException("BIP: Error reading string from "+filename+". EOF Error.");
      }
      return new String(inBytes, "UTF8");
    }
    catch (IOException io)
    {
      throw new BIPException("BIP: Error reading string from "+
                             filename+". IO Exception Message:"+io.toString());
    }
  }
}
