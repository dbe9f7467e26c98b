package com.rensatec.jee.arq.spring.core.auditoria;

import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoPeticionInvocacionServicio;
import com.rensatec.jee.arq.spring.core.auditoria.evento.EventoRespuestaInvocacionServicio;
import com.rensatec.jee.arq.spring.core.log.I18nLog;
import com.rensatec.jee.arq.spring.core.log.I18nLogFactory;
import com.rensatec.jee.arq.spring.core.servicing.multipart.MultipartUtils;
import com.ibm.mq.MQMessage;

import flexjson.JSONSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.activation.DataSource;
import javax.ws.rs.core.Response;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.cxf.jaxrs.ext.multipart.Attachment;
import org.apache.cxf.jaxrs.ext.multipart.MultipartBody;
import org.codehaus.jackson.JsonNode;
import org.springframework.oxm.XmlMappingException;
import org.springframework.oxm.xstream.XStreamMarshaller;
import org.w3c.dom.Element;

/**
 * Funcionalidades útiles para poder realizar ciertas transformaciones.
 */
public final class UtilidadesAuditoria {

	/**
	 * Logger para poder generar trazas.
	 */
	private static final I18nLog LOG = I18nLogFactory.getLogI18n(UtilidadesAuditoria.class,
			"META-INF/arq-spring/i18n/auditoria/mensajesAuditoria");

	/**
	 * Literal para la palabra <code>null</code>.
	 */
	private static final String NULL = "null";

	/**
	 * Clave del mensaje de log de error al realizar la transformación a <code>String</code>
	 * de un objeto.
	 */
	private static final String TO_STRING =
			"com.rensatec.jee.arq.spring.core.auditoria.UtilidadesAuditoria.toString";
	
	/**
	 * Clave del mensaje de log de error al realizar la transformación a XML
	 * de un objeto.
	 */
	private static final String TO_XML =
			"com.rensatec.jee.arq.spring.core.auditoria.UtilidadesAuditoria.toXml";
	
	/**
	 * Etiqueta XML para poder representar un <i>null</i>.
	 */
	private static final String NULL_TAG = "<null/>";

	/**
	 * Transforma una secuencia de valores en un texto con formato CSV.
	 * @param entrada la entrada.
	 * @param separadorCampos el valor del separador de los campos.
	 * @param usarSeparadorAlFinal <b>true</b>: si se desea que se incluya un separador al final de la línea.
	 * @return el texto correspondiente con formato CSV.
	 */
	public static String toCsv(String[] entrada, String separadorCampos, boolean usarSeparadorAlFinal) {
		// A null input produces an empty line rather than an exception.
		if (entrada == null) {
			return "";
		}

		StringBuilder valorCodificado = new StringBuilder();

		for (int i = 0; i < entrada.length; i++) {
			// Los campos nulos o vacíos no se pintan; solo se conserva su separador si no es el último.
			if (entrada[i] == null || "".equals(entrada[i])) {
				if (i < (entrada.length - 1)) {
					valorCodificado.append(separadorCampos);
				}

				continue;
			}

			// The checks below can call charAt(0) safely because null and empty fields were
			// skipped above.
			boolean contieneSeparadorCampos = entrada[i].indexOf(separadorCampos) >= 0;
			boolean contieneRetornoCarro = entrada[i].indexOf("\n") >= 0 || entrada[i].indexOf("\r\n") >= 0;
			boolean contieneComillas = entrada[i].indexOf("\"") >= 0;
			boolean rodeadoBlancos = Character.isWhitespace(entrada[i].charAt(0))
					|| Character.isWhitespace(entrada[i].charAt(entrada[i].length() - 1));
			boolean entrecomillar = contieneSeparadorCampos || contieneRetornoCarro
					|| contieneComillas || rodeadoBlancos;
			
			if (entrecomillar) {
				valorCodificado.append("\"");

				if (contieneComillas) {
					// Embedded quotes are doubled inside the surrounding quotes, e.g. a"b becomes
					// "a""b".
					valorCodificado.append(entrada[i].replace("\"", "\"\""));
				} else {
					valorCodificado.append(entrada[i]);
				}

				valorCodificado.append("\"");
			} else {
				valorCodificado.append(entrada[i]);
			}

			if (i < (entrada.length - 1)) {
				valorCodificado.append(separadorCampos);
			}
		}

		// This separator is added on top of the in-loop ones, so with ";" the input {"a", null,
		// "x;y"} gives a;;"x;y" and, with the flag set, a;;"x;y";.
		if (usarSeparadorAlFinal) {
			valorCodificado.append(separadorCampos);
		}

		return valorCodificado.toString();
	}

