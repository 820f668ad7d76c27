/*
 * Builds a FRAMES 2x model module from a GMS project through a Swing window. The constructor asks
 * for a project file, parses its BEGTRNODE/ENDTRNODE blocks into a tree, and lays out the module
 * name field, the option buttons, the chemical list and the well location fields. Pressing Build
 * Module reads the tree selection and validates it in isOk. doImport then writes .bpp templates
 * and a batch file into FRAMESPath\GMS\<module name>\, and registers a dictionary, a module with
 * its scheme, and a domain placement through one F2SystemDev session. The radio buttons chosen in
 * the window decide which templates, variables and scheme dictionaries are produced.
 */
package gms;

import FRAMES2API.F2Enumerate;
import FRAMES2API.F2Error;
import FRAMES2API.F2ModuleDev;
import FRAMES2API.F2SystemDev;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The frame is its own listener, and the Build Module button is the only component given this as
 * ActionListener, so actionPerformed always means a build request.
 */
public class Import extends JFrame implements ActionListener {

  /**
   * Root of the FRAMES install. The constructor may replace it and always leaves it ending in a
   * backslash, because every path below is formed by appending to it.
   */
  String FRAMESPath = "c:\\program files\\framesv2\\";
  /**
   * Forward-slash copy of FRAMESPath, made in the constructor.
   */
  String FRAMESPathExtra;
  /**
   * Fixed GMS install folder: the file chooser opens here, and the generated batch file changes
   * into it to run the model.
   */
  String GMSPath = "c:\\program files\\GMS50\\";
  /**
   * GMSPath with forward slashes, used in the filename definitions passed to BPP in the batch
   * file.
   */
  String GMSPathExtra;
  DefaultMutableTreeNode usable;
  DefaultMutableTreeNode top;
  JTree tree;
  JRadioButton flux;
  JRadioButton conc;
  JRadioButton disp;
  JRadioButton react;
  JRadioButton fconc;
  JRadioButton equil;
  /**
   * Absolute path of the chosen project file; doImport takes the model input files from its folder
   * and quotes it in the module description.
   */
  String fname;
  String CASID;
  JList jl;
  /**
   * Tree selection captured at each button press and checked by isOk before doImport reads it.
   */
  TreePath tp;
  JTextField name;
  JTextField locx;
  JTextField locy;
  JTextField locz;
  /**
   * Chemical names and CAS identifiers read from Synonyms.csv; the list shows getNames and
   * doImport indexes getCASIDS with the same position, so both must share one order.
   */
  Synonyms s;

  /**
   * Copies fname to newfname line by line, replacing the zero-based inclusive line range
   * lineStart..lineEnd with newLines. When the counter reaches lineStart, the new lines are
   * written once and the range is read and discarded; the counter then moves past lineStart, so
   * the replacement never repeats. For example, 0 and 4 drop the first five lines, and 0 and 0
   * with an empty vector just drops the first line. A source shorter than lineStart gets no
   * replacement. If the source cannot be opened, no output file is created.
   */
  private void copyWithReplace(String fname, String newfname,
                               int lineStart, int lineEnd, Vector newLines)
  {
    try (BufferedReader br = new BufferedReader(new FileReader(fname));
         PrintWriter pw = new PrintWriter(new FileWriter(newfname))) {
      int count = 0;
      while (br.ready()) {
        if (lineStart==count) {
          Enumeration e = newLines.elements();
          while (e.hasMoreElements()) {
            pw.println(e.nextElement());
          }
          // Each skipped line also advances count, keeping it equal to the number of source lines
          // consumed.
          for (int i=lineStart;i<=lineEnd;i++) {
            br.readLine();
            count++;
          }
        } else {
          String line = br.readLine();
          pw.println(line);
          count++;
        }
      }
    } catch (FileNotFoundException fnfe) {
        // Opening failures of either file land here; this handler must precede the IOException one
        // because FileNotFoundException is its subclass.
        System.out.println("Error reading "+fname+" to "+newfname);
    } catch (IOException ioe) {
        System.out.println("Error writing "+fname+" to "+newfname);
    }
  }

private Vector disLines() {
  Vector v = new Vector();
  v.add("#in.setSeparator(',');  // Initially a comma separated file");
  v.add("#// Single quote in BPP means use this entire line exactly as is");
  v.add("'# MF2K DISCRETIZATION FILE");
  v.add("'#");
  v.add("'#");
  v.add("'# NLAY NROW NCOL NPER TIMEUNITS LENUNITS");
  v.add("#in.setSeparator(' ');  // Now Read as a comma separated file");
  v.add("$NLay$NRow$NCol$NPer$TimeUnits$LenUnits");
  v.add("#in.setSeparator(',');  // Back to comma separated file Ugly but works");
  return v;
}

private Vector btnLines() {
  Vector v = new Vector();
  v.add("$(NTimes,10)");
  v.add("#Times=new double[NTimes];");
  v.add("#for (int i=0;i<NTimes;i++)");
  v.add("$(Times[i],10)$()");
  v.add("#//The blank line below tells the parser to read until the end of line in input");
  v.add("#// or write and end of line marker");
  v.add("");
  return v;
}

/**
 * Replaces the first three lines of EX_1.dsp, one per Disp marker; Disp1 to Disp3 match the three
 * FLOAT variables createDictionary adds when the dispersivity option is Yes, the only case where
 * doImport uses this.
 */
private Vector dspLines() {
  Vector v = new Vector();
  v.add("0 $(Disp1,9)");
  v.add("0 $(Disp2,9)");
  v.add("0 $(Disp3,9)");
  return v;
}

/**
 * Empty, so the .rct template is the source with its first line removed (range 0..0).
 */
private Vector rctLines() {
  Vector v = new Vector();
  return v;
}

