package bip;

/**
 * This class represents an exception to the interface of the BIPReader.
 **/
public class BIPException
extends Exception
{
  /**
   * Checked exception that every scanner uses to report open, read, match and format failures.
   */
  public BIPException(String message)
  {
    super(message);
  }
}
