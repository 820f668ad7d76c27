/*
 * Tests the bip filters by running each one over a template and then running the script it makes.
 * translate writes the data file and the template into a temporary folder, then calls bpp.BPP's
 * main with the filter's class name, and returns the .bsh script written next to the template. run
 * and failure source that script in a fresh BeanShell Interpreter: run returns the interpreter so
 * the script's variables can be read, and failure returns the exception the script threw. written
 * uses run for the writer filters, then reads back the data file that translate named in the field
 * data, so it relies on translate having set that field first.
 */
package bip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bpp.BPP;
import bsh.Interpreter;
import bsh.TargetError;

/**
 * Each template goes through bpp.BPP with a bip filter, and the script it makes runs in BeanShell.
 */
public class FiltersTest
{
  /**
   * Each test gets its own new folder, and JUnit deletes it afterwards.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Set by each translate call and read back by written after the writer script has run.
   */
  private File data;

  /**
   * Writes the template and the data, runs the filter and returns the script. The data file's
   * name holds a backslash and a quote, which the script must keep as they are.
   */
  private File translate(String filter, String template, byte[] bytes) throws Exception
  {
    data = new File(dir.getRoot(), "d\\t\"1");
    Files.write(data.toPath(), bytes);
    File bpp = new File(dir.getRoot(), "t.bpp");
    Files.write(bpp.toPath(), template.getBytes(StandardCharsets.UTF_8));
    // The data path goes in as the system property filename; BPP takes the first bare argument as
    // the filter class and the argument after -b as the template.
    BPP.main(new String[] {"-Dfilename=" + data, "-u", "2", filter, "-b", bpp.toString()});
    // The script's name is the template's with .bpp replaced by .bsh, so t.bpp gives t.bsh.
    return new File(dir.getRoot(), "t.bsh");
  }

  private Interpreter run(String filter, String template, String text) throws Exception
  {
    Interpreter i = new Interpreter();
    i.source(translate(filter, template, text.getBytes(StandardCharsets.UTF_8)).toString());
    return i;
  }

  /**
   * TargetError wraps an exception thrown by code the script called, and getTarget unwraps it so
   * that tests can check its type. Any other error from source is not caught, so the test fails on
   * it.
   */
  private Throwable failure(String filter, String template, byte[] bytes) throws Exception
  {
    File script = translate(filter, template, bytes);
    try
    {
      new Interpreter().source(script.toString());
    }
    catch (TargetError e)
    {
      return e.getTarget();
    }
    throw new AssertionError("no error");
  }

  /**
   * The assertions need s and t to both come from "abcde": s takes 3 characters, and neither the
   * $() after it, the lone $() line nor the # comment moves the reader to a new input line, so t
   * gets the remaining "de".
   */
  private static final String FIXED =
    "#int n=0; double x=0; String s=\"\"; String t=\"\";\n"
    + "HEAD\n"
    + "$(n,3)$(x,6)\n"
    + "#// only a comment\n"
    + "$(s,3)$()\n"
    + "$()\n"
    + "$(t,2)\n";

  @Test
  public void fixedWidthReaderReadsFieldsAndStaysOnLine() throws Exception
  {
    // "HEAD skipped" passes the HEAD line, so the expected text only has to start the input line;
    // " 7" fills the 3 columns of n and " 2.5" the 6 columns of x.
    Interpreter i = run("bip.BIPReader", FIXED, "HEAD skipped\n  7   2.5\nabcde\n");
    assertEquals(7, i.get("n"));
    assertEquals(2.5, i.get("x"));
    assertEquals("abc", i.get("s"));
    assertEquals("de", i.get("t"));
  }

  @Test
  public void fixedWidthReaderScriptRunsAfterImport() throws Exception
  {
    // With only 6 columns, x reads "-1e-03" as -0.001; the script runs after "import bip.*;" has
    // been evaluated in the same interpreter.
    File script = translate("bip.BIPFixedWidthReader", FIXED,
                            "HEAD\n 12-1e-03\nxyzuv\n".getBytes(StandardCharsets.UTF_8));
    Interpreter i = new Interpreter();
    i.eval("import bip.*;");
    i.source(script.toString());
    assertEquals(12, i.get("n"));
    assertEquals(-1e-3, i.get("x"));
    assertEquals("uv", i.get("t"));
  }

