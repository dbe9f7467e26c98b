package com.rensatec.jee.arq.spring.core.servicing.gce;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import com.wordnik.swagger.model.ApiDescription;
import com.wordnik.swagger.model.ApiListing;
import com.wordnik.swagger.model.Operation;
import com.wordnik.swagger.model.ResponseMessage;

import scala.Option;
import scala.collection.JavaConversions;

/**
 * Writes the Swagger 1.2 API declaration with the GCE errors the architecture itself can return
 * added to the response messages of every operation (HTTP status and default message of each
 * definition the error manager knows).
 */
@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
public class ApiDeclarationProvider extends com.wordnik.swagger.jaxrs.listing.ApiDeclarationProvider {

	/**
	 * ErrorManager only looks definitions up by alias, so these are the aliases raised by the
	 * architecture code for any service. Aliases without a definition are left out.
	 */
	private static final String[] ARCHITECTURE_ERROR_ALIASES = { "serviceUnavailable", "gatewayTimeOut", "technicalError",
			"conflict", "unauthorized", "forbidden", "errorValidationInput", "errorValidationOutput",
			"serializedBackendContextNotFound", "backendSessionOpeningNotAllowed", "aliasnotfound" };

	private ErrorManager errorManager;

	public void setErrorManager(ErrorManager errorManager) {
		this.errorManager = errorManager;
	}

	@Override
	public void writeTo(ApiListing listing, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		List<ResponseMessage> errorMessages = getErrorResponseMessages();

		// The Swagger model is made of immutable Scala case classes, so the listing is rebuilt.
		List<ApiDescription> apis = new ArrayList<>();
		for (ApiDescription api : JavaConversions.seqAsJavaList(listing.apis())) {
			List<Operation> operations = new ArrayList<>();
			for (Operation operation : JavaConversions.seqAsJavaList(api.operations())) {
				List<ResponseMessage> responseMessages = new ArrayList<>(JavaConversions.seqAsJavaList(operation.responseMessages()));
				responseMessages.addAll(errorMessages);
				operations.add(new Operation(operation.method(), operation.summary(), operation.notes(), operation.responseClass(),
						operation.nickname(), operation.position(), operation.produces(), operation.consumes(), operation.protocols(),
						operation.authorizations(), operation.parameters(), toScalaList(responseMessages), operation.deprecated()));
			}
			apis.add(new ApiDescription(api.path(), api.description(), toScalaList(operations), api.hidden()));
		}

		ApiListing listingWithErrors = new ApiListing(listing.apiVersion(), listing.swaggerVersion(), listing.basePath(),
				listing.resourcePath(), listing.produces(), listing.consumes(), listing.protocols(), listing.authorizations(),
				toScalaList(apis), listing.models(), listing.description(), listing.position());

		super.writeTo(listingWithErrors, type, genericType, annotations, mediaType, httpHeaders, entityStream);
	}

	private List<ResponseMessage> getErrorResponseMessages() {
		List<ResponseMessage> responseMessages = new ArrayList<>();
		for (String alias : ARCHITECTURE_ERROR_ALIASES) {
			ErrorDefinition errorDefinition = errorManager.getErrorDefinition(alias);
			if (errorDefinition != null) {
				responseMessages.add(new ResponseMessage(errorDefinition.getHttpStatus(), getDefaultMessage(errorDefinition),
						Option.<String> empty()));
			}
		}
		return responseMessages;
	}

	/**
	 * The default message is the one with no language, channel, medium or service; without it the
	 * alias is used.
	 */
	private String getDefaultMessage(ErrorDefinition errorDefinition) {
		for (ErrorMessage message : errorDefinition.getMessages()) {
			if (message.getLang() == null && message.getChannel() == null && message.getMedium() == null
					&& message.getService() == null) {
				return message.getValue();
			}
		}
		return errorDefinition.getAlias();
	}

	private static <T> scala.collection.immutable.List<T> toScalaList(List<T> list) {
		return JavaConversions.asScalaBuffer(list).toList();
	}

}
