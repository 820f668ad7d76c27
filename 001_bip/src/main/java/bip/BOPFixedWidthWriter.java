/*
 * Emits the script prologue that builds a BOPFixedWidth and opens the file named by the filename
 * system property, the same text as BOPWriter's default begin.
 */
package bip;

import bpp.Format;

import java.io.IOException;
import java.io.PrintWriter;

public class BOPFixedWidthWriter extends BOPWriter {
      public BOPFixedWidthWriter(int _depth, int _blankLines) { super(_depth,_blankLines); }

      public void begin(PrintWriter out) throws IOException {
        out.println("bip.BOPPrinter out=(bip.BOPPrinter)new bip.BOPFixedWidth();");
        String filename=System.getProperty("filename");
        out.println("out.open("+Format.literal(String.valueOf(filename))+");");
      }
}
