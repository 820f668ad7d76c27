/*
 * Drives the gms.Import window from start to end. start lays out a temporary folder with a project
 * file and data files, runs Import.main on its own thread, answers the file chooser with the .gpr,
 * and keeps the Import frame that then shows. Each test selects tree nodes and sets fields on the
 * Swing event thread, presses Build Module, and checks the .bpp templates, the .bat file and the
 * registration lines that F2SystemDev prints on standard output. Two tests call Synonyms and
 * DataFile directly, and stop disposes the frame after each test.
 */
package gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs gms.Import as its main does, in a folder laid out with backslash names as Import builds
 * them.
 */
public class ImportTest
{
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private String root;
  private Import frame;

  private static final String GPR =
    "GMS project\n"
    + "BEGTRNODE\nTREENODETYPE TIMESH\nTINAME \"Mesh\"\nID 1\nENDTRNODE\n"
    + "BEGTRNODE\nTREENODETYPE TISOLUTION\nTINAME \"RT3D run\"\nID 2\n"
    + "BEGTRNODE\nTREENODETYPE TIGRID\nTINAME \"Grid\"\nID 6\nENDTRNODE\n"
    + "BEGTRNODE\nTREENODETYPE TIFUNC\nTINAME \"Concentration\"\nID 3\nENDTRNODE\n"
    + "ENDTRNODE\n"
    + "BEGTRNODE\nTREENODETYPE TISOLUTION\nTINAME MODFLOW\nID 4\n"
    + "BEGTRNODE\nTREENODETYPE TIFUNC\nTINAME \"Heads\"\nID 5\nENDTRNODE\n"
    + "ENDTRNODE\n";

  private void write(String name, String text) throws Exception
  {
    Files.write(Paths.get(root, name), text.getBytes());
  }

  private List<String> read(String name) throws Exception
  {
    return Files.readAllLines(Paths.get(root, name));
  }