  /**
   * Writes the batch file that becomes the module's ModelExe. Its first three arguments are saved
   * to args.txt. Doubled backslashes in these literals write two backslashes into the batch file.
   * The templates are taken from the module's folder GMS\<name>\, where doImport writes them.
   */
  private void writeBat(String fname) {
    try {
    PrintWriter pw = new PrintWriter(new FileWriter(fname));
    // Relative module folder, so the -b template paths resolve against the working directory,
    // which the script returns to with cd FRAMESPath after running the model.
    String m = "GMS\\"+name.getText()+"\\";
    pw.println("set BSH=\"%JAVA_HOME%\\bin\\java\" -cp bsh-2.0b1.jar;BIPBOP.jar;FRAMESV2.jar bsh.Interpreter");
    pw.println("set BPP=\"%JAVA_HOME%\\bin\\java\" -cp bsh-2.0b1.jar;bpp.jar;BIPBOP.jar;FRAMESV2.jar bpp.BPP");
    // With no space before the redirect, no trailing blank goes into args.txt; the first echo
    // truncates the file and the next two append.
    pw.println("echo %1> args.txt");
    pw.println("echo %2>> args.txt");
    pw.println("echo %3>> args.txt");
    pw.println("");
    pw.println("rem Build the helpful writing tool for the Ex_1.dsp file");
    // Steps run in order: build the dsp writer, pre-process, run the model from GMSPath, then
    // return to FRAMESPath to build the btn, con, mas and dis readers and post-process, with a
    // pause after each phase.
    pw.println("%BPP% -D\"filename="+GMSPathExtra+"Example\\\\Ex_1.dsp\"   -u 2 bip.BOPWriter             -b "+m+"Ex_1.dsp.bpp");
    pw.println("rem Pre-Process the GMS input files");
    pw.println("%BSH% GMS\\PreGMS.bsh");
    pw.println("pause");
    pw.println("");
    pw.println("rem Run the rt3d model");
    pw.println("REM Many of these paths will come from the GMS Project importer");
    pw.println("cd "+GMSPath);
    // Runs models\rt3d from GMSPath with example\ex_1.rts as its argument, sending console output
    // to example\ex_1.out.
    pw.println("models\\rt3d example\\ex_1.rts > example\\ex_1.out");
    pw.println("cd "+FRAMESPath);
    pw.println("pause");
    pw.println("");
    pw.println("rem Build the helpful parser tools");
    pw.println("%BPP% -D\"filename="+GMSPathExtra+"Example\\\\Ex_1.btn\"    -u 2 bip.BIPReader            -b "+m+"Ex_1.btn.bpp");
    // These two are written as rem lines, so the batch skips them; the active versions that follow
    // read from Example directly instead of its RT3d_Output subfolder.
    pw.println("rem %BPP% -D\"filename="+GMSPathExtra+"Example\\\\RT3d_Output\\\\Ex_1001.con\" -u 2 bip.BIPUnformattedReader -b "+m+"Ex_1.con.bpp");
    pw.println("rem %BPP% -D\"filename="+GMSPathExtra+"Example\\\\RT3d_Output\\\\Ex_1001.mas\" -u 2 bip.BIPReader            -b "+m+"Ex_1.mas.bpp");
    pw.println("%BPP% -D\"filename="+GMSPathExtra+"Example\\\\Ex_1001.con\" -u 2 bip.BIPUnformattedReader -b "+m+"Ex_1.con.bpp");
    pw.println("%BPP% -D\"filename="+GMSPathExtra+"Example\\\\Ex_1001.mas\" -u 2 bip.BIPReader            -b "+m+"Ex_1.mas.bpp");
    pw.println("%BPP% -D\"filename="+GMSPathExtra+"Example\\\\flow_2k.dis\" -u 2 bip.BIPDelimitedReader   -b "+m+"flow_2k.dis.bpp");
    pw.println("rem Post-Process the GMS output files");
    pw.println("%BSH% GMS\\PostGMS.bsh");
    pw.println("pause");
    pw.close();
    } catch (IOException ioe) {
      System.out.println("Error in writing bat file");
    }
  }

