package talvenor.dtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * What MergeFMYParser.parseFile finds in one FMY file: its errors, the record lines kept for
 * follow-up, the declarant's AFM and year, and the AFM + income code keys of its type-3 lines with
 * the line number of each.
 */
public class FMYParseBean {

	private Vector errorVec;
	private ArrayList followUpList;
	private String textfile;
	private String encoding;
	private String apptype;
	private String doycode;
	private String xrisi;
	private String afm;
	private Set setAfmEidapod;
	private HashMap mapAfmEidapod;
	private long fileLinesNumber;

	public Vector getErrorVec() {
		return errorVec;
	}

	public void setErrorVec(Vector errorVec) {
		this.errorVec = errorVec;
	}

	public ArrayList getFollowUpList() {
		return followUpList;
	}

	public void setFollowUpList(ArrayList followUpList) {
		this.followUpList = followUpList;
	}

	/** "error" when the file did not pass the checks. */
	public void setTextfile(String textfile) {
		this.textfile = textfile;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public void setDoycode(String doycode) {
		this.doycode = doycode;
	}

	public String getXrisi() {
		return xrisi;
	}

	public void setXrisi(String xrisi) {
		this.xrisi = xrisi;
	}

	public String getAfm() {
		return afm;
	}

	public void setAfm(String afm) {
		this.afm = afm;
	}

	public Set getSetAfmEidapod() {
		return setAfmEidapod;
	}

	public void setSetAfmEidapod(Set setAfmEidapod) {
		this.setAfmEidapod = setAfmEidapod;
	}

	/** Key AFM + income code, value the 1-based line number as a string. */
	public HashMap getMapAfmEidapod() {
		return mapAfmEidapod;
	}

	public void setMapAfmEidapod(HashMap mapAfmEidapod) {
		this.mapAfmEidapod = mapAfmEidapod;
	}

	public long getFileLinesNumber() {
		return fileLinesNumber;
	}

	public void setFileLinesNumber(long fileLinesNumber) {
		this.fileLinesNumber = fileLinesNumber;
	}
}
