/*
 * Stand-in for the preprocessor's parser callback (bpp.BPPContext), which no registry serves.
 * Written from its callers in package bip.
 */
package bpp;

/**
 * Receives the segments of one template line from BshPPParser.
 */
public abstract class BPPContext
{
  /**
   * The text of a $name or $( ... ) segment.
   */
  public abstract void magic(String s);

  /**
   * A run of plain text.
   */
  public abstract void literal(String s);

  /**
   * The end of the line.
   */
  public abstract void done();
}
