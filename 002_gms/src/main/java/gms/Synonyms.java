package gms;

import java.util.Vector;

import CSVReader.CSVReader;

/**Contains a list of synonym names and their CAS ids*/
public class Synonyms {
	private Vector names = new Vector();
	private Vector casids = new Vector();

	public Vector getNames() { return names; }
	public Vector getCASIDS() { return casids; }

	/** initialise data structures for storing synonyms read from a CSV file
	@param fname the filename, including the path*/
	public Synonyms(String fname){
		CSVReader csv = new CSVReader(fname);
		String CASID;
		String Name;
		// The first line is dropped before any record is read.
		csv.readLine();
		while(!csv.endOfFile())
		{
			// The first field is ignored; the second and third fields fill casids and names at the
			// same index.
			csv.readString();
			CASID = csv.readString();
			Name = csv.readString();
			csv.readLine();
			names.add(Name);
			casids.add(CASID);	
		}
	}

}
