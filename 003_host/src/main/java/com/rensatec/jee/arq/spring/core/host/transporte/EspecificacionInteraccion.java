package com.rensatec.jee.arq.spring.core.host.transporte;

import java.util.Map;

/**
 * Datos de una interacción con el host: modo, transacción, atributos y programa.
 */
public interface EspecificacionInteraccion {

	void setModoInteraccion(ModoInteraccion modoInteraccion);

	ModoInteraccion getModoInteraccion();

	void setNombreTransaccion(String nombreTransaccion);

	String getNombreTransaccion();

	void setAtributosTransaccion(Map<String, String> atributosTransaccion);

	Map<String, String> getAtributosTransaccion();

	void setPrograma(String programa);

	String getPrograma();

	void setEnvioBinario(boolean envioBinario);

	boolean isEnvioBinario();
}
