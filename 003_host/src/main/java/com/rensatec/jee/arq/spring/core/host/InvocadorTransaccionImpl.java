package com.rensatec.jee.arq.spring.core.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Invocador de una transacción a través del {@link ServicioTransacciones}. La caché guarda la
 * respuesta de cada petición (según su equals/hashCode) hasta que se vacía.
 */
public class InvocadorTransaccionImpl<P, R> implements InvocadorTransaccion<P, R> {

	private final ServicioTransacciones servicioTransacciones;

	private final Class<P> clasePeticion;

	private final Class<R> claseRespuesta;

	private final Map<P, R> cache = new ConcurrentHashMap<P, R>();

	public InvocadorTransaccionImpl(ServicioTransacciones servicioTransacciones, Class<P> clasePeticion, Class<R> claseRespuesta) {
		this.servicioTransacciones = servicioTransacciones;
		this.clasePeticion = clasePeticion;
		this.claseRespuesta = claseRespuesta;
	}

	@Override
	public R invocar(P peticion) throws ExcepcionTransaccion {
		return servicioTransacciones.invocar(clasePeticion, claseRespuesta, peticion);
	}

	@Override
	public R invocarCache(P peticion) throws ExcepcionTransaccion {
		R respuesta = cache.get(peticion);
		if (respuesta == null) {
			respuesta = invocar(peticion);
			cache.put(peticion, respuesta);
		}
		return respuesta;
	}

	@Override
	public void vaciarCache() {
		cache.clear();
	}
}
