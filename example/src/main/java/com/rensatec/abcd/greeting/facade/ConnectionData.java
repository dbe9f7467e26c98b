package com.rensatec.abcd.greeting.facade;

import java.io.Serializable;

/**
 * Branch and terminal of a pg-es login, read only for an office AAP.
 */
public class ConnectionData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer physicalBranch;
	private String terminal;

	public Integer getPhysicalBranch() {
		return physicalBranch;
	}

	public void setPhysicalBranch(Integer physicalBranch) {
		this.physicalBranch = physicalBranch;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
}