  @Test
  public void fixedWidthErrors() throws Exception
  {
    // "HEAX" fails at the literal line, before any field is read.
    Throwable t = failure("bip.BIPReader", FIXED, "HEAX\n".getBytes(StandardCharsets.UTF_8));
    assertTrue(t instanceof BIPException);
    assertTrue(t.getMessage().contains("Expected 'HEAD'"));
    // The first 3 columns, " 4x", are not an integer.
    t = failure("bip.BIPReader", FIXED, "HEAD\n 4x   2.5\n".getBytes(StandardCharsets.UTF_8));
    assertTrue(t instanceof BIPException);
    assertTrue(t.getMessage().contains("Integer not formatted"));
  }

  @Test
  public void delimitedReaderSwitchesSeparator() throws Exception
  {
    // The # lines call setSeparator on the script's in object between reads. The leading ' makes
    // BPP take "# HEADER" as exact text rather than as a script line. With a blank separator, "
    // 3  4.5 " gives 3 and 4.5; with ',', the quoted "x,y" keeps its comma and " 9" gives 9.
    String template =
      "#in.setSeparator(',');\n"
      + "#int a=0; double b=0; String c=\"\"; int d=0;\n"
      + "'# HEADER\n"
      + "#in.setSeparator(' ');\n"
      + "$a$b\n"
      + "#in.setSeparator(',');\n"
      + "$c$d\n";
    Interpreter i = run("bip.BIPDelimitedReader", template, "# HEADER\n   3  4.5 \n\"x,y\", 9\n");
    assertEquals(3, i.get("a"));
    assertEquals(4.5, i.get("b"));
    assertEquals("x,y", i.get("c"));
    assertEquals(9, i.get("d"));
  }

  private static final String UNFORMATTED =
    "#int n=0; double d=0; String s=\"\";\n"
    + "$(n)$(d)$(s,3)\n";

  /**
   * 23 bytes, little-endian: a leading int 15 (the 4+8+3 payload bytes), the int -5, the double
   * 0.25, three bytes "abc", then the trailing int.
   */
  private static byte[] record(int trailer)
  {
    return ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN)
      .putInt(15).putInt(-5).putDouble(0.25).put("abc".getBytes()).putInt(trailer).array();
  }

  @Test
  public void unformattedReaderReadsMarkedRecord() throws Exception
  {
    Interpreter i = new Interpreter();
    i.source(translate("bip.BIPUnformattedReader", UNFORMATTED, record(15)).toString());
    assertEquals(-5, i.get("n"));
    assertEquals(0.25, i.get("d"));
    assertEquals("abc", i.get("s"));
  }

  @Test
  public void unformattedMarkersThatDisagreeThrow() throws Exception
  {
    // A trailer of 14 does not match the leading 15.
    Throwable t = failure("bip.BIPUnformattedReader", UNFORMATTED, record(14));
    assertTrue(t instanceof BIPException);
    assertTrue(t.getMessage().contains("Error in end read"));
  }

  /**
   * The input is empty, so the writer script only writes. n=42 padded to 5 columns gives "42   ",
   * s cut to 4 columns gives "abcd", and the literal "|" and the unformatted 1.5 follow.
   */
  private String written(String filter) throws Exception
  {
    String template =
      "#int n=42; String s=\"abcdef\"; double d=1.5;\n"
      + "HEAD\n"
      + "$(n,5)$(s,4)|$d\n"
      + "$()\n"
      + "#s=\"a,b\";\n"
      + "$s\n";
    run(filter, template, "");
    return new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void fixedWidthWriterPadsAndCuts() throws Exception
  {
    assertEquals("HEAD\n42   abcd|1.5\na,b\n", written("bip.BOPWriter"));
  }

  @Test
  public void delimitedWriterQuotesStringsWithDelimiter() throws Exception
  {
    // The delimited writer puts a ',' after every field and literal, "HEAD" and "|" included, and
    // quotes "a,b" because it holds the separator.
    assertEquals("HEAD,\n42,abcdef,|,1.5,\n\"a,b\",\n", written("bip.BOPDelimitedWriter"));
  }

  @Test
  public void unclosedMagicIsReportedAndLaterLinesTranslated() throws Exception
  {
    // System.err is swapped to capture the parse report, and the finally block puts it back even
    // if translate throws.
    PrintStream err = System.err;
    ByteArrayOutputStream caught = new ByteArrayOutputStream();
    System.setErr(new PrintStream(caught, true));
    File script;
    try
    {
      script = translate("bip.BIPReader", "$(n,3\n$(x,6)\n", new byte[0]);
    }
    finally
    {
      System.setErr(err);
    }
    // The unclosed "$(n,3" is reported at column 1, and the next line is still turned into a read
    // of x followed by nextline.
    assertTrue(caught.toString().contains("column 1"));
    assertTrue(new String(Files.readAllBytes(script.toPath())).contains("{x=in.read(x,6);in.nextline();}"));
  }
}
