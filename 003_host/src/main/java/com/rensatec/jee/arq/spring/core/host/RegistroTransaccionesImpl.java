package com.rensatec.jee.arq.spring.core.host;

import java.util.ArrayList;
import java.util.List;

/**
 * Registro de invocadores de las clases de petición indicadas, identificados por su
 * {@link Transaccion} (nombre, tipo, subtipo y versión); la respuesta es {@link Transaccion#respuesta()}.
 * Si varias coinciden se devuelve la primera.
 */
public class RegistroTransaccionesImpl implements RegistroTransacciones {

	private final List<Transaccion> transacciones = new ArrayList<Transaccion>();

	private final List<InvocadorTransaccion<?, ?>> invocadores = new ArrayList<InvocadorTransaccion<?, ?>>();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RegistroTransaccionesImpl(ServicioTransacciones servicioTransacciones, List<Class<?>> clasesPeticion) {
		for (Class<?> clasePeticion : clasesPeticion) {
			Transaccion transaccion = clasePeticion.getAnnotation(Transaccion.class);
			transacciones.add(transaccion);
			invocadores.add(new InvocadorTransaccionImpl(servicioTransacciones, clasePeticion, transaccion.respuesta()));
		}
	}

	@Override
	public InvocadorTransaccion<?, ?> getTransaccion(String idGe) {
		return buscar(idGe, null, null, null);
	}

	@Override
	public InvocadorTransaccion<?, ?> getTransaccion(String idGe, int version) {
		return buscar(idGe, null, null, version);
	}

	@Override
	public InvocadorTransaccion<?, ?> getTransaccion(String idGe, int tipo, int subtipo, int version) {
		return buscar(idGe, tipo, subtipo, version);
	}

	private InvocadorTransaccion<?, ?> buscar(String nombre, Integer tipo, Integer subtipo, Integer version) {
		for (int i = 0; i < transacciones.size(); i++) {
			Transaccion transaccion = transacciones.get(i);
			if (transaccion.nombre().equals(nombre) && (tipo == null || tipo == transaccion.tipo())
					&& (subtipo == null || subtipo == transaccion.subtipo()) && (version == null || version == transaccion.version())) {
				return invocadores.get(i);
			}
		}
		return null;
	}
}
