/*
 * Base for registrars that turn audit events into journal entries. createEntry builds a String
 * array whose first 20 slots hold a common header, taken from the current invocation context,
 * named backend context properties and the configuration. headerFieldsToJson turns those slots
 * into JSON members. Subclasses pick an array size of at least COMMON_DIARY_HEADER_SIZE, fill
 * their own fields from that index on, and implement toJson. The index constants fix each header
 * field's position, so both methods and every subclass must agree on them.
 */
package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContext;
import com.rensatec.jee.arq.spring.core.servicing.context.ContextProvider;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Parent class for those auditing events registerers which compose journal entries
 * 
 */
public abstract class DiaryAuditingEventRegisterer implements RegistradorEventos {

	/*
	 * Common diary entry header fields, in order:
	 * 
	 * journalType,journalVersion,entryType,timestamp,aap,user,consumerRequestId,internalRequestId,serviceRegistryId,serviceLogicalId,contactId,callingChannel,accessMedium,productService,country,entity,clientIdType,clientId,applicationUUAA,cloneId
	 * 
	 * Subclasses may append further fields after the header.
	 */
	
	protected static final String DIARY_VERSION_VALUE = "1";
	
	/**
	 * Array positions of the header fields, in the order of the list above. Subclass fields start
	 * at COMMON_DIARY_HEADER_SIZE, which works out to 20.
	 */
	protected static final int DIARY_TYPE = 0;
	protected static final int DIARY_VERSION = 1;
	protected static final int ENTRY_TYPE = 2;
	protected static final int TIMESTAMP = 3;
	protected static final int AAP = 4;
	protected static final int USER = 5;
	protected static final int CONSUMER_REQUEST_ID = 6;
	protected static final int INTERNAL_REQUEST_ID = 7;
	protected static final int SERVICE_REGISTRY_ID = 8;
	protected static final int SERVICE_LOGICAL_ID = 9;
	protected static final int CONTACT_ID = 10;
	protected static final int CALLING_CHANNEL = 11;
	protected static final int ACCESS_MEDIUM = 12;
	protected static final int PRODUCT_SERVICE = 13;
	protected static final int COUNTRY = 14;
	protected static final int ENTITY = 15;
	protected static final int CLIENT_ID_TYPE = 16;
	protected static final int CLIENT_ID = 17;
	protected static final int APPLICATION_UUAA = 18;
	protected static final int CLONE_ID = 19;
	protected static final int COMMON_DIARY_HEADER_SIZE = CLONE_ID + 1;
	
	
	/**
	 * Supplies the invocation context that createEntry reads for the current call.
	 */
	@Autowired
	protected ContextProvider contextProvider;
	
	@Autowired
	protected ConfigurationManager configurationManager;
	
	/**
	 * Sizes below 20 are rejected with IllegalArgumentException. Slots from 20 up to size minus
	 * one are left null for the subclass. Example: size 23 gives slots 0 to 19 filled and 20 to 22
	 * null. The journal type, entry type and timestamp come from the arguments, and the version is
	 * always DIARY_VERSION_VALUE.
	 */
	protected String[] createEntry(int size, Date timestamp, String diaryType, String entryType) {
		
		if (size < COMMON_DIARY_HEADER_SIZE) {
			throw new IllegalArgumentException("Illegal diary entry size");
		}
		
		String[] entry = new String[size];
		
		// Any of the context or configuration values read below may be null; headerFieldsToJson
		// then omits that field.
		InvocationContext invocationContext = this.contextProvider.getInvocationContext();
		BackendContext backendContext = invocationContext.getBackendContext();
		
		entry[DIARY_TYPE] = diaryType;
		entry[DIARY_VERSION] = DIARY_VERSION_VALUE;
		entry[ENTRY_TYPE] = entryType;
		entry[TIMESTAMP] = UtilidadesAuditoria.toString(timestamp);
		entry[AAP] = backendContext.getProperty("aap");
		entry[USER] = backendContext.getProperty("user");
		entry[CONSUMER_REQUEST_ID] = invocationContext.getConsumerRequestId();
		entry[INTERNAL_REQUEST_ID] = invocationContext.getInternalRequestId();
		entry[SERVICE_REGISTRY_ID] = invocationContext.getSmcRegistryId();
		entry[SERVICE_LOGICAL_ID] = invocationContext.getSmcLogicalId();
		entry[CONTACT_ID] = backendContext.getProperty("contactId");
		entry[CALLING_CHANNEL] = backendContext.getProperty("callingChannel");
		entry[ACCESS_MEDIUM] = backendContext.getProperty("accessMedium");
		entry[PRODUCT_SERVICE] = backendContext.getProperty("productService");
		entry[COUNTRY] = backendContext.getProperty("country");
		// The entity slot is filled from the operationalBank property and the client id type slot
		// from clientTypeId, so the JSON names differ from the property names.
		entry[ENTITY] = backendContext.getProperty("operationalBank");
		entry[CLIENT_ID_TYPE] = backendContext.getProperty("clientTypeId");
		entry[CLIENT_ID] = backendContext.getProperty("clientId");
		entry[APPLICATION_UUAA] = this.configurationManager.getApplicationUUAA();
		entry[CLONE_ID] = this.configurationManager.getCloneId();
		
		return entry;
	}
	
