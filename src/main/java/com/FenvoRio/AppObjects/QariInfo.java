package com.FenvoRio.AppObjects;

/**
 * A qari of the server's list: the name shown (and, without spaces, the audio folder) and the
 * link that his audio zips are served under.
 */
public class QariInfo {
	private String QariName;
	private String QariLink;

	public String getQariName() {
		return QariName;
	}

	public void setQariName(String qariName) {
		QariName = qariName;
	}

	public String getQariLink() {
		return QariLink;
	}

	public void setQariLink(String qariLink) {
		QariLink = qariLink;
	}
}