  /**
   * Writes the con template directly rather than copying a source file. Header fields are read
   * unmarked; then, for each time step t from 1 to NTimes, it reads the step header and the ICBund
   * and CNew arrays, each filled layer by layer, row by row, column by column. The arrays are
   * indexed [t-1][j-1][i-1][k-1], that is time, column, row, layer, all zero-based. Write failures
   * are only printed.
   */
  private void writeCon(String fname) {
    try {
    PrintWriter pw = new PrintWriter(new FileWriter(fname));
    pw.println("#in.setUnMarked();");
    pw.println("$(IVersion)$(IOBTY)$(N6)$(ISFLT)$(JSFLT)$(ISFLG)$(JSFLG)");
    pw.println("#System.out.println(IVersion);");
    pw.println("$(ISCL)");
    pw.println("$(INODE)$(NNP)");
    pw.println("$(IELEM)$(NNP2)");
    pw.println("$(IName)$(FlName,40)");
    pw.println("#for (int t=1;t<=NTimes;t++) {");
    pw.println("#  System.out.println(\"Time = \" + t);");
    pw.println("$(ITS[t-1])$(IState[t-1])$(Time2[t-1])");
    pw.println("#");
    pw.println("#  for (int k=1;k<=NLay;k++) {");
    pw.println("#    for (int i=1;i<=NRow;i++) {");
    pw.println("#      for (int j=1;j<=NCol;j++) {");
    pw.println("$(ICBund[t-1][j-1][i-1][k-1])");
    pw.println("#      }");
    pw.println("#    }");
    pw.println("#  }");
    pw.println("#  for (int k=1;k<=NLay;k++) {");
    pw.println("#    for (int i=1;i<=NRow;i++) {");
    pw.println("#      for (int j=1;j<=NCol;j++) {");
    pw.println("$(CNew[t-1][j-1][i-1][k-1])");
    pw.println("#      }");
    pw.println("#    }");
    pw.println("#  }");
    pw.println("#}");
    pw.close();
    } catch (IOException ioe) {
      System.out.println("Error in writing con file");
    }

  }

  /**
   * Adds varname to dictionary dic and sets its properties one call each, passing the three
   * boolean flags as 1 or 0. The handle is returned so a caller can attach indexes, as
   * createDictionary does for the well location variables. Nothing is checked here; errors stay
   * queued on PID until the next showErrors.
   */
  private long addVar(F2SystemDev sd, int PID, long dic,
                      String varname,
                      String des,
                      String type,
                      boolean PrimaryKey, boolean scalar,
                      double min, double max,
                      String meas, String unit,
                      boolean stoch, String prep) throws RemoteException {
    long var = sd.DictionaryAddVariable(PID,dic,varname);
    sd.VariableSetDescription(PID,dic,var,des);
    sd.VariableSetMaximum(PID, dic, var, max);
    sd.VariableSetMinimum(PID, dic, var, min);
    sd.VariableSetMeasure(PID, dic, var, meas);
    sd.VariableSetUnit(PID, dic, var, unit);
    sd.VariableSetPreposition(PID, dic, var, prep);
    if (PrimaryKey) {
      sd.VariableSetPrimaryKey(PID, dic, var, 1);
    } else {
      sd.VariableSetPrimaryKey(PID, dic, var, 0);
    }
    if (scalar) {
      sd.VariableSetScalar(PID, dic, var, 1);
    } else {
      sd.VariableSetScalar(PID, dic, var, 0);
    }
    if (stoch) {
      sd.VariableSetStochastic(PID, dic, var, 1);
    } else {
      sd.VariableSetStochastic(PID, dic, var, 0);
    }
    sd.VariableSetType(PID, dic, var, type);
    return var;
  }
  