	/**
	 * Transforma la representación de un valor en un texto con formato CSV.
	 * @param entrada la entrada.
	 * @param separadorCampos el valor del separador de los campos.
	 * @param usarSeparadorAlFinal <b>true</b>: si se desea que se incluya un separador al final de la línea.
	 * @return el texto correspondiente con formato CSV.
	 */
	public static String toCsv(List<String> entrada, String separadorCampos, boolean usarSeparadorAlFinal) {
		if (entrada == null) {
			return "";
		}

		String[] campos = new String[entrada.size()];

		return toCsv(entrada.toArray(campos), separadorCampos, usarSeparadorAlFinal);
	}

	/**
	 * Transforma la representación de los argumentos de un método de interfaz de servicio en un texto con
	 * formato JSON.
	 * @param evento el evento.
	 * @param metodoAuditable el método de la interfaz.
	 * @param limite la longitud máxima permitida para cada argumento. Los que superen este valor serán
	 * transformados a <code>null</code>.
	 * @return el texto correspondiente con formato JSON.
	 */
	public static String toJson(EventoPeticionInvocacionServicio evento, MetodoAuditable metodoAuditable,
			int limite) {
		// Values are matched to the declared auditable arguments by position. The event's argument
		// array must be at least as long as metodoAuditable.getArguments().
		Object[] valoresParametros = evento.getArgumentos();
		String valoresParametrosJson = "[";

		int i = 0;

		for (ObjetoAuditable objetoAuditable : metodoAuditable.getArgumentos()) {
			if (i > 0) {
				valoresParametrosJson = valoresParametrosJson.concat(", ");
			}

			valoresParametrosJson = valoresParametrosJson.concat(toJson(objetoAuditable,
					valoresParametros[i], limite));

			i++;
		}

		return valoresParametrosJson.concat("]");
	}

	/**
	 * Transforma la representación de un objeto auditable en un texto con formato JSON.
	 * @param objetoAuditable el objeto auditable.
	 * @param valorAuditable el valor del objeto auditable.
	 * @param limite la longitud máxima permitida. Los objetos que superen este valor serán
	 * transformados a <code>null</code>.
	 * @return el texto correspondiente con formato JSON.
	 */
	public static String toJson(ObjetoAuditable objetoAuditable, Object valorAuditable, int limite) {
		String datoAuditableJson = toJson(objetoAuditable, valorAuditable);

		// A limit of zero or less disables the check. An oversized value is replaced by the text
		// "null", never truncated. For example, with limite 10, the 13-character {"a":"hello"}
		// becomes null.
		if (limite <= 0) {
			return datoAuditableJson;
		}

		if (datoAuditableJson.length() <= limite) {
			return datoAuditableJson;
		}

		return NULL;
	}