	/**
	 * Returns the header as comma-separated JSON members without enclosing braces, skipping null
	 * slots. Only slots 0 to 19 are read, so subclass fields are ignored here, and a too-short
	 * array is rejected like in createEntry.
	 */
	protected String headerFieldsToJson(String[] entry) {
		if (entry.length < COMMON_DIARY_HEADER_SIZE) {
			throw new IllegalArgumentException("Illegal diary entry size");
		}
		
		StringBuilder builder = new StringBuilder();
		// Records whether a member has been written, so a separator goes only between members even
		// when leading slots are null. Example: with journalType null and journalVersion "1", the
		// output starts with "journalVersion":1 and no leading comma.
		boolean comma = false;
		
		if (entry[DIARY_TYPE] != null) {
			builder.append("\"").append("journalType").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[DIARY_TYPE])).append("\"");
			comma = true;
		}
		if (entry[DIARY_VERSION] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("journalVersion").append("\"").append(":");
			// journalVersion and entryType are written without quotes or escaping, so their text
			// must already be a valid JSON value, such as a number. Every other field is quoted
			// and escaped through UtilidadesAuditoria.toJsonString.
			builder.append(entry[DIARY_VERSION]);
			comma = true;
		}
		if (entry[ENTRY_TYPE] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("entryType").append("\"").append(":");
			builder.append(entry[ENTRY_TYPE]);
			comma = true;
		}
		if (entry[TIMESTAMP] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("timestamp").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[TIMESTAMP])).append("\"");
			comma = true;
		}
		if (entry[AAP] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("aap").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[AAP])).append("\"");
			comma = true;
		}
		if (entry[USER] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("user").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[USER])).append("\"");
			comma = true;
		}
		if (entry[CONSUMER_REQUEST_ID] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("consumerRequestId").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[CONSUMER_REQUEST_ID])).append("\"");
			comma = true;
		}
		if (entry[INTERNAL_REQUEST_ID] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("internalRequestId").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[INTERNAL_REQUEST_ID])).append("\"");
			comma = true;
		}
		if (entry[SERVICE_REGISTRY_ID] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("serviceRegistryId").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[SERVICE_REGISTRY_ID])).append("\"");
			comma = true;
		}
		if (entry[SERVICE_LOGICAL_ID] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("serviceLogicalId").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[SERVICE_LOGICAL_ID])).append("\"");
			comma = true;
		}
		if (entry[CONTACT_ID] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("contactId").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[CONTACT_ID])).append("\"");
			comma = true;
		}
		if (entry[CALLING_CHANNEL] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("callingChannel").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[CALLING_CHANNEL])).append("\"");
			comma = true;
		}
		if (entry[ACCESS_MEDIUM] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("accessMedium").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[ACCESS_MEDIUM])).append("\"");
			comma = true;
		}
		if (entry[PRODUCT_SERVICE] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("productService").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[PRODUCT_SERVICE])).append("\"");
			comma = true;
		}
		if (entry[COUNTRY] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("country").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[COUNTRY])).append("\"");
			comma = true;
		}
		if (entry[ENTITY] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("entity").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[ENTITY])).append("\"");
			comma = true;
		}
		if (entry[CLIENT_ID_TYPE] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("clientIdType").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[CLIENT_ID_TYPE])).append("\"");
			comma = true;
		}
		if (entry[CLIENT_ID] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("clientId").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[CLIENT_ID])).append("\"");
			comma = true;
		}
		if (entry[APPLICATION_UUAA] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("applicationUUAA").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[APPLICATION_UUAA])).append("\"");
			comma = true;
		}
		// Last header field, so the comma flag is not updated afterwards.
		if (entry[CLONE_ID] != null) {
			if (comma) builder.append(",");
			builder.append("\"").append("cloneId").append("\"").append(":");
			builder.append("\"").append(UtilidadesAuditoria.toJsonString(entry[CLONE_ID])).append("\"");
		}
		
		return builder.toString();
	}
	
	/**
	 * Implemented by subclasses to render a full entry as JSON; headerFieldsToJson can provide the
	 * common members.
	 */
	protected abstract String toJson(String[] entry);
	
}