  /**
   * Creates <name>Input.dic in the module's folder under FRAMESPath and fills it according to the
   * options. Each setup call is followed by showErrors so a failure is reported right after its
   * step; the handle is returned even after errors, and createModule attaches it.
   */
  private long createDictionary(F2SystemDev sd, int PID) throws RemoteException {
    String dicname = name.getText()+"Input";
    long dic = sd.SystemDevAddDictionary(PID,FRAMESPath+"GMS\\"+name.getText()+"\\"+dicname+".dic",dicname);
    showErrors(sd, PID);
    sd.DictionarySetDescription(PID, dic, "GMS UI dictionary for "+name.getText());
    showErrors(sd, PID);
    sd.DictionarySetPrivilege(PID, dic, 2);
    showErrors(sd, PID);
    sd.DictionarySetVersion(PID, dic, 0);
    showErrors(sd, PID);
    // The three dispersivity variables are scalar, stochastic floats bounded from 0 to 1.0E20.
    if (disp.isSelected()) {
       addVar(sd,PID,dic,
              "Disp1",
              "LONG. DISPERSIVITY (AL)",
              "FLOAT",
              false, true,
              0.0, 1.0E20, "", "", true, "");
       addVar(sd,PID,dic,
              "Disp2",
              "H. TRANS./LONG. DISP.",
              "FLOAT",
              false, true,
              0.0, 1.0E20, "", "", true, "");
       addVar(sd,PID,dic,
              "Disp3",
              "V. TRANS./LONG. DISP.",
              "FLOAT",
              false, true,
              0.0, 1.0E20, "", "", true, "");
    }
    // Location variables are added only if all three well fields hold text, so one empty field
    // skips all three; the typed values themselves are not stored, only the variable definitions.
    if ((locx.getText().length() > 0) && 
        (locy.getText().length() > 0) &&
        (locz.getText().length() > 0)) {
        addVar(sd,PID,dic,
               "LocCol",
               "Grid Location Column for Well Locations",
               "INTEGER",
               false, false,
               0, 200, "", "", false, "");
        long varid = addVar(sd,PID,dic,
               "LocLayer",
               "Grid Location Layer for Well Locations",
               "INTEGER",
               false, true,
               0, 200, "", "", false, "");
        // LocLayer and LocRow are each indexed by LocCol of this same dictionary, which is why
        // dicname is passed as the index's dictionary.
        sd.VariableAddIndex(PID, dic, varid, dicname, "LocCol");
        varid = addVar(sd,PID,dic,
                       "LocRow",
                       "Grid Location Row for Well Locations",
                       "INTEGER",
                       false, true,
                        0, 200, "", "", false, "");
        sd.VariableAddIndex(PID, dic, varid, dicname, "LocCol");
        // This label appears only if errors were queued since the last check, because showErrors
        // shows nothing otherwise.
        showErrors(sd, PID, "Dictionary Complete");
    }
    return dic;
  }