	/**
	 * Transforma la representación de un objeto auditable en un texto con formato JSON.
	 * @param objetoAuditable el objeto auditable.
	 * @param valorAuditable el valor del objeto auditable.
	 * @return el texto correspondiente con formato JSON.
	 */
	private static String toJson(ObjetoAuditable objetoAuditable, Object valorAuditable) {
		if (valorAuditable == null) {
			return NULL;
		}

		// The Response itself is not serialized, only its entity, and the same omitted fields are
		// applied to that entity.
		if (valorAuditable instanceof Response) {
			Response respuesta = (Response) valorAuditable;
			Object entidad = respuesta.getEntity();

			return toJson(objetoAuditable, entidad);
			
		} else if (valorAuditable instanceof JsonNode) {
			JsonNode node = (JsonNode) valorAuditable;
			
			return node.toString();

		} else if (valorAuditable instanceof DataSource) {
			// The wrapper exposes only name, content type and length, so the data source's content
			// never reaches the JSON.
			AuditableDataSource auditableDataSource = new AuditableDataSource((DataSource) valorAuditable);

			return toJson(objetoAuditable, auditableDataSource);

		} else if (valorAuditable instanceof MultipartBody) {
			// Each attachment is reduced the same way (see AuditableMultipartBody) before
			// serialization.
			AuditableMultipartBody auditableMultipartBody = new AuditableMultipartBody((MultipartBody) valorAuditable);

			return toJson(objetoAuditable, auditableMultipartBody);

		} else {
			try {
				JSONSerializer serializador = new JSONSerializer();

				for (String campoOmitido : objetoAuditable.getCamposOmitidos()) {
					serializador = serializador.exclude(campoOmitido);
				}

				// "*.class" keeps getClass() out of the output at every depth. The omitted fields
				// from the auditable object are excluded first.
				return serializador.exclude("*.class").deepSerialize(valorAuditable);

			} catch (Exception e) {
				// Any serialization failure is swallowed and yields "null". The cause is only
				// visible at DEBUG level.
				if (LOG.isDebugEnabled()) {
					LOG.debug(e, "com.rensatec.jee.arq.spring.core.auditoria.UtilidadesAuditoria.toJson.error",
							new Object[] { UtilidadesAuditoria.toString(valorAuditable) });
				}

				return NULL;
			}
		}
	}
	
	/**
	 * CLASE DE UTILIDAD PARA AUDITAR UN DATASOURCE.
	 */
	public static class AuditableDataSource {

		/**
		 * Nombre del datasource.
		 */
		private String name;

		/**
		 * Tipo del datasource.
		 */
		private String contentType;
		
		/**
		 * Tamaño del datasource (contenido).
		 */
		private long contentLength = -1;

		/**
		 * Constructor que recoge el nombre, el tipo y el tamaño del contenido del datasource.
		 * @param dataSource instancia de DataSource
		 */
		public AuditableDataSource(DataSource dataSource) {
			// With a null data source, name and type stay null and contentLength stays -1.
			if (dataSource != null) {
				this.name = dataSource.getName();
				this.contentType = dataSource.getContentType();
				this.contentLength = MultipartUtils.getAttachmentLength(dataSource);
			}
		}

		/**
		 * @return la variable name.
		 */
		public String getName() {
			return this.name;
		}
		
		/**
		 * @return la variable contentType.
		 */
		public String getContentType() {
			return this.contentType;
		}
		
		/**
		 * @return la variable contentLength.
		 */
		public long getContentLength() {
			return this.contentLength;
		}

		/**
		 * Genera una representación en forma de <code>String</code> del objeto.
		 * @return la representación en forma de <code>String</code>.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("DataSource [name=");
			builder.append(this.name);
			builder.append(", contentType=");
			builder.append(this.contentType);
			builder.append(", contentLength=");
			builder.append(this.contentLength);
			builder.append("]");
			return builder.toString();
		}

	}
	
	/**
	 * CLASE DE UTILIDAD PARA AUDITAR UN MULTIPARTBODY.
	 */
	public static class AuditableMultipartBody {
		
		/**
		 * A null multipart body leaves this list empty.
		 */
		private List<Object> parts = new ArrayList<Object>();
		
		/**
		 * Constructor.
		 * @param multipartBody cuerpo de tipo Multipart
		 */
		public AuditableMultipartBody(MultipartBody multipartBody) {
			if (multipartBody != null) {
				// Data source parts are wrapped so only their metadata is audited. Every other
				// attachment object is kept as is and serialized in full.
				for (Attachment attachment : multipartBody.getAllAttachments()) {
					Object object = attachment.getObject();
					
					if (object instanceof DataSource) {
						DataSource dataSource = (DataSource) object;
						AuditableDataSource auditableDataSource = new AuditableDataSource(dataSource);
						this.parts.add(auditableDataSource);
					} else {
						this.parts.add(object);
					}
				}
			}
		}
		
