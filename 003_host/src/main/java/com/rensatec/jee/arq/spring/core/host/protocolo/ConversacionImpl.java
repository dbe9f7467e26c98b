/*
 * Keeps the steps of one conversation in a list, with a flag for whether it is active. Starting
 * clears the steps; ending only lowers the flag, so the steps can still be read afterwards.
 */
package com.rensatec.jee.arq.spring.core.host.protocolo;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversación en memoria: los pasos que el servicio de transacciones añade entre
 * {@link #iniciar()} y {@link #finalizar()}.
 */
public class ConversacionImpl implements Conversacion {

	private static final long serialVersionUID = 1L;

	private final List<Paso<?, ?>> pasos = new ArrayList<Paso<?, ?>>();

	private boolean activa;

	@Override
	public void iniciar() throws ExcepcionConversacionPreviaNoFinalizada {
		// A second start without finalizar in between is refused, so the steps of a running
		// conversation are not wiped.
		if (activa) {
			throw new ExcepcionConversacionPreviaNoFinalizada(this);
		}
		pasos.clear();
		activa = true;
	}

	@Override
	public List<Paso<?, ?>> getPasos() {
		return pasos;
	}

	@Override
	public Paso<?, ?> getPrimerPaso() {
		return pasos.isEmpty() ? null : pasos.get(0);
	}

	@Override
	public Paso<?, ?> getUltimoPaso() {
		return pasos.isEmpty() ? null : pasos.get(pasos.size() - 1);
	}

	@Override
	public void finalizar() {
		activa = false;
	}

	@Override
	public boolean isActiva() {
		return activa;
	}

	@Override
	public String toString() {
		return "ConversacionImpl [activa=" + activa + ", pasos=" + pasos + "]";
	}
}