  /**
   * Creates <name>.mod beside the dictionary, attaches the dictionary, fills the module's standard
   * data sets and builds its scheme. Data set and dictionary handles are looked up by name through
   * a new F2ModuleDev, while all values are written through sd.
   */
  private long createModule(F2SystemDev sd, int PID, long dic,
                            String Batfile) throws RemoteException {
    // Six zero indices address the first element of each data set; only idx[0] changes, to write
    // Description element 1 (the import source) and element 2 (the timestamp).
    int idx[] = new int[6];
    String modname = name.getText();
    F2ModuleDev md = new F2ModuleDev();
    long mod = sd.SystemDevAddModule(PID,FRAMESPath+"GMS\\"+modname+"\\"+modname+".mod",modname);
    showErrors(sd, PID, "SystemDevAddModule");
    sd.ModuleAddDictionary(PID, mod, dic);
    showErrors(sd, PID, "ModuleAddDictionary");
    long varid = md.VariableGetHandleByDataSet(PID, mod, "UIExe");
    // UIExe points at DCE.EXE and ModelExe at the batch file from writeBat, so running the
    // module's model runs that script.
    sd.ModuleVariableSetString(PID, mod, varid, "", idx, FRAMESPath+"DCE.EXE");
    showErrors(sd, PID, "UIExe");
    varid = md.VariableGetHandleByDataSet(PID, mod, "ModelExe");
    sd.ModuleVariableSetString(PID, mod, varid, "", idx, Batfile);
    showErrors(sd, PID, "ModelExe");
    varid = md.VariableGetHandleByDataSet(PID, mod, "Class");
    sd.ModuleVariableSetString(PID, mod, varid, "", idx, "Model");
    showErrors(sd, PID, "Class");
    varid = md.VariableGetHandleByDataSet(PID, mod, "Icon");
    sd.ModuleVariableSetString(PID, mod, varid, "", idx, FRAMESPath+"Icons\\aqu.ico");
    showErrors(sd, PID, "Icon");
    idx[0] = 1;
    varid = md.VariableGetHandleByDataSet(PID, mod, "Description");
    sd.ModuleVariableSetString(PID, mod, varid, "", idx, "Import of "+fname);
    idx[0] = 2;
    Date d = new Date();
    sd.ModuleVariableSetString(PID, mod, varid, "", idx, "on "+d.toString());
    showErrors(sd, PID, "Description");
    // scheme with the input and output dictionaries chosen by the options
    long scheme = sd.ModuleAddScheme(PID, mod, "GMS Imported");
    showErrors(sd, PID, "ModuleAddScheme");
    // ChemList and GeoReference are inputs whatever the options.
    long dicid = md.DictionaryGetHandle(PID, "ChemList");
    sd.SchemeAddInputDictionary(PID, mod, scheme, dicid);
    showErrors(sd, PID, "AddInputDictionary Chemlist");
    dicid = md.DictionaryGetHandle(PID, "GeoReference");
    sd.SchemeAddInputDictionary(PID, mod, scheme, dicid);
    showErrors(sd, PID, "AddInputDictionary GeoReference");
    // Flux and fconc come from separate Yes/No groups, so both sets of input dictionaries can be
    // added together.
    if (flux.isSelected()) {
      dicid = md.DictionaryGetHandle(PID, "VadosePolygons");
      sd.SchemeAddInputDictionary(PID, mod, scheme, dicid);
      showErrors(sd, PID, "AddInputDictionary VadosePolygons");
      dicid = md.DictionaryGetHandle(PID, "ChemVadoseTotalFlux");
      sd.SchemeAddInputDictionary(PID, mod, scheme, dicid);
      showErrors(sd, PID, "AddInputDictionary ChemVadoseTotalFlux");
    }
    if (fconc.isSelected()) {
      dicid = md.DictionaryGetHandle(PID, "AquiferPoints");
      sd.SchemeAddInputDictionary(PID, mod, scheme, dicid);
      showErrors(sd, PID, "AddInputDictionary AquiferPoints");
      dicid = md.DictionaryGetHandle(PID, "ChemAquiferConc");
      sd.SchemeAddInputDictionary(PID, mod, scheme, dicid);
      showErrors(sd, PID, "AddInputDictionary ChemAquiferConc");
    }
    // With the defaults (fconc Yes, conc Yes), AquiferPoints and ChemAquiferConc are both inputs
    // and outputs of the scheme.
    if (conc.isSelected()) {
      dicid = md.DictionaryGetHandle(PID, "AquiferPoints");
      sd.SchemeAddOutputDictionary(PID, mod, scheme, dicid);
      showErrors(sd, PID, "AddOutputDictionary AquiferPoints");
      dicid = md.DictionaryGetHandle(PID, "ChemAquiferConc");
      sd.SchemeAddOutputDictionary(PID, mod, scheme, dicid);
      showErrors(sd, PID, "AddOutputDictionary ChemAquiferConc");
    }
    return mod;
  }

  /**
   * Walks domain Environmental, class Model, group Fate & Transport and subgroup Aquifer, each
   * lookup needing the handles found before it, then adds the module there. Lookups go on after a
   * reported error, using whatever handle came back.
   */
  private void updateDomain(F2SystemDev sd, int PID, long mod) throws RemoteException {
    long dom = sd.DomainGetHandle(PID, "Environmental");
    showErrors(sd, PID, "DomainGetHandle");
    long clsHandle = sd.ModuleClassGetHandle(PID, dom, "Model");
    showErrors(sd, PID, "ModuleClassGetHandle");
    long grpHandle = sd.GroupGetHandle(PID, dom, clsHandle, "Fate & Transport");
    showErrors(sd, PID, "GroupGetHandle");
    long subHandle = sd.SubGroupGetHandle(PID, dom, clsHandle, grpHandle, "Aquifer");
    showErrors(sd, PID, "SubGroupGetHandle");
    sd.SubGroupAddModule(PID, dom, clsHandle, grpHandle, subHandle, mod);
    showErrors(sd, PID, "SubGroupAddModule");
  }