		/**
		 * @return la variable parts.
		 */
		public List<Object> getParts() {
			return this.parts;
		}

		/**
		 * Genera una representación en forma de <code>String</code> del objeto.
		 * @return la representación en forma de <code>String</code>.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("MultipartBody [parts=");
			builder.append(this.parts);
			builder.append("]");
			return builder.toString();
		}

	}

	/**
	 * Transforma la representación de la respuesta obtenida al invocar a un método de interfaz de servicio
	 * en un texto con formato JSON.
	 * @param evento el evento.
	 * @param metodoAuditable el método de la interfaz.
	 * @param limite la longitud máxima permitida. Las respuestas que superen este valor serán
	 * transformadas a <code>null</code>.
	 * @return el texto correspondiente con formato JSON.
	 */
	public static String toJson(EventoRespuestaInvocacionServicio evento, MetodoAuditable metodoAuditable,
			int limite) {
		return toJson(metodoAuditable.getRespuesta(), evento.getResultado(), limite);
	}

	/**
	 * Transforma a <code>String</code> un objeto general, evitando excepciones en aquellos tipos avanzados
	 * en los que no se proporciona transformación de la clase.
	 * @param objeto el objeto.
	 * @return el texto correspondiente representando al objeto.
	 */
	public static String toString(Object objeto) {
		if (objeto == null) {
			return NULL;
		}

		String resultado;

		if (objeto.getClass().isArray()) {
			Class<?> componente = objeto.getClass().getComponentType();

			// A primitive array cannot be cast to Object[], so each element is read reflectively
			// and boxed, e.g. int[]{1, 2} gives "[1, 2]".
			if (componente.isPrimitive()) {
				resultado = "[";

				for (int i = 0; i < Array.getLength(objeto); i++) {
					resultado = resultado.concat(toString(Array.get(objeto, i)));

					if (i < Array.getLength(objeto) - 1) {
						resultado = resultado.concat(", ");
					}
				}

				return resultado.concat("]");
			} else {
				// deepToString also expands nested arrays instead of printing their identity
				// hashes.
				resultado = Arrays.deepToString((Object[]) objeto);
			}
		} else if (objeto instanceof Date) {
			// Produces year-month-day, "T", hours:minutes:seconds.milliseconds and then the
			// numeric zone offset such as +0100, in the JVM's default time zone.
			resultado = String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM:%1$tS.%1$tL%1$tz", objeto);
		} else if (objeto instanceof Element) {
			// Unlike toXml, no omit-xml-declaration property is set here, so the output keeps the
			// XML declaration.
			TransformerFactory factoriaTransformadores = TransformerFactory.newInstance();
			try {
				Transformer transformador = factoriaTransformadores.newTransformer();
				Source fuente = new DOMSource((Element) objeto);
				StringWriter escritor = new StringWriter(4096);
				Result salida = new StreamResult(escritor);
				transformador.transform(fuente, salida);

				return escritor.getBuffer().toString();
			} catch (TransformerConfigurationException e) {
				LOG.debug(TO_STRING, new Object[0]);
				return NULL;
			} catch (TransformerException e) {
				LOG.debug(TO_STRING, new Object[0]);
				return NULL;
			}
		} else if (objeto instanceof MQMessage) {
			try {
				MQMessage mensaje = (MQMessage) objeto;
				// The offset is reset before reading so the whole message is read wherever its
				// cursor was.
				byte[] buffer = new byte[mensaje.getMessageLength()];
				mensaje.setDataOffset(0);
				mensaje.readFully(buffer);
				// The offset is reset again so that later consumers of the same message start from
				// the beginning.
				mensaje.setDataOffset(0);
				// The bytes are decoded with the platform default charset.
				String mensajeString = new String(buffer);

				// CR and LF become spaces so the message stays on one audit line.
				return mensajeString.replace('\r', ' ').replace('\n', ' ');
			} catch (IOException e) {
				LOG.debug(TO_STRING, new Object[0]);
				return NULL;
			}
		} else if (objeto instanceof Float) {
			// Three decimals in the default locale, e.g. 1.5f gives "1.500", or "1,500" in locales
			// that use a decimal comma.
			resultado = String.format("%1$.3f", objeto);
		} else {
			resultado = objeto.toString();
		}

		return resultado;
	}

