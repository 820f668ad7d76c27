package gms;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**Any object that implements this interface can read and write information 
to a gpr (html format) file
*/
public interface DataGroup {
	/**Write the object data to a gpr file.*/	
	public void write(BufferedWriter bw);
	/**Read the object data from a gpr file.*/	
	public void read(BufferedReader br);
	/**An object can have a (unique) name that describes it.*/
	public String getName();
	/**Can be used to skip data reading or writing*/
	public boolean skip();
}
