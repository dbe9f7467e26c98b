// Stand-in for the IMC (multichannel architecture) library, which no registry serves:
// ArchitectureUtilities.validate, called by ImcManagerImpl before each business call. It checks
// that every user id (IUser.getIdUsers) and contract id (IContract.getIdContracts) carried by the
// SMC arguments belongs to the login, looking up the records the ImcDao keeps under
// (login user, aap name). A non-empty id that does not belong raises SecurityException.
package com.rensatec.infrastructure.multichannel.arch;

import com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IContract;
import com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IUser;
import com.rensatec.jee.arq.spring.core.servicing.context.Aap;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.ImcDao;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvcon;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvconPK;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.Tqsrvusu;
import com.rensatec.jee.arq.spring.core.servicing.imc.db.TqsrvusuPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ArchitectureUtilities {

	/** Without a dao only the login user's own id is accepted. */
	private ImcDao imcDao;

	public void setImcDao(ImcDao imcDao) {
		this.imcDao = imcDao;
	}

	public void validate(Aap aap, String user, String authenticationType, String snRegistryId,
			String smcRegistryId, String serviceLevel, ArrayList<Object> invocationArgs) {
		if (invocationArgs == null) {
			return;
		}
		String aapName = aap == null ? null : aap.getName();
		for (Object arg : invocationArgs) {
			if (arg instanceof IUser) {
				Map<String, String> ids = ((IUser) arg).getIdUsers();
				if (ids != null) {
					for (Map.Entry<String, String> id : ids.entrySet()) {
						if (isEmpty(id.getValue()) || id.getValue().equals(user)) {
							continue;
						}
						if (!holds(userRecord(user, aapName), id.getValue())) {
							throw refusal("User", id.getKey(), user, aapName, smcRegistryId);
						}
					}
				}
			}
			if (arg instanceof IContract) {
				Map<String, String> ids = ((IContract) arg).getIdContracts();
				if (ids != null) {
					for (Map.Entry<String, String> id : ids.entrySet()) {
						if (isEmpty(id.getValue())) {
							continue;
						}
						if (!holds(contractRecord(user, aapName), id.getValue())) {
							throw refusal("Contract", id.getKey(), user, aapName, smcRegistryId);
						}
					}
				}
			}
		}
	}

	private Object userRecord(String user, String aapName) {
		if (imcDao == null || user == null) {
			return null;
		}
		Tqsrvusu record = imcDao.findUserByKey(new TqsrvusuPK(user, aapName));
		return record == null ? null : record.getDesUsu();
	}

	private Object contractRecord(String user, String aapName) {
		if (imcDao == null || user == null) {
			return null;
		}
		Tqsrvcon record = imcDao.findContractByKey(new TqsrvconPK(user, aapName));
		return record == null ? null : record.getDesCon();
	}

	/** The stored payload holds an id as a map key, a collection element, or as its whole text. */
	private static boolean holds(Object payload, String id) {
		if (payload == null) {
			return false;
		}
		if (payload instanceof Map) {
			return ((Map<?, ?>) payload).containsKey(id);
		}
		if (payload instanceof Collection) {
			for (Object element : (Collection<?>) payload) {
				if (element != null && id.equals(element.toString())) {
					return true;
				}
			}
			return false;
		}
		return id.equals(payload.toString());
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static SecurityException refusal(String kind, String field, String user, String aapName, String smcRegistryId) {
		return new SecurityException(new StringBuilder(kind).append(" id in field '").append(field)
				.append("' does not belong to the login, user: ").append(user).append(", aap: ").append(aapName)
				.append(", smc: ").append(smcRegistryId).toString());
	}
}