  /**
   * Shorthand with a default heading.
   */
  private boolean showErrors(F2SystemDev sd, int PID) throws RemoteException {
    return showErrors(sd, PID, "Errors:");
  }

  /**
   * Drains the error queue of PID: every message is appended under label, the enumeration is
   * closed, and F2ClearErrors empties the queue so the next call reports only newer errors. A
   * dialog appears only if at least one message was found, and the result tells whether any was.
   */
  private boolean showErrors(F2SystemDev sd, int PID, String label) throws RemoteException {
    F2Error f2e = new F2Error();
    F2Enumerate f2en= new F2Enumerate();
    long l = f2en.EnumOpen(PID);
    f2en.EnumProcessErrors(l);
    boolean error = false;
    StringBuffer sb = new StringBuffer(label);
    sb.append('\n');
    while (f2en.EnumHasNext(l) > 0) {
      String value = f2en.EnumGetNextString(l);
      sb.append(value);
      sb.append('\n');
      error = true;
    }
    f2en.EnumClose(l);
    f2e.F2ClearErrors(PID);
    if (error) {
      JOptionPane.showMessageDialog(this, sb.toString());
    }
    return error;
  }
  /**
   * Runs after isOk has passed: writes every template and the batch file first, then registers
   * with FRAMES. Input files are taken from the project file's folder under the fixed project name
   * EX_1, so files named otherwise produce no copies, only printed read errors.
   */
  private void doImport() {
    System.out.println("Importing");
    System.out.println("Parent: "+tp.getParentPath().toString());
    System.out.println("Node: "+tp.toString());
    System.out.println(fname);
    System.out.println(jl.getSelectedValue());
    // Relies on the list having been built from s.getNames() in the same order as getCASIDS().
    CASID = (String)s.getCASIDS().elementAt(jl.getSelectedIndex());
    System.out.println(CASID);
    System.out.println("Flux "+flux.isSelected());
    System.out.println("Conc "+conc.isSelected());
    System.out.println("Disp "+disp.isSelected());
    System.out.println("React "+react.isSelected());

    // mkdir creates only the last folder level; if the folder already exists, the files written
    // below replace earlier ones.
    File out = new File(FRAMESPath+"GMS\\"+name.getText());
    out.mkdir();
    String outpath = out.toString();
    File input = new File(fname);
    String path = input.getParent();
    System.out.println(path);

    copyWithReplace(path+"\\flow_2k.dis",outpath+"\\flow_2k.dis.bpp",0,4,disLines());
    String ProjectName = "EX_1";
    copyWithReplace(path+"\\"+ProjectName+".btn",outpath+"\\"+ProjectName+".btn.bpp",79,81,btnLines());
    // The dsp and rct templates are made only when their options are Yes; the con template and
    // batch file are always written.
    if (disp.isSelected()) {
      copyWithReplace(path+"\\"+ProjectName+".dsp",outpath+"\\"+ProjectName+".dsp.bpp",0,2,dspLines());
    }
    if (react.isSelected()) {
      copyWithReplace(path+"\\"+ProjectName+".rct",outpath+"\\"+ProjectName+".rct.bpp",0,0,rctLines());
    }
    writeCon(outpath+"\\"+ProjectName+".con.bpp");
    String batfile = outpath+"\\"+ProjectName+".bat";
    writeBat(batfile);
    // Now register with FRAMESV2
    try {
    F2SystemDev sd = new F2SystemDev();
    F2Error f2e = new F2Error();
    int PID = sd.SystemDevOpen(FRAMESPath);
    // Clearing first keeps errors left over from earlier use of this session out of the first
    // showErrors report.
    f2e.F2ClearErrors(PID);
    // Order matters: the module attaches the dictionary handle, and the domain placement needs the
    // module handle.
    long dic = createDictionary(sd, PID);
    long mod = createModule(sd,PID,dic,batfile);
    updateDomain(sd,PID,mod);
    showErrors(sd, PID);
    sd.SystemDevClose(PID,0);
    } catch (RemoteException re) {
      // A RemoteException skips the remaining steps, SystemDevClose included, and is only printed.
      System.out.println(re);
    }
  }

