// Stand-in for the logical-security library (com.grupobbva.sl.soa), which no registry serves:
// outcome of an authentication. Only name() is read by SecurityManagerImpl.
package com.grupobbva.sl.soa.security.model;

public enum StateCode {
	OK,
	KO
}
