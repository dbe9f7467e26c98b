/*
 * Builds audit journal entries as fixed-position string arrays and renders their common header as
 * JSON members. createEntry fills the first twenty slots from the event's timestamp, its
 * invocation and backend contexts, and the injected configuration manager, leaving any higher
 * slots null. headerFieldsToJson turns those twenty slots into comma-separated JSON members.
 * Subclasses choose the array size and implement toJson for the whole entry. The index constants
 * are the layout that both methods and subclasses share.
 */
package com.rensatec.jee.arq.spring.core.servicing.auditing;

import com.rensatec.jee.arq.spring.core.servicing.configuration.ConfigurationManager;
import com.rensatec.jee.arq.spring.core.servicing.context.BackendContext;
import com.rensatec.jee.arq.spring.core.servicing.context.InvocationContext;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class JournalAuditingEventRegistrar<F extends Fact> implements AuditingEventRegistrar<F> {

	/**
	 * createEntry writes this into every entry's DIARY_VERSION slot, and headerFieldsToJson emits
	 * it unquoted as journalVersion, so it must stay a valid JSON number.
	 */
	protected static final String DIARY_VERSION_VALUE = "1";

	/**
	 * Array indices of the common header. headerFieldsToJson reads each slot under a fixed JSON
	 * key, so a renumbering must keep both methods in step and stay below
	 * COMMON_DIARY_HEADER_SIZE.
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

	/**
	 * Header slot count, one past CLONE_ID. Both methods reject arrays shorter than this, and
	 * indices from here up are outside the header.
	 */
	protected static final int COMMON_DIARY_HEADER_SIZE = 20;
	
	protected static final String RESPONSE_TYPE_OK = "OK";
	protected static final String RESPONSE_TYPE_ERROR = "ERROR";

	/**
	 * createEntry dereferences this for the application UUAA and clone id, so it must be injected
	 * before any entry is built.
	 */
	@Autowired
	protected ConfigurationManager configurationManager;

	protected String[] createEntry(int size, AuditingEvent<?> event, String diaryType, String entryType) {

		// Rejecting sizes below 20 keeps every header index below in range. For example, size 25
		// leaves indices 20 to 24 null for the caller to fill.
		if (size < COMMON_DIARY_HEADER_SIZE)
			throw new IllegalArgumentException("Illegal diary entry size");

		String[] entry = new String[size];

		Date timestamp = event.getTimestamp();

		InvocationContext invocationContext = event.getInvocationContext();
		BackendContext backendContext = invocationContext.getBackendContext();

		entry[DIARY_TYPE] = diaryType;
		entry[DIARY_VERSION] = DIARY_VERSION_VALUE;
		entry[ENTRY_TYPE] = entryType;

		// The pattern yields year-month-day, a literal T, hours:minutes:seconds.milliseconds and a
		// zone offset such as +0100 with no colon, rendered in the JVM default zone.
		entry[TIMESTAMP] = String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM:%1$tS.%1$tL%1$tz", timestamp);
		// A backend property that comes back null leaves its slot null, and headerFieldsToJson
		// then omits that member.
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
		// The entity slot comes from the operationalBank property and the client id type from
		// clientTypeId, so the JSON keys emitted later differ from these property names.
		entry[ENTITY] = backendContext.getProperty("operationalBank");
		entry[CLIENT_ID_TYPE] = backendContext.getProperty("clientTypeId");
		entry[CLIENT_ID] = backendContext.getProperty("clientId");
		
		entry[APPLICATION_UUAA] = configurationManager.getApplicationUUAA();
		entry[CLONE_ID] = configurationManager.getCloneId();

		return entry;
	}

	/**
	 * Returns members only, with no surrounding braces, so a subclass's toJson can wrap them
	 * together with its own fields. An all-null header gives an empty string.
	 */
	protected String headerFieldsToJson(String[] entry) {

		if (entry.length < COMMON_DIARY_HEADER_SIZE)
			throw new IllegalArgumentException("Illegal diary entry size");

		StringBuilder builder = new StringBuilder();

		// Set once any member is written, so each later member gets a leading comma and the first
		// never does. For example, a null journalType with a present version starts the output at
		// journalVersion with no comma.
		boolean comma = false;

		if (entry[DIARY_TYPE] != null) {

			builder.append("\"").append("journalType").append("\"").append(":");
			// String values pass through JsonUtils.toJsonString before being wrapped in quotes.
			builder.append("\"").append(JsonUtils.toJsonString(entry[DIARY_TYPE])).append("\"");

			comma = true;
		}

		if (entry[DIARY_VERSION] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("journalVersion").append("\"").append(":");
			// Version and entry type are written without quotes or escaping, so their values are
			// copied into the output as they stand.
			builder.append(entry[DIARY_VERSION]);

			comma = true;
		}

		if (entry[ENTRY_TYPE] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("entryType").append("\"").append(":");
			builder.append(entry[ENTRY_TYPE]);

			comma = true;
		}

		if (entry[TIMESTAMP] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("timestamp").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[TIMESTAMP])).append("\"");

			comma = true;
		}

		if (entry[AAP] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("aap").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[AAP])).append("\"");

			comma = true;
		}

		if (entry[USER] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("user").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[USER])).append("\"");

			comma = true;
		}

		if (entry[CONSUMER_REQUEST_ID] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("consumerRequestId").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[CONSUMER_REQUEST_ID])).append("\"");

			comma = true;
		}

		if (entry[INTERNAL_REQUEST_ID] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("internalRequestId").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[INTERNAL_REQUEST_ID])).append("\"");

			comma = true;
		}

		if (entry[SERVICE_REGISTRY_ID] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("serviceRegistryId").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[SERVICE_REGISTRY_ID])).append("\"");

			comma = true;
		}

		if (entry[SERVICE_LOGICAL_ID] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("serviceLogicalId").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[SERVICE_LOGICAL_ID])).append("\"");

			comma = true;
		}

		if (entry[CONTACT_ID] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("contactId").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[CONTACT_ID])).append("\"");

			comma = true;
		}

		if (entry[CALLING_CHANNEL] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("callingChannel").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[CALLING_CHANNEL])).append("\"");

			comma = true;
		}

		if (entry[ACCESS_MEDIUM] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("accessMedium").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ACCESS_MEDIUM])).append("\"");

			comma = true;
		}

		if (entry[PRODUCT_SERVICE] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("productService").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[PRODUCT_SERVICE])).append("\"");

			comma = true;
		}

		if (entry[COUNTRY] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("country").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[COUNTRY])).append("\"");

			comma = true;
		}

		if (entry[ENTITY] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("entity").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[ENTITY])).append("\"");

			comma = true;
		}

		if (entry[CLIENT_ID_TYPE] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("clientIdType").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[CLIENT_ID_TYPE])).append("\"");

			comma = true;
		}

		if (entry[CLIENT_ID] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("clientId").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[CLIENT_ID])).append("\"");

			comma = true;
		}

		if (entry[APPLICATION_UUAA] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("applicationUUAA").append("\"").append(":");
			builder.append("\"").append(JsonUtils.toJsonString(entry[APPLICATION_UUAA])).append("\"");

			comma = true;
		}

		if (entry[CLONE_ID] != null) {

			if (comma)
				builder.append(",");
			builder.append("\"").append("cloneId").append("\"").append(":");
			// The flag is not set here because nothing follows the last member.
			builder.append("\"").append(JsonUtils.toJsonString(entry[CLONE_ID])).append("\"");
			
		}

		return builder.toString();
	}

	/**
	 * Serializes a complete entry array as produced by createEntry. headerFieldsToJson can supply
	 * the members for its first twenty slots.
	 */
	protected abstract String toJson(String[] entry);

}