  /**
   * Checks the preconditions of doImport in order and shows the first one that fails. The
   * selection must be a child of a node whose text contains FRAMES2x, so selecting that solution
   * node itself is rejected; a chemical and a non-empty module name are also required.
   */
  private boolean isOk() {
    if (tp==null) {
      JOptionPane.showMessageDialog(this,"You must choose a solution");
      return false;
    }
    // the root node has no parent solution
    if (tp.getParentPath()==null) {
      JOptionPane.showMessageDialog(this,"You must choose a solution");
      return false;
    }
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getParentPath().getLastPathComponent();
    // The cast holds because addSub and the constructor create nodes with String user objects
    // only.
    String nodestr = (String)node.getUserObject();
    if (nodestr.indexOf("FRAMES2x") < 0) {
      JOptionPane.showMessageDialog(this,"You must choose something under a FRAMES 2x compatible solution");
      return false;
    }
    if (jl.getSelectedValue()==null) {
      JOptionPane.showMessageDialog(this,"You must select a chemical");
      return false;
    }
    if (name.getText().length()==0) {
      JOptionPane.showMessageDialog(this,"You must give the FRAMES 2x module a name");
      return false;
    }
    return true;
  }

  /**
   * The selection is read at click time rather than tracked as it changes.
   */
  public void actionPerformed(ActionEvent ae) {
    tp = tree.getSelectionPath();
    if (isOk()) {
      doImport();
    }
  }

  /**
   * Reads lines until the ENDTRNODE that closes the current block, ignoring lines that are neither
   * marker. Each BEGTRNODE is followed by three lines: a type line, a name line whose text starts
   * at its eighth character, and a third line that is read and discarded. Nested blocks recurse
   * with the same reader, so each call consumes exactly its own block.
   */
  private void addSub(DefaultMutableTreeNode t, LineNumberReader lnr) {
    try {
      while (lnr.ready()) {
        String current = lnr.readLine();
        if (current.startsWith("BEGTRNODE")) {
          String option = "";
          String line1 = lnr.readLine();
          String line2 = lnr.readLine();
          // Example: a name line whose text from the eighth character is "RT3D run" in quotes
          // becomes RT3D run, and under TISOLUTION the node reads FRAMES2x RT3D run. A name line
          // shorter than seven characters throws StringIndexOutOfBoundsException, which this
          // method does not catch.
          line2 = line2.substring(7,line2.length());
          if (line2.startsWith("\"")) {
            line2 = line2.substring(1,line2.length()-1);
          }
          String line3 = lnr.readLine();
          // Only TISOLUTION and TIFUNC blocks become nodes; the children of any other block go to
          // this level. A solution whose name contains RT3D gets the "FRAMES2x " prefix that isOk
          // checks for.
          if (line1.indexOf("TISOLUTION") >= 0) {
            if (line2.indexOf("RT3D") >= 0) {
              option = "FRAMES2x ";
            } else {
              option = "";
            }
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(option+line2);
            t.add(node);
            addSub(node, lnr);
          } else {
            if (line1.indexOf("TIFUNC") >= 0) {
              DefaultMutableTreeNode node = new DefaultMutableTreeNode(line2);
              t.add(node);
              addSub(node, lnr);
            } else {
              addSub(t, lnr);
            }
          }
        } else {
          // Returning hands control back to the caller's loop, which continues with the enclosing
          // block.
          if (current.startsWith("ENDTRNODE")) {
            return;
          }
        }
      }
    } catch (IOException ioe ) {
      System.out.println(ioe.toString());
    }
  }