  /** Lays out the framework folder and the project, then starts Import and picks the .gpr. */
  @Before
  public void start() throws Exception
  {
    root = dir.getRoot().toString();
    // Reads GMS/Synonyms.csv relative to the working folder and copies it to a root entry whose
    // name holds backslashes; the listing asserted in buildModuleRefusesAndWritesNothing shows
    // these as single entries of the root folder.
    Files.copy(Paths.get("GMS", "Synonyms.csv"), Paths.get(root, "\\GMS\\Synonyms.csv"));
    new File(root, "proj").mkdir();
    write("proj/ex.gpr", GPR);
    StringBuilder btn = new StringBuilder();
    for (int i = 0; i < 85; i++)
      btn.append("btn ").append(i).append('\n');
    write("proj\\EX_1.btn", btn.toString());
    write("proj\\flow_2k.dis", "h0\nh1\nh2\nh3\nh4\n1 2 3 1 4 2\n");
    write("proj\\EX_1.dsp", "d0\nd1\nd2\nd3\n");
    write("proj\\EX_1.rct", "r0\nr1\n");
    // Main runs on its own thread so that this thread can find and answer the chooser it opens.
    // join then waits up to 20 s for main to return.
    Thread main = new Thread(() -> Import.main(new String[] {root + "/"}));
    main.start();
    JFileChooser chooser = (JFileChooser)find(JFileChooser.class);
    // Swing components are touched only on the event thread; approveSelection acts as if the
    // chooser's approve button were pressed.
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(new File(root, "proj/ex.gpr"));
      chooser.approveSelection();
    });
    main.join(20000);
    // The frame is picked by type among all frames, and only one that is showing counts.
    for (java.awt.Frame f : java.awt.Frame.getFrames())
      if (f instanceof Import && f.isShowing())
        frame = (Import)f;
  }

  @After
  public void stop()
  {
    frame.dispose();
  }

  /**
   * A depth-first search in component order that returns the first match, or null when there is
   * none.
   */
  private static Component search(Container c, Predicate<Component> wanted)
  {
    for (Component child : c.getComponents())
    {
      if (wanted.test(child))
        return child;
      if (child instanceof Container && search((Container)child, wanted) != null)
        return search((Container)child, wanted);
    }
    return null;
  }

  /** Waits for a showing window that holds a component of the type. */
  private static Component find(Class<?> type) throws Exception
  {
    // Polls every 100 ms, up to 200 times (about 20 s); Window.getWindows also lists dialogs, so
    // option panes are found too.
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && search(w, type::isInstance) != null)
          return search(w, type::isInstance);
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getSimpleName() + " showing");
  }

  /**
   * Walks down from frame.top, matching each name against a child's user object, and selects the
   * path built that way. A name with no match leaves node unchanged and adds it to the path again.
   */
  private void choose(String... path) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      DefaultMutableTreeNode node = frame.top;
      List<Object> nodes = new ArrayList<Object>(Arrays.asList(node));
      for (String name : path)
      {
        for (int i = 0; i < node.getChildCount(); i++)
          if (((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject().equals(name))
            node = (DefaultMutableTreeNode)node.getChildAt(i);
        nodes.add(node);
      }
      frame.tree.setSelectionPath(new TreePath(nodes.toArray()));
      frame.jl.setSelectedIndex(1);
    });
  }

  /**
   * Looked up by its text each time it is needed, and called only on the event thread.
   */
  private JButton build()
  {
    return (JButton)search(frame.getContentPane(), c -> c instanceof JButton && "Build Module".equals(((JButton)c).getText()));
  }

  @Test(timeout = 60000)
  public void buildModuleWritesTemplatesAndRegisters() throws Exception
  {
    choose("FRAMES2x RT3D run", "Concentration");
    // The F2SystemDev registrations are printed on System.out, so it is captured here and restored
    // in the finally block even if the click throws.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        frame.name.setText("Mod1");
        frame.disp.setSelected(true);
        frame.react.setSelected(true);
        frame.locx.setText("3");
        frame.locy.setText("4");
        frame.locz.setText("1");
        build().doClick();
      });
    }
    finally
    {
      System.setOut(out);
    }
    // Outputs go into root entries named with backslashes, such as "\GMS\Mod1\EX_1.dsp.bpp".
    String m = "\\GMS\\Mod1\\";
    // The first three lines of EX_1.dsp become reads of Disp1 to Disp3 in 9 columns, after a 0,
    // and "d3" is kept.
    assertEquals(Arrays.asList("0 $(Disp1,9)", "0 $(Disp2,9)", "0 $(Disp3,9)", "d3"), read(m + "EX_1.dsp.bpp"));
    List<String> btn = read(m + "EX_1.btn.bpp");
    assertEquals(Arrays.asList("$(NTimes,10)", "#Times=new double[NTimes];", "#for (int i=0;i<NTimes;i++)",
                               "$(Times[i],10)$()", "#//The blank line below tells the parser to read until the end of line in input",
                               "#// or write and end of line marker", "", "btn 82", "btn 83", "btn 84"),
                 btn.subList(79, btn.size()));
    assertEquals("btn 78", btn.get(78));
    assertEquals(Arrays.asList("r1"), read(m + "EX_1.rct.bpp"));
    List<String> dis = read(m + "flow_2k.dis.bpp");
    assertEquals("$NLay$NRow$NCol$NPer$TimeUnits$LenUnits", dis.get(7));
    assertEquals("1 2 3 1 4 2", dis.get(9));
    List<String> con = read(m + "EX_1.con.bpp");
    assertEquals("#in.setUnMarked();", con.get(0));
    assertEquals("$(CNew[t-1][j-1][i-1][k-1])", con.get(21));
    List<String> bat = read(m + "EX_1.bat");
    // The .dis template is run through the delimited reader, with the project's own path passed as
    // the filename property.
    assertTrue(bat.contains("%BPP% -D\"filename=c:/program files/GMS50/Example\\\\flow_2k.dis\" -u 2 bip.BIPDelimitedReader   -b GMS\\Mod1\\flow_2k.dis.bpp"));
    assertTrue(bat.contains("cd " + root + "/\\"));
    String log = printed.toString();
    // 108-88-3 is the CAS id paired with Toluene in Synonyms.csv, as
    // synonymsKeepNamesAndCasIdsInOrder checks.
    assertTrue(log.contains("\n108-88-3\n"));
    // (?s) lets .* span lines, and \d+ accepts whatever handle numbers the stub issued.
    assertTrue(log.matches("(?s).*F2SystemDev.DictionaryAddVariable \\d+ Disp3\n.*"));
    assertTrue(log.matches("(?s).*F2SystemDev.VariableAddIndex \\d+ \\d+ Mod1Input LocCol\n.*"));
    // The empty units string leaves two blanks, and the index array is printed as six zeros,
    // before the path of the .bat.
    assertTrue(log.matches("(?s).*F2SystemDev.ModuleVariableSetString \\d+ \\d+  \\[0, 0, 0, 0, 0, 0\\] "
                           + java.util.regex.Pattern.quote(root + "/" + m + "EX_1.bat") + "\n.*"));
    assertTrue(log.matches("(?s).*F2SystemDev.SchemeAddOutputDictionary \\d+ \\d+ \\d+\n.*"));
    // Five handles: domain, class, group, subgroup and module.
    assertTrue(log.matches("(?s).*F2SystemDev.SubGroupAddModule( \\d+){5}\n.*"));
  }

  /** Presses Build Module and returns the message of the dialog that shows. */
  private String refused() throws Exception
  {
    // invokeLater leaves this thread free to find the dialog, instead of waiting for the click to
    // return while the dialog is still open.
    SwingUtilities.invokeLater(() -> build().doClick());
    JOptionPane pane = (JOptionPane)find(JOptionPane.class);
    String message = (String)pane.getMessage();
    // Disposing the dialog's window closes it, so the click can return.
    SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
    return message;
  }

  @Test(timeout = 60000)
  public void buildModuleRefusesAndWritesNothing() throws Exception
  {
    choose("FRAMES2x RT3D run", "Concentration");
    // No name has been set yet, so the name check refuses first.
    assertEquals("You must give the FRAMES 2x module a name", refused());
    // MODFLOW has no FRAMES2x prefix in the tree, so a name alone is not enough.
    choose("MODFLOW", "Heads");
    SwingUtilities.invokeAndWait(() -> frame.name.setText("Mod2"));
    assertEquals("You must choose something under a FRAMES 2x compatible solution", refused());
    // The sorted root listing matches what start made, which shows that neither refused build
    // wrote a file.
    assertEquals(Arrays.asList("\\GMS\\Synonyms.csv", "proj", "proj\\EX_1.btn", "proj\\EX_1.dsp",
                               "proj\\EX_1.rct", "proj\\flow_2k.dis"),
                 Arrays.asList(new File(root).list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
  }

  @Test(timeout = 60000)
  public void treeHoldsSolutionsAndFunctions() throws Exception
  {
    StringBuilder tree = new StringBuilder();
    for (java.util.Enumeration<?> e = frame.top.preorderEnumeration(); e.hasMoreElements();)
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
      tree.append(n.getLevel()).append(n.getUserObject()).append('|');
    }
    // Only solutions and the functions under them show up; the TIMESH and TIGRID nodes are left
    // out and the quotes around names are dropped, and only the RT3D solution carries the FRAMES2x
    // prefix.
    assertEquals("0GMS Project file: " + root + "/proj/ex.gpr|1FRAMES2x RT3D run|2Concentration|1MODFLOW|2Heads|",
                 tree.toString());
    // The root of an empty project is a leaf with no parent.
    SwingUtilities.invokeAndWait(() -> frame.tree.getCellRenderer().getTreeCellRendererComponent(
      frame.tree, new DefaultMutableTreeNode("GMS Project file: empty"), false, false, true, 0, false));
  }

  @Test
  public void synonymsKeepNamesAndCasIdsInOrder() throws Exception
  {
    // Names and CAS ids are parallel lists, matched by index.
    Synonyms s = new Synonyms("GMS/Synonyms.csv");
    assertEquals("Benzene", s.getNames().get(0));
    assertEquals("71-43-2", s.getCASIDS().get(0));
    assertEquals("Toluene", s.getNames().get(1));
    assertEquals("108-88-3", s.getCASIDS().get(1));
    assertEquals(s.getNames().size(), s.getCASIDS().size());
  }

  /** A caller's data group that writes and reads one line. */
  static class Line implements DataGroup
  {
    String text;
    boolean skipped;
    Line(String text, boolean skipped) { this.text = text; this.skipped = skipped; }
    public void write(BufferedWriter bw) { try { bw.write(text); bw.newLine(); } catch (Exception e) { throw new RuntimeException(e); } }
    public void read(BufferedReader br) { try { text = br.readLine(); } catch (Exception e) { throw new RuntimeException(e); } }
    public String getName() { return text; }
    /**
     * A skipped group is neither written nor read by DataFile, as dataFileSkipsSkippedGroups
     * expects.
     */
    public boolean skip() { return skipped; }
  }

  @Test
  public void dataFileSkipsSkippedGroups() throws Exception
  {
    DataFile df = new DataFile();
    df.add(new Line("a", false));
    df.add(new Line("b", true));
    df.add(new Line("c", false));
    StringWriter sw = new StringWriter();
    BufferedWriter bw = new BufferedWriter(sw);
    df.write(bw);
    // Closing flushes the buffered text into sw before it is compared.
    bw.close();
    assertEquals("a\nc\n", sw.toString());
    Line first = new Line("", false);
    Line skipped = new Line("kept", true);
    Line last = new Line("", false);
    DataFile in = new DataFile();
    in.add(first);
    in.add(skipped);
    in.add(last);
    // The skipped group takes no line, so last gets "y" and skipped keeps "kept".
    in.read(new BufferedReader(new StringReader("x\ny\n")));
    assertEquals("x", first.text);
    assertEquals("kept", skipped.text);
    assertEquals("y", last.text);
  }
}
