package gms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
GMS 5.0 .gpr html file consists of a set of data groups.
*/
public class DataFile {
	private Vector groups = new Vector();
	public DataFile(){
	}
	
	public void add(DataGroup dg){
		groups.add(dg);
	}
	
	/**
	Writes the data groups that are not skipped to a gpr file.
	*/
	public void write(BufferedWriter bw){
		Enumeration e = groups.elements();
		while (e.hasMoreElements()) {
			DataGroup dg = (DataGroup) e.nextElement();
			// Skipped groups are neither written nor read, so skip() must give the same answer in
			// both passes.
			if(!dg.skip()){
				dg.write(bw);
			}
		}
	}
	/**
	reads the data groups that are not skipped from a gpr file.
	*/
	public void read(BufferedReader br){
		// Groups are read in the order they were added, the same order write uses.
		Enumeration e = groups.elements();
		while (e.hasMoreElements()) {
			DataGroup dg = (DataGroup) e.nextElement();
			if(!dg.skip()){
				dg.read(br);
			}
		}
	}
}
