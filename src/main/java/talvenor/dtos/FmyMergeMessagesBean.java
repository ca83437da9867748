package talvenor.dtos;

import java.util.List;
import java.util.Vector;

/**
 * What MergeFMYFiles.mergeFiles returns: each file's errors, null when that file has none, and the
 * messages for the user.
 */
public class FmyMergeMessagesBean {

	private Vector firstErrorsVector;
	private Vector secondErrorsVector;
	private List messagesList;

	public Vector getFirstErrorsVector() {
		return firstErrorsVector;
	}

	public void setFirstErrorsVector(Vector firstErrorsVector) {
		this.firstErrorsVector = firstErrorsVector;
	}

	public Vector getSecondErrorsVector() {
		return secondErrorsVector;
	}

	public void setSecondErrorsVector(Vector secondErrorsVector) {
		this.secondErrorsVector = secondErrorsVector;
	}

	public List getMessagesList() {
		return messagesList;
	}

	public void setMessagesList(List messagesList) {
		this.messagesList = messagesList;
	}
}
