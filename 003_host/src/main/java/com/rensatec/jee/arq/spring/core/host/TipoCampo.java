package com.rensatec.jee.arq.spring.core.host;

/**
 * Tipos de datos que se manejan en el formato de Host.
 * 
 */
public enum TipoCampo {

	/**
	 * VARCHAR uses Campo#longitudMinima and longitudMaxima. TABULAR may name a row class through
	 * Campo#filaCampoTabular.
	 */
	ALFANUMERICO,
	ENTERO,
	DECIMAL,
	FECHA,
	VARCHAR,
	TABULAR;
	
}
