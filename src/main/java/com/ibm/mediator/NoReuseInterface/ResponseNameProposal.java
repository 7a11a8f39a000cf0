/*
 * Carries the result of a name proposal across RMI: an array of ProposedName entries, plus the
 * e-mail names and full names found taken. All three arrays start null and change only through
 * their setters, so callers must treat null as no data. The getters return the stored arrays
 * themselves, so a change to an element shows in the response.
 */
package com.ibm.mediator.NoReuseInterface;

import java.io.Serializable;

/**
 * The response of a name proposal: the proposed names and the e-mails and full names found in use.
 */
public class ResponseNameProposal extends ResponseBasic implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ProposedName is inner and non-static. Entries are therefore created with response.new
	 * ProposedName(), and each keeps and serializes a link to the response that created it.
	 */
	private ProposedName[] proposedNames = null;
	private String[] usedEMail = null;
	private String[] usedFullNames = null;

	/**
	 * One proposed name: its parts, the full name and the e-mail name.
	 */
	public class ProposedName implements Serializable {
		/**
		 * Serialized together with the enclosing response, so this value must match on both ends
		 * of the RMI link.
		 */
		private static final long serialVersionUID = 1L;

		private String proposedFirstName;
		private String proposedMiddleInitial;
		private String proposedLastName;
		private String proposedFullName;
		private String proposedEMail;

		public String getProposedFirstName() {
			return proposedFirstName;
		}
		public void setProposedFirstName(String proposedFirstName) {
			this.proposedFirstName = proposedFirstName;
		}
		public String getProposedMiddleInitial() {
			return proposedMiddleInitial;
		}
		public void setProposedMiddleInitial(String proposedMiddleInitial) {
			this.proposedMiddleInitial = proposedMiddleInitial;
		}
		public String getProposedLastName() {
			return proposedLastName;
		}
		public void setProposedLastName(String proposedLastName) {
			this.proposedLastName = proposedLastName;
		}
		public String getProposedFullName() {
			return proposedFullName;
		}
		public void setProposedFullName(String proposedFullName) {
			this.proposedFullName = proposedFullName;
		}
		public String getProposedEMail() {
			return proposedEMail;
		}
		public void setProposedEMail(String proposedEMail) {
			this.proposedEMail = proposedEMail;
		}
	}

	public ProposedName[] getProposedNames() {
		return proposedNames;
	}
	public void setProposedNames(ProposedName[] proposedNames) {
		this.proposedNames = proposedNames;
	}
	public String[] getUsedEMail() {
		return usedEMail;
	}
	public void setUsedEMail(String[] usedEMail) {
		this.usedEMail = usedEMail;
	}
	public String[] getUsedFullNames() {
		return usedFullNames;
	}
	public void setUsedFullNames(String[] usedFullNames) {
		this.usedFullNames = usedFullNames;
	}
}
