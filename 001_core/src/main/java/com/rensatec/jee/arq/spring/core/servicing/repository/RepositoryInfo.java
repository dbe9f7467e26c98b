/*
 * Serializable holder for six repository location strings, each field documented with the
 * configuration key it mirrors; LiveLinkManager.getRepositoryInfo returns one per configuration
 * key. Values are set only through the setters and start as null. equals and hashCode both cover
 * exactly these six fields with null-safe checks, so two instances built from the same settings
 * compare equal and can share a set or map entry. toString prints the same six fields.
 */
package com.rensatec.jee.arq.spring.core.servicing.repository;

import java.io.Serializable;

public class RepositoryInfo implements Serializable {

	/**
	 * Fixed value, so serialized forms stay readable after recompiling; changing it makes
	 * previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7535294276286616028L;

	/**
	 * documentManagement.endpoint
	 */
	private String documentManagementEndPoint;

	/**
	 * contenService.endpoint
	 */
	private String contentServiceEndPoint;

	/**
	 * authentication.endpoint
	 */
	private String authenticationEndPoint;

	/**
	 * search.endpoint
	 */
	private String searchServiceEndPoint;

	/**
	 * contentserver.url.service
	 */
	private String contentServlet;

	/**
	 * livelink.directorio
	 */
	private String directorioLiveLink;

	/**
	 * @return the documentManagementEndPoint
	 */
	public String getDocumentManagementEndPoint() {
		return documentManagementEndPoint;
	}

	/**
	 * @param documentManagementEndPoint
	 *            the documentManagementEndPoint to set
	 */
	public void setDocumentManagementEndPoint(String documentManagementEndPoint) {
		this.documentManagementEndPoint = documentManagementEndPoint;
	}

	/**
	 * @return the contentServiceEndPoint
	 */
	public String getContentServiceEndPoint() {
		return contentServiceEndPoint;
	}

	/**
	 * @param contentServiceEndPoint
	 *            the contentServiceEndPoint to set
	 */
	public void setContentServiceEndPoint(String contentServiceEndPoint) {
		this.contentServiceEndPoint = contentServiceEndPoint;
	}

	/**
	 * @return the authenticationEndPoint
	 */
	public String getAuthenticationEndPoint() {
		return authenticationEndPoint;
	}

	/**
	 * @param authenticationEndPoint
	 *            the authenticationEndPoint to set
	 */
	public void setAuthenticationEndPoint(String authenticationEndPoint) {
		this.authenticationEndPoint = authenticationEndPoint;
	}

	/**
	 * @return the searchServiceEndPoint
	 */
	public String getSearchServiceEndPoint() {
		return searchServiceEndPoint;
	}

	/**
	 * @param searchServiceEndPoint
	 *            the searchServiceEndPoint to set
	 */
	public void setSearchServiceEndPoint(String searchServiceEndPoint) {
		this.searchServiceEndPoint = searchServiceEndPoint;
	}

	/**
	 * @return the contentServlet
	 */
	public String getContentServlet() {
		return contentServlet;
	}

	/**
	 * @param contentServlet
	 *            the contentServlet to set
	 */
	public void setContentServlet(String contentServlet) {
		this.contentServlet = contentServlet;
	}

	/**
	 * @return the directorioLiveLink
	 */
	public String getDirectorioLiveLink() {
		return directorioLiveLink;
	}

	/**
	 * @param directorioLiveLink
	 *            the directorioLiveLink to set
	 */
	public void setDirectorioLiveLink(String directorioLiveLink) {
		this.directorioLiveLink = directorioLiveLink;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Folds the six fields in a fixed order with the 31 multiplier, a null field adding 0;
		// with every field null the result is 1 times 31 six times, 887503681, which still fits in
		// an int.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((authenticationEndPoint == null) ? 0 : authenticationEndPoint.hashCode());
		result = prime * result
				+ ((contentServiceEndPoint == null) ? 0 : contentServiceEndPoint.hashCode());
		result = prime * result + ((contentServlet == null) ? 0 : contentServlet.hashCode());
		result = prime * result + ((directorioLiveLink == null) ? 0 : directorioLiveLink.hashCode());
		result = prime * result
				+ ((documentManagementEndPoint == null) ? 0 : documentManagementEndPoint.hashCode());
		result = prime * result
				+ ((searchServiceEndPoint == null) ? 0 : searchServiceEndPoint.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Same reference is equal without comparing fields.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match rather than instanceof, so a subclass instance is never equal to a
		// plain RepositoryInfo and equals stays symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		RepositoryInfo other = (RepositoryInfo) obj;
		// Each field follows the same rule: both null counts as a match, one null and one set is a
		// mismatch, otherwise String.equals decides.
		if (authenticationEndPoint == null) {
			if (other.authenticationEndPoint != null) {
				return false;
			}
		} else if (!authenticationEndPoint.equals(other.authenticationEndPoint)) {
			return false;
		}
		if (contentServiceEndPoint == null) {
			if (other.contentServiceEndPoint != null) {
				return false;
			}
		} else if (!contentServiceEndPoint.equals(other.contentServiceEndPoint)) {
			return false;
		}
		if (contentServlet == null) {
			if (other.contentServlet != null) {
				return false;
			}
		} else if (!contentServlet.equals(other.contentServlet)) {
			return false;
		}
		if (directorioLiveLink == null) {
			if (other.directorioLiveLink != null) {
				return false;
			}
		} else if (!directorioLiveLink.equals(other.directorioLiveLink)) {
			return false;
		}
		if (documentManagementEndPoint == null) {
			if (other.documentManagementEndPoint != null) {
				return false;
			}
		} else if (!documentManagementEndPoint.equals(other.documentManagementEndPoint)) {
			return false;
		}
		if (searchServiceEndPoint == null) {
			if (other.searchServiceEndPoint != null) {
				return false;
			}
		} else if (!searchServiceEndPoint.equals(other.searchServiceEndPoint)) {
			return false;
		}
		// Reached only when all six fields match; these are the same fields hashCode uses, so a
		// new field must be added to both methods to keep equal objects hashing alike.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Unset fields print as null, since string concatenation converts a null reference to that
		// text.
		return "RepositoryInfo [documentManagementEndPoint=" + documentManagementEndPoint
				+ ", contentServiceEndPoint="
				+ contentServiceEndPoint
				+ ", authenticationEndPoint="
				+ authenticationEndPoint
				+ ", searchServiceEndPoint="
				+ searchServiceEndPoint
				+ ", contentServlet=" + contentServlet
				+ ", directorioLiveLink="
				+ directorioLiveLink
				+ "]";
	}

}
