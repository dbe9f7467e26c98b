/*
 * Exercises CodificadorPs9 in both directions. Encoding writes a "PS9 name tipo subtipo version"
 * line, header lines, one COPY line of fixed-width fields ordered by indice, and one COPY:format
 * line per body part. Decoding maps headers, fixed fields, tabular rows and AVISO/ERROR lines back
 * onto annotated classes, raising exceptions when there is no body to carry an error or a warning.
 */
package com.rensatec.jee.arq.spring.core.host.protocolo.ps9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.rensatec.jee.arq.spring.core.host.Cabecera;
import com.rensatec.jee.arq.spring.core.host.Campo;
import com.rensatec.jee.arq.spring.core.host.Cuerpo;
import com.rensatec.jee.arq.spring.core.host.CuerpoMultiparte;
import com.rensatec.jee.arq.spring.core.host.Formato;
import com.rensatec.jee.arq.spring.core.host.Multiformato;
import com.rensatec.jee.arq.spring.core.host.NombreCabecera;
import com.rensatec.jee.arq.spring.core.host.TipoCampo;
import com.rensatec.jee.arq.spring.core.host.Transaccion;
import com.rensatec.jee.arq.spring.core.host.protocolo.ExcepcionRespuestaHost;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.Aviso;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.CopySalida;
import com.rensatec.jee.arq.spring.core.host.protocolo.ps9.aplicacion.Error;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CodificadorPs9Test {

	@Transaccion(nombre = "TRX1", tipo = 1, subtipo = 2, version = 3, configuracion = "cfg", respuesta = Respuesta.class)
	public static class Peticion {
		@Cabecera(nombre = NombreCabecera.TECLA_FUNCION)
		String tecla = "00";
		/**
		 * Signed DECIMAL of width 7 with 2 decimals: -12.5 becomes 12.50, scaled to 1250, and is
		 * sent as "-001250".
		 */
		@Campo(indice = 2, nombre = "IMPORTE", tipo = TipoCampo.DECIMAL, longitudMaxima = 7, decimales = 2, signo = true)
		BigDecimal importe = new BigDecimal("-12.5");
		/**
		 * Indice 1 puts the user ahead of importe even though it is declared after it.
		 */
		@Campo(indice = 1, nombre = "USUARIO", tipo = TipoCampo.ALFANUMERICO, longitudMaxima = 8)
		String usuario = "jdoe";
		@Cuerpo
		CuerpoMultiparte cuerpo = new CuerpoMultiparte();
	}

	@Formato(nombre = "FMTE")
	public static class Entrada {
		/**
		 * ENTERO of width 3 is zero-padded, so 7 is sent as "007".
		 */
		@Campo(indice = 1, nombre = "NUMERO", tipo = TipoCampo.ENTERO, longitudMaxima = 3)
		int numero = 7;
		/**
		 * Fixed width 4 pads "AB" to "AB  ". Because limpiar is false, it is still sent in later
		 * steps, while numero goes blank.
		 */
		@Campo(indice = 2, nombre = "CLAVE", tipo = TipoCampo.ALFANUMERICO, longitudMinima = 4, longitudMaxima = 4, limpiar = false)
		String clave = "AB";
	}

	/**
	 * Lists Entrada so that COPY:FMTE lines in a reply decode into Entrada parts.
	 */
	@Multiformato(formatos = Entrada.class)
	public static class Respuesta {
		@Cabecera(nombre = NombreCabecera.CODIGO_RETORNO)
		String codigoRetorno;
		@Cabecera(nombre = NombreCabecera.SECUENCIA)
		String secuencia;
		@Campo(indice = 1, nombre = "TOTAL", tipo = TipoCampo.ENTERO, longitudMaxima = 2)
		Integer total;
		/**
		 * In the reply "12002001X   002YY  ", TOTAL takes "12" and "002" is followed by two
		 * 7-character rows: 001 with "X" and 002 with "YY".
		 */
		@Campo(indice = 2, nombre = "FILAS", tipo = TipoCampo.TABULAR, longitudMaxima = 99)
		List<Entrada> filas;
		@Cuerpo
		CuerpoMultiparte cuerpo;
	}

	public static class Perfil {
		@Cabecera(nombre = NombreCabecera.CODIGO_RETORNO)
		String codigoRetorno;
	}

	@Test
	public void encodesARequestAndDecodesAReply() {
		Peticion peticion = new Peticion();
		peticion.cuerpo.getPartes().add(new Entrada());
		assertEquals("PS9 TRX1 1 2 3\nTECLA_FUNCION=00\nCOPY=jdoe    -001250\nCOPY:FMTE=007AB  \n", CodificadorPs9.codificar(peticion, false));
		// en un paso posterior de una conversación los campos que se limpian van en blanco
		assertEquals("PS9 TRX1 1 2 3\nCOPY=               \nCOPY:FMTE=   AB  \n", CodificadorPs9.codificar(peticion, true));

		Respuesta respuesta = CodificadorPs9.decodificar("PS9 TRX1 1 2 3\nCODIGO_CONTROL=OK\nCODIGO_RETORNO=OK_COMMIT\nSECUENCIA=00000042\n"
				+ "COPY=12002001X   002YY  \nCOPY:FMTE=099ZZZZ\nAVISO=W01|Saldo bajo|100\n", Respuesta.class);
		assertEquals("OK_COMMIT", respuesta.codigoRetorno);
		assertEquals("00000042", respuesta.secuencia);
		assertEquals(Integer.valueOf(12), respuesta.total);
		assertEquals(2, respuesta.filas.size());
		assertEquals("X", respuesta.filas.get(0).clave);
		assertEquals(2, respuesta.filas.get(1).numero);
		Entrada copy = respuesta.cuerpo.getParte(CopySalida.class).getCopy(Entrada.class);
		assertEquals(99, copy.numero);
		assertEquals("ZZZZ", copy.clave);
		Aviso aviso = respuesta.cuerpo.getParte(Aviso.class);
		assertEquals("W01", aviso.getCodigoAviso());
		assertEquals(Arrays.asList("100"), aviso.getVariables());
	}

	@Test
	public void anErrorPartIsRaisedUnlessTheReplyHasABody() {
		String texto = "PS9 TRX1 1 2 3\nCODIGO_CONTROL=OK\nCODIGO_RETORNO=NO_OK_ROLLBACK\nERROR=E001|Usuario desconocido|nobody\n";
		try {
			CodificadorPs9.decodificar(texto, Perfil.class);
			fail();
		} catch (ExcepcionRespuestaHost e) {
			assertEquals("NO_OK_ROLLBACK", e.getCodigoRetorno());
			assertEquals("E001", e.getCodigoError());
			assertEquals("Usuario desconocido", e.getDescripcionError());
			// The exception keeps the whole raw reply text.
			assertEquals(texto, e.getMensajeRespuestaCodificado());
		}
		// con cuerpo la respuesta vuelve con la parte Error para ErrorMappingHelper
		Respuesta respuesta = CodificadorPs9.decodificar(texto, Respuesta.class);
		assertEquals("NO_OK_ROLLBACK", respuesta.codigoRetorno);
		// No COPY line came back, so the field stays null.
		assertNull(respuesta.total);
		assertEquals(Arrays.asList("nobody"), respuesta.cuerpo.getParte(Error.class).getVariables());

		try {
			// A NO_OK_COMMIT reply with a warning and no body raises ExcepcionAvisosPs9, whose
			// error code is the warning code.
			CodificadorPs9.decodificar("PS9 TRX1 1 2 3\nCODIGO_RETORNO=NO_OK_COMMIT\nAVISO=W02|Confirme la operación\n", Perfil.class);
			fail();
		} catch (CodificadorPs9.ExcepcionAvisosPs9 e) {
			assertEquals("W02", e.getCodigoError());
			assertEquals("Confirme la operación", e.getAvisos().get(0).getDescripcion());
		}
	}
}
