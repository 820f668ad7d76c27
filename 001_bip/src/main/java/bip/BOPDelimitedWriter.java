/*
 * Emits the script prologue that builds a BOPDelimited and opens the file named by the filename
 * system property; an unset property yields the literal text null.
 */
package bip;

import bpp.Format;

import java.io.IOException;
import java.io.PrintWriter;

public class BOPDelimitedWriter extends BOPWriter {
      public BOPDelimitedWriter(int _depth, int _blankLines) { super(_depth,_blankLines); }

      public void begin(PrintWriter out) throws IOException {
        out.println("bip.BOPPrinter out=(bip.BOPPrinter)new bip.BOPDelimited();");
        String filename=System.getProperty("filename");
        out.println("out.open("+Format.literal(String.valueOf(filename))+");");
      }
}