	/**
	 * Transforma a <code>String</code> un objeto general produciendo un <code>String</code>
	 * como resultado, con una longitud máxima. Esta utilidad es para ahorrar recursos en caso de que
	 * la longitud del objeto sea excesiva, convirtiéndolo a <code>null</code>.
	 * @param datoAuditable el objeto a transformar.
	 * @param limite la longitud máxima permitida en caracteres. Si se establece a un valor igual o
	 * inferior a cero, no se aplicará ningún límite.
	 * @return el objeto transformado a <code>String</code> o <code>null</code> si no cumple el límite de
	 * longitud.
	 */
	public static String toString(Object datoAuditable, int limite) {
		String datoAuditableString = toString(datoAuditable);

		// Same rule as the JSON variant: zero or less means no limit, and an oversized value
		// becomes the text "null".
		if (limite <= 0) {
			return datoAuditableString;
		}

		if (datoAuditableString.length() <= limite) {
			return datoAuditableString;
		}

		return NULL;
	}

	/**
	 * Transforma a <code>String</code> una vector de objetos generales produciendo un <code>String</code>
	 * como resultado, con una longitud máxima. Esta utilidad es para ahorrar recursos en caso de que
	 * la longitud del objeto sea excesiva, convirtiéndolo a <code>null</code>.
	 * @param datosAuditables el objeto a transformar.
	 * @param limite la longitud máxima permitida en caracteres. Cada uno de los objetos que superen este
	 * límite será transformado a <code>null</code> en el resultado.
	 * @return el objeto transformado a <code>String</code>.
	 */
	public static String toString(Object[] datosAuditables, int limite) {
		String datosAuditablesString = "[";

		// datosAuditables must not be null. The limit is applied to each element separately, not
		// to the whole result.
		for (int i = 0; i < datosAuditables.length; i++) {
			datosAuditablesString = datosAuditablesString.concat(toString(datosAuditables[i], limite));

			if (i < datosAuditables.length - 1) {
				datosAuditablesString = datosAuditablesString.concat(", ");
			}
		}

		return datosAuditablesString.concat("]");
	}

	/**
	 * Transforma cualquier objeto, si es posible, en su representación XML.
	 * @param datoAuditable el objeto a transformar.
	 * @return la representación XML.
	 */
	public static String toXml(Object datoAuditable) {
		// DOM elements are copied through an identity transform, and anything else goes through
		// XStream. Every failure yields "<null/>".
		if (datoAuditable instanceof Element) {
			TransformerFactory factoriaTransformadores = TransformerFactory.newInstance();
			try {
				Transformer transformador = factoriaTransformadores.newTransformer();
				// The declaration is left out so the fragment can be embedded in a larger XML
				// document.
				transformador.setOutputProperty("omit-xml-declaration", "yes");
				Source fuente = new DOMSource((Element) datoAuditable);
				StringWriter escritor = new StringWriter(4096);
				Result resultado = new StreamResult(escritor);
				transformador.transform(fuente, resultado);

				return escritor.getBuffer().toString();
			} catch (TransformerConfigurationException e) {
				LOG.debug(TO_XML, new Object[0]);
				return NULL_TAG;
			} catch (TransformerException e) {
				LOG.debug(TO_XML, new Object[0]);
				return NULL_TAG;
			}
		} else {
			try {
				XStreamMarshaller serializador = new XStreamMarshaller();
				StringWriter escritor = new StringWriter(4096);
				Result resultado = new StreamResult(escritor);
				serializador.marshal(datoAuditable, resultado);

				return escritor.getBuffer().toString();
			} catch (XmlMappingException e) {
				LOG.debug(TO_XML, new Object[0]);
				return NULL_TAG;
			} catch (IOException e) {
				LOG.debug(TO_XML, new Object[0]);
				return NULL_TAG;
			}
		}
	}

