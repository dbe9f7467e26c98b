package com.rensatec.jee.arq.spring.core.host.protocolo.ps9;

import com.rensatec.jee.arq.spring.core.host.Cabecera;
import com.rensatec.jee.arq.spring.core.host.Campo;
import com.rensatec.jee.arq.spring.core.host.Cuerpo;
import com.rensatec.jee.arq.spring.core.host.CuerpoMultiparte;
import com.rensatec.jee.arq.spring.core.host.Formato;
import com.rensatec.jee.arq.spring.core.host.Multiformato;
import com.rensatec.jee.arq.spring.core.host.NombreCabecera;
import com.rensatec.jee.arq.spring.core.host.TipoCampo;
import com.rensatec.jee.arq.spring.core.host.Transaccion;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionProtocolo;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHost;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHostAvisos;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.Aviso;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.CopySalida;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.Error;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Codificador del protocolo PS9: único lugar donde se define el texto que viaja al host.
 * <p>
 * Petición y respuesta tienen el mismo formato, líneas terminadas en LF:
 * <pre>
 * PS9 nombre tipo subtipo version          transacción, de {@link Transaccion}
 * NOMBRE_CABECERA=valor                    una línea por cabecera con valor ({@link NombreCabecera})
 * COPY=datos                               campos {@link Campo} del propio mensaje (monoformato)
 * COPY:formato=datos                       copy de formato {@link Formato#nombre()}
 * AVISO=codigo|descripcion[|variable]...   aviso
 * ERROR=codigo|descripcion[|variable]...   error
 * </pre>
 * Los datos de una copy son sus campos en orden de índice, cada uno con ancho fijo
 * ({@link Campo#longitudMaxima()}, o la mínima si no hay máxima): los alfanuméricos ajustados a
 * la izquierda y rellenos con blancos; los numéricos (ENTERO, DECIMAL) ajustados a la derecha y
 * rellenos con ceros, con los decimales sin punto y, si llevan signo, éste en la primera posición;
 * los tabulares, el número de filas en tres dígitos seguido de las filas. Un campo en blanco se
 * lee como null. Ningún valor puede llevar LF, ni '|' en avisos y errores.
 * <p>
 * Una respuesta es errónea si CODIGO_CONTROL no es OK o CODIGO_RETORNO empieza por NO_OK; si la
 * clase de respuesta no tiene {@link Cuerpo} en el que devolver la parte Error, se lanza
 * {@link ExcepcionRespuestaHost} (o {@link ExcepcionRespuestaHostAvisos} si sólo hay avisos).
 */
public final class CodificadorPs9 {

	private static final String PROTOCOLO = "PS9 ";
	private static final String COPY = "COPY";
	private static final String AVISO = "AVISO";
	private static final String ERROR = "ERROR";

	private CodificadorPs9() {
	}

	/**
	 * Mensaje PS9 sin interpretar: transacción, cabeceras y partes del cuerpo.
	 */
	public static class Mensaje {

		/** Nombre, tipo, subtipo y versión separados por blancos. */
		public String transaccion;

		/** Cabeceras por nombre de {@link NombreCabecera}, en orden. */
		public final Map<String, String> cabeceras = new LinkedHashMap<String, String>();

		/** Partes en orden: {tipo (COPY, AVISO o ERROR), formato (null si no tiene), datos}. */
		public final List<String[]> partes = new ArrayList<String[]>();
	}

	public static String escribir(Mensaje mensaje) {
		StringBuilder texto = new StringBuilder(PROTOCOLO).append(mensaje.transaccion).append('\n');
		for (Map.Entry<String, String> cabecera : mensaje.cabeceras.entrySet()) {
			texto.append(cabecera.getKey()).append('=').append(cabecera.getValue()).append('\n');
		}
		for (String[] parte : mensaje.partes) {
			texto.append(parte[0]).append(parte[1] == null ? "" : ":" + parte[1]).append('=').append(parte[2]).append('\n');
		}
		return texto.toString();
	}

	public static Mensaje leer(String texto) {
		if (texto == null || !texto.startsWith(PROTOCOLO)) {
			throw new ExcepcionProtocolo("Mensaje PS9 no válido: " + texto);
		}
		String[] lineas = texto.split("\n");
		Mensaje mensaje = new Mensaje();
		mensaje.transaccion = lineas[0].substring(PROTOCOLO.length());
		for (int i = 1; i < lineas.length; i++) {
			int igual = lineas[i].indexOf('=');
			if (igual < 0) {
				throw new ExcepcionProtocolo("Línea PS9 no válida: " + lineas[i]);
			}
			String[] nombre = lineas[i].substring(0, igual).split(":", 2);
			if (COPY.equals(nombre[0]) || AVISO.equals(nombre[0]) || ERROR.equals(nombre[0])) {
				mensaje.partes.add(new String[] { nombre[0], nombre.length > 1 ? nombre[1] : null, lineas[i].substring(igual + 1) });
			} else {
				mensaje.cabeceras.put(nombre[0], lineas[i].substring(igual + 1));
			}
		}
		return mensaje;
	}

	/**
	 * Codifica una petición anotada con {@link Transaccion}.
	 * 
	 * @param peticion Petición.
	 * @param limpiar Si se dejan en blanco los campos y cabeceras que se limpian tras el primer
	 *            paso de una conversación.
	 * @return Mensaje PS9.
	 */
	public static String codificar(Object peticion, boolean limpiar) {
		Transaccion transaccion = peticion.getClass().getAnnotation(Transaccion.class);
		Mensaje mensaje = new Mensaje();
		mensaje.transaccion = transaccion.nombre() + " " + transaccion.tipo() + " " + transaccion.subtipo() + " " + transaccion.version();
		List<Object> partes = Collections.emptyList();
		for (Field campo : peticion.getClass().getDeclaredFields()) {
			Cabecera cabecera = campo.getAnnotation(Cabecera.class);
			Object valor = leerCampo(campo, peticion);
			if (cabecera != null && valor != null && !(limpiar && cabecera.limpiar())) {
				mensaje.cabeceras.put(cabecera.nombre().name(), valor.toString());
			}
			if (campo.isAnnotationPresent(Cuerpo.class) && valor != null) {
				partes = valor instanceof CuerpoMultiparte ? ((CuerpoMultiparte) valor).getPartes() : Arrays.asList(valor);
			}
		}
		if (!campos(peticion.getClass()).isEmpty()) {
			mensaje.partes.add(new String[] { COPY, null, codificarCampos(peticion, limpiar) });
		}
		for (Object parte : partes) {
			mensaje.partes.add(new String[] { COPY, parte.getClass().getAnnotation(Formato.class).nombre(), codificarCampos(parte, limpiar) });
		}
		return escribir(mensaje);
	}

	/**
	 * Decodifica una respuesta: cabeceras por nombre, campos del propio mensaje y partes del
	 * cuerpo (copys como {@link CopySalida}, {@link Aviso} y {@link Error}).
	 * 
	 * @param texto Mensaje PS9.
	 * @param claseRespuesta Clase de la respuesta.
	 * @return Respuesta.
	 * @throws ExcepcionRespuestaHost Si la respuesta es errónea y la clase no tiene cuerpo.
	 */
	public static <R> R decodificar(String texto, Class<R> claseRespuesta) throws ExcepcionRespuestaHost {
		return decodificar(leer(texto), texto, claseRespuesta);
	}

	/**
	 * Decodifica una respuesta ya leída con {@link #leer(String)}.
	 * 
	 * @param mensaje Mensaje leído del texto.
	 * @param texto Mensaje PS9, que lleva la excepción.
	 * @param claseRespuesta Clase de la respuesta.
	 * @return Respuesta.
	 * @throws ExcepcionRespuestaHost Si la respuesta es errónea y la clase no tiene cuerpo.
	 */
	public static <R> R decodificar(Mensaje mensaje, String texto, Class<R> claseRespuesta) throws ExcepcionRespuestaHost {
		R respuesta = instanciar(claseRespuesta);
		CuerpoMultiparte cuerpo = null;
		for (Field campo : claseRespuesta.getDeclaredFields()) {
			Cabecera cabecera = campo.getAnnotation(Cabecera.class);
			if (cabecera != null && mensaje.cabeceras.containsKey(cabecera.nombre().name())) {
				escribirCampo(campo, respuesta, mensaje.cabeceras.get(cabecera.nombre().name()));
			}
			if (campo.isAnnotationPresent(Cuerpo.class)) {
				cuerpo = (CuerpoMultiparte) leerCampo(campo, respuesta);
				if (cuerpo == null) {
					cuerpo = new CuerpoMultiparte();
					escribirCampo(campo, respuesta, cuerpo);
				}
			}
		}
		List<Error> errores = new ArrayList<Error>();
		List<Aviso> avisos = new ArrayList<Aviso>();
		for (String[] parte : mensaje.partes) {
			String[] valores = parte[2].split("\\|", -1);
			if (COPY.equals(parte[0]) && parte[1] == null) {
				decodificarCampos(parte[2], 0, respuesta);
			} else if (COPY.equals(parte[0])) {
				CopySalida copy = new CopySalida();
				copy.setCopy(decodificarCampos(parte[2], formato(claseRespuesta, parte[1])));
				anadir(cuerpo, copy);
			} else if (ERROR.equals(parte[0])) {
				Error error = new Error();
				error.setCodigoError(valores[0]);
				error.setDescripcionError(valores.length > 1 ? valores[1] : null);
				error.getVariables().addAll(Arrays.asList(valores).subList(Math.min(2, valores.length), valores.length));
				errores.add(error);
				anadir(cuerpo, error);
			} else {
				Aviso aviso = new Aviso();
				aviso.setCodigoAviso(valores[0]);
				aviso.setDescripcionAviso(valores.length > 1 ? valores[1] : null);
				aviso.getVariables().addAll(Arrays.asList(valores).subList(Math.min(2, valores.length), valores.length));
				avisos.add(aviso);
				anadir(cuerpo, aviso);
			}
		}
		String control = mensaje.cabeceras.get(NombreCabecera.CODIGO_CONTROL.name());
		String retorno = mensaje.cabeceras.get(NombreCabecera.CODIGO_RETORNO.name());
		if (cuerpo == null && ((control != null && !"OK".equals(control)) || (retorno != null && retorno.startsWith("NO_OK")))) {
			ExcepcionRespuestaHost excepcion;
			if (errores.isEmpty() && !avisos.isEmpty()) {
				excepcion = new ExcepcionAvisosPs9(retorno, mensaje.cabeceras.get(NombreCabecera.APLICACION_AVISO.name()), avisos);
			} else if (errores.isEmpty()) {
				excepcion = new ExcepcionRespuestaHost(retorno, control, null, "Respuesta errónea del host");
			} else {
				excepcion = new ExcepcionRespuestaHost(retorno, errores.get(0).getCodigoError(), null, errores.get(0).getDescripcionError());
			}
			excepcion.setMensajeRespuestaCodificado(texto);
			throw excepcion;
		}
		return respuesta;
	}

	/**
	 * Codifica los campos {@link Campo} de un objeto, en orden de índice y con ancho fijo.
	 */
	public static String codificarCampos(Object objeto, boolean limpiar) {
		StringBuilder datos = new StringBuilder();
		for (Field campo : campos(objeto.getClass())) {
			Campo anotacion = campo.getAnnotation(Campo.class);
			Object valor = limpiar && anotacion.limpiar() ? null : leerCampo(campo, objeto);
			if (anotacion.tipo() == TipoCampo.TABULAR) {
				List<?> filas = valor == null ? Collections.emptyList() : (List<?>) valor;
				datos.append(relleno('0', 3 - String.valueOf(filas.size()).length())).append(filas.size());
				for (Object fila : filas) {
					datos.append(codificarCampos(fila, false));
				}
			} else {
				datos.append(formatear(anotacion, valor));
			}
		}
		return datos.toString();
	}

	/**
	 * Decodifica los datos de una copy en una nueva instancia de la clase indicada.
	 */
	public static <T> T decodificarCampos(String datos, Class<T> clase) {
		T objeto = instanciar(clase);
		decodificarCampos(datos, 0, objeto);
		return objeto;
	}

	private static int decodificarCampos(String datos, int posicion, Object objeto) {
		for (Field campo : campos(objeto.getClass())) {
			Campo anotacion = campo.getAnnotation(Campo.class);
			Object valor;
			if (anotacion.tipo() == TipoCampo.TABULAR) {
				Class<?> claseFila = anotacion.filaCampoTabular() != Void.class ? anotacion.filaCampoTabular()
						: (Class<?>) ((ParameterizedType) campo.getGenericType()).getActualTypeArguments()[0];
				int filas = Integer.parseInt(datos.substring(posicion, posicion + 3));
				posicion += 3;
				List<Object> lista = new ArrayList<Object>();
				for (int i = 0; i < filas; i++) {
					Object fila = instanciar(claseFila);
					posicion = decodificarCampos(datos, posicion, fila);
					lista.add(fila);
				}
				valor = lista;
			} else {
				String texto = datos.substring(posicion, posicion + ancho(anotacion)).replaceFirst(" +$", "");
				posicion += ancho(anotacion);
				valor = texto.isEmpty() ? null : convertir(texto, anotacion, campo.getType());
			}
			if (valor != null) {
				escribirCampo(campo, objeto, valor);
			}
		}
		return posicion;
	}

	private static String formatear(Campo campo, Object valor) {
		int ancho = ancho(campo);
		String texto = valor == null ? "" : valor.toString();
		if (valor != null && numerico(campo)) {
			BigInteger numero = new BigDecimal(texto.trim()).setScale(campo.decimales()).unscaledValue();
			String signo = campo.signo() || numero.signum() < 0 ? (numero.signum() < 0 ? "-" : "+") : "";
			String digitos = numero.abs().toString();
			texto = signo + relleno('0', ancho - signo.length() - digitos.length()) + digitos;
		}
		if (texto.length() > ancho) {
			throw new ExcepcionProtocolo("El campo " + campo.nombre() + " excede su longitud " + ancho + ": " + texto);
		}
		return texto + relleno(' ', ancho - texto.length());
	}

	private static Object convertir(String texto, Campo campo, Class<?> tipo) {
		if (!numerico(campo) || tipo == String.class) {
			return texto;
		}
		BigDecimal numero = new BigDecimal(new BigInteger(texto.trim()), campo.decimales());
		if (tipo == int.class || tipo == Integer.class) {
			return numero.intValueExact();
		}
		if (tipo == long.class || tipo == Long.class) {
			return numero.longValueExact();
		}
		return tipo == BigInteger.class ? numero.toBigIntegerExact() : numero;
	}

	private static boolean numerico(Campo campo) {
		return campo.tipo() == TipoCampo.ENTERO || campo.tipo() == TipoCampo.DECIMAL;
	}

	private static int ancho(Campo campo) {
		return campo.longitudMaxima() > 0 ? campo.longitudMaxima() : campo.longitudMinima();
	}

	private static String relleno(char caracter, int longitud) {
		return new String(new char[Math.max(longitud, 0)]).replace('\0', caracter);
	}

	private static List<Field> campos(Class<?> clase) {
		List<Field> campos = new ArrayList<Field>();
		for (Field campo : clase.getDeclaredFields()) {
			if (campo.isAnnotationPresent(Campo.class)) {
				campos.add(campo);
			}
		}
		Collections.sort(campos, new Comparator<Field>() {
			@Override
			public int compare(Field uno, Field otro) {
				return uno.getAnnotation(Campo.class).indice() - otro.getAnnotation(Campo.class).indice();
			}
		});
		return campos;
	}

	private static Class<?> formato(Class<?> claseRespuesta, String nombre) {
		Multiformato multiformato = claseRespuesta.getAnnotation(Multiformato.class);
		for (Class<?> formato : multiformato == null ? new Class<?>[0] : multiformato.formatos()) {
			if (formato.isAnnotationPresent(Formato.class) && formato.getAnnotation(Formato.class).nombre().equals(nombre)) {
				return formato;
			}
		}
		throw new ExcepcionProtocolo("Formato " + nombre + " no declarado en " + claseRespuesta.getName());
	}

	private static void anadir(CuerpoMultiparte cuerpo, Object parte) {
		if (cuerpo != null) {
			cuerpo.getPartes().add(parte);
		}
	}

	private static Object leerCampo(Field campo, Object objeto) {
		try {
			campo.setAccessible(true);
			return campo.get(objeto);
		} catch (IllegalAccessException e) {
			throw new ExcepcionProtocolo(e);
		}
	}

	private static void escribirCampo(Field campo, Object objeto, Object valor) {
		try {
			campo.setAccessible(true);
			campo.set(objeto, valor);
		} catch (IllegalAccessException e) {
			throw new ExcepcionProtocolo(e);
		}
	}

	private static <T> T instanciar(Class<T> clase) {
		try {
			return clase.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ExcepcionProtocolo(e);
		}
	}

	/**
	 * Avisos del host que impiden completar la transacción.
	 */
	public static class ExcepcionAvisosPs9 extends ExcepcionRespuestaHostAvisos {

		private static final long serialVersionUID = 1L;

		private final ArrayList<AvisoPs9> avisos = new ArrayList<AvisoPs9>();

		ExcepcionAvisosPs9(String codigoRetorno, String aplicacion, List<Aviso> avisos) {
			super(codigoRetorno, avisos.get(0).getCodigoAviso(), aplicacion, avisos.get(0).getDescripcionAviso());
			for (Aviso aviso : avisos) {
				this.avisos.add(new AvisoPs9(aviso, aplicacion));
			}
		}

		@Override
		public List<AvisoPs9> getAvisos() {
			return avisos;
		}
	}

	/**
	 * Aviso PS9 de una {@link ExcepcionAvisosPs9}.
	 */
	public static class AvisoPs9 extends com.rensatec.jee.arq.spring.core.host.protocolo.Aviso implements Serializable {

		private static final long serialVersionUID = 1L;

		private final Aviso aviso;
		private final String aplicacion;

		AvisoPs9(Aviso aviso, String aplicacion) {
			this.aviso = aviso;
			this.aplicacion = aplicacion;
		}

		@Override
		public String getCodigo() {
			return aviso.getCodigoAviso();
		}

		@Override
		public String getDescripcion() {
			return aviso.getDescripcionAviso();
		}

		@Override
		public String getAplicacion() {
			return aplicacion;
		}
	}
}