  /**
   * Adds a titled Yes/No pair to jp, with Yes selected when state is true. The pair shares a
   * ButtonGroup, so one stays selected and the returned Yes button's isSelected() is the option's
   * value.
   */
  public JRadioButton addOption(JPanel jp, String title, boolean state) {
    JPanel p = new JPanel(new GridLayout(1,2));
    p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
                title));
    JRadioButton jrby = new JRadioButton("Yes",state);
    p.add(jrby);
    JRadioButton jrbn = new JRadioButton("No",!state);
    p.add(jrbn);
    jp.add(p);
    ButtonGroup bg = new ButtonGroup();
    bg.add(jrby);
    bg.add(jrbn);
    return jrby;
  }

  /**
   * Builds the whole window before showing it; cancelling the file dialog exits the process with
   * -1 before any window appears.
   */
  public Import(String userpath) {
    super("GMS Expert Project File Importer");
    if (userpath!=null) {
      this.FRAMESPath = userpath;
      // The trailing backslash lets FRAMESPath plus GMS\ and similar concatenations form valid
      // paths.
      if (!userpath.endsWith("\\")) {
        FRAMESPath = FRAMESPath+"\\";
      }
    }
    FRAMESPathExtra = FRAMESPath.replace('\\','/');
    System.out.println("FRAMES Path is ["+FRAMESPath+"]");
    GMSPathExtra = GMSPath.replace('\\','/');
    // Synonyms must be loaded before the chemical list is built from s.getNames().
    s = new Synonyms(FRAMESPath+"GMS\\Synonyms.csv");
    setResizable(false);
    setSize(640,480);
    setLocationRelativeTo(null);

    try {
      UIManager.setLookAndFeel(
        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"
      );
    } catch (Exception ulafe) {
      System.out.println(ulafe.toString());
    }
    JFileChooser jfc = new JFileChooser(GMSPath);
    jfc.setDialogTitle("Select the GMS Project file");
    GPRFileFilter gpff = new GPRFileFilter();
    jfc.setFileFilter(gpff);
    if (jfc.showOpenDialog(null)!=JFileChooser.APPROVE_OPTION) {
      System.exit(-1);
    }
    fname = jfc.getSelectedFile().getAbsolutePath();
    top = new DefaultMutableTreeNode("GMS Project file: "+fname);
    try {
      LineNumberReader lnr = new LineNumberReader(new FileReader(fname));
      // addSub returns on an ENDTRNODE with no open block, so this loop restarts it at the top
      // level until the reader reports nothing more. Any exception, including ones thrown in
      // addSub, only stops parsing and leaves the tree partly built.
      do {
        addSub(top,lnr);
      } while (lnr.ready());
      lnr.close();
    } catch (Exception fioe) {
      System.out.println(fioe);
    }
    tree = new JTree(top);
    ToolTipManager.sharedInstance().registerComponent(tree);
    tree.setCellRenderer(new F2GMSRenderer());
    JScrollPane treeView = new JScrollPane(tree);
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    c.add("West",treeView);
    c.add("North",new JLabel("Choose a FRAMES 2x import node, set options then press Build Module",SwingConstants.CENTER));
    JButton jb = new JButton("Build Module");
    jb.addActionListener(this);
    c.add("South",jb);

    JPanel jp = new JPanel(new BorderLayout());
    JPanel namep = new JPanel(new GridLayout(1,2));
    namep.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
                    "Module Name"));
    name = new JTextField();
    namep.add(new JLabel("Module Name"));
    namep.add(name);
    jp.add(namep,BorderLayout.NORTH);

    // Six rows: the concentration, flux, chemical list, reaction, equilibrium and dispersivity
    // entries.
    JPanel ins = new JPanel(new GridLayout(6,1));
    ins.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
                  "RT3D Input Options"));
    // Flux or Concentration
    fconc = addOption(ins,"FRAMES provides concentration? (e.g. mg/L)",true);
    // Only the Yes buttons are kept. Concentration defaults to Yes and flux to No, and since they
    // are separate groups both may be Yes.
    flux = addOption(ins,"FRAMES provides flux? (e.g. g/yr)",false);
    JPanel con = new JPanel(new GridLayout(1,2));
    jl = new JList(s.getNames());
    jl.setSize(100,25);
    JScrollPane jsp = new JScrollPane(jl);
    jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    con.add(new JLabel("Constituent Name"));
    con.add(jsp);
    ins.add(con);
    // RATES
    react = addOption(ins,"User changes reaction rates? (e.g. 1/yr)",false);
    // EQUILIBRIUM
    equil = addOption(ins,"User changes equilibrium coefficients? (e.g. mL/g)",false);
    // DISP
    disp = addOption(ins,"User changes dispersivities? (e.g. m)",false);
    jp.add(ins,BorderLayout.CENTER);

    // Two rows: the concentration output option and the well location fields.
    JPanel outs = new JPanel(new GridLayout(2,1));
    outs.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
                   "RT3D Output Options"));
    conc = addOption(outs,"FRAMES uses concentration? (e.g. mg/L)",true);
    locx = new JTextField();
    locy = new JTextField();
    locz = new JTextField();
    JPanel lp = new JPanel(new GridLayout(1,6));
    lp.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
                 "Well Location (if empty user is prompted)"));
    // The labels Row, Col and Lay sit before locx, locy and locz in turn; createDictionary only
    // checks that all three hold text.
    lp.add(new JLabel("Row"));
    lp.add(locx);
    lp.add(new JLabel("Col"));
    lp.add(locy);
    lp.add(new JLabel("Lay"));
    lp.add(locz);
    outs.add(lp);
    jp.add(outs,BorderLayout.SOUTH);
    c.add("Center",jp);
    // Closing the window ends the process.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    show();
  }

  /**
   * A single argument replaces the default FRAMES folder; any other argument count keeps the
   * default.
   */
  public static void main(String[] args) {
    if (args.length==1) {
      new Import(args[0]);
    } else {
      new Import(null);
    }
  }
}
