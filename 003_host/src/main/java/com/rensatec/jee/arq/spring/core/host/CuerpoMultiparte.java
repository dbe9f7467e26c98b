package com.rensatec.jee.arq.spring.core.host;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Representa el cuerpo de un mensaje multiparte.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CuerpoMultiparte", propOrder = { "partes" }, namespace = "http://rensatec.com/spring/servicios/host")
public class CuerpoMultiparte implements Serializable	{

	private static final long serialVersionUID = -4125925865407562557L;

	/**
	 * Partes independientes del mensaje identificadas según formato.
	 */
	@XmlElement(name = "parte", required = false)
	private List<Object> partes = new ArrayList<Object>();

	/**
	 * Devuelve la parte según el formato especificado.
	 * @param claseParte Clase/formato a utilizar para devolver el DTO.
	 * @return Parte, en caso de existir, con el formato esperado.
	 */
	public <T> T getParte(Class<T> claseParte)	{
		// Devolvemos la primera parte encontrada.
		T parte = null;
		// Returns null both when no part matches and when claseParte is null, because getPartes
		// gives an empty list in either case.
		List<T> partes = getPartes(claseParte);
		if(partes.size() > 0)	{
			parte = partes.get(0);
		}
		return parte;
	}
	
	/**
	 * Devuelve todas las partes existentes para la clase/formato especificado.
	 * @param claseParte Clase/formato de las partes a buscar.
	 * @return Lista de partes con el formato esperado contenidas en el mensaje multiparte.
	 */
	public <T> List<T> getPartes(Class<T> claseParte)	{
		List<T> resultados = new ArrayList<T>();
		if(claseParte == null)	{
			return resultados;
		}
		for(Object parte : partes)	{
			// isAssignableFrom also matches subclasses and implementations, so asking for
			// Object.class returns every part. Elements must not be null, since getClass() is
			// called on each.
			if(claseParte.isAssignableFrom(parte.getClass()))	{
				resultados.add(claseParte.cast(parte));
			}
		}
		return resultados;
	}
	
	/**
	 * Obtiene la lista completa de partes en el mensaje multiparte.
	 * @return Lista de partes sin un formato concreto.
	 */
	public List<Object> getPartes() {
		// This is the live list, not a copy. Changes made through it alter this body and its
		// equals and hashCode.
		return partes;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Equality and hash follow list order, so the same parts in another order compare unequal.
		result = prime * result + ((partes == null) ? 0 : partes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CuerpoMultiparte other = (CuerpoMultiparte) obj;
		if (partes == null) {
			if (other.partes != null)
				return false;
		} else if (!partes.equals(other.partes))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "CuerpoMultiparte [partes=" + partes + "]";
	}
	
}
