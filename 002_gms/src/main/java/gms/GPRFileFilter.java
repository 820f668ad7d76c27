/*
 * Filters a file chooser to list directories and files whose names end in gpr or GPR.
 */
package gms;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
For the GMS 5.0 .gpr files.
@see JFileChooser
*/

public class GPRFileFilter
		extends FileFilter {

	public boolean accept(File f){
	// Only those two casings match, so x.Gpr is rejected, while a name like xgpr passes.
	if (f.isDirectory() || f.getName().endsWith("gpr") || f.getName().endsWith("GPR")){
			return true;
	}
	return false;
	}
	public String getDescription(){
		return "GMS 5.0 Project File";
	}
}
