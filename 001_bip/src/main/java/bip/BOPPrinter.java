package bip;

/**
 * interface for the abstract object that prints to text files.
 */
public interface BOPPrinter {
  /**
   * open the file
   */
  public void open(String filename) throws BIPException;

  /**
   * Lines end only here; writes alone never start a new line.
   */
  public void nextline() throws BIPException; // next line

  /**
   * Each value type has four write forms. The shorter ones leave width and/or units to the
   * printer's defaults. In BOPFixedWidth a width of -1 means the value is not padded or cut.
   */
  public void write(int current) throws BIPException; //Write an integer current, using default units and size
  public void write(int current, int chars) throws BIPException; //using default units and give it the size chars for this value
  public void write(int current, String units) throws BIPException; //use default # of chars and these units for this value
  /**
   * The full form receives explicit values. The printers shown ignore units, and BOPDelimited also
   * ignores width.
   */
  public void write(int current, int chars, String units) throws BIPException; //use these units and chars for this value

  public void write(String current) throws BIPException; //write a String with default units and char size
  public void write(String current, int chars) throws BIPException; //write a String with default units and this char size
  public void write(String current, String units) throws BIPException; //write a String with these units and default char size
  public void write(String current, int chars, String units) throws BIPException; //write a String with these units and char size

  public void write(double current) throws BIPException; //write a double with default units and char size.
  public void write(double current, int chars) throws BIPException; //write a double with default units and this char size.
  public void write(double current, String units) throws BIPException; //write a double with these units and default width chars
  public void write(double current, int chars, String units) throws BIPException; //write a double

  public void write(boolean current) throws BIPException; //write bool with default units, width chars
  public void write(boolean current, int chars) throws BIPException;
  public void write(boolean current, String units) throws BIPException; //write bool with these units and default width chars
  public void write(boolean current, int chars, String units) throws BIPException; //Print a bool, using chars width and <units>

  /**
   * Ends output; the printers shown close their stream here, so open must come first.
   */
  public void close() throws BIPException; //close the file.
}
