/*
 * Plain holder for one error message text together with the language, channel, medium and service
 * it applies to. Each field is set and read on its own, with no validation. Unlike the XML
 * definition class of the same name, channel, medium and service are separate fields rather than a
 * map of extra attributes.
 */
package com.rensatec.jee.arq.spring.core.servicing.gce;

/**
 * Mensaje de una definición de error para un idioma, canal, medio y servicio.
 */
public class ErrorMessage {

	private String channel;
	private String medium;
	private String service;
	private String lang;
	private String value;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "ErrorMessage [channel=" + channel + ", medium=" + medium + ", service=" + service + ", lang=" + lang
				+ ", value=" + value + "]";
	}
}