	/**
	 * Transforma una vector de objetos en su representación XML.
	 * @param datosAuditables el vector de objetos.
	 * @return la representación XML.
	 */
	public static String toXml(Object[] datosAuditables) {
		try {
			XStreamMarshaller serializador = new XStreamMarshaller();
			StringWriter escritor = new StringWriter(4096);
			Result resultado = new StreamResult(escritor);
			serializador.marshal(datosAuditables, resultado);

			return escritor.getBuffer().toString();
		} catch (XmlMappingException e) {
			LOG.debug(TO_XML, new Object[0]);
			return NULL_TAG;
		} catch (IOException e) {
			LOG.debug(TO_XML, new Object[0]);
			return NULL_TAG;
		}
	}

	/**
	 * Genera un <code>String</code> con format Base64 desde un <code>array</code> de bytes.
	 * @param bytes el <code>array</code> de bytes.
	 * @return <code>String</code> con el contenido del <code>array</code> de bytes en
	 *  formato Base64 Codificado.
	 */
	public static String toBase64(byte[] bytes) {
		return Base64.encodeBase64String(bytes);
	}

	/**
	 * Elimina todos los caracteres de retorno de carro (CR = \r) y salto de línea (LF = \n) de la cadena recibida
	 * como parámetro. Los sustituye por espacios en blanco.
	 * @param texto el texto original.
	 * @return el valor de la cadena recibida sin retornos de carro ni saltos de línea.
	 */
	public static String eliminarRetornosCarro(String texto) {
		if (texto == null) {
			return null;
		}

		// CRLF is replaced first so a pair becomes one space, e.g. "a\r\nb" gives "a b" rather
		// than "a  b".
		return texto.replaceAll("\\r\\n", " ").replaceAll("\\r", " ").replaceAll("\\n", " ");
	}
	
	/**
	 * Escapes the characters in a <code>String</code> using JSON String rules.
	 * @param str the input
	 * @return the result
	 */
	public static String toJsonString(String str) {
		// Null passes through as null. Callers must check for it before quoting the result.
		if (str == null) {
			return null;
		}

		final StringBuffer buffer = new StringBuffer();
		escapeJsonString(str, buffer);

		return buffer.toString();
	}

	/**
	 * Escapes the characters in a <code>String</code> using JSON String rules.
	 * @param str the input
	 * @param buffer the destination
	 */
	private static void escapeJsonString(String str, StringBuffer buffer) {
		char c;
		String t;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			switch (c) {
			case '\\':
				buffer.append("\\\\");
				break;
			case '"':
				buffer.append("\\\"");
				break;
			case '\b':
				buffer.append("\\b");
				break;
			case '\t':
				buffer.append("\\t");
				break;
			case '\n':
				buffer.append("\\n");
				break;
			case '\f':
				buffer.append("\\f");
				break;
			case '\r':
				buffer.append("\\r");
				break;
			// The forward slash is escaped as well, which JSON allows but does not require.
			case '/':
				buffer.append("\\/");
				break;
			default:
				if (c >= 0x00 && c <= 0x1F || c >= '\u007F' && c <= '\u009F' || c >= '\u2000' && c <= '\u20FF') {
					t = Integer.toHexString(c);
					buffer.append("\\u");
					// Pads the hex code to four digits, since toHexString drops leading zeros.
					for (int k = 0; k < 4 - t.length(); k++) {
						buffer.append('0');
					}
					buffer.append(t.toUpperCase());
				} else {
					buffer.append(c);
				}
			}
		}
	}
}
